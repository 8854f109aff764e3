/*
 * Single callback; implementers must handle a null entry for a cleared pick.
 */
package listeners;

import app.model.CallerIdEntry;

/** A caller-id number was picked in a list, or the pick was cleared (null). */
public interface OnDidNumberSelectedListener {
    void onNumberSelected(CallerIdEntry number);
}
