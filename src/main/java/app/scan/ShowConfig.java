/*
 * Holds six display-frequency settings with defaults and converts them to and from a Thrift
 * protocol stream and a JSONObject. read and readJson overwrite only the fields present in the
 * input and mark each one in __isset_vector, while absent fields keep their defaults. write and
 * writeJson always emit all six fields, using Thrift field ids 1 to 5 and 7. equals compares the
 * six values only, not the set flags.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

/**
 * 展示频率配置，可从 Thrift 协议或 JSON 读写
 */
public class ShowConfig implements ThriftStruct {
    private static final StructDesc STRUCT_DESC = new StructDesc("");
    /**
     * Each descriptor carries the field name, the Thrift type code (2 bool, 10 i64, 8 i32) and the
     * field id. read matches incoming fields against the same codes and ids.
     */
    public static final LazyDecodedValue ENABLE_FIELD_DESC = new LazyDecodedValue("enable", (byte) 2, (short) 1);
    public static final LazyDecodedValue AFTER_FIRST_INSTALL_FIELD_DESC = new LazyDecodedValue("afterFirstInstallTime", (byte) 10, (short) 2);
    public static final LazyDecodedValue DAILY_COUNT_FIELD_DESC = new LazyDecodedValue("dailyCount", (byte) 8, (short) 3);
    public static final LazyDecodedValue MIN_INTERVAL_FIELD_DESC = new LazyDecodedValue("minInterval", (byte) 10, (short) 4);
    public static final LazyDecodedValue AUTO_CLOSE_DELAY_FIELD_DESC = new LazyDecodedValue("autoCloseDelay", (byte) 10, (short) 5);
    public static final LazyDecodedValue AD_NEEDED_FIELD_DESC = new LazyDecodedValue("adNeeded", (byte) 2, (short) 7);

    /**
     * One set flag per field, in declaration order: 0 enable, 1 afterFirstInstallTime, 2
     * dailyCount, 3 minInterval, 4 autoCloseDelay, 5 adNeeded. read and readJson set a flag to
     * true only for a field they actually assign.
     */
    private boolean[] __isset_vector = new boolean[6];

    /**
     * These initial values remain whenever the input leaves a field out.
     */
    private boolean enable = true;

    private long afterFirstInstallTime = 1800000;

    private int dailyCount = 3;

    private long minInterval = 3600000;

    private long autoCloseDelay = 10000;

    private boolean adNeeded = false;

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnableIsSet(boolean value) {
        __isset_vector[0] = value;
    }

    public long getAfterFirstInstallTime() {
        return this.afterFirstInstallTime;
    }

    public void setAfterFirstInstallTimeIsSet(boolean value) {
        __isset_vector[1] = value;
    }

    public int getDailyCount() {
        return this.dailyCount;
    }

    public void setDailyCountIsSet(boolean value) {
        __isset_vector[2] = value;
    }

    public long getMinInterval() {
        return this.minInterval;
    }

    public void setMinIntervalIsSet(boolean value) {
        __isset_vector[3] = value;
    }


    public void setAutoCloseDelayIsSet(boolean value) {
        __isset_vector[4] = value;
    }


    public boolean isAdNeeded() {
        return this.adNeeded;
    }

    public void setAdNeededIsSet(boolean value) {
        __isset_vector[5] = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclasses of ShowConfig also pass this check and are compared by value.
        if (obj == null || !(obj instanceof ShowConfig))
            return false;
        return isEqualTo((ShowConfig) obj);
    }

    /**
     * Set flags are ignored, so a field left at its default equals the same value read explicitly;
     * for example, a default dailyCount of 3 equals one read as 3.
     */
    public boolean isEqualTo(ShowConfig other) {
        return (other != null) && (enable == other.enable) && (afterFirstInstallTime == other.afterFirstInstallTime) && (dailyCount == other.dailyCount) && (minInterval == other.minInterval) && (autoCloseDelay == other.autoCloseDelay) && (adNeeded == other.adNeeded);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals for any field values, and every instance
        // shares that one hash.
        return 0;
    }

    @Override
    public void read(Protocol2 iprot) throws TException {
        iprot.readStructBegin();
        // Reads fields until one arrives with flag 0, the Thrift stop type. The fields may come in
        // any order.
        while (true) {
            LazyDecodedValue schemeField = iprot.readFieldBegin();
            if (schemeField.flag == (byte) 0) {
                break;
            }
            // count holds the field id. A field whose type code does not match, or an id with no
            // case such as 6, is skipped and leaves its value and set flag unchanged.
            switch (schemeField.count) {
                case 1:
                    if (schemeField.flag == 2) {
                        this.enable = iprot.readBool();
                        setEnableIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;
                case 2:
                    if (schemeField.flag == 10) {
                        this.afterFirstInstallTime = iprot.readI64();
                        setAfterFirstInstallTimeIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;
                case 3:
                    if (schemeField.flag == 8) {
                        this.dailyCount = iprot.readI32();
                        setDailyCountIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;
                case 4:
                    if (schemeField.flag == 10) {
                        this.minInterval = iprot.readI64();
                        setMinIntervalIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;
                case 5:
                    if (schemeField.flag == 10) {
                        this.autoCloseDelay = iprot.readI64();
                        setAutoCloseDelayIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;
                case 7:
                    if (schemeField.flag == 2) {
                        this.adNeeded = iprot.readBool();
                        setAdNeededIsSet(true);
                    } else {
                        ProtocolUtil.skip(iprot, schemeField.flag);
                    }
                    break;

                default:
                    ProtocolUtil.skip(iprot, schemeField.flag);
                    break;
            }
            // readFieldEnd follows every field, whether it was read or skipped, before the next
            // readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        validate();
    }

    @Override
    public void write(Protocol2 oprot) throws TException {
        // All six fields are written whatever their set flags say, and a stop field then closes
        // the struct.
        validate();

        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(ENABLE_FIELD_DESC);
        oprot.writeBool(this.enable);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(AFTER_FIRST_INSTALL_FIELD_DESC);
        oprot.writeI64(this.afterFirstInstallTime);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(DAILY_COUNT_FIELD_DESC);
        oprot.writeI32(this.dailyCount);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(MIN_INTERVAL_FIELD_DESC);
        oprot.writeI64(this.minInterval);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(AUTO_CLOSE_DELAY_FIELD_DESC);
        oprot.writeI64(this.autoCloseDelay);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(AD_NEEDED_FIELD_DESC);
        oprot.writeBool(this.adNeeded);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() throws TException {
    }

    @Override
    public void readJson(JSONObject jobj) throws TException {
        validate();
        try {
            // has decides whether a field is present, and the opt getter then coerces its value.
            // Example: {"dailyCount":"abc"} passes has, optInt returns 0, so dailyCount becomes 0
            // and its flag is set.
            if (jobj.has(ENABLE_FIELD_DESC.getValue())) {
                this.enable = jobj.optBoolean(ENABLE_FIELD_DESC.getValue());
                setEnableIsSet(true);
            }
            if (jobj.has(AFTER_FIRST_INSTALL_FIELD_DESC.getValue())) {
                this.afterFirstInstallTime = jobj.optLong(AFTER_FIRST_INSTALL_FIELD_DESC.getValue());
                setAfterFirstInstallTimeIsSet(true);
            }
            if (jobj.has(DAILY_COUNT_FIELD_DESC.getValue())) {
                this.dailyCount = jobj.optInt(DAILY_COUNT_FIELD_DESC.getValue());
                setDailyCountIsSet(true);
            }
            if (jobj.has(MIN_INTERVAL_FIELD_DESC.getValue())) {
                this.minInterval = jobj.optLong(MIN_INTERVAL_FIELD_DESC.getValue());
                setMinIntervalIsSet(true);
            }
            if (jobj.has(ShowConfig.AUTO_CLOSE_DELAY_FIELD_DESC.getValue())) {
                this.autoCloseDelay = jobj.optLong(ShowConfig.AUTO_CLOSE_DELAY_FIELD_DESC.getValue());
                setAutoCloseDelayIsSet(true);
            }
            if (jobj.has(AD_NEEDED_FIELD_DESC.getValue())) {
                this.adNeeded = jobj.optBoolean(AD_NEEDED_FIELD_DESC.getValue());
                setAdNeededIsSet(true);
            }
        } catch (Exception ex) {
            // Any exception raised while reading is rethrown wrapped in TException, the same
            // exception type the Thrift read path declares.
            throw new TException(ex);
        }
    }

    @Override
    public void writeJson(JSONObject jobj) throws TException {
        validate();
        try {
            // The keys are the same descriptor values that readJson looks up, so output from
            // writeJson read back with readJson restores all six values.
            jobj.put(ENABLE_FIELD_DESC.getValue(), this.enable);
            jobj.put(AFTER_FIRST_INSTALL_FIELD_DESC.getValue(), this.afterFirstInstallTime);
            jobj.put(DAILY_COUNT_FIELD_DESC.getValue(), this.dailyCount);
            jobj.put(MIN_INTERVAL_FIELD_DESC.getValue(), this.minInterval);
            jobj.put(AUTO_CLOSE_DELAY_FIELD_DESC.getValue(), this.autoCloseDelay);
            jobj.put(AD_NEEDED_FIELD_DESC.getValue(), this.adNeeded);
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }


}
