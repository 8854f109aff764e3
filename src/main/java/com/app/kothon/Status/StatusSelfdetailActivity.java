/*
 * Shows the user's own statuses in a vertical RecyclerView, fed by StatusAdapter2 over
 * StatusManager.getStatusContactsCursor(true). onCreate sets up the toolbar and then
 * setupRecyclerView attaches the list. A local receiver for BroadcastActions.STATUS_UPDATED is
 * registered in onResume and unregistered in onPause.
 */
package com.app.kothon.Status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.StatusAdapter2;
import app.chat.transfer.StatusManager;

import app.constants.BroadcastActions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.multidex.MultiDex;

public class StatusSelfdetailActivity extends AppCompatActivity {

	private Toolbar toolbar;


	RecyclerView statusList;
	StatusAdapter2 adapter;
	/**
	 * onResume replaces this instance each time, and onPause unregisters the same instance, so
	 * registrations pair one to one.
	 */
	StatusUpdateReceiver statusReceiver = new StatusUpdateReceiver();

    ///////////////////////////////////////////////////////////////////////////////////////
    private void setupRecyclerView() {
		// Builds a new adapter with the activity context, replacing the one made in onCreate, then
		// adds a custom divider and a linear layout before attaching it.
		try{
			adapter = new StatusAdapter2(StatusSelfdetailActivity.this,
					StatusManager.getStatusContactsCursor(true)
			);

			RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
			dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_divider1));
			statusList.addItemDecoration(dividerItemDecoration);
			statusList.setNestedScrollingEnabled(false);
			statusList.setLayoutManager(recyclerViewLayoutManager);
			statusList.setItemAnimator(new DefaultItemAnimator());
			statusList.setAdapter(adapter);
		}
		catch(Exception ea){
			ea.printStackTrace();
		}
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext, as MultiDex requires, so classes from secondary dex
		// files load on older platforms.
		MultiDex.install(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//////////////////////////////////////////////////////////////
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statusselfdetails_layout);
		//////////////////////////////////////////////////////////////
		// intialise everything from here
		try {
			statusList = findViewById(R.id.status_layout);
			adapter = new StatusAdapter2(getApplicationContext(), StatusManager.getStatusContactsCursor(true));
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("My status");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The up arrow behaves like the back key. This listener handles it before
					// onOptionsItemSelected would.
					onBackPressed();
				}
			});

			// Must follow the lookup of statusList. Otherwise the calls on it throw, and the catch
			// only logs.
			setupRecyclerView();
		}
		catch(Exception ea){
			ea.printStackTrace();
		}
		
	}



   

   
   public class StatusUpdateReceiver  extends BroadcastReceiver { 
    	@Override 
    	public void onReceive(Context context, Intent intent) { 
    		try {
    			// A null action throws here and is swallowed by the catch.
    			if (intent.getAction().equals(BroadcastActions.STATUS_UPDATED)){
    								
				}
    		}
			
			catch (Exception e) {	
			}
    	}
    }

	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		 // Returning true shows the menu, but nothing is inflated, so it has no items.
		 return true;
	 }
    ///////////////////////////////////////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		
		// Every item is reported as handled without a check of its id.
		return true;
	}

	@Override
	public void onPause() { 
		super.onPause();
    	try {
    		// Exceptions such as unregistering a receiver that was never registered are ignored.
    		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusReceiver);
    	} 
    	
    	catch (Exception e) {	
    	}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
    	try {    		
    		// A fresh receiver is made before registering, so a second resume never registers the
    		// same object twice.
    		statusReceiver = new StatusUpdateReceiver();
    		IntentFilter intentFilter = new IntentFilter(BroadcastActions.STATUS_UPDATED);
    	   	LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(statusReceiver, intentFilter);
    	}
    	
    	catch (Exception e) {	
    	}
	}
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
}
