// Stand-in for androidx.appcompat (served only as an AAR): appcompat's drawable loader.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    private static ResourceManagerInternal sInstance;

    public static synchronized ResourceManagerInternal get() {
        if (sInstance == null) {
            sInstance = new ResourceManagerInternal();
        }
        return sInstance;
    }

    public Drawable getDrawable(Context context, int resId) {
        // This is a platform lookup only; AppCompat also tints and caches drawables here.
        return context.getDrawable(resId);
    }
}
