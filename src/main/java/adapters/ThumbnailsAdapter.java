/*
 * Each thumbnail is a bare square ImageView made in code rather than inflated from a layout. The
 * ImageItem's bitmap is bound into it, and a tap passes the item's processor to
 * BitmapCallback.onProcessed.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.List;

import app.ui.attrs.BitmapCallback;
import app.ui.attrs.ImageItem;

/**
 * The strip of filter thumbnails; a tap hands that thumbnail's filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImageItem> items;
    private BitmapCallback callback;

    public ThumbnailsAdapter(List<ImageItem> items, BitmapCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // getDimension gives pixels as a float; the cast truncates it to the side of the square
        // used for both width and height.
        int size = (int) parent.getResources().getDimension(R.dimen._80dp);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new ThumbnailViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageItem item = items.get(position);
        // The holder's itemView is always the ImageView made in onCreateViewHolder, so this cast
        // holds.
        ImageView thumbnail = (ImageView) holder.itemView;
        thumbnail.setImageBitmap(item.bitmap);
        // Rebound on each bind, so a recycled view hands over the processor of the item it now
        // shows.
        thumbnail.setOnClickListener(v -> callback.onProcessed(item.processor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ThumbnailViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
