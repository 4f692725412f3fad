/*
 * Collects RoamingDetails in an inner list alongside a result code and message; entries go to that
 * list, not to the inherited ArrayList.
 */
package com.zaltefen.model.list;

import com.zaltefen.model.RoamingDetails;

import java.util.ArrayList;
import java.util.List;

public class RoamingDetailsList extends ArrayList {

	private String resultMessage;
	private String resultCode;
	private List<RoamingDetails> roamingDetails = new ArrayList<RoamingDetails>();


	public RoamingDetailsList() {

	}

	public List<RoamingDetails> getRoamingDetails() {
		return roamingDetails;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void addRoamingDetail(String listStatus,
			RoamingDetails roamingDetail) {
		// The status ClearALL, compared case-sensitively, empties the list and drops the passed
		// detail; any other status appends it, and a null status throws NullPointerException.
		if (!listStatus.equals("ClearALL")) {
			roamingDetails.add(roamingDetail);
		} else {
			roamingDetails.clear();
		}
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
