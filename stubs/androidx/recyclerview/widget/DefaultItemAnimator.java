// Stand-in for androidx.recyclerview (served only as an AAR): the default item animator; changes
// are shown at once.
package androidx.recyclerview.widget;

/**
 * Empty, unlike the library's animator, which animates adds, removes, moves and changes.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
