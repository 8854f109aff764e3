/*
 * Four transport constants, with NONE at ordinal zero and ALL at three.
 */
package app.constants;

public enum IceTransportType {
    NONE,
    RELAY,
    NOHOST,
    ALL
}
