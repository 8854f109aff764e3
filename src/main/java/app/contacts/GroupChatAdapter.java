/*
 * Binds a group conversation, read from a database Cursor, to a RecyclerView, choosing one of
 * seven row layouts from each row's message type, sender flag and multi-device flag.
 * onBindViewHolder moves the shared cursor to each position and fills in date headers, status
 * ticks, reply previews, mention links, search highlights, media thumbnails, transfer progress and
 * voice-note controls. Taps in the view holders go to onItemAction, which requeries the group's
 * messages, toggles multi-selection or opens, plays, uploads or downloads the tapped item, and
 * then swaps in a fresh cursor through updateCursor. A single MediaPlayer plays one voice note at
 * a time; while it exists, a Handler runnable requeries and rebinds the list every second so the
 * playing row's seek bar and timer advance. The static download and auto-transfer id lists are
 * shared by every adapter instance and decide whether a row shows a download icon or a cancel
 * icon.
 */
package app.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ContactPreviewActivity;
import com.app.kothon.activity.ContactViewActivity;
import com.app.kothon.activity.GroupChatAdvancedActivity;
import com.app.kothon.activity.ShowCORGMultiSelectActivity;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import com.bumptech.glide.Glide;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import config.AppConfig;
import app.dialer.FilePaths;
import imageloading.GlideOptions;
import listeners.ChatActionListener;
import location.LocationData;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Owns one cursor over the group's messages: updateCursor closes each cursor it replaces, so the
 * cursor given to the constructor belongs to the adapter from then on. Every handler that needs
 * row data at tap time runs its own query for the same group rather than reading the adapter's
 * cursor. This relies on that query returning rows in the same order as the cursor being
 * displayed.
 */
public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chat ids whose download was started from this list. The field is static, so the set outlives
     * any single adapter. transferFile adds an id on DOWNLOAD, skipping ids already present, and
     * removes it on DOWNLOADCANCEL. Binding also removes an id once its file exists at 100
     * percent. While an id is present, its row shows the cancel icon instead of the download icon.
     */
    public static ArrayList<String> downloadingIds = new ArrayList<>();
    /**
     * Chat ids that should show the cancel icon on the next bind of an unfinished sent-media row.
     * Binding removes an id the first time it sees it, so this override lasts for a single bind
     * unless the row's auto-send flag is also 1.
     */
    public static ArrayList<String> autoTransferIds = new ArrayList<>();
    /**
     * Cursor position of the last row opened in an external viewer or on the map. openFile and the
     * location branch of onItemAction write it; it is static and therefore shared between
     * instances.
     */
    private static int lastClickedPosition;
    /**
     * Chat id of the voice note that is playing, or empty when none is. Each audio row compares
     * its chat id with this value to choose between the play and pause buttons and to decide
     * whether to draw live progress.
     */
    public String playingChatId = "";
    /**
     * Last progress value reported by any audio seek bar, in the same milliseconds as the seek bar
     * maximum set during binding.
     */
    public int seekProgress = 0;
    String tag = GroupChatAdapter.class.getSimpleName();
    /**
     * One transfer helper shared by every row, used to resume, cancel and start transfers, to look
     * up locations and to send read receipts.
     */
    ChatManager transferManager = new ChatManager();
    int imageWidth = 100;
    int imageHeight = 100;
    /**
     * Used for inflating resources, starting activities, showing toasts and loading with Glide. It
     * must be an Activity because forwarding casts it to Activity for startActivityForResult.
     */
    Context context;
    /**
     * Adapter positions selected in multi-select mode. While the list is non-empty, onItemAction
     * treats every plain tap as a selection toggle. The list is handed to the host activity after
     * each change.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Group id used for every requery of the message list. It is also passed as the contact id
     * when a mention is tapped.
     */
    String destinationGroupId = "";
    /**
     * Search text that binding highlights. updateCursor overwrites it, falling back to the
     * activity's static search text whenever the caller is not searching.
     */
    String searchText = "";
    /**
     * When true, binding runs highlightSearch on each row's visible text.
     */
    boolean searchActive = false;
    AudioManager audioManager;
    /**
     * Non-null only between playAudio and stopPlayback. A non-null player keeps progressUpdater
     * rescheduling itself and lets the seek bars seek.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the looper of the thread that creates the adapter, so progressUpdater runs on that
     * thread and can touch the adapter directly.
     */
    private Handler handler = new Handler();
    /**
     * A full or transient loss of audio focus stops and releases the player, so another app's
     * audio ends playback instead of mixing with it. Gains and duck hints are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(tag, "AUDIOFOCUS_GAIN");
                    break;

                // A permanent loss goes through stopPlayback, which also refreshes the list so the
                // row switches back to its play button.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i(tag, "AUDIOFOCUS_LOSS");
                    stopPlayback();
                    break;

                // A transient loss also stops rather than pauses, so playback does not resume when
                // focus returns. Tapping play again starts from the beginning, because playAudio
                // always creates a new player.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i(tag, "AUDIOFOCUS_LOSS_TRANSIENT");
                    stopPlayback();
                    break;

                // Nothing changes the player's volume here, so playback continues unchanged while
                // another app ducks.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i(tag, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i(tag, "AUDIOFOCUS_GAIN_TRANSIENT");
                    break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i(tag, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;

                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Log.i(tag, "AUDIOFOCUS_REQUEST_FAILED");
                    break;
            }
        }
    };
    /**
     * Ticks once a second while a player exists. Each tick requeries the group's messages and
     * passes the new cursor to updateCursor, which triggers a full rebind so the playing row
     * redraws its seek bar and elapsed time. Once mediaPlayer is null, a tick neither refreshes
     * nor reschedules, which ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    // Each query returns a different cursor object, so updateCursor never takes
                    // its early return here and always calls notifyDataSetChanged.
                    updateCursor(DataQueries.queryBySenderPair("destination_groupid", destinationGroupId), false, "");

                    handler.postDelayed(this, 1000); // Refresh the list every second while audio plays
                }
            } catch (Exception e) {
                // A failure in one tick is printed and the loop stops, because the postDelayed
                // call that follows the failing line is skipped.
                e.printStackTrace();
            }

        }
    };
    /**
     * Backing cursor for every position. Binding, getItemViewType and the reply-jump handlers all
     * move it, so its position is meaningful only right after a moveToPosition call.
     */
    Cursor cursor;
    /**
     * Maps mention text, as it appears in messages, to the mentioned member's mobile number.
     * setMentionMap sets it and createMentionText reads it during binding. The empty default
     * produces no spans.
     */
    private HashMap<String, String> mentionMap = new HashMap<>();
    /**
     * Receives scrollToPosition when a reply preview is tapped.
     */
    ChatActionListener listener;

    /**
     * Stores the group id and takes ownership of the given cursor; the first updateCursor call
     * with a different cursor closes it.
     */
    public GroupChatAdapter(Context context, Cursor cur, String groupId, ChatActionListener listener) {
        this.destinationGroupId = groupId;
        this.cursor = cur;
        this.context = context;
        this.listener = listener;

        // Fetched once here because playAudio and stopPlayback request and abandon audio focus
        // through this service.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Maps a message status to a tick drawable set as the view's background: 0 is the timer, 1 the
     * send tick, 4 the sent tick and 5 the read tick. Status 7 writes "failed" into the given text
     * view, replacing the timestamp, and leaves the icon untouched. Every other status also
     * returns without touching the icon.
     */
    private void setStatusIcon(ImageView imageView, int status, TextView tv) {
        int imageResource;

        switch (status) {
            case 0:
                imageResource = R.drawable.ic_chat_timer;
                break;
            case 1:
                imageResource = R.drawable.ic_send_tick;
                break;
            case 4:
                imageResource = R.drawable.ic_sent_tick;
                break;
            case 5:
                imageResource = R.drawable.ic_read_tick;
                break;
            // The failed state is shown as text rather than as an icon, which is why the timestamp
            // view is passed in.
            case 7:
                tv.setText("failed");
                return;
            default:
                return;
        }
        // Set as the background, not the image source.
        imageView.setBackgroundResource(imageResource);
    }

    /**
     * Clickable-span variant; the only one binding calls, always with the group id as the last
     * argument.
     */
    public static SpannableStringBuilder createMentionText(String keywords, HashMap<String, String> MentionCreate, String destinationMobileNo) {
        return applyMentionSpans(keywords, MentionCreate, destinationMobileNo, false);
    }

    public static SpannableStringBuilder applyMentionSpans(String keywords, HashMap<String, String> MentionCreate, String destinationMobileNo, boolean highlightOnly) {
        Log.i("SpannableStringBuilder", "text =" + keywords);
        // Lowercased copy used only for searching. The spans are set on the original-case builder
        // at the indices found in this copy.
        String text2 = keywords.toLowerCase(Locale.ENGLISH);

        // The builder keeps the original text, so the spans change styling and click behaviour but
        // not the characters shown.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(keywords);

        // Keys are copied into an array before the loop. The map's values are read later, when a
        // span is clicked, so later changes to the map affect what a tap looks up.
        String[] stringArray = new String[MentionCreate.size()];

        stringArray = MentionCreate.keySet().toArray(stringArray);

        for (String keyword : stringArray) {

            // Each key is lowercased the same way as the text, so "@Team" in the map matches
            // "@team", "@TEAM" and so on.
            String loweredKeyword = keyword.toLowerCase(Locale.ENGLISH);
            Log.i("SpannableStringBuilder", "loweredKeyword =" + loweredKeyword);
            // The span length comes from the key, so a match covers exactly as many characters as
            // the key has.
            final int keywordLength = keyword.length();
            int startIndex = 0;

            // indexOf searches from startIndex and returns -1 once there are no further matches,
            // which ends the loop for this key.
            while ((startIndex = text2.indexOf(loweredKeyword, startIndex)) >= 0) {

                final int start = startIndex;
                final int end = start + keywordLength;

                if (!highlightOnly) {

                    // INCLUSIVE_INCLUSIVE lets the clickable range grow if text is later inserted
                    // at either edge. The blue highlight in the else branch uses
                    // EXCLUSIVE_EXCLUSIVE instead.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            try {

                                // Rereads the matched characters from the builder at click time,
                                // in their original case, and uses them as the map key. The lookup
                                // is case-sensitive, so only text that equals a key exactly yields
                                // a number and opens the preview; otherwise the tap does nothing.
                                String clickableWord = spannableStringBuilder.toString().substring(start, end);
                                String msisdn = MentionCreate.get(clickableWord);
                                if (msisdn != null) {
                                    // Looks up the member's display name and presence message by
                                    // number. When no row matches, both stay empty and the preview
                                    // still opens with just the number.
                                    Cursor couserobj = DataQueries.queryPairSorted("allsmobilenumber", msisdn);
                                    String contact_known_name = "";
                                    String contactDescription = "";
                                    String profilePicture = "";
                                    if (couserobj.getCount() > 0) {
                                        couserobj.moveToNext();
                                        contact_known_name = couserobj.getString(couserobj.getColumnIndexOrThrow("allsUserName"));
                                        contactDescription = couserobj.getString(couserobj.getColumnIndexOrThrow("allsPresenceStatusMsg"));
                                    }
                                    // Closed before the second query, so at most one lookup cursor
                                    // is open at a time.
                                    couserobj.close();
                                    try {
                                        // The picture sent as picid comes from the group's row,
                                        // keyed by the group id passed in as destinationMobileNo,
                                        // not from the member's row. Any failure here is only
                                        // printed, so the preview still opens, without a picture.
                                        Cursor cur = DataQueries.queryGroupById("group_id", destinationMobileNo);
                                        if (cur.getCount() > 0) {
                                            cur.moveToNext();
                                            profilePicture = cur.getString(cur.getColumnIndexOrThrow("group_profile_pic"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Built from the application context with
                                    // FLAG_ACTIVITY_NEW_TASK, then started through the tapped
                                    // view's own context.
                                    Intent i = new Intent(view.getContext().getApplicationContext(), ContactPreviewActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("name", contact_known_name);
                                    i.putExtra("number", msisdn);
                                    i.putExtra("description", contactDescription);
                                    i.putExtra("picid", profilePicture);
                                    i.putExtra("ContactID", destinationMobileNo);
                                    // Any exception in the lookups or in the start is printed and
                                    // the tap is ignored.
                                    view.getContext().startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                } else {

                    // Highlight-only mode adds color but no click handling, so tapping the name
                    // opens nothing.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes after the end of this match, so matches of one key never
                // overlap: searching "aaa" for "aa" marks only 0..2.
                startIndex = end;
            }
        }

        return spannableStringBuilder;

    }


    /**
     * Formats milliseconds as mm:ss with zero-padded minutes and seconds, adding an unpadded hour
     * prefix only when there is at least one hour. For example, 65,000 gives "01:05", and
     * 3,725,000 gives "1:02:05" (1 hour, then a remainder of 125,000, which is 2 minutes and 5
     * seconds).
     */
    public static String formatDuration(long durationInMillis) {
        String formattedDuration = "";
        try {
            // Convert milliseconds to hours, minutes, and seconds
            int hours = (int) (durationInMillis / (1000 * 60 * 60));
            // The int cast applies to the remainder before the division; the remainder fits in an
            // int because it is below 3,600,000.
            int minutes = (int) (durationInMillis % (1000 * 60 * 60)) / (1000 * 60);
            // Taking the hour remainder and then the minute remainder leaves only the seconds
            // within the current minute; for 125,000 that is 5,000, so 5.
            int seconds = (int) ((durationInMillis % (1000 * 60 * 60)) % (1000 * 60) / 1000);

            // Add hours if available
            if (hours > 0) {
                // Hours are not padded, so 10 hours prints as "10:" and 1 hour as "1:".
                formattedDuration += hours + ":";
            }

            // Format minutes and seconds with leading zeros
            String minutesStr = (minutes < 10) ? "0" + minutes : minutes + "";
            String secondsStr = (seconds < 10) ? "0" + seconds : seconds + "";
            formattedDuration += minutesStr + ":" + secondsStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDuration;
    }

    /**
     * Reads the file's duration metadata and formats it with formatDuration. Any failure,
     * including a missing file or missing metadata that makes parseLong fail, yields "00:00".
     */
    private String getAudioDuration(String filePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long milliSeconds;
            try {
                // Throws for a path that cannot be opened; the outer catch then falls back to
                // "00:00".
                retriever.setDataSource(filePath);
                milliSeconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                // Released in finally so the native retriever is freed even when the data source
                // cannot be set.
                retriever.release();
            }
            String duration = formatDuration(milliSeconds);

            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * Returns the raw metadata duration in milliseconds, or 0 on any failure. Binding uses it as
     * the seek bar maximum, which matches MediaPlayer.getCurrentPosition and seekTo, both of which
     * also work in milliseconds.
     */
    private int getAudioDurationSeconds(String filePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int milliSeconds;
            try {
                retriever.setDataSource(filePath);
                // The metadata value is a decimal string of milliseconds, parsed here as an int.
                milliSeconds = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                retriever.release();
            }
            return milliSeconds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A maximum of 0 leaves the seek bar with nowhere to move.
        return 0;
    }

    /**
     * Formats an epoch-millisecond time as dd-MM-yyyy in the default time zone. Binding compares
     * these strings for adjacent rows to decide where a date header starts, so two times on the
     * same calendar day always compare equal.
     */
    private String formatDate(long milliSeconds) {

        try {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String createdDate = dateFormat.format(milliSeconds);
            return createdDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when the timestamp falls on the calendar day before today in the device's default time
     * zone. Comparing year, month and day separately handles month and year boundaries: on the
     * first of a month, a time on the last day of the previous month matches.
     */
    public static boolean isYesterday(long timestamp) {
        Calendar yesterdayCalendar = Calendar.getInstance();
        Calendar timestampCalendar = Calendar.getInstance();

        // Set the timestamp for comparison
        timestampCalendar.setTimeInMillis(timestamp);

        // Move the current date back by one day
        yesterdayCalendar.add(Calendar.DATE, -1);

        // Check if the two calendars represent the same year, month, and day
        return yesterdayCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR) &&
                yesterdayCalendar.get(Calendar.MONTH) == timestampCalendar.get(Calendar.MONTH) &&
                yesterdayCalendar.get(Calendar.DAY_OF_MONTH) == timestampCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hands a content or file Uri to any app that can view the given MIME type. A null Uri means
     * the file is missing locally, and the toast then differs only in whether the network is up.
     * When no installed app handles the type, the toast names the type. The pos and view arguments
     * only feed lastClickedPosition.
     */
    private void openFile(Uri path, String contentType, int pos, View view) {

        try {


            // onItemAction leaves the Uri null for a missing file or an unfinished received
            // transfer, so both cases end up in the toast branch.
            if (path != null) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setDataAndType(path, contentType);
                // Needed for FileProvider content Uris; without it the receiving app cannot read
                // the file.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Lets the launch succeed even when the context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
                // Recorded only after a successful start, because startActivity throws before
                // reaching this line when no app matches.
                lastClickedPosition = pos;
            } else {
                // When offline, the message points at connectivity rather than local storage.
                if (AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "No internet, please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // The content type is shown between angle brackets, for example "<application/pdf>".
            Toast.makeText(context, "No Application found to open the file" + "<" + contentType + ">" + ".", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colors the first case-insensitive occurrence of searchText in yellow and sets the view's
     * text to a new spannable built from the plain string, so spans added earlier, such as mention
     * links or Linkify URLs, are not kept. Later occurrences stay uncolored. Text that does not
     * contain the search string is left exactly as it was.
     */
    private void highlightSearch(TextView textView, String text) {
        try {

            // The containment test lowercases with the default locale, while indexOf below uses
            // Locale.US.
            if (text.toLowerCase().contains(searchText.toLowerCase())) {
                int startPos = text.toLowerCase(Locale.US).indexOf(searchText.toLowerCase(Locale.US));
                // endPos is computed before the -1 check but is used only when a match was found.
                int endPos = searchText.length() + startPos;

                // startPos stays -1 if the two lowercasings disagree, and the view is then left
                // untouched.
                if (startPos != -1) {
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                    spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // SPANNABLE buffer type keeps the color span when the TextView stores the
                    // text.
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new player for the given Uri: requests focus, prepares synchronously on the calling
     * thread, starts playback, then schedules the first progress tick one second later. Callers
     * must stop any earlier player first, because this method overwrites mediaPlayer without
     * releasing it. On any failure, stopPlayback releases whatever was created and a toast reports
     * the error.
     */
    private void playAudio(Uri playPath) {

        try {
            // Request audio focus
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // A fresh player for every play request, so playback always starts at position 0.
            mediaPlayer = new MediaPlayer();
            // Plays on the music stream, the same stream focus was requested for.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, playPath);
            // prepare blocks until the source is ready and must finish before start.
            mediaPlayer.prepare();


            mediaPlayer.start();
            // The first tick is delayed by a second because onItemAction already rebinds the list
            // right after playAudio returns.
            handler.postDelayed(progressUpdater, 1000); // Start updating progress

            // The listener is set after start; it runs stopPlayback, which releases the player,
            // and the next progressUpdater tick then sees null and stops rescheduling.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i(tag, "Audio completed listener");
                    stopPlayback();
                }
            });

        } catch (Exception e) {
            // Failure releases the partially built player and refreshes the row so it shows the
            // play button again.
            e.printStackTrace();
            stopPlayback();
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes a transfer action for one chat id to the transfer manager, then requeries the group
     * so rows redraw with the new transfer state. Upload and download check the network first and,
     * when offline, return with a toast and skip the requery.
     */
    private void transferFile(ChatAction action, String chatId, String file_path) {

        try {
            // UPLOAD resumes a transfer rather than starting a new one; the sent row's upload icon
            // leads here.
            if (action == ChatAction.UPLOAD) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // Only resumes when online; the resulting progress appears on later binds
                    // through transfer_percentage.
                    transferManager.resumeTransfer(chatId);
                } else {
                    Toast.makeText(context, "No internet, please check your internet connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (action == ChatAction.UPLOADCANCEL) {
                // Cancellation needs no network check.
                transferManager.cancelTransfer(chatId);

            } else if (action == ChatAction.DOWNLOAD) {
                if (AppUtils.isNetworkAvailable(context)) {
                    // Recording the id before startDownload lets the next bind show the cancel
                    // icon right away; the contains check keeps the id from being stored twice.
                    if (!downloadingIds.contains(chatId)) {
                        downloadingIds.add(chatId);
                    }
                    // The download itself runs inside the transfer manager; rows pick up its
                    // progress from transfer_percentage when they are rebound.
                    transferManager.startDownload(chatId);
                } else {
                    Toast.makeText(context, "No internet, please check your internet connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (action == ChatAction.DOWNLOADCANCEL) {
                // Uploads and downloads are cancelled through the same call; only the download
                // branch also forgets the id.
                transferManager.cancelTransfer(chatId);
                // Removing the id makes the row show the download icon again on its next bind.
                if (downloadingIds.contains(chatId)) {
                    downloadingIds.remove(chatId);
                }
            }

            // The refresh reruns the same group query, so rows redraw immediately with the new
            // icons.
            updateCursor(DataQueries.queryBySenderPair("destination_groupid", destinationGroupId), false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the full-screen preview of an image row. Received rows (viewtype 4) and multi-device
     * sent rows (viewtype 5) use the download path and all others the upload path. If the file is
     * missing, only a toast is shown.
     */
    public void openImagePreview(String file_path, int viewtype, int position) {


        // Runs its own query and reads the row at the given adapter position, relying on that
        // query's order matching the displayed cursor.
        Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
        cur.moveToPosition(position);
        // Rows of view type 4 or 5 keep their file in download_file_path; every other row keeps it
        // in upload_file_path.
        String path = cur.getString(cur.getColumnIndexOrThrow(viewtype == 4 || viewtype == 5 ? "download_file_path" : "upload_file_path"));
        String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

        Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
        // Closed before any activity starts, so the cursor is not kept open by the preview.
        cur.close();

        Log.i(tag, "path==" + path + "time==" + time);
        // A null path makes new File throw; the exception reaches onItemAction's catch, which is
        // the only caller.
        if (new File(path).exists()) {

            Intent i = new Intent(context, ImagePreviewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("imagePath", "file://" + path);
            i.putExtra("contactName", name);
            i.putExtra("IS_GROUP", true);
            // The position lets the preview identify the message within the group's list.
            i.putExtra("itemPosition", position);
            i.putExtra("FromGroupChat", true);
            i.putExtra("grpid", destinationGroupId);
            i.putExtra("time", time);

            context.startActivity(i);

        } else {
            Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties the selection but leaves row backgrounds as drawn; the next bind resets each
     * unselected row to transparent.
     */
    public void clearSelection() {
        try {
            selectedPositions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses binary units with two decimals: sizes below 1,048,576 bytes as KB, below 1,073,741,824
     * as MB, and below 1024 GB as GB. For example, 1,536 bytes gives "1.50 KB" and 5,242,880 gives
     * "5.00 MB". The decimal separator follows the default locale, and negative sizes fall into
     * the KB branch.
     */
    public String formatFileSize(long fileSizeInBytes) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String fileSizeFormatted = "";

            // The KB branch covers everything from 0 bytes up to just under 1 MB, so 0 gives "0.00
            // KB".
            if (fileSizeInBytes < (1024 * 1024)) {
                // Convert to KB
                float fileSizeInKB = fileSizeInBytes / 1024f;
                fileSizeFormatted = decimalFormat.format(fileSizeInKB) + " KB";
            } else if (fileSizeInBytes < (1024 * 1024 * 1024)) {
                // Convert to MB
                float fileSizeInMB = fileSizeInBytes / (1024f * 1024f);
                fileSizeFormatted = decimalFormat.format(fileSizeInMB) + " MB";
            } else if (fileSizeInBytes < (1024L * 1024L * 1024L * 1024L)) {
                // Convert to GB
                float fileSizeInGB = fileSizeInBytes / (1024f * 1024f * 1024f);
                fileSizeFormatted = decimalFormat.format(fileSizeInGB) + " GB";
            }

            // Sizes of 1024 GB and more match no branch and return the empty string. The long
            // literals in the last test keep that bound from overflowing int arithmetic.
            return fileSizeFormatted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads any source Glide accepts into the view, with the shared placeholder. Reply previews
     * pass the quoted message's stored chatreplymessage string as the source.
     */
    protected void loadImage(final ImageView imageView, final Object image) {

        Glide.with(context)
                .load(image)
                .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                .into(imageView);

    }


    /**
     * Central handler for taps and long presses on every row type. It requeries the group, reads
     * the tapped row, resolves a Uri that other apps can open for its local file, updates
     * multi-selection and, for a plain tap outside selection mode, opens or acts on the content
     * according to its message type. clicktype is 0 for a tap and 1 for a long press, viewtype is
     * the row layout, and action names the control that was pressed.
     */
    public void onItemAction(int clicktype, int cursorposition, int viewtype, View item, ChatAction action) {

        try {

            Log.i(tag, "clicktype:" + clicktype);
            Log.i(tag, "cursorposition:" + cursorposition);
            Log.i(tag, "action:" + action);
            Log.i(tag, "viewtype:" + viewtype);

            // A fresh query rather than the adapter's cursor, so the shared cursor's position is
            // left alone; it relies on both returning the same row order.
            Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
            cur.moveToPosition(cursorposition);

            // message_type decides the branch below: 3 location, 4 image, 5 video, 6 contact, 7
            // document, 8 audio.
            int messagetype = cur.getInt(cur.getColumnIndex("message_type"));
            String chatId = cur.getString(cur.getColumnIndex("chat_id"));

            // content_type is the MIME type passed to openFile.
            String chatSendType = cur.getString(cur.getColumnIndexOrThrow("content_type"));
            String uploadPath = cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));
            String downloadPath = cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
            int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
            String message = cur.getString(cur.getColumnIndexOrThrow("message"));

            // checkpath 0 marks a received or multi-device file that is still incomplete, so no
            // Uri is built and the openers report it as missing.
            int checkpath = 1;
            // Rows of view type 4 and 5 keep their local file in download_file_path, so uploadPath
            // is repointed there whether or not the transfer has finished.
            if (viewtype == 4 || viewtype == 5) {
                if (transfer_percentage < 100) {
                    uploadPath = downloadPath;
                    checkpath = 0;
                } else {
                    uploadPath = downloadPath;
                }
            }


            Uri uri = null;
            // A Uri is built only for a non-empty path to an existing file; otherwise uri stays
            // null, which openFile and the audio branch treat as a missing file.
            if (!uploadPath.equals("") &&
                    new File(uploadPath).exists() &&
                    checkpath != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext()
                            .getPackageName() + ".provider", new File(uploadPath));

                } else {
                    // Older releases accept a plain file Uri.
                    uri = Uri.fromFile(new File(uploadPath));
                }
            }

            Log.i(tag, "chattype:" + messagetype);


            // While anything is selected, every tap counts as a long press, so taps grow or shrink
            // the selection instead of opening content.
            if (selectedPositions.size() >= 1) {
                clicktype = 1;
            }

            // A row that is already selected is always deselected, whatever the click type or
            // action. The cast to Integer makes remove delete the value rather than the element at
            // that index.
            if (selectedPositions.contains(cursorposition)) {
                selectedPositions.remove((Integer) cursorposition);
                item.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            } else if (clicktype == 1 && action == ChatAction.DEFAULT) {
                // Only a DEFAULT action selects, so taps on play, upload or download controls
                // never add rows to the selection.
                selectedPositions.add(cursorposition);
                item.setBackgroundColor(context.getResources().getColor(R.color.chat_options_color));
            }

            Log.i(tag, "selectedpositions size:" + selectedPositions.size());

            // Lets the host screen update its selection actions; any other context gets no notice.
            if (context instanceof GroupChatAdvancedActivity) {
                ((GroupChatAdvancedActivity) context).updateSelectionActions(selectedPositions);
            }

            // Text rows react only to contact cards (message type 6), opening the contact view by
            // chat id.
            if (clicktype == 0 && (viewtype == 1 || viewtype == 3)) { // Send/Receive Text Message
                if (messagetype == 6) {
                    // Contact Message
                    Intent i = new Intent(context, ContactViewActivity.class);
                    i.putExtra("chatId", chatId);
                    context.startActivity(i);
                }
            } else if (clicktype == 0 && (viewtype == 2 || viewtype == 4 || viewtype == 5)) {

                // Location: the map opens only for a plain tap; control actions are ignored.
                if (messagetype == 3) {

                    if (action == ChatAction.DEFAULT) {

                        // The coordinates come from the transfer manager by chat id, not from this
                        // row's message JSON.
                        LocationData location = transferManager.getLocation(chatId);
                        Double latitude = location.getLatitude();
                        Double longitude = location.getLongitude();

                        // Latitude and longitude are concatenated, with default Double formatting,
                        // into a query string on the configured maps base URL, once for the query
                        // and once for the marker.
                        String strUri = AppConfig.mapsUrl + "?q=loc:" + latitude + "," + longitude + "&zoom=14&markers=color:blue%7C" + latitude + "," + longitude;
                        Log.i(tag, "geoUri to show on map:" + strUri);

                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(strUri));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        // Recorded after the start succeeds; a failed start lands in the catch
                        // below without updating it.
                        lastClickedPosition = cursorposition;
                    }

                } else if (messagetype == 4) {

                    // Image: a plain tap opens the in-app preview, which rereads the file path
                    // itself. Control taps go to transferFile.
                    if (action == ChatAction.DEFAULT) {

                        openImagePreview(String.valueOf(uri), viewtype, cursorposition);
                    } else {
                        // The file path built here from the media directory and the message field
                        // is handed to transferFile along with the action.
                        String filepath = FilePaths.IMAGE_DIR + File.separator + message;
                        transferFile(action, chatId, filepath);

                    }


                } else if (messagetype == 5) {
                    // Video Message

                    if (action == ChatAction.DEFAULT) {
                        // Video opens in an external app through openFile, which shows a toast
                        // when uri is null.
                        openFile(uri, chatSendType, cursorposition, item);
                    } else {
                        String filepath = FilePaths.VIDEO_DIR + File.separator + message;
                        transferFile(action, chatId, filepath);
                    }

                } else if (messagetype == 7) {
                    // Document Message
                    if (action == ChatAction.DEFAULT) {

                        // Documents follow the same rule as video; the MIME type from content_type
                        // picks the app.
                        openFile(uri, chatSendType, cursorposition, item);
                    } else {
                        String filepath = FilePaths.DOCUMENT_PATH + File.separator + message;
                        transferFile(action, chatId, filepath);

                    }


                } else if (messagetype == 8) { // Audio Message

                    // Audio: a plain tap on the row does nothing; only the play, pause and
                    // transfer controls act.
                    if (action != ChatAction.DEFAULT) {
                        if (action == ChatAction.AUDIOPLAY) {
                            if (uri != null) {
                                // Stopping first releases any earlier player, so only one voice
                                // note plays at a time.
                                stopPlayback();
                                // Set before playAudio so the rebind below draws this row with its
                                // pause button.
                                playingChatId = chatId;
                                playAudio(uri);
                                // Forces an immediate rebind rather than waiting a second for the
                                // first progress tick.
                                updateCursor(DataQueries.queryBySenderPair("destination_groupid", destinationGroupId), false, "");
                            } else {
                                // A null Uri means the file is missing or, for a received note,
                                // not fully downloaded.
                                if (AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "No internet, please check your internet connection.", Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else if (action == ChatAction.AUDIOPAUSE) {
                            // Pause fully stops and releases the player, so a later play starts
                            // from the beginning.
                            stopPlayback();
                        } else {
                            // Transfer actions on a voice note go through transferFile like the
                            // other media types.
                            String filepath = FilePaths.AUDIO_DIR + File.separator + message;
                            transferFile(action, chatId, filepath);
                        }

                    }
                }

            }

            // Closed only when no exception was thrown above.
            cur.close();

        } catch (Exception e) {
            // Any failure, such as a missing column or a bad position, is printed and the tap is
            // ignored.
            e.printStackTrace();
        }
    }


    /**
     * Ends playback and redraws the rows: requeries and swaps in the cursor, clears playingChatId,
     * then stops and releases the player and gives up audio focus. With no player present it only
     * refreshes the list and clears the playing id.
     */
    public void stopPlayback() {
        try {
            // The refresh is requested before the playing id is cleared; rebinding after
            // notifyDataSetChanged happens on a later pass, by which point the id is already
            // empty.
            updateCursor(DataQueries.queryBySenderPair("destination_groupid", destinationGroupId), false, "");

            playingChatId = "";
            if (mediaPlayer != null) {
                try {
                    // stop throws IllegalStateException when the player was never prepared, as
                    // happens when playAudio fails before prepare. It is caught so release still
                    // runs.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Frees the native player resources; the object cannot be reused afterwards.
                mediaPlayer.release();
                // Nulling the field ends the progressUpdater loop and stops seek bars from
                // seeking.
                mediaPlayer = null;
                // Focus is abandoned only when a player existed, pairing with the request made in
                // playAudio.
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the map by reference; rows use it on their next bind.
     */
    public void setMentionMap(HashMap<String, String> mentionMap) {
        this.mentionMap = mentionMap;
    }

    //update cursor
    public void updateCursor(Cursor cur, boolean search, String searchText) {
        // Stores the search state, then swaps in the new cursor and closes the old one. Every
        // refresh in this adapter goes through here.
        try {
            this.searchText = searchText;
            this.searchActive = search;
            Cursor oldCursor;

            // When the caller is not searching, the activity's static search flag and text take
            // over, so refreshes from playback or transfers keep the screen's search highlight.
            if (!searchActive) {
                searchActive = GroupChatAdvancedActivity.isInSearchMode;
                this.searchText = GroupChatAdvancedActivity.searchStringText;
            }

            // Passing the current cursor again only refreshes the search state; without this check
            // the live cursor would be closed below.
            if (this.cursor == cur) {
                return;
            }
            // Holds the outgoing cursor so it can be closed once the new one is in place.
            oldCursor = this.cursor;
            this.cursor = cur;

            try {

                // A null cursor makes getItemCount return 0, but no change is notified.
                if (cur != null) {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closed after the swap so no later bind can reach a closed cursor;
            // notifyDataSetChanged only schedules rebinding, which uses the new cursor.
            if (oldCursor != null) {
                oldCursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null cursor means an empty list rather than an exception.
        return cursor == null ? 0 : cursor.getCount();
    }


    /**
     * Derives the layout from message_type, isSender and ismultidevicemessage. Types 1, 2 and 6
     * are text rows (1 sent, 3 received); types 3, 4, 5, 7 and 8 are media rows (2 sent, 5 sent
     * with a non-zero multi-device flag, 4 received); types 9, 10, 11 and 16 are system rows (6);
     * anything else is 0, an empty row. For example, a received type-7 row gets view type 4.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = 0;
        // Moves the shared cursor, so callers must reposition it before reading any other row.
        cursor.moveToPosition(position);
        int messagetype = cursor.getInt(cursor.getColumnIndex("message_type"));
        int isSender = cursor.getInt(cursor.getColumnIndex("isSender"));
        // Consulted only for sent media rows; it separates layout 2 from layout 5.
        int isMultiDeviceMessage = cursor.getInt(cursor.getColumnIndex("ismultidevicemessage"));

        // Contact cards (6) share the text layouts with plain text types 1 and 2.
        if (messagetype == 1 || messagetype == 2 || messagetype == 6) {

            if (isSender == 1) {
                viewType = 1;
            } else {
                viewType = 3;
            }
        } else if (messagetype == 3 || messagetype == 4 || messagetype == 5 ||
                messagetype == 7 || messagetype == 8) {
            if (isSender == 1) {
                if (isMultiDeviceMessage == 0)
                    viewType = 2;
                else
                    viewType = 5;
            } else {
                viewType = 4;
            }
        } else if (messagetype == 9 || messagetype == 10 || messagetype == 11 || messagetype == 16) {
            // System types get one layout whichever side sent them.
            viewType = 6;
        }
        // Zero falls through to the empty holder.
        return viewType;
    }

    /**
     * Fills one row from the cursor at position i. The shared part sets the selection color, the
     * time label and the date header; the switch then fills the fields of the holder's layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {

        // The log call runs getItemViewType, which also moves the cursor to i.
        Log.d("DATA_CHECK", "ViewType========>" + getItemViewType(i));
        try {
            // The background is reset on every bind because holders are reused; a row keeps the
            // selection color only while its position is in the list.
            if (selectedPositions.size() > 0 && selectedPositions.contains(i)) {
                viewholder.itemView.setBackgroundColor(context.getResources().getColor(R.color.chat_options_color));
            } else {
                viewholder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

            // The holder is stored as the item view's tag, so code holding only the view can get
            // back to its holder.
            viewholder.itemView.setTag(viewholder);

            String prevCreatedDateTemp = null;
            cursor.moveToPosition(i);

            // Epoch milliseconds; it feeds the date header, the Today and Yesterday checks and the
            // time label.
            Long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("time"));

            // createdDate (dd-MM-yyyy) decides the date header; formattedDate uses the app's
            // chosen pattern for the time label.
            String createdDate = formatDate(timestamp);
            long milliSeconds = Long.valueOf(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat(AppUtils.getDateFormat(context));
            String formattedDate = formatter.format(milliSeconds);


            // Reads the previous row's day and then moves back, so prevCreatedDateTemp stays null
            // on row 0 and the first row always shows a header. From then on, a header appears
            // whenever a row's day differs from the row above.
            if (cursor.getPosition() > 0 && cursor.moveToPrevious()) {
                // The previous item exists, fetch its date

                long previousTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                prevCreatedDateTemp = formatDate(previousTimestamp);
                // Move back to the original position
                cursor.moveToNext();

            }


            // Typeface used for the icon glyph prefixes in reply labels.
            Typeface mFont = AppUtils.getTypeface(context);
            Log.i(tag, "viewholder.getItemViewType()==" + viewholder.getItemViewType());
            // Switches on the holder's own type, which RecyclerView took from getItemViewType when
            // it created the holder, so the casts below match the layouts from onCreateViewHolder.
            switch (viewholder.getItemViewType()) {
                // Empty rows have nothing to fill.
                case 0:
                    EmptyViewHolder holder0 = (EmptyViewHolder) viewholder;
                    break;

                // Sent text row, including sent contact cards.
                case 1:

                    // Send Text View
                    SendTextViewHolder holder1 = (SendTextViewHolder) viewholder;

                    int status;

                    // The status is read twice in this case: here for color, and again below for
                    // the tick.
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                    // Statuses 10 to 13 draw the text in the missed-call color and hide the tick.
                    if ((status == 13) || (status == 10)
                            || (status == 11) || (status == 12)) {

                        holder1.messageText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                        holder1.statusIcon.setVisibility(View.GONE);


                    } else {

                        holder1.messageText.setTextColor(context.getResources().getColor(R.color.color_black));
                        holder1.statusIcon.setVisibility(View.VISIBLE);
                    }
                    // chat_is_stared 1 shows the star; any other value hides it.
                    int is_Stared = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared"));
                    if (is_Stared == 1) {
                        holder1.starIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder1.starIcon.setVisibility(View.GONE);
                    }

                    // Same day as the row above: no header. Otherwise the header shows Today,
                    // Yesterday or the dd-MM-yyyy date.
                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder1.dateText.setVisibility(View.GONE);
                    } else {
                        holder1.dateText.setVisibility(View.VISIBLE);
                        // DateUtils.isToday checks against the current day in the default time
                        // zone, like isYesterday.
                        if (DateUtils.isToday(timestamp)) {

                            holder1.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {

                            holder1.dateText.setText("Yesterday");
                        } else {

                            holder1.dateText.setText(createdDate);
                        }
                    }

                    holder1.timestampText.setText(formattedDate);
                    int sendtextStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    // Status 7 replaces the time just set with "failed".
                    setStatusIcon(holder1.statusIcon, sendtextStatus, holder1.timestampText);


                    // An empty replychatid means the message is not a reply, so the quoted-message
                    // box is hidden.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                        holder1.originalChatLayout.setVisibility(View.GONE);
                    } else {
                        holder1.originalChatLayout.setVisibility(View.VISIBLE);
                    }


                    // chatreplytype is the message type of the quoted message and picks both the
                    // thumbnail and the label below.
                    int chatType = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    Log.e("chatType ", "chatType-->" + chatType);

                    // Reply types 3 and above, except 8 (voice), load chatreplymessage as an
                    // image; types 6 and 7 hide the image again below.
                    if (chatType >= 3 && chatType != 8) {
                        holder1.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(holder1.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    } else {
                        holder1.originalChatMedia.setVisibility(View.GONE);
                    }

                    String senderName = cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));

                    // Names longer than five characters are shrunk to 8sp to fit the single-line
                    // name field.
                    if (senderName.length() > 5) {

                        holder1.originalNameText.setTextSize(8);
                    }
                    holder1.originalNameText.setText(senderName);

                    // Reply types below 3 quote the original text. Higher types show a label such
                    // as Location, Photo or Video, and types 6 to 8 prefix an icon glyph drawn
                    // with the app typeface.
                    if (chatType < 3) {
                        holder1.originalContentText.setTextSize(8);
                        holder1.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else if (chatType == 3) {
                        holder1.originalContentText.setTextSize(8);
                        holder1.originalContentText.setText("Location");

                    } else if (chatType == 4) {
                        holder1.originalContentText.setTextSize(9);
                        holder1.originalContentText.setText("Photo");

                    } else if (chatType == 5) {
                        holder1.originalContentText.setTextSize(9);
                        holder1.originalContentText.setText("Video");
                    } else if (chatType == 6) {
                        holder1.originalContentText.setTextSize(8);
                        holder1.originalContentText.setTypeface(mFont);
                        holder1.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " Contact");
                        holder1.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType == 7) {
                        holder1.originalContentText.setTextSize(8);
                        holder1.originalContentText.setTypeface(mFont);
                        holder1.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " Document");
                        holder1.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType == 8) {
                        holder1.originalContentText.setTextSize(7);
                        holder1.originalContentText.setTypeface(mFont);
                        holder1.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " Voice Message");
                        holder1.originalChatMedia.setVisibility(View.GONE);

                    }
                    // Re-reads message_type; only types 0, 1, 2 and 6 fill the bubble text here.
                    int mentionmessageType = cursor.getInt(cursor.getColumnIndex("message_type"));

                    if (mentionmessageType == 1 || mentionmessageType == 2 || mentionmessageType == 0
                            || mentionmessageType == 6) {

                        String keywords = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        // Type 6 carries JSON with name, numbers and labels; the bubble shows the
                        // name on one line and the first number on the next.
                        if (mentionmessageType == 6) {
                            holder1.contactPlaceholder.setVisibility(View.VISIBLE);
                            String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                            Log.i(tag, "message==" + message);
                            // Malformed JSON throws and ends this bind through the outer catch.
                            JSONObject obj = new JSONObject(message);
                            JSONArray jNumber = obj.getJSONArray("numbers");
                            // The result is discarded, but the call still throws when labels is
                            // missing.
                            obj.getJSONArray("labels");
                            String name = obj.getString("name");
                            String number = "";
                            // An empty numbers array leaves the second line blank.
                            if (jNumber.length() >= 1) {
                                number = jNumber.get(0).toString();
                            }
                            String space = " ";
                            // Pads numbers shorter than 24 characters with spaces up to 25
                            // characters: a 10-character number gets 15 spaces (k runs from 10 to
                            // 24). A number of 24 characters or more is left as it is.
                            if (number.length() < 24) {
                                int temp = number.length();
                                for (int k = temp; k <= 24; k++) {
                                    number = number + space;
                                }
                            }
                            Log.i(tag, "finalmessage1==name==" + name + "number==" + number);
                            message = name + "\n" + number;
                            holder1.messageText.setText(message);
                            // Search highlighting runs after the contact text is set, on the same
                            // name-and-number string.
                            if (searchActive)
                                highlightSearch(holder1.messageText, message);

                        } else {
                            keywords = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                            // Messages flagged with a name mention, or starting with @, get
                            // clickable mention spans, with LinkMovementMethod so the spans
                            // receive taps. All other messages are plain text, with Linkify
                            // turning URLs, emails and phone numbers into links.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("had_name_mention")) == 1) {

                                holder1.messageText.setText(createMentionText(keywords, mentionMap, destinationGroupId), TextView.BufferType.SPANNABLE);
                                holder1.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                                // Link color applies to the clickable mention spans, which draw as
                                // links.
                                holder1.messageText.setLinkTextColor(ColorStateList.valueOf(Color.YELLOW));
                                holder1.contactPlaceholder.setVisibility(View.GONE);

                            } else if (keywords.startsWith("@")) {

                                // A leading @ triggers the mention spans even when
                                // had_name_mention is not 1.
                                holder1.messageText.setText(createMentionText(keywords, mentionMap, destinationGroupId), TextView.BufferType.SPANNABLE);
                                holder1.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                                holder1.messageText.setLinkTextColor(ColorStateList.valueOf(Color.YELLOW));
                                holder1.contactPlaceholder.setVisibility(View.GONE);

                            } else {

                                holder1.messageText.setText(keywords);
                                // Linkify runs only on plain messages in the sent row, not on
                                // mention messages.
                                Linkify.addLinks(holder1.messageText, Linkify.ALL);

                                holder1.contactPlaceholder.setVisibility(View.GONE);
                            }

                            // Runs after the text is set and, for rows containing the search text,
                            // replaces it with a plain spannable, so mention spans and links are
                            // dropped from matching rows while a search is active.
                            if (searchActive)
                                highlightSearch(holder1.messageText, keywords);


                        }

                    }
                    String isforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    // Only the exact string "0" hides the forwarded label; any other value shows
                    // it.
                    if (isforward.equals("0")) {
                        holder1.forwardLayout.setVisibility(View.GONE);
                    } else {
                        holder1.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:

                    // Sent media row. The shared sub-views are reset first because a recycled
                    // holder may have shown a different media type.
                    SendMediaViewHolder holder2 = (SendMediaViewHolder) viewholder;
                    // Filled only by the branches that read chat_id; it feeds the autoTransferIds
                    // check and the playing-note comparison.
                    String chatId = "";


                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder2.dateText.setVisibility(View.GONE);
                    } else {
                        holder2.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timestamp)) {

                            holder2.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {

                            holder2.dateText.setText("Yesterday");
                        } else {

                            holder2.dateText.setText(createdDate);
                        }
                    }


                    // Reply box visibility follows the same empty-replychatid rule as the text
                    // row.
                    String mediaReplyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    if (mediaReplyChatId.isEmpty()) {
                        holder2.originalChatLayout.setVisibility(View.GONE);

                    } else {
                        holder2.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    int isStaredMedia = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared"));
                    if (isStaredMedia == 1) {
                        holder2.starIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder2.starIcon.setVisibility(View.GONE);
                    }

                    holder2.timestampText.setText(formattedDate);
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    // Sent media rows show the same status ticks as sent text.
                    setStatusIcon(holder2.statusIcon, status, holder2.timestampText);
                    // Defaults: image area on; document icon, play icon, audio layout and progress
                    // overlay off. Each message type then turns on what it needs.
                    holder2.sentImageView.setVisibility(View.VISIBLE);
                    holder2.documentIcon.setVisibility(View.GONE);
                    holder2.playVideoIcon.setVisibility(View.GONE);
                    holder2.sentImageLayout.setVisibility(View.VISIBLE);
                    holder2.audioLayout.setVisibility(View.GONE);
                    holder2.uploadDownloadLayout.setVisibility(View.GONE);
                    int chatType2 = cursor.getInt(cursor.getColumnIndex("chatreplytype"));

                    Log.i(tag, "chatType2" + chatType2);

                    // Same reply-thumbnail rule as the text row: types 3 and above except 8.
                    if (chatType2 >= 3 && chatType2 != 8) {
                        holder2.originalChatMedia.setVisibility(View.VISIBLE);
                        Log.i(tag, "chatType2 >=3" + chatType2);
                        loadImage(holder2.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                        Log.i(tag, "chatType2 >=3" + cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else {
                        Log.i(tag, "chatType2 !=3" + chatType2);
                        holder2.originalChatMedia.setVisibility(View.GONE);
                    }
                    String senderName2 = cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    if (senderName2.length() > 5) {
                        holder2.originalNameText.setTextSize(8);
                    }

                    holder2.originalNameText.setText(senderName2);

                    // Same reply labels as the text row, with the icon typeface applied from type
                    // 3 upward.
                    if (chatType2 < 3) {
                        holder2.originalContentText.setTextSize(8);
                        holder2.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else if (chatType2 == 3) {
                        holder2.originalContentText.setTextSize(8);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText("Location");

                    } else if (chatType2 == 4) {
                        holder2.originalContentText.setTextSize(9);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText("Photo");

                    } else if (chatType2 == 5) {
                        holder2.originalContentText.setTextSize(9);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText("Video");
                    } else if (chatType2 == 6) {
                        holder2.originalContentText.setTextSize(8);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " Contact");

                    } else if (chatType2 == 7) {
                        holder2.originalContentText.setTextSize(8);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " Document");

                    } else if (chatType2 == 8) {
                        holder2.originalContentText.setTextSize(7);
                        holder2.originalContentText.setTypeface(mFont);
                        holder2.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " Voice Message");

                    }
                    // Sets the plain caption first; the mention-caption block below either
                    // replaces it or hides the caption view.
                    holder2.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatcaption")));

                    String forwardMedia = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    if (forwardMedia.equals("0")) {
                        holder2.forwardLayout.setVisibility(View.GONE);
                    } else {
                        holder2.forwardLayout.setVisibility(View.VISIBLE);
                    }

                    String mentionHadName = cursor.getString(cursor.getColumnIndexOrThrow("had_name_mention"));
                    Log.e("CAPTION", "CAPTION-->" + mentionHadName);
                    String mentionMsg = cursor.getString(cursor.getColumnIndexOrThrow("name_mention_message"));
                    Log.e("CAPTION", "CAPTION-->" + mentionMsg);
                    String mentionHadNameCaption = cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention"));
                    Log.e("CAPTION", "CAPTION-->" + mentionHadNameCaption);
                    String mentionHadNameCaptionmsg = cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message"));
                    Log.e("CAPTION", "CAPTION-->" + mentionHadNameCaptionmsg);
                    // Caption visibility follows whether caption_had_name_mention is non-empty,
                    // and its text then comes from caption_name_mention_message.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention")).isEmpty()) {
                        holder2.captionText.setVisibility(View.GONE);
                    } else {
                        holder2.captionText.setVisibility(View.VISIBLE);

                        holder2.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message")));
                    }


                    // Picks the media kind: 3 location, 4 image, 5 video, 7 document, 8 audio.
                    int chatTypemedia = cursor.getInt(cursor.getColumnIndex("message_type"));
                    if (chatTypemedia == 3) {
                        // Location: shows the optional address as text and a static map image
                        // built from lat and lon. A missing lat or lon throws and ends this bind.
                        holder2.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_sendd));
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject obj = new JSONObject(message);
                        String lat = obj.getString("lat");
                        String lon = obj.getString("lon");
                        try {
                            // A missing address throws inside the inner try and is skipped, so the
                            // text view keeps whatever it showed before.
                            String address = obj.getString("address");
                            if (address != null) {
                                holder2.sentImageText.setText(address);
                                if (searchActive)
                                    highlightSearch(holder2.sentImageText, address);
                            }
                        } catch (Exception e) {
                            // The address is optional
                        }
                        // Static map image URL for the coordinates, loaded through Glide like any
                        // other picture.
                        String imageURL = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&" + "markers=color:blue%" + lat + "," + lon + "&key=YOUR_MAPS_API_KEY";
                        Log.i(tag, "onBindViewHolder: location URL " + imageURL);
                        Glide.with(context)
                                .load(imageURL)
                                .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                .into(holder2.sentImageView);
                    } else if (chatTypemedia == 4) {
                        // Image: size and format labels are hidden; the preview and any progress
                        // overlay come from upload_file_path.
                        holder2.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_sendd));
                        holder2.sizeText.setVisibility(View.GONE);
                        holder2.fileFormatText.setVisibility(View.GONE);
                        chatId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                        // A local file with transfer below 100 percent is an upload in progress,
                        // so the overlay shows bytes sent over the total.
                        if (new File(filePath).exists() && transferPercentage != 100) {

                            holder2.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            // The integer division by 100 comes first: a 1,048,576-byte file at 50
                            // percent gives 10,485 × 50 = 524,250 bytes, shown as "511.96 KB/1.00
                            // MB".
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder2.fileSizeText.setText(filesize);
                            holder2.progressBar.setProgress(transferPercentage);

                            int is_auto_send = cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv"));
                            // Auto-sent files, and ids queued in autoTransferIds, show the cancel
                            // icon, and removing the id makes that override last a single bind.
                            // Other rows show the upload icon, whose tap resumes the transfer.
                            if (is_auto_send == 1 || autoTransferIds.contains(chatId)) {
                                autoTransferIds.remove(chatId);
                                holder2.uploadDownloadImage.setVisibility(View.GONE);
                                holder2.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder2.uploadCloseIcon.setVisibility(View.GONE);
                                holder2.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }

                        }
                        // Prefers the local file; otherwise falls back to a downloaded thumbnail
                        // when its key is set, its status is 1 and the thumbnail file exists. When
                        // neither applies, no load is started.
                        if (new File(filePath).exists()) {

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(filePath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder2.sentImageView);
                        } else if (thumbNailKey != null && !thumbNailKey.equals("") && thumbnailStatus == 1) {
                            String thumbNailPath = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            // The thumbnail file must exist; a set key alone is not enough.
                            if (new File(thumbNailPath).exists()) {
                                Glide.with(context)
                                        .load(Uri.fromFile(new File(thumbNailPath)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder2.sentImageView);
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        holder2.sentImageText.setVisibility(View.GONE);
                    } else if (chatTypemedia == 5) {
                        // Video: the same progress and preview rules as images, plus the play
                        // icon. Glide decodes a frame from the local video file for the preview.
                        holder2.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_sendd));
                        holder2.sizeText.setVisibility(View.GONE);
                        holder2.fileFormatText.setVisibility(View.GONE);
                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        chatId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));

                        holder2.playVideoIcon.setVisibility(View.VISIBLE);

                        // fileSize first holds the upload path, used for the existence check, and
                        // is then reused for the formatted size string.
                        String fileSize = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(fileSize).exists() && transferPercentage != 100) {

                            holder2.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder2.fileSizeText.setText(filesize);
                            holder2.progressBar.setProgress(transferPercentage);


                            int is_auto_send = cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv"));
                            if (is_auto_send == 1 || autoTransferIds.contains(chatId)) {
                                autoTransferIds.remove(chatId);
                                holder2.uploadDownloadImage.setVisibility(View.GONE);
                                holder2.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder2.uploadCloseIcon.setVisibility(View.GONE);
                                holder2.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }

                        }

                        // A local video loads as a still frame; without one, the downloaded
                        // thumbnail is used when available.
                        if (new File(videoPath).exists()) {

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(videoPath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder2.sentImageView);
                        } else if (thumbNailKey != null && !thumbNailKey.equals("") && thumbnailStatus == 1) {
                            String thumbNailPath = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(thumbNailPath).exists()) {
                                Glide.with(context)
                                        .load(Uri.fromFile(new File(thumbNailPath)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder2.sentImageView);
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        holder2.sentImageText.setVisibility(View.GONE);
                    } else if (chatTypemedia == 7) {
                        // Document: shows the file-type icon, the total size and a format label
                        // instead of the picture.
                        holder2.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_sendd));
                        holder2.documentIcon.setVisibility(View.VISIBLE);
                        holder2.sizeText.setVisibility(View.VISIBLE);
                        holder2.fileFormatText.setVisibility(View.VISIBLE);
                        holder2.sentImageView.setVisibility(View.GONE);
                        chatId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));

                        // The total size label is always shown for documents, in addition to the
                        // progress overlay.
                        holder2.sizeText.setText(formatFileSize(fileSize));
                        // The progress rule matches images: an existing local file below 100
                        // percent is still uploading.
                        if (new File(filePath).exists() && transferPercentage != 100) {

                            holder2.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSizeFormatted = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSizeFormatted + "/" + totalSize;
                            holder2.fileSizeText.setText(filesize);
                            holder2.progressBar.setProgress(transferPercentage);

                            int is_auto_send = cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv"));
                            if (is_auto_send == 1 || autoTransferIds.contains(chatId)) {
                                autoTransferIds.remove(chatId);
                                holder2.uploadDownloadImage.setVisibility(View.GONE);
                                holder2.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder2.uploadCloseIcon.setVisibility(View.GONE);
                                holder2.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }

                        }

                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // Any name containing "file" is shown as "Document" instead of the name.
                        if (fileName.contains("file")) {
                            holder2.sentImageText.setText("Document");
                        } else {
                            holder2.sentImageText.setText(fileName);
                        }

                        // The first substring match in this chain picks the icon and the label.
                        // Names with none of the listed extensions get the default icon and
                        // "Document".
                        if (fileName.contains(".pdf")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_pdf);
                            holder2.fileFormatText.setText("pdf");
                        } else if (fileName.contains(".apk")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_apk);
                            holder2.fileFormatText.setText("apk");
                        } else if (fileName.contains(".png")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_png);
                            holder2.fileFormatText.setText("PNG");
                        } else if (fileName.contains(".csv")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_csv);
                            holder2.fileFormatText.setText("CSV");
                        } else if (fileName.contains(".xlsx")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_xl);
                            holder2.fileFormatText.setText("XL");
                        } else if (fileName.contains(".doc")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder2.fileFormatText.setText("DOC");
                        } else if (fileName.contains(".ppt")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder2.fileFormatText.setText("PPT");
                        } else if (fileName.contains(".pptx")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder2.fileFormatText.setText("PPTX");
                        } else if (fileName.contains(".docx")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder2.fileFormatText.setText("DOCX");
                        } else if (fileName.contains(".word")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_word);
                            holder2.fileFormatText.setText("WORD");
                        } else if (fileName.contains(".rar")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_rar);
                            holder2.fileFormatText.setText("RAR");
                        } else if (fileName.contains(".zip")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_zip);
                            holder2.fileFormatText.setText("ZIP");
                        } else if (fileName.contains(".bin") ||
                                filePath.contains(".mhtml")) {
                            holder2.documentIcon.setImageResource(R.drawable.ic_default);
                        } else {
                            holder2.documentIcon.setImageResource(R.drawable.ic_default);
                            holder2.fileFormatText.setText("Document");
                        }
                        // Documents are the only sent media whose file name stays visible.
                        holder2.sentImageText.setVisibility(View.VISIBLE);
                        // Search highlighting uses the raw file name even when the view shows
                        // "Document", so a match can color part of a different string.
                        if (searchActive)
                            highlightSearch(holder2.sentImageText, fileName);
                    } else if (chatTypemedia == 8) {

                        // Voice note: the reply box follows the same empty-replychatid rule as the
                        // other media.
                        if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {
                            holder2.originalChatLayout.setVisibility(View.GONE);
                        } else {
                            holder2.originalChatLayout.setVisibility(View.VISIBLE);
                        }
                        holder2.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_sendd));
                        holder2.sizeText.setVisibility(View.GONE);
                        holder2.fileFormatText.setVisibility(View.GONE);
                        // Audio replaces the image area with the player layout.
                        holder2.sentImageLayout.setVisibility(View.GONE);
                        holder2.audioLayout.setVisibility(View.VISIBLE);
                        chatId = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // An existing file below 100 percent shows the upload overlay, just as for
                        // images.
                        if (new File(filePath).exists() && transferPercentage != 100) {

                            holder2.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder2.fileSizeText.setText(filesize);
                            holder2.progressBar.setProgress(transferPercentage);

                            int is_auto_send = cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv"));
                            if (is_auto_send == 1 || autoTransferIds.contains(chatId)) {
                                autoTransferIds.remove(chatId);
                                holder2.uploadDownloadImage.setVisibility(View.GONE);
                                holder2.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder2.uploadCloseIcon.setVisibility(View.GONE);
                                holder2.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }

                        }

                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));

                        // Duration and seek bar maximum come from the file's metadata, both in
                        // milliseconds; a missing file shows 00:00 with a maximum of 0.
                        if (new File(filePath).exists()) {

                            holder2.audioLengthText.setText(getAudioDuration(filePath));
                            int duration = getAudioDurationSeconds(filePath);
                            holder2.audioSeekBar.setMax(duration);


                            // Only the row whose chat id equals playingChatId shows the pause
                            // button and live progress, and the once-a-second rebind from
                            // progressUpdater moves its bar. Every other row shows the play button
                            // at 0.
                            if (playingChatId.equals(chatId)) {
                                holder2.audioPlayButton.setVisibility(View.INVISIBLE);
                                holder2.audioPauseButton.setVisibility(View.VISIBLE);

                                if (mediaPlayer != null) {
                                    holder2.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    // For example, 7 seconds into a 90-second note this reads
                                    // "00:07/01:30".
                                    String timerText = formatDuration(mediaPlayer.getCurrentPosition()) + "/" + getAudioDuration(filePath);
                                    holder2.audioLengthText.setText(timerText);
                                }
                            } else {

                                holder2.audioPauseButton.setVisibility(View.INVISIBLE);
                                holder2.audioPlayButton.setVisibility(View.VISIBLE);
                                holder2.audioSeekBar.setProgress(0);
                            }

                        } else {
                            holder2.audioLengthText.setText("00:00");
                            holder2.audioSeekBar.setMax(0);
                        }

                        holder2.sentImageText.setVisibility(View.GONE);

                    }

                    break;

                // Received text row, including received contact cards.
                case 3:


                    // Receive Text View
                    ReceiveTextViewHolder holder3 = (ReceiveTextViewHolder) viewholder;

                    // Statuses 10 to 13 use the missed-call color as in the sent row; there is no
                    // tick to hide.
                    status = cursor.getInt(cursor.getColumnIndex("status"));
                    if ((status == 13) || (status == 10)
                            || (status == 11) || (status == 12)) {

                        holder3.messageText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));

                    } else {

                        holder3.messageText.setTextColor(context.getResources().getColor(R.color.color_black));

                    }
                    int is_StaredMedia = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared"));
                    if (is_StaredMedia == 1) {
                        holder3.starIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder3.starIcon.setVisibility(View.GONE);
                    }

                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder3.dateText.setVisibility(View.GONE);
                    } else {
                        holder3.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timestamp)) {

                            holder3.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {

                            holder3.dateText.setText("Yesterday");
                        } else {

                            holder3.dateText.setText(createdDate);
                        }
                    }

                    // Received rows have no status icon, so the time is never replaced with
                    // "failed".
                    holder3.timeText.setText(formattedDate);
                    // Group messages show who sent them above the bubble.
                    String SendersName = cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername"));
                    holder3.senderNameText.setText(SendersName);
                    String replyChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    if (replyChatId.isEmpty()) {

                        holder3.originalChatLayout.setVisibility(View.GONE);


                    } else {
                        holder3.originalChatLayout.setVisibility(View.VISIBLE);

                    }
                    // Same reply-thumbnail rule as the sent rows.
                    int chatType3 = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if (chatType3 >= 3 && chatType3 != 8) {
                        holder3.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(holder3.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else {
                        holder3.originalChatMedia.setVisibility(View.GONE);
                    }

                    String senderName3 = cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    if (senderName3.length() > 5) {
                        holder3.originalNameText.setTextSize(8);
                    }

                    holder3.originalNameText.setText(senderName3);
                    // Sets the quoted text before the type check; for reply types 3 and above, the
                    // label below replaces it.
                    holder3.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    if (chatType3 < 3) {
                        holder3.originalContentText.setTextSize(8);
                        holder3.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else if (chatType3 == 3) {
                        holder3.originalContentText.setTextSize(8);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText("Location");

                    } else if (chatType3 == 4) {
                        holder3.originalContentText.setTextSize(9);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText("Photo");

                    } else if (chatType3 == 5) {
                        holder3.originalContentText.setTextSize(9);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText("Video");
                    } else if (chatType3 == 6) {
                        holder3.originalContentText.setTextSize(8);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " Contact");
                        holder3.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType3 == 7) {
                        holder3.originalContentText.setTextSize(8);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " Document");
                        holder3.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType3 == 8) {
                        holder3.originalContentText.setTextSize(7);
                        holder3.originalContentText.setTypeface(mFont);
                        holder3.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " Voice Message");
                        holder3.originalChatMedia.setVisibility(View.GONE);

                    }

                    // Same type filter as the sent text row: 0, 1, 2 and 6.
                    int mentionmessageType1 = cursor.getInt(cursor.getColumnIndex("message_type"));

                    if (mentionmessageType1 == 1 || mentionmessageType1 == 2 || mentionmessageType1 == 0
                            || mentionmessageType1 == 6) {

                        String keywords = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        if (mentionmessageType1 == 6) {
                            holder3.contactPlaceholder.setVisibility(View.VISIBLE);
                            String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                            Log.i(tag, "message1==" + message);
                            JSONObject obj = new JSONObject(message);
                            JSONArray jNumber = obj.getJSONArray("numbers");
                            obj.getJSONArray("labels");
                            String name = obj.getString("name");
                            String number = "";
                            if (jNumber.length() >= 1) {
                                number = jNumber.get(0).toString();
                            }
                            String space = " ";
                            // Same padding to 25 characters as in the sent row.
                            if (number.length() < 24) {
                                int temp = number.length();
                                for (int k = temp; k <= 24; k++) {
                                    number = number + space;
                                }
                            }
                            Log.i(tag, "finalmessage==name==" + name + "number==" + number);
                            message = name + "\n" + number;
                            Log.i(tag, "finalmessage==" + message);
                            holder3.messageText.setText(message);
                            if (searchActive)
                                highlightSearch(holder3.messageText, message);

                        } else {
                            keywords = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                            holder3.contactPlaceholder.setVisibility(View.GONE);
                            // Received mention messages also run Linkify after the mention spans
                            // are set, unlike the sent row.
                            if (cursor.getInt(cursor.getColumnIndexOrThrow("had_name_mention")) == 1) {

                                holder3.messageText.setText(createMentionText(keywords, mentionMap, destinationGroupId), TextView.BufferType.SPANNABLE);
                                holder3.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                                holder3.messageText.setLinkTextColor(ColorStateList.valueOf(Color.YELLOW));
                                Linkify.addLinks(holder3.messageText, Linkify.ALL);

                            } else {

                                // A leading @ gets mention spans without Linkify here.
                                if (keywords.startsWith("@")) {
                                    holder3.messageText.setText(createMentionText(keywords, mentionMap, destinationGroupId), TextView.BufferType.SPANNABLE);
                                    holder3.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                                    holder3.messageText.setLinkTextColor(ColorStateList.valueOf(Color.YELLOW));
                                    holder3.contactPlaceholder.setVisibility(View.GONE);

                                } else {

                                    holder3.messageText.setText(keywords);
                                    Linkify.addLinks(holder3.messageText, Linkify.ALL);
                                    holder3.contactPlaceholder.setVisibility(View.GONE);
                                }
                            }

                            // Highlighting a matching row replaces its text with a plain
                            // spannable, dropping mention spans and links while the search is
                            // active.
                            if (searchActive)
                                highlightSearch(holder3.messageText, keywords);


                        }
                    }
                    // Binding a received text row with status 2, 3 or 4 sends a read receipt, so
                    // scrolling a message onto the screen marks it read. The receipt is sent again
                    // on each bind while the stored status stays 2, 3 or 4.
                    if ((status == 2) || (status == 3) || (status == 4)) {
                        transferManager.sendReadReceipt(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    }

                    break;

                // Received media row.
                case 4:

                    // Receive Media View
                    ReceiveMediaViewHolder holder4 = (ReceiveMediaViewHolder) viewholder;


                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder4.dateText.setVisibility(View.GONE);
                    } else {
                        holder4.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timestamp)) {
                            holder4.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {
                            holder4.dateText.setText("Yesterday");
                        } else {
                            holder4.dateText.setText(createdDate);
                        }
                    }


                    holder4.timeText.setText(formattedDate);
                    // Same defaults as the sent media row, reset on every bind.
                    holder4.receiveImageView.setVisibility(View.VISIBLE);
                    holder4.documentIcon.setVisibility(View.GONE);
                    holder4.playVideoIcon.setVisibility(View.GONE);
                    holder4.receiveImageLayout.setVisibility(View.VISIBLE);
                    holder4.audioLayout.setVisibility(View.GONE);
                    holder4.uploadDownloadLayout.setVisibility(View.GONE);
                    int is_StaredRecive = cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared"));
                    if (is_StaredRecive == 1) {
                        holder4.starIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder4.starIcon.setVisibility(View.GONE);
                    }

                    // Sender's name shown above the media.
                    holder4.senderNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("groupchatsendername")));
                    String replyMediaChatId = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                    if (replyMediaChatId.isEmpty()) {

                        holder4.originalChatLayout.setVisibility(View.GONE);


                    } else {
                        holder4.originalChatLayout.setVisibility(View.VISIBLE);

                    }
                    // Same reply-thumbnail rule as the other rows.
                    int chatType5 = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if (chatType5 >= 3 && chatType5 != 8) {
                        holder4.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(holder4.originalChatMedia, cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else {
                        holder4.originalChatMedia.setVisibility(View.GONE);
                    }

                    holder4.originalNameText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));

                    if (chatType5 < 3) {
                        holder4.originalContentText.setTextSize(8);
                        holder4.originalContentText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));

                    } else if (chatType5 == 3) {
                        // Received reply labels use slightly smaller text sizes than the sent
                        // rows.
                        holder4.originalContentText.setTextSize(7);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText("Location");

                    } else if (chatType5 == 4) {
                        holder4.originalContentText.setTextSize(8);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText("Photo");

                    } else if (chatType5 == 5) {
                        holder4.originalContentText.setTextSize(8);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText("Video");
                    } else if (chatType5 == 6) {
                        holder4.originalContentText.setTextSize(8);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText(context.getResources().getString(R.string.icon_profile) + " Contact");
                        holder4.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType5 == 7) {
                        holder4.originalContentText.setTextSize(7);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText(context.getResources().getString(R.string.chat_file_transfer) + " Document");
                        holder4.originalChatMedia.setVisibility(View.GONE);

                    } else if (chatType5 == 8) {
                        holder4.originalContentText.setTextSize(7);
                        holder4.originalContentText.setTypeface(mFont);
                        holder4.originalContentText.setText(context.getResources().getString(R.string.chat_voice_transfer) + " Voice Message");
                        holder4.originalChatMedia.setVisibility(View.GONE);

                    }

                    // Forwarded label rule, with "0" hiding it.
                    String replyisforward = cursor.getString(cursor.getColumnIndexOrThrow("chatisforward"));
                    if (replyisforward.equals("0")) {
                        holder4.forwardLayout.setVisibility(View.GONE);
                    } else {
                        holder4.forwardLayout.setVisibility(View.VISIBLE);
                    }

                    // Caption shown only when caption_had_name_mention is non-empty.
                    String mentionMessageRecv = cursor.getString(cursor.getColumnIndexOrThrow("caption_had_name_mention"));
                    if (mentionMessageRecv.isEmpty()) {
                        holder4.captionText.setVisibility(View.GONE);
                    } else {
                        holder4.captionText.setVisibility(View.VISIBLE);
                        holder4.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("caption_name_mention_message")));
                    }

                    int chatType2Recieve = cursor.getInt(cursor.getColumnIndex("message_type"));
                    // Location: same address and static map handling as the sent row.
                    if (chatType2Recieve == 3) {
                        holder4.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        holder4.sizeText.setVisibility(View.GONE);
                        holder4.fileFormatText.setVisibility(View.GONE);
                        String msg = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject obj = new JSONObject(msg);
                        String lat = obj.getString("lat");
                        String lon = obj.getString("lon");
                        try {
                            String address = obj.getString("address");
                            if (address != null) {
                                holder4.receiveImageText.setText(address);
                                if (searchActive)
                                    highlightSearch(holder4.receiveImageText, address);
                            }
                        } catch (Exception e) {
                            // The address is optional
                        }
                        // Same static map URL format as the sent row, built from this message's
                        // lat and lon.
                        String imageURL = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&" + "markers=color:blue%" + lat + "," + lon + "&key=YOUR_MAPS_API_KEY";

                        Glide.with(context)
                                .load(imageURL)
                                .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                .into(holder4.receiveImageView);


                    } else if (chatType2Recieve == 4) {
                        // The forward button starts hidden and appears only once the download is
                        // complete.
                        holder4.forwardButton.setVisibility(View.GONE);
                        holder4.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        holder4.sizeText.setVisibility(View.GONE);
                        holder4.fileFormatText.setVisibility(View.GONE);

                        String chatId1 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        // Received files live in download_file_path.
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // A received file counts as done only when it exists and the transfer
                        // reached 100; a pending download id is then dropped. Otherwise the
                        // overlay shows bytes so far over the total.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            if (downloadingIds.contains(chatId1)) {
                                downloadingIds.remove(chatId1);
                            }
                        } else {
                            holder4.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder4.fileSizeText.setText(filesize);
                            holder4.progressBar.setProgress(transferPercentage);

                            // A download started from this list shows the cancel icon; otherwise
                            // the row shows the download icon, whose tap starts the download.
                            if (downloadingIds.contains(chatId1)) {
                                holder4.uploadDownloadImage.setVisibility(View.GONE);
                                holder4.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder4.uploadCloseIcon.setVisibility(View.GONE);
                                holder4.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }

                        }
                        // A complete file loads in full; otherwise a downloaded thumbnail is used
                        // when one is available.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            holder4.forwardButton.setVisibility(View.VISIBLE);

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(filePath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder4.receiveImageView);

                        } else if (thumbnailStatus == 1 && thumbNailKey != null && !thumbNailKey.equals("")) {
                            // Visibility is set again here only on the thumbnail path.
                            holder4.receiveImageView.setVisibility(View.VISIBLE);
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(data).exists()) {

                                Glide.with(context)
                                        .load(Uri.fromFile(new File(data)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder4.receiveImageView);
                            }
                        }
                        String file_name = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));

                        // A name containing "file" is replaced with "Photo" at 9sp.
                        if (file_name.contains("file")) {
                            holder4.receiveImageText.setTextSize(9);
                            holder4.receiveImageText.setText("Photo");
                        } else {
                            holder4.receiveImageText.setText(file_name);
                        }

                        // The image caption text is hidden for pictures whatever was set above.
                        holder4.receiveImageText.setVisibility(View.GONE);
                        if (searchActive)
                            highlightSearch(holder4.receiveImageText, file_name);
                    } else if (chatType2Recieve == 5) {
                        // Video: same download and preview rules as the image branch, plus the
                        // play icon.
                        holder4.forwardButton.setVisibility(View.GONE);
                        holder4.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        holder4.sizeText.setVisibility(View.GONE);
                        holder4.fileFormatText.setVisibility(View.GONE);
                        String chatId1 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        holder4.playVideoIcon.setVisibility(View.VISIBLE);
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // Complete means the file exists and the transfer is at 100.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            if (downloadingIds.contains(chatId1)) {
                                downloadingIds.remove(chatId1);
                            }
                        } else {
                            holder4.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder4.fileSizeText.setText(filesize);
                            holder4.progressBar.setProgress(transferPercentage);
                            if (downloadingIds.contains(chatId1)) {
                                holder4.uploadDownloadImage.setVisibility(View.GONE);
                                holder4.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder4.uploadCloseIcon.setVisibility(View.GONE);
                                holder4.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }
                        // A complete file loads a frame through Glide; otherwise the thumbnail is
                        // used.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            holder4.forwardButton.setVisibility(View.VISIBLE);
                            Glide.with(context)
                                    .load(Uri.fromFile(new File(filePath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder4.receiveImageView);
                        } else if (thumbnailStatus == 1 && thumbNailKey != null && !thumbNailKey.equals("")) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(data).exists()) {

                                Glide.with(context)
                                        .load(Uri.fromFile(new File(data)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder4.receiveImageView);
                            }
                        }
                        String file_name = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        holder4.receiveImageText.setText(file_name);
                        holder4.receiveImageText.setVisibility(View.GONE);
                        if (searchActive)
                            highlightSearch(holder4.receiveImageText, file_name);
                    } else if (chatType2Recieve == 7) {
                        // Document: hides the picture and shows the icon, size and format label.
                        holder4.forwardButton.setVisibility(View.GONE);
                        holder4.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        holder4.documentIcon.setVisibility(View.VISIBLE);
                        holder4.fileFormatText.setVisibility(View.VISIBLE);
                        holder4.sizeText.setVisibility(View.VISIBLE);
                        holder4.receiveImageView.setVisibility(View.GONE);
                        String chatId1 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));

                        // The total size is read as an int for the size label; the overlay reads
                        // the same column as a long.
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        holder4.sizeText.setText(formatFileSize(fileSize));
                        // Forwarding is offered only for complete downloads.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            holder4.forwardButton.setVisibility(View.VISIBLE);
                            if (downloadingIds.contains(chatId1)) {
                                downloadingIds.remove(chatId1);
                            }
                        } else {
                            holder4.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSizeFormatted = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSizeFormatted + "/" + totalSize;
                            holder4.fileSizeText.setText(filesize);
                            holder4.progressBar.setProgress(transferPercentage);

                            if (downloadingIds.contains(chatId1)) {
                                holder4.uploadDownloadImage.setVisibility(View.GONE);
                                holder4.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder4.uploadCloseIcon.setVisibility(View.GONE);
                                holder4.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }
                        String file_name = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        if (file_name.contains("file")) {
                            holder4.receiveImageText.setText("Document");
                        } else {
                            holder4.receiveImageText.setText(file_name);
                        }

                        // Same extension chain as the sent row; here the .bin and .mhtml case
                        // shows "BIN".
                        if (file_name.contains(".pdf")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_pdf);
                            holder4.fileFormatText.setText("pdf");
                        } else if (file_name.contains(".apk")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_apk);
                            holder4.fileFormatText.setText("APK");
                        } else if (file_name.contains(".png")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_png);
                            holder4.fileFormatText.setText("PNG");
                        } else if (file_name.contains(".csv")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_csv);
                            holder4.fileFormatText.setText("CSV");
                        } else if (file_name.contains(".xlsx")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_xl);
                            holder4.fileFormatText.setText("XL");
                        } else if (file_name.contains(".doc")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder4.fileFormatText.setText("DOC");
                        } else if (file_name.contains(".ppt")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder4.fileFormatText.setText("PPT");
                        } else if (file_name.contains(".pptx")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder4.fileFormatText.setText("PPTX");
                        } else if (file_name.contains(".docx")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder4.fileFormatText.setText("DOCX");
                        } else if (file_name.contains(".word")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_word);
                            holder4.fileFormatText.setText("WORD");
                        } else if (file_name.contains(".rar")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_rar);
                            holder4.fileFormatText.setText("RAR");
                        } else if (file_name.contains(".zip")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_zip);
                            holder4.fileFormatText.setText("ZIP");
                        } else if (file_name.contains(".bin") ||
                                filePath.contains(".mhtml")) {
                            holder4.documentIcon.setImageResource(R.drawable.ic_default);
                            holder4.fileFormatText.setText("BIN");
                        } else {
                            holder4.documentIcon.setImageResource(R.drawable.ic_default);
                            holder4.fileFormatText.setText("Document");
                        }

                        // Documents keep their name visible.
                        holder4.receiveImageText.setVisibility(View.VISIBLE);
                        if (searchActive)
                            highlightSearch(holder4.receiveImageText, file_name);
                    } else if (chatType2Recieve == 8) {
                        // Voice note: forwarding starts hidden, as for the other received media.
                        holder4.forwardButton.setVisibility(View.GONE);
                        if (cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()) {

                            holder4.originalChatLayout.setVisibility(View.GONE);


                        } else {
                            holder4.originalChatLayout.setVisibility(View.VISIBLE);

                        }
                        holder4.rootView.setBackground(context.getResources().getDrawable(R.drawable.ic_recieve));
                        holder4.sizeText.setVisibility(View.GONE);
                        holder4.fileFormatText.setVisibility(View.GONE);
                        // Audio swaps the image area for the player layout.
                        holder4.receiveImageLayout.setVisibility(View.GONE);

                        holder4.audioLayout.setVisibility(View.VISIBLE);
                        String chatId1 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // A complete download drops any pending download id.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            if (downloadingIds.contains(chatId1)) {
                                downloadingIds.remove(chatId1);
                            }
                        } else {
                            holder4.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder4.fileSizeText.setText(filesize);
                            holder4.progressBar.setProgress(transferPercentage);

                            if (downloadingIds.contains(chatId1)) {
                                holder4.uploadDownloadImage.setVisibility(View.GONE);
                                holder4.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder4.uploadCloseIcon.setVisibility(View.GONE);
                                holder4.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }
                        String file_name = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // Only a complete file gets a duration, a seek range and play controls.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            holder4.forwardButton.setVisibility(View.VISIBLE);
                            holder4.audioLengthText.setText(getAudioDuration(filePath));
                            int duration = getAudioDurationSeconds(filePath);
                            holder4.audioSeekBar.setMax(duration);


                            // The playing row shows the pause button with live progress, as in the
                            // sent row.
                            if (playingChatId.equals(chatId1)) {
                                holder4.audioPlayButton.setVisibility(View.INVISIBLE);
                                holder4.audioPauseButton.setVisibility(View.VISIBLE);

                                if (mediaPlayer != null) {
                                    holder4.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    String timerText = formatDuration(mediaPlayer.getCurrentPosition()) + "/" + getAudioDuration(filePath);
                                    holder4.audioLengthText.setText(timerText);
                                }

                            } else {

                                holder4.audioPauseButton.setVisibility(View.INVISIBLE);
                                holder4.audioPlayButton.setVisibility(View.VISIBLE);
                                holder4.audioSeekBar.setProgress(0);
                            }

                        } else {
                            // When the file is not ready, the forward button is still shown, the
                            // length is blank and the seek maximum is 0.
                            holder4.forwardButton.setVisibility(View.VISIBLE);
                            holder4.audioLengthText.setText("");
                            holder4.audioSeekBar.setMax(0);
                        }
                        // The audio row shows the file name in its own text view.
                        holder4.audioImageText.setText(file_name);
                        // The time label is set again for audio rows.
                        holder4.timeText.setText(formattedDate);
                        if (searchActive)
                            highlightSearch(holder4.receiveImageText, file_name);
                    }

                    // Status 2, 3 or 4 sends a read receipt on bind. Only other statuses update
                    // the forwarded label, so for those rows it keeps whatever it last showed.
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    if (status == 2 || status == 3 || status == 4) {
                        transferManager.sendReadReceipt(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    } else if (cursor.getString(cursor.getColumnIndexOrThrow("chatisforward")).equals("0")) {
                        holder4.forwardLayout.setVisibility(View.GONE);

                    } else {
                        holder4.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    break;


                // Sent media row with a non-zero multi-device flag.
                case 5:
                    // Its file lives in download_file_path and it is handled like a received file,
                    // with download and cancel controls and the downloadingIds rules.
                    SendFileViewHolder holder5 = (SendFileViewHolder) viewholder;

                    // Filled by each media branch; drives the downloadingIds and playingChatId
                    // checks.
                    String chatId3 = "";
                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder5.dateText.setVisibility(View.GONE);
                    } else {
                        holder5.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timestamp)) {
                            holder5.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {
                            holder5.dateText.setText("Yesterday");
                        } else {
                            holder5.dateText.setText(createdDate);
                        }
                    }
                    // The overlay starts hidden and is shown only for unfinished files.
                    holder5.uploadDownloadLayout.setVisibility(View.GONE);
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    // Status ticks work as in the other sent rows.
                    setStatusIcon(holder5.statusIcon, status, holder5.timestampText);
                    // Same reset of the shared sub-views as the other media rows.
                    holder5.sentImageView.setVisibility(View.VISIBLE);
                    holder5.documentIcon.setVisibility(View.GONE);
                    holder5.playVideoIcon.setVisibility(View.GONE);
                    holder5.sentImageLayout.setVisibility(View.VISIBLE);
                    holder5.audioLayout.setVisibility(View.GONE);


                    int chatTypeForwardSend = cursor.getInt(cursor.getColumnIndex("message_type"));
                    // Location: address text and static map image, as in the other rows.
                    if (chatTypeForwardSend == 3) {
                        // Location
                        holder5.sizeText.setVisibility(View.VISIBLE);
                        holder5.fileFormatText.setVisibility(View.VISIBLE);

                        chatId3 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));

                        String msg = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject obj = new JSONObject(msg);
                        String lat = obj.getString("lat");
                        String lon = obj.getString("lon");
                        try {
                            String address = obj.getString("address");
                            if (address != null) {
                                holder5.sentImageText.setText(address);
                                if (searchActive)
                                    highlightSearch(holder5.sentImageText, address);
                            }
                        } catch (Exception e) {
                            // The address is optional
                        }
                        // Static map URL built from this row's coordinates, as in the other
                        // location branches.
                        String imageURL = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false&" + "markers=color:blue%" + lat + "," + lon + "&key=YOUR_MAPS_API_KEY";

                        Glide.with(context)
                                .load(imageURL)
                                .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                .into(holder5.sentImageView);

                    } else if (chatTypeForwardSend == 4) {
                        // Image
                        holder5.sizeText.setVisibility(View.VISIBLE);
                        holder5.fileFormatText.setVisibility(View.VISIBLE);

                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        chatId3 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // Complete means the file exists and the transfer reached 100; a pending
                        // download id is then dropped.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            if (downloadingIds.contains(chatId3)) {
                                downloadingIds.remove(chatId3);
                            }
                        } else {
                            holder5.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder5.fileSizeText.setText(filesize);
                            holder5.progressBar.setProgress(transferPercentage);

                            // The cancel icon shows only for ids in downloadingIds.
                            if (downloadingIds.contains(chatId3)) {
                                holder5.uploadDownloadImage.setVisibility(View.GONE);
                                holder5.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder5.uploadCloseIcon.setVisibility(View.GONE);
                                holder5.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }

                        // The full image loads only when complete; otherwise the thumbnail is used
                        // when available.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(filePath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder5.sentImageView);
                        } else if (thumbnailStatus == 1 && thumbNailKey != null && !thumbNailKey.equals("")) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));

                            if (new File(data).exists()) {

                                Glide.with(context)
                                        .load(Uri.fromFile(new File(data)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder5.sentImageView);
                            }
                        }
                        // The caption text is hidden for images.
                        holder5.sentImageText.setVisibility(View.GONE);
                    } else if (chatTypeForwardSend == 5) {
                        //Video
                        holder5.playVideoIcon.setVisibility(View.VISIBLE);
                        // Video: play icon shown, with size and format labels hidden.
                        holder5.sizeText.setVisibility(View.GONE);
                        holder5.fileFormatText.setVisibility(View.GONE);
                        String thumbNailKey = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        chatId3 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            if (downloadingIds.contains(chatId3)) {
                                downloadingIds.remove(chatId3);
                            }
                        } else {
                            holder5.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder5.fileSizeText.setText(filesize);
                            holder5.progressBar.setProgress(transferPercentage);

                            if (downloadingIds.contains(chatId3)) {
                                holder5.uploadDownloadImage.setVisibility(View.GONE);
                                holder5.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder5.uploadCloseIcon.setVisibility(View.GONE);
                                holder5.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }

                        // A complete video loads a frame; otherwise the thumbnail fallback
                        // applies.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            Glide.with(context)
                                    .load(Uri.fromFile(new File(filePath)))
                                    .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                    .into(holder5.sentImageView);
                        } else if (thumbNailKey != null && !thumbNailKey.equals("") && thumbnailStatus == 1) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(data).exists()) {

                                Glide.with(context)
                                        .load(Uri.fromFile(new File(data)))
                                        .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                                        .into(holder5.sentImageView);
                            }
                        }
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        holder5.sentImageText.setText(fileName);
                        // The name is set and then hidden, but search highlighting still runs on
                        // it.
                        holder5.sentImageText.setVisibility(View.GONE);
                        if (searchActive)
                            highlightSearch(holder5.sentImageText, fileName);

                    } else if (chatTypeForwardSend == 7) {
                        // Document
                        holder5.documentIcon.setVisibility(View.VISIBLE);
                        // Document: the icon replaces the picture.
                        holder5.sentImageView.setVisibility(View.GONE);
                        holder5.sizeText.setVisibility(View.VISIBLE);
                        holder5.fileFormatText.setVisibility(View.VISIBLE);
                        chatId3 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));

                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        int fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));

                        // The total size is always shown.
                        holder5.sizeText.setText(formatFileSize(fileSize));
                        // Incomplete documents get the overlay, as for the other media.
                        if (new File(filePath).exists() && transferPercentage == 100) {
                            if (downloadingIds.contains(chatId3)) {
                                downloadingIds.remove(chatId3);
                            }
                        } else {
                            holder5.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSizeFormatted = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSizeFormatted + "/" + totalSize;
                            holder5.fileSizeText.setText(filesize);
                            holder5.progressBar.setProgress(transferPercentage);


                            if (downloadingIds.contains(chatId3)) {
                                holder5.uploadDownloadImage.setVisibility(View.GONE);
                                holder5.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder5.uploadCloseIcon.setVisibility(View.GONE);
                                holder5.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }

                        holder5.sentImageText.setVisibility(View.VISIBLE);
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // Any name containing "file" is shown as "Document".
                        if (fileName.contains("file")) {
                            holder5.sentImageText.setText("Document");
                        } else {
                            holder5.sentImageText.setText(fileName);
                        }
                        // The first matching extension wins; the labels here are uppercase,
                        // including "PDF".
                        if (fileName.contains(".pdf")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_pdf);
                            holder5.fileFormatText.setText("PDF");
                        } else if (fileName.contains(".apk")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_apk);
                            holder5.fileFormatText.setText("APK");
                        } else if (fileName.contains(".png")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_png);
                            holder5.fileFormatText.setText("PNG");
                        } else if (fileName.contains(".csv")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_csv);
                            holder5.fileFormatText.setText("CSV");
                        } else if (fileName.contains(".xlsx")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_xl);
                            holder5.fileFormatText.setText("XL");
                        } else if (fileName.contains(".doc")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder5.fileFormatText.setText("DOC");
                        } else if (fileName.contains(".ppt")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder5.fileFormatText.setText("PPT");
                        } else if (fileName.contains(".pptx")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_ppt);
                            holder5.fileFormatText.setText("PPTX");
                        } else if (fileName.contains(".docx")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_doc);
                            holder5.fileFormatText.setText("DOCX");
                        } else if (fileName.contains(".word")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_word);
                            holder5.fileFormatText.setText("WORD");
                        } else if (fileName.contains(".rar")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_rar);
                            holder5.fileFormatText.setText("RAR");
                        } else if (fileName.contains(".zip")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_zip);
                            holder5.fileFormatText.setText("ZIP");
                        } else if (fileName.contains(".bin") ||
                                filePath.contains(".mhtml")) {
                            holder5.documentIcon.setImageResource(R.drawable.ic_default);
                            holder5.fileFormatText.setText("BIN");
                        } else {
                            holder5.documentIcon.setImageResource(R.drawable.ic_default);
                            holder5.fileFormatText.setText("Document");
                        }
                        if (searchActive)
                            highlightSearch(holder5.sentImageText, fileName);
                    } else if (chatTypeForwardSend == 8) {

                        // Audio
                        holder5.sentImageLayout.setVisibility(View.GONE);
                        // Audio: the player layout replaces the image area.
                        holder5.audioLayout.setVisibility(View.VISIBLE);
                        chatId3 = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercentage = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // Complete means the file exists and the transfer is at 100.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            if (downloadingIds.contains(chatId3)) {
                                downloadingIds.remove(chatId3);
                            }
                        } else {
                            holder5.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long fileSizeInit = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            String fileSize = formatFileSize((fileSizeInit / 100) * transferPercentage);
                            String totalSize = formatFileSize(fileSizeInit);
                            String filesize = fileSize + "/" + totalSize;
                            holder5.fileSizeText.setText(filesize);
                            holder5.progressBar.setProgress(transferPercentage);

                            if (downloadingIds.contains(chatId3)) {
                                holder5.uploadDownloadImage.setVisibility(View.GONE);
                                holder5.uploadCloseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder5.uploadCloseIcon.setVisibility(View.GONE);
                                holder5.uploadDownloadImage.setVisibility(View.VISIBLE);
                            }
                        }

                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));

                        // Duration, seek range and play state are set only for a complete file.
                        if (new File(filePath).exists() && transferPercentage == 100) {

                            holder5.audioLengthText.setText(getAudioDuration(filePath));
                            int duration = getAudioDurationSeconds(filePath);
                            holder5.audioSeekBar.setMax(duration);


                            // The playing row shows the pause button and the current position.
                            if (playingChatId.equals(chatId3)) {
                                holder5.audioPlayButton.setVisibility(View.INVISIBLE);
                                holder5.audioPauseButton.setVisibility(View.VISIBLE);

                                if (mediaPlayer != null) {
                                    holder5.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    String timerText = formatDuration(mediaPlayer.getCurrentPosition()) + "/" + getAudioDuration(filePath);
                                    holder5.audioLengthText.setText(timerText);
                                }
                            } else {

                                holder5.audioPauseButton.setVisibility(View.INVISIBLE);
                                holder5.audioPlayButton.setVisibility(View.VISIBLE);
                                holder5.audioSeekBar.setProgress(0);
                            }

                        } else {
                            // An incomplete note shows no length and no seek range.
                            holder5.audioLengthText.setText("");
                            holder5.audioSeekBar.setMax(0);
                        }

                        holder5.sentImageText.setVisibility(View.GONE);
                    }
                    break;

                // System message row.
                case 6:

                    // System message view
                    SystemMessageViewHolder holder6 = (SystemMessageViewHolder) viewholder;

                    // Date headers follow the same rule as the other rows.
                    if (prevCreatedDateTemp != null && prevCreatedDateTemp.equals(createdDate)) {
                        holder6.dateText.setVisibility(View.GONE);
                    } else {
                        holder6.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(timestamp)) {

                            holder6.dateText.setText("Today");
                        } else if (isYesterday(timestamp)) {

                            holder6.dateText.setText("Yesterday");
                        } else {

                            holder6.dateText.setText(createdDate);
                        }
                    }


                    int mgtType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    // Repeats the system-type filter from getItemViewType; the text is shown as
                    // stored.
                    if (mgtType == 9 || mgtType == 10 || mgtType == 11 || mgtType == 16) {
                        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        holder6.messageText.setText(message);
                        Log.e(tag, "onBindViewHolder: message" + message);
                        // System messages can be search hits too.
                        if (searchActive)
                            highlightSearch(holder6.messageText, message);
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception in this row, such as malformed contact or location JSON, is printed,
            // and the remaining fields keep what the recycled holder last showed.
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated up front as the fallback returned when a type is unknown or inflating its own
        // layout throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item_empty, parent, false);

        switch (viewType) {

            case 0:

                try {
                    // inflate the empty view
                    View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item_empty, parent, false);
                    // Empty rows get their own inflated view rather than the fallback.
                    return new EmptyViewHolder(empty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                // Sender View
                try {
                    // Sent text layout.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item1, parent, false);
                    return new SendTextViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                // Sender View
                try {
                    // Sent media layout.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item2, parent, false);
                    return new SendMediaViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                // Receive View
                try {
                    // Received text layout.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item3, parent, false);
                    return new ReceiveTextViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                // Receive View
                try {
                    // Received media layout.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item4, parent, false);
                    return new ReceiveMediaViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // Sender View
                try {
                    // Multi-device sent rows have their own layout and a holder that carries
                    // download controls.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item2_multidevice_chat, parent, false);
                    return new SendFileViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                // System View
                try {
                    // System message layout.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_grp_item6, parent, false);
                    return new SystemMessageViewHolder(itemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Reached for unknown types or after an inflation failure; binding leaves the empty holder
        // blank.
        return new EmptyViewHolder(view);
    }

    /**
     * Cancels Glide loads on the main image of the media holders, so a late result from the row's
     * earlier content cannot land in the reused view. Text, empty and system holders need no
     * cleanup.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        switch (holder.getItemViewType()) {

            case 0:
                EmptyViewHolder holder0 = (EmptyViewHolder) holder;


                break;

            case 1:
                SendTextViewHolder holder1 = (SendTextViewHolder) holder;
                break;

            case 2:
                SendMediaViewHolder holder2 = (SendMediaViewHolder) holder;
                // Clearing also resets the image view, so the next bind starts from an empty
                // picture.
                Glide.with(context).clear(holder2.sentImageView);
                break;

            case 3:
                ReceiveTextViewHolder holder3 = (ReceiveTextViewHolder) holder;
                break;

            case 4:
                ReceiveMediaViewHolder holder4 = (ReceiveMediaViewHolder) holder;
                Glide.with(context).clear(holder4.receiveImageView);
                break;

            case 5:
                SendFileViewHolder holder5 = (SendFileViewHolder) holder;
                Glide.with(context).clear(holder5.sentImageView);
                break;

            case 6:
                SystemMessageViewHolder holder6 = (SystemMessageViewHolder) holder;
                break;
        }
    }

    /**
     * Control that triggered onItemAction: DEFAULT for the row itself, AUDIOPLAY and AUDIOPAUSE
     * for the voice-note buttons, UPLOAD and UPLOADCANCEL from sent media, and DOWNLOAD and
     * DOWNLOADCANCEL from received and multi-device rows.
     */
    private enum ChatAction {DEFAULT, AUDIOPLAY, AUDIOPAUSE, UPLOAD, UPLOADCANCEL, DOWNLOAD, DOWNLOADCANCEL, BACKGROUND}

    /**
     * Holder for EmptyView
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Holder for rows with no known message type, backed by the empty layout.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

            getAdapterPosition();

        }

        @Override
        public boolean onLongClick(View view) {

            // Returning true reports the long press as handled.
            return true;
        }
    }

    /**
     * View holder for SendTextView
     */
    public class SendTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView messageText;
        TextView dateText;
        ImageView statusIcon;
        ImageView starIcon;
        /**
         * Also receives "failed" from setStatusIcon for status 7.
         */
        private final TextView timestampText;
        RelativeLayout sendLayout;
        LinearLayout forwardLayout;

        /**
         * Quoted-message box; tapping it scrolls to the original message.
         */
        LinearLayout originalChatLayout;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        /**
         * Shown only for contact cards.
         */
        ImageView contactPlaceholder;


        /**
         * Looks up the sent-text views and sends taps on the row, the reply box and the reply
         * thumbnail to onClick, and long presses on the row to onLongClick.
         */
        public SendTextViewHolder(View itemView) {
            super(itemView);

            this.dateText = itemView.findViewById(R.id.dateView);
            this.sendLayout = itemView.findViewById(R.id.send_layout);
            this.messageText = itemView.findViewById(R.id.chat_send_text);
            this.statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            this.timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            this.forwardLayout = itemView.findViewById(R.id.forwardLayout);
            this.originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            this.originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            this.originalNameText = itemView.findViewById(R.id.originalNameTv);
            this.originalContentText = itemView.findViewById(R.id.originalContentTv);
            this.starIcon = itemView.findViewById(R.id.star_icon);
            // Keeps long sender names on one line in the reply box.
            originalNameText.setSingleLine(true);
            contactPlaceholder = itemView.findViewById(R.id.contactplaceholder);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);
            originalChatMedia.setOnClickListener(this);

            // Taps on the message text go to onReadMoreClick instead of onClick, so they neither
            // open contacts nor toggle selection.
            messageText.setOnClickListener(this::onReadMoreClick);


        }


        /**
         * If the shown text contains the marker "... Read more", removes the line limit and
         * replaces the text with the full stored message, read from a fresh query at this row's
         * position. Text without the marker is left alone.
         */
        private void onReadMoreClick(View v) {
            int cursorposition = getAdapterPosition();
            Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
            cur.moveToPosition(cursorposition);

            if (messageText.getText().toString().contains("... Read more")) {
                // Lifting the line limit lets the full message wrap to any height.
                messageText.setMaxLines(Integer.MAX_VALUE);
                messageText.setText(cur.getString(cur.getColumnIndexOrThrow("message")));
            }


        }

        /**
         * Reply box taps jump to the quoted message, reply thumbnail taps open the stored upload
         * file in the preview, and every other tap goes to onItemAction as a text row.
         */
        @Override
        public void onClick(View view) {

            Log.i(tag, "MyViewHolder1 item clicked");
            // getAdapterPosition gives the row's current index, which the queries below treat as
            // the cursor position.
            int cursorposition = getAdapterPosition();
            int actionid = view.getId();

            if (actionid == originalChatLayout.getId()) {
                int pposs = 0;
                Logger logger = AppLogger.logger;
                logger.info("Roll1");
                // Reads this row's replychatid from the adapter cursor, then scans a fresh query
                // for the row with that chat id. If none matches, pposs stays 0 and the list
                // scrolls to the top; if the quoted message is the fifth row, pposs is 4.
                cursor.moveToPosition(cursorposition);
                String replychatidfinal = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll1 replychatID:" + replychatidfinal);
                logger.info("Roll1 destination:" + destinationGroupId);
                Cursor curx = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                logger.info("Roll1 cur.getCount:" + curx.getCount());

                while (curx.moveToNext()) {
                    String chatid = curx.getString(curx.getColumnIndexOrThrow("chat_id"));
                    if (chatid.equals(replychatidfinal)) {
                        pposs = curx.getPosition();

                        break;
                    }
                }
                // Only the scan cursor is closed; the adapter cursor stays open.
                curx.close();
                logger.info("Roll1 replychatidposition:" + pposs);
                // The host list does the scrolling; the adapter itself keeps no scroll state.
                listener.scrollToPosition(pposs);
                return;
            }
            if (view.getId() == originalChatMedia.getId()) {

                Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                cur.moveToPosition(cursorposition);
                // The reply thumbnail on a sent text row opens this row's upload_file_path.
                String path = cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));

                String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

                Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();

                Log.i(tag, "path==" + path + "time==" + time);
                // Opens the preview when the file exists or the stored transfer reached 100;
                // otherwise a toast is shown.
                if (new File(path).exists() || transfer_percentage == 100) {

                    Intent i = new Intent(context, ImagePreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("imagePath", "file://" + path);
                    i.putExtra("grpid", destinationGroupId);
                    i.putExtra("IS_GROUP", true);
                    i.putExtra("itemPosition", cursorposition);
                    i.putExtra("FromGroupChat", true);
                    i.putExtra("contactName", name);
                    i.putExtra("time", time);

                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // View type 1 tells onItemAction this is a sent text row.
                onItemAction(0, cursorposition, 1, view, ChatAction.DEFAULT);
            }
        }

        /**
         * A long press always goes through onItemAction with click type 1, which selects or
         * deselects the row; returning true keeps a click from following.
         */
        @Override
        public boolean onLongClick(View view) {

            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 1, view, ChatAction.DEFAULT);

            return true;
        }
    }

    /**
     * View holder for SendMediaView
     */
    public class SendMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Its background drawable is set per message type during binding.
         */
        public ConstraintLayout rootView;
        int position;
        TextView dateText, sizeText;
        private final TextView timestampText;
        RelativeLayout sendLayout, sentImageLayout, audioLayout, uploadDownloadLayout;
        ImageView sentImageView;
        ImageView statusIcon, starIcon, forwardButton;
        ImageView playVideoIcon;
        TextView sentImageText, fileSizeText, audioImageText, audioLengthText, captionText;
        ImageView audioPlayButton, audioPauseButton;
        SeekBar audioSeekBar;

        ImageView uploadDownloadImage, uploadCloseIcon;

        /**
         * Circular indicator of transfer percentage, 0 to 100.
         */
        DonutProgress progressBar;

        ImageView documentIcon;
        TextView fileFormatText;
        LinearLayout originalChatLayout;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        LinearLayout forwardLayout;

        /**
         * Wires the row, the audio buttons, the transfer icons, the reply box and the forward
         * button to this holder. The audio and transfer icons also forward long presses, so a long
         * press on them selects the row.
         */
        public SendMediaViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            this.dateText = itemView.findViewById(R.id.dateView);
            this.sendLayout = itemView.findViewById(R.id.send_layout);
            this.forwardButton = itemView.findViewById(R.id.forward);
            this.sentImageView = itemView.findViewById(R.id.sent_imageview);
            this.statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            this.timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            this.starIcon = itemView.findViewById(R.id.star_icon);
            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadImage = itemView.findViewById(R.id.uploaddownloadimage);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            fileSizeText = itemView.findViewById(R.id.filesize);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            sizeText = itemView.findViewById(R.id.send_image_file_size);
            playVideoIcon = itemView.findViewById(R.id.video_play_icon);
            this.sentImageLayout = itemView.findViewById(R.id.sent_imagelayout);
            this.sentImageText = itemView.findViewById(R.id.sentimagetext);
            this.audioLayout = itemView.findViewById(R.id.audiolayout);
            this.audioImageText = itemView.findViewById(R.id.audioimagetext);
            this.audioLengthText = itemView.findViewById(R.id.audiolength);
            this.audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            this.audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            uploadCloseIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);
            this.audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            captionText = itemView.findViewById(R.id.captionTextTv);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            originalNameText.setSingleLine(true);
            audioPlayButton.setOnClickListener(this);
            audioPlayButton.setOnLongClickListener(this);
            audioPauseButton.setOnClickListener(this);
            audioPauseButton.setOnLongClickListener(this);
            uploadDownloadImage.setOnClickListener(this);
            uploadDownloadImage.setOnLongClickListener(this);
            uploadCloseIcon.setOnClickListener(this);
            uploadCloseIcon.setOnLongClickListener(this);
            // Seek changes from the audio bar arrive in onProgressChanged.
            audioSeekBar.setOnSeekBarChangeListener(this);
            originalChatLayout.setOnClickListener(this);
            // Forward opens the chat picker rather than onItemAction.
            forwardButton.setOnClickListener(this);


        }

        /**
         * Maps the tapped control to an action: play, pause, upload (resume) or upload cancel,
         * with anything else DEFAULT. Reply box taps jump to the quoted row, the forward button
         * opens the chat picker, and everything else goes to onItemAction as view type 2.
         */
        @Override
        public void onClick(View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == uploadDownloadImage.getId()) {
                // On sent media, the transfer icon resumes an upload.
                action = ChatAction.UPLOAD;
            } else if (view.getId() == uploadCloseIcon.getId()) {
                action = ChatAction.UPLOADCANCEL;
            }


            // Same reply jump as the text row, falling back to position 0 when the quoted message
            // is not found.
            if (view.getId() == originalChatLayout.getId()) {
                int pposs = 0;
                Logger logger = AppLogger.logger;
                logger.info("Roll2");
                cursor.moveToPosition(cursorposition);
                String replychatidfinal = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll2 replychatID:" + replychatidfinal);
                logger.info("Roll2 destination:" + destinationGroupId);
                Cursor curx = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                logger.info("Roll2 cur.getCount:" + curx.getCount());

                while (curx.moveToNext()) {

                    String chatid = curx.getString(curx.getColumnIndexOrThrow("chat_id"));
                    if (chatid.equals(replychatidfinal)) {
                        pposs = curx.getPosition();

                        break;
                    }
                }
                curx.close();
                logger.info("Roll2 replychatidposition:" + pposs);
                listener.scrollToPosition(pposs);
                return;
            }
            // Opens this row's upload file in the preview when the clicked view is the sent image.
            if (view.getId() == sentImageView.getId()) {

                Log.i(tag, "itemRoot.getId()==" + rootView.getId());
                Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                cur.moveToPosition(cursorposition);
                String path = cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));
                String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

                Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();

                Log.i(tag, "path==" + path + "time==" + time);
                if (new File(path).exists() || transfer_percentage == 100) {

                    Intent i = new Intent(context, ImagePreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("imagePath", "file://" + path);
                    i.putExtra("grpid", destinationGroupId);
                    i.putExtra("IS_GROUP", true);
                    i.putExtra("itemPosition", cursorposition);
                    i.putExtra("FromGroupChat", true);
                    i.putExtra("contactName", name);
                    i.putExtra("time", time);

                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Forwarding hands this row's chat id to the multi-select screen with the forward
                // action and request code 10; the context cast requires the adapter to have been
                // built with an Activity.
                if (view.getId() == forwardButton.getId()) {
                    Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                    cur.moveToPosition(cursorposition);
                    // grpId holds the message's chat_id.
                    String grpId = cur.getString(cur.getColumnIndex("chat_id"));
                    cur.close();

                    Intent i = new Intent(context, ShowCORGMultiSelectActivity.class);

                    i.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                    i.putExtra("chatid", grpId);
                    ((Activity) context).startActivityForResult(i, 10);
                } else {
                    // Play, pause, upload and plain row taps all go through onItemAction.
                    onItemAction(0, cursorposition, 2, view, action);
                }
            }
        }


        @Override
        public boolean onLongClick(View view) {

            int actionIndex = getAdapterPosition();
            // Long presses from the row or its controls all select or deselect the row.
            onItemAction(1, actionIndex, 2, view, ChatAction.DEFAULT);
            return true;
        }


        /**
         * Records every progress change and, only for user drags while a player is playing, seeks
         * to the dragged position in milliseconds. Calls to setProgress during binding report
         * fromUser false, so rebinding never triggers a seek.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Log.i(tag, "SeekBar changed progress: " + progress + " , position: " + position);
            getAdapterPosition();
            seekProgress = progress;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                if (fromUser) {

                    // Seeks the single shared player, which is playing the note whose row shows
                    // the pause button.
                    mediaPlayer.seekTo(progress);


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
     * View holder for ReceiveTextView
     */
    public class ReceiveTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView messageText;
        TextView timeText;
        TextView dateText;
        TextView senderNameText;
        ImageView starIcon;
        RelativeLayout receiveLayout;

        LinearLayout originalChatLayout;
        LinearLayout forwardLayout;

        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;
        ImageView contactPlaceholder;

        /**
         * Looks up the received-text views and routes taps and long presses like the sent text
         * holder.
         */
        public ReceiveTextViewHolder(View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.dateView);
            this.receiveLayout = itemView.findViewById(R.id.receive_layout);
            this.messageText = itemView.findViewById(R.id.chat_receive_text);
            this.timeText = itemView.findViewById(R.id.chat_receive_time);
            this.contactPlaceholder = itemView.findViewById(R.id.contactplaceholder);
            this.senderNameText = itemView.findViewById(R.id.sendername);
            this.originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            this.originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            this.originalNameText = itemView.findViewById(R.id.originalNameTv);
            this.originalContentText = itemView.findViewById(R.id.originalContentTv);
            this.forwardLayout = itemView.findViewById(R.id.forwardLayout);
            this.starIcon = itemView.findViewById(R.id.star_icon);
            originalNameText.setSingleLine(true);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);
            originalChatMedia.setOnClickListener(this);
            // Taps on the message text only expand "Read more" text, as in the sent row.
            messageText.setOnClickListener(this::onReadMoreClick);


        }

        /**
         * Same expansion as the sent row: a fresh query supplies the full message when the marker
         * is present.
         */
        private void onReadMoreClick(View v) {
            int cursorposition = getAdapterPosition();
            Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
            cur.moveToPosition(cursorposition);

            if (messageText.getText().toString().contains("... Read more")) {
                messageText.setMaxLines(Integer.MAX_VALUE);
                messageText.setText(cur.getString(cur.getColumnIndexOrThrow("message")));
            }

        }

        /**
         * Same routing as the sent text row, but the reply thumbnail opens download_file_path and
         * all other taps go to onItemAction as view type 3.
         */
        @Override
        public void onClick(View view) {

            int cursorposition = getAdapterPosition();


            int actionid = view.getId();
            if (actionid == originalChatLayout.getId()) {
                int pposs = 0;
                Logger logger = AppLogger.logger;
                logger.info("Roll3");
                // Reads replychatid from the adapter cursor, then finds that message's position in
                // a fresh query, defaulting to 0.
                cursor.moveToPosition(cursorposition);
                String replychatidfinal = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll3 replychatID:" + replychatidfinal);
                logger.info("Roll3 destination:" + destinationGroupId);
                Cursor curx = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                logger.info("Roll3 cur.getCount:" + curx.getCount());

                while (curx.moveToNext()) {
                    String chatid = curx.getString(curx.getColumnIndexOrThrow("chat_id"));
                    if (chatid.equals(replychatidfinal)) {
                        pposs = curx.getPosition();

                        break;
                    }
                }
                curx.close();
                logger.info("Roll3 replychatidposition:" + pposs);
                listener.scrollToPosition(pposs);
                return;

            }
            if (view.getId() == originalChatMedia.getId()) {

                Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                cur.moveToPosition(cursorposition);
                // Received rows keep their file in download_file_path.
                String path = cur.getString(cur.getColumnIndexOrThrow("download_file_path"));

                String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

                Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();
                // Opens when the file exists or the transfer reached 100; otherwise a toast is
                // shown.
                if (new File(path).exists() || transfer_percentage == 100) {

                    Intent i = new Intent(context, ImagePreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.i(tag, "path==" + path + "time==" + time);
                    i.putExtra("imagePath", "file://" + path);
                    i.putExtra("contactName", name);
                    i.putExtra("IS_GROUP", true);
                    i.putExtra("itemPosition", cursorposition);
                    i.putExtra("FromGroupChat", true);
                    i.putExtra("grpid", destinationGroupId);
                    i.putExtra("time", time);

                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }
            } else {
                onItemAction(0, cursorposition, 3, view, ChatAction.DEFAULT);
            }
        }

        @Override
        public boolean onLongClick(View view) {


            int cursorposition = getAdapterPosition();

            // View type 3 marks a received text row.
            onItemAction(1, cursorposition, 3, view, ChatAction.DEFAULT);
            return true;
        }
    }

    /**
     * View holder for ReceiveMediaView
     */
    public class ReceiveMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        ConstraintLayout rootView;
        int position;
        TextView senderNameText, timeText, dateText, sizeText;
        RelativeLayout receiveLayout, audioLayout, uploadDownloadLayout, receiveImageLayout;
        ImageView receiveImageView, forwardButton, starIcon, uploadDownloadImage, uploadCloseIcon, playVideoIcon;
        TextView receiveImageText, fileSizeText, audioImageText, audioLengthText, captionText;
        ImageView audioPlayButton, audioPauseButton, documentIcon;
        SeekBar audioSeekBar;
        DonutProgress progressBar;
        TextView fileFormatText;
        LinearLayout forwardLayout, originalChatLayout;
        ImageView originalChatMedia;
        TextView originalNameText;
        TextView originalContentText;


        /**
         * Wires the same controls as the sent media holder; here the transfer icons mean download
         * and cancel download.
         */
        public ReceiveMediaViewHolder(View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.dateView);
            this.receiveLayout = itemView.findViewById(R.id.receive_layout);
            this.receiveImageLayout = itemView.findViewById(R.id.receive_image_layout);
            this.receiveImageView = itemView.findViewById(R.id.recv_imageview);
            this.receiveImageText = itemView.findViewById(R.id.recvimagetext);
            this.senderNameText = itemView.findViewById(R.id.sendername);
            this.rootView = itemView.findViewById(R.id.root_view);
            this.forwardButton = itemView.findViewById(R.id.forward);
            this.starIcon = itemView.findViewById(R.id.star_icon);
            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadImage = itemView.findViewById(R.id.uploaddownloadimage);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            fileSizeText = itemView.findViewById(R.id.filesize);
            originalChatMedia = itemView.findViewById(R.id.originalChatMedia);
            originalNameText = itemView.findViewById(R.id.originalNameTv);
            originalContentText = itemView.findViewById(R.id.originalContentTv);
            captionText = itemView.findViewById(R.id.captionTextTv);
            this.timeText = itemView.findViewById(R.id.chat_receive_time);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            sizeText = itemView.findViewById(R.id.send_image_file_size);
            playVideoIcon = itemView.findViewById(R.id.video_play_icon);
            this.audioLayout = itemView.findViewById(R.id.audiolayout);
            this.receiveImageLayout = itemView.findViewById(R.id.receive_image_layout);
            this.audioImageText = itemView.findViewById(R.id.audioimagetext);
            this.audioLengthText = itemView.findViewById(R.id.audiolength);
            this.audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            this.audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            uploadCloseIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);
            this.audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            this.forwardLayout = itemView.findViewById(R.id.forwardLayout);
            this.originalChatLayout = itemView.findViewById(R.id.originalChatLayout);
            originalNameText.setSingleLine(true);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            audioPlayButton.setOnClickListener(this);
            audioPlayButton.setOnLongClickListener(this);
            audioPauseButton.setOnClickListener(this);
            audioPauseButton.setOnLongClickListener(this);
            uploadDownloadImage.setOnClickListener(this);
            uploadDownloadImage.setOnLongClickListener(this);
            uploadCloseIcon.setOnClickListener(this);
            uploadCloseIcon.setOnLongClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            originalChatLayout.setOnClickListener(this);
            forwardButton.setOnClickListener(this);


        }

        /**
         * Maps the tapped control to play, pause, download or download cancel, with anything else
         * DEFAULT. Reply box taps jump to the quoted row, forward opens the chat picker, and the
         * rest go to onItemAction as view type 4.
         */
        @Override
        public void onClick(View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == uploadDownloadImage.getId()) {
                // On received media, the transfer icon starts a download, and transferFile records
                // the id in downloadingIds.
                action = ChatAction.DOWNLOAD;
            } else if (view.getId() == uploadCloseIcon.getId()) {
                // Cancel stops the download and removes the id from downloadingIds.
                action = ChatAction.DOWNLOADCANCEL;
            }

            if (view.getId() == originalChatLayout.getId()) {
                int pposs = 0;
                Logger logger = AppLogger.logger;
                logger.info("Roll4");
                // Same reply jump as the other holders, defaulting to position 0.
                cursor.moveToPosition(cursorposition);
                String replychatidfinal = cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll4 replychatID:" + replychatidfinal);
                logger.info("Roll4 destination:" + destinationGroupId);
                Cursor curx = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                logger.info("Roll4 cur.getCount:" + curx.getCount());

                while (curx.moveToNext()) {
                    String chatid = curx.getString(curx.getColumnIndexOrThrow("chat_id"));
                    if (chatid.equals(replychatidfinal)) {
                        pposs = curx.getPosition();

                        break;
                    }
                }
                curx.close();
                logger.info("Roll4 replychatidposition:" + pposs);
                listener.scrollToPosition(pposs);
                return;
            }
            if (view.getId() == receiveImageView.getId()) {

                Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                cur.moveToPosition(cursorposition);
                // The received image preview reads download_file_path.
                String path = cur.getString(cur.getColumnIndexOrThrow("download_file_path"));

                String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

                Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));

                int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));

                cur.close();

                // Opens when the file exists or the transfer reached 100; otherwise a toast is
                // shown.
                if (new File(path).exists() || transfer_percentage == 100) {

                    Intent i = new Intent(context, ImagePreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.i(tag, "path==" + path + "time==" + time);
                    i.putExtra("imagePath", "file://" + path);
                    i.putExtra("grpid", destinationGroupId);
                    i.putExtra("IS_GROUP", true);
                    i.putExtra("itemPosition", cursorposition);
                    i.putExtra("FromGroupChat", true);
                    i.putExtra("contactName", name);
                    i.putExtra("time", time);

                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }
            } else {

                // Forwarding passes the message's chat id to the picker with request code 10; the
                // context must be an Activity.
                if (view.getId() == forwardButton.getId()) {
                    Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                    cur.moveToPosition(cursorposition);
                    String grpId = cur.getString(cur.getColumnIndex("chat_id"));
                    cur.close();

                    Intent i = new Intent(context, ShowCORGMultiSelectActivity.class);

                    i.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                    i.putExtra("chatid", grpId);
                    ((Activity) context).startActivityForResult(i, 10);
                } else {
                    // View type 4 makes onItemAction read download_file_path and require a
                    // complete transfer before building a Uri.
                    onItemAction(0, cursorposition, 4, view, action);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {


            int actionIndex = getAdapterPosition();
            // A long press selects or deselects the row.
            onItemAction(1, actionIndex, 4, view, ChatAction.DEFAULT);
            return true;
        }

        /**
         * Seeks the shared player only for user drags while it is playing; binding updates do not
         * seek.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Log.i(tag, "SeekBar changed progress: " + progress + " , position: " + position);
            getAdapterPosition();
            seekProgress = progress;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                if (fromUser) {

                    mediaPlayer.seekTo(progress);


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
     * View holder for SendFileView
     */
    public class SendFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Holder for multi-device sent rows; it has no reply box or caption.
         */
        ConstraintLayout rootView;
        int position;
        TextView dateText, sizeText;
        private final TextView timestampText;
        RelativeLayout sendLayout, sentImageLayout, audioLayout, uploadDownloadLayout;
        ImageView sentImageView;
        ImageView statusIcon, starIcon, forwardButton;
        ImageView playVideoIcon;
        TextView sentImageText, fileSizeText, audioImageText, audioLengthText;
        ImageView audioPlayButton, audioPauseButton;
        TextView fileFormatText;
        SeekBar audioSeekBar;
        ImageView uploadDownloadImage, uploadCloseIcon;

        DonutProgress progressBar;

        ImageView documentIcon;

        /**
         * Looks up the multi-device sent views and wires the audio, transfer and forward controls
         * like the other media holders.
         */
        public SendFileViewHolder(View itemView) {
            super(itemView);

            this.dateText = itemView.findViewById(R.id.dateView);
            this.sendLayout = itemView.findViewById(R.id.send_layout);
            this.rootView = itemView.findViewById(R.id.root_view);
            this.statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            this.timestampText = itemView.findViewById(R.id.msg_timestamp_tv);
            this.forwardButton = itemView.findViewById(R.id.forward);
            this.starIcon = itemView.findViewById(R.id.star_icon);
            this.sentImageView = itemView.findViewById(R.id.sent_imageview);
            this.sentImageText = itemView.findViewById(R.id.sentimagetext);
            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadImage = itemView.findViewById(R.id.uploaddownloadimage);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            fileSizeText = itemView.findViewById(R.id.filesize);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            sizeText = itemView.findViewById(R.id.send_image_file_size);
            playVideoIcon = itemView.findViewById(R.id.video_play_icon);
            this.sentImageLayout = itemView.findViewById(R.id.sent_imagelayout);
            this.audioLayout = itemView.findViewById(R.id.audiolayout);
            this.audioImageText = itemView.findViewById(R.id.audioimagetext);
            this.audioLengthText = itemView.findViewById(R.id.audiolength);
            this.audioPlayButton = itemView.findViewById(R.id.audioplaybutton);
            this.audioPauseButton = itemView.findViewById(R.id.audiopausebutton);
            uploadCloseIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);
            this.audioSeekBar = itemView.findViewById(R.id.audio_seekBar);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            audioPlayButton.setOnClickListener(this);
            audioPlayButton.setOnLongClickListener(this);
            audioPauseButton.setOnClickListener(this);
            audioPauseButton.setOnLongClickListener(this);
            uploadDownloadImage.setOnClickListener(this);
            uploadDownloadImage.setOnLongClickListener(this);
            uploadCloseIcon.setOnClickListener(this);
            uploadCloseIcon.setOnLongClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            forwardButton.setOnClickListener(this);
            // Unlike the other media holders, the picture itself is registered for taps and long
            // presses, so tapping it opens the preview directly.
            sentImageView.setOnClickListener(this);
            sentImageView.setOnLongClickListener(this);
        }

        /**
         * Maps the tapped control to play, pause, download or download cancel. The picture opens
         * the preview, forward opens the chat picker, and the rest go to onItemAction as view type
         * 5.
         */
        @Override
        public void onClick(View view) {
            int cursorposition = getAdapterPosition();
            ChatAction action = ChatAction.DEFAULT;
            if (view.getId() == audioPlayButton.getId()) {
                action = ChatAction.AUDIOPLAY;
            } else if (view.getId() == audioPauseButton.getId()) {
                action = ChatAction.AUDIOPAUSE;
            } else if (view.getId() == uploadDownloadImage.getId()) {
                // Multi-device sent rows download their file, so the transfer icon starts a
                // download rather than resuming an upload.
                action = ChatAction.DOWNLOAD;
            } else if (view.getId() == uploadCloseIcon.getId()) {
                action = ChatAction.DOWNLOADCANCEL;
            }

            if (view.getId() == sentImageView.getId()) {

                Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                cur.moveToPosition(cursorposition);
                // The preview reads download_file_path, where multi-device rows keep their file.
                String path = cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
                String name = cur.getString(cur.getColumnIndexOrThrow("destination_name"));

                Long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transfer_percentage = cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));


                cur.close();

                // Opens when the file exists or the transfer reached 100; otherwise a toast is
                // shown.
                if (new File(path).exists() || transfer_percentage == 100) {

                    Intent i = new Intent(context, ImagePreviewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.i(tag, "path==" + path + "time=" + time);
                    i.putExtra("imagePath", "file://" + path);
                    i.putExtra("grpid", destinationGroupId);
                    i.putExtra("IS_GROUP", true);
                    i.putExtra("itemPosition", cursorposition);
                    i.putExtra("FromGroupChat", true);
                    i.putExtra("contactName", name);
                    i.putExtra("time", time);

                    context.startActivity(i);

                } else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Forwarding works as in the other media holders, with request code 10.
                if (view.getId() == forwardButton.getId()) {
                    Cursor cur = DataQueries.queryBySenderPair("destination_groupid", destinationGroupId);
                    cur.moveToPosition(cursorposition);
                    String grpId = cur.getString(cur.getColumnIndex("chat_id"));
                    cur.close();

                    Intent i = new Intent(context, ShowCORGMultiSelectActivity.class);

                    i.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                    i.putExtra("chatid", grpId);
                    ((Activity) context).startActivityForResult(i, 10);
                } else {
                    // View type 5 makes onItemAction read the download path and require completion
                    // before building a Uri.
                    onItemAction(0, cursorposition, 5, view, action);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {

            int cursorposition = getAdapterPosition();
            onItemAction(1, cursorposition, 5, view, ChatAction.DEFAULT);

            return true;
        }

        /**
         * Seeks only for user drags while the shared player is playing.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Log.i(tag, "SeekBar changed progress: " + progress + " , position: " + position);
            getAdapterPosition();
            seekProgress = progress;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                if (fromUser) {

                    mediaPlayer.seekTo(progress);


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
     * Holder for system rows (view type 6); only the date header and the message text are filled
     * by binding.
     */
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView messageText;
        TextView dateText;
        RelativeLayout sendLayout;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);

            this.dateText = itemView.findViewById(R.id.dateView);
            this.sendLayout = itemView.findViewById(R.id.send_layout);
            // The system layout reuses the chat_send_text id for its message text.
            this.messageText = itemView.findViewById(R.id.chat_send_text);
        }

        /**
         * Tapping a system row only logs.
         */
        @Override
        public void onClick(View view) {

            Log.i(tag, "MyViewHolder6 item clicked");
        }

        /**
         * Returns true so the long press counts as handled, without any selection.
         */
        @Override
        public boolean onLongClick(View view) {

            return true;
        }
    }


}
