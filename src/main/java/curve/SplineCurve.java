/*
 * Builds a 256-entry table in two passes. The first solves the tridiagonal system for the second
 * derivative m at each point. The second evaluates, for every level, the cubic between the two
 * neighbouring points.
 */
package curve;

/**
 * A smooth curve through points sorted by x (a natural cubic spline).
 */
public final class SplineCurve {
    private SplineCurve() {
    }

    /**
     * The curve's output for each input level 0..255, rounded and clamped to 0..255. Levels left
     * of the first point or right of the last take that point's y.
     */
    public static int[] createLookupTable(CurvePoint[] points) {
        // Needs at least one point, with x strictly ascending; an empty array throws at points[0],
        // and two points with equal x divide by zero.
        int n = points.length;
        // m ends up holding the second derivatives and u the forward-sweep terms; the end entries
        // of both stay 0, which makes the spline natural.
        double[] m = new double[n];
        double[] u = new double[n];
        // Forward sweep over the interior points only; with two points it does nothing, and the
        // result is a straight line.
        for (int i = 1; i < n - 1; i++) {
            double sig = (points[i].x - points[i - 1].x) / (points[i + 1].x - points[i - 1].x);
            double p = sig * m[i - 1] + 2;
            m[i] = (sig - 1) / p;
            double slopes = (points[i + 1].y - points[i].y) / (points[i + 1].x - points[i].x)
                    - (points[i].y - points[i - 1].y) / (points[i].x - points[i - 1].x);
            u[i] = (6 * slopes / (points[i + 1].x - points[i - 1].x) - sig * u[i - 1]) / p;
        }
        // Back substitution from the right end; m[n-1] stays 0, and m[0] comes out 0 because u[0]
        // and m[0] are both still 0.
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            double value;
            if (level <= points[0].x) {
                value = points[0].y;
            } else if (level >= points[n - 1].x) {
                value = points[n - 1].y;
            } else {
                int k = 0;
                // Linear scan for the segment where points[k].x < level <= points[k+1].x; the
                // bounds checked above keep k+1 below n.
                while (level > points[k + 1].x) {
                    k++;
                }
                double h = points[k + 1].x - points[k].x;
                double a = (points[k + 1].x - level) / h;
                double b = (level - points[k].x) / h;
                // The linear blend of the two y values plus a correction from the second
                // derivatives, which is zero at both ends of the segment; for points (0,0) and
                // (255,255) every m is 0, so level 100 maps to 100.
                value = a * points[k].y + b * points[k + 1].y
                        + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6;
            }
            // Clamping before the cast keeps overshoot between points within range, e.g. -3.2
            // becomes 0 and 260 becomes 255.
            table[level] = (int) Math.max(0, Math.min(255, Math.round(value)));
        }
        return table;
    }
}
