package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

/**
 * Matching is anchored at the start of the input, so a match found only later in str does not
 * count.
 */
public interface MatchFilter {
	/**
	 * Determines whether a regex matches the start of a sequence of characters.
	 * @param str Sequence of characters to test input.
	 * @param regex The regex pattern against which input is tested.
	 * @param requireFullMatch The result when only a prefix of {@code str} matches.
	 * @return {@code true} if the whole sequence matches, {@code requireFullMatch} if only a prefix matches,
	 * otherwise {@code false}
	 */
	boolean matches(CharSequence str, PhoneNumberDesc regex, boolean requireFullMatch);
}
