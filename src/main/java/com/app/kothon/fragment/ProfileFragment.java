/*
 * Inflates the profile tab. The phone number is filled once from DataQueries when the view is
 * made, while the name is read from PreferenceStore on every resume, so a name edited on another
 * screen shows when the user returns.
 */
package com.app.kothon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;
import app.dialer.PreferenceStore;

/**
 * The profile tab: the user's profile name and phone number. The name view is static, so the
 * profile screen can share the name shown here.
 */
public class ProfileFragment extends Fragment {
    /**
     * Reassigned on each onCreateView, so it always points at the most recently inflated name
     * view.
     */
    public static TextView profileNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        profileNameView = rootView.findViewById(R.id.tv_profile_name);
        ((TextView) rootView.findViewById(R.id.tv_profile_number)).setText(DataQueries.getPhoneNumber());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        profileNameView.setText(new PreferenceStore(getActivity()).getString(getString(R.string.profile__pref_profile_name)));
    }
}
