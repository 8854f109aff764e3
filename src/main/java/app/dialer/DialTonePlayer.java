/*
 * Gives feedback for dialer key presses: a 150 ms tone and, if enabled, a 50 ms vibration, chosen
 * by the ringer mode. start2 creates the timer and ToneGenerator and reads the ringer mode, and
 * stop releases both. Each key press starts a ToneThread that restarts the tone and schedules a
 * ToneStopTask on the timer. toneLock guards the generator and timer, which the calling thread,
 * the tone threads and the timer thread all share.
 */
package app.dialer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;

public class DialTonePlayer {
    private ToneGenerator toneGenerator = null;
    private Object toneLock = new Object();
    private Vibrator vibrator = null;
    /**
     * Static, so every instance shares it, and the most recent constructor call decides which
     * Activity's preferences it holds.
     */
    static PreferenceStore prefs;

    private Timer timer = null;
    private boolean isStarted = false;
    private boolean vibrateEnabled = false;

    private int streamType;
    /**
     * Stays 0 until start2 reads it. 0 is RINGER_MODE_SILENT, so presses before start2 give no
     * feedback.
     */
    private int ringerMode;
    private Activity activity;
    private boolean useVolumeStream;

    public DialTonePlayer(Activity a, boolean useVolumeStream) {
        activity = a;
        this.useVolumeStream = useVolumeStream;
        if(useVolumeStream) {
            streamType = AudioManager.STREAM_VOICE_CALL;
        } else {
            streamType = AudioManager.STREAM_MUSIC;
        }
        prefs = new PreferenceStore(activity);
    }

    public void playKeyFeedback(int tone) {

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (vibrateEnabled) vibrator.vibrate(50);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (vibrateEnabled) vibrator.vibrate(50);
                // Tones also need isStarted, which start2 sets and stop clears. A new thread per
                // press keeps the caller from waiting on toneLock.
                if (isStarted) new ToneThread(tone).start();
                break;
        }
    }

    public void start2() {

        isStarted = true;

        synchronized (toneLock) {
            if (timer == null) timer = new Timer("Dialtone-timer");

            if (toneGenerator == null) {
                try {
                    // 100 is ToneGenerator's maximum relative volume.
                    toneGenerator = new ToneGenerator(streamType, 100);
                    // With the music stream, the activity's volume keys are pointed at that stream
                    // so they adjust the key tone level.
                    if (!useVolumeStream)
                        activity.setVolumeControlStream(streamType);
                } catch (RuntimeException e) {
                    // If the generator cannot be created it stays null, and ToneThread and
                    // ToneStopTask then return early, so presses make no sound.
                    toneGenerator = null;
                }

            }
        }

        AudioManager audioManager = (AudioManager) (activity.getSystemService( Context.AUDIO_SERVICE ));

        ringerMode = audioManager.getRingerMode();

    }

    /**
     * Ends the timer thread and releases the tone generator; start2 makes both again.
     */
    public void stop() {
        isStarted = false;
        synchronized (toneLock) {
            if (timer != null) timer.cancel();
            timer = null;
            if (toneGenerator != null) toneGenerator.release();
            toneGenerator = null;
        }
    }


    class ToneThread extends Thread {

        private final int tone;

        ToneThread(int tone) {
            this.tone = tone;
        }

        public void run() {
            synchronized (toneLock) {
                // stop clears the generator and timer in the same locked block, so a non-null
                // generator here means the timer is still live.
                if (toneGenerator == null) return;
                // Stopping first cuts off any tone still sounding from an earlier press.
                toneGenerator.stopTone();
                toneGenerator.startTone(tone);
                // stop the tone again after 150 ms
                timer.schedule(new ToneStopTask(), 150);
            }
        }
    }


    class ToneStopTask extends TimerTask {
        public void run() {
            synchronized (toneLock) {
                if (toneGenerator == null) return;
                toneGenerator.stopTone();
            }
        }
    }
}
