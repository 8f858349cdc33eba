/*
 * Maps String keys without regard to case by keeping two tables: the inherited map, keyed by the
 * US-locale lower-cased key, and exactEntries, keyed by the spelling last passed to put. put and
 * remove update both tables, and clear empties both. get and containsKey try the exact spelling
 * first, then fall back to the lower-cased key.
 */
package app.util;

import java.util.HashMap;
import java.util.Locale;

public class CaseInsensitiveMap<E> extends HashMap<String, E> {
	public final HashMap<String, E> exactEntries = new HashMap<>(100);

	@Override
	public void clear() {
		exactEntries.clear();
		super.clear();
	}

	public boolean containsIgnoreCase(final String key) {
		boolean contains = false;
		if (null != key) {
			contains = exactEntries.containsKey(key) || super.containsKey(key.toLowerCase(Locale.US));
		}
		return contains;
	}

	@Override
	public boolean containsKey(final Object key) {
		return (key instanceof String) && this.containsIgnoreCase((String)key);
	}

	@Override
	public E get(final Object key) {
		E value = null;
		if (key instanceof String) {
			final String keyString = (String)key;
			if (null != keyString) {
				// For example, after put("Foo", 1), get("FOO") misses exactEntries and then finds
				// 1 under "foo".
				value = exactEntries.get(keyString);
				if (null == value) {
					value = super.get(keyString.toLowerCase(Locale.US));
				}
			}
		}
		return value;
	}

	@Override
	public E put(final String key, final E value) {
		if (null != key) {
			// Other spellings of the key would keep the earlier value for an exact-case get.
			exactEntries.keySet().removeIf(k -> k.toLowerCase(Locale.US).equals(key.toLowerCase(Locale.US)));
			exactEntries.put(key, value);
			return super.put(key.toLowerCase(Locale.US), value);
		}
		// A null key is stored in neither table, and null is returned rather than any earlier
		// value.
		return null;
	}

	@Override
	public E remove(final Object key) {
		E value = null;
		if (key instanceof String) {
			final String keyString = (String)key;
			if (null != keyString) {
				// Every spelling is removed from exactEntries, as the lower-cased entry is removed
				// whatever case was used.
				exactEntries.keySet().removeIf(k -> k.toLowerCase(Locale.US).equals(keyString.toLowerCase(Locale.US)));
				value = super.remove(keyString.toLowerCase(Locale.US));
			}
		}
		return value;
	}
}
