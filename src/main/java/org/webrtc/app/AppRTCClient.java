/*
 * Holds only SignalingParameters, a wrapper around the ICE server list that PeerConnectionClient
 * uses instead of its stored servers when given.
 */
package org.webrtc.app;

import java.util.List;

import org.webrtc.PeerConnection;

/**
 * What a signaling channel hands to the peer connection. The calls here signal through the chat
 * server, so only the parameters are used.
 */
public interface AppRTCClient {
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
