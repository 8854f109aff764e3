/*
 * Shows the user's contacts and groups from the local store in a list that can be filtered by a
 * search box, then acts on the entries in the static selectedContacts list. loadContacts fills the
 * list once at creation, and the search watcher clears and rebuilds it on each text change. The
 * cursor field holds whichever query ran last. The share button works in one of two ways. When
 * opened from the profile screen, it sends a message to each selected entry and opens a chat.
 * Otherwise, it hands the selection back to the caller as the activity result.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.ContactAdapter;
import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import app.media.RecordModel;

import java.util.ArrayList;

public class ContactShareActivity extends AppCompatActivity {

    public static Toolbar toolbar;
    Cursor cursor = null;
    /**
     * Public and static, so every instance shares this one list. loadContacts empties it on each
     * creation, and the share button reads it.
     */
    public static ArrayList<RecordModel> selectedContacts = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView shareContactButton, searchButton, closeSearchButton;
    private LinearLayout originalToolbarLayout, searchLayout;
    private EditText searchEditText;
    private String userDetails;
    private ContactAdapter contactAdapter;
    /**
     * Backs the adapter. loadContacts appends to it, and the search watcher clears it and refills
     * it on every keystroke.
     */
    private ArrayList<RecordModel> contactList = new ArrayList<>();
    private String tag = "ContactShareActivity";
    /**
     * Holds the type column of the last row read. The value "Group" marks an entry as a group.
     */
    private String contactOrGroup = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_share);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.contact_share_recycler_view);
        shareContactButton = findViewById(R.id.share_contact_img);
        originalToolbarLayout = findViewById(R.id.original_toolbar_layout);
        searchLayout = findViewById(R.id.search_layout);
        searchButton = findViewById(R.id.search);
        searchEditText = findViewById(R.id.search_edit_text);
        closeSearchButton = findViewById(R.id.close_search);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra reads as false, which gives the forward subtitle.
        String heading = getIntent().getBooleanExtra("isCameForContactShare", false) ? "Share contacts" : "Select contact to Forward";
        toolbar.setSubtitle(heading);
        // The profile-screen path replaces the title, clears the subtitle and shows the search
        // button.
        if (getIntent().hasExtra("isFromProfileScreen")) {
            toolbar.setTitle("Share profile to");
            originalToolbarLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            toolbar.setSubtitle("");
        }
        // Passed as the owner argument to sendTextMessage. It is null when the extra is absent.
        userDetails = getIntent().getStringExtra("UserDetails");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Runs after the layout manager is set, so the full list shows before any search.
        loadContacts();

        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which reruns the query with an empty
                // string and restores the list.
                searchEditText.setText("");
                originalToolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchLayout.setVisibility(View.VISIBLE);
                originalToolbarLayout.setVisibility(View.VISIBLE);

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cleared first so that each query's rows replace the previous results instead of
                // adding to them.
                contactList.clear();
                // The query depends on the UserDetails extra. With the extra, empty text reruns
                // the same query as loadContacts and any other text uses queryByFlagOrder. Without
                // it, every text, empty included, goes to queryByFlagFilter.
                if (getIntent().hasExtra("UserDetails")) {

                    Log.i(tag, "onTextChanged if==" + charSequence);

                    if (charSequence.toString().equals("")) {

                        cursor = DataQueries.queryByStatusFlag(false);
                    } else {
                        Log.i(tag, "onTextChanged if of else==" + cursor.getCount());
                        cursor = DataQueries.queryByFlagOrder(charSequence.toString(), true);
                        Log.i(tag, "onTextChanged if==" + cursor.getCount());
                    }
                    Log.i(tag, "onTextChanged if==" + cursor.getCount());
                } else {
                    Log.i(tag, "onTextChanged else");
                    cursor = DataQueries.queryByFlagFilter(charSequence.toString(), true);
                }

                // On a fresh cursor, moveToNext lands on the first row. With no rows it returns
                // false, and an empty list is shown.
                if (cursor.moveToNext()) {
                    do {
                        RecordModel recordModel = new RecordModel();
                        recordModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name")));
                        recordModel.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc")));
                        // The url field carries congroupid, which the share handler uses as the
                        // group's id.
                        recordModel.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("congroupid")));

                        // Group rows are marked pinned. The share handler checks isPinned to
                        // choose group chat over a one-to-one chat.
                        if (cursor.getString(cursor.getColumnIndex("iscontactorgroup")).equals("Group")) {
                            recordModel.setPinned(true);
                        }
                        contactList.add(recordModel);
                    } while (cursor.moveToNext());
                }
                // A new adapter is built on every text change rather than notifying the old one.
                contactAdapter = new ContactAdapter(getApplicationContext(), contactList);
                recyclerView.setAdapter(contactAdapter);


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the user sees a toast and the screen stays open.
                if (selectedContacts.size() == 0) {
                    Toast.makeText(getApplicationContext(), "At least 1 contact must be selected", Toast.LENGTH_SHORT).show();
                } else {

                    if (getIntent().hasExtra("isFromProfileScreen")) {
                        ChatManager chatManager = new ChatManager();
                        Intent intent = null;
                        // Every selected entry gets a message, but intent is overwritten on each
                        // pass. Only the chat for the last entry is started at the end.
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            // For a contact the target is its description. For a group it is
                            // replaced below with the group id from url.
                            String number = selectedContacts.get(i).getDescription();
                            String owner = userDetails;
                            boolean isGroup = false;
                            if (selectedContacts.get(i).isPinned()) {

                                intent = new Intent(ContactShareActivity.this, GroupChatAdvancedActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("Sender", selectedContacts.get(i).getUrl());
                                intent.putExtra("IS_GROUP", true);
                                intent.putExtra("grpname", selectedContacts.get(i).getTitle());
                                number = selectedContacts.get(i).getUrl();
                                isGroup = true;

                            } else {
                                intent = new Intent(ContactShareActivity.this, ChatAdvancedActivity.class);

                                intent.putExtra("contactNumber", selectedContacts.get(i).getDescription());

                                intent.putExtra("contactName", selectedContacts.get(i).getTitle());
                                intent.putExtra("videoCallRunning", false);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);


                            }

                            // The owner is the UserDetails string, and the remaining arguments are
                            // fixed blanks and false.
                            chatManager.sendTextMessage(number, owner,
                                    isGroup, "", "", "", "", false);
                        }
                        startActivity(intent);
                    } else {
                        // An ArrayList is Serializable, so this resolves to the Serializable
                        // overload of putExtra.
                        Intent intent = new Intent();
                        intent.putExtra("selectedContacts", selectedContacts);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // Reached on both paths, so the screen closes after sending or after returning
                    // the result.
                    finish();
                }
            }
        });
    }

    /**
     * Shows the unfiltered list from queryByStatusFlag(false). The adapter here is a local
     * variable, so the contactAdapter field stays null until the first search.
     */
    private void loadContacts() {
        cursor = DataQueries.queryByStatusFlag(false);
        // Emptied so that a selection left in the shared static list from an earlier instance is
        // not shared.
        selectedContacts.clear();
        if (cursor.moveToNext()) {

            do {
                RecordModel recordModel = new RecordModel();
                recordModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name")));
                recordModel.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc")));
                recordModel.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("congroupid")));
                contactOrGroup = cursor.getString(cursor.getColumnIndex("iscontactorgroup"));
                if (contactOrGroup.equals("Group")) {
                    recordModel.setPinned(true);
                }
                contactList.add(recordModel);
            } while (cursor.moveToNext());
        }

        ContactAdapter contactAdapter = new ContactAdapter(getApplicationContext(), contactList);
        recyclerView.setAdapter(contactAdapter);
    }
}
