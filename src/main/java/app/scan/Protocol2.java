package app.scan;

import com.xapp.util.thrift.TException;

/**
 * Reads and writes the parts of a ThriftStruct. A field header is a LazyDecodedValue whose flag is
 * the wire type and whose count is the field id.
 */
public abstract class Protocol2 {

    public abstract void writeStructBegin(StructDesc struct) throws TException;

    public abstract void writeStructEnd() throws TException;

    public abstract void writeFieldBegin(LazyDecodedValue field) throws TException;

    public abstract void writeFieldEnd() throws TException;

    public abstract void writeFieldStop() throws TException;

    public abstract void writeListBegin(ListMeta2 list) throws TException;

    public abstract void writeListEnd() throws TException;

    public abstract void writeMapBegin(MapHeader map) throws TException;

    public abstract void writeMapEnd() throws TException;

    public abstract void writeBool(boolean b) throws TException;

    public abstract void writeI32(int i32) throws TException;

    public abstract void writeI64(long i64) throws TException;

    public abstract void writeDouble(double dub) throws TException;

    public abstract void writeString(String str) throws TException;

    public abstract void readStructBegin() throws TException;

    public abstract void readStructEnd() throws TException;

    public abstract LazyDecodedValue readFieldBegin() throws TException;

    public abstract void readFieldEnd() throws TException;

    public abstract ListMeta2 readListBegin() throws TException;

    public abstract void readListEnd() throws TException;

    public abstract MapHeader readMapBegin() throws TException;

    public abstract void readMapEnd() throws TException;

    public abstract boolean readBool() throws TException;

    public abstract byte readByte() throws TException;

    public abstract short readI16() throws TException;

    public abstract int readI32() throws TException;

    public abstract long readI64() throws TException;

    public abstract double readDouble() throws TException;

    public abstract String readString() throws TException;
}
