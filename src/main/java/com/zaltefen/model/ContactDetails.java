package com.zaltefen.model;

public class ContactDetails {

	private String street;
	private String city;
	private String postalCode;
	private String phone;
	private String gmtTime;


	public ContactDetails() {
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}

}
