/*
 * Exposes R.string.app_name as a constant in the res package.
 */
package res;

import com.app.kothon.R;

/**
 * A resource id whose package is the one that holds the app's strings.
 */
public final class ResourceIds {
    public static final int packageNameResource = R.string.app_name;
}
