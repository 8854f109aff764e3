/*
 * Runs single-column lookups on the groups table.
 */
package groups;

import android.database.Cursor;

import com.calbelia.db.IAmLiveDataProvider;

/** Reads the groups table of IAmLiveDataProvider. */
public class GroupDatabase {

    /**
     * value goes in as a bound argument and column as written; all columns come back, and the
     * caller closes the cursor.
     */
    public static Cursor queryGroups(String column, String value) {
        return IAmLiveDataProvider.database.query("iamlive_groups", null, column + " = ?", new String[]{value},
                null, null, null);
    }
}
