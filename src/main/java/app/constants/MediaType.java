/*
 * Three media constants; AUDIO_AND_VIDEO is its own value, not a combination of the others.
 */
package app.constants;

public enum MediaType {
    AUDIO,
    VIDEO,
    AUDIO_AND_VIDEO
}
