/*
 * Wraps one int value as a bitmap filter; apply passes it with the bitmap to
 * BitmapProcessor.applyIntAdjustment and returns that result.
 */
package imagefilter;

import android.graphics.Bitmap;

import imageprocessing.BitmapFilter;
import imageprocessing.BitmapProcessor;

public class IntValueFilter implements BitmapFilter {

    private int value = 0;

    public IntValueFilter(int value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap originalBitmap) {
        return BitmapProcessor.applyIntAdjustment(value, originalBitmap);
    }
}
