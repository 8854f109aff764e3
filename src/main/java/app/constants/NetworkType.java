/*
 * Four network constants; here NONE comes last, after ALL.
 */
package app.constants;

public enum NetworkType {
    WIFI,
    DATA,
    ALL,
    NONE
}
