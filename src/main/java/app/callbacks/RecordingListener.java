/*
 * Two tap callbacks for a call recording, both keyed by the recording's file path.
 */
package app.callbacks;

/** Taps on a call recording: play it, or offer what can be done with it. */
public interface RecordingListener {
    void openRecording(String filePath);

    void showRecordingOptions(String filePath, String callId);
}
