/*
 * Declares a lifecycle owner that also exposes the current Session view state.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

public interface HostViewModel extends LifecycleOwner {

    Session viewState();
}
