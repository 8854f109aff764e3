/*
 * Most account state is written as ChatDatabase settings or IAmLiveDataProvider rows, and, where
 * the server must know, the matching request then goes through one ChatRequests instance. Sign-up
 * and OTP requests both go through signUp with the stored brand pin. Blocking keeps a local table
 * in step with the server, and contact sync runs CallManager on a fresh background thread.
 */
package app.chat.transfer;

import android.content.ContentValues;
import android.content.Context;

import com.calbelia.db.IAmLiveDataProvider;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.constants.MessageType;
import app.constants.OtpDeliveryMode;
import app.constants.ServiceActions;
import app.constants.SyncMode;
import app.data.ChatDatabase;
import app.profileupload.AppResetter;
import app.push.PushMessageHandler;
import config.AppConfig;
import model.Credentials;
import model.CsSmsInfo;

/**
 * Account and contact settings of the registration, contacts and profile screens: sign-up, the
 * phonebook sync mode, blocking, favourites, muting and the profile.
 */
public class ContactSyncManager {
    private static final String VERSION = "1.0";

    private ChatRequests chatRequests = new ChatRequests();

    public static String getVersion() {
        return VERSION;
    }

    /** The server's current time, the base for mute and expiry times. */
    public long getLastUpdateTime() {
        return CallManager.getServerTime();
    }

    /** Signs up: the app credentials and the account are stored and the request sent. */
    public void uploadInBackground(String userName, String password, Credentials appCredentials) {
        // The app id and secret are stored first, with the two other fields empty, so they are in
        // place before the sign-up request is sent.
        ChatDatabase.saveAppDetails(appCredentials.getAppId(), "", appCredentials.getAppSecret(), "");
        ChatDatabase.saveSetting("setings_username", userName);
        ChatDatabase.saveSetting("setings_password", password);
        // The user name takes the position sendOtp gives to the number, with the password first;
        // the mode is DEFAULT and the email is empty.
        chatRequests.signUp(password, userName, ChatDatabase.getSettingString("setings_brandpin"), true,
                OtpDeliveryMode.DEFAULT, "");
    }

    /** Asks for a one-time code for the number, sent the given way. */
    public void sendOtp(String number, String password, OtpDeliveryMode mode, String emailId) {
        // The same signUp call as uploadInBackground, but nothing is stored first and the caller
        // chooses the delivery mode and email.
        chatRequests.signUp(password, number, ChatDatabase.getSettingString("setings_brandpin"), true, mode, emailId);
    }

    public void enablePstnCalls() {
        ChatDatabase.saveSettingInt("setings_enable_pstn_calls", 1);
    }

    /** Stores the region of a country calling code, e.g. 880 gives "BD". */
    public void setRegion(int countryCode) {
        // An unknown calling code yields the library's unknown-region code, which is kept and
        // stored as is.
        AppConfig.region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
        // Both the in-memory AppConfig value and the stored setting are updated, so the two agree.
        ChatDatabase.saveSetting("setings_region", AppConfig.region);
    }

    /** Stores how the phonebook is read and synced (the SyncMode ordinal) and the region. */
    public void setAutoReadMode(SyncMode mode, int countryCode) {
        setRegion(countryCode);
        // The ordinal is stored, so reordering SyncMode would change what saved settings mean.
        ChatDatabase.saveSettingInt("native_contacts_auto_read", mode.ordinal());
    }

    /** Stores the mode, then reads the phonebook into the contacts in the background. */
    public void syncContacts(SyncMode mode, int countryCode) {
        // The mode is saved on the calling thread before the thread starts, so the sync already
        // sees it.
        setAutoReadMode(mode, countryCode);
        // A new thread and a new CallManager per call, so the caller returns at once and is not
        // told when the sync ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new CallManager().syncContacts();
            }
        }).start();
    }

    public void setContactFavorite(String number, boolean favorite) {
        ChatDatabase.updateContactIntField(number, "contact_isfavorite", favorite ? 1 : 0);
    }

    /** Blocks the number. */
    public void removeContact(String number) {
        // Deleting before inserting keeps one row per number even when the number was already
        // blocked.
        ContentValues values = new ContentValues();
        values.put("blocked_numbers", number);
        IAmLiveDataProvider.database.delete("iamlive_blocked_numbers", "blocked_numbers = ?", new String[]{number});
        IAmLiveDataProvider.database.insert("iamlive_blocked_numbers", null, values);
        // The local table is written first, then the request is sent; its result is not returned.
        chatRequests.blockNumber(number);
    }

    /** Unblocks the number; true when the request was sent. */
    public boolean isRegistered(String number) {
        // The local row is removed before the request, whatever the request's result.
        IAmLiveDataProvider.database.delete("iamlive_blocked_numbers", "blocked_numbers = ?", new String[]{number});
        return chatRequests.unblockNumber(number);
    }

    /** Mutes or unmutes the chats of a number or a group until the given time. */
    public void sendMessage(String number, String groupId, MessageType type, boolean mute, long muteUntil,
                            boolean muteSound) {
        // The last argument is 1 only for MessageType.E_ALL and 0 for every other type.
        chatRequests.setMuteOptions(number, groupId, type, mute, muteUntil, muteSound, type == MessageType.E_ALL ? 1 : 0);
    }

    public void updateProfile(String name, String presenceMessage, String imagePath) {
        // Always sent as a contact profile, with an empty id, 0 and false for the remaining
        // arguments.
        new CallManager().updateProfileImage(name, presenceMessage, imagePath, "contact", "", 0, false);
    }

    /** Stores the receiver class the core starts for each of its events. */
    public boolean saveSmsSettings(CsSmsInfo receivers) {
        // Gson turns the receivers object into a tree so each receiver class can be looked up by
        // its field name.
        JsonObject classes = new Gson().toJsonTree(receivers).getAsJsonObject();
        String[][] events = {{ServiceActions.USER_JOINED, "userJoinedReceiver"},
                {ServiceActions.CALL_RECEIVER, "callReceiver"}, {ServiceActions.CHAT_RECEIVER, "chatReceiver"},
                {ServiceActions.GROUP_NOTIFICATION_RECEIVER, "groupNotificationReceiver"},
                {ServiceActions.CALL_MISSED, "callMissedReceiver"},
                {ServiceActions.PROMOTIONAL_MESSAGE, "promotionalMessageReceiver"},
                {ServiceActions.LOGIN_ELSEWHERE_NOTIFICATION, "loginElsewhereReceiver"}};
        for (String[] event : events) {
            // A field Gson left out of the tree, such as a null one, is skipped, so that event
            // keeps whatever class it had.
            if (classes.get(event[1]) == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("events_event", event[0]);
            values.put("events_class", classes.get(event[1]).getAsString());
            // Deleting before inserting keeps one class per event.
            IAmLiveDataProvider.database.delete("iamlive_events", "events_event = ?", new String[]{event[0]});
            IAmLiveDataProvider.database.insert("iamlive_events", null, values);
        }
        // Always true; no failed write is reported here.
        return true;
    }

    /** Signs out: the account is marked logged out and not signed up, and the connection closed. */
    public void reset() {
        ChatDatabase.saveSetting("setings_loginstatus", "0");
        ChatDatabase.saveSetting("setings_isalreadysignedup", "0");
        // The in-memory flag is cleared along with the stored settings.
        AppConfig.isSignedUp = false;
        // The connection is closed only after the sign-out state is written.
        new AppResetter().disconnect();
    }

    public void handleFirebaseMessage(Context context, RemoteMessage message) {
        new PushMessageHandler().handleRemoteMessage(context, message);
    }

    /** Keeps a new push token. */
    public void handleAppMessage(Context context, String token) {
        // The token is only stored; the context is not used and no request is sent from here.
        ChatDatabase.saveSetting("setings_fcmid", token);
    }
}
