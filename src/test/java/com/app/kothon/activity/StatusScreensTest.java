/*
 * Runs the status tab end to end against a SignallingServer and an S3Server on the local machine,
 * with two peer sockets logged in as the phonebook contacts Asha and Bina. Each test signs up,
 * waits for both contacts to be known to StatusManager, and opens the home screen on the status
 * tab. Screens that home starts are built by hand from the intents Robolectric records, and their
 * results are fed back with receiveResult. What the app sends is read off the peers' sockets as
 * protocol messages, and what peers send is written to them with ServerLinkTest.send. Local
 * results are checked through StatusManager and ChatDatabase queries.
 */
package com.app.kothon.activity;

import static com.app.kothon.activity.AccountScreensTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.app.kothon.Status.ShareStatusMultiSelectActivity;
import com.app.kothon.Status.StatusSelfdetailActivity;
import com.app.kothon.Status.StatusSettingsActivity;
import com.app.kothon.Status.StatuesImageAndVideoCaptionActivity;
import com.app.kothon.Status.StatuesProgressViewActivity;
import com.app.kothon.Status.TextStatuesActivity;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonMessage;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.StatusManager;
import app.data.ChatDatabase;
import config.AppConfig;
import server.SignallingServer;

/** Statuses posted from the status tab, and contacts' statuses viewed there, after a fresh sign-up, with two contacts on the signalling stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {
    /**
     * ME is the number the peers address statuses and read receipts to; ASHA and BINA are the
     * numbers the two peer sockets log in with.
     */
    static final String ME = "+8801700000001", ASHA = "+8801700000002", BINA = "+8801700000003";
    SignallingServer server;
    Application app = RuntimeEnvironment.getApplication();
    Socket asha, bina;
    HomeScreenActivity home;

    @Before
    public void signUpWithTwoContacts() throws Exception {
        // Port 0 here; the port the server actually took is read back with getPort() for the app's
        // setup.
        server = new SignallingServer(0);
        server.start();
        S3Server.start(AppConfig.awsBucket);
        AccountScreensTest.install(app, server.getPort());
        Phonebook.install("Asha", "01700-000002", "Bina", "01700-000003");
        asha = ServerLinkTest.peer(server, ASHA);
        bina = ServerLinkTest.peer(server, BINA);
        AccountScreensTest.signUp(server, "secret");
        // Waits until both phonebook contacts are StatusManager's status contacts, so the tab is
        // built with them.
        await(() -> StatusManager.getStatusContacts().getCount() == 2);
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_status).performClick();
    }

    @After
    public void stop() throws Exception {
        // Teardown runs in this order: contact sync state reset, peer sockets closed, then the
        // server stopped.
        new ContactSyncManager().reset();
        asha.close();
        bina.close();
        server.stop();
    }

    /**
     * Posts a text status through the UI and returns the text screen, so a caller can check
     * whether it finished. The add menu must be closed when this starts, so each call reopens it.
     * The text screen is built from the intent home started, which consumes that intent.
     */
    private TextStatuesActivity textStatus(String text) {
        // the add menu opens on its button
        assertFalse(home.findViewById(R.id.add_text).isShown());
        home.findViewById(R.id.iv_status_add_new).performClick();
        assertTrue(home.findViewById(R.id.add_text).isShown());
        home.findViewById(R.id.add_text).performClick();
        TextStatuesActivity screen = Robolectric.buildActivity(TextStatuesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.textinput_status)).setText(text);
        screen.findViewById(R.id.send_status).performClick();
        return screen;
    }

    /** The next status that reaches this contact. */
    private static IamLiveProto.groupChatReq status(Socket contact) throws Exception {
        IamLiveProto.msg m;
        do {
            // DataInputStream keeps no buffer of its own, so a new wrapper on each pass loses no
            // bytes. Every other message type is skipped, and the read blocks unless the socket
            // has a timeout.
            m = ServerLinkTest.read(new DataInputStream(contact.getInputStream()));
        } while (!m.hasStGroupChatReq());
        return m.getStGroupChatReq();
    }

    /**
     * Row count of the cursor for true: 3 after the two texts and the photo, and 1 when only one
     * of two posts went out.
     */
    private static int ownStatuses() {
        return StatusManager.getStatusContactsCursor(true).getCount();
    }

    @Test
    public void twoTextsAndAPhotoReachBothContactsAndMyStatusListsWhoViewedThem() throws Exception {
        textStatus("Good morning");
        textStatus("At work");
        // Refilled for each contact, so after the loop it holds Bina's copies; their group and
        // chat ids are what Asha's read receipts below refer to.
        IamLiveProto.groupChatReq[] seen = new IamLiveProto.groupChatReq[3];
        for (Socket contact : new Socket[] {asha, bina}) {
            seen[0] = status(contact);
            seen[1] = status(contact);
            // Statuses arrive in posting order, each as JSON whose messageorfilepath carries the
            // text.
            assertTrue(seen[0].getData().contains("\"messageorfilepath\":\"Good morning\""));
            assertTrue(seen[1].getData().contains("\"messageorfilepath\":\"At work\""));
        }

        // a photo from the gallery, captioned
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        picture.put(MediaStore.MediaColumns.DISPLAY_NAME, "sea.jpg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, "waves.mp4");
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // Both the newer per-media permissions and the older storage one are granted, so the
        // gallery's permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_status_add_new).performClick();
        assertTrue(home.findViewById(R.id.add_garlley).isShown());
        home.findViewById(R.id.add_garlley).performClick();
        // Kept so the gallery's result can be handed back to home against the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Activity gallery = Robolectric.buildActivity(ShowStatusImagesActivity.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Done stays hidden until a tile is selected.
        assertFalse(gallery.findViewById(R.id.done_button_tv).isShown());
        // it opens on Images with the image grid alone; Videos shows the video grid alone, in tiles of the images' size
        assertTrue(gallery.findViewById(R.id.images_recycler_view).isShown());
        assertFalse(gallery.findViewById(R.id.videos_recycler_view).isShown());
        // Measured on the image grid now, to compare with the video tile after the tab switch.
        View imageTile = ((RecyclerView) gallery.findViewById(R.id.images_recycler_view)).getChildAt(0).findViewById(R.id.display_img);
        ((RecyclerView) gallery.findViewById(R.id.images_recycler_view)).getChildAt(0).findViewById(R.id.image_parent_layout).performClick();
        assertTrue(gallery.findViewById(R.id.videos_tv).isShown());
        gallery.findViewById(R.id.videos_tv).performClick();
        RecyclerView videos = gallery.findViewById(R.id.videos_recycler_view);
        // Waits for the video grid to have children and finish layout, so tile sizes are measured.
        await(() -> videos.getChildCount() > 0 && !videos.isLayoutRequested());
        assertTrue(videos.isShown());
        assertFalse(gallery.findViewById(R.id.images_recycler_view).isShown());
        View videoTile = videos.getChildAt(0).findViewById(R.id.display_img);
        // Compared as WxH strings, so a mismatch shows both dimensions at once.
        assertEquals(imageTile.getWidth() + "x" + imageTile.getHeight(), videoTile.getWidth() + "x" + videoTile.getHeight());
        assertTrue(gallery.findViewById(R.id.done_button_tv).isShown());
        gallery.findViewById(R.id.done_button_tv).performClick();
        byte[] photo = "a picture of the sea".getBytes();
        // No file exists at the returned path, so its folder is created and the bytes written,
        // giving the upload something to read. The same bytes are compared with the stored object
        // below.
        File file = new File(shadowOf(gallery).getResultIntent().getStringArrayListExtra("selectedList").get(0));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        ShadowActivity.IntentForResult caption = shadowOf(home).getNextStartedActivityForResult();
        Activity captionScreen = Robolectric.buildActivity(StatuesImageAndVideoCaptionActivity.class, caption.intent).setup().get();
        ((EditText) captionScreen.findViewById(R.id.messageEdt)).setText("Sea");
        captionScreen.findViewById(R.id.imgSend).performClick();
        // The caption screen's result goes back to home, which posts the captioned photo.
        shadowOf(home).receiveResult(caption.intent, Activity.RESULT_OK, shadowOf(captionScreen).getResultIntent());
        await(() -> {
            // The test waits for the message_type 4 row to reach status 1 before reading the photo
            // off the sockets.
            Cursor sent = StatusManager.queryContacts("message_type", "4");
            return sent.moveToFirst() && sent.getInt(sent.getColumnIndexOrThrow("status")) == 1;
        });
        for (Socket contact : new Socket[] {asha, bina}) {
            seen[2] = status(contact);
            assertEquals(IamLiveProto.chatType.E_IMAGE, seen[2].getStChatType());
            assertEquals("Sea", seen[2].getSCaption());
            // The image message's data is the object key, so the file S3Server stored under that
            // key must hold the photo bytes.
            assertArrayEquals(photo, Files.readAllBytes(S3Server.object(AppConfig.awsBucket, seen[2].getData()).toPath()));
        }

        // Asha views the three; my status lists her as their viewer
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(ASHA).setSClientId("peer").setUllTransId(3).build();
        // One read receipt per status, from Asha to ME, each naming the group and chat id of one
        // status.
        for (IamLiveProto.groupChatReq s : seen) {
            ServerLinkTest.send(asha, IamLiveProto.msgType.E_GROUP_CHAT_READ_RQT, IamLiveProto.msg.newBuilder().setStGroupChatReadReq(
                    IamLiveProto.groupChatReadReq.newBuilder().setStHdrs(hdrs).setSGroupID(s.getSGroupID()).setUChatID(s.getUChatID())
                            .setSDstNumber(ME).setUReadTime(System.currentTimeMillis())));
        }
        // Waits until ChatDatabase holds three read rows for Asha before the status tab is
        // checked.
        await(() -> ChatDatabase.getGroupReadStatuses("group_chat_destination_number", ASHA, "group_chat_read_time", 0).getCount() == 3);
        assertEquals(3, ownStatuses());
        // The own-status row shows the first text posted.
        assertEquals("Good morning", ((TextView) home.findViewById(R.id.status_tv)).getText().toString());
        assertTrue(home.findViewById(R.id.selfmore).isShown());
        home.findViewById(R.id.selfmore).performClick();
        StatusSelfdetailActivity mine = Robolectric.buildActivity(StatusSelfdetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup rows = mine.findViewById(R.id.status_layout);
        assertEquals(3, rows.getChildCount());
        // Asha is the only viewer of the first status, shown as 1 Views.
        assertEquals("1 Views", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.selfmore).performClick();
        // The viewer list opens in a dialog; its first row is inflated through the adapter to read
        // the name.
        ListView viewers = ShadowDialog.getLatestDialog().findViewById(R.id.name_list);
        assertEquals("Asha", ((TextView) viewers.getAdapter().getView(0, null, viewers).findViewById(R.id.tv_status_name)).getText().toString());
    }

    @Test
    public void onlyShareWithSendsTheNextStatusToThatContactAloneAndAnEmptyOneIsNotPosted() throws Exception {
        shadowOf(home).clickMenuItem(R.id.home_status_privacy);
        Activity settings = Robolectric.buildActivity(StatusSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(settings.findViewById(R.id.rb_onlysharewith).isShown());
        // Choosing only-share-with starts the contact picker for a result.
        settings.findViewById(R.id.rb_onlysharewith).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ShareStatusMultiSelectActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.contact_list);
        // Position 1 is the second row; the checks below show it is Bina's.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        picker.findViewById(R.id.button_addContacts).performClick();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // An empty text leaves the screen open, and the status count at the end shows it was not
        // posted.
        assertFalse(textStatus("").isFinishing());
        textStatus("Only for Bina");
        assertTrue(status(bina).getData().contains("Only for Bina"));
        // With a one-second timeout, status(asha) throws SocketTimeoutException when nothing
        // arrives, instead of blocking; a returned status fails the test.
        asha.setSoTimeout(1000);
        try {
            status(asha);
            throw new AssertionError("Asha got a status she is not allowed to see");
        } catch (SocketTimeoutException expected) {
        }
        assertEquals(1, ownStatuses());
    }

    /** The contact posts a text status to me, as the app does: a status group, me added, the text as its message. */
    private static void postAs(Socket contact, String number, String text) throws Exception {
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(number).setSClientId("peer").setUllTransId(4).build();
        // The same JSON serves as the group's description and as the message body.
        String status = "{\"messageorfilepath\":\"" + text + "\",\"caption\":\"\",\"statustype\":0,\"appparam1\":\"-16776961\",\"appparam2\":\"\"}";
        // The group is named status_ plus the number and typed E_STATUS; its id is known only from
        // the create response read below.
        ServerLinkTest.send(contact, IamLiveProto.msgType.E_CREATE_GROUP_RQT, IamLiveProto.msg.newBuilder().setStCreateGroupReq(IamLiveProto.createGroupReq
                .newBuilder().setStHdrs(hdrs).setSName("status_" + number).setSDescription(status).setEgroupType(IamLiveProto.groupType.E_STATUS)));
        IamLiveProto.msg m;
        do {
            m = ServerLinkTest.read(new DataInputStream(contact.getInputStream()));
        } while (!m.hasStCreateGroupRes());
        String group = m.getStCreateGroupRes().getSGroupID();
        // ME is added before the text is sent, and the message carries a random chat id and the
        // current time.
        ServerLinkTest.send(contact, IamLiveProto.msgType.E_ADD_USERS_TO_GROUP_RQT, IamLiveProto.msg.newBuilder().setStAddUsersToGroupReq(
                IamLiveProto.addUsersToGroupReq.newBuilder().setStHdrs(hdrs).setSGroupID(group).addSUserNumber(ME)));
        ServerLinkTest.send(contact, IamLiveProto.msgType.E_GROUP_CHAT_RQT, IamLiveProto.msg.newBuilder().setStGroupChatReq(IamLiveProto.groupChatReq
                .newBuilder().setStHdrs(hdrs).setSGroupID(group).setUChatID(UUID.randomUUID().toString()).setUSendTime(System.currentTimeMillis())
                .setStChatType(IamLiveProto.chatType.E_TEXTPLAIN).setData(status)));
    }

    /**
     * Long-presses the first contact's row and returns the dialog it raises.
     */
    private AlertDialog longPressFirstContactStatus() {
        ((RecyclerView) home.findViewById(R.id.status_layout)).getChildAt(0).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Visibility of the muted-updates header in the first contact row.
     */
    private int mutedHeader() {
        return ((RecyclerView) home.findViewById(R.id.status_layout)).getChildAt(0).findViewById(R.id.mutedupdates).getVisibility();
    }

    @Test
    public void contactsStatusOpensInTheViewerFromItsRow() throws Exception {
        postAs(asha, ASHA, "Good morning");
        await(() -> ((RecyclerView) home.findViewById(R.id.status_layout)).getChildCount() == 1);
        ((RecyclerView) home.findViewById(R.id.status_layout)).getChildAt(0).performClick();
        // The row starts the viewer with the poster's number as sender.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ASHA, open.getStringExtra("sender"));
        Activity viewer = Robolectric.buildActivity(StatuesProgressViewActivity.class, open).setup().get();
        // Runs queued main-looper work so the viewer has set its text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good morning", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        // Asha hears that I saw it
        IamLiveProto.msg m;
        // Opening the status makes the app send a read request, which Asha receives with ME as
        // sender.
        do {
            m = ServerLinkTest.read(new DataInputStream(asha.getInputStream()));
        } while (!m.hasStGroupChatReadReq());
        assertEquals(ME, m.getStGroupChatReadReq().getStHdrs().getSMobNu());
    }

    @Test
    public void videoRepliedToAContactsStatusReachesHerAsAVideo() throws Exception {
        postAs(asha, ASHA, "Good morning");
        await(() -> ((RecyclerView) home.findViewById(R.id.status_layout)).getChildCount() == 1);
        ((RecyclerView) home.findViewById(R.id.status_layout)).getChildAt(0).performClick();
        StatuesProgressViewActivity viewer = Robolectric.buildActivity(StatuesProgressViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        File clip = new File(app.getCacheDir(), "waves.mp4");
        Files.write(clip.toPath(), "a clip of the waves".getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // I reply to it with a video from the gallery, captioned
        viewer.findViewById(R.id.replay_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.status_attachment).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        // Here selectedList is a single String path, unlike the ArrayList the gallery returns, and
        // type is video.
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selectedList", clip.getPath()).putExtra("type", "video"));
        ShadowActivity.IntentForResult caption = shadowOf(viewer).getNextStartedActivityForResult();
        Activity captionScreen = Robolectric.buildActivity(StatuesImageAndVideoCaptionActivity.class, caption.intent).setup().get();
        ((EditText) captionScreen.findViewById(R.id.messageEdt)).setText("Lovely");
        captionScreen.findViewById(R.id.imgSend).performClick();
        shadowOf(viewer).receiveResult(caption.intent, Activity.RESULT_OK, shadowOf(captionScreen).getResultIntent());
        DataInputStream in = new DataInputStream(asha.getInputStream());
        // A one-slot array lets the lambda below store what it finds.
        IamLiveProto.chatReq[] reply = new IamLiveProto.chatReq[1];
        await(() -> {
            // Reads only while bytes are available, so a poll never blocks; other message types
            // are dropped until a one-to-one chat request arrives.
            while (reply[0] == null && in.available() > 0) {
                IamLiveProto.msg m = ServerLinkTest.read(in);
                reply[0] = m.hasStChatReq() ? m.getStChatReq() : null;
            }
            return reply[0] != null;
        });
        // The reply comes as a one-to-one chat request, not a group one, with the video type and
        // the caption.
        assertEquals(IamLiveProto.chatType.E_VIDEO, reply[0].getStChatType());
        assertEquals("Lovely", reply[0].getSCaption());
    }

    @Test
    public void mutedContactsNextStatusesArriveMutedUntilUnmuted() throws Exception {
        postAs(asha, ASHA, "one");
        await(() -> ((RecyclerView) home.findViewById(R.id.status_layout)).getChildCount() == 1);
        AlertDialog mute = longPressFirstContactStatus();
        // The title uses Asha's phonebook name.
        assertEquals("Mute Asha 's status updates?", shadowOf(mute).getTitle().toString());
        mute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Muting shows the muted header on her row.
        assertEquals(View.VISIBLE, mutedHeader());

        postAs(asha, ASHA, "two");
        postAs(asha, ASHA, "three");
        await(() -> StatusManager.queryContacts("groupchatsender", ASHA).getCount() == 3);
        // All three rows carry the muted flag, including the first, which was posted before
        // muting.
        assertEquals(3, StatusManager.queryContacts("chat_is_muted_number_or_group", "1").getCount());
        AlertDialog unmute = longPressFirstContactStatus();
        assertEquals("Unmute Asha 's status updates?", shadowOf(unmute).getTitle().toString());
        unmute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mutedHeader());
        // Unmuting clears the flag on all three rows.
        assertEquals(3, StatusManager.queryContacts("chat_is_muted_number_or_group", "0").getCount());
    }
}
