/*
 * Mutable profile record of country code, state code, name and value, and dstStart and dstEnd
 * strings, with values kept as given. Only the state code and the dst pair can be read back here;
 * country code, state name and state value have setters only.
 */
package com.zaltefen.model;

public class UserProfile {

	private String countryCode;
	private String stateCode;
	private String stateName;
	private String stateValue;
	private String dstStart;
	private String dstEnd;

	public UserProfile() {
	}

	public String getDstStart() {
		return dstStart;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getDstEnd() {
		return dstEnd;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateValue(String stateValue) {
		this.stateValue = stateValue;
	}

	public void setDstStart(String dstStart) {
		this.dstStart = dstStart;
	}

	public void setDstEnd(String dstEnd) {
		this.dstEnd = dstEnd;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

}
