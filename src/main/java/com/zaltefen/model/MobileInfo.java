/*
 * Mutable bean pairing a gmtTime string with a country code; both remain null until set.
 */
package com.zaltefen.model;

public class MobileInfo {

	private String gmtTime;
	private String countryCode;


	public MobileInfo() {
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

}
