/*
 * Static checks against the literal region code "001": one on the region list the phone-number
 * library maps to a calling code, one on a single code.
 */
package app.regex;

import com.google.i18n.phonenumbers.CountryCodeToRegionCodeMap;

import java.util.List;

public final class CodeFilter {
	public static boolean hasNonDefaultEntry(int i) {
		List comboCodes = CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().get(i);
		// A calling code absent from the map gives a null list and so false; a list holding "001"
		// also gives false.
		return comboCodes != null && !comboCodes.contains("001");
	}

	public static boolean isNotDefaultCode(String code) {
		// code must not be null, or equals throws NullPointerException.
		return !code.equals("001");
	}
}
