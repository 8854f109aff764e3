/*
 * Returns compiled Patterns for regex strings, compiling each on first request and keeping at most
 * size of them in a least-recently-used map whose get and put each hold its lock.
 */
package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A cache of {@link Pattern}s.  Patterns in this cache are reused if possible.
 */
public class PatternCache {
	private LruCache<String, Pattern> patterns;

	public PatternCache(int size) {
		patterns = new LruCache<String, Pattern>(size);
	}

	public Pattern getPattern(String regex) {
		Pattern pattern = patterns.get(regex);
		// Lookup and insert lock separately, so two threads missing on one regex may both compile
		// it; the later put replaces the equal entry.
		if (pattern == null) {
			pattern = Pattern.compile(regex);
			patterns.put(regex, pattern);
		}
		return pattern;
	}

	private static class LruCache<K, V> {
		private int maxSize;
		private LinkedHashMap<K, V> map;

		public LruCache(int size) {
			maxSize = size;
			// For size 100: 4*100/3+1 = 134 buckets, and 134*0.75 = 100.5, so a full cache of 100
			// entries does not trigger a resize.
			int initialCapacity = 4 * size / 3 + 1; // 75% load factor
			float loadFactor = 0.75f;
			// Access order makes get move an entry to the end, so the eldest entry is the least
			// recently used one.
			map = new LinkedHashMap<K, V>(initialCapacity, loadFactor, true /*accessOrder=LRU*/) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
					// Checked after each put: with maxSize 2, putting A and B, reading A, then
					// putting C evicts B.
					return this.size() > maxSize;
				}
			};
		}

		public synchronized V get(K key) {
			return map.get(key);
		}

		public synchronized void put(K key, V value) {
			map.put(key, value);
		}
	}
}
