package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.constants.OtpDeliveryMode;
import app.data.ChatDatabase;
import app.profileupload.AppResetter;
import config.AppConfig;
import server.SignallingServer;

/** The app's own requests and dispatcher against the signalling stand-in, with a second user on a raw socket. */
@RunWith(RobolectricTestRunner.class)
public class ServerLinkTest {
    static final String ME = "8801700000001";
    static final String PEER = "8801700000002";
    SignallingServer server;
    final Map<String, Intent> events = new ConcurrentHashMap<String, Intent>();

    @Before
    public void start() throws Exception {
        server = new SignallingServer(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        CACommonService.appContext = app;
        CACommonService.context = app;
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        // the settings row that CallManager.initialize seeds on first run
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_server", "127.0.0.1");
        ChatDatabase.saveSetting("setings_serverport", String.valueOf(server.getPort()));
        BroadcastReceiver recorder = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                events.put(intent.getAction(), intent);
            }
        };
        for (String action : new String[] {BroadcastActions.CSCLIENT_SIGNUP_RESPONSE, BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE,
                BroadcastActions.CSCLIENT_LOGIN_RESPONSE, BroadcastActions.ACTION_MESSAGE_DELIVERED}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter(action));
        }
    }

    @After
    public void stop() throws Exception {
        new ContactSyncManager().reset();
        server.stop();
    }

    private Intent await(String action) throws Exception {
        for (int i = 0; i < 100 && !events.containsKey(action); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.remove(action);
    }

    private void signUpAndLogIn(String password) throws Exception {
        ChatRequests requests = new ChatRequests();
        assertTrue(requests.signUp("secret", ME, "880", true, OtpDeliveryMode.SMS, ""));
        assertEquals("success", await(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE).getStringExtra("RESULT"));
        requests.sendActivation(ME, server.getActivationCode(ME), "54054");
        assertEquals("success", await(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE).getStringExtra("RESULT"));
        new AppResetter().submit(new com.calbelia.googleproto.Encoder().LoginReq(password, ME, "token", "54054"));
    }

    @Test
    public void chatSentThroughTheServerIsMarkedDeliveredByThePeersReceipt() throws Exception {
        Socket peer = peer(server, PEER);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(1).build();

        signUpAndLogIn("secret");
        await(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
        AppConfig.phoneNumber = ME;
        assertTrue(new ChatRequests().sendChat(PEER, "hello", 1, "", "", "", "", false));

        IamLiveProto.chatReq chat = read(in).getStChatReq();
        assertEquals("hello", chat.getData());
        send(peer, IamLiveProto.msgType.E_CHAT_DELIVERY_RQT, IamLiveProto.msg.newBuilder().setStChatDeliveryReq(IamLiveProto.chatDeliveryReq.newBuilder()
                .setStHdrs(hdrs).setSDstMobNu(ME).setUChatID(chat.getUChatID()).setUDeliveryTime(1)));

        assertEquals(chat.getUChatID(), await(BroadcastActions.ACTION_MESSAGE_DELIVERED).getStringExtra("chatid"));
        Cursor row = ChatDatabase.queryChatMessages("chat_id", chat.getUChatID());
        assertTrue(row.moveToNext());
        assertEquals(4, row.getInt(row.getColumnIndexOrThrow("status")));
        assertEquals(1, row.getLong(row.getColumnIndexOrThrow("delivered_time")));
        row.close();
        peer.close();
    }

    /** A second client on its own connection, signed up and logged in as number. */
    public static Socket peer(SignallingServer server, String number) throws Exception {
        Socket peer = new Socket("127.0.0.1", server.getPort());
        peer.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("peer").setUllTransId(1).build();
        send(peer, IamLiveProto.msgType.E_SIGNUP_RQT, IamLiveProto.msg.newBuilder().setStSignUpReq(IamLiveProto.signUpReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        read(in);
        send(peer, IamLiveProto.msgType.E_ACTIVATE_RQT, IamLiveProto.msg.newBuilder().setStActivateReq(IamLiveProto.activateReq.newBuilder().setStHdrs(hdrs).setSActCode(server.getActivationCode(number))));
        read(in);
        send(peer, IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder().setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        read(in);
        return peer;
    }

    public static void send(Socket s, IamLiveProto.msgType type, IamLiveProto.msg.Builder m) throws Exception {
        byte[] body = m.setUVersion(1).build().toByteArray();
        s.getOutputStream().write(java.nio.ByteBuffer.allocate(10 + body.length).putShort((short) 0).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array());
    }

    public static IamLiveProto.msg read(DataInputStream in) throws Exception {
        in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readShort();
        in.readFully(body);
        return IamLiveProto.msg.parseFrom(body);
    }
}
