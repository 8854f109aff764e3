/*
 * Lists the favorite contacts in a RecyclerView and rebuilds the list while the screen is visible.
 * The list comes from a DataQueries query that is run again whenever a status broadcast arrives.
 * onResume registers one receiver for message and status broadcasts, and onPause unregisters it.
 * Each refresh builds a new adapter and runs setupRecyclerView again. The back arrow closes the
 * screen.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactsAdapter;

import com.app.kothon.R;

import app.chat.transfer.DataQueries;

import app.dialer.AppLogger;
import app.dialer.AppUtils;

import app.constants.BroadcastActions;

public class FavoriteContactsActivity  extends AppCompatActivity {
	private String tag;
	private TextView headerView;
	private String encodedNumber = "";
	private String mobile = "";
	ProgressBar historyProgress;
	ListView packagesList;
	private Object receiver;
	private TextView  emptyView;

	RecyclerView recyclerView;

	private ContactsAdapter adapter;
	Handler handler = new Handler();

	int refreshIntervalMs = 1000 * 30;
	ContactsUpdateReceiver updateReceiver = new ContactsUpdateReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.favorite_contacts_acivity);

		this.tag = getString(R.string.subscribe_package_tag);
		this.headerView = findViewById(R.id.tv_subscribe_package_header);
		this.historyProgress = findViewById(R.id.pb_subscribe_history);

		final Typeface iconFont = AppUtils.getIconTypeface(this.getApplicationContext());


		LinearLayout backButtonLayout = findViewById(R.id.ll_subscribe_package_back_arrow);
		TextView backButton = findViewById(R.id.tv_subscribe_package_back_arrow);
		if (backButton != null) {
			backButton.setTypeface(iconFont);
		}
		if (backButtonLayout != null) {
			backButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When back button is pressed.
					finish();
				}
			});
		}
		this.packagesList = findViewById(R.id.packages_list);
		this.emptyView = findViewById(R.id.emptyView);
		// The empty view starts hidden, and nothing in this class shows it again.
		this.emptyView.setVisibility(View.GONE);
		encodedNumber = DataQueries.getPhoneNumber();

		// URL-encodes the plus sign, so "+123" becomes "%2B123". A raw plus sign in a query string
		// is read as a space.
		encodedNumber = encodedNumber.replace("+", "%2B");

		mobile = DataQueries.getRandomId();
		String securityKey = DataQueries.getPhoneNumber()
				+ DataQueries.getRandomId();
		this.recyclerView = findViewById(R.id.chat_layout);
		try {
			AppUtils.hash(securityKey);

		} catch (Exception e) {
			e.printStackTrace();

		}
		Log.e("count", "count-->" + DataQueries.queryByTimeRange(
				"contact_name",
				"contact_isfavorite", 1));
		// The same three arguments are used in refreshContacts, so the first load and every
		// refresh show the same selection.
		this.adapter = new ContactsAdapter(this,DataQueries.queryByTimeRange(
				"contact_name",
				"contact_isfavorite", 1));
		setupRecyclerView(adapter);
	}
	/**
	 * Each call creates a new layout manager that uses HomeScreenActivity.instance as its context.
	 * Any failure is printed and leaves the list as it was.
	 */
	private void setupRecyclerView(ContactsAdapter adapter) {
		try {
			final LinearLayoutManager layoutManager = new LinearLayoutManager(
					HomeScreenActivity.instance);
			// The list scrolls on its own rather than handing scroll events to a parent.
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
			recyclerView.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the query again and swaps in a new adapter. If the query or setup throws, the exception
	 * is dropped and the old list stays on screen.
	 */
	public void refreshContacts() {
		try {

			// A refresh reruns the same favorites query used in onCreate.
			this.adapter = new ContactsAdapter(this,DataQueries.queryByTimeRange(
					"contact_name",
					"contact_isfavorite", 1));
			setupRecyclerView(adapter);

		} catch (Exception exception) {

		}
	}

	public class ContactsUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			try {
				AppLogger.logger.info( "Yes Something receieved in RecentReceiver "
						+ intent.getAction());
				// Message broadcasts also reach this receiver but are only logged. A broadcast
				// with no action throws inside the try and is silently ignored.
				if (intent.getAction().equals(BroadcastActions.ACTION_STATUS)) {

					refreshContacts();

				}
			} catch (Exception exception) {

			}

		}

	}




	@Override
	public void onPause() {
		super.onPause();
		try {
			// Pairs with the registration in onResume, so refreshes happen only while the screen
			// is in the foreground. LocalBroadcastManager.getInstance returns one app-wide manager
			// whatever context it is given, so this removes the receiver registered through
			// HomeScreenActivity.instance.
			LocalBroadcastManager
					.getInstance(this)
					.unregisterReceiver(
							updateReceiver);
		}catch (Exception exception){

		}



	}

	@Override
	public void onResume() {
		super.onResume();

		this.receiver = new ContactsUpdateReceiver();

		IntentFilter messageFilter = new IntentFilter(
				BroadcastActions.ACTION_MESSAGE);
		IntentFilter statusFilter = new IntentFilter(
				BroadcastActions.ACTION_STATUS);

		// The same receiver is registered twice, once per filter. A single unregisterReceiver call
		// removes both registrations.
		LocalBroadcastManager.getInstance(HomeScreenActivity.instance).registerReceiver(
				updateReceiver, messageFilter);
		LocalBroadcastManager.getInstance(HomeScreenActivity.instance).registerReceiver(
				updateReceiver, statusFilter);




	}



}
