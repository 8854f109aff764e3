package app.wire;

/**
 * Holds a start and an end as longs, built through RangeBuilder with both defaulting to 0, and
 * exposes them through getters tagged 1 and 2.
 */
public final class Range {
    private final long start;
    private final long end;
    Range(long start, long end) {
        this.start = start;
        this.end = end;
    }
    public static RangeBuilder builder() {
        return new RangeBuilder();
    }
    private static final Range DEFAULT_INSTANCE = new RangeBuilder().build();



public static final class RangeBuilder {
        private long start = 0;
        private long end = 0;

        RangeBuilder() {
        }
        /**
         * No ordering is checked: setStart(5).setEnd(2) builds a Range with start 5 and end 2.
         */
        public Range build() {
        return new Range(start, end);
    }
        public RangeBuilder setStart(long start) {
            this.start = start;
            return this;
        }
        public RangeBuilder setEnd(long end) {
            this.end = end;
            return this;
        }

    }

    @annotations.FieldTag(tag = 1)
public long getStart() {
        return start;
    }
    @annotations.FieldTag(tag = 2)
public long getEnd() {
        return end;
    }
}
