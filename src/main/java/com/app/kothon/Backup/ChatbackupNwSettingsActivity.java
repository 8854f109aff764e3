/*
 * Stores one integer chat-backup network preference under "chatbackupprefnw" and shows it as four
 * checkboxes. Each of the four row layouts writes its value (1 Wi-Fi, 2 data, 0 all, 3 none), then
 * calls updateNetworkChoice, which reads the value back and checks the matching box. The boxes are
 * disabled, so the rows are the only way the value changes. onCreate must create prefs and find
 * the checkboxes before updateNetworkChoice runs.
 */
package com.app.kothon.Backup;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;

import app.dialer.PreferenceStore;

////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Lets the user choose over which networks chat backups may run.
 */
////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class ChatbackupNwSettingsActivity extends AppCompatActivity {

	////////////////////////////////////////////////////////////////////////
	// Declarations
	CheckBox wifiCheckBox;
	CheckBox dataCheckBox;
	CheckBox allCheckBox;
	CheckBox noneCheckBox;
	
	/**
	 * Null until onCreate builds it. Calling updateNetworkChoice earlier throws inside its try,
	 * and the catch only prints the trace.
	 */
	PreferenceStore prefs = null;
	
	////////////////////////////////////////////////////////////////////////
	// Checks the box that matches the stored network preference.
	public void updateNetworkChoice() {
		try {
			// Defaults to 0 when nothing is stored, so a first visit shows "all" checked. A value
			// outside 0..3 matches no branch and leaves the boxes as they were.
			int preference = prefs.getInt("chatbackupprefnw", 0);
			
			// Each branch sets all four boxes, so exactly one stays checked, whatever was checked
			// before.
			if (preference == 1) {
				wifiCheckBox.setChecked(true);
				dataCheckBox.setChecked(false);
				allCheckBox.setChecked(false);
				noneCheckBox.setChecked(false);				
			}
			
			else if (preference == 2) {
				wifiCheckBox.setChecked(false);
				dataCheckBox.setChecked(true);
				allCheckBox.setChecked(false);
				noneCheckBox.setChecked(false);				
			}

			else if (preference == 3) {
				wifiCheckBox.setChecked(false);
				dataCheckBox.setChecked(false);
				allCheckBox.setChecked(false);
				noneCheckBox.setChecked(true);				
			}
		
			else if (preference == 0) {
				wifiCheckBox.setChecked(false);
				dataCheckBox.setChecked(false);
				allCheckBox.setChecked(true);
				noneCheckBox.setChecked(false);				
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbackupnwsettings);

    	// Any exception during setup is swallowed silently, which can leave the screen only partly
    	// wired.
    	try {
            prefs = new PreferenceStore(getApplicationContext());
	    	////////////////////////////////////////////////////////////////////////
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Network Settings");
            Switch autoBackupSwitch = findViewById(R.id.switch1);
            
            RelativeLayout wifiPref = findViewById(R.id.prefwifi);
            RelativeLayout dataPref = findViewById(R.id.prefdata);
            RelativeLayout allPref = findViewById(R.id.prefall);
            RelativeLayout nonePref = findViewById(R.id.prefnone);
            
            wifiCheckBox = findViewById(R.id.checkBox2);
            dataCheckBox = findViewById(R.id.checkBox3);
            allCheckBox = findViewById(R.id.checkBox4);
            noneCheckBox = findViewById(R.id.checkBox5);
	    	////////////////////////////////////////////////////////////////////////
	        setSupportActionBar(toolbar);
	        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
	        // it here.
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });

	        // With the boxes disabled, the user cannot toggle one directly. They only mirror the
	        // stored value.
	        wifiCheckBox.setEnabled(false);
	        dataCheckBox.setEnabled(false);
	        allCheckBox.setEnabled(false);
	        noneCheckBox.setEnabled(false);
	        
	        // Must run after the four checkboxes are looked up above. Otherwise the setChecked
	        // calls fail inside updateNetworkChoice's try.
	        updateNetworkChoice();
	        
	        wifiPref.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	               	try {
	            		// The write must come before the refresh, because updateNetworkChoice
	            		// reads the stored value rather than being told which row was tapped.
	            		prefs.putInt("chatbackupprefnw", 1);	            		
	            	    updateNetworkChoice();
	               	}
	               	
	               	catch (Exception e) {
	               	}
	            }
	        });

	        dataPref.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	               	try {
	            		prefs.putInt("chatbackupprefnw", 2);	            		
	            	    updateNetworkChoice();
	               	}
	               	
	               	catch (Exception e) {
	               	}
	            }
	        });


	        allPref.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	               	try {
	            		// 0 is also the default that getInt returns when nothing is stored, so
	            		// "all" and "never set" look the same.
	            		prefs.putInt("chatbackupprefnw", 0);
	            	    updateNetworkChoice();
	               	}
	               	
	               	catch (Exception e) {
	               	}
	            }
	        });


	        nonePref.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	               	try {
	            		prefs.putInt("chatbackupprefnw", 3);
	            	    updateNetworkChoice();
	               	}
	               	
	               	catch (Exception e) {
	               	}
	            }
	        });
    	}
    	
    	catch (Exception e) {
    	}
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onPause() {
        // Nothing needs saving on pause, because each tap writes to the store immediately.
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
	public void onResume() {
        super.onResume();
    }
}
/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
