/*
 * Holds nine ad preload settings, each with a default, and converts them to and from a Protocol2
 * stream and a JSONObject. read and readJson overwrite only the fields present in the input and
 * raise the matching dirty flag, so absent fields keep their defaults or earlier values. write and
 * writeJson emit all nine every time. The static LazyDecodedValue descriptors are shared by both
 * paths: read matches on their type code and id, and their name is the JSON key. Equality compares
 * the nine values only, never the dirty flags.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class AdPreloadConfig implements ThriftStruct {

  private static final StructDesc structDesc = new StructDesc("");

  /**
   * In each descriptor the byte is the type code that read compares with field.flag, and the short
   * is the field id that read switches on through field.count; for enable these are 2 and 1,
   * matching case 1 below.
   */
  public static final LazyDecodedValue enableField =
    new LazyDecodedValue("enable", (byte)2, (short)1);

  public static final LazyDecodedValue afterFirstInstallTimeField =
    new LazyDecodedValue("afterFirstInstallTime", (byte)10, (short)2);

  public static final LazyDecodedValue dailyCountField =
    new LazyDecodedValue("dailyCount", (byte)8, (short)3);

  public static final LazyDecodedValue minIntervalField =
    new LazyDecodedValue("minInterval", (byte)10, (short)4);

  public static final LazyDecodedValue canShowInSelfAppField =
    new LazyDecodedValue("canShowInSelfApp", (byte)2, (short)5);

  /**
   * Ids jump from 5 to 10, so an incoming field with id 7 falls to the default branch in read and
   * is skipped.
   */
  public static final LazyDecodedValue adLoadIntervalField =
    new LazyDecodedValue("adLoadInterval", (byte)10, (short)10);

  public static final LazyDecodedValue adPreloadIntervalField =
    new LazyDecodedValue("adPreloadInterval", (byte)10, (short)11);

  public static final LazyDecodedValue adPreloadOnScreenOffField =
    new LazyDecodedValue("adPreloadOnScreenOff", (byte)2, (short)12);

  public static final LazyDecodedValue adPreloadOnScreenOnField =
    new LazyDecodedValue("adPreloadOnScreenOn", (byte)2, (short)13);

  // marks which fields have been assigned
  private boolean[] dirtyFlags = new boolean[9];
  /**
   * dirtyFlags indexes follow the declaration order below, from enable at 0 to adPreloadOnScreenOn
   * at 8; these initial values remain whenever read or readJson finds no matching field.
   */
  private boolean enable = true;
  private long afterFirstInstallTime = 1800000L;
  private int dailyCount = 100;
  private long minInterval = 0L;
  private boolean canShowInSelfApp = true;
  private long adLoadInterval = 60000L;
  private long adPreloadInterval = 60000L;
  private boolean adPreloadOnScreenOff = false;
  private boolean adPreloadOnScreenOn = false;

  public boolean getEnable() {
    return enable;
  }

  /**
   * Records only whether enable was assigned; the value itself changes only in read and readJson.
   * Every other ...Set method follows this pattern and owns one dirtyFlags index.
   */
  public void setEnableSet(boolean value) {
    dirtyFlags[0] = value;
  }

  public long getAfterFirstInstallTime() {
    return afterFirstInstallTime;
  }

  public void setAfterFirstInstallTimeSet(boolean value) {
    dirtyFlags[1] = value;
  }

  public int getDailyCount() {
    return dailyCount;
  }

  public void setDailyCountSet(boolean value) {
    dirtyFlags[2] = value;
  }

  public long getMinInterval() {
    return minInterval;
  }

  public void setMinIntervalSet(boolean value) {
    dirtyFlags[3] = value;
  }

  public boolean getCanShowInSelfApp() {
    return canShowInSelfApp;
  }

  public void setCanShowInSelfAppSet(boolean value) {
    dirtyFlags[4] = value;
  }

  public long getAdLoadInterval() {
    return adLoadInterval;
  }

  public void setAdLoadIntervalSet(boolean value) {
    dirtyFlags[5] = value;
  }

  public long getAdPreloadInterval() {
    return adPreloadInterval;
  }

  public void setAdPreloadIntervalSet(boolean value) {
    dirtyFlags[6] = value;
  }

  public boolean getAdPreloadOnScreenOff() {
    return adPreloadOnScreenOff;
  }

  public void setAdPreloadOnScreenOffSet(boolean value) {
    dirtyFlags[7] = value;
  }

  public boolean getAdPreloadOnScreenOn() {
    return adPreloadOnScreenOn;
  }

  public void setAdPreloadOnScreenOnSet(boolean value) {
    dirtyFlags[8] = value;
  }

  @Override
  public boolean equals(Object obj) {
    // Delegates to isSameAs for any AdPreloadConfig; objects of other types, and null, compare
    // unequal.
    return obj != null && obj instanceof AdPreloadConfig ? isSameAs((AdPreloadConfig)obj) : false;
  }

  public boolean isSameAs(AdPreloadConfig other) {
    // Compares the nine values one by one and ignores dirtyFlags, so a config read with every
    // field explicitly equal to its default still equals a freshly built one.
    return other != null && 
        enable == other.enable && 
        afterFirstInstallTime == other.afterFirstInstallTime && 
        dailyCount == other.dailyCount && 
        minInterval == other.minInterval && 
        canShowInSelfApp == other.canShowInSelfApp && 
        adLoadInterval == other.adLoadInterval && 
        adPreloadInterval == other.adPreloadInterval && 
        adPreloadOnScreenOff == other.adPreloadOnScreenOff && 
        adPreloadOnScreenOn == other.adPreloadOnScreenOn;
  }

  @Override
  public int hashCode() {
    // A constant keeps equal configs on the same hash code, as equals requires, though every
    // instance then falls into the same bucket of a hashed collection.
    return 0;
  }

  @Override
  public void read(Protocol2 protocol) throws TException {
    LazyDecodedValue field;
    protocol.readStructBegin();
    // Loops until a field with type code 0 arrives, the stop marker that write emits through
    // writeFieldStop.
    while(true) {
      field = protocol.readFieldBegin();
      if(field.flag == 0) break;
      // A known id with an unexpected type code is skipped rather than misread: id 3 arriving with
      // type code 10 instead of 8 is skipped, and dailyCount keeps its current value, 100 if
      // nothing set it.
      switch(field.count) {
      case 1: 
        if(field.flag == 2) {
          this.enable = protocol.readBool();
          setEnableSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 2: 
        if(field.flag == 10) {
          this.afterFirstInstallTime = protocol.readI64();
          setAfterFirstInstallTimeSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 3: 
        if(field.flag == 8) {
          this.dailyCount = protocol.readI32();
          setDailyCountSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 4: 
        if(field.flag == 10) {
          this.minInterval = protocol.readI64();
          setMinIntervalSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 5: 
        if(field.flag == 2) {
          this.canShowInSelfApp = protocol.readBool();
          setCanShowInSelfAppSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 10: 
        if(field.flag == 10) {
          this.adLoadInterval = protocol.readI64();
          setAdLoadIntervalSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 11: 
        if(field.flag == 10) {
          this.adPreloadInterval = protocol.readI64();
          setAdPreloadIntervalSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 12: 
        if(field.flag == 2) {
          this.adPreloadOnScreenOff = protocol.readBool();
          setAdPreloadOnScreenOffSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      case 13: 
        if(field.flag == 2) {
          this.adPreloadOnScreenOn = protocol.readBool();
          setAdPreloadOnScreenOnSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      // Unknown ids are skipped by type code, so input that carries extra fields still parses.
      default: 
        ProtocolUtil.skip(protocol, field.flag);
      }
      // readFieldEnd runs after every field, skipped ones included, so each readFieldBegin is
      // paired with an end.
      protocol.readFieldEnd();
    }
    protocol.readStructEnd();
    // Here validate runs after all fields are in, whereas write calls it before emitting anything.
    validate();
  }

  @Override
  public void write(Protocol2 protocol) throws TException {
    validate();
    // Fields are written unconditionally and in id order, whether set or not, so defaults go out
    // too. The stop marker then ends the field list for read's loop.
    protocol.writeStructBegin(structDesc);
    {
      protocol.writeFieldBegin(enableField);
      protocol.writeBool(this.enable);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(afterFirstInstallTimeField);
      protocol.writeI64(this.afterFirstInstallTime);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(dailyCountField);
      protocol.writeI32(this.dailyCount);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(minIntervalField);
      protocol.writeI64(this.minInterval);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(canShowInSelfAppField);
      protocol.writeBool(this.canShowInSelfApp);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(adLoadIntervalField);
      protocol.writeI64(this.adLoadInterval);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(adPreloadIntervalField);
      protocol.writeI64(this.adPreloadInterval);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(adPreloadOnScreenOffField);
      protocol.writeBool(this.adPreloadOnScreenOff);
      protocol.writeFieldEnd();
    }
    {
      protocol.writeFieldBegin(adPreloadOnScreenOnField);
      protocol.writeBool(this.adPreloadOnScreenOn);
      protocol.writeFieldEnd();
    }
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  public void validate() throws TException {
  }

  @Override
  public void readJson(JSONObject json) throws TException {
    this.validate();
    // Each key is the descriptor's name. has() guards every assignment, so missing keys keep
    // current values. A present key of the wrong kind still takes the opt default:
    // {"dailyCount":"abc"} sets dailyCount to 0 and marks it set.
    try {
      if(json.has(enableField.getValue())) {
        this.enable = json.optBoolean(enableField.getValue());
        setEnableSet(true);
      }
      if(json.has(afterFirstInstallTimeField.getValue())) {
        this.afterFirstInstallTime = json.optLong(afterFirstInstallTimeField.getValue());
        setAfterFirstInstallTimeSet(true);
      }
      if(json.has(dailyCountField.getValue())) {
        this.dailyCount = json.optInt(dailyCountField.getValue());
        setDailyCountSet(true);
      }
      if(json.has(minIntervalField.getValue())) {
        this.minInterval = json.optLong(minIntervalField.getValue());
        setMinIntervalSet(true);
      }
      if(json.has(app.scan.AdPreloadConfig.canShowInSelfAppField.getValue())) {
        this.canShowInSelfApp = json.optBoolean(app.scan.AdPreloadConfig.canShowInSelfAppField.getValue());
        setCanShowInSelfAppSet(true);
      }
      if(json.has(adLoadIntervalField.getValue())) {
        this.adLoadInterval = json.optLong(adLoadIntervalField.getValue());
        setAdLoadIntervalSet(true);
      }
      if(json.has(adPreloadIntervalField.getValue())) {
        this.adPreloadInterval = json.optLong(adPreloadIntervalField.getValue());
        setAdPreloadIntervalSet(true);
      }
      if(json.has(adPreloadOnScreenOffField.getValue())) {
        this.adPreloadOnScreenOff = json.optBoolean(adPreloadOnScreenOffField.getValue());
        setAdPreloadOnScreenOffSet(true);
      }
      if(json.has(adPreloadOnScreenOnField.getValue())) {
        this.adPreloadOnScreenOn = json.optBoolean(adPreloadOnScreenOnField.getValue());
        setAdPreloadOnScreenOnSet(true);
      }
    } catch(Exception e) {
      // Wraps any failure from the JSON calls, so callers handle only TException.
      throw new TException(e);
    }
  }

  @Override
  public void writeJson(JSONObject json) throws TException {
    this.validate();
    try {
      // Each primitive is boxed before put, and every key comes from the same descriptor name
      // readJson looks up, so readJson accepts writeJson's output.
      Boolean enableValue = enable;
      json.put(enableField.getValue(), enableValue);
      Long afterFirstInstallTimeValue = afterFirstInstallTime;
      json.put(app.scan.AdPreloadConfig.afterFirstInstallTimeField.getValue(), afterFirstInstallTimeValue);
      Integer dailyCountValue = dailyCount;
      json.put(dailyCountField.getValue(), dailyCountValue);
      Long minIntervalValue = minInterval;
      json.put(minIntervalField.getValue(), minIntervalValue);
      Boolean canShowInSelfAppValue = canShowInSelfApp;
      json.put(app.scan.AdPreloadConfig.canShowInSelfAppField.getValue(), canShowInSelfAppValue);
      Long adLoadIntervalValue = adLoadInterval;
      json.put(adLoadIntervalField.getValue(), adLoadIntervalValue);
      Long adPreloadIntervalValue = adPreloadInterval;
      json.put(adPreloadIntervalField.getValue(), adPreloadIntervalValue);
      Boolean adPreloadOnScreenOffValue = adPreloadOnScreenOff;
      json.put(adPreloadOnScreenOffField.getValue(), adPreloadOnScreenOffValue);
      Boolean adPreloadOnScreenOnValue = adPreloadOnScreenOn;
      json.put(adPreloadOnScreenOnField.getValue(), adPreloadOnScreenOnValue);
    } catch(Exception e) {
      throw new TException(e);
    }
  }
}
