/*
 * Holds one record of sixteen members (a boolean, six numbers and nine strings) and moves it
 * between objects, a field-tagged binary protocol and JSON. The static LazyDecodedValue constants
 * give each member a type code and a numeric field id. read dispatches on those same ids and
 * codes, while write and writeJson emit members in declaration order. Primitive members always go
 * out, but each string goes out only when non-null, so null is how a string is absent. The flags
 * array records which primitives read or readJson supplied; equals, write and writeJson ignore it,
 * and only the copy constructor reads it.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class ClientInfo implements ThriftStruct {
  /**
   * Passed to writeStructBegin at the start of every write.
   */
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  /**
   * Each descriptor pairs a key string with a type code and a field id. As read and write show,
   * code 2 is a boolean, 8 a 32-bit int, 10 a 64-bit long and 11 a string. The key from getValue
   * also serves as the JSON property name in readJson and writeJson.
   */
  public static final LazyDecodedValue enabledField = new LazyDecodedValue("8B10DC9FA364A2FB3659F780AB51606C", (byte) 2, (short) 1, MetaSchema.getInstance());
  public static final LazyDecodedValue batchSizeField = new LazyDecodedValue("558A580AD8A004C0BC0D369ABA49EC9D", (byte) 8, (short) 2, MetaSchema.getInstance());
  public static final LazyDecodedValue maxRetriesField = new LazyDecodedValue("B6ED1C8D44F80EC3E39D1087D7614DBD", (byte) 8, (short) 3, MetaSchema.getInstance());
  public static final LazyDecodedValue tokenField = new LazyDecodedValue("B244CF18EF7ED8AD2A312F7F0F96B7BF", (byte) 11, (short) 4, MetaSchema.getInstance());
  public static final LazyDecodedValue timestampField = new LazyDecodedValue("8DD7F14B0125917C7370E6F5B7E255A9", (byte) 10, (short) 5, MetaSchema.getInstance());
  public static final LazyDecodedValue priorityField = new LazyDecodedValue("C182627906D088BB6823B5A2CE9BBEBB", (byte) 8, (short) 6, MetaSchema.getInstance());
  public static final LazyDecodedValue levelField = new LazyDecodedValue("B89609596CED5251E27E163F5218EA45", (byte) 8, (short) 7, MetaSchema.getInstance());
  public static final LazyDecodedValue modeField = new LazyDecodedValue("0A6FF7130C9C0A1B0A12B33135F28995", (byte) 8, (short) 8, MetaSchema.getInstance());
  /**
   * Field ids jump from 8 to 10 and from 16 to 30. read's switch has the same gaps, so an incoming
   * id of 9 or 17 to 29 falls to the default skip.
   */
  public static final LazyDecodedValue deviceIdField = new LazyDecodedValue("DA6BBA52D7FF530F1476C8108A793703", (byte) 11, (short) 10, MetaSchema.getInstance());
  public static final LazyDecodedValue userAgentField = new LazyDecodedValue("A956B074188A86A4DF8D05A50EC03656", (byte) 11, (short) 11, MetaSchema.getInstance());
  public static final LazyDecodedValue regionField = new LazyDecodedValue("F40E25107DB959CBFB604C6346F7CA06", (byte) 11, (short) 12, MetaSchema.getInstance());
  public static final LazyDecodedValue localeField = new LazyDecodedValue("CA895EB3FE4887C8C64B747CB361159B", (byte) 11, (short) 13, MetaSchema.getInstance());
  public static final LazyDecodedValue appVersionField = new LazyDecodedValue("83D14B96025A056C8A2E19DEFAD8BC9B", (byte) 11, (short) 14, MetaSchema.getInstance());
  public static final LazyDecodedValue osVersionField = new LazyDecodedValue("AA94C6AA7CA19F9E8DB2BB4ADDAEC9A4", (byte) 11, (short) 15, MetaSchema.getInstance());
  public static final LazyDecodedValue modelField = new LazyDecodedValue("F34F7E885B96DB240C2A43620B97162D", (byte) 11, (short) 16, MetaSchema.getInstance());
  public static final LazyDecodedValue carrierField = new LazyDecodedValue("53F52678F86C19C8A219F7F5AA37A315", (byte) 11, (short) 30, MetaSchema.getInstance());

  /**
   * Primitives cannot be null, so whether they were supplied is tracked separately in flags.
   * String members use null for "absent" instead, which is what the has* methods test.
   */
  private boolean enabled;
  private int batchSize;
  private int maxRetries;
  private String token;
  private long timestamp;
  private int priority;
  private int level;
  private int mode;
  private String deviceId;
  private String userAgent;
  private String region;
  private String locale;
  private String appVersion;
  private String osVersion;
  private String model;
  private String carrier;
  // Tracks which primitive fields have been explicitly set
  private boolean[] flags = new boolean[7];

  /**
   * Defaults before any read: enabled true, timestamp -1, priority 10, level 1 and mode 0.
   * batchSize and maxRetries keep Java's 0, and every string stays null. No flags slot is set, so
   * these defaults count as not supplied.
   */
  public ClientInfo() {
    this.enabled = true;
    this.timestamp = -1L;
    this.priority = 10;
    this.level = 1;
    this.mode = 0;
  }

  /**
   * Copies the flags and every primitive, and shares each non-null string reference, which works
   * because String is immutable. A null string in source leaves the target field at its null
   * default, so the has* guards only skip assigning null. A null source throws
   * NullPointerException at the array copy.
   */
  public ClientInfo(ClientInfo source) {
    // Both arrays are created with length 7, so all seven slots are mirrored.
    System.arraycopy(source.flags, 0, this.flags, 0, source.flags.length);

    this.enabled = source.enabled;
    this.batchSize = source.batchSize;
    this.maxRetries = source.maxRetries;
    if (source.hasToken()) {
      this.token = source.token;
    }
    this.timestamp = source.timestamp;
    this.priority = source.priority;
    this.level = source.level;
    this.mode = source.mode;
    if (source.hasDeviceId()) {
      this.deviceId = source.deviceId;
    }
    if (source.hasUserAgent()) {
      this.userAgent = source.userAgent;
    }
    if (source.hasRegion()) {
      this.region = source.region;
    }
    if (source.hasLocale()) {
      this.locale = source.locale;
    }
    if (source.hasAppVersion()) {
      this.appVersion = source.appVersion;
    }
    if (source.hasOsVersion()) {
      this.osVersion = source.osVersion;
    }
    if (source.hasModel()) {
      this.model = source.model;
    }
    if (source.hasCarrier()) {
      this.carrier = source.carrier;
    }
  }

  /**
   * The copy is independent: it owns a fresh flags array, and all other values are primitives or
   * immutable strings.
   */
  public ClientInfo copy() {
    return new ClientInfo(this);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Slots follow primitive declaration order: 0 enabled, 1 batchSize, 2 maxRetries, 3 timestamp, 4
   * priority, 5 level, 6 mode. Passing false clears the slot. The mark methods never change the
   * member value itself.
   */
  public void markEnabledSet(boolean value) {
    flags[0] = value;
  }

  public int getBatchSize() {
    return this.batchSize;
  }

  public void markBatchSizeSet(boolean value) {
    flags[1] = value;
  }

  public int getMaxRetries() {
    return this.maxRetries;
  }

  public void markMaxRetriesSet(boolean value) {
    flags[2] = value;
  }

  public String getToken() {
    return this.token;
  }

  /**
   * Presence is judged by null alone, so an empty token counts as present and is written out.
   */
  public boolean hasToken() {
    return token != null;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public void markTimestampSet(boolean value) {
    flags[3] = value;
  }

  public int getPriority() {
    return this.priority;
  }

  public void markPrioritySet(boolean value) {
    flags[4] = value;
  }

  public int getLevel() {
    return this.level;
  }

  public void markLevelSet(boolean value) {
    flags[5] = value;
  }

  public int getMode() {
    return this.mode;
  }

  public void markModeSet(boolean value) {
    flags[6] = value;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public boolean hasDeviceId() {
    return deviceId != null;
  }

  public String getUserAgent() {
    return this.userAgent;
  }

  public boolean hasUserAgent() {
    return userAgent != null;
  }

  public String getRegion() {
    return this.region;
  }

  public boolean hasRegion() {
    return region != null;
  }

  public String getLocale() {
    return this.locale;
  }

  public boolean hasLocale() {
    return locale != null;
  }

  public String getAppVersion() {
    return this.appVersion;
  }

  public boolean hasAppVersion() {
    return appVersion != null;
  }

  public String getOsVersion() {
    return this.osVersion;
  }

  public boolean hasOsVersion() {
    return osVersion != null;
  }

  public boolean hasModel() {
    return model != null;
  }

  public String getCarrier() {
    return this.carrier;
  }

  public boolean hasCarrier() {
    return carrier != null;
  }

  /**
   * Rejects null and non-ClientInfo arguments, then defers to isEqualTo. Because instanceof also
   * accepts subclasses, a subclass instance with matching members compares equal.
   */
  @Override
  public boolean equals(Object srcObj) {
    if (srcObj == null || !(srcObj instanceof ClientInfo)) {
      return false;
    }
    return isEqualTo((ClientInfo) srcObj);
  }

  /**
   * Compares all sixteen members in declaration order and returns false at the first difference.
   * Primitives use ==. A string matches only when both sides are null, or both are non-null and
   * String.equals agrees. flags is not compared, so a priority read as 10 equals a fresh object's
   * default 10.
   */
  public boolean isEqualTo(ClientInfo srcObj) {
    if (srcObj == null) {
      return false;
    }
    if (!(enabled == srcObj.enabled)) {
      return false;
    }
    if (!(batchSize == srcObj.batchSize)) {
      return false;
    }
    if (!(maxRetries == srcObj.maxRetries)) {
      return false;
    }
    boolean hasToken = hasToken();
    boolean srcObjHasToken = srcObj.hasToken();
    // The presence checks come first, so token.equals is reached only when both tokens are
    // non-null.
    if (!((!hasToken && !srcObjHasToken) || (hasToken && srcObjHasToken && token.equals(srcObj.token)))) {
      return false;
    }
    if (!(timestamp == srcObj.timestamp)) {
      return false;
    }
    if (!(priority == srcObj.priority)) {
      return false;
    }
    if (!(level == srcObj.level)) {
      return false;
    }
    if (!(mode == srcObj.mode)) {
      return false;
    }
    boolean hasDeviceId = hasDeviceId();
    boolean srcObjHasDeviceId = srcObj.hasDeviceId();
    if (!((!hasDeviceId && !srcObjHasDeviceId) || (hasDeviceId && srcObjHasDeviceId && deviceId.equals(srcObj.deviceId)))) {
      return false;
    }
    boolean hasUserAgent = hasUserAgent();
    boolean srcObjHasUserAgent = srcObj.hasUserAgent();
    if (!((!hasUserAgent && !srcObjHasUserAgent) || (hasUserAgent && srcObjHasUserAgent && userAgent.equals(srcObj.userAgent)))) {
      return false;
    }
    boolean hasRegion = hasRegion();
    boolean srcObjHasRegion = srcObj.hasRegion();
    if (!((!hasRegion && !srcObjHasRegion) || (hasRegion && srcObjHasRegion && region.equals(srcObj.region)))) {
      return false;
    }
    boolean hasLocale = hasLocale();
    boolean srcObjHasLocale = srcObj.hasLocale();
    if (!((!hasLocale && !srcObjHasLocale) || (hasLocale && srcObjHasLocale && locale.equals(srcObj.locale)))) {
      return false;
    }
    boolean hasAppVersion = hasAppVersion();
    boolean srcObjHasAppVersion = srcObj.hasAppVersion();
    if (!((!hasAppVersion && !srcObjHasAppVersion) || (hasAppVersion && srcObjHasAppVersion && appVersion.equals(srcObj.appVersion)))) {
      return false;
    }
    boolean hasOsVersion = hasOsVersion();
    boolean srcObjHasOsVersion = srcObj.hasOsVersion();
    if (!((!hasOsVersion && !srcObjHasOsVersion) || (hasOsVersion && srcObjHasOsVersion && osVersion.equals(srcObj.osVersion)))) {
      return false;
    }
    boolean hasModel = hasModel();
    boolean srcObjHasModel = srcObj.hasModel();
    if (!((!hasModel && !srcObjHasModel) || (hasModel && srcObjHasModel && model.equals(srcObj.model)))) {
      return false;
    }
    boolean hasCarrier = hasCarrier();
    boolean srcObjHasCarrier = srcObj.hasCarrier();
    if (!((!hasCarrier && !srcObjHasCarrier) || (hasCarrier && srcObjHasCarrier && carrier.equals(srcObj.carrier)))) {
      return false;
    }

    return true;
  }

  /**
   * A constant hash keeps the equals contract: any two instances equal under isEqualTo share 0, as
   * do all other instances.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Reads fields until the stop marker. A field is stored only when both its id and its type code
   * match; anything else goes to ProtocolUtil.skip. Members absent from the input keep their
   * current values, so a fresh object keeps its constructor defaults. Primitives read here are
   * marked in flags; strings are not, since non-null already signals them. validate runs only
   * after the struct end has been consumed.
   */
  @Override
  public void read(Protocol2 inProtocol) throws TException {
    inProtocol.readStructBegin();
    while (true) {
      LazyDecodedValue field = inProtocol.readFieldBegin();
      // Code 0 is the marker written by writeFieldStop. readStructEnd is called before the break
      // so the loop leaves the input positioned past the struct.
      if (field.flag == 0) {
        inProtocol.readStructEnd();
        break;
      }
      switch (field.count) {
        case 1:
          // A known id with an unexpected code is not misread. For example, id 1 arriving with
          // code 8 is passed to skip with code 8, and enabled keeps its previous value.
          if (field.flag == 2) {
            this.enabled = inProtocol.readBool();
            markEnabledSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 2:
          if (field.flag == 8) {
            this.batchSize = inProtocol.readI32();
            markBatchSizeSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 3:
          if (field.flag == 8) {
            this.maxRetries = inProtocol.readI32();
            markMaxRetriesSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 4:
          if (field.flag == 11) {
            // The string is stored as read; strings have no flags slot.
            this.token = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 5:
          if (field.flag == 10) {
            // Id 5 must arrive with code 10 to be read as a long. Otherwise timestamp keeps its
            // prior value, -1 on a fresh object.
            this.timestamp = inProtocol.readI64();
            markTimestampSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 6:
          if (field.flag == 8) {
            this.priority = inProtocol.readI32();
            markPrioritySet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 7:
          if (field.flag == 8) {
            this.level = inProtocol.readI32();
            markLevelSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 8:
          if (field.flag == 8) {
            this.mode = inProtocol.readI32();
            markModeSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 10:
          if (field.flag == 11) {
            this.deviceId = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 11:
          if (field.flag == 11) {
            this.userAgent = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 12:
          if (field.flag == 11) {
            this.region = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 13:
          if (field.flag == 11) {
            this.locale = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 14:
          if (field.flag == 11) {
            this.appVersion = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 15:
          if (field.flag == 11) {
            this.osVersion = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 16:
          if (field.flag == 11) {
            this.model = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 30:
          if (field.flag == 11) {
            this.carrier = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        // Ids with no case, including the gaps, are skipped, so input carrying extra fields still
        // parses.
        default:
          ProtocolUtil.skip(inProtocol, field.flag);
          break;
      }
      // Runs for matched and skipped fields alike, pairing every readFieldBegin with an end.
      inProtocol.readFieldEnd();
    }

    validate();
  }

  /**
   * Writes the seven primitives unconditionally, so output carries their current or default values
   * even if they were never supplied. Each string is written only when non-null. Emission follows
   * declaration order, which is also ascending id order: 1 to 8, 10 to 16, then 30.
   */
  @Override
  public void write(Protocol2 outProtocol) throws TException {
    validate();

    outProtocol.writeStructBegin(STRUCT_DESC);
    outProtocol.writeFieldBegin(enabledField);
    outProtocol.writeBool(this.enabled);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(batchSizeField);
    outProtocol.writeI32(this.batchSize);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(maxRetriesField);
    outProtocol.writeI32(this.maxRetries);
    outProtocol.writeFieldEnd();

    if (this.token != null) {
      outProtocol.writeFieldBegin(tokenField);
      outProtocol.writeString(this.token);
      outProtocol.writeFieldEnd();
    }
    outProtocol.writeFieldBegin(timestampField);
    outProtocol.writeI64(this.timestamp);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(priorityField);
    outProtocol.writeI32(this.priority);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(levelField);
    outProtocol.writeI32(this.level);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(modeField);
    outProtocol.writeI32(this.mode);
    outProtocol.writeFieldEnd();

    if (this.deviceId != null) {
      outProtocol.writeFieldBegin(deviceIdField);
      outProtocol.writeString(this.deviceId);
      outProtocol.writeFieldEnd();
    }
    if (this.userAgent != null) {
      outProtocol.writeFieldBegin(userAgentField);
      outProtocol.writeString(this.userAgent);
      outProtocol.writeFieldEnd();
    }
    if (this.region != null) {
      outProtocol.writeFieldBegin(regionField);
      outProtocol.writeString(this.region);
      outProtocol.writeFieldEnd();
    }
    if (this.locale != null) {
      outProtocol.writeFieldBegin(localeField);
      outProtocol.writeString(this.locale);
      outProtocol.writeFieldEnd();
    }
    if (this.appVersion != null) {
      outProtocol.writeFieldBegin(appVersionField);
      outProtocol.writeString(this.appVersion);
      outProtocol.writeFieldEnd();
    }
    if (this.osVersion != null) {
      outProtocol.writeFieldBegin(osVersionField);
      outProtocol.writeString(this.osVersion);
      outProtocol.writeFieldEnd();
    }
    if (this.model != null) {
      outProtocol.writeFieldBegin(modelField);
      outProtocol.writeString(this.model);
      outProtocol.writeFieldEnd();
    }
    if (this.carrier != null) {
      outProtocol.writeFieldBegin(carrierField);
      outProtocol.writeString(this.carrier);
      outProtocol.writeFieldEnd();
    }
    // The stop marker is what read's flag == 0 test waits for. Without it, a reader would keep
    // consuming input past this struct.
    outProtocol.writeFieldStop();
    outProtocol.writeStructEnd();
  }

  // No required fields to check
  public void validate() throws TException {
    // Returns without checking anything, so the validate calls in read, write, readJson and
    // writeJson cannot fail here.
    return;
  }

  /**
   * Assigns a member only when its getValue() key exists, so missing keys keep current values, as
   * in read. org.json's opt getters return a default instead of throwing on a wrong-typed value.
   * For example, a non-numeric batchSize yields 0 and is still marked set. Any exception raised is
   * rethrown wrapped in TException.
   */
  @Override
  public void readJson(JSONObject jsonObj) throws TException {
    validate();
    try {
      if (jsonObj.has(enabledField.getValue())) {
        this.enabled = jsonObj.optBoolean(enabledField.getValue());
        markEnabledSet(true);
      }
      if (jsonObj.has(batchSizeField.getValue())) {
        this.batchSize = jsonObj.optInt(batchSizeField.getValue());
        markBatchSizeSet(true);
      }
      if (jsonObj.has(maxRetriesField.getValue())) {
        this.maxRetries = jsonObj.optInt(maxRetriesField.getValue());
        markMaxRetriesSet(true);
      }
      // optString turns a non-string JSON value into text rather than rejecting it, so a numeric
      // token arrives as its string form.
      if (jsonObj.has(tokenField.getValue())) {
        this.token = jsonObj.optString(tokenField.getValue());
      }
      if (jsonObj.has(timestampField.getValue())) {
        this.timestamp = jsonObj.optLong(timestampField.getValue());
        markTimestampSet(true);
      }
      if (jsonObj.has(priorityField.getValue())) {
        this.priority = jsonObj.optInt(priorityField.getValue());
        markPrioritySet(true);
      }
      if (jsonObj.has(levelField.getValue())) {
        this.level = jsonObj.optInt(levelField.getValue());
        markLevelSet(true);
      }
      if (jsonObj.has(modeField.getValue())) {
        this.mode = jsonObj.optInt(modeField.getValue());
        markModeSet(true);
      }
      if (jsonObj.has(deviceIdField.getValue())) {
        this.deviceId = jsonObj.optString(deviceIdField.getValue());
      }
      if (jsonObj.has(userAgentField.getValue())) {
        this.userAgent = jsonObj.optString(userAgentField.getValue());
      }
      if (jsonObj.has(regionField.getValue())) {
        this.region = jsonObj.optString(regionField.getValue());
      }
      if (jsonObj.has(localeField.getValue())) {
        this.locale = jsonObj.optString(localeField.getValue());
      }
      if (jsonObj.has(appVersionField.getValue())) {
        this.appVersion = jsonObj.optString(appVersionField.getValue());
      }
      if (jsonObj.has(osVersionField.getValue())) {
        this.osVersion = jsonObj.optString(osVersionField.getValue());
      }
      if (jsonObj.has(modelField.getValue())) {
        this.model = jsonObj.optString(modelField.getValue());
      }
      if (jsonObj.has(carrierField.getValue())) {
        this.carrier = jsonObj.optString(carrierField.getValue());
      }
    } catch (Exception ex) {
      throw new TException(ex);
    }
  }

  /**
   * Puts every primitive, and each string only when non-null, into the caller's jsonObj, matching
   * write's rules. jsonObj may already hold entries; put replaces any entry with the same key.
   */
  @Override
  public void writeJson(JSONObject jsonObj) throws TException {
    validate();
    try {
      Boolean enabledValue = this.enabled;
      jsonObj.put(enabledField.getValue(), enabledValue);

      Integer batchSizeValue = this.batchSize;
      jsonObj.put(batchSizeField.getValue(), batchSizeValue);

      Integer maxRetriesValue = this.maxRetries;
      jsonObj.put(maxRetriesField.getValue(), maxRetriesValue);

      if (this.token != null) {
        String tokenValue = this.token;
        jsonObj.put(tokenField.getValue(), tokenValue);
      }

      Long timestampValue = this.timestamp;
      jsonObj.put(timestampField.getValue(), timestampValue);

      Integer priorityValue = this.priority;
      jsonObj.put(priorityField.getValue(), priorityValue);

      Integer levelValue = this.level;
      jsonObj.put(levelField.getValue(), levelValue);

      Integer modeValue = this.mode;
      jsonObj.put(modeField.getValue(), modeValue);

      if (this.deviceId != null) {
        String deviceIdValue = this.deviceId;
        jsonObj.put(deviceIdField.getValue(), deviceIdValue);
      }

      if (this.userAgent != null) {
        String userAgentValue = this.userAgent;
        jsonObj.put(userAgentField.getValue(), userAgentValue);
      }

      if (this.region != null) {
        String regionValue = this.region;
        jsonObj.put(regionField.getValue(), regionValue);
      }

      if (this.locale != null) {
        String localeValue = this.locale;
        jsonObj.put(localeField.getValue(), localeValue);
      }

      if (this.appVersion != null) {
        String appVersionValue = this.appVersion;
        jsonObj.put(appVersionField.getValue(), appVersionValue);
      }

      if (this.osVersion != null) {
        String osVersionValue = this.osVersion;
        jsonObj.put(osVersionField.getValue(), osVersionValue);
      }

      if (this.model != null) {
        String modelValue = this.model;
        jsonObj.put(modelField.getValue(), modelValue);
      }

      if (this.carrier != null) {
        String carrierValue = this.carrier;
        jsonObj.put(carrierField.getValue(), carrierValue);
      }

    } catch (Exception ex) {
      // Any failure while putting is wrapped so callers handle a single checked exception type.
      throw new TException(ex);
    }
  }
}
