/*
 * Acts as the entry point for calls, chats, media transfers, contacts and call recording, built on
 * static shared state rather than on its own fields. Live call sessions sit in per-type maps on
 * AppConfig keyed by room or call id, and most call-control methods pick the map from a call-type
 * string such as "audio", "video", "pstn", "screenshare", "stream" or "groupaudio". initialize
 * persists server and brand settings and registers a LocalBroadcastManager receiver whose events
 * clear the AppConfig init flags and rebroadcast a result with a RESULT string and RESULTCODE.
 * File, thumbnail and recording work runs on new threads against S3, and each transfer id is kept
 * in the chat row so pause, resume and cancel can find it later. startCall raises
 * AppLogger.inCallCount, clearForegroundIfIdle lowers it, and the idle checks disconnect once no
 * calls, no pending messages and no keep-connection flag remain.
 */
package app.calls;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.Encoder;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.receivers.NWMonitor;
import com.calbelia.services.CACommonService;

import config.AppConfig;
import app.dialer.AppLogger;
import media.AppSession;
import core.EventNames;

import app.data.ChatDatabase;
import app.profileupload.AppResetter;
import app.profileupload.ProfileImageUploader;
import app.contacts2.StatusCleaner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import groups.GroupDatabase;
import model.ChatInfo;
import model.Credentials;
import location.LocationData;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;
import org.webrtc.RendererCommon;
import org.webrtc.app.PeerConnectionClient;
import org.webrtc.app.PercentLayoutHelper;

import app.constants.AudioCodec;
import app.constants.MediaType;
import app.constants.ListType;
import app.constants.BroadcastActions;

import app.videocall.WebRtcCallSession;
import app.videocall.DirectCallSession;
import app.videocall.PstnCallController;
import app.videocall.DirectCallManager;
import app.videocall.StreamCall;
import app.videocall.VideoCall;

/**
 * Instance methods use the per-object request client, uploader and receiver; static methods touch
 * only AppConfig, AppLogger and ChatDatabase, so they work without an instance having run
 * initialize.
 */
public class CallManager {
    /**
     * Phone-number helper obtained in the constructor; syncContacts reads the dialling prefix for
     * the stored region from it.
     */
    PhoneNumberUtil settings;
    /**
     * Used only by updateProfileImage, and only when a new image file is given; changes with no
     * new file go straight to serverClient.
     */
    private ProfileImageUploader imageUploader = new ProfileImageUploader();
    /**
     * Used by requestProfile to submit the encoded profile request; its boolean result becomes
     * requestProfile's result.
     */
    private AppResetter resetter = new AppResetter();
    /**
     * Per-instance request client for login, chat and group deletes, profile and channel edits,
     * and contact uploads; reconnect builds its own instead because it is static.
     */
    ChatRequests serverClient = new ChatRequests();
    /**
     * Replaced on each registerReceivers call and unregistered by notifyEvent and
     * handleLoginFailure, so exactly this object must be the one that was registered.
     */
    private CallEventReceiver receiver;
    /**
     * Turns the three actions registered in registerReceivers into one init result. Any exception
     * while handling is swallowed, including a null action or a missing RESULT extra, and in that
     * case nothing is rebroadcast and the init flags stay set.
     */
    private class CallEventReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // A null action throws here and the catch below ends handling silently.
                AppConfig.logger.info("receieved:"+intent.getAction().toString());
                // This literal must match the filter string in registerReceivers exactly, or the
                // receiver never sees the event.
                if (intent.getAction().equals("initialinitilizationdone"))
                {
                    notifyEvent(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE);
                }
                else if (intent.getAction().equals(BroadcastActions.SESSION_RESPONSE))
                {
                    notifyEvent(BroadcastActions.SESSION_RESPONSE);
                }
                else if (intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE))
                {
                    // Only the exact string "success" counts as success; any other value goes down
                    // the failure path, and a missing extra throws into the silent catch.
                    if (intent.getStringExtra("RESULT").equals("success"))
                    {
                        notifyEvent(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
                    }
                    else
                    {
                        // Builds a fresh failure intent on the same action, copying RESULTCODE
                        // with 0 when the incoming intent lacks one, so listeners always get both
                        // extras.
                        Intent intent2=new Intent(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
                        intent2.putExtra("RESULT","failure");
                        intent2.putExtra("RESULTCODE", intent.getIntExtra("RESULTCODE", 0));
                        handleLoginFailure(intent2);
                    }

                }
            }
            catch (Exception ex)
            {

            }
        }
    }
    private IamliveCommonMessage.sProfile.Builder profileBuilder =IamliveCommonMessage.sProfile.newBuilder();
    public static PatternLayoutEncoder logEncoder = new PatternLayoutEncoder();
    public static LoggerContext loggerContext=(LoggerContext)LoggerFactory.getILoggerFactory();
    public static FileAppender<ILoggingEvent> logAppender=new FileAppender<ILoggingEvent>();
    public static Logger logger= (Logger) LoggerFactory.getLogger("ConnectSdk");
    /**
     * Projection columns for the phone-number query in syncContacts; they are also the names read
     * back from that cursor.
     */
    final String numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
    final String contactIdColumn = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    final String displayNameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    /**
     * Taken once when the class loads; syncContacts assigns it again from the provider before its
     * isContact checks, and isContact runs its raw query through it.
     */
    static SQLiteDatabase database=IAmLiveDataProvider.database;
    /**
     * Static, so the last brand passed to initialize is shared by every instance; initialize
     * writes it to the settings table as setings_brandpin.
     */
    private static String brandPin = "";

    public CallManager() {
     settings=PhoneNumberUtil.getInstance();
     receiver=new CallEventReceiver();
    }

    /**
     * Checks the maps in this order: audio, video, pstn, screenshare, stream. Each hit overwrites
     * the earlier one, so an id present in several maps reports the last, for example "stream"
     * wins over "audio". groupAudioCalls is not consulted, so an id held only there gives
     * "unknown".
     */
    public static String getCallType(String myCallId) {
        String callType = "unknown";
        try {
            WebRtcCallSession audiocallinfo =(WebRtcCallSession) AppConfig.audioCalls.get(myCallId);
            if (audiocallinfo != null) {
                callType = "audio";
            }
            VideoCall videocallinfo = (VideoCall)AppConfig.videoCalls.get(myCallId);
            if (videocallinfo != null) {
                callType = "video";
            }
            PstnCallController pstncallinfo =(PstnCallController) AppConfig.pstnCalls.get(myCallId);
            if (pstncallinfo != null) {
                callType = "pstn";
            }

            DirectCallManager screenshareinfo = (DirectCallManager)AppConfig.screenShareCalls.get(myCallId);
            if (screenshareinfo != null) {
                callType = "screenshare";
            }

            StreamCall streamcallinfo = (StreamCall)AppConfig.streamCalls.get(myCallId);
            if (streamcallinfo != null) {
                callType = "stream";
            }
        } catch (Exception ex) {
            logError(ex);
        }

        return callType;
    }

    /**
     * Uses one new receiver for all three filters, so a single unregisterReceiver call removes all
     * three registrations at once. Registration failures are swallowed, which leaves init waiting
     * with no listener.
     */
    private void registerReceivers() {
        try {
            receiver=new CallEventReceiver();
            IntentFilter filter1 = new IntentFilter(BroadcastActions.SESSION_RESPONSE);
            IntentFilter filter2 = new IntentFilter("initialinitilizationdone");
            IntentFilter filter3=new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter1);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter2);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter3);
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the three init flags so a later initialize can run again, then rebroadcasts a copy of
     * the failure intent.
     */
    private void handleLoginFailure(Intent intent) {
        try {
            AppConfig.logger.info("Event:onpauseoninitdone2_loginfailure");
            AppConfig.initStarted = false;
            AppConfig.initWaiting = false;
            AppConfig.initInProgress = false;
            // The receiver is removed before the rebroadcast; it listens on this same
            // login-response action and would otherwise receive its own failure intent and loop.
            LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(receiver);
            Intent intent2=new Intent (intent);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent2);

        } catch (Exception ex) {
        }
    }

    /**
     * Handles every init outcome: it clears the init flags and drops the receiver first, then
     * sends a result unless the event is a login or session response. Those two actions were
     * themselves broadcast already, so their listeners have the result.
     */
    private void notifyEvent(String eventName) {
        try {
            AppConfig.logger.info("Event:" + eventName);
            AppConfig.initStarted = false;
            AppConfig.initWaiting = false;
            AppConfig.initInProgress = false;
            // Removing the receiver ends the init cycle; the next initialize with initStarted
            // false registers a new one.
            LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(receiver);

            if (eventName.equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE)) {
                return;
            }
            if (eventName.equals(BroadcastActions.SESSION_RESPONSE)) {
                return;
            }
            // Result codes: success is 1, no network is 13 and already-initializing is 14. Any
            // other event name is sent on this action with no RESULT or RESULTCODE extras.
            Intent intent = new Intent(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE);
            if (eventName.equals(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE)) {
                intent.putExtra("RESULT", "success");
                intent.putExtra("RESULTCODE", 1);
            } else if (eventName.equals(EventNames.NO_NETWORK)) {
                intent.putExtra("RESULT", "failure");
                intent.putExtra("RESULTCODE", 13);
            } else if (eventName.equals(EventNames.ALREADY_INITIALIZING)) {
                intent.putExtra("RESULT", "failure");
                intent.putExtra("RESULTCODE", 14);
            }
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * Moves videoView into a small inset and sets scaling on both views. With left 0.65 plus width
     * 0.30 and top 0.70 plus height 0.25, the inset ends at 95% across and 95% down. If the layout
     * params are null, the log line runs and the next call throws, so the catch ends the method
     * with nothing changed.
     */
    public static  void applyLayoutAndScaling(CSSurfaceViewRenderer videoView, CSSurfaceViewRenderer moniterView) {
        try {
            AppConfig.logger.info("setLayout called");
            // The cast assumes videoView sits inside a CSPercentFrameLayout; any other parent's
            // params throw ClassCastException into the catch.
            CSPercentFrameLayout.LayoutParams params = (CSPercentFrameLayout.LayoutParams )videoView.getLayoutParams();
            if (params==null)
            {
                AppConfig.logger.info("params null");
            }
            // Only the percentages are edited here; they take effect on the next layout pass that
            // the three calls below request.
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            if (info == null) {
                AppConfig.logger.info("info null");
            } else {
                info.widthPercent = 0.30f;
                info.heightPercent = 0.25f;
                info.topMarginPercent = 0.70f;
                info.leftMarginPercent = 0.65f;
                info.bottomMarginPercent = 0.30f;
                info.rightMarginPercent = 0.35f;
            }

            // invalidate redraws, requestLayout schedules a new layout pass, and forceLayout marks
            // this view as needing layout even if its parent skips it.
            videoView.invalidate();
            videoView.requestLayout();
            videoView.forceLayout();

            RendererCommon.ScalingType scalingTypeFit =
                    RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
            RendererCommon.ScalingType scalingTypeFill = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            // videoView fits its whole frame in the inset; the monitor view gets a balanced and a
            // fill scaling type instead.
            videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

            // Mirroring is turned off on the monitor view.
            moniterView.setScalingTypes(scalingTypeFit, scalingTypeFill);
            moniterView.setMirror(false);
            // Asks for videoView's surface to be placed as a media overlay, so the small inset
            // stays visible over the other video surface.
            videoView.setZOrderMediaOverlay(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same scaling as applyLayoutAndScaling but with no layout change, and videoView uses FILL
     * rather than FIT, so its content may be cropped instead of letterboxed.
     */
    public static  void applyVideoScaling(CSSurfaceViewRenderer videoView, CSSurfaceViewRenderer moniterView) {
        try {
            AppConfig.logger.info("setLayout2 called");
            RendererCommon.ScalingType scalingTypeFit =
                    RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
            RendererCommon.ScalingType scalingTypeFill = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            videoView.setScalingType(scalingTypeFill);

            moniterView.setScalingTypes(scalingTypeFit, scalingTypeFill);
            moniterView.setMirror(false);
            videoView.setZOrderMediaOverlay(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets only the inset geometry that applyLayoutAndScaling uses, without touching scaling,
     * mirroring or z-order; null params end in the catch the same way.
     */
    public static  void setPipLayout(CSSurfaceViewRenderer videoView, CSSurfaceViewRenderer moniterView) {
        try {
            AppConfig.logger.info("setLayout1 called");

            CSPercentFrameLayout.LayoutParams params = (CSPercentFrameLayout.LayoutParams )videoView.getLayoutParams();

            if (params==null)
            {
                AppConfig.logger.info("params null");
            }
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            if (info == null) {
                AppConfig.logger.info("info null");
            } else {
                info.widthPercent = 0.30f;
                info.heightPercent = 0.25f;
                info.topMarginPercent = 0.70f;
                info.leftMarginPercent = 0.65f;
                info.bottomMarginPercent = 0.30f;
                info.rightMarginPercent = 0.35f;
            }

            videoView.invalidate();
            videoView.requestLayout();
            videoView.forceLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Persists the server, brand and app credentials, then starts at most one init cycle at a
     * time. The result arrives later as a CSCLIENT_INITILIZATION_RESPONSE or login-response
     * broadcast; nothing is returned. A repeat call while initStarted is true only refreshes the
     * stored settings.
     */
    public void initialize(String server, int serverport, String brandname, Credentials credentialInfo) {
        try {
            AppConfig.logger.info("CALLING INTIT");
            // The instance that runs init is the one other parts reach through AppConfig.
            AppConfig.callManager = this;
            // Kept in the static field before the busy and network checks, so even a call that
            // returns early changes brandPin for later calls, though it is saved to the database
            // only further down.
            brandPin = brandname;

            // AppSession is prepared before any settings or network work below.
            AppSession.init();

            // A null or empty server takes both host and port from the AppLogger defaults. For
            // example ("", 5000) becomes the default host and the default port, while ("h", 0)
            // keeps "h" and takes only the default port through the next check.
            if (server == null || server.equals("")) {
                server = AppLogger.serverHost;
                serverport = AppLogger.serverPort;
            }

            if (serverport == 0) {
                serverport = AppLogger.serverPort;
            }
            // A null credential becomes empty app id and secret, and these empties are still saved
            // by the next line.
            if (credentialInfo == null) {
                credentialInfo = new Credentials("", "");
            }

            // Saved before the busy check, so even a rejected second call overwrites the stored
            // app details.
            ChatDatabase.saveAppDetails(credentialInfo.getAppId(), "", credentialInfo.getAppSecret(), "");

            // The busy reply is sent directly instead of through notifyEvent, because notifyEvent
            // would clear the flags and unregister the receiver of the init that is still running.
            if (AppConfig.initInProgress) {
                AppConfig.logger.info("Event:" + EventNames.ALREADY_INITIALIZING);
                Intent busyIntent = new Intent(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE);
                busyIntent.putExtra("RESULT", "failure");
                busyIntent.putExtra("RESULTCODE", 14);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(busyIntent);
                return;
            }
            // Set before the network check; every early return after this point has to clear it
            // again.
            AppConfig.initInProgress = true;
            NWMonitor monitor = new NWMonitor();

            // notifyEvent already clears initInProgress and unregisters the receiver; the explicit
            // false after it repeats the reset.
            if (!monitor.isInternetReachable()) {
                notifyEvent(EventNames.NO_NETWORK);
                AppConfig.initInProgress = false;
                return;
            }

            // Receivers are registered only at the start of a cycle; while initStarted stays true,
            // a repeat call reuses the registration it has.
            if (!AppConfig.initStarted) {
                AppConfig.logger.info("registering callbacks");
                registerReceivers();
            }

            // An empty settings table gets one default row; isSignedUp is then left at whatever
            // value it held before this call.
            Cursor settingcursor = ChatDatabase.getSettingsCursor();

            if (settingcursor.getCount() <= 0) {
                ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0","");
            }
            else
            {
                // Only the stored string "1" counts as signed up; an empty or any other value
                // gives false.
                if (ChatDatabase.getSettingString("setings_isalreadysignedup").equals("1")) {
                    AppConfig.isSignedUp = true;
                }
                else
                {
                    AppConfig.isSignedUp = false;
                }
            }

            // The cursor is closed before the settings reads below.
            settingcursor.close();
            // The port is saved on every call; the server only when it differs from the stored
            // one. For example, the same host with a new port still updates setings_serverport.
            String oldserver = ChatDatabase.getSettingString("setings_server");
            ChatDatabase.saveSetting("setings_serverport", String.valueOf(serverport));
            if (!oldserver.equals(server)) {
                AppConfig.logger.info("Server updated..");
                ChatDatabase.saveSetting("setings_server", server);
                ChatDatabase.saveSetting("setings_serverport", String.valueOf(serverport));
            }
            // Saved on every successful pass, so the last brand given always wins in the settings
            // table.
            ChatDatabase.saveSetting("setings_brandpin", brandPin);

            AppConfig.logger.info("mybrandpin" + brandPin);

            // Alternate mode hands the connection to alternateClient and clears alternateConnected
            // first, so nothing reads a connection from the previous cycle as current.
            if (AppConfig.alternateMode && !AppConfig.initStarted) {
                AppConfig.initStarted = true;
                AppConfig.alternateConnected = false;
                AppConfig.alternateClient.init();
            } else if (!AppConfig.alternateMode && !AppConfig.initStarted) {
                // initStarted is set before the login or success broadcast, so a call that arrives
                // meanwhile skips both branches.
                AppConfig.initStarted = true;

                // Login needs the random id and phone number stored by an earlier sign-up;
                // saveLoginSettings sends the login, and its result returns as a
                // CSCLIENT_LOGIN_RESPONSE handled by CallEventReceiver.
                String randomid = ChatDatabase.getSettingString("setings_randomid");
                String username=ChatDatabase.getSettingString("setings_phoneNumber");
                if (AppConfig.isSignedUp) {
                    serverClient.saveLoginSettings(randomid, username, brandPin);
                } else {
                    // Without a sign-up there is no login to wait for, so success with code 1 is
                    // broadcast at once and the receiver and flags are not touched here.
                    Intent intent = new Intent(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE);
                    intent.putExtra("RESULT", "success");
                    intent.putExtra("RESULTCODE", 1);
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                }
            }


            // An empty channel table triggers the one-time device probe in saveDevicePrefs, which
            // runs on its own thread, so init does not wait for it.
            Cursor cursor = ChatDatabase.queryAllChannels();

            if (cursor.getCount() <= 0) {
                saveDevicePrefs();
            }
            cursor.close();

            AppConfig.logger.info("Init ok");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends every existing session of all six kinds and empties their maps before starting the new
     * one, so at most one call is registered after this returns. Returns true when the new session
     * was set up without an exception, false otherwise.
     */
    public boolean startCall(boolean isInititator, final String destinationNumber, final String callType, final String destinationip, String roomid, CSSurfaceViewRenderer surfaceView, CSSurfaceViewRenderer surfaceView2, CSPercentFrameLayout layout1, CSPercentFrameLayout layout2,String callerid,ArrayList<String> selectednumbers, ArrayList<String> selectedgroups, ArrayList<String> selectedchannels, String streamlabel,boolean ispostexists, Intent m_intent,String brandid,String campaignid,String encryptionkey) {
        try {
            // The same empty list is passed to every endCall and hangUp below.
            ArrayList<String> typelist=new ArrayList<String>();
            // Key sets are copied to arrays first, so a session that edits its map while ending
            // cannot disturb these loops.
            Object[] audiokeylist = AppConfig.audioCalls.keySet().toArray();
            Object[] videokeylist = AppConfig.videoCalls.keySet().toArray();
            Object[] screensharekeylist = AppConfig.screenShareCalls.keySet().toArray();
            Object[] streamkeylist = AppConfig.streamCalls.keySet().toArray();
            Object[] pstnkeylist = AppConfig.pstnCalls.keySet().toArray();
            Object[] groupkeylist = AppConfig.groupAudioCalls.keySet().toArray();
            for (int i = 0; i < audiokeylist.length; i++) {
                AppConfig.logger.info("Test audiocallskeys[" + i + "]:" + audiokeylist[i]);
                WebRtcCallSession audiocallinfo =(WebRtcCallSession) AppConfig.audioCalls.get(audiokeylist[i]);
                if (audiocallinfo != null) {
                    audiocallinfo.endCall(BroadcastActions.CSCALL_CALLENDED,typelist);
                }
            }
            for (int i = 0; i < videokeylist.length; i++) {
                AppConfig.logger.info("Test videocalls[" + i + "]:" + videokeylist[i]);
                VideoCall videocallinfo = AppConfig.videoCalls.get(videokeylist[i]);
                if (videocallinfo != null) {
                    videocallinfo.endCall(BroadcastActions.CSCALL_CALLENDED,typelist);
                }
            }

            for (int i = 0; i < screensharekeylist.length; i++) {
                AppConfig.logger.info("Test screensharecallskeys[" + i + "]:" + screensharekeylist[i]);
                DirectCallManager screenshareinfo =(DirectCallManager) AppConfig.screenShareCalls.get(screensharekeylist[i]);
                if (screenshareinfo != null) {
                    screenshareinfo.endCall(BroadcastActions.CSCALL_CALLENDED,typelist);
                }
            }

            for (int i = 0; i < streamkeylist.length; i++) {
                AppConfig.logger.info("Test streamcallskeys[" + i + "]:" + streamkeylist[i]);
                StreamCall streamcallinfo = AppConfig.streamCalls.get(streamkeylist[i]);
                if (streamcallinfo != null) {
                    streamcallinfo.hangUp(BroadcastActions.CSCALL_CALLENDED,typelist);
                }
            }

            for (int i = 0; i < pstnkeylist.length; i++) {
                AppConfig.logger.info("Test sipcallskeys[" + i + "]:" + pstnkeylist[i]);
                PstnCallController pstncallinfo = AppConfig.pstnCalls.get(pstnkeylist[i]);
                if (pstncallinfo != null) {
                    pstncallinfo.endCall(BroadcastActions.CSCALL_CALLENDED,typelist);
                }
            }

            for (int i = 0; i < groupkeylist.length; i++) {
                AppConfig.logger.info("Test groupaudiocalls[" + i + "]:" + groupkeylist[i]);
                DirectCallSession groupcallinfo = AppConfig.groupAudioCalls.get(groupkeylist[i]);
                if (groupcallinfo != null) {
                    groupcallinfo.endCall(BroadcastActions.CSCALL_CALLENDED, typelist);
                }
            }

            // All maps are cleared after the loops, whatever endCall did, along with callInfoMap.
            AppConfig.audioCalls.clear();
            AppConfig.videoCalls.clear();
            AppConfig.screenShareCalls.clear();
            AppConfig.streamCalls.clear();
            AppConfig.pstnCalls.clear();
            AppConfig.groupAudioCalls.clear();
            AppConfig.callInfoMap.clear();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Separate try: a failure while ending old calls is only printed, and the new call still
        // starts.
        try {

        // Counted before the type check, so any callType, even one that matches no branch, raises
        // the count. The matching decrement is clearForegroundIfIdle.
        AppLogger.inCallCount++;
        AppConfig.logger.info("incallcount:" + AppLogger.inCallCount);
        // A null callType throws here; logError records it and false is returned, with the count
        // already raised.
        if (callType.equals("audio")) {
            final WebRtcCallSession callInfo=new WebRtcCallSession();
            // Registered under roomid before startCall runs, so getCallType and the control
            // methods can find the session while it is still connecting.
            AppConfig.audioCalls.put(roomid, callInfo);
            AppConfig.logger.info("Total concurrent call count:" + AppConfig.audioCalls.size());
            // The initiator passes its own number first, the destination second, and the literal
            // "sdp" where a responder passes destinationip. For example, +1 calling +2 gives (+1,
            // +2, "sdp") on the caller and (+2's view: caller +1, self +2, ip) on the callee.
            if (isInititator == true) {

              callInfo.startCall(isInititator,AppConfig.phoneNumber, destinationNumber, "sdp", roomid,campaignid,encryptionkey);

            } else {
                callInfo.startCall(isInititator, destinationNumber, AppConfig.phoneNumber, destinationip, roomid,campaignid,encryptionkey);
            }
        } else if (callType.equals("video")) {
            // Video and screenshare also receive both renderer views; the number order follows the
            // same initiator rule as audio.
            final VideoCall callinfo = new VideoCall();
            AppConfig.videoCalls.put(roomid, callinfo);
            if (isInititator == true)
            {
                callinfo.startCall(isInititator,AppConfig.phoneNumber, destinationNumber, "sdp", roomid, surfaceView, surfaceView2,campaignid,encryptionkey);
            } else
            {
                callinfo.startCall(isInititator,destinationNumber, AppConfig.phoneNumber, destinationip, roomid, surfaceView, surfaceView2,campaignid,encryptionkey);
            }

        } else if (callType.equals("pstn")) {
            // PSTN also passes callerid and brandid, which only this call type takes.
            PstnCallController controller=new PstnCallController();
            AppConfig.pstnCalls.put(roomid, controller);
            if (isInititator == true) {

                controller.startCall(isInititator, AppConfig.phoneNumber, destinationNumber, "sdp", roomid, callerid, brandid,campaignid,encryptionkey);
            } else {
                controller.startCall(isInititator, destinationNumber, AppConfig.phoneNumber, destinationip, roomid, callerid, brandid,campaignid,encryptionkey);
            }
        } else if (callType.equals("screenshare")) {
            DirectCallManager m_direct = new DirectCallManager();
            AppConfig.screenShareCalls.put(roomid, m_direct);
            if (isInititator == true) {

                m_direct.startCall(isInititator, AppConfig.phoneNumber, destinationNumber, "sdp", roomid, surfaceView, surfaceView2, layout1, layout2,campaignid,encryptionkey);
            } else {
                m_direct.startCall(isInititator, destinationNumber, AppConfig.phoneNumber, destinationip, roomid, surfaceView, surfaceView2, layout1, layout2,campaignid,encryptionkey);
            }
        } else if (callType.equals("stream")) {
            // A stream initiator passes an empty room id and the selected recipients; a joiner
            // passes roomid and empty lists. The session is still stored under roomid in both
            // cases.
            final StreamCall manager = new StreamCall();
            AppConfig.streamCalls.put(roomid, manager);
            if (isInititator) {

                // Only when a post exists is m_intent passed along with true; otherwise null and
                // false.
                if (ispostexists == true) {
                    manager.startCall(isInititator, "", surfaceView, surfaceView2, layout1, layout2,selectednumbers, selectedgroups,selectedchannels,streamlabel,true,m_intent);
                } else {
                    manager.startCall(isInititator, "", surfaceView, surfaceView2, layout1, layout2,selectednumbers,selectedgroups,selectedchannels,streamlabel,false,null);
                }

            } else {
                manager.startCall(isInititator, roomid, surfaceView, surfaceView2, layout1, layout2,new ArrayList<String>(),new ArrayList<String>(),new ArrayList<String>(),"",false,null);
            }

        }

        else if (callType.equals("groupaudio")) {

                    // Group audio sessions use the same argument order as one-to-one audio but go
                    // into groupAudioCalls, which getCallType does not check.
                    final DirectCallSession callInfo=new DirectCallSession();
                    AppConfig.groupAudioCalls.put(roomid, callInfo);
                    AppConfig.logger.info("Total concurrent call count:" + AppConfig.groupAudioCalls.size());
                    if (isInititator == true) {
                        callInfo.startCall(isInititator,AppConfig.phoneNumber, destinationNumber, "sdp", roomid,campaignid,encryptionkey);

                    } else {
                        callInfo.startCall(isInititator, destinationNumber, AppConfig.phoneNumber, destinationip, roomid,campaignid,encryptionkey);
                    }

        }
        // Reached for any callType string; an unknown type registers nothing yet still reports
        // true.
        return true;

    } catch (Exception ex) {
        logError(ex);
    }
        return false;
    }
    /**
     * Writes the full stack trace at warn level through AppConfig.logger; any failure while doing
     * so is ignored, so callers never see an exception from here.
     */
    public static void logError(Exception ex)
    {
        try
        {
            // printStackTrace into a StringWriter captures the trace as one string, including
            // causes.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String sStackTrace = sw.toString();
            AppConfig.logger.warn(sStackTrace);
        }
        catch (Exception ex2)
        {

        }
    }

    /**
     * Returns true once the worker thread has started, not when the probe finishes; the result
     * reaches the database only through insertMediaSettings at the end.
     */
    public static boolean saveDevicePrefs() {
        try {

            // Any exception inside the worker is swallowed, in which case no media settings are
            // stored.
            Thread WorkerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String videocodec = "H264";
                        // When this cursor is empty, cacheCameraSizes fills the preview-size rows
                        // that isPreviewSizeSupported and getPreviewSize read later.
                        Cursor codeccursor = ChatDatabase.getAllStatuses();
                        if (codeccursor.getCount() <= 0) {
                            cacheCameraSizes();
                        }
                        codeccursor.close();

                        // H264 is kept only when both an H264 encoder and decoder name appear;
                        // otherwise VP8 is used.
                        boolean hashardwaredevice = hasHardwareCodec("H264");
                        if (!hashardwaredevice) {
                            videocodec = "VP8";
                        }

                        // Tries 640x480, then 320x240, then 352x288, then 388x284, then a size
                        // common to the cameras from getPreviewSize, and finally 320x240. For
                        // example, a device whose cameras list only 352x288 fails the first two
                        // checks and takes 352x288.
                        int videowidth = 640;
                        int videoheight = 480;

                        if (!isPreviewSizeSupported(videowidth, videoheight)) {
                            int videowidth2 = 320;
                            int videoheight2 = 240;
                            if (isPreviewSizeSupported(videowidth2, videoheight2)) {
                                videowidth = videowidth2;
                                videoheight = videoheight2;
                            } else {
                                videowidth2 = 352;
                                videoheight2 = 288;
                                if (isPreviewSizeSupported(videowidth2, videoheight2)) {
                                    videowidth = videowidth2;
                                    videoheight = videoheight2;
                                } else {
                                    videowidth2 = 388;
                                    videoheight2 = 284;
                                    if (isPreviewSizeSupported(videowidth2, videoheight2)) {
                                        videowidth = videowidth2;
                                        videoheight = videoheight2;
                                    } else {
                                        HashMap<String, Integer> hshmp = getPreviewSize();
                                        // A size of at least 2 means getPreviewSize put both the
                                        // width and the height keys.
                                        if (hshmp.size() >= 2) {
                                            videowidth = hshmp.get("width");
                                            videoheight = hshmp.get("height");
                                        } else {
                                            videowidth = 320;
                                            videoheight = 240;
                                        }
                                    }
                                }
                            }

                        }

                        String videolength = String.valueOf(videowidth);
                        String videohight = String.valueOf(videoheight);

                        // The audio codec is always Opus here; only the video codec and the size
                        // depend on the device.
                        String otheraudiocodec = AudioCodec.opus.name();

                        AppConfig.logger.info("Device read prefaudiocodec:" + otheraudiocodec);
                        AppConfig.logger.info("Device read prefvideocodec:" + videocodec);
                        AppConfig.logger.info("Device read prefvideowidth:" + videolength);
                        AppConfig.logger.info("Device read prefvideolength:" + videohight);
                        // Width and height are stored as strings, in that order, after the codec
                        // names.
                        ChatDatabase.insertMediaSettings(otheraudiocodec, videocodec, videolength, videohight);

                    } catch (Exception ex) {

                    }
                }
            });
            WorkerThread.start();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Reads the first row for chatid and parses its message column as JSON with "numbers",
     * "labels" and "name". For example, {"name":"Team","numbers":["+1"],"labels":["a"]} gives name
     * Team with one number and one label. With no row or a parse failure, the empty ChatInfo made
     * first is returned.
     */
    public ChatInfo getChatInfo(String chatid) {

       ChatInfo chatinfo=new ChatInfo("",new ArrayList<String>(),new ArrayList<String>());
        try {
            // Several rows for the same chat_id are possible; only the first one is read.
            Cursor chatcursor = ChatDatabase.queryChatMessages("chat_id", chatid);
            if (chatcursor.getCount() > 0) {
                chatcursor.moveToNext();
                String  fields = chatcursor.getString(chatcursor.getColumnIndexOrThrow("message"));

                JSONObject obj = new JSONObject(fields);

                // Both arrays are required: getJSONArray throws when either key is missing, and
                // the name is then never set.
                JSONArray arraynumbers = obj.getJSONArray("numbers");
                JSONArray arraylabels = obj.getJSONArray("labels");
                String groupname = obj.getString("name");
                chatinfo.setName(groupname);

                // Raw lists keep each element exactly as JSONArray.get returns it, so a number
                // stored as a JSON number arrives as a Number, not a String.
                ArrayList numbers = new ArrayList();
                ArrayList label = new ArrayList();
                for (int i = 0; i < arraynumbers.length(); i++) {
                    numbers.add(arraynumbers.get(i));
                }
                for (int i = 0; i < arraylabels.length(); i++) {
                    label.add(arraylabels.get(i));
                }


                AppConfig.logger.info("numbers size::"+numbers.size());
                AppConfig.logger.info("labels size::"+label.size());
                chatinfo.setNumbers(numbers);
                chatinfo.setLabels(label);
            }


            chatcursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chatinfo;
    }

    /**
     * Scans codec names for the substrings "h264.encoder" and "h264.decoder" and returns true as
     * soon as both have been seen. Any codecmame other than "H264" never sets a flag, so it
     * returns false.
     */
    private static boolean hasHardwareCodec(String codecmame) {
        try {
            int n = MediaCodecList.getCodecCount();
            boolean is_h264_encoder = false;
            boolean is_h264_decoder = false;
            for (int i = 0; i < n; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecmame.equals("H264")) {
                    if (codecInfo.getName().contains("h264.encoder")) {
                        is_h264_encoder = true;
                    }
                }
                if (codecmame.equals("H264")) {
                    if (codecInfo.getName().contains("h264.decoder")) {
                        is_h264_decoder = true;
                    }
                }
                // The two matches may come from different codec entries; the check runs after each
                // entry.
                if (is_h264_encoder == true && is_h264_decoder == true) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }


    /**
     * Picks a preview size from the cached rows. With exactly two cameras it needs a size both
     * share; with any other count it takes the last cached row. The map is empty when nothing
     * qualifies or on any exception, and saveDevicePrefs then falls back to 320x240.
     */
    private static HashMap<String, Integer> getPreviewSize() {
        HashMap<String, Integer> hshmp = new HashMap<String, Integer>();

        try {
            Cursor size_cursor;
            // Camera ids "0" and "1" match the string index that cacheCameraSizes stores for each
            // camera.
            if (Camera.getNumberOfCameras() == 2) {
                size_cursor = ChatDatabase.queryByCameraId("0");

                if (size_cursor.getCount() > 0) {
                    // Walks camera 0's rows from last to first. For example, rows 1920x1080,
                    // 1280x720, 640x360 with camera 1 having only 1280x720: 640x360 misses, then
                    // 1280x720 matches and is returned.
                    size_cursor.moveToLast();
                    do {

                        int previewwidth = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewwidth"));
                        int previewheight = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewheight"));


                        AppConfig.logger.info("Checking width:" + previewwidth);
                        AppConfig.logger.info("Checking height:" + previewheight);
                        Cursor targetsize_cursor = ChatDatabase.queryCameraPreview("1", previewwidth, previewheight);

                        // Both cursors are closed before the early return, because the close after
                        // the loop is skipped on that path.
                        if (targetsize_cursor.getCount() > 0) {
                            size_cursor.close();
                            targetsize_cursor.close();
                            hshmp.put("width", previewwidth);
                            hshmp.put("height", previewheight);
                            return hshmp;
                        }
                        targetsize_cursor.close();
                    } while (size_cursor.moveToPrevious());
                }

            } else {
                // With one camera, or more than two, the last row of this table is used without
                // comparing cameras.
                size_cursor = ChatDatabase.getAllStatuses();

                if (size_cursor.getCount() > 0) {
                    size_cursor.moveToLast();
                    int previewwidth = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewwidth"));
                    int previewheight = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewheight"));
                    size_cursor.close();
                    hshmp.put("width", previewwidth);
                    hshmp.put("height", previewheight);
                    return hshmp;
                }

            }
            size_cursor.close();

        } catch (Exception ex) {

        }

        return hshmp;
    }

    /**
     * Opens each camera in turn, stores every supported preview size under that camera's index,
     * and releases the camera. An exception stops the loop and gives false, while the rows already
     * stored remain.
     */
    private static boolean cacheCameraSizes() {
        boolean iscreated = false;
        try {
            int numberofcameras = Camera.getNumberOfCameras();
            // Each camera is opened and released before the next one, because only one can be held
            // at a time.
            for (int i = 0; i < numberofcameras; i++) {
                Camera camera = Camera.open(i);
                Camera.Parameters params = camera.getParameters();
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                for (Camera.Size size : sizes) {
                    ChatDatabase.insertCameraPreview(String.valueOf(i), size.width, size.height);
                }
                camera.release();
            }
            iscreated = true;
        } catch (Exception ex) {

        }
        return iscreated;
    }

    /**
     * Counts cached rows with width w across all cameras. With two cameras it needs exactly two
     * rows, both with height h. For example, 640x480 on each camera passes, while an extra 640x360
     * row makes three rows and fails. With one camera it needs exactly one row; any other camera
     * count gives false.
     */
    private static boolean isPreviewSizeSupported(int w, int h) {
        boolean isSupported = false;
        try {
            int numberofcameras = Camera.getNumberOfCameras();
            if (numberofcameras == 2) {
                Cursor size_cursor = ChatDatabase.queryByIntColumn("camerapreviewwidth", w);
                // The count check means each camera may list width w only once; a second height at
                // the same width makes the size count as unsupported.
                if (size_cursor.getCount() == 2) {
                    size_cursor.moveToNext();
                    int previewheight1 = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewheight"));
                    if (previewheight1 == h) {
                        size_cursor.moveToNext();
                        previewheight1 = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewheight"));
                        if (previewheight1 == h) {
                            isSupported = true;
                        }
                    }
                }
                size_cursor.close();
            } else if (numberofcameras == 1) {
                // Same rule for a single camera: exactly one row at width w, and it must have
                // height h.
                Cursor size_cursor = ChatDatabase.queryByIntColumn("camerapreviewwidth", w);
                if (size_cursor.getCount() == 1) {
                    size_cursor.moveToNext();
                    int previewheight1 = size_cursor.getInt(size_cursor.getColumnIndexOrThrow("camerapreviewheight"));
                    if (previewheight1 == h) {
                        isSupported = true;
                    }
                }
                size_cursor.close();
            }
        } catch (Exception ex) {

        }
        return isSupported;
    }

    /**
     * True when the audio or the video session for this id has localHold set. An exception in the
     * audio lookup returns false without checking video.
     */
    public static boolean isCallOnHold(String callId) {
        boolean onHold = false;
        try {
            WebRtcCallSession audioCall = AppConfig.audioCalls.get(callId);
            if (audioCall != null && audioCall.localHold) {
                onHold = true;
            }
        } catch (Exception ex) {
            logError(ex);
            return false;
        }
        // The video check runs even when audio already reported a hold; a video hit returns true
        // directly.
        try {
            VideoCall videoCall = AppConfig.videoCalls.get(callId);
            if (videoCall != null && videoCall.localHold) {
                return true;
            }
            return onHold;
        } catch (Exception ex) {
            logError(ex);
        }
        return onHold;
    }

    /**
     * Muted means audioEnabled is false on the audio or the video session; other call types always
     * read as not muted.
     */
    public static boolean isCallMuted(String callId) {
        boolean muted = false;
        try {
            WebRtcCallSession audioCall = AppConfig.audioCalls.get(callId);
            if (audioCall != null && !audioCall.audioEnabled) {
                muted = true;
            }
        } catch (Exception ex) {
            logError(ex);
            return false;
        }
        try {
            VideoCall videoCall = AppConfig.videoCalls.get(callId);
            if (videoCall != null && !videoCall.audioEnabled) {
                return true;
            }
            return muted;
        } catch (Exception ex) {
            logError(ex);
        }
        return muted;
    }

    /**
     * Whether the other end has put the call on hold: audio first, then video.
     */
    public static boolean isRemoteVideoOn(String callId) {
        // An id in neither map gives false; pstn, screenshare, stream and group sessions are not
        // consulted.
        try {
            WebRtcCallSession audioCall = AppConfig.audioCalls.get(callId);
            VideoCall videoCall = AppConfig.videoCalls.get(callId);
            return (audioCall != null && audioCall.remoteHold) || (videoCall != null && videoCall.remoteHold);
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Runs the login on a new thread each time and returns at once, without touching
     * initInProgress or registering the init receiver, so its result reaches only listeners that
     * already exist.
     */
    public static void reconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the thread its own Looper, so code that needs one on the current thread,
                // such as a Handler built without an explicit Looper, can be created during the
                // login.
                Looper.prepare();
                try {
                    String brandpin = ChatDatabase.getSettingString("setings_brandpin");
                    String randomid = ChatDatabase.getSettingString("setings_randomid");
                    String username = ChatDatabase.getSettingString("setings_phoneNumber");
                    AppConfig.logger.info("reconnect username:" + username);
                    // Both the random id and the phone number from sign-up are needed; without
                    // them nothing is sent.
                    if (!randomid.equals("") && !username.equals("")) {
                        ChatRequests requests = new ChatRequests();
                        AppConfig.logger.info("Sending login from reconnect");
                        // Alternate mode reconnects through alternateClient whether or not the
                        // user is signed up; the normal path logs in only when signed up.
                        if (AppConfig.alternateMode) {
                            AppConfig.alternateClient.init();
                        } else if (ChatDatabase.getSettingString("setings_isalreadysignedup").equals("1")) {
                            requests.saveLoginSettings(randomid, username, brandpin);
                        }
                    }
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        }).start();
    }

    /**
     * Disconnects and marks the app as not in the foreground once there are no calls, no pending
     * messages and keepConnection is off. A count below zero is reset to 0 first, so later
     * increments start from zero.
     */
    public static void checkIdleState() {
        try {
            if (AppLogger.inCallCount < 0) {
                AppLogger.inCallCount = 0;
            }
            // pendingMessageCount here is whatever refreshIdleState last stored; this method does
            // not recount it.
            if (AppLogger.inCallCount <= 0 && AppConfig.pendingMessageCount <= 0 && !AppConfig.keepConnection) {
                new AppResetter().disconnect();
                AppConfig.isForeground = false;
                ChatDatabase.saveSetting("setings_appforgroundstatus", "0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each session calls this as its call ends: one call fewer (startCall counted it), then the
     * idle check.
     */
    public static void clearForegroundIfIdle() {
        // Decrements without a lower bound; checkIdleState then resets any negative value to zero.
        AppLogger.inCallCount--;
        checkIdleState();
    }

    /**
     * Recounts chats with status 0 as pending, then applies the same disconnect rule as
     * checkIdleState. For example, 0 calls with 2 such chats keeps the connection; 0 calls with 0
     * such chats disconnects unless keepConnection is set.
     */
    public static void refreshIdleState() {
        try {
            Cursor cursor = ChatDatabase.queryChatsByIntColumn("status", 0);
            AppConfig.pendingMessageCount = cursor.getCount();
            cursor.close();
            if (AppLogger.inCallCount <= 0 && AppConfig.pendingMessageCount <= 0 && !AppConfig.keepConnection) {
                new AppResetter().disconnect();
                AppConfig.isForeground = false;
                ChatDatabase.saveSetting("setings_appforgroundstatus", "0");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes both flags unchanged to each session type's own mute method. Returns true whether or
     * not a session was found, even for an unmatched type such as "groupaudio"; false only after
     * an exception.
     */
    public boolean setCallMute(String calltype, boolean isEnable, String mycallid, boolean ismuted) {
        try {
            if (calltype.equals("audio")) {
                WebRtcCallSession callinfo = (WebRtcCallSession) AppConfig.audioCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setMuted(isEnable, ismuted);
                }
            } else if (calltype.equals("video")) {
                VideoCall callinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setAudioMuted(isEnable, ismuted);
                }
            } else if (calltype.equals("pstn")) {
                PstnCallController controller = (PstnCallController) AppConfig.pstnCalls.get(mycallid);
                if (controller != null) {
                    controller.setAudioEnabled(isEnable, ismuted);
                }
            } else if (calltype.equals("screenshare")) {
                DirectCallManager m_direct = (DirectCallManager) AppConfig.screenShareCalls.get(mycallid);
                if (m_direct != null) {
                    m_direct.setAudioState(isEnable, ismuted);
                }
            } else if (calltype.equals("stream")) {
                StreamCall m_stream = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (m_stream != null) {
                    m_stream.setMicEnabled(isEnable, ismuted);
                }
            }
            // True means only that no exception occurred, not that any session was changed.
            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Reads the first row for chatid and parses "lat", "lon" and an optional "address" from its
     * JSON message. For example, {"lat":"12.5","lon":"77.1"} gives 12.5, 77.1 and an empty
     * address. The setters run only after both numbers parse, so any failure returns the 0, 0, ""
     * default.
     */
    public LocationData getLocation(String chatid) {
        LocationData resultlocation=new LocationData(0d,0d,"");
        try {
            Cursor chatcursor = ChatDatabase.queryChatMessages("chat_id", chatid);
            String locationname="";
            if (chatcursor.getCount() > 0) {
                chatcursor.moveToNext();
                String  fields = chatcursor.getString(chatcursor.getColumnIndexOrThrow("message"));

                JSONObject obj = new JSONObject(fields);
                // The address is optional: a missing key leaves locationname empty instead of
                // failing the whole read.
                try
                {
                    locationname = obj.getString("address");
                }
                catch (Exception ex2)
                {

                }
                String lat = obj.getString("lat");
                String lon = obj.getString("lon");

                // Double.valueOf throws on a non-numeric string, which skips the setters below.
                Double latitude = Double.valueOf(lat);
                Double longitude = Double.valueOf(lon);

                resultlocation.setAddress(locationname);
                resultlocation.setLatitude(latitude);
                resultlocation.setLongitude(longitude);

            }
            chatcursor.close();

        } catch (Exception ex) {
            logError(ex);
        }
        return resultlocation;
    }


    /**
     * The label comes from the application's manifest; ensureDirectory uses it as the top-level
     * folder name.
     */
    public static String getAppName() {
        return CACommonService.appContext.getApplicationInfo().loadLabel(CACommonService.appContext.getPackageManager()).toString();
    }

    /**
     * Recomputes every AppConfig folder path from the app label on each call, then makes sure the
     * external files directory for newPath exists. newPath is evaluated before this refresh, so a
     * caller passing an AppConfig folder passes the value it held before the call. Returns true
     * when the folder exists or was created.
     */
    public static boolean ensureDirectory(String newPath) {
        try {
            // All the folder paths below are relative; getExternalFilesDir resolves them under the
            // app's external storage.
            AppConfig.appFolder = CallManager.getAppName();
            AppConfig.imagesFolder = AppConfig.appFolder + "/Images";
            AppConfig.imagesSentFolder = AppConfig.appFolder + "/Images/Sent";
            AppConfig.imagesReceivedFolder = AppConfig.appFolder + "/Images/Received";

            AppConfig.videosFolder = AppConfig.appFolder + "/Videos";
            AppConfig.videosSentFolder = AppConfig.appFolder + "/Videos/Sent";
            AppConfig.videosReceivedFolder= AppConfig.appFolder + "/Videos/Received";

            AppConfig.audiosFolder= AppConfig.appFolder + "/Audios";
            AppConfig.audiosSentFolder = AppConfig.appFolder + "/Audios/Sent";
            AppConfig.audiosReceivedFolder = AppConfig.appFolder + "/Audios/Received";

            AppConfig.documentsFolder = AppConfig.appFolder + "/Documents";
            AppConfig.documentsSentFolder = AppConfig.appFolder + "/Documents/Sent";
            AppConfig.documentsReceivedFolder= AppConfig.appFolder + "/Documents/Received";

            AppConfig.profilePhotosFolder= AppConfig.appFolder + "/Profile Photos";
            AppConfig.thumbnailsFolder= AppConfig.appFolder + "/Thumbnails";
            AppConfig.recordingsFolder = AppConfig.appFolder + "/Recordings";


            boolean isFolderCreated = false;
            // getExternalFilesDir can return null when external storage is unavailable; the call
            // on dir then throws and the method returns false.
            File dir = CACommonService.appContext.getExternalFilesDir(newPath);
            if (dir.exists()) {
                isFolderCreated = true;
            } else {
                // mkdirs also creates any missing parents, so a "Images/Sent" path works even
                // before "Images" exists.
                boolean ok = dir.mkdirs();
                if (ok) {
                    isFolderCreated = true;
                }
            }

            return isFolderCreated;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 when the clock throws, so a caller cannot tell a failure from a real zero reading.
     */
    public static long getServerTime() {
        long servertime = 0;
        try {
            servertime = AppConfig.clock.now();
        } catch (Exception Ex) {

        }
        return servertime;
    }

    /**
     * nextInt(max) gives 0 through 99,999,999, so adding min yields 1 through 100,000,000, never
     * 0. A new Random is made on each call.
     */
    public static long randomId() {
        int min = 1;
        int max = 100000000;

        Random r = new Random();
        int value = r.nextInt(max) + min;

        return value;
    }

    /**
     * Returns true once the thread starts; the ACL change happens later and only when the setting
     * setings_awschangepermission is exactly 1. Failures are only printed.
     */
    public static  boolean makeObjectPublic(final AmazonS3 s3Client, final String bucket, final String key) {
        Thread WorkerThread=new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    int permissionchange = ChatDatabase.getIntSetting("setings_awschangepermission");
                    if (permissionchange == 1) {
                        // Grants public read on this one object; the bucket's own policy is left
                        // unchanged.
                        s3Client.setObjectAcl(bucket, key, CannedAccessControlList.PublicRead);

                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        WorkerThread.start();
        return true;
    }

    /**
     * The user's own number counts as a contact; anything else must match contact_number exactly
     * in the contacts table. Any exception, including a null phone, gives false.
     */
    public static boolean isContact(String phone) {
        try {
            if (phone.equals(AppConfig.phoneNumber))
            {
                return true;
            }
            Cursor cursor = null;
            boolean isContact = false;
            cursor = database.rawQuery("Select 1 from iamlive_contacts where contact_number =?", new String[]{phone});
            // moveToFirst is true when at least one row matched; the query selects only a
            // constant, so no column is read.
            isContact = cursor.moveToFirst();
            cursor.close();

            return isContact;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Reads the whole file into an array sized from its length cast to int. If the first read
     * returns fewer bytes, the rest are read through tmpBuff and copied into place. For example, a
     * 10-byte file whose first read returns 6 leaves remain 4, then copies 4 bytes to offset 6.
     */
    static byte[] readFileBytes(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];

        FileInputStream fis = null;
        try {
            byte[] tmpBuff = new byte[size];
            fis = new FileInputStream(file);

            // One read may return fewer bytes than asked for, which is why the loop below tops up
            // the array.
            int read = fis.read(bytes, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If opening the file failed, fis is still null, so close throws here and is only
            // printed.
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On an exception the array is still returned, with any unread bytes left as zeros.
        return bytes;
    }

    /**
     * Maps 0 through 17 to channel types; for example 11 gives E_MUSIC and 17 gives
     * E_UNKNOWN_CHANNEL_TYPE. Any other value, such as 42 or -1, falls to E_ALL_CHANNEL_TYPES, the
     * same as 0.
     */
    public static IamliveStreamingExtensionMessage.channelType toChannelType(int channeltype) {
        IamliveStreamingExtensionMessage.channelType eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_ALL_CHANNEL_TYPES;
        try {
            switch (channeltype) {
                case 0:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_ALL_CHANNEL_TYPES;
                    break;
                case 1:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_COMEDY;
                    break;
                case 2:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_COOKING;
                    break;
                case 3:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_DEVOTIONAL;
                    break;
                case 4:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_EDUCATION;
                    break;
                case 5:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_ENTERTAINMENT;
                    break;
                case 6:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_FASHION;
                    break;
                case 7:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_GAMING;
                    break;
                case 8:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_HEALTH;
                    break;
                case 9:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_KIDS;
                    break;
                case 10:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_MOVIES;
                    break;
                case 11:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_MUSIC;
                    break;
                case 12:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_NEWS;
                    break;
                case 13:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_POLITICS;
                    break;
                case 14:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_SCIENCE;
                    break;
                case 15:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_TECHNOLOGY;
                    break;
                case 16:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_SPORTS;
                    break;
                case 17:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_UNKNOWN_CHANNEL_TYPE;
                    break;
                default:
                    eCHANNEL_RESULT = IamliveStreamingExtensionMessage.channelType.E_ALL_CHANNEL_TYPES;
                    break;
            }
        } catch (Exception ex) {
            logError(ex);
        }
        return eCHANNEL_RESULT;
    }

    /**
     * Starts a download of S3 key fileurl from AppConfig.awsBucket to filepath on a worker thread
     * and returns at once. A nonzero transcationid is resumed first. Completion, progress and
     * failure are reported as broadcasts carrying the key, path and chat id.
     */
    public void downloadFile(final String fileurl, String filepath, final String chatid,int transcationid) {
        // handleTransfer records a chat here when the user pauses or cancels before any transfer
        // id exists, so a queued download for it does not start.
        if (AppConfig.stoppedTransfers.containsKey(chatid)) {
            AppConfig.logger.info("Returning from downloadFile since user requested");
            return;
        }

        Thread WorkerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target path is saved in the chat row first, so handleTransfer can resume
                    // into the same file later.
                    if (filepath != null) {
                        ChatDatabase.updateChatField2(chatid, "download_file_path", filepath);
                    }

                    String accesskey = AppConfig.awsAccessKey;
                    String secretkey = AppConfig.awsSecretKey;

                    BasicAWSCredentials credentials = new BasicAWSCredentials(accesskey, secretkey);

                    ClientConfiguration clientConfig = new ClientConfiguration();
                    // 0 turns off the socket read timeout, so a slow large transfer is not cut off
                    // by it.
                    clientConfig.setSocketTimeout(0);

                    AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                    s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                    s3client.setEndpoint(AppConfig.s3Endpoint);

                    TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3client).build();

                    TransferNetworkLossHandler lossHandler = TransferNetworkLossHandler.getInstance(CACommonService.appContext);

                    TransferObserver Downobserver=null;

                    AppConfig.logger.info("Filepath to downalod:" + filepath);


                    // A null filepath throws here, and the catch reports DOWNLOAD_FAILED.
                    File filepathstring = new File(filepath);
                    if (transcationid != 0)
                    {
                        Downobserver = transferUtility.resume(transcationid);
                        AppConfig.logger.info("File ctrls test: download with old attempted");
                    }
                    // A new download starts when there is no stored id or the stored id no longer
                    // resumes. For example, id 57 unknown to the transfer store gives a null
                    // observer, so the file is downloaded afresh.
                    if (transcationid == 0 || (transcationid != 0 && Downobserver == null)) {
                        Downobserver = transferUtility.download(AppConfig.awsBucket, fileurl, filepathstring);
                        AppConfig.logger.info("File ctrls test: download with old attempted but continued as new");
                    }

                    // Final copy so the listener can remove itself when the transfer ends.
                    TransferObserver currentObserver = Downobserver;
                    Downobserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int arg0, TransferState arg1)
                        {
                            // Only COMPLETED is reported; paused or cancelled states produce no
                            // broadcast.
                            if (arg1== TransferState.COMPLETED)
                            {
                                AppConfig.logger.info("Status completed with id:"+fileurl);

                                // The listener is removed on completion, so no further callbacks
                                // arrive for this observer.
                                currentObserver.cleanTransferListener();
                                Intent intent=new Intent(BroadcastActions.CSCHAT_DOWNLOADFILEDONE);
                                intent.putExtra("filekey",fileurl);
                                intent.putExtra("filepath",filepath);
                                intent.putExtra("chatid",chatid);
                                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onProgressChanged(int arg0, long arg1, long arg2) {
                            // Percentage is bytes done over total times 100, truncated: 512 of
                            // 2048 gives 25. A zero total gives a float NaN or infinity, which the
                            // int cast turns into 0 or Integer.MAX_VALUE.
                            int percentage = (int) (((float) arg1 / (float) arg2) * 100F);
                            try {
                                // Progress is stored in the chat row before the broadcast, so the
                                // cancel methods can compare it with 100.
                                ChatDatabase.setChatIntField(chatid, "transfer_percentage", percentage);
                            } catch (Exception ex) {
                                logError(ex);
                            }
                            AppConfig.logger.info("Download Progress:" + percentage);
                            Intent intent=new Intent(BroadcastActions.DOWNLOAD_PROGRESS);
                            intent.putExtra("filekey",fileurl);
                            intent.putExtra("filepath",filepath);
                            intent.putExtra("chatid",chatid);
                            intent.putExtra("transferpercentage",percentage);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                        }

                        @Override
                        public void onError(int arg0, Exception arg1)
                        {
                            AppConfig.logger.info("Status completed with erorr:"+fileurl);
                            arg1.printStackTrace();
                            currentObserver.cleanTransferListener();
                            // Clearing the stored id means a later retry starts a new download
                            // instead of resuming the failed one.
                            ChatDatabase.setChatIntField(chatid, "chatfiletransferid", 0);
                            Intent intent=new Intent(BroadcastActions.DOWNLOAD_FAILED);
                            intent.putExtra("filekey",fileurl);
                            intent.putExtra("filepath",filepath);
                            intent.putExtra("chatid",chatid);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                        }
                    });
                    // Saved once the listener is set: a small file can finish while this write
                    // runs, and the transfer reports only to the listeners set by then.
                    ChatDatabase.setChatIntField(chatid, "chatfiletransferid", Downobserver.getId());


                } catch (Exception ex) {
                    // A failure while setting up is reported with the same reset and broadcast as
                    // the listener's onError.
                    logError(ex);
                    ChatDatabase.setChatIntField(chatid, "chatfiletransferid", 0);
                    Intent intent=new Intent(BroadcastActions.DOWNLOAD_FAILED);
                    intent.putExtra("filekey",fileurl);
                    intent.putExtra("filepath",filepath);
                    intent.putExtra("chatid",chatid);
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                }

            }
        });
        WorkerThread.start();

    }

    /**
     * Same early return as downloadFile for chats stopped by the user. Otherwise every argument is
     * handed to an UploadTask on a new thread, and this method returns before the upload starts.
     */
    public void uploadFile(String message, String chatfileToupload, String chatid, String realrecepientid, int messageType, String recepienttype,String thumbainalkey, String extension, String filename,int transcationid, String replychatid,String caption,String captiontype,boolean forward) {
        if (AppConfig.stoppedTransfers.containsKey(chatid)) {
            AppConfig.logger.info("Returning from upload since user requested");
            return;
        }

        final UploadTask uploadtask =new UploadTask(this,chatfileToupload,transcationid,message,chatid,recepienttype,realrecepientid,messageType,thumbainalkey,extension,filename,replychatid,caption,captiontype,forward);
        Thread WorkerThread = new Thread(uploadtask);
        WorkerThread.start();
    }

    /**
     * Stores the image at downloaded_imagefile as the thumbnail for imageid, either as a copied
     * file or as PNG bytes in the database. It then marks the chat's thumbnail status as 1 and
     * deletes the source file. Any exception skips the status update and the deletion.
     */
    public void saveThumbnail(final String imageid, final String downloaded_imagefile, final String chatid)
    {
        try {
            AppConfig.logger.info("filepath here:"+downloaded_imagefile);

            // Setting 1 keeps thumbnails as files on external storage; any other value stores PNG
            // bytes in the images table.
            int saveinsdcard = ChatDatabase.getIntSetting("setings_profile_save_in_sdcard");
            if (saveinsdcard == 1) {
                AppConfig.logger.info("using sdcard to save thumbainail pics");
                // In file mode a null or missing source skips the copy but still sets the status
                // to 1 below.
                if (downloaded_imagefile != null) {
                    File file = new File(downloaded_imagefile);
                    if (file.exists()) {

                        ensureDirectory(AppConfig.thumbnailsFolder);
                        // The copy is named by imageid alone, with no extension, inside the
                        // thumbnails folder.
                        String filearthpath = CACommonService.appContext.getExternalFilesDir(null) + File.separator + AppConfig.thumbnailsFolder + File.separator + imageid;
                        AppConfig.logger.info("thumbainal testing: filepath1:" + filearthpath);
                        File sourceFile = new File(downloaded_imagefile);
                        File destFile = new File(filearthpath);

                        AppSession.copyFile(sourceFile, destFile);
                        // File mode stores an empty byte array plus the path, so readers take the
                        // image from the file path.
                        ChatDatabase.saveImage(imageid, new byte[0], true, filearthpath, filearthpath);
                        ChatDatabase.updateChatField2(chatid, "thumbfilepath", filearthpath);


                    }
                }
            } else {
                AppConfig.logger.info("using db to save thumbainail pics");
                // decodeFile returns null for a missing or undecodable file; the next line then
                // throws and the catch ends the method.
                Bitmap loadedbitmap = BitmapFactory.decodeFile(downloaded_imagefile);
                AppConfig.logger.info("filepath here1:"+loadedbitmap.getByteCount());
                byte data[]=AppSession.bitmapToPng(loadedbitmap);
                if (data!=null) {
                    AppConfig.logger.info("also here:");
                    Cursor imagecursor = ChatDatabase.queryTableO("imageid", imageid);
                    AppConfig.logger.info("also here1:");
                    // Inserts when no row exists for imageid yet, otherwise overwrites only the
                    // imagedata column.
                    if (imagecursor.getCount() <= 0) {
                        AppConfig.logger.info("db inserting:" + imageid);
                        byte data2[]=AppSession.bitmapToPng(loadedbitmap);
                        if (data2!=null)
                        {
                            AppConfig.logger.info("data size:"+data2.length);
                        }
                        else
                        {
                            AppConfig.logger.info("data null");
                        }
                        ChatDatabase.saveImage(imageid, data, false, "","");
                    } else {
                        AppConfig.logger.info("db updating:" + imageid);
                        byte data2[]=AppSession.bitmapToPng(loadedbitmap);
                        if (data2!=null)
                        {
                            AppConfig.logger.info("data size:"+data2.length);
                        }
                        else
                        {
                            AppConfig.logger.info("data null");
                        }
                        ChatDatabase.updateImageData(imageid, "imagedata", AppSession.bitmapToPng(loadedbitmap));

                    }
                    imagecursor.close();
                    AppConfig.logger.info("db successfully updated");
                } else {
                    AppConfig.logger.info("Not updating the db");

                }
            }
            // Reached in both modes whenever no exception occurred, even when file mode found no
            // source file.
            AppConfig.logger.info("thumbainal: updating db");
            ChatDatabase.setChatIntField(chatid,"thumbainalstatus", 1);

            // The source is deleted after a file-mode copy as well, so only the copy remains.
            File file2 = new File(downloaded_imagefile);
            if (file2.exists()) {
                file2.delete();
            }
        } catch (Exception exx) {
            logError(exx);
        }
    }

    /**
     * Blocking download to thumbnails/<fileurl>.jpg, followed by saveThumbnail with fileurl as the
     * image id. In file mode that copies the file to thumbnails/<fileurl> and deletes the .jpg.
     * Returns true once the download completes, even if saveThumbnail failed inside its own catch.
     */
    public boolean downloadThumbnail(final String accesskey, final String secretkey, final String bucketname, final String fileurl, final String chatid) {
        try {

            ensureDirectory(AppConfig.thumbnailsFolder);
            String filepath = CACommonService.appContext.getExternalFilesDir(null).getAbsolutePath() + "/"+AppConfig.thumbnailsFolder+File.separator + fileurl+ ".jpg";
            try {
                // Deleted first, so the download always writes a fresh file rather than reusing an
                // old one.
                if (new File(filepath).exists()) {
                    new File(filepath).delete();
                }
            } catch (Exception ex) {

            }

            final File filepathstring = new File(filepath);

            BasicAWSCredentials credentials = new BasicAWSCredentials(accesskey, secretkey);

            ClientConfiguration clientConfig = new ClientConfiguration();
            clientConfig.setSocketTimeout(0);

            AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
            s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
            s3client.setEndpoint(AppConfig.s3Endpoint);

            TransferManager transferManager = new TransferManager(s3client);

            Download download = transferManager.download(bucketname, fileurl, filepathstring);

            // Blocks the calling thread until the download ends; a failed transfer throws here and
            // the method returns false.
            download.waitForCompletion();

            AppConfig.logger.info("TEST yes updating db");
            saveThumbnail(fileurl,filepath,chatid);
            return true;
        } catch (Exception ex) {
            AppConfig.logger.info("TEST EXCEPTION FROM HERE");
            logError(ex);
        }
        return false;
    }

    /**
     * Builds a JPEG thumbnail at <files dir>/<key>, uploads it to bucketname under key, stores it
     * through saveThumbnail and then asks for public read. Message type 4 is scaled from an image
     * file to 96x96 and type 5 is taken from a video frame. Any other type, or a failed decode,
     * only sets the thumbnail status and still returns true.
     */
    public boolean uploadThumbnail(String accesskey, String secretkey, String bucketname, String key, String filepath, String chatid, int messagetype) {
        try {
            // Any earlier file with this key is removed first, so the compress below writes into
            // an empty file.
            File file = new File(CACommonService.appContext.getFilesDir().getPath() + "/" + key);
            if (file.exists()) {
                file.delete();
                file = new File(CACommonService.appContext.getFilesDir().getPath() + "/" + key);
            }
            Bitmap bitmap = null;
            if (messagetype == 4) {
                bitmap = ChatDatabase.loadScaledBitmap(filepath, 96, 96);
            } else if (messagetype == 5) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filepath, 3);
            }
            // With no bitmap there is nothing to upload, so the chat is marked as done and no S3
            // call is made.
            if (bitmap == null) {
                AppConfig.logger.info("ERROR ERROR ERROR in creating Thumbnail");
                ChatDatabase.updateChatAndNotify(chatid, "thumbainalstatus", 1);
            } else {
                // Quality 100 keeps the JPEG at the highest quality setting; the stream is closed
                // before the upload reads the file.
                OutputStream fOut = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                AppConfig.logger.info("Thumbnail size:" + file.length());

                BasicAWSCredentials credentials = new BasicAWSCredentials(accesskey, secretkey);

                ClientConfiguration clientConfig = new ClientConfiguration();
                clientConfig.setSocketTimeout(0);

                AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                s3client.setEndpoint(AppConfig.s3Endpoint);

                // The upload must finish before saveThumbnail runs, because saveThumbnail deletes
                // the local file it is given.
                new TransferManager(s3client).upload(bucketname, key, file).waitForCompletion();

                saveThumbnail(key, file.getAbsolutePath(), chatid);

                // Runs on its own thread after the file is already uploaded; this method does not
                // wait for it.
                makeObjectPublic(s3client, bucketname, key);
            }
            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Creates the app folder tree under external storage. Each Sent and Received folder is created
     * only when its parent was ensured, and recordings get a .nomedia marker so media scanners
     * skip them.
     */
    public static void createFolders()
    {
        try
        {
            // Nothing below runs unless the top-level app folder exists or was created.
            boolean isExists=ensureDirectory(AppConfig.appFolder);
            if(isExists)
            {
                AppConfig.logger.info("creating folder structure");
                boolean isExists1=ensureDirectory(AppConfig.imagesFolder);
                if (isExists1)
                {
                    ensureDirectory(AppConfig.imagesSentFolder);
                    ensureDirectory(AppConfig.imagesReceivedFolder);
                }

                boolean 	 isExists2=ensureDirectory(AppConfig.videosFolder);
                if (isExists2)
                {
                    ensureDirectory(AppConfig.videosSentFolder);
                    ensureDirectory(AppConfig.videosReceivedFolder);
                }


                boolean isExists3=ensureDirectory(AppConfig.audiosFolder);
                if (isExists3)
                {
                    ensureDirectory(AppConfig.audiosSentFolder);
                    ensureDirectory(AppConfig.audiosReceivedFolder);
                }

                boolean  isExists4=ensureDirectory(AppConfig.documentsFolder);
                if (isExists4)
                {
                    ensureDirectory(AppConfig.documentsSentFolder);
                    ensureDirectory(AppConfig.documentsReceivedFolder);
                }

                ensureDirectory(AppConfig.profilePhotosFolder);

                ensureDirectory(AppConfig.thumbnailsFolder);

                ensureDirectory(AppConfig.recordingsFolder);

                String filepath=CACommonService.appContext.getExternalFilesDir(null)+File.separator+AppConfig.recordingsFolder+File.separator+".nomedia";

                // createNewFile does nothing and returns false when the marker already exists, so
                // repeat runs leave it in place.
                new File(filepath).createNewFile();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Marks rows for keycolumn = number with status 12 for a full delete or 10 otherwise, in the
     * pending table or the message table depending on ispending. A full delete also asks the
     * server to delete each message, then local rows are removed through deleteMediaChats, whose
     * result is returned.
     */
    public boolean deleteChatHistory(String keycolumn,String number, boolean deleteall,boolean starred,boolean onlystatus,boolean ispending,boolean isstatustable)
    {
        try
        {
            // ispending chooses which table the status update and the row query use; the flags are
            // passed through unchanged to the final delete.
            if (ispending)
            {
                if (deleteall)
                {
                    ChatDatabase.updateChatField(keycolumn,number, "status",12);
                }
                else
                {
                    ChatDatabase.updateChatField(keycolumn,number, "status",10);
                }
            }
            else
            {
                if (deleteall)
                {
                    ChatDatabase.updateMessageInt(keycolumn,number, "status",12);
                }
                else
                {
                    ChatDatabase.updateMessageInt(keycolumn,number, "status",10);
                }
            }

            // Only a full delete notifies the server, once per row, using the group call when
            // isGroupMessage is 1 and the one-to-one call otherwise.
            if (deleteall) {
                Cursor chatcursor = null;
                if (ispending) {
                    chatcursor = ChatDatabase.queryUnstarredChats(keycolumn,number);
                }
                else
                {
                    chatcursor = ChatDatabase.queryChatMessages(keycolumn,number);
                }
                AppConfig.logger.info("all chat: delete pending chat count:" + chatcursor.getCount());

                while (chatcursor.moveToNext()) {
                    String destinationnumber = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_number"));
                    String chatid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("chat_id"));
                    int isSender = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isSender"));
                    int chatstatus = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("status"));

                    int isgroup = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isGroupMessage"));
                    if (isgroup == 1) {
                        String groupid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_groupid"));
                        serverClient.deleteGroupChat(groupid, chatid, AppConfig.clock.now(),false);
                    } else {
                        serverClient.deleteChat(destinationnumber, chatid, AppConfig.clock.now());
                    }

                }
                chatcursor.close();
            }
            // The == compares references, so only a caller passing the literal "chat_id" or
            // another interned copy reaches this branch; an equal string built at run time does
            // not.
            if (keycolumn=="chat_id") {
                if (ispending) {
                    ChatDatabase.deletePendingWhereColumn("chatedithistorychatid", number);
                } else {
                    ChatDatabase.deleteWhereColumn("chatedithistorychatid", number);
                }
            }
            // The server requests above are sent before the local rows are deleted, so the cursor
            // can still read every row's ids.
            return ChatDatabase.deleteMediaChats(keycolumn,number, deleteall,starred,onlystatus,ispending,isstatustable);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Like deleteChatHistory but always uses the message table and deleteStatusChats. For a row
     * that is a group message with chattype 2, it also deletes the whole group on the server and
     * in the local group table.
     */
    public boolean deleteChat(String keycolumn,String number, boolean deleteall,boolean isgroup)
    {
        try
        {
                if (deleteall)
                {
                    ChatDatabase.updateMessageInt(keycolumn,number, "status",12);
                }
                else
                {
                    ChatDatabase.updateMessageInt(keycolumn,number, "status",10);
                }

            if (deleteall) {
                Cursor chatcursor = null;

                    chatcursor = ChatDatabase.queryChatMessages(keycolumn,number);

                AppConfig.logger.info("all chat: delete pending chat count:" + chatcursor.getCount());

                while (chatcursor.moveToNext()) {
                    String destinationnumber = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_number"));
                    String chatid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("chat_id"));
                    int isSender = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isSender"));
                    int chatstatus = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("status"));
                    String destgroupid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_groupid"));
                    int chattype=chatcursor.getInt(chatcursor.getColumnIndexOrThrow("chattype"));
                    int isgroup2 = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isGroupMessage"));


                    // The group delete runs once per matching row, so a group with several rows is
                    // sent the group delete several times.
                    if (isgroup2 == 1&&chattype==2) {
                        String groupid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_groupid"));
                        serverClient.deleteGroupChat(groupid, chatid, AppConfig.clock.now(),false);
                        serverClient.deleteGroup(destgroupid);
                        ChatDatabase.deleteGroup(destgroupid);

                    } else {
                        serverClient.deleteChat(destinationnumber, chatid, AppConfig.clock.now());
                    }

                }
                chatcursor.close();
            }
            if (keycolumn=="chat_id") {
                ChatDatabase.deleteWhereColumn("chatedithistorychatid", number);
            }
            // The == check above works the same way as in deleteChatHistory: it matches only an
            // interned "chat_id".
            return ChatDatabase.deleteStatusChats(keycolumn,number, deleteall,isgroup);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * Time-bounded variant: marks, notifies the server about, and deletes only the rows that
     * ChatDatabase's time-filtered calls select for column and lessthantimestamp. The key is an
     * int here.
     */
    public boolean deleteChatWithTimestamp(String keycolumn, int number, String column, long lessthantimestamp, boolean deleteall, boolean isstatustable)
    {
        try
        {
            // Status 12 for a full delete, 10 otherwise, as in the other delete methods.
            if (deleteall)
            {
                ChatDatabase.updateChatStatusBeforeTime(keycolumn, number, column, lessthantimestamp, "status",12);
            }
            else
            {
                ChatDatabase.updateChatStatusBeforeTime(keycolumn, number, column, lessthantimestamp, "status",10);
            }

            if (deleteall) {
                Cursor chatcursor = null;

                chatcursor = ChatDatabase.queryMessagesBefore(keycolumn, number, column, lessthantimestamp);
                AppConfig.logger.info("Status: delete pending chat count:" + chatcursor.getCount());

                while (chatcursor.moveToNext()) {
                    String destinationnumber = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_number"));
                    String chatid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("chat_id"));
                    int isSender = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isSender"));
                    int chatstatus = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("status"));

                    AppConfig.logger.info("Status: delete pending issender:"+isSender);
                    int isgroup = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isGroupMessage"));
                    if (isgroup == 1) {
                        String groupid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_groupid"));
                        serverClient.deleteGroupChat(groupid, chatid, AppConfig.clock.now(),false);
                    } else {
                        serverClient.deleteChat(destinationnumber, chatid, AppConfig.clock.now());
                    }

                }
                chatcursor.close();
            }
            if (keycolumn=="chat_id") {
                ChatDatabase.deleteById("chatedithistorychatid", number);
            }
            AppConfig.logger.info("Status: delete from local db");
            // The result of the local delete is what the caller gets; server requests above do not
            // affect it.
            return ChatDatabase.deleteStatusMessages(keycolumn,number,column,lessthantimestamp, deleteall,isstatustable);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Cancels unfinished file transfers for every row matching columnname = keyvalue, before those
     * rows are deleted. Returns true when every cancellation succeeded or there was nothing to
     * cancel. It stops at the first failure and returns false.
     */
    public boolean cancelTransfersForChat(String columnname,String keyvalue)
    {
        try
        {
            Cursor cursor = ChatDatabase.queryChatMessages(columnname,keyvalue);
            boolean issucess=true;
            while (cursor.moveToNext()) {
                int message_type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int filetransferpercentage=cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                int isSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                // A sent row can be cancelled while its status is 0; a received row while below
                // 100 percent. For example, a received video at 40% can be cancelled, a finished
                // one cannot.
                boolean canCancel = false;
               if (isSender == 1)
                {
                    if (status == 0) {
                        canCancel = true;
                    }
                }
               else
                {
                    if (filetransferpercentage<100) {
                        canCancel = true;
                    }
                }
                AppConfig.logger.info("Cancelling transferpercentage before delete:"+filetransferpercentage);
                // Only message types 4, 5, 7 and 8 have transfers; other rows are skipped but
                // still go through the failure check below.
                if ((canCancel)&&(message_type == 4 || message_type == 5 || message_type == 7|| message_type == 8)) {
                    String chat_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                    int transactionid = cursor.getInt(cursor.getColumnIndexOrThrow("chatfiletransferid"));
                    String replychatid = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    AppConfig.logger.info("Cancelling upload/download before delete:"+chat_id);
                    // Uploads go through handleTransfer with action 2. For a row with no transfer
                    // id yet, that returns false, which ends the loop with false.
                    if (isSender == 1) {
                        if (!AppConfig.alternateMode) {

                            issucess=handleTransfer(chat_id, 2, "upload",replychatid);
                        }
                    } else {

                        // A received row with no stored transfer id has nothing running, so it is
                        // skipped and counts as success.
                        if (transactionid != 0) {

                            BasicAWSCredentials credentials = new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey);

                            ClientConfiguration clientConfig = new ClientConfiguration();
                            clientConfig.setSocketTimeout(0);

                            AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                            s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                            s3client.setEndpoint(AppConfig.s3Endpoint);

                            TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3client).build();

                            TransferNetworkLossHandler lossHandler = TransferNetworkLossHandler.getInstance(CACommonService.appContext);

                            try {
                                // The listener is removed before cancelling, so the cancel does
                                // not fire the download listener's callbacks.
                                transferUtility.getTransferById(transactionid).cleanTransferListener();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            boolean isCancelled = transferUtility.cancel(transactionid);
                           issucess=isCancelled;
                            // Both the transfer id and the auto-transfer flag are reset, so
                            // nothing resumes or restarts this file later.
                            ChatDatabase.setChatIntField(chat_id, "chatfiletransferid", 0);
                            ChatDatabase.setChatIntField(chat_id, "chatfileautosendorrecv", 0);
                        }
                    }

                    AppConfig.logger.info("Return value for cancellation of transfer before delete is:"+issucess+" for chatid:"+chat_id);
                }
                // issucess keeps the last attempted result, so a skipped row after a success does
                // not reset it.
                if (issucess==false)
                {
                    break;
                }

            }
            cursor.close();
            return issucess;
        }
        catch (Exception ex)
        {
            AppConfig.logger.info("Exception is from here");
            logError(ex);
        }
        return false;
    }

    /**
     * Same cancellation rules as cancelTransfersForChat, applied to the rows that getVisibleChats
     * returns for an int key.
     */
    public boolean cancelPendingTransfers(String columnname,int keyvalue)
    {
        try
        {
            // Only the row source differs from cancelTransfersForChat; the per-row logic is the
            // same.
            Cursor cursor = ChatDatabase.getVisibleChats(columnname,keyvalue);
            boolean issucess=true;
            while (cursor.moveToNext()) {
                int message_type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int filetransferpercentage=cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                int isSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                boolean canCancel = false;
                if (isSender == 1)
                {
                    if (status == 0) {
                        canCancel = true;
                    }
                }
                else
                {
                    if (filetransferpercentage<100) {
                        canCancel = true;
                    }
                }
                AppConfig.logger.info("Cancelling transferpercentage before delete:"+filetransferpercentage);
                if ((canCancel)&&(message_type == 4 || message_type == 5 || message_type == 7|| message_type == 8)) {
                    String chat_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                    int transactionid = cursor.getInt(cursor.getColumnIndexOrThrow("chatfiletransferid"));
                    String replychatid = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    AppConfig.logger.info("Cancelling upload/download before delete:"+chat_id);
                    if (isSender == 1) {
                        if (!AppConfig.alternateMode) {

                            issucess=handleTransfer(chat_id, 2, "upload",replychatid);
                        }
                    } else {

                        if (transactionid != 0) {

                            BasicAWSCredentials credentials = new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey);

                            ClientConfiguration clientConfig = new ClientConfiguration();
                            clientConfig.setSocketTimeout(0);

                            AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                            s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                            s3client.setEndpoint(AppConfig.s3Endpoint);

                            TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3client).build();

                            TransferNetworkLossHandler lossHandler = TransferNetworkLossHandler.getInstance(CACommonService.appContext);

                            try {
                                transferUtility.getTransferById(transactionid).cleanTransferListener();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            boolean isCancelled = transferUtility.cancel(transactionid);
                            issucess=isCancelled;
                            ChatDatabase.setChatIntField(chat_id, "chatfiletransferid", 0);
                            ChatDatabase.setChatIntField(chat_id, "chatfileautosendorrecv", 0);
                        }
                    }

                    AppConfig.logger.info("Return value for cancellation of transfer before delete is:"+issucess+" for chatid:"+chat_id);
                }
                if (issucess==false)
                {
                    break;
                }

            }
            cursor.close();
            return issucess;
        }
        catch (Exception ex)
        {
            AppConfig.logger.info("Exception is from here");
            logError(ex);
        }
        return false;
    }

    /**
     * Same cancellation rules again, over the rows queryMessagesBefore returns for the key and the
     * time bound, matching deleteChatWithTimestamp.
     */
    public boolean cancelTimedTransfers(String columnname,int keyvalue,String columnname2,long deletetimestamp)
    {
        try
        {
            // Uses the same query as deleteChatWithTimestamp, so the two methods see the same set
            // of rows.
            Cursor cursor = ChatDatabase.queryMessagesBefore(columnname,keyvalue,columnname2,deletetimestamp);
            boolean issucess=true;
            while (cursor.moveToNext()) {
                int message_type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int filetransferpercentage=cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                int isSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                boolean canCancel = false;
                if (isSender == 1)
                {
                    if (status == 0) {
                        canCancel = true;
                    }
                }
                else
                {
                    if (filetransferpercentage<100) {
                        canCancel = true;
                    }
                }
                AppConfig.logger.info("Cancelling transferpercentage before delete:"+filetransferpercentage);
                if ((canCancel)&&(message_type == 4 || message_type == 5 || message_type == 7|| message_type == 8)) {
                    String chat_id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                    int transactionid = cursor.getInt(cursor.getColumnIndexOrThrow("chatfiletransferid"));
                    String replychatid = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    AppConfig.logger.info("Cancelling upload/download before delete:"+chat_id);
                    if (isSender == 1) {
                        if (!AppConfig.alternateMode) {

                            issucess=handleTransfer(chat_id, 2, "upload",replychatid);
                        }
                    } else {

                        if (transactionid != 0) {

                            BasicAWSCredentials credentials = new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey);

                            ClientConfiguration clientConfig = new ClientConfiguration();
                            clientConfig.setSocketTimeout(0);

                            AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                            s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                            s3client.setEndpoint(AppConfig.s3Endpoint);

                            TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3client).build();

                            TransferNetworkLossHandler lossHandler = TransferNetworkLossHandler.getInstance(CACommonService.appContext);

                            try {
                                transferUtility.getTransferById(transactionid).cleanTransferListener();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            boolean isCancelled = transferUtility.cancel(transactionid);
                            issucess=isCancelled;
                            ChatDatabase.setChatIntField(chat_id, "chatfiletransferid", 0);
                            ChatDatabase.setChatIntField(chat_id, "chatfileautosendorrecv", 0);
                        }
                    }

                    AppConfig.logger.info("Return value for cancellation of transfer before delete is:"+issucess+" for chatid:"+chat_id);
                }
                if (issucess==false)
                {
                    break;
                }

            }
            cursor.close();
            return issucess;
        }
        catch (Exception ex)
        {
            AppConfig.logger.info("Exception is from here");
            logError(ex);
        }
        return false;
    }

    /**
     * Int-key variant of the delete flow: status 12 or 10, server delete per visible row on a full
     * delete, then deleteChatMessages, whose result is returned.
     */
    public boolean deleteChatById (String keycolumn, int number, boolean deleteall,boolean isstatustable)
    {
        try
        {
            if (deleteall)
            {
                ChatDatabase.updateIntColumn(keycolumn, number, "status",12);
            }
            else
            {
                ChatDatabase.updateIntColumn(keycolumn, number, "status",10);
            }

            if (deleteall) {
                Cursor chatcursor = null;

                    // Rows come from getVisibleChats, the same source cancelPendingTransfers uses.
                    chatcursor = ChatDatabase.getVisibleChats(keycolumn,number);

                AppConfig.logger.info("all chat: delete pending chat count:" + chatcursor.getCount());

                while (chatcursor.moveToNext()) {
                    String destinationnumber = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_number"));
                    String chatid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("chat_id"));
                    int isSender = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isSender"));
                    int chatstatus = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("status"));

                    int isgroup = chatcursor.getInt(chatcursor.getColumnIndexOrThrow("isGroupMessage"));
                    if (isgroup == 1) {
                        String groupid = chatcursor.getString(chatcursor.getColumnIndexOrThrow("destination_groupid"));
                        serverClient.deleteGroupChat(groupid, chatid, AppConfig.clock.now(),false);
                    } else {
                        serverClient.deleteChat(destinationnumber, chatid, AppConfig.clock.now());
                    }

                }
                chatcursor.close();
            }
            // The same reference comparison as the other delete methods; with an int key the edit
            // history is removed through deleteById.
            if (keycolumn=="chat_id") {
                ChatDatabase.deleteById("chatedithistorychatid", number);
            }
            return ChatDatabase.deleteChatMessages(keycolumn,number, deleteall,isstatustable);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Runs a DownloadTask built from these arguments on a new thread and returns at once.
     */
    public void startImageUpload(final String accesskey, final String secretkey, final String bucketname, final String fileurl, final String chatid)
    {
        final DownloadTask downloadtask=new DownloadTask(this,accesskey,secretkey,fileurl,bucketname,chatid);
        Thread WorkerThread=new Thread(downloadtask);
        WorkerThread.start();
    }
    /**
     * Runs a ThumbnailUploadTask on a new thread and returns at once; any failure is handled
     * inside the task.
     */
    public void startChatUpload(final String accesskey, final String secretkey, final String bucketname, final String filekey, final String filepath, final String chatid, int messagetype)
    {
        final ThumbnailUploadTask uploadtask=new ThumbnailUploadTask(this,accesskey,secretkey,filekey,messagetype,filepath,chatid,bucketname);
        Thread WorkerThread=new Thread(uploadtask);
        WorkerThread.start();
    }
    /**
     * Runs a RecordingUploadTask on a new thread, passing the stored transfer id so the task can
     * continue an earlier upload.
     */
    public void startRecordingUpload(final String recordingkey, final String filepath, final String callid, int transcationid)
    {
        final RecordingUploadTask uploadtask=new RecordingUploadTask(this,filepath,callid,transcationid,recordingkey);
        Thread WorkerThread=new Thread(uploadtask);
        WorkerThread.start();
    }

    /**
     * Controls one chat's file transfer: i 0 pauses, i 2 cancels, and i 1 starts or resumes. The
     * action runs only when the row's direction matches transfertype, for example a sent row with
     * "upload". Returns the S3 pause or cancel result, or true when a new transfer was started;
     * false in every other case.
     */
    public boolean handleTransfer(final String chatid, final int i, final String transfertype,final String replychatid){
        try {
            // Alternate mode only records whether the transfer should auto-run (0 for pause or
            // cancel, 1 for start) and always returns false; an empty or null chatid returns false
            // without any change.
            if (chatid == null || chatid.equals("") || AppConfig.alternateMode) {
                if (AppConfig.alternateMode && chatid != null && !chatid.equals("")) {
                    if (i == 0 || i == 2) {
                        ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 0);
                    } else if (i == 1) {
                        ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 1);
                    }
                }
                return false;
            }

            boolean result = false;

            String accesskey = AppConfig.awsAccessKey;
            String secretkey = AppConfig.awsSecretKey;
            Cursor cursor = ChatDatabase.queryChatMessages("chat_id", chatid);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                int transactionid = cursor.getInt(cursor.getColumnIndexOrThrow("chatfiletransferid"));
                int isSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));


                // A mismatched direction, such as "download" on a sent row, falls through with
                // result false.
                if ((isSender == 1 && transfertype.equals("upload")) || (isSender == 0 && transfertype.equals("download"))) {
                    if (i == 0 || i == 2) {


                        BasicAWSCredentials credentials = new BasicAWSCredentials(accesskey, secretkey);

                        ClientConfiguration clientConfig = new ClientConfiguration();
                        clientConfig.setSocketTimeout(0);

                        AmazonS3 s3client = new AmazonS3Client(credentials, clientConfig);
                        s3client.setRegion(Region.getRegion(AppConfig.awsRegion));
                        s3client.setEndpoint(AppConfig.s3Endpoint);

                        TransferUtility transferUtility = TransferUtility.builder().context(CACommonService.appContext).s3Client(s3client).build();

                        TransferNetworkLossHandler lossHandler = TransferNetworkLossHandler.getInstance(CACommonService.appContext);
                        try {
                            // With no transfer id yet, the chat is added to stoppedTransfers
                            // instead, so a queued uploadFile or downloadFile for it returns
                            // early.
                            if (transactionid == 0) {
                                AppConfig.stoppedTransfers.put(chatid, String.valueOf(i));
                                if (i == 2) {
                                    ChatDatabase.setChatIntField(chatid, "chatfiletransferid", 0);
                                }
                                result = false;
                            } else {

                                // The listener is removed first, so the pause or cancel does not
                                // fire the listener's callbacks.
                                transferUtility.getTransferById(transactionid).cleanTransferListener();
                                // Pause keeps the stored transfer id for a later resume; cancel
                                // clears it so a restart begins afresh.
                                if (i == 0) {
                                    AppConfig.logger.info("File ctrls test: pausing from sdk");
                                    result = transferUtility.pause(transactionid);
                                } else {
                                    AppConfig.logger.info("File ctrls test: cancelling from sdk");
                                    boolean isCancelled = transferUtility.cancel(transactionid);
                                    result = isCancelled;
                                    AppConfig.logger.info("cancelTransfer returntheresult:" + isCancelled);
                                    ChatDatabase.setChatIntField(chatid, "chatfiletransferid", 0);
                                }


                            }

                            // Auto-transfer is switched off after any pause or cancel, even when
                            // the S3 call returned false.
                            ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // On an exception the chat is still recorded as stopped and reset the
                            // same way, and false is returned.
                            AppConfig.stoppedTransfers.put(chatid, String.valueOf(i));
                            if (i == 2) {
                                ChatDatabase.setChatIntField(chatid, "chatfiletransferid", 0);
                            }
                            ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 0);
                            result = false;
                        }

                    } else if (i == 1) {
                        // Removed before restarting, because uploadFile and downloadFile return
                        // early for chats still listed here.
                        if (AppConfig.stoppedTransfers.containsKey(chatid)) {
                            AppConfig.stoppedTransfers.remove(chatid);
                        }
                        if (transfertype.equals("upload")) {
                            AppConfig.logger.info("File ctrls test: upload init");
                            // Auto-transfer is switched on before the restart, so the row is
                            // marked as active even while the task is queued.
                            ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 1);
                            int isgroup = cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage"));
                            int messagetype = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
                            String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                            String filename = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                            String thumbainalkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                            String extension = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
                            String actualFileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                            String caption=cursor.getString(cursor.getColumnIndexOrThrow("chatcaption"));
                            String captiontype=cursor.getString(cursor.getColumnIndexOrThrow("chatcaptiontype"));
                            int forward=cursor.getInt(cursor.getColumnIndexOrThrow("chatisforward"));
                            boolean isforward=false;
                            if (forward==1)
                            {
                                isforward=true;
                            }
                            // One-to-one rows send to destination_number as a "Contact"; group
                            // rows send to destination_groupid as a "Group". The stored transfer
                            // id goes along so the upload can resume.
                            if (isgroup == 0) {
                                String destnumber = cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));

                                if (!AppConfig.alternateMode) {
                                    AppConfig.logger.info("File ctrls test: upload start");
                                    uploadFile(message, filename, chatid, destnumber, messagetype, "Contact", thumbainalkey, extension,actualFileName,transactionid,replychatid,caption,captiontype,isforward);
                                    result = true;
                                }

                            } else {
                                String destgroupid = cursor.getString(cursor.getColumnIndexOrThrow("destination_groupid"));
                                if (!AppConfig.alternateMode) {
                                    uploadFile(message, filename, chatid, destgroupid, messagetype, "Group", thumbainalkey, extension,actualFileName,transactionid,replychatid,caption,captiontype,isforward);
                                    result = true;
                                }
                            }
                        } else {
                            AppConfig.logger.info("File ctrls test: download start");
                            ChatDatabase.setChatIntField(chatid, "chatfileautosendorrecv", 1);
                            Cursor chatcursor = ChatDatabase.queryChatMessages("chat_id", chatid);
                            if (chatcursor.getCount() > 0) {
                                chatcursor.moveToNext();
                                // For a received file, the message column holds the S3 key and
                                // download_file_path the local target that downloadFile saved.
                                String fileurl = chatcursor.getString(chatcursor.getColumnIndexOrThrow("message"));

                                String localpath = chatcursor.getString(chatcursor.getColumnIndexOrThrow("download_file_path"));

                                downloadFile(fileurl, localpath, chatid,transactionid);
                                result = true;

                            } else {
                                result = false;
                            }
                            chatcursor.close();
                        }
                    }
                }

            }

            // Reached on every path that did not return early; result is false unless one of the
            // branches set it.
            cursor.close();
            return result;
        }
        catch (Exception ex)
        {
            AppConfig.logger.info("Exception is from here1");
            logError(ex);
        }
        return false;
    }
    /**
     * Restarts the upload of a saved call recording when the call log marks it as recorded, the
     * file still exists and a server key is stored. Otherwise the recording fields are cleared and
     * false is returned. Returns true once the upload thread has been started.
     */
    public boolean resumePendingRecordingUpload(String callid) {
        try {
            boolean isStarted = true;


            Cursor cursor = ChatDatabase.queryCallLogByField("calllog_callid", callid);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                int is_call_recorded = cursor.getInt(cursor.getColumnIndexOrThrow("is_call_recorded"));
                String full_filepath = cursor.getString(cursor.getColumnIndexOrThrow("recording_filepath"));
                String call_recording_key_for_server = cursor.getString(cursor.getColumnIndexOrThrow("recording_key_for_server"));
                int transcationid = cursor.getInt(cursor.getColumnIndexOrThrow("recordingfiletransferid"));
                // All three conditions are needed; a missing file with a valid key still leads to
                // the clearing branch.
                if (is_call_recorded == 1 && new File(full_filepath).exists() && !call_recording_key_for_server.equals("")) {
                    ChatDatabase.updateCallLogFieldAndNotify(callid, "is_rec_upload_pending", 1);
                    startRecordingUpload(call_recording_key_for_server, full_filepath, callid, transcationid);
                } else {
                    // Clearing these fields stops later calls from trying the same broken
                    // recording again.
                    ChatDatabase.updateCallLogFieldAndNotify(callid, "is_call_recorded", 0);
                    ChatDatabase.updateCallLogByCallId(callid, "recording_filepath", "");
                    ChatDatabase.updateCallLogFieldAndNotify(callid, "is_rec_upload_pending", 0);
                    ChatDatabase.updateCallLogByCallId(callid, "recording_key_for_server", "");
                    isStarted = false;
                }
            } else {
                // No call log row for this id: nothing is changed.
                isStarted = false;
            }


            cursor.close();
            return isStarted;
        }
        catch (Exception ex)
        {
            logError(ex);
        }
            return false;
    }

    /**
     * Only pstn sessions act on this, passing ishold to notifyAnswerState; every other type does
     * nothing and still returns true.
     */
    public boolean setPstnFlag(String calltype, boolean ishold, String mycallid) {
        try {

            if (calltype.equals("audio")) {

            } else if (calltype.equals("video")) {

            } else if (calltype.equals("pstn")) {
                PstnCallController controller = (PstnCallController) AppConfig.pstnCalls.get(mycallid);
                if (controller != null) {
                    controller.notifyAnswerState(ishold);
                }
            } else if (calltype.equals("stream")) {

            }

            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Switches the camera on a video or stream session; audio and pstn do nothing. Returns true
     * unless an exception occurred.
     */
    public boolean stopVideoOrStream(String calltype, String mycallid) {
        try {

            if (calltype.equals("audio")) {

            } else if (calltype.equals("video")) {
                VideoCall videocallinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (videocallinfo != null) {
                    videocallinfo.switchCamera();
                }
            } else if (calltype.equals("pstn")) {

            } else if (calltype.equals("stream")) {
                StreamCall streamcallinfo = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (streamcallinfo != null) {
                    streamcallinfo.switchCamera();
                }
            }

            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Calls switchLayout on a video session only; every other type does nothing and still returns
     * true.
     */
    public boolean refreshVideo(String calltype, String mycallid) {
        try {
            if (calltype.equals("video")) {
                VideoCall videocallinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (videocallinfo != null) {
                    videocallinfo.switchLayout();
                }
            }
            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Finds the session through getCallType and passes callaction to its recording method. Group
     * audio, screenshare and stream sessions, and unknown ids, give false.
     */
    public boolean invokeCallAction(String mycallid, int callaction) {
        // getCallType's precedence applies, so an id held in both the audio and the video maps is
        // treated as video.
        String calltype = getCallType(mycallid);

        if (calltype.equals("unknown")) {
            return false;
        }
        if (calltype.equals("audio")) {
            WebRtcCallSession audiocallinfo =(WebRtcCallSession) AppConfig.audioCalls.get(mycallid);
            if (audiocallinfo != null) {
                return audiocallinfo.startRecording(callaction);

            }

        } else if (calltype.equals("video")) {
            VideoCall videocallinfo =(VideoCall) AppConfig.videoCalls.get(mycallid);
            if (videocallinfo != null) {
                return videocallinfo.startRecording(callaction);
            }
        } else if (calltype.equals("pstn")) {
            PstnCallController pstncallinfo =(PstnCallController) AppConfig.pstnCalls.get(mycallid);
            if (pstncallinfo != null) {
                return pstncallinfo.startCallRecording(callaction);
            }
        }
        return false;
    }
    /**
     * Writes outputFile as a 44-byte little-endian WAV header for mono 16-bit PCM at
     * SAMPLING_RATE, followed by the raw bytes of inputFile. For example, 48000 Hz gives a byte
     * rate of 96000 and a block align of 2. A raw size of 960000 gives a RIFF size of 960036 and a
     * data size of 960000.
     */
    private static void convertToWav(File inputFile,File outputFile,int SAMPLING_RATE)  {
        DataOutputStream output = null;
        try {
            // The file length cast to int sets both the buffer size and the data size written in
            // the header.
            int rawDataSize = (int) inputFile.length();
            byte[] rawData = new byte[rawDataSize];
            DataInputStream input = null;
            try {
                input = new DataInputStream(new FileInputStream(inputFile));
                input.read(rawData);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if( input != null ){
                    input.close();
                }
            }

            // DataOutputStream's own writeInt and writeShort write big-endian, which is why the
            // little-endian helpers below write the header.
            output = new DataOutputStream(new FileOutputStream(outputFile));
            // WAVE header
            int CHANNELS = 1;
            int BITS_PER_SAMPLE = 16;
            // Bytes per second equal rate times channels times bytes per sample: 8000 * 1 * 16 / 8
            // gives 16000.
            int byteRate = SAMPLING_RATE * CHANNELS * BITS_PER_SAMPLE / 8;

            // Bytes per sample frame: one channel of 2 bytes gives 2.
            int blockAlign = CHANNELS * BITS_PER_SAMPLE / 8;

            // 36 counts the header bytes after the first 8; with the data that makes the whole
            // file size minus 8.
            int myChunkSize = 36 + rawDataSize;
            int mySubChunk1Size = 16;
            int myFormat = 1;
            long mySampleRate = SAMPLING_RATE;
            int myByteRate = byteRate;
            int myBlockAlign = blockAlign;
            int myBitsPerSample = BITS_PER_SAMPLE;
            int mySubChunk2Size = rawDataSize;

            writeString(output, "RIFF"); // chunk id
                writeInt(output, myChunkSize); // chunk size
                writeString(output, "WAVE"); // format
                writeString(output, "fmt "); // subchunk 1 id
                writeInt(output, mySubChunk1Size); // subchunk 1 size
                writeShort(output, (short) myFormat); // audio format (1 = PCM)
                writeShort(output, (short) CHANNELS); // number of channels
                writeInt(output, (int) mySampleRate); // sample rate
                writeInt(output, myByteRate); // byte rate
                writeShort(output, (short) myBlockAlign); // block align
                writeShort(output, (short) myBitsPerSample); // bits per sample
                writeString(output, "data"); // subchunk 2 id
                writeInt(output, mySubChunk2Size); // subchunk 2 size


            short[] shorts = new short[rawDataSize / 2]; // to turn bytes to shorts as either big endian or little endian.
            ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
            ByteBuffer bytes = ByteBuffer.allocate(shorts.length * 2); // to turn shorts back to bytes.

            for (short s : shorts) {
                bytes.putShort(s);
            }
            // The sample data is read from the file again in full and written unchanged after the
            // header.
            output.write(readFileBytes(inputFile));

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            // The output is closed in finally, so the header is flushed even when reading the
            // input failed.
            if( output != null ){
                try
                {
                    output.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Writes the value low byte first; write(int) keeps only the low 8 bits of each shift. For
     * example, 960036 is 0x000EA624 and becomes 24 A6 0E 00.
     */
    private static void writeInt(final DataOutputStream output, final int value) {
        try {
            output.write(value >> 0);
            output.write(value >> 8);
            output.write(value >> 16);
            output.write(value >> 24);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the low 8 bits of each char, which matches the four-letter ASCII chunk tags it is
     * used for.
     */
    private static void writeString(final DataOutputStream output, final String value) {
        try {
            for (int i = 0; i < value.length(); i++) {
                output.write(value.charAt(i));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The short is widened with its sign before shifting, but only the low 8 bits of each write
     * are kept, so 16 becomes 10 00.
     */
    private static void writeShort(final DataOutputStream output, final short value) {
        try {
            output.write(value >> 0);
            output.write(value >> 8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Generates a random transaction id, stores it on the profile row for this number, and submits
     * the encoded request. With trackRequest, the id is also kept in ProfileRequestState for
     * matching the reply. Returns the submit result, or false after an exception.
     */
    public boolean requestProfile(String number, boolean trackRequest) {
        try {
            long transactionId = randomId();
            // With trackRequest false, a reply carrying this id is not recorded as the tracked
            // one.
            if (trackRequest) {
                ProfileRequestState.transactionId = transactionId;
            }
            // An existing row only has its transaction id replaced; a new number gets a row with
            // empty profile fields.
            Cursor cursor = ChatDatabase.queryProfiles("allsmobilenumber", number);
            if (cursor.getCount() > 0) {
                ChatDatabase.updateProfileField(number, "allstrxnid", String.valueOf(transactionId));
            } else {
                ChatDatabase.insertProfile(String.valueOf(transactionId), number, "", "", "", "");
            }
            cursor.close();
            return resetter.submit(new Encoder().getProfileReq(number, transactionId));
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    public String getMimeType(Uri uri) {
        String type;
        try {
            if (uri.getScheme().equals("content")) {
                type = CACommonService.appContext.getContentResolver().getType(uri);
            } else {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            }
        } catch (Exception ex) {
            logError(ex);
            type = null;
        }
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Changes the profile, group or channel picture and details for the five update types. Without
     * a new file, it sends the change straight to the server. With one, it uploads through
     * imageUploader under the chosen image id. An unknown updateType or any exception ends
     * silently.
     */
    public void updateProfileImage(String name, String description, String imagePath, String updateType, String targetId, int channelType, boolean removeImage) {
        try {
            // A null path is treated as "no new image", which sends the change straight to the
            // server below.
            String filePath = imagePath == null ? "" : imagePath;
            String imageId;
            String uploadName;
            String uploadTargetId;
            if (updateType.equals("contact")) {
                // A new time-based id is used only when no earlier id exists. An existing id is
                // reused even for a new file, so the new upload is stored under the old id.
                imageId = "profileimage" + String.valueOf(AppConfig.clock.now());
                Cursor cursor = ChatDatabase.queryMyProfile();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String previousId = cursor.getString(cursor.getColumnIndexOrThrow("sProfilePicId"));
                    AppConfig.logger.info("profile test Previous profile id:" + previousId);
                    // An empty earlier id with no new file leaves no picture, so the id sent is
                    // "".
                    if (previousId.equals("")) {
                        if (filePath.equals("")) {
                            imageId = "";
                        }
                    } else {
                        imageId = previousId;
                    }
                }
                cursor.close();
                // removeImage has an effect only when no new file is given; it then sends an empty
                // id, which clears the picture.
                if (filePath.equals("") && removeImage) {
                    imageId = "";
                }
                AppConfig.logger.info("profile test New profile id:" + imageId);
                if (filePath.equals("")) {
                    serverClient.setProfile(name, description, imageId);
                    return;
                }
                // Profile and group uploads always send channel type 0.
                channelType = 0;
                uploadName = name;
                uploadTargetId = "";
            } else if (updateType.equals("editgroup")) {
                AppConfig.logger.info("coming here into update group");
                imageId = "groupimage" + String.valueOf(AppConfig.clock.now());
                Cursor cursor = GroupDatabase.queryGroups("group_id", targetId);
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String previousId = cursor.getString(cursor.getColumnIndexOrThrow("group_profile_pic"));
                    if (previousId.equals("")) {
                        if (filePath.equals("")) {
                            imageId = "";
                        }
                    } else {
                        imageId = previousId;
                    }
                }
                cursor.close();
                if (filePath.equals("") && removeImage) {
                    imageId = "";
                }
                if (filePath.equals("")) {
                    serverClient.editGroup(targetId, name, description, imageId);
                    return;
                }
                channelType = 0;
                uploadName = name;
                uploadTargetId = targetId;
            } else if (updateType.equals("creategroup")) {
                AppConfig.logger.info("coming here into create group");
                // A new group has no earlier picture to reuse, so only removeImage or a new file
                // changes the id.
                imageId = "groupimage" + String.valueOf(AppConfig.clock.now());
                if (filePath.equals("") && removeImage) {
                    imageId = "";
                }
                if (filePath.equals("")) {
                    serverClient.createGroup(name, description, imageId, 0);
                    return;
                }
                channelType = 0;
                uploadName = name;
                uploadTargetId = "";
            } else if (updateType.equals("createchannel")) {
                AppConfig.logger.info("coming here into create channel");
                // Create-channel keeps the caller's channelType for both the direct request and
                // the upload.
                imageId = "channelimage" + String.valueOf(AppConfig.clock.now());
                if (filePath.equals("") && removeImage) {
                    imageId = "";
                }
                if (filePath.equals("")) {
                    serverClient.createUserChannel(name, description, imageId, toChannelType(channelType), "");
                    return;
                }
                uploadName = name;
                uploadTargetId = "";
            } else if (updateType.equals("editchannel")) {
                AppConfig.logger.info("coming here into update channel");
                imageId = "channelimage" + String.valueOf(AppConfig.clock.now());
                Cursor cursor = ChatDatabase.queryChannel(targetId);
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String previousId = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                    if (previousId.equals("")) {
                        if (filePath.equals("")) {
                            imageId = "";
                        }
                    } else {
                        imageId = previousId;
                    }
                    // Edit-channel replaces the caller's channelType with the one stored for the
                    // channel, so the channel keeps its type.
                    channelType = cursor.getInt(cursor.getColumnIndexOrThrow("ChannelType"));
                }
                cursor.close();
                if (filePath.equals("") && removeImage) {
                    imageId = "";
                }
                if (filePath.equals("")) {
                    serverClient.updateChannelInfo(targetId, description, imageId, toChannelType(channelType), "");
                    return;
                }
                // Edit-channel uploads send an empty name, so only the description and picture
                // change.
                uploadName = "";
                uploadTargetId = targetId;
            } else {
                return;
            }
            // Runs only for a non-empty file path; every path without a file returned above.
            imageUploader.startUpload(imageId, filePath, uploadName, description, updateType, uploadTargetId, channelType);
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the numbers and a presence request in batches of 100: 250 numbers go out as 100, 100
     * and 50. The caller's list is emptied afterwards.
     */
    public void sendContactNumbers(ArrayList<String> numbers) {
        try {
            ArrayList<String> batch = new ArrayList<String>();
            for (String number : numbers) {
                batch.add(number);
                // numbers go to the server in batches of 100
                if (batch.size() == 100) {
                    serverClient.requestAddNumbers(batch, 0);
                    serverClient.requestPresence(batch);
                    batch.clear();
                }
            }
            // The final partial batch is sent only when it is not empty, so a multiple of 100
            // sends no extra request.
            if (batch.size() > 0) {
                serverClient.requestAddNumbers(batch, 0);
                serverClient.requestPresence(batch);
                batch.clear();
            }
            // The caller's list is cleared after sending; the same list object cannot be reused
            // for another call.
            numbers.clear();
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * getNetworkInfo can return null on a device without Wi-Fi; that throws here and gives false.
     */
    public boolean isWifiConnected(){
        try {
            ConnectivityManager conMan = (ConnectivityManager) CACommonService.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())
            {
                return true;
            }
        }
        catch (Exception ex)
        {

        }
        return false;
    }

    /**
     * Same as isWifiConnected but for the mobile network; a null network info also gives false.
     */
    public boolean isMobileConnected() {
        boolean ismobile=false;
        try
        {
            ConnectivityManager conMan = (ConnectivityManager)CACommonService.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if ( conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                ismobile=true;
            }
        }
        catch (Exception ex)
        {

        }
        return ismobile;
    }


    /**
     * Passes the packet rate and bitrate limits to the session's setBitrate for five call types.
     * Returns true unless an exception occurred, even when no session exists.
     */
    public boolean setCallResolution(String callType, String mycallid, String packetrate, int startbitrrate, int maxbitrate) {
        try {
            if (callType.equals("audio")) {
                WebRtcCallSession callinfo = (WebRtcCallSession) AppConfig.audioCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setBitrate(packetrate, startbitrrate, maxbitrate);
                }
            } else if (callType.equals("video")) {
                VideoCall callinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setBitrate(packetrate, startbitrrate, maxbitrate);
                }
            } else if (callType.equals("pstn")) {
                PstnCallController controller = (PstnCallController) AppConfig.pstnCalls.get(mycallid);
                if (controller != null) {
                    controller.setBitrate(packetrate, startbitrrate, maxbitrate);
                }
            } else if (callType.equals("screenshare")) {
                DirectCallManager m_direct = (DirectCallManager) AppConfig.screenShareCalls.get(mycallid);
                if (m_direct != null) {
                    m_direct.setBitrate(packetrate, startbitrrate, maxbitrate);
                }
            } else if (callType.equals("stream")) {
                StreamCall m_stream = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (m_stream != null) {
                    m_stream.setBitrate(packetrate, startbitrrate, maxbitrate);
                }
            }

            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Turns the speakerphone on or off for the session of the given type; returns true unless an
     * exception occurred.
     */
    public boolean setCallSpeaker(String calltype, boolean isEnable, String mycallid) {
        try {
            if (calltype.equals("audio")) {
                WebRtcCallSession callinfo = (WebRtcCallSession) AppConfig.audioCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.toggleSpeaker(isEnable);
                }
            } else if (calltype.equals("video")) {
                VideoCall callinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setSpeakerphone(isEnable);
                }
            } else if (calltype.equals("pstn")) {
                PstnCallController controller = (PstnCallController) AppConfig.pstnCalls.get(mycallid);
                if (controller != null) {
                    controller.setSpeakerphone(isEnable);
                }
            } else if (calltype.equals("screenshare")) {
                DirectCallManager m_direct = (DirectCallManager) AppConfig.screenShareCalls.get(mycallid);
                if (m_direct != null) {
                    m_direct.setSpeakerphone(isEnable);
                }
            } else if (calltype.equals("stream")) {
                StreamCall m_stream = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (m_stream != null) {
                    m_stream.setSpeakerOn(isEnable);
                }
            }
            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;
    }

    /**
     * Only video, screenshare and stream sessions take video flags; other types do nothing and
     * return true.
     */
    public boolean setVideoFlags(String calltype, boolean isEnable, String mycallid, boolean isMedia) {

        try {
            if (calltype.equals("video")) {
                VideoCall callinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (callinfo != null) {
                    callinfo.setVideoMuted(isEnable, isMedia);
                }
            } else if (calltype.equals("screenshare")) {
                DirectCallManager m_direct = (DirectCallManager) AppConfig.screenShareCalls.get(mycallid);
                if (m_direct != null) {
                    m_direct.setVideoState(isEnable, isMedia);
                }
            } else if (calltype.equals("stream")) {
                StreamCall m_stream = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (m_stream != null) {
                    m_stream.setVideoEnabled(isEnable, isMedia);
                }

            }
            return true;
        } catch (Exception ex) {
            logError(ex);
        }

        return false;
    }

    /**
     * Declines or hangs up the call of the given type. When no session is registered for mycallid,
     * a new one that is not stored in any map runs the request instead, so a call that was never
     * started here can still be declined.
     */
    public boolean updateCallParams(String callType, String destinationNumber, String mycallid, int action, String destinationip) {
        try {
            if (callType.equals("audio")) {
                WebRtcCallSession callinfo =(WebRtcCallSession) AppConfig.audioCalls.get(mycallid);
                if (callinfo == null) {
                    callinfo = new WebRtcCallSession();
                }
                callinfo.rejectCall(destinationNumber, mycallid,action,destinationip);
            } else if (callType.equals("video")) {
                VideoCall callinfo = (VideoCall) AppConfig.videoCalls.get(mycallid);
                if (callinfo == null) {
                    callinfo = new VideoCall();
                }
                callinfo.declineCall(destinationNumber, mycallid,action,destinationip);
            } else if (callType.equals("pstn")) {
                PstnCallController controller =(PstnCallController) AppConfig.pstnCalls.get(mycallid);
                if (controller == null) {
                    controller = new PstnCallController();
                }
                controller.hangUp(destinationNumber, mycallid);
            } else if (callType.equals("screenshare")) {
                DirectCallManager m_direct = (DirectCallManager) AppConfig.screenShareCalls.get(mycallid);
                if (m_direct == null) {
                    m_direct = new DirectCallManager();
                }
                m_direct.declineCall(destinationNumber, mycallid,action,destinationip);
            } else if (callType.equals("stream")) {
                StreamCall m_stream = (StreamCall) AppConfig.streamCalls.get(mycallid);
                if (m_stream == null) {
                    m_stream = new StreamCall();
                }
                // Streams stop by id only; the destination, action and ip are not used.
                m_stream.stopStream(mycallid);

            }
            else if (callType.equals("groupaudio")) {
                DirectCallSession sessioninfo = (DirectCallSession) AppConfig.groupAudioCalls.get(mycallid);
                if (sessioninfo == null) {
                    sessioninfo = new DirectCallSession();
                }
                sessioninfo.hangUp(destinationNumber, mycallid,action,destinationip);
            }

            return true;
        } catch (Exception ex) {
            logError(ex);
        }
        return false;

    }

    /**
     * Finds app contacts of type 0 whose raw number is no longer in the device phone book. It
     * deletes them locally, and on the server when accesscontact is 1, then returns their contact
     * numbers. Matching is an exact string comparison of the raw number as each side stores it.
     */
    public List<String> loadContacts(int accesscontact)
    {
        List<String> adduntileddcontacts=new ArrayList<String>();
        try {
            List<String> phonebookcontacts=new ArrayList<String>();
            ContentResolver cr = CACommonService.appContext.getContentResolver();
            // The app's own contacts table, walked below after the phone numbers are collected.
            Cursor cursor = cr.query(IAmLiveDataProvider.contactsUri,
                    null, null, null, null);
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // Only non-empty numbers are kept; an empty phone book makes every type-0 app contact
            // count as removed.
            if (phones != null && phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String phoneNumber = phones.getString(
                            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (phoneNumber != null&&!phoneNumber.equals("")) {
                        phonebookcontacts.add(phoneNumber);
                    }

                }
            }
            // A null phones cursor throws here and the empty list is returned.
            phones.close();
            while (cursor.moveToNext()) {

                String rawnumber = cursor.getString(cursor.getColumnIndex("rawnumber"));
                // Contacts of any other type are kept even when the phone book lacks them.
                if (!phonebookcontacts.contains(rawnumber)&&cursor.getInt(cursor.getColumnIndex("contacttype"))==0) {
                    String contactnumber = cursor.getString(cursor.getColumnIndex("contact_number"));
                    adduntileddcontacts.add(contactnumber);
                    ChatDatabase.deleteContact(contactnumber);
                    if (accesscontact == 1) {
                        serverClient.deleteNumber(contactnumber);
                    }
                }
            }
            cursor.close();
            phonebookcontacts.clear();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Returned to syncContacts, which blanks these numbers' names in call logs and messages.
        return adduntileddcontacts;
    }

    /**
     * Imports phone-book numbers into the app's contacts table, optionally uploads them, and
     * removes contacts gone from the device. synchronized keeps two syncs on the same CallManager
     * from interleaving. Without the contacts permission, it broadcasts a permission request
     * instead.
     */
    public synchronized void syncContacts() {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(CACommonService.appContext, "android.permission.READ_CONTACTS") == 0) {
                int accesscontact = ChatDatabase.getIntSetting("native_contacts_auto_read");
                int accessstatus=ChatDatabase.getIntSetting("setings_statusprivacy");
                // Setting 1 syncs and uploads to the server; setting 2 syncs locally only; any
                // other value skips the sync.
                if (accesscontact==1||accesscontact==2) {
                    AppConfig.logger.info("sync start");
                    ChatDatabase.saveSetting("setings_contactsread", "0");
                    // Refreshed so the isContact checks below query the provider's current
                    // database.
                    database = IAmLiveDataProvider.database;
                    AppConfig.region = ChatDatabase.getSettingString("setings_region");
                    AppConfig.validateNumbers = ChatDatabase.getIntSetting("setings_shouldvalidatenumber");


                    try {
                        // A region the helper does not know leaves the previous country code in
                        // place.
                        AppConfig.countryCode = "+" + String.valueOf(settings.getCountryCodeForRegion(AppConfig.region));
                    } catch (Exception ex) {
                    }
                    ArrayList<ContentValues> contacts = new ArrayList<ContentValues>();
                    ArrayList<String> numbers = new ArrayList<String>();
                    ContentResolver cr = CACommonService.appContext.getContentResolver();

                    Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{numberColumn, contactIdColumn, displayNameColumn}, null, null, null);

                    if (cur != null) {
                        try {
                            if (cur.getCount() > 0) {
                                while (cur.moveToNext()) {

                                    String contactId = cur.getString(cur.getColumnIndex(contactIdColumn));
                                    String rawNumber = cur.getString(cur.getColumnIndex(numberColumn));
                                    String contactName = cur.getString(cur.getColumnIndex(displayNameColumn));
                                    if (rawNumber != null && !rawNumber.equals("")) {
                                        String phone = null;
                                        // With validation on, the number is formatted first; a
                                        // null result skips it.
                                        if (AppConfig.validateNumbers == 1) {
                                            phone = AppSession.formatPhoneNumber(rawNumber);
                                        } else {
                                            phone = rawNumber;
                                        }
                                        if (phone != null) {
                                            // Keeps only digits and '+', so "+1 (555) 010-0"
                                            // becomes "+15550100".
                                            phone = phone.replaceAll("[^0-9+]", "");
                                            // Numbers already in the contacts table, including the
                                            // user's own number, are not added again.
                                            if (CallManager.isContact(phone) == false) {
                                                // Duplicates within this pass are dropped, so the
                                                // first contact's id and name win for a shared
                                                // number.
                                                if (!numbers.contains(phone)) {
                                                    numbers.add(phone);
                                                    ContentValues values = new ContentValues();
                                                    values.put("contact_id", contactId);
                                                    values.put("contact_name", contactName);
                                                    values.put("contact_number", phone);
                                                    values.put("isAppContact", 0);
                                                    values.put("rawnumber", rawNumber);
                                                    values.put("contact_customsortorder", contactName);
                                                    values.put("isdirectcontact", 0);
                                                    values.put("contacttype", 0);
                                                    values.put("isacinquired", 1);
                                                    // Contacts are marked as status contacts when
                                                    // setings_statusprivacy is 0 or 1, and not
                                                    // otherwise.
                                                    values.put("contact_isstatus_contact", accessstatus<=1?1:0);
                                                    values.put("contact_previous_status_selected_list", 0);
                                                    values.put("contact_previous_status_except_list", 0);

                                                    contacts.add(values);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            cur.close();
                        } catch (Exception ex) {
                            logError(ex);
                        }
                    }
                    AppConfig.logger.info("contacts.size():" + contacts.size());
                    AppConfig.logger.info("numbers.size():" + numbers.size());
                    // The new rows are written as one batch before any server request.
                    ChatDatabase.resetContactsBatch(contacts);
                    if (accesscontact == 1) {
                        sendContactNumbers(numbers);
                    }
                    // Runs after the insert above, so numbers just added are not treated as
                    // removed.
                    List<String> adduntileddcontacts = loadContacts(accesscontact);

                    contacts.clear();
                    numbers.clear();
                    // In alternate mode with setting 1, the contacts-read flag, broadcast, name
                    // cleanup and status sync are all skipped.
                    if (AppConfig.alternateMode == false || accesscontact == 2) {
                        ChatDatabase.saveSetting("setings_contactsread", "1");
                        Intent intent = new Intent(BroadcastActions.CONTACTS_READ);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);

                        for (String string :
                                adduntileddcontacts) {
                            AppConfig.logger.info("deleting name in all tables:"+string);
                            ChatDatabase.updateCallLogField2(string,"calllog_name","");
                            ChatDatabase.updateMessageString("destination_number", string,"destination_name","");
                        }

                        adduntileddcontacts.clear();
                        // Runs after the removed contacts' names are blanked.
                        StatusCleaner.syncContacts();

                    }

                    // Counts contacts in the phone book, not phone numbers, so a contact with two
                    // numbers counts once.
                    Cursor cur2 = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

                    AppConfig.nativeContactCount = cur2.getCount();

                    cur2.close();


                    AppConfig.logger.info("sync done");
                }
                else
                {
                    AppConfig.logger.info("native contacts syncing skipped as per settings");
                }
            } else {
                AppConfig.logger.info("Permission missing: READ_CONTACTS");
                Intent intent=new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                intent.putExtra("neededpermission","READ_CONTACTS");
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Runs one recording action for a call and returns whether it applied. Actions 0, 1 and 2 need
     * AppConfig.recordingEnabled; 3 decides by settings and lists whether to start; 4 stops; 5
     * starts unconditionally; 6 converts a finished recording to WAV and records it in the call
     * log. Unknown actions return true.
     */
    public static boolean manageCallRecording(PeerConnectionClient webrtcclient, int action, String callid, String calltype, String number) {
        try {

            AppConfig.logger.info("managecallrecording: action"+action);
            AppConfig.logger.info("managecallrecording: mycallid"+callid);
            AppConfig.logger.info("managecallrecording: calltype"+calltype);
            String destinationnumber;

            // The peer number for the file name is looked up in this map order; an id in no map
            // gives an empty peer.
            try {
                if (AppConfig.audioCalls.containsKey(callid)) {
                    destinationnumber = AppConfig.audioCalls.get(callid).remoteNumber;
                } else if (AppConfig.videoCalls.containsKey(callid)) {
                    destinationnumber = AppConfig.videoCalls.get(callid).remoteNumber;
                } else if (AppConfig.pstnCalls.containsKey(callid)) {
                    destinationnumber = AppConfig.pstnCalls.get(callid).destinationNumber;
                } else if (AppConfig.streamCalls.containsKey(callid)) {
                    destinationnumber = AppConfig.streamCalls.get(callid).phoneNumber;
                } else if (AppConfig.screenShareCalls.containsKey(callid)) {
                    destinationnumber = AppConfig.screenShareCalls.get(callid).remoteNumber;
                } else {
                    destinationnumber = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                destinationnumber = "";
            }

            // Recording files are named <calltype><own number>_<peer>_<callid> with '+' removed.
            // For example, "Audio_", +15550100, +15550199 and id abc give
            // "Audio_15550100_15550199_abc".
            final String peerid = destinationnumber;

            // This log line shows the number argument, which is used only for the list lookup in
            // action 3; the file name uses peerid.
            AppConfig.logger.info("managecallrecording: destinationnumber" + number);

            // Only action 6 works without a client, because it only handles a recording file that
            // already exists.
            if (webrtcclient == null && action != 6) {
                return false;
            }

            switch (action) {
                case 0:
                    if (AppConfig.recordingEnabled) {
                        webrtcclient.resumePauseCancleRecording(action, callid);
                        return true;
                    }
                    return false;
                case 1:
                    if (AppConfig.recordingEnabled) {
                        webrtcclient.resumePauseCancleRecording(action, callid);
                        return true;
                    }
                    return false;
                // Besides forwarding the action, this stores the path the recording is expected to
                // have under callid.
                case 2:
                    if (AppConfig.recordingEnabled) {
                        webrtcclient.resumePauseCancleRecording(action, callid);
                        String filepath = CACommonService.appContext.getExternalFilesDir(null) + File.separator + AppConfig.recordingsFolder + File.separator + calltype + AppConfig.phoneNumber.replace("+", "") + "_" + peerid.replace("+", "") + "_" + callid;
                        AppConfig.recordingPaths.put(callid, filepath);
                        return true;
                    }
                    return false;
                // PSTN calls follow the audio setting; stream and screenshare start from false. A
                // number on the recording list then decides alone: a black-list entry gives false
                // and any other list type gives true, whatever the media-type column holds.
                case 3: {
                    boolean callrecordstatus = false;

                    if (calltype.equals("Audio_")) {
                        int iscallrecordstatusenabled = ChatDatabase.getIntSetting("setings_record_all_audio_calls");
                        if (iscallrecordstatusenabled == 1) {
                            callrecordstatus = true;
                        } else {
                            callrecordstatus = false;
                        }
                    } else if (calltype.equals("Video_")) {
                        int iscallrecordstatusenabled = ChatDatabase.getIntSetting("setings_record_all_video_calls");
                        if (iscallrecordstatusenabled == 1) {
                            callrecordstatus = true;
                        } else {
                            callrecordstatus = false;
                        }
                    }

                    if (calltype.equals("PSTN_")) {
                        int iscallrecordstatusenabled = ChatDatabase.getIntSetting("setings_record_all_audio_calls");
                        if (iscallrecordstatusenabled == 1) {
                            callrecordstatus = true;
                        } else {
                            callrecordstatus = false;
                        }
                    } else if (calltype.equals("Stream_")) {

                    } else if (calltype.equals("ScreenShare_")) {

                    }

                    // Only the first list row for the number is used.
                    Cursor contactscursor = ChatDatabase.findByColumn("recording_number", number);
                    if (contactscursor.getCount() > 0) {
                        contactscursor.moveToNext();
                        int listtype = contactscursor.getInt(contactscursor.getColumnIndexOrThrow("recording_white_or_black"));
                        int calltypestatus = contactscursor.getInt(contactscursor.getColumnIndexOrThrow("recording_audio_video_or_both"));

                        if (listtype == ListType.BLACK_LIST.ordinal()) {
                            callrecordstatus = false;
                            if (calltypestatus == MediaType.AUDIO_AND_VIDEO.ordinal()) {
                                callrecordstatus = false;
                            } else if (calltypestatus == MediaType.AUDIO.ordinal() && calltype.equals("Audio_")) {
                                callrecordstatus = false;
                            } else if (calltypestatus == MediaType.VIDEO.ordinal() && calltype.equals("Video_")) {
                                callrecordstatus = false;
                            }
                        } else {
                            callrecordstatus = true;
                            if (calltypestatus == MediaType.AUDIO_AND_VIDEO.ordinal()) {
                                callrecordstatus = true;
                            } else if (calltypestatus == MediaType.AUDIO.ordinal() && calltype.equals("Audio_")) {
                                callrecordstatus = true;
                            } else if (calltypestatus == MediaType.VIDEO.ordinal() && calltype.equals("Video_")) {
                                callrecordstatus = true;
                            }
                        }
                    }

                    contactscursor.close();

                    // The recording starts only when the final decision is true; that decision is
                    // also the return value.
                    if (callrecordstatus == true) {
                        String filepath = CACommonService.appContext.getExternalFilesDir(null) + File.separator + AppConfig.recordingsFolder + File.separator + calltype + AppConfig.phoneNumber.replace("+", "") + "_" + peerid.replace("+", "") + "_" + callid;
                        webrtcclient.startRecording(filepath, callid, calltype + AppConfig.phoneNumber.replace("+", "") + "_" + peerid.replace("+", "") + "_" + callid);
                        AppConfig.logger.info("Recording started at: " + filepath);
                    }
                    return callrecordstatus;
                }
                // Stops whatever recording the client holds for this call id.
                case 4:
                    webrtcclient.stopRecording(callid);
                    return true;
                // Starts recording without checking recordingEnabled, the settings or the lists.
                case 5:
                {
                    String filepath = CACommonService.appContext.getExternalFilesDir(null) + File.separator + AppConfig.recordingsFolder + File.separator + calltype + AppConfig.phoneNumber.replace("+", "") + "_" + peerid.replace("+", "") + "_" + callid;
                    webrtcclient.startRecording(filepath, callid, calltype + AppConfig.phoneNumber.replace("+", "") + "_" + peerid.replace("+", "") + "_" + callid);
                    AppConfig.logger.info("Recording started at: " + filepath);
                    return true;
                }
                // Takes the finished recording's file name for this call and removes the entry in
                // every case, so a second call for the same id returns false.
                case 6:
                {
                    String callrecofilpath = AppConfig.finishedRecordings.get(callid);
                    if (callrecofilpath == null) {
                        return false;
                    }
                    if (callrecofilpath.equals("")) {
                        AppConfig.finishedRecordings.remove(callid);
                        return false;
                    }
                    AppConfig.finishedRecordings.remove(callid);
                    String filepath = CACommonService.appContext.getExternalFilesDir(null) + File.separator + AppConfig.recordingsFolder + File.separator + callrecofilpath;
                    try {
                        String newfilepath = filepath + ".wav";
                        File oldfilecheck = new File(filepath);
                        if (oldfilecheck.exists()) {
                            // Opus, or no codec setting, means 48000 Hz; any other stored codec is
                            // treated as 8000 Hz.
                            String audiocodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");
                            int sampling_rate = 8000;
                            if (audiocodec == null || audiocodec.equals("") || audiocodec.equals(AudioCodec.opus.name())) {
                                sampling_rate = 48000;
                            }
                            // The raw file is deleted after conversion, leaving only the .wav
                            // copy.
                            convertToWav(new File(filepath), new File(newfilepath), sampling_rate);
                            callrecofilpath = callrecofilpath + ".wav";
                            File file2=new File(filepath);
                            file2.delete();
                        }
                        // The .wav path is used from here even when no raw file existed, so a file
                        // converted earlier still counts.
                        filepath = newfilepath;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    File filecheck=new File(filepath);
                    if (filecheck.exists()) {
                        // The call log gets the local path and the server key, which
                        // resumePendingRecordingUpload later reads.
                        ChatDatabase.updateCallLogFieldAndNotify(callid, "is_call_recorded", 1);
                        ChatDatabase.updateCallLogByCallId(callid, "recording_filepath", filepath);
                        ChatDatabase.updateCallLogByCallId(callid, "recording_key_for_server", callrecofilpath);

                        Intent intent = new Intent(BroadcastActions.RECORDING_SAVED);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                    } else {
                        // A missing file is only logged; the method still returns true after the
                        // break.
                        AppConfig.logger.info("call record file doesn't exist.Check core..");
                    }
                    break;
                }
                default:
                    break;
            }
            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
