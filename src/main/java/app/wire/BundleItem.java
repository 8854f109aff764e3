package app.wire;

/**
 * An entry of a Bundle2. Nothing reads a field of it, so it carries none and encodes as an empty
 * message.
 */
public final class BundleItem {
}
