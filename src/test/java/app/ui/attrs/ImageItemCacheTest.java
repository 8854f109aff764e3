/*
 * Checks that ImageItemCache.scaleItems turns a 640 by 320 bitmap into a square thumbnail whose
 * side is the _80dp dimension in pixels, so the original aspect ratio is not kept.
 */
package app.ui.attrs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageItemCacheTest {
    @Test
    public void thumbnailsAreScaledToTheEightyDpSquare() {
        Context context = RuntimeEnvironment.getApplication();
        // The cast truncates to whole pixels, matching the integer bitmap width and height.
        int side = (int) context.getResources().getDimension(com.app.kothon.R.dimen._80dp);
        ImageItem item = new ImageItem();
        item.bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        // The cache is static, so it is cleared first; leftover items from other tests would
        // change the count.
        ImageItemCache.clear();
        ImageItemCache.addItem(item);
        List<ImageItem> thumbnails = ImageItemCache.scaleItems(context);
        assertEquals(1, thumbnails.size());
        assertEquals(side, thumbnails.get(0).bitmap.getWidth());
        assertEquals(side, thumbnails.get(0).bitmap.getHeight());
    }
}
