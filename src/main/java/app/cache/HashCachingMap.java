/*
 * ArrayMap that keeps its computed hashCode and clears the cache in each overridden mutator before
 * delegating, so the next hashCode call recomputes from the current contents.
 */
package app.cache;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/** Map that caches its hash code and resets the cached value on every change. */
public final class HashCachingMap<K, V> extends ArrayMap<K, V> {
  private int cachedHash;

  @Override
  public void clear() {
    cachedHash = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    // Zero doubles as "not computed", so a map whose real hash is 0, such as an empty one, is
    // rehashed on every call.
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
    cachedHash = 0;
    super.putAll(array);
  }

  @Override
  public V removeAt(int index) {
    cachedHash = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    cachedHash = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V put(K key, V value) {
    cachedHash = 0;
    return super.put(key, value);
  }
}
