/*
 * Four sync-mode constants, with DISABLE at ordinal zero and ALL at three.
 */
package app.constants;

public enum SyncMode {
    DISABLE,
    READANDSYNCWITHSERVER,
    READ,
    ALL
}
