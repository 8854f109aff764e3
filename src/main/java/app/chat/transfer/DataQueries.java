/*
 * Reads and writes the chat app's local tables: account settings, pictures, one-to-one and group
 * chat rows and their media, contacts, blocked numbers, groups and members, call log, mute and
 * custom notification settings. Every method is static and goes through one shared database handle
 * taken from the provider on each call. Most reads hand back an open Cursor that the caller must
 * close. The helpers that return a String, Bitmap or boolean read the first row and close the
 * cursor themselves. Column names passed in by callers are placed straight into the selection
 * text, while values are always bound as "?" arguments.
 */
package app.chat.transfer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calbelia.db.IAmLiveDataProvider;

import app.data.ChatDatabase;

/**
 * The screens' reads and writes of the provider's tables: account settings, contacts, chats and
 * their media, call log, groups, notification settings and pictures.
 */
public class DataQueries {

    /** Chat rows of groups whose type is 2 (status). */
    private static final String STATUS_ROWS = "isGroupMessage = 1 AND destination_groupid IN "
            + "(SELECT group_id FROM iamlive_groups WHERE group_type = 2)";

    /** The contacts-or-groups list with each contact row's contact columns beside it (its number is the desc). */
    private static final String CONTACTS_AND_GROUPS = "SELECT iamlive_contacts.*, iamlive_corg.* FROM iamlive_corg"
            + " LEFT JOIN iamlive_contacts ON iamlive_corg.iscontactorgroup = 'Contact'"
            + " AND iamlive_contacts.contact_number = iamlive_corg.contactorgroup_desc";

    /**
     * The handle is read on every call rather than kept, so each query uses whatever database the
     * provider holds at that moment.
     */
    private static SQLiteDatabase db() {
        return IAmLiveDataProvider.database;
    }

    /**
     * Returns all columns (null projection) with no grouping; order may be null, which leaves the
     * row order to SQLite.
     */
    private static Cursor query(String table, String selection, String[] args, String order) {
        return db().query(table, null, selection, args, null, null, order);
    }

    /**
     * Turns bound values into strings for selection arguments, so ints can be passed as they are;
     * a null value becomes the text "null", because String.valueOf(Object) works that way.
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Reads one column of the first row only and always closes the cursor, so callers must not use
     * it afterwards; an empty result or a NULL column both come back as "".
     */
    private static String firstString(Cursor cursor, String column) {
        String value = "";
        if (cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
        cursor.close();
        return value == null ? "" : value;
    }

    // ---- account ----

    public static String getPhoneNumber() {
        // Settings keys keep the "setings_" spelling as stored; ChatDatabase does the lookup.
        return ChatDatabase.getSettingString("setings_phoneNumber");
    }

    public static String getRandomId() {
        return ChatDatabase.getSettingString("setings_randomid");
    }

    public static String getUsername() {
        return ChatDatabase.getSettingString("setings_username");
    }

    public static String getPassword() {
        return ChatDatabase.getSettingString("setings_password");
    }

    public static boolean isAlreadySignedUp() {
        // Only the exact text "1" counts as signed up; any other stored value, including "", reads
        // as false.
        return ChatDatabase.getSettingString("setings_isalreadysignedup").equals("1");
    }

    public static boolean isLoggedIn() {
        return ChatDatabase.getSettingString("setings_loginstatus").equals("1");
    }

    /** The own profile. */
    public static Cursor queryStatusContacts() {
        return query("iamlive_myprofile", null, null, null);
    }

    // ---- pictures ----

    /** The file of a stored picture id, or "" when the picture is not stored. */
    public static String getValueById(String pictureId) {
        // Looks the picture up by imageid and returns its imagefilepath column, with "" when there
        // is no row or the path is NULL.
        return firstString(query("iamlive_images", "imageid = ?", args(pictureId), null), "imagefilepath");
    }

    /**
     * Same lookup as getValueById, kept under a second name.
     */
    public static String getValueByKey(String pictureId) {
        return getValueById(pictureId);
    }

    public static String getProfilePicPath(String pictureId) {
        return getValueById(pictureId);
    }

    /** The stored picture: its saved bytes, else its thumbnail or file; null when there is none. */
    public static Bitmap loadBitmap(String pictureId) {
        // Tries three sources in turn and stops at the first that decodes: the imagedata blob,
        // then the thumbnail file, then the full file.
        Cursor cursor = query("iamlive_images", "imageid = ?", args(pictureId), null);
        Bitmap bitmap = null;
        if (cursor.moveToFirst()) {
            byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("imagedata"));
            // An empty or NULL blob is skipped, so decodeByteArray is never called with zero
            // bytes.
            if (data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndexOrThrow("imagefilethumbnailpath")));
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndexOrThrow("imagefilepath")));
            }
        }
        // Closed on every path, including when no row matched, and the result stays null then.
        cursor.close();
        return bitmap;
    }

    // ---- chats and their media ----

    /** One-to-one chat rows, oldest first. */
    public static Cursor getChats(String column, String value) {
        // Ordered by "time" ascending, so the oldest message comes first; group rows
        // (isGroupMessage = 1) are left out.
        return query("iamlive_conversation", column + " = ? AND isGroupMessage = 0", args(value), "time");
    }

    public static Cursor queryBySenderPair(String column, String value) {
        // Unlike getChats, this one does not filter isGroupMessage, so group rows that match come
        // back too.
        return query("iamlive_conversation", column + " = ?", args(value), "time");
    }

    public static Cursor queryByIdType(String column, int value) {
        return query("iamlive_conversation", column + " = ?", args(value), "time");
    }

    /**
     * Media kinds: a chat type (4 image, 5 video, 7 document, 8 audio), 12 for links in text and
     * 14 for images and videos together.
     */
    private static String mediaKind(int kind) {
        // Kinds 14 and 12 produce clauses without a placeholder; every other kind binds the kind
        // itself to message_type.
        if (kind == 14) {
            return "message_type IN (4, 5)";
        }
        if (kind == 12) {
            return "message_type IN (1, 2) AND (message LIKE '%http://%' OR message LIKE '%https://%'"
                    + " OR message LIKE '%www.%')";
        }
        return "message_type = ?";
    }

    private static String[] mediaArgs(int kind, String... values) {
        // No extra argument is added for 14 or 12, because mediaKind wrote no "?" for them.
        if (kind == 14 || kind == 12) {
            return values;
        }
        // The kind is appended last because mediaKind's clause always ends the selection; for
        // example kind 5 with ("a","a","%x%","%x%") gives five arguments, the last being "5".
        String[] result = java.util.Arrays.copyOf(values, values.length + 1);
        result[values.length] = String.valueOf(kind);
        return result;
    }

    /** Media of one chat (a number or a group id) whose text or file name holds search. */
    public static Cursor queryByTypeRange(String chatId, String search, int kind) {
        // chatId is bound twice, once as a one-to-one number and once as a group id, so the same
        // call works for either kind of chat. Results come newest first.
        return query("iamlive_conversation", "((destination_number = ? AND isGroupMessage = 0) OR destination_groupid = ?)"
                        + " AND (message LIKE ? OR chatfilename LIKE ?) AND " + mediaKind(kind),
                mediaArgs(kind, chatId, chatId, "%" + search + "%", "%" + search + "%"), "time DESC");
    }

    /** Media of every chat whose text or file name holds search. */
    public static Cursor queryByCount(String search, int kind) {
        // Search wraps in "%" on both sides; an empty search matches every row of the kind whose
        // message or chatfilename is not NULL.
        return query("iamlive_conversation", "(message LIKE ? OR chatfilename LIKE ?) AND " + mediaKind(kind),
                mediaArgs(kind, "%" + search + "%", "%" + search + "%"), "time DESC");
    }

    /** Mutes or unmutes the statuses of a sender. */
    public static void setFlag(String sender, boolean muted) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0 on every status row (group type 2) sent by this sender.
        values.put("chat_is_muted_number_or_group", muted ? 1 : 0);
        db().update("iamlive_conversation", values, STATUS_ROWS + " AND groupchatsender = ?", args(sender));
        // The sender's rows are deleted first and one row is added back only when muting, so the
        // table holds at most one row for a sender after each call, and none after unmuting.
        db().delete("iamlive_muted_numbers", "muted_numbers = ?", args(sender));
        if (muted) {
            ContentValues number = new ContentValues();
            number.put("muted_numbers", sender);
            db().insert("iamlive_muted_numbers", null, number);
        }
    }

    // ---- contacts ----

    public static Cursor queryByNumber(String number) {
        return query("iamlive_contacts", "contact_number = ?", args(number), null);
    }

    public static Cursor queryByPairFilter(String column, String value) {
        return query("iamlive_contacts", column + " = ?", args(value), null);
    }

    /** Whether the number belongs to a contact who uses the app. */
    public static boolean hasEntry(String number) {
        // Counts only rows with isAppContact = 1, so a saved number that does not use the app
        // gives false.
        Cursor cursor = query("iamlive_contacts", "contact_number = ? AND isAppContact = 1", args(number), null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static Cursor queryByTimeRange(String orderColumn, String column, int value) {
        // The order column is compared case-insensitively, so "bob" and "Bob" sort together.
        return query("iamlive_contacts", column + " = ?", args(value), orderColumn + " COLLATE NOCASE");
    }

    /** Contacts, favourites first then by name; all of them, or only app users. */
    public static Cursor queryFavorites(boolean allContacts) {
        // A null selection returns every contact; otherwise only app users are returned. Either
        // way favourites come first, then names ignoring case.
        return query("iamlive_contacts", allContacts ? null : "isAppContact = 1", null,
                "contact_isfavorite DESC, contact_name COLLATE NOCASE");
    }

    /** Contacts by name; all of them, or only app users. */
    public static Cursor queryByBoolean(boolean allContacts) {
        return query("iamlive_contacts", allContacts ? null : "isAppContact = 1", null, "contact_name COLLATE NOCASE");
    }

    /** Contacts whose name or number holds the text, favourites first. */
    public static Cursor queryByFlagFilter(String text, boolean allContacts) {
        // Text is matched anywhere in the name or the number; an empty text matches every contact
        // whose name or number is not NULL.
        return query("iamlive_contacts", "(contact_name LIKE ? OR contact_number LIKE ?)"
                        + (allContacts ? "" : " AND isAppContact = 1"), args("%" + text + "%", "%" + text + "%"),
                "contact_isfavorite DESC, contact_name COLLATE NOCASE");
    }

    /** Contacts and groups by name; favouritesFirst puts favourites on top. */
    public static Cursor queryByStatusFlag(boolean favouritesFirst) {
        // Groups have no contact row, so their contact columns come back NULL from the LEFT JOIN,
        // while the corg columns are always filled.
        return db().rawQuery(CONTACTS_AND_GROUPS + " ORDER BY "
                + (favouritesFirst ? "contactorgroup_isfavorite DESC, " : "") + "contactorgroup_name COLLATE NOCASE", null);
    }

    /** Contacts and groups whose name holds the text. */
    public static Cursor queryByFlagOrder(String text, boolean favouritesFirst) {
        // Filters on the corg name only, so contact columns play no part in the match.
        return db().rawQuery(CONTACTS_AND_GROUPS + " WHERE contactorgroup_name LIKE ? ORDER BY "
                + (favouritesFirst ? "contactorgroup_isfavorite DESC, " : "") + "contactorgroup_name COLLATE NOCASE",
                args("%" + text + "%"));
    }

    public static Cursor queryByStatusOnly(String text) {
        return queryByFlagOrder(text, false);
    }

    /** Blocked numbers with the contact of each beside it. */
    public static Cursor queryRecent() {
        // Blocked numbers with no saved contact still appear, with NULL contact columns.
        return db().rawQuery("SELECT * FROM iamlive_blocked_numbers LEFT JOIN iamlive_contacts"
                + " ON iamlive_contacts.contact_number = iamlive_blocked_numbers.blocked_numbers", null);
    }

    public static Cursor queryByNamePair(String column, String value) {
        return query("iamlive_blocked_numbers", column + " = ?", args(value), null);
    }

    public static Cursor queryPairSorted(String column, String value) {
        return query("iamlive_allprofile", column + " = ?", args(value), null);
    }

    // ---- groups ----

    public static Cursor queryGroupById(String column, String value) {
        return query("iamlive_groups", column + " = ?", args(value), null);
    }

    /** The groups a number is a member of. */
    public static Cursor queryById(String number) {
        // The inner join keeps only groups that have a member row for the number, sorted by group
        // name ignoring case.
        return db().rawQuery("SELECT iamlive_groups.* FROM iamlive_groups JOIN iamlive_groupcontacts"
                + " ON iamlive_groupcontacts.cgroup_id = iamlive_groups.group_id WHERE groupcontact = ?"
                + " ORDER BY group_name COLLATE NOCASE", args(number));
    }

    /** Group members; sorted orders them by name. */
    public static Cursor queryByFlag(String column, String value, boolean sorted) {
        // With sorted false, no order is set and SQLite picks the row order.
        return query("iamlive_groupcontacts", column + " = ?", args(value), sorted ? "groupcontactname" : null);
    }

    public static Cursor queryGroupChatByColumn(String column, String value) {
        return query("iamlive_groupchatinfo", column + " = ?", args(value), null);
    }

    public static void removeById(String groupId) {
        // Removes the group row and its entry in the contacts-or-groups list; member rows stay
        // until removeByKey is called.
        db().delete("iamlive_groups", "group_id = ?", args(groupId));
        db().delete("iamlive_corg", "congroupid = ?", args(groupId));
    }

    public static void removeByKey(String groupId) {
        db().delete("iamlive_groupcontacts", "cgroup_id = ?", args(groupId));
    }

    // ---- call log ----

    /** The whole call log, newest first. */
    public static Cursor queryPending() {
        return query("iamlive_calllog", null, null, "calllog_time DESC");
    }

    /** Calls placed from a DID number. */
    public static Cursor queryOutbox() {
        // Keeps only rows whose callog_from_did_number is not empty; SQL comparisons with NULL are
        // never true, so NULL rows are dropped as well.
        return query("iamlive_calllog", "callog_from_did_number != ''", null, "calllog_time DESC");
    }

    public static Cursor queryByKeyPair(String column, String value) {
        // Newest call first, the same ordering as the whole-log query.
        return query("iamlive_calllog", column + " = ?", args(value), "calllog_time DESC");
    }

    public static Cursor queryPairList(String column, String value) {
        return queryByKeyPair(column, value);
    }

    public static Cursor queryByIdLimit(String column, int value) {
        return query("iamlive_calllog", column + " = ?", args(value), "calllog_time DESC");
    }

    /** Deletes the call log entries whose column holds the value. */
    public static void saveValue(String column, String value) {
        // Despite the name, this deletes: every call log row whose column equals the value is
        // removed.
        db().delete("iamlive_calllog", column + " = ?", args(value));
    }

    public static void updateIntValue(String callId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Changes only the rows whose calllog_callid matches; an unknown call id changes nothing.
        db().update("iamlive_calllog", values, "calllog_callid = ?", args(callId));
    }

    // ---- mute and custom notifications ----

    public static Cursor queryByColumns(String column, String value, String column2, int value2) {
        // The int is bound as text through args, and SQLite's type affinity still lets it match an
        // integer column.
        return query("iamlive_mutenotifications", column + " = ? AND " + column2 + " = ?", args(value, value2), null);
    }

    public static Cursor queryMuteSettings(String column, String value, String column2, int value2) {
        return queryByColumns(column, value, column2, value2);
    }

    public static Cursor queryByPair(String column, String value) {
        return query("iamlive_customnotification", column + " = ?", args(value), null);
    }

    public static Cursor queryByFourKeys(String column, String value, String column2, String value2) {
        return query("iamlive_customnotification", column + " = ? AND " + column2 + " = ?", args(value, value2), null);
    }

    /** Sets one setting of the row picked by two columns, adding the row when it is missing. */
    public static void insertSixValues(String column, String value, String column2, String value2, String column3,
                                       String value3) {
        ContentValues values = new ContentValues();
        values.put(column3, value3);
        // Updates first; only when no row matches both columns is a new row inserted.
        if (db().update("iamlive_customnotification", values, column + " = ? AND " + column2 + " = ?",
                args(value, value2)) == 0) {
            // The five known columns are blanked so the new row has no NULLs, then the three given
            // pairs are put back. The order matters: if column3 is custom_notification_tone, the
            // loop first sets it to "" and the later put restores value3.
            for (String other : new String[]{"custom_notification_remoteid", "custom_notification_type",
                    "custom_notification_tone", "custom_notification_vibrate", "custom_notification_light"}) {
                values.put(other, "");
            }
            values.put(column, value);
            values.put(column2, value2);
            values.put(column3, value3);
            db().insert("iamlive_customnotification", null, values);
        }
    }

    /** Sets one setting on every row of a number. */
    public static void updateFourValues(String column, String value, String column2, String value2) {
        ContentValues values = new ContentValues();
        values.put(column2, value2);
        // column2 and value2 are what get written, while the row match uses column and value only.
        db().update("iamlive_customnotification", values, column + " = ?", args(value));
    }

    /** Drops the custom settings of a number, back to the defaults. */
    public static void setValue(String column, String value) {
        // Deletes every custom row matching the value, of every notification type.
        db().delete("iamlive_customnotification", column + " = ?", args(value));
    }

    /** Keeps one row of custom settings per number and type. */
    public static void saveRecord(String number, String type, String tone, String vibrate, String light) {
        ContentValues values = new ContentValues();
        values.put("custom_notification_remoteid", number);
        values.put("custom_notification_type", type);
        values.put("custom_notification_tone", tone);
        values.put("custom_notification_vibrate", vibrate);
        values.put("custom_notification_light", light);
        // Update-then-insert keyed on number and type, so repeated calls rewrite one row rather
        // than adding duplicates, as long as the table held no duplicate to begin with.
        if (db().update("iamlive_customnotification", values,
                "custom_notification_remoteid = ? AND custom_notification_type = ?", args(number, type)) == 0) {
            db().insert("iamlive_customnotification", null, values);
        }
    }
}
