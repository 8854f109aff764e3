/*
 * A mutable holder for one pickable media file. checked records whether the user has selected it
 * in the picker, and the duration is kept as text exactly as the caller stores it.
 */
package app.media;

/** A media file offered for picking: its path, name, type ("image", "video", ...) and length. */
public class ImageModel {
    private String filePath;
    private String fileName;
    private String type;
    /**
     * Stored as given; nothing here parses or formats it.
     */
    private String duration;
    private boolean checked;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
