// Stand-in for org.webrtc.DtmfSender (WebRTC API, served only as an AAR): accepts tones only on a
// connected call whose peer took telephone-event, with the API's limits on tones and timing.
package org.webrtc;

public class DtmfSender {
    private final PeerConnection peerConnection;

    DtmfSender(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /**
     * No canInsertDtmf, tones, duration or interToneGap getters here, unlike the real sender.
     */
    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        return peerConnection.canInsertDtmf() && tones.matches("[0-9A-Da-d*#,]*")
                && duration >= 40 && duration <= 6000 && interToneGap >= 30;
    }
}
