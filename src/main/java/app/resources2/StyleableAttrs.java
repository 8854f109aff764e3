/*
 * Three single-element int arrays, each paired with an index constant of 0, so each index selects
 * the only element of its array.
 */
package app.resources2;

public final class StyleableAttrs {

    public static final int[] firstAttrs = {16842755};
    public static final int[] secondAttrs = {16842755};
    public static final int[] thirdAttrs = {2130968963};

    public static final int firstIndex = 0;
    public static final int secondIndex = 0;
    public static final int thirdIndex = 0;
}
