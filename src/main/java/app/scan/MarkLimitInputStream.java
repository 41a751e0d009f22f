/*
 * Lets a caller cap reads to the mark limit: after mark(n), reads, skips and available() see at
 * most n more bytes, until reset() rewinds and lifts the cap.
 */
package app.scan;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream
{
    /**
     * Integer.MIN_VALUE means no mark is active, so reads pass through unclamped.
     */
    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream in)
    {
        super(in);
    }

    @Override
    public void mark(int readLimit)
    {
        super.mark(readLimit);
        // Each later read subtracts what it returned from this count.
        markLimit = readLimit;
    }

    @Override
    public int read() throws IOException
    {
        // When the remaining limit is 0 the stream reports end of data with -1, without reading
        // the wrapped stream.
        if (clampToLimit(1) == -1)
        {
            return -1;
        }
        else
        {
            int result = super.read();
            consumeLimit(1);
            return result;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        int result = -1;
        // Example: after mark(10) and 8 bytes read the limit is 2, so a request for 5 bytes asks
        // the wrapped stream for only 2.
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount != -1)
        {
            result = super.read(buffer, byteOffset, byteCount);
            // An end-of-stream result of -1 is not subtracted, so the limit stays as it was.
            consumeLimit(result);
        }
        return result;
    }

    @Override
    public void reset() throws IOException
    {
        super.reset();
        // After a rewind the old cap no longer applies until mark is called again.
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException
    {
        long result = -1;
        byteCount = clampToLimit(byteCount);
        if (byteCount != -1)
        {
            result = super.skip(byteCount);
            consumeLimit(result);
        }
        return result;
    }

    @Override
    public int available() throws IOException
    {
        // With a mark active, reports no more than the bytes left before the limit.
        return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
    }

    private long clampToLimit(long byteCount)
    {
        long result;
        // Returns -1 when the limit is used up, which callers treat as end of data.
        if (markLimit == 0)
        {
            result = -1;
        }
        else if (markLimit == Integer.MIN_VALUE)
        {
            result = byteCount;
        }
        else if (byteCount > markLimit)
        {
            result = markLimit;
        }
        else
        {
            result = byteCount;
        }
        return result;
    }

    private void consumeLimit(long readBytes)
    {
        if (markLimit != Integer.MIN_VALUE && readBytes != -1)
        {
            markLimit -= readBytes;
        }
    }
}
