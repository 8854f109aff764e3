/*
 * Shows one contact's profile screen: picture, name, number, about text, shared-media count and
 * thumbnails, common groups, block label, mute and disappearing-message settings, and call, video
 * and chat buttons. onCreate reads the contact from the launching Intent, fills the views from
 * DataQueries cursors and preferences, and wires the click listeners. The options menu toggles the
 * favourite flag and opens the system contact editor. Mute choices pass from showMuteDialog into
 * ContactSyncManager.sendMessage with an end time derived from getLastUpdateTime. The contact
 * number field is set in onCreate before any listener can run, and most handlers read it.
 */
package com.app.kothon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.contacts.GroupNameSearchAdapter;
import app.contacts.MediaPreviewAdapter;

import api.ApiClient;
import api.ApiService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constants.BroadcastActions;
import app.constants.MessageType;

import app.chat.transfer.ChatManager;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

import com.google.gson.JsonObject;
import com.google.gson.Gson;

import listener.ContactSelectionListener;

import app.media.ImageModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imageloading.GlideOptions;

import imagecache.SignatureKey;

import app.dialer.AppUtils;
import app.dialer.CallHelper;
import app.dialer.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactPreviewActivity extends AppCompatActivity implements ContactSelectionListener {

    /**
     * Static, so they can be reached without an instance of this activity; onCreate assigns them
     * on every creation, so they point at the views of the most recently created screen.
     */
    public static ImageView disappearImage;
    public static TextView disappearStatusText;

    /**
     * Filled by loadMuteState from the mute_notifications_mutetime column; it keeps 0 when no mute
     * row exists.
     */
    public long muteTime = 0;

    /**
     * Set from the "number" extra in onCreate. The call button's handler may rewrite it with a
     * leading "+", and every handler that runs later sees the rewritten value.
     */
    String contactList_phonenumber = "";
    TextView blockText, kothonNumber, subTitle;
    String contactListIsApp;
    NotificationManager mNotificationManager;
    ChatManager store = new ChatManager();
    Toolbar toolbar;
    /**
     * Assigned twice: first from the first favourites row in onCreate, then from this contact's
     * own row in onCreateOptionsMenu, which runs after onCreate.
     */
    int favorite;
    /**
     * Filled by loadMuteState and left at 0 when no row matches; muted == 1 turns the mute switch
     * on, and mutesound == 1 pre-checks the no-mute box in the dialog.
     */
    public int muted, mutesound;
    /**
     * Tracks the star state between menu clicks; onCreateOptionsMenu sets it true when the stored
     * favourite flag is 1, and each star click flips it.
     */
    Boolean isFav = false;
    /**
     * End of the mute period, computed by the dialog rows and read when OK or the no-mute box
     * sends the message; 0 is used for the "always" choice.
     */
    public long muteUntil;
    private ImageView kothonOutCall, profilePic;
    private TextView name;
    /**
     * The dialog rows store 1 to 4 here, while the "mute" preference stores 0 to 3 for the same
     * rows (4 means no mute).
     */
    private int muteOption;
    private String contactName = "";
    private String contactId = "";
    private LinearLayout kothonNumberLayout;
    /**
     * Kept so onOptionsItemSelected can swap the star icon through getItem(0) without reinflating
     * the menu.
     */
    private Menu menu;
    private RelativeLayout mediaLayout, customNotificationLayout, muteNotifiLayout, disappearLayout;
    private RelativeLayout customNotificationsLayout;
    private PreferenceStore SP;
    private RecyclerView mediaList, groupsList;
    private GroupNameSearchAdapter groupsAdapter;
    private MediaPreviewAdapter adapter;
    private Switch mute;
    private ArrayList<ImageModel> mediaArray = new ArrayList<ImageModel>();

    /**
     * Replaced with a new instance on every onResume before it is registered.
     */
    ContactReceiver receiver = new ContactReceiver();
    /**
     * Grows and shrinks with onItemSelected calls.
     */
    private ArrayList<ImageModel> contactDetails = new ArrayList<ImageModel>();

    /**
     * Sends an E_CHAT settings message for this contact carrying the mute flag, its end time and
     * the show-message flag; used when the no-mute box is unchecked.
     */
    private void applyMute(boolean isMuted, long muteUntil, boolean showMsg) {
        new ContactSyncManager().sendMessage(contactList_phonenumber, "", MessageType.E_CHAT, isMuted, muteUntil, showMsg);

    }


    /**
     * Applies the four flags in order to the first four buttons; fewer than four buttons throws
     * ArrayIndexOutOfBoundsException, and any extra buttons are ignored.
     */
    private void setRadioChecks(boolean a, boolean b, boolean c, boolean d, RadioButton... buttons) {
        buttons[0].setChecked(a);
        buttons[1].setChecked(b);
        buttons[2].setChecked(c);
        buttons[3].setChecked(d);
    }


    /**
     * This reads the disappearing time into a local value. It leaves muted as loadMuteState
     * filled it, so that value is the one mute.setChecked(muted == 1) reads.
     */
    private void loadDisappearingTime() {
        // Only the first settings row is read, and only when the cursor has one.
        Cursor cursor = store.getChatSettings(contactList_phonenumber);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int disappearingTime = cursor.getInt(cursor.getColumnIndexOrThrow("chat_disappearing_time"));
        }
        cursor.close();
    }


    /**
     * Asks the server for this contact's DID number and shows it in kothonNumberLayout when one is
     * returned. The request carries a hash of the user's own phone number joined with a random id.
     * If hashing throws, an empty string is sent in its place.
     */
    private void fetchDidNumber() {
        String randomString;

        try {
            String number = DataQueries.getPhoneNumber() + DataQueries.getRandomId();
            randomString = AppUtils.hash(number);
        } catch (Exception e) {
            e.printStackTrace();
            randomString = "";
        }

        SP.getString("numbersforowncall");
        // The call is asynchronous; both callbacks touch views, so they rely on Retrofit
        // delivering them on the main thread.
        ApiClient.getClient().create(ApiService.class).getDidDetails(DataQueries.getPhoneNumber(), randomString, contactList_phonenumber)
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Any response other than a successful 200 hides the number row.
                        if (response != null && response.isSuccessful() && response.code() == 200) {
                            Log.i("TAG", "getDidNumberStstus" + String.valueOf(response.body()));


                            try {
                                String msgString = new Gson().toJson(response.body());
                                JSONObject jsonObject = new JSONObject(msgString);
                                // The body is turned back into text with Gson and reparsed with
                                // org.json. The expected shape is success.didDetails[].number; a
                                // missing key throws JSONException, which is caught below and
                                // leaves the row's visibility unchanged.
                                JSONObject successjsonObject = jsonObject.getJSONObject("success");

                                JSONArray msgobj = successjsonObject.getJSONArray("didDetails");


                                // Every pass reads index 0, so the number shown is the first
                                // entry's; an empty array changes nothing.
                                for (int i = 0; i < msgobj.length(); i++) {
                                    JSONObject actor = msgobj.getJSONObject(0);
                                    String remoteUSer = actor.getString("number");
                                    Log.i("remoteUSer", "msgobj==" + actor.toString());

                                    Log.i("remoteUSer", "remoteUSer==" + remoteUSer);
                                    if (!TextUtils.isEmpty(remoteUSer)) {
                                        kothonNumberLayout.setVisibility(View.VISIBLE);
                                        kothonNumber.setText(remoteUSer);
                                    } else {
                                        kothonNumberLayout.setVisibility(View.GONE);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            kothonNumberLayout.setVisibility(View.GONE);
                            Log.i("CallForwordingActivity", "msgString==error" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network or parsing failure the number row is hidden.
                        kothonNumberLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Dials the DID number shown on screen as a PSTN call, unless it is one of the user's own
     * numbers or the user's DID status is not active.
     */
    private void dialKothonNumber(View v) {


        // Own numbers are stored as one space-separated string. A "+" is added to the label text
        // before comparing, so a label "222" matches a stored "+222" and shows the toast instead
        // of dialing.
        List<String> ownnumbers = Arrays.asList(SP.getString("numbersforowncall").split(" "));
        String kothonno = "+" + kothonNumber.getText().toString();
        if (!ownnumbers.contains(kothonno)) {
            // Only a status equal to "active", ignoring case, allows the call; anything else shows
            // the inactive-DID prompt.
            String didNumstatus = SP.getString("didNumberstatus");
            if (didNumstatus.equalsIgnoreCase("active")) {

                boolean hasSelected = SP.getBoolean("hasSelectedInActiveCallerId");
                Log.i("TAG", "hasSelected==" + hasSelected);

                // The dialed string is the label text without the "+" that the own-number check
                // added.
                CallHelper.startCall(ContactPreviewActivity.this, "" + kothonNumber.getText().toString(), "PSTN");
            } else {
                AppUtils.showDidInactive(ContactPreviewActivity.this);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Passes the original "number" extra, not the field, so a "+" added by the call button never
     * reaches that screen.
     */
    private void openCustomNotifications(View v){
        Intent intent = new Intent(ContactPreviewActivity.this, CustomNotificationsActivity.class);
        intent.putExtra("destinationNumber", getIntent().getStringExtra("number"));
        startActivity(intent);
    }

    /**
     * Unchecking the mute switch fires its listener's false branch, which sends an unmute message,
     * so Cancel both closes the dialog and clears any mute.
     */
    private void dismissMuteDialog(Dialog dialog, View v){
        if (dialog != null) {
            dialog.dismiss();
            mute.setChecked(false);
        }
    }

    /**
     * Loads the profile picture on a background thread and posts view work to the UI thread. It is
     * used only as the fallback when rotating the stored picture in onCreate throws IOException.
     */
    private void loadProfilePicture()
    {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // A matching app-contact row provides the picture id, which is used to load
                    // the bitmap and to look up the file path.
                    Cursor search = DataQueries.queryPairSorted("allsmobilenumber", contactList_phonenumber);

                    if (search.getCount() > 0) {
                        search.moveToNext();

                        String id = search.getString(search.getColumnIndexOrThrow("allsProfilePicId"));
                        Bitmap b = DataQueries.loadBitmap(id);
                        String filePath = DataQueries.getValueById(id);

                        // Views may only be changed on the main thread, so the chosen image is
                        // applied through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (b.equals("")) {

                                    profilePic.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                } else {

                                    String selection = DataQueries.getValueByKey(id);

                                    if (selection != null) {
                                        if (new File(selection).exists()) {
                                            // The Glide signature is the file length plus its
                                            // last-modified value as a string, for example 2048 +
                                            // 1000 giving "3048". A rewritten file gets a new key,
                                            // so the cached image is not reused.
                                            Glide.with(ContactPreviewActivity.this).load(Uri.fromFile(new File(selection)))
                                                    .apply(new GlideOptions().placeholder(R.drawable.ic_empty_profile_pop_up))
                                                    .apply(new GlideOptions().signature(new SignatureKey(String.valueOf(new File(selection).length() + new File(selection).lastModified()))))
                                                    .into(profilePic);
                                        }
                                    }
                                }
                            }
                        });

                    } else {

                        // With no app-contact row, the phone's own contact photo is used, or the
                        // empty-profile drawable when none is found.
                        Bitmap bitmap = AppUtils.getContactPhoto(getApplicationContext(), contactList_phonenumber);

                        if (bitmap != null) {
                            profilePic.setImageBitmap(bitmap);
                        } else {
                            profilePic.setImageResource(R.drawable.ic_empty_profile_pop_up);
                        }
                    }

                    search.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the whole screen from the launching Intent's extras ("number", "name", "ContactID",
     * "description", "picid", "Contactlist_isapp_contact") and local queries, then attaches every
     * click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_preview_demo);
        AppBarLayout appbar = findViewById(R.id.app_bar);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ImageView backArrow = findViewById(R.id.call);
        ImageView videoCall = findViewById(R.id.video_call);
        ImageView messageChat = findViewById(R.id.chat);
        blockText = findViewById(R.id.block);
        kothonNumber = findViewById(R.id.kothon_number);
        kothonOutCall = findViewById(R.id.kothonoutcall);
        kothonNumberLayout = findViewById(R.id.ll_kothonoutnumber);
        name = findViewById(R.id.title);
        mediaList = findViewById(R.id.mediaList);
        groupsList = findViewById(R.id.groupsList);
        mediaLayout = findViewById(R.id.mediaLayout);
        profilePic = findViewById(R.id.profile_image);
        customNotificationLayout = findViewById(R.id.customnotificationLay);
        muteNotifiLayout = findViewById(R.id.muteNotifications);
        disappearLayout = findViewById(R.id.disapperLayout);
        disappearStatusText = findViewById(R.id.disappear_on_off);
        mute = findViewById(R.id.mute);
        disappearImage = findViewById(R.id.disappear_msg);

        customNotificationsLayout = findViewById(R.id.custom_notifications);

        SP = new PreferenceStore(this);


        TextView about = findViewById(R.id.about);
        TextView phoneNumText = findViewById(R.id.phone_number);
        TextView groupsText = findViewById(R.id.common_group);
        TextView mediaCount = findViewById(R.id.mediacount);

        // The number and about text come straight from the extras, with no lookup.
        phoneNumText.setText(getIntent().getStringExtra("number"));
        about.setText(getIntent().getStringExtra("description"));

        subTitle = findViewById(R.id.subtitle);
        toolbar = findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "number" extra must be present: the equals check just below is called on this value
        // and throws when it is null.
        contactList_phonenumber = getIntent().getStringExtra("number");
        contactName = getIntent().getStringExtra("name");
        contactId = getIntent().getStringExtra("ContactID");
        Log.e("ContentValues", "onCreate:ContactID " + contactId);

        // The support line is always shown under the name "Support"
        if (contactList_phonenumber.equals("+15555550100")) {
            contactName = "Support";
        }


        // The DID lookup only starts here; its result fills the number row later, when the
        // callback runs.
        fetchDidNumber();
        // The preference key is "disappear" plus the number. Value 0 shows "Off", 1 shows "24
        // hours" and 2 shows "7 Days"; any other value leaves the layout's default text and image.
        int muteIt = SP.getInt("disappear" + contactList_phonenumber, 0);

        if (muteIt == 0)
        {disappearStatusText.setText("Off");
            disappearImage.setImageResource(R.drawable.ic_send_messages_settings);}
        else if (muteIt == 1)
        {disappearStatusText.setText("24 hours");
            disappearImage.setImageResource(R.drawable.ic_disappearing_message);}
        else if (muteIt == 2)
        {disappearStatusText.setText("7 Days");
            disappearImage.setImageResource(R.drawable.ic_disappearing_message);}


        Log.e("ContentValues", "Manage number managecontactnumber:" + contactList_phonenumber);
        // The three type-code counts are summed for the media count, but only the first count
        // decides whether the thumbnail strip is shown.
        Cursor cursor = DataQueries.queryByTypeRange(contactList_phonenumber, "", 14);
        int photos = cursor.getCount();

        int videos = DataQueries.queryByTypeRange(contactList_phonenumber, "", 7).getCount();
        int files = DataQueries.queryByTypeRange(contactList_phonenumber, "", 12).getCount();

        int count = photos + videos + files;
        if (photos > 0) {
            mediaList.setVisibility(View.VISIBLE);
        } else {
            mediaList.setVisibility(View.GONE);
        }


        mediaCount.setText(String.valueOf(count));
        // The common-groups count is the row count of queryById for this number.
        groupsText.setText(String.valueOf(DataQueries.queryById(contactList_phonenumber).getCount()));

        contactListIsApp = getIntent().getStringExtra("Contactlist_isapp_contact");

        // The action bar title is cleared in both cases and the subtitle carries the name, or the
        // number when the "name" extra is absent.
        if (contactName != null) {
            getSupportActionBar().setTitle("");
            subTitle.setText(contactName);
        } else {
            getSupportActionBar().setTitle("");
            subTitle.setText(contactList_phonenumber);
        }



        // The adapter receives its own cursor from queryById, separate from the one used for the
        // count above.
        groupsAdapter = new GroupNameSearchAdapter(getApplicationContext(), DataQueries.queryById(contactList_phonenumber), contactList_phonenumber);
        groupsList.setHasFixedSize(true);
        groupsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        groupsList.setAdapter(groupsAdapter);

        Log.e("ContentValues", "COUNTSS: " + DataQueries.queryById(contactList_phonenumber).getCount());


        // loadMuteState runs before loadDisappearingTime. Only loadMuteState assigns muted.
        loadMuteState();
        loadDisappearingTime();
        // The switch is set before its listener is attached, so showing a stored mute does not
        // open the dialog or send a message.
        mute.setChecked(muted == 1);
        mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on only opens the dialog, and the mute is sent from there.
                // Turning it off sends an unmute with end time 0 at once.
                if (b) {
                    showMuteDialog();
                } else {
                    ContactSyncManager cs = new ContactSyncManager();
                    cs.sendMessage(contactList_phonenumber, "", MessageType.E_CHAT, false, 0, false);

                }

            }
        });

        kothonOutCall.setOnClickListener(this::dialKothonNumber);
        customNotificationsLayout.setOnClickListener(this::openCustomNotifications);

        // Horizontal thumbnail strip; its adapter reads the same type-14 query that gave the photo
        // count.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        mediaList.setLayoutManager(mLayoutManager);
        mediaArray.clear();
        Cursor mediaCursor = DataQueries.queryByTypeRange(contactList_phonenumber, "", 14);

        adapter = new MediaPreviewAdapter(getApplicationContext(), mediaCursor);

        mediaList.setAdapter(adapter);

        // A contact flagged "0" gets only the call button. The number matched in the support check
        // shows chat and call, and its video button keeps the layout's default visibility. Every
        // other contact shows all three.
        if (contactListIsApp != null && contactListIsApp.equalsIgnoreCase("0")) {
            findViewById(R.id.call).setVisibility(View.VISIBLE);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.video_call).setVisibility(View.GONE);

        } else {
            if (!TextUtils.isEmpty(contactList_phonenumber) && contactList_phonenumber.equals("+15555550100")) {
                findViewById(R.id.chat).setVisibility(View.VISIBLE);
                findViewById(R.id.call).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.call).setVisibility(View.VISIBLE);
                findViewById(R.id.chat).setVisibility(View.VISIBLE);
                findViewById(R.id.video_call).setVisibility(View.VISIBLE);

            }
        }



        // Only the first favourites row is read; its contact_id becomes the "nativecontactid"
        // extra passed to the media and chat screens.
        Cursor c = DataQueries.queryFavorites(false);
        String id = "";
        if (c.getCount() > 0) {
            c.moveToNext();
            id = c.getString(c.getColumnIndexOrThrow("contact_id"));
            favorite = c.getInt(c.getColumnIndexOrThrow("contact_isfavorite"));

            Log.e("isfavcont", "isfavcont-->" + favorite);

        }

        c.close();

        // The label depends only on whether a blocked_numbers row exists for this number.
        Cursor blockcursor = DataQueries.queryByNamePair("blocked_numbers", contactList_phonenumber);

        if (blockcursor.getCount() > 0) {

            blockText.setText("Unblock");
        } else {
            blockText.setText("Block");
        }
        blockcursor.close();


        // Starts as the "picid" extra and is replaced by allsProfilePicId when an app-contact row
        // exists; its final value is sent as "picid" to the next screens.
        String nativecontactid = getIntent().getStringExtra("picid");


        Cursor picidcursor = DataQueries.queryPairSorted("allsmobilenumber", contactList_phonenumber);

        if (picidcursor.getCount() > 0) {
            picidcursor.moveToNext();
            String allsProfilePicId = picidcursor.getString(picidcursor.getColumnIndexOrThrow("allsProfilePicId"));


            nativecontactid = allsProfilePicId;
            Log.i("", "Profile Pic ID " + allsProfilePicId + " natve id " + id);

            // A non-null bitmap only chooses this branch; the image actually shown is decoded
            // again from the stored file path.
            Bitmap b = DataQueries.loadBitmap(allsProfilePicId);
            String filePath = DataQueries.getValueById(allsProfilePicId);

            if (b != null) {

                Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                try {
                    // Passes the file path to AppUtils.rotateBitmap; an IOException from it skips
                    // the resize and falls back to loadProfilePicture.
                    bitmap = AppUtils.rotateBitmap(bitmap, filePath);

                    // Scales to a fixed 1024 by 1280 whatever the source's aspect ratio.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                            bitmap, 1024, 1280, true);

                    if (resizedBitmap != null) {
                        // set thumbnail to avatar view
                        profilePic.setImageBitmap(resizedBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    loadProfilePicture();
                }


            } else {
                try {

                    Bitmap thumb = null;
                    // contactId must parse as an integer; a null or non-numeric id throws, and the
                    // exception is caught below, leaving the picture unchanged.
                    Uri selectedImage = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(contactId));
                    // The true argument asks the contacts provider for the high-resolution photo
                    // when one exists.
                    InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(getApplication().getContentResolver(), selectedImage, true);
                    if (is != null) {
                        thumb = BitmapFactory.decodeStream(is);

                        profilePic.setImageBitmap(b);
                    } else {

                        profilePic.setImageBitmap(b);
                    }

                    if (thumb != null) {
                        profilePic.setImageBitmap(thumb);
                    } else {
                        profilePic.setImageResource(R.drawable.ic_empty_profile_pop_up);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else {


            // With no app-contact row, the phone's contact photo is used, or the empty-profile
            // drawable.
            Bitmap bitmap = AppUtils.getContactPhoto(getApplicationContext(), contactList_phonenumber);

            if (bitmap != null) {
                profilePic.setImageBitmap(bitmap);
            } else {
                profilePic.setImageResource(R.drawable.ic_empty_profile_pop_up);
            }
        }


        picidcursor.close();

        Log.i("", "Profile Pic ID " + nativecontactid + " natve id " + id);

        Log.i("", "Profile Pic ID " + nativecontactid + " natve id " + id + " file path " + DataQueries.getValueById(nativecontactid));

        // Opens the disappearing-messages setting screen for this contact, passing name, number
        // and ContactID.
        disappearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent setLiveLocationIntent = new Intent(ContactPreviewActivity.this, DisappearActivity.class);
                setLiveLocationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setLiveLocationIntent.putExtra("name", contactName);
                setLiveLocationIntent.putExtra("number", contactList_phonenumber);
                setLiveLocationIntent.putExtra("ContactID", contactId);
                startActivity(setLiveLocationIntent);

            }
        });


        // Copied into final locals because the anonymous listeners below may only capture
        // effectively final variables; finalNativecontactid holds the favourites contact_id, and
        // finalId holds the picture id.
        String finalNativecontactid = id;
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any scroll moves the
                // subtitle from 72 to 112 pixels of left padding.
                if (verticalOffset == 0) {
                    subTitle.setPadding(72, 0, 0, 0);
                } else {
                    subTitle.setPadding(112, 0, 0, 0);
                }
            }
        });

        String finalId = nativecontactid;
        mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent setLiveLocationIntent = new Intent(ContactPreviewActivity.this, MediaActivity.class);
                setLiveLocationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                setLiveLocationIntent.putExtra("name", contactName);
                setLiveLocationIntent.putExtra("number", contactList_phonenumber);
                setLiveLocationIntent.putExtra("ContactID", contactId);
                setLiveLocationIntent.putExtra("picid", finalId);
                setLiveLocationIntent.putExtra("nativecontactid", finalNativecontactid);
                startActivity(setLiveLocationIntent);
            }
        });


        // A blocked_numbers row sends this click down the unblock path; otherwise it opens the
        // block confirmation. The network toast does not stop either path.
        findViewById(R.id.number_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(ContactPreviewActivity.this)) {
                    Toast.makeText(ContactPreviewActivity.this, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();

                }

                Cursor blockcursor = DataQueries.queryByNamePair("blocked_numbers", contactList_phonenumber);
                Log.e("cursorblock", "cursorblock--->" + blockText.getText().toString());

                // The toasts name the contact when contactName is non-empty and the number
                // otherwise.
                if (blockcursor.getCount() > 0) {

                    new ContactSyncManager().isRegistered(contactList_phonenumber);
                    Toast.makeText(ContactPreviewActivity.this, "User Unblocked", Toast.LENGTH_SHORT).show();

                    blockcursor.moveToNext();
                    if (contactName.equals("")) {
                        Toast.makeText(ContactPreviewActivity.this, "" + contactList_phonenumber + " has been Unblocked", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ContactPreviewActivity.this, "" + contactName + " has been Unblocked", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The label is not changed here; it changes when a block or unblock response
                    // broadcast reaches ContactReceiver.
                    showBlockDialog(contactName, contactList_phonenumber, false);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // This view is R.id.call, so its click starts a call to the contact and not a back
        // navigation.
        backArrow.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             try {
                                                 List<String> ownnumbers = Arrays.asList(new PreferenceStore(getApplicationContext()).getString("numbersforowncall").split(" "));


                                                 // The "+" is written back into the field, so later
                                                 // handlers see it too; "15550001" becomes
                                                 // "+15550001", and a number that already starts with
                                                 // "+" is kept as it is.
                                                 if (contactList_phonenumber.startsWith("+")) {
                                                     contactList_phonenumber = contactList_phonenumber;

                                                 } else {
                                                     contactList_phonenumber = "+" + contactList_phonenumber;
                                                 }
                                                 if (!ownnumbers.contains(contactList_phonenumber.trim())) {

                                                     // Contacts flagged "0" are called as PSTN and all
                                                     // others as AUDIO, unless the number is one of the
                                                     // user's own.
                                                     if (contactListIsApp != null && contactListIsApp.equalsIgnoreCase("0")) {

                                                         CallHelper.startCall(ContactPreviewActivity.this, contactList_phonenumber, "PSTN");
                                                     } else {
                                                         CallHelper.startCall(ContactPreviewActivity.this, contactList_phonenumber, "AUDIO");

                                                     }
                                                 } else {
                                                     Toast.makeText(getApplicationContext(), "Self DID number cannot be dialed.", Toast.LENGTH_SHORT).show();

                                                 }
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                         }
                                     }

        )
        ;
        // Any exception from starting the video call is caught and dropped.
        videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    CallHelper.startVideoCall(ContactPreviewActivity.this, contactList_phonenumber);
                } catch (Exception e) {

                }
            }
        });

        // Opens the chat screen; the number travels under the key "contactNumber" here, not
        // "number" as on the other screens.
        messageChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    final Intent setLiveLocationIntent = new Intent(ContactPreviewActivity.this, ChatAdvancedActivity.class);
                    setLiveLocationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setLiveLocationIntent.putExtra("name", contactName);
                    setLiveLocationIntent.putExtra("contactNumber", contactList_phonenumber);
                    setLiveLocationIntent.putExtra("picid", finalId);
                    setLiveLocationIntent.putExtra("nativecontactid", finalNativecontactid);
                    startActivity(setLiveLocationIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates favorite_menu and keeps it in the menu field. getItem(0) is treated as the star
     * item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite_menu, menu);
        this.menu = menu;

        Log.d("DATA_CHECK", "contactName=========>" + contactName);
        // Edit and favourite options are hidden for the Support contact
        if (!TextUtils.isEmpty(contactName)) {
            // onCreate renames the number matched in the support check to "Support", so that name
            // hides both the edit and star items. The match ignores case.
            if (contactName.equalsIgnoreCase("Support")) {
                menu.findItem(R.id.edit_profile).setVisible(false);
                menu.findItem(R.id.star).setVisible(false);
            } else {
                menu.findItem(R.id.edit_profile).setVisible(true);
                menu.findItem(R.id.star).setVisible(true);
            }
        } else {
            menu.findItem(R.id.edit_profile).setVisible(true);
            menu.findItem(R.id.star).setVisible(true);
        }

        // Only the first row for this number is read; a flag of 1 shows the filled star and sets
        // isFav. With no row, the star keeps its default icon and isFav stays false.
        Cursor search = DataQueries.queryByNumber(contactList_phonenumber);
        if (search.getCount() > 0) {
            search.moveToNext();
            favorite = search.getInt(search.getColumnIndexOrThrow("contact_isfavorite"));

            if (favorite == 1) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.iv_favourited));
                isFav = true;
            }
            Log.e("isfavcont", "isfavcont-->" + favorite);

        }

        search.close();
        return true;
    }

    /**
     * The star returns true after toggling. The edit item falls through to super, as do all other
     * items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Swaps the icon, writes the new favourite flag through ContactSyncManager and flips
        // isFav, so the next click reverses it.
        if (id == R.id.star) {
            String msg = "";
            if (isFav) {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favourites));
                new ContactSyncManager().setContactFavorite(contactList_phonenumber, false);
                msg = "Contact removed from favourites";
                isFav = false;
            } else {

                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favourited));
                new ContactSyncManager().setContactFavorite(contactList_phonenumber, true);
                isFav = true;
                msg = "Contact added to favourites";

            }

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return true;
        }

        // Always launches an insert screen prefilled with the number and name, and then an edit
        // screen as well when contactId is non-null.
        if (id == R.id.edit_profile) {

            try {

                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactList_phonenumber);

                if(contactName!=null)
                {
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                }


                startActivity(intent);


                Log.e("ContentValues", "onOptionsItemSelected:ID " + contactId);
                // The edit URI is the contacts content URI with contactId appended as a path
                // segment.
                if (contactId != null) {
                    Log.e("ContentValues", "onOptionsItemSelected:ContactID " + contactId);

                    Intent editContact = new Intent(Intent.ACTION_EDIT);
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            contactId);
                    editContact.setData(uri);
                    startActivity(editContact);
                }
            }catch (Exception e)
            {
               e.printStackTrace();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers one fresh receiver for five local broadcast actions, then, when logged in, passes
     * a one-element list holding this contact's number to store.deleteChats.
     */
    @Override
    protected void onResume() {
        super.onResume();
        receiver = new ContactReceiver();
        IntentFilter ifr=new IntentFilter(BroadcastActions.ACTION_RECENT_UPDATED);
        IntentFilter ifr2=new IntentFilter(BroadcastActions.ACTION_CONTACT_RESULT);
        IntentFilter ifr3=new IntentFilter(BroadcastActions.CSCHAT_GETPRESENCE_RESPONSE);
        IntentFilter ifr4=new IntentFilter(BroadcastActions.CSCLIENT_UNBLOCK_USER_RESPONSE);
        IntentFilter ifr5=new IntentFilter(BroadcastActions.CSCLIENT_BLOCK_USER_RESPONSE);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, ifr);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, ifr2);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, ifr3);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, ifr4);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, ifr5);



        if (DataQueries.isLoggedIn()) {
            List<String> numbers = new ArrayList<String>();
            numbers.add(getIntent().getStringExtra("number"));
            store.deleteChats(numbers);
        }

    }

    @Override
    public void onItemChecked(ImageModel item, boolean isChecked, String from) {

    }

    /**
     * Adds or removes the item in contactDetails; selecting the same item twice adds it twice, and
     * each remove takes out one matching entry.
     */
    @Override
    public void onItemSelected(ImageModel item, boolean isSelected) {
        if (isSelected) {
            contactDetails.add(item);
        } else {
            contactDetails.remove(item);
        }
    }


    @Override
    public void onSelectionCleared() {

    }
    /**
     * Reads the first mute row whose remote id is this number and whose mutefor column equals the
     * E_CHAT ordinal. With no row, muted, mutesound and muteTime keep their previous values, which
     * are 0 on a first load.
     */
    public void loadMuteState() {
        Cursor cursor = DataQueries.queryByColumns("mute_notifications_remoteid", contactList_phonenumber, "mute_notifications_mutefor", MessageType.E_CHAT.ordinal());
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            muted = cursor.getInt(cursor.getColumnIndexOrThrow("mute_notifications_mute"));
            mutesound = cursor.getInt(cursor.getColumnIndexOrThrow("mute_notifications_mute_sound"));

            muteTime = cursor.getLong(cursor.getColumnIndexOrThrow("mute_notifications_mutetime"));
        }

        System.out.println("TEST IS ismuted:" + muted);
        System.out.println("TEST IS ismuted sound:" + mutesound);
        cursor.close();
    }
    /**
     * Builds the mute dialog; each row sets muteUntil and saves the choice, and OK sends the
     * result. Failures while building it are caught and only printed.
     */
    public void showMuteDialog() {
        try {
            final Dialog dialog = new Dialog(ContactPreviewActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            dialog.setContentView(R.layout.mute_notifications_popup);
            final RelativeLayout onehour = dialog.findViewById(R.id.onehrlayout);
            final RelativeLayout oneday = dialog.findViewById(R.id.onedaylay);
            final RelativeLayout oneweek = dialog.findViewById(R.id.oneweekalay);
            final RelativeLayout always = dialog.findViewById(R.id.alwaysLay);
            final RadioButton hour = dialog.findViewById(R.id.hour);
            final RadioButton daily = dialog.findViewById(R.id.daily);
            final RadioButton weekly = dialog.findViewById(R.id.weekly);
            final RadioButton alwas = dialog.findViewById(R.id.always);
            final CheckBox nomute = dialog.findViewById(R.id.noMute);
            Button cancel = dialog.findViewById(R.id.cancel);
            Button ok = dialog.findViewById(R.id.ok);

            // The radio buttons themselves are not clickable, so a choice can only be made by
            // tapping the surrounding row layouts.
            hour.setClickable(false);
            daily.setClickable(false);
            weekly.setClickable(false);
            alwas.setClickable(false);

            // The stored choice checks its button first. The one-hour lines below then override
            // any of the four radio choices.
            int mState = SP.getInt("mute", 0);
            if (mState == 0) {
                hour.setChecked(true);
            } else if (mState == 1) {
                daily.setChecked(true);
            } else if (mState == 2) {
                weekly.setChecked(true);

            } else if (mState == 3) {
                alwas.setChecked(true);

            } else if (mState == 4) {
                nomute.setChecked(true);
            }


            // Whatever was stored, the dialog opens on one hour with muteUntil set to match, so
            // pressing OK at once mutes for one hour.
            hour.setChecked(true);

            // 60 * 60 * 1000 is 3,600,000 ms added to ContactSyncManager.getLastUpdateTime().
            muteUntil = new ContactSyncManager().getLastUpdateTime() + (60 * 60 * 1000);
            setRadioChecks(true, false, false, false, hour, daily, weekly, alwas);
            onehour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hour.setChecked(true);
                    muteUntil = new ContactSyncManager().getLastUpdateTime() + (60 * 60 * 1000);
                    muteOption = 1;
                    SP.putInt("mute", 0);
                    setRadioChecks(true, false, false, false, hour, daily, weekly, alwas);
                }
            });
            oneday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, so the mute ends one day after the
                    // last update time.
                    muteUntil = new ContactSyncManager().getLastUpdateTime() + (24 * 60 * 60 * 1000);
                    muteOption = 2;
                    SP.putInt("mute", 1);
                    setRadioChecks(false, true, false, false, hour, daily, weekly, alwas);
                }
            });
            oneweek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which still fits in an int, so
                    // the product does not overflow before it is added to the long.
                    muteUntil = new ContactSyncManager().getLastUpdateTime() + (7 * 24 * 60 * 60 * 1000);
                    weekly.setChecked(true);
                    muteOption = 3;
                    SP.putInt("mute", 2);
                    setRadioChecks(false, false, true, false, hour, daily, weekly, alwas);

                }
            });
            always.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An end time of 0 is what "always" sends.
                    muteUntil = 0;
                    alwas.setChecked(true);
                    SP.putInt("mute", 3);
                    muteOption = 4;
                    setRadioChecks(false, false, false, true, hour, daily, weekly, alwas);
                }
            });
            // Set before the listener is attached, so opening the dialog sends no message.
            nomute.setChecked(mutesound == 1);
            nomute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking the box sends an unmuted message with the show-message flag and
                    // stores choice 4. Unchecking sends the same kind of message with the
                    // show-message flag off.
                    if (nomute.isChecked()) {
                        Log.e("ContentValues", "onCheckedChangedSOU: " + mutesound);
                        SP.putInt("mute", 4);
                        new ContactSyncManager().sendMessage(contactList_phonenumber, "", MessageType.E_CHAT, false, muteUntil, true);
                    } else {
                        applyMute(false, muteUntil, false);
                    }

                }
            });
            // Cancel dismisses the dialog and unchecks the switch, which sends an unmute.
            cancel.setOnClickListener(view -> dismissMuteDialog(dialog, view));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK sends unmuted when the no-mute box is checked and muted otherwise, always
                    // with the current muteUntil. It does not touch the switch, so the switch
                    // stays on.
                    if (nomute.isChecked()) {
                        new ContactSyncManager().sendMessage(contactList_phonenumber, "", MessageType.E_CHAT, false, muteUntil, true);
                    } else {
                        new ContactSyncManager().sendMessage(contactList_phonenumber, "", MessageType.E_CHAT, true, muteUntil, true);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a block confirmation titled with the name, or with the number when the name is empty.
     * It returns true whether the dialog opened or only the no-network toast appeared, and false
     * if an exception was thrown, such as a null name.
     */
    public boolean showBlockDialog(final String blockPerson_name, final String contact_phonenumber, final boolean isFromSetting) {
        try {
            boolean isNetAvailable = AppUtils.isNetworkAvailable(ContactPreviewActivity.this);

            if (!isNetAvailable) {
                Toast.makeText(ContactPreviewActivity.this, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();

            } else {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContactPreviewActivity.this);
                String title;
                if (blockPerson_name.isEmpty()) {
                    title = "Block " + contact_phonenumber;
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage("Block " + contact_phonenumber + getString(R.string.user_block_alert_msg));
                } else {
                    title = "Block " + blockPerson_name;
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage("Block " + blockPerson_name + getString(R.string.user_block_alert_msg));
                }
                // The dialog can be dismissed with back or an outside tap, and in that case
                // nothing is sent.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton("Block", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isNetAvailable = AppUtils.isNetworkAvailable(ContactPreviewActivity.this);
                        if (!isNetAvailable) {
                            Toast.makeText(ContactPreviewActivity.this, R.string.internet_unavailable, Toast.LENGTH_SHORT).show();

                        }
                        // Acts on the contactList_phonenumber field, not the contact_phonenumber
                        // parameter. The toast appears right after the call, without waiting for
                        // any result.
                        new ContactSyncManager().removeContact(contactList_phonenumber);

                        Toast.makeText(ContactPreviewActivity.this, "User Blocked", Toast.LENGTH_SHORT).show();

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialogBuilder.show();

            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles the local broadcasts registered in onResume, choosing the work by the intent's
     * action. Any exception is swallowed, including the one a null action would cause.
     */
    public class ContactReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.e("ContentValues", "Yes Something receieved in RecentReceiver " + "ManageUserActivity");
                if (intent.getAction().equals(BroadcastActions.ACTION_RECENT_UPDATED)) {
                    // Nothing to do for this action here
                } else if (intent.getAction().equals(BroadcastActions.ACTION_CONTACT_RESULT)) {
                    String userPhone = intent.getStringExtra("RESULT");

                    // Only a "RESULT" extra equal to "success" triggers deleteChats for the
                    // launching number; a missing extra throws and is swallowed.
                    if (userPhone.equals("success")) {


                        List<String> numbers = new ArrayList<String>();
                        numbers.add(getIntent().getStringExtra("number"));
                        store.deleteChats(numbers);

                    }

                } else if(intent.getAction().equals(BroadcastActions.CSCHAT_GETPRESENCE_RESPONSE)){
                    try{
                        if(intent.getStringExtra("RESULT").equals("success")){


                            String phone = getIntent().getStringExtra("number").toString();
                            String contactNumber = intent.getStringExtra("presencenumber");
                            // Presence data is only logged, and only when the broadcast's number
                            // equals the launching "number" extra exactly.
                            if(phone.equals(contactNumber)){
                                String status = intent.getStringExtra("presencestatus");
                                long lastSeen = intent.getLongExtra("lastseentime", 0);

                                Log.e("ContentValues", "presencestatus:" + status);
                                Log.e("ContentValues", "lastseentime:" + lastSeen);
                            }

                        }

                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(intent.getAction().equals(BroadcastActions.CSCLIENT_BLOCK_USER_RESPONSE)){
                    // The block and unblock responses only change the label text; they do not
                    // query blocked_numbers again.
                    blockText.setText(R.string.user_blocked_chat);

                }
                else if(intent.getAction().equals(BroadcastActions.CSCLIENT_UNBLOCK_USER_RESPONSE)){

                    blockText.setText(R.string.user_chat_unblocked);
                }


            } catch (Exception e) {
            }
        }
    }


}
