package app.scan;

import android.util.Log;

import java.util.Queue;

/**
 * A pool of reusable byte arrays.
 */
public final class ByteArrayPool
{
    /**
     * One pool shared by the whole process, reached through getInstance().
     */
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();
    /**
     * Byte Array Pool Max Size. Each pool should support a max capacity of 32 arrays.
     */
    private static final int POOL_MAX_COUNT = 32;
    /**
     * Byte Array Size. 64k byte arrays are used by default.
     */
    private static final int BYTE_ARRAY_SIZE = 64 * 1024;
    /**
     * Byte Array Pool shared by all instances
     */
    private final Queue<byte[]> pool;

    public static ByteArrayPool getInstance()
    {
        return INSTANCE;
    }

    private ByteArrayPool()
    {
        pool = Queues.createQueue(0);
    }

    /**
     * Returns a recycled byte array if one is available, and creates a new one otherwise.
     * 
     * @return A byte array with length {@link #BYTE_ARRAY_SIZE}.
     */
    public byte[] getBytes()
    {
        byte[] buf;
        synchronized (pool)
        {
            // poll() returns null on an empty queue. A new array is then allocated outside the
            // lock.
            buf = pool.poll();
        }
        if (buf == null)
        {
            buf = new byte[BYTE_ARRAY_SIZE];
            if (Log.isLoggable("ByteArrayPool", Log.DEBUG))
            {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }
        return buf;
    }

    /**
     * Releases the given byte array back to the pool if it is an expected size, and does nothing otherwise.
     * 
     * @param bytes A byte array
     * 
     * @return true if the byte array was released.
     */
    public boolean releaseBytes(byte[] bytes)
    {
        boolean accepted = false;
        // Only 64k arrays are pooled, so getBytes() only ever hands out arrays of BYTE_ARRAY_SIZE.
        if (bytes.length == BYTE_ARRAY_SIZE)
        {
            synchronized (pool)
            {
                // No more than 32 arrays are kept. Arrays beyond that are left to the garbage
                // collector and false is returned.
                if (pool.size() < POOL_MAX_COUNT)
                {
                    accepted = true;
                    pool.offer(bytes);
                }
            }
        }
        return accepted;
    }
}
