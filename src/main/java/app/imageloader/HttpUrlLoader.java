/*
 * Glide ModelLoader that fetches any GlideUrl through HttpUrlFetcher, with a timeout read from the
 * request Options. A ModelCache shared by all loaders from one factory maps each URL to the first
 * equal GlideUrl instance seen, so repeated requests reuse that object as both cache key and fetch
 * target.
 */
package app.imageloader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.HttpUrlFetcher;

public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Options match by key string, so this option is interchangeable with any Option built on the
     * same key; Option.memory keeps it out of disk cache keys, and requests that never set it get
     * 2500.
     */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {

        if (modelCache != null) {
            // Width and height are fixed at 0 so the lookup depends only on the URL; a miss stores
            // the model as its own cached value.
            GlideUrl cachedUrl = modelCache.get(model, 0, 0);
            if (cachedUrl == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                model = cachedUrl;
            }
        }

        int timeout = options.get(TIMEOUT);
        return new LoadData<>(model, new HttpUrlFetcher(model, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        return true;
    }

    /** The default factory for {@link HttpUrlLoader}s. */
    public static class HttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache of 500 entries per factory, shared by every loader that factory builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Nothing to release: the loaders hold no resources.
        }
    }
}
