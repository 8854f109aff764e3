/*
 * Support screen with a back arrow and three actions. One opens the phone dialer with the hotline
 * number, and one opens an in-app chat with the fixed support number. The last places an audio
 * call to the support number, unless that number appears among the user's own numbers kept in
 * PreferenceStore.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

import java.util.Arrays;
import java.util.List;

public class ContactSupportActivity extends AppCompatActivity {

    private TextView headerView;
    Typeface headerTypeface;
    TextView chatWithUsView, talkWithUsView;
    PreferenceStore preferenceStore;

    /**
     * ACTION_DIAL only fills in the dialer. The user must press call, and no call permission is
     * needed.
     */
    public void OpenHotLine(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:55500"));
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        headerView = findViewById(R.id.tv_contact_support_header);
        chatWithUsView = findViewById(R.id.chat_with_us);
        talkWithUsView = findViewById(R.id.talk_with_us);
        // Bold typeface for the header and icon typeface for the back-arrow glyph, both from
        // AppUtils.
        headerTypeface = AppUtils.getBoldTypeface(getApplicationContext());
        preferenceStore = new PreferenceStore(getApplicationContext());
        headerView.setTypeface(headerTypeface);
        Typeface font = AppUtils.getIconTypeface(getApplicationContext());
        LinearLayout back_button = findViewById(R.id.ll_contact_support_back_arrow);
        TextView back_arrow = findViewById(R.id.tv_contact_support_back_arrow);
        back_arrow.setTypeface(font);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        chatWithUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChatAdvancedActivity.class);

                intent.putExtra("contactNumber", "+15555550100");
                intent.putExtra("contactName", "Support");
                intent.putExtra("videoCallRunning", false);
                // NEW_TASK is required because the chat is started from the application context,
                // not from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                // Closes the support screen so that back from the chat does not return here.
                finish();
            }
        });

        talkWithUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is split on single spaces and compared by exact string. For
                // example, "+15555550100 +15555550101" yields two entries, the first matches, and
                // the toast is shown instead of a call.
                String selfDidNumbers = preferenceStore.getString("numbersforowncall");
                List<String> didNumbers = Arrays.asList(selfDidNumbers.split(" "));
                String calltoNumber = "+15555550100";
                if (!didNumbers.contains(calltoNumber)) {
                    CallHelper.startCall(ContactSupportActivity.this, "+15555550100", "AUDIO");

                } else {
                    Toast.makeText(getApplicationContext(), "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }


}
