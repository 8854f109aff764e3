/*
 * Each filter lists adjustments that chain() runs in order, each one's output bitmap feeding the
 * next; points() turns a flat list of levels into the CurvePoint arrays CurvesFilter takes.
 */
package imagefilter;

import android.graphics.Bitmap;

import curve.CurvePoint;
import imageprocessing.BitmapFilter;
import imageprocessing.BitmapProcessor;

/**
 * Five ready-made photo filters, each a chain of the curve, brightness and contrast adjustments.
 */
public final class SampleFilters {

    private SampleFilters() {
    }

    /** Lifts the shadows and mid tones of every channel. */
    public static BitmapProcessor getStarLitFilter() {
        // points here gives four curve points: (0,0), (64,84), (192,216) and (255,255).
        return chain(new CurvesFilter(points(0, 0, 64, 84, 192, 216, 255, 255), null, null, null));
    }

    /** Pulls red down and pushes blue up, a little brighter. */
    public static BitmapProcessor getBlueMessFilter() {
        return chain(new CurvesFilter(null, points(0, 0, 128, 104, 255, 232), null, points(0, 18, 128, 150, 255, 255)),
                new IntValueFilter(10));
    }

    /** More contrast with slightly greener mid tones. */
    public static BitmapProcessor getAweStruckVibeFilter() {
        return chain(new FloatValueFilter(1.3f), new CurvesFilter(null, null, points(0, 0, 128, 142, 255, 255), null));
    }

    /** Greens lifted, blues held back. */
    public static BitmapProcessor getLimeStutterFilter() {
        return chain(new CurvesFilter(null, null, points(0, 10, 128, 146, 255, 255), points(0, 0, 128, 104, 255, 224)));
    }

    /** Darker, harder and cooler. */
    public static BitmapProcessor getNightWhisperFilter() {
        // Runs IntValueFilter(-20), then FloatValueFilter(1.2f), then the curve, each on the
        // previous one's output; reordering them changes the result.
        return chain(new IntValueFilter(-20), new FloatValueFilter(1.2f),
                new CurvesFilter(null, null, null, points(0, 28, 128, 140, 255, 240)));
    }

    /** Pairs of x, y levels. */
    private static CurvePoint[] points(float... xy) {
        // An odd count drops its last value, since xy.length / 2 rounds down; 7 values make 3
        // points.
        CurvePoint[] points = new CurvePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new CurvePoint(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    /** A processor that runs the filters one after the other. */
    private static BitmapProcessor chain(final BitmapFilter... filters) {
        return new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                // With no filters the input comes back as it is; otherwise the last filter's
                // output is returned.
                for (BitmapFilter filter : filters) {
                    bitmap = filter.apply(bitmap);
                }
                return bitmap;
            }
        };
    }
}
