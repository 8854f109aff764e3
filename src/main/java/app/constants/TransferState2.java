/*
 * Three transfer-control constants, PAUSE, RESUME and CANCEL, in that order.
 */
package app.constants;

public enum TransferState2 {
    PAUSE,
    RESUME,
    CANCEL
}
