/*
 * Keeps key-value pairs up to a total size measured by getSize and drops least recently used
 * entries once the sum passes maxSize. The access-ordered LinkedHashMap holds the recency order,
 * and curSize tracks the sum of getSize over stored values. put, remove and trimToSize keep the
 * two in step under the object lock. Subclasses can override getSize and onItemEvicted to learn of
 * each dropped entry.
 */
package app.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Thread safe cache that evicts least recently used items once the total size exceeds the maximum. */
public class LruCache<T, Y> {
    /**
     * The true flag orders entries by access, so get also refreshes an entry, and the iterator
     * starts at the least recently used one.
     */
    private final Map<T, Y> m = new LinkedHashMap<>(100, 0.75f, true);
    private final long initialMaxSize;
    private long maxSize;
    private long curSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum total size of the cached items.
     */
    public LruCache(long size) {
        initialMaxSize = size;
        maxSize = size;
    }

    private void evict() {
        trimToSize(maxSize);
    }

    public void clearAll() {
        trimToSize(0);
    }

    public synchronized Y get(T key) {
        return m.get(key);
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /** Returns size of item; override to return correct size. */
    protected int getSize(Y item) {
        return 1;
    }

    protected void onItemEvicted(T key, Y item) {
    }

    public synchronized Y put(T key, Y item) {
        long itemSize = getSize(item);
        // An item is stored only if its size is strictly below maxSize. Otherwise it goes straight
        // to onItemEvicted, null is returned, and the entry under the key is left unchanged.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        if (item != null) {
            curSize += itemSize;
        }
        Y actualPut = m.put(key, item);
        if (actualPut != null) {
            // getSize must return the same value for an item while it is cached, because that
            // value is added on put and subtracted here, in remove and in trimToSize.
            curSize -= getSize(actualPut);
            if (!actualPut.equals(item)) {
                onItemEvicted(key, actualPut);
            }
        }
        evict();
        return actualPut;
    }

    public synchronized Y remove(T key) {
        Y value = m.remove(key);
        if (value != null) {
            curSize -= getSize(value);
        }
        return value;
    }

    protected synchronized void trimToSize(long size) {
        // Example: with maxSize 3 and size 1 per item, putting a, b, c and then d brings curSize
        // to 4. The head entry a is removed and passed to onItemEvicted, leaving 3.
        while (curSize > size) {
            Iterator<Map.Entry<T, Y>> i = m.entrySet().iterator();
            Map.Entry<T, Y> last = i.next();
            Y toRemove = last.getValue();
            curSize -= getSize(toRemove);
            T key = last.getKey();
            i.remove();
            onItemEvicted(key, toRemove);
        }
    }
}
