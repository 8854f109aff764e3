// Stand-in for org.webrtc.AudioTrack (WebRTC API, served only as an AAR): while its call is
// connected a local track hands its sinks 10 ms of silent 48 kHz mono audio every 10 ms, as a
// microphone with nothing to hear would.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AudioTrack extends MediaStreamTrack {
    private static final ScheduledExecutorService audioThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "AudioRecordThread");
        thread.setDaemon(true);
        return thread;
    });
    private static final int FRAMES = 480;
    private final List<AudioTrackSink> sinks = new CopyOnWriteArrayList<>();
    private ScheduledFuture<?> capture;

    AudioTrack(String id) {
        super(id, "audio");
    }

    /**
     * Remote tracks never feed their sinks here, though real ones hand them the decoded incoming
     * audio; setVolume is absent too.
     */
    public void addSink(AudioTrackSink sink) {
        sinks.add(sink);
    }

    public void removeSink(AudioTrackSink sink) {
        sinks.remove(sink);
    }

    synchronized void startCapture() {
        if (capture == null) {
            ByteBuffer silence = ByteBuffer.allocate(FRAMES * 2);
            capture = audioThread.scheduleAtFixedRate(() -> {
                for (AudioTrackSink sink : sinks) {
                    sink.onData(silence.duplicate(), 16, 48000, 1, FRAMES, System.currentTimeMillis());
                }
            }, 10, 10, TimeUnit.MILLISECONDS);
        }
    }

    synchronized void stopCapture() {
        if (capture != null) {
            capture.cancel(false);
            capture = null;
        }
    }
}
