/*
 * Static helpers for the dialer and chat screens. The only shared state is the five cached
 * typefaces, which initFonts fills together on first use; every typeface getter calls it, so
 * callers need no setup step. The contact-photo helpers read the device contacts provider, while
 * the incoming-call and contact-info helpers read the app's own tables through DataQueries and
 * fall back to the raw number when no stored name is found. handleCallIntent ties an incoming call
 * together: it starts the ringtone, posts a notification whose answer and decline actions carry
 * the original call intent's extras, and opens the call screen with the same extras.
 */
package app.dialer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.format.DateFormat;

import com.app.kothon.R;
import com.app.kothon.activity.CallScreenActivity;
import com.app.kothon.activity.ContactPreviewActivity;
import com.app.kothon.activity.InComingCallHandlingActivity;
import com.app.kothon.activity.ManageGroupActivity;
import com.app.kothon.receivers.RingtonePlayingService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.chat.transfer.DataQueries;

/**
 * Helpers shared by the screens. The app ships no font files, so its typefaces are the system's
 * sans-serif family, made once and shared.
 */
public class AppUtils {
    /**
     * Cached faces shared by all screens; they stay null until initFonts runs, then are kept for
     * the life of the process.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;
    private static Typeface mediumTypeface;
    private static Typeface lightTypeface;
    private static Typeface italicTypeface;

    /** Typeface a dialog keeps for its icon labels. */
    public static Typeface iconTypeface;

    /**
     * Creates all five faces in one pass; testing only regularTypeface is enough because the five
     * are always set together.
     */
    public static void initFonts(Context context) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
            boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
            mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            italicTypeface = Typeface.create("sans-serif", Typeface.ITALIC);
        }
    }

    public static Typeface getRegularTypeface(Context context) {
        initFonts(context);
        return regularTypeface;
    }

    public static Typeface getBoldTypeface(Context context) {
        initFonts(context);
        return boldTypeface;
    }

    public static Typeface getMediumTypeface(Context context) {
        initFonts(context);
        return mediumTypeface;
    }

    public static Typeface getLightTypeface(Context context) {
        initFonts(context);
        return lightTypeface;
    }

    public static Typeface getItalicTypeface(Context context) {
        initFonts(context);
        return italicTypeface;
    }

    /**
     * Both this and getIconTypeface hand back the same regular face, so text styled through either
     * looks identical.
     */
    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getIconTypeface(Context context) {
        return getRegularTypeface(context);
    }

    /**
     * The key the HTTP API checks on each request: the SHA-256 of the text (the user's number
     * followed by the random id), as 64 lower-case hex digits.
     */
    public static String hash(String text) throws NoSuchAlgorithmException {
        // The text is encoded as UTF-8 before hashing, so the same number and id give the same key
        // on every device, whatever its default charset.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff widens a byte such as -1 to 255, and %02x pads to two digits, so
            // 255 becomes "ff" and 10 becomes "0a", keeping the result exactly twice the digest
            // length.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Reads the whole stream as UTF-8 text, for example an error body of the HTTP API. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1; an empty stream gives an empty string.
        // The stream is not closed here, so the caller still owns it.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The number in international form: "+", the country code, then the digits typed. A number
     * typed with its country code keeps it once; for example ("0171 234", "880") gives
     * "+8800171234" and ("+880171234", "880") gives "+880171234".
     */
    public static String formatPhoneNumber(String number, String countryCode) {
        // Every non-digit, including a leading "+", is dropped first, so "(880) 171-234" becomes
        // "880171234", which already starts with "880" and comes back as "+880171234". An empty
        // number gives just "+" and the country code.
        String digits = number.replaceAll("[^0-9]", "");
        if (!digits.startsWith(countryCode)) {
            digits = countryCode + digits;
        }
        return "+" + digits;
    }

    /** Pattern for the day headers of the chat lists. */
    public static String getDateFormat(Context context) {
        return "dd-MM-yyyy";
    }

    /** Pattern for message times: 24-hour or 12-hour with AM/PM, as the device is set. */
    public static String getTimeFormat(Context context) {
        // The device setting is read on every call, so a change shows on the next formatted time.
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

    /** Pattern for the time part of names of files the app creates, such as photos taken. */
    public static String getFileDatePattern(Context context) {
        return "yyyyMMdd_HHmmss";
    }

    /** Picture shown for a contact without a photo; every row gets the same one. */
    public static int getDefaultAvatar(int position) {
        return R.drawable.ic_contact_avatar;
    }

    /** The photo of a device contact, by its contact id; null when it has none. */
    public static Bitmap loadContactPhoto(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // openContactPhotoInputStream gives null for a contact without a photo; try-with-resources
        // skips closing a null resource, and an IOException while reading or closing also yields
        // null.
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The photo of the device contact that has this phone number; null when none has one. */
    public static Bitmap getContactPhoto(Context context, String number) {
        ContentResolver resolver = context.getContentResolver();
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = resolver.query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            // A null cursor or no matching row means no known contact; when several contacts share
            // the number, only the first row's photo is used.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return loadContactPhoto(context, cursor.getLong(0));
        }
    }

    /** Turns a picture upright as its file's EXIF orientation says. */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are mapped; any other orientation value, including
        // mirrored ones, leaves the picture unchanged.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        return rotateBitmap(bitmap, degrees);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Returns the same instance for 0 degrees. Otherwise it returns a new bitmap, with width
        // and height swapped for 90 and 270, and leaves the input as it was.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Shrinks a picture so that its longer side is at most maxSize, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        // The longer side sets the factor: a 4000x3000 picture with maxSize 1280 gives scale 0.32
        // and a 1280x960 result. A picture already within the limit comes back as the same
        // instance.
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /** Tells the user that phone-network calls need an active caller-id number. */
    public static void showDidInactive(Context context) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.did_inactive_title)
                .setMessage(R.string.did_inactive_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * An incoming call that the engine hands to the call receiver: rings, shows the incoming-call
     * notification (id 1002) with its answer and decline actions, and opens the incoming-call
     * screen with the call's extras. callRunning tells that another call is in progress, so
     * answering this one ends that one.
     */
    public static void handleCallIntent(Context context, Intent intent, boolean callRunning) {
        String number = intent.getStringExtra("srcnumber");
        // The ringtone starts before any lookup or notification, so the phone rings even if a
        // later step fails.
        Intent ring = new Intent(context, RingtonePlayingService.class);
        ring.putExtra("destinationNumber", number);
        context.startService(ring);

        // The caller's number stands in as the display name unless the app's table has a
        // contact_name for it.
        String name = number;
        try (Cursor cursor = DataQueries.queryByNumber(number)) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes nothing, so this is repeated for every
        // call. High importance lets the notification appear as a heads-up.
        manager.createNotificationChannel(new NotificationChannel("incoming_calls", "Incoming calls", NotificationManager.IMPORTANCE_HIGH));
        Notification.Builder builder = new Notification.Builder(context, "incoming_calls")
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(name)
                .setContentText(intent.getStringExtra("callType"))
                .setOngoing(true);
        // Both actions open InComingCallHandlingActivity with the whole incoming intent copied in;
        // they are told apart only by the intent action.
        for (String action : new String[]{"AnswerCall", "EndCall"}) {
            Intent handle = new Intent(context, InComingCallHandlingActivity.class).setAction(action).putExtras(intent);
            handle.putExtra("secondcall", callRunning);
            handle.putExtra("name", name);
            // Each action's request code is its name's hash, so the answer and decline
            // PendingIntents stay distinct instead of one replacing the other. FLAG_UPDATE_CURRENT
            // makes a newer call's extras replace those of an earlier pending one.
            builder.addAction(new Notification.Action.Builder(null, action.equals("EndCall") ? "Decline" : "Answer",
                    PendingIntent.getActivity(context, action.hashCode(), handle, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
        }
        // The fixed id means a new incoming call replaces the previous notification instead of
        // adding a second one. setOngoing keeps the user from swiping it away.
        manager.notify(1002, builder.build());

        Intent screen = new Intent(context, CallScreenActivity.class);
        screen.putExtras(intent);
        screen.putExtra("secondcall", callRunning);
        // Starting an activity from a non-activity context, such as the receiver that calls this,
        // requires a new task.
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screen);
    }

    /**
     * Opens the app's info screen of a contact (name, number, status and picture from the
     * database), or of a group when isGroup is set: then groupId is the group's id.
     */
    public static void openContact(Context context, String number, boolean isGroup, String groupId, String groupName,
                                   String contactId) {
        Intent intent;
        // For a group, only its id is put on the intent.
        if (isGroup) {
            intent = new Intent(context, ManageGroupActivity.class);
            intent.putExtra("grpid", groupId);
        } else {
            String name = number;
            // The contact is looked up twice: first the display name by number, then the status
            // message and picture id from the row matched on allsmobilenumber. Each field keeps
            // its default, the number or an empty string, when its row is missing.
            try (Cursor cursor = DataQueries.queryByNumber(number)) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                }
            }
            String description = "";
            String picId = "";
            try (Cursor cursor = DataQueries.queryPairSorted("allsmobilenumber", number)) {
                if (cursor.moveToFirst()) {
                    description = cursor.getString(cursor.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                    picId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                }
            }
            intent = new Intent(context, ContactPreviewActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("number", number);
            intent.putExtra("description", description);
            intent.putExtra("picid", picId);
            intent.putExtra("ContactID", contactId);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context passed in must be an activity.
        context.startActivity(intent);
    }
}
