/*
 * Plays a ringtone that loops while the service runs, picking the sound from stored preferences.
 * Each start stops any earlier sound and then chooses a resource id. A per-number entry keyed by
 * the "destinationNumber" extra wins when it is not 0. Otherwise the general "ringTone" id is
 * used, or the system default ringtone when that is -1. On API 28 and later the Ringtone loops
 * itself, while older versions loop a MediaPlayer and fall back to one Ringtone play if that
 * fails.
 */
package com.app.kothon.receivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.dialer.PreferenceStore;

public class RingtonePlayingService extends Service {
    private Ringtone ringtone;
    private MediaPlayer mediaPlayer;

    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (ringtone != null)
            ringtone.stop();

        releasePlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        int resid = store.getInt("ringTone", -1);
        Log.d("DATA_CHECK", "resid=========>" + resid);

        // If the extra is absent, string concatenation builds the key "ringTonenull".
        int personalRingtoneId = store.getInt("ringTone"+intent.getStringExtra("destinationNumber"));
        Log.d("DATA_CHECK", "customRingtoneResId=========>" + personalRingtoneId);

        if(personalRingtoneId!=0){
           resid = personalRingtoneId;
        }

        if (resid != -1) {
            alarmUri =
                    Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + resid);
        }

        // Stops the sound from a previous start so it does not keep playing under the new one.
        if (ringtone != null)
            ringtone.stop();
        releasePlayer();

        ringtone = RingtoneManager.getRingtone(getBaseContext(), alarmUri);

        //log the current ringer mode of the phone
        AudioManager am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        Log.i("Notification", "Ringer mode" + am.getRingerMode());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Ringtone.setLooping exists only from API 28, which is why there is a version split.
            ringtone.setLooping(true);
        } else {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, alarmUri);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // 2 is START_NOT_STICKY. Returning here skips ringtone.play, so only the
                // MediaPlayer sounds.
                return 2;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Frees the partly built player, then falls through to a single, non-looping
                // Ringtone play.
                releasePlayer();
            }
        }

        ringtone.play();
        return 2;
    }
}
