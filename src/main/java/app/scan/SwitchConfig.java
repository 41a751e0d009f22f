/*
 * Wraps a single boolean switch, default true, and converts it to and from a Protocol2 binary
 * stream as field id 1 and an org.json JSONObject, using the same tagged-field scheme as the other
 * config records.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class SwitchConfig implements ThriftStruct
{
  public SwitchConfig()
  {
  }

  private static final StructDesc STRUCT_DESC = new StructDesc("");

  public static final LazyDecodedValue ENABLE_FIELD = new LazyDecodedValue("enable", TType.BOOL, (short)1);

  /** 设置标记：bit 0:enable */
  private boolean[] setFlags = new boolean[1];

  /** 总开关，默认开启 */
  private boolean enable = true;

  public void markEnableSet(boolean set)
  {
    setFlags[0] = set;
  }

  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof SwitchConfig))
    {
      return false;
    }

    return equalsTo((SwitchConfig) that);
  }

  /**
   * Equality depends on enable alone; the setFlags marker is not compared.
   */
  public boolean equalsTo(SwitchConfig that)
  {
    if (that == null)
    {
      return false;
    }

    if (enable != that.enable)
    {
      return false;
    }

    return true;
  }

  public int hashCode()
  {
    return 0;
  }

  public void read(Protocol2 protocol) throws TException
  {
    protocol.readStructBegin();

    while (true)
    {
      LazyDecodedValue field = protocol.readFieldBegin();
      if (field.flag == TType.STOP)
      {
        break;
      }

      // Any id other than 1, or id 1 with a non-BOOL type, is skipped, so enable keeps its prior
      // value.
      switch (field.count)
      {
        case 1: // enable
          if (field.flag == TType.BOOL)
          {
            this.enable = protocol.readBool();
            markEnableSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        default:
          ProtocolUtil.skip(protocol, field.flag);
          break;
      }

      protocol.readFieldEnd();
    }

    protocol.readStructEnd();

    validate();
  }

  /**
   * Always writes field 1 followed by the STOP marker that ends read's loop.
   */
  public void write(Protocol2 protocol) throws TException
  {
    validate();

    protocol.writeStructBegin(STRUCT_DESC);

    protocol.writeFieldBegin(ENABLE_FIELD);
    protocol.writeBool(enable);
    protocol.writeFieldEnd();

    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  public void validate() throws TException
  {
  }

  /**
   * A missing enable key leaves the current value, true on a new instance; a present value that
   * org.json cannot read as a boolean becomes false through optBoolean.
   */
  public void readJson(JSONObject json) throws TException
  {
    validate();
    try
    {
      if (json.has(ENABLE_FIELD.getValue()))
      {
        Boolean val = json.optBoolean(ENABLE_FIELD.getValue());
        this.enable = val;
        markEnableSet(true);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }

  /**
   * Always emits the enable key, so writeJson output fed to readJson restores the same value.
   */
  public void writeJson(JSONObject json) throws TException
  {
    validate();
    try
    {
      Boolean values = this.enable;
      json.put(ENABLE_FIELD.getValue(), values);
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
}
