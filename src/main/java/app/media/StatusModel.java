package app.media;

/** The state of a document transfer and, when it failed, why. */
public class StatusModel {
    private String state;
    private String reason;

    public String getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }
}
