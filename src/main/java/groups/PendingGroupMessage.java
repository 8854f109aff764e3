/*
 * Mutable holder filled through setters; the strings start empty and members starts as an empty
 * list, so a field never set reads as empty rather than null.
 */
package groups;

import java.util.ArrayList;

/**
 * A group activity line (members added or removed, admins changed, ...) that waits until the
 * group it belongs to is known, then becomes a chat row. type is the message type of the request
 * that caused it.
 */
public class PendingGroupMessage {
    private String groupId = "";
    private String message = "";
    private ArrayList<String> members = new ArrayList<>();
    private int type;
    private long timestamp;
    private long transactionId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupIdString() {
        return groupId;
    }

    /** The group id as a number; 0 when it is not one. */
    public long getGroupId() {
        // Long.parseLong gives 42 for "42"; "", "g42" or a number beyond long's range throw
        // NumberFormatException and so give 0.
        try {
            return Long.parseLong(groupId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMembers(ArrayList<String> members) {
        // Keeps the list passed in, not a copy, so later changes to it show here.
        this.members = members;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
}
