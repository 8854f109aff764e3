/*
 * Read-only holder of one backup entry: the account, the size text and when it was made, each
 * returned as stored.
 */
package d2;

/**
 * One recorded backup. size holds "<zip name> <size> MB".
 */
public class BackupItem {
    private String email;
    private String size;
    private String creationDate;

    public String getEmail() {
        return email;
    }

    public String getSize() {
        return size;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
