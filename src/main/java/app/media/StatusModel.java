/*
 * An immutable pair: there are no setters, so a changed document needs a new instance.
 */
package app.media;

/** A document to pick: its file name (state) and its path (reason), as DocumentAdapter shows them. */
public class StatusModel {
    private String state;
    private String reason;

    public StatusModel(String state, String reason) {
        this.state = state;
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }
}
