/*
 * Holds thirteen scalar settings (booleans, ints and longs) with defaults, and converts them to
 * and from a field-tagged protocol stream and a JSON object. Each setting has a static descriptor
 * that pairs its JSON key with a type code and a numeric id. read and readJson use these
 * descriptors to fill members, and write and writeJson emit every member through them. Reading a
 * value also marks that member's slot in setFlags, while members absent from the input keep
 * whatever value they already held. The four conversion methods each call validate, and equality
 * is decided by sameAs comparing all thirteen members.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

/**
 * Implements ThriftStruct through the read, write, readJson and writeJson overrides below;
 * RemoteConfig nests one instance of this class under its field id 20.
 */
public class CleanerConfig implements ThriftStruct {

  /**
   * the Descriptor of the struct
   */
  private static final StructDesc structDesc = new StructDesc("");

  /**
   * field's descriptor of the struct: name, type code and field id
   */
  public static final LazyDecodedValue enableField = new LazyDecodedValue("enable", (byte) 2,(short)1);
  /**
   * Ids are not contiguous (1 to 7, then 10 to 12, 20, 21 and 30), and read's switch uses the same
   * numbers as case labels, so changing an id here without changing that case makes read skip the
   * field. Type codes 2, 8 and 10 pair with readBool/writeBool, readI32/writeI32 and
   * readI64/writeI64 respectively.
   */
  public static final LazyDecodedValue afterFirstInstallTimeField = new LazyDecodedValue("afterFirstInstallTime", (byte) 10,(short)2);
  public static final LazyDecodedValue dailyCountField = new LazyDecodedValue("dailyCount", (byte) 8,(short)3);
  public static final LazyDecodedValue minIntervalField = new LazyDecodedValue("minInterval", (byte) 10,(short)4);
  public static final LazyDecodedValue canShowInSelfAppField = new LazyDecodedValue("canShowInSelfApp", (byte) 2,(short)5);
  public static final LazyDecodedValue memoryThresholdField = new LazyDecodedValue("memoryThreshold", (byte) 8,(short)6);
  public static final LazyDecodedValue useActivityField = new LazyDecodedValue("useActivity", (byte) 2,(short)7);
  public static final LazyDecodedValue btnCloseVisibleField = new LazyDecodedValue("btnCloseVisible", (byte) 2,(short)10);
  public static final LazyDecodedValue autoCloseDelayField = new LazyDecodedValue("autoCloseDelay", (byte) 10,(short)11);
  public static final LazyDecodedValue touchClosableField = new LazyDecodedValue("touchClosable", (byte) 2,(short)12);
  public static final LazyDecodedValue adPreloadOnScreenOffField = new LazyDecodedValue("adPreloadOnScreenOff", (byte) 2,(short)20);
  public static final LazyDecodedValue adPreloadOnScreenOnField = new LazyDecodedValue("adPreloadOnScreenOn", (byte) 2,(short)21);
  public static final LazyDecodedValue fakeAdCountField = new LazyDecodedValue("fakeAdCount", (byte) 8,(short)30);

  /**
   * flags recording which fields have been read, one per field
   */
  private boolean[] setFlags = new boolean[13];

  /**
   * member fields of the struct
   */
  private boolean enable = true;
  /**
   * These initial values are what a new instance holds and what survives any read or readJson
   * whose input lacks the field or, for read, carries it with another type code; for example,
   * input without dailyCount leaves it at 5.
   */
  private long afterFirstInstallTime = 1800000L;
  private int dailyCount = 5;
  private long minInterval = 1800000L;
  private boolean canShowInSelfApp = false;
  private int memoryThreshold = 20;
  private boolean useActivity = true;
  private boolean btnCloseVisible = true;
  private long autoCloseDelay = 10000L;
  private boolean touchClosable = false;
  private boolean adPreloadOnScreenOff = false;
  private boolean adPreloadOnScreenOn = true;
  private int fakeAdCount = 0;


  /**
   * Constructor
   */
  public CleanerConfig() {
  }

  /**
   * getters of each field and setters of their set flags
   */
  public boolean getEnable() {
    return enable;
  }

  /**
   * setFlags indexes follow declaration order, not field ids: this one is 0, while
   * btnCloseVisible, whose id is 10, uses index 7. Passing false clears the mark; the member's
   * value itself is not touched.
   */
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
  public int getMemoryThreshold() {
    return memoryThreshold;
  }

  public void setMemoryThresholdSet(boolean set) {
    setFlags[5] = set;
  }
  public boolean getUseActivity() {
    return useActivity;
  }

  public void setUseActivitySet(boolean set) {
    setFlags[6] = set;
  }
  public boolean getBtnCloseVisible() {
    return btnCloseVisible;
  }

  /**
   * Index 7 although the field id is 10; the array has one slot per member, 13 in all.
   */
  public void setBtnCloseVisibleSet(boolean set) {
    setFlags[7] = set;
  }
  public long getAutoCloseDelay() {
    return autoCloseDelay;
  }

  public void setAutoCloseDelaySet(boolean set) {
    setFlags[8] = set;
  }
  public boolean getTouchClosable() {
    return touchClosable;
  }

  public void setTouchClosableSet(boolean set) {
    setFlags[9] = set;
  }
  public boolean getAdPreloadOnScreenOff() {
    return adPreloadOnScreenOff;
  }

  public void setAdPreloadOnScreenOffSet(boolean set) {
    setFlags[10] = set;
  }
  public boolean getAdPreloadOnScreenOn() {
    return adPreloadOnScreenOn;
  }

  public void setAdPreloadOnScreenOnSet(boolean set) {
    setFlags[11] = set;
  }
  public int getFakeAdCount() {
    return fakeAdCount;
  }

  /**
   * Index 12 is the last slot of the 13-element array, so a new member needs both a larger array
   * and the next index.
   */
  public void setFakeAdCountSet(boolean set) {
    setFlags[12] = set;
  }

  /**
   * Delegates to sameAs after the type check; instanceof is already false for null, and an
   * instance of a subclass passes the check.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof CleanerConfig)) return false;
    return this.sameAs((CleanerConfig)obj);
  }

  /**
   * compare field by field with another object.
   * 
   * @param another, struct to compare, may be null
   * @return boolean true if all fields are equal; false otherwise or if another is null.
   */
  public boolean sameAs(CleanerConfig another) {
    // A null argument yields false rather than an exception, so callers need no null guard.
    if (another == null) return false;

    // Members are compared in declaration order and the method returns at the first difference;
    // primitive == compares exactly, so afterFirstInstallTime 1800000 against 1800001 yields
    // false. setFlags is not compared, so two instances with equal values but different read
    // history are equal.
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
    if (memoryThreshold != another.memoryThreshold) {
      return false;
    }
    if (useActivity != another.useActivity) {
      return false;
    }
    if (btnCloseVisible != another.btnCloseVisible) {
      return false;
    }
    if (autoCloseDelay != another.autoCloseDelay) {
      return false;
    }
    if (touchClosable != another.touchClosable) {
      return false;
    }
    if (adPreloadOnScreenOff != another.adPreloadOnScreenOff) {
      return false;
    }
    if (adPreloadOnScreenOn != another.adPreloadOnScreenOn) {
      return false;
    }
    if (fakeAdCount != another.fakeAdCount) {
      return false;
    }
    return true;
  }

  /**
   * hash code, the same for all instances
   */
  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals, since equal instances then share a hash,
    // but all instances also share one hash value in hash-based collections.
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

    // Expects the protocol positioned at the start of this struct; fields are taken in whatever
    // order the stream gives them until the stop marker.
    iprot.readStructBegin();
    while (true) {
      LazyDecodedValue field = iprot.readFieldBegin();
      // Here flag carries the type code and count the field id; type code 0 marks the end of the
      // fields, matching writeFieldStop in write.
      if (field.flag == 0) break;

      // Each id is accepted only with its expected type code, and anything else is skipped whole
      // so the stream stays aligned. Example: id 3 with type 8 and value 7 sets dailyCount to 7
      // and setFlags[2]; id 3 arriving with type 10 is skipped and dailyCount stays 5 on a fresh
      // instance. A repeated id overwrites the earlier value.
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
      case 6:
        if (field.flag == 8) {
          this.memoryThreshold = iprot.readI32();
          this.setMemoryThresholdSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 7:
        if (field.flag == 2) {
          this.useActivity = iprot.readBool();
          this.setUseActivitySet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 10:
        if (field.flag == 2) {
          this.btnCloseVisible = iprot.readBool();
          this.setBtnCloseVisibleSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 11:
        if (field.flag == 10) {
          this.autoCloseDelay = iprot.readI64();
          this.setAutoCloseDelaySet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 12:
        if (field.flag == 2) {
          this.touchClosable = iprot.readBool();
          this.setTouchClosableSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 20:
        if (field.flag == 2) {
          this.adPreloadOnScreenOff = iprot.readBool();
          this.setAdPreloadOnScreenOffSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 21:
        if (field.flag == 2) {
          this.adPreloadOnScreenOn = iprot.readBool();
          this.setAdPreloadOnScreenOnSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 30:
        if (field.flag == 8) {
          this.fakeAdCount = iprot.readI32();
          this.setFakeAdCountSet(true);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      // Ids with no case, such as 8 or 9, are skipped, so input carrying extra fields still reads.
      default: 
        ProtocolUtil.skip(iprot, field.flag);
        break;
      }
      // Each field is closed, including skipped ones, before the next readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only after all fields are in; validate has no checks, so this passes for any input that
    // decoded.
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
    // Writes all 13 members on every call in ascending id order regardless of setFlags, so a
    // reader receives a value, even a default one, for each field.
    validate();

    oprot.writeStructBegin(structDesc);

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

    oprot.writeFieldBegin(memoryThresholdField);
    oprot.writeI32(this.memoryThreshold);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(useActivityField);
    oprot.writeBool(this.useActivity);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(btnCloseVisibleField);
    oprot.writeBool(this.btnCloseVisible);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(autoCloseDelayField);
    oprot.writeI64(this.autoCloseDelay);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(touchClosableField);
    oprot.writeBool(this.touchClosable);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(adPreloadOnScreenOffField);
    oprot.writeBool(this.adPreloadOnScreenOff);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(adPreloadOnScreenOnField);
    oprot.writeBool(this.adPreloadOnScreenOn);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(fakeAdCountField);
    oprot.writeI32(this.fakeAdCount);
    oprot.writeFieldEnd();

    // read's loop ends only on this stop marker's type code 0, so it must follow the last field
    // and precede writeStructEnd.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Has no checks and returns at once; read, write, readJson and writeJson all call it, so any
   * check added here runs at each of those points and its TException reaches their callers.
   */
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
    // Called before any key is read, so it sees the instance's prior values, not those from obj.
    validate();

    try {
      // Only keys present in obj change a member; absent keys keep the current value, so readJson
      // on an instance that already holds data merges the JSON into it. Keys come from each
      // descriptor's getValue(), used the same way in writeJson, so the two stay symmetric.
      if(obj.has(enableField.getValue())) {
        // optBoolean gives false for a value it can't treat as a boolean or as the string true or
        // false, so a present but malformed key sets the member to false and still marks it set.
        this.enable = obj.optBoolean(enableField.getValue());
        this.setEnableSet(true);
      }

      if(obj.has(afterFirstInstallTimeField.getValue())) {
        this.afterFirstInstallTime = obj.optLong(afterFirstInstallTimeField.getValue());
        this.setAfterFirstInstallTimeSet(true);
      }

      if(obj.has(dailyCountField.getValue())) {
        // optInt and optLong give 0 for a value that is neither a number nor a numeric string; for
        // example "dailyCount": "abc" sets dailyCount to 0, not its default 5.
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

      if(obj.has(memoryThresholdField.getValue())) {
        this.memoryThreshold = obj.optInt(memoryThresholdField.getValue());
        this.setMemoryThresholdSet(true);
      }

      if(obj.has(useActivityField.getValue())) {
        this.useActivity = obj.optBoolean(useActivityField.getValue());
        this.setUseActivitySet(true);
      }

      if(obj.has(btnCloseVisibleField.getValue())) {
        this.btnCloseVisible = obj.optBoolean(btnCloseVisibleField.getValue());
        this.setBtnCloseVisibleSet(true);
      }

      if(obj.has(autoCloseDelayField.getValue())) {
        this.autoCloseDelay = obj.optLong(autoCloseDelayField.getValue());
        this.setAutoCloseDelaySet(true);
      }

      if(obj.has(touchClosableField.getValue())) {
        this.touchClosable = obj.optBoolean(touchClosableField.getValue());
        this.setTouchClosableSet(true);
      }

      if(obj.has(adPreloadOnScreenOffField.getValue())) {
        this.adPreloadOnScreenOff = obj.optBoolean(adPreloadOnScreenOffField.getValue());
        this.setAdPreloadOnScreenOffSet(true);
      }

      if(obj.has(adPreloadOnScreenOnField.getValue())) {
        this.adPreloadOnScreenOn = obj.optBoolean(adPreloadOnScreenOnField.getValue());
        this.setAdPreloadOnScreenOnSet(true);
      }

      if(obj.has(fakeAdCountField.getValue())) {
        this.fakeAdCount = obj.optInt(fakeAdCountField.getValue());
        this.setFakeAdCountSet(true);
      }

    } catch (Exception e) {
      // Any exception from the JSON calls, such as a NullPointerException when obj is null, is
      // rethrown wrapped in TException.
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
    // Puts all 13 members unconditionally, replacing keys of the same name already in obj and
    // leaving any other keys in place.
    validate();

    try {
      // Assigning to Object boxes the primitive, so put(String, Object) stores a Boolean, Integer
      // or Long; longs such as 1800000 stay Long.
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
      Object _memoryThreshold = memoryThreshold;
      obj.put(memoryThresholdField.getValue(), _memoryThreshold);
      Object _useActivity = useActivity;
      obj.put(useActivityField.getValue(), _useActivity);
      Object _btnCloseVisible = btnCloseVisible;
      obj.put(btnCloseVisibleField.getValue(), _btnCloseVisible);
      Object _autoCloseDelay = autoCloseDelay;
      obj.put(autoCloseDelayField.getValue(), _autoCloseDelay);
      Object _touchClosable = touchClosable;
      obj.put(touchClosableField.getValue(), _touchClosable);
      Object _adPreloadOnScreenOff = adPreloadOnScreenOff;
      obj.put(adPreloadOnScreenOffField.getValue(), _adPreloadOnScreenOff);
      Object _adPreloadOnScreenOn = adPreloadOnScreenOn;
      obj.put(adPreloadOnScreenOnField.getValue(), _adPreloadOnScreenOn);
      Object _fakeAdCount = fakeAdCount;
      // A new member needs its own put here and a matching branch in readJson, or it won't
      // round-trip through JSON.
      obj.put(fakeAdCountField.getValue(), _fakeAdCount);
    } catch (Exception e) {
      // Failures from put, such as a JSONException, reach callers as TException, the single
      // checked type all four conversion methods declare.
      throw new TException(e);
    }
  }
}
