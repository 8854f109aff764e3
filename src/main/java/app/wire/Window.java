package app.wire;

/**
 * Holds a start and an end as longs, as Range does, built through WindowBuilder with both
 * defaulting to 0. Start carries tag 1 and end tag 2.
 */
public final class Window {
    private final long start;
    private final long end;
    Window(long start, long end) {
        this.start = start;
        this.end = end;
    }
    public static WindowBuilder builder() {
        return new WindowBuilder();
    }
    private static final Window DEFAULT_INSTANCE = new WindowBuilder().build();



public static final class WindowBuilder {
        private long start = 0;
        private long end = 0;

        WindowBuilder() {
        }
        /**
         * Both values pass through unchecked, so a builder given only setEnd(10) yields start 0
         * and end 10.
         */
        public Window build() {
        return new Window(start, end);
    }
        public WindowBuilder setEnd(long end) {
            this.end = end;
            return this;
        }
        public WindowBuilder setStart(long start) {
            this.start = start;
            return this;
        }

    }

    @annotations.FieldTag(tag = 2)
public long getEnd() {
        return end;
    }
    @annotations.FieldTag(tag = 1)
public long getStart() {
        return start;
    }
}
