/*
 * Shows a grid of image files from a list of ImageModel objects and lets the user pick up to 10.
 * Each tap toggles the model's checked flag and overlay, adjusts selectedCount, reports the change
 * to the hosting context through SelectionListener2, and shows the host's static done button while
 * anything is selected. The context passed in must implement SelectionListener2.
 */
package app.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.activity.ShowStatusImagesActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import listeners.SelectionListener2;

import app.media.ImageModel;

public class StatusImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ImageModel> items = new ArrayList<>();
    /**
     * Counts picks made through this adapter, starting at 0 even if some models arrive already
     * checked.
     */
    int selectedCount = 0;
    SelectionListener2 listener;

    public StatusImagesAdapter(Context context, ArrayList<ImageModel> models) {
        this.context = context;
        this.items = models;
        // A context that does not implement SelectionListener2 makes this cast throw
        // ClassCastException.
        listener = (SelectionListener2) context;

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ImageViewHolder) {
            final ImageViewHolder holder = (ImageViewHolder) viewHolder;
            final ImageModel model = items.get(position);


            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // model.getFilePath() must be non-null, since File rejects a null path.
            File file = new File(model.getFilePath());
            Glide.with(context).load(file).into(holder.imageView);

            // Overlay state is restored from the model on every bind because holders are reused
            // for other images.
            if (model.isChecked()) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggle the selection, at most 10 images at a time
                    Log.e("image view", "view-->" + model.getFilePath());
                    // The cap blocks only new picks: with 10 selected, tapping a checked image
                    // still unselects it, while tapping an unchecked one shows the toast and
                    // changes nothing.
                    if (selectedCount >= 10 && !model.isChecked()) {

                        Toast.makeText(context, "You can not send more than 10 files at a time", Toast.LENGTH_SHORT).show();
                    } else {
                        if (model.isChecked()) {
                            holder.selectedOverlay.setVisibility(View.GONE);
                            model.setChecked(false);
                            model.setType("image");
                            selectedCount--;
                            listener.updateImageSelection(model, false, "image");
                            Log.e("image view", "view-->if" + model.getFilePath());

                        } else {
                            holder.selectedOverlay.setVisibility(View.VISIBLE);
                            model.setChecked(true);
                            model.setType("image");
                            selectedCount++;
                            Log.e("image view", "view-->else" + model.getFilePath());

                            listener.updateImageSelection(model, true, "image");

                        }
                        // The done button follows the counter, visible from one pick up and hidden
                        // at zero.
                        if (selectedCount > 0) {
                            ShowStatusImagesActivity.doneButton.setVisibility(View.VISIBLE);
                        } else {
                            ShowStatusImagesActivity.doneButton.setVisibility(View.GONE);
                        }


                    }
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_display, parent, false);
        return new ImageViewHolder(v);
    }

    /**
     * Holds the image, the overlay shown while the image is selected, and the tappable parent
     * layout.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout selectedOverlay;
        RelativeLayout parentLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.display_img);
            selectedOverlay = itemView.findViewById(R.id.selected_img);
            parentLayout = itemView.findViewById(R.id.image_parent_layout);
        }
    }
}
