/*
 * Plays audio attachments listed by a cursor, one row per record, and lets a single shared
 * MediaPlayer play one row at a time. onBindViewHolder fills a row and wires its play/pause
 * button; a click either stops whatever is playing or resolves the row's file path and hands it to
 * playAudio. playAudio ties the player to currentHolder, and progressRunnable updates that
 * holder's seek bar every 100 ms until stopAudio nulls the player. isPlaying, playingPosition,
 * currentHolder and mediaPlayer are shared by all rows and by the audio focus listener, so only
 * one row shows a pause icon at a time.
 */
package app.contacts;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.media.ImageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String currentPath = "";
    ArrayList<ImageModel> items = new ArrayList<>();
    int unusedCount = 0;
    int clickedPosition = 0;
    int playingPosition = 0; //item is not clicked
    AudioViewHolder currentHolder;
    AudioManager audioManager;
    private Uri audioUri;
    private MediaPlayer mediaPlayer;
    private Cursor cursor;
    private String pendingPath;
    private Handler handler = new Handler();
    private List<Integer> positions = new ArrayList<>();
    boolean isPlaying = false;
    Context context;
    /**
     * Losing focus stops playback, whether the loss is transient or permanent; the gain and
     * ducking cases are only logged, so playback is not lowered in volume or resumed on its own.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i("ContentValues", "AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i("ContentValues", "AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i("ContentValues", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i("ContentValues", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i("ContentValues", "AUDIOFOCUS_LOSS_TRANSIENT");
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i("ContentValues", "AUDIOFOCUS_LOSS");
                    stopAudio();
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Log.i("ContentValues", "AUDIOFOCUS_REQUEST_FAILED");
                    break;
            }
        }
    };

    /**
     * The cursor must be non-null and already queried, since its count is read here and in
     * initPositions; the adapter keeps it for its whole life and never closes it.
     */
    public AudioAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        Log.i("MediaCount", "Cursor =" + this.cursor.getCount() + "////" + cursor);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initPositions();
    }

    /**
     * Formats epoch milliseconds as day-month-year in the default time zone and locale, so 0 gives
     * 01-01-1970 in a UTC zone; any exception is logged and yields an empty string.
     */
    private String formatDate(long date_long) {

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            return sdf1.format(date_long);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Seeds positions with one zero per cursor row; onBindViewHolder then appends each bound
     * adapter position, so the list only grows as rows are bound.
     */
    private void initPositions() {
        for (int i = 0; i < cursor.getCount(); i++) {
            positions.add(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_audio, parent, false);
        return new AudioViewHolder(view);

    }

    /**
     * Reads the row straight from the shared cursor, so the cursor is moved to position first; any
     * later read in a click listener has to move it again because other binds will have moved it
     * in between.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AudioViewHolder) {
            final AudioViewHolder audioHolder = (AudioViewHolder) holder;
            Log.i("AllPositions", "audio =" + holder.getAdapterPosition());
            positions.add(holder.getAdapterPosition());
            cursor.moveToPosition(position);
            long date_long = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            formatDate(date_long);
            // For any row but the first, the cursor steps back one row and then forward again, so
            // it ends on the current row before the file name is read.
            if (cursor.getPosition() > 0 && cursor.moveToPrevious()) {
                formatDate(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                cursor.moveToNext();
            }
            cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
            int file_size = cursor.getInt(cursor.getColumnIndexOrThrow("file_size"));
            Log.i("ContentValues", "AdapterImSearchAudio size==" + file_size);

            final String file_name = cursor.getString(cursor.getColumnIndexOrThrow("chatfilename"));
            audioHolder.playPauseImage.setTag(position);
            audioHolder.fileNameText.setText(file_name);

            cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));


            // The listener captures this holder and the bind-time position; clickedPosition is
            // taken from getAdapterPosition at click time instead, so it follows the row if items
            // shift.
            audioHolder.playPauseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (Integer) audioHolder.playPauseImage.getTag();
                    clickedPosition = holder.getAdapterPosition();
                    Log.i("CurrentPos", "clicked =" + clickedPosition);
                    // Before state changes, the row that was playing is redrawn so its bind resets
                    // it to the play icon and empty seek bar; notifyItemChanged runs once for each
                    // entry in positions equal to playingPosition.
                    if (playingPosition != 0) {
                        for (int i = 0; i < positions.size(); i++) {
                            if (positions.get(i) == playingPosition) {
                                notifyItemChanged(playingPosition);
                            }
                        }
                    }


                    // isPlaying is shared by all rows, so a click on any row while something plays
                    // only stops it and resets this row; starting that row needs a second click.
                    if (isPlaying) {
                        isPlaying = false;
                        stopAudio();
                        playingPosition = 0;
                        Log.i("ContentValues", "previous at stop==" + playingPosition);
                        ((AudioViewHolder) holder).seekBar.setProgress(0);
                        audioHolder.playPauseImage.setImageResource(R.drawable.ic_play);
                    } else {
                        // The cursor has to be moved back to this row because binds of other rows
                        // since this one was bound have left it elsewhere.
                        cursor.moveToPosition(position);
                        playingPosition = clickedPosition;
                        audioHolder.playPauseImage.setImageResource(R.drawable.ic_pause);
                        String down_path = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                        String upload_path = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                        audioUri = Uri.parse("file://" + (TextUtils.isEmpty(down_path) ? upload_path : down_path));
                        if (audioUri != null) {
                            // Any earlier player is released before a new one is created, so two
                            // MediaPlayer instances never play at once.
                            stopAudio();
                            currentPath=pendingPath;
                            playAudio(audioUri, audioHolder, position);
                        }
                    }
                }
            });
            // Holders are recycled, so a view that last showed the playing row could still carry a
            // pause icon and progress; every row except the playing one is reset here.
            if (playingPosition != holder.getAdapterPosition()) {
                audioHolder.playPauseImage.setImageResource(R.drawable.ic_play);
                ((AudioViewHolder) holder).seekBar.setProgress(0);
            }

        }
    }

    /**
     * Prepares synchronously, so the call blocks the calling thread until the file is ready.
     * currentHolder is set first because the progress updates, the completion listener and the
     * error path all draw into it.
     */
    private void playAudio(Uri uri, RecyclerView.ViewHolder holder, final int pos) {
        try {
            currentHolder = (AudioViewHolder) holder;
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            isPlaying = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Starts the 100 ms seek bar loop; it keeps rescheduling itself until stopAudio sets
            // mediaPlayer to null.
            handler.postDelayed(progressRunnable, 100);
            // On natural completion the player is released and the row returns to the play icon
            // with an empty seek bar; playingPosition keeps its value here.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i("ContentValues", "Audio completed listener");
                    stopAudio();
                    isPlaying = false;
                    currentHolder.seekBar.setProgress(0);
                    currentHolder.playPauseImage.setImageResource(R.drawable.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopAudio();
            isPlaying = false;
            playingPosition = 0;
            currentHolder.playPauseImage.setImageResource(R.drawable.ic_play);
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call when nothing is playing: with a null player only currentPath is cleared. stop
     * is wrapped on its own so a player that never reached the started or prepared state is still
     * released. Setting the field to null ends the progress loop, and focus is abandoned only when
     * a player existed. isPlaying is not reset here; callers do that.
     */
    public void stopAudio() {
        try {
            currentPath="";
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                audioManager.abandonAudioFocus(focusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.e("ContentValues", "getItemCount: " + cursor.getCount());
        return cursor.getCount();
    }

    /**
     * Each tick sets the seek bar maximum to the clip length and its progress to the current
     * position, both in milliseconds; at 30000 ms into a 120000 ms clip the bar is a quarter full.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    int totalDuration = mediaPlayer.getDuration();
                    currentHolder.seekBar.setMax(totalDuration);
                    currentHolder.seekBar.setProgress(currentDuration);
                    handler.postDelayed(this, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout senderAudioLayout;
        ImageView displayImage;
        ImageView playPauseImage;
        TextView fileNameText;
        TextView timerText;
        SeekBar seekBar;


        public AudioViewHolder(View itemView) {
            super(itemView);
            senderAudioLayout = itemView.findViewById(R.id.sender_audio_layout);
            displayImage = itemView.findViewById(R.id.display_img);
            playPauseImage = itemView.findViewById(R.id.sender_audio_play_pause_img);
            seekBar = itemView.findViewById(R.id.sender_audio_seekBar);
            timerText = itemView.findViewById(R.id.sender_audio_timer_tv);
            fileNameText = itemView.findViewById(R.id.fileNameTv);
        }
    }
}
