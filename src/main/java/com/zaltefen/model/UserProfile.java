package com.zaltefen.model;

public class UserProfile {

	private String title;
	private String stateCode;
	private String lastName;
	private String nickname;
	private String dstStart;
	private String dstEnd;

	public UserProfile() {
	}

	public String getDstStart() {
		return dstStart;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDstEnd() {
		return dstEnd;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
