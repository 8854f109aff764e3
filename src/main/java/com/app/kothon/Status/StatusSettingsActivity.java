/*
 * Status privacy screen with three data-bound radios: all app contacts, all except some, and only
 * share with some. onCreate reads the current PrivacyMode from StatusManager and checks the
 * matching radio. When none is stored, it defaults to ALLAPPCONTACTS and saves that. "Except" and
 * "only" open ShareStatusMultiSelectActivity with status_type "1" or "2". The returned
 * "contactnumbers" list is saved with the mode of whichever radio is checked when the result
 * arrives. "All" saves at once with an empty list.
 */
package com.app.kothon.Status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.BalanceTransferBaseBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import app.chat.transfer.StatusManager;

import app.dialer.AppLogger;
import app.dialer.PreferenceStore;

import app.constants.PrivacyMode;

import java.util.ArrayList;

public class StatusSettingsActivity extends AppCompatActivity {

    PreferenceStore prefs;
    boolean privacyFlag;
    BalanceTransferBaseBinding binding;
    /**
     * Created with the activity and used both to read the stored mode and to save new choices.
     */
    StatusManager statusPrivacy = new StatusManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_status_settings);
        prefs = new PreferenceStore(getApplicationContext());
        privacyFlag = prefs.getBoolean("true");

        //////////////////////////////////////////////////////////////////////////////////////
        AppLogger.logger.info("Status privacy settings" + statusPrivacy.getStatusPrivacy());
        // A null mode means nothing has been stored yet.
        PrivacyMode mode = statusPrivacy.getStatusPrivacy();
        if (mode != null) {
            if (mode == PrivacyMode.ALLAPPCONTACTS) {
                binding.onlyShareWithRadio.setChecked(false);
                binding.myContactsExceptRadio.setChecked(false);
                binding.allContactsRadio.setChecked(true);
            } else if (mode == PrivacyMode.ALLAPPCONTACTSEXCEPT) {
                binding.onlyShareWithRadio.setChecked(false);
                binding.myContactsExceptRadio.setChecked(true);
                binding.allContactsRadio.setChecked(false);
            } else if (mode == PrivacyMode.SELECTEDAPPCONTACTS) {
                binding.onlyShareWithRadio.setChecked(true);
                binding.myContactsExceptRadio.setChecked(false);
                binding.allContactsRadio.setChecked(false);
            }
        } else {
            //Default Settings
            binding.onlyShareWithRadio.setChecked(false);
            binding.myContactsExceptRadio.setChecked(false);
            binding.allContactsRadio.setChecked(true);
            // The default is saved with a null list, while tapping "all" saves an empty list.
            statusPrivacy.setStatusPrivacy(PrivacyMode.ALLAPPCONTACTS, null);
        }

        binding.myContactsExceptRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three radios are set explicitly on each tap, keeping exactly one checked.
                binding.onlyShareWithRadio.setChecked(false);
                binding.myContactsExceptRadio.setChecked(true);
                binding.allContactsRadio.setChecked(false);
                /////////////////////////////////////////////////////////
                // Pick the contacts to exclude
                Intent authScreen = new Intent(StatusSettingsActivity.this, ShareStatusMultiSelectActivity.class);
                authScreen.putExtra("title",getResources().getString(R.string.status_my_contacts_except));
                // "1" tells the picker to pre-select contacts flagged in the except list.
                authScreen.putExtra("status_type","1");
                // The mode is not saved here. It is saved only when the picker returns RESULT_OK,
                // so a cancel leaves this radio checked but the stored mode unchanged.
                contactPickerLauncher.launch(authScreen);
            }
        });

        binding.onlyShareWithRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.onlyShareWithRadio.setChecked(true);
                binding.myContactsExceptRadio.setChecked(false);
                binding.allContactsRadio.setChecked(false);
                /////////////////////////////////////////////////////////
                // Pick the contacts to share with
                Intent authScreen = new Intent(StatusSettingsActivity.this, ShareStatusMultiSelectActivity.class);
                authScreen.putExtra("title",getResources().getString(R.string.status_only_share_with));
                // "2" makes the picker pre-select contacts flagged in the selected list.
                authScreen.putExtra("status_type","2");
                contactPickerLauncher.launch(authScreen);
            }
        });

        binding.allContactsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> mList = new ArrayList<>();
                binding.onlyShareWithRadio.setChecked(false);
                binding.myContactsExceptRadio.setChecked(false);
                binding.allContactsRadio.setChecked(true);
                // Saved immediately with an empty list, since "all" needs no contact picker.
                statusPrivacy.setStatusPrivacy(PrivacyMode.ALLAPPCONTACTS, mList);
            }
        });

        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.setStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen, because each choice is already saved when it is made.
                finish();
            }
        });

    }


    /**
     * Registered as a field initializer, before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> contactPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        ArrayList<String> mList = result.getData().getStringArrayListExtra("contactnumbers");
                        Log.e("contactnumbers", "contactnumbers-->" + mList.size());
                        // The checked radio picks the mode. Example: tapping "only share with"
                        // checks onlyShareWithRadio, so a returned list of two numbers is saved as
                        // SELECTEDAPPCONTACTS with those two.
                        if (binding.allContactsRadio.isChecked()) {
                            statusPrivacy.setStatusPrivacy(PrivacyMode.ALLAPPCONTACTS, mList);
                        } else if (binding.myContactsExceptRadio.isChecked()) {
                            statusPrivacy.setStatusPrivacy(PrivacyMode.ALLAPPCONTACTSEXCEPT, mList);
                        } else if (binding.onlyShareWithRadio.isChecked()) {
                            statusPrivacy.setStatusPrivacy(PrivacyMode.SELECTEDAPPCONTACTS, mList);
                        }

                    }
                }
            }
    );
}
