/*
 * Looks up the "google_app_id" string resource in the given package or, when none is given, in the
 * package resolved by ResourceUtil, returning null if it is absent.
 */
package app.resources3;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class GoogleAppIdReader {
	public static String getGoogleAppId(final Context context, final String versionCode, final String packageName) {
		Preconditions.checkNotNull(context);
		final Resources resources = context.getResources();
		String resource;
		// A null or empty packageName both fall back to the resolved package.
		if (TextUtils.isEmpty(packageName)) {
			resource = ResourceUtil.getResourcePackageName2(context);
		} else {
			resource = packageName;
		}
		return ResourceUtil.getStringResourceOrNull("google_app_id", resources, resource);
	}
}
