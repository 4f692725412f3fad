/*
 * Orders support-row maps by their "COUNTRYTH" value through the injected Collator.
 * SupportRepository builds that collator for the Thai locale, so names follow that language's
 * collation rather than raw char order.
 */
package com.zaltefen.controller;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
class CountryThaiComparator implements Comparator {
    private final Collator collator;

    CountryThaiComparator(final Collator collator) {
        this.collator = collator;
    }

    public int compareCountryTh(final HashMap p1, final HashMap p2) {
        return collator.compare((String)p1.get("COUNTRYTH"), (String)p2.get("COUNTRYTH"));
    }

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCountryTh((HashMap)lhs, (HashMap)rhs);
	}
}
