/*
 * Represents a struct with no fields. read consumes and skips every incoming field until the stop
 * marker, write emits only the stop marker, and the JSON methods neither read nor write any key.
 * Any two instances compare equal.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class EmptyConfig implements ThriftStruct {

  private static final StructDesc structDesc = new StructDesc("");

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj instanceof EmptyConfig ? isSameAs((EmptyConfig)obj) : false;
  }

  public boolean isSameAs(EmptyConfig other) {
    return other != null;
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
      // Every field id reaches the default branch, so any incoming struct is drained field by
      // field rather than rejected.
      switch(field.count) {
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
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  public void validate() throws TException {
  }

  @Override
  public void readJson(JSONObject json) throws TException {
    this.validate();
  }

  @Override
  public void writeJson(JSONObject json) throws TException {
    this.validate();
  }
}
