package app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ContactViewActivity;
import com.app.kothon.activity.ShowCORGMultiSelectActivity;
import com.app.kothon.activity.StarredMessagesListActivity;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;

import listeners.ChatActionListener;
import app.data.ChatDatabase;
import app.chat.transfer.ChatManager;
import location.LocationData;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import config.AppConfig;
import app.dialer.FilePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends RecyclerView.Adapter with the base ViewHolder type, so each bind case casts the holder
 * to the class that onCreateViewHolder built for that view type; the casts match because both
 * methods switch on the same viewType numbers.
 */
public class StarredMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position of the row whose location or file was last handed to another app by onItemAction or
     * openFile; because it is static, one value is shared by every instance of the adapter.
     */
    private static int lastOpenedPosition;
    /**
     * Chat ids of downloads started from this screen. handleTransfer adds an id on DOWNLOAD and
     * drops it on DOWNLOADCANCEL, and onBindViewHolder removes it once the row's file exists at
     * 100 percent. While an id is present, its row shows the cancel button instead of the download
     * icon. Being static, the list outlives a single adapter instance.
     */
    public static ArrayList<String> downloadingChatIds = new ArrayList<>();
    /**
     * Chat ids whose sent media row should show the cancel button even though the row's
     * chatfileautosendorrecv column is not 1. The sent-media bind removes an id the first time it
     * shows that row in progress, so the mark affects one bind and later binds follow the column
     * alone.
     */
    public static ArrayList<String> pendingAutoSendIds = new ArrayList<>();
    /**
     * Chat id of the voice message now playing, or empty when nothing plays. Audio binds compare
     * each row's id with it to choose between the play and pause buttons and to decide whether to
     * show the running position.
     */
    public String playingChatId = "";
    /**
     * Last progress value reported by any audio seek bar. It is in milliseconds, because each
     * bar's maximum is set to the file duration in milliseconds.
     */
    public int seekProgress = 0;
    /**
     * Looked up once in the constructor; playAudio requests focus through it before playback and
     * stopAudio abandons that focus.
     */
    AudioManager audioManager;
    String logTag = StarredMessagesAdapter.class.getSimpleName();
    /**
     * The single player for voice messages. It is non-null only from playAudio until stopAudio
     * releases it, and progressUpdater and the seek bar listeners test it for null to know whether
     * playback is live.
     */
    private MediaPlayer player;
    /**
     * Cursor that getItemCount and onBindViewHolder read, swapped by updateCursor.
     * getItemViewType, binding and the quoted-message click handlers all move it, so any code
     * reading a row must first move it to that row.
     */
    Cursor cursor;
    // The cursor handed in by the activity, which the activity still reads and closes itself.
    private final Cursor givenCursor;
    Context context;
    /**
     * One ChatManager per adapter, used for location lookup, starting, resuming and cancelling
     * transfers, and sending read receipts.
     */
    ChatManager transferManager = new ChatManager();
    int completeProgress = 100;
    int maxProgress = 100;
    /**
     * Adapter positions the user has selected. While the list is non-empty, onItemAction treats
     * every tap as a long press so further taps toggle selection, and onBindViewHolder paints
     * selected rows in the options color.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Group id passed to getGroupMembers when collecting the member names to color in a message
     * that carries a mention.
     */
    String destination = "";
    /**
     * Search term that applyHighlight marks. It is overwritten on every updateCursor call, and
     * internal refreshes pass an empty term.
     */
    String highlightText = "";
    ChatActionListener scrollCallback;
    /**
     * True while the current cursor came from a search; binds call applyHighlight only then.
     * Internal refreshes pass false, so a refresh during playback or after a transfer action ends
     * the highlighting.
     */
    boolean searchActive = false;
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the adapter. progressUpdater therefore runs on that thread, where it can touch
     * the adapter and its views.
     */
    private Handler handler = new Handler();
    /**
     * Only a transient or permanent loss of focus stops playback. A duckable loss and every kind
     * of gain are only logged, so the player keeps running through a duck and nothing restarts
     * playback after a gain.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i(logTag, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i(logTag, "AUDIOFOCUS_LOSS_TRANSIENT");
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i(logTag, "AUDIOFOCUS_LOSS");
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Log.i(logTag, "AUDIOFOCUS_REQUEST_FAILED");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(logTag, "AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i(logTag, "AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i(logTag, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                default:
                    break;
            }
        }
    };
    // Refreshes the list every second while audio is playing
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null) {
                    // The old cursor is kept so it can be closed after the swap. It is left open
                    // when updateCursor kept the same object, and when it is the cursor the
                    // activity handed in, because the activity still reads and closes that one.
                    Cursor oldCursor = cursor;
                    // Each tick runs a new starred query. Since that is a new object every time,
                    // updateCursor rebinds the whole list, which is how the playing row's bar and
                    // label move forward.
                    updateCursor(ChatDatabase.getChatsBy("chat_is_stared", 1), false, "");
                    if (oldCursor != null && oldCursor != cursor && oldCursor != givenCursor) {
                        oldCursor.close();
                    }
                    // The next tick is posted only while player is non-null, so the one-second
                    // loop ends on its own after stopAudio sets player to null.
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                // Because the repost sits inside the try, a failed tick is logged and ends the
                // loop until playAudio posts a new first tick.
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the activity's cursor both as the current cursor and in givenCursor, so
     * progressUpdater can later tell that cursor apart and leave it for the activity to close.
     */
    public StarredMessagesAdapter(Context context, Cursor cursor, String destination, ChatActionListener callBack) {
        this.destination = destination;
        this.cursor = cursor;
        this.givenCursor = cursor;
        this.context = context;
        this.scrollCallback = callBack;
        // The audio service is fetched once here; playAudio and stopAudio use it for focus
        // requests.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Formats a length in milliseconds as [h:]mm:ss, with hours unpadded and shown only when
     * non-zero. For 3,725,000 ms, hours is 1 and the remainder of 125,000 gives 2 minutes and 5
     * seconds, so the result is "1:02:05"; 65,000 ms gives "01:05". Each part is truncated, never
     * rounded.
     */
    public static String formatDuration(long miliseconds) {
        String audioLength = "";
        try {

            int hours = (int) (miliseconds / (1000 * 60 * 60));
            // The cast applies to the remainder, which is below 3,600,000 and fits in an int,
            // before the division by 60,000.
            int minutes = (int) (miliseconds % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) ((miliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
            if (hours > 0) {
                audioLength = hours + ":";
            }
            String secondsLength = "";
            // Seconds and minutes below 10 get a leading zero, so both fields are always at least
            // two digits wide.
            if (seconds < 10) {
                secondsLength = "0" + seconds;
            } else {
                secondsLength = "" + seconds;
            }
            if (minutes < 10) {
                audioLength = audioLength + "0" + minutes;
            } else {
                audioLength = audioLength + "" + minutes;
            }
            audioLength = audioLength + ":" + secondsLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioLength;
    }

    /**
     * True when the instant falls on the calendar day before today in the default time zone. The
     * method compares year, month and day of the instant with those of now minus one day.
     */
    public static boolean isYesterday(long date) {
        try {
            Calendar now = Calendar.getInstance();
            Calendar cdate = Calendar.getInstance();
            cdate.setTimeInMillis(date);

            // Calendar.add rolls the month and year as needed, so on the first day of a month the
            // last day of the previous month matches.
            now.add(Calendar.DATE, -1);

            return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                    && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                    && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a byte count using powers of 1024 with two decimals; any value under one mebibyte
     * is shown in KB. 512 bytes gives "0.50 KB" and 1,572,864 bytes gives "1.50 MB". Sizes of
     * 1024^4 bytes or more match no branch and return the empty string.
     */
    public String formatFileSize(long bytes) {
        String fileSizeString = "";
        try {
            // DecimalFormat follows the default locale, so the decimal separator can be a comma.
            DecimalFormat formatter = new DecimalFormat("0.00");

            float kilo = (float) (1024);
            float mega = (float) (kilo * kilo);
            float giga = (float) (mega * kilo);
            float tera = (float) (giga * kilo);

            // Each branch divides by the float unit, so the long count is converted to float
            // before formatting.
            if (bytes < mega)
                return formatter.format(bytes / kilo) + " KB";
            else if (bytes < giga)
                return formatter.format(bytes / mega) + " MB";
            else if (bytes < tera)
                return formatter.format(bytes / giga) + " GB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSizeString;
    }

    /**
     * Loads a path, URL or Uri into the view through Glide, showing the shared placeholder until
     * the load finishes; the request is tied to the adapter's context.
     */
    protected void loadImage(ImageView imageView, Object uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.imageplaceholder))
                .into(imageView);

    }

    /**
     * Central handler for row taps and long presses. clickType is 0 for a tap and 1 for a long
     * press; viewType comes from the calling holder, not from the cursor; action names the control
     * that was pressed. The method reads the row at cursorPosition from a fresh query and updates
     * the selection. Then, for a plain tap, it opens a contact card, a map or a file, or runs a
     * transfer or playback action on media rows.
     */
    public void onItemAction(int clickType, int cursorPosition, int viewType, View itemRoot, ChatAction action) {
        try {
            Log.i(logTag, "clicktype:" + clickType);
            Log.i(logTag, "cursorposition:" + cursorPosition);
            Log.i(logTag, "action:" + action);
            Log.i(logTag, "viewtype:" + viewType);
            // A fresh query is read instead of the adapter cursor, so the row found at
            // cursorPosition is correct only while both return the starred chats in the same
            // order.
            Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
            cur.moveToPosition(cursorPosition);
            int chatType = cur.getInt(cur.getColumnIndex("message_type"));
            String chatId = cur.getString(cur.getColumnIndex("chat_id"));
            String contentType = cur.getString(cur.getColumnIndexOrThrow("content_type"));
            String uploadFilePath = cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));
            String downloadFilePath = cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
            int transferPercentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
            String fileName = cur.getString(cur.getColumnIndexOrThrow("message"));
            // Rows of view types 1, 2 and 3 use the local upload path.
            String filePath = uploadFilePath;
            boolean isValidToDownload = true;
            // Received rows (4) and multi-device sent rows (5) use the download path instead.
            // Their file counts as usable only once transfer_percentage reaches 100, so a partial
            // download never reaches a viewer or the player.
            if (viewType == 4 || viewType == 5) {
                filePath = downloadFilePath;
                if (transferPercentage < 100) {
                    isValidToDownload = false;
                }
            }
            // fileUri stays null when the path is empty, the file is missing or the download is
            // incomplete; the open and play branches read null as "fetch the file first".
            Uri fileUri = null;
            if (!filePath.equals("")) {
                if (new File(filePath).exists() && isValidToDownload) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        fileUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", new File(filePath));
                    } else {
                        fileUri = Uri.fromFile(new File(filePath));
                    }
                }
            }
            Log.i(logTag, "chattype:" + chatType);
            // Once anything is selected, every tap is promoted to a long press, so taps keep
            // toggling selection instead of opening content.
            if (selectedPositions.size() >= 1) {
                clickType = 1;
            }
            // A selected row is deselected whatever the click type. Integer.valueOf makes remove
            // take the object overload; remove(int) would drop the element at that index instead.
            if (selectedPositions.contains(cursorPosition)) {
                selectedPositions.remove(Integer.valueOf(cursorPosition));
                int color = context.getResources().getColor(R.color.transparent);
                itemRoot.setBackgroundColor(color);
            } else {
                // Only a long press that carries no button action selects a row; a plain tap never
                // adds to the list.
                if (clickType == 1 && action == ChatAction.DEFAULT) {
                    selectedPositions.add(cursorPosition);
                    int color = context.getResources().getColor(R.color.chat_options_color);
                    itemRoot.setBackgroundColor(color);
                }

            }
            Log.i(logTag, "selectedpositions size:" + selectedPositions.size());
            // For text rows (1 and 3), a plain tap only does something for message type 6, which
            // opens the contact screen for that chat id.
            if (clickType == 0 && (viewType == 1 || viewType == 3)) {
                if (chatType == 6) {
                    Intent intent = new Intent(context, ContactViewActivity.class);
                    intent.putExtra("chatId", chatId);
                    context.startActivity(intent);
                }
            } else if (clickType == 0 && (viewType == 2 || viewType == 4 || viewType == 5)) {
                //media type
                if (chatType == 3) {
                    if (action == ChatAction.DEFAULT) {
                        LocationData location = transferManager.getLocation(chatId);
                        Double lat = location.getLatitude();
                        Double lon = location.getLongitude();
                        // The map Url places the coordinates both in the query and in a marker.
                        // For latitude 12.5 and longitude 77.1, it contains "q=loc:12.5,77.1" and
                        // ends with the same pair after the marker color.
                        String latlonPath = AppConfig.mapsUrl + "?q=loc:" + lat + "," + lon + "&zoom=14&markers=color:blue%7C" + lat + "," + lon;
                        Log.i(logTag, "geoUri to show on map:" + latlonPath);
                        Intent objLocationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(latlonPath));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
                        // context is not an Activity.
                        objLocationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(objLocationIntent);
                        StarredMessagesAdapter.lastOpenedPosition = cursorPosition;
                    }
                } else if (chatType == 4) {
                    if (action != ChatAction.DEFAULT) {
                        String path = FilePaths.IMAGE_DIR + File.separator + fileName;
                        handleTransfer(action, chatId, path);
                    } else {
                        openFile(fileUri, contentType, cursorPosition, itemRoot);
                    }
                } else if (chatType == 5) {
                    if (action != ChatAction.DEFAULT) {
                        String path = FilePaths.VIDEO_DIR + File.separator + fileName;
                        handleTransfer(action, chatId, path);
                    } else {
                        openFile(fileUri, contentType, cursorPosition, itemRoot);
                    }
                } else if (chatType == 7) {
                    if (action != ChatAction.DEFAULT) {
                        String path = FilePaths.DOCUMENT_PATH + File.separator + fileName;
                        handleTransfer(action, chatId, path);
                    } else {
                        openFile(fileUri, contentType, cursorPosition, itemRoot);
                    }
                } else if (chatType == 8) {
                    if (action != ChatAction.DEFAULT) {
                        if (action == ChatAction.AUDIOPLAY) {
                            if (fileUri != null) {
                                // Stopping first releases the previous player and its focus.
                                // playingChatId is set before playAudio so that the refresh
                                // afterwards shows this row with the pause button.
                                stopAudio();
                                playingChatId = chatId;
                                playAudio(fileUri);
                                updateCursor(ChatDatabase.getChatsBy("chat_is_stared", 1), false, "");
                            } else {
                                // No usable file yet: the method calls itself with DOWNLOAD and
                                // view type 2, which reaches handleTransfer through the
                                // voice-message else branch, and then tells the user to wait.
                                onItemAction(0, cursorPosition, 2, itemRoot, ChatAction.DOWNLOAD);
                                Toast.makeText(context, "Please wait.. Downloading.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (action == ChatAction.AUDIOPAUSE) {
                            stopAudio();
                        } else {
                            String path = FilePaths.AUDIO_DIR + File.separator + fileName;
                            handleTransfer(action, chatId, path);
                        }
                    }
                }
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the file with any app that handles ACTION_VIEW for the row's stored MIME type. A null
     * Uri starts a download of the row instead. If no app accepts the type, the user sees a toast
     * naming it; other errors are only logged.
     */
    private void openFile(Uri fileUri, String contentType, int cursorPosition, View itemRoot) {
        try {
            if (fileUri != null) {
                Intent objIntent = new Intent();
                objIntent.setAction(Intent.ACTION_VIEW);
                objIntent.setDataAndType(fileUri, contentType);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a FileProvider
                // content Uri; without it, the viewer is refused access to the file.
                objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(objIntent);
                StarredMessagesAdapter.lastOpenedPosition = cursorPosition;
            } else {
                // The recursive call carries view type 2 and DOWNLOAD, so it lands in the
                // file-type branch for this message_type and then in handleTransfer.
                onItemAction(0, cursorPosition, 2, itemRoot, ChatAction.DOWNLOAD);
                Toast.makeText(context, "Please wait.. Downloading.", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "No Application found to open the file<" + contentType + ">.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the first case-insensitive match of highlightText a yellow background; later matches
     * of the term are not marked. When a match exists, the view's text is replaced by a new
     * Spannable of text, so links or mention colors set earlier on the view are not kept. For
     * "Meet at Noon" and the term "noon", characters 8 to 12 get the span.
     */
    private void applyHighlight(TextView textView, String text) {
        try {
            if (text.toLowerCase().contains(highlightText.toLowerCase())) {
                Locale locale = Locale.US;
                // The start is found in the lowercased text, and the end is the start plus the
                // term's length. The -1 test skips the span when this lookup finds nothing.
                int startPos = text.toLowerCase(locale).indexOf(highlightText.toLowerCase(locale));
                int endPos = highlightText.length() + startPos;
                if (startPos != -1) {
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                    spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before unstarring. On YES, it reads the chat id at the given position
     * from a fresh starred query, clears the star through ChatManager, and asks the list activity
     * to reload. The position is the one captured when the long press happened, so it must still
     * point to the same row.
     */
    private void showUnstarDialog(Context context, int position) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("Unstar Message");
            dialog.setMessage("Do you really want to unstar this message?");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
                    cur.moveToPosition(position);
                    String chatId = cur.getString(cur.getColumnIndexOrThrow("chat_id"));
                    Log.d("DATA_CHECK", "isMessageUnStarred=========>" + new ChatManager().setStarred(chatId, false));
                    // refreshList is called on the static StarredMessagesListActivity.instance, so
                    // that activity must be alive and have set its instance for the list to
                    // reload.
                    StarredMessagesListActivity.instance.refreshList();
                    dialogInterface.dismiss();
                    cur.close();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            // Cancelable, so back or a tap outside closes the dialog like CANCEL, with nothing
            // changed.
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio focus is requested before playback starts, so other apps can be told to pause or duck.
     * The first progress tick is scheduled after start(); a failure in prepare() or start() stops
     * the audio through stopAudio and shows a toast.
     */
    private void playAudio(Uri fileUri) {
        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            player = new MediaPlayer();
            // The stream type is set before prepare, which MediaPlayer requires for it to take
            // effect.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(context, fileUri);
            // prepare is synchronous and blocks the calling thread until the player is ready. This
            // class only ever passes it Uris of local files.
            player.prepare();
            player.start();
            handler.postDelayed(progressUpdater, 1000);
            // Completion calls stopAudio, which clears playingChatId and refreshes the list, so
            // the row shows its play button again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i(logTag, "Audio completed listener");
                    stopAudio();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopAudio();
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the list, clears playingChatId, then stops and releases the player and gives up
     * audio focus. With no player, it only refreshes and clears the id, so callers can use it
     * before every new playback.
     */
    public void stopAudio() {
        try {
            // updateCursor only schedules a rebind through notifyDataSetChanged, so playingChatId
            // is already cleared when the rows are next bound.
            updateCursor(ChatDatabase.getChatsBy("chat_is_stared", 1), false, "");
            playingChatId = "";
            if (player != null) {
                try {
                    // stop throws IllegalStateException when the player never reached a started or
                    // prepared state, for example after prepare failed in playAudio; catching it
                    // here keeps release and the focus abandon running.
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                player.release();
                // Setting the field to null ends the progress loop and makes the seek bar
                // listeners stop moving playback.
                player = null;
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the search state and term, then swaps in newCursor and asks for a full rebind.
     * Passing the same cursor object returns early without a rebind. A null cursor empties the
     * list, since getItemCount gives 0, but no rebind is requested. The replaced cursor is not
     * closed here; progressUpdater closes the ones it replaces.
     */
    public void updateCursor(Cursor newCursor, boolean fromSearch, String highlight) {
        try {
            // These are set before the identity test, so even a call with the same cursor changes
            // the highlighting that the next bind applies.
            highlightText = highlight;
            searchActive = fromSearch;
            if (cursor == newCursor) {
                return;
            }
            try {
                cursor = newCursor;
                if (newCursor != null) {
                    // Note a new data has arrived.
                    this.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An absent cursor shows as an empty list instead of failing.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Maps a row to a layout. Text and contacts (message types 1, 2 and 6) become 1 when isSender
     * is 1 and 3 otherwise. Locations and media (3, 4, 5, 7 and 8) become 2 for a sender row with
     * ismultidevicemessage 0, 5 for other sender rows, and 4 when isSender is not 1. Notices (9 to
     * 11) become 6, and anything else is 0, the empty row. A received video, for example, is type
     * 4.
     */
    @Override
    public int getItemViewType(int position) {
        // Moves the shared cursor as a side effect, so onBindViewHolder positions it again itself
        // rather than trusting where it was left.
        cursor.moveToPosition(position);
        int chattype = cursor.getInt(cursor.getColumnIndex("message_type"));
        int istrue = cursor.getInt(cursor.getColumnIndex("isSender"));
        int isMultiDeviceMessage = cursor.getInt(cursor.getColumnIndex("ismultidevicemessage"));
        int viewType = 0;
        if (chattype == 1 || chattype == 2 || chattype == 6) {
            if (istrue == 1) {
                viewType = 1;
            } else {
                viewType = 3;
            }
        } else if (chattype == 3 || chattype == 4 || chattype == 5 || chattype == 7 || chattype == 8) {
            if (istrue == 1) {
                if (isMultiDeviceMessage == 0) {
                    viewType = 2;
                } else {
                    viewType = 5;
                }
            } else {
                viewType = 4;
            }

        } else if (chattype == 9 || chattype == 10 || chattype == 11) {
            viewType = 6;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // Both branches set the background because holders are reused; without the transparent
            // reset, a holder that showed a selected row would stay highlighted on its next row.
            if (selectedPositions.size() > 0 && selectedPositions.contains(position)) {
                int color = context.getResources().getColor(R.color.chat_options_color);
                holder.itemView.setBackgroundColor(color);
            } else {
                int color = context.getResources().getColor(android.R.color.transparent);
                holder.itemView.setBackgroundColor(color);
            }
            // Stores the holder on its own root view as the tag.
            holder.itemView.setTag(holder);
            this.cursor.moveToPosition(position);
            String previousDate = null;
            long timeRecvd = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            // Both strings come from the same time column: the date feeds the header, the time
            // feeds each row's time label.
            String date = formatDate(timeRecvd);
            String time = formatTime(timeRecvd);

            // The date header is hidden when the previous row falls on the same dd-MM-yyyy day, so
            // rows at 09:00 and 18:30 on one day show a header only above the first. The cursor
            // steps back and then forward again, because every read below expects it on this row.
            if (cursor.getPosition() > 0) {
                if (cursor.moveToPrevious()) {
                    long timeRecvdPrev = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    previousDate = formatDate(timeRecvdPrev);
                    cursor.moveToNext();
                }
            }
            // Typeface from AppUtils, applied to reply preview labels that begin with an icon
            // string resource.
            Typeface mTypeface = AppUtils.getTypeface(context);
            // getItemViewType on the holder gives the type it was created for, which decides the
            // cast in each case.
            int viewType = holder.getItemViewType();
            int iconTick = 0;
            switch (viewType) {
                case 1:
                    // Sent text or contact card row (view type 1).
                    SentTextViewHolder senttxtHolder = (SentTextViewHolder) holder;
                    iconTick = cursor.getInt(cursor.getColumnIndex("status"));
                    // Status values 10 to 13 color the text with the missed-call color and hide
                    // the tick; every other value uses black and shows the tick. Both branches set
                    // visibility, so a reused holder does not keep the other state.
                    if (iconTick == 13 || iconTick == 10 || iconTick == 11 || iconTick == 12) {
                        senttxtHolder.sendText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                        senttxtHolder.statusIcon.setVisibility(View.GONE);
                    } else {
                        senttxtHolder.sendText.setTextColor(context.getResources().getColor(R.color.color_black));
                        senttxtHolder.statusIcon.setVisibility(View.VISIBLE);
                    }
                    int isGrp = cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage"));
                    int isSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                    // Sender label: "You" for the user's own rows; otherwise the group sender's
                    // name in a group message, or destination_name elsewhere.
                    if (isSender == 1) {
                        senttxtHolder.senderNameText.setText("You");
                    } else {
                        if (isGrp == 1) {
                            senttxtHolder.senderNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                        } else {
                            senttxtHolder.senderNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("destination_name")));
                        }
                    }
                    // Header text: "Today" or "Yesterday" for those days, otherwise the dd-MM-yyyy
                    // string.
                    if (previousDate != null && previousDate.equals(date)) {
                        senttxtHolder.dateText.setVisibility(View.GONE);
                    } else {
                        senttxtHolder.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            senttxtHolder.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            senttxtHolder.dateText.setText("Yesterday");
                        } else {
                            senttxtHolder.dateText.setText(date);
                        }

                    }
                    senttxtHolder.timestampText.setText(time);
                    int mMessageSentTime = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    // updateStatusIcon sets a tick drawable for the known statuses or writes
                    // "failed" into the timestamp for status 7.
                    updateStatusIcon(senttxtHolder.statusIcon, mMessageSentTime, senttxtHolder.timestampText);
                    // The quoted-message block is shown only when replychatid is non-empty.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                        senttxtHolder.originalChatLayout.setVisibility(View.GONE);
                    } else {
                        senttxtHolder.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    int repltype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    Log.e("case1 ", "case1-->" + repltype);
                    // Reply types 3 and above load chatreplymessage into the preview image. For
                    // types 6 to 8 the branches below hide that image again, so only types 3, 4
                    // and 5 keep it.
                    if (repltype >= 3) {
                        senttxtHolder.originalMediaImage.setVisibility(View.VISIBLE);
                        loadImage(senttxtHolder.originalMediaImage, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else {
                        senttxtHolder.originalMediaImage.setVisibility(View.GONE);

                    }
                    senttxtHolder.originalNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    // Reply types below 3 show the quoted text itself. Higher types show a fixed
                    // label, and types 6 to 8 also switch to the icon typeface and prefix an icon
                    // string.
                    if (repltype < 3) {
                        senttxtHolder.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else if (repltype == 3) {
                        senttxtHolder.originalContentText.setText("Location");
                    } else if (repltype == 4) {
                        senttxtHolder.originalContentText.setText("Photo");
                    } else if (repltype == 5) {
                        senttxtHolder.originalContentText.setText("Video");
                    } else if (repltype == 6) {
                        senttxtHolder.originalContentText.setTypeface(mTypeface);
                        senttxtHolder.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " " + "Contact");
                        senttxtHolder.originalMediaImage.setVisibility(View.GONE);
                    } else if (repltype == 7) {
                        senttxtHolder.originalContentText.setTypeface(mTypeface);
                        senttxtHolder.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " " + "Document");
                        senttxtHolder.originalMediaImage.setVisibility(View.GONE);
                    } else if (repltype == 8) {
                        senttxtHolder.originalContentText.setTypeface(mTypeface);
                        senttxtHolder.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " " + "Voice Message");
                        senttxtHolder.originalMediaImage.setVisibility(View.GONE);
                    }

                    int chatType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    // Message types 0, 1 and 2 are shown as plain text.
                    if (chatType == 1 || chatType == 2 || chatType == 0) {
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));

                        int hasMention = cursor.getInt(cursor.getColumnIndexOrThrow("had_name_mention"));
                        // With a mention, every member of the destination group becomes a
                        // candidate "@name", or "@number" when the member has no stored name, and
                        // highlightNames colors each occurrence in the message. Linkify runs only
                        // on the path without a mention.
                        if (hasMention == 1) {
                            List<String> arlist = new ArrayList<>();
                            Cursor curGrp = ChatDatabase.getGroupMembers("cgroup_id", destination, false);

                            if (curGrp.getCount() > 0) {
                                while (curGrp.moveToNext()) {
                                    String mentionname = "";
                                    String name = curGrp.getString(curGrp.getColumnIndexOrThrow("groupcontactname"));
                                    String number = curGrp.getString(curGrp.getColumnIndexOrThrow("groupcontact"));
                                    if (name.equals("")) {
                                        mentionname = "@" + number;
                                    } else {
                                        mentionname = "@" + name;
                                    }
                                    // For the user's own number, the profile name from
                                    // getUserProfile is used as "@alias". When the profile has no
                                    // row or its name is empty, "@" plus the number is used
                                    // instead.
                                    if (number.equals(ChatDatabase.getMyNumber())) {
                                        String aliseName = "";
                                        Cursor curAlias = ChatDatabase.getUserProfile();
                                        if (curAlias.getCount() > 0) {
                                            curAlias.moveToNext();
                                            aliseName = curAlias.getString(curAlias.getColumnIndexOrThrow("sUserName"));
                                            aliseName = "@" + aliseName;
                                        }
                                        curAlias.close();
                                        if (aliseName.equals("@") || aliseName.equals("")) {
                                            mentionname = "@" + number;
                                        } else {
                                            mentionname = aliseName;
                                        }
                                    }
                                    arlist.add(mentionname);
                                }
                            }
                            curGrp.close();
                            // The collected names become an array for highlightNames; a group with
                            // no members gives an empty array, and the text comes back uncolored.
                            final String[] mentions = arlist.toArray(new String[arlist.size()]);
                            CharSequence sequence = highlightNames(message, mentions);
                            senttxtHolder.sendText.setText(sequence, TextView.BufferType.SPANNABLE);
                        } else {
                            senttxtHolder.sendText.setText(message);
                            // Linkify.ALL turns web addresses, email addresses and phone numbers
                            // in the text into tappable links.
                            Linkify.addLinks(senttxtHolder.sendText, Linkify.ALL);
                        }
                        senttxtHolder.contactPlaceholder.setVisibility(View.GONE);
                        // The search highlight runs last. When the term is found, applyHighlight
                        // resets the text from message, so it replaces any links or mention colors
                        // set above.
                        if (searchActive) {
                            applyHighlight(senttxtHolder.sendText, message);
                        }
                    } else if (chatType == 6) {
                        senttxtHolder.contactPlaceholder.setVisibility(View.VISIBLE);
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray phones = jsonObject.getJSONArray("numbers");
                        JSONArray labs = jsonObject.getJSONArray("labels");
                        String name = jsonObject.getString("name");
                        String phonenumber = "";
                        if (phones.length() >= 1) {
                            phonenumber = phones.get(0).toString();
                        }
                        // A first number shorter than 24 characters is padded with spaces to 25
                        // characters. The loop runs from its length up to 24 inclusive, so a
                        // 10-character number gets 15 spaces. A number of 24 characters or more is
                        // left as it is.
                        if (phonenumber.length() < 24) {
                            for (int i = phonenumber.length(); i <= 24; i++) {
                                phonenumber = phonenumber + " ";
                            }

                        }
                        message = name + "\n" + phonenumber;
                        senttxtHolder.sendText.setText(message);
                        if (searchActive) {
                            applyHighlight(senttxtHolder.sendText, message);
                        }
                    }
                    // The forward marker is hidden only when chatisforward is exactly the string
                    // "0"; any other value shows it.
                    String chatisforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    if (chatisforward.equals("0")) {
                        senttxtHolder.forwardLayout.setVisibility(View.GONE);
                    } else {
                        senttxtHolder.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Sent media row (view type 2) for locations, images, videos, documents and
                    // voice messages whose ismultidevicemessage is 0.
                    SentMediaViewHolder sentimgHolder = (SentMediaViewHolder) holder;
                    if (previousDate != null && previousDate.equals(date)) {
                        sentimgHolder.dateText.setVisibility(View.GONE);
                    } else {
                        sentimgHolder.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            sentimgHolder.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            sentimgHolder.dateText.setText("Yesterday");
                        } else {
                            sentimgHolder.dateText.setText(date);
                        }
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                        sentimgHolder.originalChatLayout.setVisibility(View.GONE);
                    } else {
                        sentimgHolder.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    int isGroup = cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage"));
                    int iSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                    if (iSender == 1) {
                        sentimgHolder.senderNameText.setText("You");
                    } else {
                        if (isGroup == 1) {
                            sentimgHolder.senderNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                        } else {
                            sentimgHolder.senderNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("destination_name")));
                        }
                    }
                    sentimgHolder.timestampText.setText(time);
                    mMessageSentTime = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    updateStatusIcon(sentimgHolder.statusIcon, mMessageSentTime, sentimgHolder.timestampText);
                    // Image-style defaults are set before the type branches, because a reused
                    // holder may still show the document icon, play icon, audio layout or transfer
                    // overlay from its last row.
                    sentimgHolder.sentImageView.setVisibility(View.VISIBLE);
                    sentimgHolder.documentIcon.setVisibility(View.GONE);
                    sentimgHolder.videoPlayIcon.setVisibility(View.GONE);
                    sentimgHolder.sentImageLayout.setVisibility(View.VISIBLE);
                    sentimgHolder.audioLayout.setVisibility(View.GONE);
                    sentimgHolder.transferLayout.setVisibility(View.GONE);

                    // Same reply preview rule as the text row, except that types 6 to 8 keep the
                    // loaded preview image and use plain labels without icon strings.
                    repltype = cursor.getInt(cursor.getColumnIndex("chatreplytype"));
                    if (repltype >= 3) {
                        sentimgHolder.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(sentimgHolder.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else {
                        sentimgHolder.originalChatMedia.setVisibility(View.GONE);

                    }
                    sentimgHolder.originalNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    if (repltype < 3) {
                        sentimgHolder.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else if (repltype == 3) {
                        sentimgHolder.originalContentText.setText("Location");
                    } else if (repltype == 4) {
                        sentimgHolder.originalContentText.setText("Photo");
                    } else if (repltype == 5) {
                        sentimgHolder.originalContentText.setText("Video");
                    } else if (repltype == 6) {
                        sentimgHolder.originalContentText.setText("Contact");
                    } else if (repltype == 7) {
                        sentimgHolder.originalContentText.setText("Document");
                    } else if (repltype == 8) {
                        sentimgHolder.originalContentText.setText("Voice Message");
                    }
                    chatisforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    if (chatisforward.equals("0")) {
                        sentimgHolder.forwardLayout.setVisibility(View.GONE);
                    } else {
                        sentimgHolder.forwardLayout.setVisibility(View.VISIBLE);
                    }

                    String hasmention = cursor.getString(cursor.getColumnIndexOrThrow("had_name_mention"));
                    String mention = cursor.getString(cursor.getColumnIndexOrThrow("name_mention_message"));
                    String captionhasmention = cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention"));
                    String caption = cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message"));
                    Log.e("CAPTION", "CAPTION-->" + hasmention);
                    Log.e("CAPTION", "CAPTION-->" + mention);
                    Log.e("CAPTION", "CAPTION-->" + captionhasmention);
                    Log.e("CAPTION", "CAPTION-->" + caption);

                    // The caption view is shown when caption_had_name_mention is non-empty, and
                    // its text comes from caption_name_mention_message.
                    String sentCaption = cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention"));
                    if (sentCaption.isEmpty()) {
                        sentimgHolder.captionText.setVisibility(View.GONE);
                    } else {
                        sentimgHolder.captionText.setVisibility(View.VISIBLE);
                        sentimgHolder.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message")));
                    }

                    // Location: message holds JSON with "lat", "lon" and an optional "address". A
                    // missing address throws inside the inner try and is swallowed, leaving the
                    // caption view as it was; otherwise the address becomes the caption.
                    if (cursor.getInt(cursor.getColumnIndex("message_type")) == 3) {
                        sentimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.chat_r));
                        String location_info = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject jsonObject = new JSONObject(location_info);
                        String lat = jsonObject.getString("lat");
                        String lon = jsonObject.getString("lon");
                        try {
                            String address = jsonObject.getString("address");
                            if (address != null) {
                                sentimgHolder.sentImageCaption.setText(address);
                                sentimgHolder.sentImageCaption.setVisibility(View.VISIBLE);
                                if (searchActive) {
                                    applyHighlight(sentimgHolder.sentImageCaption, address);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Static map request: center and marker both use the coordinates, at zoom
                        // 16 and 200 by 200 pixels; Glide loads the result into the preview.
                        String aURLToAnImage = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&markers=color:blue%" + lat + "," + lon + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                        Log.i(logTag, "onBindViewHolder: location " + lat + "," + lon);
                        Glide.with(context)
                                .load(aURLToAnImage)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.imageplaceholder))
                                .into(sentimgHolder.sentImageView);
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 4) {
                        // Image: uploads read upload_file_path. The progress overlay appears only
                        // while the local file exists and transfer_percentage is anything other
                        // than 100.
                        sentimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.chat_r));
                        sentimgHolder.fileSizeText.setVisibility(View.GONE);
                        sentimgHolder.fileFormatText.setVisibility(View.GONE);
                        String chatidforimage = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent != 100) {
                            sentimgHolder.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            // Bytes done are estimated as (file_size / 100) times the percentage.
                            // For file_size 2,048,000 at 50 percent, that is 20,480 × 50 =
                            // 1,024,000, shown as "1000.00 KB/1.95 MB", because 1,024,000 is still
                            // under one mebibyte. The integer division drops up to 99 bytes of the
                            // size.
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentimgHolder.progressView.setProgress(chatPercent);
                            // The cancel button replaces the upload icon when
                            // chatfileautosendorrecv is 1 or the id is pending. The pending id is
                            // removed at once, so only this bind sees it.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 ||
                                    pendingAutoSendIds.contains(chatidforimage)) {
                                pendingAutoSendIds.remove(chatidforimage);
                                sentimgHolder.transferIcon.setVisibility(View.GONE);
                                sentimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentimgHolder.transferCloseButton.setVisibility(View.GONE);
                                sentimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }


                        }
                        // Preview source: the local file if it exists; otherwise the thumbnail,
                        // when thumbainalkey is non-empty, thumbainalstatus is 1 and the file at
                        // thumbfilepath exists. When neither applies, no load starts here;
                        // onViewRecycled clears Glide targets as holders are recycled.
                        if (new File(s3key).exists()) {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(sentimgHolder.sentImageView);
                        } else {
                            if (thumbkey != null && !thumbkey.equals("") && thumbs3key == 1) {
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(sentimgHolder.sentImageView);
                                }
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        sentimgHolder.sentImageCaption.setVisibility(View.GONE);
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 5) {


                        // Video: the same progress and preview rules as images, plus the play icon
                        // over the preview.
                        sentimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.chat_r));
                        sentimgHolder.fileSizeText.setVisibility(View.GONE);
                        sentimgHolder.fileFormatText.setVisibility(View.GONE);
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        String chatidforvideo = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        sentimgHolder.videoPlayIcon.setVisibility(View.VISIBLE);
                        s3key = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent != 100) {
                            sentimgHolder.transferLayout.setVisibility(View.VISIBLE);

                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentimgHolder.progressView.setProgress(chatPercent);
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 ||
                                    pendingAutoSendIds.contains(chatidforvideo)) {
                                pendingAutoSendIds.remove(chatidforvideo);
                                sentimgHolder.transferIcon.setVisibility(View.GONE);
                                sentimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentimgHolder.transferCloseButton.setVisibility(View.GONE);
                                sentimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }

                        }
                        if (new File(s3key).exists()) {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(sentimgHolder.sentImageView);
                        } else {

                            if (thumbkey != null && !thumbkey.equals("") && thumbs3key == 1) {
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(sentimgHolder.sentImageView);
                                }
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        sentimgHolder.sentImageCaption.setVisibility(View.GONE);
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 7) {
                        // Document: the document icon and the size and format labels replace the
                        // preview image. The size label uses formatFileSize on the integer
                        // file_size.
                        sentimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.chat_r));
                        sentimgHolder.originalContentText.setText("Document");
                        sentimgHolder.documentIcon.setVisibility(View.VISIBLE);
                        sentimgHolder.fileSizeText.setVisibility(View.VISIBLE);
                        sentimgHolder.fileFormatText.setVisibility(View.VISIBLE);
                        sentimgHolder.sentImageView.setVisibility(View.GONE);
                        String chatidfordoc = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        sentimgHolder.fileSizeText.setText(formatFileSize(fileSize));
                        if (new File(s3key).exists() && chatPercent != 100) {
                            sentimgHolder.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentimgHolder.progressView.setProgress(chatPercent);
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 ||
                                    pendingAutoSendIds.contains(chatidfordoc)) {
                                pendingAutoSendIds.remove(chatidfordoc);
                                sentimgHolder.transferIcon.setVisibility(View.GONE);
                                sentimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentimgHolder.transferCloseButton.setVisibility(View.GONE);
                                sentimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        sentimgHolder.sentImageCaption.setText(filname);
                        // Icon and label follow the first listed extension that appears anywhere
                        // in the name, not only at its end, so "notes.pdf.zip" is labeled pdf.
                        if (filname.contains(".pdf")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_pdf);
                            sentimgHolder.fileFormatText.setText("pdf");
                        } else if (filname.contains(".apk")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_apk);
                            sentimgHolder.fileFormatText.setText("apk");
                        } else if (filname.contains(".png")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_png);
                            sentimgHolder.fileFormatText.setText("PNG");
                        } else if (filname.contains(".csv")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_csv);
                            sentimgHolder.fileFormatText.setText("CSV");
                        } else if (filname.contains(".xlsx")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_xl);
                            sentimgHolder.fileFormatText.setText("XL");
                        } else if (filname.contains(".doc")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_doc);
                            sentimgHolder.fileFormatText.setText("DOC");
                        } else if (filname.contains(".docx")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_doc);
                            sentimgHolder.fileFormatText.setText("DOCX");
                        } else if (filname.contains(".ppt")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_ppt);
                            sentimgHolder.fileFormatText.setText("PPT");
                        } else if (filname.contains(".pptx")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_ppt);
                            sentimgHolder.fileFormatText.setText("PPTX");
                        } else if (filname.contains(".word")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_word);
                            sentimgHolder.fileFormatText.setText("WORD");
                        } else if (filname.contains(".rar")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_rar);
                            sentimgHolder.fileFormatText.setText("RAR");
                        } else if (filname.contains(".zip")) {
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_zip);
                            sentimgHolder.fileFormatText.setText("ZIP");
                        } else {
                            // Names with none of the listed extensions get the default icon.
                            sentimgHolder.documentIcon.setImageResource(R.drawable.ic_default);
                            if (!filname.contains(".bin") && !s3key.contains(".mhtml")) {
                                sentimgHolder.fileFormatText.setText("Document");
                            }
                        }
                        sentimgHolder.sentImageCaption.setVisibility(View.VISIBLE);
                        if (searchActive) {
                            applyHighlight(sentimgHolder.sentImageCaption, filname);
                        }
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 8) {
                        // Voice message: the audio layout replaces the preview area, and the
                        // upload progress rules are the same as for images.
                        sentimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.chat_r));
                        sentimgHolder.fileSizeText.setVisibility(View.GONE);
                        sentimgHolder.fileFormatText.setVisibility(View.GONE);
                        sentimgHolder.sentImageLayout.setVisibility(View.GONE);
                        sentimgHolder.audioLayout.setVisibility(View.VISIBLE);
                        String chatidforaudio = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent != 100) {
                            sentimgHolder.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentimgHolder.progressView.setProgress(chatPercent);

                            if (cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 ||
                                    pendingAutoSendIds.contains(chatidforaudio)) {
                                pendingAutoSendIds.remove(chatidforaudio);
                                sentimgHolder.transferIcon.setVisibility(View.GONE);
                                sentimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentimgHolder.transferCloseButton.setVisibility(View.GONE);
                                sentimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // With the local file present, the label shows the total length from the
                        // file's metadata. The seek bar's maximum is the duration in milliseconds,
                        // so its progress matches player.getCurrentPosition and seekTo values
                        // directly.
                        if (new File(s3key).exists()) {
                            sentimgHolder.audioLengthText.setText(getDurationText(s3key));
                            int duration = getDurationMillis(s3key);
                            sentimgHolder.audioSeekBar.setMax(duration);
                            // The playing row shows pause and "position/total", so 42,000 ms into
                            // a 90,000 ms note reads "00:42/01:30". Other rows show play with the
                            // bar at 0. The metadata is read again on every bind, including each
                            // one-second refresh.
                            if (playingChatId.equals(chatidforaudio)) {
                                sentimgHolder.audioPlayButton.setVisibility(View.INVISIBLE);
                                sentimgHolder.audioPauseButton.setVisibility(View.VISIBLE);
                                if (player != null) {
                                    sentimgHolder.audioSeekBar.setProgress(player.getCurrentPosition());
                                    String currentText = formatDuration(player.getCurrentPosition());
                                    String duratioText = getDurationText(s3key);
                                    sentimgHolder.audioLengthText.setText(currentText + "/" + duratioText);
                                }
                            } else {
                                sentimgHolder.audioPauseButton.setVisibility(View.INVISIBLE);
                                sentimgHolder.audioPlayButton.setVisibility(View.VISIBLE);
                                sentimgHolder.audioSeekBar.setProgress(0);
                            }

                        } else {
                            // No local file: a zero label and a zero maximum, so the bar cannot
                            // move.
                            sentimgHolder.audioLengthText.setText("00:00");
                            sentimgHolder.audioSeekBar.setMax(0);
                        }
                        sentimgHolder.sentImageCaption.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // Received text or contact card row (view type 3). It follows the same sender,
                    // reply and mention rules as the sent text row, adds the group sender label,
                    // and sends a read receipt.
                    ReceivedTextViewHolder receivetxtHolder = (ReceivedTextViewHolder) holder;
                    iconTick = cursor.getInt(cursor.getColumnIndex("status"));
                    // The same status values 10 to 13 choose the missed-call color here; this row
                    // has no tick icon to hide.
                    if (iconTick == 13 || iconTick == 10 || iconTick == 11 || iconTick == 12) {
                        receivetxtHolder.receiveText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    } else {
                        receivetxtHolder.receiveText.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                    if (previousDate != null && previousDate.equals(date)) {
                        receivetxtHolder.dateText.setVisibility(View.GONE);
                    } else {
                        receivetxtHolder.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            receivetxtHolder.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            receivetxtHolder.dateText.setText("Yesterday");
                        } else {
                            receivetxtHolder.dateText.setText(date);
                        }
                    }
                    receivetxtHolder.receiveTimeText.setText(time);
                    // senderNameLabel always shows groupchatsendername, while messageByNameText
                    // below makes the same You, group or contact choice as the sent row.
                    receivetxtHolder.senderNameLabel.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                        receivetxtHolder.originalChatLayout.setVisibility(View.GONE);
                    } else {
                        receivetxtHolder.originalChatLayout.setVisibility(View.VISIBLE);
                    }

                    isGroup = cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage"));
                    iSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                    if (iSender == 1) {
                        receivetxtHolder.messageByNameText.setText("You");

                    } else {
                        if (isGroup == 1) {
                            receivetxtHolder.messageByNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                        } else {
                            receivetxtHolder.messageByNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("destination_name")));

                        }
                    }

                    // Reply preview: same rule as the sent text row, with types 6 to 8 hiding the
                    // preview image and using the icon typeface.
                    repltype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if (repltype >= 3) {
                        receivetxtHolder.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(receivetxtHolder.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else {
                        receivetxtHolder.originalChatMedia.setVisibility(View.GONE);

                    }
                    receivetxtHolder.originalNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    receivetxtHolder.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    if (repltype < 3) {
                        receivetxtHolder.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else if (repltype == 3) {
                        receivetxtHolder.originalContentText.setText("Location");
                    } else if (repltype == 4) {
                        receivetxtHolder.originalContentText.setText("Photo");
                    } else if (repltype == 5) {
                        receivetxtHolder.originalContentText.setText("Video");
                    } else if (repltype == 6) {
                        receivetxtHolder.originalContentText.setTypeface(mTypeface);
                        receivetxtHolder.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " " + "Contact");
                        receivetxtHolder.originalChatMedia.setVisibility(View.GONE);
                    } else if (repltype == 7) {
                        receivetxtHolder.originalContentText.setTypeface(mTypeface);
                        receivetxtHolder.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " " + "Document");
                        receivetxtHolder.originalChatMedia.setVisibility(View.GONE);
                    } else if (repltype == 8) {
                        receivetxtHolder.originalContentText.setTypeface(mTypeface);
                        receivetxtHolder.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " " + "Voice Message");
                        receivetxtHolder.originalChatMedia.setVisibility(View.GONE);
                    }

                    chatType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    if (chatType == 1 || chatType == 2 || chatType == 0) {
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        int hasMention = cursor.getInt(cursor.getColumnIndexOrThrow("had_name_mention"));
                        // The mention lookup matches the sent row, except that getGroupMembers
                        // receives true as its third argument.
                        if (hasMention == 1) {
                            List<String> arlist = new ArrayList<>();
                            Cursor curGrp = ChatDatabase.getGroupMembers("cgroup_id", destination, true);

                            if (curGrp.getCount() > 0) {
                                while (curGrp.moveToNext()) {
                                    String mentionname = "";
                                    String name = curGrp.getString(curGrp.getColumnIndexOrThrow("groupcontactname"));
                                    String number = curGrp.getString(curGrp.getColumnIndexOrThrow("groupcontact"));
                                    if (name.equals("")) {
                                        mentionname = "@" + number;
                                    } else {
                                        mentionname = "@" + name;
                                    }
                                    if (number.equals(ChatDatabase.getMyNumber())) {
                                        String aliseName = "";
                                        Cursor curAlias = ChatDatabase.getUserProfile();
                                        if (curAlias.getCount() > 0) {
                                            curAlias.moveToNext();
                                            aliseName = curAlias.getString(curAlias.getColumnIndexOrThrow("sUserName"));
                                            aliseName = "@" + aliseName;
                                        }
                                        curAlias.close();
                                        if (aliseName.equals("@") || aliseName.equals("")) {
                                            mentionname = "@" + number;
                                        } else {
                                            mentionname = aliseName;
                                        }
                                    }
                                    arlist.add(mentionname);
                                    Log.e("regex", "regex-->" + mentionname);

                                }
                            }
                            curGrp.close();
                            final String[] mentions = arlist.toArray(new String[arlist.size()]);
                            CharSequence sequence = highlightNames(message, mentions);
                            receivetxtHolder.receiveText.setText(sequence, TextView.BufferType.SPANNABLE);
                            receivetxtHolder.receiveText.setText(message);
                        } else {
                            receivetxtHolder.receiveText.setText(message);
                            Linkify.addLinks(receivetxtHolder.receiveText, Linkify.ALL);
                        }
                        receivetxtHolder.contactPlaceholder.setVisibility(View.GONE);
                        if (searchActive) {
                            applyHighlight(receivetxtHolder.receiveText, message);
                        }
                    } else if (chatType == 6) {
                        receivetxtHolder.contactPlaceholder.setVisibility(View.VISIBLE);
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject jsonObject = new JSONObject(message);
                        JSONArray phones = jsonObject.getJSONArray("numbers");
                        JSONArray labs = jsonObject.getJSONArray("labels");
                        String name = jsonObject.getString("name");
                        String phonenumber = "";
                        if (phones.length() >= 1) {
                            phonenumber = phones.get(0).toString();
                        }
                        if (phonenumber.length() < 24) {
                            for (int i = phonenumber.length(); i <= 24; i++) {
                                phonenumber = phonenumber + " ";
                            }

                        }
                        // The contact text gets Linkify here, so the padded first number can
                        // become a dialable link.
                        message = name + "\n" + phonenumber;
                        receivetxtHolder.receiveText.setText(message);
                        Linkify.addLinks(receivetxtHolder.receiveText, Linkify.ALL);
                        if (searchActive) {
                            applyHighlight(receivetxtHolder.receiveText, message);
                        }
                    }

                    // Binding a received row with status 2, 3 or 4 sends a read receipt through
                    // ChatManager. This repeats on every bind while the stored status stays in
                    // that set, including the one-second refreshes during playback.
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    if (status == 2 || status == 3 || status == 4) {
                        // Marks the message as read
                        transferManager.setReadReceipt(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    }
                    break;
                case 4:
                    // Received media row (view type 4). Files come from download_file_path and
                    // count as complete only when the file exists and transfer_percentage is 100.
                    ReceivedMediaViewHolder receivedimgHolder = (ReceivedMediaViewHolder) holder;
                    if (previousDate != null && previousDate.equals(date)) {
                        receivedimgHolder.dateText.setVisibility(View.GONE);
                    } else {
                        receivedimgHolder.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            receivedimgHolder.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            receivedimgHolder.dateText.setText("Yesterday");
                        } else {
                            receivedimgHolder.dateText.setText(date);
                        }
                    }
                    receivedimgHolder.receiveTimeText.setText(time);
                    // The same image-style defaults as the sent media row are restored first, for
                    // the same reuse reason.
                    receivedimgHolder.receiveImageView.setVisibility(View.VISIBLE);
                    receivedimgHolder.documentIcon.setVisibility(View.GONE);
                    receivedimgHolder.videoPlayIcon.setVisibility(View.GONE);
                    receivedimgHolder.receiveImageLayout.setVisibility(View.VISIBLE);
                    receivedimgHolder.audioLayout.setVisibility(View.GONE);
                    receivedimgHolder.transferLayout.setVisibility(View.GONE);
                    receivedimgHolder.senderNameLabel.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                        receivedimgHolder.originalChatLayout.setVisibility(View.GONE);
                    } else {
                        receivedimgHolder.originalChatLayout.setVisibility(View.VISIBLE);
                    }

                    // Reply preview follows the text-row rule, with types 6 to 8 hiding the
                    // preview image.
                    repltype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if (repltype >= 3) {
                        receivedimgHolder.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(receivedimgHolder.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else {
                        receivedimgHolder.originalChatMedia.setVisibility(View.GONE);

                    }
                    isGroup = cursor.getInt(cursor.getColumnIndexOrThrow("isGroupMessage"));
                    iSender = cursor.getInt(cursor.getColumnIndexOrThrow("isSender"));
                    if (iSender == 1) {
                        receivedimgHolder.messageByNameText.setText("You");
                    } else {
                        if (isGroup == 1) {
                            receivedimgHolder.messageByNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                        } else {
                            receivedimgHolder.messageByNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("destination_name")));

                        }
                    }

                    receivedimgHolder.originalNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    if (repltype < 3) {
                        receivedimgHolder.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else if (repltype == 3) {
                        receivedimgHolder.originalContentText.setText("Location");
                    } else if (repltype == 4) {
                        receivedimgHolder.originalContentText.setText("Photo");
                    } else if (repltype == 5) {
                        receivedimgHolder.originalContentText.setText("Video");
                    } else if (repltype == 6) {
                        receivedimgHolder.originalContentText.setTypeface(mTypeface);
                        receivedimgHolder.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " " + "Contact");
                        receivedimgHolder.originalChatMedia.setVisibility(View.GONE);
                    } else if (repltype == 7) {
                        receivedimgHolder.originalContentText.setTypeface(mTypeface);
                        receivedimgHolder.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " " + "Document");
                        receivedimgHolder.originalChatMedia.setVisibility(View.GONE);
                    } else if (repltype == 8) {
                        receivedimgHolder.originalContentText.setTypeface(mTypeface);
                        receivedimgHolder.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " " + "Voice Message");
                        receivedimgHolder.originalChatMedia.setVisibility(View.GONE);
                    }

                    chatisforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    if (chatisforward.equals("0")) {
                        receivedimgHolder.forwardLayout.setVisibility(View.GONE);
                    } else {
                        receivedimgHolder.forwardLayout.setVisibility(View.VISIBLE);
                    }

                    // Caption rule as in the sent media row: shown when caption_had_name_mention
                    // is non-empty.
                    String recCaption = cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention"));
                    if (recCaption.isEmpty()) {
                        receivedimgHolder.captionText.setVisibility(View.GONE);
                    } else {
                        receivedimgHolder.captionText.setVisibility(View.VISIBLE);
                        receivedimgHolder.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message")));
                    }

                    // Location: the same JSON fields and static map as the sent row, with this
                    // row's background, and with the size and format labels hidden.
                    if (cursor.getInt(cursor.getColumnIndex("message_type")) == 3) {
                        receivedimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        receivedimgHolder.fileSizeText.setVisibility(View.GONE);
                        receivedimgHolder.fileFormatText.setVisibility(View.GONE);
                        String locationjson = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject jsonObject = new JSONObject(locationjson);
                        String lat = jsonObject.getString("lat");
                        String lon = jsonObject.getString("lon");
                        try {
                            String address = jsonObject.getString("address");
                            if (address != null) {
                                receivedimgHolder.receiveImageCaption.setVisibility(View.VISIBLE);
                                receivedimgHolder.receiveImageCaption.setText(address);
                                // During a search, the address caption is highlighted like message
                                // text.
                                if (searchActive) {
                                    applyHighlight(receivedimgHolder.receiveImageCaption, address);
                                }
                            }
                        } catch (Exception e) {
                        }
                        String aURLToAnImage = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&markers=color:blue%" + lat + "," + lon + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                        Glide.with(context)
                                .load(aURLToAnImage)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.imageplaceholder))
                                .into(receivedimgHolder.receiveImageView);

                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 4) {

                        receivedimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        receivedimgHolder.fileSizeText.setVisibility(View.GONE);
                        receivedimgHolder.fileFormatText.setVisibility(View.GONE);
                        String chatidforimage = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                        // A finished download removes its id from downloadingChatIds, so the
                        // static list keeps only transfers still in progress.
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforimage)) {
                                downloadingChatIds.remove(chatidforimage);
                            }
                        } else {
                            receivedimgHolder.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            receivedimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            receivedimgHolder.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforimage)) {
                                receivedimgHolder.transferIcon.setVisibility(View.GONE);
                                receivedimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                receivedimgHolder.transferCloseButton.setVisibility(View.GONE);
                                receivedimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        if (new File(s3key).exists() && chatPercent == 100) {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(receivedimgHolder.receiveImageView);
                        } else {
                            // Without the full image, the thumbnail is used when thumbainalstatus
                            // is 1, the key is set, and the thumbnail file exists.
                            if (thumbs3key == 1 && thumbkey != null && !thumbkey.equals("")) {
                                receivedimgHolder.receiveImageView.setVisibility(View.VISIBLE);
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(receivedimgHolder.receiveImageView);
                                }
                            }
                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        receivedimgHolder.receiveImageCaption.setText(filname);
                        // The file name is written into the caption view, but the view stays
                        // hidden for images.
                        receivedimgHolder.receiveImageCaption.setVisibility(View.GONE);
                        if (searchActive) {
                            applyHighlight(receivedimgHolder.receiveImageCaption, filname);
                        }
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 5) {


                        // Video: the same completion, overlay and preview rules as the received
                        // image, plus the play icon.
                        receivedimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        receivedimgHolder.fileSizeText.setVisibility(View.GONE);
                        receivedimgHolder.fileFormatText.setVisibility(View.GONE);
                        String chatidforvideo = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));

                        receivedimgHolder.videoPlayIcon.setVisibility(View.VISIBLE);
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforvideo)) {
                                downloadingChatIds.remove(chatidforvideo);
                            }
                        } else {
                            receivedimgHolder.transferLayout.setVisibility(View.VISIBLE);

                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            // The same size estimate as the other overlays: file_size / 100
                            // multiplied by the percentage.
                            transffercompleted = formatFileSize(chatPercent * size);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            receivedimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            receivedimgHolder.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforvideo)) {
                                receivedimgHolder.transferIcon.setVisibility(View.GONE);
                                receivedimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                receivedimgHolder.transferCloseButton.setVisibility(View.GONE);
                                receivedimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        if (new File(s3key).exists() && chatPercent == 100) {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(receivedimgHolder.receiveImageView);
                        } else {
                            if (thumbs3key == 1 && thumbkey != null && !thumbkey.equals("")) {
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(receivedimgHolder.receiveImageView);
                                }
                            }
                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        receivedimgHolder.receiveImageCaption.setText(filname);
                        receivedimgHolder.receiveImageCaption.setVisibility(View.GONE);
                        if (searchActive) {
                            applyHighlight(receivedimgHolder.receiveImageCaption, filname);
                        }
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 7) {
                        // Document: shows the icon and the size and format labels instead of the
                        // image; completion requires the download to be at 100 percent.
                        receivedimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        receivedimgHolder.documentIcon.setVisibility(View.VISIBLE);
                        receivedimgHolder.fileFormatText.setVisibility(View.VISIBLE);
                        receivedimgHolder.fileSizeText.setVisibility(View.VISIBLE);
                        receivedimgHolder.receiveImageView.setVisibility(View.GONE);
                        String chatidfordoc = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        // The size label is set from file_size before the transfer check, so it
                        // shows even while the download is running.
                        receivedimgHolder.fileSizeText.setText(formatFileSize(fileSize));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidfordoc)) {
                                downloadingChatIds.remove(chatidfordoc);
                            }
                        } else {
                            receivedimgHolder.transferLayout.setVisibility(View.VISIBLE);

                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            receivedimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            receivedimgHolder.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidfordoc)) {
                                receivedimgHolder.transferIcon.setVisibility(View.GONE);
                                receivedimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                receivedimgHolder.transferCloseButton.setVisibility(View.GONE);
                                receivedimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        receivedimgHolder.receiveImageCaption.setText(filname);
                        // Extension matching follows the same order as in the sent document row.
                        if (filname.contains(".pdf")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_pdf);
                            receivedimgHolder.fileFormatText.setText("pdf");
                        } else if (filname.contains(".apk")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_apk);
                            receivedimgHolder.fileFormatText.setText("APK");
                        } else if (filname.contains(".png")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_png);
                            receivedimgHolder.fileFormatText.setText("PNG");
                        } else if (filname.contains(".csv")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_csv);
                            receivedimgHolder.fileFormatText.setText("CSV");
                        } else if (filname.contains(".xlsx")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_xl);
                            receivedimgHolder.fileFormatText.setText("XL");
                        } else if (filname.contains(".doc")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_doc);
                            receivedimgHolder.fileFormatText.setText("DOC");
                        } else if (filname.contains(".docx")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_doc);
                            receivedimgHolder.fileFormatText.setText("DOCX");
                        } else if (filname.contains(".ppt")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_ppt);
                            receivedimgHolder.fileFormatText.setText("PPT");
                        } else if (filname.contains(".pptx")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_ppt);
                            receivedimgHolder.fileFormatText.setText("PPTX");
                        } else if (filname.contains(".word")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_word);
                            receivedimgHolder.fileFormatText.setText("WORD");
                        } else if (filname.contains(".rar")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_rar);
                            receivedimgHolder.fileFormatText.setText("RAR");
                        } else if (filname.contains(".zip")) {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_zip);
                            receivedimgHolder.fileFormatText.setText("ZIP");
                        } else {
                            receivedimgHolder.documentIcon.setImageResource(R.drawable.ic_default);
                            // Unmatched names that contain ".bin", or whose download path contains
                            // ".mhtml", are labeled BIN; all other unmatched names read
                            // "Document".
                            if (filname.contains(".bin") || s3key.contains(".mhtml")) {
                                receivedimgHolder.fileFormatText.setText("BIN");
                            } else {
                                receivedimgHolder.fileFormatText.setText("Document");
                            }
                        }
                        receivedimgHolder.receiveImageCaption.setVisibility(View.VISIBLE);
                        if (searchActive) {
                            applyHighlight(receivedimgHolder.receiveImageCaption, filname);
                        }
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 8) {
                        // Voice message: the audio layout replaces the image area, and the same
                        // download progress rules apply.
                        receivedimgHolder.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        receivedimgHolder.fileSizeText.setVisibility(View.GONE);
                        receivedimgHolder.fileFormatText.setVisibility(View.GONE);
                        receivedimgHolder.receiveImageLayout.setVisibility(View.GONE);
                        receivedimgHolder.audioLayout.setVisibility(View.VISIBLE);
                        String chatidforaudio = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforaudio)) {
                                downloadingChatIds.remove(chatidforaudio);
                            }
                        } else {
                            receivedimgHolder.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            receivedimgHolder.transferSizeText.setText(transffercompleted + "/" + filesize);
                            receivedimgHolder.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforaudio)) {
                                receivedimgHolder.transferIcon.setVisibility(View.GONE);
                                receivedimgHolder.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                receivedimgHolder.transferCloseButton.setVisibility(View.GONE);
                                receivedimgHolder.transferIcon.setVisibility(View.VISIBLE);
                            }

                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // Duration and play or pause state are shown only for a complete download;
                        // an incomplete one shows "00:00" with a zero-length bar.
                        if (new File(s3key).exists() && chatPercent == 100) {
                            receivedimgHolder.audioLengthText.setText(getDurationText(s3key));
                            int duration = getDurationMillis(s3key);
                            receivedimgHolder.audioSeekBar.setMax(duration);
                            if (playingChatId.equals(chatidforaudio)) {
                                receivedimgHolder.audioPlayButton.setVisibility(View.INVISIBLE);
                                receivedimgHolder.audioPauseButton.setVisibility(View.VISIBLE);
                                if (player != null) {
                                    receivedimgHolder.audioSeekBar.setProgress(player.getCurrentPosition());
                                    String currentText = formatDuration(player.getCurrentPosition());
                                    String duratioText = getDurationText(s3key);
                                    receivedimgHolder.audioLengthText.setText(currentText + "/" + duratioText);
                                }
                            } else {
                                receivedimgHolder.audioPauseButton.setVisibility(View.INVISIBLE);
                                receivedimgHolder.audioPlayButton.setVisibility(View.VISIBLE);
                                receivedimgHolder.audioSeekBar.setProgress(0);
                            }
                        } else {
                            receivedimgHolder.audioLengthText.setText("00:00");
                            receivedimgHolder.audioSeekBar.setMax(0);
                        }
                        // The audio caption shows the file name, and the time label is set again
                        // here for the audio layout.
                        receivedimgHolder.audioCaptionText.setText(filname);
                        receivedimgHolder.receiveTimeText.setText(time);
                        if (searchActive) {
                            applyHighlight(receivedimgHolder.receiveImageCaption, filname);
                        }
                    }
                    // The same read receipt rule as the received text row applies to received
                    // media.
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    if (status == 2 || status == 3 || status == 4) {
                        // Marks the message as read
                        transferManager.setReadReceipt(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    } else {
                        chatisforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                        if (chatisforward.equals("0")) {
                            receivedimgHolder.forwardLayout.setVisibility(View.GONE);
                        } else {
                            receivedimgHolder.forwardLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 5:
                    // Multi-device sent row (view type 5). Like a received row, its file is read
                    // from download_file_path and its transfer controls use downloadingChatIds. It
                    // has no reply, sender-name or caption block.
                    SentMultiDeviceViewHolder sentMultiDevice = (SentMultiDeviceViewHolder) holder;
                    if (previousDate != null && previousDate.equals(date)) {
                        sentMultiDevice.dateText.setVisibility(View.GONE);
                    } else {
                        sentMultiDevice.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            sentMultiDevice.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            sentMultiDevice.dateText.setText("Yesterday");
                        } else {
                            sentMultiDevice.dateText.setText(date);
                        }
                    }
                    // The overlay is hidden first; the type branches show it again only for an
                    // incomplete download.
                    sentMultiDevice.transferLayout.setVisibility(View.GONE);
                    // The status tick works as in the sent media row.
                    mMessageSentTime = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    updateStatusIcon(sentMultiDevice.statusIcon, mMessageSentTime, sentMultiDevice.timestampText);
                    sentMultiDevice.sentImageView.setVisibility(View.VISIBLE);
                    sentMultiDevice.documentIcon.setVisibility(View.GONE);
                    sentMultiDevice.videoPlayIcon.setVisibility(View.GONE);
                    sentMultiDevice.sentImageLayout.setVisibility(View.VISIBLE);
                    sentMultiDevice.audioLayout.setVisibility(View.GONE);
                    // Location: the size and format labels are made visible here, unlike the other
                    // location rows; the address and map image follow the same rules.
                    if (cursor.getInt(cursor.getColumnIndex("message_type")) == 3) {
                        sentMultiDevice.fileSizeText.setVisibility(View.VISIBLE);
                        sentMultiDevice.fileFormatText.setVisibility(View.VISIBLE);
                        String chatid = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String locationjson = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject jsonObject = new JSONObject(locationjson);
                        String lat = jsonObject.getString("lat");
                        String lon = jsonObject.getString("lon");
                        try {
                            String address = jsonObject.getString("address");
                            if (address != null) {
                                sentMultiDevice.sentImageCaption.setVisibility(View.VISIBLE);
                                sentMultiDevice.sentImageCaption.setText(address);
                                if (searchActive) {
                                    applyHighlight(sentMultiDevice.sentImageCaption, address);
                                }
                            }
                        } catch (Exception e) {
                        }

                        String aURLToAnImage = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&markers=color:blue%" + lat + "," + lon + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                        Glide.with(context)
                                .load(aURLToAnImage)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.imageplaceholder))
                                .into(sentMultiDevice.sentImageView);
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 4) {

                        // Image: completion requires the downloaded file at 100 percent, and then
                        // the id leaves downloadingChatIds.
                        sentMultiDevice.fileSizeText.setVisibility(View.VISIBLE);
                        sentMultiDevice.fileFormatText.setVisibility(View.VISIBLE);
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String chatidforimage = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforimage)) {
                                downloadingChatIds.remove(chatidforimage);
                            }

                        } else {
                            sentMultiDevice.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentMultiDevice.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentMultiDevice.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforimage)) {
                                sentMultiDevice.transferIcon.setVisibility(View.GONE);
                                sentMultiDevice.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentMultiDevice.transferCloseButton.setVisibility(View.GONE);
                                sentMultiDevice.transferIcon.setVisibility(View.VISIBLE);
                            }

                        }
                        if (new File(s3key).exists() && chatPercent == 100) {

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(sentMultiDevice.sentImageView);
                        } else {
                            if (thumbs3key == 1 && thumbkey != null && !thumbkey.equals("")) {
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(sentMultiDevice.sentImageView);
                                }
                            }
                        }
                        sentMultiDevice.sentImageCaption.setVisibility(View.GONE);
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 5) {
                        // Video: the same rules as the image branch, with the play icon shown and
                        // the size and format labels hidden.
                        sentMultiDevice.videoPlayIcon.setVisibility(View.VISIBLE);
                        sentMultiDevice.fileSizeText.setVisibility(View.GONE);
                        sentMultiDevice.fileFormatText.setVisibility(View.GONE);
                        String thumbkey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbs3key = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String chatidforvideo = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforvideo)) {
                                downloadingChatIds.remove(chatidforvideo);
                            }
                        } else {
                            sentMultiDevice.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentMultiDevice.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentMultiDevice.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforvideo)) {
                                sentMultiDevice.transferIcon.setVisibility(View.GONE);
                                sentMultiDevice.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentMultiDevice.transferCloseButton.setVisibility(View.GONE);
                                sentMultiDevice.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        if (new File(s3key).exists() && chatPercent == 100) {
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(s3key)))
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.imageplaceholder))
                                    .into(sentMultiDevice.sentImageView);
                        } else {
                            if (thumbs3key == 1 && thumbkey != null && !thumbkey.equals("")) {
                                String thumbImageKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbImageKey).exists()) {
                                    Glide.with(context)
                                            .load(Uri.fromFile(new File(thumbImageKey)))
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.imageplaceholder))
                                            .into(sentMultiDevice.sentImageView);
                                }
                            }
                        }
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        sentMultiDevice.sentImageCaption.setText(filname);
                        sentMultiDevice.sentImageCaption.setVisibility(View.GONE);
                        if (searchActive) {
                            applyHighlight(sentMultiDevice.sentImageCaption, filname);
                        }

                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 7) {
                        // Document: the same label scheme as the received document row, but this
                        // list tests .word, .rar and .zip before .ppt and .pptx.
                        sentMultiDevice.documentIcon.setVisibility(View.VISIBLE);
                        sentMultiDevice.sentImageView.setVisibility(View.GONE);
                        sentMultiDevice.fileSizeText.setVisibility(View.VISIBLE);
                        sentMultiDevice.fileFormatText.setVisibility(View.VISIBLE);
                        String chatidfordoc = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        sentMultiDevice.fileSizeText.setText(formatFileSize(fileSize));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidfordoc)) {
                                downloadingChatIds.remove(chatidfordoc);
                            }
                        } else {
                            sentMultiDevice.transferLayout.setVisibility(View.VISIBLE);
                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentMultiDevice.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentMultiDevice.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidfordoc)) {
                                sentMultiDevice.transferIcon.setVisibility(View.GONE);
                                sentMultiDevice.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentMultiDevice.transferCloseButton.setVisibility(View.GONE);
                                sentMultiDevice.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        sentMultiDevice.sentImageCaption.setVisibility(View.VISIBLE);
                        String filname = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        sentMultiDevice.sentImageCaption.setText(filname);
                        if (filname.contains(".pdf")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_pdf);
                            sentMultiDevice.fileFormatText.setText("PDF");
                        } else if (filname.contains(".apk")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_apk);
                            sentMultiDevice.fileFormatText.setText("APK");
                        } else if (filname.contains(".png")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_png);
                            sentMultiDevice.fileFormatText.setText("PNG");
                        } else if (filname.contains(".csv")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_csv);
                            sentMultiDevice.fileFormatText.setText("CSV");
                        } else if (filname.contains(".xlsx")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_xl);
                            sentMultiDevice.fileFormatText.setText("XL");
                        } else if (filname.contains(".doc")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_doc);
                            sentMultiDevice.fileFormatText.setText("DOC");
                        } else if (filname.contains(".docx")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_doc);
                            sentMultiDevice.fileFormatText.setText("DOCX");
                        } else if (filname.contains(".word")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_word);
                            sentMultiDevice.fileFormatText.setText("WORD");
                        } else if (filname.contains(".rar")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_rar);
                            sentMultiDevice.fileFormatText.setText("RAR");
                        } else if (filname.contains(".zip")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_zip);
                            sentMultiDevice.fileFormatText.setText("ZIP");
                        } else if (filname.contains(".ppt")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_ppt);
                            sentMultiDevice.fileFormatText.setText("PPT");
                        } else if (filname.contains(".pptx")) {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_ppt);
                            sentMultiDevice.fileFormatText.setText("PPTX");
                        } else {
                            sentMultiDevice.documentIcon.setImageResource(R.drawable.ic_default);
                            // Unmatched names are labeled BIN or "Document" by the same .bin and
                            // .mhtml test as the received row.
                            if (filname.contains(".bin") || s3key.contains(".mhtml")) {
                                sentMultiDevice.fileFormatText.setText("BIN");
                            } else {
                                sentMultiDevice.fileFormatText.setText("Document");
                            }
                        }
                        if (searchActive) {
                            applyHighlight(sentMultiDevice.sentImageCaption, filname);
                        }
                    } else if (cursor.getInt(cursor.getColumnIndex("message_type")) == 8) {
                        // Voice message: the audio layout replaces the image area. Playback state
                        // is shown only when the downloaded file is complete.
                        sentMultiDevice.sentImageLayout.setVisibility(View.GONE);
                        sentMultiDevice.audioLayout.setVisibility(View.VISIBLE);
                        String chatidforaudio = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String s3key = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int chatPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            if (downloadingChatIds.contains(chatidforaudio)) {
                                downloadingChatIds.remove(chatidforaudio);
                            }
                        } else {
                            sentMultiDevice.transferLayout.setVisibility(View.VISIBLE);

                            String transffercompleted = "";
                            String filesize = "";
                            long size = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size"))) / 100;
                            transffercompleted = formatFileSize(size * chatPercent);
                            filesize = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                            sentMultiDevice.transferSizeText.setText(transffercompleted + "/" + filesize);
                            sentMultiDevice.progressView.setProgress(chatPercent);
                            if (downloadingChatIds.contains(chatidforaudio)) {
                                sentMultiDevice.transferIcon.setVisibility(View.GONE);
                                sentMultiDevice.transferCloseButton.setVisibility(View.VISIBLE);
                            } else {
                                sentMultiDevice.transferCloseButton.setVisibility(View.GONE);
                                sentMultiDevice.transferIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        if (new File(s3key).exists() && chatPercent == 100) {
                            sentMultiDevice.audioLengthText.setText(getDurationText(s3key));
                            int duration = getDurationMillis(s3key);
                            sentMultiDevice.audioSeekBar.setMax(duration);
                            if (playingChatId.equals(chatidforaudio)) {
                                sentMultiDevice.audioPlayButton.setVisibility(View.INVISIBLE);
                                sentMultiDevice.audioPauseButton.setVisibility(View.VISIBLE);
                                if (player != null) {
                                    sentMultiDevice.audioSeekBar.setProgress(player.getCurrentPosition());
                                    String currentText = formatDuration(player.getCurrentPosition());
                                    String duratioText = getDurationText(s3key);
                                    sentMultiDevice.audioLengthText.setText(currentText + "/" + duratioText);
                                }
                            } else {
                                sentMultiDevice.audioPauseButton.setVisibility(View.INVISIBLE);
                                sentMultiDevice.audioPlayButton.setVisibility(View.VISIBLE);
                                sentMultiDevice.audioSeekBar.setProgress(0);
                            }
                        } else {
                            sentMultiDevice.audioLengthText.setText("00:00");
                            sentMultiDevice.audioSeekBar.setMax(0);
                        }
                        sentMultiDevice.sentImageCaption.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    // Notice row (view type 6) for message types 9 to 11: only the date header and
                    // the message text, with the search highlight.
                    NoticeViewHolder mHolder = (NoticeViewHolder) holder;
                    if (previousDate != null && previousDate.equals(date)) {
                        mHolder.dateText.setVisibility(View.GONE);
                    } else {
                        mHolder.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timeRecvd)) {
                            mHolder.dateText.setText("Today");
                        } else if (isYesterday(timeRecvd)) {
                            mHolder.dateText.setText("Yesterday");
                        } else {
                            mHolder.dateText.setText(date);
                        }
                    }
                    chatType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    if (chatType == 9 || chatType == 10 || chatType == 11) {
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        mHolder.sendText.setText(message);
                        if (searchActive) {
                            applyHighlight(mHolder.sendText, message);
                        }
                    }
                    break;
                // View type 0 and any other value leave the holder as the empty row.
                default:
                    // Nothing to display for unsupported view type
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item_empty, parent, false);
        switch (viewType) {
            case 0:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item_empty, parent, false);
                    return new EmptyViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item1, parent, false);

                    return new SentTextViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item2, parent, false);

                    return new SentMediaViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item2_multidevice_chat, parent, false);

                    return new SentMultiDeviceViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item3, parent, false);
                    return new ReceivedTextViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item4, parent, false);
                    return new ReceivedMediaViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_star_item6, parent, false);
                    return new NoticeViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reached for an unlisted view type or after an inflation exception was logged.
        EmptyViewHolder mEmptyViewHolder = new EmptyViewHolder(view);
        return mEmptyViewHolder;


    }

    /**
     * Maps a message status to the tick view's background: 5 to ic_read_tick, 4 to ic_sent_tick, 1
     * to ic_send_tick, 0 to ic_chat_timer. Status 7 writes "failed" into the timestamp text
     * instead, and any other status changes nothing.
     */
    private void updateStatusIcon(ImageView viewTickIV, int messageStatus, TextView statustext) {
        switch (messageStatus) {
            case 5:
                //Read
                viewTickIV.setBackgroundResource(R.drawable.ic_read_tick);
                break;
            case 4:
                viewTickIV.setBackgroundResource(R.drawable.ic_sent_tick);
                break;
            case 1:
                viewTickIV.setBackgroundResource(R.drawable.ic_send_tick);
                break;
            case 0:
                viewTickIV.setBackgroundResource(R.drawable.ic_chat_timer);
                break;
            case 7:
                statustext.setText("failed");
                break;
            default:
                break;
        }
    }

    private CharSequence highlightNames(String text, String[] names) {
        int next = 0, index = 0;
        // The text is lowercased once with Locale.ENGLISH, and each name the same way, so matching
        // does not depend on the device locale.
        String text_lc = text.toLowerCase(Locale.ENGLISH);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        for (String name : names) {
            next = 0;
            int length = name.length();
            name = name.toLowerCase(Locale.ENGLISH);

            while ((index = text_lc.indexOf(name, next)) >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.YELLOW);
                next = index + length;

                ssb.setSpan(colorSpan, index, next, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * Reads the duration metadata, a millisecond count stored as a string, and formats it with
     * formatDuration. Any failure gives "00:00", including a missing file or absent metadata that
     * makes parseLong throw. The finally block releases the retriever on both paths.
     */
    private String getDurationText(String filepath) {
        String durationText = "00:00";
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(filepath);
                durationText = formatDuration(Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } finally {
                metadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return durationText;
    }

    /**
     * Same lookup as getDurationText, but it returns the raw millisecond count, or 0 on failure; a
     * seek bar given 0 as its maximum cannot move.
     */
    private int getDurationMillis(String filepath) {
        int duration = 0;
        try {
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(filepath);
                duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                metadataRetriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Formats dd-MM-yyyy in the default time zone. The bind compares these strings to decide date
     * headers, so two times on the same local day give equal strings.
     */
    private String formatDate(long time) {
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            date = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A 12-hour clock with an AM/PM marker from the default locale, so 15:05 becomes "03:05 PM" in
     * an English locale.
     */
    private String formatTime(long time) {
        String timeToShow = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            timeToShow = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeToShow;
    }

    /**
     * Routes a transfer action to ChatManager: UPLOAD resumes, UPLOADCANCEL and DOWNLOADCANCEL
     * cancel, and DOWNLOAD starts a download. Afterwards it reloads the starred chats so rows show
     * the new state. Without a network, a download only shows a toast and returns before that
     * reload.
     */
    private void handleTransfer(ChatAction action, String chatId, String filePath) {
        try {
            if (action == ChatAction.UPLOAD) {
                transferManager.resumeTransfer(chatId);
            } else if (action == ChatAction.UPLOADCANCEL) {
                transferManager.cancelTransfer(chatId);
            } else if (action == ChatAction.DOWNLOAD) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id is recorded before the download starts, and only once, so the next bind
                // already shows the cancel button.
                if (!downloadingChatIds.contains(chatId)) {
                    downloadingChatIds.add(chatId);
                }
                transferManager.startDownload(chatId);
            } else if (action == ChatAction.DOWNLOADCANCEL) {
                transferManager.cancelTransfer(chatId);
                // Cancelling removes the id, so the row returns to showing the download icon.
                if (downloadingChatIds.contains(chatId)) {
                    downloadingChatIds.remove(chatId);
                }
            }
            // Every handled action ends with a fresh query through updateCursor, and because the
            // query is a new object, the whole list rebinds.
            updateCursor(ChatDatabase.getChatsBy("chat_is_stared", 1), false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        Log.d("DATA_CHECK", "ViewType========>" + holder.getItemViewType());
        switch (holder.getItemViewType()) {
            case 0:
                EmptyViewHolder mEmptyHolder = (EmptyViewHolder) holder;
                break;
            case 1:
                SentTextViewHolder sentTxtHolder = (SentTextViewHolder) holder;
                break;
            case 2:
                SentMediaViewHolder sentedMediaHolder = (SentMediaViewHolder) holder;
                Glide.with(context).clear(sentedMediaHolder.sentImageView);
                break;
            case 3:
                ReceivedTextViewHolder recvTxtHolder = (ReceivedTextViewHolder) holder;
                break;
            case 4:
                ReceivedMediaViewHolder recevedimgHolder = (ReceivedMediaViewHolder) holder;
                Glide.with(context).clear(recevedimgHolder.receiveImageView);
                break;
            case 5:
                SentMultiDeviceViewHolder sentMultiDeviceViewHolder = (SentMultiDeviceViewHolder) holder;
                Glide.with(context).clear(sentMultiDeviceViewHolder.sentImageView);
                break;
            case 6:
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                break;
        }
    }

    /**
     * DEFAULT is a tap on the row or its preview, and the other values name the pressed control.
     * Sent media holders map their transfer buttons to UPLOAD and UPLOADCANCEL; received and
     * multi-device holders map them to DOWNLOAD and DOWNLOADCANCEL.
     */
    private enum ChatAction {
        DEFAULT, AUDIOPLAY, AUDIOPAUSE, UPLOAD, UPLOADCANCEL, DOWNLOAD, DOWNLOADCANCEL, BACKGROUND;
    }

    /**
     * Holder for view type 0 and for any type that onCreateViewHolder could not build.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void onClick(View v) {
            int cursorPosition = getAdapterPosition();

        }

        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    /**
     * Holder for view type 1. It finds its child views once, and its onClick routes row,
     * quoted-block and quoted-image taps.
     */
    public class SentTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView senderNameText;
        TextView dateText;
        RelativeLayout sendLayout;
        TextView sendText;
        ImageView statusIcon;
        private final TextView timestampText;
        LinearLayout forwardLayout;
        RelativeLayout originalChatLayout;
        ImageView originalMediaImage;
        TextView originalNameText;
        TextView originalContentText;
        ImageView contactPlaceholder;

        /**
         * Views are looked up once per holder, and onBindViewHolder only changes their content and
         * visibility.
         */
        public SentTextViewHolder(View itemView) {
            super(itemView);
            senderNameText = itemView.findViewById(R.id.message_by_name);
            dateText = itemView.findViewById(R.id.dateView);
            sendLayout = itemView.findViewById(R.id.send_layout);
            sendText = itemView.findViewById(R.id.chat_send_text);
            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            originalMediaImage = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            contactPlaceholder = itemView.findViewById(R.id.contactplaceholder);
            itemView.setOnClickListener(this);
            // A long press on the row opens the unstar dialog for the holder's current adapter
            // position.
            itemView.setOnLongClickListener(this::onRowLongClick);
            // The quoted block and its image share this holder's onClick, which tells them apart
            // by view id.
            originalChatLayout.setOnClickListener(this);
            originalMediaImage.setOnClickListener(this);

        }

        /**
         * getAdapterPosition is read at press time, so the dialog acts on the row the holder shows
         * at that moment.
         */
        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        @Override
        public void onClick(@NonNull View view) {
            Log.i(logTag, "MyViewHolder1 item clicked");
            int cursorposition = getAdapterPosition();
            if (view.getId() == originalChatLayout.getId()) {
                AppLogger.logger.info("Roll1");
                // The reply id is read from the adapter cursor at this row, and then a fresh
                // starred query is scanned in order for that chat id. The first match's position
                // is scrolled to; position 0, the top, is used when the quoted message is not
                // among the starred ones.
                cursor.moveToPosition(cursorposition);
                String replyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));

                int replychatidposition = 0;
                AppLogger.logger.info("Roll1 replychatID:" + replyChatId);
                AppLogger.logger.info("Roll1 destination:" + destination);
                Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
                AppLogger.logger.info("Roll1 cur.getCount:" + cur.getCount());
                while (cur.moveToNext()) {
                    if (cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replyChatId)) {
                        replychatidposition = cur.getPosition();
                        break;
                    }
                }
                cur.close();
                AppLogger.logger.info("Roll1 replychatidposition:" + replychatidposition);
                scrollCallback.scrollToPosition(replychatidposition);
            } else if (view.getId() == originalMediaImage.getId()) {
                Cursor curMedia = ChatDatabase.getChatsBy("chat_is_stared", 1);
                curMedia.moveToPosition(cursorposition);
                String path = curMedia.getString(curMedia.getColumnIndexOrThrow("upload_file_path"));
                String contactName = curMedia.getString(curMedia.getColumnIndexOrThrow("destination_name"));
                Long time = curMedia.getLong(curMedia.getColumnIndexOrThrow("time"));
                curMedia.close();
                Log.i(logTag, "path==" + path + "time==" + time);
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imagePath", "file://" + path);
                intent.putExtra("itemPosition", cursorposition);
                intent.putExtra("contactName", contactName);
                intent.putExtra("FromStarMessages", true);
                intent.putExtra("time", time);
                context.startActivity(intent);
            } else {
                onItemAction(0, cursorposition, 1, view, ChatAction.DEFAULT);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 1, view, ChatAction.DEFAULT);
            return true;
        }
    }

    /**
     * Holder for view type 3. It mirrors the sent text holder, but its quoted image opens the
     * row's download path.
     */
    public class ReceivedTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView dateText;
        RelativeLayout receiveLayout;
        TextView receiveText;
        TextView messageByNameText;
        TextView receiveTimeText;
        ImageView contactPlaceholder;
        TextView senderNameLabel;
        RelativeLayout originalChatLayout;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        LinearLayout forwardLayout;

        public ReceivedTextViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateView);
            receiveLayout = itemView.findViewById(R.id.receive_layout);
            receiveText = itemView.findViewById(R.id.chat_receive_text);
            messageByNameText = itemView.findViewById(R.id.message_by_name);
            receiveTimeText = itemView.findViewById(R.id.chat_receive_time);
            contactPlaceholder = itemView.findViewById(R.id.contactplaceholder);
            senderNameLabel = itemView.findViewById(R.id.sendername);
            originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            itemView.setOnClickListener(this);
            originalChatLayout.setOnClickListener(this);
            originalChatMedia.setOnClickListener(this);
            itemView.setOnLongClickListener(this::onRowLongClick);
        }

        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        @Override
        public void onClick(@NonNull View view) {
            // Same three cases as the sent text holder; the fallback tap reaches onItemAction with
            // view type 3.
            int cursorposition = getAdapterPosition();
            if (view.getId() == originalChatLayout.getId()) {
                AppLogger.logger.info("Roll3");
                cursor.moveToPosition(cursorposition);
                String replyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                int replychatidposition = 0;
                AppLogger.logger.info("Roll3 replychatID:" + replyChatId);
                AppLogger.logger.info("Roll3 destination:" + destination);
                Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
                AppLogger.logger.info("Roll3 cur.getCount:" + cur.getCount());
                while (cur.moveToNext()) {
                    if (cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replyChatId)) {
                        replychatidposition = cur.getPosition();
                        break;
                    }
                }
                cur.close();
                AppLogger.logger.info("Roll3 replychatidposition:" + replychatidposition);
                scrollCallback.scrollToPosition(replychatidposition);
            } else if (view.getId() == originalChatMedia.getId()) {
                Cursor curMedia = ChatDatabase.getChatsBy("chat_is_stared", 1);
                curMedia.moveToPosition(cursorposition);
                // A received row's preview reads download_file_path instead of the upload path.
                String path = curMedia.getString(curMedia.getColumnIndexOrThrow("download_file_path"));
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String contactName = curMedia.getString(curMedia.getColumnIndexOrThrow("destination_name"));
                Long time = curMedia.getLong(curMedia.getColumnIndexOrThrow("time"));
                curMedia.close();
                Log.i(logTag, "path==" + path + "time==" + time);
                intent.putExtra("imagePath", "file://" + path);
                intent.putExtra("itemPosition", cursorposition);
                intent.putExtra("contactName", contactName);
                intent.putExtra("time", time);
                intent.putExtra("FromStarMessages", true);
                context.startActivity(intent);
            } else {
                onItemAction(0, cursorposition, 3, view, ChatAction.DEFAULT);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 3, view, ChatAction.DEFAULT);
            return true;
        }
    }

    /**
     * Holder for view type 2 that also listens to its audio seek bar.
     */
    public class SentMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        int seekPosition;
        public ConstraintLayout rootView;
        LinearLayout forwardLayout;
        TextView senderNameText;
        ImageView forwardIcon;
        ImageView sentImageView;
        TextView sentImageCaption;
        ImageView statusIcon;
        private final TextView timestampText;
        DonutProgress progressView;
        ImageView transferIcon;
        RelativeLayout transferLayout;
        TextView transferSizeText;
        ImageView documentIcon;
        TextView fileFormatText;
        TextView fileSizeText;
        ImageView videoPlayIcon;
        RelativeLayout sentImageLayout;
        RelativeLayout audioLayout;
        TextView audioCaptionText;
        TextView audioLengthText;
        ImageView audioPlayButton;
        ImageView audioPauseButton;
        ImageView transferCloseButton;
        SeekBar audioSeekBar;
        RelativeLayout originalChatLayout;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        TextView captionText;
        TextView dateText;
        RelativeLayout sendLayout;

        public SentMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            senderNameText = itemView.findViewById(R.id.message_by_name);
            dateText = itemView.findViewById(R.id.dateView);
            sendLayout = itemView.findViewById(R.id.send_layout);
            forwardIcon = itemView.findViewById(R.id.forward);
            sentImageView = itemView.findViewById(R.id.sent_imageview);
            sentImageCaption = itemView.findViewById(R.id.sentimagetext);
            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            progressView = itemView.findViewById(R.id.progressBar);
            transferIcon = itemView.findViewById(R.id.uploaddownloadimage);
            transferLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            transferSizeText = itemView.findViewById(R.id.filesize);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            fileSizeText = itemView.findViewById(R.id.send_image_file_size);
            videoPlayIcon = itemView.findViewById(R.id.video_play_icon);
            sentImageLayout = itemView.findViewById(R.id.sent_imagelayout);
            audioLayout = itemView.findViewById(R.id.audiolayout);
            audioCaptionText = itemView.findViewById(R.id.audioimagetext);
            audioLengthText = itemView.findViewById(R.id.audiolength);
            audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            transferCloseButton = itemView.findViewById(R.id.uploaddownloadcloseimage);
            audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            captionText = itemView.findViewById(R.id.captionTextTv);
            itemView.setOnClickListener(this);
            // The forward icon is hidden when the holder is built, and a listener is still
            // attached for it below.
            forwardIcon.setVisibility(View.GONE);
            audioPlayButton.setOnClickListener(this);
            sentImageView.setOnClickListener(this);
            audioPauseButton.setOnClickListener(this);
            transferIcon.setOnClickListener(this);
            transferCloseButton.setOnClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            originalChatLayout.setOnClickListener(this);
            forwardIcon.setOnClickListener(this);
            // A long press on the row opens the unstar dialog, as in the text holders.
            itemView.setOnLongClickListener(this::onRowLongClick);

        }

        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        /**
         * Maps the pressed control to an action: the play and pause buttons to playback, the
         * transfer icon to UPLOAD, and the close button to UPLOADCANCEL. The quoted block, the
         * preview image and the forward icon are handled here and return early; everything else
         * reaches onItemAction with view type 2.
         */
        @Override
        public void onClick(@NonNull View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == transferIcon.getId()) {
                action = ChatAction.UPLOAD;
            } else if (view.getId() == transferCloseButton.getId()) {
                action = ChatAction.UPLOADCANCEL;
            } else if (view.getId() == originalChatLayout.getId()) {
                AppLogger.logger.info("Roll2");
                cursor.moveToPosition(cursorposition);
                String replyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                int replychatidposition = 0;
                AppLogger.logger.info("Roll2 replychatID:" + replyChatId);
                AppLogger.logger.info("Roll2 destination:" + destination);
                Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
                AppLogger.logger.info("Roll2 cur.getCount:" + cur.getCount());
                while (cur.moveToNext()) {
                    if (cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replyChatId)) {
                        replychatidposition = cur.getPosition();
                        break;
                    }
                }
                cur.close();
                AppLogger.logger.info("Roll2 replychatidposition:" + replychatidposition);
                scrollCallback.scrollToPosition(replychatidposition);
                return;
            } else if (view.getId() == sentImageView.getId()) {
                //showImage
                Log.i(logTag, "itemRoot.getId()==" + rootView.getId());
                Cursor curImage = ChatDatabase.getChatsBy("chat_is_stared", 1);
                curImage.moveToPosition(cursorposition);
                String path = curImage.getString(curImage.getColumnIndexOrThrow("upload_file_path"));
                String contactName = curImage.getString(curImage.getColumnIndexOrThrow("destination_name"));
                Long time = curImage.getLong(curImage.getColumnIndexOrThrow("time"));
                curImage.close();
                Log.i(logTag, "path==" + path + "time==" + time);
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("imagePath", "file://" + path);
                intent.putExtra("contactName", contactName);
                intent.putExtra("itemPosition", cursorposition);
                intent.putExtra("FromStarMessages", true);
                intent.putExtra("time", time);
                context.startActivity(intent);
                return;
            } else if (view.getId() == forwardIcon.getId()) {
                Cursor cursor = ChatDatabase.getChatsBy("chat_is_stared", 1);
                cursor.moveToPosition(cursorposition);
                String chatId = cursor.getString(cursor.getColumnIndex("chat_id"));
                cursor.close();
                Intent intent = new Intent(context, ShowCORGMultiSelectActivity.class);
                // Forwarding starts ShowCORGMultiSelectActivity for a result with request code 10.
                // The cast requires the adapter's context to be an Activity; otherwise the click
                // throws ClassCastException.
                intent.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                intent.putExtra("chatid", chatId);
                ((Activity) context).startActivityForResult(intent, 10);
                return;
            }
            onItemAction(0, cursorposition, 2, view, action);

        }

        @Override
        public boolean onLongClick(View view) {
            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 2, view, ChatAction.DEFAULT);
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seek, int progress,
                                      boolean fromUser) {
            Log.i(logTag, "SeekBar changed progress: " + progress + " , position: " + seekPosition);
            int cusrsorPosition = getAdapterPosition();
            seekProgress = progress;
            if (player != null) {
                if (player.isPlaying() && fromUser) {
                    player.seekTo(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    /**
     * Holder for view type 4: received media with the same controls as the sent media holder,
     * except that its transfer buttons start and cancel downloads.
     */
    public class ReceivedMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        int seekPosition;
        TextView dateText;
        RelativeLayout receiveLayout;
        RelativeLayout receiveImageLayout;
        ImageView receiveImageView;
        TextView receiveImageCaption;
        TextView senderNameLabel;
        ConstraintLayout rootView;
        ImageView forwardIcon;
        TextView messageByNameText;
        DonutProgress progressView;
        ImageView transferIcon;
        RelativeLayout transferLayout;
        TextView transferSizeText;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        TextView captionText;
        ImageView videoPlayIcon;
        TextView fileSizeText;
        TextView fileFormatText;
        ImageView documentIcon;
        TextView audioLengthText;
        RelativeLayout audioLayout;
        ImageView audioPauseButton;
        ImageView transferCloseButton;
        ImageView audioPlayButton;
        TextView audioCaptionText;
        TextView receiveTimeText;
        LinearLayout forwardLayout;
        RelativeLayout originalChatLayout;
        SeekBar audioSeekBar;

        public ReceivedMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateView);
            receiveLayout = itemView.findViewById(R.id.receive_layout);
            receiveImageLayout = itemView.findViewById(R.id.receive_image_layout);
            receiveImageView = itemView.findViewById(R.id.recv_imageview);
            receiveImageCaption = itemView.findViewById(R.id.recvimagetext);
            senderNameLabel = itemView.findViewById(R.id.sendername);
            rootView = itemView.findViewById(R.id.root_view);
            forwardIcon = itemView.findViewById(R.id.forward);
            messageByNameText = itemView.findViewById(R.id.message_by_name);
            progressView = itemView.findViewById(R.id.progressBar);
            transferIcon = itemView.findViewById(R.id.uploaddownloadimage);
            transferLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            transferSizeText = itemView.findViewById(R.id.filesize);
            originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            captionText = itemView.findViewById(R.id.captionTextTv);
            receiveTimeText = itemView.findViewById(R.id.chat_receive_time);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            fileSizeText = itemView.findViewById(R.id.send_image_file_size);
            videoPlayIcon = itemView.findViewById(R.id.video_play_icon);
            audioLayout = itemView.findViewById(R.id.audiolayout);
            receiveImageLayout = itemView.findViewById(R.id.receive_image_layout);
            audioCaptionText = itemView.findViewById(R.id.audioimagetext);
            audioLengthText = itemView.findViewById(R.id.audiolength);
            audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            transferCloseButton = itemView.findViewById(R.id.uploaddownloadcloseimage);
            audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            // The forward icon starts hidden here as in the sent media holder.
            forwardIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            originalChatLayout.setOnClickListener(this);
            receiveImageView.setOnClickListener(this);
            audioPlayButton.setOnClickListener(this);
            audioPauseButton.setOnClickListener(this);
            transferIcon.setOnClickListener(this);
            transferCloseButton.setOnClickListener(this);
            forwardIcon.setOnClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            itemView.setOnLongClickListener(this::onRowLongClick);
        }

        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        /**
         * Transfer icon and close button map to DOWNLOAD and DOWNLOADCANCEL. The quoted block,
         * preview image and forward icon return early, and the remaining taps reach onItemAction
         * with view type 4.
         */
        @Override
        public void onClick(@NonNull View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == transferIcon.getId()) {
                action = ChatAction.DOWNLOAD;
            } else if (view.getId() == transferCloseButton.getId()) {
                action = ChatAction.DOWNLOADCANCEL;
            } else if (view.getId() == originalChatLayout.getId()) {
                AppLogger.logger.info("Roll4");
                cursor.moveToPosition(cursorposition);
                String replyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                int replychatidposition = 0;
                AppLogger.logger.info("Roll4 replychatID:" + replyChatId);
                AppLogger.logger.info("Roll4 destination:" + destination);
                Cursor cur = ChatDatabase.getChatsBy("chat_is_stared", 1);
                AppLogger.logger.info("Roll4 cur.getCount:" + cur.getCount());
                while (cur.moveToNext()) {
                    if (cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replyChatId)) {
                        replychatidposition = cur.getPosition();
                        break;
                    }
                }
                cur.close();
                AppLogger.logger.info("Roll4 replychatidposition:" + replychatidposition);
                scrollCallback.scrollToPosition(replychatidposition);
                return;
            } else if (view.getId() == receiveImageView.getId()) {
                Cursor curImage = ChatDatabase.getChatsBy("chat_is_stared", 1);
                curImage.moveToPosition(cursorposition);
                Log.d("DATA_CHECK", "CursorCount========>" + curImage.getCount());
                Log.d("DATA_CHECK", "adapterPosition========>" + cursorposition);
                // The preview opens the row's download_file_path with the same extras as the sent
                // rows.
                String path = curImage.getString(curImage.getColumnIndexOrThrow("download_file_path"));
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String contactName = curImage.getString(curImage.getColumnIndexOrThrow("destination_name"));
                Long time = curImage.getLong(curImage.getColumnIndexOrThrow("time"));
                curImage.close();
                Log.i(logTag, "path==" + path + "time==" + time);
                intent.putExtra("imagePath", "file://" + path);
                intent.putExtra("itemPosition", cursorposition);
                intent.putExtra("contactName", contactName);
                intent.putExtra("time", time);
                intent.putExtra("FromStarMessages", true);
                context.startActivity(intent);
                return;
            } else if (view.getId() == forwardIcon.getId()) {
                Cursor cursor = ChatDatabase.getChatsBy("chat_is_stared", 1);
                cursor.moveToPosition(cursorposition);
                String chatId = cursor.getString(cursor.getColumnIndex("chat_id"));
                cursor.close();
                Intent intent = new Intent(context, ShowCORGMultiSelectActivity.class);
                intent.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                intent.putExtra("chatid", chatId);
                ((Activity) context).startActivityForResult(intent, 10);
                return;
            }
            onItemAction(0, cursorposition, 4, view, action);

        }

        @Override
        public boolean onLongClick(View view) {
            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 4, view, ChatAction.DEFAULT);
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            Log.i(logTag, "SeekBar changed progress: " + progress + " , position: " + seekPosition);
            int cusrsorPosition = getAdapterPosition();
            seekProgress = progress;
            if (player != null) {
                if (player.isPlaying() && fromUser) {
                    player.seekTo(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Holder for view type 5, with the same controls as the received media holder: its transfer
     * buttons start and cancel downloads. It has no quoted-message block.
     */
    public class SentMultiDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        int seekPosition;
        TextView dateText;
        RelativeLayout sendLayout;
        ConstraintLayout rootView;
        ImageView statusIcon;
        private final TextView timestampText;
        ImageView forwardIcon;
        ImageView sentImageView;
        TextView sentImageCaption;
        DonutProgress progressView;
        ImageView transferIcon;
        RelativeLayout transferLayout;
        TextView transferSizeText;
        RelativeLayout sentImageLayout;
        RelativeLayout audioLayout;
        TextView audioCaptionText;
        TextView audioLengthText;
        ImageView audioPlayButton;
        ImageView audioPauseButton;
        ImageView transferCloseButton;
        ImageView documentIcon;
        TextView fileSizeText;
        TextView fileFormatText;
        ImageView videoPlayIcon;
        SeekBar audioSeekBar;

        public SentMultiDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateView);
            sendLayout = itemView.findViewById(R.id.send_layout);
            rootView = itemView.findViewById(R.id.root_view);
            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            forwardIcon = itemView.findViewById(R.id.forward);
            sentImageView = itemView.findViewById(R.id.sent_imageview);
            sentImageCaption = itemView.findViewById(R.id.sentimagetext);
            progressView = itemView.findViewById(R.id.progressBar);
            transferIcon = itemView.findViewById(R.id.uploaddownloadimage);
            transferLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            transferSizeText = itemView.findViewById(R.id.filesize);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            fileSizeText = itemView.findViewById(R.id.send_image_file_size);
            videoPlayIcon = itemView.findViewById(R.id.video_play_icon);
            sentImageLayout = itemView.findViewById(R.id.sent_imagelayout);
            audioLayout = itemView.findViewById(R.id.audiolayout);
            audioCaptionText = itemView.findViewById(R.id.audioimagetext);
            audioLengthText = itemView.findViewById(R.id.audiolength);
            audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            transferCloseButton = itemView.findViewById(R.id.uploaddownloadcloseimage);
            audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            // The forward icon starts hidden, and the long press opens the unstar dialog.
            forwardIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            audioPlayButton.setOnClickListener(this);
            audioPauseButton.setOnClickListener(this);
            transferIcon.setOnClickListener(this);
            transferCloseButton.setOnClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            forwardIcon.setOnClickListener(this);
            sentImageView.setOnClickListener(this);
            itemView.setOnLongClickListener(this::onRowLongClick);
        }

        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        /**
         * Transfer buttons map to DOWNLOAD and DOWNLOADCANCEL. The preview image and forward icon
         * return early, and other taps reach onItemAction with view type 5.
         */
        @Override
        public void onClick(@NonNull View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == transferIcon.getId()) {
                action = ChatAction.DOWNLOAD;
            } else if (view.getId() == transferCloseButton.getId()) {
                action = ChatAction.DOWNLOADCANCEL;
            } else if (view.getId() == sentImageView.getId()) {
                //showImage
                Cursor curImage = ChatDatabase.getChatsBy("chat_is_stared", 1);
                curImage.moveToPosition(cursorposition);
                // The preview reads download_file_path, matching how the bind loads this row's
                // image.
                String path = curImage.getString(curImage.getColumnIndexOrThrow("download_file_path"));
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String contactName = curImage.getString(curImage.getColumnIndexOrThrow("destination_name"));
                Long time = curImage.getLong(curImage.getColumnIndexOrThrow("time"));
                curImage.close();
                Log.i(logTag, "path==" + path + "time=" + time);
                intent.putExtra("imagePath", "file://" + path);
                intent.putExtra("contactName", contactName);
                intent.putExtra("itemPosition", cursorposition);
                intent.putExtra("FromStarMessages", true);
                intent.putExtra("time", time);
                context.startActivity(intent);
                return;
            } else if (view.getId() == forwardIcon.getId()) {
                Cursor cursor = ChatDatabase.getChatsBy("chat_is_stared", 1);
                cursor.moveToPosition(cursorposition);
                String chatId = cursor.getString(cursor.getColumnIndex("chat_id"));
                cursor.close();
                Intent intent = new Intent(context, ShowCORGMultiSelectActivity.class);
                intent.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                intent.putExtra("chatid", chatId);
                ((Activity) context).startActivityForResult(intent, 10);
                return;
            }
            onItemAction(0, cursorposition, 5, view, action);

        }

        @Override
        public boolean onLongClick(View view) {
            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 5, view, ChatAction.DEFAULT);
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            Log.i(logTag, "SeekBar changed progress: " + progress + " , position: " + seekPosition);
            int cusrsorPosition = getAdapterPosition();
            seekProgress = progress;
            if (player != null) {
                if (player.isPlaying() && fromUser) {
                    player.seekTo(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    /**
     * Holder for view type 6 notices. Only a long-press listener is registered on it, and that
     * listener opens the unstar dialog.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView dateText;
        RelativeLayout sendLayout;
        TextView sendText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.dateView);
            sendLayout = itemView.findViewById(R.id.send_layout);
            sendText = itemView.findViewById(R.id.chat_send_text);
            itemView.setOnLongClickListener(this::onRowLongClick);
        }

        private boolean onRowLongClick(View view) {
            showUnstarDialog(context, getAdapterPosition());
            return false;
        }

        @Override
        public void onClick(@NonNull View view) {
            Log.i(logTag, "MyViewHolder6 item clicked");
        }

        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

}
