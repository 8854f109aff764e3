/*
 * Keeps one process-wide TCP link for the signalling protocol in static fields guarded by the
 * AppResetter.class monitor, so every instance and the reader thread see the same socket. submit
 * connects on demand and holds back non-login frames until the link has logged in again, then
 * writes. connect starts a daemon reader, rearms the keep-alive alarm and registers the network
 * watch once per application context. A failure closes the link and broadcasts a network error,
 * while disconnect closes it quietly and cancels the alarm.
 */
package app.profileupload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.receivers.MyReceiver;
import com.calbelia.receivers.NWMonitor;
import com.calbelia.services.CACommonService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import config.AppConfig;

/**
 * The link to the signalling server. All instances share one TCP connection: submit opens it on
 * first use to the server and port that CallManager.initialize saved in settings, then writes the
 * frame the Encoder built. A reader thread hands each frame received to
 * ChannelResponseHandler.handleRawMessage. A connection that breaks is announced with the
 * "com.ca.iamlivenetworkerror" broadcast that NWMonitor handles.
 */
public class AppResetter {
    /** How long a connection stays up before MyReceiver decides to drop or keep it. */
    public static long keepAliveMillis = Long.getLong("app.keepalive.ms", 5 * 60 * 1000L);

    /**
     * connect replaces socket and output together, and close clears them together, in both cases
     * under the class lock.
     */
    private static Socket socket;
    private static OutputStream output;
    /**
     * One handler is shared by every reader thread, so frames from successive connections all
     * reach the same object.
     */
    private static final ChannelResponseHandler handler = new ChannelResponseHandler();
    /** The application whose connectivity broadcasts the network watch gets. */
    private static Context watched;
    /** Whether this connection has logged in; a link opened again logs in before anything else goes out. */
    private static boolean loggedIn;

    /**
     * Brings the static state a push wakes up to in line: the shared contexts and the stored
     * phone number.
     */
    public void init() {
        // A context set earlier is kept; only a missing one is filled from the application
        // context.
        if (CACommonService.context == null) {
            CACommonService.context = CACommonService.appContext;
        }
        String phoneNumber = ChatDatabase.getSettingString("setings_phoneNumber");
        // A missing or empty stored number leaves AppConfig.phoneNumber as it was.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            AppConfig.phoneNumber = phoneNumber;
        }
    }

    /** Marks the link down when no connection is open. */
    public void verify() {
        synchronized (AppResetter.class) {
            // This only sets the flag; a successful connect is what clears it.
            if (socket == null || socket.isClosed()) {
                AppConfig.isDisconnected = true;
            }
        }
    }

    /** Writes one frame, connecting first when needed. False when nothing could be written. */
    public boolean submit(ByteArrayOutputStream frame) {
        // Anything shorter than the 10-byte header is refused before a connection is attempted.
        if (frame == null || frame.size() < 10) {
            return false;
        }
        synchronized (AppResetter.class) {
            try {
                if (socket == null || socket.isClosed()) {
                    connect();
                }
                // The first four header bytes hold the message type, read big-endian as ByteBuffer
                // does by default.
                boolean login = ByteBuffer.wrap(frame.toByteArray()).getInt() == IamLiveProto.msgType.E_LOGIN_RQT_VALUE;
                // The hold applies only to a user already signed up; before sign-up, frames go out
                // on a fresh link with no login first.
                if (!loggedIn && !login && ChatDatabase.getSettingString("setings_isalreadysignedup").equals("1")) {
                    // the engine logs in again from the stored settings; the frame follows its login
                    CallManager.reconnect();
                    for (long end = System.currentTimeMillis() + 10000; !loggedIn && System.currentTimeMillis() < end; ) {
                        // wait releases the class lock, so another thread's submit of the login
                        // frame can get in, set loggedIn and call notifyAll. If that has not
                        // happened after 10 seconds, this frame is written anyway.
                        AppResetter.class.wait(500);
                    }
                }
                // A login frame sets the flag, and only connect clears it again, for a new socket.
                loggedIn |= login;
                output.write(frame.toByteArray());
                output.flush();
                // Wakes any submit that is waiting above for the login.
                AppResetter.class.notifyAll();
                return true;
            } catch (Exception e) {
                AppConfig.logger.info("send failed:" + e);
                // The link is closed before the broadcast, so a handler reacting to the error
                // finds it already down.
                close();
                networkError(String.valueOf(e.getMessage()));
                return false;
            }
        }
    }

    private void connect() throws IOException {
        // A stored server and port take precedence. An empty host or an unparsable port falls back
        // to the AppLogger defaults, each on its own; for example, port text "abc" gives
        // AppLogger.serverPort.
        String host = ChatDatabase.getSettingString("setings_server");
        int port = AppLogger.serverPort;
        try {
            port = Integer.parseInt(ChatDatabase.getSettingString("setings_serverport"));
        } catch (Exception e) {
        }
        if (host == null || host.equals("")) {
            host = AppLogger.serverHost;
        }
        AppConfig.isConnecting = true;
        Socket s = new Socket();
        try {
            // The connect timeout is 10 seconds; isConnecting is cleared in finally, so a failed
            // attempt does not leave it set.
            s.connect(new InetSocketAddress(host, port), 10000);
        } finally {
            AppConfig.isConnecting = false;
        }
        // The socket is published only after connect succeeds, so a failure leaves socket null and
        // the next submit tries again.
        socket = s;
        output = s.getOutputStream();
        // A new socket has not logged in, whatever the previous one had done.
        loggedIn = false;
        AppConfig.isDisconnected = false;
        AppConfig.logger.info("connected to " + host + ":" + port);
        Thread reader = new Thread(new Reader(s), "signalling-reader");
        // As a daemon, this thread, blocked on reads, does not keep the VM alive.
        reader.setDaemon(true);
        reader.start();
        // Cancelling and then setting restarts the keep-alive countdown from this connection.
        cancelAlarm();
        scheduleAlarm();
        // from now on the network is watched, so a lost network marks the link down
        if (watched != CACommonService.appContext && CACommonService.appContext != null) {
            // The watch is registered once per application context, because connect runs again on
            // every reconnect and a second registration would deliver each connectivity change
            // twice.
            watched = CACommonService.appContext;
            watched.registerReceiver(new NWMonitor(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Reads whole frames (10-byte header, then the payload) and hands each one on. */
    private static class Reader implements Runnable {
        private final Socket s;

        Reader(Socket s) {
            this.s = s;
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] header = new byte[10];
                while (true) {
                    in.readFully(header);
                    // Bytes 4 to 7 hold the payload length; bytes 8 and 9 pass through untouched.
                    // For example, length 20 gives a 30-byte frame, which reaches the handler with
                    // its header.
                    int length = ByteBuffer.wrap(header, 4, 4).getInt();
                    byte[] frame = new byte[10 + length];
                    System.arraycopy(header, 0, frame, 0, 10);
                    // readFully blocks until the payload is complete or throws at end of stream,
                    // so a frame is never handed on half read.
                    in.readFully(frame, 10, length);
                    handler.handleRawMessage(frame, frame.length);
                }
            } catch (IOException e) {
                boolean dropped;
                synchronized (AppResetter.class) {
                    // a socket closed by disconnect or stop is no longer the current one
                    dropped = socket == s;
                    if (dropped) {
                        close();
                    }
                }
                // The broadcast goes out only after the lock is released.
                if (dropped) {
                    networkError(String.valueOf(e.getMessage()));
                }
            }
        }
    }

    /**
     * Callers hold the class lock. The fields are cleared even when closing throws, and loggedIn
     * is left for connect to reset.
     */
    private static void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
        output = null;
        AppConfig.isDisconnected = true;
    }

    private static void networkError(String error) {
        Context context = CACommonService.appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.ca.iamlivenetworkerror");
        // Limited to this package, so only the app's own receivers get the error.
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", error);
        context.sendBroadcast(intent);
        // The local broadcast reaches in-process listeners registered for CSCLIENT_NETWORKERROR.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastActions.CSCLIENT_NETWORKERROR));
    }

    /** Closes the connection on purpose (no network error follows). */
    public void disconnect() {
        synchronized (AppResetter.class) {
            close();
        }
        cancelAlarm();
    }

    private PendingIntent alarmIntent(Context context) {
        // Request code 0 and the same target make every call yield the same PendingIntent, so
        // cancelAlarm cancels what scheduleAlarm set and a new set replaces the old alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void scheduleAlarm() {
        Context context = CACommonService.appContext;
        // Without an application context there is no alarm service to use, so the call does
        // nothing.
        if (context == null) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm fires keepAliveMillis from now: 300000 ms unless the app.keepalive.ms
        // system property gives another value. RTC_WAKEUP lets it wake the device.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + keepAliveMillis, alarmIntent(context));
    }

    public void cancelAlarm() {
        Context context = CACommonService.appContext;
        if (context == null) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(alarmIntent(context));
    }
}
