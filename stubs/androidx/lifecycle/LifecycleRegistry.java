// Stand-in for androidx.lifecycle's runtime (served only as an AAR): the Lifecycle an activity
// owns. It follows the events its owner hands it and brings each observer to the same state, one
// event at a time, as Glide's request managers rely on.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    private static final class ObserverWithState {
        final LifecycleEventObserver observer;
        State state;

        ObserverWithState(LifecycleObserver observer, State state) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }

        void moveTo(LifecycleOwner owner, State target) {
            while (state.compareTo(target) < 0) {
                dispatch(owner, Event.upFrom(state));
            }
            while (state.compareTo(target) > 0) {
                dispatch(owner, Event.downFrom(state));
            }
        }

        private void dispatch(LifecycleOwner owner, Event event) {
            state = event.getTargetState();
            observer.onStateChanged(owner, event);
        }
    }

    private final LifecycleOwner owner;

    public LifecycleRegistry(LifecycleOwner provider) {
        // The owner is held strongly here; the library keeps only a weak reference to it.
        owner = provider;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        ObserverWithState added = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, added);
        added.moveTo(owner, state);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        // No thread check here; the library throws IllegalStateException when this is called off
        // the main thread.
        state = event.getTargetState();
        for (Map.Entry<LifecycleObserver, ObserverWithState> entry : new ArrayList<>(observers.entrySet())) {
            if (observers.get(entry.getKey()) == entry.getValue()) {
                entry.getValue().moveTo(owner, state);
            }
        }
    }
}
