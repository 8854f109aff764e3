/*
 * Four privacy-setting constants, declared from PRESENCE through READRECEIPTS.
 */
package app.constants;

public enum PrivacySetting {
    PRESENCE,
    LASTSEEN,
    TYPING,
    READRECEIPTS
}
