/*
 * Plays one sender's status updates as a timed story sequence. A StoriesProgressView drives the
 * timing, and a database cursor over that sender's statuses tracks which row is on screen.
 * onCreate loads the sender header, computes a duration for each status, picks the starting row
 * and draws it. After that, the progress view's onNext, onPrev and onComplete callbacks move the
 * cursor and redraw text, image or video; media not yet on disk shows its thumbnail until a local
 * download-done broadcast swaps in the real file. Viewers can reply with text from a bottom sheet,
 * or pick media that passes through preview screens and is then copied and sent by a background
 * task.
 */
package com.app.kothon.Status;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constants.BroadcastActions;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import app.chat.transfer.StatusManager;

import com.app.kothon.R;
import com.app.kothon.activity.ChatImagePreviewActivity;
import com.app.kothon.activity.ShowStatusImagesActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import app.media.ChatPreviewModel;

import org.json.JSONObject;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.DateHelper;
import app.dialer.FilePaths;
import app.dialer.StatusLoadingDialog;

/**
 * The activity is the StoriesListener given to setStoriesListener, so the progress bar's timer
 * calls back into onNext, onPrev and onComplete. statusCursor must stay in step with the bar's
 * current segment, or those callbacks draw the wrong row.
 */
public class StatuesProgressViewActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener , View.OnTouchListener{

    /**
     * Application context stored in onCreate. The static ensureDirectory reads it for its
     * permission check, so that method only works after an instance has been created.
     */
    public static Context appContext;
    private StoriesProgressView storiesView;
    private ImageView statusImage;
    static VideoView videoView;
    AppCompatTextView statusText;
    AppCompatTextView captionText;
    private ImageView backButton;
    ImageView profileImage;
    TextView senderName,timeText,replyText;
    /**
     * Time of the last ACTION_DOWN on the skip or reverse areas. On ACTION_UP it is compared with
     * holdThreshold, in milliseconds, to tell a tap from a press-and-hold.
     */
    long lastTouchTime = 0;
    long holdThreshold = 500;
    /**
     * savedVideoPosition keeps the playback offset in milliseconds across a touch-hold or onPause,
     * and is reset to 0 whenever the shown row changes. skipCount is only incremented and logged
     * by the skip handler.
     */
    int savedVideoPosition = 0,skipCount = 0;
    /**
     * statusCursor's position is the status on screen, and nearly every method here reads it.
     * replyCursor is a second result of the same query, scanned only in setupStories to find a
     * reply's row.
     */
    static Cursor statusCursor,replyCursor;
    ChatManager chatMessenger = new ChatManager();
    /**
     * sender comes from the launching intent, and replyChatId is set only when the intent carries
     * replychatID. filePath, caption and chatId are filled by the reply button from the current
     * row; SendFileTask later reads sender and chatId as the reply target.
     */
    String sender,replyChatId,filePath,caption,chatId;
    LinearLayout replyLayout;
    /**
     * Holds 0, 1 or 2 for silent, vibrate or normal ringer mode, recorded once in onCreate.
     */
    int ringerMode;
    /**
     * Replaced with a fresh instance on every onResume and unregistered in onPause, so download
     * notices arrive only while the activity is in the foreground.
     */
    StatusReceiver statusReceiver = new StatusReceiver();
    private ScaleGestureDetector scaleDetector;
    /**
     * Running scale applied to statusImage by ScaleListener. It starts at 1 and is multiplied on
     * each pinch step.
     */
    private float imageScale = 1.0f;
    /**
     * Non-dimmed overlay shown while a status file downloads. showLoadingDialog keeps at most one
     * of these showing at a time.
     */
    StatusLoadingDialog loadingDialog;
    //Used to start/show MediaProgress
    ProgressDialog mediaProgressDialog = null;
    ZoomLayout zoomLayout;
    private String logTag = "StatuesProgressViewActivity";
    /**
     * Registered on the system settings URI in onCreate and unregistered in onDestroy.
     */
    VolumeObserver volumeObserver;

    /**
     * Shared by the skip and reverse areas: a press pauses the progress bar and any playing video,
     * and release resumes both. On ACTION_UP it returns true only for holds longer than
     * holdThreshold, which consumes the event so the area's click (skip or reverse) does not fire.
     * For example, a 200 ms tap gives 500 < 200 = false and the click runs, while an 800 ms hold
     * gives true and only resumes. ACTION_DOWN falls through to return false, so the view still
     * processes the press.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    storiesView.pause();
                    if (videoView != null && videoView.isPlaying()) {
                        if (videoView.canPause()) {
                            // Saved so the ACTION_UP branch can seekTo this offset before
                            // restarting playback.
                            savedVideoPosition = videoView.getCurrentPosition();
                            videoView.pause();
                        }
                    }
                    // When the whole shown text is one web URL, the press also opens it: first
                    // through the explicit browser component named in the string, and if that
                    // component is absent, through a generic ACTION_VIEW intent.
                    if (Patterns.WEB_URL.matcher(statusText.getText().toString()).matches()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setData(Uri.parse(statusText.getText().toString()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome browser presumably not installed so allow user to choose instead
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(statusText.getText().toString()));
                            startActivity(intent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    storiesView.resume();
                    AppLogger.logger.info("status action up");
                    // Only a visible video is restarted. Text and image rows hide videoView, so
                    // release does not start playback behind them. The offset is then cleared so a
                    // later resume starts fresh.
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        AppLogger.logger.info("status action up video resuming");
                        videoView.seekTo(savedVideoPosition);
                        videoView.start();
                        savedVideoPosition = 0;
                    }
                    if (Patterns.WEB_URL.matcher(statusText.getText().toString()).matches()) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setData(Uri.parse(statusText.getText().toString()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome browser presumably not installed so allow user to choose instead
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(statusText.getText().toString()));
                            startActivity(intent);
                        }
                    }
                    return holdThreshold < now - lastTouchTime;
            }
            return false;
        }
    };

    /**
     * Creates the directory if it does not exist yet, provided storage read permission is granted,
     * and returns true if the path exists afterwards, else false
     */
    public static boolean ensureDirectory(String filePath) {
        // copyUriToFile and SendFileTask call this without checking the result. A folder that
        // could not be made then shows up as the FileOutputStream failing, which copyUriToFile
        // turns into an empty return path.
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                File folder = new File(filePath);
                if (folder.exists() || folder.mkdirs()) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Called by the progress view when the sequence completes. It stops any playing video before
     * closing the activity, so playback is not left running.
     */
    @Override
    public void onComplete() {
        if(videoView != null && videoView.isPlaying()){
            videoView.stopPlayback();
        }
        AppLogger.logger.info("Status onComplete");
        finish();
    }

    /**
     * Does nothing when no loading dialog has been created; any exception from dismissing is
     * printed and swallowed. It is called from showCurrentStatus, the download receiver and
     * onDestroy.
     */
    public void dismissLoadingDialog(){
        try {
            AppLogger.logger.info("cancelProgressBar");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of showMediaProgress, called from SendFileTask.onPostExecute. Every queued
     * task's onPreExecute runs at execute() time and they share this one dialog, so the first task
     * to finish closes it.
     */
    public void dismissMediaProgress(){
        try{
            Log.i(logTag,"cancelProgressBar1");
            if(mediaProgressDialog != null) {
                mediaProgressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Progress view callback when a segment ends or skip() is called. It clears the saved video
     * offset and advances statusCursor one row to match the new segment. When the cursor is
     * already on its last row, moveToNext returns false and the screen is left as it is.
     */
    @Override
    public void onNext() {
        savedVideoPosition = 0;
        if(statusCursor.moveToNext()) {
            AppLogger.logger.info("place4");
            showCurrentStatus();
        }
        AppLogger.logger.info("Status onNext");
    }

    // message_type: 1 = text, 4 = image, 5 = video
    public void showCurrentStatus(){
        // Renders the row at statusCursor's current position, so callers must move the cursor
        // first. Each call clears the loading overlay, stops any playing video and passes the
        // row's chat_id to ChatManager.sendReadReceipt. It then fills the caption, the time label
        // and one of the three content views. Any exception is printed and leaves the screen
        // partly updated.
        try {
            AppLogger.logger.info("Cursor get position:" + statusCursor.getPosition());
            dismissLoadingDialog();
            if(videoView != null && videoView.isPlaying()){
                videoView.stopPlayback();
            }
            // The sender extra is read from the intent again here, rather than from the field.
            // Below, it decides whether the row is the viewer's own upload.
            final String sender = getIntent().getStringExtra("sender");
            final String messageID = statusCursor.getString(statusCursor.getColumnIndexOrThrow("chat_id"));
            String caption = statusCursor.getString(statusCursor.getColumnIndexOrThrow("chatcaption"));
            int type = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("message_type"));
            ChatManager msng = new ChatManager();
            boolean ret = msng.sendReadReceipt(messageID);
            AppLogger.logger.info("Status all read ret: "+ret);
            if(caption.equals("")) {
                captionText.setVisibility(View.GONE);
            }else{
                captionText.setVisibility(View.VISIBLE);
                captionText.setText(caption);
            }
            AppLogger.logger.info("Status all read ret: "+ret);
            // The row's time is in epoch milliseconds. A status from today at 15:05 reads "today
            // at 03:05 PM", one from yesterday reads "yesterday at 03:05 PM", and older ones use
            // the full "dd-MM-yyyy hh:mm a" form. The formatter uses the device's default locale
            // and time zone.
            Long timeString = statusCursor.getLong(statusCursor.getColumnIndexOrThrow("time"));
            if(DateUtils.isToday(timeString)) {
                String time = new SimpleDateFormat("hh:mm a").format(timeString);
                timeText.setText("today at " + time);
            }else if(DateHelper.isYesterday(timeString)){
                String time = new SimpleDateFormat("hh:mm a").format(timeString);
                timeText.setText("yesterday at "+time);
            }else {
                timeText.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(timeString));
            }
            // Text statuses store a JSON object in the message column: messageorfilepath holds the
            // text, and appparam1 holds an integer colour used as the background. A parse failure
            // is printed and leaves the previous text and colour on screen.
            if(type == 1){
                statusText.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                String status = statusCursor.getString(statusCursor.getColumnIndexOrThrow("message"));
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(status);
                    String messageText = jObject.getString("messageorfilepath");
                    String aString = jObject.getString("appparam1");
                    statusText.setBackgroundColor(Integer.parseInt(aString));
                    statusText.setText(messageText);
                    Linkify.addLinks(statusText, Linkify.ALL);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(type == 4){
                statusText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                String filePath = "";
                // A row counts as the viewer's own upload only when the intent's sender is the
                // viewer's number and ismultidevicemessage is 0; only then is upload_file_path
                // used. Every other row reads download_file_path.
                int multiDevice = statusCursor.getInt(statusCursor.getColumnIndex("ismultidevicemessage"));
                if(sender.equals(DataQueries.getPhoneNumber())  && multiDevice == 0){
                    filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("upload_file_path"));
                }else{
                    filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("download_file_path"));
                    String thumbpath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("thumbfilepath"));
                    // When the downloaded file is absent, this path shows the loading overlay,
                    // pauses the bar, starts a download for this chat_id and draws the thumbnail
                    // meanwhile. StatusReceiver later compares the finished download's chatid with
                    // the current row and swaps in the full file.
                    if(!new File(filePath).exists()){
                        showLoadingDialog();
                        storiesView.pause();
                        new ChatManager().startDownload(messageID);
                        filePath = thumbpath;
                    }
                }
                // The cache signature is the file length plus its last-modified time, so a file
                // rewritten at the same path gets a new key. For example, 2048 bytes with
                // lastModified 1000 yields the key "3048", and Glide loads the file again instead
                // of reusing a cached bitmap.
                Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filePath)))
                        .apply( new RequestOptions().signature(new ObjectKey(String.valueOf(new File(filePath).length()+new File(filePath).lastModified()))))
                        .into(statusImage);
            }else if(type == 5) {
                statusText.setVisibility(View.GONE);
                statusImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // playVideo becomes true only when a local video file is known to exist. Otherwise
                // the thumbnail is shown in statusImage and videoView stays hidden until the
                // download-done broadcast.
                boolean playVideo = false;
                String filePath = "";
                int multiDevice = statusCursor.getInt(statusCursor.getColumnIndex("ismultidevicemessage"));
                if (sender.equals(DataQueries.getPhoneNumber())  && multiDevice == 0) {
                    filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("upload_file_path"));
                    playVideo = true;
                } else {
                    filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("download_file_path"));
                    String thumbpath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("thumbfilepath"));
                    if (new File(filePath).exists()) {
                        playVideo = true;
                    } else {
                        showLoadingDialog();
                        storiesView.pause();
                        new ChatManager().startDownload(messageID);
                        statusImage.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                        filePath = thumbpath;
                    }
                }
                if (playVideo) {
                    AppLogger.logger.info("video path " + filePath);
                    // A new MediaController is attached for each video. setVideoURI followed by
                    // start begins preparation, and whichever OnPreparedListener onCreate or
                    // VolumeObserver installed last applies its volume once the player is ready.
                    videoView.setMediaController(new MediaController(this));
                    videoView.setVideoURI(Uri.parse(filePath));
                    videoView.requestFocus();
                    videoView.start();
                }else{
                    Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filePath)))
                            .apply( new RequestOptions().signature(new ObjectKey(String.valueOf(new File(filePath).length()+new File(filePath).lastModified()))))
                            .into(statusImage);
                }
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Copies the content behind uri into destinationPathDir and returns the copy's absolute path.
     * It returns an empty string when the input stream or the output file cannot be opened. The
     * name is chosen in this order: the provider's DISPLAY_NAME cut to its last path segment, then
     * the text from the uri's last '/', then "Doc_<millis>.<extension>". It runs on SendFileTask's
     * background thread.
     */
    public String copyUriToFile(Uri uri,String destinationPathDir) {
        String outputPath = "";
        String fileName = "";
        try {
            try {
                Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                try {
                    // cursor.moveToFirst() returns false if the cursor has 0 rows.
                    if (cursor != null && cursor.moveToFirst()) {
                        // Note it's called "Display Name".  This is
                        // provider-specific, and might not necessarily be the file name.
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        // Keep only the last path segment so the copy stays inside the destination folder
                        if (fileName != null) {
                            fileName = new File(fileName).getName();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (fileName.equals("")) {
                try {
                    // substring(cut) keeps the slash: ".../media/photo.jpg" gives "/photo.jpg".
                    // new File(dir, name) below still places that name directly inside dir.
                    int cut = uri.toString().lastIndexOf('/');
                    if (cut > 0) {
                        fileName = uri.toString().substring(cut);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // This step is only reached when the uri string has no '/' after its first character.
            // For content uris the extension comes from the resolver's MIME type, and for other
            // uris from the uri text. If neither gives one, the text after the last '.' is used,
            // and a still-null extension becomes empty, giving a name such as "Doc_<millis>.".
            if (fileName.equals("")) {
                String extension = "";
                try {
                    ContentResolver contentResolver = getApplicationContext().getContentResolver();
                    String scheme = uri.getScheme();
                    if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getApplicationContext().getContentResolver().getType(uri));
                    } else {
                        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    }
                    AppLogger.logger.info("extension from mime:" + extension);
                    if (extension == null) {
                        int cut = uri.toString().lastIndexOf('.');
                        if (cut > 0) {
                            extension = uri.toString().substring(cut + 1);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (extension == null) {
                    extension = "";
                }
                if (fileName.equals("")) {
                    fileName = "Doc_" + String.valueOf(new Date().getTime()) + "." + extension;
                }
            }

            int bufferSize = 4 * 1024;
            ensureDirectory(destinationPathDir);
            InputStream ins = getApplicationContext().getContentResolver().openInputStream(uri);
            try {
                // On a name clash, the current time in milliseconds is inserted before the
                // extension, so "photo.jpg" becomes "photo_<millis>.jpg". A name without a dot
                // makes splitName[1] throw, and the catch then appends "_<millis>" to the whole
                // name.
                if (new File(destinationPathDir, fileName).exists()) {
                    AppLogger.logger.info("File name to copy:" + fileName);
                    try {
                        String[] splitName = fileName.split("\\.");
                        String newName = splitName[0];
                        String newExt = splitName[1];
                        String newFileName = (newName + "_" + String.valueOf(new Date().getTime()) + "." + newExt);
                        fileName = newFileName;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        fileName = fileName + "_" + String.valueOf(new Date().getTime());
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            File copyFile = new File(destinationPathDir, fileName);

            Log.i(logTag, "File exists: " + copyFile.exists() + " , File Path: " + copyFile.getAbsolutePath());
            // The copy streams through a 4 KB buffer until read returns -1; a null input stream
            // yields an empty file. The output stream is closed in its own finally block and the
            // input stream in the outer one, whether or not the copy succeeded.
            try {
                OutputStream os = new FileOutputStream(copyFile);
                try {
                    try {
                        byte[] buffer = new byte[bufferSize];
                        if (ins != null) {
                            while (true) {
                                int count = ins.read(buffer);
                                if (count == -1)
                                    break;
                                os.write(buffer, 0, count);
                            }
                        }
                        os.flush();
                    } finally {
                        os.close();
                        outputPath = copyFile.getAbsolutePath();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return outputPath;

    }

    /**
     * Builds and shows the reply bottom sheet for the current status. It returns true once the
     * sheet is shown and false if building it throws. The quoted content is the caption; for
     * uncaptioned rows it is a photo or video label, or the text from the JSON message. A
     * non-empty filePath feeds the preview image, and an empty one hides it. The caller has paused
     * the bar, and it stays paused until a send tap or a cancel.
     */
    public boolean showReplyDialog(final String sender,final String filePath,final String caption,final String chatId) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);

            ArrayList<Bitmap> tempBitmapsArray = new ArrayList<>();
            final BottomSheetDialog replayDialog = new BottomSheetDialog(this, R.style.SheetDialog);
            replayDialog.setCancelable(true);
            View view = inflater.inflate(R.layout.status_replay_dialog, null);
            TextView originalNameTv = view.findViewById(R.id.originalNameTv);
            TextView originalContentTv = view.findViewById(R.id.originalContentTv);
            ImageView statusMedia = view.findViewById(R.id.statusMedia);
            final EditText reply_status = view.findViewById(R.id.reply_status);
            ImageView sendImg = view.findViewById(R.id.sendImg);
            final ImageView tv_emjio_transfer = view.findViewById(R.id.tv_emjio_transfer);
            ImageView status_attachment = view.findViewById(R.id.status_attachment);
            reply_status.findFocus();
            ListView lstContacts = view.findViewById(R.id.name_list);
            replayDialog.setContentView(view);
            int messageType = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("message_type"));
            String status = statusCursor.getString(statusCursor.getColumnIndexOrThrow("message"));
            // The header name comes from the first row's groupchatsendername. With no rows, the
            // name view is left unset.
            Cursor cursor = StatusManager.queryContacts("groupchatsender",sender);
            if(cursor.getCount() > 0){
                cursor.moveToNext();
                String nameProfile = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername"));
                originalNameTv.setText(nameProfile);
            }
            cursor.close();

            Typeface tf = AppUtils.getRegularTypeface(getApplicationContext());
            Typeface tfBold = AppUtils.getBoldTypeface(getApplicationContext());
            originalContentTv.setTypeface(tf);
            originalContentTv.setTypeface(tfBold);
            if(caption == null || caption.equalsIgnoreCase("")){
                if (messageType == 4) {
                    String s = getString(R.string.chat_image_transfer) + "  " + getString(R.string.message_activity_message_photo);
                    originalContentTv.setText(s);
                } else if (messageType == 5) {
                    String s = getString(R.string.video_call_icon) + "  " + getString(R.string.message_activity_message_video);
                    originalContentTv.setText(s);
                } else if (messageType == 1) {
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(status);
                        String messageText = jObject.getString("messageorfilepath");
                        String aString = jObject.getString("appparam1");
                        originalContentTv.setText(messageText);
                        Log.e(logTag,"replayStatus: "+messageText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                originalContentTv.setText(caption);
            }


            if (filePath != null && !filePath.equalsIgnoreCase("")) {
                Glide.with(getApplicationContext()).load(filePath).apply(new RequestOptions().placeholder(R.drawable.imageplaceholder)).into(statusMedia);
            } else {
                statusMedia.setVisibility(View.GONE);
            }

            reply_status.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The 200-character check only shows a warning toast on each change at or past
                    // the limit; it does not shorten the text.
                    if (reply_status.getText().toString().length() >= 200) {
                        Toast.makeText(getApplicationContext(), "Maximum limit exceeded", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Every tap resumes the progress bar, including an empty one that only shows a toast.
            // Non-empty text is sent as a text message to the status sender under chatId, which
            // the reply button took from the current row.
            sendImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storiesView.resume();
                    if(reply_status.getText().toString().length() > 0){
                       new ChatManager().sendTextMessage(sender, reply_status.getText().toString(), false, chatId, "", "", "", false);
                        replayDialog.dismiss();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        Toast.makeText(getApplicationContext(), "Sending reply..",
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "Please enter message to send",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Hides the keyboard, then toggles the emoji popup, which is built from the emoji
            // button's root view and bound to the reply field.
            tv_emjio_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    EmojiPopup.Builder.fromRootView(tv_emjio_transfer).build(reply_status).toggle();
                }
            });
            // dismiss(), unlike cancel, does not run the cancel listener, so the progress bar
            // stays paused through the picker and preview screens until SendFileTask.onPostExecute
            // resumes it.
            status_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayDialog.dismiss();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    Intent imageView = new Intent(getApplicationContext(), ShowStatusImagesActivity.class);
                    startActivityForResult(imageView, MEDIA_REQUEST_CODE);
                }
            });
            // Back or an outside tap cancels the sheet; this resumes the progress bar and hides
            // the keyboard.
            replayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    storiesView.resume();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });
           replayDialog.show();
           return true;
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    /**
     * MEDIA_REQUEST_CODE is the result code of the media picker. REPLY_REQUEST_CODE is the result
     * code of the preview or caption screen that follows it. onActivityResult dispatches on these
     * two codes.
     */
    final static int MEDIA_REQUEST_CODE = 3;
    final static int REPLY_REQUEST_CODE = 112233;
    /**
     * Copies one picked file into the app's folder for its type, then sends it to sender under
     * chatId, the outer fields set when the reply button was tapped. onPreExecute shows the shared
     * media progress on the UI thread, doInBackground copies and sends, and onPostExecute closes
     * the progress and resumes the story bar. execute() runs the tasks one after another on
     * AsyncTask's default serial executor.
     */
    class SendFileTask extends AsyncTask<String, Integer, String> {
        private Uri fileUri;
        String logTag = getClass().getSimpleName();
        /**
         * fileType picks both the folder and the send call. "audio" and "video" map to those
         * kinds, "gallaryimage" and "cameraimage" are images, and anything else is a document. The
         * strings must match exactly.
         */
        private String fileType = "doc";
        private String caption = "";

        public SendFileTask(Uri fileUri,String fileType,String caption){
            this.fileUri = fileUri;
            this.fileType = fileType;
            // An empty or null caption keeps the default empty string, so the send calls below
            // never receive a null caption.
            if(!TextUtils.isEmpty(caption)){
                this.caption = caption;
            }
        }

        @Override
        protected String doInBackground (String...params){
            Log.d(logTag+" SendFile","doInBackground......SendFile");
            String folderPath = FilePaths.DOCUMENT_PATH;
            if (fileType.equals("audio")) {
                folderPath = FilePaths.AUDIO_DIR;
            } else if (fileType.equals("video")) {
                folderPath = FilePaths.VIDEO_DIR;
            } else if (fileType.equals("gallaryimage") || fileType.equals("cameraimage")) {
                folderPath = FilePaths.IMAGE_DIR;
            } else {
                folderPath = FilePaths.DOCUMENT_PATH;
            }

            ensureDirectory(folderPath);
            // An empty result means the copy failed, and nothing is sent. The path is still
            // returned to onPostExecute, which does not use it.
            String outputpath = copyUriToFile(fileUri, folderPath);
            if (outputpath != null && !outputpath.equals("")) {
                // Audio and documents are sent without the caption; only the video and image sends
                // pass it on.
                if (fileType.equals("audio")) {
                    chatMessenger.sendAudio(sender, outputpath, false, chatId, "", "", false);
                } else {
                    if (fileType.equals("video")) {
                        chatMessenger.sendVideo(sender, outputpath, false, chatId, caption, "", false);
                    } else {
                        if (fileType.equals("gallaryimage") || fileType.equals("cameraimage")) {
                            Log.i(logTag, "doInBackground: caption is " + caption);
                            chatMessenger.sendImage(sender, outputpath, false, chatId, caption, "", false);
                        } else {
                            chatMessenger.sendDocument(sender, outputpath, false, chatId, "", "", false);
                        }

                    }
                }
            }
            return outputpath;
        }
            @Override
            protected void onPostExecute (String result){
                super.onPostExecute(result);
                Log.d(logTag+" SendFile","onPostExecute......SendFile");
                dismissMediaProgress();
                storiesView.resume();
            }

            @Override
            protected void onPreExecute () {
                super.onPreExecute();
                Log.d(logTag+" SendFile","On pre execute......SendFile");
                showMediaProgress();
            }
    }


    /**
     * This is a two-step media reply flow. The picker's result (MEDIA_REQUEST_CODE) opens a
     * preview or caption screen. That screen's result (REPLY_REQUEST_CODE) starts one SendFileTask
     * per chosen item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REPLY_REQUEST_CODE:

                if (resultCode == RESULT_OK) {
                    ArrayList<ChatPreviewModel> urls;
                    Log.e(logTag,"112233: ");
                    // Each ChatPreviewModel carries a uri string and the caption typed for it.
                    // When the intent's type extra is "video" every item is sent as video;
                    // otherwise every item is sent as a gallery image.
                    urls = data.getParcelableArrayListExtra("URL");
                    Log.e(logTag,"112233: "+urls.size());
                    if(urls.size()>0){
                        for (ChatPreviewModel model : urls){
                            if(data.getExtras().getString("type") !=null && data.getExtras().getString("type").equalsIgnoreCase("video")) {
                                new SendFileTask(Uri.parse(model.getUriString()),"video",model.getMessage()).execute();
                            }else{
                                new SendFileTask(Uri.parse(model.getUriString()),"gallaryimage",model.getMessage()).execute();
                            }
                        }
                    }
                }
                break;
            case MEDIA_REQUEST_CODE:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<String> imageURLString;
                        Intent intentjObj;
                        boolean isImage = data.getBooleanExtra("isImageData", false);
                        if (isImage) {
                            imageURLString = new ArrayList<>();
                            ArrayList<String> images = data.getStringArrayListExtra("selectedList");

                            for (int index = 0; index < images.size(); index++) {
                                Uri uri = Uri.fromFile(new File(images.get(index)));
                                imageURLString.add(uri.toString());
                            }
                            if (data.getExtras().getString("type") != null && data.getExtras().getString("type").equalsIgnoreCase("video")) {
                                intentjObj = new Intent(getApplicationContext(), ChatImagePreviewActivity.class).putStringArrayListExtra("URL", imageURLString);
                                intentjObj.putExtra("type","video");
                                startActivityForResult(intentjObj,REPLY_REQUEST_CODE);
                            } else {
                                intentjObj = new Intent(getApplicationContext(), ChatImagePreviewActivity.class).putStringArrayListExtra("URL", imageURLString);
                                startActivityForResult(intentjObj,REPLY_REQUEST_CODE);
                            }
                        } else {
                            String videoURLString = data.getStringExtra("selectedList");
                            imageURLString = new ArrayList<>();
                            imageURLString.add(String.valueOf(Uri.fromFile(new File(videoURLString))));

                            if (data.getExtras().getString("type") != null && data.getExtras().getString("type").equalsIgnoreCase("video")) {
                                intentjObj = new Intent(getApplicationContext(), StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", imageURLString);
                                intentjObj.putExtra("type","video");
                                startActivityForResult(intentjObj,REPLY_REQUEST_CODE);
                            } else {
                                intentjObj = new Intent(getApplicationContext(), StatuesImageAndVideoCaptionActivity.class).putStringArrayListExtra("URL", imageURLString);
                                startActivityForResult(intentjObj,REPLY_REQUEST_CODE);
                            }
                        }
                    }
                }
        }
        }

    /**
     * Fills the header avatar and name. For the viewer's own statuses, the avatar comes from the
     * first row of the status-contacts query and the name is fixed to "My status". For other
     * senders, the avatar comes from the first row matching allsmobilenumber and the name from the
     * first status row's groupchatsendername. Each picture id is resolved to a path through
     * DataQueries.getValueById, and only the viewer's own avatar is circle-cropped.
     */
    public void loadSenderInfo(String sender){
        try{
            Cursor cursor = null;
            if(sender.equals(DataQueries.getPhoneNumber())){
                cursor = DataQueries.queryStatusContacts();
                AppLogger.logger.info("Status cnt: "+cursor.getCount());
                if(cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String filePathId = cursor.getString(cursor.getColumnIndexOrThrow("sProfilePicId"));
                        String filePath = DataQueries.getValueById(filePathId);
                        AppLogger.logger.info("Status filepath: "+filePath);
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filePath))).apply(new RequestOptions().placeholder(R.drawable.ic_contact_avatar)).apply(RequestOptions.circleCropTransform())
                                .apply( new RequestOptions().signature(new ObjectKey(String.valueOf(new File(filePath).length()+new File(filePath).lastModified()))))
                                .into(profileImage);
                        break;
                    }
                }
            }else{
                cursor = DataQueries.queryPairSorted("allsmobilenumber",sender);
                if(cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String filePathId = cursor.getString(cursor.getColumnIndexOrThrow("allsProfilePicId"));
                        String filePath = DataQueries.getValueById(filePathId);
                        AppLogger.logger.info("Status filepath: "+filePath);
                        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filePath))).apply(new RequestOptions().placeholder(R.drawable.ic_contact_avatar))
                                .apply( new RequestOptions().signature(new ObjectKey(String.valueOf(new File(filePath).length()+new File(filePath).lastModified()))))
                                .into(profileImage);
                        break;
                    }
                }
            }
            cursor.close();

            if(sender.equals(DataQueries.getPhoneNumber())) {
                senderName.setText("My status");
            }else{
                cursor = StatusManager.queryContacts("groupchatsender",sender);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String nameProfile = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername"));
                        senderName.setText(nameProfile);
                        break;
                    }
                }
                cursor.close();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Fills one duration in milliseconds per status row by walking statusCursor, then rewinds it
     * to the first row for setupStories. Text and image rows get 5000. A video gets its real
     * length when its file is on disk (own upload, or download present) and 30000 otherwise; other
     * types also get 30000. For example, rows of text, a downloaded 12 s video and an absent video
     * give {5000, 12000, 30000}. The cursor must be fresh, so moveToNext starts at row 0, and
     * statusCount must equal its row count.
     */
    public long[] computeStatusDurations(int statusCount,String sender){
        long[] durations = new long[statusCount];
        try{
            AppLogger.logger.info("Status: Showing all status for statuscount:"+statusCount);
            int durationIndex = 0;


            while(statusCursor.moveToNext()){
                int type = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("message_type"));
                if(type == 1 || type == 4){
                    durations[durationIndex] =5000;
                    Log.e("image duration", "image duration-->" + durations[durationIndex]);
                }else if(type == 5) {
                    int multiDevice = statusCursor.getInt(statusCursor.getColumnIndex("ismultidevicemessage"));
                    if ((sender.equals(DataQueries.getPhoneNumber())) && multiDevice == 0) {
                        String filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("upload_file_path"));
                        MediaPlayer mMediaPlayer;
                        // MediaPlayer.create prepares the file only to read its length, and the
                        // player is released right away.
                        mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(filePath));
                        durations[durationIndex] = new Long(mMediaPlayer.getDuration());
                        mMediaPlayer.release();
                    } else {
                        String filePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("download_file_path"));
                        String thumbpath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("thumbfilepath"));
                        if (new File(filePath).exists()) {
                            MediaPlayer mMediaPlayer;
                            mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(filePath));
                            durations[durationIndex] = new Long(mMediaPlayer.getDuration());
                            mMediaPlayer.release();
                        } else {
                            durations[durationIndex] = 30000;
                        }
                        Log.e("video duration", "video duration-->" + durations[durationIndex]);
                    }
                }else{
                    durations[durationIndex]= 30000;
                }
                durationIndex++;
            }
            statusCursor.moveToFirst();
            AppLogger.logger.info("Status: Showing all status for durations length:"+statusCount);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return durations;
    }

    public void showLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
            } else {
                AppLogger.logger.info("showProgressBar");
                loadingDialog = new StatusLoadingDialog(this);
                InsetDrawable inset = (InsetDrawable) loadingDialog.getWindow().getDecorView().getBackground();
                inset.setAlpha(0);
                loadingDialog.getWindow().setDimAmount(0.0f);
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showMediaProgress() {
        try {
            if (mediaProgressDialog != null && mediaProgressDialog.isShowing()) {
            } else {
                Log.i(logTag,"showProgressBar1");
                mediaProgressDialog = new ProgressDialog(StatuesProgressViewActivity.this);
                mediaProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mediaProgressDialog.setMessage("Loading media...");
                mediaProgressDialog.setCancelable(false);
                mediaProgressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the durations to the progress view, registers this activity as its listener, and
     * chooses the first segment. statusCursor is moved to the same row so that showCurrentStatus
     * draws it.
     */
    public void setupStories(long[] durations,int statusCount,String sender){
        try{
            storiesView.setStoriesCountWithDurations(durations);
            storiesView.setStoriesListener(this);

            // Without a reply id, the start index is statusCount minus unreadCnt. For another
            // sender, unreadCnt is the row count of StatusManager.queryContactsExcept, and a count
            // of 0 falls back to statusCount, which means start at 0. For example, 5 statuses and
            // 2 rows start at index 3, and 5 statuses and 0 rows start at 0. The viewer's own
            // statuses start at 0.
            int unreadCnt = statusCount;
            if(!sender.equals(DataQueries.getPhoneNumber())) {
                Cursor messageCursorNull = StatusManager.queryContactsExcept("groupchatsender", sender);
                unreadCnt = messageCursorNull.getCount();
                messageCursorNull.close();
            }
            if(unreadCnt == 0){
                unreadCnt = statusCount;
            }
            AppLogger.logger.info("Status: Showing all status statuscount::" + statusCount);
            AppLogger.logger.info("Status: Showing all status unreadcnt::"+unreadCnt);

           // With a reply id, replyCursor is scanned for the row whose chat_id matches it. It and
           // statusCursor come from identical queries in onCreate, so the matching position is
           // used for both the bar and statusCursor. The scan does not stop at a match. With no
           // match, the bar is not started here, and statusCursor stays on the first row where
           // computeStatusDurations left it.
           if(replyChatId != null) {
               while (replyCursor.moveToNext()) {
                   if(!replyChatId.equalsIgnoreCase(""))
                       if (replyChatId.equalsIgnoreCase(replyCursor.getString(replyCursor.getColumnIndexOrThrow("chat_id")))) {
                           statusCursor.moveToPosition(replyCursor.getPosition());
                           storiesView.startStories(replyCursor.getPosition());
                           statusCursor.moveToPosition(replyCursor.getPosition());
                       }
               }
               replyCursor.close();
           }else {
               int updatedCnt = statusCount - unreadCnt;
               AppLogger.logger.info("Status: Showing all status cnt::" + updatedCnt);
               storiesView.startStories(updatedCnt);
               statusCursor.moveToPosition(updatedCnt);
           }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Handles the two local broadcasts registered in onResume. The network notice shows its action
     * text as a toast. A finished download redraws the screen only if the broadcast's chatid
     * equals the current row's chat_id. Downloads for other rows change nothing here; those rows
     * read their file from disk when the cursor reaches them.
     */
    public class StatusReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
           try{
               AppLogger.logger.info("Yes Something receieved in porgress view:" + intent.getAction());
               if (intent.getAction().equals(getString(R.string.network_message))) {
                   Toast.makeText(StatuesProgressViewActivity.this, getString(R.string.network_message), Toast.LENGTH_SHORT).show();
               }
               else if (intent.getAction().equals(BroadcastActions.CSCHAT_DOWNLOADFILEDONE))
               {
                   String currentMessageId = statusCursor.getString(statusCursor.getColumnIndexOrThrow("chat_id"));
                   int type = statusCursor.getInt(statusCursor.getColumnIndexOrThrow("message_type"));
                   String messageID = intent.getStringExtra("chatid");
                   AppLogger.logger.info("Status download chatid::"+currentMessageId);
                   AppLogger.logger.info("Status download done with chatid::"+messageID);
                   if (currentMessageId.equals(messageID)) {
                       storiesView.resume();
                       String filePath = intent.getStringExtra("filepath");
                       // Type 5 shows and plays the downloaded video; any other type hides the
                       // video and loads the file as an image.
                       if(videoView != null && type == 5){
                           AppLogger.logger.info("video resuming");
                           AppLogger.logger.info("video filepath"+filePath);
                           if(new File(filePath).exists()){
                               AppLogger.logger.info("video filepath true");
                           }
                           videoView.setVisibility(View.VISIBLE);
                           statusImage.setVisibility(View.GONE);
                           videoView.setMediaController(new MediaController(getApplicationContext()));
                           videoView.setVideoURI(Uri.parse(filePath));
                           videoView.requestFocus();
                           videoView.start();
                       }else{
                           videoView.setVisibility(View.GONE);
                           statusImage.setVisibility(View.VISIBLE);
                           AppLogger.logger.info("video resuming. Setting image");
                           Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filePath)))
                                   .apply(new RequestOptions().placeholder(R.drawable.ic_contact_avatar))
                                   .apply( new RequestOptions().signature(new ObjectKey(String.valueOf(new File(filePath).length()+new File(filePath).lastModified()))))
                                   .into(statusImage);
                       }
                       AppLogger.logger.info("place6");
                       dismissLoadingDialog();
                       // Restarts the bar at the current row's segment once the full file is on
                       // screen.
                       storiesView.startStories(statusCursor.getPosition());
                   }
               }
           } catch (Exception ex){
               ex.printStackTrace();
           }

        }
    }

    /**
     * Wires up the screen, and the start-up order matters: loadSenderInfo runs first, then the two
     * cursors are built. computeStatusDurations rewinds statusCursor, setupStories positions it,
     * and showCurrentStatus finally draws that row. The window keeps the screen on, drops the
     * title, and shows the keyboard with resizing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_statues_progress_view);

        storiesView = findViewById(R.id.stories);

        statusText = findViewById(R.id.status_text);
        statusImage = findViewById(R.id.status_image);
        videoView = findViewById(R.id.status_video);
        statusText = findViewById(R.id.status_text);
        captionText = findViewById(R.id.captionTextTv);
        backButton = findViewById(R.id.back);
        profileImage = findViewById(R.id.iv_chat_message);
        senderName = findViewById(R.id.tv_status_name);
        replyText = findViewById(R.id.statusReplay);
        replyLayout = findViewById(R.id.replay_layout);
        DateHelper.setup(this);
        timeText = findViewById(R.id.time);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        zoomLayout = new ZoomLayout(getApplicationContext());
        zoomLayout  = new ZoomLayout(getApplicationContext());
        // Set here so that ensureDirectory, which reads it statically, has a context before any
        // copy runs.
        appContext = getApplicationContext();
        sender = getIntent().getStringExtra("sender");
        if(getIntent().getStringExtra("replychatID") != null) {
            replyChatId = getIntent().getStringExtra("replychatID");
        }

        String name = DataQueries.getPhoneNumber();
        AppLogger.logger.info("Status: Showing all status for sender:"+sender);
        AppLogger.logger.info("Status: Showing all status for loginid:"+name);
        // With notifyForDescendants set to true, VolumeObserver hears changes anywhere under
        // system settings, and it filters them by music-stream volume itself.
        volumeObserver = new VolumeObserver(this, new Handler());

        this.getApplicationContext().getContentResolver()
                .registerContentObserver(
                        Settings.System.CONTENT_URI, true,
                        volumeObserver);
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringermode = audio.getRingerMode();
        // In silent and vibrate modes, each video is muted when it is prepared; normal mode keeps
        // the default volume. VolumeObserver may later replace this listener.
        switch (ringermode) {
            case AudioManager.RINGER_MODE_SILENT:
                Log.i("Silent mode", "Silent mode");
                ringerMode =0;
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0, 0);
                    }
                });
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Log.i("MyApp", "Vibrate mode");
                ringerMode=1;
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0, 0);
                    }
                });
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Log.i("MyApp", "Normal mode");
                ringerMode=2;
                break;
        }
        // Tapping a status whose text is a URL pauses the bar; tapping any other text resumes it.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Patterns.WEB_URL.matcher(statusText.getText().toString()).matches()) {
                    storiesView.pause();
                }else{
                    storiesView.resume();
                }
            }
        });
        loadSenderInfo(sender);

        // The reply bar is hidden for the viewer's own statuses, so only other senders' statuses
        // can be replied to.
        if(sender.equals(DataQueries.getPhoneNumber())){
            replyLayout.setVisibility(View.GONE);
        }

        // Both cursors come from the same query. statusCursor tracks the shown row, and
        // replyCursor is only scanned in setupStories.
        statusCursor = StatusManager.queryContacts("groupchatsender",sender);
        replyCursor = StatusManager.queryContacts("groupchatsender",sender);
        long[] durations = computeStatusDurations(statusCursor.getCount(),sender);

        setupStories(durations,statusCursor.getCount(),sender);
        AppLogger.logger.info("place1");
        showCurrentStatus();
        // bind reverse view
        View reverse = findViewById(R.id.reverse);
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click handlers already run on the UI thread, so runOnUiThread executes the call
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        storiesView.reverse();
                    }
                });

            }
        });
        reverse.setOnTouchListener(touchListener);



        View skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    skipCount++;
                    AppLogger.logger.info("Status count: "+skipCount);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            storiesView.skip();
                        }
                    });
            }
        });
        skip.setOnTouchListener(touchListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatuesProgressViewActivity.this.finish();
            }
        });

        // Captures the current row's caption and chat_id into fields that SendFileTask later
        // reads, and uses the downloaded file as the preview, or its thumbnail when the file is
        // absent. The bar is paused before the reply sheet opens.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logger.info("Status cnt: "+statusCursor.getPosition());
                String sourceMediaFilePath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("download_file_path"));
                String thumbpath = statusCursor.getString(statusCursor.getColumnIndexOrThrow("thumbfilepath"));
                 caption = statusCursor.getString(statusCursor.getColumnIndexOrThrow("chatcaption"));
                 chatId = statusCursor.getString(statusCursor.getColumnIndex("chat_id"));
                if(new File(sourceMediaFilePath). exists()){
                    filePath = sourceMediaFilePath;

                }else{
                    filePath = thumbpath;

                }
                storiesView.pause();
                showReplyDialog(sender,filePath,caption,chatId);
            }
        });
    }

    /**
     * Releases the progress view, the loading overlay, any playing video, statusCursor and the
     * volume observer registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logger.info("Status onDestroy");
        storiesView.destroy();
        dismissLoadingDialog();
        if(videoView != null && videoView.isPlaying()){
            videoView.stopPlayback();
        }
        savedVideoPosition = 0;
        statusCursor.close();
        this.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * Stops receiving broadcasts and freezes the bar and the video, saving the video offset for
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logger.info("Status onPause");
       try{
           LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(statusReceiver);
           storiesView.pause();
           if(videoView != null && videoView.isPlaying()){
               if (videoView.canPause()) {
                   savedVideoPosition = videoView.getCurrentPosition();
                   videoView.pause();
               }
           }
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }

    /**
     * Registers a new receiver for the network and download-done actions, and resumes a visible
     * video from the saved offset. storiesView.resume() is not called here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag,"onResume");
        try{
            statusReceiver = new StatusReceiver();
            IntentFilter filter = new IntentFilter(getString(R.string.network_message));
            filter.addAction(BroadcastActions.CSCHAT_DOWNLOADFILEDONE);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(statusReceiver, filter);
            AppLogger.logger.info("status action up");
            if (videoView != null && videoView.getVisibility() == View.VISIBLE){
                AppLogger.logger.info("status action up video resuming");
                videoView.seekTo(savedVideoPosition);
                videoView.start();
                savedVideoPosition = 0;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Progress view callback for stepping back a segment. At row 0 the cursor stays where it is;
     * otherwise it moves back one row and the screen is redrawn.
     */
    @Override
    public void onPrev() {
        savedVideoPosition = 0;
        if (statusCursor.getPosition() != 0) {
            if(statusCursor.moveToPrevious()) {
                AppLogger.logger.info("place5");
                showCurrentStatus();
            }
        }
        AppLogger.logger.info("Status onPrev");
    }

    /**
     * Feeds every event to the pinch detector and returns whether the detector used it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("event","event-->"+event);
        return scaleDetector.onTouchEvent(event);
    }
    /**
     * Each scale step multiplies the running imageScale, so two steps of 1.5 give 2.25; the same
     * factor is applied to both axes of statusImage.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            imageScale *= detector.getScaleFactor();
            statusImage.setScaleX(imageScale);
            statusImage.setScaleY(imageScale);
            return true;
        }
    }

    /**
     * Tracks the music-stream volume between settings changes. When the volume differs from
     * lastVolume, it records the new value and installs a prepared listener on videoView that sets
     * the player volume to the stream volume. That replaces the mute listener from onCreate and
     * takes effect the next time a video is prepared. A settings change that leaves the music
     * volume unchanged does nothing.
     */
    public class VolumeObserver extends ContentObserver {

        Context context;
        int lastVolume;
        public VolumeObserver(Context c, Handler handler) {
            super(handler);
            context = c;
            lastVolume = ((AudioManager) context.getSystemService
                    (Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // volume is the stream's integer volume step as a Float, passed unchanged to
            // MediaPlayer.setVolume for both channels.
            Float volume = Float.valueOf(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            int delta = lastVolume - currentVolume;
            AppLogger.logger.info("Decreased"+volume);
            if(delta>0){
                AppLogger.logger.info("Decreased"+currentVolume);

                lastVolume = currentVolume;
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(volume, volume);
                    }
                });
            } else if(delta<0){
                AppLogger.logger.info("Increased"+currentVolume);
                lastVolume = currentVolume;
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(volume, volume);
                    }
                });
            }
        }
    }
}
