/*
 * Turns the group screen's actions into ChatRequests calls: admin and member changes, posting
 * permission, fetching details, deleting, leaving and editing. canAccessGroup is the only local
 * read; it checks the stored group type. Method names do not always match the request they send,
 * so callers should go by each method's comment.
 */
package app.chat.transfer;

import android.database.Cursor;

import com.calbelia.googleproto.IamLiveProto;

import java.util.ArrayList;
import java.util.List;

import app.calls.CallManager;
import app.calls.ChatRequests;
import groups.GroupDatabase;

/** What the group screen does with a group: members, admins, permissions, details, leaving. */
public class GroupManager {
    /**
     * One ChatRequests per manager, shared by every action.
     */
    private ChatRequests chatRequests = new ChatRequests();

    /** Makes the numbers admins of the group. */
    public void addGroupMembers(String groupId, List<String> numbers) {
        // Sends addAdminsToGroup, so these numbers are promoted to admin and not added as new
        // members.
        chatRequests.addAdminsToGroup(groupId, numbers);
    }

    /** Adds the numbers to the group. */
    public void removeGroupMembers(String groupId, ArrayList<String> numbers) {
        // Sends sendAddContactsToGroup, so this call adds members even though its name says
        // remove.
        chatRequests.sendAddContactsToGroup(groupId, numbers);
    }

    /** Takes the admin role from the number. */
    public void setGroupStatus(String groupId, String number) {
        // Sends removeGroupAdmins for one number.
        chatRequests.removeGroupAdmins(groupId, number);
    }

    /** Removes the number from the group. */
    public void setGroupAdmin(String groupId, String number) {
        // Sends removeContactsFromGroup, which takes the number out of the group.
        chatRequests.removeContactsFromGroup(groupId, number);
    }

    /** Lets every member post (true) or only the admins (false). */
    public void setGroupFlag(String groupId, boolean allMembersPost) {
        chatRequests.setGroupPermissions(groupId, allMembersPost);
    }

    /** Whether every member may post, i.e. the group is not a notification group. */
    public boolean canAccessGroup(String groupId) {
        Cursor cursor = GroupDatabase.queryGroups("group_id", groupId);
        // Defaults to true, so a group with no stored row counts as open to all members.
        boolean allowed = true;
        if (cursor.moveToFirst()) {
            // Only a group_type equal to the notification type's proto number makes this false.
            allowed = cursor.getInt(cursor.getColumnIndexOrThrow("group_type"))
                    != IamLiveProto.groupType.E_NOTIFICATION.getNumber();
        }
        cursor.close();
        return allowed;
    }

    /** Fetches the group's current details and members from the server. */
    public void archiveGroup(String groupId) {
        // Only requests pullMyGroupDetails; nothing is archived locally here.
        chatRequests.pullMyGroupDetails(groupId);
    }

    public void deleteGroup(String groupId) {
        chatRequests.deleteGroup(groupId);
    }

    public void leaveGroup(String groupId) {
        chatRequests.exitGroup(groupId);
    }

    public void updateGroup(String name, String description, String imagePath, String groupId) {
        // Group edits go through the profile update path with the "editgroup" mode and the group
        // id; the 0 and false are passed through as given.
        new CallManager().updateProfileImage(name, description, imagePath, "editgroup", groupId, 0, false);
    }
}
