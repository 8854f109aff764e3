/*
 * A plain mutable bean for one list row. The text fields stay null and enabled stays false until
 * their setters run; nothing is checked or derived.
 */
package app.media;

/** One entry of a settings-style list: a label, a summary, an image and where it came from. */
public class DataModel {
    private String label;
    private String summary;
    /**
     * The image and thumbnail paths are stored apart; nothing here derives one from the other, so
     * a caller that sets one leaves the other null.
     */
    private String imagePath;
    private String thumbnailPath;
    private String source;
    private boolean enabled;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
