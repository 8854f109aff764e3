/*
 * Shows video thumbnails with their durations in a RecyclerView and lets the user toggle up to 10
 * of them for sending. Each tap flips the item's checked flag and overlay and adjusts a running
 * count. It then reports the change to the hosting context through SelectionListener2, and shows
 * ShowStatusImagesActivity's static done button while the count is above zero. The context passed
 * in must implement SelectionListener2.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowStatusImagesActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import listeners.SelectionListener2;
import app.media.ImageModel;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ImageModel> videos = new ArrayList<>();
    String tag="VideosAdapter";
    /**
     * Counts only selections made through this adapter and starts at 0 even if items arrive
     * already checked; it drives the 10-item limit and the done button.
     */
    int selectedCount = 0;
    Context context;
    SelectionListener2 selectionListener;

    public VideosAdapter(Context context, ArrayList<ImageModel> videos) {
        this.context = context;
        this.videos = videos;
        // The cast throws ClassCastException in the constructor if the context does not implement
        // SelectionListener2.
        selectionListener = (SelectionListener2) context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof VideoViewHolder) {

            VideoViewHolder holder1 = (VideoViewHolder) holder;
            final ImageModel item = videos.get(position);
            holder1.displayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide decodes the thumbnail from the video file at the item's path.
            Glide.with(context).load(new File(item.getFilePath())).into(holder1.displayImage);
            holder1.durationText.setText(item.getDuration());
            // The overlay is reset from the item's checked state on every bind, because a recycled
            // holder may still show the previous item's overlay.
            holder1.selectedOverlay.setVisibility(item.isChecked()?View.VISIBLE:View.GONE);
            holder1.imageParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With 10 already counted, tapping an unchecked video only shows the toast,
                    // while tapping a checked one still deselects it, taking the count from 10 to
                    // 9.
                    if(selectedCount >= 10 && !item.isChecked()){

                        Toast.makeText(context, "You can not send more than " + 10 + " files at a time", Toast.LENGTH_SHORT).show();

                    }else {
                        if(item.isChecked()){
                            holder1.selectedOverlay.setVisibility(View.GONE);
                            item.setChecked(false);
                            // The type is set to "video" on both toggles and sent again to the
                            // listener along with the new state.
                            item.setType("video");
                            selectedCount--;
                            selectionListener.updateVideoSelection(item, false,"video");
                        }else{
                            holder1.selectedOverlay.setVisibility(View.VISIBLE);
                            item.setChecked(true);
                            item.setType("video");
                            selectedCount++;
                            selectionListener.updateVideoSelection(item, true,"video");
                        }

                        // The done button is a static view on ShowStatusImagesActivity, so that
                        // screen must have set it before any tap.
                        if (selectedCount > 0)
                            ShowStatusImagesActivity.doneButton.setVisibility(View.VISIBLE);
                        else
                            ShowStatusImagesActivity.doneButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the video layout and viewType is ignored, so the instanceof check in
        // onBindViewHolder always matches.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_status_video_display, parent, false);
        return new VideoViewHolder(itemView);
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView displayImage;
        RelativeLayout imageParentLayout, selectedOverlay;
        TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            displayImage = itemView.findViewById(R.id.display_img);
            imageParentLayout = itemView.findViewById(R.id.image_parent_layout);
            durationText = itemView.findViewById(R.id.duration_tv);
            selectedOverlay = itemView.findViewById(R.id.selected_img);
        }
    }
}
