/*
 * Forwards one stored chat message to picked contacts and groups. Each tap builds the row's key
 * with rowKey, and toggle adds or removes it from selection, mirroring the array into the static
 * selectedItems text that ContactGroupAdapter reads. The search field swaps in a filtered cursor.
 * Forward reads the message row once in forward and sends it to every pick through ChatManager
 * according to its stored type. The screen then closes with RESULT_OK once forward returns or
 * throws.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;
import com.calbelia.googleproto.IamLiveProto;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import app.contacts.ContactGroupAdapter;
import app.data.ChatDatabase;
import model.ChatInfo;

/**
 * Picks contacts and groups to forward one message ("chatid") to. Forward sends the message to
 * each pick, marked as forwarded, and closes with RESULT_OK.
 */
public class ShowCORGMultiSelectActivity extends AppCompatActivity {

    /**
     * The picks as the text of a JSON array of {"id","type"} objects (contacts also carry
     * "name"); the adapter looks each row's object up in it.
     */
    public static String selectedItems = "[]";

    /**
     * The working list of picks; toggle replaces it with a rebuilt array instead of editing it in
     * place.
     */
    private JSONArray selection = new JSONArray();
    private ContactGroupAdapter adapter;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharecontactsinchat);
        ListView list = findViewById(R.id.contact_list);
        Button forwardButton = findViewById(R.id.button_addContacts);
        EditText searchEditText = findViewById(R.id.editText);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Forward to");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        forwardButton.setText("Forward");
        // Reset on open so rows picked on an earlier visit are not drawn as selected.
        selectedItems = "[]";

        adapter = new ContactGroupAdapter(this, DataQueries.queryByStatusFlag(false), 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            try {
                toggle(rowKey((Cursor) adapter.getItem(position)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        forwardButton.setOnClickListener(v -> {
            // With no picks the button does nothing and the screen stays open.
            if (selection.length() > 0) {
                try {
                    forward(getIntent().getStringExtra("chatid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.swapCursor(DataQueries.queryByFlagOrder(s.toString(), false));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The row's selection object, built as the adapter builds it. */
    private JSONObject rowKey(Cursor row) throws JSONException {
        JSONObject obj = new JSONObject();
        // A group is keyed by congroupid. A contact is keyed by contactorgroup_desc plus its name,
        // and that id is what forward later sends to.
        if ("Group".equals(row.getString(row.getColumnIndexOrThrow("iscontactorgroup")))) {
            obj.put("id", row.getString(row.getColumnIndexOrThrow("congroupid")));
            obj.put("type", "Group");
        } else {
            obj.put("id", row.getString(row.getColumnIndexOrThrow("contactorgroup_desc")));
            obj.put("type", "Contact");
            obj.put("name", row.getString(row.getColumnIndexOrThrow("contactorgroup_name")));
        }
        return obj;
    }

    private void toggle(JSONObject key) throws JSONException {
        JSONArray next = new JSONArray();
        boolean removed = false;
        for (int i = 0; i < selection.length(); i++) {
            // Picks are matched by their whole JSON text. rowKey builds the same text for the same
            // row, so a second tap finds and drops the first.
            if (selection.getJSONObject(i).toString().equals(key.toString())) {
                removed = true;
            } else {
                next.put(selection.getJSONObject(i));
            }
        }
        if (!removed) {
            next.put(key);
        }
        // Example: with [A, B], tapping A leaves [B]; tapping C then gives [B, C] and the subtitle
        // "2 Selected".
        selection = next;
        selectedItems = selection.toString();
        toolbar.setSubtitle(selection.length() + " Selected");
        adapter.notifyDataSetChanged();
    }

    /** Sends the stored message to every pick as a forwarded message of the same kind. */
    private void forward(String chatId) throws JSONException {
        Cursor chat = ChatDatabase.queryChatMessages("chat_id", chatId);
        // With no stored row for the chat id, nothing is sent.
        if (!chat.moveToFirst()) {
            chat.close();
            return;
        }
        String message = chat.getString(chat.getColumnIndexOrThrow("message"));
        // a received file is forwarded from where it was downloaded
        String filePath = chat.getString(chat.getColumnIndexOrThrow(chat.getInt(chat.getColumnIndexOrThrow("isSender")) == 1
                ? "upload_file_path" : "download_file_path"));
        String caption = chat.getString(chat.getColumnIndexOrThrow("chatcaption"));
        String captionType = chat.getString(chat.getColumnIndexOrThrow("chatcaptiontype"));
        int type = chat.getInt(chat.getColumnIndexOrThrow("message_type"));
        chat.close();
        // Missing captions are sent as empty strings rather than null.
        caption = caption == null ? "" : caption;
        captionType = captionType == null ? "" : captionType;

        ChatManager chatManager = new ChatManager();
        for (int i = 0; i < selection.length(); i++) {
            JSONObject pick = selection.getJSONObject(i);
            String destination = pick.getString("id");
            boolean isGroup = "Group".equals(pick.getString("type"));
            // The stored type is compared with the proto's numbers. Any other value, text
            // included, is sent as a text message with the stored body.
            if (type == IamLiveProto.chatType.E_IMAGE.getNumber()) {
                chatManager.sendImage(destination, filePath, isGroup, "", caption, captionType, true);
            } else if (type == IamLiveProto.chatType.E_VIDEO.getNumber()) {
                chatManager.sendVideo(destination, filePath, isGroup, "", caption, captionType, true);
            } else if (type == IamLiveProto.chatType.E_AUDIO.getNumber()) {
                chatManager.sendAudio(destination, filePath, isGroup, "", caption, captionType, true);
            } else if (type == IamLiveProto.chatType.E_DOCUMENT.getNumber()) {
                chatManager.sendDocument(destination, filePath, isGroup, "", caption, captionType, true);
            } else if (type == IamLiveProto.chatType.E_CONTACT.getNumber()) {
                // A contact message stores its ChatInfo as JSON in the message text, parsed again
                // for each pick.
                chatManager.sendContact(destination, new Gson().fromJson(message, ChatInfo.class), isGroup, "",
                        caption, captionType, true);
            } else {
                chatManager.sendTextMessage(destination, message, isGroup, "", "", caption, captionType, true);
            }
        }
    }
}
