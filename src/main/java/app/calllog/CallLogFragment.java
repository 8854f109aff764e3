/*
 * Shows the call log as a selectable, searchable list and drives the toolbar icons of its host
 * screen. Each refresh runs DataQueries.queryPending(). loadCursorItems turns the rows into
 * DataModel objects, storing name, number, direction, time and duration in label, summary,
 * imagePath, thumbnailPath and source, and builds a parallel list of day labels. refreshAdapter
 * then wraps a new CallLogAdapter in a CallLogListAdapter on the ListView. Selection lives in each
 * DataModel's enabled flag, which long presses and taps toggle, and the delete, block and logo
 * handlers read it back through getSelectedItems(). Search text runs CallLogFilter, whose results
 * return through refreshFilteredList, while CallBackReceiver, registered in onResume and
 * unregistered in onPause, routes broadcasts into handleMessage or refreshAdapter.
 */
package app.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ContactDetailsActivity;
import com.app.kothon.activity.DialpadActivity;
import com.app.kothon.activity.HomeScreenActivity;
import com.app.kothon.activity.ShowCallLogHistory;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import app.contacts.CallLogListAdapter;
import app.media.DataModel;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;
import app.constants.BroadcastActions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.imageload.ImageRequestOptions;
import imagecache.SignatureKey;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Views are bound once per cached rootView, so the listeners set in onCreateView stay attached for
 * as long as that view is reused.
 */
public class CallLogFragment extends Fragment {

    /**
     * Filled from a string resource in onCreateView and used as the tag for the adapter's log
     * calls, so it is null until the first view is created.
     */
    private String logTag;
    /*
     * Local Variables
     */
    private TextView searchText;
    private EditText searchEdit;
    private TextView allCallsText;
    private TextView missedCallsText;
    private ImageView dialpadButton;
    private ImageView contactButton;
    private TextView noContactsText;
    private RelativeLayout removeLayout;
    private LinearLayout headerLayout;
    private LinearLayout contactsMoreLayout;
    private Button selectButton;
    private ListView listView;

    /**
     * Rebuilt by every refresh, search and select-all pass. The list view shows a
     * CallLogListAdapter wrapped around an instance, and the delete, block and logo handlers read
     * the selection from whatever instance this field holds at click time.
     */
    private CallLogAdapter adapter;
    private View rootView;
    private LinearLayout groupCallLayout;
    private LinearLayout contactAddLayout;
    private LinearLayout groupContactAddLayout;

    ImageView cancelFab;
    ImageView deleteIcon;
    ImageView profileIcon;
    ImageView blockIcon;
    int mode = 0;
    View fabLayout;
    TextView logoView;
    ImageView backIcon;
    ImageView settingIcon;
    private TextView searchCancel;
    private Typeface typeface;
    private TextView removeAllText;
    private InputMethodManager inputMethodManager;
    PreferenceStore prefs;
    /**
     * Holds the same DataModel instances as callLogItems while allCallsMode is true, so a flag set
     * on an item here shows in an adapter built over callLogItems.
     */
    ArrayList<DataModel> allItems = new ArrayList<>();
    /**
     * Receives each loaded row instead of allItems when allCallsMode is false.
     */
    ArrayList<DataModel> missedItems = new ArrayList<>();
    /**
     * Every row of the last loaded cursor, in cursor order; refreshAdapter builds its adapter over
     * this list.
     */
    ArrayList<DataModel> callLogItems = new ArrayList<>();
    /**
     * Fresh copies made by loadListItems for search results; the copies do not carry the enabled
     * flag over from the originals.
     */
    ArrayList<DataModel> filteredItems = new ArrayList<>();
    ArrayList<DataModel> recentItems = new ArrayList<>();
    /**
     * Replaced with a new instance on each full onResume pass before registration.
     */
    CallBackReceiver receiver = new CallBackReceiver();
    /**
     * Static so the dialog buttons can reach it; showDeleteDialog sets it and either button sets
     * it back to null after dismissing.
     */
    public static Dialog deleteDialog;
    /**
     * One label per loaded item, produced by formatDate. The adapter receives it as its numbers
     * list and takes its row count from its size.
     */
    private ArrayList<String> dateLabels = new ArrayList<>();
    /**
     * Chooses which tab list loadCursorItems fills and is passed to each adapter as isCallLog. The
     * refresh branches in onResume and handleMessage run only while it is true.
     */
    private boolean allCallsMode = true;

    /**
     * Static; formatDate writes "Today" into it whenever a row falls on the current day.
     */
    public static TextView dateText;
    /**
     * Written as a decimal string by the delete and block paths, e.g. "3" when three rows are
     * selected.
     */
    String selectedCount;
    public static Dialog alertDialog;
    /**
     * While true, a plain tap on a row toggles its selection. A long press sets it. onPause,
     * onResume, deselecting the last row by tap, and the logo, block and delete-dialog handlers
     * clear it.
     */
    private boolean selectionMode = false;
    private String filterText = "";

    /**
     * onResume returns early while the page is not visible. When the page becomes visible after
     * the fragment has already resumed, onResume is run again so the receiver is registered and
     * the list refreshed.
     */
    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
        if (menuVisible && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops selection mode, but the selected flags on the items are left as
        // they are.
        selectionMode = false;
        try {
            AppLogger.logger.info("Restorechatbackupsuccess on pause");
            // Any exception while unregistering is printed and swallowed, so the pause always
            // completes.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the receiver for eight actions, then refreshes the list once if a call was made or
     * received, or a chat restore finished, since the last pass. Each of those preference flags is
     * reset so that its refresh happens only once. Any exception is printed and the rest of the
     * pass is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectionMode = false;
        try {
            // Returns before any receiver is registered, so a hidden page receives no broadcasts
            // until setUserVisibleHint brings it back here.
            if (!getUserVisibleHint()) return;
            AppLogger.logger.info("Call Logs Resume");

            // Null before onCreateView has run. Hiding the keyboard keeps it from staying open
            // when the user returns to this page.
            if (inputMethodManager != null)

            {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

            }
            // Clearing the text fires the search TextWatcher, which rebuilds the adapter and
            // filters with an empty string, restoring the full list.
            searchEdit.setText("");
            // The previous receiver is unregistered and a fresh one registered on every pass. The
            // pause path unregisters whatever instance the field holds at that time.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = new CallBackReceiver();
            IntentFilter recentfileterSelect = new IntentFilter(BroadcastActions.ACTION_SELECT);
            IntentFilter recentfileterResend = new IntentFilter(BroadcastActions.ACTION_RESEND);
            IntentFilter recentfileterSendingFailed = new IntentFilter(BroadcastActions.ACTION_SENDING_FAILED);
            IntentFilter recentfilterResponse= new IntentFilter(BroadcastActions.ACTION_RESPONSE);
            IntentFilter recentfilterQueryPending = new IntentFilter(BroadcastActions.ACTION_QUERY_PENDING);
            IntentFilter recentfilterCancelIndividual = new IntentFilter(BroadcastActions.ACTION_CANCEL_INDIVIDUAL);
            // This action is a plain string rather than a BroadcastActions constant;
            // CallBackReceiver compares against the same literal.
            IntentFilter chatRestoreCompleted = new IntentFilter("Restorechatbackupsuccess");
            IntentFilter update_group_remove= new IntentFilter(BroadcastActions.ACTION_UPDATE_GROUP_REMOVE);

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfileterSelect);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfileterResend);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfileterSendingFailed);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfilterResponse);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfilterQueryPending);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, recentfilterCancelIndividual);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, chatRestoreCompleted);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, update_group_remove);

            // Two one-shot flags set outside this class after a call; either one being true
            // triggers a single refresh.
            boolean isMakeCall = prefs.getBoolean(getString(R.string.call_logs_pref_make_call));
            boolean isIncomingCall = prefs.getBoolean("isIncomingCall");

            AppLogger.logger.info("Restorechatbackupsuccess on resume");
            if (isMakeCall || isIncomingCall) {

                // Both flags are cleared before refreshing so a later resume does not refresh
                // again for the same call. They are cleared even when allCallsMode is false and
                // the refresh is skipped.
                prefs.putBoolean(getString(R.string.call_logs_pref_make_call), false);
                prefs.putBoolean("isIncomingCall", false);

                if (allCallsMode) {
                    AppLogger.logger.info("Calllog onresume refresh called");
                    refreshAdapter(DataQueries.queryPending());
                }
            }

            // One-shot flag for a finished chat restore, cleared before the refresh it triggers.
            if (prefs.getBoolean("ischatrestoredforcallog")) {
                AppLogger.logger.info("Restorechatbackupsuccess onresume refresh called");
                prefs.putBoolean("ischatrestoredforcallog", false);
                refreshAdapter(DataQueries.queryPending());

            }
            // Passing the no-call-logs message string selects the empty-state branch of
            // handleMessage, which shows or hides the remove and select controls from a fresh row
            // count.
            handleMessage(getString(R.string.call_logs_no_call_logs_message));


            AppLogger.logger.info("Mainactivity on resume is called Call Logs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The root view is inflated and wired only on the first call. Later calls return the cached
     * view with its listeners intact, so changes to the wiring here apply only to a newly created
     * fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_call_logs, container, false);
            logTag = getString(R.string.call_logs_tag);

            // These views belong to the host activity's header, not to this fragment's layout. The
            // adapter's selection logic shows and hides them directly.
            View vw = getActivity().findViewById(R.id.home_layout);
            vw.findViewById(R.id.iv_profile).setVisibility(View.VISIBLE);
            vw.findViewById(R.id.msg_delete).setVisibility(View.GONE);

            logoView = vw.findViewById(R.id.iv_logo);
            profileIcon = vw.findViewById(R.id.iv_profile);

            deleteIcon = vw.findViewById(R.id.call_log_delete);
            blockIcon = vw.findViewById(R.id.call_log_block);
            backIcon = vw.findViewById(R.id.iv_back);
            backIcon = vw.findViewById(R.id.back_end);
            settingIcon = vw.findViewById(R.id.home_setting);

            HomeScreenActivity.headerView.setVisibility(View.VISIBLE);

            searchText = rootView.findViewById(R.id.tv_call_logs_search);
            searchEdit = rootView.findViewById(R.id.et_call_logs_search);
            noContactsText = rootView.findViewById(R.id.tv_call_logs_nocontacts);
            allCallsText = rootView.findViewById(R.id.tv_call_logs_all_calls);
            searchCancel = rootView.findViewById(R.id.tv_calllogs_search_cancel);
            removeAllText = rootView.findViewById(R.id.removeallcallog);
            dialpadButton = rootView.findViewById(R.id.iv_recents_dialpad);
            contactButton = rootView.findViewById(R.id.iv_recents_contact);
            removeLayout = rootView.findViewById(R.id.rl_removecalllog);
            headerLayout = rootView.findViewById(R.id.ll_call_logs_header);
            listView = rootView.findViewById(R.id.lv_calllogs);
            missedCallsText = rootView.findViewById(R.id.tv_call_logs_missed_calls);

            selectButton = rootView.findViewById(R.id.selectlogs);
            dateText = rootView.findViewById(R.id.dateText);

            fabLayout = rootView.findViewById(R.id.fab_calllog_layout);
            contactsMoreLayout = rootView.findViewById(R.id.ic_contacts_more);
            groupCallLayout = rootView.findViewById(R.id.group_call);
            contactAddLayout = rootView.findViewById(R.id.contact_add);
            groupContactAddLayout = rootView.findViewById(R.id.group_contact_add);
            cancelFab = rootView.findViewById(R.id.cancel_fab);
            contactsMoreLayout = rootView.findViewById(R.id.ic_contacts_more);
            selectedCountText = rootView.findViewById(R.id.selcount);
            countLayout = rootView.findViewById(R.id.countLay);

            Typeface mediumFont = AppUtils.getRegularTypeface(getActivity());
            searchText.setTypeface(mediumFont);
            removeAllText.setTypeface(mediumFont);
            searchCancel.setTypeface(mediumFont);
            removeAllText.setText(getResources().getString(R.string.recents_delete));

            allCallsText.setSelected(true);
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            typeface = AppUtils.getMediumTypeface(getActivity());
            searchEdit.setTypeface(typeface);

            allCallsText.setTypeface(typeface);
            missedCallsText.setTypeface(typeface);

            prefs = new PreferenceStore(getActivity());
            // Clears the make-call flag at creation so a value left over from earlier does not
            // force a refresh on the first resume.
            prefs.putBoolean(getString(R.string.call_logs_pref_make_call), false);
            // On return from the dialpad, onResume refreshes only if the make-call or
            // incoming-call flag was set in the meantime.
            dialpadButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent callIntent = new Intent(getActivity(), DialpadActivity.class);
                    startActivity(callIntent);

                }
            });
            // The header back icon exits through the activity's back handling. The selection code
            // shows it while rows are selected and hides it when none are.
            backIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    getActivity().onBackPressed();


                }
            });
            // Collapses the expanded contacts menu and restores the dialpad and contact buttons;
            // contactButton's listener below does the reverse.
            cancelFab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    contactsMoreLayout.setVisibility(View.GONE);
                    contactButton.setVisibility(View.VISIBLE);
                    dialpadButton.setVisibility(View.VISIBLE);
                    fabLayout.setVisibility(View.GONE);
                    groupCallLayout.setVisibility(View.GONE);

                }
            });
            contactButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {

                    contactsMoreLayout.setVisibility(View.VISIBLE);
                    contactButton.setVisibility(View.GONE);
                    dialpadButton.setVisibility(View.GONE);
                    fabLayout.setVisibility(View.VISIBLE);
                    groupContactAddLayout.setVisibility(View.GONE);
                    groupCallLayout.setVisibility(View.VISIBLE);

                }
            });
            // Collapses the menu, then asks the system for an insert screen for a new contact,
            // using the contact directory MIME type.
            contactAddLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    contactsMoreLayout.setVisibility(View.GONE);
                    contactButton.setVisibility(View.VISIBLE);
                    dialpadButton.setVisibility(View.VISIBLE);
                    fabLayout.setVisibility(View.GONE);

                    Intent contactIntent = new Intent(
                            Intent.ACTION_INSERT);
                    contactIntent.setType(
                            "vnd.android.cursor.dir/contact");
                    startActivity(contactIntent);
                }
            });

            // Switches to the all-calls tab. A first query only decides whether the remove and
            // select controls show, and it is closed here. A second query is made for
            // refreshAdapter, because loadCursorItems closes the cursor it is given.
            allCallsText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    allCallsMode = true;

                    allCallsText.setSelected(true);
                    missedCallsText.setSelected(false);

                    Cursor cursor = null;
                    cursor = DataQueries.queryPending();
                    AppLogger.logger.info("Recents Cout All"+cursor.getCount());
                    if(cursor.getCount()<=0){

                        removeLayout.setVisibility(View.GONE);
                        selectButton.setVisibility(View.GONE);

                    }else {
                        removeLayout.setVisibility(View.VISIBLE);
                        selectButton.setVisibility(View.VISIBLE);
                        selectButton.setText(getResources().getString(R.string.select_all));
                    }
                    cursor.close();




                    refreshAdapter(DataQueries.queryPending());


                }
            });


            // Tapping the logo while rows are selected clears every selected flag and returns the
            // header to its normal state; with nothing selected it does nothing. The header reset
            // and notify run once per selected row, e.g. three times for three rows, with the same
            // end result as running once.
            logoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppLogger.logger.info("cached coming here 0");


                    ArrayList<DataModel> selectedItems = adapter.getSelectedItems();

                    AppLogger.logger.info("cached coming here:" + adapter.getSelectedItems().size());


                    if (adapter.getSelectedItems().size() > 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {

                            selectedItems.get(i).setEnabled(false);
                            adapter.notifyDataSetChanged();
                            logoView.setText(R.string.app_name);
                            deleteIcon.setVisibility(View.GONE);
                            profileIcon.setVisibility(View.VISIBLE);
                            backIcon.setVisibility(View.GONE);
                            blockIcon.setVisibility(View.GONE);
                            // With selection mode cleared, later row taps no longer toggle until a
                            // long press starts it again.
                            selectionMode = (false);
                        }

                    }
                }
            });

            // Toggles blocking for each selected row and reports the counts in one toast. A number
            // with a row in "blocked_numbers" counts as unblocked and is passed to
            // ContactSyncManager.isRegistered; one without counts as blocked and is passed to
            // removeContact. Afterwards the header leaves selection mode and the list reloads as
            // new DataModel objects.
            blockIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (adapter != null) {

                        ArrayList<DataModel> selectedContacts = adapter.getSelectedItems();

                        if (adapter.getSelectedItems().size() > 0) {
                            selectedCount=String.valueOf(adapter.getSelectedItems().size());
                            int blocked= 0;
                            int unblocked= 0;

                            for (int i = 0; i < selectedContacts.size(); i++) {

                                String number="";
                                DataModel dataModel = selectedContacts.get(i);
                                // Keeps only digits and '+', e.g. "+1 (555) 010-2000" becomes
                                // "+15550102000", so spaces, brackets and dashes do not affect the
                                // lookup.
                                number=dataModel.getSummary().replaceAll("[^0-9+]", "");
                                dataModel.getLabel();
                                Cursor cursor = DataQueries.queryByNamePair("blocked_numbers",number);
                                if (cursor.getCount() > 0) {
                                    unblocked++;
                                    new ContactSyncManager().isRegistered(number);
                                }
                                else
                                {
                                    blocked++;
                                    new ContactSyncManager().removeContact(number);

                                }
                                cursor.close();
                            }
                            // Every selected row raises exactly one counter, so at least one is
                            // positive here. For example, blocked=2 and unblocked=1 gives "2
                            // User(s) blocked and 1 User(s) unblocked", while only unblocked rows
                            // give the second message.
                            if(blocked>0 && unblocked>0)
                                Toast.makeText(HomeScreenActivity.activityContext, blocked + " User(s) blocked"+" and "+unblocked+" User(s) unblocked", Toast.LENGTH_SHORT).show();
                            else  if(unblocked>0)
                                Toast.makeText(HomeScreenActivity.activityContext,unblocked+" User(s) unblocked",Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(HomeScreenActivity.activityContext, blocked + " User(s) blocked", Toast.LENGTH_SHORT).show();

                            selectionMode=false;
                            logoView.setText(R.string.app_name);
                            logoView.setText(R.string.app_name);
                            deleteIcon.setVisibility(View.GONE);
                            profileIcon.setVisibility(View.VISIBLE);
                            settingIcon.setVisibility(View.VISIBLE);
                            backIcon.setVisibility(View.GONE);


                            refreshAdapter(DataQueries.queryPending());
                            handleMessage(getString(R.string.call_logs_no_call_logs_message));



                        } else {
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The list view shows noContactsText whenever its adapter is empty; handleMessage also
            // sets its visibility from the database row count.
            listView.setEmptyView(noContactsText);
            // First load. The onResume that follows may load again if one of its one-shot flags is
            // set.
            refreshAdapter(DataQueries.queryPending());

            // Row taps are handled by listeners on each row's layout inside getView, so this
            // listener only marks the list as selected.
            listView.setOnItemClickListener(new OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    parent.setSelected(true);

                }
            });

            // Unlike the delete icon, the remove bar acts at once without a dialog. For each
            // selected row it passes the key "calllog_number" and the row's digits-and-plus number
            // to DataQueries.saveValue, then reloads the list and the empty-state controls. With
            // nothing selected it only shows a toast. Selection mode and the header icons are not
            // reset here.
            removeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    if (adapter != null) {

                        ArrayList<DataModel> selectedItems = adapter.getSelectedItems();

                        if (adapter.getSelectedItems().size() > 0) {
                            selectedCount=String.valueOf(adapter.getSelectedItems().size());

                            for (int i = 0; i < selectedItems.size(); i++) {

                                DataQueries.saveValue("calllog_number", selectedItems.get(i).getSummary().replaceAll("[^0-9+]", ""));


                            }

                            refreshAdapter(DataQueries.queryPending());
                            handleMessage(getString(R.string.call_logs_no_call_logs_message));
                        } else {
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Opens the confirmation dialog with the all-message as its type, which is the only
            // type the dialog's OK button acts on. With nothing selected only a toast appears.
            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLogger.logger.info("coming to delete profile");
                    if (adapter != null) {

                        adapter.getSelectedItems();

                        if (adapter.getSelectedItems().size() > 0) {

                            showDeleteDialog(HomeScreenActivity.activityContext.getString(R.string.call_logs_all_message));

                        } else {
                            Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            // Clearing the text fires the TextWatcher below, which restores the full list.
            searchCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchEdit.getText().clear();

                }
            });
            // Each keystroke builds a fresh adapter over the full list for the current tab and
            // runs its filter. The visible list changes only when the filter publishes and
            // refreshFilteredList installs another adapter. Because the source is always the full
            // list, each search starts from all rows, not from the previous matches.
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence charsequence, int s, int arg2, int arg3) {
                    if (charsequence.length() > 0)
                        searchCancel.setVisibility(View.VISIBLE);
                    else
                        searchCancel.setVisibility(View.INVISIBLE);
                    AppLogger.logger.info("Yes on touch up:" + searchEdit.getText().toString());

                    if (allCallsMode)
                        adapter = new CallLogAdapter(getActivity(), allItems, dateLabels, allCallsMode, selectButton);
                    else
                        adapter = new CallLogAdapter(getActivity(), missedItems, dateLabels, allCallsMode, selectButton);

                    adapter.getFilter().filter(charsequence.toString());
                    adapter.notifyDataSetChanged();
                    // Updates the remove and select controls from the database row count, not from
                    // the number of matches.
                    handleMessage(getString(R.string.call_logs_no_call_logs_message));


                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
            // Chooses between select-all and deselect-all by comparing the button label with the
            // select_all string, so the label alone records which way the next tap goes. Each flag
            // is set on allItems, and a new adapter over callLogItems shows it because both lists
            // hold the same objects in all-calls mode. The adapter is rebuilt once per item, e.g.
            // ten times for ten rows. With an empty list no adapter is built, but the label still
            // flips.
            selectButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    if ((selectButton.getText().toString()).equals(getResources().getString(R.string.select_all))) {
                        for (int i = 0; i < allItems.size(); i++) {
                            allItems.get(i).setEnabled(true);
                            adapter = new CallLogAdapter(getActivity(), callLogItems, dateLabels, allCallsMode, selectButton);
                            CallLogListAdapter mAdapter = new CallLogListAdapter(getActivity(), getActivity().getLayoutInflater(), adapter);
                            listView.setAdapter(mAdapter);
                            adapter.notifyDataSetChanged();
                        }

                        // getView also rewrites this label from the selected count as rows are
                        // bound.
                        selectButton.setText(getResources().getString(R.string.deselect_all));
                    } else {
                        for (int i = 0; i < allItems.size(); i++) {
                            allItems.get(i).setEnabled(false);
                            adapter = new CallLogAdapter(getActivity(), callLogItems, dateLabels, allCallsMode, selectButton);
                            CallLogListAdapter mAdapter = new CallLogListAdapter(getActivity(), getActivity().getLayoutInflater(), adapter);
                            listView.setAdapter(mAdapter);
                            adapter.notifyDataSetChanged();
                        }
                        selectButton.setText(getResources().getString(R.string.select_all));
                    }
                }
            });


        }

        return rootView;
    }

    /**
     * Builds a custom dialog on the home activity's context. The message is the single-history
     * text whatever deleteType is. The selection is captured when the dialog opens, so OK acts on
     * that snapshot even if the adapter is replaced while the dialog is showing.
     */
    private void showDeleteDialog(final String deleteType) {
        try {
            deleteDialog = new Dialog(HomeScreenActivity.activityContext);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.alertdialog_close);
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            Button okButton = deleteDialog.findViewById(R.id.btn_alert_ok);
            Button cancelButton = deleteDialog.findViewById(R.id.btn_alert_cancel);
            TextView messageText = deleteDialog.findViewById(R.id.tv_alert_message);
            deleteDialog.findViewById(R.id.tv_alert_title);
            deleteDialog.findViewById(R.id.alert_view);
            messageText.setText(getString(R.string.call_logs_delete_single_history_message));
            cancelButton.setText("CANCEL");
            okButton.setText("DELETE");
            messageText.setTypeface(AppUtils.getMediumTypeface(getActivity()));
            final ArrayList<DataModel> selectedItems = adapter.getSelectedItems();
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCount = String.valueOf(adapter.getSelectedItems().size());
                    // Only the all-message type does anything here; any other type, including
                    // null, just closes the dialog.
                    if (deleteType != null && deleteType.equalsIgnoreCase(getString(R.string.call_logs_all_message))) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            // Uses the same key and the same digits-and-plus number form as the
                            // remove bar, with one call per selected row.
                            DataQueries.saveValue("calllog_number", selectedItems.get(i).getSummary().replaceAll("[^0-9+]", ""));
                        }
                        selectionMode = false;
                        logoView.setText(R.string.app_name);
                        deleteIcon.setVisibility(View.GONE);
                        profileIcon.setVisibility(View.VISIBLE);
                        settingIcon.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.GONE);
                        refreshAdapter(DataQueries.queryPending());
                        handleMessage(getString(R.string.call_logs_no_call_logs_message));
                    }
                    // Setting the static field to null after dismissal leaves no reference to the
                    // closed dialog.
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
            });
            if (deleteDialog != null) {
                deleteDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills img with a profile picture for a number, trying the app's stored picture first and the
     * device contact photo second. For isOwn it reads sProfilePicId from the first status-contacts
     * row; otherwise it looks the number up under "allsmobilenumber" and resolves allsProfilePicId
     * to a path through DataQueries.getValueById. If that path names an existing file, Glide loads
     * it. If not, the number's contact_id is looked up, and when one is found the contacts
     * provider photo is set on the view. Errors are printed and swallowed.
     */
    private void setProfileImage(boolean isOwn, String number, CircleImageView img, int avatarResId) {


        try {
            Cursor cursor;
            String filepath = "";
            long contactId = 0;
            if (isOwn) {
                cursor = DataQueries.queryStatusContacts();
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String ownProfileId = cursor.getString(cursor.getColumnIndexOrThrow("sProfilePicId"));
                    filepath = DataQueries.getValueById(ownProfileId);
                    AppLogger.logger.info("setProfile filepath:" + filepath);
                }
            } else {


                cursor = DataQueries.queryPairSorted("allsmobilenumber", number);

                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String ownProfileId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                    filepath = DataQueries.getValueById(ownProfileId);
                    AppLogger.logger.info("getProfile filepath:" + filepath);

                    // For a number that is not the user's own, the picture is requested here with
                    // the generic avatar as fallback, and again below with avatarResId when the
                    // file exists. Glide's later request on the same view replaces this one.
                    Glide.with(HomeScreenActivity.activityContext)
                            .load(Uri.fromFile(new File(filepath)))
                            .apply(new ImageRequestOptions().withDefaultImage(R.drawable.ic_contact_avatar)
                                    .apply(ImageRequestOptions.defaultOptions()))
                            .apply(new ImageRequestOptions().withSignature(new SignatureKey(String.valueOf(new File(filepath).length() + new File(filepath).lastModified()))))
                            .into(img);

                }


            }
            cursor.close();
            // The contact lookup runs only when the stored file is absent. Otherwise contactId
            // stays 0, which skips the provider photo below.
            if (!new File(filepath).exists()) {
                cursor = DataQueries.queryByNumber(number);
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
                }
                cursor.close();
            } else {

                Glide.with(HomeScreenActivity.activityContext)
                        .load(Uri.fromFile(new File(filepath)))
                        .apply(new ImageRequestOptions().withDefaultImage(avatarResId)
                                .apply(ImageRequestOptions.defaultOptions()))
                        .apply(new ImageRequestOptions().withSignature(new SignatureKey(String.valueOf(new File(filepath).length() + new File(filepath).lastModified())))).into(img);

            }

            // openContactPhotoInputStream with preferHighres true asks for the full-size photo
            // when the contact has one. A null stream or an undecodable bitmap leaves the Glide
            // result in place.
            if (contactId != 0) {
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(HomeScreenActivity.activityContext.getContentResolver(),
                        contactUri, true);
                Bitmap contactPhoto = null;

                if (photoStream != null) {
                    contactPhoto = BitmapFactory.decodeStream(photoStream);
                }

                if (contactPhoto != null) {
                    img.setImageBitmap(contactPhoto);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds filteredItems and dateLabels afresh from the given list, copying each item's five
     * fields into a new DataModel; the enabled flag is not copied. Each item's thumbnailPath must
     * hold a millisecond time as a decimal string, and a non-numeric value throws
     * NumberFormatException out of this method.
     */
    private ArrayList<DataModel> loadListItems(ArrayList<DataModel> callLogItems) {
        filteredItems.clear();
        dateLabels.clear();

        Calendar cals = Calendar.getInstance();
        for (int i = 0; i < callLogItems.size(); i++) {
            DataModel item = new DataModel();
            item.setLabel(callLogItems.get(i).getLabel());
            item.setSummary(callLogItems.get(i).getSummary());
            item.setImagePath(callLogItems.get(i).getImagePath());
            item.setThumbnailPath(callLogItems.get(i).getThumbnailPath());
            item.setSource(callLogItems.get(i).getSource());
            long timestamp = Long.valueOf((callLogItems.get(i).getThumbnailPath()));
            cals.setTimeInMillis(timestamp);
            try {
                // A formatting failure is printed and that label skipped, so dateLabels ends one
                // shorter than filteredItems, and the adapter's row count follows dateLabels.
                dateLabels.add(formatDate(timestamp, getString(R.string.call_logs_date_format)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            filteredItems.add(item);
        }
        return filteredItems;
    }

    /**
     * Reads every row of the cursor into a new DataModel, adding it to callLogItems and to
     * allItems or missedItems according to allCallsMode, with one day label per row. The cursor is
     * closed here, so callers must not use it afterwards. An empty cursor leaves all three lists
     * and the labels empty.
     */
    private ArrayList<DataModel> loadCursorItems(Cursor cursor) {
        callLogItems.clear();
        allItems.clear();
        missedItems.clear();

        dateLabels.clear();



        if (cursor.getCount() > 0) {

            Calendar cals = Calendar.getInstance();
            // The loop runs getCount() times, and moveToNext() starts from before the first row,
            // so each pass reads the next row in cursor order.
            for (int i = 0; i < cursor.getCount(); i++) {
                DataModel item = new DataModel();
                cursor.moveToNext();


                item.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("calllog_name")));
                item.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("calllog_number")));
                item.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow("calllog_dir")));
                item.setThumbnailPath(cursor.getString(cursor.getColumnIndexOrThrow("calllog_time")));
                item.setSource(cursor.getString(cursor.getColumnIndexOrThrow("calllog_duration")));
                // calllog_time must parse as a long millisecond value; a non-numeric value throws
                // before the cursor is closed.
                long timestamp = Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("calllog_time")));
                cals.setTimeInMillis(timestamp);
                try {
                    dateLabels.add(formatDate(timestamp, getString(R.string.call_logs_date_format)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger.logger.info("Call direction" + cursor.getString(cursor.getColumnIndexOrThrow("calllog_dir")));



                // The same object also goes into one tab list on the next line, so a flag set
                // through either list is seen in both.
                callLogItems.add(item);
                (allCallsMode ? allItems : missedItems).add(item);
            }
        }


        cursor.close();
        return callLogItems;
    }

    /**
     * Turns a millisecond time into a day label. It returns "Today " when year, month and day of
     * month match the current date, "Yesterday " when year and month match and the day of month is
     * exactly one less, and otherwise the given SimpleDateFormat pattern in the default locale.
     * For example, day 14 of the current month gives "Yesterday " on day 15, but the last day of
     * the previous month falls through to the pattern on day 1, because the months differ.
     */
    private String formatDate(long dateValue, String dateFormat) {
        Calendar givenCal = Calendar.getInstance();
        givenCal.setTimeInMillis(dateValue);
        Calendar currentCal = Calendar.getInstance();
        String datestring;
        if ((currentCal.get(Calendar.YEAR) == givenCal.get(Calendar.YEAR))
                && (currentCal.get(Calendar.DAY_OF_MONTH) == givenCal.get(Calendar.DAY_OF_MONTH))
                && (currentCal.get(Calendar.MONTH) == givenCal.get(Calendar.MONTH))) {
            datestring = "Today ";

            AppLogger.logger.info("Month today:" + currentCal.get(Calendar.MONTH));
            // Side effect on the static header text: each row labelled Today writes "Today" into
            // dateText, which stays even when other rows are older.
            dateText.setText("Today");
        } else if ((currentCal.get(Calendar.YEAR) == givenCal.get(Calendar.YEAR))
                && (currentCal.get(Calendar.MONTH) == givenCal.get(Calendar.MONTH))
                && (currentCal.get(Calendar.DAY_OF_MONTH) - givenCal.get(Calendar.DAY_OF_MONTH) == 1)) {
            datestring = "Yesterday ";
        } else {
            datestring = new SimpleDateFormat(dateFormat).format(givenCal.getTime());
        }
        return datestring;
    }

    /**
     * Called from CallLogFilter.publishResults. It copies the matches into filteredItems with
     * their own day labels, then shows them through a new adapter. The view work is skipped after
     * detach, when getActivity() returns null.
     */
    private void refreshFilteredList(ArrayList<DataModel> callLogItems) {
        loadListItems(callLogItems);

        if (getActivity() != null) {
            adapter = new CallLogAdapter(getActivity(), filteredItems, dateLabels, allCallsMode, selectButton);
            CallLogListAdapter mAdapter = new CallLogListAdapter(getActivity(), getActivity().getLayoutInflater(), adapter);
            listView.setAdapter(mAdapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Binds call log rows and tracks selection through each DataModel's enabled flag. items holds
     * the models, numbers holds the parallel day labels, and the row count comes from numbers.
     * Rows also drive the fragment's header icons, title and select button, so binding a selected
     * row rewrites that header from the current selected count.
     */
    public class CallLogAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater = null;
        ArrayList<DataModel> items;
        ArrayList<String> numbers;
        ArrayList<String> names = new ArrayList<>();
        private Activity activity;
        /**
         * One filter per adapter; it searches this adapter's items list.
         */
        CallLogFilter filter = new CallLogFilter();
        private boolean isCallLog;
        private Button selectAllButton;
        private SparseBooleanArray selectedStates;
        /**
         * Shared by the call, chat and video buttons of every row this adapter binds, so a tap on
         * any of them within 1000 ms of another is ignored. For example, a video tap 400 ms after
         * a call tap on a different row does nothing.
         */
        private long lastClickTime = 0;

        @Override
        public Filter getFilter() {
            return filter;
        }

        public CallLogAdapter(Activity activity, ArrayList<DataModel> items,
                              ArrayList<String> numbers,
                              boolean isCallLog,
                              Button selectAllButton
        ) {
            this.activity = activity;
            this.items = items;
            this.numbers = numbers;
            this.isCallLog = isCallLog;
            this.selectAllButton = selectAllButton;
            selectedStates = new SparseBooleanArray();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Scans all items on each call and returns a new list of those with the enabled flag set,
         * in list order.
         */
        public ArrayList<DataModel> getSelectedItems() {
            ArrayList<DataModel> selectedItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isEnabled()) {
                    selectedItems.add(items.get(i));
                }
            }
            return selectedItems;
        }
        /**
         * isAppContact is "1" or "0". It is set on each bind and read later by the row's click
         * listeners through the holder, so a recycled row carries the value from its latest bind.
         */
        public class ViewHolder {
            TextView nameText, timeText, numberText,directionText;
            ImageView callButton, chatButton, videoButton, infoButton,appContactIcon;
            LinearLayout nameLayout, rowLayout;
            String isAppContact = "0";
            CircleImageView photoView;
            CheckBox checkBox;

        }

        /**
         * Uses the label list, not items; the two have equal length whenever every row got a day
         * label.
         */
        @Override
        public int getCount() {
            return numbers.size();
        }

        /**
         * Returns the day label for the position, not the DataModel.
         */
        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row: selection background and header state, name with a coloured call count,
         * number, time, action buttons, photo and listeners. Each bind runs several database
         * queries (contact id, app-contact check, call count, outbox) plus the profile-image
         * lookups on the calling thread, so the cost grows with every row shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // A recycled view keeps its holder in the tag, so the view lookups run only for newly
            // inflated rows.
            if (convertView == null)

            {
                holder = new ViewHolder();

                vi = inflater.inflate(R.layout.recents_adapter, null);


                holder.numberText = vi.findViewById(R.id.tv_number);
                holder.callButton = vi.findViewById(R.id.tv_contacts_call);
                holder.directionText=vi.findViewById(R.id.tv_direction);
                holder.chatButton = vi.findViewById(R.id.tv_contacts_chat);
                holder.videoButton = vi.findViewById(R.id.tv_recents_video);
                holder.infoButton = vi.findViewById(R.id.tv_contacts_info);
                holder.checkBox = vi.findViewById(R.id.checkBox1);
                holder.nameText = vi.findViewById(R.id.tv_call_logs_name);
                holder.nameText.setSelected(true);
                holder.timeText = vi.findViewById(R.id.tv_call_logs_time);
                holder.photoView = vi.findViewById(R.id.iv_call_logs);
                holder.nameLayout = vi.findViewById(R.id.ll_name);
                holder.rowLayout = vi.findViewById(R.id.ll_call_logs);
                holder.appContactIcon=vi.findViewById(R.id.iv_contact_details_app_contact);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            Typeface mediumFont = AppUtils.getMediumTypeface(activity);
            Typeface lightFont = AppUtils.getLightTypeface(activity);
            holder.nameText.setTypeface(mediumFont);
            holder.timeText.setTypeface(lightFont);
            AppUtils.getRegularTypeface(activity);


            // Bound selected rows rewrite the header. With five rows all selected the title shows
            // "5" and the button says deselect_all; with two selected it shows "2" and select_all;
            // with none it shows the app name and select_all.
            final DataModel clicked = items.get(position);
            Log.e("robin", "getView: " + clicked.isEnabled());
            if(clicked.isEnabled()){

                int size = getSelectedItems().size();
            if (size == 0)
            {
                logoView.setText(R.string.app_name);
                deleteIcon.setVisibility(View.GONE);
                profileIcon.setVisibility(View.VISIBLE);
                settingIcon.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                blockIcon.setVisibility(View.GONE);
                selectAllButton.setText(getString(R.string.select_all));

            }

           else {
                if (size == items.size()) {

                    logoView.setText("" + size);
                    deleteIcon.setVisibility(View.VISIBLE);
                    profileIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                    blockIcon.setVisibility(View.VISIBLE);
                    settingIcon.setVisibility(View.GONE);
                    selectAllButton.setText(getString(R.string.deselect_all));
                    backIcon.setClickable(true);
                    backIcon.setEnabled(true);
                } else if (size > 0) {
                    logoView.setText("" + size);
                    deleteIcon.setVisibility(View.VISIBLE);
                    profileIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                    blockIcon.setVisibility(View.VISIBLE);
                    settingIcon.setVisibility(View.GONE);
                    selectAllButton.setText(getString(R.string.select_all));
                }
            }
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_10));
                holder.appContactIcon.setVisibility(View.VISIBLE);
                backIcon.setClickable(true);
                backIcon.setEnabled(true);
            }
        else{
            // An unselected row resets the header only when nothing at all is selected, so in this
            // branch it does not hide the icons while other rows remain selected.
            if(getSelectedItems().size()==0){
                logoView.setText(R.string.app_name);
                deleteIcon.setVisibility(View.GONE);
                profileIcon.setVisibility(View.VISIBLE);
                settingIcon.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                blockIcon.setVisibility(View.GONE);
                selectAllButton.setText(getString(R.string.select_all));
            }
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.appContactIcon.setVisibility(View.GONE);
            }
            String name = clicked.getLabel();
            String number = clicked.getSummary();
            String callDirections= clicked.getImagePath();
            holder.directionText.setText(callDirections);

            AppLogger.logger.info("Call Log Direction"+callDirections);
            // The contact_id found here, or an empty string, is what the info button later sends
            // as "id".
            Cursor cursor = DataQueries.queryByNumber(number);
            String id;

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                id = cursor.getString(cursor.getColumnIndex("contact_id"));


            } else {
                id = "";
            }
            cursor.close();
            // hasEntry sets the first value; the direction check further down can still raise it
            // to "1".
            if (DataQueries.hasEntry(number))
                holder.isAppContact = "1";
            else
                holder.isAppContact = "0";


            final ViewHolder photoHolder = holder;
            final ViewHolder rowHolder = holder;
            String callDirection = clicked.getImagePath();
            AppLogger.logger.info("Calllog cached type " + holder.isAppContact );

            if (holder.isAppContact.equalsIgnoreCase("1")) {
                Log.e(logTag, "APPCO: " );
                // For one fixed number the video button stays hidden even for app contacts; every
                // other app contact gets chat, video, call and info.
                if (!TextUtils.isEmpty(number) && number.equals("+15550100199")) {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.GONE);
                } else {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                }
                holder.infoButton.setVisibility(View.VISIBLE);
            } else {
                Log.e(logTag, "APPCOPSTN: " );
                holder.callButton.setVisibility(View.VISIBLE);
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.chatButton.setVisibility(View.GONE);
                holder.videoButton.setVisibility(View.GONE);
            }

                    // The number of rows stored under this number is shown in parentheses after
                    // the name, e.g. a label followed by "(3)" for three calls.
                    Cursor callCursor = null;
                    if (isCallLog) {
                        callCursor = DataQueries.queryByKeyPair("calllog_number",number);
                    }
                    final String finalCallCount = String.valueOf(callCursor.getCount());
                    callCursor.close();

                   Log.i(logTag, "number===new"+number);
                    // Digits and '+' only. This form is used for display, calls, chat, the photo
                    // tag and the own-number check, while the info screen receives the raw number.
                    final String formattedNumber = number.replaceAll("[^0-9+]", "");

                    Log.i(logTag, "number==="+formattedNumber);
                    {


                        holder.numberText.setText(formattedNumber);
                        Cursor outboxCursor;
                        // The outbox rows are only logged; nothing in them affects the row.
                        outboxCursor = DataQueries.queryOutbox();

                        AppLogger.logger.info("calllog count:" + outboxCursor.getCount());


                        while (outboxCursor.moveToNext()) {
                            AppLogger.logger.info("FROM_DID_NUMBER:" + outboxCursor.getString(outboxCursor.getColumnIndexOrThrow("calllog_number")));


                        }
                        outboxCursor.close();

                        // With no stored name, the number stands in for it. Missed directions
                        // colour the whole text red and incoming ones use the incoming colour; any
                        // other direction sets only the count's colour, to the theme colour.
                        // Direction matching is exact string equality, so a different case or
                        // wording falls to the last branch.
                        if (name.equals("")) {
                            if (clicked.getImagePath().equals("MISSED AUDIO CALL") || clicked.getImagePath().equals("MISSED VIDEO CALL")) {
                                holder.nameText.setText(Html.fromHtml(formattedNumber + "<font color=" + ContextCompat.getColor(activity, R.color.error_red) + ">" + "(" + finalCallCount + ")" + "</font>"));
                                holder.nameText.setTextColor(getResources().getColor(R.color.error_red));
                            } else if (clicked.getImagePath().equals("INCOMING AUDIO CALL")||clicked.getImagePath().equals("INCOMING VIDEO CALL"))

                            {
                                holder.nameText.setText(Html.fromHtml(formattedNumber + "<font color=" + ContextCompat.getColor(activity, R.color.recents_incoming_call) + ">" + "(" + finalCallCount + ")" + "</font>"));
                                holder.nameText.setTextColor(getResources().getColor(R.color.recents_incoming_call));

                            }
                            else
                                holder.nameText.setText(Html.fromHtml(formattedNumber + "<font color=" + ContextCompat.getColor(activity, R.color.theme_color) + ">" + "(" + finalCallCount + ")" + "</font>"));
                        } else {

                            if (clicked.getImagePath().equals("MISSED AUDIO CALL") || clicked.getImagePath().equals("MISSED VIDEO CALL")) {
                                holder.nameText.setText(Html.fromHtml(name + "<font color=" + ContextCompat.getColor(activity, R.color.error_red) + ">" + "(" + finalCallCount + ")" + "</font>"));
                                holder.nameText.setTextColor(getResources().getColor(R.color.error_red));
                            }
                            else if(clicked.getImagePath().equals("INCOMING AUDIO CALL")||clicked.getImagePath().equals("INCOMING VIDEO CALL"))
                            {

                                holder.nameText.setText(Html.fromHtml(name + "<font color=" + ContextCompat.getColor(activity, R.color.recents_incoming_call) + ">" + "(" + finalCallCount + ")" + "</font>"));
                                holder.nameText.setTextColor(getResources().getColor(R.color.recents_incoming_call));


                            }
                            else

                                holder.nameText.setText(Html.fromHtml(name + "<font color=" + ContextCompat.getColor(activity, R.color.theme_color) + ">" + "(" + finalCallCount + ")" + "</font>"));


                        }
                    }
            // A second pass over button visibility overrides the first. A non-app-contact row
            // whose direction is one of the three audio-call strings gets all buttons and has
            // isAppContact set to "1", so its call button then takes the AUDIO path rather than
            // the PSTN one. Rows with any other direction keep only call and info.
            if (holder.isAppContact != null && holder.isAppContact.equalsIgnoreCase("1")) {

                if (!TextUtils.isEmpty(formattedNumber) && formattedNumber.contains("+15550100199")) {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.GONE);
                } else {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setVisibility(View.VISIBLE);
                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.infoButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (callDirection.equals("OUTGOING AUDIO CALL")||callDirection.equals("MISSED AUDIO CALL")||callDirection.equals("INCOMING AUDIO CALL"))
                {
                    if (!TextUtils.isEmpty(formattedNumber) && formattedNumber.contains("+15550100199")) {
                        holder.chatButton.setVisibility(View.VISIBLE);
                        holder.callButton.setVisibility(View.VISIBLE);
                        holder.infoButton.setVisibility(View.VISIBLE);
                        holder.videoButton.setVisibility(View.GONE);
                    } else {
                        holder.chatButton.setVisibility(View.VISIBLE);
                        holder.videoButton.setVisibility(View.VISIBLE);
                        holder.callButton.setVisibility(View.VISIBLE);
                        holder.infoButton.setVisibility(View.VISIBLE);
                    }
                    holder.isAppContact = "1";
                }
                else {

                    holder.callButton.setVisibility(View.VISIBLE);
                    holder.infoButton.setVisibility(View.VISIBLE);
                    holder.chatButton.setVisibility(View.GONE);
                    holder.videoButton.setVisibility(View.GONE);
                }
            }


            // thumbnailPath holds the call time in milliseconds, formatted with the pattern from
            // AppUtils.getTimeFormat; the day itself comes from the label list.
            Long timestamp = Long.valueOf(clicked.getThumbnailPath());
            SimpleDateFormat format = new SimpleDateFormat(AppUtils.getTimeFormat(activity));
            String timestring = format.format(timestamp);
            clicked.getSource();
            holder.timeText.setText(timestring);

            // A long press starts selection mode and toggles this row. Returning true consumes the
            // press, so the row's click listener does not also fire. The header then follows the
            // new count the same way it does during binding.
            holder.rowLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectionMode = true;
                   clicked.setEnabled(!clicked.isEnabled());

                    if (clicked.isEnabled()) {

                        rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_10));
                        rowHolder.appContactIcon.setVisibility(View.VISIBLE);




                    } else
                    {
                        rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        rowHolder.appContactIcon.setVisibility(View.GONE);

                    }

                    int size = getSelectedItems().size();
                    Log.e("size", "size-->" + size);
                    if (size == 0)
                    {
                        logoView.setText(R.string.app_name);
                        deleteIcon.setVisibility(View.GONE);
                        profileIcon.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.GONE);
                        settingIcon.setVisibility(View.VISIBLE);
                        blockIcon.setVisibility(View.GONE);
                        selectAllButton.setText(getString(R.string.select_all));


                    }
                    else
                    {if(size==items.size()) {
                        logoView.setText("" + size);
                        deleteIcon.setVisibility(View.VISIBLE);
                        profileIcon.setVisibility(View.GONE);
                        backIcon.setVisibility(View.VISIBLE);
                        blockIcon.setVisibility(View.VISIBLE);
                        settingIcon.setVisibility(View.GONE);

                        selectAllButton.setText(getString(R.string.deselect_all));
                        backIcon.setClickable(true);
                    }
                    else if (size > 0) {
                        logoView.setText("" + size);
                        deleteIcon.setVisibility(View.VISIBLE);
                        profileIcon.setVisibility(View.GONE);
                        backIcon.setVisibility(View.VISIBLE);
                        blockIcon.setVisibility(View.VISIBLE);
                        selectAllButton.setText(getString(R.string.select_all));
                        backIcon.setClickable(true);
                        settingIcon.setVisibility(View.GONE);

                    }
                    else {

                            return true;
                        }
                        backIcon.setEnabled(true);

                    }

                    return true;
                }
            });
            // Outside selection mode a tap on the row does nothing. Inside it, a tap toggles the
            // row, and deselecting the last selected row leaves selection mode, so later taps stop
            // toggling.
            holder.rowLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectionMode) {
                            clicked.setEnabled(!clicked.isEnabled());

                            if (clicked.isEnabled()) {

                                rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_10));
                                rowHolder.appContactIcon.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                                rowHolder.appContactIcon.setVisibility(View.GONE);

                            }

                        int size = getSelectedItems().size();
                        Log.e("size", "size-->" + size);

                        if (size == 0)
                        {
                            selectionMode = false;
                            logoView.setText(R.string.app_name);
                            deleteIcon.setVisibility(View.GONE);
                            profileIcon.setVisibility(View.VISIBLE);
                            backIcon.setVisibility(View.GONE);
                            settingIcon.setVisibility(View.VISIBLE);
                            blockIcon.setVisibility(View.GONE);
                            selectAllButton.setText(getString(R.string.select_all));

                        }

                        else {
                            if(size==items.size()) {
                                logoView.setText("" + size);
                                deleteIcon.setVisibility(View.VISIBLE);
                                profileIcon.setVisibility(View.GONE);
                                backIcon.setVisibility(View.VISIBLE);
                                settingIcon.setVisibility(View.GONE);

                                selectAllButton.setText(getString(R.string.deselect_all));
                                backIcon.setClickable(true);
                            }
                            else if (size > 0) {
                                logoView.setText("" + size);
                                deleteIcon.setVisibility(View.VISIBLE);
                                profileIcon.setVisibility(View.GONE);
                                backIcon.setVisibility(View.VISIBLE);
                                selectAllButton.setText(getString(R.string.select_all));
                                backIcon.setClickable(true);
                                settingIcon.setVisibility(View.GONE);

                            }
                            else {

                                return;
                            }
                            backIcon.setEnabled(true);

                        }

                    }
                }
            });






                // Tagged with the stripped number. setProfileImage then runs its database and file
                // lookups on the calling thread for each bind.
                holder.photoView.setTag(formattedNumber);
                setProfileImage(false, formattedNumber, (CircleImageView) holder.photoView, R.drawable.ic_contact_avatar);


                clicked.getSummary();
                // Re-reads isAppContact from the contact row at tap time, overwriting the holder's
                // value. App contacts open through AppUtils.openContact; others open
                // ContactDetailsActivity with the contact id, the flag, the raw number and the
                // name. A number with no contact row is treated as "0" with an empty id.
                holder.photoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {

                        Cursor cursor = DataQueries.queryByNumber(clicked.getSummary());
                        String id = "";

                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            photoHolder.isAppContact = cursor.getString(cursor.getColumnIndexOrThrow("isAppContact"));
                            id = cursor.getString(cursor.getColumnIndex("contact_id"));
                        } else {
                            photoHolder.isAppContact = "0";
                        }
                        if (photoHolder.isAppContact != null && photoHolder.isAppContact.equalsIgnoreCase("1"))
                            AppUtils.openContact(activity, formattedNumber, false,"","", id);
                        else {
                            Intent contactDetailsIntent = new Intent(activity, ContactDetailsActivity.class);
                            contactDetailsIntent.putExtra(activity.getString(R.string.chat_screen_intent_contact_id), id);
                            contactDetailsIntent.putExtra(activity.getString(R.string.chat_screen_intent_is_app_contact), photoHolder.isAppContact);
                            contactDetailsIntent.putExtra(activity.getString(R.string.iscameFromAllContacts),true );
                            contactDetailsIntent.putExtra("contactNumber", clicked.getSummary());
                            contactDetailsIntent.putExtra("contactName", name);
                            activity.startActivity(contactDetailsIntent);
                        }

                    }
                });
                // After the shared debounce, the row leaves selection and the header resets before
                // dialling. App contacts are called with type "AUDIO". Other numbers get a leading
                // '+' if they lack one and are checked against the space-separated own-number list
                // in preferences, e.g. "15550102000" is checked as "+15550102000". An own number
                // shows a toast instead of dialling. Otherwise a PSTN call needs didNumberstatus
                // to equal "active", ignoring case, and AppUtils.showDidInactive runs when it does
                // not.
                holder.callButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // Preventing multiple clicks, using threshold of 1 second
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        clicked.setEnabled(false);

                        rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        rowHolder.appContactIcon.setVisibility(View.GONE);
                        logoView.setText(R.string.app_name);
                        deleteIcon.setVisibility(View.GONE);
                        profileIcon.setVisibility(View.VISIBLE);
                        settingIcon.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.GONE);

                        if (rowHolder.isAppContact != null && rowHolder.isAppContact.equalsIgnoreCase("1")) {


                            CallHelper.startCall(activity, formattedNumber, "AUDIO");
                        } else {

                            List<String> list = Arrays.asList(prefs.getString("numbersforowncall").split(" "));

                            Log.e(logTag, "onClick:didnumbers " + list);
                            Log.e(logTag, "onClick:didnumbers +" + formattedNumber);

                            if (!list.contains((formattedNumber.startsWith("+") ? formattedNumber : "+" + formattedNumber).trim())) {


                                if (prefs.getString("didNumberstatus").equalsIgnoreCase("active")) {
                                    Log.i(logTag, "hasSelected==" + prefs.getBoolean("hasSelectedInActiveCallerId"));

                                    CallHelper.startCall(activity, formattedNumber, "PSTN");

                                } else {
                                    AppUtils.showDidInactive(activity);
                                }
                            } else {
                                Toast.makeText(activity, "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

                // Cancels every notification this app has shown and clears this row's selection
                // and the header. It then opens ShowCallLogHistory with the raw number, the name,
                // the contact id from bind time and the direction. Exceptions are printed and
                // swallowed.
                holder.infoButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        try {
                            androidx.core.app.NotificationManagerCompat.from(activity).cancelAll();
                            clicked.setEnabled(false);

                            photoHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                            photoHolder.appContactIcon.setVisibility(View.GONE);
                            logoView.setText(R.string.app_name);
                            deleteIcon.setVisibility(View.GONE);
                            profileIcon.setVisibility(View.VISIBLE);
                            settingIcon.setVisibility(View.VISIBLE);
                            backIcon.setVisibility(View.GONE);
                            Intent callHistoryIntent = new Intent(activity, ShowCallLogHistory.class);
                            callHistoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            callHistoryIntent.putExtra("number", number);
                            callHistoryIntent.putExtra("name", name);
                            callHistoryIntent.putExtra("id", id);
                            callHistoryIntent.putExtra("direction",callDirection);

                            activity.startActivity(callHistoryIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            // Starts the chat through the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP closes any screens above an existing chat screen
            // in that task. The stripped number identifies the chat.
            holder.chatButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    clicked.setEnabled(false);

                    photoHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    photoHolder.appContactIcon.setVisibility(View.GONE);
                    logoView.setText(R.string.app_name);
                    deleteIcon.setVisibility(View.GONE);
                    profileIcon.setVisibility(View.VISIBLE);
                    settingIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                    Intent contactChatIntent = new Intent(activity.getApplicationContext(), ChatAdvancedActivity.class);
                    contactChatIntent.putExtra("contactNumber", formattedNumber);
                    contactChatIntent.putExtra("contactName", name);
                    contactChatIntent.putExtra("videoCallRunning", false);
                    contactChatIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.getApplicationContext().startActivity(contactChatIntent);
                }
            });
            // Same debounce and selection reset as the call button, then a video call to the
            // stripped number through CallHelper.startVideoCall.
            holder.videoButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    clicked.setEnabled(false);

                    logoView.setText(R.string.app_name);
                    deleteIcon.setVisibility(View.GONE);
                    settingIcon.setVisibility(View.VISIBLE);
                    profileIcon.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                    rowHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    rowHolder.appContactIcon.setVisibility(View.GONE);
                    CallHelper.startVideoCall(activity, formattedNumber);

                }
            });

            return vi;
        }

        /**
         * Keeps rows whose label contains the typed text, ignoring case, e.g. typing "An" keeps
         * labels with "an" anywhere in them. An empty or null constraint returns the adapter's
         * whole items list. Filtering runs on the Filter's worker thread and publishResults on the
         * main thread, where refreshFilteredList replaces the fragment's adapter. The synchronized
         * blocks only guard the read of the items reference.
         */
        class CallLogFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    String test = constraint.toString().toLowerCase();

                    ArrayList<DataModel> suggestions = new ArrayList<DataModel>();

                    final List<DataModel> synchronizedList;
                    synchronized (this) {
                        synchronizedList = items;
                    }

                    for (int i = 0; i < synchronizedList.size(); i++) {
                        DataModel model = synchronizedList.get(i);

                        String name = model.getLabel().toString().toLowerCase();
                        if (name.contains(test.toLowerCase()))
                        {
                            suggestions.add(model);

                        }
                    }

                    results.count = suggestions.size();
                    results.values = suggestions;
                } else {
                    synchronized (this) {
                        results.count = items.size();
                        results.values = items;
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // A null result changes nothing. Any list, including an empty one, is shown
                // through refreshFilteredList, so a search with no matches shows an empty list and
                // its empty view.
                ArrayList<DataModel> items = (ArrayList<DataModel>) results.values;

                if (items != null) {
                    refreshFilteredList((ArrayList<DataModel>) items);
                }
            }
        }
    }

    /**
     * Routes local broadcasts into the fragment. Selection, failure, resend, response and cancel
     * actions go to handleMessage; the pending-query and restore actions reload the list directly;
     * the group-remove action hides the block icon. Broadcasts that arrive after the fragment is
     * detached are dropped by the isAdded check.
     */
    public class CallBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (!isAdded()) return;
                AppLogger.logger.info("CallBack Received, Action: " + intent.getAction());
                if (intent.getAction().equals(BroadcastActions.ACTION_SELECT)) {
                    handleMessage(BroadcastActions.ACTION_SELECT);
                } else if (intent.getAction().equals(BroadcastActions.ACTION_SENDING_FAILED)) {
                    handleMessage(BroadcastActions.ACTION_SENDING_FAILED);
                } else if (intent.getAction().equals(BroadcastActions.ACTION_RESEND)) {

                    // Resend refreshes only when the "RESULT" extra equals "success". If the extra
                    // is absent, the comparison throws and the catch below swallows it.
                    if (!intent.getStringExtra("RESULT").equals("success"))
                        return;
                    handleMessage(BroadcastActions.ACTION_RESEND);

                } else if (intent.getAction().equals(BroadcastActions.ACTION_RESPONSE)) {
                    handleMessage(BroadcastActions.ACTION_RESPONSE);
                } else if (intent.getAction().equals(BroadcastActions.ACTION_CANCEL_INDIVIDUAL)) {
                    handleMessage(BroadcastActions.ACTION_CANCEL_INDIVIDUAL);
                } else if (intent.getAction().equals(BroadcastActions.ACTION_QUERY_PENDING)) {


                    refreshAdapter(DataQueries.queryPending());

                } else if (intent.getAction().equals("Restorechatbackupsuccess")) {
                    AppLogger.logger.info("Restorechatbackupsuccess refreshing UI");

                    refreshAdapter(DataQueries.queryPending());

                } else if (intent.getAction().equals(BroadcastActions.ACTION_UPDATE_GROUP_REMOVE)) {
                    // Only hides the block icon; the list is not reloaded.
                    blockIcon.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads the cursor, which loadCursorItems closes, then hides the header when there are no
     * rows. It rebuilds the adapter only while getActivity() is non-null, so it does nothing visible once
     * detached.
     */
    private void refreshAdapter(Cursor items) {

        // Closes the cursor and refills the lists and labels, even when the view work below is
        // skipped.
        loadCursorItems(items);

        // The header holding the tabs is hidden when no rows were loaded.
        if(callLogItems.size()<=0)
        {
            headerLayout.setVisibility(View.GONE);
        }
        else
            headerLayout.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            // Built over callLogItems, so the adapter shows every loaded row, and its selection
            // flags are those of the freshly created items.
            adapter = new CallLogAdapter(getActivity(), callLogItems, dateLabels, allCallsMode, selectButton);

            CallLogListAdapter mAdapter = new CallLogListAdapter(getActivity(), getActivity().getLayoutInflater(), adapter);
            listView.setAdapter(mAdapter);
            adapter.notifyDataSetChanged();
        }
    }

    private RelativeLayout countLayout;
    private TextView selectedCountText;

    /**
     * Handles three groups of event strings. ACTION_SELECT does nothing. Resend, response,
     * refresh, cancel and sending-failed reload the list, but only in allCallsMode. The
     * no-call-logs message string updates the empty state from a fresh count of pending rows. Any
     * other string, and any exception such as a null event, leaves everything unchanged.
     */
    public void handleMessage(String event) {
        try {
            if (event.equals(BroadcastActions.ACTION_SELECT))
            {
                // nothing to refresh for a selection broadcast
            } else if (event.equals(BroadcastActions.ACTION_RESEND) || event.equals(BroadcastActions.ACTION_RESPONSE) || event.equals(BroadcastActions.ACTION_REFRESH) || event.equals(BroadcastActions.ACTION_CANCEL_INDIVIDUAL) || event.equals(BroadcastActions.ACTION_SENDING_FAILED)) {
                if (allCallsMode)
                    refreshAdapter(DataQueries.queryPending());


            } else if (event.equals(getString(R.string.call_logs_no_call_logs_message))) {
                AppLogger.logger.info(getString(R.string.call_logs_no_call_logs_message));

                try {
                    Cursor cursor;
                    // Both modes run the same query and make the same updates. A zero count hides
                    // the remove and select controls and shows the no-contacts text; otherwise the
                    // reverse happens, and the select label is reset to select_all.
                    if (allCallsMode) {
                        if (allCallsMode) {
                            cursor = DataQueries.queryPending();
                            {
                                if(cursor.getCount()<=0){
                                    removeLayout.setVisibility(View.GONE);
                                    noContactsText.setVisibility(View.VISIBLE);
                                    selectButton.setVisibility(View.GONE);
                                }else {
                                    removeLayout.setVisibility(View.VISIBLE);
                                    noContactsText.setVisibility(View.INVISIBLE);
                                    selectButton.setVisibility(View.VISIBLE);
                                    selectButton.setText(getResources().getString(R.string.select_all));

                                }


                            }
                            cursor.close();
                        }
                    } else {
                        cursor = DataQueries.queryPending();

                        if(cursor.getCount()<=0){

                            removeLayout.setVisibility(View.GONE);
                            noContactsText.setVisibility(View.VISIBLE);
                            selectButton.setVisibility(View.GONE);
                        }else {
                            removeLayout.setVisibility(View.VISIBLE);
                            noContactsText.setVisibility(View.INVISIBLE);
                            selectButton.setVisibility(View.VISIBLE);
                            selectButton.setText(getResources().getString(R.string.select_all));
                        }
                        cursor.close();
                    }

                    // Notifies the current adapter after the controls change; a null adapter
                    // throws into the catch, which only prints the exception.
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
