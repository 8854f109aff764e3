/*
 * Three constants whose ordinals follow declaration order, with E_NONE at zero.
 */
package app.constants;

public enum AnnouncementType {
    E_NONE,
    E_DISAPPEAR_MESSAGES,
    E_LOCAL_ANNOUNCEMENTS
}
