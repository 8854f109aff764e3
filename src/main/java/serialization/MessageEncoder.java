/*
 * Builds protobuf bytes from any object by reflection, with no schema. encode collects the public
 * getters that carry FieldTag and sorts them by tag. It then passes each tag and value to
 * writeField, which picks the wire form from the value's runtime type and recurses for lists and
 * nested objects. writeBytes and writeVarint write keys, lengths and payloads into a buffer that
 * the whole call shares.
 */
package serialization;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import annotations.FieldTag;

/**
 * Writes an object in the protobuf wire format, one field per getter marked with FieldTag, in tag
 * order: a long as a varint, a String and a nested object as length-delimited, a List as the
 * field repeated. Zero, empty and null values are left out.
 */
public final class MessageEncoder {
    private MessageEncoder() {
    }

    public static byte[] encode(Object message) {
        List<Method> getters = new ArrayList<>();
        for (Method method : message.getClass().getMethods()) {
            if (method.getAnnotation(FieldTag.class) != null) {
                getters.add(method);
            }
        }
        // getMethods returns methods in no fixed order, so sorting by tag makes the output the
        // same on every run.
        getters.sort(Comparator.comparingInt(m -> m.getAnnotation(FieldTag.class).tag()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Method getter : getters) {
            try {
                // A failing getter is rethrown unchecked, so one bad field aborts the whole
                // message.
                writeField(getter.getAnnotation(FieldTag.class).tag(), getter.invoke(message), out);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(int tag, Object value, ByteArrayOutputStream out) {
        if (value instanceof Long) {
            if ((Long) value != 0) {
                // The key is the tag shifted by three bits with wire type 0 (varint) in the low
                // bits. Tag 1 gives key 0x08.
                writeVarint((long) tag << 3, out);
                writeVarint((Long) value, out);
            }
        } else if (value instanceof String) {
            if (!((String) value).isEmpty()) {
                writeBytes(tag, ((String) value).getBytes(StandardCharsets.UTF_8), out);
            }
        } else if (value instanceof List) {
            // Every element is written under the same tag, so an empty list writes nothing. Null
            // elements fall through every branch and are dropped.
            for (Object item : (List<?>) value) {
                writeField(tag, item, out);
            }
        } else if (value != null) {
            // The nested message is encoded fully first, because its byte length must come before
            // its bytes.
            writeBytes(tag, encode(value), out);
        }
    }

    private static void writeBytes(int tag, byte[] bytes, ByteArrayOutputStream out) {
        // Wire type 2 (length-delimited). Tag 2 gives key (2 << 3) | 2 = 0x12.
        writeVarint(((long) tag << 3) | 2, out);
        writeVarint(bytes.length, out);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeVarint(long value, ByteArrayOutputStream out) {
        // Writes seven bits at a time, low bits first, with the high bit set while more bytes
        // follow. 300 becomes 0xAC, then 0x02. The unsigned shift makes a negative value end after
        // ten bytes.
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
