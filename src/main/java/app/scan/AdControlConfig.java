/*
 * Holds a configuration record made of scalar settings, a list of strings and two nested records
 * (ShowConfig and InterstitialAdConfig). It converts that record to and from a tagged binary
 * stream through Protocol2 and an org.json JSONObject. read loops over tagged fields until a STOP
 * marker and dispatches on each field's numeric id. write emits the same ids in ascending order
 * and ends with the STOP marker that read depends on. readJson and writeJson mirror that pair, and
 * nested records are handled by calling their own read, write and JSON methods.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdControlConfig implements ThriftStruct
{
  public AdControlConfig()
  {
  }

  private static final StructDesc STRUCT_DESC = new StructDesc("");

  /**
   * Each constant pairs a name, a wire type and a numeric field id. write hands these to
   * writeFieldBegin, and read matches incoming ids against the same numbers in its case labels, so
   * an id changed here must change there too; the JSON methods use getValue() as the key.
   */
  public static final LazyDecodedValue ENABLE_FIELD = new LazyDecodedValue("enable", TType.BOOL, (short)1);
  public static final LazyDecodedValue AFTER_FIRST_INSTALL_TIME_FIELD = new LazyDecodedValue("afterFirstInstallTime", TType.I64, (short)2);
  public static final LazyDecodedValue DAILY_COUNT_FIELD = new LazyDecodedValue("dailyCount", TType.I32, (short)3);
  public static final LazyDecodedValue MIN_INTERVAL_FIELD = new LazyDecodedValue("minInterval", TType.I64, (short)4);
  public static final LazyDecodedValue AUTO_CLOSE_DELAY_FIELD = new LazyDecodedValue("autoCloseDelay", TType.I64, (short)5);
  public static final LazyDecodedValue BLACKLIST_FIELD = new LazyDecodedValue("blacklist", TType.LIST, (short)6);

  public static final LazyDecodedValue AD_NEEDED_FIELD = new LazyDecodedValue("adNeeded", TType.BOOL, (short)7);

  /* APP中的广告控制 */
  public static final LazyDecodedValue APP_EXIT_FIELD = new LazyDecodedValue("appExit", TType.STRUCT, (short)20);
  public static final LazyDecodedValue HOME_FIELD = new LazyDecodedValue("home", TType.STRUCT, (short)30);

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

  /** 强制控制的黑名单APP */
  private Vector blacklist;

  /**
   * Defaults to true here, whereas the same-named field in InterstitialAdConfig defaults to false;
   * both writers emit it unconditionally, so the default travels with every serialized copy.
   */
  private boolean adNeeded = true;

  /**
   * Created up front, so a new instance reports hasAppExit() as true and both writers include
   * field 20; read and readJson replace it with a fresh ShowConfig instead of filling this one in.
   */
  private ShowConfig appExit = new ShowConfig();

  private InterstitialAdConfig home = new InterstitialAdConfig();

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

  public long getAutoCloseDelay()
  {
    return autoCloseDelay;
  }

  public void markAutoCloseDelaySet(boolean set)
  {
    setFlags[4] = set;
  }

  /**
   * Returns the internal Vector itself, not a copy, so edits by the caller change what equalsTo
   * compares and what write emits; it stays null until a blacklist field is read.
   */
  public Vector getBlacklist()
  {
    return blacklist;
  }

  public boolean hasBlacklist()
  {
    return blacklist != null;
  }

  public boolean isAdNeeded()
  {
    return adNeeded;
  }

  public void markBlacklistSet(boolean set)
  {
    setFlags[5] = set;
  }

  public ShowConfig getAppExit()
  {
    return appExit;
  }

  public boolean hasAppExit()
  {
    return appExit != null;
  }

  public InterstitialAdConfig getHome()
  {
    return home;
  }

  public boolean hasHome()
  {
    return home != null;
  }

  public boolean equals(Object that)
  {
    if (that == null || !(that instanceof AdControlConfig))
    {
      return false;
    }

    return equalsTo((AdControlConfig) that);
  }

  /**
   * Compares the scalars, then blacklist, adNeeded, appExit and home, returning false at the first
   * difference; setFlags takes no part, so equal values compare equal whether or not they came
   * from input.
   */
  public boolean equalsTo(AdControlConfig that)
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

    boolean anyHas = false;
    boolean anyThatHas = false;

    anyHas = hasBlacklist();
    anyThatHas = that.hasBlacklist();
    // Optional members follow one rule: both absent counts as equal, exactly one absent as
    // unequal, and both present defers to the member's own comparison. Vector.equals is
    // order-sensitive, so lists [a, b] and [b, a] are unequal.
    if (anyHas || anyThatHas)
    {
      if (anyHas && anyThatHas)
      {
        if (!blacklist.equals(that.blacklist))
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }

    if (adNeeded != that.adNeeded)
    {
      return false;
    }

    anyHas = hasAppExit();
    anyThatHas = that.hasAppExit();
    if (anyHas || anyThatHas)
    {
      if (anyHas && anyThatHas)
      {
        if (!appExit.isEqualTo(that.appExit))
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }

    anyHas = hasHome();
    anyThatHas = that.hasHome();
    if (anyHas || anyThatHas)
    {
      if (anyHas && anyThatHas)
      {
        if (!home.equalsTo(that.home))
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }

    return true;
  }

  /**
   * A constant keeps the hashCode contract, since objects that equalsTo accepts as equal always
   * share the same hash whatever their field values.
   */
  public int hashCode()
  {
    return 0;
  }

  /**
   * Reads fields until readFieldBegin returns a STOP type. A known id is applied only when its
   * wire type matches; otherwise it is skipped and the field keeps its current value, which on a
   * new instance is the default, e.g. minInterval stays 60*60*1000 = 3,600,000. A repeated id lets
   * the later value win.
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

      // field.count carries the numeric field id and field.flag the wire type; every branch either
      // consumes the value or skips it, so the stream stays aligned for the next field.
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

        case 6: // blacklist
          if (field.flag == TType.LIST)
          {
            ListMeta2 meta = protocol.readListBegin();
            // A repeated id 6 replaces the whole list instead of appending. The size comes from
            // the list header; a negative size makes the Vector constructor throw
            // IllegalArgumentException, and every element is read as a string.
            this.blacklist = new Vector(meta.size);
            for (int i = 0; i < meta.size; i++)
            {
              String elem = protocol.readString();
              this.blacklist.addElement(elem);
            }
            protocol.readListEnd();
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
            markBlacklistSet(true);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 20: // appExit
          if (field.flag == TType.STRUCT)
          {
            this.appExit = new ShowConfig();
            this.appExit.read(protocol);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        case 30: // home
          if (field.flag == TType.STRUCT)
          {
            this.home = new InterstitialAdConfig();
            this.home.read(protocol);
          }
          else
          {
            ProtocolUtil.skip(protocol, field.flag);
          }
          break;

        // Unknown ids are skipped by wire type, so a stream carrying fields this class does not
        // define still parses.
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
   * Emits fields in ascending id order: the scalars with ids 1 to 5 and 7 on every call, and
   * blacklist, appExit and home only when non-null, then writeFieldStop, which is what ends the
   * loop in read.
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

    if (blacklist != null)
    {
      protocol.writeFieldBegin(BLACKLIST_FIELD);

      // The list header records element type STRING and the element count before any element, and
      // read relies on that count to know how many strings follow; an empty Vector gives a header
      // of 0 and no elements.
      protocol.writeListBegin(new ListMeta2(TType.STRING, blacklist.size()));
      Enumeration iter = blacklist.elements();
      while (iter.hasMoreElements())
      {
        String item = (String) iter.nextElement();
        protocol.writeString(item);
      }
      protocol.writeListEnd();
      protocol.writeFieldEnd();
    }

    protocol.writeFieldBegin(AD_NEEDED_FIELD);
    protocol.writeBool(adNeeded);
    protocol.writeFieldEnd();

    if (appExit != null)
    {
      protocol.writeFieldBegin(APP_EXIT_FIELD);
      appExit.write(protocol);
      protocol.writeFieldEnd();
    }

    if (home != null)
    {
      protocol.writeFieldBegin(HOME_FIELD);
      home.write(protocol);
      protocol.writeFieldEnd();
    }

    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  public void validate() throws TException
  {
  }

  /**
   * Merges JSON into the current state: only keys that are present overwrite a field. Unlike read,
   * a wrong-typed value is not skipped; org.json's opt getters fall back to false or 0, so
   * {"dailyCount":"x"} sets dailyCount to 0. Any exception becomes a TException, and fields
   * applied before it stay changed.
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

      if (json.has(BLACKLIST_FIELD.getValue()))
      {
        // optJSONArray returns null when the value is not an array, so the next length() call
        // throws NullPointerException, which the catch block turns into a TException; non-string
        // elements are stored through optString in their string form.
        JSONArray jsonArr = json.optJSONArray(BLACKLIST_FIELD.getValue());
        this.blacklist = new Vector(jsonArr.length());
        for (int i = 0; i < jsonArr.length(); i++)
        {
          String elem = jsonArr.optString(i);
          this.blacklist.addElement(elem);
        }
      }

      if (json.has(AD_NEEDED_FIELD.getValue()))
      {
        Boolean val = json.optBoolean(AD_NEEDED_FIELD.getValue());
        this.adNeeded = val;
        markBlacklistSet(true);
      }

      if (json.has(APP_EXIT_FIELD.getValue()))
      {
        this.appExit = new ShowConfig();
        appExit.readJson(json.optJSONObject(APP_EXIT_FIELD.getValue()));
      }

      if (json.has(HOME_FIELD.getValue()))
      {
        this.home = new InterstitialAdConfig();
        home.readJson(json.optJSONObject(HOME_FIELD.getValue()));
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }

  /**
   * Always writes the six scalar keys and adds blacklist, appExit and home only when non-null;
   * keys come from the same getValue() calls readJson looks up, so the output read back restores
   * the scalars and the blacklist.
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

      if (blacklist != null)
      {
        JSONArray jsonGroups = new JSONArray();
        Enumeration iter = this.blacklist.elements();
        while (iter.hasMoreElements())
        {
          String item = (String) iter.nextElement();
          jsonGroups.put(item);
        }
        json.put(BLACKLIST_FIELD.getValue(), jsonGroups);
      }

      Boolean values2 = this.adNeeded;
      json.put(AD_NEEDED_FIELD.getValue(), values2);

      if (appExit != null)
      {
        JSONObject jsonTypes1 = new JSONObject();
        appExit.writeJson(jsonTypes1);
        json.put(APP_EXIT_FIELD.getValue(), jsonTypes1);
      }

      if (home != null)
      {
        JSONObject jsonTypes1 = new JSONObject();
        home.writeJson(jsonTypes1);
        json.put(HOME_FIELD.getValue(), jsonTypes1);
      }
    }
    catch (Exception e)
    {
      throw new TException(e);
    }
  }
}
