/*
 * Tests a character sequence against the national-number pattern of a phone-number description,
 * compiling patterns through a per-instance cache of up to 100 entries.
 */
package app.regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link MatchFilter} implementation backed by {@link Pattern}s.
 */
public final class PatternMatchFilter implements MatchFilter {
	private PatternMatchFilter() {
	}

	public static MatchFilter create() {
		return new PatternMatchFilter();
	}

	private static boolean matchesPattern(CharSequence str, Pattern pattern, boolean requireFullMatch) {
		Matcher matcher = pattern.matcher(str);
		// With pattern "12": "123" passes lookingAt but fails matches, so the result is
		// requireFullMatch; "312" fails lookingAt and gives false; "12" gives true.
		if (!matcher.lookingAt()) {
			return false;
		}

		if (matcher.matches()) {
			return true;
		}

		return requireFullMatch;
	}

	private final PatternCache patternCache = new PatternCache(100);

	@Override
	public boolean matches(final CharSequence str, final PhoneNumberDesc regex, final boolean requireFullMatch) {
		String matchRegex = regex.getNationalNumberPattern();
		// An empty pattern gives false without compiling; compiled, it would match the start of
		// any input.
		if (matchRegex.length() == 0) return false;
		Pattern pattern = patternCache.getPattern(matchRegex);
		return matchesPattern(str, pattern, requireFullMatch);
	}
}
