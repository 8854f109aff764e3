/*
 * Shows the signed-in user's menu as a list and sends each tap to a screen, dialog or share sheet.
 * onCreateView builds the view once and keeps it in rootView. It fills the list from two arrays
 * that match by index, so row N, its title, its icon and switch case N all belong together. Some
 * entries first check network and registration. All entries share one 1-second tap guard. The
 * call-rates and sign-out dialogs share one static dialog field: neither opens while it is set,
 * and closing either one clears it.
 */
package com.app.kothon.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.kothon.R;
import com.app.kothon.activity.BalanceTransferActivity;
import com.app.kothon.activity.BlockedContactsActivity;
import com.app.kothon.activity.CallForwordingActivity;
import com.app.kothon.activity.CallRatesActivity;
import com.app.kothon.activity.DialpadActivity;
import com.app.kothon.activity.HomeScreenActivity;
import com.app.kothon.activity.LoginActivity;
import com.app.kothon.activity.ResetPasswordActivity;
import com.app.kothon.activity.SetCallIDActivity;
import com.app.kothon.activity.SubscriberPackagesActivity;
import com.app.kothon.activity.SupportActivity;
import com.app.kothon.activity.TonesActivity;
import com.app.kothon.activity.TopUpActivity;
import com.app.kothon.activity.TransactionHistoryActivity;
import com.app.kothon.activity.ViewMyPromotionsActivity;
import com.app.kothon.activity.VoucherRechargeActivity;
import com.app.kothon.activity.WalletTopupActivity;
import com.app.kothon.did.activities.DNDNumbersActivity;
import com.app.kothon.did.activities.NIDActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.CallerIdEntry;

import app.dialer.AppConstants;
import app.dialer.AppLogger;
import app.dialer.PreferenceStore;
import app.dialer.AppUtils;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

/**
 * Fragment holds the menu items
 */
public class MoreFragment extends Fragment {
	private View rootView;
	private String logTag;
	private String[] menuTitles;
	/**
	 * Icons matched by index to menuTitles: both hold 19 entries, and getView reads
	 * icons[position], so adding, removing or moving a menu entry means changing this array, the
	 * title array and the switch cases in the same order.
	 */
	private int[] menuIcons= {R.drawable.ic_recharge, R.drawable.ic_wallet_topup,
			R.drawable.ic_voucher_recharge,R.drawable.ic_subscribe_packages,
			R.drawable.ic_balance_transfer, R.drawable.ic_call_rates,
			R.drawable.ic_transaction_history,R.drawable.ic_did_numbers,
			R.drawable.ic_set_caller_id, R.drawable.ic_nid_upload,
			R.drawable.ic_blocked_contacts, R.drawable.ic_tones, R.drawable.ic_call_recordings,
			R.drawable.ic_call_forwarding, R.drawable.ic_support, R.drawable.ic_notifications, R.drawable.ic_invite_friend,
			R.drawable.ic_reset_password, R.drawable.ic_sign_out};

	private MoreFragment.MoreListAdapter adapter;
	private InputMethodManager inputMethodManager;
	private Typeface typeface;

    private int selectedIndex = 0;
    private Handler handler = new Handler();
    int refreshIntervalMs = 30000;//30 seconds
	/**
	 * Filled in onCreateView from DataQueries, with every '+' removed from the login id.
	 */
	private String loginId = "", password ="";
	/**
	 * Time in ms from SystemClock.elapsedRealtime of the last tap that was let through; every menu
	 * entry except the dialpad shares it, so a tap on any entry within 1000 ms of the last
	 * accepted one is dropped.
	 */
	private long lastClickTime = 0;
	/**
	 * Static, so every instance of this fragment shares it: non-null means a dialog from this
	 * class is on screen, and both show methods then do nothing; each close path must set it back
	 * to null or no later dialog can open.
	 */
	public static Dialog dialog;
	private List<CallerIdEntry> didNumbers = new ArrayList<>();

	/**
	 * List adapter that fills each row from the title and icon at the same index in two arrays.
	 */
	class MoreListAdapter extends ArrayAdapter<String> {
		private String[] items;
		private int[] icons;
		public MoreListAdapter(String[] items, int[] icons) {
			super(getActivity(), R.layout.more_list_item, items);
			this.items = items;
			this.icons = icons;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one; a new row is inflated with no
			// parent, so the row layout's own layout parameters are not applied.
			if(convertView == null) {
				LayoutInflater vi = getActivity().getLayoutInflater();
				convertView = vi.inflate(R.layout.more_list_item, null);
			}

			ImageView icon = convertView.findViewById(R.id.icon);
			TextView title = convertView.findViewById(R.id.title);
			TextView next = convertView.findViewById(R.id.next);
			// The title gets a freshly loaded icon typeface, while the arrow text uses the
			// fragment's cached one, which onCreateView sets before the adapter is attached.
			Typeface typeface = AppUtils.getIconTypeface(getActivity());
			title.setTypeface(typeface);
			next.setTypeface(MoreFragment.this.typeface);
			icon.setImageResource(icons[position]);
			title.setText(items[position]);

			return convertView;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once; when the fragment's view is created again, the cached tree
		// comes back with its adapter and listeners, and the header setup below does not run
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_more, container, false);
			// The header belongs to the host activity, not to this fragment's layout, so this
			// needs an activity whose layout contains home_layout.
			View headerlayout = getActivity().findViewById(R.id.home_layout);
			((TextView) headerlayout.findViewById(R.id.iv_logo)).setText(R.string.app_name);
			headerlayout.findViewById(R.id.iv_profile).setVisibility(View.VISIBLE);
			headerlayout.findViewById(R.id.msg_delete).setVisibility(View.GONE);
			headerlayout.findViewById(R.id.back_end).setVisibility(View.GONE);

			logTag = getString(R.string.more_activity_tag);

			// Order must match menuIcons and the case numbers in the click listener below.
			menuTitles = new String[] {
					getString(R.string.more_activity_list_topup),
					getString(R.string.more_activity_list_wallet_topup),
					getString(R.string.more_activity_list_voucher_recharge),
					getString(R.string.more_activity_list_subscribe_package),
					getString(R.string.more_activity_list_balance_transfer),
					getString(R.string.more_activity_list_call_rates),
					getString(R.string.more_activity_list_transaction_history),
					getString(R.string.more_activity_didnumbers),
					getString(R.string.more_activity_set_callerid),
					getString(R.string.more_activity_nid_upload),
					getString(R.string.more_activity_blocked_contacts),
					getString(R.string.more_activity_tones),
					getString(R.string.more_activity_call_recording),
					getString(R.string.more_activity_call_forwording),
					getString(R.string.more_activity_list_support),
					getString(R.string.promotional_header_message),
					getString(R.string.more_activity_list_invite_friend),
					getString(R.string.more_activity_list_reset_password),
					getString(R.string.more_activity_list_logout)
			};

			ListView list = rootView.findViewById(R.id.more_list);
			ImageView dialpad = rootView.findViewById(R.id.dialpad);
			typeface = AppUtils.getIconTypeface(getActivity());

			adapter = new MoreFragment.MoreListAdapter(menuTitles, menuIcons);
			list.setAdapter(adapter);

			loginId = DataQueries.getUsername();
			// Removes every plus sign, so "+12345" becomes "12345".
			loginId= loginId.replace("+", "");
			password=DataQueries.getPassword();
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos,long id) {
					int i=pos;
                    String message = "";
					// A case that fails a check sets message and breaks out to the toast at the
					// end; every case that goes ahead ends with return, so no toast follows.
					switch (i) {
						case 0: {	// TopUp
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								message = getString(R.string.network_unavail_message);
								break;
							} else if(!HomeScreenActivity.registrationStatus.equalsIgnoreCase(getString(R.string.registered))) {
								message = getString(R.string.registered_message);
								break;
							}

							// The tap guard runs after the checks, so a tap stopped by a check
							// does not update lastClickTime. Example: a tap accepted at 5000 ms; a
							// tap at 5600 gives 600 < 1000 and is dropped; one at 6100 gives 1100
							// and is accepted.
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							Intent intent = new Intent(getActivity(), TopUpActivity.class);
							intent.putExtra("PaymentMode", "stripe");
							startActivity(intent);
                            return;
						}
						case 1: {	// Wallet TopUp
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							startActivity(new Intent(getActivity(), WalletTopupActivity.class));
							return;
						}

						case 2: { // Voucher Recharge
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							startActivity(new Intent(getActivity(), VoucherRechargeActivity.class));
							return;
						}

						case 3: {	// Subscribe Package
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								message = getString(R.string.network_unavail_message);
								break;
							} else if(!HomeScreenActivity.registrationStatus.equalsIgnoreCase(getString(R.string.registered))) {
								message = getString(R.string.registered_message);
								break;
							}

							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							startActivity(new Intent(getActivity(), SubscriberPackagesActivity.class));
							return;
						}

						case 4: {	// Balance Transfer
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), BalanceTransferActivity.class));
							return;
						}

						case 5: { // Call Rates
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								message = getString(R.string.network_unavail_message);
								break;
							} else if(!HomeScreenActivity.registrationStatus.equalsIgnoreCase(getString(R.string.registered))) {
								message = getString(R.string.registered_message);
								break;
							}

							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							showCallRatesDialog();
							return;
						}

						case 6: { // Transaction History
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								message = getString(R.string.network_unavail_message);
								break;
							} else if(!HomeScreenActivity.registrationStatus.equalsIgnoreCase(getString(R.string.registered))) {
								message = getString(R.string.registered_message);
								break;
							}

							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
							return;
						}

						case 7: {	// DID Numbers
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								message = getString(R.string.network_unavail_message);
								break;
							} else if(!HomeScreenActivity.registrationStatus.equalsIgnoreCase(getString(R.string.registered))) {
								message = getString(R.string.registered_message);
								break;
							}

							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), DNDNumbersActivity.class));
							return;
						}

						case 8: //set Caller Id
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), SetCallIDActivity.class));
							return;

						case 9:{	// NID Upload
							// The tap guard comes before the DID check, so a tap stopped by the
							// missing-number toast still starts the 1-second wait.
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							PreferenceStore preferenceStore = new PreferenceStore(getActivity());
							String manualDIDNumber = preferenceStore.getString("manualdidNumber");
							Log.e("DID", "DID-->" + manualDIDNumber);
							// A DID number stored under manualdidNumber is required; null or empty
							// shows a toast and nothing opens.
							if (preferenceStore.getString("manualdidNumber") == null ||preferenceStore.getString("manualdidNumber").isEmpty())
							{
								Toast.makeText(getContext(), "Please purchase DID number to enable this feature", Toast.LENGTH_SHORT).show();
							}
							else{
								// The stored number is wrapped in a CallerIdEntry and sent as the
								// DIDData extra, with "1" as the direction extra.
								CallerIdEntry entry1 = new CallerIdEntry();
								entry1.setNumber(manualDIDNumber);
								Intent intent = new Intent(getActivity(), NIDActivity.class);
								intent.putExtra("direction", "1");
								intent.putExtra("DIDData", entry1);
								startActivity(intent);
							}
							return;
						}

						case 10:	// Blocked Contacts
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), BlockedContactsActivity.class));
							return;

						case 11: {	// Tones
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), TonesActivity.class));
							return;
						}

						// Only shows a toast; no screen opens.
						case 12://Call Recordings
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_SHORT).show();
							return;

						case 13: // Call forwarding
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							startActivity(new Intent(getActivity(), CallForwordingActivity.class));
							return;

						case 14:{	// Support
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							startActivity(new Intent(getActivity(), SupportActivity.class));
							return;
						}

						case 15:{ // Promotions
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), ViewMyPromotionsActivity.class));
							return;
						}

						case 16:{	// Invite friend
							if(!AppUtils.isNetworkAvailable(getActivity())) {
								// Uses the internet_error text rather than
								// network_unavail_message, and skips the registration check.
								message = getString(R.string.internet_error);
								break;
							}
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							inviteFriend();
							return;
						}
						case 17:	// Reset Password
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();
							startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
							return;

						case 18: // Sign Out
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000){ return; }
							lastClickTime = SystemClock.elapsedRealtime();

							showSignOutDialog("Do you really want to SignOut");

							return;

						default:
							return;
					}

					// Only the unavailable-network and not-registered paths reach here
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
			});

			// The dialpad button has no tap guard, so quick taps can start more than one
			// DialpadActivity.
			dialpad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), DialpadActivity.class));
				}
			});
		}

		return rootView;
	}

	/**
	 * Show call rate dialog
	 */
	public void showCallRatesDialog() {
        // Any exception while building the dialog is caught and printed, so a failure here leaves
        // nothing on screen and no error for the caller. If the failure happens after the dialog
        // is created, the static field stays set and later calls do nothing.
        try {
        	// When a dialog from this class is already showing, whether call rates or sign-out,
        	// the call does nothing.
        	if(dialog==null){
	        	dialog = new Dialog(getActivity());
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setContentView(R.layout.call_rates_alert);
	    		// With the dialog not cancelable, back and outside taps do not close it, so only
	    		// OK and Cancel clear the static field.
	    		dialog.setCancelable(false);
	    		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

	    		final Button ok = dialog.findViewById(R.id.btn_callrates_alert_ok);
	    		Button cancel = dialog.findViewById(R.id.btn_callrates_alert_cancel);

	    		// Replaces the fragment's cached typeface field with the same icon typeface; the
	    		// local variable declared below hides that field for the rest of this block.
	    		typeface = AppUtils.getIconTypeface(getActivity());

	    		TextView tv = dialog.findViewById(R.id.tv_callrates_mobile_icon);
	    		tv.setTypeface(typeface);

	    		final EditText editText = dialog.findViewById(R.id.et_callrates_number);
	    		Typeface typeface = AppUtils.getRegularTypeface(getActivity());
	    		editText.setTypeface(typeface);
	    		ok.setTypeface(typeface); cancel.setTypeface(typeface);

	    		ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String editTextValue = editText.getText().toString();
						AppLogger.logger.info("value:" + editTextValue);
						// getText().toString() never gives null here, so only the length check
						// matters. Any non-empty text, even spaces, is passed as typed to
						// CallRatesActivity in the CallRateValue extra.
						if(editTextValue != null && editTextValue.length() > 0) {
							dialog.dismiss();
							// Cleared before the next screen starts so a later call can build a
							// new dialog.
							dialog = null;
							Intent intent = new Intent(getActivity(), CallRatesActivity.class);
							intent.putExtra("CallRateValue", editTextValue);
							startActivity(intent);
						}else{
							Toast.makeText(getActivity(), "Please enter a number", Toast.LENGTH_SHORT).show();
						}
					}
	    		});

	    		cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Hides the soft keyboard opened for the number field before the dialog
						// closes.
						InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow( editText.getWindowToken(), 0);
						dialog.dismiss();
						dialog = null;
					}
				});

	    		if(dialog != null){ dialog.show(); }
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		try {
			// Returns early when the page is not marked visible to the user, so the log below only
			// runs for a visible page.
			if (!getUserVisibleHint()) return;
			AppLogger.logger.info("Mainactivity on resume is called More");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
	}


	@Override
	public void setUserVisibleHint(boolean menuVisible) {
		super.setUserVisibleHint(menuVisible);
		// Calls onResume when the fragment becomes visible while already resumed, so the
		// visible-only work runs each time the page is shown. This also runs super.onResume again.
		if (menuVisible && isResumed()) {
			onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Closes the shared dialog and clears the static field so a later instance is not blocked
		// by a dialog left from this one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens the system chooser for a plain-text share of AppConstants.shareMessage; when no app
	 * can take it, the ActivityNotFoundException is caught and shown as a toast.
	 */
	private void inviteFriend() {
		try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareMessage);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Android + iPhone ( Ultimate Calling Experience )");
			startActivity(Intent.createChooser(intent, "Invite a friend via..."));
		}catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Show Signout Dialog
	 * @param message text shown in the dialog body
	 */
	private void showSignOutDialog(String message){
		// Does nothing while a dialog from this class is showing; as in showCallRatesDialog, an
		// exception during setup is caught and printed.
		if(dialog==null){
			try {
				Typeface typeface;
				dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alertdialog_close);
				dialog.setCancelable(false);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

				TextView ok = dialog.findViewById(R.id.btn_alert_ok);
				TextView cancel = dialog.findViewById(R.id.btn_alert_cancel);

				TextView tv = dialog.findViewById(R.id.tv_alert_title);
				TextView tvSubMsg = dialog.findViewById(R.id.tv_alert_message);
				tvSubMsg.setText(message);

				// Bold typeface for the title, regular for the message and both buttons.
				typeface = AppUtils.getBoldTypeface(getActivity());
				Typeface typeface1 = AppUtils.getRegularTypeface(getActivity());

				tv.setTypeface(typeface);
				tvSubMsg.setTypeface(typeface1);
				ok.setTypeface(typeface1);
				cancel.setTypeface(typeface1);

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("check loginid" + DataQueries.getUsername());
						PreferenceStore preferenceStore = new PreferenceStore(getActivity());
						// Copies the current username and password into preferences under
						// loginUsername and loginPassword, then sets hasLoginCredentials to false.
						preferenceStore.putString("loginUsername", DataQueries.getUsername());
						preferenceStore.putString("loginPassword", DataQueries.getPassword());
						preferenceStore.putBoolean("hasLoginCredentials", false);
						// Failures while resetting ContactSyncManager or the three flags are
						// caught, so sign-out still goes on to the login screen.
						try {
							new ContactSyncManager().reset();
							preferenceStore.putBoolean("restorebackup", false);
							preferenceStore.putBoolean("OfflineUsers", false);
							preferenceStore.putBoolean("NIDscreenlogin", false);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Clears the already-logged-in flag under the key from
						// splash_pref_is_already_login.
						preferenceStore.putBoolean(getString(R.string.splash_pref_is_already_login), false);
						Intent LoginActivity = new Intent(getActivity(), LoginActivity.class);
						LoginActivity.putExtra("loginuser", DataQueries.getUsername());
						startActivity(LoginActivity);
						// Closes this activity and every activity below it in the task with the
						// same affinity, so back from the login screen does not return to the
						// signed-in screens.
						getActivity().finishAffinity();
						// The dialog is dismissed and cleared after the new activity is started
						// and the task is finished.
						dialog.dismiss();
						dialog = null;
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
					}
				});

				if (dialog != null) {
					dialog.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
