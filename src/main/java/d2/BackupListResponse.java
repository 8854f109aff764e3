/*
 * Holds the reply's backup entries; the list is null until something fills it.
 */
package d2;

import java.util.List;

/**
 * The backup list reply, {"backups":[...]}, newest first.
 */
public class BackupListResponse {
    private List<BackupItem> backups;

    public List<BackupItem> getBackups() {
        return backups;
    }
}
