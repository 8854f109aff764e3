/*
 * Pairs a bitmap, initially null, with its own new BitmapProcessor instance.
 */
package app.ui.attrs;

import android.graphics.Bitmap;

import imageprocessing.BitmapProcessor;

public class ImageItem {
    public Bitmap bitmap = null;
    public BitmapProcessor processor = new BitmapProcessor();
}
