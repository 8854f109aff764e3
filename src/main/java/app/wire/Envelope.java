/*
 * Groups an optional Window, a list of Bundle2, an optional Header and a label, assembled with
 * EnvelopeBuilder. toByteArray turns the result into bytes by passing it to MessageEncoder.encode.
 * The getters carry FieldTag numbers 1 to 4, in the order window, items, header, label.
 */
package app.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serialization.MessageEncoder;

public final class Envelope {
    private final Window window;
    private final List<Bundle2> items;
    private final Header header;
    private final String label;
    Envelope(Window window, List<Bundle2> items, Header header, String label) {
        this.window = window;
        this.items = items;
        this.header = header;
        this.label = label;
    }
    public static EnvelopeBuilder builder() {
        return new EnvelopeBuilder();
    }
    private static final Envelope DEFAULT_INSTANCE = new EnvelopeBuilder().build();



public static final class EnvelopeBuilder {
        /**
         * Window and header stay null unless they are set, while label defaults to an empty
         * string; build passes all of them on as they are.
         */
        private Window window = null;
        private List<Bundle2> items = new ArrayList<Bundle2>();
        private Header header = null;
        private String label = "";

        EnvelopeBuilder() {
        }
        /**
         * Appends to the builder's own list; because build returns an unmodifiable view of that
         * same list, an addItem call after build also changes the Envelope already built.
         */
        public EnvelopeBuilder addItem(Bundle2 items) {
            this.items.add(items);
            return this;
        }
        public Envelope build() {
        return new Envelope(window, Collections.unmodifiableList(items), header, label);
    }
        public EnvelopeBuilder setLabel(String label) {
            this.label = label;
            return this;
        }
        public EnvelopeBuilder setHeader(Header header) {
            this.header = header;
            return this;
        }
        public EnvelopeBuilder setWindow(Window window) {
            this.window = window;
            return this;
        }

    }

    @annotations.FieldTag(tag = 1)
public Window getWindow() {
        return window;
    }
    @annotations.FieldTag(tag = 2)
public List<Bundle2> getItems() {
        return items;
    }
    @annotations.FieldTag(tag = 3)
public Header getHeader() {
        return header;
    }
    @annotations.FieldTag(tag = 4)
public String getLabel() {
        return label;
    }

    public byte[] toByteArray() {
        return MessageEncoder.encode(this);
    }
}
