/*
 * Two list-kind constants, with WHITE_LIST first at ordinal zero.
 */
package app.constants;

public enum ListType {
    WHITE_LIST,
    BLACK_LIST
}
