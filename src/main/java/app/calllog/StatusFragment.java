/*
 * Shows the status screen: a header for the user's own status (a segmented ring, a time line and a
 * preview) above a list of other contacts' statuses, plus a small menu for adding a text, gallery
 * or camera status. Lifecycle callbacks and a local broadcast receiver keep both parts current
 * through updateStatusUi and refreshStatusList, which re-query StatusManager cursors on every
 * call. Adding media runs as a chain of activity results: the camera (request 2) or the gallery
 * picker (request 3) leads to the caption screen (request 112233), whose result is handed to
 * StatusManager.sendStatus. The static methods share the host activity and adapter kept in static
 * fields, so they depend on onAttach and onCreateView having run first.
 */
package app.calllog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.app.kothon.Status.StatuesImageAndVideoCaptionActivity;
import com.app.kothon.Status.StatuesProgressViewActivity;
import com.app.kothon.Status.StatusSelfdetailActivity;
import com.app.kothon.Status.TextStatuesActivity;
import com.app.kothon.activity.ShowStatusImagesActivity;
import com.devlomi.circularstatusview.CircularStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.contacts.StatusAdapter;
import app.media.ChatPreviewModel;
import app.chat.transfer.DataQueries;
import app.chat.transfer.StatusManager;
import app.dialer.AppConstants;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.DateHelper;
import app.dialer.PermissionUtils;
import app.constants.BroadcastActions;
import app.constants.StatusType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Fragment whose own-status header is built from getStatusContactsCursor(true) and whose list is
 * built from getStatusContactsCursor(false); every refresh re-runs these queries rather than
 * caching rows.
 */
public class StatusFragment extends Fragment {


    /**
     * Public and static, so it can be reached without a fragment instance; it is assigned each
     * time onCreateView inflates the layout.
     */
    public static TextView recentUpdatesText;
    /**
     * Static so that showMuteDialog, itself static, can swap a fresh cursor into the list after a
     * mute change; it is replaced each time onCreateView runs.
     */
    static StatusAdapter statusAdapter;
    /**
     * Set in onAttach and read by the static methods and click handlers; if onAttach has not run,
     * those calls hit a NullPointerException, which the static methods catch and print.
     */
    private static FragmentActivity hostActivity;
    TextView statusText;
    ImageView addStatusButton;
    ImageView cancelFabButton;
    RelativeLayout myStatusLayout;
    View fabMoreLayout;
    TextView addTextStatusLabel;
    TextView newGalleryLabel;
    TextView addStatusCameraLabel;
    Uri imageUri;
    CircleImageView profileStatusImage;
    CircularStatusView circularStatusView;
    TextView timeText;
    RecyclerView statusRecyclerView;
    Calendar calendar = Calendar.getInstance();
    RelativeLayout imageLayout;
    LinearLayout addTextLayout;
    LinearLayout addGalleryLayout;
    LinearLayout addCameraLayout;
    ImageView appContactImage;
    ImageView selfMoreIcon;
    /**
     * One receiver per fragment instance, registered in onResume and unregistered in onPause and
     * onDestroy.
     */
    StatusReceiver statusReceiver = new StatusReceiver();


    private String logTag = "StatusFragment";
    /**
     * Absolute path of the pending camera photo; it is set right after the camera is launched, and
     * request 2 stops early if it is still null.
     */
    private String imagePath;
    private View rootView;

    /**
     * Opens the status viewer for one sender id. FLAG_ACTIVITY_NEW_TASK is added because the start
     * goes through the static hostActivity rather than this fragment, and any failure (for example
     * a null hostActivity) is only printed.
     */
    public static void openStatusProgress(String sender) {
        try {
            AppLogger.logger.info("ShowStatusindetail:" + sender);
            Intent intent = new Intent(hostActivity, StatuesProgressViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sender", sender);
            hostActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes sure the directory exists and returns a File handle inside it. The camera handler
     * builds directoryPath by appending AppConstants.appPathPrefix to the external files dir as
     * plain strings, so the prefix must carry its own leading separator to become a subfolder.
     */
    public static File ensureFileInDir(String directoryPath, String fileName) {
        File directory = new File(directoryPath);

        // Create the directory if it doesn't exist
        if (!directory.exists()) {
            directory.mkdirs(); // Creates all necessary parent directories as well
        }

        // Return the file object (does not yet create a physical file, just the handle)
        return new File(directory, fileName);
    }


    /**
     * Builds the list with a fresh adapter over getStatusContactsCursor(false); this replaces the
     * adapter created earlier in onCreateView, so the static statusAdapter ends up pointing at the
     * adapter the RecyclerView shows.
     */
    private void setupRecyclerView() {
        try {
            statusAdapter = new StatusAdapter(requireContext(), StatusManager.getStatusContactsCursor(false));
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
            // The 1 is the vertical orientation constant, so dividers are drawn between stacked
            // rows using the custom drawable set on the next line.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), 1);
            dividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.app.kothon.R.drawable.custom_divider1));
            statusRecyclerView.addItemDecoration(dividerItemDecoration);
            // With nested scrolling off, the list does not scroll on its own and lets the
            // enclosing layout's scrolling move it together with the header.
            statusRecyclerView.setNestedScrollingEnabled(false);
            statusRecyclerView.setLayoutManager(layoutManager);
            statusRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            statusRecyclerView.setAdapter(statusAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a list position to its sender by re-running the same query the adapter uses (argument
     * false), so pos lines up with adapter rows. If pos is out of range, moveToPosition fails,
     * getString throws, and the exception is printed with no viewer opened.
     */
    public static void openStatusAt(int pos) {
        try {
            AppLogger.logger.info("Status TEST DELAY:" + new SimpleDateFormat("hh:mm:ss.SSS a").format(new Date().getTime()));

            Cursor cursor = StatusManager.getStatusContactsCursor(false);
            cursor.moveToPosition(pos);
            String groupchatsender = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));
            // Reads the sender before the cursor is closed; the viewer launch itself needs only
            // the extracted string.
            openStatusProgress(groupchatsender);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the list's mute action; the dialog is built on hostActivity.
     */
    public static void onMuteClicked(int pos) {
        try {
            showMuteDialog(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the cancel button: it restores the add button and hides the option menu,
     * the same pair of steps each menu option repeats after it acts.
     */
    private void closeFabMenu(View view) {
        addStatusButton.setVisibility(View.VISIBLE);
        fabMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a mute or unmute confirmation for the row at pos. The muted column decides the
     * wording and the action: 0 gives "MUTE" and calls setFlag(senderId, true), while any other
     * value gives "UNMUTE" and calls setFlag(senderId, false).
     */
    private static void showMuteDialog(int pos) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(hostActivity)
                    .create();
            String message, title, positiveButtonText;
            Cursor cursor = StatusManager.getStatusContactsCursor(false);
            cursor.moveToPosition(pos);
            String sendername = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername"));
            String senderId = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));
            int flag = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_muted_number_or_group"));
            // The cursor is closed before the dialog is shown; the listener only uses the captured
            // senderId and flag, which are effectively final locals.
            cursor.close();

            if (flag == 0) {
                title = "Mute " + sendername + " 's status updates?";
                message = "New status updates from " + sendername + " won't appear under recent updates anymore.";
                positiveButtonText = "MUTE";
            } else {
                title = "Unmute " + sendername + " 's status updates?";
                message = "New status updates from " + sendername + " will appear under recent updates.";
                positiveButtonText = "UNMUTE";
            }

            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (flag == 0) {
                                DataQueries.setFlag(senderId, true);
                            } else {
                                DataQueries.setFlag(senderId, false);
                            }
                            // Re-queries so the list reflects the new mute state right after the
                            // flag is written.
                            statusAdapter.swapCursor(StatusManager.getStatusContactsCursor(false));
                            Toast.makeText(hostActivity, "Success", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Tapping outside or pressing back dismisses the dialog with no flag change, just like
            // CANCEL.
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters through getActivity() while onResume registered through hostActivity; both
     * resolve to the attached activity's LocalBroadcastManager while the fragment is attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Refreshes the header once more as the fragment pauses, after which no broadcasts reach
        // it until onResume.
        updateStatusUi();

    }

    /**
     * Registers the receiver for the chat and status actions and then refreshes the header and the
     * list, so changes made while the fragment was paused are picked up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.ACTION_REFRESH_CHATS);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_RECEIVED);
            intentFilter.addAction(BroadcastActions.CSCHAT_UPLOADFILEDONE);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_READ);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_FAILED);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_SENT);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_DELIVERED);
            intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_DELETED);
            intentFilter.addAction(BroadcastActions.ACTION_CHAT_CLEARED);
            intentFilter.addAction(BroadcastActions.STATUS_UPDATED);

            // Registration happens on every resume and is matched by the unregister in onPause, so
            // the receiver is never registered twice.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity).registerReceiver(statusReceiver, intentFilter);
            updateStatusUi();

            refreshStatusList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the own-status header from getStatusContactsCursor(true). With rows, it shows the
     * time, a text preview or an image thumbnail based on the first row's message_type. With none,
     * it shows the "Tap to add" prompt and the profile picture.
     */
    public void updateStatusUi() {
        try {
            Cursor statusCursor = StatusManager.getStatusContactsCursor(true);
            AppLogger.logger.info("Status: App: Updating UI:" + statusCursor.getCount());
            // The ring gets one segment per own status, so 3 rows draw 3 segments. With 0 rows it
            // still draws a single segment, since a count of zero is never passed.
            if (statusCursor.getCount() > 0) {
                circularStatusView.setPortionsCount(statusCursor.getCount());
            } else {
                circularStatusView.setPortionsCount(1);
            }
            circularStatusView.setPortionsColor(getResources().getColor(com.app.kothon.R.color.colorPrimary));
            if (statusCursor.getCount() > 0) {


                // The cursor starts before the first row, so moveToNext positions it on row 0;
                // only that row drives the preview.
                statusCursor.moveToNext();
                String status_text = statusCursor.getString(statusCursor.getColumnIndexOrThrow("message"));
                AppLogger.logger.info("Status test: Chat info KEY_CHAT_MESSAGE:" + status_text);
                // The time column is read here as a string only for the log line; the value used
                // for display is read again below as a long.
                long status_time_original = Long.parseLong(statusCursor.getString(statusCursor.getColumnIndexOrThrow("time")));
                String formatted = new SimpleDateFormat("hh:mm:ss.SSS a").format(status_time_original);
                AppLogger.logger.info("Status test: Chat info KEY_CHAT_TIME::" + status_time_original + " formated date:" + formatted);
                appContactImage.setVisibility(View.GONE);
                selfMoreIcon.setVisibility(View.VISIBLE);
                long status_time = statusCursor.getLong(statusCursor.getColumnIndexOrThrow("time"));
                // Picks the label by age: a status from today shows like "today at 03:15 PM", one
                // from the previous day shows "yesterday at …", and anything older shows the full
                // day-month-year date with the time.
                if (DateUtils.isToday(status_time)) {
                    timeText.setText("today at " + new SimpleDateFormat("hh:mm a").format(status_time));
                } else if (DateHelper.isYesterday(status_time)) {
                    timeText.setText("yesterday at " + new SimpleDateFormat("hh:mm a").format(status_time));
                } else {
                    timeText.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(status_time));
                }

                int msgType = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("message_type"));

                // The text bubble is visible only for type 1, so a later image preview is not
                // covered by stale text.
                if (msgType == 1) {
                    statusText.setVisibility(View.VISIBLE);
                } else {
                    statusText.setVisibility(View.GONE);
                }


                // For type 1 the message column holds JSON: messageorfilepath is the text, while
                // appparam1 and appparam2 hold the background and text colours as decimal colour
                // ints.
                if (msgType == 1) {
                    String imagesnamestring = statusCursor.getString(statusCursor.getColumnIndexOrThrow("message"));
                    JSONObject jsonObject = new JSONObject(imagesnamestring);
                    String messageorfilepath = jsonObject.getString("messageorfilepath");
                    String bgcolor = jsonObject.getString("appparam1");
                    String textcolor = jsonObject.getString("appparam2");
                    statusText.setText(messageorfilepath);
                    try {
                        // An empty string keeps the current colour. A value such as "-1" parses to
                        // opaque white, while a non-decimal value such as "#FF0000" throws
                        // NumberFormatException and falls through to the defaults below.
                        if (!textcolor.equals("")) {
                            statusText.setTextColor(Integer.parseInt(textcolor));
                        }
                        if (!bgcolor.equals("")) {
                            Drawable bgDrawable = getResources().getDrawable(com.app.kothon.R.drawable.round_tv1);
                            // mutate() gives this view its own drawable state, so tinting it does
                            // not change other views that load round_tv1.
                            bgDrawable.mutate().setColorFilter(Integer.parseInt(bgcolor), PorterDuff.Mode.SRC_IN);
                            statusText.setBackground(bgDrawable);
                        }

                    } catch (Exception e) {
                        AppLogger.logger.error("Unknown color");

                        // Fall back to the default colours
                        try {
                            Drawable bgDrawable = getResources().getDrawable(com.app.kothon.R.drawable.round_tv1);
                            bgDrawable.mutate().setColorFilter(getResources().getColor(com.app.kothon.R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
                            statusText.setBackground(bgDrawable);
                            statusText.setTextColor(getResources().getColor(com.app.kothon.R.color.white));
                        } catch (Exception ignored) {
                        }
                    }
                } else if (msgType == 4) {
                    String status_file_path = statusCursor.getString(statusCursor.getColumnIndexOrThrow("upload_file_path"));
                    AppLogger.logger.info("Status app filepath:" + status_file_path);
                    // The cache signature is the file length plus its last-modified time, so a
                    // 500-byte file modified at 1000 gets key "1500". Rewriting the file changes
                    // the key and forces a reload instead of a cached bitmap.
                    com.bumptech.glide.Glide.with(getActivity()).load(Uri.fromFile(new File(status_file_path))).apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.app.kothon.R.drawable.ic_contact_avatar)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(new File(status_file_path).length() + new File(status_file_path).lastModified())))).into(profileStatusImage);
                } else if (msgType == 5) {
                    String status_file_path = statusCursor.getString(statusCursor.getColumnIndexOrThrow("thumbfilepath"));
                    AppLogger.logger.info("Status app filepath:" + status_file_path);
                    com.bumptech.glide.Glide.with(getActivity()).load(Uri.fromFile(new File(status_file_path))).apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.app.kothon.R.drawable.ic_contact_avatar)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(new File(status_file_path).length() + new File(status_file_path).lastModified())))).into(profileStatusImage);
                }
            } else {
                // No own status exists: prompt to add one, show the contact image, hide the
                // details icon and the text bubble.
                timeText.setText("Tap to add status update");
                appContactImage.setVisibility(View.VISIBLE);
                selfMoreIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);

                // The profile picture is looked up in two steps: the first status-contact row
                // gives sProfilePicId, and getValueById turns it into a file path for Glide.
                Cursor statusCursor1 = DataQueries.queryStatusContacts();
                AppLogger.logger.info("Status cnt: " + statusCursor1.getCount());
                if (statusCursor1.getCount() > 0) {
                    statusCursor1.moveToNext();
                    String profile_pic_id = statusCursor1.getString(statusCursor1.getColumnIndexOrThrow("sProfilePicId"));
                    String filepath = DataQueries.getValueById(profile_pic_id);
                    AppLogger.logger.info("Status filepath: " + filepath);

                    com.bumptech.glide.Glide.with(getActivity()).load(Uri.fromFile(new File(filepath))).apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.app.kothon.R.drawable.ic_contact_avatar)).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).apply(new com.bumptech.glide.request.RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(String.valueOf(new File(filepath).length() + new File(filepath).lastModified())))).into(profileStatusImage);
                }
                statusCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps a freshly queried cursor into the static adapter, so the list is rebuilt from current
     * data.
     */
    public void refreshStatusList() {
        try {
            statusAdapter.swapCursor(StatusManager.getStatusContactsCursor(false));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles the media chain by request code: 2 (camera) and 3 (gallery picker) both lead to the
     * caption screen under 112233, whose result is sent as statuses. Results with other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        switch (requestCode) {
            // Caption screen result: each returned model is sent as its own status, with the
            // model's caption as the message.
            case 112233:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ChatPreviewModel> list =
                            data.getParcelableArrayListExtra("URL");
                    Log.e(logTag, "112233: " + list.size());
                    if (list.size() > 0) {
                        for (ChatPreviewModel model : list) {
                            Log.i(logTag, "onActivityResult: " + model.getMessage());
                            String videoKey = "video";
                            StatusType statusType = StatusType.PHOTO;
                            // The photo/video choice comes from the result's "type" extra, so
                            // every model in one batch gets the same StatusType.
                            if (data.getExtras().getString("type") != null && data.getExtras().getString("type").equalsIgnoreCase(videoKey)) {
                                statusType = StatusType.VIDEO;
                            }
                            new StatusManager().sendStatus(Uri.parse(model.getUriString()).getPath(), model.getMessage(), statusType, "", "");
                        }

                    }
                }
                break;
            // With a single picked item (getData only), the URI is collected and logged but not
            // forwarded. Only a multi-item ClipData result moves on to the caption screen.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ClipData clipData;
                        if (data.getClipData() == null) {
                            if (data.getData() != null) {
                                ArrayList<String> selectedList = new ArrayList<>();
                                selectedList.add(data.getData().toString());
                                Log.e("selectedList", "selectedList-->" + selectedList.size());
                            }
                        } else {
                            Log.e(logTag, "CLIP: " + data.getClipData());
                            clipData = data.getClipData();
                            ArrayList<String> uriArrayList = new ArrayList<>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                uriArrayList.add(clipData.getItemAt(i).getUri().toString());
                                Log.e("clipData", "clipData-->" + clipData.getItemAt(i).getUri().toString());
                            }
                            Log.e("uriArrayList", "uriArrayList-->" + uriArrayList.size());
                            intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList);
                            startActivityForResult(intent, 112233);

                        }
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (imagePath == null) {
                        return;
                    }
                    Log.e("mImagePath", "mImagePath-->" + imagePath);
                    ArrayList<String> uriArrayList = new ArrayList<>();
                    uriArrayList.add(imageUri.toString());
                    intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList);
                    startActivityForResult(intent, 112233);

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(hostActivity, "Canceled", Toast.LENGTH_SHORT).show();
                }
                break;
            // Gallery picker result: isImageData chooses between a list of paths in "selectedList"
            // and a single path string under the same key.
            case 3:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        boolean fromGallery = data.getBooleanExtra("isImageData", false);
                        if (fromGallery) {
                            ArrayList<String> uriArrayList = new ArrayList<>();
                            ArrayList<String> selectedList = data.getStringArrayListExtra("selectedList");
                            String video;
                            // Only the first path is checked for ".mp4", so ["clip.mp4", "a.jpg"]
                            // is labelled "video" and ["a.jpg", "clip.mp4"] is not; an explicit
                            // "type" of "video" in the result overrides this.
                            if (selectedList.get(0).contains(".mp4")) {
                                video = "video";
                            } else {
                                video = null;
                            }
                            Log.i(logTag, "video: " + video);
                            for (int i = 0; i < selectedList.size(); i++) {
                                uriArrayList.add(Uri.fromFile(new File(selectedList.get(i))).toString());
                            }
                            Log.e("uriArrayList", "uriArrayList-->" + uriArrayList.size());
                            String videoKey = "video";

                            if (data.getExtras().getString("type") != null && data.getExtras().getString("type").equalsIgnoreCase(videoKey)) {
                                intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList).putExtra("type", "video");

                            } else
                                intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList).putExtra("type", video);


                        } else {
                            String selectedList = data.getStringExtra("selectedList");
                            ArrayList<String> uriArrayList = new ArrayList<>();
                            uriArrayList.add(String.valueOf(Uri.fromFile(new File(selectedList))));
                            String videoKey = "video";
                            String video;
                            // The single-path branch computes the ".mp4" label only for logging;
                            // the launched intent carries "type" only when the result's own "type"
                            // extra is "video".
                            if (Uri.fromFile(new File(selectedList)).toString().contains(".mp4")) {
                                video = "video";
                            } else {
                                video = null;
                            }
                            Log.i(logTag, "video: " + video);
                            if (data.getExtras().getString("type") != null && data.getExtras().getString("type").equalsIgnoreCase(videoKey)) {
                                intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList).putExtra("type", "video");

                            } else
                                intent = new Intent(hostActivity, StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", uriArrayList);

                        }

                        // Both branches assign intent before this point, so the caption screen is
                        // always started once for an OK result with data.
                        startActivityForResult(intent, 112233);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Stores the host in the static field that the static helpers and click handlers rely on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.logger.info("Attached ContactsFragment");
        // The cast assumes any attaching Activity is the FragmentActivity type; another Activity class would
        // throw ClassCastException.
        if (context instanceof Activity) {
            hostActivity = (FragmentActivity) context;
        }

    }


    /**
     * Inflates the layout, binds the views, wires the add-status menu and header clicks, then sets
     * up the list; the statusAdapter created here is replaced inside setupRecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.app.kothon.R.layout.status_fragment, container, false);
        addStatusButton = rootView.findViewById(com.app.kothon.R.id.iv_status_add_new);
        statusText = rootView.findViewById(com.app.kothon.R.id.status_tv);
        fabMoreLayout = rootView.findViewById(com.app.kothon.R.id.fab_more_layout);
        cancelFabButton = rootView.findViewById(com.app.kothon.R.id.cancel_fab);
        addTextStatusLabel = rootView.findViewById(com.app.kothon.R.id.add_text_status);
        newGalleryLabel = rootView.findViewById(com.app.kothon.R.id.newGalleryTv);
        addStatusCameraLabel = rootView.findViewById(com.app.kothon.R.id.add_status_camera);
        myStatusLayout = rootView.findViewById(com.app.kothon.R.id.my_status_layout);
        profileStatusImage = rootView.findViewById(com.app.kothon.R.id.profile_status);
        timeText = rootView.findViewById(com.app.kothon.R.id.time);
        recentUpdatesText = rootView.findViewById(com.app.kothon.R.id.recentupdates);
        imageLayout = rootView.findViewById(com.app.kothon.R.id.image_layout);
        addTextLayout = rootView.findViewById(com.app.kothon.R.id.add_text);
        addGalleryLayout = rootView.findViewById(com.app.kothon.R.id.add_garlley);
        addCameraLayout = rootView.findViewById(com.app.kothon.R.id.add_camera);
        circularStatusView = rootView.findViewById(com.app.kothon.R.id.circular_status_view);
        appContactImage = rootView.findViewById(com.app.kothon.R.id.iv_contact_details_app_contact);
        selfMoreIcon = rootView.findViewById(com.app.kothon.R.id.selfmore);
        statusRecyclerView = rootView.findViewById(com.app.kothon.R.id.status_layout);
        statusAdapter = new StatusAdapter(requireContext(), StatusManager.getStatusContactsCursor(false));
        // Opens the option menu by swapping the add button for the menu layout; nothing happens
        // while hostActivity is still null.
        addStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hostActivity != null) {
                    addStatusButton.setVisibility(View.GONE);
                    fabMoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelFabButton.setOnClickListener(this::closeFabMenu);
        // Text status: starts the text editor screen without waiting for a result and closes the
        // menu; the new status reaches the header through later refreshes.
        addTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                Intent in = new Intent(hostActivity, TextStatuesActivity.class);
                startActivity(in);
                addStatusButton.setVisibility(View.VISIBLE);
                fabMoreLayout.setVisibility(View.GONE);

            }
        });
        addGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission the request goes to hostActivity with code 101, so
                // the activity, not this fragment, gets the permission result. The menu stays open
                // and the picker is not launched on this tap.
                if (!PermissionUtils.hasStoragePermission(hostActivity)) {
                    androidx.core.app.ActivityCompat.requestPermissions(hostActivity,
                            new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            },
                            101);                } else {
                    // The picker is started from the fragment, so its result returns to this
                    // fragment's onActivityResult under request 3.
                    Intent galleryIntent = new Intent(hostActivity, ShowStatusImagesActivity.class);
                    startActivityForResult(galleryIntent, 3);
                    addStatusButton.setVisibility(View.VISIBLE);
                    fabMoreLayout.setVisibility(View.GONE);
                }

            }
        });
        addCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // Both camera and storage permission are required; if either is
                                // missing, all of them are requested together with code 101.
                                if (PermissionUtils.hasCameraPermission(hostActivity) && PermissionUtils.hasStoragePermission(hostActivity)) {
                    String statusdirname = AppConstants.appPathPrefix;

                    // The file name uses a timestamp pattern from AppUtils, such as
                    // "IMG_<time>.jpg", so each capture gets its own file in the status directory.
                    File filepatharray = ensureFileInDir(hostActivity.getExternalFilesDir(null) + statusdirname, "IMG_" + new SimpleDateFormat(AppUtils.getFileDatePattern(hostActivity)).format(new Date()) + ".jpg");


                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".provider", filepatharray) : Uri.fromFile(filepatharray));
                    // Lets the camera app write the photo into the provider URI.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    startActivityForResult(cameraIntent, 2);
                    // The path and URI are stored after launch; this works because
                    // onActivityResult only runs later, once the camera returns.
                    imagePath = filepatharray.getAbsolutePath();
                    imageUri = Uri.fromFile(filepatharray);
                    addStatusButton.setVisibility(View.VISIBLE);
                    fabMoreLayout.setVisibility(View.GONE);

                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(hostActivity,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            },
                            101);

                }
            }
        });
        // Opens the own-status details screen only when at least one own status exists; the cursor
        // is closed either way.
        selfMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cursor curR = StatusManager.getStatusContactsCursor(true);
                Log.e("cur1", "getStatusChatCursor-->" + curR.getCount());
                if (curR.getCount() > 0) {
                    Intent statusSeenActivity = new Intent(hostActivity, StatusSelfdetailActivity.class);

                    startActivity(statusSeenActivity);
                }
                curR.close();


            }
        });
        // Tapping the header image starts a text status when there is no own status; otherwise it
        // opens the viewer on the user's own number from DataQueries.getPhoneNumber().
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cursor curR = StatusManager.getStatusContactsCursor(true);
                Log.e("cur1", "getStatusChatCursor-->" + curR.getCount());
                if (curR.getCount() <= 0) {
                    Intent in = new Intent(hostActivity, TextStatuesActivity.class);
                    startActivity(in);
                    addStatusButton.setVisibility(View.VISIBLE);
                    fabMoreLayout.setVisibility(View.GONE);

                } else {
                    openStatusProgress(DataQueries.getPhoneNumber());
                }
                curR.close();
            }
        });


        setupRecyclerView();
        return rootView;
    }


    /**
     * Unregisters again when the fragment is destroyed; the try block keeps a failed unregister
     * from escaping the lifecycle callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (hostActivity != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(statusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static receiver, so it can call the fragment's refresh methods directly; it is
     * active only between onResume and onPause.
     */
    public class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.e("StatusFragment", "StatusFragment intent receiver-->" + action);
                if (action.equals(BroadcastActions.ACTION_REFRESH_CHATS)) {

                } else if (action.equals(BroadcastActions.STATUS_UPDATED)) {
                    updateStatusUi();
                    refreshStatusList();
                } else if (action.equals(BroadcastActions.ACTION_MESSAGE_RECEIVED) || action.equals(BroadcastActions.CSCHAT_UPLOADFILEDONE) || action.equals(BroadcastActions.ACTION_MESSAGE_READ) || action.equals(BroadcastActions.ACTION_MESSAGE_FAILED) || action.equals(BroadcastActions.ACTION_MESSAGE_SENT) || action.equals(BroadcastActions.ACTION_MESSAGE_DELIVERED)) {
                    // Message events carry a "chatid" extra. The chat row's groupchatsender
                    // decides which part is stale: the user's own number refreshes only the
                    // header, and any other sender refreshes only the list.
                    String chatid = intent.getStringExtra("chatid");
                    Cursor cursor = DataQueries.queryBySenderPair("chat_id", chatid);
                    // An unknown chat id yields an empty cursor, so nothing is refreshed, and the
                    // cursor is still closed below.
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        String groupSender = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsender"));

                        if (groupSender.equals(DataQueries.getPhoneNumber())) {
                            updateStatusUi();
                        } else {
                            refreshStatusList();
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
