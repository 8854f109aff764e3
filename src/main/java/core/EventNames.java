/*
 * Holds two outcome strings, each equal to its field name, and one mutable counter that every
 * thread building chat requests shares.
 */
package core;

/** Outcomes of an init round that CallManager reports, and the chat sequence counter. */
public class EventNames {
    public static String NO_NETWORK = "NO_NETWORK";
    public static String ALREADY_INITIALIZING = "ALREADY_INITIALIZING";
    /** Sequence number of the next chat or group chat request built in this process. */
    public static int sequenceNumber = 0;
}
