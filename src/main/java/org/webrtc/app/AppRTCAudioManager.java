/*
 * selectAudioDevice routes output during the call. It shares selectedAudioDevice with stop, so
 * both know whether Bluetooth SCO is running and must be ended. getAudioDevices takes a fresh
 * snapshot on each call.
 */
package org.webrtc.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Audio routing for one call. Creating it puts the device in communication mode with the call's
 * audio focus; stop() gives back the mode, speaker and microphone state found at creation.
 */
public class AppRTCAudioManager {
    /**
     * NONE is the selection before any selectAudioDevice call and after stop.
     */
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Read before the constructor changes anything and written back only by stop.
     */
    private final int savedAudioMode;
    private final boolean savedIsSpeakerPhoneOn;
    private final boolean savedIsMicrophoneMute;
    /**
     * Tracks whether Bluetooth SCO was started, so a later selection or stop knows to end it.
     */
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;

    public AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        // The null listener means focus changes are not reported; stop abandons focus with the
        // same null.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
    }

    /** The speaker is always there; the earpiece on phones; headsets while plugged in or paired. */
    public Set<AudioDevice> getAudioDevices() {
        // EnumSet keeps each device once, in declaration order; a phone with a wired headset gives
        // SPEAKER_PHONE, WIRED_HEADSET, EARPIECE.
        Set<AudioDevice> devices = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            devices.add(AudioDevice.EARPIECE);
        }
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            // Other output types, such as Bluetooth A2DP, are not listed.
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                    devices.add(AudioDevice.WIRED_HEADSET);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    devices.add(AudioDevice.BLUETOOTH);
                    break;
                case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                    devices.add(AudioDevice.EARPIECE);
                    break;
                default:
                    break;
            }
        }
        return devices;
    }

    public void selectAudioDevice(AudioDevice device) {
        if (device == AudioDevice.BLUETOOTH) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            stopBluetoothSco();
        }
        // Only SPEAKER_PHONE turns the speaker on; the other devices differ here only in the SCO
        // handling above.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
    }

    /**
     * Changes the mode only; stop still restores the mode saved at creation.
     */
    public void setAudioMode(int mode) {
        audioManager.setMode(mode);
    }

    public void stop() {
        // SCO is ended first, then the saved speaker, mute and mode are put back and focus is
        // released.
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            stopBluetoothSco();
        }
        selectedAudioDevice = AudioDevice.NONE;
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
    }

    private void stopBluetoothSco() {
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }
}
