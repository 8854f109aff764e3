package app.ui.attrs;

import imaging.BitmapProcessor;

/**
 * A single-method callback, so a lambda can implement it.
 */
public interface BitmapCallback {
    void onProcessed(BitmapProcessor processor);
}
