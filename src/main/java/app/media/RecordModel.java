/*
 * Plain getters and setters over four fields that start null or false. Nothing is derived or
 * checked, so the caller keeps pinned in step with whether url holds a group id.
 */
package app.media;

/**
 * A contact or group offered for sharing: its name (title), number (description), id (url) and
 * whether it is a group (pinned).
 */
public class RecordModel {
    private String title;
    private String description;
    private String url;
    private boolean pinned;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
