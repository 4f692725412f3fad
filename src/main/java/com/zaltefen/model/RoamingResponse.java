package com.zaltefen.model;

import java.util.ArrayList;

public class RoamingResponse {
	private String message;
	private ArrayList roamingList;
	private ArrayList mobileList;
	private ArrayList accountList;


	public RoamingResponse() {
	}

	public ArrayList getRoamingList() {
		return roamingList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAccountList(ArrayList accountList) {
		this.accountList = accountList;
	}
	public ArrayList getMobileList() {
		return mobileList;
	}

	public void setMobileList(ArrayList mobileList) {
		this.mobileList = mobileList;
	}
	public String getMessage() {
		return message;
	}

	public void setRoamingList(ArrayList roamingList) {
		this.roamingList = roamingList;
	}	

}
