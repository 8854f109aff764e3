/*
 * A Glide RequestOptions subtype whose chaining setters keep the subtype, plus a factory that
 * turns animation off.
 */
package app.imageload;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options of the call log's pictures.
 */
public class ImageRequestOptions extends RequestOptions {

    /** The picture shown until the file is loaded. */
    public ImageRequestOptions withDefaultImage(int resourceId) {
        placeholder(resourceId);
        // Returns this instead of the inherited return value, so chained calls stay typed as
        // ImageRequestOptions.
        return this;
    }

    public ImageRequestOptions withSignature(Key signature) {
        signature(signature);
        return this;
    }

    /** The call log shows pictures in CircleImageViews, which cannot draw Glide's cross-fade. */
    public static ImageRequestOptions defaultOptions() {
        ImageRequestOptions options = new ImageRequestOptions();
        options.dontAnimate();
        return options;
    }
}
