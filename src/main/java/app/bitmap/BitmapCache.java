package app.bitmap;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Cache responsible for storing {@link Bitmap}s.
 */
public interface BitmapCache {
	/**
	 * Add a {@link Bitmap} to the {@link BitmapCache}.
	 *
	 * @return {@code true} if the {@link Bitmap} was added successfully, {@code false} otherwise.
	 */
	boolean put(String cacheKey, Bitmap bitmap);

	/**
	 * Retrieves a {@link Bitmap} from the {@link BitmapCache}.
	 *
	 * @return The {@link Bitmap} associated with the given {@code cacheKey} if it exists, null otherwise.
	 */
	Bitmap get(String cacheKey);

	/**
	 * Retrieves a {@link Bitmap} from the {@link BitmapCache} and removes it.
	 *
	 * @return The {@link Bitmap} associated with the given {@code cacheKey} if it exists, null otherwise.
	 */
	Bitmap remove(String cacheKey);

	/** Clears this {@link BitmapCache}. */
	void clear();

	/**
	 * Returns the keys of the cached {@link Bitmap}s.
	 */
	Collection<String> keys();
}
