package app.scan;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A simple pass through InputStream that wraps another InputStream and records any Exceptions thrown by reads on the stream.
 */
public class ExceptionCatchingInputStream extends InputStream
{
    /**
     * Released wrappers wait here for reuse by obtain().
     */
    private static final Queue<ExceptionCatchingInputStream> POOL = Queues.createQueue(0);

    /**
     * Obtains a wrapper InputStream for the given {@link InputStream}. This method will return instances from a pool of
     * wrappers where possible and will allocate a new wrapper if no wrappers are available in the pool.
     * 
     * @param toWrap The InputStream the wrap.
     * @return A wrapper InputStream.
     */
    public static ExceptionCatchingInputStream obtain(InputStream toWrap)
    {
        ExceptionCatchingInputStream result;
        synchronized (POOL)
        {
            result = POOL.poll();
        }
        if (result == null)
        {
            result = new ExceptionCatchingInputStream();
        }

        result.setInputStream(toWrap);
        return result;
    }

    private InputStream wrapped;
    private IOException exception;

    ExceptionCatchingInputStream()
    {
    }

    void setInputStream(InputStream wrapped) 
    {
        this.wrapped = wrapped;
    }

    @Override
    public int available() throws IOException
    {
        return wrapped.available();
    }

    /**
     * Closes the wrapped stream only. The wrapper is not returned to the pool.
     */
    @Override
    public void close() throws IOException
    {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit)
    {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported()
    {
        return wrapped.markSupported();
    }

    /**
     * A failed read reports end of stream (-1) and stores the exception. Callers must check
     * getException() after reading, or a failure looks like a normal end.
     */
    @Override
    public int read(byte[] buffer) throws IOException
    {
        int result;
        try
        {
            result = wrapped.read(buffer);
        }
        catch (IOException e)
        {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        int result;
        try
        {
            result = wrapped.read(buffer, byteOffset, byteCount);
        }
        catch (IOException e)
        {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException
    {
        wrapped.reset();
    }

    /**
     * A failed skip reports 0 bytes skipped and stores the exception.
     */
    @Override
    public long skip(long byteCount) throws IOException
    {
        long result;
        try
        {
            result = wrapped.skip(byteCount);
        }
        catch (IOException e)
        {
            result = 0;
            this.exception = e;
        }
        return result;
    }

    @Override
    public int read() throws IOException
    {
        int result;
        try
        {
            result = wrapped.read();
        }
        catch (IOException e)
        {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    public IOException getException()
    {
        return exception;
    }

    /**
     * Clears the stream and the stored exception before pooling, so the next obtain() starts with
     * no stale error. The wrapped stream is not closed here.
     */
    public void release()
    {
        exception = null;
        wrapped = null;
        synchronized (POOL)
        {
            POOL.offer(this);
        }
    }
}
