/*
 * Keeps contact names stored in the app's chat database in step with the device phonebook.
 * syncContacts reads every phone row from the contacts provider on a background thread and copies
 * each display name into the matching stored contact and the records that reference it. It then
 * sends local broadcasts so screens reload. refreshContacts, run directly or from contactObserver,
 * checks settings and compares the phonebook row count with AppConfig.nativeContactCount; if they
 * differ, it starts a thread running the call manager's own contact sync. All provider and
 * broadcast work uses the static CACommonService.context, not the context given to the
 * constructor.
 */
package app.contacts2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.calbelia.services.CACommonService;

import config.AppConfig;

import app.constants.SyncMode;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.calls.CallManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StatusCleaner {
	Context context;

	public StatusCleaner(Context context) {
		this.context = context;
	}

	/**
	 * Returns true as soon as the worker thread starts, so the result says nothing about the sync;
	 * any exception inside the thread is swallowed, and one thrown before the broadcasts also
	 * skips them.
	 */
	public static boolean syncContacts() {
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ContentResolver cr = CACommonService.context.getContentResolver();
					// No selection is passed, so every phone row is returned; a contact with two
					// numbers is visited twice, once per number, and the same name is written each
					// time.
					Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[]{
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
							},
							null, null, null);
					if (cur != null) {
						if (cur.getCount() > 0) {
							while (cur.moveToNext()) {
								String phoneNo = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

								// Rows with a null or empty number are skipped before any database
								// lookup.
								if ((phoneNo == null) || (phoneNo.equals(""))) {
									continue;
								}

								// Matches on the stored raw number; only the first matching row is
								// used, and a number with no match changes nothing.
								Cursor cursor_contact2 = ChatDatabase.queryContactsByField("rawnumber", phoneNo);
								String callernumber = "";

								if (cursor_contact2.getCount() > 0) { //If the contact exists
									cursor_contact2.moveToNext();
									// Later updates are keyed by the stored contact_number read
									// here rather than by phoneNo, and the group row by
									// contact_id.
									callernumber = cursor_contact2.getString(cursor_contact2.getColumnIndexOrThrow("contact_number"));
									String contact_id = cursor_contact2.getString(cursor_contact2.getColumnIndexOrThrow("contact_id"));

									ChatDatabase.updateContactName(callernumber, name);
									ChatDatabase.updateCallLogField2(callernumber, "calllog_name", name);
									ChatDatabase.updateMessageString("destination_number", callernumber, "destination_name", name);
									ChatDatabase.updateGroupField(contact_id, "contactorgroup_name", name);
									ChatDatabase.updateGroupContactName(callernumber, name);
								}
								cursor_contact2.close();
							}
						}
					}
					cur.close();

					// The four broadcasts go out once, after the whole phonebook pass, not once
					// per contact.
					Intent contactstoUI = new Intent(BroadcastActions.CSCONTACTS_CONTACTSUPDATED);
					LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(contactstoUI);
					Intent calllogtoUI = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
					LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(calllogtoUI);
					Intent chattoUI = new Intent(BroadcastActions.CSCHAT_CHATUPDATED);
					LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(chattoUI);
					Intent contactsandgroupsUI = new Intent(BroadcastActions.CSCONTACTSANDGROUPS_CANDGUPDATED);
					LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(contactsandgroupsUI);
				} catch (Exception ex) {
				}
			}
		});
		t1.start();
		return true;
	}

	public void refreshContacts() {
		try {
			// Sync proceeds when sync is enabled and the user has signed up, or when the read
			// setting equals SyncMode.READ.ordinal(); otherwise the else branch marks contacts as
			// not read.
			String setings_isalreadysignedup = ChatDatabase.getSettingString("setings_isalreadysignedup");
			String setings_contactsreadsetting = ChatDatabase.getSettingString("native_contacts_auto_read");
			AppConfig.logger.info("Contacts List updated:" + setings_contactsreadsetting);
			// A non-numeric read setting throws here, and the exception is only logged.
			if (((!AppConfig.syncDisabled) && (setings_isalreadysignedup.equals("1"))) ||
					(Integer.parseInt(setings_contactsreadsetting) == SyncMode.READ.ordinal())) {
				ContentResolver cr1 = CACommonService.context.getContentResolver();
				// The query is used only for its row count, and the cursor is closed straight
				// away.
				Cursor cur1 = cr1.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
				int count = cur1.getCount();
				cur1.close();
				if (count != AppConfig.nativeContactCount)//New changes exist in phonebook
				{
					// Reads the same setting again as an int; only the values 1 and 2 start a
					// sync, so any other value leaves a changed phonebook unsynced here.
					int setings_contactsreadsetting2 = ChatDatabase.getIntSetting("native_contacts_auto_read");
					if ((setings_contactsreadsetting2 == 1) || (setings_contactsreadsetting2 == 2)) {
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								// Gives the new thread a Looper so that code in the sync needing
								// one on the current thread, such as new Handler(), can run;
								// Looper.loop() is not called here.
								Looper.prepare();
								AppConfig.callManager.syncContacts();
								Intent contacttoUI = new Intent(BroadcastActions.CSCONTACTS_CONTACTSUPDATED);
								LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(contacttoUI);
							}
						});
						t.start();
					}
				}
			} else {
				// Records "0" under setings_contactsread when neither condition holds.
				ChatDatabase.saveSetting("setings_contactsread", "0");
			}
		} catch (Exception ex) {
			CallManager.logError(ex);
		}
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs StatusCleaner, which must have
	 * one; change callbacks, and so refreshContacts with its provider query, run on that thread.
	 */
	public ContentObserver contactObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			try {
				// The changed uri is ignored, so any change triggers the same full check.
				super.onChange(selfChange);
				AppConfig.logger.info("Contacts Listener Contacts List updated");
				refreshContacts();
			} catch (Exception ex) {
				CallManager.logError(ex);
			}
		}
	};

}
