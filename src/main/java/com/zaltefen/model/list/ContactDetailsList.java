package com.zaltefen.model.list;

import com.zaltefen.model.ContactDetails;

import java.util.ArrayList;

public class ContactDetailsList extends ArrayList {

	private ArrayList contacts = new ArrayList();


	public ContactDetailsList() {

	}

	public ArrayList getContacts() {
		return contacts;
	}

	public void addContact(ContactDetails contact) {
		contacts.add(contact);
	}
}
