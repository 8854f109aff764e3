/*
 * Collects the action strings of call broadcasts as mutable statics. Most values are a server
 * message name with its outcome appended; for example callStartRes plus failure gives
 * OUTGOING_CALL_FAILURE.
 */
package core;

/**
 * Actions of the call events the signalling core broadcasts. A server message arrives as its
 * message name followed by "success" or "failure"; a request the server passes on arrives under
 * its message name.
 */
public class CallIntents {
    /** NWMonitor found the network usable again. */
    public static String ACTION_NETWORK_AVAILABLE = "ACTION_NETWORK_AVAILABLE";

    // Phone-network (PSTN) calls.
    public static String OUTGOING_CALL_FAILURE = "callStartResfailure";
    /**
     * Here the suffix is present: it is callEndReq plus success, unlike CALL_TERMINATED, which is
     * the bare request name callEndedReq.
     */
    public static String CALL_END_REQUEST = "callEndReqsuccess";
    /** The server ended an outgoing phone-network call (push api 205 sends it too). */
    public static String CALL_TERMINATED = "callEndedReq";
    /** The server ended an incoming phone-network call (push api 249 sends it too). */
    public static String CALL_DISCONNECTED = "incomingCallEndedReq";
    public static String INCOMING_CALL_ANSWER_SUCCESS = "incomingCallAnswerRessuccess";
    public static String INCOMING_CALL_ANSWER_FAILURE = "incomingCallAnswerResfailure";
    public static String INCOMING_CALL_END_SUCCESS = "incomingCallEndRessuccess";
    public static String INCOMING_CALL_END_FAILURE = "incomingCallEndResfailure";
    /**
     * Candidates sent during an incoming call arrive as a success result, not under a bare request
     * name.
     */
    public static String INCOMING_ICE_CANDIDATES = "sendIceCandidatesInIncomingCallReqsuccess";

    // Direct audio and video calls.
    /** The peer asks to put the call on hold or take it off hold. */
    public static String REMOTE_HOLD = "directAVCallHoldUnHoldReq";
    /** The peer acknowledged this side's hold or unhold. */
    public static String LOCAL_HOLD = "directAVCallHoldUnHoldAckReq";
}
