/*
 * Two callbacks, one per media kind; select says whether the item was added or removed.
 */
package listeners;

import app.media.ImageModel;

/** Selection of status images and videos; type is "image" or "video". */
public interface SelectionListener2 {
    void updateImageSelection(ImageModel model, boolean select, String type);

    void updateVideoSelection(ImageModel model, boolean select, String type);
}
