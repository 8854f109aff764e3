/*
 * Checks ChatDatabase and DataQueries against the content provider that the setup registers before
 * each test, so every write and read goes through that provider's database. Each test writes
 * through ChatDatabase's static helpers or straight through the content resolver, then asserts
 * mostly on Cursor row counts rather than column values. Contacts, chats, groups with their
 * members and mute settings are covered, each in a test of its own.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.constants.MessageType;
import groups.GroupDatabase;

/** The data layer over the provider, the way the app opens it: the provider's onCreate opens the database. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {

    @Before
    public void openProvider() {
        // Registers the provider under the authority passed here, so that content-resolver calls
        // in the tests reach it; this runs before every test.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
    }

    @Test
    public void phonebookBatchBecomesContacts() {
        // One phonebook row, keyed by column name, in the shape resetContactsBatch takes.
        ContentValues contact = new ContentValues();
        contact.put("contact_id", "7");
        contact.put("contact_name", "Rana");
        contact.put("contact_number", "+8801700000002");
        contact.put("rawnumber", "01700-000002");
        ArrayList<ContentValues> batch = new ArrayList<ContentValues>();
        batch.add(contact);
        ChatDatabase.resetContactsBatch(batch);
        // Lookup is by the full number; a number with no row gives the literal "Unknown" rather
        // than null.
        assertEquals("Rana", ChatDatabase.getContactName("+8801700000002"));
        assertEquals("Unknown", ChatDatabase.getContactName("+8801700000003"));
        // A phonebook contact alone is not an entry for hasEntry; only after isAppContact is set
        // to 1 does it return true.
        assertFalse(DataQueries.hasEntry("+8801700000002"));
        ChatDatabase.updateContactIntField("+8801700000002", "isAppContact", 1);
        assertTrue(DataQueries.hasEntry("+8801700000002"));
    }

    @Test
    public void chatsKeepGroupMessagesApartAndStarredMessagesSurviveDelete() {
        // Two messages to the same number: c1 has an empty group id and c2 belongs to group g1,
        // and they also differ in the argument just before the number.
        ChatDatabase.saveMessage("c1", "hello", 1000L, 0, 1, 0, "+8801700000002", "", 1, "", "", "", "", 0L,
                false, "", "", "", false);
        ChatDatabase.saveMessage("c2", "hi all", 2000L, 0, 1, 1, "+8801700000002", "g1", 1, "", "", "", "", 0L,
                false, "", "", "", false);
        // Although both messages carry this number, getChats by destination number returns one
        // row, so the group message is not counted with the contact's chat.
        Cursor chat = DataQueries.getChats("destination_number", "+8801700000002");
        assertEquals(1, chat.getCount());
        chat.close();
        // Starring c1 here is what keeps it through the delete below.
        ChatDatabase.setChatIntField("c1", "chat_is_stared", 1);
        assertEquals(1, DataQueries.queryByIdType("chat_is_stared", 1).getCount());
        // With every flag false the delete still removes the unstarred c2 for this number, while
        // the starred c1 remains.
        ChatDatabase.deleteMediaChats("destination_number", "+8801700000002", false, false, false, false, false);
        assertEquals(1, ChatDatabase.queryChatMessages("chat_id", "c1").getCount());
        assertEquals(0, ChatDatabase.queryChatMessages("chat_id", "c2").getCount());
    }

    @Test
    public void groupWithItsMembersAndStatusesIsReadAndDeleted() {
        // The group row, inserted straight through the resolver at groupsUri rather than through
        // ChatDatabase.
        ContentValues group = new ContentValues();
        group.put("group_id", "g1");
        group.put("group_name", "Team");
        group.put("group_dec", "");
        group.put("GroupAdmin", "+8801700000001");
        group.put("group_profile_pic", "");
        group.put("group_type", 2);
        RuntimeEnvironment.getApplication().getContentResolver().insert(IAmLiveDataProvider.groupsUri, group);
        ContentValues member = new ContentValues();
        // cgroup_id ties the member row to group g1 above.
        member.put("cgroup_id", "g1");
        member.put("groupcontact", "+8801700000002");
        member.put("grouprole", "Member");
        member.put("groupcontactname", "Rana");
        member.put("groupcontactcachedname", "");
        RuntimeEnvironment.getApplication().getContentResolver().insert(IAmLiveDataProvider.groupContactsUri, member);
        // A message from the member within g1, found again below by queryRecentStatuses2 through
        // its sender.
        ChatDatabase.saveMessage("s1", "{}", 3000L, 2, 0, 1, "+8801700000002", "g1", 1, "", "", "", "", 0L,
                false, "", "", "", false);

        assertEquals(1, DataQueries.queryById("+8801700000002").getCount());
        assertEquals(1, ChatDatabase.queryRecentStatuses2("groupchatsender", "+8801700000002").getCount());
        // The single recent conversation is the one the g1 message makes.
        assertEquals(1, ChatDatabase.queryRecentConversations(false).getCount());
        // deleteGroup removes both the group row and its member rows, as the two zero counts show.
        ChatDatabase.deleteGroup("g1");
        assertEquals(0, GroupDatabase.queryGroups("group_id", "g1").getCount());
        assertEquals(0, ChatDatabase.getGroupMembers("cgroup_id", "g1", true).getCount());
    }

    @Test
    public void mutingAContactTwiceKeepsOneRow() {
        // Same remote id and type twice, first muting until 1000 and then unmuting; the single row
        // counted below shows that the second call updates the existing row instead of adding one.
        ChatDatabase.saveMuteNotification("+8801700000002", null, MessageType.E_CHAT, true, 1000L, false);
        ChatDatabase.saveMuteNotification("+8801700000002", null, MessageType.E_CHAT, false, 0L, false);
        Cursor mute = DataQueries.queryMuteSettings("mute_notifications_remoteid", "+8801700000002",
                "mute_notifications_mutefor", MessageType.E_CHAT.ordinal());
        assertEquals(1, mute.getCount());
        mute.close();
    }
}
