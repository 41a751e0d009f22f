/*
 * Holds seven settings (an enabled flag, a name and five long values) and moves them between
 * objects, a field-tagged binary protocol and JSON. The descriptor constants give each member a
 * type code and a field id. read matches on both; write and writeJson emit every primitive, plus
 * the name when non-null. The flags array marks which of the six primitives read or readJson
 * supplied, and only the copy constructor reads it back.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class SyncSettings implements ThriftStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  /**
   * Type codes match read's checks: 2 for the boolean, 10 for each long, 11 for the string. Field
   * ids are sparse (1, 2, 10, 20, 30, 31, 40) and must stay in step with read's cases. getValue
   * supplies the JSON key.
   */
  public static final LazyDecodedValue enabledField = new LazyDecodedValue("12688F83E9359594965E5BAA4BBDD6E7E707823793AFB07D833E0704CE7BCF20", (byte) 2, (short) 1, MetaSchema.getInstance());
  public static final LazyDecodedValue connectTimeoutField = new LazyDecodedValue("B4145C3967D0CF46289FB21ED7C72E5AF0B84BF94CDE26DD173431FA59778DC1", (byte) 10, (short) 2, MetaSchema.getInstance());
  public static final LazyDecodedValue readTimeoutField = new LazyDecodedValue("DA1F0D94A8DCE75372AF8BAB29DF2F1827905F719A44DE5A9FBEA50F30FB1F78", (byte) 10, (short) 10, MetaSchema.getInstance());
  public static final LazyDecodedValue writeTimeoutField = new LazyDecodedValue("28F4ADE144479E732C58375F1D998C25AACF749C29665EE2C263E7687E70A84B", (byte) 10, (short) 20, MetaSchema.getInstance());
  public static final LazyDecodedValue nameField = new LazyDecodedValue("D6F8C1A9D814B2921ECED122A308D2D5", (byte) 11, (short) 30, MetaSchema.getInstance());
  public static final LazyDecodedValue idleTimeoutField = new LazyDecodedValue("F7F510DB4E0C56B2AF3EEDC07A724DE3E145C1C73AE4785B5C0C85690992151C", (byte) 10, (short) 31, MetaSchema.getInstance());
  public static final LazyDecodedValue pollIntervalField = new LazyDecodedValue("599E3C0B51C3469900EA5DE0B5D17453E04BC50B66A0C4F37135F322615DB265", (byte) 10, (short) 40, MetaSchema.getInstance());

  /**
   * The six primitives own flags slots 0 to 5 in declaration order, with name skipped: 0 enabled,
   * 1 connectTimeout, 2 readTimeout, 3 writeTimeout, 4 idleTimeout, 5 pollInterval.
   */
  private boolean enabled;
  private long connectTimeout;
  private long readTimeout;
  private long writeTimeout;
  private String name;
  private long idleTimeout;
  private long pollInterval;
  // Tracks which primitive fields have been explicitly set
  private boolean[] flags = new boolean[6];

  /**
   * Defaults before any read: enabled true, all five longs 3600000, and name null. No flags slot
   * is set, so these defaults count as not supplied.
   */
  public SyncSettings() {
    this.enabled = true;
    this.connectTimeout = 3600000L;
    this.readTimeout = 3600000L;
    this.writeTimeout = 3600000L;
    this.idleTimeout = 3600000L;
    this.pollInterval = 3600000L;
  }

  /**
   * Copies flags and every member. name is copied only when non-null, which has the same effect as
   * a plain copy because the field otherwise stays null. A null source throws NullPointerException
   * at the array copy.
   */
  public SyncSettings(SyncSettings source) {
    System.arraycopy(source.flags, 0, this.flags, 0, source.flags.length);

    this.enabled = source.enabled;
    this.connectTimeout = source.connectTimeout;
    this.readTimeout = source.readTimeout;
    this.writeTimeout = source.writeTimeout;
    if (source.hasName()) {
      this.name = source.name;
    }
    this.idleTimeout = source.idleTimeout;
    this.pollInterval = source.pollInterval;
  }

  /**
   * The duplicate is independent: it owns a fresh flags array, and String is immutable.
   */
  public SyncSettings copy() {
    return new SyncSettings(this);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Sets or clears slot 0 without touching enabled; the other mark methods do the same for slots 1
   * to 5.
   */
  public void markEnabledSet(boolean value) {
    flags[0] = value;
  }

  public long getConnectTimeout() {
    return this.connectTimeout;
  }

  public void markConnectTimeoutSet(boolean value) {
    flags[1] = value;
  }

  public long getReadTimeout() {
    return this.readTimeout;
  }

  public void markReadTimeoutSet(boolean value) {
    flags[2] = value;
  }

  public long getWriteTimeout() {
    return this.writeTimeout;
  }

  public void markWriteTimeoutSet(boolean value) {
    flags[3] = value;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Presence means non-null, so an empty name counts as present and is written.
   */
  public boolean hasName() {
    return name != null;
  }

  public long getIdleTimeout() {
    return this.idleTimeout;
  }

  public void markIdleTimeoutSet(boolean value) {
    flags[4] = value;
  }

  public long getPollInterval() {
    return this.pollInterval;
  }

  public void markPollIntervalSet(boolean value) {
    flags[5] = value;
  }

  /**
   * Accepts only SyncSettings, including subclasses, and delegates the member comparison to
   * isEqualTo.
   */
  @Override
  public boolean equals(Object srcObj) {
    if (srcObj == null || !(srcObj instanceof SyncSettings)) {
      return false;
    }
    return isEqualTo((SyncSettings) srcObj);
  }

  /**
   * Compares members in declaration order and exits at the first difference. name matches when
   * both are null, or both are non-null and equal by String.equals. flags is ignored, so a default
   * 3600000 equals the same value read from input.
   */
  public boolean isEqualTo(SyncSettings srcObj) {
    if (srcObj == null) {
      return false;
    }
    if (!(enabled == srcObj.enabled)) {
      return false;
    }
    if (!(connectTimeout == srcObj.connectTimeout)) {
      return false;
    }
    if (!(readTimeout == srcObj.readTimeout)) {
      return false;
    }
    if (!(writeTimeout == srcObj.writeTimeout)) {
      return false;
    }
    boolean hasName = hasName();
    boolean srcObjHasName = srcObj.hasName();
    if (!((!hasName && !srcObjHasName) || (hasName && srcObjHasName && name.equals(srcObj.name)))) {
      return false;
    }
    if (!(idleTimeout == srcObj.idleTimeout)) {
      return false;
    }
    if (!(pollInterval == srcObj.pollInterval)) {
      return false;
    }

    return true;
  }

  /**
   * A constant hash means any two instances equal under isEqualTo always hash alike.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Loops until type code 0, dispatching on field id and requiring the expected code. Mismatched
   * codes and unknown ids go to ProtocolUtil.skip with the code received. Absent members keep
   * their prior values, and readFieldEnd follows every field. Example: input holding only id 10
   * with code 10 and value 5000 sets readTimeout to 5000 and marks slot 2. The other members keep
   * their defaults.
   */
  @Override
  public void read(Protocol2 inProtocol) throws TException {
    inProtocol.readStructBegin();
    while (true) {
      LazyDecodedValue field = inProtocol.readFieldBegin();
      if (field.flag == 0) {
        inProtocol.readStructEnd();
        break;
      }
      switch (field.count) {
        case 1:
          if (field.flag == 2) {
            this.enabled = inProtocol.readBool();
            markEnabledSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 2:
          if (field.flag == 10) {
            this.connectTimeout = inProtocol.readI64();
            markConnectTimeoutSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 10:
          if (field.flag == 10) {
            this.readTimeout = inProtocol.readI64();
            markReadTimeoutSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 20:
          if (field.flag == 10) {
            this.writeTimeout = inProtocol.readI64();
            markWriteTimeoutSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 30:
          if (field.flag == 11) {
            this.name = inProtocol.readString();
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 31:
          if (field.flag == 10) {
            this.idleTimeout = inProtocol.readI64();
            markIdleTimeoutSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        case 40:
          if (field.flag == 10) {
            this.pollInterval = inProtocol.readI64();
            markPollIntervalSet(true);
          } else {
            ProtocolUtil.skip(inProtocol, field.flag);
          }
          break;
        // Ids outside the seven known ones, such as 3 or 41, are skipped rather than rejected.
        default:
          ProtocolUtil.skip(inProtocol, field.flag);
          break;
      }
      inProtocol.readFieldEnd();
    }

    validate();
  }

  /**
   * Always writes enabled and the five longs, and skips name when null. Ids go out in ascending
   * order 1, 2, 10, 20, 30, 31, 40, and the stop marker at the end is what lets read's loop
   * finish.
   */
  @Override
  public void write(Protocol2 outProtocol) throws TException {
    validate();

    outProtocol.writeStructBegin(STRUCT_DESC);
    outProtocol.writeFieldBegin(enabledField);
    outProtocol.writeBool(this.enabled);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(connectTimeoutField);
    outProtocol.writeI64(this.connectTimeout);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(readTimeoutField);
    outProtocol.writeI64(this.readTimeout);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(writeTimeoutField);
    outProtocol.writeI64(this.writeTimeout);
    outProtocol.writeFieldEnd();

    if (this.name != null) {
      outProtocol.writeFieldBegin(nameField);
      outProtocol.writeString(this.name);
      outProtocol.writeFieldEnd();
    }
    outProtocol.writeFieldBegin(idleTimeoutField);
    outProtocol.writeI64(this.idleTimeout);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldBegin(pollIntervalField);
    outProtocol.writeI64(this.pollInterval);
    outProtocol.writeFieldEnd();

    outProtocol.writeFieldStop();
    outProtocol.writeStructEnd();
  }

  // No required fields to check
  public void validate() throws TException {
    // Returns without checks, so the validate calls in read, write and the JSON methods never
    // fail.
    return;
  }

  /**
   * Assigns each member only when its getValue() key is present, leaving the others untouched, and
   * marks primitives in flags. optLong and optBoolean return defaults rather than errors for
   * wrong-typed values. For example, a non-numeric readTimeout becomes 0 and is still marked set.
   * Failures are wrapped in TException.
   */
  @Override
  public void readJson(JSONObject jsonObj) throws TException {
    validate();
    try {
      if (jsonObj.has(enabledField.getValue())) {
        this.enabled = jsonObj.optBoolean(enabledField.getValue());
        markEnabledSet(true);
      }
      if (jsonObj.has(connectTimeoutField.getValue())) {
        this.connectTimeout = jsonObj.optLong(connectTimeoutField.getValue());
        markConnectTimeoutSet(true);
      }
      if (jsonObj.has(readTimeoutField.getValue())) {
        this.readTimeout = jsonObj.optLong(readTimeoutField.getValue());
        markReadTimeoutSet(true);
      }
      if (jsonObj.has(writeTimeoutField.getValue())) {
        this.writeTimeout = jsonObj.optLong(writeTimeoutField.getValue());
        markWriteTimeoutSet(true);
      }
      if (jsonObj.has(nameField.getValue())) {
        this.name = jsonObj.optString(nameField.getValue());
      }
      if (jsonObj.has(idleTimeoutField.getValue())) {
        this.idleTimeout = jsonObj.optLong(idleTimeoutField.getValue());
        markIdleTimeoutSet(true);
      }
      if (jsonObj.has(pollIntervalField.getValue())) {
        this.pollInterval = jsonObj.optLong(pollIntervalField.getValue());
        markPollIntervalSet(true);
      }
    } catch (Exception ex) {
      throw new TException(ex);
    }
  }

  /**
   * Adds enabled and the five longs unconditionally, and name only when non-null, overwriting keys
   * of the same name already in jsonObj. Any exception becomes a TException.
   */
  @Override
  public void writeJson(JSONObject jsonObj) throws TException {
    validate();
    try {
      Boolean enabledValue = this.enabled;
      jsonObj.put(enabledField.getValue(), enabledValue);

      Long connectTimeoutValue = this.connectTimeout;
      jsonObj.put(connectTimeoutField.getValue(), connectTimeoutValue);

      Long readTimeoutValue = this.readTimeout;
      jsonObj.put(readTimeoutField.getValue(), readTimeoutValue);

      Long writeTimeoutValue = this.writeTimeout;
      jsonObj.put(writeTimeoutField.getValue(), writeTimeoutValue);

      if (this.name != null) {
        String nameValue = this.name;
        jsonObj.put(nameField.getValue(), nameValue);
      }

      Long idleTimeoutValue = this.idleTimeout;
      jsonObj.put(idleTimeoutField.getValue(), idleTimeoutValue);

      Long pollIntervalValue = this.pollInterval;
      jsonObj.put(pollIntervalField.getValue(), pollIntervalValue);

    } catch (Exception ex) {
      throw new TException(ex);
    }
  }
}
