/*
 * Carries a single enable flag, default true, which SwipeModule checks before it starts the
 * locker. The flag moves to and from a Protocol2 stream as field id 1 and to and from JSON under
 * the descriptor name. read and readJson leave the flag as it is when the field is absent, and
 * mark it set when it is present.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class SwipeConfig implements ThriftStruct {

  private static final StructDesc structDesc = new StructDesc("");

  public static final LazyDecodedValue enableField =
    new LazyDecodedValue("enable", (byte)2, (short)1);

  // marks which fields have been assigned
  private boolean[] dirtyFlags = new boolean[1];
  private boolean enable = true;

  public boolean getEnable() {
    return enable;
  }

  public void setEnableSet(boolean value) {
    dirtyFlags[0] = value;
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj instanceof SwipeConfig ? isSameAs((SwipeConfig)obj) : false;
  }

  public boolean isSameAs(SwipeConfig other) {
    // Compares only the flag value and ignores dirtyFlags, so SwipeModule.updateConfig treats two
    // configs with the same flag as unchanged.
    return other != null && 
        enable == other.enable;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public void read(Protocol2 protocol) throws TException {
    LazyDecodedValue field;
    protocol.readStructBegin();
    while(true) {
      field = protocol.readFieldBegin();
      if(field.flag == 0) break;
      switch(field.count) {
      case 1: 
        // A field 1 whose type code is not 2 is skipped, which leaves enable true unless something
        // else set it.
        if(field.flag == 2) {
          this.enable = protocol.readBool();
          setEnableSet(true); }
        else {
          ProtocolUtil.skip(protocol, field.flag); }
        break; 
      default: 
        ProtocolUtil.skip(protocol, field.flag);
      }
      protocol.readFieldEnd();
    }
    protocol.readStructEnd();
    validate();
  }

  @Override
  public void write(Protocol2 protocol) throws TException {
    validate();
    protocol.writeStructBegin(structDesc);
    {
      protocol.writeFieldBegin(enableField);
      protocol.writeBool(this.enable);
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
    try {
      if(json.has(enableField.getValue())) {
        // optBoolean yields false for a present value it cannot read as a boolean, so {"enable":5}
        // disables the flag and marks it set.
        this.enable = json.optBoolean(enableField.getValue());
        setEnableSet(true);
      }
    } catch(Exception e) {
      throw new TException(e);
    }
  }

  @Override
  public void writeJson(JSONObject json) throws TException {
    this.validate();
    try {
      Boolean enableValue = enable;
      json.put(enableField.getValue(), enableValue);
    } catch(Exception e) {
      throw new TException(e);
    }
  }
}
