/*
 * Shows video thumbnails from file paths with their durations in a RecyclerView and lets the user
 * toggle selection by tapping. The checked flag lives on each ImageModel, so rebinding restores
 * the overlay, while the running total is kept in the static selectedCount and capped at 10 for
 * new selections. Each toggle reports the item to the hosting context, which must implement
 * ContactSelectionListener, and updates the static header widgets of ShowImagesActivity to show
 * the count or the default title.
 */
package app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowImagesActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.media.ImageModel;
import listener.ContactSelectionListener;

public class VideoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ImageModel> videos = new ArrayList<>();
    String tag = "VideosAdapter";
    Context context;
    ContactSelectionListener selectionListener;
    /**
     * Static, so the count is shared by every adapter instance and outlives any one of them; in
     * the shown code only the click handler changes it.
     */
    public static int selectedCount = 0;

    public VideoGalleryAdapter(Context context, ArrayList<ImageModel> videos) {
        this.context = context;
        this.videos = videos;
        // The cast throws ClassCastException if the context does not implement
        // ContactSelectionListener.
        selectionListener = (ContactSelectionListener) context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) holder1;
            ImageModel imageModel = videos.get(position);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the file off the main thread and replaces any earlier request on this
            // view, so a recycled holder does not show the previous thumbnail.
            Glide.with(context).load(new File(imageModel.getFilePath())).into(holder.thumbnail);
            holder.durationText.setText(imageModel.getDuration());
            if (imageModel.isChecked()) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
            // A fresh listener is set on each bind, capturing this position's model and holder, so
            // a recycled holder acts on its newest item.
            holder.imageParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With 10 selected, further items cannot be added, but deselecting is always
                    // allowed.
                    if (selectedCount >= 10 && !imageModel.isChecked()) {
                        Toast.makeText(context, "You can not send more than 10 files at a time", Toast.LENGTH_SHORT).show();
                    } else {
                        if (imageModel.isChecked()) {
                            holder.selectedOverlay.setVisibility(View.GONE);
                            imageModel.setChecked(false);
                            // The type is set to "video" in both branches before the listener is
                            // told.
                            imageModel.setType("video");
                            selectedCount -= 1;
                            selectionListener.onItemChecked(imageModel, false, "video");
                        } else {
                            holder.selectedOverlay.setVisibility(View.VISIBLE);
                            imageModel.setChecked(true);
                            imageModel.setType("video");
                            selectedCount += 1;
                            selectionListener.onItemChecked(imageModel, true, "video");
                        }
                        // With one or more selected the header shows the count and stops taking
                        // clicks; at zero it returns to the default title and hides the action
                        // bar.
                        if (selectedCount > 0) {
                            //If any media item is selected
                            ShowImagesActivity.titleText.setText("" + selectedCount + " Selected");
                            ShowImagesActivity.headerLayout.setClickable(false);
                            ShowImagesActivity.selectionActionLayout.setVisibility(View.VISIBLE);
                        } else {
                            ShowImagesActivity.titleText.setText("Parlo Gallery");
                            ShowImagesActivity.headerLayout.setClickable(true);
                            ShowImagesActivity.selectionActionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent; RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_status_video_display, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Caches the thumbnail, duration text, selection overlay and tap target found once per
     * inflated item view.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout selectedOverlay, imageParent;
        ImageView thumbnail;
        TextView durationText;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.display_img);
            imageParent = itemView.findViewById(R.id.image_parent_layout);
            durationText = itemView.findViewById(R.id.duration_tv);
            selectedOverlay = itemView.findViewById(R.id.selected_img);
        }
    }
}
