package app.callbacks;

/** Callback a chat search list may be given; the lists that hold one call nothing on it yet. */
public interface ChatCallbacks {
}
