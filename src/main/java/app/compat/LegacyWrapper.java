/*
 * Deprecated subclass of LegacyBaseTask that declares no members, so it behaves as LegacyBaseTask.
 */
package app.compat;

import task.LegacyBaseTask;

@Deprecated
public class LegacyWrapper extends LegacyBaseTask {
}
