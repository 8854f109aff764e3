/*
 * Immutable pair; callId ties the candidate to its call so it can be matched once that call is
 * ready for it.
 */
package model;

/** A remote ICE candidate (its JSON text) that arrived for a call before the call could use it. */
public class IceCandidateEntry {
    private final String callId;
    private final String candidate;

    public IceCandidateEntry(String callId, String candidate) {
        this.callId = callId;
        this.candidate = candidate;
    }

    public String getCallId() {
        return callId;
    }

    public String getCandidate() {
        return candidate;
    }
}
