/*
 * Read-only holder of three texts; each field starts as an empty string rather than null, and
 * nothing in the class changes it.
 */
package groups;

/**
 * Notices collected for a group while its details load: who left now, who left before, and the
 * membership change. An empty notice is not shown.
 */
public class GroupChangeLog {
    private String currentLeaveNotice = "";
    private String previousLeaveNotice = "";
    private String membershipNotice = "";

    public String getCurrentLeaveNotice() {
        return currentLeaveNotice;
    }

    public String getPreviousLeaveNotice() {
        return previousLeaveNotice;
    }

    public String getMembershipNotice() {
        return membershipNotice;
    }
}
