package app.scan;

import com.xapp.util.thrift.TException;

/**
 * Skips one value of a given wire type, so fields a reader does not know are passed over.
 */
public class ProtocolUtil {

    public static void skip(Protocol2 prot, byte type) throws TException {
        switch (type) {
            case TType.BOOL:
                prot.readBool();
                break;
            case TType.BYTE:
                prot.readByte();
                break;
            case TType.I16:
                prot.readI16();
                break;
            case TType.I32:
                prot.readI32();
                break;
            case TType.I64:
                prot.readI64();
                break;
            case TType.DOUBLE:
                prot.readDouble();
                break;
            case TType.STRING:
                prot.readString();
                break;
            case TType.STRUCT:
                prot.readStructBegin();
                while (true) {
                    LazyDecodedValue field = prot.readFieldBegin();
                    if (field.flag == TType.STOP) {
                        break;
                    }
                    skip(prot, field.flag);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case TType.MAP:
                MapHeader map = prot.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    skip(prot, map.keyType);
                    skip(prot, map.valueType);
                }
                prot.readMapEnd();
                break;
            case TType.SET:
            case TType.LIST:
                // A set has the same header as a list on the wire.
                ListMeta2 list = prot.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            default:
                throw new TException("Unknown field type " + type);
        }
    }
}
