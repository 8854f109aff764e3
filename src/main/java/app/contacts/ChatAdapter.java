/*
 * Binds one conversation's chat rows from a database Cursor into a RecyclerView, picking one of
 * seven row layouts from message_type, isSender and ismultidevicemessage. Holders turn taps and
 * long presses into a click kind and a ChatAction for handleItemClick. That method re-reads the
 * row from a fresh DataQueries.getChats query, updates selectedPositions, then opens, plays or
 * transfers the message's file. One MediaPlayer serves the whole adapter, and while it exists a
 * one-second Handler tick re-queries and swaps the Cursor so rows redraw their seek bars and
 * timers. After construction, swapCursor replaces the Cursor and closes the one it replaces.
 */
package app.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.transfer.ChatManager;
import app.chat.transfer.DataQueries;
import com.app.kothon.R;
import com.app.kothon.Status.StatuesProgressViewActivity;
import com.app.kothon.activity.ChatAdvancedActivity;
import com.app.kothon.activity.ContactViewActivity;
import com.app.kothon.activity.ShowCORGMultiSelectActivity;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import listeners.ChatActionListener;
import location.LocationData;
import app.dialer.AppUtils;
import config.AppConfig;
import app.dialer.FilePaths;

/**
 * getItemViewType and onBindViewHolder both move the one shared cursor field. Any read from it
 * must therefore follow a moveToPosition for the wanted row, as the reply-lookup handlers do
 * before reading replychatid.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Logger logger=  LoggerFactory.getLogger("chatadapter");
    // Unique IDs for all valid item view types
    private final int viewTypeEmpty = 0;
    /**
     * These ids are private final int fields with constant initializers, which makes them
     * compile-time constants; that is what lets them serve as case labels in the switches of
     * onCreateViewHolder, onBindViewHolder and onViewRecycled. getItemViewType returns them and
     * RecyclerView hands the same value back to those methods, so each id must stay distinct.
     */
    private final int viewTypeSenderText = 1;
    private final int viewTypeSenderMedia = 2;
    private final int viewTypeReceiverText = 3;
    private final int viewTypeReceiverMedia = 4;
    private final int viewTypeMultiDevice = 5;
    private final int viewTypeInfo = 6;
    /**
     * Static, so shared by every ChatAdapter in the process; openFile and the map branch of
     * handleItemClick write the tapped position here after a successful startActivity.
     */
    private static int lastActionPosition;
    /**
     * Chat ids of downloads started through handleFileAction. While an id is present, received and
     * multi-device rows show the cancel icon instead of the download icon. The id leaves the list
     * on DOWNLOADCANCEL, or when a bind finds the file present at 100 percent. Public and static,
     * so every adapter instance and other classes see the same list.
     */
    public static ArrayList<String> downloadIds = new ArrayList<>();
    /**
     * Chat ids that make a sent row with an upload in progress show the cancel icon. This class
     * only reads and removes entries: the first bind that finds an id while the upload is still
     * running removes it. After that the row relies on the chatfileautosendorrecv column alone.
     */
    public static ArrayList<String> uploadIds = new ArrayList<>();
    /**
     * Chat ids whose received image has already been handed to saveImageToGallery. Being static,
     * it outlives individual adapters, so rebinding or reopening the conversation within the same
     * process does not save the same image again.
     */
    private static final ArrayList<String> savedImageIds = new ArrayList<>();
    /**
     * The adapter's single player: created in playAudio, then stopped, released and set back to
     * null in stopAudio. Null doubles as the nothing-playing signal for progressTicker, the
     * seek-bar listeners and the voice-row binding.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Chat id of the voice message being played, compared in onBindViewHolder to decide which row
     * shows the pause icon and live progress. Matching by chat id rather than by position keeps
     * the right row marked when rows shift after a re-query; stopAudio clears it.
     */
    public String playingChatId = "";
    /**
     * Adapter position of the row whose play icon was last tapped, or -1 when none. Holders
     * compare it with their own position to decide whether a tap on the play icon means play or
     * pause; handleItemClick and stopAudio also rewrite it.
     */
    public int playingPosition = -1;
    /**
     * Last progress value reported by any holder's seek bar. It is in milliseconds, because each
     * voice row's seek bar max is set to the clip duration in ms.
     */
    public int seekProgress = 0;
    /**
     * Obtained once in the constructor; playAudio requests music-stream focus through it, and
     * stopAudio abandons that focus with the same listener.
     */
    AudioManager audioManager;

    String tag = ChatAdapter.class.getSimpleName();
    Context context;
    /**
     * The data set being displayed. The adapter treats it as owned: swapCursor closes it when a
     * different Cursor replaces it.
     */
    Cursor cursor ;
    /**
     * Receives scrollToPosition requests when a quoted reply is tapped and the replied message is
     * found in this conversation.
     */
    ChatActionListener actionListener;
    /**
     * One ChatManager per adapter. It handles uploads, downloads and cancels, looks up locations
     * for map taps, and receives updateChatStatus calls from binding.
     */
    ChatManager transferManager = new ChatManager();

    /**
     * Describes what a tap means to handleItemClick. AUDIOPLAY and AUDIOPAUSE come from play
     * icons, UPLOAD and UPLOADCANCEL from sent-media transfer icons, and DOWNLOAD and
     * DOWNLOADCANCEL from received and multi-device rows. DEFAULT marks a tap on the bubble
     * layout: it opens the content, and on a long press the bubble's parent is coloured.
     * BACKGROUND marks any other registered view, and that view itself is coloured.
     */
    private static enum ChatAction{DEFAULT,AUDIOPLAY,AUDIOPAUSE, UPLOAD, UPLOADCANCEL, DOWNLOAD, DOWNLOADCANCEL, BACKGROUND};

    int batchSize = 100;
    int batchLimit = 100;
    /**
     * Adapter positions chosen in multi-select mode, capped at 20 by handleItemClick. While it
     * holds any entry, every tap counts as a long press. Each change is pushed to
     * ChatAdvancedActivity.updateSelectedPositions.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();

     /**
      * Conversation key passed to every DataQueries.getChats("destination_number", ...) re-query;
      * some handlers also send it as an intent extra.
      */
     String destinationNumber="";
     /**
      * Search term set by swapCursor; highlightSearchText marks its first case-insensitive
      * occurrence while highlightEnabled is true.
      */
     String searchText="";
    /**
     * Set together with searchText by swapCursor. The playback, transfer and tick refreshes pass
     * false, so each of them turns highlighting off.
     */
    boolean highlightEnabled=false;
    boolean pendingRefresh = false;
    String pendingText = null;



    /* --------------------------------------------------------------------
     * Status Icon Helper
     * -------------------------------------------------------------------- */
    private void updateStatusIcon(ImageView icon, int status, TextView textStatus) {

        // Maps the row's status to a background drawable on the icon: 0 gives ic_chat_timer, 1
        // gives ic_send_tick, 4 gives ic_sent_tick and 5 gives ic_read_tick. Status 7 writes
        // "failed" into the TextView passed as textStatus and returns without touching the icon;
        // callers pass the timestamp view. Any other value leaves both views as they were.
        int resource;
        switch (status) {
            case 0:
                resource = R.drawable.ic_chat_timer;
                break;
            case 1:
                resource = R.drawable.ic_send_tick;
                break;
            case 4:
                resource = R.drawable.ic_sent_tick;
                break;
            case 5:
                resource = R.drawable.ic_read_tick;
                break;
            case 7:
                textStatus.setText("failed");
                return;
            default:
                return;
        }

        icon.setBackgroundResource(resource);
    }

    /**
     * Splits milliseconds with integer division into hours, minutes and seconds. Minutes and
     * seconds are padded to two digits, while hours appear, unpadded and followed by a colon, only
     * when non-zero. For 3,725,000 ms: hours 1, minutes 125,000 / 60,000 = 2, seconds 5,000 /
     * 1,000 = 5, giving "1:02:05". 65,000 ms gives "01:05", and leftover milliseconds are dropped,
     * so 59,999 ms gives "00:59".
     */
    public static String formatDuration(long milliseconds) {
        int min = 0;
        int sec = 0;
        int hours = 0;
        String finalHours = "";
        String finalSec =  "";
        String finalMin =  "";
        try {
            hours = (int) (milliseconds / (1000 * 60 * 60));
            min = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
            sec = (int) (((milliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
            if(hours>0) {
                finalHours = ""+hours+":";
            }
            if(sec<10){
                finalSec =finalSec + "0"+ sec;}
            else{
                finalSec =finalSec + ""+ sec;
            }
            if(min<10){
                finalMin =finalMin + "0"+ min;
            } else{
                finalMin =finalMin + ""+ min;
            }
            return finalHours+finalMin+":"+finalSec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalHours;
    }

    /**
     * Reads METADATA_KEY_DURATION, which the retriever reports as milliseconds in a string, and
     * formats it with formatDuration. release sits in finally so the retriever is freed even when
     * setDataSource throws. Any failure, such as an unreadable file or a null duration making
     * parseLong throw, leaves the default "00:00".
     */
    private String getMediaDuration(String stringFilepath) {
        String timeStamp = "00:00";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String time;
            try {
                retriever.setDataSource(stringFilepath);
                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }
            long timeInmillisec = Long.parseLong(time);
            timeStamp = formatDuration(timeInmillisec);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Same lookup as getMediaDuration, but it returns the raw millisecond count. Binding uses that
     * count as the seek bar's max, so it lines up with MediaPlayer.getCurrentPosition(). Any
     * failure returns 0, giving a seek bar with max 0.
     */
    private int getMediaDurationMs(String stringFilepath) {
        int longDuration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String time;
            try {
                retriever.setDataSource(stringFilepath);
                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }
            longDuration = Integer.parseInt(time);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return longDuration;
    }

    /**
     * Formats a millisecond time as day-month-year in the default time zone, with a new
     * SimpleDateFormat per call. Binding both shows this string and compares it between
     * neighbouring rows, so two messages share a date header exactly when their strings match.
     */
    private String formatDate(long dateMilliSec){
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            String dateString = formatter.format(dateMilliSec);
            return dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shifts a copy of the current time back one day and compares year, month and day of month
     * with the given time, so the hour is ignored. Calendar handles month and year boundaries: on
     * the first day of a month, the shifted calendar lands on the last day of the previous month.
     * Runs in the default time zone, like formatDate.
     */
    public static boolean isYesterday(long time){
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(time);

        now.add(Calendar.DATE,-1);

        return (now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE));
    }

    /* --------------------------------------------------------------------
     * File Helper
     * -------------------------------------------------------------------- */
    private void openFile(Uri fileUri, String contentType, int itemPosition, View itemRoot) {
        // Starts an ACTION_VIEW activity for the Uri with the row's content type.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a FileProvider content Uri,
        // and FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. A null Uri means
        // handleItemClick found no usable local file; only a toast follows, worded by network
        // availability. ActivityNotFoundException gets its own toast naming the content type.
        try {
            if (fileUri != null) {
                Intent objIntent = new Intent();
                objIntent.setAction(Intent.ACTION_VIEW);
                objIntent.setDataAndType(fileUri, contentType);
                objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(objIntent);
                // Recorded only once startActivity has returned without throwing.
                lastActionPosition = itemPosition;
            } else if (AppUtils.isNetworkAvailable(context)) {
                Toast.makeText(context,"Media doesn't exist on internal storage!",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,"No internet, please check your internet connection.",Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context,"No Application found to open the file<"+contentType+">.",Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts a new JPEG entry into MediaStore's external images collection under a subfolder of
     * Pictures. It then compresses the bitmap at quality 100 into the output stream the resolver
     * opens for that entry. Every call requests a separate entry with the same display name; the
     * caller prevents repeats per chat id through savedImageIds. On versions below Android N
     * nothing is written.
     */
    private void saveImageToGallery(Bitmap bitmap) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "hacker.jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "myimage");

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                OutputStream fos;
                try {
                    fos = resolver.openOutputStream(imageUri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the first case-insensitive occurrence of searchText inside searchText1 with a yellow
     * background, and replaces the view's text with a Spannable built from searchText1. For "Hello
     * World" and a searchText of "world": startIndex 6, endIndex 6 + 5 = 11, so "World" is
     * highlighted. Without a match the view keeps its current text.
     */
    private void highlightSearchText(final TextView tv, String searchText1) {
        try {
            if (searchText1.toLowerCase().contains(searchText.toLowerCase())) {
                int startIndex = searchText1.toLowerCase(Locale.US).indexOf(searchText.toLowerCase(Locale.US));
                int endIndex = startIndex + searchText.length();
                if (startIndex != -1) {
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(searchText1);
                    BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
                    spannable.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the full text at once and defers the truncation to tv.post, because line count and
     * layout are only known after the view has been measured and laid out. The truncation is
     * skipped entirely while ChatAdvancedActivity.showFullText is true.
     */
    private void setTextWithReadMore(final TextView tv, final String responseText) {
        tv.setText(responseText);
        tv.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!ChatAdvancedActivity.showFullText) {
                    try {
                        // Only text wrapping to more than three lines is cut. getLineVisibleEnd(2)
                        // is the character offset where the third line ends, since lines count
                        // from 0. The kept prefix leaves room for "..." plus a space and the
                        // read_more string. With lastCharShown 120 and a 10-character suffix, 120
                        // - 10 - 3 = 107 characters are kept, then 3 dots and the suffix, 120 in
                        // all. A negative cut point makes substring throw, and the catch leaves
                        // the full text limited to three lines.
                        if (tv.getLineCount() > 3) {
                            int lastCharShown = tv.getLayout().getLineVisibleEnd(2);
                            tv.setMaxLines(3);
                            String moreString = context.getResources().getString(R.string.read_more);
                            String suffix = " " + moreString;
                            Log.d("DATA_CHECK", "SecondSubStringValue=========>" + (lastCharShown - suffix.length() - 3));
                            Log.d("DATA_CHECK", "lastCharShown=========>" + lastCharShown);
                            Log.d("DATA_CHECK", "suffix.length()=========>" + suffix.length());
                            String actionDisplayText = responseText.substring(0, lastCharShown - suffix.length() - 3) + "..." + suffix;
                            SpannableString spannableStr = new SpannableString(actionDisplayText);
                            int textLength = moreString.length();
                            int startIndex = actionDisplayText.indexOf(moreString);
                            // Colours the read_more words blue. indexOf finds their first
                            // occurrence, which is the appended one unless the kept text already
                            // contains the same words.
                            spannableStr.setSpan(new ForegroundColorSpan(context.getColor(android.R.color.holo_blue_dark)), startIndex, startIndex + textLength, 33);
                            tv.setText(spannableStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /* --------------------------------------------------------------------
     * View Holders
     * -------------------------------------------------------------------- */
    public class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        /**
         * Holds rows whose message_type has no dedicated layout, and is also the fallback when
         * inflation fails in onCreateViewHolder; binding does nothing for it.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * Holds a sent text or contact row. Views are looked up once per inflation and reused for
     * every row the holder is later bound to, so binding has to set every visible property for
     * each row.
     */
    public class SenderTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView dateHeader;
        TextView timestamp;
        TextView messageText;
        ImageView statusIcon;
        ImageView starIcon;
        LinearLayout unreadLayout;
        TextView unreadText;
        ImageView forwardIcon;
        LinearLayout originalChatLayout,bottomLayout;
        ImageView originalChatMedia,contactPic;
        TextView originalName,originalContent;
        LinearLayout forwardLayout;

        public SenderTextViewHolder(View itemView) {
            super(itemView);
            unreadLayout=itemView.findViewById(R.id.unread_messages_layout);
            unreadText=itemView.findViewById(R.id.unread_messages_tv);
            dateHeader = itemView.findViewById(R.id.top_dateView_tv);
            timestamp = itemView.findViewById(R.id.msg_timestamp_tv);
            starIcon =  itemView.findViewById(R.id.star_icon);
            forwardIcon = itemView.findViewById(R.id.forward);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            originalChatLayout=itemView.findViewById(R.id.originalChatLayout);
            bottomLayout=itemView.findViewById(R.id.bottom_layout);
            originalChatMedia =itemView.findViewById(R.id.originalChatMedia);
            originalName=itemView.findViewById(R.id.originalNameTv);
            originalContent=itemView.findViewById(R.id.originalContentTv);
            contactPic=itemView.findViewById(R.id.img_contact_pic);
            messageText = itemView.findViewById(R.id.sender_message_tv);
            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            // The row, the quoted-reply block and the message text all lead into this holder's
            // onClick, which tells them apart by the clicked view's id.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);
            // A tap on the message text first expands a truncated message. The row is re-read from
            // a fresh query at the holder's adapter position, which assumes that query lists rows
            // in the same order as the adapter's Cursor. The check matches the literal "... Read
            // more", so it only fires when the appended suffix has exactly that text.
            messageText.setOnClickListener(v1 -> {
                int position = getAdapterPosition();
                Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
                cur.moveToPosition(position);
                if (messageText.getText().toString().contains("... Read more")) {
                    messageText.setMaxLines(Integer.MAX_VALUE);
                    messageText.setText(cur.getString(cur.getColumnIndexOrThrow("message")));
                }
                // Then the tap is forwarded to the row, so onClick runs its selection and open
                // logic as for a tap anywhere else on the row.
                itemView.performClick();
            });
            // Long presses on the text are forwarded to the row so they select it.
            messageText.setOnLongClickListener(v1 -> itemView.performLongClick());
        }

        /**
         * A tap on the quoted-reply block scans the whole conversation for a chat_id equal to this
         * row's replychatid. If found, actionListener scrolls to that row's index. If a non-empty
         * conversation has no match, StatuesProgressViewActivity is opened with the conversation
         * number and the reply id. Every other tap goes to handleItemClick as a BACKGROUND tap of
         * kind 0.
         */
        @Override
        public void onClick(View v) {
            Log.i(tag, "MyVH_SenderTextHtmlContact item clicked");
            int position = getAdapterPosition();
            if (v.getId() == originalChatLayout.getId()) {
                logger.info("Roll1:"+position);
                cursor.moveToPosition(position);
                int replychatidposition=0;
                boolean statueschatidposition = false;
                String replychatID=cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll1 replychatID:"+replychatID);
                logger.info("Roll1 destination:"+destinationNumber);
                Cursor cur=DataQueries.getChats("destination_number",destinationNumber);
                logger.info("Roll1 cur.getCount:"+cur.getCount());
                // The flag is set true on every non-matching row and reset on a match. With rows
                // A, B, C and a replychatid equal to B's chat_id: it is true at A, then at B
                // position 1 is stored, the flag is reset and the loop ends, so the list scrolls
                // to 1. No match leaves the flag true; an empty conversation leaves it false and
                // scrolls to 0.
                while (cur.moveToNext()){
                    if(cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replychatID)){
                        replychatidposition=cur.getPosition();
                        statueschatidposition=false;
                        break;
                    }
                    else {
                        statueschatidposition=true;
                    }
                }
                // Closed before any activity starts or any scroll is requested, as nothing below
                // reads it.
                cur.close();
                logger.info("Roll1 replychatidposition:"+replychatidposition);
                if(statueschatidposition){
                    Intent in=new Intent(context, StatuesProgressViewActivity.class);
                    in.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("sender",destinationNumber);
                    in.putExtra("replychatID",replychatID);
                    context.startActivity(in);
                }else {
                    actionListener.scrollToPosition(replychatidposition);
                }
            }else {
                handleItemClick(0, position, viewTypeSenderText, v, ChatAction.BACKGROUND);
            }
        }

        /**
         * A long press always goes to handleItemClick with kind 1 and BACKGROUND, which toggles
         * this row in the selection and colours the row view itself. Returning true consumes the
         * press so no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            handleItemClick(1, position, viewTypeSenderText, v, ChatAction.BACKGROUND);
            return true;
        }
    }

    /**
     * Holds a received text or contact row. It mirrors SenderTextViewHolder but has no status icon
     * or forward icon, and its reply lookup passes a different sender extra.
     */
    public class ReceiverTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView dateHeader;
        TextView timestamp;
        TextView messageText;
        ImageView starIcon;
        LinearLayout unreadLayout;
        TextView unreadText;
        LinearLayout originalChatLayout;
        ImageView originalChatMedia,contactPic;
        TextView originalName,originalContent;
        LinearLayout forwardLayout;

        public ReceiverTextViewHolder(View itemView) {
            super(itemView);
            unreadLayout=itemView.findViewById(R.id.unread_messages_layout);
            unreadText=itemView.findViewById(R.id.unread_messages_tv);
            dateHeader = itemView.findViewById(R.id.top_dateView_tv);
            timestamp = itemView.findViewById(R.id.msg_timestamp_tv);
            starIcon =  itemView.findViewById(R.id.star_icon);
            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            contactPic=itemView.findViewById(R.id.img_contact_pic);
            messageText = itemView.findViewById(R.id.reciever_message_tv);
            originalChatLayout=itemView.findViewById(R.id.originalChatLayout);
            originalName=itemView.findViewById(R.id.originalNameTv);
            originalContent=itemView.findViewById(R.id.originalContentTv);
            originalChatMedia =itemView.findViewById(R.id.originalChatMedia);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);
            messageText.setOnClickListener(v1 -> {
                int position = getAdapterPosition();
                Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
                cur.moveToPosition(position);
                if (messageText.getText().toString().contains("... Read more")) {
                    messageText.setMaxLines(Integer.MAX_VALUE);
                    messageText.setText(cur.getString(cur.getColumnIndexOrThrow("message")));
                }
                itemView.performClick();
            });
            messageText.setOnLongClickListener(v1 -> itemView.performLongClick());
        }

        /**
         * Same reply lookup as the sent-text holder. The difference is that the status screen
         * receives DataQueries.getPhoneNumber() as its "sender" extra instead of the
         * conversation's number.
         */
        @Override
        public void onClick(View v) {
            Log.i(tag, "MyVH_SenderTextHtmlContact item clicked");
            int position = getAdapterPosition();
            if (v.getId() == originalChatLayout.getId()) {
                logger.info("Roll3");
                cursor.moveToPosition(position);
                int replychatidposition=0;
                boolean statueschatidposition = false;
                String replychatID=cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll3 replychatID:"+replychatID);
                logger.info("Roll3 destination:"+destinationNumber);
                Cursor cur=DataQueries.getChats("destination_number",destinationNumber);
                logger.info("Roll3 cur.getCount:"+cur.getCount());
                while (cur.moveToNext()){
                    if(cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replychatID)){
                        replychatidposition=cur.getPosition();
                        statueschatidposition=false;
                        break;
                    }
                    else {
                        statueschatidposition=true;
                    }
                }
                cur.close();
                logger.info("Roll3 replychatidposition:"+replychatidposition+"statueschatidposition ="+statueschatidposition);
                if(statueschatidposition){
                    Intent in=new Intent(context, StatuesProgressViewActivity.class);
                    in.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("sender",DataQueries.getPhoneNumber());
                    in.putExtra("replychatID",replychatID);
                    context.startActivity(in);
                }else {
                    actionListener.scrollToPosition(replychatidposition);
                }
            }else {
                handleItemClick(0, position, viewTypeReceiverText, v, ChatAction.BACKGROUND);
            }
        }

        /**
         * Long presses select the row: kind 1 with BACKGROUND colours the row view.
         */
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            handleItemClick(1, position, viewTypeSenderText, v, ChatAction.BACKGROUND);
            return true;
        }

    }

    /**
     * One holder serves every sent media kind: location, image, video, document and voice. Binding
     * first hides all kind-specific layouts and the transfer block, then shows the one for the
     * row's message_type. That way a recycled holder does not keep views from a different kind.
     */
    public class SenderMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {

        TextView dateHeader;
        TextView timestamp;
        ImageView statusIcon;
        LinearLayout unreadLayout;
        TextView unreadText;
        ConstraintLayout senderLayout;

        //media
        RelativeLayout uploadDownloadLayout;
        TextView fileSizeText;
        ImageView uploadDownloadIcon;
        private final ImageView cancelIcon;
        DonutProgress progressBar;

        LinearLayout originalChatLayout;
        TextView originalName,originalContent;
        ImageView originalChatMedia;

        LinearLayout mediaLayout;

        //doc
        RelativeLayout documentLayout;
        TextView fileFormatText,mediaSizeText;
        ImageView documentIcon;
        TextView documentName;
        TextView documentType;

        //location
        RelativeLayout locationLayout;
        ImageView locationImage;
        TextView locationAddress;

        //image
        RelativeLayout imageLayout;
        ImageView mediaImage;
        ImageView videoPlayIcon;

        //audio
        LinearLayout audioLayout;
        TextView audioTimer;
        ImageView audioPlayPauseIcon;
        SeekBar audioSeekBar;
        int audioPosition;

        TextView captionText; LinearLayout forwardLayout;
        ImageView starIcon,forwardIcon;
        public SenderMediaViewHolder(View itemView) {
            super(itemView);
            unreadLayout=itemView.findViewById(R.id.unread_messages_layout);
            unreadText=itemView.findViewById(R.id.unread_messages_tv);
            dateHeader = itemView.findViewById(R.id.top_dateView_tv);
            timestamp = itemView.findViewById(R.id.msg_timestamp_tv);

            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            forwardIcon = itemView.findViewById(R.id.forward);

            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            senderLayout = itemView.findViewById(R.id.sender_layout);
            captionText = itemView.findViewById(R.id.captionTextTv);
            starIcon =  itemView.findViewById(R.id.star_icon);

            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadIcon = itemView.findViewById(R.id.uploaddownloadimage);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);

            fileSizeText = itemView.findViewById(R.id.filesize);
            cancelIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);

            originalChatLayout=itemView.findViewById(R.id.originalChatLayout);
            originalName=itemView.findViewById(R.id.originalNameTv);
            originalContent=itemView.findViewById(R.id.originalContentTv);
            originalChatMedia =itemView.findViewById(R.id.originalChatMedia);

            mediaLayout = itemView.findViewById(R.id.sender_media_img_layout);

            documentLayout = itemView.findViewById(R.id.sender_documents_layout);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            mediaSizeText = itemView.findViewById(R.id.send_image_file_size);
            documentIcon = itemView.findViewById(R.id.sender_document_img);
            documentName = itemView.findViewById(R.id.sender_document_tv);
            documentType = itemView.findViewById(R.id.sender_document_file_type);

            locationLayout = itemView.findViewById(R.id.sender_location_layout);
            locationImage = itemView.findViewById(R.id.sender_location_image_view);
            locationAddress = itemView.findViewById(R.id.sender_location_address_tv);

            imageLayout = itemView.findViewById(R.id.sender_image_layout);
            mediaImage = itemView.findViewById(R.id.sender_media_img);
            videoPlayIcon = itemView.findViewById(R.id.sender_video_play_icon);

            audioLayout = itemView.findViewById(R.id.sender_audio_layout);
            audioPlayPauseIcon = itemView.findViewById(R.id.sender_audio_play_pause_img);
            audioSeekBar = itemView.findViewById(R.id.sender_audio_seekBar);
            audioTimer = itemView.findViewById(R.id.sender_audio_timer_tv);
            starIcon =  itemView.findViewById(R.id.star_icon);

            if (audioPlayPauseIcon.getTag() == null) {
                audioPlayPauseIcon.setTag(0);
            }

            // Both the row and the bubble layout are registered. A tap on the bubble arrives with
            // senderLayout's id and becomes DEFAULT, while a tap on the row outside the bubble
            // reaches the final BACKGROUND branch.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            senderLayout.setOnClickListener(this);
            senderLayout.setOnLongClickListener(this);
            audioPlayPauseIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnLongClickListener(this);
            cancelIcon.setOnClickListener(this);
            cancelIcon.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);
            forwardIcon.setOnClickListener(this);

            // Seek-bar changes come back to onProgressChanged below.
            audioSeekBar.setOnSeekBarChangeListener(this);
            documentName.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            // The play icon acts as a toggle keyed on playingPosition. While row 4 plays, tapping
            // row 7 sets playingPosition to 7 and requests AUDIOPLAY, and handleItemClick stops
            // row 4's audio first. Tapping row 7 again resets playingPosition to -1 and requests
            // AUDIOPAUSE.
            if (v.getId() == audioPlayPauseIcon.getId() && playingPosition != position) {
                playingPosition = position;
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.AUDIOPLAY);
            } else if (v.getId() == audioPlayPauseIcon.getId() && playingPosition == position) {
                playingPosition = -1;
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.AUDIOPAUSE);
            } else if (v.getId() == uploadDownloadIcon.getId()) {
                // On a sent row the transfer icon restarts the upload and the close icon cancels
                // it; handleFileAction does the work.
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.UPLOAD);
            } else if (v.getId() == cancelIcon.getId()) {
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.UPLOADCANCEL);
            }else if (v.getId() == senderLayout.getId()) {
                // A tap on the bubble opens the message content by type in handleItemClick.
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.DEFAULT);
            } else if (v.getId() == mediaImage.getId()) {
                Log.i(tag,"itemRoot.getId()=="+senderLayout.getId());
                Cursor cur= DataQueries.getChats("destination_number",destinationNumber);
                cur.moveToPosition(position);
                String path=cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));
                String name=cur.getString(cur.getColumnIndexOrThrow("destination_name"));
                Long time=cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transferPercentage=cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();
                Log.i(tag,"path=="+path+"time=="+time);
                if(new File(path).exists()  || transferPercentage==100){
                    Intent vIntent = new Intent(context, ImagePreviewActivity.class);
                    vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String v_filePath = "file://"+path;
                    vIntent.putExtra("imagePath", v_filePath);
                    vIntent.putExtra("contactName", name);
                    vIntent.putExtra("time",time);
                    vIntent.putExtra("FromChatAdvanced", true);
                    vIntent.putExtra("itemPosition", position);
                    context.startActivity(vIntent);
                }
                else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }

            }
            else if (v.getId() == originalChatLayout.getId()) {
                // Same reply lookup as the text holders, run against the shared cursor positioned
                // at this row.
                logger.info("Roll2");
                cursor.moveToPosition(position);
                int replychatidposition=0;
                boolean statueschatidposition = false;
                String replychatID=cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll2 replychatID:"+replychatID);
                logger.info("Roll2 destination:"+destinationNumber);
                Cursor cur=DataQueries.getChats("destination_number",destinationNumber);
                logger.info("Roll2 cur.getCount:"+cur.getCount());
                while (cur.moveToNext()){
                    if(cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replychatID)){
                        replychatidposition=cur.getPosition();
                        statueschatidposition=false;
                        break;
                    }
                    else {
                        statueschatidposition=true;
                    }
                }
                cur.close();
                logger.info("Roll2 replychatidposition:"+replychatidposition+"statueschatidposition ="+statueschatidposition);
                if(statueschatidposition){
                    Intent in=new Intent(context, StatuesProgressViewActivity.class);
                    in.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("sender",destinationNumber);
                    in.putExtra("replychatID",replychatID);
                    context.startActivity(in);
                }else {
                    actionListener.scrollToPosition(replychatidposition);
                }
            } else if (v.getId() == forwardIcon.getId()) {
                // Forwarding opens ShowCORGMultiSelectActivity for a result with request code 10,
                // carrying this row's chat_id and UI_ACTION_FORWARD. The cast requires the
                // adapter's context to be an Activity; any other Context makes it throw
                // ClassCastException.
                Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
                cur.moveToPosition(position);
                String chatid = cur.getString(cur.getColumnIndexOrThrow("chat_id"));
                cur.close();
                Intent in = new Intent(context, ShowCORGMultiSelectActivity.class);
                in.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                in.putExtra("chatid", chatid);
                ((Activity) context).startActivityForResult(in, 10);
            } else {
                handleItemClick(0, position, viewTypeSenderMedia, v, ChatAction.BACKGROUND);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // A long press on the bubble uses DEFAULT, so handleItemClick colours the pressed
            // view's parent. A long press on the transfer icons or the row uses BACKGROUND and
            // colours the pressed view itself.
            if (v.getId() == senderLayout.getId() || v.getId() == mediaLayout.getId()) {
                handleItemClick(1, position, viewTypeSenderMedia, v, ChatAction.DEFAULT);
            } else if (v.getId() == mediaLayout.getId()){
                handleItemClick(1, position, viewTypeSenderMedia, senderLayout, ChatAction.DEFAULT);
            } else {
                handleItemClick(1, position, viewTypeSenderMedia, v, ChatAction.BACKGROUND);
            }
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(tag,"SeekBar changed progress: "+progress+" , position: "+audioPosition);
            getAdapterPosition();
            seekProgress = progress;
            // Seeks the shared player only for user drags while it is playing. Binding sets
            // progress in code, which arrives with fromUser false, so the one-second refresh
            // cannot turn into a seek. The seek bar's max is the clip length in ms, so progress
            // goes straight to seekTo.
            if(mediaPlayer!=null && mediaPlayer.isPlaying() && fromUser)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Holds a received media row of any kind. Its transfer icon requests DOWNLOAD, its close icon
     * requests DOWNLOADCANCEL, and image taps use download_file_path. Binding shows the transfer
     * block until the file is complete.
     */
    public class ReceiverMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        TextView dateHeader;
        TextView timestamp;
        LinearLayout unreadLayout;
        TextView unreadText;
        ConstraintLayout receiveLayout;

        //media
        RelativeLayout uploadDownloadLayout;
        ImageView uploadDownloadIcon;
        ImageView cancelIcon;
        DonutProgress progressBar;
        private final TextView fileSizeText;

        //doc
        ImageView starIcon;
        RelativeLayout documentLayout;
        ImageView documentIcon;
        TextView documentName;
        LinearLayout originalChatLayout;
        TextView originalName,originalContent;
        ImageView originalChatMedia;
        //location
        RelativeLayout locationLayout;
        ImageView locationImage;
        TextView locationAddress;
        TextView mediaSizeText,fileFormatText;

        //image
        RelativeLayout imageLayout;
        ImageView mediaImage;
        ImageView videoPlayIcon;

        //audio
        LinearLayout audioLayout;
        TextView audioTimer;
        ImageView audioPlayPauseIcon;
        SeekBar audioSeekBar;
        int audioPosition;
        TextView captionText;
        LinearLayout forwardLayout;
        ImageView forwardIcon;
        public ReceiverMediaViewHolder(View itemView) {
            super(itemView);

            unreadLayout=itemView.findViewById(R.id.unread_messages_layout);
            unreadText=itemView.findViewById(R.id.unread_messages_tv);
            dateHeader = itemView.findViewById(R.id.top_dateView_tv);
            timestamp = itemView.findViewById(R.id.msg_timestamp_tv);

            receiveLayout = itemView.findViewById(R.id.recieve_layout);

            forwardLayout = itemView.findViewById(R.id.forwardLayout);
            forwardIcon = itemView.findViewById(R.id.forward);

            captionText = itemView.findViewById(R.id.captionTextTv);
            uploadDownloadIcon = itemView.findViewById(R.id.uploaddownloadimage);
            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            cancelIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);
            fileSizeText = itemView.findViewById(R.id.filesize);
            starIcon =  itemView.findViewById(R.id.star_icon);

            documentLayout = itemView.findViewById(R.id.reciever_documents_layout);
            documentIcon = itemView.findViewById(R.id.reciever_document_img);
            documentName = itemView.findViewById(R.id.reciever_document_tv);

            originalChatLayout=itemView.findViewById(R.id.originalChatLayout);
            originalName=itemView.findViewById(R.id.originalNameTv);
            originalContent=itemView.findViewById(R.id.originalContentTv);
            originalChatMedia =itemView.findViewById(R.id.originalChatMedia);


            locationLayout = itemView.findViewById(R.id.reciever_location_layout);
            locationImage = itemView.findViewById(R.id.reciever_location_image_view);
            locationAddress = itemView.findViewById(R.id.reciever_location_address_tv);

            imageLayout = itemView.findViewById(R.id.reciever_image_layout);
            mediaImage = itemView.findViewById(R.id.reciever_media_img);

            videoPlayIcon = itemView.findViewById(R.id.reciever_video_play_icon);

            audioLayout = itemView.findViewById(R.id.reciever_audio_layout);
            audioPlayPauseIcon = itemView.findViewById(R.id.reciever_audio_play_pause_img);
            audioSeekBar = itemView.findViewById(R.id.reciever_audio_seekBar);
            audioTimer = itemView.findViewById(R.id.reciever_audio_timer_tv);

            mediaSizeText = itemView.findViewById(R.id.send_image_file_size);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);

            if (audioPlayPauseIcon.getTag() == null) {
                audioPlayPauseIcon.setTag(0);
            }

            // Keeps the replied-to sender's name on one line inside the quoted block.
            originalName.setSingleLine(true);
            receiveLayout.setOnClickListener(this);
            receiveLayout.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            audioPlayPauseIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnLongClickListener(this);
            cancelIcon.setOnClickListener(this);
            cancelIcon.setOnLongClickListener(this);
            originalChatLayout.setOnClickListener(this);

            audioSeekBar.setOnSeekBarChangeListener(this);
            documentName.setSelected(true);
            forwardIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Same play/pause toggle on playingPosition as the sent-media holder.
            if (v.getId() == audioPlayPauseIcon.getId() && playingPosition != position) {
                playingPosition = position;
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.AUDIOPLAY);
            } else if (v.getId() == audioPlayPauseIcon.getId() && playingPosition == position) {
                playingPosition = -1;
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.AUDIOPAUSE);
            }else if (v.getId() == uploadDownloadIcon.getId()) {
                // On a received row the transfer icon starts the download and the close icon
                // cancels it.
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.DOWNLOAD);
            } else if (v.getId() == cancelIcon.getId()) {
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.DOWNLOADCANCEL);
            }  else if (v.getId() == mediaImage.getId()) {
                // Opens the preview for the downloaded file when it exists or the row reports 100
                // percent, adding the row's destination_number as contactNumber.
                Log.i(tag,"itemRoot.getId()=="+receiveLayout.getId());

                Cursor cur= DataQueries.getChats("destination_number",destinationNumber);
                cur.moveToPosition(position);
                String path=cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
                String name=cur.getString(cur.getColumnIndexOrThrow("destination_name"));
                String number=cur.getString(cur.getColumnIndexOrThrow("destination_number"));
                Long time=cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transferPercentage=cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();
                Log.i(tag,"path=="+path+"time=="+time);
                if(new File(path).exists()|| transferPercentage==100){
                    Intent vIntent = new Intent(context, ImagePreviewActivity.class);
                    vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String v_filePath = "file://"+path;
                    vIntent.putExtra("imagePath", v_filePath);
                    vIntent.putExtra("contactName", name);
                    vIntent.putExtra("contactNumber", number);
                    vIntent.putExtra("FromChatAdvanced", true);
                    vIntent.putExtra("time",time);
                    context.startActivity(vIntent);
                }
                else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }

            }
            else if (v.getId() == receiveLayout.getId()) {
                // A tap on the received bubble opens the content by type.
                Log.i(tag,"itemRoot.getId()=="+receiveLayout.getId());
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.DEFAULT);
            }else if (v.getId() == originalChatLayout.getId()) {
                logger.info("Roll4");
                cursor.moveToPosition(position);
                int replychatidposition=0;
                boolean statueschatidposition = false;
                String replychatID=cursor.getString(cursor.getColumnIndexOrThrow("replychatid"));
                logger.info("Roll4 replychatID:"+replychatID);
                logger.info("Roll4 destination:"+destinationNumber);
                Cursor cur=DataQueries.getChats("destination_number",destinationNumber);
                logger.info("Roll4 cur.getCount:"+cur.getCount());
                while (cur.moveToNext()){
                    if(cur.getString(cur.getColumnIndexOrThrow("chat_id")).equals(replychatID)){
                        replychatidposition=cur.getPosition();
                        statueschatidposition=false;
                        break;
                    }
                    else {
                        statueschatidposition=true;
                    }
                }
                cur.close();
                logger.info("Roll4 replychatidposition:"+replychatidposition);
                if(statueschatidposition){
                    Intent in=new Intent(context, StatuesProgressViewActivity.class);
                    in.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    // As in the received-text holder, the status screen gets
                    // DataQueries.getPhoneNumber() as sender.
                    in.putExtra("sender",DataQueries.getPhoneNumber());
                    in.putExtra("replychatID",replychatID);
                    context.startActivity(in);
                }else {
                    actionListener.scrollToPosition(replychatidposition);
                }
            } else if (v.getId() == forwardIcon.getId()) {
                Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
                cur.moveToPosition(position);
                String chatid = cur.getString(cur.getColumnIndexOrThrow("chat_id"));
                cur.close();
                Intent in = new Intent(context, ShowCORGMultiSelectActivity.class);
                in.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                in.putExtra("chatid", chatid);
                ((Activity) context).startActivityForResult(in, 10);
            }else {
                handleItemClick(0, position, viewTypeReceiverMedia, v, ChatAction.BACKGROUND);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // A long press on the received bubble colours its parent through DEFAULT; on any other
            // registered view it colours the pressed view through BACKGROUND.
            if (v.getId() == receiveLayout.getId()) {
                handleItemClick(1, position, viewTypeReceiverMedia, v, ChatAction.DEFAULT);
            }else {
                handleItemClick(1, position, viewTypeReceiverMedia, v, ChatAction.BACKGROUND);
            }
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(tag,"SeekBar changed progress: "+progress+" , position: "+audioPosition);
            seekProgress = progress;
            // Same seek rule as the sent-media holder: only user drags during playback move the
            // player.
            if(mediaPlayer!=null && mediaPlayer.isPlaying() && fromUser)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Holds sent rows flagged as multi-device messages. The bubble uses the sent-side view ids and
     * status ticks, but the file is handled like a received one. The transfer icon requests
     * DOWNLOAD, and image taps and binding read download_file_path. It has no quoted-reply, star
     * or caption views.
     */
    public class MultiDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
        TextView dateHeader;
        TextView timestamp;
        ImageView statusIcon;
        LinearLayout unreadLayout;
        TextView unreadText;
        ConstraintLayout senderLayout;

        //media
        RelativeLayout uploadDownloadLayout;
        TextView fileSizeText;
        ImageView uploadDownloadIcon;
        ImageView cancelIcon;
        DonutProgress progressBar;
        RelativeLayout documentLayout;
        TextView fileFormatText;
        RelativeLayout locationLayout;
        RelativeLayout imageLayout;
        ImageView documentIcon;
        ImageView locationImage;
        ImageView mediaImage;
        ImageView videoPlayIcon;
        ImageView audioPlayPauseIcon;
        TextView documentName;
        TextView documentType;
        TextView locationAddress;
        TextView audioTimer;

        LinearLayout audioLayout;
        SeekBar audioSeekBar;
        int audioPosition;
        TextView mediaSizeText;
        ImageView forwardIcon;
        public MultiDeviceViewHolder(View itemView) {
            super(itemView);
            unreadLayout=itemView.findViewById(R.id.unread_messages_layout);
            unreadText=itemView.findViewById(R.id.unread_messages_tv);
            dateHeader = itemView.findViewById(R.id.top_dateView_tv);
            timestamp = itemView.findViewById(R.id.msg_timestamp_tv);
            statusIcon = itemView.findViewById(R.id.sender_message_status_img);
            senderLayout = itemView.findViewById(R.id.sender_layout);
            forwardIcon = itemView.findViewById(R.id.forward);

            progressBar = itemView.findViewById(R.id.progressBar);
            uploadDownloadIcon = itemView.findViewById(R.id.uploaddownloadimage);
            uploadDownloadLayout = itemView.findViewById(R.id.uploaddownloadlayout);
            fileSizeText = itemView.findViewById(R.id.filesize);
            cancelIcon = itemView.findViewById(R.id.uploaddownloadcloseimage);

            documentLayout = itemView.findViewById(R.id.sender_documents_layout);
            fileFormatText = itemView.findViewById(R.id.sent_image_file_formate);
            mediaSizeText = itemView.findViewById(R.id.send_image_file_size);

            locationLayout = itemView.findViewById(R.id.sender_location_layout);
            imageLayout = itemView.findViewById(R.id.sender_image_layout);

            documentIcon = itemView.findViewById(R.id.sender_document_img);
            locationImage = itemView.findViewById(R.id.sender_location_image_view);
            mediaImage = itemView.findViewById(R.id.sender_media_img);
            videoPlayIcon = itemView.findViewById(R.id.sender_video_play_icon);
            audioPlayPauseIcon = itemView.findViewById(R.id.sender_audio_play_pause_img);
            documentName = itemView.findViewById(R.id.sender_document_tv);
            documentType = itemView.findViewById(R.id.sender_document_file_type);
            locationAddress = itemView.findViewById(R.id.sender_location_address_tv);
            audioTimer = itemView.findViewById(R.id.sender_audio_timer_tv);
            audioLayout = itemView.findViewById(R.id.sender_audio_layout);
            audioSeekBar = itemView.findViewById(R.id.sender_audio_seekBar);

            if (audioPlayPauseIcon.getTag() == null) {
                audioPlayPauseIcon.setTag(0);
            }

            // Bubble, row, play, transfer and forward views all route into onClick, which tells
            // them apart by id.
            senderLayout.setOnClickListener(this);
            senderLayout.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            audioPlayPauseIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnClickListener(this);
            uploadDownloadIcon.setOnLongClickListener(this);
            cancelIcon.setOnClickListener(this);
            cancelIcon.setOnLongClickListener(this);
            audioSeekBar.setOnSeekBarChangeListener(this);
            documentName.setSelected(true);
            forwardIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Play and pause follow the same playingPosition toggle as the other media holders.
            if (v.getId() == audioPlayPauseIcon.getId() && playingPosition != position) {
                playingPosition = position;
                handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.AUDIOPLAY);
            } else if (v.getId() == audioPlayPauseIcon.getId() && playingPosition == position) {
                playingPosition = -1;
                handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.AUDIOPAUSE);
            } else if (v.getId() == uploadDownloadIcon.getId()) {
                    // Multi-device rows download their file even though they were sent, matching
                    // the download path used when binding.
                    handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.DOWNLOAD);
            } else if (v.getId() == cancelIcon.getId()) {
                    handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.DOWNLOADCANCEL);
            } else if (v.getId() == senderLayout.getId()) {
                    handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.DEFAULT);
            } else if (v.getId() == forwardIcon.getId()) {
                Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
                cur.moveToPosition(position);
                String chatid = cur.getString(cur.getColumnIndexOrThrow("chat_id"));
                cur.close();
                Intent in = new Intent(context, ShowCORGMultiSelectActivity.class);
                in.putExtra("uiaction", FilePaths.UI_ACTION_FORWARD);
                in.putExtra("chatid", chatid);
                ((Activity) context).startActivityForResult(in, 10);
            } else if (v.getId() == mediaImage.getId()) {
                Log.i(tag,"itemRoot.getId()=="+senderLayout.getId());
                // Previews the downloaded file under the same exists-or-100-percent rule.
                Cursor cur= DataQueries.getChats("destination_number",destinationNumber);
                cur.moveToPosition(position);
                String path=cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
                String name=cur.getString(cur.getColumnIndexOrThrow("destination_name"));
                String number=cur.getString(cur.getColumnIndexOrThrow("destination_number"));
                Long time=cur.getLong(cur.getColumnIndexOrThrow("time"));
                int transferPercentage=cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
                cur.close();
                Log.i(tag,"path=="+path+"time=="+time);
                if(new File(path).exists()|| transferPercentage==100) {
                    Intent vIntent = new Intent(context, ImagePreviewActivity.class);
                    vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.i(tag,"path=="+path+"time=="+time);
                    String v_filePath = "file://" + path;
                    vIntent.putExtra("imagePath", v_filePath);
                    vIntent.putExtra("contactName", name);
                    vIntent.putExtra("contactNumber", number);
                    vIntent.putExtra("FromChatAdvanced", true);
                    vIntent.putExtra("time", time);
                    context.startActivity(vIntent);
                }
                else {
                    Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
                }

            }
            else {
                handleItemClick(0, position, viewTypeMultiDevice, v, ChatAction.BACKGROUND);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // A long press on the bubble or the image colours the pressed view's parent; anything
            // else colours the view itself.
            if (v.getId() == senderLayout.getId() || v.getId() == mediaImage.getId()) {
                handleItemClick(1, position, viewTypeSenderMedia, v, ChatAction.DEFAULT);
            } else {
                handleItemClick(1, position, viewTypeSenderMedia, v, ChatAction.BACKGROUND);
            }
            return true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(tag,"SeekBar changed progress: "+progress+" , position: "+audioPosition);
            getAdapterPosition();
            seekProgress = progress;
            // Same seek rule as the other media holders.
            if(mediaPlayer!=null && mediaPlayer.isPlaying() && fromUser)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Holds call and notice rows of message types 9, 10, 11 and 16: a date line and one text line,
     * both filled in onBindViewHolder.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        TextView infoText;
        TextView dateText;
        RelativeLayout sendLayout;
        public InfoViewHolder(View itemView) {
            super(itemView);
            dateText=itemView.findViewById(R.id.dateView);
            sendLayout=itemView.findViewById(R.id.send_layout);
            infoText=itemView.findViewById(R.id.chat_send_text);
        }
        @Override
        public void onClick(View v) {
            Log.i(tag, "MyViewHolder6 item clicked");

        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    }

    /* --------------------------------------------------------------------
     * Adapter Constructor & Methods
     * -------------------------------------------------------------------- */
    public ChatAdapter(Context context, Cursor cursor, String destinationNumber,ChatActionListener actionListener) {
        // Stores the caller's Cursor as the first data set without notifying, since RecyclerView
        // asks getItemCount when the adapter is attached; a null Cursor shows an empty list. The
        // adapter later closes this Cursor itself when swapCursor replaces it.
        this.destinationNumber = destinationNumber;
        this.cursor = cursor;
        this.context = context;
        this.actionListener=actionListener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Shows a date header only on the first row of each day. It is hidden when lastMsgDate, the
     * previous row's formatDate string, equals this row's; otherwise it reads "Today", "Yesterday"
     * or the date. The first row gets a null lastMsgDate and always shows one. Rows at 23:50 and
     * at 00:10 the next day produce different strings, so the second row gets its own header.
     */
    public void setDateHeader(final TextView dateHeader, final long time, String lastMsgDate){
        String cTime = formatDate(time);
        if (lastMsgDate != null && lastMsgDate.equals(cTime)) {
            dateHeader.setVisibility(View.GONE);
        } else {
            dateHeader.setVisibility(View.VISIBLE);
            if (DateUtils.isToday(time)) {
                dateHeader.setText("Today");
            } else if (isYesterday(time)) {
                dateHeader.setText("Yesterday");
            } else {
                dateHeader.setText(cTime);
            }
        }
    }

    /**
     * Empties the selection list only. It does not notify the adapter, so highlighted backgrounds
     * stay until rows are rebound.
     */
    public void clearSelection(){
        try{
            selectedPositions.clear();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Chooses the unit from 1024-based thresholds on the byte count and prints two decimals;
     * anything under 1,048,576 bytes, including 0, is shown in KB. For example, 1,536 gives "1.50
     * KB", 5,242,880 gives "5.00 MB" and 3,221,225,472 gives "3.00 GB". The count is converted to
     * float first. Sizes of 1024 GB or more pass every test and fall through to the final return.
     */
    public String formatFileSize(long size) {
        try{
            DecimalFormat f = new DecimalFormat("0.00");
            float k = size;

            if(k<1024f*1024){
                return f.format(k / 1024f)+" KB";
            }
            else if(k<1024f*1024*1024){
                return f.format(k / (1024f*1024))+" MB";
            }
            else if(k<1024f*1024*1024*1024) {
                return f.format(k / (1024f*1024*1024))+" GB";
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Glide load without a listener.
     */
    protected void loadImage(ImageView view,Object obj) {
        loadImageWithListener(view,obj,null);
    }
    /**
     * Loads obj, which may be a path String, a Uri or a URL, into view through Glide, with a
     * placeholder shown while loading. The listener's return value decides whether Glide still
     * sets the resource itself. Glide.with(context) ties the request to the lifecycle of that
     * context.
     */
    protected void loadImageWithListener(ImageView view,Object obj,RequestListener<Drawable> listener) {
        Glide.with(context)
                .load(obj)
                .apply(new RequestOptions().placeholder(R.drawable.imageplaceholder))
                .listener(listener)
                .into(view);
    }
    /**
     * Same Glide load as loadImage, used for static map URLs.
     */
    protected void loadMapImage(ImageView view,Object obj) {
        Glide.with(context)
                .load(obj)
                .apply(new RequestOptions().placeholder(R.drawable.imageplaceholder))
                .into(view);
    }

    /**
     * Central handler for every tap and long press. It re-reads the row from its own
     * DataQueries.getChats query, leaving the shared cursor where binding put it, and works out
     * the message's local file. After updating the selection it acts on message_type, for plain
     * taps only: 6 opens ContactViewActivity, 3 a map, 4 the image preview, 5 and 7 an external
     * viewer, and 8 plays or pauses. longClick is 1 for a long press and 0 for a tap.
     */
    public void handleItemClick(int longClick, int position, int viewtype, View view, ChatAction action){
        try {
            Log.i(tag,"clicktype:"+longClick);
            Log.i(tag,"cursorposition:"+position);
            Log.i(tag,"action:"+action);
            Log.i(tag,"viewtype:"+viewtype);
            // The query must list rows in the same order as the adapter's Cursor, since position
            // is an adapter position.
            Cursor cur = DataQueries.getChats("destination_number", destinationNumber);
            cur.moveToPosition(position);
            int chattype=cur.getInt(cur.getColumnIndex("message_type"));
            String chatid=cur.getString(cur.getColumnIndex("chat_id"));
            String contenttype=cur.getString(cur.getColumnIndexOrThrow("content_type"));
            String uploadfilepath=cur.getString(cur.getColumnIndexOrThrow("upload_file_path"));
            String downloadfilepath=cur.getString(cur.getColumnIndexOrThrow("download_file_path"));
            boolean results;
            int transferpercentage=cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
            cur.getString(cur.getColumnIndexOrThrow("message"));
            String filepath;
            // Received and multi-device rows own a downloaded file that counts as usable only at
            // 100 percent; sent rows use the source file at any percentage. A received row at 60
            // percent gives results false, so fileUri stays null even when a partial file exists
            // on disk.
            if(viewtype==viewTypeReceiverMedia||viewtype==viewTypeMultiDevice){
                filepath=downloadfilepath;
                if(transferpercentage<100){
                    results=false;
                }
                else {
                    results=true;
                }
            }else {
                filepath=uploadfilepath;
                results=true;
            }
            // Content uri of the message file, if the file is available
            Uri fileUri=null;
            if(!filepath.equals("")&&new File(filepath).exists()&&results){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName()+".provider",
                            new File(filepath));
                } else {
                    fileUri = Uri.fromFile(new File(filepath));
                }
            }
            Log.i(tag,"chattype:"+chattype);
            // Once any row is selected the list is in selection mode: every later tap is treated
            // as a long press and toggles selection instead of opening content.
            if (selectedPositions.size() >= 1) longClick = 1;
            // Tapping a selected row deselects it. The cast to Integer makes remove drop the
            // element equal to position, whereas remove(int) would drop the element at that index.
            // BACKGROUND restores the pressed view's colour and DEFAULT restores the parent's,
            // because DEFAULT taps come from the bubble inside the row.
            if (selectedPositions.contains(position)) {
                selectedPositions.remove((Integer) position);
                if (longClick == 1 && action == ChatAction.BACKGROUND) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.chat_item_normal_color));
                }else if(longClick == 1 && action==ChatAction.DEFAULT) {
                    ((View) view.getParent()).setBackgroundColor(context.getResources().getColor(R.color.chat_item_normal_color));
                }
            } else {
                Log.e("view","view back ground-->"+view.getId());
                // At 20 selected rows any further addition is refused with a toast. The method
                // then returns before telling the activity or opening anything.
                if (selectedPositions.size() >= 20) {
                    Toast.makeText(context, "Can send 20 messages only", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only long-press kinds add a row, and a plain tap with nothing selected goes on
                // to open content. In selection mode, an action other than BACKGROUND or DEFAULT,
                // such as a tap on a play icon, neither adds nor opens.
                if (longClick == 1 && action == ChatAction.BACKGROUND) {
                    selectedPositions.add(position);
                    view.setBackgroundColor(context.getResources().getColor(R.color.chat_options_color));
                }else if(longClick==1 && action==ChatAction.DEFAULT) {
                     selectedPositions.add(position);
                    ((View)view.getParent()).setBackgroundColor(context.getResources().getColor(R.color.chat_options_color));
                }
            }
            Log.i(tag,"selectedpositions size:"+selectedPositions.size());
            // The activity gets the list after each call that reaches this point, even a plain tap
            // that changed nothing.
            ChatAdvancedActivity.updateSelectedPositions(selectedPositions);
            // Text rows act only on plain taps: type 6 opens ContactViewActivity with the chat id,
            // and type 1 has no action.
            if(longClick==0 && (viewtype==viewTypeReceiverText||viewtype==viewTypeSenderText)){
                if(chattype==1) {

                } else if(chattype==6){
                    Intent in=new Intent(context, ContactViewActivity.class);
                    in.putExtra("chatId",chatid);
                    context.startActivity(in);
                }
            }else if(longClick==0 && (viewtype==viewTypeSenderMedia||viewtype==viewTypeReceiverMedia||viewtype==viewTypeMultiDevice)){
                // Location rows open only on a bubble tap, with coordinates from
                // transferManager.getLocation; %7C in the URL is the encoded "|". With latitude
                // 12.5 and longitude 77.6 the URL is mapsUrl +
                // "?q=loc:12.5,77.6&zoom=14&markers=color:blue%7C12.5,77.6".
                if (chattype==3) {
                    if(action==ChatAction.DEFAULT) {
                        LocationData loc = transferManager.getLocation(chatid);
                        Double latitude = loc.getLatitude();
                        Double longitude = loc.getLongitude();
                        String geoUri = AppConfig.mapsUrl + "?q=loc:" + latitude + "," + longitude + "&zoom=14&markers=color:blue%7C" + latitude + "," + longitude;
                        logger.info("geoUri to show on map:" + geoUri);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mapIntent);
                        lastActionPosition = position;
                    }
                } else if (chattype==5) {
                    // Video rows open the file in an external player on a bubble tap; upload and
                    // download actions go to handleFileAction.
                    if (action == ChatAction.DEFAULT) {
                        openFile(fileUri,contenttype,position,view);
                    }else{
                        handleFileAction(action, chatid);
                } } else if (chattype==8) {
                    // Voice rows ignore bubble taps; only the play icon and the transfer icons
                    // act.
                    if (action != ChatAction.DEFAULT) {
                        if (action == ChatAction.AUDIOPLAY) {
                            if (fileUri != null) {
                                // stopAudio must run before playingPosition and playingChatId are
                                // set, because it resets both; in the other order the new row
                                // would lose its marker. It also releases any previous player, so
                                // playAudio can replace the field.
                                stopAudio();
                                playingPosition = position;
                                playingChatId = chatid;
                                playAudio(fileUri);
                                // Re-querying schedules a rebind so the playing row shows the
                                // pause icon; this swap also turns search highlighting off.
                                swapCursor(DataQueries.getChats("destination_number", destinationNumber),false,"");
                            } else if (AppUtils.isNetworkAvailable(context)) {
                                // Without a usable file, an online device only gets a toast.
                                // Offline, the method returns straight after its toast.
                                Toast.makeText(context,"Media doesn't exist on internal storage!",Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context,"No internet, please check your internet connection.",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (action == ChatAction.AUDIOPAUSE) {
                            // AUDIOPAUSE stops and releases the player, so the next play starts a
                            // new player from the beginning.
                            stopAudio();
                        } else {
                            handleFileAction(action, chatid);
                        }
                    }

            } else if (chattype==4) {
                        // Image rows open the in-app preview on a bubble tap.
                        if (action == ChatAction.DEFAULT) {
                            openImagePreview(viewtype,position,chatid);
                        } else{
                            handleFileAction(action, chatid);
                }

            } else if (chattype==7) {
                        // Document rows open in an external app on a bubble tap, using the fileUri
                        // built above.
                        if (action == ChatAction.DEFAULT) {
                            openFile(fileUri, contenttype, position, view);
                        }else{
                            handleFileAction(action, chatid);
                }
                    }
            }
            // The query cursor is closed once dispatch is done.
            cur.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void openImagePreview(int viewtype,int position,String chatid){
        Cursor cur= DataQueries.getChats("destination_number",destinationNumber);
        cur.moveToPosition(position);
        String path=cur.getString(cur.getColumnIndexOrThrow((viewtype==viewTypeReceiverMedia||viewtype==viewTypeMultiDevice)?"download_file_path":"upload_file_path"));
        String name=cur.getString(cur.getColumnIndexOrThrow("destination_name"));
        Long time=cur.getLong(cur.getColumnIndexOrThrow("time"));
        int transferPercentage=cur.getInt(cur.getColumnIndexOrThrow("transfer_percentage"));
        cur.close();
        Log.i(tag,"path=="+path+"time=="+time);
        if(new File(path).exists() || transferPercentage==100){
            Intent vIntent = new Intent(context, ImagePreviewActivity.class);
            vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String v_filePath = "file://";
            v_filePath = v_filePath + path;
            vIntent.putExtra("imagePath", v_filePath);
            vIntent.putExtra("contactName", name);
            vIntent.putExtra("contactNumber", destinationNumber);
            vIntent.putExtra("time",time);
            vIntent.putExtra("itemPosition", position);
            vIntent.putExtra("FromChatAdvanced", true);
            vIntent.putExtra("chatId", chatid);
            context.startActivity(vIntent);
        }
        else {
            Toast.makeText(context, "Media doesn't exist on internal storage!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends playback and resets the markers. notifyDataSetChanged from the swap only schedules a
     * rebind, so rows are drawn after playingChatId and playingPosition are cleared and show the
     * play icon.
     */
    public void stopAudio(){
        try {
            this.swapCursor(DataQueries.getChats("destination_number", destinationNumber),false,"");
            playingChatId = "";
            playingPosition = -1;
            if (mediaPlayer != null){
                try {
                    // stop() throws IllegalStateException when called in a state where stopping is
                    // invalid; catching it here lets release() still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                // Setting the field to null ends progressTicker and tells binding and the seek
                // bars that nothing is playing.
                mediaPlayer = null;
                // Focus is given up only when a player existed, matching the request made in
                // playAudio.
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or cancels a transfer through transferManager, then re-queries so rows redraw their
     * transfer icons. Uploads and downloads need network; offline, a toast is shown and the method
     * returns without re-querying. Cancels run whatever the network state.
     */
    private void handleFileAction(ChatAction action, String chatId){
        try {
            if(action == ChatAction.UPLOAD){
                if (AppUtils.isNetworkAvailable(context)) {
                    transferManager.uploadFile(chatId);
                } else {
                    Toast.makeText(context,"No internet, please check your internet connection.",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else if(action == ChatAction.UPLOADCANCEL){
                transferManager.cancelTransfer(chatId);
            }
            else if(action == ChatAction.DOWNLOAD){
                if (AppUtils.isNetworkAvailable(context)) {
                    // The id is added before the transfer starts, so the next bind shows the
                    // cancel icon for this row.
                    downloadIds.add(chatId);
                    transferManager.downloadFile(chatId);
                } else {
                    Toast.makeText(context,"No internet, please check your internet connection.",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            else if(action == ChatAction.DOWNLOADCANCEL){
                // Cancelling a download also drops its id, so the row shows the download icon
                // again.
                transferManager.cancelTransfer(chatId);
                if(downloadIds.contains(chatId)) {
                    downloadIds.remove(chatId);
                }
            }

            // Passing false and "" also switches search highlighting off.
            this.swapCursor(DataQueries.getChats("destination_number", destinationNumber),false,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the data set and records the search settings. searchText and highlightEnabled are
     * stored first, so they take effect even when the same Cursor is passed and the method returns
     * early without notifying.
     */
    public void swapCursor(Cursor cursor,boolean enableHighLightedType,String searchText1) {
        try {
            this.searchText = searchText1;
            this.highlightEnabled = enableHighLightedType;
            Cursor oldCursor = this.cursor;
            if (oldCursor == cursor) return;
            try {
                this.cursor = cursor;
                // A non-null Cursor triggers a full rebind. A null Cursor is stored without
                // notifying, and getItemCount then reports 0.
                if (cursor != null) this.notifyDataSetChanged(); //data set changed if new Cursor
            } catch (Exception e) { e.printStackTrace(); }
            // The old Cursor is closed last, when the field already points at the new one.
            if (oldCursor != null) oldCursor.close();
        } catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Requests permanent music-stream focus, then creates, prepares and starts a player on
     * audioUri. prepare() is the synchronous variant, so it blocks the calling thread until the
     * file is ready. Callers stop any previous player first, because this method overwrites
     * mediaPlayer without releasing it. Any failure calls stopAudio to release and reset, then
     * shows a toast.
     */
    private void playAudio(Uri audioUri) {
        try {
            // Request audio focus for playback
            audioManager.requestAudioFocus(audioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, audioUri);
            mediaPlayer.prepare();
            mediaPlayer.start();

            // The first progress tick runs a second after playback starts.
            handler.postDelayed(progressTicker, 1000);

            // When playback reaches the end, stopAudio releases the player and rebinds the rows,
            // which also ends the tick.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i(tag,"Audio completed listener");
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
     * Only a permanent or transient focus loss stops playback; ducking losses and every gain are
     * just logged. Because stopAudio releases the player, playback does not resume when focus
     * comes back.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            switch (i) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(tag,"AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i(tag,"AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i(tag,"AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i(tag,"AUDIOFOCUS_LOSS");
                    // Stop playback
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i(tag,"AUDIOFOCUS_LOSS_TRANSIENT");
                    // Stop playback
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i(tag,"AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Log.i(tag,"AUDIOFOCUS_REQUEST_FAILED");
                    break;
                default:

            }
        }
    };

    /**
     * new Handler() binds to the Looper of the thread creating the adapter. progressTicker swaps
     * the Cursor and notifies the adapter, so that thread needs to be the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Redraws the playing row about once a second by re-querying and swapping the Cursor, which
     * rebinds visible rows. Binding then reads mediaPlayer.getCurrentPosition() into the seek bar
     * and timer, so 2,500 ms in shows "00:02". The tick re-posts itself only while mediaPlayer is
     * non-null, so stopAudio ends the loop at the next tick. Each tick also resets search
     * highlighting.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    swapCursor(DataQueries.getChats("destination_number", destinationNumber),false,"");
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        int chatType;
        int sender;
        int multiDeviceMessage;
        // Moves the shared cursor. onBindViewHolder moves it again before reading, so nothing
        // depends on where this call leaves it.
        cursor.moveToPosition(position);
        chatType = cursor.getInt(cursor.getColumnIndex("message_type"));
        sender = cursor.getInt(cursor.getColumnIndex("isSender"));
        multiDeviceMessage = cursor.getInt(cursor.getColumnIndex("ismultidevicemessage"));
        // Types 1, 2 and 6 are text rows. Types 3, 4, 5, 7 and 8 are media rows, split into sent
        // (multi-device flag 0), multi-device and received. Types 9, 10, 11 and 16 are info rows,
        // and any other value gets the empty layout. For example, message_type 8 with isSender 1
        // and ismultidevicemessage 1 gives viewTypeMultiDevice, while isSender 0 gives
        // viewTypeReceiverMedia whatever the multi-device flag.
        switch (chatType) {
            case 1 :
            case 2 :
            case 6 : return (sender == 1) ? viewTypeSenderText : viewTypeReceiverText;
            case 3 :
            case 4 :
            case 5 :
            case 7 :
            case 8 :
                return (sender == 1) ?
                        ((multiDeviceMessage == 0) ? viewTypeSenderMedia : viewTypeMultiDevice) : viewTypeReceiverMedia;
            case 9 :
            case 10 :
            case 11 :
            case 16 :
            return viewTypeInfo;
            default : return viewTypeEmpty;
        }
    }
    @Override
    public int getItemCount() {
        // A null Cursor, possible from the constructor or from swapCursor, shows an empty list.
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A plain empty row is inflated up front as the fallback: if inflating the layout for
        // viewType throws, the catch lets control reach the final return, which wraps this view.
        // Every layout is inflated with attachToRoot false because RecyclerView attaches item
        // views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item_empty, parent, false);
        Log.i(tag,"ItemViewType in onCreateViewHolder:"+viewType);
        switch (viewType) {
            case viewTypeEmpty :
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item_empty, parent, false);
                    return new EmptyViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeSenderText:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item1, parent, false);
                    return new SenderTextViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeSenderMedia:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item2, parent, false);
                    return new SenderMediaViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeReceiverText:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item3, parent, false);
                    return new ReceiverTextViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeReceiverMedia:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item4, parent, false);
                    return new ReceiverMediaViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeMultiDevice:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_item2_multidevice_chat, parent, false);
                    return new MultiDeviceViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;

            case viewTypeInfo:
                try {
                    View view1 = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.chat_grp_item6, parent, false);
                    return new InfoViewHolder(view1);
                } catch(Exception e) { e.printStackTrace(); }
                break;
        }
        // Reached only when a case failed or the type is not one of the seven ids.
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e(ChatAdvancedActivity.class.getSimpleName(), "Onbind calld +++"+holder.getClass().getSimpleName()+"    "+position);
        try {
            // The background is set in both branches from selectedPositions, so a recycled holder
            // shows this row's selection state rather than that of its previous row.
            if (selectedPositions.size() > 0 && selectedPositions.contains(position)) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.chat_options_color));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.chat_item_normal_color));
            }

            // Lets code holding only the item view get back to its holder.
            holder.itemView.setTag(holder);
            // Every read below uses the shared cursor at this position. The whole body sits in one
            // try, so a missing column or malformed JSON stops binding the row at that point.
            cursor.moveToPosition(position);
            Long msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            String cMsgDate = formatDate(msgTime);
             long milliseconds = msgTime;
             // Message time in the pattern from AppUtils.getTimeFormat; info rows also embed it in
             // their text.
             SimpleDateFormat formatter1 = new SimpleDateFormat(AppUtils.getTimeFormat(context));
             String time = formatter1.format(milliseconds);

            String lastMsgDate = null;
            // Steps back to read the previous row's date, then forward again to restore the
            // position that all later reads depend on. Row 0 skips this and keeps a null
            // lastMsgDate, so it always gets a date header.
            if (cursor.getPosition() > 0 && cursor.moveToPrevious()) {
                lastMsgDate = formatDate(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                cursor.moveToNext();
            }

            int chatType = cursor.getInt(cursor.getColumnIndex("message_type"));
            // Icon typeface for quoted-reply labels that start with an icon glyph from a string
            // resource.
            Typeface type = AppUtils.getIconTypeface(context);
            switch (holder.getItemViewType()) {
                case viewTypeEmpty : {
                    EmptyViewHolder myVH_emptyType = (EmptyViewHolder) holder;
                    // Nothing to bind for the empty type
                } break;
                // Sent text or contact row: time, colour by status, star, quoted reply, forward
                // marker, date header and status tick, then the body.
                case viewTypeSenderText: {
                    SenderTextViewHolder myVH_SenderTextHtml = (SenderTextViewHolder) holder;
                    myVH_SenderTextHtml.timestamp.setText(time);

                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    Log.e("statues","statues-->"+status);
                    // Status 10, 11, 12 and 13 draw the text in recents_missed_call and hide the
                    // tick; every other status draws black and shows it. Both branches set both
                    // properties, so recycled holders are reset.
                    if(status==13||status==10||status==11||status==12){
                        myVH_SenderTextHtml.messageText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                        myVH_SenderTextHtml.statusIcon.setVisibility(View.GONE);
                    }else{
                        myVH_SenderTextHtml.messageText.setTextColor(context.getResources().getColor(R.color.color_black));
                        myVH_SenderTextHtml.statusIcon.setVisibility(View.VISIBLE);
                    }

                    myVH_SenderTextHtml.starIcon.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared")) == 1 ? View.VISIBLE : View.GONE);
                    // A non-empty replychatid shows the quoted-reply block, which is hidden
                    // otherwise. A null column value would throw here and end binding for the row.
                    if(!cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()){
                        myVH_SenderTextHtml.originalChatLayout.setVisibility(View.VISIBLE);
                    }else {
                        myVH_SenderTextHtml.originalChatLayout.setVisibility(View.GONE);
                    }
                    int replychattype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    // Reply types 3 and above, except 8, treat chatreplymessage as an image source
                    // and load it into the quoted thumbnail. For types 6 and 7 the thumbnail is
                    // hidden again below.
                    if(replychattype>=3&&replychattype!=8){
                        myVH_SenderTextHtml.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(myVH_SenderTextHtml.originalChatMedia,cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    }else {
                        myVH_SenderTextHtml.originalChatMedia.setVisibility(View.GONE);
                    }
                    String name=cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    Log.i(tag,"name2==="+name);
                    // Names longer than five characters drop to text size 8, in sp as
                    // setTextSize(float) uses.
                    if(name.length()>5){
                        myVH_SenderTextHtml.originalName.setTextSize(8);
                    }
                    myVH_SenderTextHtml.originalName.setText(name);
                    if(replychattype<3) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage"));
                        String finalMesage = messageFromCursor;
                        // A type-1 reply whose text contains "appparam1" is parsed as JSON, and
                        // the quote shows its messageorfilepath value; a message whose
                        // messageorfilepath is "hello" shows hello. Other text replies show
                        // chatreplymessage as stored.
                        if (messageFromCursor.contains("appparam1") && replychattype == 1) {
                            String possibleUrl = new JSONObject(messageFromCursor).getString("messageorfilepath");
                            finalMesage = possibleUrl;
                            myVH_SenderTextHtml.originalContent.setTextSize(8);
                            myVH_SenderTextHtml.originalContent.setText(finalMesage);
                        }else {
                            myVH_SenderTextHtml.originalContent.setTextSize(8);
                            myVH_SenderTextHtml.originalContent.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                        }
                    }else{
                        // Non-text replies show a fixed label instead of content. That is
                        // "Location", "Photo" or "Video", or an icon glyph from a string resource
                        // plus "Contact", "Document" or "Voice Message", drawn in the icon
                        // typeface.
                        if(replychattype == 3){
                            myVH_SenderTextHtml.originalContent.setTextSize(8);
                            myVH_SenderTextHtml.originalContent.setText("Location");
                        }
                        else if(replychattype==4){
                            myVH_SenderTextHtml.originalContent.setTextSize(9);
                            myVH_SenderTextHtml.originalContent.setText("Photo");
                        }
                        else if(replychattype==5){
                            myVH_SenderTextHtml.originalContent.setTextSize(9);
                            myVH_SenderTextHtml.originalContent.setText("Video");
                        }else if(replychattype == 6){
                            myVH_SenderTextHtml.originalContent.setTextSize(9);
                            myVH_SenderTextHtml.originalContent.setTypeface(type);
                            myVH_SenderTextHtml.originalContent.setText(context.getResources().getString(R.string.icon_profile)+" Contact");
                            myVH_SenderTextHtml.originalChatMedia.setVisibility(View.GONE);
                        }else if(replychattype==7){
                            myVH_SenderTextHtml.originalContent.setTextSize(8);
                            myVH_SenderTextHtml.originalContent.setTypeface(type);
                            myVH_SenderTextHtml.originalContent.setText(context.getResources().getString(R.string.chat_file_transfer)+" Document");
                            myVH_SenderTextHtml.originalChatMedia.setVisibility(View.GONE);
                        }else if(replychattype==8){
                            myVH_SenderTextHtml.originalContent.setTextSize(7);
                            myVH_SenderTextHtml.originalContent.setTypeface(type);
                            myVH_SenderTextHtml.originalContent.setText(context.getResources().getString(R.string.chat_voice_transfer)+" Voice Message");
                            myVH_SenderTextHtml.originalChatMedia.setVisibility(View.GONE);
                        }
                    }
                    // A chatisforward value of "0" hides the forwarded marker, and any other value
                    // shows it. The forward icon is shown only on contact rows.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatisforward")).equals("0")) {
                        myVH_SenderTextHtml.forwardLayout.setVisibility(View.GONE);
                        myVH_SenderTextHtml.forwardIcon.setVisibility(View.GONE);
                    }else{
                        if(chatType == 6){
                            myVH_SenderTextHtml.forwardIcon.setVisibility(View.VISIBLE);
                        }else{
                            myVH_SenderTextHtml.forwardIcon.setVisibility(View.GONE);
                        }
                        myVH_SenderTextHtml.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    // Header from this row's time and the previous row's date string computed
                    // above.
                    setDateHeader(myVH_SenderTextHtml.dateHeader, msgTime, lastMsgDate);
                    int status1 = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    // Status 7 writes "failed" over the timestamp set at the top of this case.
                    updateStatusIcon(myVH_SenderTextHtml.statusIcon, status1,myVH_SenderTextHtml.timestamp);
                    // Types 0, 1 and 2 show the message text. The read-more truncation is
                    // scheduled for after layout, Linkify turns URLs, emails and phone numbers
                    // into links, and a search match is highlighted last.
                    if (chatType == 1 || chatType == 2 || chatType == 0) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        myVH_SenderTextHtml.messageText.setText(messageFromCursor);
                        setTextWithReadMore(myVH_SenderTextHtml.messageText, messageFromCursor);
                        Linkify.addLinks(myVH_SenderTextHtml.messageText, Linkify.ALL);
                        myVH_SenderTextHtml.contactPic.setVisibility(View.GONE);
                        if(highlightEnabled)
                            highlightSearchText(myVH_SenderTextHtml.messageText,messageFromCursor);
                    }
                    else if (chatType == 6) {
                        // Contact messages are JSON with name, numbers and labels; labels must be
                        // present or getJSONArray throws and binding stops. The text is the name
                        // over the first number, padded with spaces. A 13-character number gains
                        // 12 spaces for 25 characters, while one of 24 or more characters is left
                        // as is.
                        myVH_SenderTextHtml.contactPic.setVisibility(View.VISIBLE);
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject contMsg = new JSONObject(messageFromCursor);
                        JSONArray contx = contMsg.getJSONArray("numbers");
                        contMsg.getJSONArray("labels");
                        String contactName = contMsg.getString("name");
                        String numb = "";
                        if (contx.length() >= 1) numb = contx.get(0).toString();
                        if (numb.length() < 24)
                            for (int i = numb.length(); i <= 24; i++) numb += " ";
                        String contactText = contactName + "\n" + numb;
                        myVH_SenderTextHtml.messageText.setText(contactText);
                        if(highlightEnabled)
                            highlightSearchText(myVH_SenderTextHtml.messageText,contactText);
                    }
                }
                break;

                // Sent media row: hides every kind-specific layout and the transfer block first,
                // then fills the common parts and shows the one layout that matches message_type.
                case viewTypeSenderMedia: {
                    SenderMediaViewHolder myVH_SenderMedia = (SenderMediaViewHolder) holder;
                    myVH_SenderMedia.locationLayout.setVisibility(View.GONE);
                    myVH_SenderMedia.imageLayout.setVisibility(View.GONE);
                    myVH_SenderMedia.audioLayout.setVisibility(View.GONE);
                    myVH_SenderMedia.documentLayout.setVisibility(View.GONE);
                    myVH_SenderMedia.uploadDownloadLayout.setVisibility(View.GONE);
                    myVH_SenderMedia.starIcon.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared")) == 1 ? View.VISIBLE : View.GONE);
                    // The caption is hidden when empty; its text is set further down.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatcaption")).isEmpty()){
                        myVH_SenderMedia.captionText.setVisibility(View.GONE);
                    }else {
                        myVH_SenderMedia.captionText.setVisibility(View.VISIBLE);
                    }

                    logger.info("test replychat: VH2 replychat id:"+cursor.getString(cursor.getColumnIndexOrThrow("replychatid")));

                    if(cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()){
                        logger.info("test replychat: VH2 Gone");
                        myVH_SenderMedia.originalChatLayout.setVisibility(View.GONE);
                    }
                    else {
                        logger.info("test replychat: VH2 visible");
                        myVH_SenderMedia.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    // Same quoted-reply thumbnail rule as text rows, but this case does not hide
                    // the thumbnail again for contact or document replies.
                    int replychattype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if(replychattype>=3&&replychattype!=8){
                        myVH_SenderMedia.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(myVH_SenderMedia.originalChatMedia,cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    }else {
                        myVH_SenderMedia.originalChatMedia.setVisibility(View.GONE);
                    }
                    String name=cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    // Here names longer than four characters shrink to size 8.
                    if(name.length()>4){
                        myVH_SenderMedia.originalName.setTextSize(8);
                    }
                    myVH_SenderMedia.originalName.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    if(replychattype<3) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage"));
                        String finalMesage = messageFromCursor;
                        if (messageFromCursor.contains("appparam1") && replychattype == 1) {
                            String possibleUrl = new JSONObject(messageFromCursor).getString("messageorfilepath");
                            finalMesage = possibleUrl;
                            myVH_SenderMedia.originalContent.setTextSize(8);
                            myVH_SenderMedia.originalContent.setText(finalMesage);
                        }else {
                            myVH_SenderMedia.originalContent.setTextSize(8);
                            myVH_SenderMedia.originalContent.setText(finalMesage);
                        }
                    }else{
                        if(replychattype == 3){
                            myVH_SenderMedia.originalContent.setTextSize(8);
                            myVH_SenderMedia.originalContent.setText("Location");
                        }
                        else if(replychattype==4){
                            myVH_SenderMedia.originalContent.setTextSize(9);
                            myVH_SenderMedia.originalContent.setText("Photo");
                        }
                        else if(replychattype==5){
                            myVH_SenderMedia.originalContent.setTextSize(9);
                            myVH_SenderMedia.originalContent.setText("Video");
                        }else if(replychattype == 6){
                            myVH_SenderMedia.originalContent.setTextSize(8);
                            myVH_SenderMedia.originalContent.setTypeface(type);
                            myVH_SenderMedia.originalContent.setText(context.getResources().getString(R.string.icon_profile)+" Contact");
                        }else if(replychattype==7){
                            myVH_SenderMedia.originalContent.setTextSize(8);
                            myVH_SenderMedia.originalContent.setTypeface(type);
                            myVH_SenderMedia.originalContent.setText(context.getResources().getString(R.string.chat_file_transfer)+" Document");
                        }else if(replychattype==8){
                            myVH_SenderMedia.originalContent.setTextSize(7);
                            myVH_SenderMedia.originalContent.setTypeface(type);
                            myVH_SenderMedia.originalContent.setText(context.getResources().getString(R.string.chat_voice_transfer)+" Voice Message");
                        }
                    }
                    myVH_SenderMedia.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatcaption")));
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatisforward")).equals("0")) {
                        myVH_SenderMedia.forwardLayout.setVisibility(View.GONE);
                    }else{
                        myVH_SenderMedia.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    // Date header, then the status tick from the status column, then the time.
                    setDateHeader(myVH_SenderMedia.dateHeader, msgTime, lastMsgDate);
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    updateStatusIcon(myVH_SenderMedia.statusIcon, status,myVH_SenderMedia.timestamp);
                    myVH_SenderMedia.timestamp.setText(time);
                    // Location messages are JSON with lat and lon. address is optional, and the
                    // inner catch swallows the exception from a missing address so the map still
                    // loads.
                    if (chatType == 3) {
                        myVH_SenderMedia.locationLayout.setVisibility(View.VISIBLE);
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject message = new JSONObject(messageFromCursor);
                        String lat = message.getString("lat");
                        String lon = message.getString("lon");
                        try {
                            String address = message.getString("address");
                            if (address != null) {
                                myVH_SenderMedia.locationAddress.setText(address);
                                if(highlightEnabled)
                                    highlightSearchText(myVH_SenderMedia.locationAddress,address);
                            }
                        } catch (Exception e) {}
                        // Builds a static-map request from AppConfig.mapsUrl centred on the row's
                        // coordinates at zoom 16 and 200x200 pixels; lat 12.5 and lon 77.6 give
                        // center=12.5,77.6.
                        String mapUrl = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false"+"&markers=color:blue%" + lat+ "," + lon;
                        String url = mapUrl + "&key=YOUR_MAPS_API_KEY";
                        Log.i(tag,"onBindViewHolder: location URL "+mapUrl);

                        loadMapImage(myVH_SenderMedia.locationImage,url);
                    } else if (chatType == 4) {
                        // Image rows share imageLayout with videos, and the play overlay is hidden
                        // for stills.
                        myVH_SenderMedia.imageLayout.setVisibility(View.VISIBLE);
                        myVH_SenderMedia.videoPlayIcon.setVisibility(View.GONE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        String file = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // Upload progress is shown while the local file is still being sent
                        if(new File(file).exists() && transferPercent != 100) {
                            // Upload progress shows only while the source file exists and the row
                            // is below 100 percent. The sent part is (file_size / 100) * percent
                            // with integer division: 250,000 bytes at 40 percent gives 2,500 * 40
                            // = 100,000, shown as "97.66 KB/244.14 KB".
                            myVH_SenderMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_SenderMedia.fileSizeText.setText(current + "/" + total);
                            myVH_SenderMedia.progressBar.setProgress(transferPercent);
                            // Cancel replaces the upload icon when the row has
                            // chatfileautosendorrecv 1 or its chat id is in uploadIds. That id is
                            // removed on this bind, so later binds depend on the column.
                            if(cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 || uploadIds.contains(chat_Id)) {
                                uploadIds.remove(chat_Id);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_SenderMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // The source file is preferred. Without it, a thumbnail is drawn when the
                        // key is set, thumbainalstatus is 1 and thumbfilepath exists; otherwise no
                        // load starts and the view keeps what onViewRecycled or an earlier load
                        // left.
                        if (new File(file).exists()) {
                            loadImage(myVH_SenderMedia.mediaImage, file);
                        }
                        else if (thumb != null && !thumb.equals("") && tStatus == 1) {
                            String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(thumbfile).exists()) {
                                loadImage(myVH_SenderMedia.mediaImage,thumbfile);
                            }
                        }
                    } else if (chatType == 7) {
                        // Document message type
                        myVH_SenderMedia.documentLayout.setVisibility(View.VISIBLE);
                        // Document rows show size and format labels; the size comes from file_size
                        // through formatFileSize.
                        myVH_SenderMedia.mediaSizeText.setVisibility(View.VISIBLE);
                        myVH_SenderMedia.fileFormatText.setVisibility(View.VISIBLE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        final int filesize = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        final String fileSize = formatFileSize(filesize);
                        myVH_SenderMedia.mediaSizeText.setText(fileSize);
                        Log.i(tag, "uploadfilepath==" + file);
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(new File(file).exists() && transferPercent != 100) {
                            myVH_SenderMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_SenderMedia.fileSizeText.setText(current + "/" + total);
                            myVH_SenderMedia.progressBar.setProgress(transferPercent);
                            if(cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 || uploadIds.contains(chat_Id)) {
                                uploadIds.remove(chat_Id);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_SenderMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        String fileNameOnly = fileName;
                        // Names containing "file" anywhere show as "Document". The icon and format
                        // label come from the first extension in the chain below that appears
                        // anywhere in the name, so the order of the tests decides which label
                        // wins.
                        if (fileName.contains("file")) {
                            myVH_SenderMedia.documentName.setText("Document");
                        } else {
                            myVH_SenderMedia.documentName.setText(fileName);
                        }

                        if (fileNameOnly.contains(".pdf")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_pdf);  myVH_SenderMedia.fileFormatText.setText("pdf");
                        } else if (fileNameOnly.contains(".apk")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_apk); myVH_SenderMedia.fileFormatText.setText("APK");
                        } else if (fileNameOnly.contains(".png")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_png); myVH_SenderMedia.fileFormatText.setText("PNG");
                        } else if (fileNameOnly.contains(".csv")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_csv); myVH_SenderMedia.fileFormatText.setText("CSV");
                        } else if (fileNameOnly.contains(".xlsx")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_xl); myVH_SenderMedia.fileFormatText.setText("XL");
                        }
                        else if (fileNameOnly.contains(".doc")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_doc); myVH_SenderMedia.fileFormatText.setText("DOC");
                        }
                        else if (fileNameOnly.contains(".docx")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_doc); myVH_SenderMedia.fileFormatText.setText("DOCX");
                        }
                        else if (fileNameOnly.contains(".ppt")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_SenderMedia.fileFormatText.setText("PPT");
                        }
                        else if (fileNameOnly.contains(".pptx")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_SenderMedia.fileFormatText.setText("PPTX");
                        }
                        else if (fileNameOnly.contains(".word")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_word); myVH_SenderMedia.fileFormatText.setText("WORD");
                        }
                        else if(fileNameOnly.contains(".rar")){
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_rar); myVH_SenderMedia.fileFormatText.setText("RAR");
                        }else if(fileNameOnly.contains(".zip")){
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_zip); myVH_SenderMedia.fileFormatText.setText("ZIP");
                        }
                        else if (fileNameOnly.contains(".bin") || file.contains(".mhtml")) {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_default); myVH_SenderMedia.fileFormatText.setText("BIN");
                        } else {
                            myVH_SenderMedia.documentIcon.setImageResource(R.drawable.ic_default); myVH_SenderMedia.fileFormatText.setText("Document");
                        }
                        // Highlights against the raw file name.
                        if(highlightEnabled)
                            highlightSearchText(myVH_SenderMedia.documentName,fileNameOnly);
                    } else if (chatType == 5) {
                        // Video rows show the play overlay, hidden again while the upload is in
                        // progress.
                        myVH_SenderMedia.imageLayout.setVisibility(View.VISIBLE);
                        myVH_SenderMedia.videoPlayIcon.setVisibility(View.VISIBLE);

                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        final String fileName = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(new File(fileName).exists() && transferPercent != 100){
                            myVH_SenderMedia.videoPlayIcon.setVisibility(View.GONE);
                            myVH_SenderMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_SenderMedia.fileSizeText.setText(current + "/" + total);
                            myVH_SenderMedia.progressBar.setProgress(transferPercent);
                            if(cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 || uploadIds.contains(chat_Id)) {
                                uploadIds.remove(chat_Id);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_SenderMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // Glide draws a frame of the local video file as its preview; without the
                        // file, the same thumbnail fallback as for images applies.
                        if(new File(file).exists()) {
                            loadImage(myVH_SenderMedia.mediaImage,Uri.fromFile(new File(file)));
                        }
                        else if (thumb != null && !thumb.equals("") && (tStatus==1)) {
                            String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                            if (new File(thumbfile).exists()) {
                                loadImage(myVH_SenderMedia.mediaImage,Uri.fromFile(new File(thumbfile)));
                            }
                        }
                    } else if (chatType == 8) {
                        // Voice rows show the player controls, and the upload block follows the
                        // same rule as other sent media.
                        myVH_SenderMedia.audioLayout.setVisibility(View.VISIBLE);
                        myVH_SenderMedia.audioPlayPauseIcon.setVisibility(View.VISIBLE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(new File(file).exists() && transferPercent != 100){
                            myVH_SenderMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_SenderMedia.fileSizeText.setText(current + "/" + total);
                            myVH_SenderMedia.progressBar.setProgress(transferPercent);
                            if(cursor.getInt(cursor.getColumnIndexOrThrow("chatfileautosendorrecv")) == 1 || uploadIds.contains(chat_Id)) {
                                uploadIds.remove(chat_Id);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_SenderMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_SenderMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // With the file present, the timer shows the clip length and the seek
                        // bar's max is that length in ms. The row whose chat id equals
                        // playingChatId shows the pause icon and the player's position; others
                        // show play at 0. A 65,000 ms clip at 12,300 ms shows "00:12" with
                        // progress 12,300 of 65,000.
                        if (new File(file).exists()) {
                            myVH_SenderMedia.audioTimer.setText(getMediaDuration(file));
                            int audioLength = getMediaDurationMs(file);
                            myVH_SenderMedia.audioSeekBar.setMax(audioLength);
                            if(playingChatId.equals(chat_Id)) {
                                myVH_SenderMedia.audioPlayPauseIcon.setImageResource(R.drawable.ic_pause);
                                if(mediaPlayer !=null){
                                    myVH_SenderMedia.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    myVH_SenderMedia.audioTimer.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                                }
                            }else {
                                myVH_SenderMedia.audioPlayPauseIcon.setImageResource(R.drawable.ic_play);
                                myVH_SenderMedia.audioSeekBar.setProgress(0);
                            }
                        } else {
                            // Without the local file the timer reads "00:00" and the bar has max
                            // 0.
                            myVH_SenderMedia.audioTimer.setText("00:00");
                            myVH_SenderMedia.audioSeekBar.setMax(0);
                        }
                    }
                }
                break;
                // Received text or contact row: the same parts as the sent text row minus the
                // status tick, plus the unread banner and a status update call.
                case viewTypeReceiverText: {
                    ReceiverTextViewHolder myVH_RecvTxtHtml = (ReceiverTextViewHolder) holder;
                    myVH_RecvTxtHtml.timestamp.setText(time);
                    int status1 = cursor.getInt(cursor.getColumnIndex("status"));
                    // Same colour rule for status 10 to 13 as sent text; received rows have no
                    // tick to hide.
                    if(status1==13||status1==10||status1==11||status1==12){
                        myVH_RecvTxtHtml.messageText.setTextColor(context.getResources().getColor(R.color.recents_missed_call));
                    }else{
                        myVH_RecvTxtHtml.messageText.setTextColor(context.getResources().getColor(R.color.color_black));
                    }
                    myVH_RecvTxtHtml.starIcon.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared")) == 1 ? View.VISIBLE : View.GONE);
                    if(cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()){
                        myVH_RecvTxtHtml.originalChatLayout.setVisibility(View.GONE);
                    }else {
                        myVH_RecvTxtHtml.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    int replychattype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if(replychattype>=3&&replychattype!=8){
                        myVH_RecvTxtHtml.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(myVH_RecvTxtHtml.originalChatMedia,cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    }else {
                        myVH_RecvTxtHtml.originalChatMedia.setVisibility(View.GONE);
                    }
                    // Same name-shrink rule as sent text, for names over five characters.
                    String name=cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    if(name.length()>5){
                        myVH_RecvTxtHtml.originalName.setTextSize(8);
                    }
                    myVH_RecvTxtHtml.originalName.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname")));
                    if(replychattype<3) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage"));
                        String finalMesage = messageFromCursor;
                        if (messageFromCursor.contains("appparam1") && replychattype == 1) {
                            String possibleUrl = new JSONObject(messageFromCursor).getString("messageorfilepath");
                            finalMesage = possibleUrl;
                            myVH_RecvTxtHtml.originalContent.setTextSize(8);
                            myVH_RecvTxtHtml.originalContent.setText(finalMesage);
                        }else {
                            myVH_RecvTxtHtml.originalContent.setTextSize(8);
                            myVH_RecvTxtHtml.originalContent.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                        }
                    }else{
                        // Same fixed labels as the sent text row, with size 7 for location and
                        // document.
                        if(replychattype == 3){
                            myVH_RecvTxtHtml.originalContent.setTextSize(7);
                            myVH_RecvTxtHtml.originalContent.setText("Location");
                        }
                        else if(replychattype==4){
                            myVH_RecvTxtHtml.originalContent.setTextSize(9);
                            myVH_RecvTxtHtml.originalContent.setText("Photo");
                        }
                        else if(replychattype==5){
                            myVH_RecvTxtHtml.originalContent.setTextSize(9);
                            myVH_RecvTxtHtml.originalContent.setText("Video");
                        }else if(replychattype == 6){
                            myVH_RecvTxtHtml.originalContent.setTextSize(8);
                            myVH_RecvTxtHtml.originalContent.setTypeface(type);
                            myVH_RecvTxtHtml.originalContent.setText(context.getResources().getString(R.string.icon_profile)+" Contact");
                            myVH_RecvTxtHtml.originalChatMedia.setVisibility(View.GONE);
                        }else if(replychattype==7){
                            myVH_RecvTxtHtml.originalContent.setTextSize(7);
                            myVH_RecvTxtHtml.originalContent.setTypeface(type);
                            myVH_RecvTxtHtml.originalContent.setText(context.getResources().getString(R.string.chat_file_transfer)+" Document");
                            myVH_RecvTxtHtml.originalChatMedia.setVisibility(View.GONE);
                        }else if(replychattype==8){
                            myVH_RecvTxtHtml.originalContent.setTextSize(7);
                            myVH_RecvTxtHtml.originalContent.setTypeface(type);
                            myVH_RecvTxtHtml.originalContent.setText(context.getResources().getString(R.string.chat_voice_transfer)+" Voice Message");
                            myVH_RecvTxtHtml.originalChatMedia.setVisibility(View.GONE);
                        }
                    }
                    // Received rows show the forwarded marker without a forward icon.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatisforward")).equals("0")) {
                        myVH_RecvTxtHtml.forwardLayout.setVisibility(View.GONE);
                    }else{
                        myVH_RecvTxtHtml.forwardLayout.setVisibility(View.VISIBLE);
                    }

                    setDateHeader(myVH_RecvTxtHtml.dateHeader, msgTime, lastMsgDate);
                    // The unread banner shows only on the row at
                    // ChatAdvancedActivity.firstUnreadPosition, with the number of rows from there
                    // to the end. For example, 50 rows with the first unread at 45 give "5 Unread
                    // messages". A negative value hides it on every row.
                    if (ChatAdvancedActivity.firstUnreadPosition >= 0 && position == ChatAdvancedActivity.firstUnreadPosition) {
                        myVH_RecvTxtHtml.unreadLayout.setVisibility(View.VISIBLE);
                        String unreadText=String.valueOf(cursor.getCount()-ChatAdvancedActivity.firstUnreadPosition);
                        myVH_RecvTxtHtml.unreadText.setText(unreadText+ " Unread messages");
                    }else {
                        myVH_RecvTxtHtml.unreadLayout.setVisibility(View.GONE);
                    }
                    // Body as in sent text: types 0, 1 and 2 become linked text with read-more,
                    // and type 6 becomes a contact card.
                    if (chatType == 1 || chatType == 2 || chatType == 0) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        myVH_RecvTxtHtml.messageText.setText(messageFromCursor);
                        setTextWithReadMore(myVH_RecvTxtHtml.messageText, messageFromCursor);
                        Linkify.addLinks(myVH_RecvTxtHtml.messageText, Linkify.ALL);
                        myVH_RecvTxtHtml.contactPic.setVisibility(View.GONE);

                        if(highlightEnabled)
                            highlightSearchText(myVH_RecvTxtHtml.messageText,messageFromCursor);
                    }
                    else if (chatType == 6) {
                        // Same contact-card layout and padding as the sent row.
                        myVH_RecvTxtHtml.contactPic.setVisibility(View.VISIBLE);
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject contMsg = new JSONObject(messageFromCursor);
                        JSONArray contx = contMsg.getJSONArray("numbers");
                        contMsg.getJSONArray("labels");
                        String contactName = contMsg.getString("name");
                        String numb = "";
                        if (contx.length() >= 1) numb = contx.get(0).toString();
                        if (numb.length() < 24)
                            for (int i = numb.length(); i <= 24; i++) numb += " ";
                        String contactText = contactName + "\n" + numb;
                        myVH_RecvTxtHtml.messageText.setText(contactText);
                        if(highlightEnabled)
                            highlightSearchText(myVH_RecvTxtHtml.messageText,contactText);
                    }
                    // Received rows with status 2, 3 or 4 go to transferManager.updateChatStatus
                    // on every bind while the stored status stays in that set, including rebinds
                    // from the playback tick.
                    if(cursor.getInt(cursor.getColumnIndexOrThrow("status"))==2||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==3||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==4){
                        transferManager.updateChatStatus(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    }
                }
                    break;
                // Received media row: resets the layouts, fills star, quoted reply, forward
                // marker, caption, date header and unread banner, then the kind-specific part.
                case viewTypeReceiverMedia: {
                    final ReceiverMediaViewHolder myVH_recvMedia = (ReceiverMediaViewHolder) holder;
                    myVH_recvMedia.timestamp.setText(time);
                    myVH_recvMedia.locationLayout.setVisibility(View.GONE);
                    myVH_recvMedia.imageLayout.setVisibility(View.GONE);
                    myVH_recvMedia.audioLayout.setVisibility(View.GONE);
                    myVH_recvMedia.documentLayout.setVisibility(View.GONE);
                    myVH_recvMedia.uploadDownloadLayout.setVisibility(View.GONE);
                    myVH_recvMedia.starIcon.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared")) == 1 ? View.VISIBLE : View.GONE);
                    if(cursor.getString(cursor.getColumnIndexOrThrow("replychatid")).isEmpty()){
                        myVH_recvMedia.originalChatLayout.setVisibility(View.GONE);
                    }else {
                        myVH_recvMedia.originalChatLayout.setVisibility(View.VISIBLE);
                    }
                    int replychattype = cursor.getInt(cursor.getColumnIndexOrThrow("chatreplytype"));
                    if(replychattype>=3&&replychattype!=8){
                        myVH_recvMedia.originalChatMedia.setVisibility(View.VISIBLE);
                        loadImage(myVH_recvMedia.originalChatMedia,cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage")));
                    }else {
                        myVH_recvMedia.originalChatMedia.setVisibility(View.GONE);
                    }
                    String name=cursor.getString(cursor.getColumnIndexOrThrow("chatreplyname"));
                    if(name.length()>5){
                        myVH_recvMedia.originalName.setTextSize(8);
                    }
                    myVH_recvMedia.originalName.setText(name);
                    if(replychattype<3) {
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("chatreplymessage"));
                        String finalMesage = messageFromCursor;
                        Log.i("chatType","Type ="+replychattype+"msg="+messageFromCursor);
                        if (messageFromCursor.contains("appparam1") && replychattype == 1) {
                            String possibleUrl = new JSONObject(messageFromCursor).getString("messageorfilepath");
                            finalMesage = possibleUrl;
                            myVH_recvMedia.originalContent.setTextSize(8);
                            myVH_recvMedia.originalContent.setText(finalMesage);
                        }else {
                            myVH_recvMedia.originalContent.setTextSize(8);
                            myVH_recvMedia.originalContent.setText(finalMesage);
                        }
                    }else{
                        if(replychattype == 3){
                            myVH_recvMedia.originalContent.setTextSize(8);
                            myVH_recvMedia.originalContent.setText("Location");
                        }
                        else if(replychattype==4){
                            myVH_recvMedia.originalContent.setTextSize(9);
                            myVH_recvMedia.originalContent.setText("Photo");
                        }
                        else if(replychattype==5){
                            myVH_recvMedia.originalContent.setTextSize(9);
                            myVH_recvMedia.originalContent.setText("Video");
                        }else if(replychattype == 6){
                            myVH_recvMedia.originalContent.setTextSize(8);
                            myVH_recvMedia.originalContent.setTypeface(type);
                            myVH_recvMedia.originalContent.setText(context.getResources().getString(R.string.icon_profile)+" Contact");
                        }else if(replychattype==7){
                            myVH_recvMedia.originalContent.setTextSize(8);
                            myVH_recvMedia.originalContent.setTypeface(type);
                            myVH_recvMedia.originalContent.setText(context.getResources().getString(R.string.chat_file_transfer)+" Document");
                        }else if(replychattype==8){
                            myVH_recvMedia.originalContent.setTextSize(7);
                            myVH_recvMedia.originalContent.setTypeface(type);
                            myVH_recvMedia.originalContent.setText(context.getResources().getString(R.string.chat_voice_transfer)+" Voice Message");
                        }
                    }
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatisforward")).equals("0")) {
                        myVH_recvMedia.forwardLayout.setVisibility(View.GONE);
                    }else{
                        myVH_recvMedia.forwardLayout.setVisibility(View.VISIBLE);
                    }
                    // The caption is hidden when empty; its text is set either way.
                    if(cursor.getString(cursor.getColumnIndexOrThrow("chatcaption")).isEmpty()){
                        myVH_recvMedia.captionText.setVisibility(View.GONE);
                    }else {
                        myVH_recvMedia.captionText.setVisibility(View.VISIBLE);
                    }
                    myVH_recvMedia.captionText.setText(cursor.getString(cursor.getColumnIndexOrThrow("chatcaption")));
                    setDateHeader(myVH_recvMedia.dateHeader, msgTime, lastMsgDate);
                    // Same unread banner rule as received text.
                    if (ChatAdvancedActivity.firstUnreadPosition >= 0 && position == ChatAdvancedActivity.firstUnreadPosition) {
                        myVH_recvMedia.unreadLayout.setVisibility(View.VISIBLE);
                        String unreadText=String.valueOf(cursor.getCount()-ChatAdvancedActivity.firstUnreadPosition);
                        myVH_recvMedia.unreadText.setText(unreadText+ " Unread messages");
                    }else {
                        myVH_recvMedia.unreadLayout.setVisibility(View.GONE);
                    }
                    // Same location parsing and static-map request as sent media.
                    if (chatType == 3) {
                        myVH_recvMedia.locationLayout.setVisibility(View.VISIBLE);
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject message = new JSONObject(messageFromCursor);
                        String lat = message.getString("lat");
                        String lon = message.getString("lon");
                        try {
                            String address = message.getString("address");
                            if (address != null) {
                                myVH_recvMedia.locationAddress.setText(address);
                                if(highlightEnabled)
                                    highlightSearchText(myVH_recvMedia.locationAddress,address);
                            }
                        } catch (Exception e) {}
                        final String mapUrl = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false"+"&markers=color:blue%" + lat+ "," + lon;
                        final String url = mapUrl + "&key=YOUR_MAPS_API_KEY";
                        Log.i(tag,"onBindViewHolder: location URL "+mapUrl);
                        loadMapImage(myVH_recvMedia.locationImage,url);
                    } else if (chatType == 4) {
                        // The forward icon stays hidden until the image is fully received.
                        myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                        myVH_recvMedia.imageLayout.setVisibility(View.VISIBLE);
                        myVH_recvMedia.videoPlayIcon.setVisibility(View.GONE);

                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));

                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        myVH_recvMedia.starIcon.setVisibility(cursor.getInt(cursor.getColumnIndexOrThrow("chat_is_stared")) == 1 ? View.VISIBLE : View.GONE);
                        // Download progress is shown until the file is fully received
                        if(!new File(file).exists() || transferPercent != 100 ){
                            // Received files show the transfer block until the file exists and
                            // reports 100 percent. A finished row whose file was deleted shows it
                            // again with a full bar, and a partial file shows its percentage. The
                            // cancel icon depends only on downloadIds.
                            myVH_recvMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_recvMedia.fileSizeText.setText(current + "/" + total);
                            myVH_recvMedia.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_recvMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_recvMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            // Once a bind sees the complete file, the id leaves downloadIds.
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        if (new File(file).exists() && transferPercent==100) {
                            myVH_recvMedia.forwardIcon.setVisibility(View.VISIBLE);
                            // Complete images are loaded with a listener that hands the decoded
                            // bitmap to saveImageToGallery.
                            loadImageWithListener(myVH_recvMedia.mediaImage, Uri.fromFile(new File(file)), new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The bitmap is read from the loaded resource, once per
                                    // chat id, and only when it is a BitmapDrawable.
                                    // Returning false lets Glide set the resource as usual.
                                    if (resource instanceof BitmapDrawable && !savedImageIds.contains(chat_Id)) {
                                        // The id is recorded before saving, so a failing save is
                                        // not retried on later binds.
                                        savedImageIds.add(chat_Id);
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        saveImageToGallery(bitmap);
                                    }
                                    return false;
                                }
                            });
                        }
                        else if (tStatus==1) {
                            // Before completion only a ready thumbnail is drawn: thumbainalstatus
                            // 1, a non-empty key and an existing thumbfilepath.
                            if(thumb!=null && !thumb.equals("")) {
                                myVH_recvMedia.mediaImage.setVisibility(View.VISIBLE);
                                String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbfile).exists()) {
                                    loadImage(myVH_recvMedia.mediaImage,Uri.fromFile(new File(thumbfile)));
                                }
                            }
                            myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                        }
                    } else if (chatType == 5) {
                        // Received videos show the forward icon and a video frame only when
                        // complete, and a thumbnail otherwise.
                        myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                        myVH_recvMedia.imageLayout.setVisibility(View.VISIBLE);
                        myVH_recvMedia.videoPlayIcon.setVisibility(View.VISIBLE);

                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        // Same download-block rule as received images.
                        if(!new File(file).exists() || transferPercent != 100 ){
                            myVH_recvMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_recvMedia.fileSizeText.setText(current + "/" + total);
                            myVH_recvMedia.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_recvMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_recvMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }

                        // A complete video is drawn from a frame of the file and can be forwarded.
                        if (new File(file).exists() && transferPercent==100) {
                            loadImage(myVH_recvMedia.mediaImage,Uri.fromFile(new File(file)));
                            myVH_recvMedia.forwardIcon.setVisibility(View.VISIBLE);
                        }
                        else if (tStatus == 1) {
                            // Before completion a ready thumbnail is drawn and forwarding stays
                            // hidden.
                            myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                            if (thumb != null && !thumb.equals("")) {
                                String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if(new File(thumbfile).exists()) {
                                    loadImage(myVH_recvMedia.mediaImage,Uri.fromFile(new File(thumbfile)));
                                }
                            }
                        }
                    } else if (chatType == 7) {
                        // Document message type
                        myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                        // Received documents: the forward icon appears only once the download is
                        // complete, in the else branch below.
                        myVH_recvMedia.documentLayout.setVisibility(View.VISIBLE);
                        myVH_recvMedia.fileFormatText.setVisibility(View.VISIBLE);
                        myVH_recvMedia.mediaSizeText.setVisibility(View.VISIBLE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        final int size = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        final String fileSize = formatFileSize(size);
                        myVH_recvMedia.mediaSizeText.setText(fileSize);
                        Log.i(tag, "downloadfilepath==" + file);
                        // Same download-block rule; the else branch marks the document as
                        // forwardable.
                        if(!new File(file).exists() || transferPercent != 100){
                            myVH_recvMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_recvMedia.fileSizeText.setText(current + "/" + total);
                            myVH_recvMedia.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_recvMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_recvMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            myVH_recvMedia.forwardIcon.setVisibility(View.VISIBLE);
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        // Name display and icon labels follow the same substring tests as sent
                        // documents.
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        String fileNameOnly = fileName;
                        if (fileName.contains("file")) {
                            myVH_recvMedia.documentName.setText("Document");
                        } else {
                            myVH_recvMedia.documentName.setText(fileName);
                        }
                        if (fileNameOnly.contains(".pdf")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_pdf); myVH_recvMedia.fileFormatText.setText("PDF");
                        } else if (fileNameOnly.contains(".apk")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_apk); myVH_recvMedia.fileFormatText.setText("APK");
                        } else if (fileNameOnly.contains(".png")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_png); myVH_recvMedia.fileFormatText.setText("PNG");
                        } else if (fileNameOnly.contains(".csv")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_csv); myVH_recvMedia.fileFormatText.setText("CSV");
                        } else if (fileNameOnly.contains(".xlsx")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_xl); myVH_recvMedia.fileFormatText.setText("XL");
                        }
                        else if (fileNameOnly.contains(".ppt")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_recvMedia.fileFormatText.setText("PPT");
                        }
                        else if (fileNameOnly.contains(".pptx")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_recvMedia.fileFormatText.setText("PPTX");
                        }
                        else if (fileNameOnly.contains(".doc")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_doc);  myVH_recvMedia.fileFormatText.setText("DOC");
                        }
                        else if (fileNameOnly.contains(".docx")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_doc);  myVH_recvMedia.fileFormatText.setText("DOCX");
                        }
                        else if (fileNameOnly.contains(".word")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_word);  myVH_recvMedia.fileFormatText.setText("WORD");
                        }
                        else if(fileNameOnly.contains(".rar")){
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_rar);  myVH_recvMedia.fileFormatText.setText("RAR");
                        }else if(fileNameOnly.contains(".zip")){
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_zip);  myVH_recvMedia.fileFormatText.setText("ZIP");
                        }
                        else if (fileNameOnly.contains(".bin") || file.contains(".mhtml")) {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_default);  myVH_recvMedia.fileFormatText.setText("BIN");
                        } else {
                            myVH_recvMedia.documentIcon.setImageResource(R.drawable.ic_default);  myVH_recvMedia.fileFormatText.setText("Document");
                        }
                        if(highlightEnabled)
                            highlightSearchText(myVH_recvMedia.documentName,fileName);
                    } else if (chatType == 8) {
                        // Received voice: the forward icon stays hidden until the file is
                        // complete.
                        myVH_recvMedia.forwardIcon.setVisibility(View.GONE);
                        myVH_recvMedia.audioPlayPauseIcon.setVisibility(View.VISIBLE);
                        myVH_recvMedia.audioLayout.setVisibility(View.VISIBLE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(!new File(file).exists() || transferPercent != 100){
                            myVH_recvMedia.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_recvMedia.fileSizeText.setText(current + "/" + total);
                            myVH_recvMedia.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_recvMedia.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_recvMedia.cancelIcon.setVisibility(View.GONE);
                                myVH_recvMedia.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        // Duration, seek bar and play state are shown only for a complete file;
                        // otherwise the timer is blank and the bar has max 0.
                        if (new File(file).exists()&&transferPercent==100) {
                            myVH_recvMedia.audioTimer.setText(getMediaDuration(file));
                            int audioLength = getMediaDurationMs(file);
                            myVH_recvMedia.audioSeekBar.setMax(audioLength);
                            if(playingChatId.equals(chat_Id)) {
                                myVH_recvMedia.audioPlayPauseIcon.setImageResource(R.drawable.ic_pause);
                                if(mediaPlayer !=null){
                                    myVH_recvMedia.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    myVH_recvMedia.audioTimer.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                                }
                            }else {
                                myVH_recvMedia.audioPlayPauseIcon.setImageResource(R.drawable.ic_play);
                                myVH_recvMedia.audioSeekBar.setProgress(0);
                            }
                            // Forwarding becomes available once the voice file is complete.
                            myVH_recvMedia.forwardIcon.setVisibility(View.VISIBLE);
                        } else {
                            myVH_recvMedia.audioTimer.setText("");
                            myVH_recvMedia.audioSeekBar.setMax(0);
                        }
                    }
                    // Same status update rule as received text.
                    if(cursor.getInt(cursor.getColumnIndexOrThrow("status"))==2||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==3||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==4){
                        transferManager.updateChatStatus(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    }
                }
                break;

                // Multi-device row: a sent-style bubble with status ticks. File paths, transfer
                // blocks and completion tests follow the received rules on download_file_path. No
                // reply, star, caption or unread parts are bound here.
                case viewTypeMultiDevice: {
                    MultiDeviceViewHolder myVH_MultiDevice = (MultiDeviceViewHolder) holder;
                    myVH_MultiDevice.timestamp.setText(time);
                    myVH_MultiDevice.uploadDownloadLayout.setVisibility(View.GONE);
                    myVH_MultiDevice.locationLayout.setVisibility(View.GONE);
                    myVH_MultiDevice.imageLayout.setVisibility(View.GONE);
                    myVH_MultiDevice.audioLayout.setVisibility(View.GONE);
                    myVH_MultiDevice.documentLayout.setVisibility(View.GONE);
                    setDateHeader(myVH_MultiDevice.dateHeader, msgTime, lastMsgDate);
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    updateStatusIcon(myVH_MultiDevice.statusIcon, status,myVH_MultiDevice.timestamp);
                    // Same location handling as the other media rows.
                    if (chatType == 3) {
                        myVH_MultiDevice.locationLayout.setVisibility(View.VISIBLE);
                        String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        JSONObject message = new JSONObject(messageFromCursor);
                        String lat = message.getString("lat");
                        String lon = message.getString("lon");
                        try {
                            String address = message.getString("address");
                            if (address != null) {
                                myVH_MultiDevice.locationAddress.setText(address);
                                if (highlightEnabled)
                                    highlightSearchText(myVH_MultiDevice.locationAddress,address);
                            }
                        } catch (Exception e) {}
                        String mapUrl = AppConfig.mapsUrl + "/api/staticmap?center=" + lat + "," + lon + "&zoom=16&size=200x200&sensor=false"+"&markers=color:blue%" + lat+ "," + lon;
                        String url = mapUrl + "&key=YOUR_MAPS_API_KEY";
                        Log.i(tag,"onBindViewHolder: location URL "+mapUrl);
                        loadMapImage(myVH_MultiDevice.locationImage,url);
                    } else if (chatType == 4) {
                        // Image handled with the received download rule; unlike received images,
                        // nothing is saved to the gallery.
                        myVH_MultiDevice.imageLayout.setVisibility(View.VISIBLE);
                        myVH_MultiDevice.videoPlayIcon.setVisibility(View.GONE);
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(!new File(file).exists() || transferPercent != 100 ){
                            myVH_MultiDevice.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_MultiDevice.fileSizeText.setText(current + "/" + total);
                            myVH_MultiDevice.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_MultiDevice.cancelIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        if (new File(file).exists() && transferPercent==100) {
                            loadImage(myVH_MultiDevice.mediaImage, Uri.fromFile(new File(file)));
                        }
                        else if (tStatus==1 ) {
                            if(thumb!=null && !thumb.equals("")) {
                                myVH_MultiDevice.mediaImage.setVisibility(View.VISIBLE);
                                String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbfile).exists()) {
                                    loadImage(myVH_MultiDevice.mediaImage, Uri.fromFile(new File(thumbfile)));
                                }
                            }
                        }
                    } else if (chatType == 5) {
                        // Video read from download_file_path under the received rules.
                        myVH_MultiDevice.imageLayout.setVisibility(View.VISIBLE);
                        myVH_MultiDevice.videoPlayIcon.setVisibility(View.VISIBLE);
                        cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumbainalkey"));
                        int tStatus = cursor.getInt(cursor.getColumnIndexOrThrow("thumbainalstatus"));
                        final String downloadpath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(!new File(downloadpath).exists() || transferPercent != 100){
                            myVH_MultiDevice.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_MultiDevice.fileSizeText.setText(current + "/" + total);
                            myVH_MultiDevice.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_MultiDevice.cancelIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        if (new File(downloadpath).exists() && transferPercent==100) {
                            loadImage(myVH_MultiDevice.mediaImage,Uri.fromFile(new File(downloadpath)));
                        }
                        else if (tStatus == 1) {
                            if (thumb != null && !thumb.equals("")) {
                                String thumbfile = cursor.getString(cursor.getColumnIndexOrThrow("thumbfilepath"));
                                if (new File(thumbfile).exists()) {
                                    loadImage(myVH_MultiDevice.mediaImage, Uri.fromFile(new File(thumbfile)));
                                }
                            }
                        }
                    } else if (chatType == 7) {
                        // Document message type
                        myVH_MultiDevice.documentLayout.setVisibility(View.VISIBLE);
                        // Document under the received rules, but the forward icon is not touched.
                        myVH_MultiDevice.mediaSizeText.setVisibility(View.VISIBLE);
                        myVH_MultiDevice.fileFormatText.setVisibility(View.VISIBLE);

                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String file = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        final int size = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
                        final String fileSize = formatFileSize(size);
                        myVH_MultiDevice.mediaSizeText.setText(fileSize);

                        if(!new File(file).exists() || transferPercent != 100){

                            myVH_MultiDevice.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_MultiDevice.fileSizeText.setText(current + "/" + total);
                            myVH_MultiDevice.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_MultiDevice.cancelIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
                        String fileNameOnly = fileName;
                        if (fileName.contains("file")) {
                            myVH_MultiDevice.documentName.setText("Document");
                        } else {
                            myVH_MultiDevice.documentName.setText(fileName);
                        }
                        if (fileNameOnly.contains(".pdf")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_pdf); myVH_MultiDevice.fileFormatText.setText("pdf");
                        } else if (fileNameOnly.contains(".apk")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_apk); myVH_MultiDevice.fileFormatText.setText("APK");
                        } else if (fileNameOnly.contains(".png")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_png); myVH_MultiDevice.fileFormatText.setText("PNG");
                        } else if (fileNameOnly.contains(".csv")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_csv); myVH_MultiDevice.fileFormatText.setText("CSV");
                        } else if (fileNameOnly.contains(".xlsx")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_xl); myVH_MultiDevice.fileFormatText.setText("XL");
                        }
                        else if (fileNameOnly.contains(".doc")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_doc);  myVH_MultiDevice.fileFormatText.setText("DOC");
                        }
                        else if (fileNameOnly.contains(".docx")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_doc);  myVH_MultiDevice.fileFormatText.setText("DOCX");
                        }
                        else if (fileNameOnly.contains(".ppt")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_MultiDevice.fileFormatText.setText("PPT");
                        }
                        else if (fileNameOnly.contains(".pptx")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_ppt); myVH_MultiDevice.fileFormatText.setText("PPTX");
                        }
                        else if (fileNameOnly.contains(".word")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_word);  myVH_MultiDevice.fileFormatText.setText("WORD");
                        }
                        else if(fileNameOnly.contains(".rar")){
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_rar);  myVH_MultiDevice.fileFormatText.setText("RAR");
                        }else if(fileNameOnly.contains(".zip")){
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_zip);  myVH_MultiDevice.fileFormatText.setText("ZIP");
                        }
                        else if (file.contains(".bin") || file.contains(".mhtml")) {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_default);  myVH_MultiDevice.fileFormatText.setText("BIN");
                        } else {
                            myVH_MultiDevice.documentIcon.setImageResource(R.drawable.ic_default);  myVH_MultiDevice.fileFormatText.setText("Document");
                        }
                        if(highlightEnabled)
                            highlightSearchText(myVH_MultiDevice.documentName,fileName);
                    } else if (chatType == 8) {
                        // Voice read from download_file_path, with controls as on received rows.
                        myVH_MultiDevice.audioLayout.setVisibility(View.VISIBLE);
                        myVH_MultiDevice.audioPlayPauseIcon.setVisibility(View.VISIBLE);

                        final String chat_Id = cursor.getString(cursor.getColumnIndexOrThrow("chat_id"));
                        final String downloadpath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        int transferPercent = cursor.getInt(cursor.getColumnIndexOrThrow("transfer_percentage"));
                        if(!new File(downloadpath).exists() || transferPercent != 100){
                            myVH_MultiDevice.uploadDownloadLayout.setVisibility(View.VISIBLE);
                            long tsize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                            long temp = ((tsize/100)*transferPercent);
                            String current = formatFileSize(temp);
                            String total = formatFileSize(tsize);
                            myVH_MultiDevice.fileSizeText.setText(current + "/" + total);
                            myVH_MultiDevice.progressBar.setProgress(transferPercent);
                            if(downloadIds.contains(chat_Id)) {
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.cancelIcon.setVisibility(View.VISIBLE);
                            } else {
                                myVH_MultiDevice.cancelIcon.setVisibility(View.GONE);
                                myVH_MultiDevice.uploadDownloadIcon.setVisibility(View.VISIBLE);
                            }
                        }else  {
                            if(downloadIds.contains(chat_Id)) downloadIds.remove(chat_Id);
                        }
                        if (new File(downloadpath).exists()&& transferPercent==100) {
                            myVH_MultiDevice.audioTimer.setText(getMediaDuration(downloadpath));
                            int audioLength = getMediaDurationMs(downloadpath);
                            myVH_MultiDevice.audioSeekBar.setMax(audioLength);
                            if(playingChatId.equals(chat_Id)) {
                                myVH_MultiDevice.audioPlayPauseIcon.setImageResource(R.drawable.ic_pause);
                                if(mediaPlayer !=null){
                                    myVH_MultiDevice.audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    myVH_MultiDevice.audioTimer.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                                }
                            }else {
                                myVH_MultiDevice.audioPlayPauseIcon.setImageResource(R.drawable.ic_play);
                                myVH_MultiDevice.audioSeekBar.setProgress(0);
                            }
                        } else {
                            myVH_MultiDevice.audioTimer.setText("");
                            myVH_MultiDevice.audioSeekBar.setMax(0);
                        }
                    }
                    // Same status update as received rows.
                    if(cursor.getInt(cursor.getColumnIndexOrThrow("status"))==2||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==3||
                            cursor.getInt(cursor.getColumnIndexOrThrow("status"))==4){
                        transferManager.updateChatStatus(cursor.getString(cursor.getColumnIndexOrThrow("chat_id")));
                    }
                }
                break;

                // Info row: the date line is worked out inline with the same rule as
                // setDateHeader, then the text.
                case viewTypeInfo: {
                    InfoViewHolder myVH_bindInfo = (InfoViewHolder) holder;

                    if (lastMsgDate != null && lastMsgDate.equals(cMsgDate)) {
                        myVH_bindInfo.dateText.setVisibility(View.GONE);
                    } else {
                        myVH_bindInfo.dateText.setVisibility(View.VISIBLE);
                        if (DateUtils.isToday(msgTime)) {
                            myVH_bindInfo.dateText.setText("Today");
                        } else if (isYesterday(msgTime)) {
                            myVH_bindInfo.dateText.setText("Yesterday");
                        } else {
                            myVH_bindInfo.dateText.setText(cMsgDate);
                        }
                    }
                    // All info types pass this check, since getItemViewType maps exactly these
                    // four types to this holder.
                    if (cursor.getInt(cursor.getColumnIndex("message_type")) == 9 ||
                            cursor.getInt(cursor.getColumnIndex("message_type")) == 10 ||
                            cursor.getInt(cursor.getColumnIndex("message_type")) == 11 ||
                            cursor.getInt(cursor.getColumnIndex("message_type")) == 16
                    ) {
                        final String messageFromCursor = cursor.getString(cursor.getColumnIndexOrThrow("message"));
                        // Types 9, 10 and 11 get a call label built from words in the stored
                        // message; type 16 shows the stored message as is.
                        if(cursor.getInt(cursor.getColumnIndex("message_type")) != 16){
                            Log.e(tag, "onBindViewHolder:message1 " + messageFromCursor);
                            // Words are tested in order: outgoing, incoming, missed, rejected,
                            // User. Within each, "video" wins over "pstn", which wins over a plain
                            // call. A rejected call gets the missed wording, and a message with
                            // none of these words gets the outgoing wording. A message containing
                            // "incoming" and "video" becomes the incoming video-call label
                            // followed by the time.
                            if(messageFromCursor.contains("outgoing")){
                                if(messageFromCursor.contains("video"))
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave Video Call at " + time);
                                else if(messageFromCursor.contains("pstn"))
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave-Out Call at " + time);
                                else
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave Call at " + time);
                            }
                            else if(messageFromCursor.contains("incoming")){
                                if(messageFromCursor.contains("video"))
                                    myVH_bindInfo.infoText.setText("Incoming Talkwave Video Call at " + time);
                                else if(messageFromCursor.contains("pstn"))
                                    myVH_bindInfo.infoText.setText("Incoming Talkwave-Out Call at " + time);
                                else
                                    myVH_bindInfo.infoText.setText("Incoming Talkwave Call at " + time);
                            }
                            else if(messageFromCursor.contains("missed")){
                                if(messageFromCursor.contains("video"))
                                    myVH_bindInfo.infoText.setText("Missed Talkwave Video Call at " + time);
                                else if(messageFromCursor.contains("pstn"))
                                    myVH_bindInfo.infoText.setText("Missed Talkwave-Out Call at " + time);
                                else
                                    myVH_bindInfo.infoText.setText("Missed Talkwave Call at " + time);
                            }
                            else if(messageFromCursor.contains("rejected")){
                                if(messageFromCursor.contains("video"))
                                    myVH_bindInfo.infoText.setText("Missed Talkwave Video Call at " + time);
                                else if(messageFromCursor.contains("pstn"))
                                    myVH_bindInfo.infoText.setText("Missed Talkwave-Out Call at " + time);
                                else
                                    myVH_bindInfo.infoText.setText("Missed Talkwave Call at " + time);
                            }
                            else if(messageFromCursor.contains("User")){
                                // Messages containing "User" are shown verbatim.
                                myVH_bindInfo.infoText.setText(messageFromCursor);
                            }
                            else {
                                if(messageFromCursor.contains("video"))
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave Video Call at " + time);
                                else if(messageFromCursor.contains("pstn"))
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave-Out Call at " + time);
                                else
                                    myVH_bindInfo.infoText.setText("Outgoing Talkwave Call at " + time);
                            }
                        }else{
                            Log.e(tag, "onBindViewHolder:message " + messageFromCursor);
                            myVH_bindInfo.infoText.setText(messageFromCursor);
                        }

                        // Highlights against the stored message text.
                        if(highlightEnabled)
                            highlightSearchText(myVH_bindInfo.infoText,messageFromCursor);
                    }
                }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears Glide's pending request and image on mediaImage for the three media holders, so a
     * load started for a previous row cannot land after the holder is rebound. Text, empty and
     * info holders need no cleanup here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        RequestManager glide;
        switch (holder.getItemViewType()) {
            case viewTypeEmpty: {
                EmptyViewHolder _holder = (EmptyViewHolder) holder;
            } break;
            case viewTypeSenderText: {
             SenderTextViewHolder _holder = (SenderTextViewHolder) holder;
            } break;
            case viewTypeReceiverText: {
                ReceiverTextViewHolder _holder = (ReceiverTextViewHolder) holder;
            } break;
            case viewTypeSenderMedia: {
                SenderMediaViewHolder _holder = (SenderMediaViewHolder) holder;
                glide = Glide.with(context);
                glide.clear(_holder.mediaImage);
            } break;
            case viewTypeReceiverMedia: {
                ReceiverMediaViewHolder _holder = (ReceiverMediaViewHolder) holder;
                glide = Glide.with(context);
                glide.clear(_holder.mediaImage);
            } break;
            case viewTypeMultiDevice: {
                MultiDeviceViewHolder _holder = (MultiDeviceViewHolder) holder;
                 glide = Glide.with(context);
                 glide.clear(_holder.mediaImage);
            } break;
            default:
        }
    }
}
