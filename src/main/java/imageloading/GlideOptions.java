/*
 * Subclass of Glide's RequestOptions, so the shared defaults have one place to be built.
 */
package imageloading;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options of the picture lists: Glide's own options plus the defaults they share.
 */
public class GlideOptions extends RequestOptions {

    /**
     * Profile pictures go into CircleImageViews, which cannot draw Glide's cross-fade, so the
     * shared default turns the animation off.
     */
    public static GlideOptions defaultOptions() {
        // A new instance each call, so callers can add options to theirs without changing anyone
        // else's.
        GlideOptions options = new GlideOptions();
        options.dontAnimate();
        return options;
    }
}
