/*
 * Static two-stage store of ImageItems: addItem queues items as pending, and scaleItems scales
 * each pending bitmap to a square, runs that item's own processor on it and appends the item to
 * the processed list it returns.
 */
package app.ui.attrs;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageItemCache {
    private static List<ImageItem> pendingItems = new ArrayList<>(10);
    private static List<ImageItem> processedItems = new ArrayList<>(10);

    public static void addItem(ImageItem item) {
        pendingItems.add(item);
    }

    public static void clear() {
        pendingItems = new ArrayList<>();
        processedItems = new ArrayList<>();
    }

    public static List<ImageItem> scaleItems(Context cx) {
        for (ImageItem item : pendingItems) {
            // getDimension returns pixels as a float and the cast truncates, so 210.5 gives a 210
            // by 210 bitmap; scaleItems never empties the pending list, and only clear() empties
            // both lists.
            int length = (int) cx.getResources().getDimension(R.dimen._80dp);
            item.bitmap = Bitmap.createScaledBitmap(item.bitmap, length, length, false);
            item.bitmap = item.processor.process(item.bitmap);
            processedItems.add(item);
        }
        return processedItems;
    }
}
