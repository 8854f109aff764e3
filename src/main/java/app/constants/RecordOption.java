/*
 * Two constants; DONTRECORD comes first, so its ordinal is zero.
 */
package app.constants;

public enum RecordOption {
    DONTRECORD,
    RECORD
}
