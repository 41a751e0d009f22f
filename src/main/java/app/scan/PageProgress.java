/*
 * Carries a text, a page index, a page count and a ratio, and converts them to and from a
 * Protocol2 stream and a JSONObject. ReadingRecord nests two of these as struct fields. The text
 * is optional through nullness. The three numbers each have a set flag that read and readJson
 * raise, but equals and both writers ignore those flags.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class PageProgress implements ThriftStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("");

    /**
     * Type bytes are standard Thrift types: 11 string, 8 i32 and 4 double. The field ids are 1 to
     * 4 and are matched against field.count in read.
     */
    public static final LazyDecodedValue TEXT_FIELD = new LazyDecodedValue("A956B074188A86A4DF8D05A50EC03656", (byte) 11, (short) 1, MetaSchema.getInstance());
    public static final LazyDecodedValue PAGE_INDEX_FIELD = new LazyDecodedValue("1DB6FCF4C57378897E7BDEBFDE7B5E6B", (byte) 8, (short) 2, MetaSchema.getInstance());
    public static final LazyDecodedValue PAGE_COUNT_FIELD = new LazyDecodedValue("79A5C70787291EB34922B1AD69A6718E", (byte) 8, (short) 3, MetaSchema.getInstance());
    public static final LazyDecodedValue RATIO_FIELD = new LazyDecodedValue("40E90D943E7785B3D16A560812BDD534", (byte) 4, (short) 4, MetaSchema.getInstance());

    /**
     * Index 0 is pageIndex, 1 pageCount and 2 ratio. text has no flag; null means absent.
     */
    private boolean[] isSetFlags = new boolean[3];
    /**
     * With no constructor, a new instance has a null text, 0 for both ints and 0.0 for ratio.
     * write emits these numbers even when nothing was read.
     */
    private String text;
    private int pageIndex;
    private int pageCount;
    private double ratio;

    public boolean hasText() {
        return text != null;
    }

    public void setPageIndexSet(boolean value) {
        isSetFlags[0] = value;
    }

    public void setPageCountSet(boolean value) {
        isSetFlags[1] = value;
    }

    public void setRatioSet(boolean value) {
        isSetFlags[2] = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof PageProgress ? isEqualTo((PageProgress) obj)
                : false;
    }

    /**
     * Two null texts count as equal; otherwise both texts must be non-null and equal. ratio is
     * compared with ==, so a NaN ratio never matches, not even on the same object, while 0.0 and
     * -0.0 compare equal.
     */
    public boolean isEqualTo(PageProgress obj) {
        boolean isEqual = false;
        if (obj != null) {
            boolean thisHas = hasText();
            boolean otherHas = obj.hasText();
            if (((!(thisHas) && !(otherHas)))
                    || ((thisHas) && (otherHas) && (text.equals(obj.text)))) {
                if (pageIndex == obj.pageIndex) {
                    if (pageCount == obj.pageCount) {
                        if (ratio == obj.ratio) {
                            isEqual = true;
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    /**
     * Every instance returns 0, which keeps equal objects on the same hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads until the stop marker (type 0). A value is assigned only when its id and type byte
     * match, and anything else is skipped. Fields not present in the stream keep their current
     * values.
     */
    @Override
    public void read(Protocol2 protocol) throws TException {
        protocol.readStructBegin();
        while (true) {
            LazyDecodedValue field = protocol.readFieldBegin();
            if (field.flag == 0) {
                break;
            }

            switch (field.count) {
                case 1:
                    if (field.flag == 11) {
                        text = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 2:
                    if (field.flag == 8) {
                        pageIndex = protocol.readI32();
                        setPageIndexSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 3:
                    if (field.flag == 8) {
                        pageCount = protocol.readI32();
                        setPageCountSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 4:
                    // Type 4 is the Thrift double, so ratio is read as a 64-bit floating-point
                    // value.
                    if (field.flag == 4) {
                        ratio = protocol.readDouble();
                        setRatioSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.flag);
            }
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();

        validate();
    }

    /**
     * text is written only when non-null. The three numbers are always written, followed by the
     * stop marker that the reader's loop waits for.
     */
    @Override
    public void write(Protocol2 protocol) throws TException {
        validate();

        protocol.writeStructBegin(STRUCT_DESC);
        if (text != null) {
            protocol.writeFieldBegin(TEXT_FIELD);
            protocol.writeString(text);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(PAGE_INDEX_FIELD);
        protocol.writeI32(pageIndex);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(PAGE_COUNT_FIELD);
        protocol.writeI32(pageCount);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(RATIO_FIELD);
        protocol.writeDouble(ratio);
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() throws TException {
    }

    /**
     * Absent keys leave fields unchanged. If a present ratio cannot be converted, optDouble gives
     * NaN, and equality then treats this object as unequal to every other. Any exception,
     * including NullPointerException when jsonObj is null, is rethrown as TException.
     */
    @Override
    public void readJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            if (jsonObj.has(PageProgress.TEXT_FIELD.getValue())) {
                text = jsonObj.optString(PageProgress.TEXT_FIELD.getValue());

            }
            if (jsonObj.has(PageProgress.PAGE_INDEX_FIELD.getValue())) {
                pageIndex = jsonObj.optInt(PageProgress.PAGE_INDEX_FIELD.getValue());
                setPageIndexSet(true);
            }
            if (jsonObj.has(PageProgress.PAGE_COUNT_FIELD.getValue())) {
                pageCount = jsonObj.optInt(PageProgress.PAGE_COUNT_FIELD.getValue());
                setPageCountSet(true);
            }
            if (jsonObj.has(PageProgress.RATIO_FIELD.getValue())) {
                ratio = jsonObj.optDouble(PageProgress.RATIO_FIELD.getValue());
                setRatioSet(true);
            }
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }

    @Override
    public void writeJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            if (text != null) {
                jsonObj.put(TEXT_FIELD.getValue(), text);

            }
            // The numbers are stored whether or not their flags are set, so readJson on the output
            // always sets all three flags.
            Object obj = pageIndex;
            jsonObj.put(PAGE_INDEX_FIELD.getValue(), (Integer) obj);
            obj = pageCount;
            jsonObj.put(PAGE_COUNT_FIELD.getValue(), (Integer) obj);
            obj = ratio;
            jsonObj.put(RATIO_FIELD.getValue(), (Double) obj);
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }
}
