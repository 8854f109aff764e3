package org.webrtc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

@RunWith(RobolectricTestRunner.class)
public class PeerConnectionClientTest {

    /** One end of a call that hands its descriptions and candidates straight to the other end. */
    private static class End implements PeerConnectionClient.PeerConnectionEvents {
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        final PeerConnectionClient client;
        End other;

        End(boolean video) {
            client = new PeerConnectionClient(RuntimeEnvironment.getApplication(), EglBase.create(),
                    new PeerConnectionClient.PeerConnectionParameters(video, false, false, 320, 240, 15, 1000, "VP8", true, false,
                            16, "opus", false, false, false, false, false, false, true, false, false, true, null), this, "call-1");
            client.createPeerConnectionFactory(new PeerConnectionFactory.Options());
            client.createPeerConnection(null, null, video ? new ScreenCapturerAndroid(new Intent(), null) : null, null);
        }

        @Override
        public void onLocalDescription(SessionDescription sdp) {
            other.client.setRemoteDescription(sdp);
            if (sdp.type == SessionDescription.Type.OFFER) {
                other.client.createAnswer();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            other.client.addRemoteIceCandidate(candidate);
        }

        @Override
        public void onIceConnected() {
            connected.countDown();
        }

        @Override
        public void onPeerConnectionClosed() {
            closed.countDown();
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onIceDisconnected() {
        }

        @Override
        public void onPeerConnectionStatsReady(StatsReport[] reports) {
        }

        @Override
        public void onPeerConnectionError(String description) {
        }
    }

    private static End[] connect(boolean video) throws InterruptedException {
        End caller = new End(video);
        End callee = new End(video);
        caller.other = callee;
        callee.other = caller;
        caller.client.createOffer();
        assertTrue(caller.connected.await(5, TimeUnit.SECONDS));
        assertTrue(callee.connected.await(5, TimeUnit.SECONDS));
        return new End[] {caller, callee};
    }

    @Test
    public void offerAnswerAndCandidatesConnectBothEnds() throws InterruptedException {
        End[] ends = connect(false);
        ends[0].client.close("call-1", true);
        assertTrue(ends[0].closed.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void muteAndHoldSwitchOffTheTracks() throws InterruptedException {
        End caller = connect(true)[0];
        caller.client.setVideoEnabled1(false, false, false);
        caller.client.close("call-1", false);
        assertTrue(caller.closed.await(5, TimeUnit.SECONDS));
        assertFalse(caller.client.localVideoTrack.enabled());
        assertTrue(caller.client.remoteVideoTrack.enabled());

        End held = connect(true)[0];
        held.client.setAudioEnabled(false);
        held.client.setVideoEnabled1(false, true, false);
        held.client.close("call-1", false);
        assertTrue(held.closed.await(5, TimeUnit.SECONDS));
        assertFalse(held.client.localAudioTrack.enabled());
        assertFalse(held.client.localVideoTrack.enabled());
        assertFalse(held.client.remoteVideoTrack.enabled());
    }

    @Test
    public void recordingTakesTheCallAudioUntilPausedAndCancelDeletesIt() throws InterruptedException {
        End[] ends = connect(false);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recordings");
        File kept = new File(dir, "Audio_1_2_call-1");
        File cancelled = new File(dir, "Audio_2_1_call-1");
        ends[0].client.startRecording(kept.getPath(), "call-1", kept.getName());
        ends[1].client.startRecording(cancelled.getPath(), "call-1", cancelled.getName());
        Thread.sleep(200);
        ends[0].client.resumePauseCancleRecording(1, "call-1");
        ends[1].client.resumePauseCancleRecording(2, "call-1");
        long paused = kept.length();
        Thread.sleep(100);
        ends[0].client.stopRecording("call-1");
        assertTrue(paused > 0);
        assertEquals(paused, kept.length());
        assertFalse(cancelled.exists());
    }
}
