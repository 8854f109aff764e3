/*
 * Callback interface that receives a BitmapProcessor once processing has happened.
 */
package app.ui.attrs;

import imageprocessing.BitmapProcessor;

public interface BitmapCallback {
    void onProcessed(BitmapProcessor processor);
}
