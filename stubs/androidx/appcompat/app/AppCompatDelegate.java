// Stand-in for androidx.appcompat (served only as an AAR): holds the app's night mode, which
// AppCompatActivity applies to each activity it creates after the choice.
package androidx.appcompat.app;

import android.content.res.Configuration;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int sDefaultNightMode;

    public static void setDefaultNightMode(int mode) {
        // Unlike AppCompat, this stores unknown modes too and leaves running activities as they
        // are.
        sDefaultNightMode = mode;
    }

    static int getNightModeUiFlag() {
        switch (sDefaultNightMode) {
            case MODE_NIGHT_NO:
                return Configuration.UI_MODE_NIGHT_NO;
            case MODE_NIGHT_YES:
                return Configuration.UI_MODE_NIGHT_YES;
            default:
                return Configuration.UI_MODE_NIGHT_UNDEFINED;
        }
    }
}
