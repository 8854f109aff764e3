/*
 * Applies tone curves to a bitmap: one curve for all channels and one each for red, green and
 * blue. On the first apply, each curve's points are sorted by x and turned into a lookup table by
 * SplineCurve. The four tables are then kept and passed with the bitmap to
 * BitmapProcessor.applyCurves, whose result is returned.
 */
package imagefilter;

import android.graphics.Bitmap;

import curve.CurvePoint;
import curve.SplineCurve;

import imageprocessing.BitmapFilter;
import imageprocessing.BitmapProcessor;

public class CurvesFilter implements BitmapFilter {

    private int[] lutRgb, lutRed, lutGreen, lutBlue;
    private CurvePoint[] curveRgb, curveRed, curveGreen, curveBlue;

    public CurvesFilter(CurvePoint[] curveRgb, CurvePoint[] curveRed, CurvePoint[] curveGreen, CurvePoint[] curveBlue) {
        // A missing curve becomes a straight line from (0, 0) to (255, 255), and every channel
        // left null shares this same array.
        CurvePoint[] defaultPoints = {new CurvePoint(0.0F, 0.0F),
                new CurvePoint(255.0F, 255.0F)};
        this.curveRgb = curveRgb == null ? defaultPoints : curveRgb;
        this.curveRed = curveRed == null ? defaultPoints : curveRed;
        this.curveGreen = curveGreen == null ? defaultPoints : curveGreen;
        this.curveBlue = curveBlue == null ? defaultPoints : curveBlue;

    }

    @Override
    public Bitmap apply(Bitmap originalBitmap) {
        curveRgb = sortPoints(curveRgb);
        curveRed = sortPoints(curveRed);
        curveGreen = sortPoints(curveGreen);
        curveBlue = sortPoints(curveBlue);

        // Tables are built once and reused by later apply calls; the curves are sorted each time
        // but only reordered.
        if (lutRgb == null) {
            lutRgb = SplineCurve.createLookupTable(curveRgb);
        }
        if (lutRed == null) {
            lutRed = SplineCurve.createLookupTable(curveRed);
        }
        if (lutGreen == null) {
            lutGreen = SplineCurve.createLookupTable(curveGreen);
        }
        if (lutBlue == null) {
            lutBlue = SplineCurve.createLookupTable(curveBlue);
        }

        return BitmapProcessor.applyCurves(lutRgb, lutRed, lutGreen, lutBlue, originalBitmap);
    }

    /**
     * Returns null for null input; arrays of length 0 or 1 return unchanged because the outer loop
     * runs zero times.
     */
    public CurvePoint [] sortPoints(CurvePoint [] curves) {

        if (curves == null) {
            return null;
        }

        /** Sort x according */
        for (int i = 0; i < curves.length - 1; i++) {
            // Each pass walks every adjacent pair, so n - 1 passes sort n points. For example, x
            // values 255, 0, 128 become 0, 128, 255 within the first pass.
            int j = 0;
            while (j <= curves.length - 2) {
                if (curves[j].x > curves[j + 1].x) {
                    /** Swap positions */
                    CurvePoint tmp = curves[j];
                    curves[j] = curves[j + 1];
                    curves[j + 1] = tmp;
                }
                j++;
            }
        }
        // The same array is returned, sorted in place, so the caller's array is reordered as well.
        return curves;
    }
}
