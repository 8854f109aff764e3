package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kothon.R;
import com.app.kothon.receivers.CallReceiver;
import com.app.kothon.receivers.RingtonePlayingService;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.calls.CallManager;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.CallHelper;
import config.AppConfig;

/** Calls placed, answered, declined and looked back on through the call screens and the engine. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    static final String PEER = "+15550100";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CACommonService.appContext = app;
        CACommonService.context = app;
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppConfig.audioCalls.clear();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static int callLogRows(String number, String direction) {
        Cursor c = ChatDatabase.queryCallLogByField("calllog_number", number);
        int n = 0;
        while (c.moveToNext()) {
            n += c.getString(c.getColumnIndexOrThrow("calllog_dir")).equals(direction) ? 1 : 0;
        }
        c.close();
        return n;
    }

    @Test
    public void callFromTheUiPlacesTheCallThroughTheEngineAndEndsIt() {
        Activity from = start(Activity.class, new Intent());
        CallHelper.startCall(from, PEER, "AUDIO");
        Intent open = next(from);
        assertEquals(PlayAudioCallActivity.class.getName(), open.getComponent().getClassName());

        PlayAudioCallActivity screen = start(PlayAudioCallActivity.class, open);
        assertEquals("audio", CallManager.getCallType(screen.callId));
        assertEquals(1, callLogRows(PEER, "OUTGOING AUDIO CALL"));
        assertEquals(app.getString(R.string.call_calling), ((TextView) screen.findViewById(R.id.call_status)).getText().toString());

        screen.findViewById(R.id.call_end).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unansweredVideoCallOffersToCallAgainAndCallingAgainPlacesIt() {
        Activity from = start(Activity.class, new Intent());
        CallHelper.startVideoCall(from, PEER);
        PlayVideoCallActivity screen = start(PlayVideoCallActivity.class, next(from));
        assertEquals("video", CallManager.getCallType(screen.callId));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(BroadcastActions.CSCALL_NOANSWER).putExtra("callid", screen.callId));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent again = next(screen);
        assertEquals("Video", again.getStringExtra("calltype"));

        CallAgainScreenActivity callAgain = start(CallAgainScreenActivity.class, again);
        callAgain.findViewById(R.id.incoming_callbutton).performClick();
        assertEquals(PlayVideoCallActivity.class.getName(), next(callAgain).getComponent().getClassName());
    }

    @Test
    public void declineFromTheNotificationShowsTheMissedCallAndLogsIt() {
        Intent decline = new Intent("EndCall").putExtra("callType", "audio").putExtra("srcnumber", PEER).putExtra("callid", "in-3");
        start(InComingCallHandlingActivity.class, decline);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(callLogRows(PEER, "INCOMING AUDIO CALL") > 0);
    }

    @Test
    public void incomingCallRingsAndAnsweringOpensTheCallScreenThatAnswersIt() throws Exception {
        ChatDatabase.insertSdp("in-1", "v=0\r\n", 1, PEER);
        Intent incoming = new Intent().putExtra("callType", "audio").putExtra("srcnumber", PEER).putExtra("callid", "in-1");
        new CallReceiver().onReceive(app, incoming);
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).getNotification(1002).actions.length);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), ringing.getComponent().getClassName());

        CallScreenActivity screen = start(CallScreenActivity.class, ringing);
        screen.findViewById(R.id.call_answer).performClick();
        Intent answer = next(screen);
        assertEquals(PlayAudioCallActivity.class.getName(), answer.getComponent().getClassName());
        assertFalse(answer.getBooleanExtra("isinitiatior", true));
        assertEquals(null, shadowOf(notifications).getNotification(1002));

        start(PlayAudioCallActivity.class, answer);
        for (int i = 0; i < 100 && !CallManager.getCallType("in-1").equals("audio"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("audio", CallManager.getCallType("in-1"));
    }

    @Test
    public void declineWithAMessageSendsItAndDeclinesTheRingingCall() {
        Intent ringing = new Intent().putExtra("callType", "audio").putExtra("srcnumber", PEER).putExtra("callid", "in-2");
        CallScreenActivity screen = start(CallScreenActivity.class, ringing);
        screen.findViewById(R.id.call_decline_message).performClick();
        CallDeclineMessageActivity messages = start(CallDeclineMessageActivity.class, next(screen));

        androidx.recyclerview.widget.RecyclerView list = messages.findViewById(R.id.call_decline_messages_recycler_view);
        list.getChildAt(0).findViewById(R.id.text1).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(messages.isFinishing());
        Cursor chat = ChatDatabase.queryChatMessages("destination_number", PEER);
        assertEquals(1, chat.getCount());
        chat.close();
        assertEquals(1, callLogRows(PEER, "INCOMING AUDIO CALL"));
    }

    @Test
    public void historyListsOneNumbersCallsAndDeletesThemAll() {
        ChatDatabase.insertCallLog("Ann", PEER, "OUTGOING AUDIO CALL", 1000, "5", "", "c1");
        ChatDatabase.insertCallLog("Ann", PEER, "INCOMING VIDEO CALL", 2000, "0", "", "c2");
        ChatDatabase.insertCallLog("Bob", "+15550199", "OUTGOING AUDIO CALL", 3000, "1", "", "c3");
        ShowCallLogHistory history = start(ShowCallLogHistory.class, new Intent().putExtra("number", PEER).putExtra("name", "Ann"));
        ListView list = history.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(history).clickMenuItem(R.id.delete_info);
        shadowOf(history).clickMenuItem(R.id.delete);
        assertEquals(0, ((ListView) history.findViewById(R.id.history_list)).getAdapter().getCount());
        assertEquals(1, callLogRows("+15550199", "OUTGOING AUDIO CALL"));
    }
}
