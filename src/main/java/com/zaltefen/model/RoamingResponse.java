/*
 * Result holder with a message and three raw lists: the roaming list plus 2G and 3G rate lists.
 * The lists start null and setters store the caller's reference, so later changes to a passed list
 * show through the getter.
 */
package com.zaltefen.model;

import java.util.ArrayList;

public class RoamingResponse {
	private String message;
	private ArrayList roamingList;
	private ArrayList rate2gList;
	private ArrayList rate3gList;


	public RoamingResponse() {
	}

	public ArrayList getRoamingList() {
		return roamingList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRate3gList(ArrayList rate3gList) {
		this.rate3gList = rate3gList;
	}
	public ArrayList getRate2gList() {
		return rate2gList;
	}

	public void setRate2gList(ArrayList rate2gList) {
		this.rate2gList = rate2gList;
	}
	public String getMessage() {
		return message;
	}

	public void setRoamingList(ArrayList roamingList) {
		this.roamingList = roamingList;
	}	

}
