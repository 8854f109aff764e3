/*
 * A mutable pair of floats; SplineCurve reads arrays of these as the points the curve passes
 * through.
 */
package curve;

/**
 * A point of a tone curve: input level x, output level y, both 0..255.
 */
public class CurvePoint {
    public float x;
    public float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
