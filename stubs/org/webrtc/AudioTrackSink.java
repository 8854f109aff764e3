// Stand-in for org.webrtc.AudioTrackSink (WebRTC API, served only as an AAR): receives the audio of
// a track as 16-bit PCM.
package org.webrtc;

import java.nio.ByteBuffer;

public interface AudioTrackSink {
    void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels,
                int numberOfFrames, long absoluteCaptureTimestampMs);
}
