package app.scan;

import com.xapp.util.thrift.TException;

import java.io.UnsupportedEncodingException;

/**
 * The binary protocol: big-endian numbers, a field header of type byte and 16-bit id, a zero type
 * byte ending a struct, list and map headers of element type(s) and a 32-bit count, strings as a
 * 32-bit length and UTF-8 bytes. Struct names are not written.
 */
public class StreamProtocol extends Protocol2 {

    private final StreamTransport trans;
    /**
     * Scratch space for one number of up to 8 bytes. Reads and writes share it, so one instance
     * must not be used from two threads at once.
     */
    private final byte[] buf = new byte[8];

    public StreamProtocol(StreamTransport trans) {
        this.trans = trans;
    }

    @Override
    public void writeStructBegin(StructDesc struct) throws TException {
    }

    @Override
    public void writeStructEnd() throws TException {
    }

    @Override
    public void writeFieldBegin(LazyDecodedValue field) throws TException {
        // The field header is the type byte followed by the 16-bit id.
        writeByte(field.flag);
        writeI16(field.count);
    }

    @Override
    public void writeFieldEnd() throws TException {
    }

    @Override
    public void writeFieldStop() throws TException {
        // A zero type byte ends the struct, and readFieldBegin reads no id after it.
        writeByte(TType.STOP);
    }

    @Override
    public void writeListBegin(ListMeta2 list) throws TException {
        writeByte(list.elemType);
        writeI32(list.size);
    }

    @Override
    public void writeListEnd() throws TException {
    }

    @Override
    public void writeMapBegin(MapHeader map) throws TException {
        writeByte(map.keyType);
        writeByte(map.valueType);
        writeI32(map.size);
    }

    @Override
    public void writeMapEnd() throws TException {
    }

    @Override
    public void writeBool(boolean b) throws TException {
        // True is written as 1, and readBool treats every other byte as false.
        writeByte(b ? (byte) 1 : (byte) 0);
    }

    private void writeByte(byte b) throws TException {
        buf[0] = b;
        trans.write(buf, 0, 1);
    }

    private void writeI16(short i16) throws TException {
        writeBigEndian(i16, 2);
    }

    @Override
    public void writeI32(int i32) throws TException {
        writeBigEndian(i32, 4);
    }

    @Override
    public void writeI64(long i64) throws TException {
        writeBigEndian(i64, 8);
    }

    @Override
    public void writeDouble(double dub) throws TException {
        // A double goes on the wire as its raw IEEE bits in 8 big-endian bytes.
        writeI64(Double.doubleToLongBits(dub));
    }

    @Override
    public void writeString(String str) throws TException {
        try {
            // The length is the UTF-8 byte count, not the char count. For example, "é" is 1 char
            // but 2 bytes.
            byte[] dat = str.getBytes("UTF-8");
            writeI32(dat.length);
            trans.write(dat, 0, dat.length);
        } catch (UnsupportedEncodingException e) {
            throw new TException(e);
        }
    }

    private void writeBigEndian(long value, int n) throws TException {
        for (int i = 0; i < n; i++) {
            // The most significant byte comes first, so 0x0102 with n = 2 is written as 01 02.
            buf[i] = (byte) (value >> (8 * (n - 1 - i)));
        }
        trans.write(buf, 0, n);
    }

    @Override
    public void readStructBegin() throws TException {
    }

    @Override
    public void readStructEnd() throws TException {
    }

    @Override
    public LazyDecodedValue readFieldBegin() throws TException {
        byte type = readByte();
        // No id follows a STOP byte, so the id is 0 there.
        short id = type == TType.STOP ? 0 : readI16();
        // Field names are not on the wire, so the returned field has none.
        return new LazyDecodedValue("", type, id);
    }

    @Override
    public void readFieldEnd() throws TException {
    }

    @Override
    public ListMeta2 readListBegin() throws TException {
        byte elemType = readByte();
        return new ListMeta2(elemType, readSize());
    }

    @Override
    public void readListEnd() throws TException {
    }

    @Override
    public MapHeader readMapBegin() throws TException {
        byte keyType = readByte();
        byte valueType = readByte();
        return new MapHeader(keyType, valueType, readSize());
    }

    @Override
    public void readMapEnd() throws TException {
    }

    @Override
    public boolean readBool() throws TException {
        return readByte() == 1;
    }

    @Override
    public byte readByte() throws TException {
        trans.readAll(buf, 0, 1);
        return buf[0];
    }

    @Override
    public short readI16() throws TException {
        return (short) readBigEndian(2);
    }

    @Override
    public int readI32() throws TException {
        return (int) readBigEndian(4);
    }

    @Override
    public long readI64() throws TException {
        return readBigEndian(8);
    }

    @Override
    public double readDouble() throws TException {
        return Double.longBitsToDouble(readI64());
    }

    @Override
    public String readString() throws TException {
        // readSize rejects a negative length before the array is allocated.
        int size = readSize();
        byte[] dat = new byte[size];
        trans.readAll(dat, 0, size);
        try {
            return new String(dat, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new TException(e);
        }
    }

    private int readSize() throws TException {
        int size = readI32();
        // A negative count would make the array allocation fail, so it is reported as a protocol
        // error instead.
        if (size < 0) {
            throw new TException("Negative length: " + size);
        }
        return size;
    }

    private long readBigEndian(int n) throws TException {
        trans.readAll(buf, 0, n);
        // buf[0] is sign-extended, which keeps negative numbers negative. For example, FF FE read
        // as 2 bytes gives -2.
        long value = buf[0];
        for (int i = 1; i < n; i++) {
            // The later bytes are masked to 0..255, so only the first byte carries the sign.
            value = (value << 8) | (buf[i] & 0xff);
        }
        return value;
    }
}
