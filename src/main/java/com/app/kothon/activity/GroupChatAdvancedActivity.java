/*
 * Everything is keyed on groupId, read from "Sender" in onCreate: the message cursor, the member
 * queries and the open-chat marker held in NotificationHelper while the screen is resumed. The
 * adapter's cursor is always requeried, never edited, and the selected positions index into a
 * fresh query of the same rows, so they hold only while the list stays unchanged. Member lookups
 * go to the iamlive_groupcontacts table through members(), which feeds the "@" suggestions, the
 * mention map and the name-to-number rewrite on send. The two static search fields are reset on
 * create and on destroy.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import app.constants.BroadcastActions;
import app.contacts.ContactSearchAdapter;
import app.contacts.GroupChatAdapter;
import app.data.ChatDatabase;
import app.dialer.AppUtils;
import app.dialer.NotificationHelper;
import listeners.ChatActionListener;

/**
 * Group chat of the group id in the "Sender" extra: the group's messages in a GroupChatAdapter, a
 * search that highlights matches, and a composer that offers the members after "@" and sends to
 * the group (text, a contact through ContactsListActivity, or the attachments of the one-to-one
 * chat). The list is reloaded whenever the server link reports a message or a file download ends;
 * a member's typing shows in the header while it lasts.
 */
public class GroupChatAdvancedActivity extends AppCompatActivity implements View.OnClickListener, ChatActionListener {

    // Read by GroupChatAdapter so that its own refreshes keep the search highlight.
    public static boolean isInSearchMode = false;
    /**
     * Empty whenever isInSearchMode is false; the search watcher sets both together.
     */
    public static String searchStringText = "";

    private String groupId;
    private String title;
    private GroupChatAdapter adapter;
    private ContactSearchAdapter mentionAdapter;
    private RecyclerView recyclerView;
    private RecyclerView mentionList;
    private EditText messageEdit;
    private View selectionLayout;
    private TextView selectionCount;
    /**
     * Adapter positions of the selected messages, replaced as a whole on each update.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    private ChatManager chatManager = new ChatManager();

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action except typing reloads the list, whatever chat the broadcast is about;
            // typing only changes the header, and only for this group.
            if (!BroadcastActions.CSCHAT_ISTYPING.equals(intent.getAction())) {
                reloadMessages();
            } else if (groupId.equals(intent.getStringExtra("groupid"))) {
                ((TextView) findViewById(R.id.chat_title)).setText(intent.getBooleanExtra("istyping", false)
                        ? getString(R.string.chat_typing, ChatDatabase.senderName(intent.getStringExtra("number"))) : title);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_advanced);
        groupId = getIntent().getStringExtra("Sender");
        // Reset because the static fields keep their values from an earlier group screen.
        isInSearchMode = false;
        searchStringText = "";
        title = getIntent().getStringExtra("grpname");
        // An empty or missing "grpname" falls back to the stored group name; if no row is found
        // the title stays null or empty.
        if (title == null || title.isEmpty()) {
            Cursor group = DataQueries.queryGroupById("group_id", groupId);
            if (group.moveToFirst()) {
                title = group.getString(group.getColumnIndexOrThrow("group_name"));
            }
            group.close();
        }
        ((TextView) findViewById(R.id.chat_title)).setText(title);
        findViewById(R.id.chat_title).setOnClickListener(this);
        messageEdit = findViewById(R.id.message_edit);
        ChatAdvancedActivity.sendTyping(messageEdit, "", groupId);
        selectionLayout = findViewById(R.id.selection_layout);
        selectionCount = findViewById(R.id.selection_count);
        findViewById(R.id.send_button).setOnClickListener(this);
        findViewById(R.id.attach_contact).setOnClickListener(this);
        findViewById(R.id.attach_gallery).setOnClickListener(this);
        findViewById(R.id.attach_document).setOnClickListener(this);
        findViewById(R.id.attach_location).setOnClickListener(this);
        findViewById(R.id.info_selected).setOnClickListener(this);
        findViewById(R.id.star_selected).setOnClickListener(this);
        findViewById(R.id.delete_selected).setOnClickListener(this);

        recyclerView = findViewById(R.id.chat_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Cursor cursor = DataQueries.queryBySenderPair("destination_groupid", groupId);
        adapter = new GroupChatAdapter(this, cursor, groupId, this);
        adapter.setMentionMap(mentionMap(groupId));
        recyclerView.setAdapter(adapter);
        // Starts at the newest message; with no messages this passes -1, which scrollToPosition
        // ignores.
        scrollToPosition(cursor.getCount() - 1);

        mentionList = findViewById(R.id.mention_recycler_view);
        mentionList.setLayoutManager(new LinearLayoutManager(this));
        // The suggestion list starts with every member and is shown only by the composer watcher.
        mentionAdapter = new ContactSearchAdapter(this, members(groupId, ""));
        mentionList.setAdapter(mentionAdapter);
        messageEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The members are offered while the text ends in "@" and a name without spaces.
                String text = s.toString();
                int at = text.lastIndexOf('@');
                // For "hi @An" the filter is "An" and matching members are offered; for "hi @Ann
                // b" the text after "@" holds a space, so the list hides. A lone "@" gives an
                // empty filter, which offers every member.
                if (at >= 0 && !text.substring(at + 1).contains(" ")) {
                    String filter = text.substring(at + 1);
                    mentionAdapter.swapCursor(members(groupId, filter), filter);
                    mentionList.setVisibility(View.VISIBLE);
                } else {
                    mentionList.setVisibility(View.GONE);
                }
            }
        });
        ((EditText) findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each keystroke requeries the whole conversation and hands the adapter the term
                // and the mode flag.
                searchStringText = s.toString();
                isInSearchMode = !searchStringText.isEmpty();
                adapter.updateCursor(DataQueries.queryBySenderPair("destination_groupid", groupId), isInSearchMode, searchStringText);
            }
        });

        IntentFilter filter = new IntentFilter();
        // Sent, delivered, read and failed are listened to as well as received, so status changes
        // redraw the list too.
        for (String action : new String[]{BroadcastActions.ACTION_MESSAGE_RECEIVED, BroadcastActions.ACTION_MESSAGE_SENT,
                BroadcastActions.ACTION_MESSAGE_DELIVERED, BroadcastActions.ACTION_MESSAGE_READ,
                BroadcastActions.ACTION_MESSAGE_FAILED, BroadcastActions.CSCHAT_DOWNLOADFILEDONE, BroadcastActions.CSCHAT_ISTYPING}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /** Members of the group whose name or number holds filter, by name. */
    private static Cursor members(String groupId, String filter) {
        // Name and number are both matched with LIKE "%filter%", so an empty filter matches every
        // member; rows come in name order, which fillSelectedContact's positions depend on.
        return IAmLiveDataProvider.database.query("iamlive_groupcontacts", null,
                "cgroup_id = ? AND (groupcontactname LIKE ? OR groupcontact LIKE ?)",
                new String[]{groupId, "%" + filter + "%", "%" + filter + "%"}, null, null, "groupcontactname");
    }

    /** "@name" and "@number" of each member, to the member's number. */
    private static HashMap<String, String> mentionMap(String groupId) {
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = members(groupId, "");
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndexOrThrow("groupcontact"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
            // Every member is reachable as "@number", and also as "@name" when the name isn't
            // empty; of two members with the same name, the later row in name order wins.
            map.put("@" + number, number);
            if (!name.isEmpty()) {
                map.put("@" + name, number);
            }
        }
        cursor.close();
        return map;
    }

    /** Writes each "@name" of a member of the group as "@number", the form every member can read. */
    public static String replaceMentions(String message, String groupId) {
        // A null message becomes an empty string, which sendText then drops.
        if (message == null) {
            return "";
        }
        Cursor cursor = members(groupId, "");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
            if (!name.isEmpty()) {
                // Names are replaced in the order the member query returns them, every occurrence
                // of each one.
                message = message.replace("@" + name, "@" + cursor.getString(cursor.getColumnIndexOrThrow("groupcontact")));
            }
        }
        cursor.close();
        return message;
    }

    /** A tap on a member offered after "@": the typed part is completed with the member's name. */
    public void fillSelectedContact(int position, boolean filtering, String filterText) {
        // The filter must be the one the suggestion list was built with, or position points at a
        // different member.
        Cursor cursor = members(groupId, filtering ? filterText : "");
        if (cursor.moveToPosition(position)) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("groupcontactname"));
            // A member without a name is inserted as the number.
            if (name.isEmpty()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow("groupcontact"));
            }
            String text = messageEdit.getText().toString();
            // Everything after the last "@" is replaced, e.g. "hi @An" with Ann picked becomes "hi
            // @Ann ", and the cursor moves to the end.
            messageEdit.setText(text.substring(0, text.lastIndexOf('@')) + "@" + name + " ");
            messageEdit.setSelection(messageEdit.getText().length());
        }
        cursor.close();
        mentionList.setVisibility(View.GONE);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void reloadMessages() {
        Cursor cursor = DataQueries.queryBySenderPair("destination_groupid", groupId);
        adapter.updateCursor(cursor, isInSearchMode, searchStringText);
        // Jumps to the newest message after every reload, including reloads caused by another
        // chat's broadcast.
        scrollToPosition(cursor.getCount() - 1);
    }

    /** The adapter hands over its selection on every long press and tap while selecting. */
    public void updateSelectionActions(ArrayList<Integer> positions) {
        selectedPositions = positions;
        // The selection bar shows only while something is selected; its count is the number of
        // positions.
        selectionLayout.setVisibility(positions.isEmpty() ? View.GONE : View.VISIBLE);
        selectionCount.setText(getString(R.string.chat_selected, positions.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                sendText();
                break;
            case R.id.attach_contact:
                // ContactsListActivity sends the picked contacts here, with the draft as caption.
                Intent share = new Intent(this, ContactsListActivity.class);
                share.putExtra("destinationToSend", groupId);
                share.putExtra("isGroupChat", true);
                share.putExtra("draftMessage", messageEdit.getText().toString());
                startActivity(share);
                break;
            case R.id.attach_gallery:
            case R.id.attach_document:
            case R.id.attach_location:
                ChatAdvancedActivity.attach(this, v.getId(), groupId, true);
                break;
            case R.id.chat_title:
                AppUtils.openContact(this, "", true, groupId, "", "");
                break;
            case R.id.info_selected:
                // GroupMessageInfoActivity lists the recipients of the first selected message.
                Cursor row = DataQueries.queryBySenderPair("destination_groupid", groupId);
                // Only the first selected position is used; "time" is read as milliseconds and
                // shown as day-month-year with 12-hour time.
                row.moveToPosition(selectedPositions.get(0));
                startActivity(new Intent(this, GroupMessageInfoActivity.class)
                        .putExtra("chatid", row.getString(row.getColumnIndexOrThrow("chat_id")))
                        .putExtra("messageText", row.getString(row.getColumnIndexOrThrow("message")))
                        .putExtra("messageChatTimeText", new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(row.getLong(row.getColumnIndexOrThrow("time")))));
                row.close();
                break;
            case R.id.star_selected:
            case R.id.delete_selected:
                // One fresh cursor serves all selected positions, which must still match the rows
                // the adapter showed when they were selected.
                Cursor cursor = DataQueries.queryBySenderPair("destination_groupid", groupId);
                for (int position : selectedPositions) {
                    cursor.moveToPosition(position);
                    String chatId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                    if (v.getId() == R.id.star_selected) {
                        chatManager.setStarred(chatId, true);
                    } else {
                        chatManager.sendMessage("chat_id", chatId, false, true, false, false);
                    }
                }
                cursor.close();
                // Selection is cleared in the adapter and in the bar, then the list is requeried
                // so starred and deleted rows redraw.
                adapter.clearSelection();
                updateSelectionActions(new ArrayList<Integer>());
                reloadMessages();
                break;
        }
    }

    /** ChatManager sends the text to the group; the request stores it as pending until the server answers. */
    private void sendText() {
        // Mentions are rewritten after trimming and before the empty check, so a message of only
        // spaces is not sent.
        String text = replaceMentions(messageEdit.getText().toString().trim(), groupId);
        if (text.isEmpty()) {
            return;
        }
        chatManager.sendTextMessage(groupId, text, true, "", "", "", "", false);
        // Clearing the composer also runs its watcher, which hides the member list.
        messageEdit.setText("");
        reloadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChatAdvancedActivity gets every result with the group flag set; the list is reloaded
        // after any result, whether or not it matched a request.
        ChatAdvancedActivity.onAttachmentResult(this, requestCode, resultCode, data, groupId, true);
        // Request 10 is the forward picker: forwarded copies may land in this group.
        reloadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this group as the open chat while the screen is in front; onPause clears the mark
        // again.
        NotificationHelper.openChat = groupId;
    }

    @Override
    protected void onPause() {
        NotificationHelper.openChat = "";
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // Playback in the adapter is stopped, and the search fields are cleared so the next group
        // screen starts without a highlight.
        adapter.stopPlayback();
        isInSearchMode = false;
        searchStringText = "";
        super.onDestroy();
    }
}
