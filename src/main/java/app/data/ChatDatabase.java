/*
 * Keeps the app's local records as static helpers over one SQLite handle held by the data
 * provider. The records are settings, contacts, profiles, images, chat messages and per-member
 * receipts, groups, call logs, stats, mutes, channels and streams. Every public method goes
 * through query, insert, update and delete, while values and args turn Java objects into
 * ContentValues and string selection arguments. On the first insert into a table, insert looks up
 * which NOT NULL columns lack a default and fills any that are missing with "", so callers can
 * pass partial rows. A few writes to the conversation and call log tables then send a local
 * broadcast so open screens can refresh.
 */
package app.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.constants.BroadcastActions;
import app.constants.MessageType;
import config.AppConfig;

/**
 * Reads and writes the tables that IAmLiveDataProvider creates, through the provider's shared
 * database handle. Values always go in as selection arguments or ContentValues; only column names
 * chosen by the callers are put into the SQL text.
 */
public class ChatDatabase {

    /** A status is a group message of a group whose type is 2 (E_STATUS, see Encoder.createGroupReq). */
    static final String STATUS_ROWS = "isGroupMessage = 1 AND destination_groupid IN "
            + "(SELECT group_id FROM iamlive_groups WHERE group_type = 2)";

    /** Per table, the "text not null" columns without a default, filled with "" when an insert leaves them out. */
    private static final Map<String, ArrayList<String>> requiredColumns = new HashMap<String, ArrayList<String>>();

    /**
     * The handle is read from the provider's static field on every call rather than kept here, so
     * every method needs the provider to have opened its database first; a null field makes each
     * call fail with a NullPointerException.
     */
    private static SQLiteDatabase db() {
        return IAmLiveDataProvider.database;
    }

    /**
     * Selects every column (null projection) with no grouping; order is passed as the ORDER BY
     * text, e.g. "time" or "calllog_time DESC". The caller owns the returned Cursor and must close
     * it.
     */
    static Cursor query(String table, String selection, String[] args, String order) {
        return db().query(table, null, selection, args, null, null, order);
    }

    /**
     * Each value becomes its String.valueOf text, e.g. 5 gives "5" and a long 1700 gives "1700".
     * For numeric columns SQLite applies the column's affinity to such text when comparing. Zero
     * values yield an empty array, which saveSetting's whole-table update passes.
     */
    static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /** Builds ContentValues from column, value pairs; a boolean is stored as 1 or 0. */
    static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        // Walks the array two entries at a time. Even slots must be String column names or the
        // cast throws ClassCastException, and an odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // The typed put keeps numbers numeric in SQLite; Double, Short and any other type fall
            // through to the text branch below.
            if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Boolean) {
                // For example, values("chatisforward", true) stores the integer 1.
                values.put(key, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                // A null value is stored as "", not SQL NULL, so columns written through values
                // never get NULL from this path; any other object is stored as its toString text,
                // e.g. a Double 2.5 as "2.5".
                values.put(key, value == null ? "" : value.toString());
            }
        }
        return values;
    }

    static long insert(String table, ContentValues values) {
        ArrayList<String> required;
        synchronized (requiredColumns) {
            required = requiredColumns.get(table);
            if (required == null) {
                required = new ArrayList<String>();
                Cursor info = db().rawQuery("PRAGMA table_info(" + table + ")", null);
                while (info.moveToNext()) {
                    // Any column with notnull 1 and no default joins the list, whatever its
                    // declared type. A column declared with a DEFAULT clause is skipped because
                    // SQLite supplies the value itself.
                    if (info.getInt(info.getColumnIndexOrThrow("notnull")) == 1
                            && info.isNull(info.getColumnIndexOrThrow("dflt_value"))) {
                        required.add(info.getString(info.getColumnIndexOrThrow("name")));
                    }
                }
                info.close();
                requiredColumns.put(table, required);
            }
        }
        for (String column : required) {
            // ContentValues.get returns null both for an absent key and for a key mapped to null,
            // so a column a caller explicitly set to null is also replaced by "".
            if (values.get(column) == null) {
                values.put(column, "");
            }
        }
        // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of throwing;
        // on success it returns the new rowid.
        return db().insert(table, null, values);
    }

    static int update(String table, ContentValues values, String where, Object... whereArgs) {
        // A null where updates every row of the table. The returned count of changed rows is what
        // saveMessage, setGroupChatTime and saveMuteNotification use to decide whether to insert
        // instead.
        return db().update(table, values, where, args(whereArgs));
    }

    static int delete(String table, String where, Object... whereArgs) {
        // A null where empties the table; saveAppDetails and saveMyProfile use this to keep a
        // single row.
        return db().delete(table, where, args(whereArgs));
    }

    /** Reads one column of the first row, or returns fallback when there is no row. */
    static String firstString(Cursor cursor, String column, String fallback) {
        String value = fallback;
        // Only the first row is read, and a SQL NULL in the column also yields the fallback; e.g.
        // getContactName on a contact whose name is NULL returns "Unknown".
        if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
        // The cursor is closed on every path, so callers must pass a fresh query and must not
        // touch it afterwards.
        cursor.close();
        return value == null ? fallback : value;
    }

    private static String day(long time) {
        // Formats in the device's default time zone, so the same instant can fall on different
        // days on devices in different zones. A new formatter is built per call because
        // SimpleDateFormat keeps mutable state, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static void notify(String action) {
        // The intent carries only the action, so receivers must re-read the tables. Local
        // broadcasts reach only receivers registered in this process, and
        // CACommonService.appContext must already be set.
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(new Intent(action));
    }

    // ---- settings, media settings, app details, receivers, camera sizes ----

    public static Cursor getSettingsCursor() {
        // The settings table is read whole, and the getters below take its first row, so it is
        // treated as a one-row table.
        return query("iamlive_settings", null, null, null);
    }

    public static Cursor getSettings() {
        return getSettingsCursor();
    }

    public static String getSettingString(String column) {
        return firstString(getSettingsCursor(), column, "");
    }

    public static String getSetting(String column) {
        return getSettingString(column);
    }

    public static int getIntSetting(String column) {
        Cursor cursor = getSettingsCursor();
        // When there is no settings row this returns 0, where getSettingString would return "".
        int value = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(column)) : 0;
        cursor.close();
        return value;
    }

    public static void saveSetting(String column, String value) {
        // With a null where this writes the column on every settings row. If insertSettings has
        // never run there is no row, and nothing is saved.
        update("iamlive_settings", values(column, value), null);
    }

    public static void saveSettingInt(String column, int value) {
        update("iamlive_settings", values(column, value), null);
    }

    public static String getMyNumber() {
        return getSettingString("setings_phoneNumber");
    }

    public static void insertSettings(int isAlreadySignedUp, String phoneNumber, String region, int contactsRead,
                                      String fcmId, String randomId, String otp, String sipServerIp,
                                      String sipServerPort, String username, String password, String sipPin,
                                      String balance, String sipSignStatus, int appForegroundStatus,
                                      String balanceUrl, String brandPin, String server, String serverPort,
                                      String signInType, String loginStatus) {
        // This always inserts a row; a second call leaves two rows, and the getters then read
        // whichever row the unordered query returns first.
        insert("iamlive_settings", values("setings_isalreadysignedup", isAlreadySignedUp,
                "setings_phoneNumber", phoneNumber, "setings_region", region,
                "setings_contactsread", contactsRead, "setings_fcmid", fcmId, "setings_randomid", randomId,
                "setings_otp", otp, "setings_sipserverip", sipServerIp, "setings_sipserverport", sipServerPort,
                "setings_username", username, "setings_password", password, "setings_sippin", sipPin,
                "setings_balance", balance, "setings_sipsignstatus", sipSignStatus,
                "setings_appforgroundstatus", appForegroundStatus, "setings_balanceurl", balanceUrl,
                "setings_brandpin", brandPin, "setings_server", server, "setings_serverport", serverPort,
                "setings_signintype", signInType, "setings_loginstatus", loginStatus));
    }

    public static String getMediaSetting(String column) {
        // Reads the first media settings row; "" when there is none.
        return firstString(queryAllChannels(), column, "");
    }

    /** The media settings rows; none means the device preferences were never worked out. */
    public static Cursor queryAllChannels() {
        return query("iamlive_mediasettings", null, null, null);
    }

    public static void insertMediaSettings(String audioCodec, String videoCodec, String videoWidth, String videoLength) {
        // All four preferences, including the width and length, are stored as text.
        insert("iamlive_mediasettings", values("mediasettings_prefaudiocodec", audioCodec,
                "mediasettings_prefvideocodec", videoCodec, "mediasettings_prefvideowidth", videoWidth,
                "mediasettings_prefvideolength", videoLength));
    }

    /** Keeps one row of app details, replaced on every call. */
    public static void saveAppDetails(String appId, String customerId, String appSecret, String appName) {
        // The delete and the insert are separate statements outside any transaction, so a reader
        // in between sees no app details.
        delete("iamlive_appdetails", null);
        insert("iamlive_appdetails", values("appdetailsappid", appId, "appdetailscustomerid", customerId,
                "appdetailsappsecrete", appSecret, "appdetailsappname", appName));
    }

    public static Cursor queryAllRecords() {
        return query("iamlive_appdetails", null, null, null);
    }

    /** The receiver class stored for an event, or null when none is stored. */
    public static String getClassName(String event) {
        // The fallback is null, so both an unknown event and a NULL class column return null
        // rather than "".
        return firstString(query("iamlive_events", "events_event = ?", args(event), null), "events_class", null);
    }

    public static String getReceiverClassName(String event) {
        return getClassName(event);
    }

    /** Every cached camera preview size. */
    public static Cursor getAllStatuses() {
        return query("iamlive_camera", null, null, null);
    }

    public static Cursor queryByCameraId(String cameraId) {
        // Rows for one camera; cameraId is compared as text.
        return query("iamlive_camera", "cameraid = ?", args(cameraId), null);
    }

    public static Cursor queryCameraPreview(String cameraId, int width, int height) {
        // Used to check whether an exact size is already cached; width and height are bound as
        // text and compared with the columns' affinity.
        return query("iamlive_camera", "cameraid = ? AND camerapreviewwidth = ? AND camerapreviewheight = ?",
                args(cameraId, width, height), null);
    }

    public static Cursor queryByIntColumn(String column, int value) {
        // The column name is placed into the SQL text, so it must be a real column of
        // iamlive_camera or the query throws SQLiteException.
        return query("iamlive_camera", column + " = ?", args(value), null);
    }

    public static void insertCameraPreview(String cameraId, int width, int height) {
        // This adds a row on every call; nothing here stops the same size being stored twice.
        insert("iamlive_camera", values("cameraid", cameraId, "camerapreviewwidth", width,
                "camerapreviewheight", height));
    }

    // ---- contacts, profiles, images ----

    public static Cursor getContact(String column, String value) {
        // Works like queryByIntColumn: column must be a real iamlive_contacts column, and value is
        // bound as a selection argument.
        return query("iamlive_contacts", column + " = ?", args(value), null);
    }

    public static Cursor getContact(String number) {
        return getContact("contact_number", number);
    }

    public static Cursor queryContactByNumber(String number) {
        return getContact("contact_number", number);
    }

    public static Cursor queryContactsByField(String column, String value) {
        return getContact(column, value);
    }

    /** The contact's name, or "Unknown" for a number that is not a contact. */
    public static String getContactName(String number) {
        return firstString(getContact(number), "contact_name", "Unknown");
    }

    public static String getNameForNumber(String number) {
        // Unlike getContactName, a number that is not a contact gives "", which senderName and
        // insertChat rely on to detect an unknown number.
        return firstString(getContact(number), "contact_name", "");
    }

    public static void deleteContact(String number) {
        // The picker row is matched by its description, which holds the number; group rows in the
        // same table stay because of the 'Contact' filter.
        delete("iamlive_contacts", "contact_number = ?", number);
        delete("iamlive_corg", "iscontactorgroup = 'Contact' AND contactorgroup_desc = ?", number);
    }

    /**
     * Puts an app contact in the contacts-or-groups list as the pickers read it: its phonebook id,
     * its name and its number as the description.
     */
    public static void saveAppContact(String number) {
        Cursor contact = getContact(number);
        // Nothing is written when the number is not in the contacts table. Deleting before
        // inserting keeps one picker entry per number even when this is called repeatedly.
        if (contact.moveToFirst()) {
            delete("iamlive_corg", "iscontactorgroup = 'Contact' AND contactorgroup_desc = ?", number);
            // congroupid takes the phonebook contact_id, and the picture id is always stored as
            // "".
            insert("iamlive_corg", values("congroupid", contact.getString(contact.getColumnIndexOrThrow("contact_id")),
                    "contactorgroup_name", contact.getString(contact.getColumnIndexOrThrow("contact_name")),
                    "contactorgroup_desc", number, "contactorgroup_picid", "", "iscontactorgroup", "Contact"));
        }
        contact.close();
    }

    public static void updateContactName(String number, String name) {
        // The name is also written to the custom sort order column, so lists sorted by that column
        // follow a renamed contact.
        update("iamlive_contacts", values("contact_name", name, "contact_customsortorder", name),
                "contact_number = ?", number);
    }

    public static void updateContactIntField(String number, String column, int value) {
        update("iamlive_contacts", values(column, value), "contact_number = ?", number);
    }

    public static Cursor queryAppContactsByField(String column, int value) {
        // Only app contacts are matched, ordered by contact_name; the column name goes into the
        // SQL text.
        return query("iamlive_contacts", "isAppContact = 1 AND " + column + " = ?", args(value), "contact_name");
    }

    public static void updateAppContactsField(String column, int value) {
        // There is no number filter, so the value is written to every app contact row.
        update("iamlive_contacts", values(column, value), "isAppContact = 1");
    }

    public static void updateAppContactField(String whereColumn, int whereValue, String column, int value) {
        update("iamlive_contacts", values(column, value), "isAppContact = 1 AND " + whereColumn + " = ?", whereValue);
    }

    /** Adds the phonebook rows of one sync in a single transaction. */
    public static void resetContactsBatch(ArrayList<ContentValues> contacts) {
        // Each row goes through insert, so missing required columns are filled row by row, and one
        // transaction commits the whole batch at once. Because insert returns -1 instead of
        // throwing, a single rejected row is skipped while the rest still commit; an exception
        // ends the transaction without success and rolls everything back.
        db().beginTransaction();
        try {
            for (ContentValues contact : contacts) {
                insert("iamlive_contacts", contact);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    /** The call recording rule stored for a number. */
    public static Cursor findByColumn(String column, String value) {
        // Rows of iamlive_recordings whose given column equals value.
        return query("iamlive_recordings", column + " = ?", args(value), null);
    }

    public static Cursor queryProfiles(String column, String value) {
        // Profiles of other users, looked up by any column of iamlive_allprofile.
        return query("iamlive_allprofile", column + " = ?", args(value), null);
    }

    public static Cursor findProfiles(String column, String value) {
        return queryProfiles(column, value);
    }

    public static void insertProfile(String transactionId, String number, String userName, String status,
                                     String profilePicId, String userId) {
        // This is a plain insert, so fetching a number's profile twice stores two rows, and
        // lookups read whichever row comes first.
        insert("iamlive_allprofile", values("allstrxnid", transactionId, "allsmobilenumber", number,
                "allsUserName", userName, "allsPresenceStatusMsg", status, "allsProfilePicId", profilePicId,
                "allsUserId", userId));
    }

    public static void saveAllProfile(String transactionId, String number, String userName, String status,
                                      String profilePicId, String userId) {
        insertProfile(transactionId, number, userName, status, profilePicId, userId);
    }

    public static void updateProfileField(String number, String column, String value) {
        // Changes the column on every profile row of the number.
        update("iamlive_allprofile", values(column, value), "allsmobilenumber = ?", number);
    }

    public static void updateContactField(String number, String column, String value) {
        updateProfileField(number, column, value);
    }

    /** The profile picture id of a number, or "" when its profile has none yet. */
    public static String getContactPicId(String number) {
        // "" comes back both when no profile row exists and when its picture id column is NULL.
        return firstString(queryProfiles("allsmobilenumber", number), "allsProfilePicId", "");
    }

    public static String getProfilePicId(String number) {
        return getContactPicId(number);
    }

    public static Cursor getUserProfile() {
        return query("iamlive_myprofile", null, null, null);
    }

    /** The user's own profile, one row, kept once the server accepted a change of it. */
    public static void saveMyProfile(String userName, String status, String profilePicId) {
        // There is exactly one row afterwards; the user id is taken from AppConfig.phoneNumber at
        // the moment of the call.
        delete("iamlive_myprofile", null);
        insert("iamlive_myprofile", values("sUserName", userName, "sPresenceStatusMsg", status,
                "sProfilePicId", profilePicId, "sUserId", AppConfig.phoneNumber));
    }

    public static Cursor queryMyProfile() {
        return getUserProfile();
    }

    public static String getProfileValue(String column) {
        return firstString(getUserProfile(), column, "");
    }

    public static Cursor queryTableO(String column, String value) {
        // Image rows whose given column equals value.
        return query("iamlive_images", column + " = ?", args(value), null);
    }

    public static void saveImage(String imageId, byte[] data, boolean savedInSdcard, String filePath, String thumbnailPath) {
        // imagependingdownload is written as the text "0", the sdcard flag as 1 or 0, and a null
        // data array as "" rather than NULL.
        insert("iamlive_images", values("imageid", imageId, "imagedata", data, "imagependingdownload", "0",
                "imagefilepath", filePath, "imagesavedinsdcard", savedInSdcard, "imagefilethumbnailpath", thumbnailPath));
    }

    public static void updateImageData(String imageId, String column, byte[] data) {
        // Overwrites one byte-array column of an image, such as its data, matched by imageid.
        update("iamlive_images", values(column, data), "imageid = ?", imageId);
    }

    public static void updateImageField(String imageId, String column, String value) {
        update("iamlive_images", values(column, value), "imageid = ?", imageId);
    }

    public static void updateImage(String imageId, String column, String value) {
        updateImageField(imageId, column, value);
    }

    public static void deleteImage(String column, String value) {
        delete("iamlive_images", column + " = ?", value);
    }

    /** Decodes an image file scaled to the given size, or returns null when it cannot be read. */
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail scales and centre-crops to exactly width by height; a 400×200 image
        // asked for at 100×100 keeps its middle 200×200 square, scaled down.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    // ---- chat messages ----

    private static void insertChat(String chatId, String message, long time, String groupSender, int status,
                                   int isSender, int isGroup, String number, String groupId, int messageType,
                                   String filePath, String thumbnailKey, String contentType, String fileName,
                                   long fileSize, boolean multiDevice, String replyChatId, String caption,
                                   String captionType, boolean isForward) {
        // Besides the caller's fields, three values are derived here. The day string is derived
        // from time, and the destination name is looked up now, giving "" for a number that is not
        // a contact. The sender name and the muted flag each take one more query before the
        // insert.
        insert("iamlive_conversation", values("chat_id", chatId, "message", message, "time", time,
                "groupchatsender", groupSender, "status", status, "isSender", isSender, "isGroupMessage", isGroup,
                "destination_number", number, "destination_groupid", groupId, "message_type", messageType,
                "upload_file_path", filePath, "thumbainalkey", thumbnailKey, "content_type", contentType,
                "chatfilename", fileName, "file_size", fileSize, "ismultidevicemessage", multiDevice,
                "replychatid", replyChatId, "chatcaption", caption, "chatcaptiontype", captionType,
                "chatisforward", isForward, "chatgroupingidentifier", day(time),
                "destination_name", getNameForNumber(number), "groupchatsendername", senderName(groupSender),
                "chat_is_muted_number_or_group", isMutedStatus(groupId, groupSender)));
    }

    /** The group sender's contact name, else the number. */
    public static String senderName(String number) {
        String name = getNameForNumber(number);
        // A number that is not a contact, or a contact with an empty name, gives back the number
        // itself.
        return name.isEmpty() ? number : name;
    }

    /** A status from a sender whose statuses are muted (DataQueries.setFlag) is stored muted. */
    private static boolean isMutedStatus(String groupId, String sender) {
        // A row exists only when the sender is in the muted list and groupId names a type-2 group.
        // So a muted sender's ordinary group message is still stored unmuted, and one-to-one
        // messages with groupId "" never match.
        Cursor cursor = db().rawQuery("SELECT 1 FROM iamlive_muted_numbers WHERE muted_numbers = ? AND ? IN "
                + "(SELECT group_id FROM iamlive_groups WHERE group_type = 2)", args(sender, groupId));
        // The result is stored through values as 1 or 0.
        boolean muted = cursor.getCount() > 0;
        cursor.close();
        return muted;
    }

    /**
     * Stores a message; for a group message the number is the sender's. A message sent again under
     * its id (an edit, or a file once uploaded) keeps its one row, with the new text and status.
     */
    public static void saveMessage(String chatId, String message, long time, int status, int isSender, int isGroup,
                                   String number, String groupId, int messageType, String filePath,
                                   String thumbnailKey, String contentType, String fileName, long fileSize,
                                   boolean multiDevice, String replyChatId, String caption, String captionType,
                                   boolean isForward) {
        // If a row with this chat_id exists, only its text and status change. Its time, type, file
        // fields and the rest stay as first stored, and no receipt rows are added again.
        if (update("iamlive_conversation", values("message", message, "status", status), "chat_id = ?", chatId) > 0) {
            return;
        }
        // groupchatsender gets the number for group messages and "" for one-to-one messages.
        insertChat(chatId, message, time, isGroup == 1 ? number : "", status, isSender, isGroup, number, groupId,
                messageType, filePath, thumbnailKey, contentType, fileName, fileSize, multiDevice, replyChatId,
                caption, captionType, isForward);
        if (isSender == 1 && isGroup == 1) {
            // the user's group message waits on each other member (GroupMessageInfoActivity's
            // "Remaining") until that member's receipts come
            Cursor members = getGroupMembers("cgroup_id", groupId, false);
            // Members are read unsorted. The skipped member is the number passed in, which for the
            // user's own group message is the sender, so the user gets no receipt row.
            while (members.moveToNext()) {
                String member = members.getString(members.getColumnIndexOrThrow("groupcontact"));
                if (!member.equals(number)) {
                    insert("iamlive_groupchatinfo", values("group_chat_chatid", chatId, "group_chat_destination_number", member));
                }
            }
            members.close();
        }
    }

    public static void saveMessage(String chatId, String message, long time, int status, int isSender, int isGroup,
                                   String number, String groupId, int messageType, String filePath,
                                   String thumbnailKey, String contentType, String fileName, int fileSize,
                                   boolean multiDevice, String replyChatId, String caption, String captionType,
                                   boolean isForward) {
        // The int file size is widened to long; otherwise this is the same as the long overload.
        saveMessage(chatId, message, time, status, isSender, isGroup, number, groupId, messageType, filePath,
                thumbnailKey, contentType, fileName, (long) fileSize, multiDevice, replyChatId, caption,
                captionType, isForward);
    }

    public static void insertChatMessage(String chatId, String message, long time, int status, int isSender,
                                         int isGroup, String number, String groupId, int messageType,
                                         String filePath, String thumbnailKey, String contentType, String fileName,
                                         long fileSize, boolean multiDevice, String replyChatId, String caption,
                                         String captionType, boolean isForward) {
        // Same as saveMessage, including its update-first behaviour.
        saveMessage(chatId, message, time, status, isSender, isGroup, number, groupId, messageType, filePath,
                thumbnailKey, contentType, fileName, fileSize, multiDevice, replyChatId, caption, captionType,
                isForward);
    }

    /** Stores a message written now by groupSender, such as a group activity line. */
    public static void insertMessage(String chatId, String message, String groupSender, int status, int isSender,
                                     int isGroup, String number, String groupId, int messageType, String filePath,
                                     String thumbnailKey, String contentType, String fileName, int fileSize,
                                     boolean multiDevice, String replyChatId, String caption, String captionType,
                                     boolean isForward) {
        // Unlike saveMessage this always inserts, with no update-first check, so reusing a chat id
        // leaves two rows. It adds no receipt rows, and its time comes from AppConfig.clock.now().
        insertChat(chatId, message, AppConfig.clock.now(), groupSender, status, isSender, isGroup, number, groupId,
                messageType, filePath, thumbnailKey, contentType, fileName, fileSize, multiDevice, replyChatId,
                caption, captionType, isForward);
    }

    public static Cursor queryChatMessages(String column, String value) {
        // Messages matching one column, oldest first by time.
        return query("iamlive_conversation", column + " = ?", args(value), "time");
    }

    public static Cursor getChatsBy(String column, int value) {
        // Same as queryChatMessages but with an int value; the value is bound as text.
        return query("iamlive_conversation", column + " = ?", args(value), "time");
    }

    public static Cursor queryChatsByIntColumn(String column, int value) {
        return getChatsBy(column, value);
    }

    /** Rows not yet marked deleted (status 10 to 13). */
    public static Cursor getVisibleChats(String column, int value) {
        // The int value is bound as text, like every argument built by args.
        return query("iamlive_conversation", column + " = ? AND status NOT IN (10, 11, 12, 13)", args(value), "time");
    }

    public static Cursor queryUnstarredChats(String column, String value) {
        // Starred messages are left out, oldest first.
        return query("iamlive_conversation", column + " = ? AND chat_is_stared = 0", args(value), "time");
    }

    public static Cursor queryMessagesBefore(String column, int value, String timeColumn, long before) {
        // Both column names go into the SQL text; before is bound as text and compared as a number
        // through the column's affinity.
        return query("iamlive_conversation", column + " = ? AND " + timeColumn + " < ?", args(value, before), "time");
    }

    /** Received messages read here whose read receipt is still to be sent. */
    public static Cursor queryUnsentIncoming() {
        // Oldest first, so receipts go out in the order the messages arrived.
        return query("iamlive_conversation", "isSender = 0 AND status = 4", null, "time");
    }

    public static Cursor queryOutgoingThumbnailPending(int thumbnailStatus, int type1, int type2) {
        // Only the user's own messages of the two given types with the given thumbnail status,
        // oldest first.
        return query("iamlive_conversation", "isSender = 1 AND thumbainalstatus = ? AND message_type IN (?, ?)",
                args(thumbnailStatus, type1, type2), "time");
    }

    /** Received files set to download whose download has not finished. */
    public static Cursor queryFilesToAutoSend(int type1, int type2, int type3, int type4) {
        return query("iamlive_conversation", "isSender = 0 AND chatfileautosendorrecv = 1 AND transfer_percentage < 100"
                + " AND message_type IN (?, ?, ?, ?)", args(type1, type2, type3, type4), "time");
    }

    public static void setChatIntField(String chatId, String column, int value) {
        // Writes one int column of the message with this chat_id; nothing happens when no such row
        // exists.
        update("iamlive_conversation", values(column, value), "chat_id = ?", chatId);
    }

    /** A receipt's time (delivered_time, read_time) on a message. */
    public static void setChatTime(String chatId, String column, long time) {
        // The time is stored as a long, matched by chat_id.
        update("iamlive_conversation", values(column, time), "chat_id = ?", chatId);
    }

    /** A group member's receipt time (group_chat_delivered_time, group_chat_read_time) on a group message. */
    public static void setGroupChatTime(String chatId, String number, String column, long time) {
        // When no row exists yet for this message and member, one is inserted holding only this
        // column and the two keys; any other required text columns are filled with "" by insert.
        if (update("iamlive_groupchatinfo", values(column, time), "group_chat_chatid = ? AND group_chat_destination_number = ?",
                chatId, number) == 0) {
            insert("iamlive_groupchatinfo", values("group_chat_chatid", chatId, "group_chat_destination_number", number, column, time));
        }
    }

    public static void updateChatField2(String chatId, String column, String value) {
        update("iamlive_conversation", values(column, value), "chat_id = ?", chatId);
    }

    public static void updateChatAndNotify(String chatId, String column, int value) {
        // The broadcast is sent even when no row matched the chat id.
        setChatIntField(chatId, column, value);
        notify(BroadcastActions.CSCHAT_CHATUPDATED);
    }

    /** A member's receipt raises a group message's tick (4 delivered, 5 read); one further along keeps its own. */
    public static void raiseChatStatusAndNotify(String chatId, int value) {
        // The status < ? guard makes the raise one-way: a stored 3 with value 4 becomes 4, while a
        // stored 5 with value 4 stays 5. The broadcast is sent either way.
        update("iamlive_conversation", values("status", value), "chat_id = ? AND status < ?", chatId, value);
        notify(BroadcastActions.CSCHAT_CHATUPDATED);
    }

    /** Like updateMessageInt, leaving starred messages alone. */
    public static void updateChatField(String column, String value, String setColumn, int setValue) {
        update("iamlive_conversation", values(setColumn, setValue), column + " = ? AND chat_is_stared = 0", value);
    }

    public static void updateMessageInt(String column, String value, String setColumn, int setValue) {
        // Sets one int column on every message matching the given column.
        update("iamlive_conversation", values(setColumn, setValue), column + " = ?", value);
    }

    public static void updateMessageString(String column, String value, String setColumn, String setValue) {
        // Sets one text column on every message matching the given column.
        update("iamlive_conversation", values(setColumn, setValue), column + " = ?", value);
    }

    public static void updateIntColumn(String column, int value, String setColumn, int setValue) {
        // Sets one int column on every message matching an int column; the int is bound as text.
        update("iamlive_conversation", values(setColumn, setValue), column + " = ?", value);
    }

    public static void updateChatStatusBeforeTime(String column, int value, String timeColumn, long before,
                                                  String setColumn, int setValue) {
        // Sets one int column on matching messages older than before in timeColumn; both column
        // names go into the SQL text.
        update("iamlive_conversation", values(setColumn, setValue), column + " = ? AND " + timeColumn + " < ?",
                value, before);
    }

    /**
     * Removes the matching messages and the files they keep on this device. Starred messages stay
     * unless starred is set or when ispending is set; onlystatus keeps to statuses; isstatustable
     * also drops the per-recipient delivery rows of the messages.
     */
    public static boolean deleteMediaChats(String column, String value, boolean deleteall, boolean starred,
                                           boolean onlystatus, boolean ispending, boolean isstatustable) {
        String where = column + " = ?";
        // Starred rows are protected unless starred is true. ispending overrides that: with
        // starred true and ispending false starred messages go too, but ispending true always
        // keeps them.
        if (!starred || ispending) {
            where += " AND chat_is_stared = 0";
        }
        if (onlystatus) {
            where += " AND " + STATUS_ROWS;
        }
        return deleteMessages(where, args(value), isstatustable);
    }

    public static boolean deleteStatusChats(String column, String value, boolean deleteall, boolean isgroup) {
        // isgroup decides whether the receipt rows of the removed messages are deleted as well.
        return deleteMessages(column + " = ?", args(value), isgroup);
    }

    public static boolean deleteChatMessages(String column, int value, boolean deleteall, boolean isstatustable) {
        // Same removal as deleteMediaChats, with no starred or status filter.
        return deleteMessages(column + " = ?", args(value), isstatustable);
    }

    public static boolean deleteStatusMessages(String column, int value, String timeColumn, long before,
                                               boolean deleteall, boolean isstatustable) {
        // Removes messages matching an int column and older than before, together with their files
        // on this device.
        return deleteMessages(column + " = ? AND " + timeColumn + " < ?", args(value, before), isstatustable);
    }

    private static boolean deleteMessages(String where, String[] whereArgs, boolean withRecipients) {
        // The rows are read before being deleted because their file paths and chat ids are needed
        // to remove the files and receipt rows.
        Cursor cursor = query("iamlive_conversation", where, whereArgs, null);
        while (cursor.moveToNext()) {
            for (String column : new String[]{"upload_file_path", "download_file_path", "thumbfilepath"}) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(column));
                // Sent files are the user's own originals; only copies kept by the app are removed.
                if (path != null && !path.equals("") && !column.equals("upload_file_path")) {
                    // A failed File.delete only returns false, and the result is not checked.
                    new java.io.File(path).delete();
                }
            }
            if (withRecipients) {
                // Receipt rows are removed one message at a time, keyed by chat id.
                delete("iamlive_groupchatinfo", "group_chat_chatid = ?",
                        cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
            }
        }
        cursor.close();
        // The same where text and argument array select exactly the rows read above; the result is
        // true however many rows were removed.
        db().delete("iamlive_conversation", where, whereArgs);
        return true;
    }

    public static void insertEditHistory(String chatId, String message) {
        // One row is added per edit, so a message's history grows with every call.
        insert("iamlive_chatedithistory", values("chatedithistorychatid", chatId, "chatedithistorymessage", message));
    }

    public static void deleteWhereColumn(String column, String value) {
        // Removes the edit history rows matching one column.
        delete("iamlive_chatedithistory", column + " = ?", value);
    }

    /** Like deleteWhereColumn, keeping the history of starred messages. */
    public static void deletePendingWhereColumn(String column, String value) {
        delete("iamlive_chatedithistory", column + " = ? AND chatedit_is_stared = 0", value);
    }

    public static void deleteById(String column, int value) {
        // Same as deleteWhereColumn with an int value bound as text.
        delete("iamlive_chatedithistory", column + " = ?", value);
    }

    /** The disappearing time in seconds set for a chat or group, 0 when off. */
    public static int getDisappearingTime(String chatOrGroupId) {
        Cursor cursor = query("iamlive_disappearing_ids", "chat_disappearing_ids = ?", args(chatOrGroupId), null);
        // 0 also when no row exists for the id.
        int seconds = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("chat_disappearing_time")) : 0;
        cursor.close();
        return seconds;
    }

    // ---- statuses ----

    /** Own statuses when onlyOwn, otherwise the latest status of each other sender, unmuted first. */
    public static Cursor queryRecentConversations(boolean onlyOwn) {
        if (onlyOwn) {
            // Own statuses come oldest first, with no per-sender grouping.
            return query("iamlive_conversation", STATUS_ROWS + " AND isSender = 1", null, "time");
        }
        // With MAX(time) in a GROUP BY, SQLite fills the other columns from the row holding that
        // maximum, so each sender yields their newest status. MAX(time) adds one extra result
        // column. Unmuted rows (flag 0) sort first, then newest first.
        return db().rawQuery("SELECT *, MAX(time) FROM iamlive_conversation WHERE " + STATUS_ROWS
                + " AND isSender = 0 GROUP BY groupchatsender ORDER BY chat_is_muted_number_or_group, time DESC", null);
    }

    public static Cursor queryRecentStatuses(String column, String value) {
        // Statuses in either direction matching one column, oldest first.
        return query("iamlive_conversation", STATUS_ROWS + " AND " + column + " = ?", args(value), "time");
    }

    /** Like queryRecentStatuses, only the received statuses not read yet. */
    public static Cursor queryRecentStatuses2(String column, String value) {
        // The column name is appended to the SQL text after the fixed status filter.
        return query("iamlive_conversation", STATUS_ROWS + " AND isSender = 0 AND status IN (2, 3, 4) AND "
                + column + " = ?", args(value), "time");
    }

    // ---- groups ----

    public static Cursor getGroup(String column, String value) {
        // Groups whose given column equals value.
        return query("iamlive_groups", column + " = ?", args(value), null);
    }

    /**
     * Stores a group as the server describes it: its row, its entry in the contacts-or-groups list
     * and its members (the creator and the other admins "Admin", the rest "member"), each under its
     * contact's name, or its number when it is no contact.
     */
    public static void saveGroupInfo(String groupId, String name, String description, String pic, int type,
                                     String creator, List<String> members, List<String> admins) {
        // The group row, the picker entry and the member rows are each replaced by a delete and
        // then an insert, with no transaction around them.
        delete("iamlive_groups", "group_id = ?", groupId);
        insert("iamlive_groups", values("group_id", groupId, "group_name", name, "group_dec", description,
                "GroupAdmin", creator, "group_profile_pic", pic, "group_type", type));
        delete("iamlive_corg", "congroupid = ?", groupId);
        insert("iamlive_corg", values("congroupid", groupId, "contactorgroup_name", name,
                "contactorgroup_desc", description, "contactorgroup_picid", pic, "iscontactorgroup", "Group",
                "contactorgroup_group_type", type));
        delete("iamlive_groupcontacts", "cgroup_id = ?", groupId);
        for (String member : members) {
            // The creator is only stored if it is in members. With creator A, admins [B] and
            // members [A, B, C], A and B become "Admin" and C "member"; an admin missing from
            // members gets no row.
            String role = member.equals(creator) || admins.contains(member) ? "Admin" : "member";
            insert("iamlive_groupcontacts", values("cgroup_id", groupId, "groupcontact", member, "grouprole", role,
                    "groupcontactname", firstString(getContact(member), "contact_name", member), "groupcontactcachedname", member));
        }
    }

    public static void deleteGroup(String groupId) {
        // Only group metadata is removed; the group's messages and receipt rows are not touched
        // here.
        delete("iamlive_groups", "group_id = ?", groupId);
        delete("iamlive_groupcontacts", "cgroup_id = ?", groupId);
        delete("iamlive_corg", "congroupid = ?", groupId);
    }

    /** Updates a contact-or-group row of the contacts and groups list. */
    public static void updateGroupField(String id, String column, String value) {
        // congroupid holds the phonebook contact id for contact entries and the group id for group
        // entries, as saveAppContact and saveGroupInfo write them.
        update("iamlive_corg", values(column, value), "congroupid = ?", id);
    }

    /** Group members; sorted orders them by name. */
    public static Cursor getGroupMembers(String column, String value, boolean sorted) {
        // Without sorted no ORDER BY is given, so the order is whatever SQLite returns.
        return query("iamlive_groupcontacts", column + " = ?", args(value), sorted ? "groupcontactname" : null);
    }

    public static Cursor queryGroupContacts(String column, String value, boolean sorted) {
        return getGroupMembers(column, value, sorted);
    }

    public static Cursor getGroupContact(String groupId, String number) {
        // The membership row of one number in one group; empty when it is not a member.
        return query("iamlive_groupcontacts", "cgroup_id = ? AND groupcontact = ?", args(groupId, number), null);
    }

    public static void updateGroupContactName(String number, String name) {
        // Renames the number in every group it belongs to.
        update("iamlive_groupcontacts", values("groupcontactname", name), "groupcontact = ?", number);
    }

    /** Delivery rows of a message whose second column is above the given value, e.g. who read it. */
    public static Cursor getGroupReadStatuses(String column, String value, String column2, int above) {
        // above is bound as text and compared with column2 through its affinity.
        return query("iamlive_groupchatinfo", column + " = ? AND " + column2 + " > ?", args(value, above), null);
    }

    // ---- call log, call stats, sdp ----

    public static void insertCallLog(String name, String number, String direction, long time, String duration,
                                     String cost, String callId) {
        // The day string is derived from the call time; duration and cost are stored as text.
        insert("iamlive_calllog", values("calllog_name", name, "calllog_number", number, "calllog_dir", direction,
                "calllog_time", time, "calllog_duration", duration, "calllog_cost", cost, "calllog_callid", callId,
                "calllog_grouping_identifier_date", day(time)));
    }

    public static Cursor queryCallLogByField(String column, String value) {
        // Newest call first.
        return query("iamlive_calllog", column + " = ?", args(value), "calllog_time DESC");
    }

    public static Cursor getCallLog(String column, String value) {
        return queryCallLogByField(column, value);
    }

    public static void updateCallLogField(String callId, String column, String value) {
        // Text overload; matched by calllog_callid.
        update("iamlive_calllog", values(column, value), "calllog_callid = ?", callId);
    }

    public static void updateCallLogField(String callId, String column, int value) {
        // Int overload of the same update.
        update("iamlive_calllog", values(column, value), "calllog_callid = ?", callId);
    }

    public static void updateCallLogByCallId(String callId, String column, String value) {
        updateCallLogField(callId, column, value);
    }

    public static void updateCallLogFieldAndNotify(String callId, String column, int value) {
        // The broadcast is sent after the update, even when no entry matched.
        updateCallLogField(callId, column, value);
        notify(BroadcastActions.CSCALL_CALLLOGUPDATED);
    }

    /** Updates the entry that started at the given time. */
    public static void updateCallLogField(long time, String column, String value) {
        // Matches the start time to the millisecond; every entry with that exact time is updated.
        update("iamlive_calllog", values(column, value), "calllog_time = ?", time);
    }

    public static void updateCallLogByTime(long time, String column, String value) {
        updateCallLogField(time, column, value);
    }

    public static void updateCallLogFieldByTime(long time, String column, String value) {
        updateCallLogField(time, column, value);
    }

    /** Updates every entry of a number. */
    public static void updateCallLogField2(String number, String column, String value) {
        // Every entry of the number, across all its calls, gets the value.
        update("iamlive_calllog", values(column, value), "calllog_number = ?", number);
    }

    public static void insertStatsIfAbsent(String id, long time, String type, int sentStatus) {
        // One row per id and type: later calls for the same pair are ignored, even with a
        // different time or status.
        Cursor cursor = query("iamlive_stats", "statschatorcallid = ? AND statschatorcalltype = ?", args(id, type), null);
        boolean absent = cursor.getCount() == 0;
        cursor.close();
        if (absent) {
            insert("iamlive_stats", values("statschatorcallid", id, "statstimestamp", time,
                    "statschatorcalltype", type, "statssentstatus", sentStatus, "statsinsertdate", day(time)));
        }
    }

    /** Records the call as failed in the stats, under its call log direction. */
    public static void markCallTypeFailed(String callId) {
        Cursor cursor = queryCallLogByField("calllog_callid", callId);
        // Nothing is recorded when the call id has no log entry.
        if (cursor.moveToFirst()) {
            // The stats type is "FAILED_" followed by the stored direction text, and the time is
            // the call log's start time.
            insertStatsIfAbsent(callId, cursor.getLong(cursor.getColumnIndexOrThrow("calllog_time")),
                    "FAILED_" + cursor.getString(cursor.getColumnIndexOrThrow("calllog_dir")), 0);
        }
        cursor.close();
    }

    /** The stored SDP of a call, or "" until it arrives. */
    /** Keeps the session description of an incoming call until the call screen asks for it. */
    public static void insertSdp(String callId, String sdp, long time, String caller) {
        // A second insert for the same call id adds another row; getSdpForCall then reads
        // whichever comes first.
        insert("iamlive_sdp", values("sdp_callid", callId, "sdp_sdp", sdp, "sdp_timestamp", time, "sdp_calle", caller));
    }

    public static String getSdpForCall(String callId) {
        // "" both when no row exists and when the stored description is NULL.
        return firstString(query("iamlive_sdp", "sdp_callid = ?", args(callId), null), "sdp_sdp", "");
    }

    // ---- push bookkeeping, sms, promotions, mute ----

    public static boolean isUniqueIdAvailable(String uniqueId) {
        Cursor cursor = getProcessedEntry("uniqueid1", uniqueId);
        // true when an entry with this id in uniqueid1 already exists.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static Cursor getProcessedEntry(String column, String value) {
        // Processed push entries matching one column.
        return query("iamlive_appnotifications", column + " = ?", args(value), null);
    }

    public static void insertProcessedEntry(String feature, String uniqueId1, String uniqueId2, String uniqueId3,
                                            int notified) {
        // The column names, including "feauture", must match the table exactly.
        insert("iamlive_appnotifications", values("feauture", feature, "uniqueid1", uniqueId1,
                "uniqueid2", uniqueId2, "uniqueid3", uniqueId3, "appnotified", notified));
    }

    public static void insertSms(String smsId, String message, String number, long time, int status, int isSender,
                                 int isReply, String replyId, String didNumber, String name, long deliveredTime,
                                 long readTime, int retryCount, int multiDevice, String messageId) {
        // All fields go in as given; a null text field is stored as "".
        insert("iamlive_sms", values("sms_id", smsId, "sms_message", message, "sms_destination_number", number,
                "sms_time", time, "sms_status", status, "sms_issender", isSender, "sms_isreply", isReply,
                "sms_reply_id", replyId, "sms_did_number", didNumber, "sms_destination_name", name,
                "sms_delivered_time", deliveredTime, "sms_read_time", readTime, "sms_retry_count", retryCount,
                "sms_ismultidevicemessage", multiDevice, "sms_messageid", messageId));
    }

    public static Cursor getSmsList(String column, int value) {
        // SMS rows matching an int column, oldest first.
        return query("iamlive_sms", column + " = ?", args(value), "sms_time");
    }

    public static void insertPromotionalMessage(String messageId, String api, String type, String message,
                                                String userNotified) {
        // userNotified is stored as text, not as a flag.
        insert("iamlive_promotional", values("promotionalmessageid", messageId, "promotionalmessageapi", api,
                "promotionalmessagetype", type, "promotionalmessagemessage", message,
                "promotionalmessageusernotified", userNotified));
    }

    /** Keeps one mute row per number or group and message type. */
    public static void saveMuteNotification(String number, String groupId, MessageType type, boolean mute,
                                            long muteUntil, boolean muteSound) {
        // The message type is stored by its ordinal, so reordering MessageType's constants changes
        // which stored rows a type matches.
        ContentValues row = values("mute_notifications_remoteid", number, "mute_notifications_groupid", groupId,
                "mute_notifications_mutefor", type.ordinal(), "mute_notifications_mute", mute,
                "mute_notifications_mutetime", muteUntil, "mute_notifications_mute_sound", muteSound);
        String where = "mute_notifications_remoteid = ? AND mute_notifications_groupid = ? AND mute_notifications_mutefor = ?";
        // A null number or group id is bound as "", the same value values writes for null, so the
        // update finds rows stored from null. For example, number null, group g1 and ordinal 2
        // bind "", "g1" and "2".
        if (update("iamlive_mutenotifications", row, where, number == null ? "" : number,
                groupId == null ? "" : groupId, type.ordinal()) == 0) {
            // Runs only when no row matched, so there is one row per number, group and type.
            insert("iamlive_mutenotifications", row);
        }
    }

    // ---- channels, streams ----

    public static Cursor getChannel(String channelId) {
        // Channels the user follows or owns, by ChannelID.
        return query("iamlive_userchannels", "ChannelID = ?", args(channelId), null);
    }

    public static Cursor queryChannel(String channelId) {
        return getChannel(channelId);
    }

    public static void insertChannel(String userType, String channelId, String name, String description,
                                     String picUrl, int live, int subscribers, String location, int category,
                                     int type, float rating, int likes, long time, String streamId) {
        // The float rating goes through the Float branch of values and stays numeric.
        insert("iamlive_userchannels", values("usertype", userType, "ChannelID", channelId, "ChannelName", name,
                "ChannelDescription", description, "ChannelPicURL", picUrl, "LiveChannel", live,
                "subscribercount", subscribers, "Location", location, "ChannelCategory", category,
                "ChannelType", type, "AverageRating", rating, "Numberoflikes", likes, "Time", time,
                "channelstreamid", streamId));
    }

    public static void updateChannel(String channelId, ContentValues values) {
        // The caller's ContentValues are written as given; the required-column fill applies only
        // to inserts.
        db().update("iamlive_userchannels", values, "ChannelID = ?", args(channelId));
    }

    public static void updateChannelField(String channelId, String column, String value) {
        // Writes one text column of the channel with this ChannelID.
        update("iamlive_userchannels", values(column, value), "ChannelID = ?", channelId);
    }

    public static void updateChannelField2(String channelId, String column, String value) {
        updateChannelField(channelId, column, value);
    }

    public static void deleteChannel(String channelId) {
        delete("iamlive_userchannels", "ChannelID = ?", channelId);
    }

    public static Cursor getSearchedChannel(String channelId) {
        // Channels from server searches are kept in a separate table whose columns carry an s
        // prefix.
        return query("iamlive_serverchannels", "sChannelID = ?", args(channelId), null);
    }

    public static void insertSearchedChannel(String userType, String channelId, String name, String description,
                                             String picUrl, int live, int subscribers, String location, int category,
                                             int type, float rating, int likes, long time) {
        insert("iamlive_serverchannels", values("susertype", userType, "sChannelID", channelId,
                "sChannelName", name, "sChannelDescription", description, "sChannelPicURL", picUrl,
                "sLiveChannel", live, "ssubscribercount", subscribers, "sLocation", location,
                "sChannelCategory", category, "sChannelType", type, "sAverageRating", rating,
                "sNumberoflikes", likes, "sTime", time));
    }

    public static void updateSearchedChannel(String channelId, ContentValues values) {
        // Like updateChannel, for the searched channels table.
        db().update("iamlive_serverchannels", values, "sChannelID = ?", args(channelId));
    }

    public static void updateSearchedChannelField(String channelId, String column, String value) {
        update("iamlive_serverchannels", values(column, value), "sChannelID = ?", channelId);
    }

    public static Cursor getChannelAdmin(String channelId, String userId) {
        // One admin of one channel, matched by user id.
        return query("iamlive_channeladmins", "adminsChannelID = ? AND adminsuserid = ?", args(channelId, userId), null);
    }

    public static void insertChannelAdmin(String channelId, String channelName, String userId, String userName,
                                          String status, String picId) {
        insert("iamlive_channeladmins", values("adminsChannelID", channelId, "adminsChannelName", channelName,
                "adminsuserid", userId, "adminsUserName", userName, "adminsPresenceStatusMsg", status,
                "adminsProfilePicId", picId));
    }

    /** Refreshes the admin of the channel known by this user name. */
    public static void updateChannelAdmin(String channelId, String channelName, String userName, String status,
                                          String picId) {
        // The row is matched by user name rather than user id, and its user id is left unchanged.
        update("iamlive_channeladmins", values("adminsChannelName", channelName, "adminsPresenceStatusMsg", status,
                "adminsProfilePicId", picId), "adminsChannelID = ? AND adminsUserName = ?", channelId, userName);
    }

    public static void deleteChannelAdmins(String channelId) {
        // Removes every admin row of the channel.
        delete("iamlive_channeladmins", "adminsChannelID = ?", channelId);
    }

    public static void insertChannelSubscriber(String channelId, String channelName, String userId, String userName,
                                               String status, String picId) {
        insert("iamlive_subscribers", values("subscriberChannelID", channelId, "subscriberChannelName", channelName,
                "subscriberuserid", userId, "subscriberUserName", userName, "subscriberPresenceStatusMsg", status,
                "subscriberProfilePicId", picId));
    }

    public static void deleteChannelSubscribers(String channelId) {
        // Removes every subscriber row of the channel.
        delete("iamlive_subscribers", "subscriberChannelID = ?", channelId);
    }

    public static void insertRatingComment(String channelId, String userName, String comment, long time,
                                           String userId, String userPicId, String rating) {
        // The rating is stored as text alongside the comment.
        insert("iamlive_comments", values("cChannelID", channelId, "cUserName", userName, "cRatingComment", comment,
                "cCommentTime", time, "cUserid", userId, "cuserpicid", userPicId, "ccommentrating", rating));
    }

    public static void deleteChannelComments(String channelId) {
        // Removes every comment of the channel.
        delete("iamlive_comments", "cChannelID = ?", channelId);
    }

    public static void insertStream(String streamId, String ownerPic, String viewerCount, String pic1, String pic2,
                                    String pic3, String description, String status, String ownNumber,
                                    String startTime, String stopTime, String originType) {
        // Every stream field, including the start and stop times and the viewer count, is stored
        // as text.
        insert("iamlive_streamviewers", values("streamviewers_Streamid", streamId, "streamviewers_ownerpic", ownerPic,
                "streamviewers_viewercount", viewerCount, "streamviewers_pic1", pic1, "streamviewers_pic2", pic2,
                "streamviewers_pic3", pic3, "streamviewers_streamdescription", description,
                "streamviewers_streamstatus", status, "streamviewers_own_num", ownNumber,
                "streamviewers_starttime", startTime, "streamviewers_stoptime", stopTime, "streamorgintype", originType));
    }

    public static void updateStreamViewer(String streamId, String column, String value) {
        // Updates one column of the stream row with this id.
        update("iamlive_streamviewers", values(column, value), "streamviewers_Streamid = ?", streamId);
    }

    public static void updateStreamViewerField(String streamId, String column, String value) {
        updateStreamViewer(streamId, column, value);
    }

    /** The streams a channel started. */
    public static void deleteChannelStreams(String channelId) {
        // The channel id is compared against the stream owner column.
        delete("iamlive_streamviewers", "streamviewers_own_num = ?", channelId);
    }

    /** Updates the channel showing this stream. */
    public static void updateStreamField(String streamId, String column, String value) {
        // This writes to the channels table, not the streams table, matching channels by their
        // channelstreamid.
        update("iamlive_userchannels", values(column, value), "channelstreamid = ?", streamId);
    }

    public static Cursor getStreamInfo(String column, String value) {
        // Stream info rows matching one column.
        return query("iamlive_streaminfo", column + " = ?", args(value), null);
    }

    public static void insertStreamInfo(String streamId, String type, String creator, String description, String status) {
        insert("iamlive_streaminfo", values("streminfo_Streamid", streamId, "streminfo_streamtype", type,
                "streminfo_streamcreator", creator, "streminfo_streamdescription", description,
                "streminfo_streamstatus", status));
    }

    public static void insertStreamViewer(String streamId, String userId, String userName, String status, String picId) {
        // Viewers go into their own table, one row per viewer per stream.
        insert("iamlive_viewstreamviewers", values("streamviewers_streamid", streamId, "streamviewersuserid", userId,
                "streamviewersUserName", userName, "streamviewersPresenceStatusMsg", status,
                "streamviewersProfilePicId", picId));
    }
}
