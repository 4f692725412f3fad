/*
 * Mutable bean for one state entry: code, name, value, country code and gmtTime, all strings
 * stored as given. Only the code, name and gmtTime have getters here; every field stays null until
 * its setter runs.
 */
package com.zaltefen.model;

public class ContactDetails {

	private String stateCode;
	private String stateName;
	private String countryCode;
	private String stateValue;
	private String gmtTime;


	public ContactDetails() {
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setStateValue(String stateValue) {
		this.stateValue = stateValue;
	}

	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}

}
