/*
 * Wraps a text signature in Glide's ObjectKey and passes disk-key hashing, equality and hash code
 * straight through to it.
 */
package imagecache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.security.MessageDigest;

/**
 * Cache signature of a picture file, built from text that changes with the file (its length and
 * modification time), so a replaced picture is not served from Glide's caches.
 */
public class SignatureKey implements Key {
    private final ObjectKey key;

    public SignatureKey(String signature) {
        key = new ObjectKey(signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        // Two keys are equal exactly when their texts are equal, which lets Glide's memory cache
        // match them.
        return o instanceof SignatureKey && key.equals(((SignatureKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
