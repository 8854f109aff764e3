/*
 * Shows the user's contacts in a searchable list and keeps it in step with contact-sync
 * broadcasts. onCreate binds the views, registers a context-wide receiver for "LoadContacts" and a
 * local receiver for six contact actions, then does a first load. fillContactList turns a
 * DataQueries cursor, chosen by the search text and showGroups, into ProfileModel rows plus a
 * parallel list of names. loadContacts wraps those rows in a new adapter and sets the empty-state
 * text, while onContactUpdate refreshes rows, header and empty state as broadcasts arrive. A
 * country calling code, from preferences or parsed from the user's own number, is handed to
 * ContactSyncManager.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import com.app.kothon.R;

import app.contacts.ContactsAdapter3;
import app.contacts.ContactsListHelper;

import java.util.ArrayList;

import app.media.ProfileModel;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.PermissionUtils;
import app.dialer.PreferenceStore;

import app.constants.BroadcastActions;
import app.constants.SyncMode;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

public class AllContactsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static, so it holds the latest search field text beyond this instance; within this class it
     * is only written, in onTextChanged.
     */
    public static String searchText;
    PreferenceStore prefs;
    /**
     * onCreate replaces this instance before registering it, and onDestroy unregisters whatever
     * this field holds then, so both must see the same object.
     */
    ContactUpdateReceiver updateReceiver = new ContactUpdateReceiver();
    ContactSyncManager contactSyncManager = new ContactSyncManager();
    boolean loaded = false;
    /**
     * Set from the contact_isfavorite column of the first row in onContactUpdate; when the query
     * has no rows it keeps its previous value.
     */
    int favoritecount;
    TextView headerText;
    private ImageView homeButton, searchButton, closeSearchButton;
    private LinearLayout originalToolbarLayout, searchLayout;
    private EditText searchEditText;
    private TextView noContactsView, titleText;
    private ListView listView;
    private InputMethodManager inputMethodManager;
    private String logTag = "ContactsFragment";
    /**
     * Selects which queries and column names fillContactList uses and which cache, groupContacts
     * or allContacts, receives the result.
     */
    private boolean showGroups = false;
    private ContactsAdapter3 contactsAdapter;
    private ArrayList<ProfileModel> displayedContacts = new ArrayList<>();
    private Typeface typeface;
    private Typeface boldTypeface;
    /**
     * Registered context-wide for the "LoadContacts" action; it starts a read-and-sync only when
     * contacts permission is granted and nothing is displayed yet.
     */
    BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("LoadContacts")) {
                if (PermissionUtils.hasContactsPermission(AllContactsActivity.this)) {
                    if (displayedContacts.size() == 0) {
                        String userRegistredCountry = new PreferenceStore(AllContactsActivity.this).getString("userRegistredCountry");
                        // An empty stored value falls back to the code parsed from the user's own
                        // number; a null value skips both the fallback and the sync.
                        if (userRegistredCountry != null && userRegistredCountry.length() == 0)
                            userRegistredCountry = getUserCountryCode();
                        if (userRegistredCountry != null && userRegistredCountry.length() > 0) {
                            try {
                                // The code must be plain digits: "12" becomes 12, while "12a"
                                // throws NumberFormatException, which is caught below so no sync
                                // starts.
                                contactSyncManager.setAutoReadMode(SyncMode.READANDSYNCWITHSERVER, Integer.parseInt(userRegistredCountry));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Without permission the list is hidden and the message explains why, whatever
                    // rows were loaded before.
                    listView.setVisibility(View.GONE);
                    noContactsView.setVisibility(View.VISIBLE);
                    noContactsView.setText(getString(R.string.contacts_permission_not_available));
                }
            }
        }
    };

    private String getUserCountryCode() {
        // Because the default region passed is empty, libphonenumber can only parse a number
        // written in international form with a leading plus sign; a national-format number throws
        // and ends in the empty result.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // The empty prefix turns the numeric country calling code into a String. On any parse
            // failure this returns "", which callers treat as "no country" and skip.
            return "" + phoneUtil.parse(DataQueries.getPhoneNumber(), "").getCountryCode();
        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            return "";
        }
    }

    /**
     * Per-mode caches; after a fresh load the one for the current mode is the very same list
     * object as displayedContacts, not a copy.
     */
    private ArrayList<ProfileModel> allContacts = new ArrayList<>();
    private ArrayList<ProfileModel> groupContacts = new ArrayList<>();
    /**
     * Parallel to displayedContacts: index i holds the last name of row i, and it is handed to
     * ContactsListHelper together with the adapter.
     */
    private ArrayList<String> contactNames = new ArrayList<String>();
    private boolean initialized = false;
    private int pageSize = 11;

    /**
     * Refills the rows, then builds a new adapter and helper on every call and attaches the
     * adapter to the list; the helper instance is not kept, so only its construction is relied on.
     */
    private void loadContacts(boolean loadFreshData) {
        fillContactList(loadFreshData);
        AppLogger.logger.info("loadContacts, loadFreshData: " + loadFreshData);
        try {
            contactsAdapter = new ContactsAdapter3(this, displayedContacts, 0, showGroups);
            new ContactsListHelper(this, getLayoutInflater(), contactsAdapter, contactNames);
            listView.setAdapter(contactsAdapter);


            // With no rows the message tells apart a missing permission from a query with no
            // matches.
            if (displayedContacts.size() > 0) {
                noContactsView.setVisibility(View.GONE);
            } else {
                noContactsView.setVisibility(View.VISIBLE);
                if (PermissionUtils.hasContactsPermission(AllContactsActivity.this))
                    noContactsView.setText(getString(R.string.contact_no_contacts_found));
                else
                    noContactsView.setText(getString(R.string.contacts_permission_not_available));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With loadFreshData true it runs one of four queries: for example, showGroups false with
     * search text "an" calls queryByFlagFilter("an", true), and an empty search calls
     * queryFavorites(true). With false it reuses the cache for the current mode. Any failure is
     * logged and leaves the lists as far as they were filled.
     */
    void fillContactList(boolean loadFreshData) {
        AppLogger.logger.info("loadContacts, loadFreshData: " + loadFreshData);
        try {
            contactNames.clear();
            String s1 = searchEditText.getText().toString();

            if (loadFreshData) {
                displayedContacts.clear();
                Cursor cursor = null;
                if (showGroups) {
                    if (s1.length() > 0) {
                        cursor = DataQueries.queryByFlagOrder(s1, true);
                    } else {
                        cursor = DataQueries.queryByStatusFlag(false);
                    }
                } else {
                    if (s1.length() > 0) {
                        cursor = DataQueries.queryByFlagFilter(s1, true);
                    } else {
                        cursor = DataQueries.queryFavorites(true);
                    }
                }
                try {
                    // Iterates by count with moveToNext; if a query returned null, getCount throws
                    // and the catch below leaves the list empty.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToNext();
                        ProfileModel contact = new ProfileModel();
                        String isfavcont = "";
                        if (showGroups) {
                            isfavcont = cursor.getString(cursor.getColumnIndex("iscontactorgroup"));
                        }
                        // ProfileModel fields carry different columns per mode: first name holds
                        // the id, last name the display name, email the number or description,
                        // city the app-contact flag.
                        if (showGroups) {
                            contact.setFirstName(cursor.getString(cursor.getColumnIndex("congroupid")));
                            contact.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_name")));
                            contact.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("contactorgroup_desc")));
                            // Only rows whose iscontactorgroup is "Group" are marked with
                            // hasAvatar; every row in this mode gets city "1".
                            if (isfavcont.equals("Group")) {
                                contact.setHasAvatar(true);

                            }
                            contact.setCity("1");
                        } else {
                            contact.setFirstName(cursor.getString(cursor.getColumnIndex("contact_id")));
                            contact.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
                            contact.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
                            contact.setCity(cursor.getString(cursor.getColumnIndex("isAppContact")));
                            contact.setHasAvatar(false);
                        }
                        // Read in its own try so a missing contact_isfavorite column loses only
                        // this field, not the whole row.
                        try {
                            contact.setCountry(cursor.getString(cursor.getColumnIndex("contact_isfavorite")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        displayedContacts.add(contact);
                        // Added in the same order as the row so the two lists stay index-aligned.
                        contactNames.add(contact.getLastName());
                    }
                } catch (Exception e) {
                    Log.e("Exception", "Exception--->" + e);
                }
                // Reached even when the loop failed, because the inner catch swallows the error,
                // so the cursor is still closed.
                if (cursor != null) cursor.close();
                if (showGroups) {
                    // Assignment shares the list object, so the next fresh load's
                    // displayedContacts.clear() also empties this cache before refilling it.
                    groupContacts = displayedContacts;
                    // The title shows the row count, e.g. five group rows put 5 in the
                    // parentheses.
                    titleText.setText("Kothon Contacts(" + groupContacts.size() + ")");
                } else {
                    allContacts = displayedContacts;
                }

            } else {
                // No query runs on this path; the cached rows are shown as they are, regardless of
                // the current search text, and only the name list is rebuilt.
                displayedContacts = showGroups ? groupContacts : allContacts;
                for (int i = 0; i < displayedContacts.size(); i++) {
                    contactNames.add(displayedContacts.get(i).getLastName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the action: STATUS_IS_OPEN is ignored, the contact_update_no_logs string only
     * refreshes the header and empty state, and the four data actions refill the rows and then run
     * that refresh too.
     */
    public void onContactUpdate(String action) {
        try {
            if (action.equals(BroadcastActions.STATUS_IS_OPEN)) return;

            if (action.equals(getString(R.string.contact_update_no_logs))) {
                Cursor cursor = null;
                try {
                    AppLogger.logger.info(getString(R.string.contact_update_no_logs));
                    // With search text the count comes from the first filtered row, and the header
                    // visibility is left unchanged.
                    if (!searchEditText.getText().toString().equals("")) {
                        cursor = DataQueries.queryByFlagFilter(searchEditText.getText().toString(), true);
                        if (cursor.moveToFirst()) {
                            favoritecount = cursor.getInt(cursor.getColumnIndexOrThrow("contact_isfavorite"));
                        }
                        Log.e("isfavcontCONTACTS", "isfavcontCONTACTS-->" + favoritecount);
                    } else {
                        cursor = DataQueries.queryFavorites(true);
                        Log.e("isfavcontCONTACTS", "isfavcontCONTACTS-->" + favoritecount);
                        // Without search text, a first favorites row with contact_isfavorite above
                        // zero makes the header visible.
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            favoritecount = cursor.getInt(cursor.getColumnIndexOrThrow("contact_isfavorite"));
                            Log.e("isfavcont", "isfavcont-->" + favoritecount);
                            if (favoritecount > 0) {
                                headerText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    
                    // An empty result shows the message, choosing its text by permission; a null
                    // cursor throws here and is caught below.
                    if (cursor.getCount() <= 0) {
                        noContactsView.setVisibility(View.VISIBLE);
                    
                        if (PermissionUtils.hasContactsPermission(AllContactsActivity.this))
                            noContactsView.setText(getString(R.string.contact_no_contacts_found));
                        else
                            noContactsView.setText(getString(R.string.contacts_permission_not_available));
                    } else {
                        // INVISIBLE keeps the message's layout space so the list does not shift
                        // when rows appear.
                        if (PermissionUtils.hasContactsPermission(AllContactsActivity.this))
                            noContactsView.setVisibility(View.INVISIBLE);
                        else {
                            noContactsView.setVisibility(View.VISIBLE);
                            noContactsView.setText(getString(R.string.contacts_permission_not_available));
                        }
                    }
                
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the cursor on every path, including when a column lookup throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return;
            }

            if (action.equals(BroadcastActions.CONTACTS_READ) ||
                    action.equals(BroadcastActions.CSCONTACTS_ISAPPCONTACT_RESPONSE) ||
                    action.equals(BroadcastActions.CSCLIENT_IMAGESDBUPDATED) ||
                    action.equals(BroadcastActions.CSCONTACTS_CONTACTSUPDATED)) {

                AppLogger.logger.info("isAppContactRessuccess or imagesdbupdated or contactsupdated");
                // fillContactList(true) clears and refills the same list object the adapter
                // already holds, so notifying the existing adapter is enough.
                if (contactsAdapter != null) {
                    fillContactList(true);
                    contactsAdapter.notifyDataSetChanged();
                } else {
                    // No adapter yet, so a full load builds and attaches one.
                    loadContacts(true);
                }
                // Recurses with the no_logs action, whose branch returns early, so the recursion
                // stops after one level.
                onContactUpdate(getString(R.string.contact_update_no_logs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Maps each received action to onContactUpdate with the same action string; local broadcasts
     * are delivered on the main thread, so the view updates run there.
     */
    public class ContactUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AppLogger.logger.info("We got callBack to update contacts UI,  Action:" + intent.getAction());
                if (intent.getAction().equals(BroadcastActions.STATUS_IS_OPEN)) {
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.STATUS_IS_OPEN);
                } else if (intent.getAction().equals(BroadcastActions.CSCONTACTS_ISAPPCONTACT_RESPONSE)) {
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.CSCONTACTS_ISAPPCONTACT_RESPONSE);
                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_IMAGESDBUPDATED)) {
                    // Images are applied only when the RESULT extra equals "success"; a missing
                    // extra gives null, whose equals call throws and is caught below.
                    String restring = intent.getStringExtra("RESULT");
                    if (!restring.equals("success")) return;
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.CSCLIENT_IMAGESDBUPDATED);
                } else if (intent.getAction().equals(BroadcastActions.name_to_display)) {
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.name_to_display);
                } else if (intent.getAction().equals(BroadcastActions.CSCONTACTS_CONTACTSUPDATED)) {
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.CSCONTACTS_CONTACTSUPDATED);
                } else if (intent.getAction().equals(BroadcastActions.CONTACTS_READ)) {
                    AllContactsActivity.this.onContactUpdate(BroadcastActions.CONTACTS_READ);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views must be bound before loadContacts, since fillContactList reads the search field and
     * loadContacts uses the list and empty-state views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contacts1);

        homeButton = findViewById(R.id.home);
        searchButton = findViewById(R.id.search);
        originalToolbarLayout = findViewById(R.id.original_toolbar_layout);
        searchEditText = findViewById(R.id.search_edit_text);
        searchLayout = findViewById(R.id.search_layout);
        closeSearchButton = findViewById(R.id.close_search);
        noContactsView = findViewById(R.id.tv_nocontacts);
        headerText = findViewById(R.id.header);
        listView = findViewById(R.id.lv_contacts);

        IntentFilter intentFilter = new IntentFilter("LoadContacts");

        // Context-wide registration for "LoadContacts"; onDestroy undoes it.
        registerReceiver(contactsReceiver, intentFilter);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps the keyboard hidden when the screen opens, even though the search field exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        AppUtils.initFonts(getApplicationContext());
        prefs = new PreferenceStore(this);
        typeface = AppUtils.getRegularTypeface(getApplicationContext());
        boldTypeface = AppUtils.getBoldTypeface(getApplicationContext());

        // Hidden until loadContacts decides whether to show the empty message.
        noContactsView.setVisibility(View.INVISIBLE);
        AppLogger.logger.info("Load Contacts repeate");
        initialized = true;
        loadContacts(true);

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every keystroke runs a fresh query, builds a new adapter and then refreshes the
            // header and empty state.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = searchEditText.getText().toString();
                // The search button is shown only while the field holds text.
                if (s.length() > 0) {
                    searchButton.setVisibility(View.VISIBLE);
                } else {
                    searchButton.setVisibility(View.INVISIBLE);
                }
                AppLogger.logger.info("Search TextChangeListener search text:" + searchEditText.getText().toString());
                loadContacts(true);

                if (contactsAdapter != null) {
                    contactsAdapter.notifyDataSetChanged();
                }
                onContactUpdate(getString(R.string.contact_update_no_logs));
            }
        });

        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset search parameters
                searchEditText.setText("");
                // Clearing the text above fires onTextChanged, which reloads the unfiltered list
                // and hides the search button.
                originalToolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle Home button click here
                onBackPressed();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle Search button click here
                searchLayout.setVisibility(View.VISIBLE);
                originalToolbarLayout.setVisibility(View.GONE);
            }
        });


        // The no-argument Handler uses the main thread's looper; the refresh runs once, 2000 ms
        // after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onContactUpdate(getString(R.string.contact_update_no_logs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

        // This instance, not the one made at field initialisation, is the one registered below and
        // unregistered in onDestroy.
        updateReceiver = new AllContactsActivity.ContactUpdateReceiver();

        IntentFilter statuslocal = new IntentFilter(BroadcastActions.STATUS_IS_OPEN);
        IntentFilter isappcontctsReceiver = new IntentFilter(BroadcastActions.CSCONTACTS_ISAPPCONTACT_RESPONSE);
        IntentFilter imgReceiver = new IntentFilter(BroadcastActions.CSCLIENT_IMAGESDBUPDATED);
        // The filter named name_to_display carries CSCONTACTS_CONTACTSUPDATED, while
        // nameToDisplayFilter carries the name_to_display action.
        IntentFilter name_to_display = new IntentFilter(BroadcastActions.CSCONTACTS_CONTACTSUPDATED);
        IntentFilter contactsUpdated = new IntentFilter(BroadcastActions.CONTACTS_READ);
        IntentFilter nameToDisplayFilter = new IntentFilter(BroadcastActions.name_to_display);
        // The same receiver is registered once per action, six filters in all.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, statuslocal);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, isappcontctsReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, imgReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, name_to_display);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, contactsUpdated);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver, nameToDisplayFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // One unregister call removes the receiver from all six local filters.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
            if (contactsReceiver != null) {
                unregisterReceiver(contactsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the country-code lookup on every resume but passes it to setRegion instead of
     * starting a sync.
     */
    @Override
    public void onResume() {

        super.onResume();
        String userRegistredCountry = new PreferenceStore(AllContactsActivity.this).getString("userRegistredCountry");
        if (userRegistredCountry != null && userRegistredCountry.length() == 0)
            userRegistredCountry = getUserCountryCode();
        if (userRegistredCountry != null && userRegistredCountry.length() > 0) {
            try {
                contactSyncManager.setRegion(Integer.parseInt(userRegistredCountry));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLogger.logger.info("onResume Called");
        PreferenceStore preferenceStore = new PreferenceStore(AllContactsActivity.this);
        // inputMethodManager is set in onCreate, which runs before the first resume; this hides
        // any keyboard left open by the search field.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }

    }


}
