/*
 * Thin helpers over Context and PackageManager for permission checks, application lookups and
 * caller identity, all using the context given at construction. The lookups by package name throw
 * NameNotFoundException when the package cannot be found. isCallerInstantApp uses the Binder
 * calling uid to decide whether to ask InstantAppChecker about this app or the package manager
 * about another app. isPackageOfUid confirms that a package belongs to a uid, through
 * AppOpsManager on KitKat and later, or by scanning the uid's package list before that.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build.VERSION_CODES;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {
	protected final Context context;

	public PackageHelper(final Context context) {
		this.context = context;
	}

	/**
	 * A thin wrapper over {@link Context#checkCallingOrSelfPermission(String)}.
	 */
	public int checkSelfPermission(final String permission) {
		// Returns PERMISSION_GRANTED if either the current IPC caller or this app holds the
		// permission, so outside an IPC it checks only this app.
		return context.checkCallingOrSelfPermission(permission);
	}

	/**
	 * A thin wrapper over {@link PackageManager#checkPermission(String, String)}.
	 */
	public int checkPackagePermission(final String permission, final String packageName) {
		return context.getPackageManager().checkPermission(permission, packageName);
	}

	public ApplicationInfo getApplicationInfo2(final String packageName,
											   final int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public CharSequence getApplicationLabel2(final String packageName) throws PackageManager.NameNotFoundException {
		// No extra flags are requested; the info is only used to read its label.
		final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
		return context.getPackageManager().getApplicationLabel(applicationInfo);
	}

	public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(final String packageName) throws PackageManager.NameNotFoundException {
		final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
		// Label and icon come from the same ApplicationInfo, so both describe one package.
		return Pair.create(context.getPackageManager().getApplicationLabel(applicationInfo),
				context.getPackageManager().getApplicationIcon(applicationInfo));
	}

	public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}

	/**
	 * Whether the calling app is an instant app. For a caller in another process this is only
	 * known on Android Oreo and later; before Oreo such a caller yields {@code false}.
	 */
	public boolean isCallerInstantApp() {
		// Outside an IPC, or when this app calls itself, the calling uid is this process's uid, so
		// the cached check on this app answers.
		if (Binder.getCallingUid() == android.os.Process.myUid()) {
			return InstantAppChecker.isInstantApp2(context);
		}

		if (PlatformVersion.isAtLeastOreo()) {
			// getNameForUid returns null for an unknown uid, which falls through to false.
			final String callerPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
			if (callerPackageName != null) {
				return context.getPackageManager().isInstantApp(callerPackageName);
			}
		}

		return false;
	}

	@TargetApi(VERSION_CODES.KITKAT)
	public final boolean isPackageOfUid(final int uid, final String callingPackage) {
		if (PlatformVersion.isAtLeastKitKat()) {
			try {
				// checkPackage throws SecurityException when the package does not belong to the
				// uid, so reaching the next line means it does.
				AppOpsManager appops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				if (appops != null) {
					appops.checkPackage(uid, callingPackage);
					return true;
				} else {
					// A missing AppOpsManager raises NullPointerException, which the catch below
					// does not handle, so it leaves the method.
					throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
				}
			} catch (SecurityException ex) {
				return false;
			}
		} else {
			PackageManager pkgmanager = context.getPackageManager();
			// Before KitKat, the uid's packages are scanned by name, and a null package or list
			// gives false. Example: for a uid shared by packages "a" and "b", callingPackage "b"
			// returns true on the second pass.
			String packages[] = pkgmanager.getPackagesForUid(uid);
			if (callingPackage != null && packages != null) {
				for (int i = 0; i < packages.length; i++) {
					if (callingPackage.equals(packages[i])) {
						return true;
					}
				}
			}

			return false;
		}
	}
}
