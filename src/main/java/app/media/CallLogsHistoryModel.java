/*
 * Holds two flags for one call log row: whether it is selected and whether its selection box
 * shows. The constructor sets both, and the setters change them.
 */
package app.media;

/** Selection state of one row of the call log list. */
public class CallLogsHistoryModel {
    private boolean checked;
    private boolean checkedItemVisible;

    public CallLogsHistoryModel(boolean checked, boolean checkedItemVisible) {
        this.checked = checked;
        this.checkedItemVisible = checkedItemVisible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedItemVisible() {
        return checkedItemVisible;
    }

    public void setCheckedItemVisible(boolean checkedItemVisible) {
        this.checkedItemVisible = checkedItemVisible;
    }
}
