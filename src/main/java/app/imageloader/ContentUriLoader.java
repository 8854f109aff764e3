/*
 * Glide ModelLoader that turns MediaStore image content URIs into InputStreams of their thumbnails
 * through ThumbFetcher's image fetcher. handles() claims only MediaStore image URIs, and
 * buildLoadData() then serves only thumbnail-sized requests, returning null otherwise so Glide
 * tries another loader. The nested factory builds a new loader on each build() call from the
 * Context it was given.
 */
package app.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

public class ContentUriLoader implements ModelLoader<Uri, InputStream> {

    private final Context appContext;

    public ContentUriLoader(Context context) {
        // Keeps only the application context, so a loader never holds on to an Activity passed in
        // as the context.
        appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri model, int width, int height, Options options) {
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }

        // The cache key is the URI alone, so width and height play no part in it.
        ObjectKey key = new ObjectKey(model);
        return new LoadData<>(key, ThumbFetcher.buildImageFetcher(appContext, model));
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUtil.isMediaStoreImageUri(model);
    }

    public static class ContentUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context appContext;

        public ContentUriLoaderFactory(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader(appContext);
        }

        @Override
        public void teardown() {
            // Nothing to release: the loaders hold no resources.
        }
    }
}
