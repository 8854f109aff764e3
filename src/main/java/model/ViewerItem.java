/*
 * Mutable bean with a getter and setter per field; every field is null until set, and readText
 * holds the read time as text rather than a number.
 */
package model;

/** One viewer of a status: name, picture and when it was read. */
public class ViewerItem {
    private String name;
    private String profilePath;
    private String readText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }
}
