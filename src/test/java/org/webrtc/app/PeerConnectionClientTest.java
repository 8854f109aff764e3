/*
 * Connects two PeerConnectionClient ends in one process, with each End handing its local
 * descriptions and ICE candidates straight to the other's client in place of a signalling server.
 * connect waits up to five seconds for each end's onIceConnected before returning the pair. The
 * recording test then records on both ends, pauses one and cancels the other, and checks that the
 * paused file stops growing and the cancelled one is gone.
 */
package org.webrtc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

@RunWith(RobolectricTestRunner.class)
public class PeerConnectionClientTest {

    /** One end of a call that hands its descriptions and candidates straight to the other end. */
    private static class End implements PeerConnectionClient.PeerConnectionEvents {
        /**
         * Counted down once by onIceConnected; connect waits on it.
         */
        final CountDownLatch connected = new CountDownLatch(1);
        final PeerConnectionClient client;
        /**
         * Set by connect once both ends exist, since each End is constructed before its peer; it
         * must be set before createOffer triggers any callback.
         */
        End other;

        End() {
            // Both ends share these parameters and the call id "call-1", which the recording calls
            // below pass too.
            client = new PeerConnectionClient(RuntimeEnvironment.getApplication(), EglBase.create(),
                    new PeerConnectionClient.PeerConnectionParameters(false, false, false, 320, 240, 15, 1000, "VP8", true, false,
                            16, "opus", false, false, false, false, false, false, true, false, false, true, null), this, "call-1");
            // The factory must exist before createPeerConnection is called on the next line.
            client.createPeerConnectionFactory(new PeerConnectionFactory.Options());
            client.createPeerConnection(null, null, null, null);
        }

        @Override
        public void onLocalDescription(SessionDescription sdp) {
            // Every description becomes the peer's remote one, but only an offer makes the peer
            // answer; the answer coming back is just set, which ends the exchange.
            other.client.setRemoteDescription(sdp);
            if (sdp.type == SessionDescription.Type.OFFER) {
                other.client.createAnswer();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Candidates are handed across as they are found, so ICE can complete without any
            // server.
            other.client.addRemoteIceCandidate(candidate);
        }

        @Override
        public void onIceConnected() {
            connected.countDown();
        }

        @Override
        public void onPeerConnectionClosed() {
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

    private static End[] connect() throws InterruptedException {
        End caller = new End();
        End callee = new End();
        caller.other = callee;
        callee.other = caller;
        // Only the caller offers, and the callee's answer returns through onLocalDescription.
        caller.client.createOffer();
        assertTrue(caller.connected.await(5, TimeUnit.SECONDS));
        assertTrue(callee.connected.await(5, TimeUnit.SECONDS));
        return new End[] {caller, callee};
    }

    @Test
    public void recordingTakesTheCallAudioUntilPausedAndCancelDeletesIt() throws InterruptedException {
        End[] ends = connect();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "recordings");
        File kept = new File(dir, "Audio_1_2_call-1");
        File cancelled = new File(dir, "Audio_2_1_call-1");
        ends[0].client.startRecording(kept.getPath(), "call-1", kept.getName());
        ends[1].client.startRecording(cancelled.getPath(), "call-1", cancelled.getName());
        // 200 ms of recording puts audio in the kept file before the pause, which the check that
        // paused is above 0 needs.
        Thread.sleep(200);
        ends[0].client.resumePauseCancleRecording(1, "call-1");
        // The first end is given 1 and the second 2; the checks below expect 1 to pause a
        // recording and 2 to cancel it.
        ends[1].client.resumePauseCancleRecording(2, "call-1");
        // The size is taken right after the pause and compared after another 100 ms and
        // stopRecording, so equal sizes show nothing was written while paused.
        long paused = kept.length();
        Thread.sleep(100);
        ends[0].client.stopRecording("call-1");
        assertTrue(paused > 0);
        assertEquals(paused, kept.length());
        // The cancelled file must be gone even though stopRecording was never called on that end.
        assertFalse(cancelled.exists());
    }
}
