// Stand-in for androidx.appcompat (served only as an AAR): a context with a given theme and,
// once applied, an override configuration, as Glide builds for placeholder pictures.
package androidx.appcompat.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ContextThemeWrapper extends ContextWrapper {
    private final Resources.Theme theme;
    private Resources resources;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base);
        this.theme = theme;
    }

    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // There is no check here, while AppCompat throws IllegalStateException when this is called
        // twice or after getResources.
        resources = createConfigurationContext(overrideConfiguration).getResources();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
