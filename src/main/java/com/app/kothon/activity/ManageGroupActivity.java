/*
 * Shows and manages one chat group, whose id arrives in the "grpid" intent extra. It reads group,
 * membership, media and mute rows through DataQueries and ChatDatabase and renders the name,
 * picture, participant list and admin-only controls. onCreate wires the views and listeners, then
 * calls updateGroupInfo, updateParticipantCount and refreshMembership in that order.
 * refreshMembership fills the shared myRole and groupActive fields, and every delete, exit and
 * member-option handler later branches on them. onResume registers GroupEventReceiver with
 * LocalBroadcastManager and onPause unregisters it; group actions go out through GroupManager and
 * ContactSyncManager, and their results come back as those broadcasts, which handleGroupEvent
 * turns into view refreshes.
 */
package com.app.kothon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.app.kothon.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.contacts.GroupContactsAdapter;
import app.contacts.MediaPreviewAdapter;
import app.contacts.OptionsListAdapter;
import app.chat.transfer.ChatManager;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;
import app.chat.transfer.GroupManager;
import app.data.ChatDatabase;
import app.media.ImageModel;

import app.dialer.AppUtils;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;

import app.constants.BroadcastActions;
import app.constants.MessageType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ManageGroupActivity extends AppCompatActivity {

	/**
	 * Static, so every instance and the inner receiver share it. onCreate overwrites it from the
	 * intent before any query, and every later query, preference key and network call reads it.
	 */
	static String groupId = "";
	/**
	 * Overwritten with the GroupAdmin column in onCreate and again when showConfirmDialog builds
	 * an exit prompt for an admin; the shown code only logs it.
	 */
	static String groupAdmin = "someoneelse";
	private Switch muteSwitch;
	/**
	 * Set in onCreate from GroupManager.canAccessGroup; updateMessagePermissionIcon picks the
	 * send-message icon from it on create and on every resume.
	 */
	public static boolean allowAllPostMessages;
	/**
	 * Filled by loadMuteSettings from the mute_notifications_mute column. It stays 0 when no mute
	 * row exists, and only the value 1 starts the mute switch checked.
	 */
	public int muteState;
	/**
	 * muteEndTime comes from the stored mute time. muteUntil is the end time picked in the mute
	 * dialog: ContactSyncManager's last update time plus the chosen span, or 0 for the "always"
	 * row.
	 */
	public long muteEndTime = 0, muteUntil;
	public static RadioButton allParticipantsRadio;
	private RelativeLayout mediaLayout, profileLayout, messageSettingLayout, customNotificationsLayout;
	private CollapsingToolbarLayout collapsingToolbar;
	/**
	 * Holds the raw grouprole value, such as "Admin" or "member", and is empty while no membership
	 * row for the own number exists. For an active group refreshMembership and the pull-details
	 * handler rename "Admin" to "SuperAdmin", so the handlers test for both names.
	 */
	String myRole = "";
	String groupDescription = "";
	String groupName = "";
	String groupPicId = "";
	private ImageView profileImage, selectContactsIcon, sendMessageIcon;
	public static ImageView disappearImageView;
	private int muteOption, muteSound;
	public static TextView disappearStatusText;
	public static ImageView groupImageView;
	TextView participantCountText, subtitleText;
	private TextView countText;
	ListView participantsList;
	View messageDivider;
	GroupContactsAdapter participantAdapter;
	/**
	 * Static. It is 1 only when the group row is active and not blocked, or after a pull-details
	 * response. resetAdminControls sets it to 0, after which delete and exit only remove local
	 * rows and tapping a participant shows the removed dialog.
	 */
	static int groupActive;
	ImageView editGroupButton;
	Button exitButton, deleteButton;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	Context appContext;
	Toolbar toolbar;
	NestedScrollView scrollView;
	PreferenceStore settingsStore;
	RelativeLayout disappearLayout, muteLayout;
	/**
	 * Request code for the contact picker; onActivityResult matches on it.
	 */
	static final int ADD_GROUP_MEMBERS_ACTIVITY = 891;
	/**
	 * A result with this request code rebuilds the whole activity through recreate.
	 */
	static final int AFTER_ACTION_USER_DELETED = 823;
	GroupManager groupManager = new GroupManager();
	GroupEventReceiver groupReceiver = new GroupEventReceiver();
	ChatManager chatSettings = new ChatManager();
	/**
	 * Numbers of the current participants, rebuilt by loadGroupContacts. They are passed to the
	 * contact picker as "groupNumbers" and stay empty until a pull-details or add-members response
	 * triggers a load.
	 */
	private ArrayList<String> groupContacts = new ArrayList<>();
	private String logTag="ManageGroupActivity";
	private RecyclerView mediaRecycler;
	private MediaPreviewAdapter mediaAdapter;
	private ArrayList<ImageModel> mediaItems = new ArrayList<>();
	private ArrayList<ImageModel> mediaPreviewItems = new ArrayList<>();

	/**
	 * MultiDex.install runs right after super so that classes in secondary dex files can be loaded
	 * before any of the activity's own code runs.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		MultiDex.install(this);
	}

	/**
	 * With ADD_GROUP_MEMBERS_ACTIVITY, RESULT_OK and a non-null intent, the picker's
	 * "contactnumbers" list goes to groupManager.removeGroupMembers for this group and is then
	 * cleared. AFTER_ACTION_USER_DELETED recreates the activity. Every result, including the
	 * editor's request 46 and cancelled picks, ends by rereading the group name and picture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_GROUP_MEMBERS_ACTIVITY && resultCode == RESULT_OK && data != null) {
			Log.i(logTag,"Got contactnumbers to add to group");
			ArrayList<String> newMembers = data.getStringArrayListExtra("contactnumbers");
			groupManager.removeGroupMembers(groupId, newMembers);
			newMembers.clear();
		} else if (requestCode == AFTER_ACTION_USER_DELETED) {
			recreate();
		}
		updateGroupInfo();
	}

	/**
	 * The default back handling runs first, then onSupportNavigateUp is also invoked; any
	 * exception it throws is swallowed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			onSupportNavigateUp();
		} catch (Exception e) {
		}
	}

	/**
	 * All setup sits in one try block. An exception anywhere, for example a missing view or an
	 * empty cursor read, prints a stack trace and skips every later step, including listener
	 * wiring and the role check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_scrolling);

		try{
			AppBarLayout appBarLayout = findViewById(R.id.app_bar);
			editGroupButton = findViewById(R.id.fab);
			exitButton = findViewById(R.id.exit_grp);
			deleteButton= findViewById(R.id.delete_grp);
			RelativeLayout contactInfoLayout = findViewById(R.id.ivContactItem6);
			groupImageView = findViewById(R.id.grpimg);
			participantCountText = findViewById(R.id.group_count);
			participantsList=findViewById(R.id.appcontacts);
			scrollView=findViewById(R.id.scrollView);
			selectContactsIcon = findViewById(R.id.selectcontacts);
			customNotificationsLayout= findViewById(R.id.custom_notifications);
			settingsStore = new PreferenceStore(this);
			selectContactsIcon.setVisibility(View.GONE);
			ImageView dummyImg =findViewById(R.id.ivContactItem5);
			subtitleText =findViewById(R.id.subtitle);
			profileLayout=findViewById(R.id.profile_layout);
			toolbar = findViewById(R.id.toolbar);
			disappearLayout = findViewById(R.id.disappear_layout);
			disappearStatusText = findViewById(R.id.disappear_on_off);
			messageSettingLayout = findViewById(R.id.groupmessageSetting);
			messageDivider = findViewById(R.id.messagedivider);
			sendMessageIcon = findViewById(R.id.sendmessage_msg);
			mediaRecycler=findViewById(R.id.mediaList);
			mediaLayout= findViewById(R.id.mediaLayout);
			sendMessageIcon = findViewById(R.id.sendmessage_msg);
			muteLayout= findViewById(R.id.muteNotifications);
			muteSwitch = findViewById(R.id.mute);
			countText= findViewById(R.id.count);
			disappearImageView = findViewById(R.id.disappear_msg);
			profileImage=findViewById(R.id.profile_image);
			collapsingToolbar = findViewById(R.id.toolbar_layout);
			// setSupportActionBar must come before getSupportActionBar, which otherwise returns
			// null and throws on the next line.
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			appContext = this.getApplicationContext();
			// Initialises the shared ImageLoader with a default configuration. The options keep
			// images in memory and on disk, honour EXIF orientation and decode as RGB_565, which
			// uses two bytes per pixel instead of four.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();


			// The static groupId is assigned here, before any query below uses it.
			groupId = getIntent().getStringExtra("grpid");
			allowAllPostMessages=new GroupManager().canAccessGroup(groupId);
			System.out.println("TEST IS getAllowGroupMemberstoPostMessagesCre:"+allowAllPostMessages+"GRPID"+groupId);

			updateMessagePermissionIcon();

			// Counts the rows for three type codes and sums them, so counts of 3, 1 and 2 display
			// "6". Only the first count decides whether the horizontal media strip is shown.
			Cursor bundleCursor = DataQueries.queryByTypeRange(groupId, "", 14);
			int imageCount = bundleCursor.getCount();
			bundleCursor = DataQueries.queryByTypeRange(groupId, "", 7);
			int audioCount = bundleCursor.getCount();
			bundleCursor = DataQueries.queryByTypeRange(groupId, "", 12);
			int documentCount = bundleCursor.getCount();
			int totalMediaCount = imageCount + audioCount + documentCount;

			countText.setText(String.valueOf(totalMediaCount));

			if (imageCount > 0) {
				mediaRecycler.setVisibility(View.VISIBLE);
			} else {
				mediaRecycler.setVisibility(View.GONE);
			}


			// Stores the own phone number in a static field. refreshMembership and the participant
			// and member-option handlers compare rows against it, so it must be set before they
			// run.
			FilePaths.ownNumber= DataQueries.getPhoneNumber();

			// Takes GroupAdmin from the first matching group row; with no row the previous value
			// stays.
			Cursor groupCursor = DataQueries.queryGroupById("group_id",groupId);
			if(groupCursor.getCount()>0){
				groupCursor.moveToNext();
				groupAdmin = groupCursor.getString(groupCursor.getColumnIndexOrThrow("GroupAdmin"));
			}
			groupCursor.close();


			// The strip scrolls horizontally, and its adapter reads a fresh cursor for the first
			// of the three type codes counted above.
			final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
			mediaRecycler.setLayoutManager(layoutManager);
			mediaPreviewItems.clear();
			bundleCursor = DataQueries.queryByTypeRange(groupId, "", 14);
			mediaAdapter=new MediaPreviewAdapter(getApplicationContext(), bundleCursor);
			mediaRecycler.setAdapter(mediaAdapter);

			// loadMuteSettings also fills muteSound, which later decides the initial state of the
			// sound checkbox in showMuteDialog.
			loadMuteSettings();
			loadDisappearingTime();
			// Both loaders have already run by this point. Only loadMuteSettings assigns muteState,
			// and the switch starts checked only when it is exactly 1.
			muteSwitch.setChecked(this.muteState == 1);

			// The listener is attached after setChecked, so restoring the saved state neither
			// opens the dialog nor sends a message. Turning the switch on opens the mute dialog,
			// which sends the mute on OK. Turning it off at once sends mute false, end time 0 and
			// sound false for this group.
			muteSwitch.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener (){

				@Override
				public void onCheckedChanged (CompoundButton compoundButton,boolean ischecked){
					if (ischecked) {
						showMuteDialog();
					} else {
						ContactSyncManager contactsManager = new ContactSyncManager();
						contactsManager.sendMessage("", groupId, MessageType.E_CHAT, false, 0, false);
					}
				}
			});
			// groupName is read when the row is clicked, so it reflects the latest updateGroupInfo
			// run rather than its value at wiring time.
			mediaLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent showIntent = new Intent(ManageGroupActivity.this, MediaActivity.class);
					showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showIntent.putExtra("grpid", groupId);
					showIntent.putExtra("grpname", groupName);
					startActivity(showIntent);
				}
			});

			// An offset of 0 means the app bar is fully expanded. The subtitle then gets 72 pixels
			// of left padding, and 112 pixels at any other offset, since setPadding takes raw
			// pixels.
			appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
				@Override
				public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

					if (verticalOffset == 0) {
						subtitleText.setPadding(72,0,0,0);
					} else {
						subtitleText.setPadding(112,0,0,0);
					}
				}
			});
			// Opens the disappearing-messages screen for this group. The on/off label set at the
			// end of onCreate is only reread when this activity is created again.
			disappearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent showIntent = new Intent(ManageGroupActivity.this, DisappearActivity.class);
					showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showIntent.putExtra("grpid", groupId);

					startActivity(showIntent);
				}
			});
			customNotificationsLayout.setOnClickListener(view -> openCustomNotifications(view));

			Log.i(logTag, "Manage Group GroupId:" + groupId);
			Log.i(logTag, "Manage Group owner:" + groupAdmin);
			// The name and picture are loaded first, then the participant count, and then
			// refreshMembership sets myRole, which the visibility check below depends on.
			updateGroupInfo();
			//Get member count and add it in the text
			updateParticipantCount();
			//check user role
			refreshMembership();

			// When the group is active, refreshMembership has already renamed "Admin" to
			// "SuperAdmin", so this matches the admin of an active group.
			if (myRole.equals("SuperAdmin")) {//if you are the admin
				// Only the admin of an active group sees the "who can post" settings row and its
				// divider.
				messageSettingLayout.setVisibility(View.VISIBLE);
				messageDivider.setVisibility(View.VISIBLE);
			} else {
				messageSettingLayout.setVisibility(View.GONE);
				messageDivider.setVisibility(View.GONE);
			}
			messageSettingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					showGroupSettingsDialog();
				}
			});
			// The toolbar's up arrow goes through the same onBackPressed path as the system back
			// key.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			profileLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					profileImage.getVisibility();
				}
			});
			contactInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Refuses without a network. Otherwise it opens the multi-select contact picker with
			// ui action 2 and the current participant numbers; the picked numbers come back
			// through onActivityResult under ADD_GROUP_MEMBERS_ACTIVITY.
			selectContactsIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {


						if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), getString(R.string.registration_no_network), Toast.LENGTH_SHORT).show();
							return;
						} else {

							Intent showIntent = new Intent(ManageGroupActivity.this, ShowAppContactsMultiSelectActivity.class);
							showIntent.putExtra("uiaction", 2);
							showIntent.putExtra("groupNumbers", groupContacts);
							startActivityForResult(showIntent, ADD_GROUP_MEMBERS_ACTIVITY);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Opens the group editor with the group id and picture id under request code 46.
			// onActivityResult has no branch for that code, but it still ends with
			// updateGroupInfo.
			editGroupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {


						if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), getString(R.string.registration_no_network), Toast.LENGTH_SHORT).show();
							return;
						} else {
							Intent intent = new Intent(ManageGroupActivity.this, EditGroupInfoActivity.class);
							intent.putExtra("grpid", groupId);
							intent.putExtra("grppicid", groupPicId);
							startActivityForResult(intent, 46);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// For an active group, admins get confirm action 0, the delete prompt, and other roles
			// get action 1, the exit prompt. For an inactive group the local group rows are
			// removed by id and by key, and the screen closes without any server call. Every
			// exception is swallowed.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {


						if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), getString(R.string.registration_no_network), Toast.LENGTH_SHORT).show();
							return;
						}
						if (groupActive == 1) {

							if (myRole.equals("SuperAdmin") || myRole.equals("Admin")) {
								showConfirmDialog(0);

							} else {
								showConfirmDialog(1);
							}
						} else {
							DataQueries.removeById(groupId);
							DataQueries.removeByKey(groupId);
							onBackPressed();
						}
					} catch(Exception e) {
					}
				}
			});
			// For an active group, admins get action 1, which first checks that another admin
			// remains, and other roles get action 0, which for a non-admin role shows the exit
			// prompt. An inactive group is removed locally, the same way as in the delete handler.
			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {


						if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), getString(R.string.registration_no_network), Toast.LENGTH_SHORT).show();
							return;
						}
						if (groupActive == 1) {
							if (myRole.equals("SuperAdmin") || myRole.equals("Admin")) {
								showConfirmDialog(1);
							} else {
								showConfirmDialog(0);
							}
						} else {
							DataQueries.removeById(groupId);
							DataQueries.removeByKey(groupId);
							onBackPressed();
						}
					} catch(Exception e) {
					}
				}
			});
			// Requeries the members with the same arguments the adapter used and moves to the
			// tapped position, so the row order must match the list. A SuperAdmin viewer gets
			// option set 0 and an Admin viewer set 1. A member gets set 2, and only when the
			// tapped row is someone else. Any other role value shows nothing, and an inactive
			// group shows the removed-from-group dialog.
			participantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (groupActive == 1) {
						Cursor groupCursor;
						groupCursor = DataQueries.queryByFlag("cgroup_id", groupId, true);
						groupCursor.moveToPosition(position);
						String contactNumber = groupCursor.getString(groupCursor.getColumnIndexOrThrow("groupcontact"));
						String contactRole = groupCursor.getString(groupCursor.getColumnIndexOrThrow("grouprole"));
						if (groupCursor.getCount() > 0) {
							if (myRole.equals("SuperAdmin")) {
								showMemberOptions(0, contactNumber, contactRole);
							} else if (myRole.equals("Admin")) {
								showMemberOptions(1, contactNumber, contactRole);
							} else if (myRole.equals("member")) {
								if (!contactNumber.equals(FilePaths.ownNumber)) {
									showMemberOptions(2, contactNumber, contactRole);
								}
							}
						}
						groupCursor.close();
					} else {
						showRemovedFromGroupDialog();
					}
				}
			});

			dummyImg.requestFocus();
			// The state is stored under "disappeargroup" plus the group id, e.g.
			// "disappeargroupg7" for id "g7". 0 shows "Off", 1 shows "24 hours" and 2 shows "7
			// Days"; any other value leaves the label and icon as laid out.
			int disappearState=settingsStore.getInt("disappeargroup"+groupId,0);
			if(disappearState==0){
				disappearStatusText.setText("Off");
				disappearImageView.setImageResource(R.drawable.ic_send_messages_settings);

			}else if(disappearState==1){
				disappearStatusText.setText("24 hours");
				disappearImageView.setImageResource(R.drawable.ic_disappearing_message);

			}else if(disappearState==2){
				disappearStatusText.setText("7 Days");
				disappearImageView.setImageResource(R.drawable.ic_disappearing_message);

			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returning true shows the menu even though no items are added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}
	/**
	 * Returns true for every item, so no selection reaches the default handling; the toolbar's
	 * navigation listener handles the up arrow on its own.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}

	/**
	 * Unregisters the receiver instance registered in the last onResume. An exception, for example
	 * when registration never happened, is ignored.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(groupReceiver);
		}catch(Exception e){
		}
	}

	/**
	 * Each resume builds a new participant adapter over a fresh member cursor, sizing the list
	 * before attaching it. It then registers a new receiver for twelve actions, calls archiveGroup
	 * and reruns refreshMembership, so role and controls reflect any change made while paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			//Load Contacts from groupmap db
			updateMessagePermissionIcon();
			participantAdapter = new GroupContactsAdapter(this, DataQueries.queryByFlag("cgroup_id",groupId, true),0);
			adjustListHeight();
			participantsList.setAdapter(participantAdapter);

			// A new instance replaces the field, so the onPause that follows unregisters exactly
			// the receiver registered below.
			groupReceiver = new GroupEventReceiver();
			IntentFilter connectionErrorEvent = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
			IntentFilter exitGroupEvent = new IntentFilter(BroadcastActions.CSGROUPS_EXITGROUP_RESPONSE);
			IntentFilter deleteGroupEvent = new IntentFilter(BroadcastActions.CSGROUPS_DELETEGROUP_RESPONSE);
			IntentFilter groupMembersEvent = new IntentFilter(BroadcastActions.CSGROUPS_PULLGROUPDETAILS_RESPONSE);
			IntentFilter groupRemovedEvent = new IntentFilter(BroadcastActions.GROUP_REMOVED);
			IntentFilter imageDbEvent = new IntentFilter(BroadcastActions.CSCLIENT_IMAGESDBUPDATED);
			IntentFilter groupInfoEvent = new IntentFilter(BroadcastActions.CSGROUPS_GROUPINFO_UPDATED);
			IntentFilter groupRoleEvent = new IntentFilter(BroadcastActions.GROUP_ROLE_CHANGED);
			IntentFilter removedFromGroupEvent = new IntentFilter(BroadcastActions.CSGROUPS_DELETEDFROMGROUP);
			IntentFilter groupSettingsEvent = new IntentFilter(BroadcastActions.GROUP_SETTINGS_RESPONSE);
			IntentFilter addMembersEvent = new IntentFilter(BroadcastActions.CSGROUPS_ADDMEMBERS_TOGROUP_RESPONSE);
			IntentFilter leaveGroupEvent = new IntentFilter(BroadcastActions.GROUP_LEFT_RESPONSE);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, connectionErrorEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, exitGroupEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, deleteGroupEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, groupMembersEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, groupRemovedEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, imageDbEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, groupInfoEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, groupRoleEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, removedFromGroupEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, groupSettingsEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, addMembersEvent);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(groupReceiver, leaveGroupEvent);
			// Runs GroupManager.archiveGroup for this group on every resume, before the membership
			// check.
			groupManager.archiveGroup(groupId);
			refreshMembership();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the broadcast action. Most branches act only when the "RESULT" extra is
	 * "success", and some also require the "groupid" extra to match the shown group. A missing
	 * extra makes getStringExtra return null, and the exception from calling equals on it is
	 * swallowed together with any other failure.
	 */
	public class GroupEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				Log.i(logTag, "Yes Something receieved in RecentReceiver " + intent.getAction());
				if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
					handleGroupEvent(BroadcastActions.CSCLIENT_NETWORKERROR);
				} else if (intent.getAction().equals(BroadcastActions.CSGROUPS_EXITGROUP_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.CSGROUPS_EXITGROUP_RESPONSE);
					}
				} else if (intent.getAction().equals(BroadcastActions.CSGROUPS_DELETEGROUP_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.CSGROUPS_DELETEGROUP_RESPONSE);
					}
				}else if (intent.getAction().equals(BroadcastActions.CSGROUPS_PULLGROUPDETAILS_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						if(intent.getStringExtra("groupid").equals(groupId)) {
							handleGroupEvent(BroadcastActions.CSGROUPS_PULLGROUPDETAILS_RESPONSE);
						}
					}
				}else if (intent.getAction().equals(BroadcastActions.GROUP_REMOVED)) {
					if(intent.getStringExtra("groupid").equals(groupId)) {
						handleGroupEvent(BroadcastActions.GROUP_REMOVED);
					}
				}else if (intent.getAction().equals(BroadcastActions.CSCLIENT_IMAGESDBUPDATED)) {
					Log.i(logTag,"imagesdbupdated receieved:");
					updateGroupInfo();
				}else if (intent.getAction().equals(BroadcastActions.CSGROUPS_GROUPINFO_UPDATED)) {
					Log.i(logTag,"CSGROUPS_GROUPINFO_UPDATED receieved:");
					updateGroupInfo();
					recreate();

				}else if (intent.getAction().equals(BroadcastActions.GROUP_ROLE_CHANGED)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.GROUP_ROLE_CHANGED);
					}
				}else if (intent.getAction().equals(BroadcastActions.GROUP_MUTE_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.GROUP_MUTE_RESPONSE);
					}
				}else if (intent.getAction().equals(BroadcastActions.CSGROUPS_DELETEDFROMGROUP)) {
					if (intent.getStringExtra("groupid").equals(groupId)) {
						resetAdminControls();
					}
					handleGroupEvent(BroadcastActions.CSGROUPS_DELETEDFROMGROUP);
				}else if (intent.getAction().equals(BroadcastActions.GROUP_SETTINGS_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.GROUP_SETTINGS_RESPONSE);
					}
				}else if (intent.getAction().equals(BroadcastActions.CSGROUPS_ADDMEMBERS_TOGROUP_RESPONSE)) {
					if(intent.getStringExtra("RESULT").equals("success")) {
						handleGroupEvent(BroadcastActions.CSGROUPS_ADDMEMBERS_TOGROUP_RESPONSE);

						if(intent.getStringExtra("groupid").equals(groupId)) {
							loadGroupContacts();
						}
					}else{
						Toast.makeText(ManageGroupActivity.this,"Add contacts failed",Toast.LENGTH_SHORT).show();
					}
				}else if (intent.getAction().equals(BroadcastActions.GROUP_LEFT_RESPONSE)) {

					handleGroupEvent(BroadcastActions.GROUP_LEFT_RESPONSE);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Loads the group picture off the UI thread and shows it on the UI thread. doInBackground
	 * fetches by picture id and falls back to the bundled group avatar. onPostExecute shows the
	 * bitmap in the activity's profileImage and hides the view passed to the constructor. The
	 * WeakReference keeps the task from holding that view alive; once the view is collected,
	 * nothing is changed.
	 */
	class GroupAvatarLoader extends AsyncTask<String, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewRef;

		public GroupAvatarLoader(ImageView imageView) {
			this.imageViewRef = new WeakReference<>(imageView);
		}

		/**
		 * Loads the group picture and falls back to the default group avatar.
		 *
		 * @param params The group picture id at index 0.
		 * @return The loaded image as a bitmap object.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {

			//To hold our image bitmap.
			Bitmap profileBitmap = null;
			try {
				// If loadBitmap throws, the fallback decode is skipped and null is returned, so
				// onPostExecute hides profileImage.
				profileBitmap = DataQueries.loadBitmap(params[0]);
				// No image was returned so load default one.
				if (profileBitmap == null) {
					profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_chat_group_avatar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return profileBitmap;
		}

		/**
		 * Shows the loaded image in the profile image and hides the placeholder view.
		 *
		 * @param bitmap The loaded bitmap image.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			try {
				// A cancelled task is treated like a failed load, so profileImage is hidden
				// instead of showing a stale image.
				if (isCancelled()) {
					bitmap = null;
				}
				if (imageViewRef != null) {
					final ImageView imageView = imageViewRef.get();
					if (imageView != null) {
						if (bitmap != null) {
							profileImage.setVisibility(View.VISIBLE);
							profileImage.setImageBitmap(bitmap);
							imageView.setVisibility(View.GONE);
						} else {
							profileImage.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads name, description and picture id from the first group row. The action bar title is
	 * blanked and the name shown in the subtitle. When a local path exists for the picture id, the
	 * file is decoded on the UI thread; otherwise GroupAvatarLoader fetches the picture
	 * asynchronously. With no group row only a log line is written, and any exception is printed
	 * and leaves the views as they were.
	 */
	public void updateGroupInfo(){
		try {
			Cursor groupCursor = DataQueries.queryGroupById("group_id", groupId);
			if (groupCursor.getCount() > 0) {
				groupCursor.moveToNext();
				// Get group name, description and picture id
				groupName = groupCursor.getString(groupCursor.getColumnIndexOrThrow("group_name"));
				groupDescription = groupCursor.getString(groupCursor.getColumnIndexOrThrow("group_dec"));
				groupPicId = groupCursor.getString(groupCursor.getColumnIndexOrThrow("group_profile_pic"));
				Log.i(logTag,"grpname ok:"+groupName);
				Log.i(logTag,"grpdescription ok:"+groupDescription);
				try {
					getSupportActionBar().setTitle("");
					subtitleText.setText(groupName);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Maps the picture id to a local file path; null means no local file is known, and
				// the async loader is used instead.
				String groupImagePath=DataQueries.getValueById(groupPicId);

				if(groupImagePath!=null){
					Log.e(logTag,"updateGrpNameAndImage:MANAGE "+groupImagePath);
			profileImage.setVisibility(View.VISIBLE);
			// decodeFile returns null when the file cannot be decoded. Exceptions from rotating or
			// scaling are caught, and the last bitmap successfully assigned is kept, so a failed
			// scale still shows the rotated image.
			Bitmap bitmap=BitmapFactory.decodeFile(groupImagePath);
			try {
				bitmap= AppUtils.rotateBitmap(bitmap, groupImagePath);
				// Scales to exactly 1024 by 1280 without keeping the aspect ratio, so a 2000 by
				// 1000 photo is squeezed horizontally and stretched vertically.
				bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1280, true);

			} catch (Exception e) {

				e.printStackTrace();
			}

			if(bitmap!=null){
				profileImage.setImageBitmap(bitmap);
					}
				}else {
					// Gives the loader the header image view to hide once a picture has loaded
					// into profileImage.
					GroupAvatarLoader avatarLoader = new GroupAvatarLoader(groupImageView);
					avatarLoader.execute(groupPicId);
				}

			} else{
				Log.i(logTag,"not setting grp name:"+groupCursor.getCount());
			}
			groupCursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Applies the effect of one group event, matched by string. It is called from the receiver and
	 * also accepts "imageanddes" for a name and picture refresh; exceptions are printed, not
	 * rethrown.
	 */
	public void handleGroupEvent(String event){
		try {
			if (event.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
				Log.i(logTag, "NetworkError receieved");
			} else if (event.equals(BroadcastActions.CSGROUPS_EXITGROUP_RESPONSE)) {
				Log.i(logTag, "CSGROUPS_EXITGROUP_RESPONSE receieved:" + groupId);
				resetAdminControls();
			} else if (event.equals(BroadcastActions.CSGROUPS_DELETEGROUP_RESPONSE)) {
				Log.i(logTag, "CSGROUPS_DELETEGROUP_RESPONSE receieved:" + groupId);
				// Removes the same local rows as the offline delete path, then leaves the screen.
				DataQueries.removeById(groupId);
				DataQueries.removeByKey(groupId);
				onBackPressed();
			} else if (event.equals(BroadcastActions.CSGROUPS_PULLGROUPDETAILS_RESPONSE)) {
				// A successful details pull marks the group active and rebuilds the participant
				// list, its height, the count and the contact list. It then scans for the own
				// number's row to set role and controls. The scan stops at the first match, and
				// with no match the previous role and controls stay.
				groupActive=1;
				participantAdapter = new GroupContactsAdapter(ManageGroupActivity.this, DataQueries.queryByFlag("cgroup_id", groupId, true),0);
				adjustListHeight();
				participantsList.setAdapter(participantAdapter);
				updateParticipantCount();
				loadGroupContacts();
				Cursor groupCursor=DataQueries.queryByFlag("cgroup_id",groupId, true);
				if(groupCursor.getCount()>0){
					while(groupCursor.moveToNext()){
						String groupParticipant = groupCursor.getString(groupCursor.getColumnIndexOrThrow("groupcontact"));
						if(groupParticipant.equals(FilePaths.ownNumber)) {
							String myRoletemp = groupCursor.getString(groupCursor.getColumnIndexOrThrow("grouprole"));
							// An "Admin" row gets the full admin controls and is renamed
							// "SuperAdmin". Unlike refreshMembership, any other role value here
							// gets the member-level controls.
							if (myRoletemp.equals("Admin")) {
								if (editGroupButton != null) {
									editGroupButton.setVisibility(View.VISIBLE);
								}
								myRole = "SuperAdmin";
								deleteButton.setText("DELETE GROUP");
								exitButton.setText("EXIT GROUP");
								//Show the "Select Contacts" (adding members) button
								selectContactsIcon.setVisibility(View.VISIBLE);
								messageSettingLayout.setVisibility(View.VISIBLE);
								//you are the group admin
							} else {
								//NO RIGHTS
								if (editGroupButton != null) {
									editGroupButton.setVisibility(View.GONE);
								}
								deleteButton.setVisibility(View.GONE);
								selectContactsIcon.setVisibility(View.GONE);
								exitButton.setText("EXIT GROUP");
							}
							break;
						}
					}
				}
				groupCursor.close();
			} else if (event.equals(BroadcastActions.GROUP_REMOVED)) {
				//You are no longer a member of this group
				resetAdminControls();
			} else if (event.equals(BroadcastActions.CSCLIENT_IMAGESDBUPDATED) || event.equals(BroadcastActions.CSGROUPS_GROUPINFO_UPDATED) || event.equals("imageanddes")) {
				updateGroupInfo();
			} else if (event.equals(BroadcastActions.CSGROUPS_DELETEDFROMGROUP)) {

			}else if (event.equals(BroadcastActions.GROUP_LEFT_RESPONSE)) {

				updateGroupInfo();
			}
		}catch (Exception e ){
			e.printStackTrace();
		}

	}


	/**
	 * Also sets groupActive to 0, so later delete and exit clicks only remove local rows and
	 * participant taps show the removed dialog. The delete button keeps its visibility and only
	 * gets the delete label, while edit, add-members and exit are hidden.
	 */
	public void resetAdminControls(){
		try {
			groupActive = 0;
			editGroupButton.setVisibility(View.GONE);
			//Hide the "Select Contacts" (adding members) button
			selectContactsIcon.setVisibility(View.GONE);
			deleteButton.setText("DELETE GROUP");
			exitButton.setVisibility(View.GONE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first mute row for this group and the E_CHAT type. Without a row, muteState,
	 * muteSound and muteEndTime keep their previous values, which are 0 on first use. There is no
	 * try block here, so a failure propagates to the caller.
	 */
	public void loadMuteSettings() {

		Cursor cursor = DataQueries.queryMuteSettings("mute_notifications_groupid", groupId, "mute_notifications_mutefor", MessageType.E_CHAT.ordinal());


		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			muteState = cursor.getInt(cursor.getColumnIndexOrThrow("mute_notifications_mute"));
			muteSound = cursor.getInt(cursor.getColumnIndexOrThrow("mute_notifications_mute_sound"));
			muteEndTime = cursor.getLong(cursor.getColumnIndexOrThrow("mute_notifications_mutetime"));

		}
		System.out.println("TEST IS ismuted:" + muteState);
		System.out.println("TEST IS ismuted sound:" + muteSound);
		cursor.close();
	}
	/**
	 * Chooses the background of the send-message icon from allowAllPostMessages, so it must run
	 * after that flag is set in onCreate.
	 */
	private void updateMessagePermissionIcon(){
		Log.i(logTag,"isAllowdToPostMessagesByAll=="+allowAllPostMessages);
		if(allowAllPostMessages==false) {
			sendMessageIcon.setBackgroundResource(R.drawable.ic_disappearing_message);
		}else{
			sendMessageIcon.setBackgroundResource(R.drawable.ic_send_messages_settings);
		}
	}
	/**
	 * Clears before refilling, so repeated loads never accumulate duplicates. Numbers are added in
	 * the member cursor's row order, and an empty result leaves an empty list.
	 */
	private void loadGroupContacts() {
		groupContacts.clear();
		Cursor groupCursor = DataQueries.queryByFlag("cgroup_id",groupId, true);
		if(groupCursor.getCount()>0) {

			while (groupCursor.moveToNext()) {
				final String groupParticipant = groupCursor.getString(groupCursor.getColumnIndexOrThrow("groupcontact"));
				groupContacts.add(groupParticipant);
			}
		}
		groupCursor.close();
	}
	/**
	 * Shows the member row count, so five rows display "5 Participants". Any exception is
	 * swallowed and the previous text stays.
	 */
	public void updateParticipantCount(){
		try {
			Cursor existingChat = DataQueries.queryFavorites(false);
			existingChat.getCount();
			existingChat.close();
			Cursor groupCursor = DataQueries.queryByFlag("cgroup_id", groupId, true);
			int totalParticipantCount = groupCursor.getCount();
			groupCursor.close();
			participantCountText.setText(totalParticipantCount + " Participants");
		}catch (Exception e){

		}
	}
	/**
	 * Fixes the list's height to one row height times the member count, so the list shows every
	 * row at once. The cast to int applies before the multiplication, so a dimension of 288.75
	 * pixels and 4 members give 288 times 4, or 1152 pixels. The layout params must be
	 * LinearLayout params; otherwise the cast throws and the exception is printed.
	 */
	public void adjustListHeight(){
		try {
			Cursor groupCursor = DataQueries.queryByFlag("cgroup_id", groupId, true);
			int totalParticipantCount = groupCursor.getCount();
			//get count of members from the cursor
			int participantHeight = (int) getResources().getDimension(R.dimen._110dp) * totalParticipantCount;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) participantsList.getLayoutParams();
			layoutParams.height = participantHeight;
			participantsList.setLayoutParams(layoutParams);
			participantsList.requestLayout();
			groupCursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads the own role from the member row for the own number, then derives groupActive: an
	 * active group with a nonzero blocked flag counts as inactive. Missing rows keep the previous
	 * role and the previous static groupActive. An active Admin gets full controls and becomes
	 * "SuperAdmin", an active member loses them, and other role values leave the controls
	 * untouched. An inactive group resets them.
	 */
	private void refreshMembership() {

		Cursor groupCursor = ChatDatabase.getGroupContact(groupId, FilePaths.ownNumber);
		if (groupCursor.getCount() > 0) {
			groupCursor.moveToNext();
			myRole = groupCursor.getString(groupCursor.getColumnIndexOrThrow("grouprole"));
		}
		groupCursor.close();
		/* check if blocked in group */
		groupCursor = DataQueries.queryGroupById("group_id", groupId);
		if (groupCursor.getCount() > 0) {

			groupCursor.moveToNext();

			groupActive = groupCursor.getInt(groupCursor.getColumnIndexOrThrow("group_is_active"));

			if (groupActive == 1) {
				// A group that is active but blocked is downgraded to inactive.
				if (groupCursor.getInt(groupCursor.getColumnIndexOrThrow("group_is_blocked"))==0) {
					groupActive = 1;
				} else {
					groupActive=0;
				}
			}
			System.out.println("TEST IS GROUP ACTIVE MANAGE GROUP:" + groupActive);
		}
		groupCursor.close();
		Log.i(logTag,"MyRole:"+myRole);
		if (groupActive == 1) {

			if (myRole.equals("Admin")) {//if true we are admin
				editGroupButton.setVisibility(View.VISIBLE);
				myRole = "SuperAdmin";
				deleteButton.setText("DELETE GROUP");
				exitButton.setText("EXIT GROUP");
				selectContactsIcon.setVisibility(View.VISIBLE);
			} else if (myRole.equals("member")) {
				//NO RIGHTS
				editGroupButton.setVisibility(View.GONE);
				selectContactsIcon.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				exitButton.setText("EXIT GROUP");
			}

	}else{
		resetAdminControls();
	}
	}



	/**
	 * Posts the dialog to the UI thread and returns true once the post succeeds, before the dialog
	 * is shown. The Ok button has no action of its own; AlertDialog buttons dismiss the dialog.
	 */
	public boolean showRemovedFromGroupDialog() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(ManageGroupActivity.this);
					builder.setMessage("No longer a member of this group");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.show();
				}
			});
			return true;
		} catch (Exception e){
			return false;
		}
	}
	/**
	 * Sends this group's mute flag, end time and sound flag through ContactSyncManager with an
	 * empty first argument and the E_CHAT type.
	 */
	private void sendMuteStatus(boolean muteStatus,long muteEndtime,boolean muteSound){
		ContactSyncManager contactsManager = new ContactSyncManager();
		contactsManager.sendMessage("",groupId, MessageType.E_CHAT,muteStatus,muteEndtime,muteSound);
	}
	/**
	 * Builds and shows a custom confirm dialog. Action 0 means delete for admin roles and exit for
	 * others, and action 1 means exit after an admin-count check. Labels are set here, while the
	 * ok listener reads myRole again when clicked. Returns true once shown and false if any step
	 * throws.
	 */
	public boolean showConfirmDialog(final int action) {

		try {
			final Dialog confirmDialog = new Dialog(this);
			confirmDialog.setCancelable(true);
			confirmDialog.setTitle("");

			/* set custom alert-dialog layout */
			confirmDialog.setContentView(R.layout.alertdialog_callid);
			confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			final TextView alertMessage = confirmDialog.findViewById(R.id.tv_alert_message);
			final TextView alertOk = confirmDialog.findViewById(R.id.btn_alert_ok);
			final TextView alertCancel = confirmDialog.findViewById(R.id.btn_alert_cancel);

			final View.OnClickListener positiveListener = new View.OnClickListener() {
				public void onClick(View v) {
					// Case 0 deletes the group for SuperAdmin or Admin and leaves it for any other
					// role; case 1 always leaves. The dialog is dismissed after either call.
					switch (action) {
						case 0: {
							Log.e(logTag,"onClick:0"+action);
							if (myRole.equals("SuperAdmin") || myRole.equals("Admin")) {
								/* Delete group */
								groupManager.deleteGroup(groupId);

							}    /* exit group */
							else {
								groupManager.leaveGroup(groupId);
							}
							Log.e(logTag,"onClick:0 "+myRole);

							break;
						}
						case 1: {
							Log.e(logTag,"onClick:1"+action);

							myRole.equals("Admin");
							/* exit group */
								groupManager.leaveGroup(groupId);
								Log.e(logTag,"onClick:0 "+myRole);

							break;
						}
					}
					/* hide alert */
					confirmDialog.dismiss();
				}
			};

			// Any action other than 0 or 1 leaves the layout's default texts and the same
			// listeners in place.
			if (action == 0) {
				if (myRole.equals("SuperAdmin") || myRole.equals("Admin")) {
					alertMessage.setText("Do you really want to delete the group?");
					alertOk.setText("DELETE");
				} else {
					alertMessage.setText("Do you really want to exit the group?");
					alertOk.setText("EXIT");
				}

				alertCancel.setText("CANCEL");
			} else if (action == 1) {
				// For an admin, the exit is allowed only when more than one member row has the
				// role "Admin".
				if (myRole.equals("SuperAdmin") || myRole.equals("Admin")) {
					Cursor groupCursor = DataQueries.queryGroupById("group_id", groupId);
					Log.e(logTag, "showalert:EXIT " + groupCursor.getCount());
					if (groupCursor.getCount() > 0) {
						groupCursor.moveToNext();
						groupAdmin = groupCursor.getString(groupCursor.getColumnIndexOrThrow("GroupAdmin"));
						Log.e(logTag, "showalert:EXIT1 " + groupAdmin);
						int count = 0;
						// This walks the group's members and counts the rows whose grouprole is
						// "Admin". Unless another admin stays, the exit is blocked.
						Cursor memberCursor = DataQueries.queryByFlag("cgroup_id", groupId, false);
						for (int i = 0; i < memberCursor.getCount(); i++) {
							memberCursor.moveToPosition(i);
							String grprole = memberCursor.getString(memberCursor.getColumnIndexOrThrow("grouprole"));
							if (grprole.equals("Admin")) {
								count++;
							}
							Log.e(logTag, "showalert:EXIT2 " + count);
						}
						memberCursor.close();
						// With one admin row, for example only the viewer, the prompt asks for a
						// new admin first and both button labels are blanked. With two or more
						// admin rows the normal exit prompt is shown. Without a group row none of
						// these texts are set.
						if (count <= 1) {
							alertMessage.setText("Assign someone a group admin before leaving");
							alertOk.setText("");
							alertCancel.setText("");
							alertOk.setClickable(false);
							alertCancel.setClickable(false);
						} else {
							alertMessage.setText("Do you really want to exit the group?");

							alertOk.setText("EXIT");
							alertCancel.setText("CANCEL");
						}

					}
					groupCursor.close();
				} else {
					alertMessage.setText("Do you really want to exit the group?");

					alertOk.setText("EXIT");
					alertCancel.setText("CANCEL");
				}
			}

			alertOk.setOnClickListener(positiveListener);
			alertCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});

			confirmDialog.show();

			return true;
		} catch (Exception e) {

			return false;
		}
	}
	/**
	 * Builds the per-member option labels for viewer level 0 (SuperAdmin), 1 (Admin) or 2 (member)
	 * and shows them in a list dialog. The click handler dispatches on the label text, so added
	 * and compared labels must match exactly. Returns true once shown and false if building fails.
	 */
	public boolean showMemberOptions(int action,final String number,final String role) {
		final String contactNumber=number;
		final ArrayList<String> options = new ArrayList<>();
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Options");
			builder.setCancelable(true);
			options.clear();

			switch (action) {
				default: {
					break;
				}

				// For another admin: remove as admin and remove member. For another member: assign
				// as admin, remove member and message. For the viewer's own admin row: exit group.
				// Any other person also gets view details, so tapping an ordinary member yields
				// four options.
				case 0: {
					if(role.equals("Admin")&&!contactNumber.equals(FilePaths.ownNumber)){
						options.add("Remove as Admin");
						options.add("Remove Member");
					}else if(role.equals("member")&&!contactNumber.equals(FilePaths.ownNumber)){
						Log.i(logTag,"number==="+contactNumber+"CHAT_ACTIVITY_DESTINATION_NUMBER=="+FilePaths.ownNumber);
						options.add("Assign as Admin");
						options.add("Remove Member");
						if (!contactNumber.equals(FilePaths.ownNumber)){
							options.add("Message Member");
						}
					}else if(role.equals("Admin")&&contactNumber.equals(FilePaths.ownNumber)){
						options.add("Exit Group");
					}
					if(!number.equals(FilePaths.ownNumber)) {
						options.add("View Member Details");
					}

					break;
				}

				// An Admin viewer may remove only plain members, not other admins. Anyone else
				// also gets message and view details, so tapping the viewer's own row gives an
				// empty list.
				case 1: {
					if(!role.equals("Admin")){
					if(role.equals("member")) {
						options.add("Remove Member");
					}}

					Log.i(logTag,"number==="+contactNumber+"CHAT_ACTIVITY_DESTINATION_NUMBER=="+FilePaths.ownNumber);
					if (!contactNumber.equals(FilePaths.ownNumber)){
							options.add("Message Member");
						}
					if(!number.equals(FilePaths.ownNumber)) {
						options.add("View Member Details");
					}
						break;
					}
				// Only rows of other people get message and view details; the participant click
				// handler never calls this level for the own row.
				case 2: {
						Log.i(logTag,"number==="+contactNumber+"CHAT_ACTIVITY_DESTINATION_NUMBER=="+FilePaths.ownNumber);
						if (!contactNumber.equals(FilePaths.ownNumber)){
						options.add("Message Member");
						options.add("View Member Details");
					}
				}
			}
			// The list dialog's "which" index points into options, so the list must not change
			// between show and click.
			builder.setAdapter(new OptionsListAdapter(this, options),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final String finalaction = options.get(which);
							Log.i(logTag,"finalaction:"+finalaction);
							Log.i(logTag,"number:"+contactNumber);
							/* perform function */
							if (finalaction.equals("Assign as Admin")) {
								if (AppUtils.isNetworkAvailable(getApplicationContext())) {

									Log.i(logTag,"In Assign as Admin");
									List<String>aliasList = new ArrayList<>();
									aliasList.add(contactNumber);
									groupManager.addGroupMembers(groupId,aliasList);
									aliasList.clear();
									return;
								}
							} else if (finalaction.equals("Remove as Admin")) {
								if (AppUtils.isNetworkAvailable(getApplicationContext())) {
									Log.i(logTag,"In Remove as Admin");
									groupManager.setGroupStatus(groupId,contactNumber);
									return;
								}
							} else if (finalaction.equals("Remove Member")) {
								if (AppUtils.isNetworkAvailable(getApplicationContext())) {
									Log.i(logTag,"In Remove Member");
									groupManager.setGroupAdmin(groupId,contactNumber);
									return;
								}
							} else if (finalaction.equals("View Member Details")) {
								// Name, status and picture id come from the first matching contact
								// row and the contact id from a lookup by number; missing rows
								// leave empty strings. The activity is started from the
								// application context, which requires FLAG_ACTIVITY_NEW_TASK.
								String contactstatus = "";
								String contactname = "";
								String contactpicid = "";
								String contactid = "";
								Log.i(logTag,"View Member Details");
								Cursor contactsCursor= DataQueries.queryPairSorted("allsmobilenumber", number);
								if(contactsCursor.getCount()>0){
								contactsCursor.moveToNext();

								contactname = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow("allsUserName"));
								contactstatus = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow("allsPresenceStatusMsg"));
								contactpicid = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow("allsProfilePicId"));
								}
								contactsCursor.close();
								contactsCursor = DataQueries.queryByNumber(number);
								if (contactsCursor.moveToFirst()) {
									contactid = contactsCursor.getString(contactsCursor.getColumnIndexOrThrow("contact_id"));
								}
								contactsCursor.close();

								final Intent contactInfoActivityIntent = new Intent(appContext.getApplicationContext(), ContactPreviewActivity.class);
									contactInfoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										contactInfoActivityIntent.putExtra("name", contactname);
										contactInfoActivityIntent.putExtra("number", number);
										contactInfoActivityIntent.putExtra("description", contactstatus);
                                        contactInfoActivityIntent.putExtra("picid", contactpicid);
                                        contactInfoActivityIntent.putExtra("ContactID", contactid);
										Log.e(logTag, "Number :  " + number);
										Log.e(logTag, "name :  " + groupName);
										appContext.startActivity(contactInfoActivityIntent);
										dialog.dismiss();
										return;

							}  else if (finalaction.equals("Message Member")) {
									// CLEAR_TOP reuses an existing chat screen in the task and
									// removes the activities above it; NEW_TASK is needed because
									// the application context starts it.
									final Intent destActivityIntent;
									destActivityIntent = new Intent(appContext.getApplicationContext(), ChatAdvancedActivity.class);
									destActivityIntent.putExtra("contactNumber",contactNumber);
									destActivityIntent.putExtra("videoCallRunning",false);
									destActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									appContext.startActivity(destActivityIntent);
									dialog.dismiss();
									return;
								}
								else if (finalaction.equals("Exit Group")) {
								// An admin leaving through their own row skips the admin-count
								// check done in showConfirmDialog.
								if (AppUtils.isNetworkAvailable(getApplicationContext())) {
									Log.i(logTag,"Exit Group");
									groupManager.leaveGroup(groupId);
									return;
								}
							}else{
								return;
							}
							// reached only when a network action was chosen without a connection
							Toast.makeText(getApplicationContext(), getString(R.string.registration_no_network), Toast.LENGTH_SHORT).show();
						}
					});
			builder.show();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shows the "who can post" dialog. Its radios are not clickable, so only taps on the row
	 * layouts change the selection. Each row tap writes the per-group preference at once, 0 for
	 * all participants and 1 for admins only, even if the dialog is later cancelled. OK sends the
	 * choice through setGroupFlag.
	 */
	private void showGroupSettingsDialog() {

		try {
			final Dialog groupNotificationsDialog = new Dialog(this);
			groupNotificationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			groupNotificationsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ManageGroupActivity.this.getResources().getColor(R.color.transparent)));
			groupNotificationsDialog.setContentView(R.layout.group_notifications_popup);
			//Get layout items

			RelativeLayout allParticipants = groupNotificationsDialog.findViewById(R.id.allperticipantslayout);
			RelativeLayout onlyAdminsLayout = groupNotificationsDialog.findViewById(R.id.onlyadminsLay);
			// The radio is kept in a static field, so it outlives this dialog and stays reachable
			// from other code.
			allParticipantsRadio = groupNotificationsDialog.findViewById(R.id.allperticipants);
			final RadioButton onlyadminsRadio = groupNotificationsDialog.findViewById(R.id.onlyAdmins);

			Button cancelButton = groupNotificationsDialog.findViewById(R.id.cancel);
			Button okButton = groupNotificationsDialog.findViewById(R.id.ok);
			allParticipantsRadio.setClickable(false);
			onlyadminsRadio.setClickable(false);

			// No stored value reads as 0 and checks all participants. A value other than 0 or 1
			// checks neither radio, and OK then sends false.
			int muteType1 = settingsStore.getInt("groupsettings"+groupId,0);
			if(muteType1==0){
				allParticipantsRadio.setChecked(true);
			}else if(muteType1==1){
				onlyadminsRadio.setChecked(true);
			}

			allParticipants.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					allParticipantsRadio.setChecked(true);
					onlyadminsRadio.setChecked(false);
					settingsStore.putInt("groupsettings"+groupId,0);
					System.out.println("TEST IS getAllowGroupMemberstoPostMessagesALLO:" + groupId);

				}
			});
			onlyAdminsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					allParticipantsRadio.setChecked(false);
					onlyadminsRadio.setChecked(true);
					settingsStore.putInt("groupsettings"+groupId,1);
					System.out.println("TEST IS getAllowGroupMemberstoPostMessagesON:" + groupId);


				}
			});

			cancelButton.setOnClickListener(view -> dismissDialog(groupNotificationsDialog,view));
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupManager  settings = new GroupManager();
					// Sends true when all participants may post and false otherwise, then
					// dismisses without updating allowAllPostMessages or the icon.
					settings.setGroupFlag(groupId,allParticipantsRadio.isChecked());
					System.out.println("TEST IS getAllowGroupMemberstoPostMessages:" + allowAllPostMessages + "GRPID" + groupId);
					groupNotificationsDialog.dismiss();

				}
			});
			groupNotificationsDialog .show();
		}

		catch(Exception e)
		{

			e.printStackTrace();
		}
	}
	/**
	 * Shows the mute-duration dialog. Its radios are not clickable, so the row layouts drive the
	 * choice. The stored "mute" value, a single key for every group, first checks one control. The
	 * dialog then always opens with the one-hour row selected and muteUntil one hour past
	 * ContactSyncManager's last update time. OK sends the mute, and cancel unchecks the switch.
	 */
	public void showMuteDialog() {

		try {
			final Dialog notificationsDialog = new Dialog(this);
			notificationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			notificationsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ManageGroupActivity.this.getResources().getColor(R.color.transparent)));
			notificationsDialog.setContentView(R.layout.mute_notifications_popup);
			//Get layout items

			RelativeLayout onehr = notificationsDialog.findViewById(R.id.onehrlayout);
			RelativeLayout oneDay = notificationsDialog.findViewById(R.id.onedaylay);
			RelativeLayout oneWeek = notificationsDialog.findViewById(R.id.oneweekalay);
			RelativeLayout always = notificationsDialog.findViewById(R.id.alwaysLay);
			final RadioButton hourRadio = notificationsDialog.findViewById(R.id.hour);
			final RadioButton dailyRadio = notificationsDialog.findViewById(R.id.daily);
			final RadioButton weeklyRadio = notificationsDialog.findViewById(R.id.weekly);
			final RadioButton alwaysRadio = notificationsDialog.findViewById(R.id.always);

			final CheckBox noSounds =notificationsDialog.findViewById(R.id.noMute);
			Button cancelButton = notificationsDialog.findViewById(R.id.cancel);
			Button okButton = notificationsDialog.findViewById(R.id.ok);
			hourRadio.setClickable(false);
			dailyRadio.setClickable(false);
			weeklyRadio.setClickable(false);
			alwaysRadio.setClickable(false);
			int muteTypeForChecked = settingsStore.getInt("mute",0);
			if(muteTypeForChecked==0) {
				hourRadio.setChecked(true);
			}else if(muteTypeForChecked==1){
				dailyRadio.setChecked(true);
			}else if(muteTypeForChecked==2){
				weeklyRadio.setChecked(true);
			}else if(muteTypeForChecked==3) {
				alwaysRadio.setChecked(true);
			}else if(muteTypeForChecked==4){
				noSounds.setChecked(true);
			}
			hourRadio.setChecked(true);
			ContactSyncManager mydata = new ContactSyncManager();
			// 3600000 ms is one hour, so a last update time of 1,000,000 gives a muteUntil of
			// 4,600,000.
			muteUntil = mydata.getLastUpdateTime()+3600000;
			RadioButton[] muteRadios = {hourRadio, dailyRadio, weeklyRadio, alwaysRadio};
			setRadioChecked(true,false,false,false,muteRadios);
			// Each row recomputes muteUntil from the current last update time, records its
			// muteOption and saves its index under "mute" before the dialog is confirmed.
			onehr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					hourRadio.setChecked(true);
					ContactSyncManager mydata = new ContactSyncManager();
					muteUntil = mydata.getLastUpdateTime()+3600000;
					muteOption = 1;
					settingsStore.putInt("mute",0);
					setRadioChecked(true,false,false,false,hourRadio,dailyRadio,weeklyRadio,alwaysRadio);

				}
			});
			oneDay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ContactSyncManager mydata = new ContactSyncManager();
					// 86400000 ms is 24 hours.
					muteUntil = mydata.getLastUpdateTime()+86400000;
					muteOption = 2;
					settingsStore.putInt("mute",1);
					setRadioChecked(false,true,false,false,hourRadio,dailyRadio,weeklyRadio,alwaysRadio);
				}
			});
			oneWeek.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ContactSyncManager mydata = new ContactSyncManager();
					// 604800000 ms is seven days.
					muteUntil = mydata.getLastUpdateTime()+604800000;
					weeklyRadio.setChecked(true);
					muteOption = 3;
					settingsStore.putInt("mute",2);
					setRadioChecked(false,false,true,false,hourRadio,dailyRadio,weeklyRadio,alwaysRadio);

				}
			});
			always.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// An end time of 0 is sent for the "always" choice.
					muteUntil = 0;
					alwaysRadio. setChecked(true);
					settingsStore.putInt("mute",3);
					muteOption = 4;
					setRadioChecked(false,false,false,true,hourRadio,dailyRadio,weeklyRadio,alwaysRadio);

				}
			});
			// The checkbox starts checked only when the stored sound flag is exactly 1; it is set
			// before its listener is attached, so this sends nothing.
			boolean allowSounds=false;
			if(muteSound==1){
				allowSounds=true;
			}
			noSounds.setChecked(allowSounds);
			// Toggling the box sends a message immediately, before OK. Checked sends mute false
			// with sound true and stores 4 under "mute"; unchecked sends mute false with sound
			// false. Both use the current muteUntil.
			noSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (noSounds.isChecked()) {
						Log.e(logTag,"onCheckedChangedSOU: "+muteSound);
						settingsStore.putInt("mute",4);
						ContactSyncManager mydata = new ContactSyncManager();
						mydata.sendMessage("", groupId, MessageType.E_CHAT, false,muteUntil, true);
					} else {
						sendMuteStatus(false, muteUntil, false);

					}
				}
			 });

			cancelButton.setOnClickListener(view -> dismissMuteDialog(notificationsDialog,view));
			// A checked box sends mute false with sound true; an unchecked box sends mute true
			// with sound true. Both use the selected muteUntil, and the mute switch stays on.
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (noSounds.isChecked()) {
						ContactSyncManager mydata = new ContactSyncManager();
						mydata.sendMessage("", groupId, MessageType.E_CHAT, false,muteUntil, true);
					} else {
						ContactSyncManager mydata = new ContactSyncManager();
						mydata.sendMessage("", groupId, MessageType.E_CHAT, true,muteUntil, true);

					}
					notificationsDialog.dismiss();

				}
			});
			notificationsDialog .show();
		}

		catch(Exception e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Cancelling unchecks the switch, whose listener then sends the unmute message for this group.
	 * A null dialog leaves the switch on.
	 */
	private void dismissMuteDialog(Dialog notificationDialog, View v)
	{
		if (notificationDialog != null)
		{
			notificationDialog.dismiss();
			//cancelled, so the chat is not muted
			muteSwitch.setChecked(false);
		}

	}
	// radios are expected in the order hour, day, week, always
	private void setRadioChecked(boolean hour,boolean oneday,boolean week,boolean forever,RadioButton... radios){
		// Every flag is applied, so the radio whose flag is true is checked and the other three
		// are cleared. Fewer than four radios throws ArrayIndexOutOfBoundsException, and extra
		// ones are ignored.
		radios[0].setChecked(hour);
		radios[1].setChecked(oneday);
		radios[2].setChecked(week);
		radios[3].setChecked(forever);
	}
	/**
	 * Closes the dialog if present. The preference already written by a row tap is kept, so
	 * cancelling does not restore the earlier choice.
	 */
	private static void dismissDialog(Dialog groupNotifications, View v)
	{
		if (groupNotifications != null)
		{
			groupNotifications.dismiss();
		}

	}

	private void loadDisappearingTime() {

		Cursor existingChatcursor = chatSettings.getDisappearingChatIds(groupId);
		if (existingChatcursor.getCount() > 0) {
			existingChatcursor.moveToNext();
			int disappearingTime=existingChatcursor.getInt(existingChatcursor.getColumnIndexOrThrow("chat_disappearing_time"));
		}
		existingChatcursor.close();
	}

	/**
	 * The group id is passed under "destinationNumber".
	 */
	private void openCustomNotifications(View view){
		Intent showIntent = new Intent(appContext, CustomNotificationsActivity.class);
		showIntent.putExtra("destinationNumber", groupId);
		startActivity(showIntent);
	}

}
