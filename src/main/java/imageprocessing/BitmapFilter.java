/*
 * Takes a bitmap and returns the adjusted one; SampleFilters chains these.
 */
package imageprocessing;

import android.graphics.Bitmap;

/**
 * One adjustment of a photo filter.
 */
public interface BitmapFilter {
    Bitmap apply(Bitmap bitmap);
}
