// Stand-in for org.webrtc.VideoTrack (WebRTC API, served only as an AAR): a video track with the
// sinks it is shown in; the stand-in engine carries no frames.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id, "video");
    }

    /**
     * Accepts null and repeats, unlike WebRTC, which rejects null.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
