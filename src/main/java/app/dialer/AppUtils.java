package app.dialer;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Helpers shared by the screens. The app ships no font files, so its typefaces are the system's
 * sans-serif family, made once and shared.
 */
public class AppUtils {
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    public static void initFonts(Context context) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
            boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        }
    }

    public static Typeface getRegularTypeface(Context context) {
        initFonts(context);
        return regularTypeface;
    }

    public static Typeface getBoldTypeface(Context context) {
        initFonts(context);
        return boldTypeface;
    }

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getIconTypeface(Context context) {
        return getRegularTypeface(context);
    }
}
