/*
 * Robolectric tests drive the app's home, dial pad, call, chat and settings screens against a live
 * signalling server, with a second user played by a raw socket that reads and writes framed
 * protobuf messages. Setup starts the server and a loopback relay (`Network`) that the app
 * connects through, so a test can cut the app's link and restore it. It then signs up and opens
 * home. A daemon reader thread decodes each frame the server forwards to the peer into two
 * parallel lists; `peerGets` takes entries from them by type and `peerSends` writes frames the
 * other way. Waiting is done by polling in `await` and `peerGets`, which sleep and then idle the
 * main looper, so socket threads and main-thread posts both move forward. Call screens opened
 * through `open` are recorded so `assertEnded` and teardown can destroy them.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.did.activities.DIDNumbersLISTActivity;
import com.app.kothon.did.activities.DNDNumbersActivity;
import com.app.kothon.did.activities.PurchaseDIDNumberActivity;
import com.app.kothon.receivers.RingtonePlayingService;
import com.ca.views.CSPercentFrameLayout;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamLiveProto.msgType;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.googleproto.IamliveCommonMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.calls.CallManager;
import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import config.AppConfig;
import server.ApiServer;
import server.SignallingServer;

/**
 * Calls and chats from the home screen between the signed-up user and a second user on the
 * signalling stand-in (a raw socket that answers as the other phone would), over a network that
 * the test takes down and brings back.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPeerScreensTest {
    /**
     * The signed-up user's number; the peer's messages use it as their destination.
     */
    static final String ME = "+8801700000001";
    /**
     * The peer's number in international form; the dial-pad test enters "+" by long press and then
     * keys in the digits after it.
     */
    static final String PEER = "+8801700000002";
    final Application app = RuntimeEnvironment.getApplication();
    SignallingServer server;
    Network network;
    Socket peer;
    /**
     * Parallel lists filled by the reader thread: the message and the type at the same index come
     * from the same frame. `peerGets` removes from both at one index while holding `toPeer`'s
     * monitor, so the two lists stay aligned.
     */
    final List<IamLiveProto.msg> toPeer = Collections.synchronizedList(new ArrayList<IamLiveProto.msg>());
    final List<msgType> toPeerTypes = Collections.synchronizedList(new ArrayList<msgType>());
    ActivityController<HomeScreenActivity> homeScreen;
    HomeScreenActivity home;
    /**
     * Controllers of every call screen opened through `open`, kept so screens still alive after a
     * test can be taken through pause, stop and destroy.
     */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    @Before
    public void signUpAndOpenHome() throws Exception {
        // The relay learns the server's real port from `getPort()` after `start()`.
        server = new SignallingServer(0);
        server.start();
        network = new Network(server.getPort());
        network.up();
        // The app is given the relay's port rather than the server's, so taking the relay down
        // cuts the app off while the peer's direct link stays up.
        AccountScreensTest.install(app, network.port);
        // These fields are static and outlive a test in the same process, so call lists, counters
        // and connection flags are reset before each sign-up.
        AppConfig.audioCalls.clear();
        AppConfig.videoCalls.clear();
        AppLogger.inCallCount = 0;
        AppConfig.backgroundPendingAutoConnectCount = 0;
        AppConfig.isConnecting = false;

        // The peer's socket to the server, logged in as `PEER`; the reader below consumes
        // everything the server sends to it.
        peer = ServerLinkTest.peer(server, PEER);
        final DataInputStream in = new DataInputStream(peer.getInputStream());
        // Each frame is a 2-byte field that is skipped, the unsigned 2-byte message type, a 4-byte
        // body length, another 2-byte field that is skipped, then the body. Only the type and the
        // parsed body are kept.
        Thread reader = new Thread(() -> {
            try {
                // A zero timeout blocks reads indefinitely, so long quiet stretches in a test do
                // not end the reader with a timeout.
                peer.setSoTimeout(0);
                while (true) {
                    in.readShort();
                    msgType type = msgType.forNumber(in.readUnsignedShort());
                    byte[] body = new byte[in.readInt()];
                    in.readShort();
                    in.readFully(body);
                    // The message is added before its type, so `peerGets`, which searches by type,
                    // never finds a type whose message is not yet there.
                    toPeer.add(IamLiveProto.msg.parseFrom(body));
                    toPeerTypes.add(type);
                }
            } catch (IOException e) {
                // the peer hung up
            }
        });
        // As a daemon the reader does not keep the process alive; it ends when `stop` closes the
        // peer socket and the blocked read throws.
        reader.setDaemon(true);
        reader.start();

        // A phonebook entry for the peer written in local format; the sync awaited below has to
        // match it to `PEER` as a registered user.
        Phonebook.installNotAllowed("Peer", "01700-000002");
        AccountScreensTest.signUp(server, "secret");
        // `setup()` takes home through create, start and resume; `homeScreen` is kept so tests can
        // pause and restart it around call screens.
        homeScreen = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        home = homeScreen.get();
        // the user allows what the home screen asks for
        AccountScreensTest.answer(home);
        // the phonebook sync that follows finds the peer among the users
        await(() -> ContactsGroupsTest.count("iamlive_corg", "iscontactorgroup = 'Contact'") == 1);
    }

    @After
    public void stop() throws Exception {
        // the call screens still open close as the app's task would, which ends their call state for the next test
        for (ActivityController<? extends Activity> screen : screens) {
            // Screens that `assertEnded` already destroyed are skipped; only those a test left
            // alive are closed here.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Teardown order: reset the contact sync, close the peer (which ends the reader thread),
        // cut the relay, then stop the server.
        new ContactSyncManager().reset();
        peer.close();
        network.down();
        server.stop();
    }

    @Test
    public void chatsTypedWhileTheLinkIsDownReachThePeerOnceItIsBack() throws Exception {
        // The chat is opened from the chat button on the peer's row in Contacts.
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, fromContacts(R.id.tv_contacts_chat)).setup().get();
        network.down();
        // Sending starts only after the app itself has noticed the lost link, so both messages
        // take the offline path.
        await(() -> AppConfig.isDisconnected);
        for (String text : new String[] {"first", "second"}) {
            ((EditText) chat.findViewById(R.id.message_edit)).setText(text);
            chat.findViewById(R.id.send_button).performClick();
        }
        // Both messages are stored with status 0 while the link is down.
        assertEquals(2, count("status = 0"));

        network.up();
        // The connectivity broadcast prompts the app to reconnect through the restored relay.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // `peerGets` returns the earliest frame of a type, so these two lines also check that the
        // queued messages arrive in the order they were typed.
        assertEquals("first", peerGets(msgType.E_CHAT_RQT).getStChatReq().getData());
        assertEquals("second", peerGets(msgType.E_CHAT_RQT).getStChatReq().getData());
        // Delivered messages move to status 1; this waits until both typed texts are there.
        await(() -> count("status = 1 AND message IN (?, ?)", "first", "second") == 2);
        assertEquals(0, count("status = 0"));
    }

    @Test
    public void twoAudioCallsAndAVideoCallInARowConnectWithTheirControlsAndEndOnBothSides() throws Exception {
        // the first call from the dial pad, to the number as the contact stores it ("+" is a long press on 0)
        assertTrue(home.findViewById(R.id.iv_recents_dialpad).isShown());
        home.findViewById(R.id.iv_recents_dialpad).performClick();
        // Home is paused and stopped as it would be under the dial pad it just started.
        homeScreen.pause().stop();
        // Key-tone timer threads are counted before the pad opens, so the check after the pad
        // pauses can expect this same count rather than zero.
        long tones = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Dialtone-timer")).count();
        ActivityController<DialpadActivity> padScreen = Robolectric.buildActivity(DialpadActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DialpadActivity pad = padScreen.get();
        // A long press on 0 enters "+".
        pad.findViewById(R.id.dialpad_0).performLongClick();
        for (char digit : PEER.substring(1).toCharArray()) {
            // `KEYS` is indexed by digit value: for the character '8', '8' - '0' = 8 selects
            // `dialpad_8`.
            pad.findViewById(KEYS[digit - '0']).performClick();
        }
        assertTrue(pad.findViewById(R.id.dialpad_call).isShown());
        pad.findViewById(R.id.dialpad_call).performClick();
        // the pad's key tones end with it
        padScreen.pause();
        await(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Dialtone-timer")).count() == tones);
        // The pad's next started activity is the audio call screen for the dialled number.
        PlayAudioCallActivity first = open(PlayAudioCallActivity.class, shadowOf(pad).getNextStartedActivity());
        String callId = connectOutgoing(first, false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker toggle acts on the platform `AudioManager`, which Robolectric's shadow
        // records.
        first.findViewById(R.id.call_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        // Muting is kept per call id in `CallManager` and is also sent to the peer as a media
        // on/off request for this call.
        first.findViewById(R.id.call_mute).performClick();
        assertTrue(CallManager.isCallMuted(callId));
        assertEquals(callId, peerGets(msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT).getStDirectAVCallMediaOnOffReq().getSCallId());
        // The first hold tap sends a hold request with the option set; the call counts as on hold
        // only after the peer acknowledges it below.
        first.findViewById(R.id.call_hold).performClick();
        IamLiveProto.directAVCallHoldUnHoldReq hold = peerGets(msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT).getStDirectAVCallHoldUnHoldReq();
        assertEquals(callId, hold.getSCallId());
        assertTrue(hold.getBOption());
        peerSends(msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT, IamLiveProto.msg.newBuilder().setStDirectAVCallHoldUnHoldAckReq(
                IamLiveProto.directAVCallHoldUnHoldAckReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setSCallId(callId).setBOption(true)));
        await(() -> CallManager.isCallOnHold(callId));
        // A second tap releases the hold, and the request now carries the option cleared.
        first.findViewById(R.id.call_hold).performClick();
        assertFalse(peerGets(msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT).getStDirectAVCallHoldUnHoldReq().getBOption());
        // The call is kept up for more than a second so `assertEnded` can require a logged
        // duration of at least one second.
        Thread.sleep(1100);
        first.findViewById(R.id.call_end).performClick();
        assertEquals(callId, peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEnded(first, callId);
        // home is back on its Calls tab, which shows the call: the day's header, then the call
        homeScreen.restart().resume();
        await(() -> ((ListView) home.findViewById(R.id.lv_calllogs)).getAdapter().getCount() == 2);

        // the network drops between the calls; the second, from the contacts, logs in again first and is ended by the other side
        network.down();
        // The relay is only brought back after the app has marked itself disconnected, so the next
        // call starts from a fresh login.
        await(() -> AppConfig.isDisconnected);
        network.up();
        PlayAudioCallActivity second = open(PlayAudioCallActivity.class, fromContacts(R.id.tv_contacts_call));
        String secondId = connectOutgoing(second, false);
        Thread.sleep(1100);
        // This time the peer ends the call, and the app's screen has to close in response.
        peerSends(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT, IamLiveProto.msg.newBuilder().setStDirectAudioVideoCallEndReq(
                IamLiveProto.directAudioVideoCallEndReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setSCallId(secondId)));
        await(second::isFinishing);
        assertEnded(second, secondId);

        // a video call, its video turned off and on again
        PlayVideoCallActivity video = open(PlayVideoCallActivity.class, fromContacts(R.id.tv_contacts_video));
        String videoId = connectOutgoing(video, true);
        // the engine set its own view in the corner of the percent layout
        assertEquals(0.30f, ((CSPercentFrameLayout.LayoutParams) video.findViewById(R.id.local_video).getLayoutParams())
                .getPercentLayoutInfo().widthPercent, 0);
        // The video button sends a media request of video type with the option set.
        video.findViewById(R.id.call_video).performClick();
        IamLiveProto.directAVCallMediaOnOffReq off = peerGets(msgType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT).getStDirectAVCallMediaOnOffReq();
        assertEquals(IamLiveProto.mediaType.E_MEDIA_TYPE_VIDEO, off.getEMediaType());
        assertTrue(off.getBOption());
        video.findViewById(R.id.call_hold).performClick();
        assertEquals(videoId, peerGets(msgType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RQT).getStDirectAVCallHoldUnHoldReq().getSCallId());
        Thread.sleep(1100);
        video.findViewById(R.id.call_end).performClick();
        assertEquals(videoId, peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEnded(video, videoId);

        // the call log's info button opens the peer's history: the three calls, deleted together
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ListView log = again.findViewById(R.id.lv_calllogs);
        // A one-element array lets the polling lambda keep the row it finds; the scan stops at the
        // first row view that has an info button.
        final View[] row = new View[1];
        await(() -> {
            for (int i = 0; row[0] == null && i < log.getAdapter().getCount(); i++) {
                View shown = log.getAdapter().getView(i, null, log);
                row[0] = shown.findViewById(R.id.tv_contacts_info) != null ? shown : null;
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.tv_contacts_info).performClick();
        // The info button starts the history screen for the peer's number.
        ShowCallLogHistory history = Robolectric.buildActivity(ShowCallLogHistory.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ListView) history.findViewById(R.id.history_list)).getAdapter().getCount());
        // The first menu item opens deletion and the second confirms it; afterwards the list is
        // empty and no call-log row for `PEER` remains in the database.
        shadowOf(history).clickMenuItem(R.id.delete_info);
        shadowOf(history).clickMenuItem(R.id.delete);
        assertEquals(0, ((ListView) history.findViewById(R.id.history_list)).getAdapter().getCount());
        assertEquals(0, ChatDatabase.queryCallLogByField("calllog_number", PEER).getCount());
    }

    @Test
    public void microphoneRefusedAtHomeIsAskedForWhenACallStartsAndTheCallStartedAgainConnects() throws Exception {
        // the user turns the microphone off in the phone's settings and opens the app again; home asks for it and is refused
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // The `home` field now points to this new screen, so `fromContacts` below clicks through
        // it.
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        AccountScreensTest.answer(home, Manifest.permission.RECORD_AUDIO);
        PlayAudioCallActivity first = open(PlayAudioCallActivity.class, fromContacts(R.id.tv_contacts_call));
        // The call screen asks for permission through home; a started activity on home shows the
        // request has been raised.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The request raised when the call starts asks for exactly one permission, the microphone.
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), AccountScreensTest.answer(home));
        // The End button is still shown even though the call has not started.
        assertTrue(first.findViewById(R.id.call_end).isShown());
        first.findViewById(R.id.call_end).performClick();
        // the call never started: the log keeps only its outgoing row
        assertEquals(1, ChatDatabase.queryCallLogByField("calllog_callid", first.callId).getCount());
        assertEquals(0, ChatDatabase.queryCallLogByField("calllog_dir", "INCOMING AUDIO CALL").getCount());
        // a video call with the camera refused has no session either: its End sends nothing and logs nothing more
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PlayVideoCallActivity video = open(PlayVideoCallActivity.class, fromContacts(R.id.tv_contacts_video));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        AccountScreensTest.answer(home, Manifest.permission.CAMERA);
        video.findViewById(R.id.call_end).performClick();
        // As with the audio call, only the outgoing row is logged for this call id.
        assertEquals(1, ChatDatabase.queryCallLogByField("calllog_callid", video.callId).getCount());
        assertEquals(0, ChatDatabase.queryCallLogByField("calllog_dir", "INCOMING VIDEO CALL").getCount());
        // With the permission requests answered, a third call from Contacts goes through the whole
        // ring and answer exchange.
        PlayAudioCallActivity again = open(PlayAudioCallActivity.class, fromContacts(R.id.tv_contacts_call));
        String againId = connectOutgoing(again, false);
        // a message during the call: its notification opens the chat, by the contact's name, over the call's screen
        peerSends(msgType.E_CHAT_RQT, IamLiveProto.msg.newBuilder().setStChatReq(IamLiveProto.chatReq.newBuilder().setStHdrs(hdrs())
                .setSDstMobNu(ME).setUChatID("during").setStChatType(IamLiveProto.chatType.E_TEXTPLAIN).setData("still there?")));
        // The notification is found by its text; its content intent holds the intent the tap would
        // start.
        Intent tapped = shadowOf(AccountScreensTest.notification(app, "still there?").contentIntent).getSavedIntent();
        assertEquals(ChatAdvancedActivity.class.getName(), tapped.getComponent().getClassName());
        // Without `FLAG_ACTIVITY_CLEAR_TASK`, opening the chat leaves the call screen's task in
        // place.
        assertEquals(0, tapped.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, tapped).setup().get();
        // The chat title shows the phonebook name rather than the number.
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        Thread.sleep(1100);
        again.findViewById(R.id.call_end).performClick();
        // the first end the peer gets is this call's: the refused ones sent none
        assertEquals(againId, peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEnded(again, againId);
    }

    @Test
    public void incomingCallsAfterAnOutgoingOneRingAndAreAnsweredOrDeclined() throws Exception {
        PlayAudioCallActivity outgoing = open(PlayAudioCallActivity.class, fromContacts(R.id.tv_contacts_call));
        // Home goes to the background as the call screen covers it.
        homeScreen.pause().stop();
        String outgoingId = connectOutgoing(outgoing, false);
        Thread.sleep(1100);
        outgoing.findViewById(R.id.call_end).performClick();
        assertEquals(outgoingId, peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEnded(outgoing, outgoingId);
        // home's Calls tab shows each call when home is back: the day's header, then the calls
        homeScreen.restart().resume();
        ListView log = home.findViewById(R.id.lv_calllogs);
        await(() -> log.getAdapter().getCount() == 2);

        // The peer starts call "in-1"; `peerCalls` returns the ringing screen's intent, which is
        // started here.
        CallScreenActivity ringing = Robolectric.buildActivity(CallScreenActivity.class, peerCalls("in-1")).setup().get();
        homeScreen.pause().stop();
        assertTrue(ringing.findViewById(R.id.call_answer).isShown());
        ringing.findViewById(R.id.call_answer).performClick();
        // Answering starts the audio call screen for the incoming call.
        PlayAudioCallActivity answered = open(PlayAudioCallActivity.class, shadowOf(ringing).getNextStartedActivity());
        // The answer goes back to the peer's number and carries the same call id.
        IamLiveProto.directAudioVideoCallAnswerReq answer = peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT).getStDirectAudioVideoCallAnswerReq();
        assertEquals("in-1", answer.getSCallId());
        assertEquals(PEER, answer.getSDstMobNu());
        assertEquals("audio", CallManager.getCallType("in-1"));
        await(() -> status(answered).equals(app.getString(R.string.call_connected)));
        // A log row for the call already exists with zero seconds while the call is connected;
        // `duration` returns -1 until that row exists.
        await(() -> duration("in-1") == 0);
        Thread.sleep(1100);
        answered.findViewById(R.id.call_end).performClick();
        assertEquals("in-1", peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEnded(answered, "in-1");
        homeScreen.restart().resume();
        // The answered call adds one row under the same day's header: header plus two calls gives
        // three.
        await(() -> log.getAdapter().getCount() == 3);

        // The second incoming call is declined from the ringing screen without being answered.
        CallScreenActivity declined = Robolectric.buildActivity(CallScreenActivity.class, peerCalls("in-2")).setup().get();
        homeScreen.pause().stop();
        declined.findViewById(R.id.call_decline).performClick();
        assertEquals("in-2", peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertTrue(declined.isFinishing());
        homeScreen.restart().resume();
        // A declined call is logged too, bringing the list to four rows.
        await(() -> log.getAdapter().getCount() == 4);
    }

    @Test
    public void callToAUserWhoIsOfflineEndsWithAMessage() throws Exception {
        // With the peer's socket closed, the server has no one to deliver the call to.
        peer.close();
        PlayAudioCallActivity call = open(PlayAudioCallActivity.class, fromContacts(R.id.tv_contacts_call));
        // The call screen gives up on its own and opens the call-again screen.
        await(call::isFinishing);
        Intent again = shadowOf(call).getNextStartedActivity();
        assertEquals(CallAgainScreenActivity.class.getName(), again.getComponent().getClassName());
        // The screen receives the reason through the "reason" extra.
        assertEquals(app.getString(R.string.call_no_answer), again.getStringExtra("reason"));
        // After release, `CallManager` reports the type "unknown" for this call id.
        await(() -> CallManager.getCallType(call.callId).equals("unknown"));
        ActivityController<CallAgainScreenActivity> screen = Robolectric.buildActivity(CallAgainScreenActivity.class, again).setup();
        CallAgainScreenActivity callAgain = screen.get();
        // with the phone offline the tap says so, and the button is there again once it is back
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after simulating no network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the phone as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callAgain.findViewById(R.id.incoming_callbutton).performClick();
        assertEquals(app.getString(R.string.network_unavail_message), ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the button enabled so it can be tried again.
        assertTrue(callAgain.findViewById(R.id.incoming_callbutton).isEnabled());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        callAgain.findViewById(R.id.incoming_callbutton).performClick();
        // Once online, the same tap starts a new audio call screen.
        assertEquals(PlayAudioCallActivity.class.getName(), shadowOf(callAgain).getNextStartedActivity().getComponent().getClassName());
        // the closed screen's ring timer ends with it
        screen.pause().stop().destroy();
        // After destroy no pending run of the ring timer is left on its handler.
        assertFalse(callAgain.timerHandler.hasCallbacks(callAgain.timerTask));
    }

    @Test
    public void incomingCallsDeclinedWithAMessageOrFromTheNotificationEndAtThePeer() throws Exception {
        CallScreenActivity ringing = Robolectric.buildActivity(CallScreenActivity.class, peerCalls("in-3")).setup().get();
        // Declining with a message opens a list of ready-made replies.
        ringing.findViewById(R.id.call_decline_message).performClick();
        CallDeclineMessageActivity messages = Robolectric.buildActivity(CallDeclineMessageActivity.class,
                shadowOf(ringing).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.call_decline_messages_recycler_view);
        // The first reply in the list is chosen; its text is what the peer should receive as a
        // chat.
        TextView first = list.getChildAt(0).findViewById(R.id.text1);
        first.performClick();
        assertTrue(ringing.isFinishing());
        assertTrue(messages.isFinishing());
        // Choosing a reply both ends the call at the peer and sends the reply text as a chat
        // message.
        assertEquals("in-3", peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        assertEquals(first.getText().toString(), peerGets(msgType.E_CHAT_RQT).getStChatReq().getData());

        // The intent that is returned is not used; this call is declined from its notification
        // instead.
        peerCalls("in-4");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ringing notification has id 1002; its second action is expected to be Decline.
        Notification.Action decline = shadowOf(notifications).getNotification(1002).actions[1];
        assertEquals("Decline", decline.title.toString());
        // The action's intent is started as the host would on a tap, which declines call "in-4".
        Robolectric.buildActivity(InComingCallHandlingActivity.class, shadowOf(decline.actionIntent).getSavedIntent()).setup();
        assertEquals("in-4", peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT).getStDirectAudioVideoCallEndReq().getSCallId());
        // the ringing notification gives way to the missed call's, which the call log keeps
        assertNull(shadowOf(notifications).getNotification(1002));
        // One notification remains after the ringing one is removed: the missed call's.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        await(() -> ChatDatabase.queryCallLogByField("calllog_callid", "in-4").getCount() > 0);
    }

    @Test
    public void phoneCallFromTheDialPadConnectsThroughTheGatewayAndEnds() throws Exception {
        assertTrue(home.findViewById(R.id.iv_recents_dialpad).isShown());
        home.findViewById(R.id.iv_recents_dialpad).performClick();
        DialpadActivity pad = Robolectric.buildActivity(DialpadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A local mobile number outside the app, dialled one digit at a time.
        for (char digit : "01711000000".toCharArray()) {
            pad.findViewById(KEYS[digit - '0']).performClick();
        }
        // with no number of the user's own, the phone network is refused
        pad.findViewById(R.id.dialpad_call).performClick();
        // The refusal shows an alert whose title is `did_inactive_title`, and nothing is started.
        assertEquals(app.getString(R.string.did_inactive_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(pad).getNextStartedActivity());

        // The API server is started on the port taken from the app's configured base URL, so its
        // requests reach it.
        ApiServer api = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        api.start();
        // The API server is stopped even if activation fails, so its port is free again.
        try {
            activateNumber(api, home);
        } finally {
            api.stop();
        }
        // The pad opened earlier is still alive and dials again, now with a number of the user's
        // own active.
        assertTrue(pad.findViewById(R.id.dialpad_call).isShown());
        pad.findViewById(R.id.dialpad_call).performClick();
        Intent dialled = shadowOf(pad).getNextStartedActivity();
        assertEquals(PSTNCallActivity.class.getName(), dialled.getComponent().getClassName());
        // This call connects without any peer messages; the test only waits for the connected
        // status.
        PSTNCallActivity call = open(PSTNCallActivity.class, dialled);
        await(() -> status(call).equals(app.getString(R.string.call_connected)));
        // `CallManager` records this call's type as "pstn".
        assertEquals("pstn", CallManager.getCallType(call.callId));
        Thread.sleep(1100);
        call.findViewById(R.id.call_end).performClick();
        assertEnded(call, call.callId);

        // the call log's picture opens the number's details, whose Call dials it over the phone network
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ListView log = again.findViewById(R.id.lv_calllogs);
        // the day's header, then the call
        await(() -> log.getAdapter().getCount() == 2);
        // Index 0 is the day's header, so index 1 is the call; its picture opens the number's
        // details.
        log.getAdapter().getView(1, null, log).findViewById(R.id.iv_call_logs).performClick();
        Activity details = Robolectric.buildActivity(ContactDetailsActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(details.findViewById(R.id.contact_details_call).isShown());
        details.findViewById(R.id.contact_details_call).performClick();
        Intent redial = shadowOf(details).getNextStartedActivity();
        assertEquals(PSTNCallActivity.class.getName(), redial.getComponent().getClassName());
        // The redial targets the same number as the first call, read from the "sDstMobNu" extra.
        assertEquals(dialled.getStringExtra("sDstMobNu"), redial.getStringExtra("sDstMobNu"));

        // the dial pad refuses the user's own number
        assertTrue(again.findViewById(R.id.iv_recents_dialpad).isShown());
        again.findViewById(R.id.iv_recents_dialpad).performClick();
        DialpadActivity own = Robolectric.buildActivity(DialpadActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // The number keyed in here is one the dial pad refuses as the user's own.
        for (char digit : "8809610000001".toCharArray()) {
            own.findViewById(KEYS[digit - '0']).performClick();
        }
        // the purchase's success screen is still queued; the call would be the next screen
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        own.findViewById(R.id.dialpad_call).performClick();
        assertEquals("Self DID number cannot be dialed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    /** Buys a number on More, Numbers (the API stand-in marked paid by the test's own call) and sets it on More, Caller ID. */
    static void activateNumber(ApiServer api, HomeScreenActivity home) throws Exception {
        // The API server is told the user has paid, so the purchase goes through without a payment
        // step.
        api.setPaid(ME, true);
        home.findViewById(R.id.tab_more).performClick();
        ListView more = home.findViewById(R.id.more_list);
        // Item 7 on the More list opens the screen of numbers the user owns.
        more.performItemClick(null, 7, 7);
        Activity owned = Robolectric.buildActivity(DNDNumbersActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The owned-numbers screen is ready when its number text becomes visible.
        await(() -> owned.findViewById(R.id.txtNumber).getVisibility() == View.VISIBLE);
        // Tapping the container opens the list of numbers for sale.
        owned.findViewById(R.id.containerLayout).performClick();
        Activity forSale = Robolectric.buildActivity(DIDNumbersLISTActivity.class, shadowOf(owned).getNextStartedActivity()).setup().get();
        RecyclerView numbers = forSale.findViewById(R.id.didRV);
        await(() -> numbers.getChildCount() > 0);
        // The first number for sale is opened and bought; the purchase screen closes once that is
        // done.
        numbers.getChildAt(0).performClick();
        Activity purchase = Robolectric.buildActivity(PurchaseDIDNumberActivity.class, shadowOf(forSale).getNextStartedActivity()).setup().get();
        purchase.findViewById(R.id.purchaseButton).performClick();
        await(purchase::isFinishing);

        // More takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Item 8 opens the Caller ID screen, which lists the number just bought.
        more.performItemClick(null, 8, 8);
        Activity callerId = Robolectric.buildActivity(SetCallIDActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView mine = callerId.findViewById(R.id.didRV);
        await(() -> mine.getChildCount() > 0);
        // Tapping the first number's cost field opens a confirmation dialog, and OK sets that
        // number as Caller ID.
        mine.getChildAt(0).findViewById(R.id.costTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        await(() -> "Setting Caller ID Successful".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Dial-pad key ids indexed by digit value: `KEYS[d]` is the key for digit d.
     */
    private static final int[] KEYS = {R.id.dialpad_0, R.id.dialpad_1, R.id.dialpad_2, R.id.dialpad_3, R.id.dialpad_4,
            R.id.dialpad_5, R.id.dialpad_6, R.id.dialpad_7, R.id.dialpad_8, R.id.dialpad_9};

    /** Clicks a button of the peer's row on the contacts tab and returns the screen it opens. */
    private Intent fromContacts(int button) {
        home.findViewById(R.id.tab_contacts).performClick();
        ListView contacts = home.findViewById(R.id.lv_contacts);
        // The peer is the only contact (setup waited for exactly one), so row 0 of the adapter is
        // the peer's row.
        contacts.getAdapter().getView(0, null, contacts).findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The peer gets the app's call, rings and answers it; the screen shows it connected. */
    private String connectOutgoing(PlayAudioCallActivity call, boolean video) throws Exception {
        // The app's first message for the call is a start request whose call id is the one the
        // screen holds.
        IamLiveProto.directAudioVideoCallStartReq start = peerGets(msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT).getStDirectAudioVideoCallStartReq();
        assertEquals(call.callId, start.getSCallId());
        // The call type in the request depends on whether the screen was opened for video.
        assertEquals(video ? IamliveCommonClientServerMessage.callType.E_VIDEOCALL : IamliveCommonClientServerMessage.callType.E_VOICECALL,
                start.getStCallType());
        peerSends(msgType.E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT, IamLiveProto.msg.newBuilder().setStDirectAudioVideoCall180RingingReq(
                IamLiveProto.directAudioVideoCall180RingingReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setSCallId(call.callId)));
        await(() -> status(call).equals(app.getString(R.string.call_ringing)));
        // the connection may come up before the engine reports the answer: the screen stays open and rings
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(BroadcastActions.CSCALL_MEDIACONNECTED).putExtra("callid", call.callId));
        // Idling the main looper delivers the local broadcast before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.isFinishing());
        assertEquals(app.getString(R.string.call_ringing), status(call));
        // The peer's answer carries its SDP; the screen must then show the call connected.
        peerSends(msgType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT, IamLiveProto.msg.newBuilder().setStDirectAudioVideoCallAnswerReq(
                IamLiveProto.directAudioVideoCallAnswerReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setSCallId(call.callId).setSSdp(sdp(video))));
        await(() -> status(call).equals(app.getString(R.string.call_connected)));
        return call.callId;
    }

    /** Opens a call screen; the host destroys it once it finishes. */
    private <T extends PlayAudioCallActivity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so `assertEnded` or `stop` can destroy the screen later.
        screens.add(controller);
        return controller.get();
    }

    /** The screen closed, then the engine let the call go and its log row holds how long it lasted. */
    private void assertEnded(PlayAudioCallActivity call, String callId) throws Exception {
        await(call::isFinishing);
        // The controller that owns this screen is found by identity and driven to destroy, as the
        // host does when a finished activity goes away.
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == call) {
                screen.pause().stop().destroy();
            }
        }
        // The call counts as ended once `CallManager` calls it "unknown" and its log row holds at
        // least one second; the sleeps before each End make that possible.
        await(() -> CallManager.getCallType(callId).equals("unknown") && duration(callId) >= 1);
    }

    /** The seconds the call log gives the call, -1 before it has a row. */
    private static int duration(String callId) {
        Cursor log = ChatDatabase.queryCallLogByField("calllog_callid", callId);
        // The duration column holds seconds as text, which is parsed as an int: a stored "2" gives
        // 2. Without a row the result is -1.
        int seconds = log.moveToFirst() ? Integer.parseInt(log.getString(log.getColumnIndexOrThrow("calllog_duration"))) : -1;
        log.close();
        return seconds;
    }

    /** The peer calls the app; the call screen rings. */
    private Intent peerCalls(String callId) throws Exception {
        // The peer starts a voice call with its audio-only SDP, addressed to the user.
        peerSends(msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT, IamLiveProto.msg.newBuilder().setStDirectAudioVideoCallStartReq(
                IamLiveProto.directAudioVideoCallStartReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setSCallId(callId)
                        .setSSdp(sdp(false)).setStCallType(IamliveCommonClientServerMessage.callType.E_VOICECALL)));
        final Intent[] ringing = new Intent[1];
        await(() -> {
            // The loop drains started activities until it finds the call screen's intent; any
            // others started before it are dropped.
            for (Intent i; ringing[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                ringing[0] = i.getComponent().getClassName().equals(CallScreenActivity.class.getName()) ? i : null;
            }
            return ringing[0] != null;
        });
        // The ringing screen is given the peer's call id in its "callid" extra.
        assertEquals(callId, ringing[0].getStringExtra("callid"));
        return ringing[0];
    }

    /** The peer's side of the media: an audio (and video) section with one candidate. */
    static String sdp(boolean video) {
        // The SDP always holds the audio section; when `video` is set, a video section is appended
        // after it.
        return "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\n"
                + "a=rtpmap:111 opus/48000/2\r\na=candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host\r\n"
                + (video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n" : "");
    }

    private static IamliveCommonMessage.commHdrs hdrs() {
        // Headers naming the peer as the sender, with a fixed client id and transaction id.
        return IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(7).build();
    }

    private void peerSends(msgType type, IamLiveProto.msg.Builder m) throws Exception {
        // The frame is written on the peer's own socket, so the server handles it as coming from
        // `PEER`.
        ServerLinkTest.send(peer, type, m);
    }

    /** Takes the first message of that type the server passed on to the peer. */
    private IamLiveProto.msg peerGets(msgType type) throws Exception {
        // Up to 200 tries 25 ms apart, about five seconds plus idle time, before the test fails.
        for (int i = 0; i < 200; i++) {
            synchronized (toPeer) {
                // `indexOf` finds the earliest frame of this type; frames of other types stay for
                // later calls.
                int at = toPeerTypes.indexOf(type);
                if (at >= 0) {
                    toPeerTypes.remove(at);
                    return toPeer.remove(at);
                }
            }
            Thread.sleep(25);
            // Idling the main looper between tries lets main-thread work that sends to the server
            // run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // `fail` throws, so the `return null` after it only satisfies the compiler.
        fail(type + " never reached the peer");
        return null;
    }

    private static String status(Activity call) {
        return ((TextView) call.findViewById(R.id.call_status)).getText().toString();
    }

    private static int count(String where, String... args) {
        // The arguments fill the `?` placeholders in `where`; rows are counted in the conversation
        // table.
        Cursor c = IAmLiveDataProvider.database.query("iamlive_conversation", null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times, 25 ms apart, idling the main looper each time, and stops as soon
        // as the condition holds.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so a timeout fails with an assertion.
        assertTrue(done.call());
    }

    /** The network between the app and the server: down, it refuses connections and cuts the open ones. */
    static class Network {
        /**
         * The server port each accepted app connection is forwarded to.
         */
        final int serverPort;
        /**
         * Copy-on-write because the acceptor adds sockets while `down` iterates over them and
         * closes them.
         */
        final List<Socket> open = new CopyOnWriteArrayList<Socket>();
        ServerSocket listener;
        Thread acceptor;
        /**
         * The port the app connects to; set once and bound again on every `up`, so the app always
         * reconnects to the same place.
         */
        int port;

        Network(int serverPort) {
            this.serverPort = serverPort;
            // outside the ephemeral range, so no refused reconnect can take the port by connecting to itself
            this.port = AppLogger.serverPort + 1;
        }

        void up() throws IOException {
            // A new listener each time, since a closed `ServerSocket` cannot be bound again.
            listener = new ServerSocket();
            // Address reuse lets the same port be bound right after `down` closed it.
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            port = listener.getLocalPort();
            // The thread holds its own listener, so a later `up` that replaces the field does not
            // change what this thread accepts on.
            final ServerSocket accepting = listener;
            acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket app = accepting.accept();
                        // Each app connection gets its own connection to the server, and a pump
                        // runs in each direction between them.
                        Socket server = new Socket("127.0.0.1", serverPort);
                        open.add(app);
                        open.add(server);
                        pipe(app, server);
                        pipe(server, app);
                    }
                } catch (IOException e) {
                    // down
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
        }

        /**
         * Closing the listener makes the blocked `accept` throw, which ends the acceptor thread.
         */
        void down() throws Exception {
            listener.close();
            // the listening socket is gone once the thread blocked in accept has let go of it
            acceptor.join();
            // Closing both ends of each relayed pair cuts open connections, so the app sees its
            // link drop instead of only new connects being refused.
            for (Socket s : open) {
                s.close();
            }
            open.clear();
        }

        private static void pipe(final Socket from, final Socket to) {
            Thread pump = new Thread(() -> {
                try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                    // `transferTo` copies until end of stream or an error; leaving
                    // try-with-resources closes both streams.
                    in.transferTo(out);
                } catch (IOException e) {
                    // cut
                }
                try {
                    // Closing the destination passes the end of one direction on to the other
                    // side, so the opposite pump also ends.
                    to.close();
                } catch (IOException e) {
                }
            });
            pump.setDaemon(true);
            pump.start();
        }
    }

    @Test
    public void incomingCallRingsTheSystemRingtoneUntilATonePickedInTonesRingsInstead() throws Exception {
        // the phone's ring volume is up and both tones can be played
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The system's default ringtone, expected on the first incoming call.
        Uri system = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Uri picked = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone_new2);
        for (Uri tone : new Uri[] {system, picked}) {
            // Robolectric's media player shadow only prepares sources that have registered media
            // info, so both tones are registered here.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        }
        CallScreenActivity first = Robolectric.buildActivity(CallScreenActivity.class, peerCalls("in-1")).setup().get();
        // With no tone picked, the ringing service plays the system default.
        assertEquals(system, ringing().getUri());
        first.findViewById(R.id.call_decline).performClick();

        home.findViewById(R.id.tab_more).performClick();
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, 11, 11);
        TonesActivity tones = Robolectric.buildActivity(TonesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        tones.findViewById(R.id.tv_ringtones).performClick();
        // The second tone is picked in the dialog and confirmed with OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_tone2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        peerCalls("in-2");
        // The next incoming call rings with the tone that was picked.
        assertEquals(picked, ringing().getUri());
    }

    /** Runs the ringing service that the app started last, as the host does; it plays its tone. */
    static Ringtone ringing() throws Exception {
        Intent ring = null;
        // Started services are drained, keeping the last one that is the ringing service.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ring = i.getComponent().getClassName().equals(RingtonePlayingService.class.getName()) ? i : ring;
        }
        // The service is created and given a start command, as the host would start it.
        RingtonePlayingService service = Robolectric.buildService(RingtonePlayingService.class, ring).create().startCommand(0, 1).get();
        // The tone is read from the service's private `ringtone` field by reflection.
        java.lang.reflect.Field played = RingtonePlayingService.class.getDeclaredField("ringtone");
        played.setAccessible(true);
        Ringtone tone = (Ringtone) played.get(service);
        assertTrue(tone.isPlaying());
        return tone;
    }

    @Test
    public void typingInTheChatReachesThePeerOnAndOffAndThePeersTypingShowsInTheHeader() throws Exception {
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, fromContacts(R.id.tv_contacts_chat)).setup().get();
        ((EditText) chat.findViewById(R.id.message_edit)).setText("h");
        IamLiveProto.isTypingReq on = peerGets(msgType.E_IS_TYPING_RQT).getStIsTypingReq();
        assertEquals(PEER, on.getSDstMobNu());
        assertTrue(on.getBIsTyping());
        ((EditText) chat.findViewById(R.id.message_edit)).setText("hi");
        // After three seconds with no further typing, the app sends typing-off. The next typing
        // message the peer gets must be that off, so the second keystroke must not have sent
        // another on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(peerGets(msgType.E_IS_TYPING_RQT).getStIsTypingReq().getBIsTyping());

        TextView header = chat.findViewById(R.id.chat_title);
        for (boolean typing : new boolean[] {true, false}) {
            peerSends(msgType.E_IS_TYPING_RQT, IamLiveProto.msg.newBuilder().setStIsTypingReq(
                    IamLiveProto.isTypingReq.newBuilder().setStHdrs(hdrs()).setSDstMobNu(ME).setBIsTyping(typing)));
            // While the peer types, the title shows `chat_typing` with the contact's name; when it
            // stops, only the name.
            String shown = typing ? app.getString(R.string.chat_typing, "Peer") : "Peer";
            await(() -> header.getText().toString().equals(shown));
        }
    }
}
