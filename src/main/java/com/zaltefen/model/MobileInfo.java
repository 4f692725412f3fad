package com.zaltefen.model;

public class MobileInfo {

	private String serviceNumber;
	private String serviceType;


	public MobileInfo() {
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
