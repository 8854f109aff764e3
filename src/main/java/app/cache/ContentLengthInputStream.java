/*
 * Wraps a stream so that reaching the end of data before a declared length raises an IOException
 * instead of returning a plain -1. Every read path passes its result through trackRead, which adds
 * positive counts to bytesRead and, on -1, compares the total with expectedLength. wrap is the
 * only way to build one.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Stream wrapper that counts the bytes read and throws if the stream ends before the
 * expected length has been read.
 */
public final class ContentLengthInputStream extends FilterInputStream {
  private final long expectedLength;
  private int bytesRead;

  public static InputStream wrap(InputStream parent, long contentLength) {
    return new ContentLengthInputStream(parent, contentLength);
  }

  private ContentLengthInputStream(InputStream in, long length) {
    super(in);
    expectedLength = length;
  }

  @Override public synchronized int available() throws IOException {
    // Returns the larger of the bytes still expected and what the wrapped stream reports. For
    // example, with 100 expected, 40 read and 10 buffered below, it returns 60.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override public synchronized int read() throws IOException {
    int value = super.read();
    // A single-byte read counts as 1, and its -1 is passed on so that end of stream gets the same
    // length check.
    trackRead(value >= 0 ? 1 : -1);
    return value;
  }

  @Override public int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @Override public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
    return trackRead(super.read(buffer, offset, length));
  }

  private int trackRead(int count) throws IOException {
    if (count >= 0) {
      bytesRead += count;
    } else {
      long remaining = expectedLength - bytesRead;
      // Example: with 100 expected and the stream ending after 60 bytes, this throws "expected:
      // 100, but read: 60". Once all 100 bytes are read, -1 is returned as usual.
      if (remaining > 0) {
        throw new IOException("Failed to read all expected data"
            + ", expected: " + expectedLength
            + ", but read: " + bytesRead);
      }
    }
    return count;
  }
}
