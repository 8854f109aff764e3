package org.webrtc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRTCAudioManagerTest {

    @Test
    public void speakerFollowsTheSelectionAndStopRestoresTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppRTCAudioManager manager = new AppRTCAudioManager(context);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        manager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        assertTrue(audio.isSpeakerphoneOn());
        manager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
        assertFalse(audio.isSpeakerphoneOn());

        manager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        manager.stop();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
