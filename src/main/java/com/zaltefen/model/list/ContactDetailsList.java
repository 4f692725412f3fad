/*
 * Contacts added through addContact go to a separate typed list returned by getContacts, not to
 * the ArrayList this class extends.
 */
package com.zaltefen.model.list;

import com.zaltefen.model.ContactDetails;

import java.util.ArrayList;

public class ContactDetailsList extends ArrayList {

	private ArrayList<ContactDetails> contacts = new ArrayList<ContactDetails>();


	public ContactDetailsList() {

	}

	public ArrayList<ContactDetails> getContacts() {
		return contacts;
	}

	public void addContact(ContactDetails contact) {
		contacts.add(contact);
	}
}
