/*
 * Groups four optional strings and two optional PageProgress values, and converts them to and from
 * a Protocol2 stream and a JSONObject. Every field is optional in the same way: null means absent,
 * so write and writeJson skip it. read and readJson assign only what the input contains. The two
 * PageProgress fields are nested structs, coded through PageProgress's own methods and compared
 * through PageProgress.isEqualTo. The class has no setters, so values enter only through read or
 * readJson.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class ReadingRecord implements ThriftStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("");

    /**
     * Type 11 marks the string fields and type 12 the two nested struct fields. Ids 1 to 6 are
     * matched against field.count in read.
     */
    public static final LazyDecodedValue NAME_FIELD = new LazyDecodedValue("83D14B96025A056C8A2E19DEFAD8BC9B", (byte) 11, (short) 1, MetaSchema.getInstance());
    public static final LazyDecodedValue DESCRIPTION_FIELD = new LazyDecodedValue("CD304727BEB0133C1279E97FF381AB54", (byte) 11, (short) 2, MetaSchema.getInstance());
    public static final LazyDecodedValue PRIMARY_PAGE_FIELD = new LazyDecodedValue("6AA8611417999135B15275ADC68A2D58", (byte) 12, (short) 3, MetaSchema.getInstance());
    public static final LazyDecodedValue SECONDARY_PAGE_FIELD = new LazyDecodedValue("176C1E63C46349F79AF3297F4AEFCF0D", (byte) 12, (short) 4, MetaSchema.getInstance());
    public static final LazyDecodedValue LABEL_FIELD = new LazyDecodedValue("9D8CE41987071B92C0084910DAD2CA52", (byte) 11, (short) 5, MetaSchema.getInstance());
    public static final LazyDecodedValue NOTE_FIELD = new LazyDecodedValue("BF4E620AED955336B828755CA946A4F7", (byte) 11, (short) 6, MetaSchema.getInstance());

    /**
     * All six fields start null, so a new instance writes only an empty struct with a stop marker.
     */
    private String name;
    private String description;
    private PageProgress primaryPage;
    private PageProgress secondaryPage;
    private String label;
    private String note;

    public String getName() {
        return name;
    }

    public boolean hasName() {
        return name != null;
    }

    public String getDescription() {
        return description;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public PageProgress getPrimaryPage() {
        return primaryPage;
    }

    public boolean hasPrimaryPage() {
        return primaryPage != null;
    }

    public PageProgress getSecondaryPage() {
        return secondaryPage;
    }

    public boolean hasSecondaryPage() {
        return secondaryPage != null;
    }

    public boolean hasLabel() {
        return label != null;
    }

    public String getNote() {
        return note;
    }

    public boolean hasNote() {
        return note != null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ReadingRecord ? this.isEqualTo((ReadingRecord) obj)
                : false;
    }

    /**
     * Compares fields in id order and stops at the first mismatch. Each pair counts as equal when
     * both are null or both are present and equal.
     */
    public boolean isEqualTo(ReadingRecord obj) {
        boolean isEqual = false;
        if (obj != null) {
            boolean thisHas = hasName();
            boolean otherHas = obj.hasName();
            if (((!(thisHas) && !(otherHas)))
                    || ((thisHas) && (otherHas) && (this.name.equals(obj.name)))) {
                thisHas = hasDescription();
                otherHas = obj.hasDescription();
                if (((!(thisHas) && !(otherHas)))
                        || ((thisHas) && (otherHas) && (this.description
                        .equals(obj.description)))) {
                    thisHas = hasPrimaryPage();
                    otherHas = obj.hasPrimaryPage();
                    // The page objects are compared through PageProgress.isEqualTo. A page whose
                    // ratio is NaN therefore makes the two records unequal.
                    if (((!(thisHas) && !(otherHas)))
                            || ((thisHas) && (otherHas) && (this.primaryPage
                            .isEqualTo(obj.primaryPage)))) {
                        thisHas = hasSecondaryPage();
                        otherHas = obj.hasSecondaryPage();
                        if (((!(thisHas) && !(otherHas)))
                                || ((thisHas) && (otherHas) && (this.secondaryPage
                                .isEqualTo(obj.secondaryPage)))) {
                            thisHas = hasLabel();
                            otherHas = obj.hasLabel();
                            if (((!(thisHas) && !(otherHas)))
                                    || ((thisHas) && (otherHas) && (this.label
                                    .equals(obj.label)))) {
                                thisHas = hasNote();
                                otherHas = obj.hasNote();
                                if (((!(thisHas) && !(otherHas)))
                                        || ((thisHas) && (otherHas) && (this.note
                                        .equals(obj.note)))) {
                                    isEqual = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    /**
     * Every instance returns 0, so equal records always share a hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Loops until the stop marker (type 0). Each string id is assigned only when the type is 11,
     * and each page only when the type is 12. Wrong types and unknown ids are skipped, leaving
     * earlier values in place.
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
                        name = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 2:
                    if (field.flag == 11) {
                        description = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 3:
                    // A fresh PageProgress replaces any earlier one. It then reads its nested
                    // struct up to that struct's own stop marker, after which this loop continues
                    // with the next outer field.
                    if (field.flag == 12) {
                        primaryPage = new PageProgress();
                        primaryPage.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 4:
                    if (field.flag == 12) {
                        secondaryPage = new PageProgress();
                        secondaryPage.read(protocol);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 5:
                    if (field.flag == 11) {
                        label = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 6:
                    if (field.flag == 11) {
                        note = protocol.readString();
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
     * Every field is conditional, so an all-null record writes only the struct begin, the stop
     * marker and the struct end.
     */
    @Override
    public void write(Protocol2 protocol) throws TException {
        validate();

        protocol.writeStructBegin(STRUCT_DESC);
        if (name != null) {
            protocol.writeFieldBegin(NAME_FIELD);
            protocol.writeString(name);
            protocol.writeFieldEnd();
        }
        if (description != null) {
            protocol.writeFieldBegin(DESCRIPTION_FIELD);
            protocol.writeString(description);
            protocol.writeFieldEnd();
        }
        // The page writes its own struct, including its own stop marker, between this field's
        // begin and end calls.
        if (primaryPage != null) {
            protocol.writeFieldBegin(PRIMARY_PAGE_FIELD);
            primaryPage.write(protocol);
            protocol.writeFieldEnd();
        }
        if (secondaryPage != null) {
            protocol.writeFieldBegin(SECONDARY_PAGE_FIELD);
            secondaryPage.write(protocol);
            protocol.writeFieldEnd();
        }
        if (label != null) {
            protocol.writeFieldBegin(LABEL_FIELD);
            protocol.writeString(label);
            protocol.writeFieldEnd();
        }
        if (note != null) {
            protocol.writeFieldBegin(NOTE_FIELD);
            protocol.writeString(note);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() throws TException {
    }

    /**
     * Only keys that are present are read; the rest keep their values. A failure reaches the
     * caller as a TException, and fields assigned before it stay changed.
     */
    @Override
    public void readJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            if (jsonObj.has(ReadingRecord.NAME_FIELD.getValue())) {
                name = jsonObj.optString(ReadingRecord.NAME_FIELD.getValue());

            }
            if (jsonObj.has(ReadingRecord.DESCRIPTION_FIELD.getValue())) {
                description = jsonObj.optString(ReadingRecord.DESCRIPTION_FIELD.getValue());

            }
            // optJSONObject returns null when the value is not an object. That null reaches
            // PageProgress.readJson, which then throws TException, leaving primaryPage set to the
            // fresh, empty PageProgress assigned just before.
            if (jsonObj.has(ReadingRecord.PRIMARY_PAGE_FIELD.getValue())) {
                primaryPage = new PageProgress();
                primaryPage.readJson(jsonObj.optJSONObject(ReadingRecord.PRIMARY_PAGE_FIELD.getValue()));

            }
            if (jsonObj.has(ReadingRecord.SECONDARY_PAGE_FIELD
                    .getValue())) {
                secondaryPage = new PageProgress();
                secondaryPage.readJson(jsonObj
                        .optJSONObject(ReadingRecord.SECONDARY_PAGE_FIELD.getValue()));

            }
            if (jsonObj.has(ReadingRecord.LABEL_FIELD.getValue())) {
                label = jsonObj.optString(ReadingRecord.LABEL_FIELD.getValue());

            }
            if (jsonObj.has(ReadingRecord.NOTE_FIELD.getValue())) {
                note = jsonObj.optString(ReadingRecord.NOTE_FIELD.getValue());

            }
        } catch (Exception ex) {
            // Wraps any failure, including one thrown from a nested PageProgress, so the method's
            // only checked exception stays TException.
            throw new TException(ex);
        }
    }

    /**
     * Each page is written into its own new JSONObject and stored under its key, which is the
     * shape readJson expects through optJSONObject. Null fields are left out entirely.
     */
    @Override
    public void writeJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            if (name != null) {
                jsonObj.put(NAME_FIELD.getValue(), name);

            }
            if (description != null) {
                jsonObj.put(DESCRIPTION_FIELD.getValue(), description);

            }
            if ( primaryPage != null) {
                JSONObject pageJson = new JSONObject();
                primaryPage.writeJson(pageJson);
                jsonObj.put(PRIMARY_PAGE_FIELD.getValue(), pageJson);

            }
            if ( secondaryPage != null) {
                JSONObject pageJson = new JSONObject();
                secondaryPage.writeJson(pageJson);
                jsonObj.put(SECONDARY_PAGE_FIELD.getValue(), pageJson);

            }
            if (label != null) {
                jsonObj.put(LABEL_FIELD.getValue(), label);

            }
            if (note != null) {
                jsonObj.put(NOTE_FIELD.getValue(), note);

            }
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }
}
