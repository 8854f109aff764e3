/*
 * Holds a single fixed int constant, viewId, for other code to reference.
 */
package app.resources2;

public final class LayoutIds {
    public static final int viewId = 2131362948;
}
