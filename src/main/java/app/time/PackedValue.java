package app.time;

/**
 * A value packed into a long by TimeMathKt. The long is the value itself, so wrap gives it back
 * unchanged.
 */
final class PackedValue {
    static long wrap(long packed) {
        return packed;
    }
}
