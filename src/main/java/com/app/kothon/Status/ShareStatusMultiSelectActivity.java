/*
 * Lets the user pick contacts for a status privacy list and returns their numbers under
 * "contactnumbers" with RESULT_OK. Rows come from DataQueries.queryByBoolean(false), or from
 * queryByStatusOnly while search text is present, and are shown through PrivacyContactAdapter.
 * Taps are tracked in two lists. One is the static
 * ShowAppContactsMultiSelectActivity.selectedNumbers, which is returned; it is cleared on open and
 * on back. The other is statusNumbers, which is handed to the adapter and pre-seeded from the
 * stored except or selected flags according to "status_type". The tap handler re-runs the same
 * query the adapter shows, so a list position points to the same row.
 */
package com.app.kothon.Status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;
import com.app.kothon.activity.ShowAppContactsMultiSelectActivity;

import app.contacts.PrivacyContactAdapter;
import app.chat.transfer.DataQueries;

import app.dialer.FilePaths;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Shows the list of contacts and allows to select multiple contacts for a status privacy list.
 */
////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class ShareStatusMultiSelectActivity extends AppCompatActivity {

    ////////////////////////////////////////////////////////////////////////
    // Class level variables
    private ListView contactList;
    private Button addContactsButton;
    private EditText searchEditText;
    Toolbar toolbar;
    String statusType;

    public static ArrayList<String> selectedContacts = new ArrayList<>();
    /**
     * Numbers the adapter treats as selected. Seeded in onCreate from the stored flags, then grown
     * or shrunk by each tap.
     */
    private ArrayList<String> statusNumbers = new ArrayList<>();

    /**
     * Fresh cursor for each tap. It is closed at the end of that tap when it has rows.
     */
    Cursor contactCursor = null;
    private PrivacyContactAdapter adapter;
    ////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////
    // Hides the soft keyboard
    ////////////////////////////////////////////////////////////////////////
    private void hideKeyboard(){
        // Only acts when some view holds focus, since the window token comes from that view. Any
        // failure is ignored.
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }}
        catch(Exception ea){
        }
    }

    /**
     * Empty text shows the full list; any other text uses the filtered query. The item click
     * handler makes the same choice, so positions stay aligned with the shown cursor.
     */
    public void refreshFilteredContacts(){
        try{
            if(!searchEditText.getText().toString().equals("")){
                adapter.swapCursor(DataQueries.queryByStatusOnly(searchEditText.getText().toString()));
            }
            else {
                adapter.swapCursor(DataQueries.queryByBoolean(false));
            }

            adapter.notifyDataSetChanged();
        }
        catch (Exception ignore){
            ignore.printStackTrace();
        }

    }

    ////////////////////////////////////////////////////////////////////////
    // Sends selected contacts.
    public void sendSelectedContacts() {


        // Reads the static list, not statusNumbers, so only numbers tapped on this screen are
        // returned.
        if (ShowAppContactsMultiSelectActivity.selectedNumbers.size() > 0) {
            // Disabling the button stops a second tap from sending the result twice before finish
            // takes effect.
            addContactsButton.setEnabled(false);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("contactnumbers", ShowAppContactsMultiSelectActivity.selectedNumbers);
            setResult(Activity.RESULT_OK, resultIntent);

            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static list outlives this activity. Clearing it keeps a cancelled pick from leaking
        // into the next caller.
        ShowAppContactsMultiSelectActivity.selectedNumbers.clear();
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharecontactsinchat);

        ////////////////////////////////////////////////////////////////////////
        contactList = findViewById(R.id.contact_list);
        addContactsButton = findViewById(R.id.button_addContacts);
        searchEditText = findViewById(R.id.editText);
        toolbar = findViewById(R.id.toolbar);
        // Set before the TextWatcher is attached further down, so this does not trigger a refresh.
        searchEditText.setText("");
        ////////////////////////////////////////////////////////////////////////
        if(getIntent().getStringExtra("title") != null) {
            toolbar.setTitle(getIntent().getStringExtra("title"));
            // statusType is read only when a "title" extra is present. Without one it stays null
            // and nothing is pre-selected.
            statusType = getIntent().getStringExtra("status_type");
        }
        else {
            toolbar.setTitle("kothon");
        }
        ////////////////////////////////////////////////////////////////////////
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setSubtitle("Select Contacts");

        ////////////////////////////////////////////////////////////////////////
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Cleared on every open, because the static list keeps numbers from any earlier use.
        ShowAppContactsMultiSelectActivity.selectedNumbers.clear();
        // The label is "Forward" for FilePaths.UI_ACTION_FORWARD and "Done" for 2. Any other value
        // keeps the layout's text.
        if(getIntent().getIntExtra("uiaction",0) == FilePaths.UI_ACTION_FORWARD){
            addContactsButton.setText("Forward");
        }else if(getIntent().getIntExtra("uiaction",0) == 2){
            addContactsButton.setText("Done");
        }
        if(getIntent().hasExtra("groupNumbers")){
            statusNumbers = getIntent().getStringArrayListExtra("groupNumbers");
        }
        statusNumbers = new ArrayList<>();
        // A one-time pass over all contacts to seed statusNumbers. getColumnIndexOrThrow throws if
        // a column is missing, and onCreate does not catch it.
        Cursor temp_contactsCursor = DataQueries.queryByBoolean(false);
        String temp_contact_number;
        int temp_contact_previous_status_selected_list, temp_contact_previous_status_except_list;
        // Example: with status_type "1", a row whose except flag is 1 is added whatever its
        // selected flag is. With type "2", only the selected flag counts.
        while(temp_contactsCursor.moveToNext()){
            temp_contact_number = temp_contactsCursor.getString(temp_contactsCursor.getColumnIndexOrThrow("contact_number"));
            temp_contact_previous_status_selected_list = temp_contactsCursor.getInt(temp_contactsCursor.getColumnIndexOrThrow("contact_previous_status_selected_list"));
            temp_contact_previous_status_except_list = temp_contactsCursor.getInt(temp_contactsCursor.getColumnIndexOrThrow("contact_previous_status_except_list"));
            // Type "1" (exclude list) preselects contacts flagged in the except list; type "2"
            // (share-only list) preselects those flagged in the selected list. statusType is only
            // set when a "title" extra is present, and a null value preselects nothing.
            if(("1".equalsIgnoreCase(statusType) && temp_contact_previous_status_except_list == 1) || ("2".equalsIgnoreCase(statusType) && temp_contact_previous_status_selected_list == 1)){
                statusNumbers.add(temp_contact_number);
            }
        }
        temp_contactsCursor.close();


        // The adapter gets its own full-list cursor, separate from the scanning cursor closed
        // above.
        adapter = new PrivacyContactAdapter(statusNumbers,ShareStatusMultiSelectActivity.this, DataQueries.queryByBoolean(false), 0,statusType);
        contactList.setAdapter(adapter);
        ////////////////////////////////////////////////////////////////////////
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String searchTxt = searchEditText.getText().toString();
                    if (searchTxt.equals("")) {
                        contactCursor = DataQueries.queryByBoolean(false);
                    } else {
                        contactCursor = DataQueries.queryByStatusOnly(searchTxt);
                    }
                    // With an empty cursor no toggle happens, but the subtitle and list are still
                    // refreshed below.
                    if (contactCursor != null && contactCursor.getCount() > 0) {
                        CheckBox checkBox = view.findViewById(R.id.checkBox);
                        ImageView selectIcon = view.findViewById(R.id.select_CheckBox);
                        // performClick flips the row's box first, so isChecked then gives the new
                        // state. Example: an unchecked row becomes checked and takes the add
                        // branch with the close icon.
                        checkBox.performClick();
                        if (checkBox.isChecked()) {

                            // Relies on this cursor having the same order as the adapter's, so
                            // position maps to the tapped row.
                            contactCursor.moveToPosition(position);
                            selectIcon.setImageResource(R.drawable.ic_close);

                            String cNumber = contactCursor.getString(contactCursor.getColumnIndexOrThrow("contact_number"));
                            // The contains checks keep each number in each list at most once, even
                            // after repeated taps.
                            if (statusNumbers != null && !statusNumbers.contains(cNumber)) {
                                statusNumbers.add(cNumber);
                            }
                            if (!ShowAppContactsMultiSelectActivity.selectedNumbers.contains(cNumber)) {
                                ShowAppContactsMultiSelectActivity.selectedNumbers.add(cNumber);
                            }
                        } else if(!checkBox.isChecked()) {
                            selectIcon.setImageResource(R.drawable.ic_add);
                            contactCursor.moveToPosition(position);
                            String cNumber = contactCursor.getString(contactCursor.getColumnIndexOrThrow("contact_number"));
                            if (ShowAppContactsMultiSelectActivity.selectedNumbers.contains(cNumber)) {
                                ShowAppContactsMultiSelectActivity.selectedNumbers.remove(cNumber);
                            }
                            if (statusNumbers != null && statusNumbers.contains(cNumber)) {
                                statusNumbers.remove(cNumber);
                            }
                            Log.e("checkBox.isChecked()", "else grorup number count" + ShowAppContactsMultiSelectActivity.selectedNumbers.size());
                        }
                        // Closed here because a new cursor is opened on every tap.
                        contactCursor.close();
                    }
                    Log.e("ShowAppContactsMultiSel","ShowAppContactsMultiSelectActivity.numbers.size()"+ShowAppContactsMultiSelectActivity.selectedNumbers.size());
                    // Counts only the static list. Pre-seeded numbers live only in statusNumbers,
                    // so the count starts at 0 on open; three taps show "3 Contacts Selected".
                    toolbar.setSubtitle(String.valueOf(ShowAppContactsMultiSelectActivity.selectedNumbers.size()) + " Contacts Selected");
                    hideKeyboard();
                    // Redraws rows so icons follow the updated statusNumbers.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ////////////////////////////////////////////////////////////////////////

        addContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("numberlist","numberlist-->"+ShowAppContactsMultiSelectActivity.selectedNumbers.size());
                // With nothing selected, the tap does nothing and no result is set.
                if (ShowAppContactsMultiSelectActivity.selectedNumbers.size() > 0) {
                    sendSelectedContacts();
                }
            }
        });


        ////////////////////////////////////////////////////////////////////////
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("AppContactsMultiactv","Yes on touch up:"+searchEditText.getText().toString());
                // Each keystroke re-queries and swaps the adapter's cursor.
                refreshFilteredContacts();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onPause() {
        // Only the base behaviour. The selection survives in the static list until onCreate or
        // back clears it.
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
    }


}
////////////////////////////////////////////////////////////////////////////////////////////////////////////
