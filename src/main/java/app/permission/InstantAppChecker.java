/*
 * Answers whether the app runs as an instant app, caching one answer per application context in
 * static fields guarded by the class lock.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppChecker {
	private static Context appContext;
	private static Boolean instantAppCache;

	public synchronized static boolean isInstantApp2(final Context context) {
		final Context applicationContext = context.getApplicationContext();
		// Recomputes on the first call, after an earlier attempt threw and left the cache null, or
		// when a different application context is passed; otherwise the cached answer is returned.
		if (InstantAppChecker.appContext == null || InstantAppChecker.instantAppCache == null ||
												    InstantAppChecker.appContext != applicationContext) {
			// Cleared first so that if the lookup throws, the cache stays null and appContext
			// unchanged, forcing a retry on the next call.
			InstantAppChecker.instantAppCache = null;
			if (PlatformVersion.isAtLeastOreo()) {
				final PackageManager packageManager = applicationContext.getPackageManager();
				InstantAppChecker.instantAppCache = packageManager.isInstantApp();
			} else {
				try {
					final ClassLoader classLoader = context.getClassLoader();
					// Before Oreo, the app counts as instant if this runtime class can be loaded
					// from the given context's class loader.
					classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
					InstantAppChecker.instantAppCache = true;
				} catch (ClassNotFoundException e) {
					InstantAppChecker.instantAppCache = false;
				}
			}
			InstantAppChecker.appContext = applicationContext;
		}
		return InstantAppChecker.instantAppCache;
	}
}
