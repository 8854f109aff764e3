/*
 * Wraps a single Range made through HeaderBuilder. The range is null when setRange is never
 * called, and getRange, tagged 1, returns it unchanged.
 */
package app.wire;

public final class Header {
    private final Range range;
    Header(Range range) {
        this.range = range;
    }
    public static HeaderBuilder builder() {
        return new HeaderBuilder();
    }
    private static final Header DEFAULT_INSTANCE = new HeaderBuilder().build();



public static final class HeaderBuilder {
        private Range range = null;

        HeaderBuilder() {
        }
        public Header build() {
        return new Header(range);
    }
        /**
         * Accepts null, which leaves the built Header without a range.
         */
        public HeaderBuilder setRange(Range range) {
            this.range = range;
            return this;
        }

    }

    @annotations.FieldTag(tag = 1)
public Range getRange() {
        return range;
    }
}
