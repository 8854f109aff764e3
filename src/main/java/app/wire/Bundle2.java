/*
 * Pairs a label with a list of BundleItem. Outside this package an instance can only be made
 * through builder(), because both constructors are package-private. The getters carry FieldTag
 * numbers, 1 for the label and 2 for the items.
 */
package app.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Bundle2 {
    private final String label;
    private final List<BundleItem> items;
    Bundle2(String label, List<BundleItem> items) {
        this.label = label;
        this.items = items;
    }
    public static BundleBuilder builder() {
        return new BundleBuilder();
    }
    private static final Bundle2 DEFAULT_INSTANCE = new BundleBuilder().build();



public static final class BundleBuilder {
        private String label = "";
        private List<BundleItem> items = new ArrayList<BundleItem>();

        BundleBuilder() {
        }
        public Bundle2 build() {
        return new Bundle2(label, Collections.unmodifiableList(items));
    }
        /**
         * Stores the caller's list itself; build wraps it in an unmodifiable view, so later
         * changes the caller makes to that list show up in the built Bundle2.
         */
        public BundleBuilder setItems(List<BundleItem> items) {
            this.items = items;
            return this;
        }
        public BundleBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

    }

    @annotations.FieldTag(tag = 2)
public List<BundleItem> getItems() {
        return items;
    }
    @annotations.FieldTag(tag = 1)
public String getLabel() {
        return label;
    }
}
