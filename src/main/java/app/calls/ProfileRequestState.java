/*
 * A single static field, so there is one value per process and the latest write wins.
 */
package app.calls;

/** Transaction id of the last own-profile request, so its response can be recognised. */
public class ProfileRequestState {
    public static long transactionId;
}
