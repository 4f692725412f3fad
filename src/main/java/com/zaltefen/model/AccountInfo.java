/*
 * Plain holder for a country code plus dstStart and dstEnd strings; values are stored as given and
 * stay null until set.
 */
package com.zaltefen.model;

public class AccountInfo {
	private String dstStart;
	private String countryCode;
	private String dstEnd;

	public AccountInfo() {
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDstEnd() {
		return dstEnd;
	}

	public String getDstStart() {
		return dstStart;
	}

	public void setDstEnd(String dstEnd) {
		this.dstEnd = dstEnd;
	}

	public void setDstStart(String dstStart) {
		this.dstStart = dstStart;
	}

}
