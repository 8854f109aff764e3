/*
 * Four status constants: TEXT, PHOTO and VIDEO, then OTHERS at ordinal three.
 */
package app.constants;

public enum StatusType {
    TEXT,
    PHOTO,
    VIDEO,
    OTHERS
}
