/*
 * Shows the user's profile header and lets them share their contact details. On create, it reads
 * the DID number from PreferenceStore and the phone number from DataQueries. It shows
 * HomeScreenActivity's static userName when one is set. The share button builds a plain-text
 * summary from these values plus the name shown in ProfileFragment. It then opens
 * ContactShareActivity with that text and closes this screen.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.app.kothon.fragment.ProfileFragment;

import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

public class ProfileHomeActivity extends AppCompatActivity {

    ImageView backArrowView,shareButton;
    TextView regStatusText;
    PreferenceStore prefs;
    String didNumber;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_home);

        backArrowView=findViewById(R.id.back_arrow_view);
        shareButton=findViewById(R.id.share);
        regStatusText=findViewById(R.id.tv_profile_reg_status);
        typeface = AppUtils.getTypeface(ProfileHomeActivity.this);

        // The selected state is what lets a marquee-ellipsized TextView scroll; it has no visible
        // effect unless the layout enables marquee.
        regStatusText.setSelected(true);
        regStatusText.setTypeface(typeface);


        prefs=new PreferenceStore(ProfileHomeActivity.this);
        didNumber=prefs.getString("manualdidNumber1");
        prefs.getString(getString(R.string.profile__pref_profile_name));
        // This is read once here, and the share listener uses this captured value rather than
        // looking it up again on each tap.
        String mobilenumber= DataQueries.getPhoneNumber();


        // With no name set, the layout's default text stays in place.
        if( HomeScreenActivity.userName!=null && !HomeScreenActivity.userName.isEmpty()){
            regStatusText.setText(HomeScreenActivity.userName);
        }

        backArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(getApplicationContext(), ContactShareActivity.class);
                share.setType("text/plain");
                // The name is taken from the fragment's view at tap time, so it reflects whatever
                // that screen currently shows.
                String shareText = "Name:  " + ProfileFragment.profileNameView.getText().toString() + "\n" +
                        "Mobile:  " + mobilenumber + "\n" + "DID Number:  " + didNumber;
                share.putExtra("UserDetails", shareText);
                share.putExtra("isFromProfileScreen",true);
                startActivity(share);
                finish();
            }
        });
    }
}
