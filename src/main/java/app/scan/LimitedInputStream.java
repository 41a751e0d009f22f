package app.scan;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream wrapper that throws {@link IOException} if the wrapped stream ends before the expected number of bytes was
 * read.
 */
public final class LimitedInputStream extends FilterInputStream
{
    public static InputStream wrap(InputStream in, long limit)
    {
        return new LimitedInputStream(in, limit);
    }
    /**
     * The maximum number of bytes this stream expects to be able to read.
     */
    private final long limit;
    /**
     * The number of bytes that have been read from this stream so far.
     */
    private int bytesRead;

    LimitedInputStream(InputStream in, long limit)
    {
        super(in);
        this.limit = limit;
    }

    @Override
    public synchronized int available() throws IOException
    {
        // Reports at least the number of bytes still expected, even when the wrapped stream has
        // fewer ready.
        return (int) Math.max(limit - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException
    {
        int value = super.read();
        countBytes(value >= 0 ? 1 : -1);
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        // Routed through the three-argument read so the bytes are counted there.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException
    {
        int value = super.read(buffer, offset, byteCount);
        return countBytes(value);
    }

    /**
     * A negative result (end of stream) before limit bytes were counted throws. Reaching the end
     * at or after the limit returns -1 as usual. Reads past the limit are counted, not refused.
     */
    private int countBytes(int value) throws IOException
    {
        if (value >= 0)
        {
            bytesRead += value;
        }
        else if ((limit - bytesRead) > 0)
        {
            throw new IOException("Failed to read all expected data, expected: " + limit + ", but read: " + bytesRead);
        }
        return value;
    }
}
