package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import com.google.gson.internal.bind.TypeAdapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

/**
 * Utilities for converting {@link JsonElement} instances to or from a
 * string representation.
 */
public final class JsonIo {

  /**
   * Returns the next value from the reader as a {@link JsonElement}.
   *
   * @param reader the reader to read from.
   * @throws JsonIOException if there is an underlying problem reading JSON.
   * @throws JsonSyntaxException if the document being read isn't a valid JSON value.
   */
  public static JsonElement parse(JsonReader reader) {
    boolean isEmpty = true;
    try {
      // Peeking first splits an empty document from a truncated one: an EOFException here leaves
      // isEmpty true, while one raised during the read comes after it is cleared.
      reader.peek();
      isEmpty = false;
      return TypeAdapters.JSON_ELEMENT.read(reader);
    } catch (EOFException e) {
      // An empty document yields JsonNull
      if (isEmpty) {
        return JsonNull.INSTANCE;
      }

      // End of input after the first token means the value was cut short, which is a syntax error
      // rather than an empty document.
      throw new JsonSyntaxException(e);
    } catch (MalformedJsonException ex) {
      throw new JsonSyntaxException(ex);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      // A numeric token that cannot be converted is reported as bad syntax, not as an I/O failure.
      throw new JsonSyntaxException(e);
    }
  }

  public static void write(JsonElement json, JsonWriter writer) throws IOException {
    TypeAdapters.JSON_ELEMENT.write(writer, json);
  }

  /** Returns a writer that provides {@code text} as a string. */
  public static Writer asWriter(final Appendable text) {
    // An existing Writer is returned as is, so the caller's close and flush semantics are kept;
    // any other Appendable is adapted.
    return text instanceof Writer ? (Writer) text : new AppendableWriter(text);
  }

  private static final class AppendableWriter extends Writer {
    private final Appendable appendable;
    /**
     * One buffer is reused for every array write, so this writer must not be shared between
     * threads.
     */
    private final CharArrayBuffer charArrayBuffer = new CharArrayBuffer();

    AppendableWriter(Appendable appendable) {
      this.appendable = appendable;
    }

    /**
     * Close and flush do nothing, leaving the lifetime of the wrapped Appendable to whoever owns
     * it.
     */
    @Override
    public void close() {}

    @Override
    public void flush() {}

    @Override
    public void write(int i) throws IOException {
      appendable.append((char) i);
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      charArrayBuffer.chars = chars;
      // The Appendable range is start and end indices, not offset and length, so offset 2 with
      // length 3 appends chars 2 to 4.
      appendable.append(charArrayBuffer, offset, offset + length);
    }

    /** A simple readable char buffer to deal with CharSequence subtype array juggling. */
    static class CharArrayBuffer implements CharSequence {
      char[] chars;

      CharArrayBuffer() {}

      @Override
      public int length() {
        // Length is that of the whole array given last, not of the slice being written; only the
        // range passed to append limits what is read.
        return chars.length;
      }

      @Override
      public char charAt(int i) {
        return chars[i];
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
      }
    }
  }
}
