// Stand-in for androidx.multidex.MultiDex (served only as an AAR): every class here is on one class path, so there is nothing to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Empty; the library extracts secondary dex files only where the VM lacks native multidex.
     */
    public static void install(Context context) {
    }
}
