/*
 * Drives three users against a local SignallingServer on a free port: A signs up in the setup, B
 * is a second copy of User loaded by its own class loader, and C speaks the streaming frames
 * directly over a socket. B is driven only through reflection, so User's members are public and
 * static and are looked up by name. Each User copy records the last intent it received for each
 * action it watches, and await removes that entry, so every check consumes one event. The stream
 * test runs B through start, install, signUp and logIn in that order before any streaming. The
 * teardown resets ContactSyncManager and stops the server.
 */
package app.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.activity.AccountScreensTest;
import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsg;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage.streamingExtensionMsgType;
import com.calbelia.services.CACommonService;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.constants.OtpDeliveryMode;
import app.data.ChatDatabase;
import app.profileupload.AppResetter;
import config.AppConfig;
import config.IntentActions;
import server.SignallingServer;

/**
 * Live streams and channels through the engine against the signalling stand-in. User A is this
 * app, signed up through its screens; user B runs on a second device in this process (the app's
 * classes loaded once more, so B has an engine, a server link and broadcasts of its own); user C
 * is a raw socket.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamCallTest {
    /**
     * A is the number that AccountScreensTest.signUp registers.
     */
    static final String A = AccountScreensTest.ME;
    static final String B = "8801700000012";
    static final String C = "8801700000013";
    /**
     * Created with port 0, so the system picks a free port, which getPort then reports to the
     * settings.
     */
    SignallingServer server;
    Context app;

    /** One user's side: what that user's screens would call on the engine, and the events it sends. */
    public static class User {
        /**
         * Keyed by action: a second broadcast of the same action overwrites one not yet read. It
         * is a concurrent map because the receivers write it while the test's polling loop reads
         * it.
         */
        public static final Map<String, Intent> events = new ConcurrentHashMap<String, Intent>();
        static Context app;

        /**
         * Points the engine's static contexts at this device before anything else runs, then
         * clears the shared call maps and starts recording.
         */
        public static void start(Context context) {
            app = context;
            CACommonService.appContext = context;
            CACommonService.context = context;
            // calls left in this process by other tests would be ended by the next start, and the link with them
            AppConfig.audioCalls.clear();
            AppConfig.videoCalls.clear();
            AppConfig.streamCalls.clear();
            BroadcastReceiver recorder = new BroadcastReceiver() {
                public void onReceive(Context c, Intent intent) {
                    events.put(intent.getAction(), intent);
                }
            };
            for (String action : new String[] {BroadcastActions.CSCLIENT_LOGIN_RESPONSE, BroadcastActions.CSCALL_MEDIACONNECTED,
                    IntentActions.STREAM_STARTED, IntentActions.STREAM_VIEWER_COUNT, "getStreamViewersCountRessuccess",
                    IntentActions.STREAM_STOPPED, IntentActions.STREAM_VIEWING_STOPPED, IntentActions.CREATE_CHANNEL_RESULT,
                    IntentActions.CHANNEL_UPDATE_RESULT, IntentActions.CHANNEL_INFO_RESULT}) {
                // One recorder serves every action, and each registration adds that action's
                // filter.
                LocalBroadcastManager.getInstance(context).registerReceiver(recorder, new IntentFilter(action));
            }
        }

        /**
         * A database of this device's own, in a file of its own, its settings pointing at the server.
         * What the device reaches through the provider's content addresses (the ICE servers that
         * ChannelResponseHandler deletes and inserts, the settings and ICE servers that
         * PeerConnectionClient reads, the contacts that CallManager reads) is still the first
         * device's provider.
         */
        public static void install(final String number, int port) {
            // ContentProvider.attachInfo runs the provider's onCreate; the wrapper prefixes each
            // database file name with the number, so every device opens a file of its own.
            new IAmLiveDataProvider().attachInfo(new ContextWrapper(app) {
                @Override
                public File getDatabasePath(String name) {
                    return super.getDatabasePath(number + "-" + name);
                }
            }, null);
            // Points this device's settings at the server's port.
            AccountScreensTest.settings(port);
        }

        public static void signUp(String number) {
            new ChatRequests().signUp("secret", number, "880", true, OtpDeliveryMode.SMS, "");
        }

        /** The code as the OTP screen sends it, then the login as the sign-up screen starts it. */
        public static void logIn(String number, String code) {
            // The activation code must reach the server before the login settings are saved and
            // the login starts.
            new ChatRequests().sendActivation(number, code, "54054");
            new ChatRequests().saveLoginSettings("secret", number, "54054");
        }

        public static boolean stream(boolean publish, String id, ArrayList<String> contacts) {
            // The first argument chooses publishing (true) or viewing (false); a publisher's
            // contacts list names who is told that the stream started.
            return new CallManager().startCall(publish, "", "stream", "", id, new CSSurfaceViewRenderer(app), new CSSurfaceViewRenderer(app),
                    new CSPercentFrameLayout(app), new CSPercentFrameLayout(app), "", contacts, new ArrayList<String>(),
                    new ArrayList<String>(), "Evening news", false, null, "", "", "");
        }

        public static boolean end(String id) {
            // Ends participation in the stream with this id, as the stopped and viewing-stopped
            // events that follow in the test show.
            return new CallManager().updateCallParams("stream", "", id, 0, "");
        }

        public static boolean streaming() {
            // True while any stream call is still held in AppConfig.streamCalls.
            return !AppConfig.streamCalls.isEmpty();
        }

        public static void disconnect() {
            new AppResetter().disconnect();
        }
    }

    @Before
    public void signUp() throws Exception {
        // The server must be started first, since install needs its port, and User.start must run
        // before signUp so that the login response is recorded.
        server = new SignallingServer(0);
        server.start();
        app = RuntimeEnvironment.getApplication();
        AccountScreensTest.install(app, server.getPort());
        User.start(app);
        AccountScreensTest.signUp(server, "secret");
    }

    @After
    public void stop() throws Exception {
        // Contact sync is reset while the server is still running, then the server is stopped.
        new ContactSyncManager().reset();
        server.stop();
    }

    private String activationCode(String number) throws Exception {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds, and returns null if no code
        // arrives.
        for (int i = 0; i < 100 && server.getActivationCode(number) == null; i++) {
            Thread.sleep(50);
        }
        return server.getActivationCode(number);
    }

    private static Intent await(Map<String, Intent> events, String action) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 seconds, idling the main looper so local broadcasts
        // are delivered; when the event never comes it returns null, and the caller's next call on
        // it fails the test.
        for (int i = 0; i < 200 && !events.containsKey(action); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.remove(action);
    }

    /**
     * A second device: the app's classes (and User) loaded again, so their statics, and the database
     * that User.install opens, are B's own; reads through the provider's content addresses still
     * reach the first device's provider.
     */
    private static Class<?> secondDevice() throws Exception {
        // B's copies of the classes come from the build's output directories for main and test
        // code.
        URL[] classes = {new File("target/classes").toURI().toURL(), new File("target/test-classes").toURI().toURL()};
        // A child-first loader: any class found in those directories gets a separate copy in this
        // loader, and everything else is delegated to the parent.
        ClassLoader device = new URLClassLoader(classes, StreamCallTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Holds the per-name lock that ClassLoader uses, so two threads cannot define the
                // same class twice here.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // android.* is always left to the parent, so framework types passed between
                    // the devices, such as Context and Intent, are the same classes on both sides.
                    if (c == null && !name.startsWith("android.") && findResource(name.replace('.', '/') + ".class") != null) {
                        c = findClass(name);
                    }
                    return c != null ? c : super.loadClass(name, resolve);
                }
            }
        };
        // The returned User has static fields of its own, separate from the User this test uses
        // directly.
        return device.loadClass(User.class.getName());
    }

    private static Object call(Class<?> user, String name, Object... args) throws Exception {
        // Matches on the method name alone and invokes it statically; this works because User has
        // no overloads.
        for (Method method : user.getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void send(Socket s, streamingExtensionMsgType type, streamingExtensionMsg.Builder m) throws Exception {
        // Frame layout: a short family (3 for streaming), a short message type, an int body
        // length, a two-byte CR LF, then the body, which makes a 10-byte header; uVersion is set
        // to 1 before building.
        byte[] body = m.setUVersion(1).build().toByteArray();
        s.getOutputStream().write(ByteBuffer.allocate(10 + body.length).putShort((short) 3).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array());
    }

    /** The next streaming frame of this type; frames of the core family are passed over. */
    private static streamingExtensionMsg read(DataInputStream in, streamingExtensionMsgType type) throws Exception {
        while (true) {
            // Reads the same header as send writes; the readShort below skips the CR LF pair.
            int family = in.readUnsignedShort();
            int t = in.readUnsignedShort();
            byte[] body = new byte[in.readInt()];
            in.readShort();
            in.readFully(body);
            // Frames of any other family or type are dropped and the loop keeps reading, blocking
            // on the socket until a match arrives.
            if (family == 3 && t == type.getNumber()) {
                return streamingExtensionMsg.parseFrom(body);
            }
        }
    }

    @Test
    public void streamIsPublishedToTwoContactsViewedByOneAndEndedOnBothSides() throws Exception {
        // C joins as a raw socket peer and must read every frame itself.
        Socket c = ServerLinkTest.peer(server, C);
        DataInputStream cIn = new DataInputStream(c.getInputStream());
        Class<?> b = secondDevice();
        @SuppressWarnings("unchecked")
        Map<String, Intent> bEvents = (Map<String, Intent>) b.getField("events").get(null);
        // B shares A's application context, but install gives it its own database file.
        call(b, "start", app);
        call(b, "install", B, server.getPort());
        call(b, "signUp", B);
        call(b, "logIn", B, activationCode(B));
        assertEquals("success", await(bEvents, BroadcastActions.CSCLIENT_LOGIN_RESPONSE).getStringExtra("RESULT"));

        // A publishes to both B and C.
        User.stream(true, "my-stream", new ArrayList<String>(Arrays.asList(B, C)));
        Intent started = await(User.events, IntentActions.STREAM_STARTED);
        assertEquals("success", started.getStringExtra("RESULT"));
        // From here on the test uses the id carried by the started event.
        String id = started.getStringExtra("streamid");
        assertEquals("stream", CallManager.getCallType(id));
        // C, an invited contact, is told of the stream by a frame naming its id and A as creator.
        IamliveStreamingExtensionMessage.userStartedStreamReq told = read(cIn, streamingExtensionMsgType.E_USER_STARTED_STREAM_RQT).getStUserStartedStreamReq();
        assertEquals(id, told.getStreamID());
        assertEquals(A, told.getSStreamCreator());

        // B views the stream, inviting no one.
        call(b, "stream", false, id, new ArrayList<String>());
        assertEquals(id, await(bEvents, BroadcastActions.CSCALL_MEDIACONNECTED).getStringExtra("callid"));
        assertEquals(id, await(User.events, BroadcastActions.CSCALL_MEDIACONNECTED).getStringExtra("callid"));
        // B reports the count through the plain action string and A through STREAM_VIEWER_COUNT;
        // the default of -1 would show that the extra is missing.
        assertEquals(1L, await(bEvents, "getStreamViewersCountRessuccess").getLongExtra("viewercount", -1));
        assertEquals(1L, await(User.events, IntentActions.STREAM_VIEWER_COUNT).getLongExtra("viewercount", -1));

        call(b, "end", id);
        assertEquals(id, await(bEvents, IntentActions.STREAM_VIEWING_STOPPED).getStringExtra("streamid"));
        assertFalse((Boolean) call(b, "streaming"));
        // Once B stops viewing, A's viewer count drops from 1 to 0.
        assertEquals(0L, await(User.events, IntentActions.STREAM_VIEWER_COUNT).getLongExtra("viewercount", -1));

        User.end(id);
        assertEquals(id, await(User.events, IntentActions.STREAM_STOPPED).getStringExtra("streamid"));
        assertFalse(User.streaming());
        // the server no longer has the stream: C cannot start viewing it
        send(c, streamingExtensionMsgType.E_USER_STREAM_START_VIEWING_RQT, streamingExtensionMsg.newBuilder()
                .setStUserStreamStartViewingReq(IamliveStreamingExtensionMessage.userStreamStartViewingReq.newBuilder().setSStreamID(id)));
        // A viewing request for an ended stream is answered with E_409_NOTALLOWED.
        assertEquals(IamliveCommonMessage.retCodes.E_409_NOTALLOWED,
                read(cIn, streamingExtensionMsgType.E_USER_STREAM_START_VIEWING_RSP).getStUserStreamStartViewingRes().getRet());
        // B's link is closed and C's socket shut, so neither stays open after the test.
        call(b, "disconnect");
        c.close();
    }

    @Test
    public void channelIsCreatedWithTheServersIdAndEdited() throws Exception {
        // Creates a channel named Cooking with type 2 and no image; the channel id comes from the
        // server's reply, not from the caller.
        new CallManager().updateProfileImage("Cooking", "Recipes", null, "createchannel", "", 2, true);
        Intent created = await(User.events, IntentActions.CREATE_CHANNEL_RESULT);
        assertEquals("success", created.getStringExtra("RESULT"));
        String id = created.getStringExtra("channelid");
        // The info result for the same id follows creation, and only after it do the local row's
        // name and description get checked.
        assertEquals(id, await(User.events, IntentActions.CHANNEL_INFO_RESULT).getStringExtra("channelid"));
        assertEquals("Cooking", channel(id, "ChannelName"));
        assertEquals("Recipes", channel(id, "ChannelDescription"));

        // An edit with an empty name and type 0 changes only the description; the checks below
        // show that the name and the type 2 are kept.
        new CallManager().updateProfileImage("", "Weekly recipes", null, "editchannel", id, 0, false);
        assertEquals("success", await(User.events, IntentActions.CHANNEL_UPDATE_RESULT).getStringExtra("RESULT"));
        // The row is read only after the info result arrives.
        assertNotNull(await(User.events, IntentActions.CHANNEL_INFO_RESULT));
        assertEquals("Weekly recipes", channel(id, "ChannelDescription"));
        assertEquals("Cooking", channel(id, "ChannelName"));
        assertEquals("2", channel(id, "ChannelType"));
    }

    private static String channel(String id, String column) {
        Cursor row = ChatDatabase.queryChannel(id);
        // Reads the first matching row; a missing channel gives null, and an unknown column
        // throws.
        String value = row.moveToNext() ? row.getString(row.getColumnIndexOrThrow(column)) : null;
        row.close();
        return value;
    }
}
