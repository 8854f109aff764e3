/*
 * Three audience constants, from EVERYONE through NOBODY, with ordinals zero to two.
 */
package app.constants;

public enum ControlOption {
    EVERYONE,
    MY_CONTACTS,
    NOBODY
}
