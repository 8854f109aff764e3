/*
 * Processes one Firebase push on a new worker thread. It first reloads sign-up state and the phone
 * number from the local settings, then branches on the numeric "text" data field. The branches
 * cover promotions, one-to-one and group chat, app and PSTN call starts and ends, a contact
 * joining, login elsewhere and SMS. Most branches read string fields from the data map, write rows
 * through ChatDatabase, and then show a notification or send a broadcast. Call branches share a
 * processed-entry table keyed by the call id for a start and by the call id plus "1" for an end,
 * so a repeated push is acted on once and a start is dropped when its end is already there. All
 * work reads the static CACommonService.appContext, which handleRemoteMessage sets before
 * dispatch.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.services.CACommonService;
import com.google.firebase.messaging.RemoteMessage;

import core.CallIntents;
import config.AppConfig;
import media.AppSession;

import org.json.JSONObject;

import app.constants.BroadcastActions;
import app.constants.ServiceActions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.ChatDatabase;
import app.dialer.NotificationHelper;
import app.profileupload.AppResetter;
import app.calls.CallManager;

/**
 * Has no fields, so each push gets its own thread and local variables. Concurrent pushes share
 * only the static state in AppConfig, CACommonService and the database.
 */
public class PushMessageHandler {

    /**
     * Entry point for a received push. An exception thrown while storing the context or starting
     * the thread is swallowed here. Failures inside the worker are caught and logged by the worker
     * itself.
     */
    public void handleRemoteMessage(Context context, RemoteMessage remoteMessage) {
        try {
            // The application context lives as long as the process, which suits a static field
            // that the worker thread reads later and that outlives the caller.
            CACommonService.appContext = context.getApplicationContext();
            processMessage(remoteMessage);
        } catch (Exception e) {
        }
    }

    /**
     * Starts a worker thread and returns at once. The worker always ends with
     * CallManager.refreshIdleState(), even when the body throws, because the catch sits inside
     * run(). An early return from one of the call wait loops skips that final call.
     */
    public void processMessage(final RemoteMessage message) {
        // The Runnable reads only the final message parameter and static state, so the thread
        // needs nothing else from this handler.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Attaches a Looper to this fresh thread, so code that expects one on the current
                // thread finds it. Looper.loop is never called, so nothing posted to this Looper
                // ever runs.
                Looper.prepare();
                try {

                    AppConfig.logger.info("From: " + message.getFrom());

                    // init runs before verify, in this order, on every push and before any setting
                    // is read below.
                    AppResetter objappreset = new AppResetter();
                    objappreset.init();
                    objappreset.verify();

                    // Only the row count of this cursor is used; the values come from getSetting.
                    // With no rows, AppConfig.isSignedUp and AppConfig.phoneNumber keep the values
                    // they already held.
                    Cursor cursorsetings = ChatDatabase.getSettings();

                    if (cursorsetings.getCount() > 0) {

                        // Only the exact stored string "1" counts as signed up; any other value,
                        // such as "0" or "true", sets false.
                        if (ChatDatabase.getSetting("setings_isalreadysignedup").equals("1")) {

                            AppConfig.isSignedUp = true;

                        } else {

                            AppConfig.isSignedUp = false;

                        }

                        // This number is sent later as the "dstmumber" extra in the end broadcasts
                        // of types 199 and 249.
                        AppConfig.phoneNumber = ChatDatabase.getSetting("setings_phoneNumber");
                    }
                    // The cursor is closed right after its count is read, before any branch opens
                    // further cursors.
                    cursorsetings.close();

                    // Runs on every push before dispatch, after the settings above are loaded into
                    // AppConfig.
                    AppSession.init();

                    // Any of these keys may be absent, and then the value is null. A null "text"
                    // skips all dispatch, and the thread goes straight to refreshIdleState.
                    String messageid = message.getMessageId();
                    // The type is compared against decimal strings such as String.valueOf(253),
                    // which is "253". A value that matches no branch falls through with nothing
                    // stored.
                    String api = message.getData().get("text");
                    String promotionaltype = message.getData().get("promotionaltype");
                    String promotionalmessage = message.getData().get("promotionalmessage");

                    // Logs the data map's entry count and the raw type before any parsing that
                    // could throw.
                    AppConfig.logger.info("MESSAGE SIZE:" + message.getData().size());
                    AppConfig.logger.info("MESSAGE TYPE:" + api);


                    if (api != null) {

                        // Only type 253 takes this branch. It is the one branch that replaces
                        // missing fields with empty strings instead of failing or storing null.
                        if (api.equals(String.valueOf(253))) {
                            // promotional message

                            if (messageid == null) {
                                // Empty strings replace nulls, so the insert and the notification
                                // always receive non-null text even when the push lacks these
                                // keys.
                                messageid = "";
                            }
                            if (promotionaltype == null) {
                                promotionaltype = "";
                            }
                            if (promotionalmessage == null) {
                                promotionalmessage = "";
                            }

                            // The literal "0" logged last is the same notified flag passed to the
                            // insert below.
                            AppConfig.logger.info("promotionalmessageid" + messageid);
                            AppConfig.logger.info("promotionalmessageapi" + api);
                            AppConfig.logger.info("promotionalmessagetype" + promotionaltype);
                            AppConfig.logger.info("promotionalmessagemessage" + promotionalmessage);
                            AppConfig.logger.info("promotionalmessageusernotified" + "0");

                            // The row is written with notified flag "0" before the notification is
                            // shown. If the insert throws, no notification appears.
                            ChatDatabase.insertPromotionalMessage(messageid, api, promotionaltype, promotionalmessage, "0");
                            // The notification body is the promotion text, which may be the empty
                            // string set above.
                            NotificationHelper.showPromotion(CACommonService.appContext, promotionalmessage);

                        } else if (api.equals(String.valueOf(9)) || api.equals(String.valueOf(319))) {
                            // one-to-one chat message

                            String destinationnumber = message.getData().get("smobnu");
                            // Types 9 and 319 share this parsing. Type 9 is stored with 2, 0, 0
                            // and false and raises a notification; type 319 is stored with 1, 1, 0
                            // and true and raises none.
                            String chatid = message.getData().get("uchatid");
                            String filename = message.getData().get("sfilename");
                            // chattype stays 1 when "stchattype" is missing or not a number,
                            // because Integer.parseInt(null) or a bad string throws and the empty
                            // catch keeps the default.
                            int chattype = 1;
                            try {
                                chattype = Integer.parseInt(message.getData().get("stchattype"));
                            } catch (Exception ex) {
                            }
                            String message1 = message.getData().get("data");
                            // No fallback here. A missing or non-numeric "usendtime" throws
                            // NumberFormatException, which skips the insert and goes to the outer
                            // catch and then refreshIdleState.
                            long sendtime = Long.parseLong(message.getData().get("usendtime"));
                            String thumbnailurl = message.getData().get("sthumbnailurl");
                            String contenttype = message.getData().get("scontenttype");

                            String oldchatid = message.getData().get("soldchatid");
                            AppConfig.logger.info("replychatid:" + oldchatid);

                            // These defaults hold only if the lookups below throw. A missing key
                            // gives Map.get a null return, so caption and captioncontenttype
                            // become null, not "".
                            String caption = "";
                            String captioncontenttype = "";
                            boolean isforward = false;

                            try {
                                caption = message.getData().get("scaption");
                                captioncontenttype = message.getData().get("scaptioncontenttype");
                                AppConfig.logger.info("caption:" + caption);
                                AppConfig.logger.info("captioncontenttype:" + captioncontenttype);
                                // Boolean.parseBoolean returns true only for "true" in any case;
                                // null or any other text gives false.
                                isforward = Boolean.parseBoolean(message.getData().get("bisforward"));
                                AppConfig.logger.info("isforward:" + isforward);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Same rule as "usendtime": the file size must be present and numeric,
                            // or the message is not stored.
                            long filesize = Long.parseLong(message.getData().get("ufilesize"));
                            AppConfig.logger.info("destinationnumber:" + destinationnumber);
                            AppConfig.logger.info("uchatid:" + chatid);
                            AppConfig.logger.info("filename:" + filename);
                            AppConfig.logger.info("filelength:" + filesize);
                            AppConfig.logger.info("message:" + message1);

                            AppConfig.logger.info("destinationnumber:" + destinationnumber);
                            AppConfig.logger.info("uchatid:" + chatid);
                            AppConfig.logger.info("message:" + message1);

                            // Pads short text when chattype is 2 or less. The loop runs from the
                            // current length through 24 inclusive, so "hi" (length 2) gets 23
                            // spaces and ends up 25 long. Text of 24 or more characters is left as
                            // is. A null "data" throws here before any insert.
                            if ((message1.length() < 24) && (chattype <= 2)) {
                                for (int textlength = message1.length(); textlength <= 24; textlength++) {
                                    message1 += " ";
                                }
                            }

                            // Only the stored text is padded. The notification below passes the
                            // raw "data" value from the map.
                            if (api.equals(String.valueOf(9))) {
                                ChatDatabase.insertChatMessage(chatid, message1,
                                        sendtime, 2, 0, 0,
                                        destinationnumber, "",
                                        chattype,
                                        "", thumbnailurl,
                                        contenttype, filename, filesize, false, oldchatid, caption, captioncontenttype, isforward);
                                // The empty third argument is the group id, which sets this
                                // one-to-one notification apart from the group call at the same
                                // step in the group branch.
                                NotificationHelper.showMessage(CACommonService.appContext, destinationnumber, "", message.getData().get("data"));
                            } else {
                                // Type 319 stores the row with 1, 1 and true and shows no
                                // notification.
                                ChatDatabase.insertChatMessage(chatid, message1, sendtime,
                                        1, 1,
                                        0, destinationnumber, "",
                                        chattype, "",
                                        thumbnailurl, contenttype, filename, filesize, true, oldchatid, caption, captioncontenttype, isforward);
                            }

                        } else if (api.equals(String.valueOf(55)) || api.equals(String.valueOf(331))) {
                            // group chat message

                            String destinationnumber = message.getData().get("smobnu");
                            // Types 55 and 331 parse the same fields as the one-to-one branch plus
                            // "sgroupid". The group id is passed to both the insert and the
                            // notification.
                            String chatid = message.getData().get("uchatid");
                            String filename = message.getData().get("sfilename");
                            String groupid = message.getData().get("sgroupid");

                            String oldchatid = message.getData().get("soldchatid");
                            AppConfig.logger.info("replychatid:" + oldchatid);

                            // Same fallback as the one-to-one branch: a missing or non-numeric
                            // chat type leaves 1.
                            int chattype = 1;
                            try {
                                chattype = Integer.parseInt(message.getData().get("stchattype"));
                            } catch (Exception ex) {
                            }

                            String caption = "";
                            String captioncontenttype = "";
                            boolean isforward = false;

                            try {
                                caption = message.getData().get("scaption");
                                captioncontenttype = message.getData().get("scaptioncontenttype");
                                AppConfig.logger.info("caption:" + caption);
                                AppConfig.logger.info("captioncontenttype:" + captioncontenttype);
                                isforward = Boolean.parseBoolean(message.getData().get("bisforward"));
                                AppConfig.logger.info("isforward:" + isforward);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // "usendtime" and "ufilesize" below must parse as longs, or the outer
                            // catch ends the branch before any insert.
                            String message1 = message.getData().get("data");
                            long sendtime = Long.parseLong(message.getData().get("usendtime"));
                            String thumbnailurl = message.getData().get("sthumbnailurl");
                            String contenttype = message.getData().get("scontenttype");
                            long filesize = Long.parseLong(message.getData().get("ufilesize"));
                            AppConfig.logger.info("destinationnumber:" + destinationnumber);
                            AppConfig.logger.info("uchatid:" + chatid);
                            AppConfig.logger.info("message:" + message1);
                            AppConfig.logger.info("filename:" + filename);
                            AppConfig.logger.info("filelength:" + filesize);

                            AppConfig.logger.info("destinationnumber:" + destinationnumber);
                            AppConfig.logger.info("uchatid:" + chatid);
                            AppConfig.logger.info("message:" + message1);


                            // Same padding rule as in the one-to-one branch: text shorter than 24
                            // characters with chattype at most 2 reaches 25 characters.
                            if ((message1.length() < 24) && (chattype <= 2)) {
                                for (int textlength = message1.length(); textlength <= 24; textlength++) {
                                    message1 += " ";
                                }
                            }

                            // Type 55 is stored with 2, 0, 1 and false and then notified with its
                            // group id. Type 331 is stored with 1, 1, 1 and true without a
                            // notification.
                            if (api.equals(String.valueOf(55))) {

                                ChatDatabase.insertChatMessage(chatid, message1, sendtime,
                                        2, 0, 1,
                                        destinationnumber, groupid,
                                        chattype, "", thumbnailurl, contenttype,
                                        filename, filesize, false, oldchatid, caption, captioncontenttype, isforward);
                                // The notification again gets the unpadded "data" value, not
                                // message1.
                                NotificationHelper.showMessage(CACommonService.appContext, destinationnumber, groupid, message.getData().get("data"));

                            } else {
                                ChatDatabase.insertChatMessage(chatid, message1, sendtime,
                                        1, 1, 1,
                                        destinationnumber, groupid,
                                        chattype, "", thumbnailurl, contenttype,
                                        filename, filesize, true, oldchatid, caption, captioncontenttype, isforward);

                            }

                        } else if (api.equals(String.valueOf(195))) {
                            // incoming audio/video call
                            AppConfig.logger.info("TEST CALL FROM PUSH call active:" + Integer.parseInt(message.getData().get("scallactive")));

                            // Waits about two seconds, checking each second for the matching
                            // end-call marker (the call id with "1" appended). If the end arrived
                            // first, no ring is shown. The return also skips refreshIdleState.
                            for (int i = 0; i < 2; i++) {
                                AppConfig.logger.info("notify call in:" + (2 - i) + " sec");
                                // The end marker is the call id with "1" appended, so call id
                                // "abc" is found as "abc1". Branches 199 and 249 write it under
                                // the same "uniqueid1" lookup used for starts.
                                Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid") + "1");
                                if (cursorcallprocessed.getCount() > 0) {
                                    AppConfig.logger.info("TEST CALL FROM PUSH skipping call notification");
                                    return;
                                }
                                // The end marker is checked at about 0 s and 1 s. After the second
                                // sleep the code goes on to the start lookup without a third
                                // check, so an end that lands during the last second does not stop
                                // the ring.
                                Thread.sleep(1000);
                            }


                            // A row for the plain call id means an earlier push for this start was
                            // already handled, so the empty branch does nothing more.
                            Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid"));
                            if (cursorcallprocessed.getCount() > 0) {

                            } else {

                                // The marker is written before anything else happens, so a later
                                // duplicate push with this call id stops at the lookup above even
                                // if this branch later throws.
                                ChatDatabase.insertProcessedEntry("avcalls", message.getData().get("scallid"), "", "", 0);

                                // The elapsed time is in whole seconds: now minus "sstarttime",
                                // divided by 1000 with integer truncation, so 180999 ms gives 180.
                                AppConfig.logger.info("TEST CALL FROM PUSH present time - call start time:" + (((AppConfig.clock.now() - Long.parseLong(message.getData().get("sstarttime"))) / 1000)));

                                // callactive comes from the push and is forced to 0 when the
                                // device's telephony call state is not idle (ringing or off-hook).
                                // That sends the call to the missed-call path. If parseInt throws,
                                // the value stays 0; if only the telephony check throws, the
                                // parsed value is kept.
                                int callactive = 0;
                                try {
                                    callactive = Integer.parseInt(message.getData().get("scallactive"));
                                    TelephonyManager telephonyManager = (TelephonyManager) CACommonService.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                                    if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                                        callactive = 0;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Rings only when the push says active, telephony is idle, and at
                                // most 180 seconds have passed. A start 100 s ago rings; one 181 s
                                // ago is logged as missed. "sstarttime" must parse, or the outer
                                // catch ends the branch after the marker is written.
                                if ((callactive == 1) && (((AppConfig.clock.now() - Long.parseLong(message.getData().get("sstarttime"))) / 1000) <= 180)) {
                                    // ACTIVE CALL
                                    AppConfig.logger.info("TEST CALL FROM PUSH1");
                                    // The receiver class name is read from the database by its
                                    // action string and loaded by reflection. A missing name or
                                    // class throws to the outer catch, so neither a ring nor a
                                    // missed-call entry follows.
                                    Class<?> cls = Class.forName(ChatDatabase.getClassName(ServiceActions.CALL_RECEIVER));
                                    // The explicit intent carries both the class and the action.
                                    // FLAG_ACTIVITY_NEW_TASK is set because the intent is sent
                                    // from a non-activity context.
                                    Intent intent = new Intent(CACommonService.appContext, cls).setAction(ServiceActions.CALL_RECEIVER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Any call type other than the E_VIDEOCALL ordinal is labelled
                                    // "audio" in this branch.
                                    intent.putExtra("callType", Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal() ? "video" : "audio");
                                    // Re-reads the payload rather than the local callactive. In
                                    // this branch the value is always 1, because callactive could
                                    // only be 1 here if the payload parsed to 1.
                                    intent.putExtra("callactive", Integer.parseInt(message.getData().get("scallactive")) == 1 ? 1 : 0);
                                    intent.putExtra("callid", message.getData().get("scallid"));
                                    intent.putExtra("sDstMobNu", message.getData().get("sdstmobnu"));
                                    intent.putExtra("srcnumber", message.getData().get("smobnu"));
                                    intent.putExtra("callstarttime", Long.parseLong(message.getData().get("sstarttime")));
                                    AppConfig.logger.info("TEST CALL FROM PUSH2");
                                    try {
                                        // Errors while building the context and location extras
                                        // are caught here, so the broadcast below is still sent.
                                        // Extras put before the failing step stay on the intent.
                                        String callcontext = message.getData().get("scallcontext");
                                        intent.putExtra("callcontext", callcontext == null ? "" : callcontext);

                                        String calllocation = message.getData().get("slocation");
                                        // "slocation" is expected as a JSON object with "address",
                                        // "lat" and "lon". For {"address":"Main
                                        // St","lat":"12.5","lon":"77.1"} the extras become 12.5,
                                        // 77.1 and "Main St".
                                        if ((calllocation != null) && !(calllocation.equals(""))) {
                                            JSONObject jsonObject = new JSONObject(calllocation);
                                            String address = jsonObject.getString("address");
                                            String latstr = jsonObject.getString("lat");
                                            String lonstr = jsonObject.getString("lon");

                                            Double lat = Double.valueOf(latstr);
                                            Double lng = Double.valueOf(lonstr);

                                            intent.putExtra("location_lat", lat);
                                            intent.putExtra("location_lng", lng);
                                            intent.putExtra("location_address", address);

                                        } else {

                                            // With no location, zero coordinates and an empty
                                            // address are sent, so the receiver always finds all
                                            // three keys.
                                            intent.putExtra("location_lat", 0.0d);
                                            intent.putExtra("location_lng", 0.0d);
                                            intent.putExtra("location_address", "");

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The broadcast goes out before the two maps below are filled.
                                    CACommonService.appContext.sendBroadcast(intent);
                                    AppConfig.logger.info("Call context:" + message.getData().get("scallcontext"));
                                    AppConfig.logger.info("Call location:" + message.getData().get("slocation"));
                                    String callcontext = message.getData().get("scallcontext");
                                    String calllocation = message.getData().get("slocation");
                                    callcontext = callcontext == null ? "" : callcontext;
                                    calllocation = calllocation == null ? "" : calllocation;
                                    // Both maps are keyed by call id. They hold the raw context
                                    // and the raw location JSON string, with null stored as "". An
                                    // existing entry for the same id is replaced.
                                    AppConfig.callContexts.put(message.getData().get("scallid"), callcontext);
                                    AppConfig.callLocations.put(message.getData().get("scallid"), calllocation);

                                } else {
                                    // call not active
                                    AppConfig.logger.info("No call is not active");
                                    // The caller's name comes from the first matching contact
                                    // row's "contact_name" column. With no row, or an empty name,
                                    // "Unknown" is used.
                                    Cursor cursorcontact = ChatDatabase.getContact(message.getData().get("smobnu"));
                                    String contactName = "";
                                    if (cursorcontact.getCount() > 0) {
                                        cursorcontact.moveToNext();
                                        contactName = cursorcontact.getString(cursorcontact.getColumnIndexOrThrow("contact_name"));
                                    }
                                    cursorcontact.close();
                                    if (contactName.equals("")) {
                                        contactName = "Unknown";
                                    }
                                    // The log time is the local time of handling, not the call's
                                    // "sstarttime".
                                    long date = AppConfig.clock.now();
                                    // The label depends only on whether the call type equals the
                                    // E_VIDEOCALL ordinal. The entry is keyed by "scallid", which
                                    // the end branches look up through "calllog_callid".
                                    if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED VIDEO CALL", date, "0", "", message.getData().get("scallid"));
                                    } else {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED AUDIO CALL", date, "0", "", message.getData().get("scallid"));

                                    }
                                    // A local broadcast that reaches only receivers registered in
                                    // this process, so lists showing the call log can refresh.
                                    Intent intent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                                }
                            }
                            // Closed on both paths of the lookup. The early returns from the wait
                            // loop exit before this cursor is opened.
                            cursorcallprocessed.close();

                        } else if (api.equals(String.valueOf(199))) {
                            // audio/video call ended
                            AppConfig.logger.info("END CALL FROM PUSH");
                            // Ends use the call id plus "1" as their marker. One end push per call
                            // is acted on, and the 195 wait loop reads the same marker to suppress
                            // ringing.
                            Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid") + "1");

                            if (cursorcallprocessed.getCount() > 0) {

                            } else {

                                // The end marker is stored under "avcalls", the same category the
                                // start uses. It is written before the broadcasts, so a later
                                // failure here does not allow a second pass.
                                ChatDatabase.insertProcessedEntry("avcalls", message.getData().get("scallid") + "1", "", "", 0);

                                // Two local broadcasts carry the same call details: one with a
                                // literal action and one with CSCALL_CALLENDED. "uendstatus" must
                                // parse as an int, or the branch stops before either is sent, with
                                // the marker already stored.
                                Intent intentend = new Intent("directAudioVideoCallEndReq");
                                intentend.putExtra("dstmumber", AppConfig.phoneNumber);
                                intentend.putExtra("srcnumber", message.getData().get("smobnu"));
                                intentend.putExtra("callid", message.getData().get("scallid"));
                                intentend.putExtra("endStatus", Integer.parseInt(message.getData().get("uendstatus")));
                                intentend.putExtra("endReason ", message.getData().get("sendreason"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intentend);
                                AppConfig.logger.info("END CALL FROM PUSH1");


                                Intent intent = new Intent(BroadcastActions.CSCALL_CALLENDED);
                                intent.putExtra("dstmumber", AppConfig.phoneNumber);
                                intent.putExtra("srcnumber", message.getData().get("smobnu"));
                                intent.putExtra("callid", message.getData().get("scallid"));
                                intent.putExtra("endStatus", Integer.parseInt(message.getData().get("uendstatus")));
                                intent.putExtra("endReason", message.getData().get("sendreason"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                                AppConfig.logger.info("END CALL FROM PUSH2");
                                // If no call-log row exists for this call id, the end writes one
                                // as missed. This happens when the start was never processed or
                                // was cut off by its wait loop. When branch 195 already logged the
                                // call as missed, nothing is added.
                                Cursor cursordeletecalllog = ChatDatabase.getCallLog("calllog_callid", message.getData().get("scallid"));
                                if (cursordeletecalllog.getCount() <= 0) {
                                    // As in the start branch, the entry is stamped with the
                                    // handling time, not a time from the push.
                                    long date = AppConfig.clock.now();
                                    Cursor cursorcontact = ChatDatabase.getContact(message.getData().get("smobnu"));
                                    String contactName = "";
                                    if (cursorcontact.getCount() > 0) {
                                        cursorcontact.moveToNext();
                                        contactName = cursorcontact.getString(cursorcontact.getColumnIndexOrThrow("contact_name"));
                                    }
                                    cursorcontact.close();
                                    if (contactName.equals("")) {
                                        contactName = "Unknown";
                                    }
                                    AppConfig.logger.info("END CALL FROM PUSH3");
                                    if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED VIDEO CALL", date, "0", "", message.getData().get("scallid"));
                                    } else {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED AUDIO CALL", date, "0", "", message.getData().get("scallid"));
                                    }

                                    // Sent only when a new entry was written, so in-process views
                                    // refresh only on a real change.
                                    Intent intentcall = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intentcall);
                                    AppConfig.logger.info("END CALL FROM PUSH4");
                                }
                                cursordeletecalllog.close();
                            }
                            cursorcallprocessed.close();


                        } else if (api.equals(String.valueOf(241))) {
                            // incoming PSTN call
                            AppConfig.logger.info("TEST CALL FROM PUSH call active:" + Integer.parseInt(message.getData().get("scallactive")));

                            // Same two-second wait as in branch 195. An end marker seen at either
                            // check returns early, before the start marker is written.
                            for (int i = 0; i < 2; i++) {
                                AppConfig.logger.info("notify call in:" + (2 - i) + " sec");
                                Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid") + "1");
                                if (cursorcallprocessed.getCount() > 0) {
                                    AppConfig.logger.info("TEST CALL FROM PUSH skipping call notification");
                                    return;
                                }
                                Thread.sleep(1000);
                            }

                            // A row for the plain call id means this PSTN start was already
                            // handled, and nothing further is done.
                            Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid"));
                            if (cursorcallprocessed.getCount() > 0) {

                            } else {

                                // PSTN starts are recorded under "incomingpstncalls", while the
                                // lookup still goes through the shared "uniqueid1" column.
                                ChatDatabase.insertProcessedEntry("incomingpstncalls", message.getData().get("scallid"), "", "", 0);
                                AppConfig.logger.info("TEST CALL FROM PUSH present time - call start time:" + (((AppConfig.clock.now() - Long.parseLong(message.getData().get("sstarttime"))) / 1000)));

                                // Same rule as the app-call branch: telephony that is not idle
                                // turns the call into a missed-call entry.
                                int callactive = 0;
                                try {
                                    callactive = Integer.parseInt(message.getData().get("scallactive"));
                                    TelephonyManager telephonyManager = (TelephonyManager) CACommonService.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                                    if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                                        callactive = 0;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The same 180-second window applies, in whole seconds from
                                // "sstarttime".
                                if ((callactive == 1) && (((AppConfig.clock.now() - Long.parseLong(message.getData().get("sstarttime"))) / 1000) <= 180)) {
                                    // ACTIVE CALL
                                    AppConfig.logger.info("TEST CALL FROM PUSH1");
                                    Class<?> cls = Class.forName(ChatDatabase.getClassName(ServiceActions.CALL_RECEIVER));
                                    Intent intent = new Intent(CACommonService.appContext, cls).setAction(ServiceActions.CALL_RECEIVER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Three-way label: the E_VIDEOCALL ordinal gives "video", the
                                    // E_PSTNCALL ordinal gives "pstn", and anything else gives
                                    // "audio".
                                    intent.putExtra("callType", Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal() ? "video" : Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_PSTNCALL.ordinal() ? "pstn" : "audio");
                                    intent.putExtra("callactive", Integer.parseInt(message.getData().get("scallactive")) == 1 ? 1 : 0);
                                    intent.putExtra("callid", message.getData().get("scallid"));
                                    intent.putExtra("sDstMobNu", message.getData().get("sdstmobnu"));
                                    intent.putExtra("srcnumber", message.getData().get("smobnu"));
                                    intent.putExtra("callstarttime", Long.parseLong(message.getData().get("sstarttime")));
                                    // The PSTN ring always sends zero coordinates, an empty
                                    // address and an empty context, even when the push carries
                                    // values for them. Those push values are still stored in the
                                    // AppConfig maps below.
                                    intent.putExtra("location_lat", 0.0d);
                                    intent.putExtra("location_lng", 0.0d);
                                    intent.putExtra("location_address", "");
                                    intent.putExtra("callcontext", "");
                                    AppConfig.logger.info("TEST CALL FROM PUSH2");
                                    CACommonService.appContext.sendBroadcast(intent);
                                    AppConfig.logger.info("Call context:" + message.getData().get("scallcontext"));
                                    AppConfig.logger.info("Call location:" + message.getData().get("slocation"));

                                    String callcontext = message.getData().get("scallcontext");
                                    String calllocation = message.getData().get("slocation");
                                    callcontext = callcontext == null ? "" : callcontext;
                                    calllocation = calllocation == null ? "" : calllocation;
                                    AppConfig.callContexts.put(message.getData().get("scallid"), callcontext);
                                    AppConfig.callLocations.put(message.getData().get("scallid"), calllocation);

                                } else {
                                    // call not active
                                    AppConfig.logger.info("No call is not active");
                                    Cursor cursorcontact = ChatDatabase.getContact(message.getData().get("smobnu"));
                                    String contactName = "";
                                    if (cursorcontact.getCount() > 0) {
                                        cursorcontact.moveToNext();
                                        contactName = cursorcontact.getString(cursorcontact.getColumnIndexOrThrow("contact_name"));
                                    }
                                    cursorcontact.close();
                                    if (contactName.equals("")) {
                                        contactName = "Unknown";
                                    }
                                    long date = AppConfig.clock.now();
                                    // The label is one of three: video, PSTN, or audio for any
                                    // other type value.
                                    if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED VIDEO CALL", date, "0", "", message.getData().get("scallid"));
                                    } else if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_PSTNCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED PSTN CALL", date, "0", "", message.getData().get("scallid"));

                                    } else {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED AUDIO CALL", date, "0", "", message.getData().get("scallid"));
                                    }

                                    // Refreshes in-process call-log views after the missed-call
                                    // entry is written.
                                    Intent intent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                                }


                            }
                            cursorcallprocessed.close();

                        } else if (api.equals(String.valueOf(205))) {
                            // outgoing PSTN call ended
                            AppConfig.logger.info("TEST END OUT PSTN CALL FROM PUSH:" + message.getData().get("scallid"));
                            AppConfig.logger.info("scallid:" + message.getData().get("scallid"));
                            AppConfig.logger.info("sdstmobnu:" + message.getData().get("sdstmobnu"));
                            AppConfig.logger.info("scallid:" + message.getData().get("scallid"));
                            AppConfig.logger.info("ssendstatus:" + message.getData().get("ssendstatus"));
                            AppConfig.logger.info("ssendreason:" + message.getData().get("ssendreason"));

                            // An outgoing PSTN end is deduplicated on the call id plus "1",
                            // recorded under "outgoingpstncalls". No call-log entry is written in
                            // this branch.
                            Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid") + "1");

                            if (cursorcallprocessed.getCount() > 0) {

                            } else {

                                // The marker is stored before the two local broadcasts, so a
                                // repeated end push sends nothing.
                                ChatDatabase.insertProcessedEntry("outgoingpstncalls", message.getData().get("scallid") + "1", "", "", 0);
                                // "returncode" and "message" carry the raw status and reason
                                // strings. The same values are repeated on the CSCALL_CALLENDED
                                // intent below.
                                Intent intentcallstart = new Intent(CallIntents.CALL_TERMINATED);
                                intentcallstart.putExtra("returncode", message.getData().get("ssendstatus"));
                                intentcallstart.putExtra("message", message.getData().get("ssendreason"));
                                intentcallstart.putExtra("callid", message.getData().get("scallid"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intentcallstart);
                                Intent intent = new Intent(BroadcastActions.CSCALL_CALLENDED);
                                // Here "dstmumber" comes from the push's "sdstmobnu", while
                                // branches 199 and 249 use AppConfig.phoneNumber.
                                intent.putExtra("dstmumber", message.getData().get("sdstmobnu"));
                                intent.putExtra("srcnumber", message.getData().get("smobnu"));
                                intent.putExtra("callid", message.getData().get("scallid"));
                                // endStatus is put as a string here, while branches 199 and 249
                                // put an int. getIntExtra on this intent returns its default
                                // value.
                                intent.putExtra("endStatus", message.getData().get("ssendstatus"));
                                intent.putExtra("endReason", message.getData().get("ssendreason"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                            }
                            cursorcallprocessed.close();

                        } else if (api.equals(String.valueOf(249))) {
                            // incoming PSTN call ended
                            AppConfig.logger.info("END CALL FROM PUSH");
                            // Works like branch 199, but the marker is stored under
                            // "incomingpstncalls". The status is read from "sendstatus", and a
                            // failed parse only drops the endStatus extra; the broadcast is still
                            // sent.
                            Cursor cursorcallprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("scallid") + "1");

                            if (cursorcallprocessed.getCount() > 0) {

                            } else {

                                ChatDatabase.insertProcessedEntry("incomingpstncalls", message.getData().get("scallid") + "1", "", "", 0);
                                Intent intent = new Intent("incomingCallEndedReq");
                                intent.putExtra("dstmumber", AppConfig.phoneNumber);
                                intent.putExtra("srcnumber", message.getData().get("smobnu"));
                                intent.putExtra("callid", message.getData().get("scallid"));
                                // A missing or non-numeric "sendstatus" leaves the intent without
                                // endStatus, so receivers fall back to their default.
                                try {
                                    intent.putExtra("endStatus", Integer.parseInt(message.getData().get("sendstatus")));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                intent.putExtra("endReason ", message.getData().get("sendreason"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);

                                AppConfig.logger.info("END CALL FROM PUSH1");

                                Intent intent1 = new Intent(BroadcastActions.CSCALL_CALLENDED);
                                intent1.putExtra("dstmumber", AppConfig.phoneNumber);
                                intent1.putExtra("srcnumber", message.getData().get("smobnu"));
                                intent1.putExtra("callid", message.getData().get("scallid"));
                                try {
                                    intent1.putExtra("endStatus", Integer.parseInt(message.getData().get("sendstatus")));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                intent1.putExtra("endReason", message.getData().get("sendreason"));
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                                AppConfig.logger.info("END CALL FROM PUSH2");

                                // Same missed-call rule as branch 199. The entry is added only
                                // when no call-log row has this call id, with a label for video,
                                // PSTN or audio.
                                Cursor cursordeletecalllog = ChatDatabase.getCallLog("calllog_callid", message.getData().get("scallid"));

                                if (cursordeletecalllog.getCount() <= 0) {
                                    long date = AppConfig.clock.now();
                                    Cursor cursorcontact = ChatDatabase.getContact(message.getData().get("smobnu"));
                                    String contactName = "";
                                    if (cursorcontact.getCount() > 0) {
                                        cursorcontact.moveToNext();
                                        contactName = cursorcontact.getString(cursorcontact.getColumnIndexOrThrow("contact_name"));
                                    }
                                    cursorcontact.close();
                                    if (contactName.equals("")) {
                                        contactName = "Unknown";
                                    }

                                    AppConfig.logger.info("END CALL FROM PUSH3");
                                    // The call type must parse. If it doesn't, the outer catch
                                    // ends the branch with no entry and no refresh broadcast.
                                    if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_VIDEOCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED VIDEO CALL", date, "0", "", message.getData().get("scallid"));
                                    } else if (Integer.parseInt(message.getData().get("stcalltype")) == IamliveCommonClientServerMessage.callType.E_PSTNCALL.ordinal()) {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED PSTN CALL", date, "0", "", message.getData().get("scallid"));
                                    } else {
                                        ChatDatabase.insertCallLog(contactName, message.getData().get("smobnu"), "MISSED AUDIO CALL", date, "0", "", message.getData().get("scallid"));
                                    }

                                    // Sent only when a new entry was added.
                                    Intent intentcall = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intentcall);
                                    AppConfig.logger.info("END CALL FROM PUSH4");
                                }
                                cursordeletecalllog.close();

                            }
                            cursorcallprocessed.close();

                        } else if (api.equals(String.valueOf(5))) {
                            // a contact joined
                            AppConfig.logger.info("TEST USER JOINED PUSH");
                            // Joins are deduplicated by the joined user's number rather than a
                            // message id. A number is announced only while no row for it exists in
                            // the processed table.
                            Cursor cursorjoinprocessed = ChatDatabase.getProcessedEntry("uniqueid1", message.getData().get("sjoinedusermobnu"));

                            if (cursorjoinprocessed.getCount() > 0) {

                            } else {

                                // The marker is stored under "userjoined" before the receiver
                                // class is resolved. A failed class lookup therefore still stops
                                // later pushes for this number.
                                ChatDatabase.insertProcessedEntry("userjoined", message.getData().get("sjoinedusermobnu"), "", "", 0);
                                // The receiver class is resolved from the database by action, as
                                // in the call branches.
                                Class<?> cls = Class.forName(ChatDatabase.getClassName(ServiceActions.USER_JOINED));
                                Intent intent = new Intent(CACommonService.appContext, cls).setAction(ServiceActions.USER_JOINED);
                                intent.putExtra("number", message.getData().get("sjoinedusermobnu"));
                                Cursor cursorcontact = ChatDatabase.getContact(message.getData().get("sjoinedusermobnu"));
                                String contactName = "";
                                if (cursorcontact.getCount() > 0) {
                                    cursorcontact.moveToNext();
                                    contactName = cursorcontact.getString(cursorcontact.getColumnIndexOrThrow("contact_name"));
                                }
                                cursorcontact.close();
                                // The name may be empty: unlike the call branches, this one does
                                // not fall back to "Unknown" when no contact matches.
                                intent.putExtra("name", contactName);
                                CACommonService.appContext.sendBroadcast(intent);
                            }
                            cursorjoinprocessed.close();

                        } else if (api.equals(String.valueOf(311))) {
                            // logged in on another device
                            AppConfig.logger.info("TEST E_LOGIN_ELSE_WHERE_NOTIFICATION_RQT_VALUE FROM PUSH");
                            // Not deduplicated: every push of this type sends the broadcast again.
                            Class<?> cls = Class.forName(ChatDatabase.getClassName(ServiceActions.LOGIN_ELSEWHERE_NOTIFICATION));
                            Intent intent = new Intent(CACommonService.appContext, cls).setAction(ServiceActions.LOGIN_ELSEWHERE_NOTIFICATION);
                            CACommonService.appContext.sendBroadcast(intent);

                        } else if (api.equals(String.valueOf(365)) || api.equals(String.valueOf(371))) {
                            // SMS message
                            String dstmobnu = message.getData().get("sdstmobNu");
                            // Keys are matched exactly, including case, so "sdstmobNu" and
                            // "soldsmsId" must arrive spelled this way. The contact name is looked
                            // up from "smobnu".
                            String smsid = message.getData().get("ssmsid");
                            // Must parse as a long, or the SMS is not stored and the outer catch
                            // takes over.
                            long senttime = Long.parseLong(message.getData().get("ullsendtime"));
                            String smsmessage = message.getData().get("smessage");
                            String fromnumber = message.getData().get("sfromnumber");
                            String isreply = message.getData().get("bIsreply");
                            String oldsmsid = message.getData().get("soldsmsId");
                            String direction = message.getData().get("direction");
                            String mobnu = message.getData().get("smobnu");
                            String contactName = ChatDatabase.getNameForNumber(mobnu);
                            String messageidsms = message.getData().get("smessageid");
                            AppConfig.logger.info("sDstMobNu:" + dstmobnu);
                            AppConfig.logger.info("sOldSmsId:" + oldsmsid);
                            AppConfig.logger.info("bIsReply:" + isreply);
                            AppConfig.logger.info("sSmsId:" + smsid);
                            AppConfig.logger.info("ullSentTime:" + senttime);
                            AppConfig.logger.info("sMessage:" + smsmessage);
                            AppConfig.logger.info("sFromNumber:" + fromnumber);
                            AppConfig.logger.info("bIsReply:" + isreply);
                            AppConfig.logger.info("eDirection:" + direction);

                            int intisreply;
                            // "bIsreply" must be an integer string: "1" gives 1, while null,
                            // "true" or any other text is caught and gives 0.
                            try {
                                intisreply = Integer.parseInt(isreply);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                intisreply = 0;
                            }
                            AppConfig.logger.info("intbIsReply:" + intisreply);

                            // Type 365 is stored with 2, 0, the current time and a final 0. Type
                            // 371 is stored with 1, 1, time 0 and a final 1. This handler does no
                            // deduplication on the SMS id.
                            if (api.equals(String.valueOf(365))) {
                                ChatDatabase.insertSms(smsid, smsmessage, mobnu, senttime, 2, 0, intisreply, oldsmsid, fromnumber, contactName,
                                        AppConfig.clock.now(), 0L, 0, 0, messageidsms);
                            } else {
                                ChatDatabase.insertSms(smsid, smsmessage, mobnu, senttime, 1, 1, intisreply, oldsmsid, fromnumber, contactName,
                                        0L, 0L, 0, 1, messageidsms);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure in dispatch ends up here, and refreshIdleState still runs
                    // afterward.
                    CallManager.logError(ex);
                }

                // Runs on the worker thread after every database write and broadcast for this push
                // has been attempted.
                CallManager.refreshIdleState();
            }
        });

        // The thread is started and processMessage returns at once. The caller cannot see when
        // processing ends or whether it failed.
        thread.start();
    }
}
