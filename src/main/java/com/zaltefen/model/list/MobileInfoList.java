/*
 * addMobileInfo appends to an inner list returned live by getMobileInfos, separate from the
 * inherited ArrayList contents.
 */
package com.zaltefen.model.list;

import com.zaltefen.model.MobileInfo;

import java.util.ArrayList;

public class MobileInfoList extends ArrayList {

	private ArrayList mobileInfos = new ArrayList();


	public MobileInfoList() {

	}

	public ArrayList getMobileInfos() {
		return mobileInfos;
	}

	public void addMobileInfo(MobileInfo mobileInfo) {
		mobileInfos.add(mobileInfo);
	}
}
