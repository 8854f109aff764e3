/*
 * Wraps one float value as a bitmap filter; apply passes it with the bitmap to
 * BitmapProcessor.applyFloatAdjustment and returns that result.
 */
package imagefilter;

import android.graphics.Bitmap;

import imageprocessing.BitmapFilter;
import imageprocessing.BitmapProcessor;

public class FloatValueFilter implements BitmapFilter {

    private float value = 0.0f;

    public FloatValueFilter(float value) {
        this.value = value;
    }

    @Override
    public Bitmap apply(Bitmap originalBitmap) {
        return BitmapProcessor.applyFloatAdjustment(value, originalBitmap);
    }
}
