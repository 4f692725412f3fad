/*
 * Holds AccountInfo objects in its own inner list; addAccountInfo and getAccountInfos use that
 * list, not the inherited ArrayList storage.
 */
package com.zaltefen.model.list;

import com.zaltefen.model.AccountInfo;

import java.util.ArrayList;

public class AccountInfoList extends ArrayList {

	private ArrayList accountInfos = new ArrayList();


	public AccountInfoList() {

	}

	public ArrayList getAccountInfos() {
		return accountInfos;
	}

	public void addAccountInfo(AccountInfo accountInfo) {
		accountInfos.add(accountInfo);
	}
}
