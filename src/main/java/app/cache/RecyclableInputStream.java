/*
 * Wraps a stream so that read and skip never throw. An IOException is stored and the call returns
 * -1, or 0 from skip, leaving the caller to check getException after reading to tell a failure
 * from a true end of data. obtain reuses an instance from a static pool shared across threads and
 * guarded by synchronizing on it, and release puts it back. After release the instance has no
 * wrapped stream and must not be used until obtain hands it out again.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import com.bumptech.glide.util.Util;

/** Input stream that wraps another input stream and can be reused once it's released. */
public class RecyclableInputStream extends InputStream {
    /**
     * Starts empty, and released instances collect here for obtain to reuse.
     */
    private static final Queue<RecyclableInputStream> pool = Util.createQueue(0);
    private InputStream wrapped;
    /**
     * Holds the most recent failure. A later successful read does not clear it; only release does.
     */
    private IOException exception;
    public static RecyclableInputStream obtain(InputStream toWrap) {
        RecyclableInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }
        // Only the poll is locked, because an instance taken from the pool or newly created is no
        // longer reachable by other threads.
        if (result == null) {
            result = new RecyclableInputStream();
        }
        result.setWrapped(toWrap);
        return result;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    public IOException getException() {
        return exception;
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() {
        int result;
        try {
            result = wrapped.read();
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) {
        int result;
        try {
            result = wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int result;
        try {
            result = wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    /**
     * Does not close the wrapped stream, and drops the reference to it, so call close first if the
     * stream must be closed.
     */
    public void release() {
        wrapped = null;
        exception = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount){
        long result = 0;
        try {
            result = wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return result;
    }

    RecyclableInputStream() {
    }

    void setWrapped(InputStream toWrap) {
        wrapped = toWrap;
    }
}
