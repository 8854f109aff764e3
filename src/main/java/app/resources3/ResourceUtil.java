/*
 * Name-based resource lookups: finding which package owns a known resource id, and reading a
 * string resource by key and package, returning null instead of throwing when it is missing.
 */
package app.resources3;

import android.content.Context;
import android.content.res.Resources;

import res.ResourceIds;

public final class ResourceUtil {
	private static final int idTagStringRes = ResourceIds.packageNameResource;

	public static String getResourcePackageName2(final Context context) {
		String idPackage;
		try {
			// Takes the package that owns the id from ResourceIds, falling back to the app's own
			// package name when that id cannot be resolved.
			idPackage = context.getResources().getResourcePackageName(idTagStringRes);
		} catch (Resources.NotFoundException e) {
			idPackage = context.getPackageName();
		}
		return idPackage;
	}

	public static final String getStringResourceOrNull(final String key, final Resources resources,
												final String resPackage) {

		final int idString = resources.getIdentifier(key, "string", resPackage);
		// getIdentifier returns 0 when no string resource of that name exists in resPackage.
		if (idString == 0) {
			return null;
		}

		try {
			return resources.getString(idString);
		} catch (Resources.NotFoundException resetByUpdate) {
		}

		return null;
	}
}
