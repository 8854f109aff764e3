/*
 * Answers an incoming audio call in WebRtcCallSession from a minimal SDP offer, then checks how
 * mute and hold show up through CallManager's queries by call id. Each session is stored in
 * AppConfig.audioCalls under its id before startCall, and the checks look calls up by that same
 * id. Hold events arrive as local broadcasts carrying a call id and a hold flag.
 */
package app.videocall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.services.CACommonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calls.CallManager;
import app.constants.RecordOption;
import config.AppConfig;
import core.CallIntents;

@RunWith(RobolectricTestRunner.class)
public class WebRtcCallSessionTest {
    /**
     * The offer has one audio section with mid 0, sendrecv, and opus on payload type 111 at 48 kHz
     * with two channels.
     */
    private static final String OFFER = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n";

    @Before
    public void setUp() {
        // The static contexts must be set before a session is built.
        CACommonService.appContext = RuntimeEnvironment.getApplication();
        CACommonService.context = CACommonService.appContext;
        // Cleared so that sessions from an earlier test do not remain under their ids.
        AppConfig.audioCalls.clear();
    }

    /** Answers an incoming audio call and waits for its peer connection, which is built on a thread of its own. */
    private WebRtcCallSession answer(String callId) throws InterruptedException {
        // The recording option for the call is stored before the call starts.
        AppConfig.callRecordOptions.put(callId, RecordOption.DONTRECORD.toString());
        WebRtcCallSession session = new WebRtcCallSession();
        AppConfig.audioCalls.put(callId, session);
        session.startCall(false, "+15550100", "+15550101", OFFER, callId, "", "");
        // Waits up to 500 rounds of 10 ms, about 5 seconds, but returns the session even if
        // peerClient is still null.
        for (int i = 0; i < 500 && session.peerClient == null; i++) {
            Thread.sleep(10);
        }
        return session;
    }

    private static void hold(String action, String callId, boolean hold) {
        LocalBroadcastManager.getInstance(CACommonService.context)
                .sendBroadcast(new Intent(action).putExtra("callid", callId).putExtra("hold", hold));
        // Idling delivers the broadcast before the caller's assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteFollowsTheUsersChoice() throws Exception {
        WebRtcCallSession session = answer("call-1");
        // Passing false as the first argument leaves the call muted, and true unmutes it, as the
        // two checks trace.
        session.setMuted(false, false);
        assertTrue(CallManager.isCallMuted("call-1"));
        session.setMuted(true, false);
        assertFalse(CallManager.isCallMuted("call-1"));
    }

    @Test
    public void holdIsReportedForItsOwnCallOnlyAndLeavesTheUsersMuteAlone() throws Exception {
        answer("call-2");
        // A hold for another call id leaves call-2 untouched.
        hold(CallIntents.LOCAL_HOLD, "another-call", true);
        assertFalse(CallManager.isCallOnHold("call-2"));

        hold(CallIntents.LOCAL_HOLD, "call-2", true);
        assertTrue(CallManager.isCallOnHold("call-2"));
        // A local hold also makes remote video read as off.
        assertFalse(CallManager.isRemoteVideoOn("call-2"));

        // A remote hold turns isRemoteVideoOn back to true and leaves the user's mute at false.
        hold(CallIntents.REMOTE_HOLD, "call-2", true);
        assertTrue(CallManager.isRemoteVideoOn("call-2"));
        assertFalse(CallManager.isCallMuted("call-2"));
    }
}
