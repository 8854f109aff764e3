/*
 * One callback; position is a row index in the chat list.
 */
package listeners;

/** Asks the screen that shows a chat list to scroll to a row, for example a replied-to message. */
public interface ChatActionListener {
    void scrollToPosition(int position);
}
