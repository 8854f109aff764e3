/*
 * Callbacks a picker sends when one item is ticked or selected, or when all are cleared.
 */
package listener;

import app.media.ImageModel;

/** Selection of media items in the pickers. */
public interface ContactSelectionListener {
    void onItemChecked(ImageModel item, boolean isChecked, String from);

    void onItemSelected(ImageModel item, boolean isSelected);

    void onSelectionCleared();
}
