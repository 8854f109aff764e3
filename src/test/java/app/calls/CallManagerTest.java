/*
 * Drives CallManager's static call bookkeeping through the globals it shares with AppConfig and
 * AppLogger, checking when the app leaves the foreground and what starting a second call does to
 * the first.
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbelia.services.CACommonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialer.AppLogger;
import app.videocall.WebRtcCallSession;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    @Before
    public void setUp() {
        // CallManager reads both static contexts, so each one points at the Robolectric
        // application.
        CACommonService.appContext = RuntimeEnvironment.getApplication();
        CACommonService.context = CACommonService.appContext;
        // These globals are static and outlive a test, so they are reset before each one.
        AppConfig.keepConnection = false;
        AppConfig.pendingMessageCount = 0;
    }

    @Test
    public void callEndLeavesTheForegroundOnlyWhenNoCallOrMessageIsLeft() {
        AppConfig.isForeground = true;
        // Two calls are in progress, so ending one still leaves a call and the foreground stays
        // on.
        AppLogger.inCallCount = 2;
        CallManager.clearForegroundIfIdle();
        assertTrue(AppConfig.isForeground);

        AppConfig.pendingMessageCount = 1;
        CallManager.clearForegroundIfIdle();
        // By now the two calls have brought the count from 2 to 0, yet one pending message still
        // keeps the foreground.
        assertEquals(0, AppLogger.inCallCount);
        assertTrue(AppConfig.isForeground);

        AppConfig.pendingMessageCount = 0;
        // With no call and no pending message left, the idle check clears the foreground.
        CallManager.checkIdleState();
        assertFalse(AppConfig.isForeground);
    }

    @Test
    public void startCallEndsTheCallInProgressAndKeepsOnlyTheNewOne() {
        AppConfig.audioCalls.put("room1", new WebRtcCallSession());
        AppLogger.inCallCount = 1;

        // Room1 is in progress when room2 starts. The test expects room1 to be dropped from
        // audioCalls and reported as "unknown", with the call count still at 1.
        new CallManager().startCall(true, "+15550100", "audio", "", "room2", null, null, null, null, "", null, null, null, "", false, null, "", "", "");

        assertEquals("unknown", CallManager.getCallType("room1"));
        assertEquals("audio", CallManager.getCallType("room2"));
        assertEquals(1, AppConfig.audioCalls.size());
        assertEquals(1, AppLogger.inCallCount);
    }
}
