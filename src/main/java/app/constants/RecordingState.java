/*
 * Six recording-state constants, declared from IDLE through CANCELED and DONE.
 */
package app.constants;

public enum RecordingState {
    IDLE,
    RECORDING,
    PAUSED,
    RESUMED,
    CANCELED,
    DONE
}
