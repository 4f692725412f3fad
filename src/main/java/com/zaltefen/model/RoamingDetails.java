/*
 * Wide mutable record of roaming and package data in which every field is a String stored exactly
 * as its setter receives it, with no parsing, trimming or validation. Fields start null, so a
 * getter read before its setter returns null. Implementing Serializable lets an instance be
 * written with Java serialization; since no serialVersionUID is declared, the runtime derives one
 * from the class structure, so adding, removing or retyping a field changes it and prevents
 * reading previously serialized copies.
 */
package com.zaltefen.model;

import java.io.Serializable;

public class RoamingDetails implements Serializable{

	private String otherInfo;
	/**
	 * Holds text, not a flag, so callers must compare strings.
	 */
	private String isPrepaid;

	/**
	 * Service feature fields, all text; numeric-looking values such as discount are kept as
	 * strings, so arithmetic needs explicit parsing by the caller.
	 */
	private String groupFeature;
	private String outgoingCall;
	private String sendSms;
	private String accessNum;
	private String packCode;
	private String discount;
	/**
	 * userLastUpdate and lastUpdate below are separate fields with separate accessors.
	 */
	private String userLastUpdate;


	/**
	 * Device and activation fields; is3g, like isPrepaid above, holds text, so checks must compare
	 * strings rather than test a boolean.
	 */
	private String deviceModel;
	private String deviceId;
	private String activationCode;
	private String is3g;
	private String type;
	private String lastUpdate;

	/**
	 * Package identifiers as text; the accessors for fCode and fSubCode are spelled getFCode,
	 * setFCode, getFSubCode and setFSubCode.
	 */
	private String packId;
	private String fCode;
	private String fSubCode;

	/**
	 * Offer and validity fields; rate, amount and the date fields are strings, so ordering or
	 * comparing them needs parsing first.
	 */
	private String country;
	private String packageName;
	private String rate;
	private String validity;
	private String coverage;
	private String voucherName;
	private String expire;
	/**
	 * expireTh is kept beside expire as a separate value; setting one never updates the other.
	 */
	private String expireTh;
	private String timeDifference;
	private String promoCode;
	private String region;
	private String activationDate;
	private String expiryDate;
	private String contactNumber;
	/**
	 * resultMessage and resultCode share names with fields on RoamingDetailsList but are stored
	 * independently; setting one object's values does not touch the other.
	 */
	private String resultMessage;
	private String resultCode;
	private String serviceId;
	private String amount;
	private String networkCoverage;


	/**
	 * The no-argument constructor leaves every field null; the object is filled field by field
	 * through setters.
	 */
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

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setIsPrepaid(String isPrepaid) {
		this.isPrepaid = isPrepaid;
	}

	public void setGroupFeature(String groupFeature) {
		this.groupFeature = groupFeature;
	}

	public void setOutgoingCall(String outgoingCall) {
		this.outgoingCall = outgoingCall;
	}

	public void setSendSms(String sendSms) {
		this.sendSms = sendSms;
	}

	public void setAccessNum(String accessNum) {
		this.accessNum = accessNum;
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
	public String getFCode() {
		return fCode;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getFSubCode() {
		return fSubCode;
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

	public void setFCode(String fCode) {
		this.fCode = fCode;
	}   
	public String getRate() {
		return rate;
	}

	public void setFSubCode(String fSubCode) {
		this.fSubCode = fSubCode;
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
	public String getVoucherName() {
		return voucherName;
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


	public void setVoucherName(String voucherName) {
		this.voucherName = voucherName;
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
	public String getOtherInfo() {
		return otherInfo;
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

	public String getOutgoingCall() {
		return outgoingCall;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getSendSms() {
		return sendSms;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAccessNum() {
		return accessNum;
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
