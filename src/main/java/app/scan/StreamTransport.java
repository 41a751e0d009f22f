package app.scan;

import com.xapp.util.thrift.TException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte transport over an InputStream (reading) or an OutputStream (writing).
 */
public class StreamTransport {

    /**
     * Only one of in and out is set, depending on the constructor used. Using the other side
     * throws.
     */
    private InputStream in;
    private OutputStream out;

    public StreamTransport(InputStream in) {
        this.in = in;
    }

    public StreamTransport(OutputStream out) {
        this.out = out;
    }

    /**
     * Fills buf[off, off+len) or throws when the stream ends first.
     */
    public void readAll(byte[] buf, int off, int len) throws TException {
        if (in == null) {
            throw new TException("Cannot read from null inputStream");
        }
        int got = 0;
        try {
            while (got < len) {
                // read may return fewer bytes than asked, so this loops until len bytes have
                // arrived.
                int n = in.read(buf, off + got, len - got);
                // A negative result means the stream ended before len bytes arrived.
                if (n < 0) {
                    throw new TException("Cannot read. Remote side has closed. Tried to read " + len
                            + " bytes, but only got " + got + " bytes.");
                }
                got += n;
            }
        } catch (IOException e) {
            throw new TException(e);
        }
    }

    public void write(byte[] buf, int off, int len) throws TException {
        if (out == null) {
            throw new TException("Cannot write to null outputStream");
        }
        try {
            out.write(buf, off, len);
        } catch (IOException e) {
            throw new TException(e);
        }
    }

    /**
     * If in.close throws, out.close is skipped. Both streams are nulled either way, so later reads
     * and writes throw.
     */
    public void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        in = null;
        out = null;
    }
}
