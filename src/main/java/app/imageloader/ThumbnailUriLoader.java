/*
 * Glide ModelLoader for MediaStore video content URIs that streams their thumbnails through
 * ThumbFetcher's video fetcher. It takes a request only when the size is thumbnail-sized and the
 * VideoDecoder.TARGET_FRAME option is exactly -1. In every other case buildLoadData() returns null
 * and Glide moves on to other loaders. The nested factory creates a new loader on each build()
 * call.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public ThumbnailUriLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * True only when TARGET_FRAME is set and equals -1, so an unset option gives false, and so do
     * 0 and 1000. The null check must come before the comparison, because the comparison unboxes
     * the Long.
     */
    private boolean isUnlimitedTimeout(Options options) {
        Long timeout = options.get(VideoDecoder.TARGET_FRAME);
        return timeout != null && timeout == -1;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri model, int width, int height, Options options) {
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        } else if (!isUnlimitedTimeout(options)) {
            return null;
        }

        ObjectKey key = new ObjectKey(model);
        return new LoadData<>(key, ThumbFetcher.buildVideoFetcher(appContext, model));
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUtil.isMediaStoreVideoUri(model);
    }

    public static class ThumbnailUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context appContext;

        public ThumbnailUriLoaderFactory(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ThumbnailUriLoader(appContext);
        }

        @Override
        public void teardown() {
            // Nothing to release: the loaders hold no resources.
        }
    }
}
