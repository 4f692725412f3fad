package com.zaltefen.model;

import java.io.Serializable;

public class RoamingDetails implements Serializable{

	private String accountNumber;
	private String balance;

	private String groupFeature;
	private String bundleCode;
	private String bundleStatus;
	private String bundleStart;
	private String packCode;
	private String discount;
	private String userLastUpdate;


	private String deviceModel;
	private String deviceId;
	private String activationCode;
	private String is3g;
	private String type;
	private String lastUpdate;

	private String packId;
	private String endDate;
	private String status;

	private String country;
	private String packageName;
	private String rate;
	private String validity;
	private String coverage;
	private String voiceRate;
	private String expire;
	private String expireTh;
	private String timeDifference;
	private String promoCode;
	private String region;
	private String activationDate;
	private String expiryDate;
	private String contactNumber;
	private String resultMessage;
	private String resultCode;
	private String serviceId;
	private String amount;
	private String networkCoverage;


	public RoamingDetails() {
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setNetworkCoverage(String networkCoverage) {
		this.networkCoverage = networkCoverage;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setGroupFeature(String groupFeature) {
		this.groupFeature = groupFeature;
	}

	public void setBundleCode(String bundleCode) {
		this.bundleCode = bundleCode;
	}

	public void setBundleStatus(String bundleStatus) {
		this.bundleStatus = bundleStatus;
	}

	public void setBundleStart(String bundleStart) {
		this.bundleStart = bundleStart;
	}

	public void setPackCode(String packCode) {
		this.packCode = packCode;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}


	public String getIs3g() {
		return is3g;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public String getType() {
		return type;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
	public String getPackId() {
		return packId;
	}

	public void setIs3g(String is3g) {
		this.is3g = is3g;
	}
	public String getEndDate() {
		return endDate;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public String getCountry() {
		return country;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}
	public String getPackageName() {
		return packageName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}   
	public String getRate() {
		return rate;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getValidity() {
		return validity;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	public String getCoverage() {
		return coverage;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getVoiceRate() {
		return voiceRate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getExpire() {
		return expire;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getExpireTh() {
		return expireTh;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}
	public String getUserLastUpdate() {
		return userLastUpdate;
	}


	public void setVoiceRate(String voiceRate) {
		this.voiceRate = voiceRate;
	}

	
	public String getAmount() {
		return amount;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getNetworkCoverage() {
		return networkCoverage;
	}

	public void setExpireTh(String expireTh) {
		this.expireTh = expireTh;
	}
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setUserLastUpdate(String userLastUpdate) {
		this.userLastUpdate = userLastUpdate;
	}

	public String getGroupFeature() {
		return groupFeature;
	}

	public void setTimeDifference(String timeDifference) {
		this.timeDifference = timeDifference;
	}

	public String getBundleCode() {
		return bundleCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getBundleStatus() {
		return bundleStatus;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getBundleStart() {
		return bundleStart;
	}

	public void setActivationDate(String activationDate) {
		this.activationDate = activationDate;
	}
	public String getPackCode() {
		return packCode;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getDiscount() {
		return discount;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
