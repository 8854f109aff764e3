/*
 * Shows the contacts fragment layout and, on every creation, stores "1" under the key
 * "ContactsFragment" in PreferenceStore.
 */
package com.app.kothon.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.kothon.R;

import app.dialer.PreferenceStore;

public class ContactsFragmentActivity extends FragmentActivity {

    PreferenceStore preferenceStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_fragment_activity);
        preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.putString("ContactsFragment", "1");
    }
}
