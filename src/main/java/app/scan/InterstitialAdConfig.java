/*
 * Holds a flat configuration record of six scalars: two booleans, three long timing values and an
 * int count. It converts that record to and from a Protocol2 binary stream and an org.json
 * JSONObject. read and write use the same tagged-field scheme as AdControlConfig's scalar part,
 * with no list and no nested records. readJson and writeJson mirror them using the field
 * constants' getValue() keys, and AdControlConfig reads and writes an instance of this class as
 * its id 30 member.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

public class InterstitialAdConfig implements ThriftStruct
{
  public InterstitialAdConfig()
  {
  }

  private static final StructDesc STRUCT_DESC = new StructDesc("");

  /**
   * Ids run 1 to 5 and then 7; there is no id 6 here, so an incoming field 6 lands in read's
   * default branch and is skipped.
   */
  public static final LazyDecodedValue ENABLE_FIELD = new LazyDecodedValue("enable", TType.BOOL, (short)1);
  public static final LazyDecodedValue AFTER_FIRST_INSTALL_TIME_FIELD = new LazyDecodedValue("afterFirstInstallTime", TType.I64, (short)2);
  public static final LazyDecodedValue DAILY_COUNT_FIELD = new LazyDecodedValue("dailyCount", TType.I32, (short)3);
  public static final LazyDecodedValue MIN_INTERVAL_FIELD = new LazyDecodedValue("minInterval", TType.I64, (short)4);
  public static final LazyDecodedValue AUTO_CLOSE_DELAY_FIELD = new LazyDecodedValue("autoCloseDelay", TType.I64, (short)5);

  public static final LazyDecodedValue AD_NEEDED_FIELD = new LazyDecodedValue("adNeeded", TType.BOOL, (short)7);

  /** 设置标记：bit 0:enable，1:afterFirstInstallTime，2:dailyCount，3:minInterval，4:autoCloseDelay，5:adNeeded */
  private boolean[] setFlags = new boolean[6];

  /** 总开关，默认开启 */
  private boolean enable = true;

  /** 应用安装后的广告开启时间间隔 默认30分钟 */
  private long afterFirstInstallTime = 30 * 60 * 1000;

  /** 每天广告请求次数， 默认3次 */
  private int dailyCount = 3;

  /** 广告展示的最新时间间隔 默认1小时 */
  private long minInterval = 60 * 60 * 1000;

  /** 关闭插屏广告后, 再过多少时间允许展示后面的广告, 默认10秒 */
  private long autoCloseDelay = 10 * 1000;

  /**
   * Defaults to false, the opposite of AdControlConfig's adNeeded; a new instance therefore
   * serializes adNeeded as false.
   */
  private boolean adNeeded = false;

  public boolean isEnable()
  {
    return enable;
  }

  public void markEnableSet(boolean set)
  {
    setFlags[0] = set;
  }

  public long getAfterFirstInstallTime()
  {
    return afterFirstInstallTime;
  }

  public void markAfterFirstInstallTimeSet(boolean set)
  {
    setFlags[1] = set;
  }

  public int getDailyCount()
  {
    return dailyCount;
  }

  public void markDailyCountSet(boolean set)
  {
    setFlags[2] = set;
  }

  public long getMinInterval()
  {
    return minInterval;
  }

  public void markMinIntervalSet(boolean set)
  {
    setFlags[3] = set;
  }

  public void markAutoCloseDelaySet(boolean set)
  {
    setFlags[4] = set;
  }

  public boolean isAdNeeded()
  {
    return adNeeded;
  }

  public void markAdNeededSet(boolean set)
  {
    setFlags[5] = set;
  }

  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof InterstitialAdConfig))
    {
      return false;
    }

    return equalsTo((InterstitialAdConfig) that);
  }

  /**
   * Compares all six scalars in declaration order and stops at the first difference; with no
   * optional members there is no presence check, and setFlags is ignored.
   */
  public boolean equalsTo(InterstitialAdConfig that)
  {
    if (that == null)
    {
      return false;
    }

    if (enable != that.enable)
    {
      return false;
    }

    if (afterFirstInstallTime != that.afterFirstInstallTime)
    {
      return false;
    }

    if (dailyCount != that.dailyCount)
    {
      return false;
    }

    if (minInterval != that.minInterval)
    {
      return false;
    }

    if (autoCloseDelay != that.autoCloseDelay)
    {
      return false;
    }

    if (adNeeded != that.adNeeded)
    {
      return false;
    }

    return true;
  }

  /**
   * Constant hash: equal instances always share it, which satisfies the equals contract regardless
   * of field values.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Loops until a STOP field type. A known id whose wire type does not match is skipped, leaving
   * the field unchanged; a repeated id overwrites the earlier value. On a new instance, fields
   * absent from the stream keep their defaults, e.g. autoCloseDelay stays 10 * 1000 = 10,000.
   */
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

      // The switch keys on field.count, the numeric id; field.flag holds the wire type used both
      // for the type check and for skipping.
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

        case 2: // afterFirstInstallTime
          if (field.flag == TType.I64)
          {
            this.afterFirstInstallTime = protocol.readI64();
            markAfterFirstInstallTimeSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 3: // dailyCount
          if (field.flag == TType.I32)
          {
            this.dailyCount = protocol.readI32();
            markDailyCountSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 4: // minInterval
          if (field.flag == TType.I64)
          {
            this.minInterval = protocol.readI64();
            markMinIntervalSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 5: // autoCloseDelay
          if (field.flag == TType.I64)
          {
            this.autoCloseDelay = protocol.readI64();
            markAutoCloseDelaySet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 7: // adNeeded
          if (field.flag == TType.BOOL)
          {
            this.adNeeded = protocol.readBool();
            markAdNeededSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        // Covers any id outside 1 to 5 and 7, including 6, skipping it by wire type so parsing
        // continues with the next field.
        default:
          ProtocolUtil.skip(protocol, field.flag);
          break;
      }

      // Runs after every field, skipped or not, so each readFieldBegin is closed.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();

    validate();
  }

  /**
   * Writes all six fields on every call, in ascending id order 1 to 5 then 7, and finishes with
   * writeFieldStop, the marker read waits for.
   */
  public void write(Protocol2 protocol) throws TException
  {
    validate();

    protocol.writeStructBegin(STRUCT_DESC);

    protocol.writeFieldBegin(ENABLE_FIELD);
    protocol.writeBool(enable);
    protocol.writeFieldEnd();

    protocol.writeFieldBegin(AFTER_FIRST_INSTALL_TIME_FIELD);
    protocol.writeI64(afterFirstInstallTime);
    protocol.writeFieldEnd();

    protocol.writeFieldBegin(DAILY_COUNT_FIELD);
    protocol.writeI32(dailyCount);
    protocol.writeFieldEnd();

    protocol.writeFieldBegin(MIN_INTERVAL_FIELD);
    protocol.writeI64(minInterval);
    protocol.writeFieldEnd();

    protocol.writeFieldBegin(AUTO_CLOSE_DELAY_FIELD);
    protocol.writeI64(autoCloseDelay);
    protocol.writeFieldEnd();

    protocol.writeFieldBegin(AD_NEEDED_FIELD);
    protocol.writeBool(adNeeded);
    protocol.writeFieldEnd();

    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  public void validate() throws TException
  {
  }

  /**
   * Only keys present in the JSON overwrite fields; others keep their values. org.json's opt
   * getters return false or 0 for a value of the wrong type instead of failing, and any exception
   * is rethrown wrapped in a TException.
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

      if (json.has(AFTER_FIRST_INSTALL_TIME_FIELD.getValue()))
      {
        Long val = json.optLong(AFTER_FIRST_INSTALL_TIME_FIELD.getValue());
        this.afterFirstInstallTime = val;
        markAfterFirstInstallTimeSet(true);
      }

      if (json.has(DAILY_COUNT_FIELD.getValue()))
      {
        // optInt truncates a fractional number, so 2.9 becomes a dailyCount of 2.
        Integer val = json.optInt(DAILY_COUNT_FIELD.getValue());
        this.dailyCount = val;
        markDailyCountSet(true);
      }

      if (json.has(MIN_INTERVAL_FIELD.getValue()))
      {
        Long val = json.optLong(MIN_INTERVAL_FIELD.getValue());
        this.minInterval = val;
        markMinIntervalSet(true);
      }

      if (json.has(AUTO_CLOSE_DELAY_FIELD.getValue()))
      {
        Long val = json.optLong(AUTO_CLOSE_DELAY_FIELD.getValue());
        this.autoCloseDelay = val;
        markAutoCloseDelaySet(true);
      }

      if (json.has(AD_NEEDED_FIELD.getValue()))
      {
        Boolean val = json.optBoolean(AD_NEEDED_FIELD.getValue());
        this.adNeeded = val;
        markAdNeededSet(true);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }

  /**
   * Puts all six keys on every call, using the same getValue() keys readJson checks, so its output
   * read back through readJson reproduces the values.
   */
  public void writeJson(JSONObject json) throws TException
  {
    validate();
    try
    {
      Boolean values = this.enable;
      json.put(ENABLE_FIELD.getValue(), values);

      Long val = this.afterFirstInstallTime;
      json.put(AFTER_FIRST_INSTALL_TIME_FIELD.getValue(), val);

      Integer values1 = this.dailyCount;
      json.put(DAILY_COUNT_FIELD.getValue(), values1);

      Long val1 = this.minInterval;
      json.put(MIN_INTERVAL_FIELD.getValue(), val1);

      Long val2 = this.autoCloseDelay;
      json.put(AUTO_CLOSE_DELAY_FIELD.getValue(), val2);

      Boolean values2 = this.adNeeded;
      json.put(AD_NEEDED_FIELD.getValue(), values2);
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
}
