/*
 * addProfile appends to the inner profiles list, which getProfiles returns directly; the inherited
 * ArrayList storage is not used by these methods.
 */
package com.zaltefen.model.list;

import com.zaltefen.model.UserProfile;

import java.util.ArrayList;

public class UserProfileList extends ArrayList {

	private ArrayList profiles = new ArrayList();


	public UserProfileList() {

	}

	public ArrayList getProfiles() {
		return profiles;
	}

	public void addProfile(UserProfile userProfile) {
		profiles.add(userProfile);
	}
}
