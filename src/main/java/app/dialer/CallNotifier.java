/*
 * Plays the device's default ringtone and keeps a handle to it, so a later stop, or the next
 * start, can end it.
 */
package app.dialer;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Rings while the "call again" screen waits for the user, until stop() or the screen's timeout.
 */
public class CallNotifier {
    private Ringtone ringtone;

    /** Starts the default ringtone for the call given by its subscription and session ids. */
    public void start(Context context, String subscriptionId, String sessionId) {
        AppLogger.logger.info("CallNotifier start subscription:" + subscriptionId + " session:" + sessionId);
        // Any ringtone left from an earlier start is ended first; otherwise it would keep ringing
        // with no reference left to stop it.
        stop();
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone gives null when no default ringtone can be resolved; then nothing plays and
        // stop has nothing to end.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
