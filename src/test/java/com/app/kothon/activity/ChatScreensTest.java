/*
 * Drives the app's chat screens end to end under Robolectric. Each test starts a SignallingServer,
 * signs the app up through its own screens, and logs two more users in on raw sockets that act as
 * the other phones. Tests act on real activities, then check what a user's socket reads, what the
 * conversation table holds, or which activity or notification appeared. Traffic in both directions
 * uses one framing, written by send and parsed by read, and every send blocks until the server's
 * framed reply arrives. Asynchronous outcomes are polled through waitFor, which idles the main
 * looper between checks so the app's posted work runs on the test thread.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.services.CACommonService;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.contacts.ChatAdapter;
import app.data.ChatDatabase;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;
import config.AppConfig;
import server.ApiServer;
import server.SignallingServer;

/**
 * The chat screens against the signalling stand-in after a sign-up through the screens; the
 * phonebook holds the peer and Carol, users on raw sockets, and Bob, who is not.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Taken from AccountScreensTest, whose signUp registers the app under this number, so requests
     * sent from the sockets address the app by it.
     */
    static final String ME = AccountScreensTest.ME;
    static final String PEER = "+8801700000002";
    static final String CAROL = "+8801700000003";
    /**
     * Created for each test in signUp and stopped in stop. It is built with port 0, so its real
     * port is read back with getPort wherever a client has to connect.
     */
    SignallingServer server;
    /**
     * The two other users, both logged in by user before the app signs up. peer is also the socket
     * behind the one-argument send and behind ask.
     */
    Socket peer, carol;
    /**
     * One wrapper over the peer's stream, used by the tests to read what the app sends the peer. A
     * framed read takes exactly the bytes of one frame, so the wrapper made inside send on the
     * same stream sees the frames that follow.
     */
    DataInputStream peerIn;

    /**
     * The order matters. The server must run before install is given its port, and the shared
     * folder must exist before the app writes under FilePaths. The phonebook and both socket users
     * must also be in place before the app signs up, so that the contact sync that follows finds
     * two app users among the three phonebook entries.
     */
    @Before
    public void signUp() throws Exception {
        server = new SignallingServer(0);
        server.start();
        // shared storage stays where FilePaths found it when first loaded, as on a device (Robolectric
        // makes a new folder each test, the app's classes and their paths stay)
        File shared = new File(FilePaths.ROOT_DIR).getParentFile();
        shared.mkdirs();
        // Points external storage at that parent, so paths the app takes from Environment and
        // paths built from FilePaths fall in the same tree.
        ShadowEnvironment.setExternalStorageDirectory(shared.toPath());
        Context app = RuntimeEnvironment.getApplication();
        AccountScreensTest.install(app, server.getPort());
        Phonebook.install("Peer", "01700-000002", "Carol", "01700-000003", "Bob", "01700-000009");
        peer = user(PEER);
        peerIn = new DataInputStream(peer.getInputStream());
        carol = user(CAROL);
        AccountScreensTest.signUp(server, "secret");
        // Holds the test until exactly two contact rows, the two socket users, are stored; a test
        // that starts earlier could see a partial contact list.
        waitFor(() -> ContactsGroupsTest.count("iamlive_corg", "iscontactorgroup = 'Contact'") == 2);
    }

    /**
     * Runs after every test, passed or failed: the sync manager is reset, both user sockets are
     * closed and the server is stopped, so the next signUp starts against a new server.
     */
    @After
    public void stop() throws Exception {
        new ContactSyncManager().reset();
        peer.close();
        carol.close();
        server.stop();
    }

    /**
     * The peer's text is sent before the chat opens, so the screen loads it from the table as its
     * first and only unread message, which is why firstUnreadPosition is 0.
     */
    @Test
    public void chatShowsItsMessagesMarksThemReadAndSendsTheComposedTextThatThePeersReceiptMarksDelivered() throws Exception {
        peerChats("in1", "hi there");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class)
                .putExtra("contactNumber", PEER).putExtra("contactName", "Peer");
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        assertEquals(0, ChatAdvancedActivity.firstUnreadPosition);
        assertTrue(texts(chat.findViewById(R.id.chat_recycler_view)).contains("hi there"));

        ((EditText) chat.findViewById(R.id.message_edit)).setText("hello");
        chat.findViewById(R.id.send_button).performClick();
        IamLiveProto.msg m;
        // The app may send the peer other frames first, such as a typing notice while the draft is
        // set. For a frame without a chat request, protobuf's getter returns the default instance,
        // whose data is empty, so the loop skips it until the composed text arrives.
        do {
            m = read();
        } while (m.getStChatReq().getData().isEmpty());
        assertEquals("hello", m.getStChatReq().getData());
        // The chat id the app gave its own message; the delivery receipt below names it, so the
        // app updates this row and no other.
        String sent = m.getStChatReq().getUChatID();
        // Waits for the sent row to reach status 1 before any receipt goes out, so the later
        // status 4 can only come from the peer's receipt. The incoming row at 5 shows that opening
        // the chat changed it.
        waitFor(() -> status(sent) == 1);
        assertEquals(5, status("in1"));
        ServerLinkTest.send(peer, IamLiveProto.msgType.E_CHAT_DELIVERY_RQT, IamLiveProto.msg.newBuilder().setStChatDeliveryReq(
                IamLiveProto.chatDeliveryReq.newBuilder().setStHdrs(peerHdrs()).setSDstMobNu(ME).setUChatID(sent).setUDeliveryTime(1)));
        waitFor(() -> status(sent) == 4);
    }

    /**
     * idleFor moves the main looper's clock on by two seconds and runs the timer's posted ticks,
     * so the timer reads 00:02. The second click ends the recording, hides the timer and stores
     * one row of message_type 8 for the peer.
     */
    @Test
    public void voiceNoteShowsItsTimerIsSentAsAudioAndPlaysForItsSender() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        chat.findViewById(R.id.record_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", chat.timerText.getText().toString());
        chat.findViewById(R.id.record_button).performClick();
        assertEquals(View.GONE, chat.timerText.getVisibility());
        waitFor(() -> count("message_type = 8 AND destination_number = ?", PEER) == 1);
        // Only one voice note row exists, so the first row's upload_file_path is the file the
        // recorder was given.
        Cursor note = IAmLiveDataProvider.database.query("iamlive_conversation", new String[]{"upload_file_path"}, "message_type = 8", null, null, null, null);
        note.moveToFirst();
        Files.write(Paths.get(note.getString(0)), "voice".getBytes()); // what the device's recorder writes
        note.close();
        // Robolectric's media player needs media info for a data source before it will take it.
        // This provider supplies a default for any source, so the note's file can be prepared and
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A new chat screen is built so that its list loads from the table and shows the stored
        // note as row 0.
        chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);
        rows.getChildAt(0).findViewById(R.id.sender_audio_play_pause_img).performClick();
        // A non-empty playingChatId on the adapter shows that the tap started playback.
        assertFalse(((ChatAdapter) rows.getAdapter()).playingChatId.isEmpty());

        // a note still recording when the chat is closed lets the microphone go
        ActivityController<ChatAdvancedActivity> closed = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup();
        closed.get().findViewById(R.id.record_button).performClick();
        // recorder is private, so reflection reads the recorder object the screen holds while a
        // note is being made, to check its state once the screen is gone.
        java.lang.reflect.Field recorder = ChatAdvancedActivity.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        MediaRecorder held = (MediaRecorder) recorder.get(closed.get());
        // Takes the screen through pause, stop and destroy, as closing it does; the shadow
        // recorder must then report its released state.
        closed.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(held).getState());
    }

    /**
     * The draft "see" is typed first, so the card carries it as its caption, and the peer is first
     * told that the user is typing. The two reads below expect those frames in that order.
     */
    @Test
    public void contactAttachedInTheChatReachesThePeerAsACardWithTheDraft() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.message_edit)).setText("see");
        assertTrue(chat.findViewById(R.id.attach_contact).isShown());
        chat.findViewById(R.id.attach_contact).performClick();
        ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // Index 0 is the first row of the contacts list. The card sent is then expected to carry
        // the number of the phonebook's Bob entry, written with its country code and no plus sign.
        int bob = 0;
        ((ViewGroup) list.findViewById(R.id.contacts_recycler_view)).getChildAt(bob).findViewById(R.id.parent_layout).performClick();
        list.findViewById(R.id.share).performClick();
        assertTrue(read().getStIsTypingReq().getBIsTyping()); // the draft told the peer the user types
        IamLiveProto.chatReq card = read().getStChatReq();
        assertEquals(IamLiveProto.chatType.E_CONTACT, card.getStChatType());
        assertTrue(card.getData().contains("8801700000009"));
        assertEquals("see", card.getSCaption());
    }

    /**
     * The peer's message is waited into the table before the chat opens, so it is row 0. A tap on
     * the title opens ContactPreviewActivity for PEER, and a long press on row 0 selects it, so
     * that the info action appears and passes the message text to MessageInfoActivity.
     */
    @Test
    public void chatHeaderOpensTheContactAndTheSelectionOpensMessageInfo() throws Exception {
        peerChats("i1", "info me");
        waitFor(() -> count("chat_id = ?", "i1") == 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        assertTrue(chat.findViewById(R.id.chat_title).isShown());
        chat.findViewById(R.id.chat_title).performClick();
        Intent contact = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactPreviewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(PEER, contact.getStringExtra("number"));
        ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getChildAt(0).performLongClick();
        assertTrue(chat.findViewById(R.id.info_selected).isShown());
        chat.findViewById(R.id.info_selected).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("info me", info.getStringExtra("messageText"));
        // the chat's menu picks its wallpaper from the server's dark ones, kept for this chat under the
        // key the wallpaper screen clears
        shadowOf(chat).clickMenuItem(R.id.chat_wallpaper_item);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PEER, pick.getStringExtra("destination"));
        // The API server listens on the port named in AppConfig.apiBaseUrl, so the wallpaper
        // screen's requests reach it. The finally block stops it even when an assertion inside
        // fails.
        ApiServer api = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        api.start();
        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, pick).setup().get();
        try {
            RecyclerView list = wallpapers.findViewById(R.id.wallpaper_list_recycler_view);
            // The supplier clicks the dark sample on every check, so the request repeats until the
            // list has a row. waitFor also calls the supplier once more for its final assert,
            // which means one more click.
            waitFor(() -> {
                wallpapers.findViewById(R.id.dark_sample_image).performClick();
                return list.getChildCount() > 0;
            });
            ImageView picture = list.getChildAt(0).findViewById(R.id.wallpaper_image_view);
            int grey = Color.rgb(64, 64, 64); // the dark wallpaper the server serves
            // Color.rgb(64, 64, 64) is the opaque grey 0xFF404040. When the first row's bitmap has
            // that colour at pixel (4, 4), the image served by the API server has loaded into the
            // row.
            waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(4, 4) == grey);
            // Tapping the picture sets the wallpaper screen's result, which is handed to the chat
            // by hand below because Robolectric does not route it between built activities.
            picture.performClick();
        } finally {
            api.stop();
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(wallpapers).getResultIntent());
        // The choice is stored for this chat only, under the key prefix followed by the peer's
        // number; its value is the first dark image's URL under AppConfig.imageBaseUrl.
        assertEquals(AppConfig.imageBaseUrl + "dark/1.png", new PreferenceStore(chat).getString("selectedWallpaperImageUrl" + PEER));
    }

    /**
     * The receiver records the actions of the block and unblock responses sent through
     * LocalBroadcastManager. It is registered for both before anything is clicked, so neither
     * answer can be missed.
     */
    @Test
    public void peerBlockedOnTheirContactScreenIsListedAsBlockedAndGetsNoChatThroughUntilUnblocked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A copy-on-write list lets the receiver append while waitFor's suppliers read it.
        final List<String> answers = new CopyOnWriteArrayList<String>();
        BroadcastReceiver recorder = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getAction());
            }
        };
        for (String action : new String[] {BroadcastActions.CSCLIENT_BLOCK_USER_RESPONSE, BroadcastActions.CSCLIENT_UNBLOCK_USER_RESPONSE}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter(action));
        }
        // Built first, so that its More tab can later open the blocked contacts list.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class,
                new Intent(app, ChatAdvancedActivity.class).putExtra("contactNumber", PEER)).setup().get();
        chat.findViewById(R.id.chat_title).performClick();
        ContactPreviewActivity contact = Robolectric.buildActivity(ContactPreviewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertTrue(contact.findViewById(R.id.number_block).isShown());
        contact.findViewById(R.id.number_block).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The block response must have arrived before the peer's text is sent, so the app already
        // treats the peer as blocked.
        waitFor(() -> answers.contains(BroadcastActions.CSCLIENT_BLOCK_USER_RESPONSE));
        // Sent while the peer is blocked; the final check finds no row with chat id b1, so this
        // message was not stored.
        peerChats("b1", "are you there");

        // More's Blocked contacts lists the peer by name; a long press there unblocks
        home.findViewById(R.id.tab_more).performClick();
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, 10, 10);
        // Position 10 of the More list starts the activity that is built here as
        // BlockedContactsActivity.
        BlockedContactsActivity blocked = Robolectric.buildActivity(BlockedContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = blocked.findViewById(R.id.chat_layout);
        // The empty view is gone because the list holds one row, the peer, shown by its phonebook
        // name rather than its number.
        assertEquals(View.GONE, blocked.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Peer", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        // A long press and the dialog's positive button unblock the peer. The waits that follow
        // need both the unblock response and an emptied list before the peer writes again.
        list.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> answers.contains(BroadcastActions.CSCLIENT_UNBLOCK_USER_RESPONSE));
        waitFor(() -> list.getChildCount() == 0);
        peerChats("b2", "hello again");
        // After the unblock, the peer's next text is stored, while the message sent during the
        // block stays absent.
        waitFor(() -> count("chat_id = ?", "b2") == 1);
        assertEquals(0, count("chat_id = ?", "b1"));
    }

    /**
     * ContactsGroupsTest.newGroup returns the group chat's intent. Its Sender extra is the group
     * id, used here both as destination_groupid in the table and as grpid for the manage screen.
     */
    @Test
    public void groupHeaderOpensTheGroupAndMessageInfoTellsWhoReadWhoGotAndHowManyWait() throws Exception {
        Intent open = ContactsGroupsTest.newGroup("Team");
        String group = open.getStringExtra("Sender");
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        assertTrue(chat.findViewById(R.id.chat_title).isShown());
        chat.findViewById(R.id.chat_title).performClick();
        Intent manage = shadowOf(chat).getNextStartedActivity();
        assertEquals(ManageGroupActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(group, manage.getStringExtra("grpid"));
        ((EditText) chat.findViewById(R.id.message_edit)).setText("team info");
        chat.findViewById(R.id.send_button).performClick();
        waitFor(() -> count("destination_groupid = ? AND status = 1", group) == 1);
        // The last row returned for the group is the message just sent; its chat id is the one the
        // receipts and the info screen must name.
        Cursor sent = ChatDatabase.queryChatMessages("destination_groupid", group);
        sent.moveToLast();
        String chatId = sent.getString(sent.getColumnIndexOrThrow("chat_id"));
        sent.close();

        // the peer's phone got it and it was read there; Carol's has not got it yet
        groupReceipt(peer, PEER, group, chatId, false);
        // Delivery first, then read, both from the peer. groupReceipt waits after each until the
        // app has stored it, so the info screen opened next sees both.
        groupReceipt(peer, PEER, group, chatId, true);
        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);
        rows.getChildAt(rows.getChildCount() - 1).performLongClick();
        assertTrue(chat.findViewById(R.id.info_selected).isShown());
        chat.findViewById(R.id.info_selected).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(chatId, opened.getStringExtra("chatid"));
        GroupMessageInfoActivity info = Robolectric.buildActivity(GroupMessageInfoActivity.class, opened).setup().get();
        // The read list holds one member, the peer, and the count line reads 1 Remaining for
        // CAROL, who has sent nothing yet.
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagereadlistview)).getAdapter().getItemCount());
        assertEquals("1 Remaining", ((TextView) info.findViewById(R.id.remaining)).getText().toString());
        assertEquals("team info", ((TextView) info.findViewById(R.id.message)).getText().toString());
        groupReceipt(carol, CAROL, group, chatId, false);
        // A new info screen is built so that it loads CAROL's delivery. With one member delivered
        // and the other read, none is waiting, so the count line is hidden.
        info = Robolectric.buildActivity(GroupMessageInfoActivity.class, opened).setup().get();
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagedeliverlistview)).getAdapter().getItemCount());
        assertEquals(View.GONE, info.findViewById(R.id.remaining).getVisibility());

        // the peer typing in the group shows in the header by the contact's name
        ServerLinkTest.send(peer, IamLiveProto.msgType.E_IS_TYPING_RQT, IamLiveProto.msg.newBuilder().setStIsTypingReq(IamLiveProto.isTypingReq.newBuilder()
                .setStHdrs(IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(4)).setSDstMobNu(ME).setSGroupID(group).setBIsTyping(true)));
        // The header shows the chat_typing text built from the contact's phonebook name, not from
        // the number carried in the typing request's headers.
        waitFor(() -> ((TextView) chat.findViewById(R.id.chat_title)).getText().toString().equals(chat.getString(R.string.chat_typing, "Peer")));
        // Carol's delivery, handled before the typing, does not take the peer's read tick back
        assertEquals(5, status(chatId));
    }

    /**
     * No member has sent any receipt, so both count as waiting: "2 Remaining", against "1
     * Remaining" in the previous test once the peer had read.
     */
    @Test
    public void messageInfoOfAGroupMessageNoMemberGotYetTellsHowManyWait() throws Exception {
        Intent open = ContactsGroupsTest.newGroup("Team");
        String group = open.getStringExtra("Sender");
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.message_edit)).setText("anyone there");
        chat.findViewById(R.id.send_button).performClick();
        waitFor(() -> count("destination_groupid = ? AND status = 1", group) == 1);
        Cursor sent = ChatDatabase.queryChatMessages("destination_groupid", group);
        sent.moveToLast();
        // The info screen is opened directly from an intent carrying the chat id, without the
        // chat's selection steps.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), GroupMessageInfoActivity.class)
                .putExtra("chatid", sent.getString(sent.getColumnIndexOrThrow("chat_id")));
        sent.close();
        GroupMessageInfoActivity info = Robolectric.buildActivity(GroupMessageInfoActivity.class, opened).setup().get();
        assertEquals("2 Remaining", ((TextView) info.findViewById(R.id.remaining)).getText().toString());
    }

    /** A member's phone tells the app that it got (or read) the group message. */
    private static void groupReceipt(Socket member, String number, String group, String chatId, boolean read) throws Exception {
        // The headers carry the member's own number and the request goes over that member's
        // socket, so the app credits the receipt to that member. Delivery uses time 10 and read
        // uses time 20.
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("peer").setUllTransId(3).build();
        if (read) {
            ServerLinkTest.send(member, IamLiveProto.msgType.E_GROUP_CHAT_READ_RQT, IamLiveProto.msg.newBuilder().setStGroupChatReadReq(IamLiveProto
                    .groupChatReadReq.newBuilder().setStHdrs(hdrs).setSGroupID(group).setUChatID(chatId).setSDstNumber(ME).setUReadTime(20)));
        } else {
            ServerLinkTest.send(member, IamLiveProto.msgType.E_GROUP_CHAT_DELIVERY_RQT, IamLiveProto.msg.newBuilder().setStGroupChatDeliveryReq(IamLiveProto
                    .groupChatDeliveryReq.newBuilder().setStHdrs(hdrs).setSGroupID(group).setUChatID(chatId).setSDstNumber(ME).setUDeliveryTime(10)));
        }
        // Waits until the app has stored this member's receipt in the time column that belongs to
        // its kind, read or delivered, so later checks see it.
        waitFor(() -> ChatDatabase.getGroupReadStatuses("group_chat_destination_number", number,
                read ? "group_chat_read_time" : "group_chat_delivered_time", 0).getCount() == 1);
    }

    /**
     * Sets up three kinds of input: two gallery pictures, a PDF in the public Documents folder,
     * and a GPS location simulated after both location permissions are granted. All of them are
     * then sent from the chat.
     */
    @Test
    public void picturesWithACaptionADocumentAndTheLocationReachThePeerWithTheFilesInS3() throws Exception {
        S3Server.start(AppConfig.awsBucket);
        File a = devicePicture("a.png");
        File b = devicePicture("b.png");
        File agenda = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "agenda.pdf");
        agenda.getParentFile().mkdirs();
        Files.write(agenda.toPath(), "%PDF agenda".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.75);
        fix.setLongitude(90.375);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        // The gallery returns both pictures, and the caption typed in the preview goes out with
        // each of them.
        ChatImagePreviewActivity preview = preview(chat, a, b);
        ((EditText) preview.findViewById(R.id.messageEdt)).setText("holiday");
        preview.findViewById(R.id.imgSend).performClick();
        // Robolectric does not route the preview's result to the chat on its own, so it is
        // delivered here.
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(chat.findViewById(R.id.attach_document).isShown());
        chat.findViewById(R.id.attach_document).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, pick).setup().get();
        ((RecyclerView) ((ViewGroup) documents.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(documents).getResultIntent());
        chat.findViewById(R.id.attach_location).performClick();

        // Four chat messages are expected: two pictures, the document and the location. They are
        // matched by type in the loop because their order is not fixed.
        List<IamLiveProto.chatReq> got = receive(peerIn, 4);
        // a and b are both copies of the same drawable (see devicePicture), so a's bytes are the
        // expected content of both stored pictures.
        byte[] picture = Files.readAllBytes(a.toPath());
        for (IamLiveProto.chatReq req : got) {
            if (req.getStChatType() == IamLiveProto.chatType.E_IMAGE) {
                assertEquals("holiday", req.getSCaption());
                assertTrue(Arrays.equals(picture, Files.readAllBytes(S3Server.object(AppConfig.awsBucket, req.getData()).toPath())));
            } else if (req.getStChatType() == IamLiveProto.chatType.E_DOCUMENT) {
                assertEquals("agenda.pdf", req.getSFileName());
                assertEquals("%PDF agenda", new String(Files.readAllBytes(S3Server.object(AppConfig.awsBucket, req.getData()).toPath())));
            } else {
                assertEquals(IamLiveProto.chatType.E_LOCATION, req.getStChatType());
                // The location message's data is JSON text that carries the simulated latitude as
                // a field.
                assertTrue(req.getData().contains("\"lat\":23.75"));
            }
        }
        // The loop accepts any message that is a picture, the document or a location; this count
        // then makes sure both pictures came and neither was replaced by another kind.
        assertEquals(2, got.stream().filter(r -> r.getStChatType() == IamLiveProto.chatType.E_IMAGE).count());
    }

    @Test
    public void thePeersPictureAndDocumentDownloadFromS3AndOpen() throws Exception {
        // Both files are put in S3 and announced by the peer before the chat opens, so the picture
        // is row 0 and the document row 1.
        String picture = peerSendsFile("beach.png", IamLiveProto.chatType.E_IMAGE, Files.readAllBytes(Paths.get("src/main/res/drawable/photo.png")));
        String document = peerSendsFile("agenda.pdf", IamLiveProto.chatType.E_DOCUMENT, "%PDF agenda".getBytes());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);

        // The chat type passed to download has to match the one later given to
        // FilePaths.downloadPath for the same file, 4 for the picture and 7 for the document,
        // because the download's location is computed from it.
        download(rows, 0, picture, 4);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.forward).getVisibility());
        assertTrue(rows.getChildAt(0).findViewById(R.id.recieve_layout).isShown());
        rows.getChildAt(0).findViewById(R.id.recieve_layout).performClick();
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), shown.getComponent().getClassName());
        // The preview receives a file URI of the downloaded copy, not the S3 key.
        assertEquals("file://" + FilePaths.downloadPath(4, picture), shown.getStringExtra("imagePath"));

        download(rows, 1, document, 7);
        assertTrue(rows.getChildAt(1).findViewById(R.id.recieve_layout).isShown());
        rows.getChildAt(1).findViewById(R.id.recieve_layout).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("%PDF agenda", new String(Files.readAllBytes(new File(FilePaths.downloadPath(7, document)).toPath())));

        // the chat's shared documents show a long name's first seven characters
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class).putExtra("number", PEER)).setup().get();
        media.findViewById(R.id.docs).performClick();
        // Lets the documents tab's list fill through its posted work before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // "agenda.pdf" cut to its first seven characters gives "agenda.", where the dot is the
        // seventh character.
        assertTrue(texts(media.findViewById(R.id.lv_docs)).contains("agenda."));
    }

    @Test
    public void thePeersVoiceNoteFirstInTheChatPlaysOnItsFirstTap() throws Exception {
        // The note is the only message, so it is row 0. Its download is tapped and waited for
        // until its row reaches transfer_percentage 100, and only then is play tapped.
        String voice = peerSendsFile("hello.3gp", IamLiveProto.chatType.E_AUDIO, "voice".getBytes());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);
        rows.getChildAt(0).findViewById(R.id.uploaddownloadimage).performClick();
        waitFor(() -> count("message = ? AND transfer_percentage = 100", voice) == 1);
        // As in the sender's test, default media info for every source lets the player prepare the
        // downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        rows.getChildAt(0).findViewById(R.id.reciever_audio_play_pause_img).performClick();
        assertFalse(((ChatAdapter) rows.getAdapter()).playingChatId.isEmpty());
    }

    @Test
    public void aDownloadedPictureForwardsToAnotherContact() throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get("src/main/res/drawable/photo.png"));
        String picture = peerSendsFile("beach.png", IamLiveProto.chatType.E_IMAGE, bytes);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);
        // The picture is downloaded first, because download waits until the row's forward button
        // is visible, and the test taps that button next.
        download(rows, 0, picture, 4);

        assertTrue(rows.getChildAt(0).findViewById(R.id.forward).isShown());
        rows.getChildAt(0).findViewById(R.id.forward).performClick();
        ShowCORGMultiSelectActivity picker = Robolectric.buildActivity(ShowCORGMultiSelectActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.contact_list);
        // This local carol is a list index that shadows the field, which is why the socket is
        // reached as this.carol below. The picker's first row is the contact whose socket then
        // receives the forward.
        int carol = 0;
        // performItemClick is given the adapter's own view for that position, as the ListView
        // would pass its row.
        list.performItemClick(list.getAdapter().getView(carol, null, list), carol, carol);
        picker.findViewById(R.id.button_addContacts).performClick();
        IamLiveProto.chatReq forwarded = receive(new DataInputStream(this.carol.getInputStream()), 1).get(0);
        assertTrue(forwarded.getBIsForward());
        assertEquals(IamLiveProto.chatType.E_IMAGE, forwarded.getStChatType());
        // The forward points at an S3 object holding the same bytes as the peer's original file.
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(S3Server.object(AppConfig.awsBucket, forwarded.getData()).toPath())));
    }

    @Test
    public void mediaPreviewOpensTheFiltersAndAFilterRedrawsThePhoto() {
        // The preview is built without an intent. The filters screen draws its thumbnails through
        // posted work, so the looper is idled before the six rows are counted.
        ChatImagePreviewActivity preview = Robolectric.buildActivity(ChatImagePreviewActivity.class).setup().get();
        assertTrue(preview.findViewById(R.id.filters).isShown());
        preview.findViewById(R.id.filters).performClick();
        Intent filters = shadowOf(preview).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), filters.getComponent().getClassName());
        FiltersActivity screen = Robolectric.buildActivity(FiltersActivity.class, filters).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = screen.findViewById(R.id.thumbnails);
        assertEquals(6, thumbnails.getChildCount());
        ImageView photo = screen.findViewById(R.id.place_holder_imageview);
        // The pixel at (16, 16) of the main photo is sampled before and after tapping the second
        // thumbnail; a different value shows that the photo was redrawn with that filter.
        int before = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(16, 16);
        thumbnails.getChildAt(1).performClick();
        assertTrue(before != ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(16, 16));
    }

    @Test
    public void aPictureDrawnOnInThePreviewIsSentToTheGroup() throws Exception {
        S3Server.start(AppConfig.awsBucket);
        Intent open = ContactsGroupsTest.newGroup("Team");
        String group = open.getStringExtra("Sender");
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        ChatImagePreviewActivity preview = preview(chat, devicePicture("c.png"));
        assertTrue(preview.findViewById(R.id.draw).isShown());
        preview.findViewById(R.id.draw).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        // The drawing screen's yes button ends it with a result whose uri extra names the drawn
        // file. That result goes back to the preview, and the preview's result then goes to the
        // group chat.
        DrawImageActivity draw = Robolectric.buildActivity(DrawImageActivity.class, edit).setup().get();
        draw.findViewById(R.id.yes).performClick();
        // The result is read only after the drawing screen is finishing, since it is set as the
        // screen ends.
        waitFor(draw::isFinishing);
        String drawn = shadowOf(draw).getResultIntent().getStringExtra("uri");
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        preview.findViewById(R.id.imgSend).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        waitFor(() -> count("message_type = 4 AND destination_groupid = ? AND status = 1", group) == 1);
        Cursor sent = ChatDatabase.queryChatMessages("destination_groupid", group);
        // The new group holds only this message, so its first row is the picture. Its upload path
        // must be the drawn file, and the S3 object under its message key must hold the drawn
        // file's bytes.
        sent.moveToFirst();
        assertEquals(Uri.parse(drawn).getPath(), sent.getString(sent.getColumnIndexOrThrow("upload_file_path")));
        byte[] stored = Files.readAllBytes(S3Server.object(AppConfig.awsBucket, sent.getString(sent.getColumnIndexOrThrow("message"))).toPath());
        sent.close();
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(Uri.parse(drawn).getPath())), stored));
    }

    @Test
    public void aGroupPictureOpensInThePreviewWithItsOwnTimeWhenATextFollowsIt() throws Exception {
        S3Server.start(AppConfig.awsBucket);
        Intent open = ContactsGroupsTest.newGroup("Team");
        String group = open.getStringExtra("Sender");
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        // on shared storage, which the app's file provider hands out
        File picture = new File(Environment.getExternalStorageDirectory(), "d.png");
        Files.copy(devicePicture("d.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ChatImagePreviewActivity preview = preview(chat, picture);
        preview.findViewById(R.id.imgSend).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        // The picture must be stored with status 1 before the text is typed, so the two rows keep
        // this order.
        waitFor(() -> count("message_type = 4 AND destination_groupid = ? AND status = 1", group) == 1);
        ((EditText) chat.findViewById(R.id.message_edit)).setText("after the picture");
        chat.findViewById(R.id.send_button).performClick();
        waitFor(() -> count("message_type = 1 AND destination_groupid = ? AND status = 1", group) == 1);
        Cursor sent = ChatDatabase.queryChatMessages("destination_groupid", group);
        sent.moveToLast();
        // moveToLast lands on the text sent second and moveToPrevious on the picture, whose own
        // time is the one the preview must show.
        sent.moveToPrevious();
        long pictureTime = sent.getLong(sent.getColumnIndexOrThrow("time"));
        sent.close();

        RecyclerView rows = chat.findViewById(R.id.chat_recycler_view);
        // The second-to-last row in the list is the picture, just above the text.
        rows.getChildAt(rows.getChildCount() - 2).performClick();
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), shown.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check. An equal value shows that the
        // picture row's own time is passed, not the time of the text that follows.
        assertEquals(pictureTime, shown.getLongExtra("time", 0));
    }

    /**
     * The message is starred from the chat's selection and listed by the home menu's starred
     * entry. A long press there and the positive button unstar it; idling lets the list refresh
     * before the empty state is checked.
     */
    @Test
    public void messageStarredInTheChatIsListedAsStarredUntilUnstarredThere() throws Exception {
        peerChats("s1", "keep this");
        waitFor(() -> count("chat_id = ?", "s1") == 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getChildAt(0).performLongClick();
        assertTrue(chat.findViewById(R.id.star_selected).isShown());
        chat.findViewById(R.id.star_selected).performClick();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.home_starred);
        StarredMessagesListActivity starred = Robolectric.buildActivity(StarredMessagesListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = starred.findViewById(R.id.starred_messages_recycler_view);
        assertTrue(texts(rows).contains("keep this"));
        rows.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, starred.findViewById(R.id.startitle).getVisibility());
    }

    /**
     * The group is created first, so the group message sent later has a group to land in.
     */
    @Test
    public void messagesOfThePeerAndOfAGroupRaiseNotificationsThatOpenTheirChatsButNoneWhileTheChatIsOnScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String group = ContactsGroupsTest.newGroup("Team").getStringExtra("Sender");
        peerChats("n1", "lunch?");
        // The notification's title is the peer's phonebook name.
        assertEquals("Peer", String.valueOf(AccountScreensTest.notification(app, "lunch?").extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent open = AccountScreensTest.tapNotification(app, "lunch?", ChatAdvancedActivity.class);
        assertEquals(PEER, open.getStringExtra("contactNumber"));
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        assertTrue(texts(chat.findViewById(R.id.chat_recycler_view)).contains("lunch?"));
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());

        // the peer's next message comes while their chat is on screen; the group's after it
        peerChats("n2", "at one");
        // The group message goes out on the peer's socket with the peer's headers and chat id g1.
        send(IamLiveProto.msgType.E_GROUP_CHAT_RQT, IamLiveProto.msg.newBuilder().setStGroupChatReq(IamLiveProto.groupChatReq.newBuilder()
                .setStHdrs(peerHdrs()).setSGroupID(group).setUChatID("g1").setStChatType(IamLiveProto.chatType.E_TEXTPLAIN).setData("team lunch")));
        Intent team = AccountScreensTest.tapNotification(app, "team lunch", GroupChatAdvancedActivity.class);
        assertEquals(group, team.getStringExtra("Sender"));
        GroupChatAdvancedActivity teamChat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, team).setup().get();
        assertTrue(texts(teamChat.findViewById(R.id.chat_recycler_view)).contains("team lunch"));
        // Notifications for "lunch?" and "team lunch" make two, so a count of 2 leaves none for
        // "at one", which arrived while its chat was on screen. The last line checks that "lunch?"
        // is still one of them.
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        AccountScreensTest.notification(app, "lunch?");
    }

    /**
     * Each message's sound is read from its notification's channel, so three messages test three
     * settings in turn: the system default, the general tone picked in Tones, and then the
     * contact's own tone.
     */
    @Test
    public void peersMessagesSoundTheSystemToneThenTheOnePickedInTonesThenTheirCustomTone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        peerChats("t1", "one");
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, sound("one"));
        home.findViewById(R.id.tab_more).performClick();
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, 11, 11);
        // Position 11 of the More list starts the activity that is built here as TonesActivity.
        TonesActivity tones = Robolectric.buildActivity(TonesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(tones.findViewById(R.id.tv_notification_tones).isShown());
        tones.findViewById(R.id.tv_notification_tones).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_tone2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        peerChats("t2", "two");
        // A picked raw tone appears as an android.resource URI built from the package name and the
        // raw resource id.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.notification_tone2), sound("two"));

        ContactPreviewActivity contact = contactOfThePeer();
        assertTrue(contact.findViewById(R.id.custom_notifications).isShown());
        contact.findViewById(R.id.custom_notifications).performClick();
        CustomNotificationsActivity custom = Robolectric.buildActivity(CustomNotificationsActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        custom.findViewById(R.id.notification_tone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tone3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        peerChats("t3", "three");
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.notification_tone3), sound("three"));
    }

    @Test
    public void resetOnCustomNotificationsGivesThePeersCallsTheGeneralRingtoneAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Uri system = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Media info is registered for both the system ringtone and the raw tone, so the shadow
        // player accepts whichever one the ringing service is given.
        for (Uri tone : new Uri[] {system, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ringtone_new1)}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        }
        ContactPreviewActivity contact = contactOfThePeer();
        contact.findViewById(R.id.custom_notifications).performClick();
        CustomNotificationsActivity custom = Robolectric.buildActivity(CustomNotificationsActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        custom.findViewById(R.id.ringtone_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tone1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The reset comes after the contact was given the raw tone, so the call below shows
        // whether that choice was undone.
        shadowOf(custom).clickMenuItem(R.id.reset_notification_settings);

        // The peer starts a voice call to the app with call id r1 and an SDP taken from
        // CallPeerScreensTest.
        send(IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT, IamLiveProto.msg.newBuilder().setStDirectAudioVideoCallStartReq(
                IamLiveProto.directAudioVideoCallStartReq.newBuilder().setStHdrs(peerHdrs()).setSDstMobNu(ME).setSCallId("r1")
                        .setSSdp(CallPeerScreensTest.sdp(false)).setStCallType(IamliveCommonClientServerMessage.callType.E_VOICECALL)));
        // the incoming call's notification comes after its ringing service has started
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1002) != null);
        // The ringing uses the system default ringtone again, not the tone picked before the
        // reset.
        assertEquals(system, CallPeerScreensTest.ringing().getUri());
    }

    @Test
    public void peerMutedFromTheirContactRaisesASilentNotificationWhenOnlyTheSoundIsMutedAndNoneWhenMuted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContactPreviewActivity contact = contactOfThePeer();
        Switch mute = contact.findViewById(R.id.mute);
        assertTrue(mute.isShown());
        // Choosing the dialog's noMute option and confirming keeps the notification but leaves its
        // channel without a sound, which the null check below shows.
        mute.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.noMute).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        peerChats("m1", "quiet");
        assertEquals(null, sound("quiet"));

        // The switch is clicked twice, and this time the dialog is confirmed without picking
        // noMute.
        mute.performClick();
        mute.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        peerChats("m2", "hushed");
        // Carol's message, which comes after it, still raises one
        send(carol, IamLiveProto.msgType.E_CHAT_RQT, IamLiveProto.msg.newBuilder().setStChatReq(IamLiveProto.chatReq.newBuilder()
                .setStHdrs(peerHdrs().toBuilder().setSMobNu(CAROL)).setSDstMobNu(ME).setUChatID("c1").setStChatType(IamLiveProto.chatType.E_TEXTPLAIN).setData("hey")));
        AccountScreensTest.notification(app, "hey");
        AccountScreensTest.notification(app, "quiet");
    }

    @Test
    public void peerMutedOnTheirContactShowsMutedThereAgainWhenDisappearingMessagesAreOn() throws Exception {
        ContactPreviewActivity contact = contactOfThePeer();
        // Disappearing messages are set to a day and confirmed first; muting after that must still
        // be stored and shown when the contact screen is opened again.
        contact.findViewById(R.id.disapperLayout).performClick();
        Robolectric.buildActivity(DisappearActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get()
                .findViewById(R.id.day_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        ((Switch) contact.findViewById(R.id.mute)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Waits for the stored mute row before a new contact screen is built, so that screen reads
        // the stored state.
        waitFor(() -> ContactsGroupsTest.count("iamlive_mutenotifications", "mute_notifications_mute = 1") == 1);
        assertTrue(((Switch) contactOfThePeer().findViewById(R.id.mute)).isChecked());
    }

    @Test
    public void theStarOnContactInfosAppBarMakesThePeerAFavouriteAndASecondTouchUndoesIt() {
        // The action bar title is empty, and each tap on the toolbar star flips the contact's
        // favourite flag between 1 and 0, with a toast on adding.
        ContactPreviewActivity contact = contactOfThePeer();
        View star = contact.findViewById(R.id.toolbar).findViewById(R.id.star);
        assertEquals("", contact.getActionBar().getTitle().toString());
        star.performClick();
        assertEquals("Contact added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ContactsGroupsTest.count("iamlive_contacts", "contact_isfavorite = 1"));
        star.performClick();
        assertEquals(0, ContactsGroupsTest.count("iamlive_contacts", "contact_isfavorite = 1"));
    }

    /** The peer's contact screen, opened from the header of their chat (which it then covers). */
    private ContactPreviewActivity contactOfThePeer() {
        ActivityController<ChatAdvancedActivity> chat = Robolectric.buildActivity(ChatAdvancedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER)).setup();
        chat.get().findViewById(R.id.chat_title).performClick();
        // Pausing the chat leaves the contact screen it started as the one in front, as when that
        // screen covers the chat.
        chat.pause();
        return Robolectric.buildActivity(ContactPreviewActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
    }

    /** The sound of the notification showing that text: its channel's. */
    private static Uri sound(String text) throws Exception {
        // On Android 8 and later, a notification's sound belongs to its channel, so the sound is
        // read from the channel named by the notification found for that text. It is null when
        // that channel has no sound.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getNotificationChannel(AccountScreensTest.notification(RuntimeEnvironment.getApplication(), text).getChannelId()).getSound();
    }

    private static IamliveCommonMessage.commHdrs peerHdrs() {
        // Transaction id 2 and client id "peer" for everything the peer sends through this helper.
        return IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(2).build();
    }

    /** The peer's client sends the app a text. */
    private void peerChats(String chatId, String text) throws Exception {
        // Goes through send, which waits for the server's reply, so the server has taken the text
        // when this returns. Tests that need the row stored still wait on the table.
        send(IamLiveProto.msgType.E_CHAT_RQT, IamLiveProto.msg.newBuilder().setStChatReq(IamLiveProto.chatReq.newBuilder().setStHdrs(peerHdrs())
                .setSDstMobNu(ME).setUChatID(chatId).setStChatType(IamLiveProto.chatType.E_TEXTPLAIN).setData(text)));
    }

    /** A picture on the device, as the gallery lists it. */
    private static File devicePicture(String name) throws Exception {
        // Shared storage outlives a test, so a file from an earlier test may already be there,
        // which is why the copy replaces an existing file.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/photo.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    /** The chat's gallery entry, the gallery's picks returned, and the caption preview it opens. */
    private static ChatImagePreviewActivity preview(Activity chat, File... picked) {
        // The gallery's result is handed to the chat with the picked paths and isImageData set.
        // The chat then starts the caption preview, which is built from its next started intent.
        chat.findViewById(R.id.attach_gallery).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : picked) {
            paths.add(file.getPath());
        }
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedList", paths).putExtra("isImageData", true));
        return Robolectric.buildActivity(ChatImagePreviewActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** The peer's client puts the file in S3 and sends the app its message; returns the S3 key. */
    private String peerSendsFile(String name, IamLiveProto.chatType type, byte[] bytes) throws Exception {
        S3Server.start(AppConfig.awsBucket);
        // The key keeps the file's extension, so "beach.png" becomes "file" followed by a random
        // UUID and ".png".
        String key = "file" + UUID.randomUUID() + name.substring(name.lastIndexOf('.'));
        // Written straight into the file that backs the S3 object, as if the peer had uploaded it.
        Files.write(S3Server.object(AppConfig.awsBucket, key).toPath(), bytes);
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(2).build();
        send(IamLiveProto.msgType.E_CHAT_RQT, IamLiveProto.msg.newBuilder().setStChatReq(IamLiveProto.chatReq.newBuilder().setStHdrs(hdrs)
                .setSDstMobNu(ME).setUChatID(UUID.randomUUID().toString()).setStChatType(type).setData(key).setSFileName(name)
                .setSContentType(name.endsWith(".pdf") ? "application/pdf" : "image/png").setUFileSize(bytes.length)));
        // The app stores the message with the S3 key as its text, so waiting for that row shows it
        // has been received.
        waitFor(() -> count("message = ?", key) == 1);
        return key;
    }

    /** Taps the download of a received file's row and waits until the file is there and shown. */
    private static void download(RecyclerView rows, int position, String key, int chatType) throws Exception {
        // Waits for both the file at its download path and the row's forward button being visible,
        // so callers can tap the row's other controls right away.
        rows.getChildAt(position).findViewById(R.id.uploaddownloadimage).performClick();
        waitFor(() -> new File(FilePaths.downloadPath(chatType, key)).exists() && rows.getChildAt(position).findViewById(R.id.forward).getVisibility() == View.VISIBLE);
    }

    /** The chat messages a user's socket receives, answering nothing, until n have come. */
    private static List<IamLiveProto.chatReq> receive(DataInputStream in, int n) throws Exception {
        List<IamLiveProto.chatReq> got = new ArrayList<>();
        // Runs up to 400 rounds of 50 ms, about 20 seconds. Each round reads every frame already
        // available and keeps the chat requests that carry data. The assert needs exactly n, so
        // extra messages arriving in the last round also fail it.
        for (int i = 0; i < 400 && got.size() < n; i++) {
            while (in.available() > 0) {
                IamLiveProto.msg m = read(in);
                if (m.hasStChatReq() && !m.getStChatReq().getData().isEmpty()) {
                    got.add(m.getStChatReq());
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, got.size());
        return got;
    }

    @Test
    public void profilePictureSetFromItsPreviewLandsInS3AndThePeerGetsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        S3Server.start(AppConfig.awsBucket);
        // the splash starts the app's service, which sets up the picture transfers and the engine
        Robolectric.buildService(CACommonService.class).create();
        StatusActivity step = Robolectric.buildActivity(StatusActivity.class).setup().get();
        ((EditText) step.findViewById(R.id.et_status_name)).setText("Asha");
        step.findViewById(R.id.btn_status_next).performClick();
        waitFor(() -> "Asha".equals(ChatDatabase.getProfileValue("sUserName")));
        File picture = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(app, ImagePreviewActivity.class).putExtra("imagePath", "file://" + picture.getPath())
                .putExtra("contactName", "Peer").putExtra("FromChatAdvanced", true);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        assertTrue(preview.findViewById(R.id.menulayout).isShown());
        preview.findViewById(R.id.menulayout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_setting_set_my_profile));
        Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, cropped);

        // the peer looks the user up and fetches the picture that the profile names
        byte[] bytes = Files.readAllBytes(new File(cropped.getData().getPath()).toPath());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(5).build();
        final IamliveCommonMessage.sProfile[] profile = new IamliveCommonMessage.sProfile[1];
        waitFor(() -> {
            profile[0] = ask(IamLiveProto.msgType.E_GET_PROFILE_RQT, IamLiveProto.msg.newBuilder().setStGetProfileReq(
                    IamLiveProto.getProfileReq.newBuilder().setStHdrs(hdrs).setSMobNum(ME))).getStGetProfileRes().getStProfile();
            File stored = S3Server.object(AppConfig.awsBucket, profile[0].getSProfilePicId());
            return stored.isFile() && Arrays.equals(bytes, read(stored));
        });
        assertEquals("Asha", profile[0].getSUserName());
    }

    @Test
    public void lastSeenSwitchHidesTheLastSeenFromThePeerAndShowsItAgain() throws Exception {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(6).build();
        IamLiveProto.msg.Builder lookUp = IamLiveProto.msg.newBuilder().setStGetPresReq(IamLiveProto.getPresenceReq.newBuilder().setStHdrs(hdrs).addSPhoneNums(ME));
        assertTrue(ask(IamLiveProto.msgType.E_GET_PRESENCE_RQT, lookUp).getStGetPresRes().getStPresence(0).hasUllLastSeen());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch lastSeen = settings.findViewById(R.id.sendmsgkey);
        assertTrue(lastSeen.isChecked());
        lastSeen.performClick();
        waitFor(() -> !ask(IamLiveProto.msgType.E_GET_PRESENCE_RQT, lookUp).getStGetPresRes().getStPresence(0).hasUllLastSeen());

        lastSeen = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.sendmsgkey);
        assertFalse(lastSeen.isChecked());
        lastSeen.performClick();
        waitFor(() -> ask(IamLiveProto.msgType.E_GET_PRESENCE_RQT, lookUp).getStGetPresRes().getStPresence(0).hasUllLastSeen());
    }

    private int status(String chatId) {
        // Reads the first row for the chat id, so a row with that id must already be stored.
        Cursor c = ChatDatabase.queryChatMessages("chat_id", chatId);
        c.moveToFirst();
        int status = c.getInt(c.getColumnIndexOrThrow("status"));
        c.close();
        return status;
    }

    private int count(String where, String... args) {
        // Passing null columns selects them all; only the row count is used.
        Cursor c = IAmLiveDataProvider.database.query("iamlive_conversation", null, where, args, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // The condition is checked before any sleep, so one that already holds returns at once.
        // Otherwise up to 400 rounds of 50 ms, about 20 seconds, run; the final assert evaluates
        // the supplier again.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // EditText and Button are TextViews too, so their texts are collected. A RecyclerView
        // holds only rows that are laid out, so rows off screen are missed.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A user signed up, activated and logged in on its own socket, as the peer is. */
    private Socket user(String number) throws Exception {
        Socket socket = new Socket("127.0.0.1", server.getPort());
        // Reads on this socket block for at most five seconds and then throw, so a missing reply
        // fails the test instead of hanging it.
        socket.setSoTimeout(5000);
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("peer").setUllTransId(1).build();
        // Sign-up, activation with the code the server issued for this number, then login. Each
        // send waits for the server's reply, so the user is logged in when this returns.
        send(socket, IamLiveProto.msgType.E_SIGNUP_RQT, IamLiveProto.msg.newBuilder().setStSignUpReq(IamLiveProto.signUpReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        send(socket, IamLiveProto.msgType.E_ACTIVATE_RQT, IamLiveProto.msg.newBuilder().setStActivateReq(IamLiveProto.activateReq.newBuilder().setStHdrs(hdrs).setSActCode(server.getActivationCode(number))));
        send(socket, IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder().setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        return socket;
    }

    private IamLiveProto.msg send(IamLiveProto.msgType type, IamLiveProto.msg.Builder m) throws Exception {
        // Sends on the peer's socket.
        return send(peer, type, m);
    }

    private static IamLiveProto.msg send(Socket socket, IamLiveProto.msgType type, IamLiveProto.msg.Builder m) throws Exception {
        // Sets version 1 on every message. The frame is a 10-byte header (a zero short, the type's
        // number as a short, the body length as an int, then CR LF) followed by the body, so a
        // 20-byte body goes out as 30 bytes.
        byte[] body = m.setUVersion(1).build().toByteArray();
        socket.getOutputStream().write(java.nio.ByteBuffer.allocate(10 + body.length).putShort((short) 0).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array());
        // Returns the server's reply, read through a new wrapper over the same stream.
        return read(new DataInputStream(socket.getInputStream()));
    }

    /** The peer's request and the server's answer to it. */
    private IamLiveProto.msg ask(IamLiveProto.msgType type, IamLiveProto.msg.Builder m) {
        // Turns checked exceptions into an unchecked one, so the call fits inside BooleanSupplier
        // lambdas given to waitFor.
        try {
            return send(type, m);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File file) {
        // Unchecked for the same reason as ask, since it is called inside a waitFor supplier.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private IamLiveProto.msg read() throws Exception {
        // Reads the next frame the app or server sends the peer.
        return read(peerIn);
    }

    private static IamLiveProto.msg read(DataInputStream peerIn) throws Exception {
        // The incoming header is also 10 bytes with the length at offset 4. The first int is
        // skipped, the second gives the body's length, and the trailing short is skipped before
        // the body is read in full.
        peerIn.readInt();
        byte[] body = new byte[peerIn.readInt()];
        peerIn.readShort();
        peerIn.readFully(body);
        return IamLiveProto.msg.parseFrom(body);
    }
}
