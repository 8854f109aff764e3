/*
 * One callback; the count arrives as text, not as a number.
 */
package listener;

/** The count of selected contacts changed; email is the last one touched. */
public interface SelectionListener {
    void onSelectionChanged(String selectedCount, String email);
}
