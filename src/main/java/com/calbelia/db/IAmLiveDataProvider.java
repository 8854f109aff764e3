/*
 * Exposes one SQLite database of 48 tables through an Android ContentProvider, routing each
 * content URI to one table by a numeric match code. onCreate sets the authority to the package
 * name, rebuilds every URI and the matcher through initUris, then opens the database through
 * DatabaseHelper. DatabaseHelper's onCreate lays down the full schema, and its onUpgrade walks a
 * fall-through switch of migrations. delete, insert, query and update each turn the match code
 * into a table name and run the matching SQLiteDatabase call on the shared static database;
 * delete, insert and update then notify observers of the URI. The URI fields, the matcher and the
 * database are static and so shared across the process, and the matcher and database stay null
 * until onCreate has run.
 */
package com.calbelia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.calbelia.services.CACommonService;

import config.AppConfig;

import app.calls.CallManager;

import java.io.File;

/**
 * Each table here has an _id integer primary key autoincrement column. Each match code from 1 to
 * 48 maps to exactly one table in delete, insert, query and update alike, so adding a table means
 * a create in onCreate, a create in a new onUpgrade case, a URI field, an addURI entry and a case
 * in all four switches.
 */
public class IAmLiveDataProvider extends ContentProvider
{

    /**
     * Opened once in onCreate and used directly by every CRUD method; before onCreate it is null,
     * so a CRUD call made earlier fails on a null field.
     */
    public static SQLiteDatabase database;

    /**
     * Read by every URI and matcher entry. It starts empty, and onCreate replaces it with the
     * package name before calling initUris, so the URIs built by the initializers below carry the
     * initial value until initUris rebuilds them.
     */
    public static String authority = "";

    /**
     * Match code 1, table iamlive_contacts. On a database built by onCreate, an insert must supply
     * contact_id, rawnumber, contactsusername, contactstatus, contactspicid, contactsuserid,
     * contactsimagefilepath, contactsthumbpath, contact_sipusername and contact_customsortorder,
     * which are text not null with no default; contact_name and contact_number may be left out.
     */
    public static Uri contactsUri = Uri.parse("content://" + authority
            + "/iamlive_contacts");

    /**
     * Match code 17, table iamlive_groups. Leaving out group_is_active stores 1, and leaving out
     * group_is_blocked, group_type or group_creationtime stores 0; the five text columns from
     * group_id to group_profile_pic are required on a freshly created database.
     */
    public static Uri groupsUri = Uri.parse("content://" + authority
            + "/iamlive_groups");

    /**
     * Match code 19, table iamlive_corg. iscontactorgroup is declared text not null, while the
     * counters and flags beside it are integers defaulting to 0.
     */
    public static Uri corgUri = Uri.parse("content://" + authority
            + "/iamlive_corg");

    /**
     * Match code 18, table iamlive_groupcontacts. On a fresh database all five columns, from
     * cgroup_id to groupcontactcachedname, are text not null, so an insert must supply every one.
     */
    public static Uri groupContactsUri = Uri.parse("content://" + authority
            + "/iamlive_groupcontacts");

    /**
     * Match code 6, table iamlive_calllog. calllog_time and the recording flags and counters
     * default to 0, while calllog_duration and calllog_cost are stored as text, not numbers.
     */
    public static Uri callLogUri = Uri.parse("content://" + authority
            + "/iamlive_calllog");

    /**
     * Match code 2, table iamlive_settings. Integer options default to 0 except
     * setings_ice_transport_type (2), setings_shouldvalidatenumber (1) and
     * setings_chatprivacy_readrecipts (1); the text options have no default on a fresh database.
     */
    public static Uri settingsUri = Uri.parse("content://" + authority
            + "/iamlive_settings");

    /**
     * Match code 29, table iamlive_uisettings. Each column besides _id is an integer flag that
     * defaults to 0 when an insert leaves it out.
     */
    public static Uri uiSettingsUri = Uri.parse("content://" + authority
            + "/iamlive_uisettings");

    /**
     * Match code 3, table iamlive_myprofile. Its four columns, sUserName, sPresenceStatusMsg,
     * sProfilePicId and sUserId, are all required text on a fresh database.
     */
    public static Uri myProfileUri = Uri.parse("content://" + authority
            + "/iamlive_myprofile");

    /**
     * Match code 4, table iamlive_images. imageid, imagedata and imagependingdownload are declared
     * without a type, so SQLite keeps whatever type each inserted value has; imagefilepath and
     * imagefilethumbnailpath are required text.
     */
    public static Uri imagesUri = Uri.parse("content://" + authority
            + "/iamlive_images");

    /**
     * Match code 5, table iamlive_allprofile. It holds allstrxnid and allsmobilenumber plus the
     * four profile fields of iamlive_myprofile under an alls prefix, and none of these text
     * columns has a default.
     */
    public static Uri allProfileUri = Uri.parse("content://" + authority
            + "/iamlive_allprofile");

    /**
     * Match code 7, table iamlive_branddetails. sSipServerPort, sCurrentCallsLimit and the three
     * active flags are integers defaulting to 0; the name, pin, password, address and
     * brandbalanceurl columns are required text.
     */
    public static Uri brandDetailsUri = Uri.parse("content://" + authority
            + "/iamlive_branddetails");

    /**
     * Match code 8, table iamlive_servers. Both columns are text not null, so an insert carrying
     * only servers_address gets -1 from SQLiteDatabase.insert, and insert() then hands back the
     * request URI with no row id.
     */
    public static Uri serversUri = Uri.parse("content://" + authority
            + "/iamlive_servers");

    /**
     * Match code 9, table iamlive_camera. cameraid is required text, and the preview width and
     * height default to 0.
     */
    public static Uri cameraUri = Uri.parse("content://" + authority
            + "/iamlive_camera");

    /**
     * Match code 10, table iamlive_mediasettings. All four columns are required text, width and
     * length included, and an upgrade from version 7 or lower drops and recreates the table, so
     * its rows are lost.
     */
    public static Uri mediaSettingsUri = Uri.parse("content://" + authority
            + "/iamlive_mediasettings");

    /**
     * Match code 11, table iamlive_packages. Only packages_creationdate is numeric and defaults to
     * 0; cost, validity and maxminutes are text.
     */
    public static Uri packagesUri = Uri.parse("content://" + authority
            + "/iamlive_packages");

    /**
     * Match code 12, table iamlive_mypackages. It has the column layout of iamlive_packages under
     * a mypackages_ prefix, so ContentValues built for one table fit the other only after their
     * keys are renamed.
     */
    public static Uri myPackagesUri = Uri.parse("content://" + authority
            + "/iamlive_mypackages");

    /**
     * Match code 13, table iamlive_conversation, the widest table here. chatfileautosendorrecv and
     * chattype default to 2 and every other integer defaults to 0, while its text columns have no
     * default on a fresh database, so an insert has to supply each one.
     */
    public static Uri conversationUri = Uri.parse("content://" + authority
            + "/iamlive_conversation");

    /**
     * Match code 14, table iamlive_url, with three required text columns: urlbrandpin, urlname and
     * urlurl.
     */
    public static Uri urlUri = Uri.parse("content://" + authority
            + "/iamlive_url");

    /**
     * Match code 15, table iamlive_pmnthx. All seven columns are required text, pmnthx_amount and
     * pmnthx_time included.
     */
    public static Uri pmnthxUri = Uri.parse("content://" + authority
            + "/iamlive_pmnthx");

    /**
     * Match code 16, table iamlive_promotional. On a fresh database promotionalmessageread is an
     * integer defaulting to 0, while promotionalmessageusernotified is required text.
     */
    public static Uri promotionalUri = Uri.parse("content://" + authority
            + "/iamlive_promotional");

    /**
     * Match code 20, table iamlive_serverchannels. sChannelCategory and sChannelType default to 4,
     * sAverageRating is a FLOAT defaulting to 0, and the other integers default to 0.
     */
    public static Uri serverChannelsUri = Uri.parse("content://" + authority
            + "/iamlive_serverchannels");

    /**
     * Match code 21, table iamlive_userchannels. It has the layout of iamlive_serverchannels
     * without the s prefix, plus a required channelstreamid text column.
     */
    public static Uri userChannelsUri = Uri.parse("content://" + authority
            + "/iamlive_userchannels");

    /**
     * Match code 22, table iamlive_subscribers. It holds subscriberChannelID and subscriberuserid
     * with name, status and picture text; there is no unique constraint, so inserting the same
     * pair twice stores two rows.
     */
    public static Uri subscribersUri = Uri.parse("content://" + authority
            + "/iamlive_subscribers");

    /**
     * Match code 25, not 24, table iamlive_channeladmins. Its six required text columns follow
     * iamlive_subscribers under an admins prefix.
     */
    public static Uri channelAdminsUri = Uri.parse("content://" + authority
            + "/iamlive_channeladmins");

    /**
     * Match code 23, table iamlive_grpsubscribers. It is shaped like iamlive_subscribers, but it
     * holds grpsubscribermobilenumber where that table holds a user id.
     */
    public static Uri grpSubscribersUri = Uri.parse("content://" + authority
            + "/iamlive_grpsubscribers");

    /**
     * Match code 24, table iamlive_comments. cCommentTime is its only numeric column, and
     * ccommentrating is stored as text.
     */
    public static Uri commentsUri = Uri.parse("content://" + authority
            + "/iamlive_comments");

    /**
     * Match code 26, table iamlive_streaminfo, with five required text columns whose keys start
     * with streminfo_.
     */
    public static Uri streamInfoUri = Uri.parse("content://" + authority
            + "/iamlive_streaminfo");

    /**
     * Match code 27, table iamlive_streamviewers. All twelve columns besides _id are required
     * text, start time, stop time and viewer count included.
     */
    public static Uri streamViewersUri = Uri.parse("content://" + authority
            + "/iamlive_streamviewers");

    /**
     * Match code 28, table iamlive_viewstreamviewers, with five required text columns holding the
     * stream id, the user id and that user's name, status and picture.
     */
    public static Uri viewStreamViewersUri = Uri.parse("content://" + authority
            + "/iamlive_viewstreamviewers");

    /**
     * Match code 30, table iamlive_appnotifications. appnotified defaults to 0, while feauture and
     * the three uniqueid columns are required text.
     */
    public static Uri appNotificationsUri = Uri.parse("content://" + authority
            + "/iamlive_appnotifications");

    /**
     * Match code 31, table iamlive_sdp. sdp_timestamp defaults to 0, while sdp_callid, sdp_sdp and
     * sdp_calle are required.
     */
    public static Uri sdpUri = Uri.parse("content://" + authority
            + "/iamlive_sdp");

    /**
     * Match code 32, table iamlive_groupchatinfo. The chat id and destination number are required;
     * the delivered and read times default to 0.
     */
    public static Uri groupChatInfoUri = Uri.parse("content://" + authority
            + "/iamlive_groupchatinfo");

    /**
     * Match code 33, table iamlive_turn. turn_tx_type defaults to 0, and the two URLs, the
     * username and the password are required text.
     */
    public static Uri turnUri = Uri.parse("content://" + authority
            + "/iamlive_turn");

    /**
     * Match code 34, table iamlive_pending_action. pendingactionkey is required text, and
     * pendingactionaction defaults to 0.
     */
    public static Uri pendingActionUri = Uri.parse("content://" + authority
            + "/iamlive_pending_action");

    /**
     * Match code 35, table iamlive_appdetails, with four required text columns and no numeric
     * ones.
     */
    public static Uri appDetailsUri = Uri.parse("content://" + authority
            + "/iamlive_appdetails");

    /**
     * Match code 36, table iamlive_events, with two required text columns, events_event and
     * events_class.
     */
    public static Uri eventsUri = Uri.parse("content://" + authority
            + "/iamlive_events");

    /**
     * Match code 37, table iamlive_blocked_numbers, with a single required text column of the same
     * name; the same number can be stored twice, since no unique constraint exists.
     */
    public static Uri blockedNumbersUri = Uri.parse("content://" + authority
            + "/iamlive_blocked_numbers");

    /**
     * Match code 43, table iamlive_muted_numbers. Its code is registered out of numeric order,
     * between 37 and 38, and it holds one required text column.
     */
    public static Uri mutedNumbersUri = Uri.parse("content://" + authority
            + "/iamlive_muted_numbers");

    /**
     * Match code 44, table iamlive_chat_pinned_ids, with a single required text column,
     * chat_pinned_ids.
     */
    public static Uri chatPinnedIdsUri = Uri.parse("content://" + authority
            + "/iamlive_chat_pinned_ids");

    /**
     * Match code 46, table iamlive_archived_ids, with a single required text column,
     * chat_archived_ids.
     */
    public static Uri archivedIdsUri = Uri.parse("content://" + authority
            + "/iamlive_archived_ids");

    /**
     * Match code 38, table iamlive_recordings. recording_number is required text, and the two
     * integer mode columns default to 0.
     */
    public static Uri recordingsUri = Uri.parse("content://" + authority
            + "/iamlive_recordings");

    /**
     * Match code 39, table iamlive_stats. statstimestamp and statssentstatus default to 0, while
     * statsinsertdate is stored as required text.
     */
    public static Uri statsUri = Uri.parse("content://" + authority
            + "/iamlive_stats");

    /**
     * Match code 40, table iamlive_chatftsettings. Both columns are integers defaulting to 0, so
     * neither has to be supplied.
     */
    public static Uri chatFtSettingsUri = Uri.parse("content://" + authority
            + "/iamlive_chatftsettings");

    /**
     * Match code 41, table iamlive_sms. Its seven text columns, from sms_id to sms_messageid, are
     * required on a fresh database; times, status, flags and retry count default to 0.
     */
    public static Uri smsUri = Uri.parse("content://" + authority
            + "/iamlive_sms");

    /**
     * Match code 42, table iamlive_chatedithistory. The chat id and message are required text, and
     * chatedit_is_stared defaults to 0.
     */
    public static Uri chatEditHistoryUri = Uri.parse("content://" + authority
            + "/iamlive_chatedithistory");

    /**
     * Match code 45, table iamlive_mutenotifications. The remote id and group id are required
     * text, and the four mute integers default to 0.
     */
    public static Uri muteNotificationsUri = Uri.parse("content://" + authority
            + "/iamlive_mutenotifications");

    /**
     * Match code 47, table iamlive_disappearing_ids. chat_disappearing_ids is required, and its
     * three time and duration integers default to 0.
     */
    public static Uri disappearingIdsUri = Uri.parse("content://" + authority
            + "/iamlive_disappearing_ids");

    /**
     * Match code 48, table iamlive_customnotification, with five required text columns: remote id,
     * type, tone, vibrate and light.
     */
    public static Uri customNotificationUri = Uri.parse("content://" + authority
            + "/iamlive_customnotification");

    /**
     * Rebuilds all content URIs and the URI matcher from the current authority.
     */
    public static void initUris()
    {

        // Each path here must equal the path registered for the same table in the matcher below,
        // because insert builds its returned URI from these fields while all four CRUD methods
        // find tables only through the matcher.
        contactsUri = Uri.parse("content://" + authority
                + "/iamlive_contacts");

        groupsUri = Uri.parse("content://" + authority + "/iamlive_groups");

        corgUri = Uri.parse("content://" + authority
                + "/iamlive_corg");

        groupContactsUri = Uri.parse("content://" + authority
                + "/iamlive_groupcontacts");

        callLogUri = Uri.parse("content://" + authority + "/iamlive_calllog");

        settingsUri = Uri.parse("content://" + authority + "/iamlive_settings");

        uiSettingsUri = Uri.parse("content://" + authority + "/iamlive_uisettings");

        myProfileUri = Uri.parse("content://" + authority
                + "/iamlive_myprofile");

        imagesUri = Uri.parse("content://" + authority + "/iamlive_images");

        allProfileUri = Uri.parse("content://" + authority
                + "/iamlive_allprofile");

        brandDetailsUri = Uri.parse("content://" + authority
                + "/iamlive_branddetails");

        serversUri = Uri.parse("content://" + authority + "/iamlive_servers");

        cameraUri = Uri.parse("content://" + authority + "/iamlive_camera");

        mediaSettingsUri = Uri.parse("content://" + authority + "/iamlive_mediasettings");

        packagesUri = Uri.parse("content://" + authority
                + "/iamlive_packages");

        myPackagesUri = Uri.parse("content://" + authority
                + "/iamlive_mypackages");

        conversationUri = Uri.parse("content://" + authority
                + "/iamlive_conversation");

        urlUri = Uri.parse("content://" + authority
                + "/iamlive_url");

        pmnthxUri = Uri.parse("content://" + authority
                + "/iamlive_pmnthx");

        promotionalUri = Uri.parse("content://" + authority
                + "/iamlive_promotional");

        serverChannelsUri = Uri.parse("content://" + authority
                + "/iamlive_serverchannels");

        userChannelsUri = Uri.parse("content://" + authority
                + "/iamlive_userchannels");

        subscribersUri = Uri.parse("content://" + authority
                + "/iamlive_subscribers");

        channelAdminsUri = Uri.parse("content://" + authority
                + "/iamlive_channeladmins");

        grpSubscribersUri = Uri.parse("content://" + authority
                + "/iamlive_grpsubscribers");

        commentsUri = Uri.parse("content://" + authority
                + "/iamlive_comments");

        streamInfoUri = Uri.parse("content://" + authority
                + "/iamlive_streaminfo");

        streamViewersUri = Uri.parse("content://" + authority
                + "/iamlive_streamviewers");

        viewStreamViewersUri = Uri.parse("content://" + authority
                + "/iamlive_viewstreamviewers");

        appNotificationsUri = Uri.parse("content://" + authority
                + "/iamlive_appnotifications");

        sdpUri = Uri.parse("content://" + authority
                + "/iamlive_sdp");

        groupChatInfoUri = Uri.parse("content://" + authority
                + "/iamlive_groupchatinfo");

        turnUri = Uri.parse("content://" + authority
                + "/iamlive_turn");

        pendingActionUri = Uri.parse("content://" + authority
                + "/iamlive_pending_action");

        appDetailsUri = Uri.parse("content://" + authority
                + "/iamlive_appdetails");

        eventsUri = Uri.parse("content://" + authority
                + "/iamlive_events");

        blockedNumbersUri = Uri.parse("content://" + authority
                + "/iamlive_blocked_numbers");

        mutedNumbersUri = Uri.parse("content://" + authority
                + "/iamlive_muted_numbers");

        chatPinnedIdsUri = Uri.parse("content://" + authority
                + "/iamlive_chat_pinned_ids");

        recordingsUri = Uri.parse("content://" + authority
                + "/iamlive_recordings");

        statsUri = Uri.parse("content://" + authority
                + "/iamlive_stats");

        chatFtSettingsUri = Uri.parse("content://" + authority
                + "/iamlive_chatftsettings");

        smsUri = Uri.parse("content://" + authority
                + "/iamlive_sms");

        chatEditHistoryUri = Uri.parse("content://" + authority
                + "/iamlive_chatedithistory");

        muteNotificationsUri = Uri.parse("content://" + authority
                + "/iamlive_mutenotifications");

        archivedIdsUri = Uri.parse("content://" + authority
                + "/iamlive_archived_ids");

        disappearingIdsUri = Uri.parse("content://" + authority
                + "/iamlive_disappearing_ids");

        customNotificationUri = Uri.parse("content://" + authority
                + "/iamlive_customnotification");

        // A fresh matcher replaces any earlier one, so only entries for the current authority
        // remain. NO_MATCH as the root code makes an unregistered URI return -1, which each switch
        // sends to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "iamlive_contacts", 1);
        // Codes do not follow registration order: groups take 17, groupcontacts 18 and corg 19. A
        // new table needs a code unused by all 48 entries, and that same code in each of the four
        // switches.
        uriMatcher.addURI(authority, "iamlive_groups", 17);
        uriMatcher.addURI(authority, "iamlive_corg", 19);
        uriMatcher.addURI(authority, "iamlive_groupcontacts", 18);
        uriMatcher.addURI(authority, "iamlive_calllog", 6);
        uriMatcher.addURI(authority, "iamlive_settings", 2);
        uriMatcher.addURI(authority, "iamlive_uisettings", 29);
        uriMatcher.addURI(authority, "iamlive_myprofile", 3);
        uriMatcher.addURI(authority, "iamlive_images", 4);
        uriMatcher.addURI(authority, "iamlive_allprofile", 5);
        uriMatcher.addURI(authority, "iamlive_branddetails", 7);
        uriMatcher.addURI(authority, "iamlive_servers", 8);
        uriMatcher.addURI(authority, "iamlive_camera", 9);
        uriMatcher.addURI(authority, "iamlive_mediasettings", 10);
        uriMatcher.addURI(authority, "iamlive_packages", 11);
        uriMatcher.addURI(authority, "iamlive_mypackages", 12);
        uriMatcher.addURI(authority, "iamlive_conversation", 13);
        uriMatcher.addURI(authority, "iamlive_url", 14);
        uriMatcher.addURI(authority, "iamlive_pmnthx", 15);
        uriMatcher.addURI(authority, "iamlive_promotional", 16);
        uriMatcher.addURI(authority, "iamlive_serverchannels", 20);
        uriMatcher.addURI(authority, "iamlive_userchannels", 21);
        uriMatcher.addURI(authority, "iamlive_subscribers", 22);
        // channeladmins is registered as 25 before grpsubscribers (23) and comments (24); the
        // switches key on the number, so this order has no effect.
        uriMatcher.addURI(authority, "iamlive_channeladmins", 25);
        uriMatcher.addURI(authority, "iamlive_grpsubscribers", 23);
        uriMatcher.addURI(authority, "iamlive_comments", 24);
        uriMatcher.addURI(authority, "iamlive_streaminfo", 26);
        uriMatcher.addURI(authority, "iamlive_streamviewers", 27);
        uriMatcher.addURI(authority, "iamlive_viewstreamviewers", 28);
        uriMatcher.addURI(authority, "iamlive_appnotifications", 30);
        uriMatcher.addURI(authority, "iamlive_sdp", 31);
        uriMatcher.addURI(authority, "iamlive_groupchatinfo", 32);
        uriMatcher.addURI(authority, "iamlive_turn", 33);
        uriMatcher.addURI(authority, "iamlive_pending_action", 34);
        uriMatcher.addURI(authority, "iamlive_appdetails", 35);
        uriMatcher.addURI(authority, "iamlive_events", 36);
        uriMatcher.addURI(authority, "iamlive_blocked_numbers", 37);
        // muted_numbers (43) and chat_pinned_ids (44) are registered between 37 and 38, and each
        // switch still lists them in numeric order.
        uriMatcher.addURI(authority, "iamlive_muted_numbers", 43);
        uriMatcher.addURI(authority, "iamlive_chat_pinned_ids", 44);
        uriMatcher.addURI(authority, "iamlive_recordings", 38);
        uriMatcher.addURI(authority, "iamlive_stats", 39);
        uriMatcher.addURI(authority, "iamlive_chatftsettings", 40);
        uriMatcher.addURI(authority, "iamlive_sms", 41);
        uriMatcher.addURI(authority, "iamlive_chatedithistory", 42);
        uriMatcher.addURI(authority, "iamlive_mutenotifications", 45);
        uriMatcher.addURI(authority, "iamlive_archived_ids", 46);
        uriMatcher.addURI(authority, "iamlive_disappearing_ids", 47);
        uriMatcher.addURI(authority, "iamlive_customnotification", 48);
    }


    /**
     * Built only by initUris, so it is null until onCreate has run; codes 1 to 48 each map one
     * table path under the current authority.
     */
    private static UriMatcher uriMatcher;


    /**
     * Opens ca.firstcall.db at schema version 57. SQLiteOpenHelper calls onCreate for a file with
     * no version and onUpgrade when the stored version is lower, each inside a transaction, and
     * records version 57 only after that call returns.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        /**
         * A null cursor factory gives default cursors. Raising the version also requires a new
         * case for the old value at the end of onUpgrade's switch, since an oldVersion with no
         * case runs no step.
         */
        DatabaseHelper(Context context)
        {
            // Example: a device whose file is at version 55 gets onUpgrade(db, 55, 57) from this
            // helper, which runs cases 55 and 56 and nothing earlier.
            super(context, "ca.firstcall.db", null, 57);
        }

        /**
         * Creates all 48 tables at the latest layout in one pass. It runs only for a brand-new
         * file, so a column or table added here also needs a matching onUpgrade step to reach
         * existing installs.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Upgrades add isdirectcontact and contacttype in case 13, isacinquired in 14,
            // contactsusername through contactsthumbpath in 31, contact_isfavorite in 38,
            // contact_isstatus_contact in 46, the two previous_status lists in 47,
            // contact_ispinned in 48, contact_sipusername in 53 and the two custom sort columns in
            // 56.
            db.execSQL("create table if not exists iamlive_contacts(_id integer primary key autoincrement, "
                    + "contact_id text not null,contact_name text,"
                    + "contact_number text,isAppContact INTEGER DEFAULT 0,"
                    + "rawnumber text not null,isdirectcontact INTEGER DEFAULT 0,contacttype INTEGER DEFAULT 0,isacinquired INTEGER DEFAULT 0"
                    + ",contactsusername text not null,contactstatus text not null,contactspicid text not null"
                    + ",contactsuserid text not null,contactsimagefilepath text not null,contactsthumbpath text not null"
                    + ",contact_isfavorite INTEGER DEFAULT 0,contact_isstatus_contact INTEGER DEFAULT 0"
                    + ",contact_previous_status_selected_list INTEGER DEFAULT 0,contact_previous_status_except_list INTEGER DEFAULT 0"
                    + ",contact_ispinned INTEGER DEFAULT 0,contact_sipusername text not null"
                    + ",contact_customsortorder text not null,contact_customsortorderupdatetime INTEGER DEFAULT 0);");

            // Upgrades add group_is_active in case 10 with default 1, group_is_blocked in 16, and
            // group_type with group_creationtime in 47.
            db.execSQL("create table if not exists iamlive_groups(_id integer primary key autoincrement, "
                    + "group_id text not null,group_name text not null,"
                    + "group_dec text not null,GroupAdmin text not null,"
                    + "group_profile_pic text not null,group_is_active INTEGER DEFAULT 1,group_is_blocked INTEGER DEFAULT 0,group_type INTEGER DEFAULT 0,group_creationtime INTEGER DEFAULT 0);");

            // Upgrades add the group type and creation time in case 47, and isfavorite, ispinned,
            // chatfrequency and chattime in case 48.
            db.execSQL("create table if not exists iamlive_corg(_id integer primary key autoincrement, "
                    + "congroupid text not null,"
                    + "contactorgroup_name text not null,"
                    + "contactorgroup_desc text not null,"
                    + "contactorgroup_picid text not null,"
                    + "iscontactorgroup text not null,"
                    + "lasteditedtime INTEGER DEFAULT 0,"
                    + "contactorgroup_group_type INTEGER DEFAULT 0,contactorgroup_group_creationtime INTEGER DEFAULT 0,"
                    + "contactorgroup_isfavorite INTEGER DEFAULT 0,contactorgroup_ispinned INTEGER DEFAULT 0,"
                    + "contactorgroup_chatfrequency INTEGER DEFAULT 0,contactorgroup_chattime INTEGER DEFAULT 0);");

            // On upgraded databases, groupcontactname arrives in case 45 and
            // groupcontactcachedname in case 52.
            db.execSQL("create table if not exists iamlive_groupcontacts(_id integer primary key autoincrement, "
                    + "cgroup_id text not null,groupcontact text not null"
                    + ",grouprole text not null,groupcontactname text not null,groupcontactcachedname text not null);");

            // Upgrades add calllog_grouping_identifier_date in case 9, calllog_callid and the
            // missed-call flag in 19, the seven recording columns in 25, and the DID, context and
            // location columns in 36.
            db.execSQL("create table if not exists iamlive_calllog(_id integer primary key autoincrement, "
                    + "calllog_name text not null,calllog_number text not null,calllog_dir text not null,"
                    + "calllog_time INTEGER DEFAULT 0,calllog_duration text not null,calllog_cost text not null," +
                    "calllog_callid text not null,calllog_missedcall_notified INTEGER DEFAULT 0," +
                    "calllog_grouping_identifier_date text not null," +
                    "is_call_recorded INTEGER DEFAULT 0,recording_filepath text not null," +
                    "recording_key_for_server text not null,is_rec_upload_pending INTEGER DEFAULT 0," +
                    "recording_upload_retry_count INTEGER DEFAULT 0," +
                    "recordingfiletransferid INTEGER DEFAULT 0,callog_transfer_percentage INTEGER DEFAULT 0," +
                    "callog_from_did_number text not null,callog_caller_context_message text not null,callog_caller_location text not null," +
                    "callog_calle_context_message text not null,callog_calle_location text not null" +
                    ")");

            // Every column from setings_needupdatedpassword onward is added by one of cases 12,
            // 13, 21, 23, 24, 25, 26, 27, 28, 29, 33, 35, 41, 42, 46, 48, 54 and 55, so a new
            // setting needs both its column here and an ALTER in a new case.
            db.execSQL("create table if not exists iamlive_settings(_id integer primary key autoincrement, "
                    + "setings_isalreadysignedup INTEGER DEFAULT 0,setings_phoneNumber text not null,"
                    + "setings_region text not null,setings_contactsread INTEGER DEFAULT 0,"
                    + "setings_fcmid text not null,setings_randomid text not null,setings_otp text not null"
                    + ",setings_sipserverip text not null,setings_sipserverport text not null"
                    + ",setings_username text not null,setings_password text not null,setings_sippin text not null"
                    + ",setings_balance text not null,setings_sipsignstatus text not null"
                    + ",setings_appforgroundstatus text not null,setings_balanceurl text not null,setings_brandpin text not null"
                    + ",setings_server text not null,setings_serverport text not null"
                    + ",setings_signintype text not null,setings_loginstatus text not null" +
                    ",setings_needupdatedpassword INTEGER DEFAULT 0,setings_profile_save_in_sdcard INTEGER DEFAULT 0," +
                    "setings_create_folder_structure INTEGER DEFAULT 0,native_contacts_auto_read INTEGER DEFAULT 0" +
                    ",setings_ice_transport_type INTEGER DEFAULT 2,setings_time_delta INTEGER DEFAULT 0" +
                    ",setings_preferred_audio_codec text not null,setings_preferred_video_codec text not null" +
                    ",setings_record_all_audio_calls INTEGER DEFAULT 0,setings_record_all_video_calls INTEGER DEFAULT 0," +
                    "setings_record_upload_to_server INTEGER DEFAULT 0,setings_enable_pstn_calls INTEGER DEFAULT 0" +
                    ",setings_statsdone_till_date text not null,setings_awschangepermission INTEGER DEFAULT 0" +
                    ",setings_videocalldrag_enable INTEGER DEFAULT 0,setings_enable_grp_activity_in_chat INTEGER DEFAULT 0" +
                    ",setings_enable_calllog_activity_in_chat INTEGER DEFAULT 0,setings_enable_user_activity_in_chat INTEGER DEFAULT 0" +
                    ",setings_enable_call_stats INTEGER DEFAULT 0,setings_g729_ptime text not null" +
                    ",setings_shouldvalidatenumber INTEGER DEFAULT 1" +
                    ",setings_statusprivacy INTEGER DEFAULT 0" +
                    ",setings_chatprivacy_presence INTEGER DEFAULT 0,setings_chatprivacy_lastseen INTEGER DEFAULT 0,setings_chatprivacy_typing INTEGER DEFAULT 0" +
                    ",setings_chatprivacy_readrecipts INTEGER DEFAULT 1,setings_muteallpushnotifications INTEGER DEFAULT 0" +
                    ",setings_ptime text not null,setings_payloadtype text not null" +
                    ")");

            // No onUpgrade case creates or alters iamlive_uisettings.
            db.execSQL("create table if not exists iamlive_uisettings(_id integer primary key autoincrement, "
                    + "uisetings_muteallnotifications INTEGER DEFAULT 0,uisetings_mutecallnotifications INTEGER DEFAULT 0"
                    + ",uisetings_mutechatnotifications INTEGER DEFAULT 0"
                    + ",uisetings_mutepromotionalnotifications INTEGER DEFAULT 0"
                    + ",uisetings_muteprofilenotifications INTEGER DEFAULT 0"
                    + ",uisetings_mutegroupnotifications INTEGER DEFAULT 0"
                    + ",uisetings_mutechannelnotifications INTEGER DEFAULT 0"
                    + ",uisetings_mutestreamnotifications INTEGER DEFAULT 0"
                    + ",uisetings_muteothernotifications INTEGER DEFAULT 0"
                    + ")");

            // No onUpgrade case creates or alters iamlive_myprofile.
            db.execSQL("create table if not exists iamlive_myprofile(_id integer primary key autoincrement, "
                    + "sUserName text not null,sPresenceStatusMsg text not null"
                    + ",sProfilePicId text not null,sUserId text not null)");

            // The three untyped columns accept any value type. Upgrades add imagefilepath and
            // imagesavedinsdcard in case 13, imagependingdownload in 19 with a text default, and
            // imagefilethumbnailpath in 22.
            db.execSQL("create table if not exists iamlive_images(_id integer primary key autoincrement, "
                    + "imageid,imagedata,imagependingdownload,imagefilepath text not null,imagesavedinsdcard INTEGER DEFAULT 0" +
                    ",imagefilethumbnailpath text not null)");

            // As with iamlive_myprofile, no upgrade step touches this table.
            db.execSQL("create table if not exists iamlive_allprofile(_id integer primary key autoincrement, "
                    + "allstrxnid text not null,allsmobilenumber text not null"
                    + ",allsUserName text not null,allsPresenceStatusMsg text not null"
                    + ",allsProfilePicId text not null,allsUserId text not null)");

            // No upgrade step touches iamlive_branddetails; sSipServerPort is numeric here even
            // though setings_sipserverport in the settings table is text.
            db.execSQL("create table if not exists iamlive_branddetails(_id integer primary key autoincrement, "
                    + "sAdminUserName text not null,sAdminPassword text not null"
                    + ",sBrandPin text not null,sBrandUserName text not null"
                    + ",sBrandPassword text not null,sBrandName text not null"
                    + ",sSipServerAddress text not null,sSipServerPort INTEGER DEFAULT 0"
                    + ",sCurrentCallsLimit INTEGER DEFAULT 0,sBrandPinActive INTEGER DEFAULT 0"
                    + ",sAndroidActive INTEGER DEFAULT 0,sIosActive INTEGER DEFAULT 0,brandbalanceurl text not null)");

            // No upgrade step touches iamlive_servers or iamlive_camera below.
            db.execSQL("create table if not exists iamlive_servers(_id integer primary key autoincrement, "
                    + "servers_addresstype text not null,servers_address text not null)");

            db.execSQL("create table if not exists iamlive_camera(_id integer primary key autoincrement, "
                    + "cameraid text not null,camerapreviewwidth INTEGER DEFAULT 0" +
                    ",camerapreviewheight INTEGER DEFAULT 0)");

            // Case 7 runs this same statement after dropping the table, so the two definitions
            // must stay identical.
            db.execSQL("create table if not exists iamlive_mediasettings(_id integer primary key autoincrement, "
                    + "mediasettings_prefaudiocodec text not null,mediasettings_prefvideocodec text not null"
                    + ",mediasettings_prefvideowidth text not null,mediasettings_prefvideolength text not null)");

            // The two package tables share one column layout under different prefixes, and no
            // upgrade step touches either.
            db.execSQL("create table if not exists iamlive_packages(_id integer primary key autoincrement, "
                    + "packages_id text not null,packages_packagename text not null"
                    + ",packages_cost text not null,packages_validity text not null"
                    + ",packages_maxminutes text not null,packages_creationdate INTEGER DEFAULT 0)");

            db.execSQL("create table if not exists iamlive_mypackages(_id integer primary key autoincrement, "
                    + "mypackages_id text not null,mypackages_packagename text not null"
                    + ",mypackages_cost text not null,mypackages_validity text not null"
                    + ",mypackages_maxminutes text not null,mypackages_creationdate INTEGER DEFAULT 0)");

            // Upgrade cases 1, 2, 9, 11, 12, 17, 19, 30, 34, 37, 39, 43, 44, 47, 48, 49 and 50
            // each add some of these columns; delivered_time and read_time come only from the try
            // blocks in case 19.
            db.execSQL("create table if not exists iamlive_conversation(_id integer primary key autoincrement, "
                    + "chat_id text not null,message text not null,time INTEGER DEFAULT 0,"
                    + "status INTEGER DEFAULT 0" + ",isSender INTEGER DEFAULT 0"
                    + ",isGroupMessage INTEGER DEFAULT 0"
                    + ",destination_number text not null"
                    + ",destination_groupid text not null"
                    + ",message_type INTEGER DEFAULT 0"
                    + ",destination_name text not null"
                    + ",delivered_time INTEGER DEFAULT 0"
                    + ",read_time INTEGER DEFAULT 0"
                    + ",upload_file_path text not null"
                    + ",thumbainalkey text not null"
                    + ",content_type text not null"
                    + ",thumbainalstatus INTEGER DEFAULT 0"
                    + ",chatgroupingidentifier text not null"
                    + ",groupchatsender text not null"
                    + ",chatfilename text not null"
                    + ",chatfiletransferid INTEGER DEFAULT 0"
                    + ",chatfileautosendorrecv INTEGER DEFAULT 2"
                    + ",download_file_path text not null"
                    + ",transfer_percentage INTEGER DEFAULT 0"
                    + ",file_size INTEGER DEFAULT 0" + ",retry_count INTEGER DEFAULT 0"
                    + ",ismultidevicemessage INTEGER DEFAULT 0"
                    + ",thumbfilepath text not null"
                    + ",groupchatsendername text not null"
                    + ",replychatid text not null"
                    + ",chat_isedit INTEGER DEFAULT 0" + ",chatreplyname text not null"
                    + ",chatreplymessage text not null" + ",chatreplytype INTEGER DEFAULT 0"
                    + ",chatcaption text not null" + ",chatcaptiontype text not null"
                    + ",chatisforward INTEGER DEFAULT 0" + ",had_name_mention INTEGER DEFAULT 0"
                    + ",name_mention_message text not null" + ",caption_had_name_mention INTEGER DEFAULT 0"
                    + ",caption_name_mention_message text not null"
                    + ",chattype INTEGER DEFAULT 2"
                    + ",chat_is_muted_number_or_group INTEGER DEFAULT 0"
                    + ",chat_is_stared INTEGER DEFAULT 0"
                    + ",chat_is_pinned INTEGER DEFAULT 0"
                    + ",chat_is_archived INTEGER DEFAULT 0"
                    + ",chat_disappear_time INTEGER DEFAULT 0"
                    + ")");

            // No upgrade step touches iamlive_url or iamlive_pmnthx.
            db.execSQL("create table if not exists iamlive_url(_id integer primary key autoincrement, "
                    + "urlbrandpin text not null,urlname text not null"
                    + ",urlurl text not null)");

            db.execSQL("create table if not exists iamlive_pmnthx(_id integer primary key autoincrement, "
                    + "pmnthx_trnxid text not null,pmnthx_type text not null"
                    + ",pmnthx_time text not null,pmnthx_mode text not null"
                    + ",pmnthx_user text not null,pmnthx_amount text not null"
                    + ",pmnthx_remarks text not null)");

            // promotionalmessageread defaults to 0 here, while case 19 adds it with default 1, so
            // rows that existed before that upgrade read 1.
            db.execSQL("create table if not exists iamlive_promotional(_id integer primary key autoincrement, "
                    + "promotionalmessageid text not null,promotionalmessageapi text not null"
                    + ",promotionalmessagetype text not null,promotionalmessagemessage text not null"
                    + ",promotionalmessageusernotified text not null,promotionalmessageread INTEGER DEFAULT 0)");

            // No upgrade step touches the channel, subscriber, comment and stream tables created
            // from here through iamlive_viewstreamviewers.
            db.execSQL("create table if not exists iamlive_serverchannels(_id integer primary key autoincrement, "
                    + "susertype text not null,sChannelID text not null"
                    + ",sChannelName text not null,sChannelDescription text not null"
                    + ",sChannelPicURL text not null,sLiveChannel INTEGER DEFAULT 0"
                    + ",ssubscribercount INTEGER DEFAULT 0,sLocation text not null"
                    + ",sChannelCategory INTEGER DEFAULT 4,sChannelType INTEGER DEFAULT 4"
                    + ",sAverageRating FLOAT DEFAULT 0,sNumberoflikes INTEGER DEFAULT 0"
                    + ",sTime INTEGER DEFAULT 0)");

            db.execSQL("create table if not exists iamlive_userchannels(_id integer primary key autoincrement, "
                    + "usertype text not null,ChannelID text not null"
                    + ",ChannelName text not null,ChannelDescription text not null"
                    + ",ChannelPicURL text not null,LiveChannel INTEGER DEFAULT 0"
                    + ",subscribercount INTEGER DEFAULT 0,Location text not null"
                    + ",ChannelCategory INTEGER DEFAULT 4,ChannelType INTEGER DEFAULT 4"
                    + ",AverageRating FLOAT DEFAULT 0,Numberoflikes INTEGER DEFAULT 0,Time INTEGER DEFAULT 0" +
                    ",channelstreamid text not null)");

            db.execSQL("create table if not exists iamlive_subscribers(_id integer primary key autoincrement, "
                    + "subscriberChannelID text not null,subscriberChannelName text not null"
                    + ",subscriberuserid text not null"
                    + ",subscriberUserName text not null"
                    + ",subscriberPresenceStatusMsg text not null"
                    + ",subscriberProfilePicId text not null)");

            db.execSQL("create table if not exists iamlive_channeladmins(_id integer primary key autoincrement, "
                    + "adminsChannelID text not null,adminsChannelName text not null"
                    + ",adminsuserid text not null"
                    + ",adminsUserName text not null"
                    + ",adminsPresenceStatusMsg text not null"
                    + ",adminsProfilePicId text not null)");

            db.execSQL("create table if not exists iamlive_grpsubscribers(_id integer primary key autoincrement, "
                    + "grpsubscriberChannelID text not null,grpsubscriberChannelName text not null"
                    + ",grpsubscribermobilenumber text not null"
                    + ",grpsubscriberUserName text not null"
                    + ",grpsubscriberPresenceStatusMsg text not null"
                    + ",grpsubscriberProfilePicId text not null)");

            db.execSQL("create table if not exists iamlive_comments(_id integer primary key autoincrement, "
                    + "cChannelID text not null,cUserName text not null"
                    + ",cRatingComment text not null,cCommentTime INTEGER DEFAULT 0"
                    + ",cUserid text not null,cuserpicid text not null"
                    + ",ccommentrating text not null)");

            db.execSQL("create table if not exists iamlive_streaminfo(_id integer primary key autoincrement, "
                    + "streminfo_Streamid text not null,streminfo_streamtype text not null"
                    + ",streminfo_streamcreator text not null"
                    + ",streminfo_streamdescription text not null"
                    + ",streminfo_streamstatus text not null)");

            db.execSQL("create table if not exists iamlive_streamviewers(_id integer primary key autoincrement, "
                    + "streamviewers_Streamid text not null,streamviewers_ownerpic text not null"
                    + ",streamviewers_viewercount text not null"
                    + ",streamviewers_pic1 text not null"
                    + ",streamviewers_pic2 text not null"
                    + ",streamviewers_pic3 text not null"
                    + ",streamviewers_streamdescription text not null"
                    + ",streamviewers_streamstatus text not null"
                    + ",streamviewers_own_num text not null"
                    + ",streamviewers_starttime text not null"
                    + ",streamviewers_stoptime text not null"
                    + ",streamorgintype text not null)");

            db.execSQL("create table if not exists iamlive_viewstreamviewers(_id integer primary key autoincrement, "
                    + "streamviewers_streamid text not null,streamviewersuserid text not null"
                    + ",streamviewersUserName text not null"
                    + ",streamviewersPresenceStatusMsg text not null"
                    + ",streamviewersProfilePicId text not null)");

            // Case 4 and then case 19 run this same create; if not exists turns the repeat into a
            // no-op.
            db.execSQL("create table if not exists iamlive_appnotifications(_id integer primary key autoincrement, "
                    + "feauture text not null"
                    + ",uniqueid1 text not null"
                    + ",uniqueid2 text not null"
                    + ",uniqueid3 text not null"
                    + ",appnotified INTEGER DEFAULT 0"
                    + ")");

            // Case 5 and case 19 run this same create for upgraded databases.
            db.execSQL("create table if not exists iamlive_sdp(_id integer primary key autoincrement, "
                    + "sdp_callid text not null"
                    + ",sdp_sdp text not null"
                    + ",sdp_timestamp INTEGER DEFAULT 0"
                    + ",sdp_calle text not null"
                    + ")");

            // Case 6 creates this table on upgraded databases.
            db.execSQL("create table if not exists iamlive_groupchatinfo(_id integer primary key autoincrement, "
                    + "group_chat_chatid text not null"
                    + ",group_chat_destination_number text not null"
                    + ",group_chat_delivered_time INTEGER DEFAULT 0"
                    + ",group_chat_read_time INTEGER DEFAULT 0"
                    + ")");

            // Case 8 creates this table, and case 20 adds turn_tx_type to a table that lacks it.
            db.execSQL("create table if not exists iamlive_turn(_id integer primary key autoincrement, "
                    + "turn_stun_url text not null"
                    + ",turn_url text not null"
                    + ",turn_username text not null"
                    + ",turn_password text not null"
                    + ",turn_tx_type INTEGER DEFAULT 0"
                    + ")");

            // Case 15 creates this table inside a try.
            db.execSQL("create table if not exists iamlive_pending_action(_id integer primary key autoincrement, "
                    + "pendingactionkey text not null"
                    + ",pendingactionaction INTEGER DEFAULT 0"
                    + ")");

            // Case 17 creates this table, alongside the conversation multi-device column.
            db.execSQL("create table if not exists iamlive_appdetails(_id integer primary key autoincrement, "
                    + "appdetailsappname text not null"
                    + ",appdetailscustomerid text not null"
                    + ",appdetailsappid text not null"
                    + ",appdetailsappsecrete text not null"
                    + ")");

            // Case 18 creates this table.
            db.execSQL("create table if not exists iamlive_events(_id integer primary key autoincrement, "
                    + "events_event text not null"
                    + ",events_class text not null"
                    + ")");

            // Case 25 creates this table together with iamlive_recordings and the call-log
            // recording columns.
            db.execSQL("create table if not exists iamlive_blocked_numbers(_id integer primary key autoincrement, "
                    + "blocked_numbers text not null"
                    + ")");

            db.execSQL("create table if not exists iamlive_recordings(_id integer primary key autoincrement, "
                    + "recording_number text not null"
                    + ",recording_white_or_black INTEGER DEFAULT 0"
                    + ",recording_audio_video_or_both INTEGER DEFAULT 0"
                    + ")");

            // Case 27 creates this table and adds setings_statsdone_till_date in the same step.
            db.execSQL("create table if not exists iamlive_stats(_id integer primary key autoincrement, "
                    + "statschatorcallid text not null"
                    + ",statstimestamp INTEGER DEFAULT 0"
                    + ",statschatorcalltype text not null"
                    + ",statssentstatus INTEGER DEFAULT 0"
                    + ",statsinsertdate text not null"
                    + ")");

            // Case 32 creates this table.
            db.execSQL("create table if not exists iamlive_chatftsettings(_id integer primary key autoincrement, "
                    + "chatftsettings_auto_download INTEGER DEFAULT 0"
                    + ",chatftsettings_pref_network INTEGER DEFAULT 0"
                    + ")");

            // Case 36 creates this table along with five call-log columns.
            db.execSQL("create table if not exists iamlive_sms(_id integer primary key autoincrement, "
                    + "sms_id text not null"
                    + ",sms_message text not null"
                    + ",sms_destination_number text not null"
                    + ",sms_time INTEGER DEFAULT 0"
                    + ",sms_status INTEGER DEFAULT 0"
                    + ",sms_issender INTEGER DEFAULT 0"
                    + ",sms_isreply INTEGER DEFAULT 0"
                    + ",sms_reply_id text not null"
                    + ",sms_did_number text not null"
                    + ",sms_destination_name text not null"
                    + ",sms_delivered_time INTEGER DEFAULT 0"
                    + ",sms_read_time INTEGER DEFAULT 0"
                    + ",sms_retry_count INTEGER DEFAULT 0"
                    + ",sms_ismultidevicemessage INTEGER DEFAULT 0"
                    + ",sms_messageid text not null"
                    + ")");

            // Cases 39 and 40 both run this create; case 48 then tries to add chatedit_is_stared
            // inside a try, for tables that lack it.
            db.execSQL("create table if not exists iamlive_chatedithistory(_id integer primary key autoincrement, "
                    + "chatedithistorychatid text not null"
                    + ",chatedithistorymessage text not null"
                    + ",chatedit_is_stared INTEGER DEFAULT 0"
                    + ")");

            // Case 47 creates this table.
            db.execSQL("create table if not exists iamlive_muted_numbers(_id integer primary key autoincrement, "
                    + "muted_numbers text not null"
                    + ")");

            // Case 48 creates this table.
            db.execSQL("create table if not exists iamlive_chat_pinned_ids(_id integer primary key autoincrement, "
                    + "chat_pinned_ids text not null"
                    + ")");

            // Case 48 creates this table with mute_notifications_mute_sound included.
            db.execSQL("create table if not exists iamlive_mutenotifications(_id integer primary key autoincrement, "
                    + "mute_notifications_remoteid text not null"
                    + ",mute_notifications_groupid text not null"
                    + ",mute_notifications_mute INTEGER DEFAULT 0"
                    + ",mute_notifications_mutefor INTEGER DEFAULT 0"
                    + ",mute_notifications_mutetime INTEGER DEFAULT 0"
                    + ",mute_notifications_mute_sound INTEGER DEFAULT 0"
                    + ")");

            // Case 49 creates this table and adds chat_is_archived to iamlive_conversation.
            db.execSQL("create table if not exists iamlive_archived_ids(_id integer primary key autoincrement, "
                    + "chat_archived_ids text not null"
                    + ")");

            // Case 50 creates this table and adds chat_disappear_time to iamlive_conversation.
            db.execSQL("create table if not exists iamlive_disappearing_ids(_id integer primary key autoincrement, "
                    + "chat_disappearing_ids text not null"
                    + ",chat_disappearing_time INTEGER DEFAULT 0"
                    + ",chat_disappearing_set_time INTEGER DEFAULT 0"
                    + ",chat_disappearing_duration INTEGER DEFAULT 0"
                    + ")");

            // Case 51 creates this table inside a try.
            db.execSQL("create table if not exists iamlive_customnotification(_id integer primary key autoincrement, "
                    + "custom_notification_remoteid text not null"
                    + ",custom_notification_type text not null"
                    + ",custom_notification_tone text not null"
                    + ",custom_notification_vibrate text not null"
                    + ",custom_notification_light text not null"
                    + ")");
        }

        /**
         * The steps to run depend only on oldVersion; newVersion is not read, so the last case
         * must leave the schema matching what onCreate builds for the constructor's version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // An ALTER outside a try that meets an existing column throws out of this method.
            // SQLiteOpenHelper then rolls back the transaction and keeps the old version, and the
            // exception reaches getWritableDatabase, so the same steps run again on the next open.
            AppConfig.logger
                    .info("db is updating");
            // Cases fall through so every step from oldVersion onwards is applied.
            switch (oldVersion)
            {
                // ALTER ADD COLUMN cannot add text not null without a default, so these columns,
                // and the text columns later cases add without one, accept null on upgraded
                // databases.
                case 1:
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN upload_file_path text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN thumbainalkey text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN content_type text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN thumbainalstatus INTEGER");
                // Adds the grouping and sender columns to conversation; case 19 repeats both
                // inside tries.
                case 2:
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatgroupingidentifier text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN groupchatsender text");
                // Version 3 has no step of its own and falls straight into case 4.
                case 3:
                case 4:
                    // if not exists lets this run on a database that already has the table; case
                    // 19 issues the same create again.
                    db.execSQL("create table if not exists iamlive_appnotifications(_id integer primary key autoincrement, "
                            + "feauture text not null"
                            + ",uniqueid1 text not null"
                            + ",uniqueid2 text not null"
                            + ",uniqueid3 text not null"
                            + ",appnotified INTEGER DEFAULT 0"
                            + ")");
                // Creates iamlive_sdp; case 19 issues the same create inside a try.
                case 5:
                    db.execSQL("create table if not exists iamlive_sdp(_id integer primary key autoincrement, "
                            + "sdp_callid text not null"
                            + ",sdp_sdp text not null"
                            + ",sdp_timestamp INTEGER DEFAULT 0"
                            + ",sdp_calle text not null"
                            + ")");
                // Creates iamlive_groupchatinfo, whose two time columns default to 0.
                case 6:
                    db.execSQL("create table if not exists iamlive_groupchatinfo(_id integer primary key autoincrement, "
                            + "group_chat_chatid text not null"
                            + ",group_chat_destination_number text not null"
                            + ",group_chat_delivered_time INTEGER DEFAULT 0"
                            + ",group_chat_read_time INTEGER DEFAULT 0"
                            + ")");
                case 7:
                    // Dropping first lets the create below apply the four-column layout even when
                    // an older table exists; any stored mediasettings rows are discarded.
                    db.execSQL("DROP TABLE IF EXISTS iamlive_mediasettings");
                    db.execSQL("create table if not exists iamlive_mediasettings(_id integer primary key autoincrement, "
                            + "mediasettings_prefaudiocodec text not null,mediasettings_prefvideocodec text not null"
                            + ",mediasettings_prefvideowidth text not null,mediasettings_prefvideolength text not null)");
                // Creates iamlive_turn with turn_tx_type already present, for databases at version
                // 8 or lower.
                case 8:
                    db.execSQL("create table if not exists iamlive_turn(_id integer primary key autoincrement, "
                            + "turn_stun_url text not null"
                            + ",turn_url text not null"
                            + ",turn_username text not null"
                            + ",turn_password text not null"
                            + ",turn_tx_type INTEGER DEFAULT 0"
                            + ")");
                case 9:
                    // Adds the call-log grouping date and the conversation file name, both as
                    // nullable text.
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN calllog_grouping_identifier_date text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatfilename text");
                case 10:
                    // Existing groups read group_is_active as 1 once this runs.
                    db.execSQL("ALTER TABLE iamlive_groups ADD COLUMN group_is_active INTEGER DEFAULT 1");
                case 11:
                    // For existing messages, chatfileautosendorrecv reads 2 and the other two
                    // integers read 0; download_file_path has no default and reads null.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatfiletransferid INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatfileautosendorrecv INTEGER DEFAULT 2");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN download_file_path text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN transfer_percentage INTEGER DEFAULT 0");
                case 12:
                    // Adds file_size and retry_count, both 0 on existing messages, plus the first
                    // settings column to arrive through an upgrade.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN file_size INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN retry_count INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_needupdatedpassword INTEGER DEFAULT 0");
                case 13:
                    // Existing settings rows read 1 for this column and for the folder and
                    // native-contacts options below, since each of those ALTERs supplies DEFAULT
                    // 1.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_profile_save_in_sdcard INTEGER DEFAULT 1");
                    db.execSQL("ALTER TABLE iamlive_images ADD COLUMN imagefilepath text");
                    db.execSQL("ALTER TABLE iamlive_images ADD COLUMN imagesavedinsdcard INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_create_folder_structure INTEGER DEFAULT 1");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN native_contacts_auto_read INTEGER DEFAULT 1");
                    // Existing contacts read 0 for isdirectcontact and contacttype.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN isdirectcontact INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contacttype INTEGER DEFAULT 0");
                    // The folder rename runs in its own try, so an exception from storage access
                    // is printed and the upgrade continues into case 14.
                    try {
                        File oldFolder = new File(CACommonService.context.getExternalFilesDir(null), "ConnectArena");
                        File newFolder = new File(CACommonService.context.getExternalFilesDir(null), "IamLive");
                        AppConfig.logger.info(oldFolder.exists()?"old folder exists":"old folder no exists");
                        AppConfig.logger.info(newFolder.exists()?"new folder exists":"new folder no exists");
                        // renameTo returns false rather than throwing when the move fails, for
                        // example when the old folder is missing, and that result is only logged.
                        AppConfig.logger.info("renaming folder:"+oldFolder.renameTo(newFolder));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                case 14:
                    // Existing contacts read isacinquired as 1 after this step.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN isacinquired INTEGER DEFAULT 1");
                case 15:
                    // A failure in this create is printed, and the remaining cases still run.
                    try {
                        db.execSQL("create table if not exists iamlive_pending_action(_id integer primary key autoincrement, "
                                + "pendingactionkey text not null"
                                + ",pendingactionaction INTEGER DEFAULT 0"
                                + ")");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                case 16:
                    // Existing groups read group_is_blocked as 0.
                    db.execSQL("ALTER TABLE iamlive_groups ADD COLUMN group_is_blocked INTEGER DEFAULT 0");
                case 17:
                    // Adds the multi-device flag to conversation, then creates iamlive_appdetails.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN ismultidevicemessage INTEGER DEFAULT 0");
                    db.execSQL("create table if not exists iamlive_appdetails(_id integer primary key autoincrement, "
                            + "appdetailsappname text not null"
                            + ",appdetailscustomerid text not null"
                            + ",appdetailsappid text not null"
                            + ",appdetailsappsecrete text not null"
                            + ")");
                case 18:
                    // Creates iamlive_events with its two text columns.
                    db.execSQL("create table if not exists iamlive_events(_id integer primary key autoincrement, "
                            + "events_event text not null"
                            + ",events_class text not null"
                            + ")");
                case 19:
                    // Case 19 repeats earlier steps, each in its own try, so a database that
                    // already has the column or table only prints the duplicate error and moves
                    // on. Example: from oldVersion 1, case 1 has already added upload_file_path,
                    // so both attempts here print and continue.
                    try {
                        // delivered_time and read_time are added only in this case, so they live
                        // inside tries like the repeated steps around them.
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN delivered_time INTEGER DEFAULT 0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN read_time INTEGER DEFAULT 0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN upload_file_path text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("create table if not exists iamlive_sdp(_id integer primary key autoincrement, "
                                + "sdp_callid text not null"
                                + ",sdp_sdp text not null"
                                + ",sdp_timestamp INTEGER DEFAULT 0"
                                + ",sdp_calle text not null"
                                + ")");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("create table if not exists iamlive_appnotifications(_id integer primary key autoincrement, "
                                + "feauture text not null"
                                + ",uniqueid1 text not null"
                                + ",uniqueid2 text not null"
                                + ",uniqueid3 text not null"
                                + ",appnotified INTEGER DEFAULT 0"
                                + ")");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // Existing promotional rows read promotionalmessageread as 1 through this
                        // default.
                        db.execSQL("ALTER TABLE iamlive_promotional ADD COLUMN promotionalmessageread INTEGER DEFAULT 1");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // By this point upload_file_path exists, either from case 1 or from the
                        // attempt above, so this attempt only prints the duplicate error.
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN upload_file_path text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN thumbainalkey text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN content_type text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN thumbainalstatus INTEGER");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatgroupingidentifier text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN groupchatsender text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // The quoted default stores the text 0 for existing image rows, so
                        // imagependingdownload holds text on upgraded databases.
                        db.execSQL("ALTER TABLE iamlive_images ADD COLUMN imagependingdownload text DEFAULT '0'");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // calllog_callid is added without a default, so older call-log rows read
                        // null in it.
                        db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN calllog_callid text");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN calllog_missedcall_notified INTEGER DEFAULT 0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                case 20:
                    // The column may already exist from case 8's create. The try absorbs the
                    // duplicate-column error.
                    try {
                        db.execSQL("ALTER TABLE iamlive_turn ADD COLUMN turn_tx_type INTEGER DEFAULT 0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                case 21:
                    // Existing settings rows read setings_ice_transport_type as 2, the same
                    // default that onCreate declares.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_ice_transport_type INTEGER DEFAULT 2");
                case 22:
                    // Image rows that predate this step read null thumbnail paths.
                    db.execSQL("ALTER TABLE iamlive_images ADD COLUMN imagefilethumbnailpath text");
                case 23:
                    // setings_time_delta reads 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_time_delta INTEGER DEFAULT 0");
                case 24:
                    // Both preferred codec columns arrive as nullable text on upgraded databases.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_preferred_audio_codec text");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_preferred_video_codec text");
                case 25:
                    // Version 25 creates iamlive_blocked_numbers, then adds seven recording
                    // columns to iamlive_calllog and three setings_record flags, then creates
                    // iamlive_recordings, all in one step.
                    db.execSQL("create table if not exists iamlive_blocked_numbers(_id integer primary key autoincrement, "
                            + "blocked_numbers text not null"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN is_call_recorded INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN recording_filepath text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN recording_key_for_server text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN is_rec_upload_pending INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN recording_upload_retry_count INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN recordingfiletransferid INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_transfer_percentage INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_record_all_audio_calls INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_record_all_video_calls INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_record_upload_to_server INTEGER DEFAULT 0");
                    db.execSQL("create table if not exists iamlive_recordings(_id integer primary key autoincrement, "
                            + "recording_number text not null"
                            + ",recording_white_or_black INTEGER DEFAULT 0"
                            + ",recording_audio_video_or_both INTEGER DEFAULT 0"
                            + ")");
                case 26:
                    // setings_enable_pstn_calls reads 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_enable_pstn_calls INTEGER DEFAULT 0");
                case 27:
                    // Creates iamlive_stats; setings_statsdone_till_date, added right after, reads
                    // null on existing settings rows.
                    db.execSQL("create table if not exists iamlive_stats(_id integer primary key autoincrement, "
                            + "statschatorcallid text not null"
                            + ",statstimestamp INTEGER DEFAULT 0"
                            + ",statschatorcalltype text not null"
                            + ",statssentstatus INTEGER DEFAULT 0"
                            + ",statsinsertdate text not null"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_statsdone_till_date text");
                case 28:
                    // The permission flag reads 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_awschangepermission INTEGER DEFAULT 0");
                case 29:
                    // The drag flag reads 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_videocalldrag_enable INTEGER DEFAULT 0");
                case 30:
                    // thumbfilepath reads null on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN thumbfilepath text");
                case 31:
                    // Adds six contact profile columns as nullable text, while onCreate declares
                    // all six text not null.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactsusername text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactstatus text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactspicid text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactsuserid text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactsimagefilepath text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contactsthumbpath text");
                case 32:
                    // Creates iamlive_chatftsettings with both integers defaulting to 0.
                    db.execSQL("create table if not exists iamlive_chatftsettings(_id integer primary key autoincrement, "
                            + "chatftsettings_auto_download INTEGER DEFAULT 0"
                            + ",chatftsettings_pref_network INTEGER DEFAULT 0"
                            + ")");
                case 33:
                    // The three activity flags read 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_enable_grp_activity_in_chat INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_enable_calllog_activity_in_chat INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_enable_user_activity_in_chat INTEGER DEFAULT 0");
                case 34:
                    // groupchatsendername reads null on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN groupchatsendername text");
                case 35:
                    // setings_enable_call_stats is added with no default, so existing settings
                    // rows read null in it.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_enable_call_stats text");
                case 36:
                    // Creates iamlive_sms, then adds the DID, context and location columns to
                    // iamlive_calllog.
                    db.execSQL("create table if not exists iamlive_sms(_id integer primary key autoincrement, "
                            + "sms_id text not null"
                            + ",sms_message text not null"
                            + ",sms_destination_number text not null"
                            + ",sms_time INTEGER DEFAULT 0"
                            + ",sms_status INTEGER DEFAULT 0"
                            + ",sms_issender INTEGER DEFAULT 0"
                            + ",sms_isreply INTEGER DEFAULT 0"
                            + ",sms_reply_id text not null"
                            + ",sms_did_number text not null"
                            + ",sms_destination_name text not null"
                            + ",sms_delivered_time INTEGER DEFAULT 0"
                            + ",sms_read_time INTEGER DEFAULT 0"
                            + ",sms_retry_count INTEGER DEFAULT 0"
                            + ",sms_ismultidevicemessage INTEGER DEFAULT 0"
                            + ",sms_messageid text not null"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_from_did_number text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_caller_context_message text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_caller_location text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_calle_context_message text");
                    db.execSQL("ALTER TABLE iamlive_calllog ADD COLUMN callog_calle_location text");
                case 37:
                    // replychatid reads null on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN replychatid text");
                case 38:
                    // Existing contacts read contact_isfavorite as 0.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_isfavorite INTEGER DEFAULT 0");
                case 39:
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_isedit INTEGER DEFAULT 0");
                    // This create already includes chatedit_is_stared, and case 40 repeats it;
                    // from oldVersion 39, the second create meets an existing table and does
                    // nothing.
                    db.execSQL("create table if not exists iamlive_chatedithistory(_id integer primary key autoincrement, "
                            + "chatedithistorychatid text not null"
                            + ",chatedithistorymessage text not null"
                            + ",chatedit_is_stared INTEGER DEFAULT 0"
                            + ")");
                case 40:
                    db.execSQL("create table if not exists iamlive_chatedithistory(_id integer primary key autoincrement, "
                            + "chatedithistorychatid text not null"
                            + ",chatedithistorymessage text not null"
                            + ",chatedit_is_stared INTEGER DEFAULT 0"
                            + ")");
                case 41:
                    // A numeric default on a text column stores the text 80 for existing settings
                    // rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_g729_ptime text DEFAULT 80");
                case 42:
                    // Existing settings rows read setings_shouldvalidatenumber as 1.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_shouldvalidatenumber INTEGER DEFAULT 1");
                case 43:
                    // Adds six reply, caption and forward columns; the two integers default to 0,
                    // and the four text columns read null on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatreplyname text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatreplymessage text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatcaption text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatreplytype INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatcaptiontype text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chatisforward INTEGER DEFAULT 0");
                case 44:
                    // Adds two mention flags defaulting to 0 and two mention text columns that
                    // read null on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN had_name_mention INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN name_mention_message text");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN caption_had_name_mention INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN caption_name_mention_message text");
                case 45:
                    // groupcontactname reads null on existing group members.
                    db.execSQL("ALTER TABLE iamlive_groupcontacts ADD COLUMN groupcontactname text");
                case 46:
                    // Adds a status flag for contacts and a status privacy setting, both 0 on
                    // existing rows.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_isstatus_contact INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_statusprivacy INTEGER DEFAULT 0");
                case 47:
                    // Version 47 adds type and creation time to both iamlive_groups and
                    // iamlive_corg, two status-list flags to contacts, and chattype (default 2)
                    // plus the muted flag to conversation, then creates iamlive_muted_numbers.
                    db.execSQL("ALTER TABLE iamlive_groups ADD COLUMN group_type INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_groups ADD COLUMN group_creationtime INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_group_type INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_group_creationtime INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_previous_status_selected_list INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_previous_status_except_list INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chattype INTEGER DEFAULT 2");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_is_muted_number_or_group INTEGER DEFAULT 0");
                    db.execSQL("create table if not exists iamlive_muted_numbers(_id integer primary key autoincrement, "
                            + "muted_numbers text not null"
                            + ")");
                case 48:
                    // chat_is_stared reads 0 on older messages.
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_is_stared INTEGER DEFAULT 0");
                    try {
                        // Example: from oldVersion 39 or 40, the create in those cases already
                        // made chatedit_is_stared, so this ALTER fails and is printed; a table
                        // made before version 39 gains the column here.
                        db.execSQL("ALTER TABLE iamlive_chatedithistory ADD COLUMN chatedit_is_stared INTEGER DEFAULT 0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // iamlive_corg gains the favorite flag here, the pinned flag below, and the
                    // chat frequency and time columns at the end of this case, all defaulting to
                    // 0.
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_isfavorite INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_is_pinned INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_ispinned INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_ispinned INTEGER DEFAULT 0");
                    // Creates iamlive_chat_pinned_ids after the conversation and contact pinned
                    // flags above.
                    db.execSQL("create table if not exists iamlive_chat_pinned_ids(_id integer primary key autoincrement, "
                            + "chat_pinned_ids text not null"
                            + ")");
                    // Adds four chat privacy settings; only setings_chatprivacy_readrecipts
                    // defaults to 1, and the others default to 0.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_chatprivacy_presence INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_chatprivacy_lastseen INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_chatprivacy_typing INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_chatprivacy_readrecipts INTEGER DEFAULT 1");
                    // Creates iamlive_mutenotifications with four integer columns defaulting to 0.
                    db.execSQL("create table if not exists iamlive_mutenotifications(_id integer primary key autoincrement, "
                            + "mute_notifications_remoteid text not null"
                            + ",mute_notifications_groupid text not null"
                            + ",mute_notifications_mute INTEGER DEFAULT 0"
                            + ",mute_notifications_mutefor INTEGER DEFAULT 0"
                            + ",mute_notifications_mutetime INTEGER DEFAULT 0"
                            + ",mute_notifications_mute_sound INTEGER DEFAULT 0"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_chatfrequency INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE iamlive_corg ADD COLUMN contactorgroup_chattime INTEGER DEFAULT 0");
                case 49:
                    // Creates iamlive_archived_ids, then adds chat_is_archived to conversation,
                    // where it reads 0 on older messages.
                    db.execSQL("create table if not exists iamlive_archived_ids(_id integer primary key autoincrement, "
                            + "chat_archived_ids text not null"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_is_archived INTEGER DEFAULT 0");
                case 50:
                    // Creates iamlive_disappearing_ids, then adds chat_disappear_time to
                    // conversation, where it reads 0 on older messages.
                    db.execSQL("create table if not exists iamlive_disappearing_ids(_id integer primary key autoincrement, "
                            + "chat_disappearing_ids text not null"
                            + ",chat_disappearing_time INTEGER DEFAULT 0"
                            + ",chat_disappearing_set_time INTEGER DEFAULT 0"
                            + ",chat_disappearing_duration INTEGER DEFAULT 0"
                            + ")");
                    db.execSQL("ALTER TABLE iamlive_conversation ADD COLUMN chat_disappear_time INTEGER DEFAULT 0");
                case 51:
                    // The mute_sound column may already exist from case 48's create. The ALTER has
                    // its own try, so the customnotification create still runs if it throws.
                    try
                    {
                        db.execSQL("ALTER TABLE iamlive_mutenotifications ADD COLUMN mute_notifications_mute_sound INTEGER DEFAULT 0");
                    }catch (Exception ex){}
                    try
                    {
                        // This catch, like the one above it, discards the exception without
                        // printing it, unlike the catches in earlier cases.
                        db.execSQL("create table if not exists iamlive_customnotification(_id integer primary key autoincrement, "
                                + "custom_notification_remoteid text not null"
                                + ",custom_notification_type text not null"
                                + ",custom_notification_tone text not null"
                                + ",custom_notification_vibrate text not null"
                                + ",custom_notification_light text not null"
                                + ")");
                    }catch (Exception ex){}
                case 52:
                    // groupcontactcachedname reads null on existing group members.
                    db.execSQL("ALTER TABLE iamlive_groupcontacts ADD COLUMN groupcontactcachedname text");
                case 53:
                    // contact_sipusername reads null on existing contacts.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_sipusername text");
                case 54:
                    // setings_muteallpushnotifications reads 0 on existing settings rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_muteallpushnotifications INTEGER DEFAULT 0");
                case 55:
                    // Both ptime and payloadtype are text columns whose numeric defaults read back
                    // as the text 80 and 111 on existing rows.
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_ptime text DEFAULT 80");
                    db.execSQL("ALTER TABLE iamlive_settings ADD COLUMN setings_payloadtype text DEFAULT 111");
                case 56:
                    // This is the last step: from oldVersion 56 only this case runs, and a version
                    // 58 would need a case 57 after it.
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_customsortorder text");
                    db.execSQL("ALTER TABLE iamlive_contacts ADD COLUMN contact_customsortorderupdatetime INTEGER DEFAULT 0");

            }
        }
    }

    /**
     * Returns the number of rows removed from the URI's table. A null where removes every row and
     * returns that count, and an unknown URI throws before anything is deleted or notified.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs)
    {
        int count = 0;

        // Only bare table URIs under the current authority match; an appended row id or a
        // different authority yields -1 and reaches the default branch.
        int match = uriMatcher.match(uri);
        // The selection arguments are passed on to the database.
        switch (match)
        {
            case 1:
                // Each "?" in the where clause is bound to the matching selection argument.
                count = database.delete("iamlive_contacts", where, selectionArgs);
                break;
            case 2:
                count = database.delete("iamlive_settings", where, selectionArgs);
                break;
            case 3:
                count = database.delete("iamlive_myprofile", where, selectionArgs);
                break;
            case 4:
                count = database.delete("iamlive_images", where, selectionArgs);
                break;
            case 5:
                count = database.delete("iamlive_allprofile", where, selectionArgs);
                break;
            case 6:
                count = database.delete("iamlive_calllog", where, selectionArgs);
                break;
            case 7:
                count = database.delete("iamlive_branddetails", where, selectionArgs);
                break;
            case 8:
                count = database.delete("iamlive_servers", where, selectionArgs);
                break;
            case 9:
                count = database.delete("iamlive_camera", where, selectionArgs);
                break;
            case 10:
                count = database.delete("iamlive_mediasettings", where, selectionArgs);
                break;
            case 11:
                count = database.delete("iamlive_packages", where, selectionArgs);
                break;
            case 12:
                count = database.delete("iamlive_mypackages", where, selectionArgs);
                break;
            case 13:
                count = database.delete("iamlive_conversation", where, selectionArgs);
                break;
            case 14:
                count = database.delete("iamlive_url", where, selectionArgs);
                break;
            case 15:
                count = database.delete("iamlive_pmnthx", where, selectionArgs);
                break;
            case 16:
                count = database.delete("iamlive_promotional", where, selectionArgs);
                break;
            case 17:
                count = database.delete("iamlive_groups", where, selectionArgs);
                break;
            case 18:
                count = database.delete("iamlive_groupcontacts", where, selectionArgs);
                break;
            case 19:
                count = database.delete("iamlive_corg", where, selectionArgs);
                break;

            case 20:
                count = database.delete("iamlive_serverchannels", where, selectionArgs);
                break;
            case 21:
                count = database.delete("iamlive_userchannels", where, selectionArgs);
                break;
            case 22:
                count = database.delete("iamlive_subscribers", where, selectionArgs);
                break;
            case 23:
                count = database.delete("iamlive_grpsubscribers", where, selectionArgs);
                break;
            case 24:
                count = database.delete("iamlive_comments", where, selectionArgs);
                break;
            case 25:
                count = database.delete("iamlive_channeladmins", where, selectionArgs);
                break;
            case 26:
                count = database.delete("iamlive_streaminfo", where, selectionArgs);
                break;
            case 27:
                count = database.delete("iamlive_streamviewers", where, selectionArgs);
                break;
            case 28:
                count = database.delete("iamlive_viewstreamviewers", where, selectionArgs);
                break;
            case 29:
                count = database.delete("iamlive_uisettings", where, selectionArgs);
                break;
            case 30:
                count = database.delete("iamlive_appnotifications", where, selectionArgs);
                break;
            case 31:
                count = database.delete("iamlive_sdp", where, selectionArgs);
                break;
            case 32:
                count = database.delete("iamlive_groupchatinfo", where, selectionArgs);
                break;
            case 33:
                count = database.delete("iamlive_turn", where, selectionArgs);
                break;
            case 34:
                count = database.delete("iamlive_pending_action", where, selectionArgs);
                break;
            case 35:
                count = database.delete("iamlive_appdetails", where, selectionArgs);
                break;
            case 36:
                count = database.delete("iamlive_events", where, selectionArgs);
                break;
            case 37:
                count = database.delete("iamlive_blocked_numbers", where, selectionArgs);
                break;
            case 38:
                count = database.delete("iamlive_recordings", where, selectionArgs);
                break;
            case 39:
                count = database.delete("iamlive_stats", where, selectionArgs);
                break;
            case 40:
                count = database.delete("iamlive_chatftsettings", where, selectionArgs);
                break;
            case 41:
                count = database.delete("iamlive_sms", where, selectionArgs);
                break;
            case 42:
                count = database.delete("iamlive_chatedithistory", where, selectionArgs);
                break;
            case 43:
                count = database.delete("iamlive_muted_numbers", where, selectionArgs);
                break;
            case 44:
                count = database.delete("iamlive_chat_pinned_ids", where, selectionArgs);
                break;
            case 45:
                count = database.delete("iamlive_mutenotifications", where, selectionArgs);
                break;

            case 46:
                count = database.delete("iamlive_archived_ids", where, selectionArgs);
                break;
            case 47:
                count = database.delete("iamlive_disappearing_ids", where, selectionArgs);
                break;
            case 48:
                count = database.delete("iamlive_customnotification", where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the URI are notified after every matched delete, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Reports no MIME type for any URI, so getType calls through a resolver get null.
     */
    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    /**
     * The match code picks both the table and the base URI for the result; the switch keeps the
     * base URI only when SQLiteDatabase.insert returns a positive id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        // SQLiteDatabase.insert returns -1 when the row cannot be stored, for instance on a NOT
        // NULL violation, and the ids AUTOINCREMENT generates start at 1, so rowId > 0 separates
        // success from failure.
        long rowId = 0L;
        Uri newUri = null;
        switch (uriMatcher.match(uri))
        {
            case 1:
                // Example: a contact insert carrying every required column might get rowId 12,
                // giving a returned URI ending in /iamlive_contacts/12; leaving out rawnumber on a
                // fresh database gives -1, so newUri stays null.
                rowId = database.insert("iamlive_contacts", "", contentvalues);
                if (rowId > 0L)
                {
                    // Only newUri differs between success and failure, since both breaks leave the
                    // switch; the row id is appended after it.
                    newUri = contactsUri;
                    break;
                }
                break;
            case 2:
                rowId = database.insert("iamlive_settings", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = settingsUri;
                    break;
                }
                break;
            case 3:
                rowId = database.insert("iamlive_myprofile", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = myProfileUri;
                    break;
                }
                break;
            case 4:
                rowId = database.insert("iamlive_images", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = imagesUri;
                    break;
                }
                break;
            case 5:
                rowId = database.insert("iamlive_allprofile", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = allProfileUri;
                    break;
                }
                break;
            case 6:
                rowId = database.insert("iamlive_calllog", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = callLogUri;
                    break;
                }
                break;
            case 7:
                rowId = database.insert("iamlive_branddetails", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = brandDetailsUri;
                    break;
                }
                break;
            case 8:
                rowId = database.insert("iamlive_servers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = serversUri;
                    break;
                }
                break;
            case 9:
                rowId = database.insert("iamlive_camera", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = cameraUri;
                    break;
                }
                break;
            case 10:
                rowId = database.insert("iamlive_mediasettings", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = mediaSettingsUri;
                    break;
                }
                break;
            case 11:
                rowId = database.insert("iamlive_packages", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = packagesUri;
                    break;
                }
                break;
            case 12:
                rowId = database.insert("iamlive_mypackages", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = myPackagesUri;
                    break;
                }
                break;
            case 13:
                rowId = database.insert("iamlive_conversation", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = conversationUri;
                    break;
                }
                break;
            case 14:
                rowId = database.insert("iamlive_url", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = urlUri;
                    break;
                }
                break;
            case 15:
                rowId = database.insert("iamlive_pmnthx", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = pmnthxUri;
                    break;
                }
                break;
            case 16:
                rowId = database.insert("iamlive_promotional", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = promotionalUri;
                    break;
                }
                break;
            case 17:
                rowId = database.insert("iamlive_groups", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = groupsUri;
                    break;
                }
                break;
            case 18:
                rowId = database.insert("iamlive_groupcontacts", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = groupContactsUri;
                    break;
                }
                break;
            case 19:
                rowId = database.insert("iamlive_corg", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = corgUri;
                    break;
                }
                break;
            case 20:
                rowId = database.insert("iamlive_serverchannels", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = serverChannelsUri;
                    break;
                }
                break;
            case 21:
                rowId = database.insert("iamlive_userchannels", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = userChannelsUri;
                    break;
                }
                break;
            case 22:
                rowId = database.insert("iamlive_subscribers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = subscribersUri;
                    break;
                }
                break;
            case 23:
                rowId = database.insert("iamlive_grpsubscribers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = grpSubscribersUri;
                    break;
                }
                break;
            case 24:
                rowId = database.insert("iamlive_comments", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = commentsUri;
                    break;
                }
                break;
            case 25:
                rowId = database.insert("iamlive_channeladmins", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = channelAdminsUri;
                    break;
                }
                break;

            case 26:
                rowId = database.insert("iamlive_streaminfo", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = streamInfoUri;
                    break;
                }
                break;
            case 27:
                rowId = database.insert("iamlive_streamviewers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = streamViewersUri;
                    break;
                }
                break;
            case 28:
                rowId = database.insert("iamlive_viewstreamviewers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = viewStreamViewersUri;
                    break;
                }
                break;
            case 29:
                rowId = database.insert("iamlive_uisettings", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = uiSettingsUri;
                    break;
                }
                break;
            case 30:
                rowId = database.insert("iamlive_appnotifications", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = appNotificationsUri;
                    break;
                }
                break;
            case 31:
                rowId = database.insert("iamlive_sdp", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = sdpUri;
                    break;
                }
                break;
            case 32:
                rowId = database.insert("iamlive_groupchatinfo", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = groupChatInfoUri;
                    break;
                }
                break;
            case 33:
                rowId = database.insert("iamlive_turn", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = turnUri;
                    break;
                }
                break;
            case 34:
                rowId = database.insert("iamlive_pending_action", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = pendingActionUri;
                    break;
                }
                break;
            case 35:
                rowId = database.insert("iamlive_appdetails", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = appDetailsUri;
                    break;
                }
                break;
            case 36:
                rowId = database.insert("iamlive_events", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = eventsUri;
                    break;
                }
                break;
            case 37:
                rowId = database.insert("iamlive_blocked_numbers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = blockedNumbersUri;
                    break;
                }
                break;
            case 38:
                rowId = database.insert("iamlive_recordings", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = recordingsUri;
                    break;
                }
                break;
            case 39:
                rowId = database.insert("iamlive_stats", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = statsUri;
                    break;
                }
                break;
            case 40:
                rowId = database.insert("iamlive_chatftsettings", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = chatFtSettingsUri;
                    break;
                }
                break;
            case 41:
                rowId = database.insert("iamlive_sms", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = smsUri;
                    break;
                }
                break;
            case 42:
                rowId = database.insert("iamlive_chatedithistory", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = chatEditHistoryUri;
                    break;
                }
                break;
            case 43:
                rowId = database.insert("iamlive_muted_numbers", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = mutedNumbersUri;
                    break;
                }
                break;
            case 44:
                rowId = database.insert("iamlive_chat_pinned_ids", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = chatPinnedIdsUri;
                    break;
                }
                break;
            case 45:
                rowId = database.insert("iamlive_mutenotifications", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = muteNotificationsUri;
                    break;
                }
                break;
            case 46:
                rowId = database.insert("iamlive_archived_ids", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = archivedIdsUri;
                    break;
                }
                break;
            case 47:
                rowId = database.insert("iamlive_disappearing_ids", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = disappearingIdsUri;
                    break;
                }
                break;
            case 48:
                rowId = database.insert("iamlive_customnotification", "", contentvalues);
                if (rowId > 0L)
                {
                    newUri = customNotificationUri;
                    break;
                }
                break;

            // An unmatched URI throws here, before any write or notification.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // On success the row URI is returned; if the insert failed the given URI is returned unchanged.
        if (newUri != null)
            uri = ContentUris.withAppendedId(newUri, rowId);
        // The notification uses the row URI on success and the request URI on failure, so
        // observers hear about a failed insert too.
        if(uri!=null)
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    /**
     * Runs when the provider starts, before the system routes other calls to it. The order
     * matters, because initUris reads authority and the CRUD methods read both uriMatcher and
     * database.
     */
    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        authority=context.getPackageName();
        initUris();
        DatabaseHelper helper = new DatabaseHelper(context);
        // getWritableDatabase creates or upgrades the file here, so the first start after a schema
        // change runs onUpgrade inside this call.
        database = helper.getWritableDatabase();
        // A false return tells the system the provider failed to start.
        return database != null;
    }

    /**
     * Runs a single-table SELECT with the caller's projection, selection, arguments and sort
     * order, and ties the cursor to the request URI. Unlike the other three methods, any failure
     * here, an unknown URI included, is logged and yields null instead of an exception, so callers
     * must check for null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        Cursor cursor=null;
        try{
            // The builder is local to each call, so its table setting is not shared between
            // threads that query at the same time.
            SQLiteQueryBuilder sqlbuilder = new SQLiteQueryBuilder();
            String table = "";
            switch (uriMatcher.match(uri))
            {
                case 1:
                    table = "iamlive_contacts";
                    break;
                case 2:
                    table = "iamlive_settings";
                    break;
                case 3:
                    table = "iamlive_myprofile";
                    break;
                case 4:
                    table = "iamlive_images";
                    break;
                case 5:
                    table = "iamlive_allprofile";
                    break;
                case 6:
                    table = "iamlive_calllog";
                    break;
                case 7:
                    table = "iamlive_branddetails";
                    break;
                case 8:
                    table = "iamlive_servers";
                    break;
                case 9:
                    table = "iamlive_camera";
                    break;
                case 10:
                    table = "iamlive_mediasettings";
                    break;
                case 11:
                    table = "iamlive_packages";
                    break;
                case 12:
                    table = "iamlive_mypackages";
                    break;
                case 13:
                    table = "iamlive_conversation";
                    break;
                case 14:
                    table = "iamlive_url";
                    break;
                case 15:
                    table = "iamlive_pmnthx";
                    break;
                case 16:
                    table = "iamlive_promotional";
                    break;
                case 17:
                    table = "iamlive_groups";
                    break;
                case 18:
                    table = "iamlive_groupcontacts";
                    break;
                case 19:
                    table = "iamlive_corg";
                    break;
                case 20:
                    table = "iamlive_serverchannels";
                    break;
                case 21:
                    table = "iamlive_userchannels";
                    break;
                case 22:
                    table = "iamlive_subscribers";
                    break;
                case 23:
                    table = "iamlive_grpsubscribers";
                    break;
                case 24:
                    table = "iamlive_comments";
                    break;
                case 25:
                    table = "iamlive_channeladmins";
                    break;
                case 26:
                    table = "iamlive_streaminfo";
                    break;
                case 27:
                    table = "iamlive_streamviewers";
                    break;
                case 28:
                    table = "iamlive_viewstreamviewers";
                    break;
                case 29:
                    table = "iamlive_uisettings";
                    break;
                case 30:
                    table = "iamlive_appnotifications";
                    break;
                case 31:
                    table = "iamlive_sdp";
                    break;
                case 32:
                    table = "iamlive_groupchatinfo";
                    break;
                case 33:
                    table = "iamlive_turn";
                    break;
                case 34:
                    table = "iamlive_pending_action";
                    break;
                case 35:
                    table = "iamlive_appdetails";
                    break;
                case 36:
                    table = "iamlive_events";
                    break;
                case 37:
                    table = "iamlive_blocked_numbers";
                    break;
                case 38:
                    table = "iamlive_recordings";
                    break;
                case 39:
                    table = "iamlive_stats";
                    break;
                case 40:
                    table = "iamlive_chatftsettings";
                    break;
                case 41:
                    table = "iamlive_sms";
                    break;
                case 42:
                    table = "iamlive_chatedithistory";
                    break;
                case 43:
                    table = "iamlive_muted_numbers";
                    break;
                case 44:
                    table = "iamlive_chat_pinned_ids";
                    break;
                case 45:
                    table = "iamlive_mutenotifications";
                    break;

                case 46:
                    table = "iamlive_archived_ids";
                    break;
                case 47:
                    table = "iamlive_disappearing_ids";
                    break;
                case 48:
                    table = "iamlive_customnotification";
                    break;


                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            sqlbuilder.setTables(table);
            // groupBy and having are null, so rows come back ungrouped; a null projection returns
            // every column, and a null sortOrder leaves the order to SQLite.
            cursor=sqlbuilder
                    .query(database, projection, selection, selectionArgs, null, null, sortOrder);
            // Watching the request URI lets the cursor hear the notifyChange calls that delete and
            // update make on the same table URI, and the row URIs that insert notifies under it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }catch (Exception e){
            // The exception is logged and cursor keeps its null value, which the method returns.
            CallManager.logError(e);
        }
        return cursor;
    }

    /**
     * Like delete, update binds selectionArgs. It returns the number of rows changed, and an
     * unknown URI throws IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection,
                      String[] selectionArgs)
    {
        // SQLiteDatabase.update throws IllegalArgumentException for empty ContentValues before any
        // row changes, so count stays 0 only when the matched update changed no row.
        int count = 0;
        // A null selection updates every row of the table, for example setting one flag on all
        // contacts in a single call.
        switch (uriMatcher.match(uri))
        {
            case 1:
                count = database.update("iamlive_contacts", contentvalues,
                        selection, selectionArgs);
                break;
            case 2:
                count = database.update("iamlive_settings", contentvalues,
                        selection, selectionArgs);
                break;
            case 3:
                count = database.update("iamlive_myprofile", contentvalues,
                        selection, selectionArgs);
                break;
            case 4:
                count = database.update("iamlive_images", contentvalues,
                        selection, selectionArgs);
                break;
            case 5:
                count = database.update("iamlive_allprofile", contentvalues,
                        selection, selectionArgs);
                break;
            case 6:
                count = database.update("iamlive_calllog", contentvalues,
                        selection, selectionArgs);
                break;
            case 7:
                count = database.update("iamlive_branddetails", contentvalues,
                        selection, selectionArgs);
                break;
            case 8:
                count = database.update("iamlive_servers", contentvalues,
                        selection, selectionArgs);
                break;
            case 9:
                count = database.update("iamlive_camera", contentvalues,
                        selection, selectionArgs);
                break;
            case 10:
                count = database.update("iamlive_mediasettings", contentvalues,
                        selection, selectionArgs);
                break;
            case 11:
                count = database.update("iamlive_packages", contentvalues,
                        selection, selectionArgs);
                break;
            case 12:
                count = database.update("iamlive_mypackages", contentvalues,
                        selection, selectionArgs);
                break;
            case 13:
                count = database.update("iamlive_conversation", contentvalues,
                        selection, selectionArgs);
                break;
            case 14:
                count = database.update("iamlive_url", contentvalues,
                        selection, selectionArgs);
                break;
            case 15:
                count = database.update("iamlive_pmnthx", contentvalues,
                        selection, selectionArgs);
                break;
            case 16:
                count = database.update("iamlive_promotional", contentvalues,
                        selection, selectionArgs);
                break;
            case 17:
                count = database.update("iamlive_groups", contentvalues,
                        selection, selectionArgs);
                break;
            case 18:
                count = database.update("iamlive_groupcontacts", contentvalues,
                        selection, selectionArgs);
                break;
            case 19:
                count = database.update("iamlive_corg", contentvalues,
                        selection, selectionArgs);
                break;
            case 20:
                count = database.update("iamlive_serverchannels", contentvalues,
                        selection, selectionArgs);
                break;
            case 21:
                count = database.update("iamlive_userchannels", contentvalues,
                        selection, selectionArgs);
                break;
            case 22:
                count = database.update("iamlive_subscribers", contentvalues,
                        selection, selectionArgs);
                break;
            case 23:
                count = database.update("iamlive_grpsubscribers", contentvalues,
                        selection, selectionArgs);
                break;
            case 24:
                count = database.update("iamlive_comments", contentvalues,
                        selection, selectionArgs);
                break;
            case 25:
                count = database.update("iamlive_channeladmins", contentvalues,
                        selection, selectionArgs);
                break;
            case 26:
                count = database.update("iamlive_streaminfo", contentvalues,
                        selection, selectionArgs);
                break;
            case 27:
                count = database.update("iamlive_streamviewers", contentvalues,
                        selection, selectionArgs);
                break;
            case 28:
                count = database.update("iamlive_viewstreamviewers", contentvalues,
                        selection, selectionArgs);
                break;
            case 29:
                count = database.update("iamlive_uisettings", contentvalues,
                        selection, selectionArgs);
                break;
            case 30:
                count = database.update("iamlive_appnotifications", contentvalues,
                        selection, selectionArgs);
                break;
            case 31:
                count = database.update("iamlive_sdp", contentvalues,
                        selection, selectionArgs);
                break;
            case 32:
                count = database.update("iamlive_groupchatinfo", contentvalues,
                        selection, selectionArgs);
                break;
            case 33:
                count = database.update("iamlive_turn", contentvalues,
                        selection, selectionArgs);
                break;
            case 34:
                count = database.update("iamlive_pending_action", contentvalues,
                        selection, selectionArgs);
                break;
            case 35:
                count = database.update("iamlive_appdetails", contentvalues,
                        selection, selectionArgs);
                break;
            case 36:
                count = database.update("iamlive_events", contentvalues,
                        selection, selectionArgs);
                break;
            case 37:
                count = database.update("iamlive_blocked_numbers", contentvalues,
                        selection, selectionArgs);
                break;
            case 38:
                count = database.update("iamlive_recordings", contentvalues,
                        selection, selectionArgs);
                break;
            case 39:
                count = database.update("iamlive_stats", contentvalues,
                        selection, selectionArgs);
                break;
            case 40:
                count = database.update("iamlive_chatftsettings", contentvalues,
                        selection, selectionArgs);
                break;
            case 41:
                count = database.update("iamlive_sms", contentvalues,
                        selection, selectionArgs);
                break;
            case 42:
                count = database.update("iamlive_chatedithistory", contentvalues,
                        selection, selectionArgs);
                break;
            case 43:
                count = database.update("iamlive_muted_numbers", contentvalues,
                        selection, selectionArgs);
                break;
            case 44:
                count = database.update("iamlive_chat_pinned_ids", contentvalues,
                        selection, selectionArgs);
                break;
            case 45:
                count = database.update("iamlive_mutenotifications", contentvalues,
                        selection, selectionArgs);
                break;
            case 46:
                count = database.update("iamlive_archived_ids", contentvalues,
                        selection, selectionArgs);
                break;
            case 47:
                count = database.update("iamlive_disappearing_ids", contentvalues,
                        selection, selectionArgs);
                break;
            case 48:
                count = database.update("iamlive_customnotification", contentvalues,
                        selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A notification follows every matched update, even when count is 0; an unknown URI throws
        // before this line and notifies nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
