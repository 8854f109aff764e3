/*
 * Holds the core's process-wide state as plain static fields that any class reads and writes
 * directly, with no locking. The server addresses come from system properties read once when the
 * class loads, so setting a property later has no effect. A call's state is spread across several
 * maps and lists that share its call id, with the session object in the map of its call kind.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.calls.CallManager;
import app.dialer.AppConstants;
import app.profileupload.AppResetter;
import app.videocall.DirectCallManager;
import app.videocall.DirectCallSession;
import app.videocall.PstnCallController;
import app.videocall.StreamCall;
import app.videocall.VideoCall;
import app.videocall.WebRtcCallSession;
import groups.GroupChangeLog;
import model.IceCandidateEntry;

/**
 * Process-wide settings and state of the calling and chat core: the signed-in user, the S3
 * storage, the media folders, the state of the connection and of the calls in progress.
 * Everything is static and returns to these defaults when the process restarts.
 */
public class AppConfig {

    /**
     * One named logger shared by the whole core.
     */
    public static final Logger logger = LoggerFactory.getLogger("kothon.core");

    /** The time source for every timestamp the core stores or sends, in epoch milliseconds. */
    public static class Clock {
        public long now() {
            // Wall-clock time: it can jump when the device clock is changed, so differences
            // between two readings are not reliable durations.
            return System.currentTimeMillis();
        }
    }

    /**
     * Not final: assigning another Clock changes the time every caller of clock.now() sees from
     * then on.
     */
    public static Clock clock = new Clock();

    // HTTP API base URL and the address wallpaper images are served under; the system
    // properties app.api.url and app.image.url override them (runs and tests point them at
    // 127.0.0.1).
    public static String apiBaseUrl = System.getProperty("app.api.url", "https://api.provider.example/");
    public static String imageBaseUrl = System.getProperty("app.image.url", "https://api.provider.example/wallpapers/");

    // Root URL of the Google Drive API the chat backups go to; the system property app.drive.url
    // overrides it.
    public static String driveRootUrl = System.getProperty("app.drive.url", "https://www.googleapis.com/");

    // Map links and map pictures of shared locations; the system property app.maps.url
    // overrides it.
    public static String mapsUrl = System.getProperty("app.maps.url", "https://maps.google.com/maps");

    // Reachability probe of NWMonitor: an address to ping and a name to look up; the system
    // properties app.probe.host and app.probe.name override them.
    public static String probeHost = System.getProperty("app.probe.host", "8.8.8.8");
    public static String probeName = System.getProperty("app.probe.name", "google.com");

    // The signed-in user.
    public static String phoneNumber = "";
    public static String password = "";
    public static String randomId = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String accessToken = "";
    public static String brandPin = "";
    public static String region = "";
    public static String countryCode = "";
    public static boolean isSignedUp = false;

    // S3 storage for chat files, profile pictures and call recordings.
    public static String awsAccessKey = "";
    public static String awsSecretKey = "";
    /**
     * Region and bucket names for the storage clients; chat files and call recordings go to
     * different buckets.
     */
    public static String awsRegion = "us-east-1";
    public static String awsBucket = "kothon-files";
    public static String recordingsBucket = "kothon-recordings";
    // The S3 server the storage clients talk to, by default the region's own; the system property
    // app.s3.endpoint overrides it (runs and tests point it at 127.0.0.1).
    public static String s3Endpoint = System.getProperty("app.s3.endpoint", "https://s3.amazonaws.com");

    // Media folders, relative to the app's external files directory.
    public static String appFolder = AppConstants.appName;
    /**
     * Each path is built once, at class load, from appFolder, so assigning appFolder later moves
     * none of them; with an app name A, imagesSentFolder is A/Images/Sent.
     */
    public static String imagesFolder = appFolder + "/Images";
    public static String imagesSentFolder = appFolder + "/Images/Sent";
    public static String imagesReceivedFolder = appFolder + "/Images/Received";
    public static String videosFolder = appFolder + "/Videos";
    public static String videosSentFolder = appFolder + "/Videos/Sent";
    public static String videosReceivedFolder = appFolder + "/Videos/Received";
    public static String audiosFolder = appFolder + "/Audios";
    public static String audiosSentFolder = appFolder + "/Audios/Sent";
    public static String audiosReceivedFolder = appFolder + "/Audios/Received";
    public static String documentsFolder = appFolder + "/Documents";
    public static String documentsSentFolder = appFolder + "/Documents/Sent";
    public static String documentsReceivedFolder = appFolder + "/Documents/Received";
    public static String profilePhotosFolder = appFolder + "/Profile Photos";
    public static String thumbnailsFolder = appFolder + "/Thumbnails";
    public static String recordingsFolder = appFolder + "/Recordings";

    // Init, connection and network state.
    public static boolean initStarted = false;
    public static boolean initWaiting = false;
    public static boolean initInProgress = false;
    public static boolean alternateMode = false;
    public static boolean alternateConnected = false;
    public static boolean isConnecting = false;
    public static boolean isDisconnected = false;
    public static boolean reconnecting = false;
    public static boolean keepConnection = false;
    public static boolean isForeground = false;
    public static boolean dataAvailable = false;
    public static boolean wifiAvailable = false;
    public static boolean loginNeeded = false;
    public static boolean errorResultRequested = false;
    public static boolean suppressErrorResult = false;
    public static int loginRequestCount = 0;
    public static int queuedLoginCount = 0;
    public static int networkErrorRetryCount = 0;
    public static int backgroundPendingAutoConnectCount = 0;
    public static int pendingMessageCount = 0;

    // Feature switches.
    public static boolean debugLogging = false;
    public static boolean logRawMessages = false;
    public static boolean presenceEnabled = true;
    public static boolean presenceNotUpdate = false;
    public static boolean recordingEnabled = false;
    public static boolean stripPlus = false;
    public static boolean syncDisabled = false;
    public static boolean disabled = false;
    public static boolean uploadMessageDisabled = false;
    public static boolean uploadPaused = false;
    public static boolean isPstnChat = false;
    public static int validateNumbers = 0;

    // Contacts.
    public static int contactCount = 0;
    public static int nativeContactCount = 0;

    // Calls in progress, keyed by call id.
    public static boolean callInProgress = false;
    public static String activeCallId = "";
    /**
     * Lists, so the same call id can be added twice, and removing it once leaves the other copy in
     * place.
     */
    public static List<String> activeCalls = new ArrayList<>();
    public static List<String> pendingCalls = new ArrayList<>();
    /**
     * Each of these string maps keeps one value per call id, and putting an id again replaces its
     * earlier value.
     */
    public static Map<String, String> callInfoMap = new HashMap<>();
    public static Map<String, String> callStates = new HashMap<>();
    public static Map<String, String> callContexts = new HashMap<>();
    public static Map<String, String> callLocations = new HashMap<>();
    public static Map<String, String> callRecordOptions = new HashMap<>();
    public static Map<String, String> mediaServerIds = new HashMap<>();
    public static Map<String, String> recordingPaths = new HashMap<>();
    public static Map<String, String> finishedRecordings = new HashMap<>();
    /**
     * Kept in one list and not keyed by call id, so candidates from different calls share it.
     */
    public static List<IceCandidateEntry> inCallIceCandidates = new ArrayList<>();
    /**
     * Each map holds the session object of one call kind under its call id, so a lookup has to use
     * the map for that call's kind.
     */
    public static Map<String, WebRtcCallSession> audioCalls = new HashMap<>();
    public static Map<String, VideoCall> videoCalls = new HashMap<>();
    public static Map<String, PstnCallController> pstnCalls = new HashMap<>();
    public static Map<String, DirectCallManager> screenShareCalls = new HashMap<>();
    public static Map<String, StreamCall> streamCalls = new HashMap<>();
    public static Map<String, DirectCallSession> groupAudioCalls = new HashMap<>();

    // Requests waiting for their answer, keyed by transaction id; transfers stopped by the user,
    // keyed by chat id; group changes waiting to be shown, keyed by group id.
    public static Map<String, String> blockRequests = new HashMap<>();
    public static Map<String, String> unblockRequests = new HashMap<>();
    public static Map<String, String> stoppedTransfers = new HashMap<>();
    /**
     * Holds one GroupChangeLog per group id; a newer log for the same group replaces the older
     * one.
     */
    public static Map<String, GroupChangeLog> groupChangeLogs = new HashMap<>();

    // The engine instance that ran init; the transport of the alternate mode; the transport
    // told when the network comes back (made last, once the fields above are set).
    public static CallManager callManager;
    public static AppResetter alternateClient;
    /**
     * Static initialisers run in textual order, so if the AppResetter constructor reads AppConfig,
     * it sees every field above already set and not at its default.
     */
    public static AppResetter networkStateHandler = new AppResetter();
}
