// Stand-in for androidx.activity (served only as an AAR): starts what a registered contract
// describes; the result goes to the callback registered with it.
package androidx.activity.result;

/**
 * No unregister, unlike androidx.
 */
public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
