package app.dialer;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.chat.transfer.CallManager;

/**
 * CallFocusManager
 *
 * Utility class that requests audio focus for a call and reacts to focus changes.
 *
 * <p>
 * Responsibilities:
 * <li>Requests audio focus from the system</li>
 * <li>Checks call state and the first-call flag when focus changes</li>
 * <li>Delegates to {@link CallManager#dialCall(String, String, boolean)}</li>
 *
 * <p>
 * Naming:
 * <ul>
 *   <li>focusListener → audio focus change listener</li>
 *   <li>pendingNumber / pendingName → call details passed on when focus changes</li>
 * </ul>
 *
 * <p>
 * Validation:
 * <ul>
 *   <li>Acts only while the phone is idle (telephonyManager.getCallState() == CALL_STATE_IDLE)</li>
 *   <li>Checks the "firstcallrunning" flag from PreferenceStore</li>
 *   <li>Exceptions during the focus request are caught and logged</li>
 * </ul>
 *
 */
public class CallFocusManager {
    /**
     * Set by requestCallFocus and cleared by releaseAudioFocus. Null means no focus is held.
     */
    private AudioManager audioManager = null;

    /**
     * Releases previously requested audio focus.
     */
    public void releaseAudioFocus() {
        try {
            // Does nothing if focus was never requested or was already released, so calling it
            // twice is harmless.
            if (audioManager != null && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
                focusListener = null;
                audioManager = null;
                // Clearing these makes any late focus callback skip dialing, because dialing
                // requires both values to be non-empty.
                pendingNumber = "";
                pendingName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusListener;
    private String pendingNumber = "";
    private String pendingName = "";
    private CallManager callRecorder = new CallManager();

    /**
     * Requests audio focus from the system and registers a listener for focus changes.
     *
     * <p>
     * Focus is only requested while AppLogger.inCallCount is at most 1.
     * The listener acts only if:
     * <li>The "firstcallrunning" flag (read from PreferenceStore at request time) is false</li>
     * <li>Phone is idle (telephonyManager.getCallState() == CALL_STATE_IDLE)</li>
     * <li>Both number and name are non-empty</li>
     *
     * <p>
     * Handles audio focus changes:
     * <li>AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT → dialCall(..., true)</li>
     * <li>AUDIOFOCUS_GAIN_TRANSIENT, AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE → dialCall(..., false)</li>
     *
     * @param context Context of the application .
     * @param phone_number Recipient's phone number.
     * @param customerName Name of the recipient.
     * @return true if audio focus was granted, false otherwise.
     */
    public boolean requestCallFocus(Context context, final String phone_number, final String customerName) {
        try {

            // Read once at request time. The listener uses this snapshot, so a later change to the
            // flag does not affect a listener that is already registered.
            boolean isFirstCallRunning = new PreferenceStore(context).getBoolean("firstcallrunning");

            // When more than one call is counted, no focus is requested and the method returns
            // false.
            if(AppLogger.inCallCount <=1 ) {

                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Kept in fields rather than captured by the listener, so releaseAudioFocus can
                // clear them before a late callback.
                pendingNumber = phone_number;
                pendingName = customerName;

                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        Log.i("firstcallrunning1", "isfirstcallrunning==" + isFirstCallRunning + "incallcount====" + AppLogger.inCallCount);
                        // Dials only when the phone is idle, both details are present and no first
                        // call is running. Other changes, such as plain AUDIOFOCUS_GAIN, are
                        // ignored.
                        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && !pendingNumber.equals("") && !pendingName.equals("") && !isFirstCallRunning) {
                            switch (focusChange) {
                                case AudioManager.AUDIOFOCUS_LOSS:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                {
                                    // A focus loss dials with true, and a transient gain dials
                                    // with false.
                                    callRecorder.dialCall(pendingName, pendingNumber, true);
                                    break;
                                }

                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                                {
                                    callRecorder.dialCall(pendingName, pendingNumber, false);
                                    break;
                                }
                            }
                        }
                    }
                };

                // Asks for full focus on the voice-call stream. The listener stays registered
                // until releaseAudioFocus.
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return true;
                }

            }

        } catch (Exception e) {
            // Any failure, including a null system service, ends in a false return.
            e.printStackTrace();
        }

        return false;
    }
}
