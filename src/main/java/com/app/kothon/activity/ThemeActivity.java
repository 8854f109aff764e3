/*
 * Lets the user pick a light or dark theme with two checkboxes. The choice is stored under the
 * "ThemeName" preference and applied through AppCompatDelegate.setDefaultNightMode. onCreate reads
 * the stored name, treats "DarkTheme" (in any letter case) as dark and any other value as light,
 * and applies that mode at once. Tapping the checkbox for the theme that differs from savedTheme
 * opens a confirmation dialog: OK stores the name and switches the mode, while Cancel puts the
 * checkboxes back. savedTheme is read only in onCreate, so the click handlers compare against the
 * value loaded when the activity was created.
 */
package com.app.kothon.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;
import com.google.android.material.appbar.MaterialToolbar;

import app.dialer.PreferenceStore;

public class ThemeActivity extends AppCompatActivity {
    LinearLayout lightLayout, darkLayout;
    CheckBox lightCheckBox, darkCheckBox;
    /**
     * These flags record the theme the user last tapped towards. The dialog's Cancel handler reads
     * isLightSelected to decide which checkbox to re-check.
     */
    boolean isLightSelected = false;
    boolean isDarkSelected = false;
    PreferenceStore prefs;
    String savedTheme;

    private void showThemeDialog(View v) {
        final Dialog dialog = new Dialog(v.getRootView().getContext());
        dialog.setCancelable(true);
        dialog.setTitle("");
        dialog.setContentView(R.layout.alertdialog_callid);
        // A fully transparent window background, so only what the dialog layout draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView tv_message = (TextView) dialog .findViewById(R.id.tv_alert_message);
        tv_message.setText("Are you sure you want to apply the theme?");
        TextView ok = dialog.findViewById(R.id.btn_alert_ok);
        TextView cancel = dialog.findViewById(R.id.btn_alert_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                dialog.dismiss();
                // By the time OK is pressed, the click handler has already checked the requested
                // box, so OK reads the choice from the checkboxes. Modes 1 and 2 are
                // AppCompatDelegate.MODE_NIGHT_NO and MODE_NIGHT_YES.
                if(lightCheckBox.isChecked()){
                    prefs.putString("ThemeName","LightMode");
                    lightCheckBox.setChecked(true);
                    darkCheckBox.setChecked(false);
                    // Changing the default night mode makes AppCompat recreate running activities,
                    // so onCreate runs again and reloads savedTheme from the preference just
                    // written.
                    AppCompatDelegate.setDefaultNightMode(1);

                }else if(darkCheckBox.isChecked()){
                    prefs.putString("ThemeName","DarkTheme");
                    lightCheckBox.setChecked(false);
                    darkCheckBox.setChecked(true);
                    AppCompatDelegate.setDefaultNightMode(2);
                }



            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // isLightSelected already holds the requested theme, so Cancel re-checks the
                // opposite box. Example: with dark stored and light tapped, isLightSelected is
                // true, and Cancel unchecks light and checks dark again.
                if(isLightSelected){
                    lightCheckBox.setChecked(false);
                    darkCheckBox.setChecked(true);

                }else{
                    lightCheckBox.setChecked(true);
                    darkCheckBox.setChecked(false);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        lightLayout =findViewById(R.id.light_layout);
        darkLayout =findViewById(R.id.drak_layout);
        lightCheckBox =findViewById(R.id.light_checkbox);
        darkCheckBox =findViewById(R.id.drak_check);
        Toolbar toolbar=findViewById(R.id.toolbar);
        prefs= new PreferenceStore(getApplicationContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        // savedTheme is dereferenced without a null check, here and in both click handlers.
        savedTheme= prefs.getString("ThemeName");
        if(savedTheme.equalsIgnoreCase("DarkTheme")){
            isDarkSelected=true;
            isLightSelected=false;
            // Applying the mode each time this screen opens keeps the process-wide night mode in
            // step with the stored preference.
            AppCompatDelegate.setDefaultNightMode(2);
            lightCheckBox.setChecked(false);
            darkCheckBox.setChecked(true);
        }
        else {
            isDarkSelected=false;
            isLightSelected=true;
            lightCheckBox.setChecked(true);
            darkCheckBox.setChecked(false);
            AppCompatDelegate.setDefaultNightMode(1);

        }

        // A CheckBox toggles itself before its click listener runs. The handler therefore forces
        // the tapped box back to checked and the other to unchecked at the end of every branch,
        // including the "Already selected" case.
        findViewById(R.id.light_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Light counts as a change only when dark is stored. Setting the flags after
                // showThemeDialog returns is fine, because the dialog's buttons run only later on
                // user input.
                if(savedTheme.equalsIgnoreCase("DarkTheme")){
                    showThemeDialog(v);
                    isLightSelected=true;
                    isDarkSelected=false;
                }else{
                    Toast.makeText(getApplicationContext(),"Already selected",Toast.LENGTH_SHORT).show();
                }
                lightCheckBox.setChecked(true);
                darkCheckBox.setChecked(false);
            }
        });
        findViewById(R.id.drak_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the light handler: dark counts as a change only when the stored
                // theme is not "DarkTheme".
                if(savedTheme.equalsIgnoreCase("DarkTheme")){
                    Toast.makeText(getApplicationContext(),"Already selected",Toast.LENGTH_SHORT).show();
                }else{
                    showThemeDialog(v);
                    isLightSelected=false;
                    isDarkSelected=true;
                }
                lightCheckBox.setChecked(false);
                darkCheckBox.setChecked(true);
            }
        });
    }
}
