package com.zaltefen.model;

public class UserProfile {

	private String title;
	private String firstName;
	private String lastName;
	private String nickname;
	private String gender;
	private String birthDate;

	public UserProfile() {
	}

	public String getGender() {
		return gender;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

}
