/*
 * Shows media messages from a cursor as a horizontal row of thumbnails. Each bind moves the cursor
 * to the row, takes upload_file_path or, when that is empty, download_file_path, loads it with
 * Glide, and for message type 5 also shows an audio duration read through MediaPlayer. Tapping a
 * thumbnail re-reads that row and opens ImagePreviewActivity with a file URI, the contact name and
 * number, the time and the position. The ids list holds one sequential id per cursor row from
 * construction on.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.adapter.ImagePreviewActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import imageloading.GlideOptions;

import app.dialer.AppLogger;

import app.media.ImageModel;

public class MediaPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ids handed out by addId, kept in row order.
     */
    private final List<Integer> ids;
    Context context;
    ArrayList<ImageModel> items = new ArrayList<>();
    int itemCount = 0;
    private Cursor cursor;
    private Cursor originalCursor;
    /**
     * Next id to hand out; it only grows, so ids are not reused.
     */
    private int nextId = 0;

    public MediaPreviewAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        originalCursor = cursor;


        // The cursor must be non-null; rows 0 to count-1 each get one id, so a cursor of 3 rows
        // gives ids [0, 1, 2].
        ids = new ArrayList<>(cursor.getCount());
        for (int i = 0; i < cursor.getCount(); i++) {
            addId(i);
        }


    }

    /**
     * Shows the placeholder drawable while Glide loads the path, which is passed as a plain file
     * path string.
     */
    private void loadPreview(ImageView imageView, String imgPath) {
        Glide
                .with(context)
                .load(imgPath)
                .apply(new GlideOptions().placeholder(R.drawable.imageplaceholder))
                .into(imageView);
    }

    public void addId(int position) {
        // Post-increment hands out the current value and bumps the counter; inserting at position
        // shifts later ids, so addId(1) on [0, 1, 2] with nextId 3 gives [0, 3, 1, 2].
        int previousId = nextId++;
        ids.add(position, previousId);
        notifyItemInserted(position);
    }

    /**
     * Opens the file synchronously on the calling thread and formats its length as minutes and
     * seconds, two digits each; 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05".
     * Any failure is printed and an empty string is returned.
     */
    public String getAudioDuration(String filePath) {

        String durationString = "";
        try {
            AppLogger.logger.info("Audio local path: " + filePath);

            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mp.setDataSource(context, Uri.parse("file://" + filePath));

            mp.prepare();   /* Call prepare instead of prepareAsync */

            durationString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mp.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mp.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mp.getDuration())));

            mp.release();

            AppLogger.logger.info("audio duration: " + durationString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return durationString;

    }

    @Override
    public int getItemCount() {
        Log.e("ContentValues", "getItemCount: " + cursor.getCount());
        return cursor.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MediaViewHolder) {
            MediaViewHolder holder = (MediaViewHolder) viewHolder;

            // Required first, as the one cursor is shared by every bind and click.
            cursor.moveToPosition(position);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String[] colnames = cursor.getColumnNames();
            for (int j = 0; j < colnames.length; j++) {
                Log.i("mediaCursor", "ColumnNames =" + colnames[j]);
            }
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
            String number = cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
            Log.i("filePath", "downloadfilepath =" + filePath);
            Log.i("filePath", "number =" + number);

            // Falls back to the download path when no upload path is set; if both are null, an
            // empty path is used.
            if (filePath == null || filePath.length() <= 0) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
            }
            if (filePath == null) {
                filePath = "";
            }

            loadPreview(holder.imageView, filePath);
            File file = new File(filePath);
            Formatter.formatShortFileSize(
                    context,
                    file.length()
            );
            int messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            // message type 5 shows the audio duration
            if (messageType == 5) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.filePathView.setVisibility(View.VISIBLE);
                Log.e("ContentValues", "onBindViewHolder:messageType "+getAudioDuration(filePath));
                holder.filePathView.setText(getAudioDuration(filePath));
            } else {
                holder.videoIcon.setVisibility(View.GONE);
                holder.filePathView.setVisibility(View.GONE);
            }

            // The tag is the raw upload path, which may be null or empty when only a download path
            // exists; the click handler re-reads both paths instead.
            holder.parentLayout.setTag(cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path")));
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //on item clicked open preview of image

                    cursor.moveToPosition(position);
                    String currentImagePath;
                    currentImagePath = cursor.getString(cursor.getColumnIndexOrThrow("upload_file_path"));
                    if (TextUtils.isEmpty(currentImagePath)) {
                        currentImagePath = cursor.getString(cursor.getColumnIndexOrThrow("download_file_path"));
                    }

                    String contactName = cursor.getString(cursor.getColumnIndexOrThrow("destination_name"));
                    String contactNumber = cursor.getString(cursor.getColumnIndexOrThrow("destination_number"));
                    Long msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                    String tag = (String) view.getTag();
                    Log.i("ContactNo", "Number =" + contactNumber);
                    Log.d("ContentValues", "onClick: currentImagePath:-" + currentImagePath);

                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The preview screen receives a file URI string, not a bare path.
                    intent.putExtra("imagePath", "file://" + currentImagePath);
                    intent.putExtra("contactName", contactName);
                    intent.putExtra("contactNumber", contactNumber);
                    intent.putExtra("time", msgTime);
                    intent.putExtra("itemPosition", position);
                    Log.e("ContentValues", "POSTI: " + position + "file://" + currentImagePath);
                    context.startActivity(intent);
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_display_preview, parent, false);
        // each item keeps its own width, so a strip shows them side by side
        v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new MediaViewHolder(v);
    }

    /**
     * Holds the thumbnail, the video icon shown for type 5, the duration text and the tappable
     * parent layout.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, videoIcon;
        TextView filePathView;
        RelativeLayout parentLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.display_img);
            videoIcon = itemView.findViewById(R.id.display_video_img);
            filePathView = itemView.findViewById(R.id.filepath);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
