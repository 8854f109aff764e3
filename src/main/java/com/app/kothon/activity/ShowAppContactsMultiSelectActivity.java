/*
 * Runs a contact picker over the app-contact list. Taps toggle numbers in the static
 * selectedNumbers, which AppContactAdapter reads to draw each row, and the search field swaps in a
 * filtered cursor. The done button hands a copy of the picks to the overridable onContactsPicked.
 * The static list is cleared when the screen opens and when it is backed out of, so an earlier
 * visit's picks are not shown.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.contacts.AppContactAdapter;
import app.dialer.FilePaths;

/**
 * Picks several app contacts (for a group: "groupNumbers" are the members already in it and
 * cannot be picked again). Done returns the picked numbers as "contactnumbers".
 */
public class ShowAppContactsMultiSelectActivity extends AppCompatActivity {

    /** The numbers picked so far; the contact adapters read it to show each row's state. */
    public static ArrayList<String> selectedNumbers = new ArrayList<>();

    private AppContactAdapter adapter;
    /**
     * Starts empty and is replaced by the "groupNumbers" extra when one is sent; both the adapter
     * and the tap handler read it.
     */
    private ArrayList<String> groupNumbers = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharecontactsinchat);
        ListView contactList = findViewById(R.id.contact_list);
        Button addContactsButton = findViewById(R.id.button_addContacts);
        EditText searchEditText = findViewById(R.id.editText);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        toolbar.setSubtitle("Select Contacts");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        selectedNumbers.clear();
        int uiAction = getIntent().getIntExtra("uiaction", 0);
        // Only the label depends on the UI action; the button does the same thing either way.
        addContactsButton.setText(uiAction == FilePaths.UI_ACTION_FORWARD ? "Forward" : "Done");
        if (getIntent().hasExtra("groupNumbers")) {
            groupNumbers = getIntent().getStringArrayListExtra("groupNumbers");
        }

        adapter = new AppContactAdapter(groupNumbers, this, DataQueries.queryByBoolean(false), 0);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener((parent, view, position, id) -> {
            Cursor row = (Cursor) adapter.getItem(position);
            String number = row.getString(row.getColumnIndexOrThrow("contact_number"));
            // Tapping an existing member returns before any change, so neither the list nor the
            // count moves.
            if (groupNumbers != null && groupNumbers.contains(number)) {
                return;
            }
            // A second tap removes the number. Example: tap A, tap B, tap A leaves [B] and the
            // subtitle "1 Contacts Selected".
            if (selectedNumbers.contains(number)) {
                selectedNumbers.remove(number);
            } else {
                selectedNumbers.add(number);
            }
            toolbar.setSubtitle(selectedNumbers.size() + " Contacts Selected");
            adapter.notifyDataSetChanged();
        });

        addContactsButton.setOnClickListener(v -> {
            // With nothing picked the tap does nothing and the screen stays open.
            if (selectedNumbers.size() > 0) {
                // Passes a copy, so the result does not depend on the static list, which the next
                // picker clears.
                onContactsPicked(new ArrayList<>(selectedNumbers));
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs a new query and gives its cursor to the adapter.
                adapter.swapCursor(DataQueries.queryByFlagFilter(s.toString(), false));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Returns the picked numbers to the caller. */
    protected void onContactsPicked(ArrayList<String> numbers) {
        // The base result; subclasses can override this to use the numbers another way.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("contactnumbers", numbers);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Clears the picks so a cancelled visit leaves nothing for the adapter or a later picker.
        selectedNumbers.clear();
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
