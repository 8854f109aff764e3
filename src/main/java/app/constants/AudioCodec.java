/*
 * Seven codec constants; name() returns each exactly as spelled, lowercase opus included.
 */
package app.constants;

public enum AudioCodec {
    opus,
    ISAC,
    G729,
    PCMU,
    PCMA,
    ILBC,
    G722
}
