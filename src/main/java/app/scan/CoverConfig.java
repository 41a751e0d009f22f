package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

/**
 * Struct with the same first five field ids, names and type codes as CleanerConfig. Only some
 * defaults differ, so data in either wire format lines up field for field between the two.
 */
public class CoverConfig implements ThriftStruct {

  /**
   * the Descriptor of the struct
   */
  private static final StructDesc structDesc = new StructDesc("");

  /**
   * field's descriptor of the struct: name, type code and field id
   */
  public static final LazyDecodedValue enableField = new LazyDecodedValue("enable", (byte) 2,(short)1);
  /**
   * Type codes follow Thrift: 2 is bool, 8 is i32 and 10 is i64. read() checks both the id and the
   * code before taking a value.
   */
  public static final LazyDecodedValue afterFirstInstallTimeField = new LazyDecodedValue("afterFirstInstallTime", (byte) 10,(short)2);
  public static final LazyDecodedValue dailyCountField = new LazyDecodedValue("dailyCount", (byte) 8,(short)3);
  public static final LazyDecodedValue minIntervalField = new LazyDecodedValue("minInterval", (byte) 10,(short)4);
  public static final LazyDecodedValue canShowInSelfAppField = new LazyDecodedValue("canShowInSelfApp", (byte) 2,(short)5);

  /**
   * flags recording which fields have been read, one per field
   */
  private boolean[] setFlags = new boolean[5];

  /**
   * member fields of the struct
   */
  private boolean enable = true;
  private long afterFirstInstallTime = 1800000L;
  /**
   * This default differs from CleanerConfig, which uses 5.
   */
  private int dailyCount = 3;
  /**
   * 3600000 is 60 × 60 × 1000, so as milliseconds this is one hour. CleanerConfig uses 1800000,
   * which is 30 minutes.
   */
  private long minInterval = 3600000L;
  private boolean canShowInSelfApp = false;


  /**
   * Constructor
   */
  public CoverConfig() {
  }

  /**
   * getters of each field and setters of their set flags
   */
  public boolean getEnable() {
    return enable;
  }

  public void setEnableSet(boolean set) {
    setFlags[0] = set;
  }
  public long getAfterFirstInstallTime() {
    return afterFirstInstallTime;
  }

  public void setAfterFirstInstallTimeSet(boolean set) {
    setFlags[1] = set;
  }
  public int getDailyCount() {
    return dailyCount;
  }

  public void setDailyCountSet(boolean set) {
    setFlags[2] = set;
  }
  public long getMinInterval() {
    return minInterval;
  }

  public void setMinIntervalSet(boolean set) {
    setFlags[3] = set;
  }
  public boolean getCanShowInSelfApp() {
    return canShowInSelfApp;
  }

  public void setCanShowInSelfAppSet(boolean set) {
    setFlags[4] = set;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof CoverConfig)) return false;
    return this.sameAs((CoverConfig)obj);
  }

  /**
   * compare field by field with another object.
   * 
   * @param another, struct to compare, may be null
   * @return boolean true if all fields are equal; false otherwise or if another is null.
   */
  public boolean sameAs(CoverConfig another) {
    if (another == null) return false;

    if (enable != another.enable) {
      return false;
    }
    if (afterFirstInstallTime != another.afterFirstInstallTime) {
      return false;
    }
    if (dailyCount != another.dailyCount) {
      return false;
    }
    if (minInterval != another.minInterval) {
      return false;
    }
    if (canShowInSelfApp != another.canShowInSelfApp) {
      return false;
    }
    return true;
  }

  /**
   * hash code, the same for all instances
   */
  @Override
  public int hashCode() {
    // A constant hash keeps the equals/hashCode contract, at the cost of putting every instance in
    // one hash bucket.
    return 0;
  }

  /**
   * read data from protocol into this struct; unknown or mistyped fields are skipped
   *
   * @param iprot, protocol to read data, may not be null
   * @throws TException if reading from the protocol fails
   */
  @Override
  public void read(Protocol2 iprot) throws TException {

    iprot.readStructBegin();
    while (true) {
      LazyDecodedValue field = iprot.readFieldBegin();
      // Type code 0 marks the end of the struct.
      if (field.flag == 0) break;

      // A known id with an unexpected type code is skipped, not read. The field then keeps its
      // prior value and its unset flag.
      switch (field.count) {
      case 1:
        if (field.flag == 2) {
          this.enable = iprot.readBool();
          this.setEnableSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 2:
        if (field.flag == 10) {
          this.afterFirstInstallTime = iprot.readI64();
          this.setAfterFirstInstallTimeSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 3:
        if (field.flag == 8) {
          this.dailyCount = iprot.readI32();
          this.setDailyCountSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 4:
        if (field.flag == 10) {
          this.minInterval = iprot.readI64();
          this.setMinIntervalSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 5:
        if (field.flag == 2) {
          this.canShowInSelfApp = iprot.readBool();
          this.setCanShowInSelfAppSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      default: 
        ProtocolUtil.skip(iprot, field.flag);
        break;
      }
      // This runs for every field, including skipped ones, to balance each readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * write self-data into a protocol object
   *
   * @param oprot, protocol to write data, may not be null
   * @throws TException if writing to the protocol fails
   */
  @Override
  public void write(Protocol2 oprot) throws TException {
    validate();

    oprot.writeStructBegin(structDesc);

    // All five fields are always written, so defaults appear on the wire even when never set.
    oprot.writeFieldBegin(enableField);
    oprot.writeBool(this.enable);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(afterFirstInstallTimeField);
    oprot.writeI64(this.afterFirstInstallTime);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(dailyCountField);
    oprot.writeI32(this.dailyCount);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(minIntervalField);
    oprot.writeI64(this.minInterval);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(canShowInSelfAppField);
    oprot.writeBool(this.canShowInSelfApp);
    oprot.writeFieldEnd();

    // The stop field ends the reader's loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public void validate() throws TException {
    return;
  }

  /**
   * read data from json object
   *
   * @param obj, json object to read data from, may not be null
   * @throws TException if reading the json fails
   */
  @Override
  public void readJson(JSONObject obj) throws TException {
    validate();

    try {
      if(obj.has(enableField.getValue())) {
        // optBoolean yields false for a value it cannot read as a boolean. A key that is present
        // but holds a bad value overrides the default with false.
        this.enable = obj.optBoolean(enableField.getValue());
        this.setEnableSet(true);
      }

      if(obj.has(afterFirstInstallTimeField.getValue())) {
        this.afterFirstInstallTime = obj.optLong(afterFirstInstallTimeField.getValue());
        this.setAfterFirstInstallTimeSet(true);
      }

      if(obj.has(dailyCountField.getValue())) {
        // optInt and optLong yield 0 for a value they cannot convert. A key that is present but
        // unreadable gives 0, not the default.
        this.dailyCount = obj.optInt(dailyCountField.getValue());
        this.setDailyCountSet(true);
      }

      if(obj.has(minIntervalField.getValue())) {
        this.minInterval = obj.optLong(minIntervalField.getValue());
        this.setMinIntervalSet(true);
      }

      if(obj.has(canShowInSelfAppField.getValue())) {
        this.canShowInSelfApp = obj.optBoolean(canShowInSelfAppField.getValue());
        this.setCanShowInSelfAppSet(true);
      }

    } catch (Exception e) {
      // A null obj or any other runtime failure is rethrown as TException carrying the cause.
      throw new TException(e);
    }
  }

  /**
   * write data into json object
   *
   * @param obj, json object to construct json, may not be null
   * @throws TException if writing the json fails
   */
  @Override
  public void writeJson(JSONObject obj) throws TException {
    validate();

    try {
      // Boxing selects put(String, Object), so JSON receives Boolean, Long or Integer values.
      Object _enable = enable;
      obj.put(enableField.getValue(), _enable);
      Object _afterFirstInstallTime = afterFirstInstallTime;
      obj.put(afterFirstInstallTimeField.getValue(), _afterFirstInstallTime);
      Object _dailyCount = dailyCount;
      obj.put(dailyCountField.getValue(), _dailyCount);
      Object _minInterval = minInterval;
      obj.put(minIntervalField.getValue(), _minInterval);
      Object _canShowInSelfApp = canShowInSelfApp;
      obj.put(canShowInSelfAppField.getValue(), _canShowInSelfApp);
    } catch (Exception e) {
      throw new TException(e);
    }
  }
}
