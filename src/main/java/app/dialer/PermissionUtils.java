/*
 * Checks and requests Android runtime permissions. The has...Permission methods each test one
 * capability through ContextCompat.checkSelfPermission. hasAllPermissions walks a list, skips
 * entries the running API level never grants, and stops at the first one not granted.
 * requestRequiredPermissions runs that check on requiredPermissions and, if anything is missing,
 * asks for the whole array under permissionRequestCode.
 */
package app.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /**
     * Requested as one batch. A single missing entry that this Android version can grant makes
     * hasAllPermissions fail and triggers the whole request.
     */
    public static String[] requiredPermissions = new String[]{
        Manifest.permission.CAMERA,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Passed to requestPermissions and handed back with the results in the activity's
     * onRequestPermissionsResult, where it identifies this request.
     */
    public static int permissionRequestCode = 99;

    public static boolean hasCameraPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Activity context) {
        int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Fine and coarse location must both be granted, so fine alone returns false.
        return (fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean hasContactsPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Activity context) {
        int status;

        // From API 33 the broad storage permission gives way to separate image, video and audio
        // permissions, so each branch tests what that API level grants.
        if (Build.VERSION.SDK_INT < 33) {
            status = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            int r1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            int r2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            int r3 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);

            // All three media permissions must be granted. -1 is PackageManager.PERMISSION_DENIED,
            // so any refusal fails the check below.
            status = (r1 == PackageManager.PERMISSION_GRANTED && r2 == PackageManager.PERMISSION_GRANTED && r3 == PackageManager.PERMISSION_GRANTED) ?
                     PackageManager.PERMISSION_GRANTED : -1;
        }


        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRecordAudioPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * Returns false if any permission in the array has NOT been granted.
     */
    public static boolean hasAllPermissions(Context ctx, String... p) {
        // Below API 23 (M) permissions are granted at install time, so the loop is skipped and
        // true is returned. A null context or list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ctx != null && p != null) {
            // Checks run in array order and stop at the first refusal. In the skip test below, the
            // conditional operator binds looser than ||, so on API 33 and up only
            // READ_EXTERNAL_STORAGE is skipped, while below 33 the whole || chain applies.
            for (String s : p) {
                // A permission that this Android version never grants is not waited for: the
                // media and notification permissions begin at API 33, where the old storage
                // permission ends, and the Bluetooth ones begin at API 31.
                if (Build.VERSION.SDK_INT >= 33 ? s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        : s.startsWith("android.permission.READ_MEDIA_") || s.equals(Manifest.permission.POST_NOTIFICATIONS)
                        || (Build.VERSION.SDK_INT < 31 && s.startsWith("android.permission.BLUETOOTH_"))) {
                    continue;
                }
                // Example on API 30: READ_MEDIA_IMAGES and BLUETOOTH_SCAN were skipped above, so a
                // refused CAMERA returns false here and the log names it.
                if (ContextCompat.checkSelfPermission(ctx, s) != PackageManager.PERMISSION_GRANTED) {
                    String str = "Failed at Permission: " + s;
                    AppLogger.logger.info("PermissionUtils", str);

                    return false;
                }
            }
        }

        return true;
    }

    public static void requestRequiredPermissions(Activity ctx) {
        Log.i("chat testing:", "here5");

        if (!hasAllPermissions(ctx, requiredPermissions)) {
            // The whole array is requested, including entries the check skipped. The answer
            // arrives later, in the activity's result callback.
            ActivityCompat.requestPermissions(ctx, requiredPermissions, permissionRequestCode);
        }
    }
}
