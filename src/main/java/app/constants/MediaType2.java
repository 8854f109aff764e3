/*
 * Four media constants, with an explicit unknown value at ordinal zero.
 */
package app.constants;

public enum MediaType2 {
    E_UNKNOWN_MEDIA_TYPE,
    E_MEDIA_TYPE_VOICE,
    E_MEDIA_TYPE_VIDEO,
    E_MEDIA_TYPE_VOICE_VIDEO
}
