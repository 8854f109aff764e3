/*
 * Shows one chat media file named by the launching intent: images load through Glide into an
 * ImageView, and any path containing ".mp3" or ".mp4" plays in a VideoView with a MediaController.
 * A popup menu, picked by group role and media kind, offers edit-and-resend, gallery view, delete,
 * save, jump to chat, and set as group icon or own profile picture. The two picture-setting
 * actions go through the CropImage activity, and onActivityResult sends the cropped file to
 * GroupManager or ContactSyncManager. The ProfileBroadcastReceiver registered in onCreate turns
 * local upload, profile and download broadcasts into progress-dialog, preference and thumbnail
 * updates. Edited images return from ChatImagePreviewActivity and are copied and sent by
 * ImageUploadTask off the main thread.
 */
package com.app.kothon.adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.app.kothon.R;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ChatImagePreviewActivity;
import com.app.kothon.activity.GroupChatAdvancedActivity;
import com.app.kothon.activity.StatusActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import app.constants.BroadcastActions;
import app.chat.transfer.ChatManager;
import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;
import app.chat.transfer.GroupManager;
import app.media.ChatPreviewModel;
import app.dialer.AppConstants;
import app.dialer.FilePaths;
import app.dialer.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most fields are shared state between the listeners wired in onCreate, onActivityResult and the
 * broadcast handling, so a value set by one menu action is what a later callback reads.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * The slf4j logger is used by copyUriToDirectory and the profile handlers, next to the android
     * Log calls.
     */
    private final static Logger log = LoggerFactory.getLogger("ImagePreviewActivity");
    /**
     * Set from onCreate; the static ensureDirectory reads it for its permission check, so that
     * method depends on an instance having been created first.
     */
    public static Context appContext;
    MediaController mediaController;
    /**
     * groupId stays null until loadGroupInfo sets it, and onActivityResult uses that to choose
     * between a group-icon update and an own-profile update; groupName and groupDescription are
     * read with it and resent unchanged alongside the new icon.
     */
    String contactNumber, groupId, groupName, groupDescription;
    boolean pendingFlag = false;
    /**
     * userName and presenceMessage are filled from the first status-contacts row before a profile
     * change, resent unchanged with the new picture, and written to preferences when the server
     * reports success.
     */
    String userName = "";
    String presenceMessage = "";
    /**
     * onCreate replaces this instance before registering it, and onDestroy unregisters that same
     * instance.
     */
    ProfileBroadcastReceiver profileReceiver = new ProfileBroadcastReceiver();
    /**
     * Empty until a PROFILE_PIC_ID broadcast fills it; while empty, every image-id-matched event
     * (image updated, download progress, download failed) is ignored.
     */
    String selfProfileImageId = "";
    private TextView mediaNameView, mediaTimeView;
    private LinearLayout backLayout;
    private RelativeLayout menuLayout;
    private ImageView menuIcon, imagePreview, playVideoIcon, shareIcon;
    private VideoView videoView;
    /**
     * imagePath holds the intent value with spaces turned into "%20", and loadSelfProfile can
     * later overwrite it with a plain stored path; groupIdExtra is the raw "grpid" extra used when
     * jumping back to a group chat.
     */
    private String imagePath, groupIdExtra;
    /**
     * Built from imagePath as a file URI in onCreate; it stays null if that conversion throws.
     * Share, gallery view, save and delete all read it.
     */
    private File imageFile = null;
    private ChatManager chatDb = new ChatManager();
    private ContactSyncManager chatSender = new ContactSyncManager();
    private PreferenceStore preferences;
    /**
     * Both fields receive the same URI from the crop result; the group branch reads croppedUri and
     * the profile branch reads croppedThumbUri.
     */
    private Uri croppedUri, croppedThumbUri;
    private ProgressDialog progressDialog;
    /**
     * Nothing in this class assigns it after initialisation, so onCreate takes the seekTo(1)
     * branch.
     */
    private int seekPosition = 0;
    /**
     * When true, a successful set-profile response deletes the file behind imageFile and clears
     * the flag; the flag is cleared only if the file existed.
     */
    private boolean deleteTempFile;
    /**
     * dismissProgressBar removes any pending progressRunnable posts from this handler together
     * with closing the dialog.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable;
    private String selfImagePath = "";
    /**
     * Defaults to 0 when the extra is missing; it is copied to AppConstants.selectedIndex when the
     * user jumps to the chat.
     */
    private int itemPosition = 0;

    /**
     * Reads the intent extras, shows the media as video or image, wires the back, share, tap and
     * menu listeners, then registers the receiver. Everything from the URI conversion to the tap
     * listener sits in one try, so a failure there leaves the image without its tap-to-open
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);
        mediaNameView = findViewById(R.id.media_name);
        backLayout = findViewById(R.id.ll_back);
        menuIcon = findViewById(R.id.iv_menu);
        menuLayout = findViewById(R.id.menulayout);
        imagePreview = findViewById(R.id.image_preview);
        videoView = findViewById(R.id.video_preview);
        mediaTimeView = findViewById(R.id.media_time_tv);
        shareIcon = findViewById(R.id.image_preview_share);
        playVideoIcon = findViewById(R.id.iv_play_video);
        mediaController = new MediaController(this);

        // The extras read here are contactName, contactNumber, grpid and itemPosition; later code
        // also reads time, imagePath, chatId, IS_GROUP and the profile-intent key.
        String name = getIntent().getStringExtra("contactName");
        contactNumber = getIntent().getStringExtra("contactNumber");
        groupIdExtra = getIntent().getStringExtra("grpid");
        itemPosition = getIntent().getIntExtra("itemPosition",0);
        Log.i("ContentValues","itemPosition=="+itemPosition);
        appContext = getApplicationContext();
        Log.e("ContentValues", "onCreate:Number " + getIntent().getStringExtra("contactNumber"));
        Log.e("ContentValues", "onCreate:NAme " + getIntent().getStringExtra("contactName"));
        // A missing "time" extra gives 0, which formats as midnight of the epoch in the device
        // time zone, for example "12:00 AM" in UTC.
        String time = formatTime(getIntent().getLongExtra("time", 0));
        imagePath = getIntent().getStringExtra("imagePath");
        Log.i("ImagePreviewActivity","imagePath=="+imagePath);
        mediaNameView.setText(name);
        mediaTimeView.setText(time);
        // Used only by the set-profile success path to store the name and presence message.
        preferences = new PreferenceStore(getApplicationContext());
        try {
            Log.d("DATA_CHECK", "imagePathbefore========>" + imagePath);
            imagePath = imagePath.replace(" ", "%20");
            Log.d("DATA_CHECK", "imagePathAfter========>" + imagePath);
            imageFile = new File(new URI(imagePath));
            // The test is a substring match on the whole path, so an extension anywhere in it
            // counts; audio files also go to the VideoView.
            if (imagePath.contains(".mp3") || imagePath.contains(".mp4")) {
                videoView.setVisibility(View.VISIBLE);
                imagePreview.setVisibility(View.GONE);
                playVideoIcon.setVisibility(View.GONE);
                // The VideoView gets the encoded string, which Uri.parse keeps as a valid URI.
                videoView.setVideoURI(Uri.parse(imagePath));
                videoView.setVideoURI(Uri.parse(imagePath));
                videoView.start();
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                // With seekPosition at 0, playback is moved to 1 ms after starting.
                if (seekPosition > 0) {
                    videoView.seekTo(seekPosition);
                } else {
                    videoView.seekTo(1);
                }
            } else {
                videoView.setVisibility(View.GONE);
                imagePreview.setVisibility(View.VISIBLE);
                Log.i("PathImage", "imagePath =" + imageFile.getPath());

                // Glide reads the decoded file path from imageFile, not the encoded imagePath
                // string.
                Glide.with(appContext).load(new File(imageFile.getPath())).into(imagePreview);
            }
            // Tapping the picture hands the file to an external viewer with the same intent built
            // by the "view in gallery" menu item.
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("ImagePreviewActivity", "imgFile=" + imageFile);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Log.i("ImagePreviewActivity", "imgFile===" + new File("file://" + imageFile));
                    String type = !imagePath.contains(".mp4") &&
                            !imagePath.contains(".mp3") ? "image/*" : "video/*";
                    // The viewer gets a content URI from the "<package>.provider" FileProvider
                    // rather than a file URI, together with the read grant added above; the file
                    // must lie under a path the provider declares or getUriForFile throws
                    // IllegalArgumentException, which is not caught here. imageFile is used because
                    // the "%20" added earlier is still in imagePath at this point.
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getApplicationContext().getPackageName() + ".provider",
                            imageFile), type);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back control only finishes; playback state is not saved.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMedia();
            }
        });

        // The menu is rebuilt on every tap, so the group role is read fresh from the database each
        // time.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ImagePreviewActivity.this, menuIcon);
                // IS_GROUP defaults to false, which selects the one-to-one menus.
                boolean is_group = getIntent().getBooleanExtra("IS_GROUP", false);
                if (is_group) {
                    // The role is read from the first row for this group; if the cursor is empty,
                    // no menu is shown.
                    Cursor grpmembercursor = DataQueries.queryByFlag("cgroup_id", getIntent().getStringExtra("grpid"), true);
                    if (grpmembercursor.getCount() > 0) {
                        grpmembercursor.moveToNext();
                    } else {
                        return;
                    }
                    // The role strings are compared exactly and case-sensitively; anything other
                    // than "Admin" or "SubAdmin" gets the ordinary member menus.
                    String grprole = grpmembercursor.getString(grpmembercursor.getColumnIndexOrThrow("grouprole"));
                    // Admins get image_priview_menu_group for images, SubAdmins
                    // image_priview_menu_admin; both share the group video menu.
                    if (grprole.equals("Admin")) {
                        Log.e("ContentValues", "onClick:SUBAD1 ");
                        if (imagePath.contains(".mp4") || imagePath.contains(".mp3"))
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_group_video, popupMenu.getMenu());
                        else
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_group, popupMenu.getMenu());
                    } else if (grprole.equals("SubAdmin")) {
                        Log.e("ContentValues", "onClick:SUBAD ");
                        if (imagePath.contains(".mp4") || imagePath.contains(".mp3"))
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_group_video, popupMenu.getMenu());
                        else
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_admin, popupMenu.getMenu());
                    } else {
                        if (imagePath.contains(".mp4") || imagePath.contains(".mp3"))
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_video, popupMenu.getMenu());
                        else
                            popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu, popupMenu.getMenu());
                    }

                } else {
                    // One-to-one chats reuse the group video menu for media files and the plain
                    // image menu otherwise.
                    if (imagePath.contains(".mp4") || imagePath.contains(".mp3"))
                        popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu_group_video, popupMenu.getMenu());
                    else
                        popupMenu.getMenuInflater().inflate(R.menu.image_priview_menu, popupMenu.getMenu());

                }

                // Shrink the menu item titles
                for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                    // Each title is replaced by a span at 0.8 of the item's text size, so a 15sp
                    // title is drawn at 12sp; titles are read back from the inflated menu, so this
                    // works for whichever menu file was chosen.
                    MenuItem item = popupMenu.getMenu().getItem(i);
                    SpannableString aString = new SpannableString(popupMenu.getMenu().getItem(i).getTitle().toString());
                    final int end = aString.length();
                    aString.setSpan(new RelativeSizeSpan(0.8f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(aString);
                }
                try {
                    // Every click returns true, consuming it; ids missing from the inflated menu
                    // never arrive here.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Bitmap bitmap;
                            switch (item.getItemId()) {
                                // Edit opens ChatImagePreviewActivity for image files and also
                                // saves a copy right away through saveBitmapToPictures.
                                case R.id.item_setting_edit:

                                    // Only paths containing ".jpg", ".png" or ".jpeg" are opened
                                    // for editing; the edited list comes back to onActivityResult
                                    // with request code 112233.
                                    if (imagePath.contains(".jpg") || imagePath.contains(".png") || imagePath.contains(".jpeg")) {

                                        ArrayList<String> arrayList = new ArrayList<>();
                                        arrayList.add("" + Uri.parse(imagePath));
                                        startActivityForResult(new Intent(getApplicationContext(), ChatImagePreviewActivity.class)
                                                        .putStringArrayListExtra("URL", arrayList),
                                                112233);

                                    }
                                    // decodeFile returns null for non-image files, and
                                    // saveBitmapToPictures then saves nothing.
                                    bitmap = BitmapFactory.decodeFile(imageFile + "");
                                    saveBitmapToPictures(imageFile + "", bitmap);
                                    break;
                                // Same viewer intent as tapping the picture: a FileProvider
                                // content URI with a read grant and a type chosen from the
                                // extension.
                                case R.id.item_view_ingallery:
                                    Log.i("ImagePreviewActivity", "imgFile=" + imageFile);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Log.i("ImagePreviewActivity", "imgFile===" + new File("file://" + imageFile));
                                    String type = !imagePath.contains(".mp4") &&
                                            !imagePath.contains(".mp3") ? "image/*" : "video/*";
                                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                                            getApplicationContext().getApplicationContext().getPackageName() + ".provider",
                                            imageFile), type);
                                    startActivity(intent);


                                    break;

                                case R.id.item_setting_report:
                                    Toast.makeText(ImagePreviewActivity.this, "Under Development", Toast.LENGTH_SHORT).show();
                                    break;
                                // Delete removes the local file, then passes the message's chatId
                                // to chatDb.sendMessage with the flag pattern shown, and finishes
                                // the screen whether or not any step threw.
                                case R.id.item_setting_delete:
                                    try {
                                        if (isExternalStorageWritable()) {
                                            File portraitdir = getExternalFilesDir(null);
                                            File sampleDir = new File(portraitdir.getAbsolutePath()
                                                    + File.separator + "2131951664" + File.separator);
                                            File fileToDelete = imageFile != null ? imageFile : new File(imagePath.replaceAll("file://", ""));
                                            Log.e("ContentValues", "onMenuItemClick:DELETE " + imagePath.replaceAll("file://", ""));
                                            String chatid = getIntent().getStringExtra("chatId");

                                            Log.d("DATA_CHECK", "chatId=========>" + chatid);

                                            // The result of delete is ignored, so the database
                                            // call below runs even if the file remains.
                                            if (fileToDelete.exists()) {
                                                fileToDelete.delete();
                                            }
                                            chatDb.sendMessage("chat_id", chatid, false, false, true, false);
                                        } else
                                            Toast.makeText(getApplicationContext(), "Unavailble",
                                                    Toast.LENGTH_LONG).show();

                                    } catch (Exception e) {


                                        Toast.makeText(getApplicationContext(), e.getMessage(),
                                                Toast.LENGTH_LONG).show();
                                    }
                                    Log.e("ContentValues", "onMenuItemClickDELE: " + imagePath);

                                    finish();
                                    break;
                                // Save decodes the file and writes it as a JPEG; a file that does
                                // not decode leaves nothing saved and shows no message.
                                case R.id.item_setting_save:
                                    bitmap = BitmapFactory.decodeFile(imageFile + "");
                                    saveBitmapToPictures(imageFile + "", bitmap);
                                    break;
                                // Group chats are opened by putting groupIdExtra under "Sender",
                                // one-to-one chats by contactNumber; CLEAR_TOP brings back an
                                // existing chat activity instead of stacking a new one.
                                case R.id.item_setting_show_in_chat:
                                    Intent chatIntent;
                                    if (is_group) {
                                        Log.i("ContactNo", "groupId=" + contactNumber);
                                        chatIntent = new Intent(appContext, GroupChatAdvancedActivity.class);
                                        chatIntent.putExtra("Sender", groupIdExtra);
                                    } else {
                                        Log.i("ContactNo", "contactNumber =" + contactNumber);
                                        chatIntent = new Intent(appContext, ChatAdvancedActivity.class);
                                        chatIntent.putExtra("contactNumber", contactNumber);
                                    }
                                    chatIntent.putExtra("imagePath", imagePath);
                                    chatIntent.putExtra("sShowinChat", true);
                                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(chatIntent);
                                    // startActivity returns before the chat screen is created, so
                                    // selectedIndex is set before that screen can read it.
                                    AppConstants.selectedIndex = itemPosition;
                                    finish();
                                    break;

                                case R.id.item_setting_set_group_icon:
                                    // Set-group-icon reads the group row, starts the crop and
                                    // shows the progress dialog; the rest happens in
                                    // onActivityResult.
                                    loadGroupInfo(getIntent().getStringExtra("grpid"));
                                    break;
                                case R.id.item_setting_set_my_profile:
                                    // The current name and presence message are loaded first so
                                    // onActivityResult can resend them unchanged with the cropped
                                    // picture.
                                    Cursor cursor = DataQueries.queryStatusContacts();
                                    if (cursor != null && cursor.getCount() > 0) {
                                        cursor.moveToNext();
                                        userName = cursor.getString(cursor.getColumnIndexOrThrow("sUserName"));
                                        presenceMessage = cursor.getString(cursor.getColumnIndexOrThrow("sPresenceStatusMsg"));
                                    }

                                    // The crop result arrives in onActivityResult under request
                                    // code 203; groupId is still null here unless set-group-icon
                                    // ran earlier, which picks the profile branch.
                                    CropImage.activity(Uri.parse(imagePath))
                                            .start(ImagePreviewActivity.this);
                                    cursor.close();
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        );
        // One receiver is registered under eight filters; LocalBroadcastManager keeps each
        // registration, and a single unregisterReceiver call in onDestroy removes them all.
        try {
            profileReceiver = new ProfileBroadcastReceiver();

            IntentFilter networkFilter = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            IntentFilter setProfileFilter = new IntentFilter(BroadcastActions.CSCLIENT_SETPROFILE_RESPONSE);
            IntentFilter profileUpdateFilter = new IntentFilter(BroadcastActions.PROFILE_UPDATE);
            IntentFilter imageUploadFilter = new IntentFilter(BroadcastActions.UPLOAD_PROGRESS);
            IntentFilter setProfileFailedFilter = new IntentFilter(BroadcastActions.SET_PROFILE_FAILED);
            IntentFilter setProfileCompleteFilter = new IntentFilter(BroadcastActions.CSPROFILE_UPLOADSUCCESS);
            IntentFilter sProfilePicIDFilter = new IntentFilter(BroadcastActions.PROFILE_PIC_ID);
            IntentFilter selfProfileFilter = new IntentFilter(BroadcastActions.PROFILE_IMAGE_UPDATED);
            // download events
            selfProfileFilter.addAction(BroadcastActions.CSPROFILE_DOWNLOADSUCCESS);
            selfProfileFilter.addAction(BroadcastActions.DOWNLOAD_PROGRESS);
            selfProfileFilter.addAction(BroadcastActions.DOWNLOAD_FAILED);

            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, networkFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, setProfileFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, profileUpdateFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, imageUploadFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, setProfileFailedFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, setProfileCompleteFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, sProfilePicIDFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(profileReceiver, selfProfileFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if external storage is available for read and write
     */
    private boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount or removed storage returns false, and
        // delete then shows the "Unavailble" toast.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Returns true when the path already exists or every missing parent was created. It checks
     * READ_EXTERNAL_STORAGE only; without that grant it returns false and creates nothing. The
     * callers in this class ignore the result and go on to copy.
     */
    public static boolean ensureDirectory(String path) {
        try {
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                File file = new File(path);

                // exists is true for a plain file too, so a non-directory at the path still
                // returns true.
                if (file.exists() || file.mkdirs()) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Handles two results: 112233 from the edit screen, which uploads each edited image, and 203,
     * which applies a cropped picture to the group or to the user's profile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The edit screen returns ChatPreviewModel items under "URL"; each becomes its own
        // ImageUploadTask with its own caption, and AsyncTask.execute runs them one after another
        // on the shared serial executor.
        if (requestCode == 112233 && resultCode == RESULT_OK) {

            ArrayList<ChatPreviewModel> list = data.getParcelableArrayListExtra("URL");
            if (list.size() > 0) {
                for (ChatPreviewModel chatPreviewModel : list) {
                    Log.e("ContentValues", "112233: -- " + list.size() + "--" + contactNumber);
                    ImageUploadTask webIO = new ImageUploadTask(Uri.parse(chatPreviewModel.getUriString()), "gallaryimage", chatPreviewModel.getMessage());
                    webIO.execute();
                }
            }
        }


        // CropImage.getActivityResult unpacks the crop data; on cancel or failure only the
        // progress dialog is closed and the screen stays open.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Uri resultUriThumb = result.getUri();
                croppedUri = resultUri;
                croppedThumbUri = resultUriThumb;
                if (croppedUri != null) {
                    // groupId is set only by loadGroupInfo, so a non-null value means the crop
                    // came from set-group-icon.
                    if (groupId != null) {
                        GroupManager groupManager = new GroupManager();
                        // getPath of the crop's file URI already yields a bare path, so the
                        // replaceAll and Uri.parse round trip leave it as, for example,
                        // "/data/.../cropped.jpg".
                        groupManager.updateGroup(groupName, groupDescription, String.valueOf(Uri.parse(croppedUri.getPath().replaceAll("file://", ""))), groupId);
                    } else {
                        chatSender.updateProfile(userName, presenceMessage,
                                String.valueOf(Uri.parse(croppedThumbUri.getPath().replaceAll("file://", ""))));
                    }
                }
                // Finishing runs onDestroy, which unregisters the receiver, so upload or profile
                // broadcasts arriving afterwards do not reach this screen.
                finish();
            } else {
                dismissProgressBar();
            }
        }

    }

    /**
     * "hh:mm a" is a 12-hour clock in the default locale and time zone, so a time of 13:05 formats
     * as "01:05 PM"; any exception returns "".
     */
    private String formatTime(long time) {
        String pattern = "hh:mm a";
        try {
            SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
            return sdfIn.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // onCreate failed before registration; that is caught and logged.
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(profileReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picture in StatusActivity's static image view, so that view must exist. The Glide
     * signature is the file length plus its last-modified time as one number, for example 2048 +
     * 5000 gives "7048", so a rewritten file is reloaded rather than served from cache.
     */
    private void loadThumbnail(String imagePath) {
        if (new File(imagePath).exists()) {
            try {
                StatusActivity.statusImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(Uri.fromFile(new File(imagePath))).
                        apply(new RequestOptions().
                                signature(new ObjectKey(String.valueOf(new File(imagePath).length() +
                                        new File(imagePath).lastModified())))).
                        into(StatusActivity.statusImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one edited image into the app's media directory and sends it to contactNumber as a
     * chat image; it runs once per edited item.
     */
    class ImageUploadTask extends AsyncTask<String, Integer, String> {
        String tag = getClass().getSimpleName();
        /**
         * Replaced by the constructor; "doc" is only the field's starting value.
         */
        private String mediaType = "doc";
        private Uri fileUri;
        private String caption;

        public ImageUploadTask(Uri fileUri, String mediaType, String caption) {
            this.fileUri = fileUri;
            this.mediaType = mediaType;
            this.caption = caption;
        }


        @Override
        protected String doInBackground(String... strings) {
            Log.d(tag + " DoINBackGround", "On doInBackground...");
            String canonPath = "";

            String destinationDir = FilePaths.ROOT_DIR;
            if (mediaType.equals("audio")) destinationDir = FilePaths.AUDIO_DIR;
            else if (mediaType.equals("video")) destinationDir = FilePaths.VIDEO_DIR;
            else if (mediaType.equals("gallaryimage") ||
                    mediaType.equals("cameraimage")) destinationDir = FilePaths.IMAGE_DIR;

            ensureDirectory(destinationDir);
            String path = copyUriToDirectory(fileUri, destinationDir);
            // copyUriToDirectory signals failure with "", in which case nothing is sent and "" is
            // returned.
            if (path != null && !path.equals("")) {
                canonPath = path;

                try {
                    Log.e(tag, "doInBackground: " + caption);


                    if (mediaType.equals("gallaryimage")) {
                        Log.i(tag, "doInBackground: caption is " + caption);
                        chatDb.sendImage(contactNumber, path, false, "", caption.trim(), "",
                                false);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return canonPath;
        }

        /**
         * onPostExecute runs on the main thread but only logs the copied path.
         */
        @Override
        protected void onPostExecute(String canonPath) {
            super.onPostExecute(canonPath);
            Log.d(tag + " onPostExecute", "" + canonPath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(tag + " PreExceute", "On pre Exceute......");
        }
    }

    /**
     * Copies the content behind a URI into destinationPath and returns the new file's absolute
     * path, or "" on failure. The name is the provider's DISPLAY_NAME, else the URI's last
     * segment, else "Doc_<millis>.<ext>"; an existing file with that name gets a timestamp added.
     */
    public String copyUriToDirectory(Uri uri, String destinationPath) {
        String canonPath = "";
        try {
            String fileName = "";
            Cursor returnCursor = null;
            try {
                returnCursor =
                        this.getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                /*
                 * Read the display name from the first row of the Cursor.
                 */

                if (returnCursor != null && returnCursor.moveToFirst()) {
                    // getColumnIndex gives -1 when the column is absent; getString then throws,
                    // which is caught, leaving fileName as "".
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    fileName = lastPathSegment(returnCursor.getString(nameIndex));
                } else
                    fileName = "";
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (returnCursor != null) {
                    try {
                        returnCursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                if (fileName.equals("")) {
                    int index;
                    try {
                        index = uri.toString().lastIndexOf('/');
                        if (index > 0)
                            fileName = lastPathSegment(uri.toString().substring(index));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                String ext = "";
                if (fileName.equals("")) {
                    try {
                        ContentResolver cR = this.getApplicationContext().getContentResolver();
                        // Content URIs take the extension from the resolver's MIME type, for
                        // example "image/jpeg" gives "jpg"; other schemes parse it from the URL. A
                        // URI without a scheme throws here and is caught, leaving ext empty.
                        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cR.getType(uri));
                        } else {
                            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        }
                        log.info("extension from mime:" + ext);

                        if (ext == null) {
                            int index = uri.toString().lastIndexOf('.');
                            if (index > 0) {
                                ext = uri.toString().substring((index + 1));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (ext == null) {
                        ext = "";
                    }


                    // With no extension found the name ends in a bare dot, for example
                    // "Doc_1234.".
                    if (fileName.equals("")) {
                        fileName = "Doc_" + String.valueOf(new Date().getTime()) + "." + ext;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return canonPath;
            }

            ensureDirectory(destinationPath);
            InputStream inVal = null;
            try {
                inVal = this.getApplicationContext().getContentResolver().openInputStream(uri);

                try {
                    // On a name clash only the first two dot-separated parts are kept: "photo.jpg"
                    // becomes "photo_<millis>.jpg". A name without a dot throws on strings[1] and
                    // falls back to "photo_<millis>" with no extension.
                    boolean exist = (new File(destinationPath, fileName)).exists();
                    if (exist) {
                        log.info("File name to copy:" + fileName);
                        try {
                            String[] strings = fileName.split("\\.");
                            String fileNm = strings[0];
                            String extension = strings[1];
                            String curTime = String.valueOf(new Date().getTime());
                            fileName = fileNm + "_" + curTime + "." + extension;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            fileName += ("_" + String.valueOf(new Date().getTime()));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                OutputStream out;
                File outputFile = new File(destinationPath, fileName);
                Log.i("ContentValues", "File exists: " + outputFile.exists() + " , File Path: " + outputFile.getAbsolutePath());

                try {
                    // FileOutputStream creates or truncates the file; bytes are copied in
                    // 4096-byte chunks. A null input stream still leaves an empty file, whose path
                    // is returned.
                    out = new FileOutputStream(outputFile);
                    try {
                        byte[] buffer = new byte[4096];
                        int read;

                        if (inVal != null)
                            while ((read = inVal.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }

                        out.flush();

                    } finally {
                        try {
                            out.close();
                            // The path is recorded only after close succeeds, so a failed close
                            // returns "".
                            canonPath = outputFile.getAbsolutePath();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inVal != null)
                        inVal.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return canonPath;
    }

    /**
     * Returns the text after the last slash, for example "a/b/c.jpg" gives "c.jpg"; "." and ".."
     * become "" so the caller falls back to other names. A null input returns null, which makes
     * the caller's equals check throw and copyUriToDirectory return "".
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * Can be called with no dialog shown; progressDialog is only checked for null, so calling it
     * twice is harmless.
     */
    private void dismissProgressBar() {
        try {
            log.info("dismissProgressBar");
            if (progressDialog != null)
                progressDialog.dismiss();
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each call creates a new dialog and overwrites the field, so only the newest one is reachable
     * by dismissProgressBar. It cannot be cancelled by the user, so it stays until a broadcast or
     * a cancelled crop closes it.
     */
    public void showProgressDialog() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.bal_trans_wait_message));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles profile and transfer events. The first five branches compare the action passed in;
     * the later ones compare the intent's own action, which is the same value as the receiver
     * passes it. Any exception, such as a missing extra, is logged and the event is dropped.
     */
    public void handleProfileEvent(String action, Intent intent) {
        try {
            if (action.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                log.info("NetworkError receieved");
                dismissProgressBar();

            } else if (action.equals(BroadcastActions.CSCLIENT_SETPROFILE_RESPONSE)) {
                // On "success" the name and presence are stored and the temp file deleted; the
                // dialog is closed and result 933 returned only when the launching intent carried
                // the profile-intent extra, otherwise the method returns with the dialog still
                // open. Any other result shows a toast and closes the dialog.
                if (intent.getStringExtra("RESULT").equals("success")) {
                    log.info("setProfileRessuccess");
                    preferences.putString(getString(R.string.
                            profile__pref_profile_name), userName);
                    preferences.putString(getString(R.string.
                            profile__pref_profile_presence), presenceMessage);

                    log.info("setProfileRessuccess after ");
                    String lastClass = getIntent().getStringExtra(getString(R.string.profile_intent_profile));
                    if (deleteTempFile) {
                        File toBeDeletedFile = new File(imageFile.getAbsoluteFile().getAbsolutePath());
                        if (toBeDeletedFile.exists()) {
                            toBeDeletedFile.delete();
                            deleteTempFile = false;
                        }
                    }
                    if (lastClass != null && lastClass.isEmpty() == false) {
                        dismissProgressBar();
                        setResult(933, new Intent());
                        finish();
                    }
                    return;
                } else {
                    Toast.makeText(this, "setProfile Failed",
                            Toast.LENGTH_SHORT).show();
                }
                dismissProgressBar();

            } else if (action.equals(BroadcastActions.UPLOAD_PROGRESS)) {
                // The percentage is appended to the wait message, so 42 shows as "<message>(42%)";
                // nothing changes if no dialog is showing.
                int progress = intent.getIntExtra("transferpercentage", 0);
                Log.i("ContentValues", "image upload progress: " + progress);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.bal_trans_wait_message) + "(" + progress + "%)");
                }

            } else if (action.equals(BroadcastActions.SET_PROFILE_FAILED)) {
                dismissProgressBar();
                Toast.makeText(this, "setProfile Failed",
                        Toast.LENGTH_SHORT).show();

            } else if (action.equals(BroadcastActions.CSPROFILE_UPLOADSUCCESS)) {
                dismissProgressBar();
            }
            else if (intent.getAction().equals(BroadcastActions.PROFILE_PIC_ID)) {
                // An empty id means there is no picture to wait for, so the dialog closes and the
                // stored profile loads at once; a non-empty id waits for a PROFILE_IMAGE_UPDATED
                // with a matching "imageid".
                selfProfileImageId = intent.getStringExtra("sProfilePicId");
                log.info("selfprofileimageid:" + selfProfileImageId);
                if (selfProfileImageId.equals("")) {

                    dismissProgressBar();
                    loadSelfProfile();
                }

            } else if (intent.getAction().equals(BroadcastActions.PROFILE_IMAGE_UPDATED)) {
                // Only the update for the remembered picture id closes the dialog and reloads the
                // profile thumbnail.
                if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                    dismissProgressBar();
                    loadSelfProfile();
                }

            } else if (intent.getAction().equals(BroadcastActions.CSPROFILE_DOWNLOADSUCCESS)) {
                dismissProgressBar();

            } else if (intent.getAction().equals(BroadcastActions.DOWNLOAD_PROGRESS)) {
                // A matching progress event closes the dialog first and then sets its progress
                // value.
                if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                    dismissProgressBar();
                    progressDialog.setProgress(intent.getIntExtra("transferpercentage", 0));
                }

            } else if (intent.getAction().equals(BroadcastActions.DOWNLOAD_FAILED)) {
                if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                    dismissProgressBar();
                    Toast.makeText(this, "Profile download failed", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Receives the local broadcasts registered in onCreate and runs on the main thread, so it can
     * touch views and the dialog directly.
     */
    public class ProfileBroadcastReceiver extends BroadcastReceiver {

        public ProfileBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            try {
                log.info("Yes Something receieved in RecentReceiver");

                log.info("uploadFile images receive1" + intent.getAction());

                // An intent with a null action throws here, which is caught and logged.
                if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR))
                    handleProfileEvent(BroadcastActions.CSCLIENT_NETWORKERROR, intent);

                else if (intent.getAction().equals(BroadcastActions.CSCLIENT_SETPROFILE_RESPONSE))

                    handleProfileEvent(BroadcastActions.CSCLIENT_SETPROFILE_RESPONSE, intent);

                else if (intent.getAction().equals(BroadcastActions.UPLOAD_PROGRESS))

                    handleProfileEvent(BroadcastActions.UPLOAD_PROGRESS, intent);

                else if (intent.getAction().equals(BroadcastActions.SET_PROFILE_FAILED))
                    handleProfileEvent(BroadcastActions.SET_PROFILE_FAILED, intent);
                else if (intent.getAction().equals(BroadcastActions.CSPROFILE_UPLOADSUCCESS))
                    handleProfileEvent(BroadcastActions.CSPROFILE_UPLOADSUCCESS, intent);
                else if (intent.getAction().equals(BroadcastActions.PROFILE_PIC_ID)) {
                    handleProfileEvent(BroadcastActions.PROFILE_PIC_ID, intent);

                } else if (intent.getAction().equals(BroadcastActions.PROFILE_IMAGE_UPDATED)) {
                    // Same match rule as in handleProfileEvent: a picture-update event counts only
                    // when its "imageid" equals the remembered id.
                    Log.i("ContentValues", "selfprofileimageid==" + selfProfileImageId + "imageid==" + intent.getStringExtra("imageid"));
                    if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                        dismissProgressBar();
                        loadSelfProfile();
                    }


                } else if (intent.getAction().equals(BroadcastActions.CSPROFILE_DOWNLOADSUCCESS)) {


                } else if (intent.getAction().equals(BroadcastActions.DOWNLOAD_PROGRESS)) {
                    // The percentage from a matching download event is shown in the message, the
                    // same way upload progress is.
                    if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                        int progress = intent.getIntExtra("transferpercentage", 0);
                        Log.i("ContentValues", "image upload progress: " + progress);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage(getString(R.string.bal_trans_wait_message) + "(" + progress + "%)");
                        }
                    }

                } else if (intent.getAction().equals(BroadcastActions.DOWNLOAD_FAILED)) {
                    if (!selfProfileImageId.equals("") && intent.getStringExtra("imageid").equals(selfProfileImageId)) {
                        dismissProgressBar();
                        Toast.makeText(ImagePreviewActivity.this, "Profile download failed", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the first status-contacts row, looks up its profile picture id to get a stored path,
     * and shows that file in StatusActivity's thumbnail. It overwrites imagePath but leaves
     * imageFile unchanged, so share, save and delete still use the original file.
     */
    private void loadSelfProfile() {
        try {
            Cursor cursor = DataQueries.queryStatusContacts();
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String profilePicId = cursor.getString(cursor.getColumnIndexOrThrow("sProfilePicId"));
                userName = cursor.getString(cursor.getColumnIndexOrThrow("sUserName"));
                presenceMessage = cursor.getString(cursor.getColumnIndexOrThrow("sPresenceStatusMsg"));
                imagePath = DataQueries.getValueById(profilePicId);
                selfImagePath = imagePath;
                loadThumbnail(selfImagePath);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void shareMedia() {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, ""));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets groupId before the lookup, then reads the group's name and description, starts the crop
     * on imagePath and shows the progress dialog. When no row is found, no crop starts and groupId
     * stays set.
     */
    private void loadGroupInfo(String groupID) {
        try {
            this.groupId = groupID;
            Cursor cursor = DataQueries.queryGroupById("group_id", groupId);

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                groupName = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                groupDescription = cursor.getString(cursor.getColumnIndexOrThrow("group_dec"));
                Log.i("ContentValues", "grpname ok:" + groupName);
                Log.i("ContentValues", "grpdescription ok:" + groupDescription);


                CropImage.activity(Uri.parse(imagePath))
                        .start(ImagePreviewActivity.this);
                // The dialog opened here is closed by the upload or profile broadcasts handled
                // above, or in onActivityResult when the crop is cancelled.
                showProgressDialog();


            } else {
                Log.i("ContentValues", "not setting grp name:" + cursor.getCount());
            }


            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's external Pictures directory under
     * the source file's own name, so "pic.png" is saved as "pic.png" holding JPEG data. A null
     * bitmap returns after the directory is created but before any file is written.
     */
    private void saveBitmapToPictures(String uri, Bitmap bitmap) {
        String fname;
        try {
            // The argument is a plain file path, so its last segment is taken directly.
            String path = uri;
            String[] segments = path.split("/");
            // "/storage/x/pic.jpg" gives "pic.jpg"; a path without slashes is used whole.
            fname = segments[segments.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
            fname = null;
        }
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
        if (!mediaStorageDir.exists()) {
            // mkdir creates only the last level, so this needs the parent directory to exist
            // already.
            mediaStorageDir.mkdir();
        }
        File outputFile = new File(mediaStorageDir, fname);
        try {
            if (bitmap == null) {
                return;
            }
            OutputStream out = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Objects.toString(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The toast is shown only after the stream is flushed and closed; any IOException
            // skips it and is only logged.
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


}
