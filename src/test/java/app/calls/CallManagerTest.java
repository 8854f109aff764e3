/*
 * Robolectric tests of CallManager's static call bookkeeping. One test covers when the app leaves
 * the foreground: only once no call and no pending message is left. The other covers a new call
 * ending the one in progress. setUp points the common service at the test application and
 * registers the data provider under the package name. It also zeroes the AppConfig values that the
 * tests read, because static fields outlive a single test.
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialer.AppLogger;
import app.videocall.WebRtcCallSession;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    @Before
    public void setUp() {
        CACommonService.appContext = RuntimeEnvironment.getApplication();
        CACommonService.context = CACommonService.appContext;
        // The package name is the authority, so content-resolver queries made by the code under
        // test reach this provider.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, CACommonService.appContext.getPackageName());
        AppConfig.keepConnection = false;
        AppConfig.pendingMessageCount = 0;
    }

    @Test
    public void callEndLeavesTheForegroundOnlyWhenNoCallOrMessageIsLeft() {
        AppConfig.isForeground = true;
        // Two calls in progress. The first clearForegroundIfIdle must keep the foreground flag.
        AppLogger.inCallCount = 2;
        CallManager.clearForegroundIfIdle();
        assertTrue(AppConfig.isForeground);

        // Later asserts expect the count at 0 after two clears that started from 2. A pending
        // message still holds the foreground with no call left.
        AppConfig.pendingMessageCount = 1;
        CallManager.clearForegroundIfIdle();
        assertEquals(0, AppLogger.inCallCount);
        assertTrue(AppConfig.isForeground);

        AppConfig.pendingMessageCount = 0;
        // With both counts at zero, the idle check is the step that drops the foreground flag.
        CallManager.checkIdleState();
        assertFalse(AppConfig.isForeground);
    }

    @Test
    public void startCallEndsTheCallInProgressAndKeepsOnlyTheNewOne() throws InterruptedException {
        AppConfig.audioCalls.put("room1", new WebRtcCallSession());
        // One session under room1 and a count of 1 stand for the call in progress.
        AppLogger.inCallCount = 1;
        // the new call's offer goes out on a thread of its own and, with no server here, ends in a
        // network error; it is awaited below so that it reaches no later test's engine
        final boolean[] offerFailed = new boolean[1];
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                offerFailed[0] = true;
            }
        }, new IntentFilter("com.ca.iamlivenetworkerror"), Context.RECEIVER_NOT_EXPORTED);

        new CallManager().startCall(true, "+15550100", "audio", "", "room2", null, null, null, null, "", null, null, null, "", false, null, "", "", "");

        // The ended call's room no longer has a type, so its lookup falls back to "unknown".
        assertEquals("unknown", CallManager.getCallType("room1"));
        assertEquals("audio", CallManager.getCallType("room2"));
        assertEquals(1, AppConfig.audioCalls.size());
        assertEquals(1, AppLogger.inCallCount);
        // Waits up to 500 × 20 ms, about 10 s. Idling the main looper on each pass delivers the
        // error broadcast, and the loop stops early once it has arrived.
        for (int i = 0; i < 500 && !offerFailed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
