// Stand-in for androidx.vectordrawable (served only as an AAR): the animation callback interface
// that Glide's GIF drawable implements.
package androidx.vectordrawable.graphics.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public interface Animatable2Compat extends Animatable {

    void registerAnimationCallback(AnimationCallback callback);

    boolean unregisterAnimationCallback(AnimationCallback callback);

    void clearAnimationCallbacks();

    /**
     * Only onAnimationEnd is here; the library's AnimationCallback also has onAnimationStart,
     * which this interface never calls.
     */
    abstract class AnimationCallback {
        public void onAnimationEnd(Drawable drawable) {
        }
    }
}
