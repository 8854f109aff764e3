/*
 * Five message-kind constants, with E_NONE at ordinal zero and E_ALL last.
 */
package app.constants;

public enum MessageType {
    E_NONE,
    E_CALL,
    E_CHAT,
    E_GROUP,
    E_ALL
}
