package app.ui;

/**
 * The state a HostViewModel reports from viewState().
 */
public class Session {
}
