/*
 * Three video codec constants: H264 first, then VP8 and VP9.
 */
package app.constants;

public enum VideoCodec {
    H264,
    VP8,
    VP9
}
