/*
 * Drives the app's screens under Robolectric after a real sign-up, and checks each result in two
 * places: the rows in the local database and the framed protocol messages that two raw-socket
 * peers receive from the signalling server. signUp starts the signalling and bucket servers, the
 * content provider and the phonebook, and registers both peers before the engine starts and signs
 * up; stop resets contact sync, then closes the peers and the server. Each test moves between
 * screens by building the next activity from the intent the previous one started, and hands picker
 * results back by hand. Outcomes are confirmed by polling with await on counts or roles, or by
 * blocking on a peer stream with readUntil. The static helpers are shared by the tests, and
 * newGroup(String) builds on newGroup(HomeScreenActivity).
 */
package com.app.kothon.activity;

import static com.app.kothon.activity.AccountScreensTest.await;
import static com.app.kothon.activity.AccountScreensTest.awaitStarted;
import static com.app.kothon.activity.AccountScreensTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import config.AppConfig;
import server.SignallingServer;

/**
 * Contacts and groups after a fresh sign-up through the screens: the phonebook holds Asha and Bina,
 * users of the signalling stand-in (raw sockets here), and Chandra, who is not.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupsTest {
    /**
     * The numbers the peers register under; the phonebook below lists the same users in other
     * formats, so every lookup by these numbers relies on the stored contact rows carrying this
     * form.
     */
    static final String ASHA = "+8801700000002";
    static final String BINA = "+8801700000003";
    /**
     * Reuses AccountScreensTest's sign-up steps; its server field must be set before
     * account.signUp runs.
     */
    final AccountScreensTest account = new AccountScreensTest();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The peer sockets stay open for the whole test so the server can route frames to them; stop
     * closes them.
     */
    Socket asha, bina;
    /**
     * Wrapped for readUntil, which reads big-endian fixed-width frame fields.
     */
    DataInputStream ashaIn, binaIn;

    @Before
    public void signUp() throws Exception {
        // the engine keeps the server setting's port, so the stand-in listens there
        account.server = new SignallingServer(AppLogger.serverPort);
        account.server.start();
        // The bucket receives uploaded group pictures; the first test reads the uploaded bytes
        // back from it.
        S3Server.start(AppConfig.awsBucket);
        // Registers the provider under the package name as its authority; count queries the
        // provider's database field directly.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        Phonebook.install("Asha", "01700-000002", "Bina", "+880 1700 000003", "Chandra", "01800-000004");
        // Each peer connects to the server under its own number, and this happens before the
        // engine starts.
        asha = ServerLinkTest.peer(account.server, ASHA);
        bina = ServerLinkTest.peer(account.server, BINA);
        ashaIn = new DataInputStream(asha.getInputStream());
        binaIn = new DataInputStream(bina.getInputStream());
        // the host starts the app's service, which starts the engine
        AccountScreensTest.startEngine(app);
        account.signUp("secret");
        // Tests begin only after sync has stored exactly two contacts, one per peer, so every
        // picker and list below sees two users.
        await(() -> count("iamlive_corg", "iscontactorgroup = 'Contact'") == 2);
    }

    @After
    public void stop() throws Exception {
        // the app signs out first, so no presence notice of a closing peer reaches its link going down
        new ContactSyncManager().reset();
        // Peers are closed before the server stops.
        asha.close();
        bina.close();
        account.server.stop();
    }

    /**
     * Walks one group through its whole life: creation with a picture, the creator's admin role, a
     * second independent New group, mentions, admin toggling, the leave guard, member details,
     * removal, re-adding and exit. Each server-side step is checked through the frame a peer
     * receives and the row the database holds.
     */
    @Test
    public void groupMadeFromTheHomeMenuIsKeptWithItsPictureAndRunByItsAdmins() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        EditGroupInfoActivity info = newGroup(home);
        type(info, R.id.et_group_name, "Team");
        // Clicking the picture starts a picker; the result handed back below carries the URI of a
        // temp file.
        info.findViewById(R.id.iv_group_picture).performClick();
        // Random bytes make the picture unique, so the bytes fetched back from the bucket match
        // only if this upload arrived intact.
        byte[] picture = new byte[3000];
        new Random().nextBytes(picture);
        File file = File.createTempFile("team", ".jpg");
        Files.write(file.toPath(), picture);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        info.findViewById(R.id.ll_group_save).performClick();
        // The chat screen's Sender extra is the new group's id, and every later query uses it.
        Intent open = awaitStarted(info, GroupChatAdvancedActivity.class);
        final String group = open.getStringExtra("Sender");
        // Three member rows: the user plus the two peers newGroup picked.
        await(() -> count("iamlive_groupcontacts", "cgroup_id = ?", group) == 3);
        assertEquals("Admin", role(group, AccountScreensTest.ME));
        Cursor row = ChatDatabase.getGroup("group_id", group);
        row.moveToFirst();
        assertEquals("Team", row.getString(row.getColumnIndexOrThrow("group_name")));
        // group_profile_pic holds the object key under which the picture sits in the bucket.
        assertArrayEquals(picture, Files.readAllBytes(S3Server.object(AppConfig.awsBucket,
                row.getString(row.getColumnIndexOrThrow("group_profile_pic"))).toPath()));
        row.close();

        // a second New group shows none of the first one's picks and returns only its own
        shadowOf(home).clickMenuItem(R.id.home_new_group);
        GetMultipleContactsActivity second = Robolectric.buildActivity(GetMultipleContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((RecyclerView) second.findViewById(R.id.contactRecyclerView)).getChildAt(1).findViewById(R.id.contacts_item_parent_layout).performClick();
        // The subtitle counts one pick, so no selection from the first group carried over into
        // this picker.
        assertEquals("1 Contact selected", ((Toolbar) second.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertTrue(second.findViewById(R.id.button_done).isShown());
        second.findViewById(R.id.button_done).performClick();
        assertEquals(Arrays.asList(BINA), shadowOf(second).getResultIntent().getStringArrayListExtra("contactnumbers"));
        assertTrue(second.isFinishing());

        // the @mention list offers the members by their contact names; both members get the message
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.message_edit)).setText("hi @As");
        RecyclerView mentions = chat.findViewById(R.id.mention_recycler_view);
        assertEquals(1, mentions.getAdapter().getItemCount());
        mentions.getChildAt(0).performClick();
        chat.findViewById(R.id.send_button).performClick();
        // After the suggestion is chosen, the mention is sent as the member's number, not the
        // name; readUntil skips any other frames that arrive first.
        assertEquals("hi @" + ASHA, readUntil(ashaIn, IamLiveProto.msgType.E_GROUP_CHAT_RQT).getStGroupChatReq().getData());
        assertEquals("hi @" + ASHA, readUntil(binaIn, IamLiveProto.msgType.E_GROUP_CHAT_RQT).getStGroupChatReq().getData());

        // the group screen: Asha made admin and back, Bina removed, then the user leaves
        assertTrue(chat.findViewById(R.id.chat_title).isShown());
        chat.findViewById(R.id.chat_title).performClick();
        ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView participants = manage.findViewById(R.id.appcontacts);
        // Both controls show because the user created the group and is its admin.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.selectcontacts).getVisibility());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.groupmessageSetting).getVisibility());
        // The role is awaited after the frame because the local row may be updated after the peer
        // is told.
        chooseOption(participants, ASHA, "Assign as Admin");
        readUntil(ashaIn, IamLiveProto.msgType.E_ADMIN_ADDED_TO_GROUP_RQT);
        await(() -> "Admin".equals(role(group, ASHA)));
        chooseOption(participants, ASHA, "Remove as Admin");
        readUntil(ashaIn, IamLiveProto.msgType.E_ADMIN_DELETED_TO_GROUP_RQT);
        await(() -> "member".equals(role(group, ASHA)));
        // the only admin is asked to make another before leaving
        manage.findViewById(R.id.exit_grp).performClick();
        assertEquals("Assign someone a group admin before leaving",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString());
        // Closes the warning before the next row tap opens the option dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // a member's details are the member's own
        chooseOption(participants, ASHA, "View Member Details");
        Intent details = awaitStarted(manage, ContactPreviewActivity.class);
        Cursor contact = DataQueries.queryByNumber(ASHA);
        assertTrue(contact.moveToFirst());
        // The details screen gets the contact_id of ASHA's stored contact row, not some other
        // row's id.
        assertEquals(contact.getString(contact.getColumnIndexOrThrow("contact_id")), details.getStringExtra("ContactID"));
        contact.close();
        chooseOption(participants, BINA, "Remove Member");
        // BINA is told of the removal, and the member count drops from three to two.
        readUntil(binaIn, IamLiveProto.msgType.E_USER_DELETED_TO_GROUP_RQT);
        await(() -> count("iamlive_groupcontacts", "cgroup_id = ?", group) == 2);
        // Bina added again: of the contacts picked, only those not yet members are added
        assertTrue(manage.findViewById(R.id.selectcontacts).isShown());
        manage.findViewById(R.id.selectcontacts).performClick();
        Intent add = shadowOf(manage).getNextStartedActivity();
        ShowAppContactsMultiSelectActivity picker = Robolectric.buildActivity(ShowAppContactsMultiSelectActivity.class, add).setup().get();
        ListView people = picker.findViewById(R.id.contact_list);
        // Every offered row is clicked, including members already in the group, so the
        // single-number result proves they are filtered out.
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
        }
        picker.findViewById(R.id.button_addContacts).performClick();
        assertEquals(Arrays.asList(BINA), shadowOf(picker).getResultIntent().getStringArrayListExtra("contactnumbers"));
        // The picker was built on its own, so its result has to be delivered to the group screen
        // by hand.
        shadowOf(manage).receiveResult(add, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        readUntil(binaIn, IamLiveProto.msgType.E_USER_ADDED_TO_GROUP_RQT);
        await(() -> count("iamlive_groupcontacts", "cgroup_id = ?", group) == 3);
        // Leaving through the user's own row sends ASHA an exit frame, and the group row is then
        // deleted locally.
        chooseOption(participants, AccountScreensTest.ME, "Exit Group");
        readUntil(ashaIn, IamLiveProto.msgType.E_USER_EXITED_TO_GROUP_RQT);
        await(() -> count("iamlive_groups", "group_id = ?", group) == 0);
    }

    /**
     * A sent direct message is forwarded from the chat's selection mode to one contact and one
     * group; both copies must carry the text and the forward flag.
     */
    @Test
    public void textIsForwardedToAContactAndAGroupFromTheChatsSelection() throws Exception {
        // Both peers are members of this group, so ASHA receives the group copy of the forward.
        String team = newGroup("Team").getStringExtra("Sender");
        Intent open = new Intent(app, ChatAdvancedActivity.class).putExtra("contactNumber", ASHA).putExtra("contactName", "Asha");
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        type(chat, R.id.message_edit, "see you at six");
        chat.findViewById(R.id.send_button).performClick();
        // Confirms the original message went out before its row is selected.
        readUntil(ashaIn, IamLiveProto.msgType.E_CHAT_RQT);
        ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getChildAt(0).performLongClick();
        assertTrue(chat.findViewById(R.id.forward_selected).isShown());
        chat.findViewById(R.id.forward_selected).performClick();
        ShowCORGMultiSelectActivity picker = Robolectric.buildActivity(ShowCORGMultiSelectActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView people = picker.findViewById(R.id.contact_list);
        // Three rows: the two contacts and the group; the frames read below show that index 1 is
        // BINA and index 2 is the group.
        assertEquals(3, people.getAdapter().getCount());
        int bina = 1, group = 2;
        for (int i : new int[] {bina, group}) {
            people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
        }
        picker.findViewById(R.id.button_addContacts).performClick();
        // BINA gets a direct copy marked as forwarded; ASHA gets the group copy as a member.
        IamLiveProto.chatReq forwarded = readUntil(binaIn, IamLiveProto.msgType.E_CHAT_RQT).getStChatReq();
        assertEquals("see you at six", forwarded.getData());
        assertTrue(forwarded.getBIsForward());
        IamLiveProto.groupChatReq toTeam = readUntil(ashaIn, IamLiveProto.msgType.E_GROUP_CHAT_RQT).getStGroupChatReq();
        assertEquals(team, toTeam.getSGroupID());
        assertEquals("see you at six", toTeam.getData());
        assertTrue(toTeam.getBIsForward());
    }

    /**
     * Own profile shared from the profile tab: the first listed contact receives the card as a
     * chat message, and the share screen then opens that chat.
     */
    @Test
    public void profileIsSharedToAContact() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        assertTrue(home.findViewById(R.id.iv_profile).isShown());
        home.findViewById(R.id.iv_profile).performClick();
        ProfileHomeActivity profile = Robolectric.buildActivity(ProfileHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(profile.findViewById(R.id.share).isShown());
        profile.findViewById(R.id.share).performClick();
        ContactShareActivity share = Robolectric.buildActivity(ContactShareActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView people = share.findViewById(R.id.contact_share_recycler_view);
        // Two rows, one per peer; the frame arriving on ASHA's stream shows that row 0 is ASHA.
        assertEquals(2, people.getAdapter().getItemCount());
        people.getChildAt(0).performClick();
        assertTrue(share.findViewById(R.id.share_contact_img).isShown());
        share.findViewById(R.id.share_contact_img).performClick();
        // The card text contains "Mobile:" followed by two spaces and the user's own number.
        assertTrue(readUntil(ashaIn, IamLiveProto.msgType.E_CHAT_RQT).getStChatReq().getData().contains("Mobile:  " + AccountScreensTest.ME));
        Intent chat = shadowOf(share).getNextStartedActivity();
        assertEquals(ChatAdvancedActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ASHA, chat.getStringExtra("contactNumber"));
    }

    /**
     * A group renamed from its group screen gets a server answer, delivered as a local broadcast
     * with RESULT "success", and the edit screen finishes.
     */
    @Test
    public void groupInfoEditReachesTheServer() throws Exception {
        // Holds each matching broadcast by its action, so await can poll for the answer.
        final Map<String, Intent> answers = new ConcurrentHashMap<String, Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                answers.put(intent.getAction(), intent);
            }
        }, new IntentFilter(BroadcastActions.CSGROUPS_UPDATEGROUPINFO_RESPONSE));
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, newGroup("friends")).setup().get();
        chat.findViewById(R.id.chat_title).performClick();
        ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The fab on the group screen opens the group-info editor.
        manage.findViewById(R.id.fab).performClick();

        final EditGroupInfoActivity edit = Robolectric.buildActivity(EditGroupInfoActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        type(edit, R.id.et_group_name, "mates");
        edit.findViewById(R.id.ll_group_save).performClick();
        await(() -> answers.containsKey(BroadcastActions.CSGROUPS_UPDATEGROUPINFO_RESPONSE));
        assertEquals("success", answers.get(BroadcastActions.CSGROUPS_UPDATEGROUPINFO_RESPONSE).getStringExtra("RESULT"));
        assertTrue(edit.isFinishing());
    }

    /** New group from the home menu with each user the picker offers; returns the group's info screen. */
    static EditGroupInfoActivity newGroup(HomeScreenActivity home) {
        shadowOf(home).clickMenuItem(R.id.home_new_group);
        Intent pick = shadowOf(home).getNextStartedActivity();
        GetMultipleContactsActivity picker = Robolectric.buildActivity(GetMultipleContactsActivity.class, pick).setup().get();
        RecyclerView people = picker.findViewById(R.id.contactRecyclerView);
        // Rows are clicked through child views by index, so every adapter item must have a
        // laid-out child; with two users both rows are attached.
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            people.getChildAt(i).findViewById(R.id.contacts_item_parent_layout).performClick();
        }
        assertTrue(picker.findViewById(R.id.button_done).isShown());
        picker.findViewById(R.id.button_done).performClick();
        // Delivering the picker's result makes the home screen start the group-info screen that is
        // returned.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return Robolectric.buildActivity(EditGroupInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** A group of the users, made and named through the home menu; returns the intent that opens its chat. */
    static Intent newGroup(String name) throws Exception {
        EditGroupInfoActivity info = newGroup(Robolectric.buildActivity(HomeScreenActivity.class).setup().get());
        type(info, R.id.et_group_name, name);
        info.findViewById(R.id.ll_group_save).performClick();
        return awaitStarted(info, GroupChatAdvancedActivity.class);
    }

    /** Taps the member's row on the group screen and picks the option from the dialog. */
    private static void chooseOption(ListView participants, String number, String option) throws Exception {
        // Waits for the member's row, because membership changes reach the database after the
        // server exchange.
        await(() -> position(participants, number) >= 0);
        int at = position(participants, number);
        participants.performItemClick(participants.getAdapter().getView(at, null, participants), at, at);
        // The option list is read from the dialog the row tap just opened.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            options.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // If the option is missing, the failure message lists the options that were offered.
        assertTrue(options + "", options.contains(option));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(options.indexOf(option));
    }

    /**
     * Finds a member's list position by walking the group's member query, which uses
     * ManageGroupActivity.groupId and assumes the list shows members in query order. The last
     * match wins. If the number is absent, or its index falls outside the adapter, the result is
     * -1, so chooseOption keeps waiting. Example: members of the user, ASHA and BINA with an
     * adapter of 2 rows; BINA's index 2 is not below 2, so the result is -1.
     */
    private static int position(ListView participants, String number) {
        Cursor members = ChatDatabase.getGroupMembers("cgroup_id", ManageGroupActivity.groupId, true);
        int at = -1;
        while (members.moveToNext()) {
            if (members.getString(members.getColumnIndexOrThrow("groupcontact")).equals(number)) {
                at = members.getPosition();
            }
        }
        members.close();
        return at < participants.getAdapter().getCount() ? at : -1;
    }

    private static String role(String group, String number) {
        Cursor member = ChatDatabase.getGroupContact(group, number);
        // Returns an empty role when there is no member row, so polling on "Admin" or "member"
        // just keeps waiting until the row exists.
        String role = member.moveToFirst() ? member.getString(member.getColumnIndexOrThrow("grouprole")) : "";
        member.close();
        return role;
    }

    /**
     * Counts the rows matching the filter, with all columns and no ordering; args bind the "?"
     * placeholders and may be left out.
     */
    static int count(String table, String where, String... args) {
        Cursor c = IAmLiveDataProvider.database.query(table, null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Blocks until a frame of the given type arrives. Each frame is read as a short, an
     * unsigned-short type, an int body length, another short, then the body. Frames of other types
     * are read and dropped, so a frame skipped here can't be read by a later call; the calls must
     * follow the order the server sends in. A closed stream throws instead of returning.
     */
    private static IamLiveProto.msg readUntil(DataInputStream in, IamLiveProto.msgType type) throws Exception {
        while (true) {
            in.readShort();
            int got = in.readUnsignedShort();
            byte[] body = new byte[in.readInt()];
            in.readShort();
            in.readFully(body);
            if (got == type.getNumber()) {
                return IamLiveProto.msg.parseFrom(body);
            }
        }
    }
}
