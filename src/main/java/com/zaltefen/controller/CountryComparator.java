/*
 * Orders support-row maps by their "COUNTRY" string ignoring case; compare casts both arguments to
 * HashMap before comparing.
 */
package com.zaltefen.controller;

import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
class CountryComparator implements Comparator {
    public int compareCountry(final HashMap p1, final HashMap p2) {
    	return ((String)p1.get("COUNTRY")).compareToIgnoreCase((String)p2.get("COUNTRY"));
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCountry((HashMap)lhs, (HashMap)rhs);
	}
}
