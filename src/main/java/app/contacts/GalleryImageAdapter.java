/*
 * Shows gallery image thumbnails that can be tapped to select or unselect, with at most 10
 * selected at once. Each toggle updates the image model's checked flag, the static selectedCount,
 * the ContactSelectionListener, and the static selection header views on ShowImagesActivity,
 * keeping all four in step. selectedCount is static and never reset here, so it carries over
 * between adapter instances.
 */
package app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowImagesActivity;
import com.bumptech.glide.Glide;

import listener.ContactSelectionListener;
import app.media.ImageModel;

import java.io.File;
import java.util.ArrayList;

public class GalleryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Shared selection total across all instances; it changes only on taps and backs both the
     * 10-item limit and the header text.
     */
    public static int selectedCount = 0;
    ContactSelectionListener listener;

    public GalleryImageAdapter(Context context, ArrayList<ImageModel> images) {
        this.context = context;
        this.images = images;
        // The context must implement ContactSelectionListener, or this cast throws
        // ClassCastException.
        listener = (ContactSelectionListener) context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_display, parent, false);
        return new ImageHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            ImageModel image = images.get(position);

            // CENTER_CROP fills the tile and crops the overflow.
            imageHolder.displayImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(new File(image.getFilePath())).into(imageHolder.displayImage);

            // The overlay is set from the model on each bind, because recycled holders keep their
            // previous visibility.
            if (image.isChecked())
                imageHolder.selectedOverlay.setVisibility(View.VISIBLE);
            else
                imageHolder.selectedOverlay.setVisibility(View.GONE);

            imageHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // disable onclick for 10 images at a time
                    if (!(selectedCount >= 10 && !image.isChecked())) {
                        // A tap goes through when fewer than 10 are selected or the tapped image
                        // is already checked, so unselecting still works at the cap; with 10
                        // selected, tapping an unchecked image only shows the toast.
                        if (image.isChecked()) {
                            imageHolder.selectedOverlay.setVisibility(View.GONE);
                            image.setChecked(false);
                            selectedCount--;
                            listener.onItemSelected(image, false);
                        } else {
                            imageHolder.selectedOverlay.setVisibility(View.VISIBLE);
                            image.setChecked(true);
                            selectedCount++;
                            listener.onItemSelected(image, true);
                        }
                        // The header shows the running total, e.g. "3 Selected"; at zero it is
                        // hidden and the title reverts. The static views on ShowImagesActivity
                        // must already be set before any tap.
                        if (selectedCount > 0) {
                            ShowImagesActivity.selectedLayout.setVisibility(View.VISIBLE);
                            ShowImagesActivity.selectedTitle.setText(selectedCount + " Selected");
                        } else {
                            ShowImagesActivity.selectedLayout.setVisibility(View.GONE);
                            ShowImagesActivity.selectedTitle.setText("Kothon Gallery");

                        }
                    } else {
                        Toast.makeText(context, "You can not send more than 10 files at a time", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        ImageView displayImage;
        RelativeLayout selectedOverlay;
        RelativeLayout parentLayout;

        public ImageHolder(View itemView) {
            super(itemView);
            displayImage = itemView.findViewById(R.id.display_img);
            selectedOverlay = itemView.findViewById(R.id.selected_img);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
