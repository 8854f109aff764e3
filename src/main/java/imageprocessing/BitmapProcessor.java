/*
 * The static adjustments share one pattern: read every pixel into an int array, rewrite the three
 * colour channels while keeping alpha, then write the array into a copy. Subclasses override
 * process; the base one does nothing.
 */
package imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A photo filter, and the pixel work of the filters in imagefilter. Each of those returns a new
 * bitmap and leaves its input as it was.
 */
public class BitmapProcessor {

    /**
     * A processor made with new BitmapProcessor() holds no adjustment, so the bitmap comes back
     * as it is.
     */
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Maps each channel through the all-channel table rgb, then through its own channel's table.
     * Alpha is kept.
     */
    public static Bitmap applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap bitmap) {
        // Each table is indexed by a level 0..255, so it needs 256 entries and must hold values in
        // 0..255. Example: red 100, rgb[100] = 110, red[110] = 120 gives red 120.
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), red[rgb[Color.red(p)]], green[rgb[Color.green(p)]],
                    blue[rgb[Color.blue(p)]]);
        }
        return withPixels(bitmap, pixels);
    }

    /**
     * Brightness: adds value to each colour channel, clamped to 0..255.
     */
    public static Bitmap applyIntAdjustment(int value, Bitmap bitmap) {
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // With value 10, red 250 becomes 260 and is clamped to 255; with -20, blue 5 becomes
            // 0.
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value),
                    clamp(Color.blue(p) + value));
        }
        return withPixels(bitmap, pixels);
    }

    /**
     * Contrast: scales each colour channel's distance from mid grey by value, so 1 leaves the
     * picture as it is and 0 turns it grey.
     */
    public static Bitmap applyFloatAdjustment(float value, Bitmap bitmap) {
        int[] pixels = pixelsOf(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), contrast(Color.red(p), value), contrast(Color.green(p), value),
                    contrast(Color.blue(p), value));
        }
        return withPixels(bitmap, pixels);
    }

    private static int contrast(int channel, float value) {
        // With value 1.3, channel 200 gives 72 * 1.3 + 128 = 221.6, rounded to 222; channel 50
        // with 1.2 gives 34.4, rounded to 34.
        return clamp(Math.round((channel - 128) * value + 128));
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap withPixels(Bitmap bitmap, int[] pixels) {
        // The result is always a mutable ARGB_8888 copy, whatever the input's config, and only the
        // copy gets the new pixels.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }
}
