/*
 * Bundles seven nested configuration structs, each under its own field id and JSON key, and
 * converts the bundle to and from a field-tagged protocol stream and a JSON object. Every member
 * starts as a fresh default instance. read and readJson replace a member with a new instance and
 * let that instance parse its own section, while write and writeJson emit each non-null member by
 * handing the output to that member's own write or writeJson. Sections absent from the input keep
 * the instance already held, and sameAs compares members pairwise, treating a null member as
 * missing.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class RemoteConfig implements ThriftStruct {

  /**
   * the Descriptor of the struct
   */
  private static final StructDesc structDesc = new StructDesc("");

  /**
   * field's descriptor of the struct: name, type code and field id
   */
  public static final LazyDecodedValue settingField = new LazyDecodedValue("setting", (byte) 12,(short)1);
  /**
   * All seven descriptors use type code 12, the only code read accepts before handing the stream
   * to a nested read; ids are 1, 10, 20, 30, 40, 41 and 42, and read's case labels must stay in
   * step with them.
   */
  public static final LazyDecodedValue coverConfigField = new LazyDecodedValue("coverConfig", (byte) 12,(short)10);
  public static final LazyDecodedValue cleanerConfigField = new LazyDecodedValue("cleanerConfig", (byte) 12,(short)20);
  public static final LazyDecodedValue lockerConfigField = new LazyDecodedValue("lockerConfig", (byte) 12,(short)30);
  public static final LazyDecodedValue appLockerConfigField = new LazyDecodedValue("appLockerConfig", (byte) 12,(short)40);
  public static final LazyDecodedValue appCoverConfigField = new LazyDecodedValue("appCoverConfig", (byte) 12,(short)41);
  public static final LazyDecodedValue swipeConfigField = new LazyDecodedValue("swipeConfig", (byte) 12,(short)42);


  /**
   * member fields of the struct
   */
  private EmptyConfig setting = new EmptyConfig();
  /**
   * Each member starts non-null, so a new RemoteConfig writes all seven sections with their
   * defaults, for instance coverConfig with dailyCount 3 and cleanerConfig with dailyCount 5.
   */
  private CoverConfig coverConfig = new CoverConfig();
  private CleanerConfig cleanerConfig = new CleanerConfig();
  private AdPreloadConfig lockerConfig = new AdPreloadConfig();
  private SwitchConfig appLockerConfig = new SwitchConfig();
  private AdControlConfig appCoverConfig = new AdControlConfig();
  private SwipeConfig swipeConfig = new SwipeConfig();


  /**
   * Constructor
   */
  public RemoteConfig() {
  }

  /**
   * hasSetting
   */
  public boolean hasSetting() {
    // The has checks only test for null; members start as new instances and read and readJson only
    // assign new instances, so these return true for objects built through this class's own
    // methods.
    return setting != null;
  }

  /**
   * getters and presence checks of each field
   */

  /**
   * getCoverConfig and hasCoverConfig
   */
  public CoverConfig getCoverConfig() {
    return coverConfig;
  }
  public boolean hasCoverConfig() {
    return coverConfig != null;
  }

  /**
   * getCleanerConfig and hasCleanerConfig
   */
  public CleanerConfig getCleanerConfig() {
    return cleanerConfig;
  }
  public boolean hasCleanerConfig() {
    return cleanerConfig != null;
  }

  /**
   * getLockerConfig and hasLockerConfig
   */
  public AdPreloadConfig getLockerConfig() {
    return lockerConfig;
  }
  public boolean hasLockerConfig() {
    return lockerConfig != null;
  }

  /**
   * hasAppLockerConfig
   */
  public boolean hasAppLockerConfig() {
    return appLockerConfig != null;
  }

  /**
   * getAppCoverConfig and hasAppCoverConfig
   */
  public AdControlConfig getAppCoverConfig() {
    return appCoverConfig;
  }
  public boolean hasAppCoverConfig() {
    return appCoverConfig != null;
  }

  /**
   * getSwipeConfig and hasSwipeConfig
   */
  public SwipeConfig getSwipeConfig() {
    return swipeConfig;
  }
  public boolean hasSwipeConfig() {
    return swipeConfig != null;
  }

  /**
   * Delegates to sameAs after the type check, which already rejects null.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof RemoteConfig)) return false;
    return this.sameAs((RemoteConfig)obj);
  }

  /**
   * compare field by field with another object; a field missing on both
   * sides counts as same, missing on only one side as different.
   * 
   * @param another, struct to compare, may be null
   * @return boolean true if two object are same; false otherwise or if another is null.
   */
  public boolean sameAs(RemoteConfig another) {
    // A null argument yields false rather than an exception.
    if (another == null) return false;

    // Every member follows the same three-way pattern: both null passes, both present defers to
    // the nested comparison, one null fails. Example: two instances whose coverConfig differ only
    // in dailyCount, 3 against 4, fail at the second block and return false without comparing
    // later members.
    if (!hasSetting() && !another.hasSetting()) {
      // do nothing
    }
    else if (hasSetting() && another.hasSetting()) {
      if (!setting.isSameAs(another.setting)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasCoverConfig() && !another.hasCoverConfig()) {
      // do nothing
    }
    else if (hasCoverConfig() && another.hasCoverConfig()) {
      if (!coverConfig.sameAs(another.coverConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasCleanerConfig() && !another.hasCleanerConfig()) {
      // do nothing
    }
    else if (hasCleanerConfig() && another.hasCleanerConfig()) {
      if (!cleanerConfig.sameAs(another.cleanerConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasLockerConfig() && !another.hasLockerConfig()) {
      // do nothing
    }
    else if (hasLockerConfig() && another.hasLockerConfig()) {
      if (!lockerConfig.isSameAs(another.lockerConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasAppLockerConfig() && !another.hasAppLockerConfig()) {
      // do nothing
    }
    else if (hasAppLockerConfig() && another.hasAppLockerConfig()) {
      if (!appLockerConfig.equalsTo(another.appLockerConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasAppCoverConfig() && !another.hasAppCoverConfig()) {
      // do nothing
    }
    else if (hasAppCoverConfig() && another.hasAppCoverConfig()) {
      if (!appCoverConfig.equalsTo(another.appCoverConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    if (!hasSwipeConfig() && !another.hasSwipeConfig()) {
      // do nothing
    }
    else if (hasSwipeConfig() && another.hasSwipeConfig()) {
      if (!swipeConfig.isSameAs(another.swipeConfig)) {
        return false;
      }
    }
    else {
      return false;
    }

    return true;
  }

  /**
   * hash code, the same for all instances
   */
  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals, since equal instances then share a hash.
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

    // Expects the protocol at the start of this struct; sections may arrive in any order until the
    // stop marker.
    iprot.readStructBegin();
    while (true) {
      LazyDecodedValue field = iprot.readFieldBegin();
      // flag holds the type code and count the field id; code 0 is the stop marker that write
      // emits last.
      if (field.flag == 0) break;

      // A listed id is read only with type code 12; other type codes and unlisted ids are skipped
      // whole so the stream stays aligned.
      switch (field.count) {
      case 1:
        if (field.flag == 12) {

          // A fresh instance is created before the nested read, so members the nested stream omits
          // take that class's defaults rather than values left from an earlier read; the old
          // instance is dropped even if the nested read then throws.
          this.setting= new EmptyConfig();
          setting.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 10:
        if (field.flag == 12) {

          this.coverConfig= new CoverConfig();
          // CoverConfig.read consumes its struct through its own stop marker and readStructEnd,
          // leaving the stream where readFieldEnd below expects it.
          coverConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 20:
        if (field.flag == 12) {

          this.cleanerConfig= new CleanerConfig();
          // After this returns, the nested CleanerConfig has marked its setFlags slot for each
          // member its section contained.
          cleanerConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 30:
        if (field.flag == 12) {

          this.lockerConfig= new AdPreloadConfig();
          lockerConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 40:
        if (field.flag == 12) {

          this.appLockerConfig= new SwitchConfig();
          appLockerConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 41:
        if (field.flag == 12) {

          this.appCoverConfig= new AdControlConfig();
          appCoverConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 42:
        if (field.flag == 12) {

          this.swipeConfig= new SwipeConfig();
          swipeConfig.read(iprot);
        }
        else {
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      default: 
        ProtocolUtil.skip(iprot, field.flag);
        break;
      }
      // Each field is closed, including skipped ones, before the next readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // Runs only once all sections are in; validate has no checks, so it passes for any input that
    // decoded.
    validate();
  }

  /**
   * write self-data into a protocol object; null fields are left out
   *
   * @param oprot, protocol to write data, may not be null
   * @throws TException if writing to the protocol fails
   */
  @Override
  public void write(Protocol2 oprot) throws TException {
    // Sections go out in ascending id order; a null member is left out entirely, so a reader of
    // that stream keeps its own instance for that section.
    validate();

    oprot.writeStructBegin(structDesc);

    if (this.setting != null) {
      oprot.writeFieldBegin(settingField);
      // The nested write emits its own struct begin, fields, stop marker and end between this
      // field's begin and end.
      setting.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.coverConfig != null) {
      oprot.writeFieldBegin(coverConfigField);
      coverConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.cleanerConfig != null) {
      oprot.writeFieldBegin(cleanerConfigField);
      cleanerConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.lockerConfig != null) {
      oprot.writeFieldBegin(lockerConfigField);
      lockerConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.appLockerConfig != null) {
      oprot.writeFieldBegin(appLockerConfigField);
      appLockerConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.appCoverConfig != null) {
      oprot.writeFieldBegin(appCoverConfigField);
      appCoverConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    if (this.swipeConfig != null) {
      oprot.writeFieldBegin(swipeConfigField);
      swipeConfig.write(oprot);
      oprot.writeFieldEnd();
    }

    // read's loop ends only on this marker, so it must come after the last section.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Has no checks and returns at once; all four conversion methods call it, so a check added here
   * runs in each of them.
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
    // Called before any key is read, so it sees the instance's prior sections, not those in obj.
    validate();

    try {
      // A present key replaces the member with a fresh instance before reading it; absent keys
      // leave the current instance untouched.
      if(obj.has(settingField.getValue())) {

        this.setting= new EmptyConfig();
        setting.readJson(obj.optJSONObject(settingField.getValue()));
      }

      if(obj.has(coverConfigField.getValue())) {

        this.coverConfig= new CoverConfig();
        // optJSONObject returns null when the value is not a JSON object; CoverConfig.readJson
        // then hits a NullPointerException on obj.has, which it rethrows as TException, and the
        // new default instance stays assigned.
        coverConfig.readJson(obj.optJSONObject(coverConfigField.getValue()));
      }

      if(obj.has(cleanerConfigField.getValue())) {

        this.cleanerConfig= new CleanerConfig();
        cleanerConfig.readJson(obj.optJSONObject(cleanerConfigField.getValue()));
      }

      if(obj.has(lockerConfigField.getValue())) {

        this.lockerConfig= new AdPreloadConfig();
        lockerConfig.readJson(obj.optJSONObject(lockerConfigField.getValue()));
      }

      if(obj.has(appLockerConfigField.getValue())) {

        this.appLockerConfig= new SwitchConfig();
        appLockerConfig.readJson(obj.optJSONObject(appLockerConfigField.getValue()));
      }

      if(obj.has(appCoverConfigField.getValue())) {

        this.appCoverConfig= new AdControlConfig();
        appCoverConfig.readJson(obj.optJSONObject(appCoverConfigField.getValue()));
      }

      if(obj.has(swipeConfigField.getValue())) {

        this.swipeConfig= new SwipeConfig();
        swipeConfig.readJson(obj.optJSONObject(swipeConfigField.getValue()));
      }

    } catch (Exception e) {
      // This also catches TException from the nested readJson calls, so such failures arrive
      // wrapped a second time; sections handled before the failing key keep their new instances.
      throw new TException(e);
    }
  }

  /**
   * write data into json object; null fields are left out
   *
   * @param obj, json object to construct json, may not be null
   * @throws TException if writing the json fails
   */
  @Override
  public void writeJson(JSONObject obj) throws TException {
    // Adds keys only for non-null members and leaves keys already in obj that this method does not
    // write.
    validate();

    try {
      if (this.setting != null) {
        // Each section is built in its own JSONObject and put only after the nested writeJson
        // finishes, so a section that throws adds no key, while sections put before it stay in
        // obj.
        JSONObject _settingJSON = new JSONObject();
        setting.writeJson(_settingJSON);
        obj.put(settingField.getValue(),_settingJSON);
      }

      if (this.coverConfig != null) {
        JSONObject _coverConfigJSON = new JSONObject();
        coverConfig.writeJson(_coverConfigJSON);
        obj.put(coverConfigField.getValue(),_coverConfigJSON);
      }

      if (this.cleanerConfig != null) {
        JSONObject _cleanerConfigJSON = new JSONObject();
        cleanerConfig.writeJson(_cleanerConfigJSON);
        obj.put(cleanerConfigField.getValue(),_cleanerConfigJSON);
      }

      if (this.lockerConfig != null) {
        JSONObject _lockerConfigJSON = new JSONObject();
        lockerConfig.writeJson(_lockerConfigJSON);
        obj.put(lockerConfigField.getValue(),_lockerConfigJSON);
      }

      if (this.appLockerConfig != null) {
        JSONObject _appLockerConfigJSON = new JSONObject();
        appLockerConfig.writeJson(_appLockerConfigJSON);
        obj.put(appLockerConfigField.getValue(),_appLockerConfigJSON);
      }

      if (this.appCoverConfig != null) {
        JSONObject _appCoverConfigJSON = new JSONObject();
        appCoverConfig.writeJson(_appCoverConfigJSON);
        obj.put(appCoverConfigField.getValue(),_appCoverConfigJSON);
      }

      if (this.swipeConfig != null) {
        JSONObject _swipeConfigJSON = new JSONObject();
        swipeConfig.writeJson(_swipeConfigJSON);
        obj.put(swipeConfigField.getValue(),_swipeConfigJSON);
      }

    } catch (Exception e) {
      // Exceptions from put or from a nested writeJson, including its own TException, reach the
      // caller wrapped in a new TException.
      throw new TException(e);
    }
  }
}
