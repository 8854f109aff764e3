/*
 * Caps reads and skips after mark(n) to n bytes in total, so reading stops at the span a later
 * reset can return to. markLimit holds the bytes still allowed, with Integer.MIN_VALUE meaning no
 * mark is set. clampToLimit shortens each request and reports -1 once the allowance is spent,
 * consumeLimit subtracts what was actually read, and reset returns the stream to the unlimited
 * state.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link java.io.InputStream} that limits the number of bytes that can be read after marking a
 * position in the stream.
 */
public class MarkLimitInputStream extends FilterInputStream {

    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        int available;
        if (markLimit == Integer.MIN_VALUE) {
            available = super.available();
        } else {
            available = Math.min(markLimit, super.available());
        }

        return available;
    }

    @Override
    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }

        int result = super.read();
        consumeLimit(1);

        return result;
    }

    /**
     * FilterInputStream.read(byte[]) forwards to this method, so whole-array reads are capped too.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Example: after mark(10), a request for 16 bytes asks the wrapped stream for at most 10.
        // If 10 arrive, markLimit drops to 0 and the next read returns -1 until reset.
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount == -1) {
            return -1;
        }

        int result = super.read(buffer, byteOffset, byteCount);
        consumeLimit(result);

        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) {
            // A spent allowance shows as 0 bytes skipped rather than -1, since skip returns a
            // count.
            return 0;
        }

        long result = super.skip(byteCount);
        consumeLimit(result);

        return result;
    }

    private void consumeLimit(long bytes) {
        // A -1 from the wrapped stream means end of data and uses up none of the allowance.
        if (markLimit != Integer.MIN_VALUE && bytes != -1) {
            markLimit -= bytes;
        }
    }

    private long clampToLimit(long bytesRequested) {
        if (markLimit == 0) {
            return -1;
        }

        long bytesAllowed = bytesRequested;
        if (markLimit != Integer.MIN_VALUE && bytesRequested > markLimit) {
            bytesAllowed = markLimit;
        }

        return bytesAllowed;
    }

}
