/*
 * Lets the user choose which contacts to notify about a number change. A switch shows or hides the
 * notify-contacts layout. Each of the three radio buttons, when clicked, clears the checked and
 * selected state of all three. Only the select-contacts button does more, opening
 * AppContactsActivity with isForChat set to true.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

public class ChangeNumberNotifyContcatsActivity extends AppCompatActivity {
    Switch contactsSwitch;
    LinearLayout notifyContactsLayout;
    RadioButton selectContactsRadio, allContactsRadio, customContactsRadio;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_mobile_number_notify);
        // These fields stay package-private and are read by the anonymous listeners below.
        contactsSwitch = findViewById(R.id.contactsSwitch);
        notifyContactsLayout = findViewById(R.id.notify_contancts);
        selectContactsRadio = findViewById(R.id.select_contacts);
        allContactsRadio = findViewById(R.id.allcontcts);
        customContactsRadio = findViewById(R.id.customcontacts);

        // The listener fires only on a change, so the layout's starting visibility comes from the
        // XML.
        contactsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                Log.v("Switch State=", "" + z);
                notifyContactsLayout.setVisibility(z ? View.VISIBLE : View.GONE);
            }
        });


        selectContactsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick runs after the RadioButton has checked itself, so clearing all three
                // here leaves every button unchecked once the click finishes.
                selectContactsRadio.setChecked(false);
                selectContactsRadio.setSelected(false);
                allContactsRadio.setChecked(false);
                allContactsRadio.setSelected(false);
                customContactsRadio.setChecked(false);
                customContactsRadio.setSelected(false);
                Intent intent = new Intent(ChangeNumberNotifyContcatsActivity.this, AppContactsActivity.class);
                // AppContactsActivity receives isForChat as true. shareRecording does not set this
                // extra when it opens the same screen.
                intent.putExtra("isForChat", true);
                startActivity(intent);
            }
        });

        // Clicking this only resets the three buttons and starts nothing else.
        allContactsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectContactsRadio.setChecked(false);
                selectContactsRadio.setSelected(false);
                allContactsRadio.setChecked(false);
                allContactsRadio.setSelected(false);
                customContactsRadio.setChecked(false);
                customContactsRadio.setSelected(false);
            }
        });

        // Same behaviour as the all-contacts button: the three buttons are reset and nothing else
        // happens.
        customContactsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectContactsRadio.setChecked(false);
                selectContactsRadio.setSelected(false);
                allContactsRadio.setChecked(false);
                allContactsRadio.setSelected(false);
                customContactsRadio.setChecked(false);
                customContactsRadio.setSelected(false);
            }
        });
    }


}
