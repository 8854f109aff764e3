/*
 * Shows contacts in a ListView backed by one shared list. The list is reloaded from DataQueries
 * when the view is first made, on every search keystroke, and on any of three local broadcasts.
 * The search box writes the static T0. loadContacts runs a filtered query when T0 is non-empty and
 * the unfiltered one otherwise, then redraws through the adapter and shows an empty-state message
 * if nothing matched. The view, listeners and receiver are set up only once, guarded by rootView,
 * and the receiver is unregistered in onDestroy.
 */
package com.app.kothon.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import java.util.ArrayList;

import app.chat.transfer.DataQueries;
import app.constants.BroadcastActions;
import app.contacts.ContactsAdapter3;
import app.dialer.PermissionUtils;
import app.media.ProfileModel;

/**
 * The contacts tab: the contacts, favourites first, with a search on name or number. Reloads when
 * the contacts are read or updated.
 */
public class ContactsFragment extends Fragment {
    /** The search text; the contact rows highlight it in the names. */
    public static String T0 = "";
    /**
     * The adapter is built on this very list, and loadContacts clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private final ArrayList<ProfileModel> contacts = new ArrayList<>();
    private ContactsAdapter3 contactsAdapter;
    private View rootView;
    private ListView listView;
    private TextView noContactsView;
    private EditText searchEditText;

    /**
     * Any of the three actions registered in onCreateView rebuilds the list with the current
     * search text.
     */
    private final BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadContacts();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view re-creation, so inflating, wiring listeners and registering the
        // receiver happen only on the first call; without this guard the receiver would be
        // registered again and the adapter rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts1, container, false);
            listView = rootView.findViewById(R.id.lv_contacts);
            noContactsView = rootView.findViewById(R.id.tv_nocontacts);
            searchEditText = rootView.findViewById(R.id.search_edit_text);
            final View searchLayout = rootView.findViewById(R.id.search_layout);
            final View originalToolbarLayout = rootView.findViewById(R.id.original_toolbar_layout);
            rootView.findViewById(R.id.home).setVisibility(View.GONE);

            // Opening search only swaps the toolbar for the search bar; the text and T0 are left
            // as they are.
            rootView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchLayout.setVisibility(View.VISIBLE);
                    originalToolbarLayout.setVisibility(View.GONE);
                }
            });
            rootView.findViewById(R.id.close_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text first fires onTextChanged with an empty string, which
                    // resets T0 and reloads the full list before the bar is hidden.
                    searchEditText.setText("");
                    searchLayout.setVisibility(View.GONE);
                    originalToolbarLayout.setVisibility(View.VISIBLE);
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // T0 is set before loadContacts so the query and the row highlighting both use the
                // new text; each keystroke runs a new query on the main thread.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    T0 = s.toString();
                    loadContacts();
                }
            });

            IntentFilter filter = new IntentFilter(BroadcastActions.CONTACTS_READ);
            filter.addAction(BroadcastActions.CSCONTACTS_ISAPPCONTACT_RESPONSE);
            filter.addAction(BroadcastActions.CSCONTACTS_CONTACTSUPDATED);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contactsReceiver, filter);
            // T0 is static and outlives any one fragment, so a search left over from an earlier
            // instance is reset before the first load.
            T0 = "";
            contactsAdapter = new ContactsAdapter3(getActivity(), contacts, 0, false);
            listView.setAdapter(contactsAdapter);
            loadContacts();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the single registration in onCreateView; it belongs in onDestroy and not
        // onDestroyView because rootView, and with it the registration, survive view re-creation.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contactsReceiver);
    }

    /**
     * Fills the rows the way the adapter reads them: first name the contact id, last name the
     * name, email the number, city the app-contact flag and country the favourite flag.
     */
    private void loadContacts() {
        contacts.clear();
        // Any non-empty text, even a single space, takes the filtered query; only the empty string
        // takes queryFavorites.
        Cursor cursor = T0.length() > 0 ? DataQueries.queryByFlagFilter(T0, true) : DataQueries.queryFavorites(true);
        // Each cursor row becomes one ProfileModel; getColumnIndexOrThrow throws if the query
        // result lacks one of these columns.
        while (cursor.moveToNext()) {
            ProfileModel contact = new ProfileModel();
            contact.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
            contact.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("contact_name")));
            contact.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("contact_number")));
            contact.setCity(cursor.getString(cursor.getColumnIndexOrThrow("isAppContact")));
            contact.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("contact_isfavorite")));
            contacts.add(contact);
        }
        // Closed only after every row has been copied into contacts, so the list no longer depends
        // on the cursor.
        cursor.close();
        contactsAdapter.notifyDataSetChanged();
        if (contacts.size() > 0) {
            noContactsView.setVisibility(View.GONE);
        } else {
            // With no rows, the text tells an empty result apart from missing contacts permission;
            // with permission granted, a search that matches nothing shows the no-contacts
            // message.
            noContactsView.setVisibility(View.VISIBLE);
            noContactsView.setText(getString(PermissionUtils.hasContactsPermission(getActivity())
                    ? R.string.contact_no_contacts_found : R.string.contacts_permission_not_available));
        }
    }
}
