/*
 * Lets the user pick several contacts from rows read through DataQueries.queryByBoolean(false),
 * filter them with a search box, and return the picks to the caller. onCreate loads the rows into
 * contacts once and hands them to AppContactsAdapter with this activity as the SelectionListener.
 * Each tap comes back through onSelectionChanged, which keeps selectedNumbers and selectedNumber.
 * onDoneClicked packs both into the result. Per-contact selection flags are stored in
 * PreferenceStore keyed by contact number, and both the toolbar up button and Done go through
 * onBackPressed, which resets every flag to false.
 */
package com.app.kothon.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.AppContactsAdapter;

import app.chat.transfer.DataQueries;

import app.media.ProfileModel;

import java.util.ArrayList;

import listener.SelectionListener;

import app.dialer.PreferenceStore;

public class GetMultipleContactsActivity extends AppCompatActivity implements SelectionListener{

    private RecyclerView recyclerView;
    private Button doneButton;
    /**
     * Holds every loaded contact. Filtering never shrinks it; it builds a new list for the
     * adapter, so a shorter search text widens the results again.
     */
    private ArrayList<ProfileModel> contacts=new ArrayList<>();
    private AppContactsAdapter adapter;
    /**
     * Holds the values passed as the name argument of onSelectionChanged. A value that is absent
     * is added and one that is present is removed, so a second tap undoes the first.
     */
    private ArrayList<String>selectedNumbers=new ArrayList<>();
    private Toolbar toolbarView;
    private TextView noContactsText;
    /**
     * The count the caller reports as already selected, parsed from the "preVal" extra and also
     * given to the adapter.
     */
    private int preSelectedCount=0;
    private EditText searchEdit;
    /**
     * The last count text reported by the adapter, set to "0" when it is empty or not positive,
     * and returned under "contactnumber".
     */
    private String selectedNumber=null;
    private PreferenceStore preferenceStore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_multiple_contacts);
        recyclerView=findViewById(R.id.contactRecyclerView);
        doneButton=findViewById(R.id.button_done);
        toolbarView=findViewById(R.id.toolbar);
        noContactsText=findViewById(R.id.tv_nocontacts);
        searchEdit=findViewById(R.id.search_contacts);
        preferenceStore=new PreferenceStore(getApplicationContext());
        toolbarView.setTitle("Talkbox");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "preVal" extra must hold an integer string, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text and onCreate would fail.
        String preSelected=getIntent().getStringExtra("preVal");
         preSelectedCount=Integer.parseInt(preSelected);
        Log.e("TAG", "onCreate:Number1 "+preSelectedCount );
        if(preSelectedCount>0) {
            toolbarView.setSubtitle(preSelectedCount+"  Contacts selected");
        }else {
            toolbarView.setSubtitle("Select Contacts");
        }
        toolbarView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // Leaves through the overridden onBackPressed, which also clears every stored
                // selection flag.
                onBackPressed();
                // Clear the stored selection state of every contact
                for(int i=0;i<contacts.size();i++){
                    preferenceStore.putBoolean(contacts.get(i).getEmail(),false);
                }
                Intent intent=new Intent();
               setResult(998,intent);
                finish();

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int textLength = s.length();
                // Every keystroke filters the full contacts list again with the whole current
                // text.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Cursor  cursor=DataQueries.queryByBoolean(false);
        if(cursor.getCount()>0){
            while (cursor.moveToNext()){
                // The empty-state text is hidden as soon as at least one row exists. An empty
                // cursor shows it instead.
                noContactsText.setVisibility(View.GONE);
                ProfileModel profileModel=new ProfileModel();
                // The mapping is that the email holds contact_number, the first name holds
                // contact_id and the last name holds contact_name. filterContacts and the
                // preference keys depend on it.
                profileModel.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
                profileModel.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
                profileModel.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
                contacts.add(profileModel);
            }
        }else {
            noContactsText.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // Passing this activity lets the adapter report taps through onSelectionChanged.
        adapter=new AppContactsAdapter(getApplicationContext(),GetMultipleContactsActivity.this,contacts, preSelectedCount);
        recyclerView.setAdapter(adapter);
        doneButton.setOnClickListener(view -> onDoneClicked(view));
    }

    private void onDoneClicked(View view) {

        Intent intent = new Intent();
        // The caller receives the toggled values as a string list and the latest count text as a
        // single string.
        intent.putExtra("contactnumbers",selectedNumbers);
        intent.putExtra("contactnumber",selectedNumber);
        setResult(RESULT_OK, intent);
        // back finishes with this result and clears the stored picks, so the next picker starts empty
        onBackPressed();
    }

    @Override
    public void onSelectionChanged(String number, String name) {

        // For example, tapping a contact whose value is "Ann" adds "Ann", and tapping it again
        // removes it.
        if(!selectedNumbers.contains(name)){
            selectedNumbers.add(name);
        }else {
            selectedNumbers.remove(name);
        }
        // number is the count text from the adapter. "3" gives the subtitle "3 Contact selected",
        // while "0" or "" gives "Select Contacts" and stores "0". Non-numeric text throws
        // NumberFormatException.
        if(!number.isEmpty()) {
            if (Integer.parseInt(number) > 0) {
                toolbarView.setSubtitle(number+" Contact selected");
            }else {
                toolbarView.setSubtitle("Select Contacts");
                number= String.valueOf(0);
            }
        }else {
            toolbarView.setSubtitle("Select Contacts");
            number= String.valueOf(0);
        }
        selectedNumber=number;
    }

    /**
     * A contact matches when its name (last name) contains the text, ignoring case, or its number
     * (email) contains it with case kept. Empty text matches every contact, since contains("") is
     * true. For example, "jo" matches the name "John".
     */
    public void filterContacts(String searchText) {
        ArrayList<ProfileModel> filteredList = new ArrayList<>();
        for (ProfileModel contact : contacts) {
            if (contact.getLastName().toLowerCase().contains(searchText.toLowerCase()) ||
                    contact.getEmail().contains(searchText)) {
                filteredList.add(contact);
            }
        }
        // The text watcher is registered before the adapter is created, so this check keeps an
        // early filter call from dereferencing null.
        if (adapter != null) {
            adapter.updateContacts(filteredList);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, while contacts is still in memory, and sets each
        // contact's flag, keyed by number, back to false.
        for(int i=0;i<contacts.size();i++){
            preferenceStore.putBoolean(contacts.get(i).getEmail(),false);
        }
    }
}
