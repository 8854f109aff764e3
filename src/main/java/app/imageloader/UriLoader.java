/*
 * Adapts android.net.Uri models with an http or https scheme to a GlideUrl loader. Each Uri
 * becomes a GlideUrl built from its string form and is handed, with size and options unchanged, to
 * whatever GlideUrl-to-InputStream loader the MultiModelLoaderFactory supplies. The LoadData,
 * including a null one, comes entirely from that delegate.
 */
package app.imageloader;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

public class UriLoader implements ModelLoader<Uri, InputStream> {

    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader<GlideUrl, InputStream> urlLoader;

    public UriLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        return urlLoader.buildLoadData(new GlideUrl(model.toString()), width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        // The scheme lookup is case-sensitive, so "HTTP" is rejected; a Uri with no scheme gives
        // null, which the HashSet does not contain.
        return SUPPORTED_SCHEMES.contains(model.getScheme());
    }

    /** Creates loaders for {@link java.io.InputStream}s from {@link android.net.Uri}s with 'http' or 'https' schemes. */
    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to release: the loaders hold no resources.
        }
    }
}
