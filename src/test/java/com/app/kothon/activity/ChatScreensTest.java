package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.Encoder;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.services.CACommonService;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.calls.ChatRequests;
import app.chat.transfer.ChatManager;
import app.constants.BroadcastActions;
import app.constants.OtpDeliveryMode;
import app.data.ChatDatabase;
import app.dialer.PreferenceStore;
import app.profileupload.AppResetter;
import config.AppConfig;
import server.SignallingServer;

/** The chat screens against the signalling stand-in: the user signs in, a peer is a raw socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    static final String ME = "8801700000001";
    static final String PEER = "8801700000002";
    SignallingServer server;
    Socket peer;
    DataInputStream peerIn;
    final Map<String, Intent> events = new ConcurrentHashMap<>();

    @Before
    public void signIn() throws Exception {
        server = new SignallingServer(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        CACommonService.appContext = app;
        CACommonService.context = app;
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_server", "127.0.0.1");
        ChatDatabase.saveSetting("setings_serverport", String.valueOf(server.getPort()));
        peer = new Socket("127.0.0.1", server.getPort());
        peer.setSoTimeout(5000);
        peerIn = new DataInputStream(peer.getInputStream());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(PEER).setSClientId("peer").setUllTransId(1).build();
        send(IamLiveProto.msgType.E_SIGNUP_RQT, IamLiveProto.msg.newBuilder().setStSignUpReq(IamLiveProto.signUpReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        send(IamLiveProto.msgType.E_ACTIVATE_RQT, IamLiveProto.msg.newBuilder().setStActivateReq(IamLiveProto.activateReq.newBuilder().setStHdrs(hdrs).setSActCode(server.getActivationCode(PEER))));
        send(IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder().setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("p")));
        BroadcastReceiver recorder = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                events.put(intent.getAction(), intent);
            }
        };
        for (String action : new String[] {BroadcastActions.CSCLIENT_LOGIN_RESPONSE, BroadcastActions.CSGROUPS_CREATEGROUP_RESPONSE}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(recorder, new IntentFilter(action));
        }
        ChatRequests requests = new ChatRequests();
        requests.signUp("secret", ME, "880", true, OtpDeliveryMode.SMS, "");
        waitFor(() -> server.getActivationCode(ME) != null);
        requests.sendActivation(ME, server.getActivationCode(ME), "54054");
        new AppResetter().submit(new Encoder().LoginReq("secret", ME, "token", "54054"));
        AppConfig.phoneNumber = ME;
        waitFor(() -> events.containsKey(BroadcastActions.CSCLIENT_LOGIN_RESPONSE));
    }

    @After
    public void stop() throws Exception {
        peer.close();
        new AppResetter().disconnect();
        server.stop();
    }

    @Test
    public void chatShowsItsMessagesMarksThemReadAndSendsTheComposedText() throws Exception {
        ChatDatabase.insertChatMessage("in1", "hi there", 1, 2, 0, 0, PEER, "", 1, "", "", "", "", 0L, false, "", "", "", false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class)
                .putExtra("contactNumber", PEER).putExtra("contactName", "Peer");
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        assertEquals(0, ChatAdvancedActivity.firstUnreadPosition);
        assertTrue(texts(chat.findViewById(R.id.chat_recycler_view)).contains("hi there"));

        ((EditText) chat.findViewById(R.id.message_edit)).setText("hello");
        chat.findViewById(R.id.send_button).performClick();
        IamLiveProto.msg m;
        do {
            m = read();
        } while (m.getStChatReq().getData().isEmpty());
        assertEquals("hello", m.getStChatReq().getData());
        String sent = m.getStChatReq().getUChatID();
        waitFor(() -> status(sent) == 1);
        assertEquals(5, status("in1"));
    }

    @Test
    public void voiceNoteShowsItsTimerAndIsSentAsAudio() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        chat.findViewById(R.id.record_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:02", chat.timerText.getText().toString());
        chat.findViewById(R.id.record_button).performClick();
        assertEquals(View.GONE, chat.timerText.getVisibility());
        waitFor(() -> count("message_type = 8 AND destination_number = '" + PEER + "'") == 1);
    }

    @Test
    public void groupChatCompletesAMentionAndSendsItToTheGroupAsTheNumber() throws Exception {
        new ChatRequests().createGroup("r1", "", "Team", 0);
        waitFor(() -> events.containsKey(BroadcastActions.CSGROUPS_CREATEGROUP_RESPONSE));
        String group = events.get(BroadcastActions.CSGROUPS_CREATEGROUP_RESPONSE).getStringExtra("groupid");
        ChatDatabase.saveGroupInfo(group, "Team", "", "", 0, ME, Arrays.asList(ME, PEER), Collections.<String>emptyList());
        ChatDatabase.updateGroupContactName(PEER, "Alice");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupChatAdvancedActivity.class)
                .putExtra("Sender", group).putExtra("IS_GROUP", true);
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        assertEquals("Team", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.message_edit)).setText("hi @Al");
        RecyclerView mentions = chat.findViewById(R.id.mention_recycler_view);
        assertEquals(View.VISIBLE, mentions.getVisibility());
        assertEquals(1, mentions.getAdapter().getItemCount());
        mentions.getChildAt(0).performClick();
        assertEquals("hi @Alice ", ((EditText) chat.findViewById(R.id.message_edit)).getText().toString());
        chat.findViewById(R.id.send_button).performClick();
        waitFor(() -> count("message = 'hi @" + PEER + "' AND destination_groupid = '" + group + "' AND status = 1") == 1);
        assertTrue(texts(chat.findViewById(R.id.chat_recycler_view)).contains("hi @" + PEER));
    }

    @Test
    public void contactAttachedInTheChatReachesThePeerAsACardWithTheDraft() throws Exception {
        ContentValues bob = new ContentValues();
        bob.put("contact_id", "c1");
        bob.put("contact_name", "Bob");
        bob.put("contact_number", "8801700000009");
        ChatDatabase.resetContactsBatch(new ArrayList<>(Collections.singletonList(bob)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.message_edit)).setText("see");
        chat.findViewById(R.id.attach_contact).performClick();
        ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((ViewGroup) list.findViewById(R.id.contacts_recycler_view)).getChildAt(0).findViewById(R.id.parent_layout).performClick();
        list.findViewById(R.id.share).performClick();
        IamLiveProto.chatReq card = read().getStChatReq();
        assertEquals(IamLiveProto.chatType.E_CONTACT, card.getStChatType());
        assertTrue(card.getData().contains("8801700000009"));
        assertEquals("see", card.getSCaption());
    }

    @Test
    public void chatHeaderOpensTheContactAndTheSelectionOpensMessageInfo() {
        ChatDatabase.insertChatMessage("i1", "info me", 1, 5, 0, 0, PEER, "", 1, "", "", "", "", 0L, false, "", "", "", false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatAdvancedActivity.class).putExtra("contactNumber", PEER);
        ChatAdvancedActivity chat = Robolectric.buildActivity(ChatAdvancedActivity.class, open).setup().get();
        chat.findViewById(R.id.chat_title).performClick();
        Intent contact = shadowOf(chat).getNextStartedActivity();
        assertEquals(ContactPreviewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(PEER, contact.getStringExtra("number"));
        ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getChildAt(0).performLongClick();
        chat.findViewById(R.id.info_selected).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("info me", info.getStringExtra("messageText"));
        // the chat's menu picks its wallpaper, kept for this chat under the key the wallpaper screen clears
        shadowOf(chat).clickMenuItem(R.id.chat_wallpaper_item);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PEER, pick.getStringExtra("destination"));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedWallpaperImage", "file:///w.png"));
        assertEquals("file:///w.png", new PreferenceStore(chat).getString("selectedWallpaperImageUrl" + PEER));
    }

    @Test
    public void groupHeaderOpensTheGroupAndTheSelectionOpensGroupMessageInfo() {
        ChatDatabase.saveGroupInfo("g1", "Team", "", "", 0, ME, Arrays.asList(ME, PEER), Collections.<String>emptyList());
        ChatDatabase.insertChatMessage("gi1", "team info", 1, 5, 1, 1, "", "g1", 1, "", "", "", "", 0L, false, "", "", "", false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupChatAdvancedActivity.class).putExtra("Sender", "g1");
        GroupChatAdvancedActivity chat = Robolectric.buildActivity(GroupChatAdvancedActivity.class, open).setup().get();
        chat.findViewById(R.id.chat_title).performClick();
        Intent group = shadowOf(chat).getNextStartedActivity();
        assertEquals(ManageGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g1", group.getStringExtra("grpid"));
        ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getChildAt(0).performLongClick();
        chat.findViewById(R.id.info_selected).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupMessageInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("gi1", info.getStringExtra("chatid"));
    }

    @Test
    public void mediaPreviewFiltersButtonOpensTheFilters() {
        ChatImagePreviewActivity preview = Robolectric.buildActivity(ChatImagePreviewActivity.class).setup().get();
        preview.findViewById(R.id.filters).performClick();
        assertEquals(FiltersActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unstarringFromTheStarredListEmptiesIt() {
        ChatDatabase.insertChatMessage("s1", "keep this", 1, 5, 0, 0, PEER, "", 1, "", "", "", "", 0L, false, "", "", "", false);
        new ChatManager().setStarred("s1", true);
        StarredMessagesListActivity starred = Robolectric.buildActivity(StarredMessagesListActivity.class).setup().get();
        RecyclerView rows = starred.findViewById(R.id.starred_messages_recycler_view);
        assertTrue(texts(rows).contains("keep this"));
        rows.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, starred.findViewById(R.id.startitle).getVisibility());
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
        Cursor c = ChatDatabase.queryChatMessages("chat_id", chatId);
        c.moveToFirst();
        int status = c.getInt(c.getColumnIndexOrThrow("status"));
        c.close();
        return status;
    }

    private int count(String where) {
        Cursor c = IAmLiveDataProvider.database.query("iamlive_conversation", null, where, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private IamLiveProto.msg send(IamLiveProto.msgType type, IamLiveProto.msg.Builder m) throws Exception {
        byte[] body = m.setUVersion(1).build().toByteArray();
        peer.getOutputStream().write(java.nio.ByteBuffer.allocate(10 + body.length).putShort((short) 0).putShort((short) type.getNumber())
                .putInt(body.length).put("\r\n".getBytes()).put(body).array());
        return read();
    }

    /** The peer's request and the server's answer to it. */
    private IamLiveProto.msg ask(IamLiveProto.msgType type, IamLiveProto.msg.Builder m) {
        try {
            return send(type, m);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private IamLiveProto.msg read() throws Exception {
        peerIn.readInt();
        byte[] body = new byte[peerIn.readInt()];
        peerIn.readShort();
        peerIn.readFully(body);
        return IamLiveProto.msg.parseFrom(body);
    }
}
