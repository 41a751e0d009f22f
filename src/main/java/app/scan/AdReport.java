package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

/**
 * The report record for one ad. The string fields are optional and written only when not null; the
 * numeric fields are always written.
 */
public class AdReport implements ThriftStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final int __WIDTH_ISSET_ID = 0;
  private static final int __HEIGHT_ISSET_ID = 1;
  private static final int __STARTTIME_ISSET_ID = 2;
  private static final int __ENDTIME_ISSET_ID = 3;
  private static final int __PRIORITY_ISSET_ID = 4;
  
  public static final LazyDecodedValue NAME_FIELD = new LazyDecodedValue("BC370C5E8DC9A435A17A51FE91D81E0B", (byte)11, (short)1, MetaSchema.getInstance());
  public static final LazyDecodedValue TITLE_FIELD = new LazyDecodedValue("C457DCD7EC846045B2A38382C608D1A9", (byte)11, (short)2, MetaSchema.getInstance());
  public static final LazyDecodedValue WIDTH_FIELD = new LazyDecodedValue("7C975F3E5A8E05AEE5F40DC6B5DD7569", (byte)8, (short)3, MetaSchema.getInstance());
  public static final LazyDecodedValue HEIGHT_FIELD = new LazyDecodedValue("EE5386F8A979EB2DE927F6B10FBE5372", (byte)8, (short)4, MetaSchema.getInstance());
  public static final LazyDecodedValue DESCRIPTION_FIELD = new LazyDecodedValue("BE97F6029C529516D023544C7FEBFF71", (byte)11, (short)5, MetaSchema.getInstance());
  public static final LazyDecodedValue START_TIME_FIELD = new LazyDecodedValue("2F0F4A07EF0D1A5BAFFB74FFBBEEF712CAAD25DED9E47BAF9333C3E416038FF3", (byte)10, (short)6, MetaSchema.getInstance());
  public static final LazyDecodedValue END_TIME_FIELD = new LazyDecodedValue("F4E0DCB150AF2FE60920DFC64E4E601C1A6102C98D9A3A85AFA840A7CBAE69E4", (byte)10, (short)7, MetaSchema.getInstance());
  public static final LazyDecodedValue IMAGE_URL_FIELD = new LazyDecodedValue("EDF08F66C7ACFD7F571182E4FBB382B5", (byte)11, (short)8, MetaSchema.getInstance());
  public static final LazyDecodedValue CLICK_URL_FIELD = new LazyDecodedValue("F70972F26C1D65020303576493A75924", (byte)11, (short)9, MetaSchema.getInstance());
  public static final LazyDecodedValue LANDING_URL_FIELD = new LazyDecodedValue("E83A94ECF0EB1A0E64473F11219E6E48", (byte)11, (short)10, MetaSchema.getInstance());
  public static final LazyDecodedValue PRIORITY_FIELD = new LazyDecodedValue("73FFFF1679A49594DAD65CC3C340D6A4", (byte)8, (short)11, MetaSchema.getInstance());
  public static final LazyDecodedValue CATEGORY_FIELD = new LazyDecodedValue("BDC4DA728750BA0A0963178DEC54ED4F", (byte)11, (short)12, MetaSchema.getInstance());
  public static final LazyDecodedValue EXTRA_FIELD = new LazyDecodedValue("F1AC8D04CEC359DC5C2394FCFE9817E9", (byte)11, (short)13, MetaSchema.getInstance());
  
  private String name;
  private String title;
  private int width;
  private int height;
  private String description;
  private long startTime;
  private long endTime;
  private String imageUrl;
  private String clickUrl;
  private String landingUrl;
  private int priority;
  private String category;
  private String extra;
  /**
   * The flags record which numeric fields were set explicitly. Nothing reads them back here, so
   * equality and output ignore them.
   */
  private boolean[] isSet = new boolean[5];
  
  /** 广告名称 */
  public void setName(String name) {
    this.name = name;
  }
  
  /** 广告名称 */
  public boolean hasName(){
    return name != null;
  }
  
  /** 标题 */
  public void setTitle(String title) {
    this.title = title;
  }
  
  /** 标题 */
  public boolean hasTitle(){
    return title != null;
  }
  
  /** 广告宽度 */
  public void setWidth(int width) {
    this.width = width;
    setWidthIsSet(true);
  }
  
  /** 广告宽度 */
  public void setWidthIsSet(boolean isSet) {
    this.isSet[__WIDTH_ISSET_ID] = isSet;
  }
  
  /** 广告高度 */
  public void setHeight(int height) {
    this.height = height;
    setHeightIsSet(true);
  }
  
  /** 广告高度 */
  public void setHeightIsSet(boolean isSet) {
    this.isSet[__HEIGHT_ISSET_ID] = isSet;
  }
  
  /** 广告描述 */
  public void setDescription(String description) {
    this.description = description;
  }
  
  /** 广告描述 */
  public boolean hasDescription(){
    return description != null;
  }
  
  /** 广告开始时间 */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
    setStartTimeIsSet(true);
  }
  
  /** 广告开始时间 */
  public void setStartTimeIsSet(boolean isSet) {
    this.isSet[__STARTTIME_ISSET_ID] = isSet;
  }
  
  /** 广告结束时间 */
  public void setEndTime(long endTime) {
    this.endTime = endTime;
    setEndTimeIsSet(true);
  }
  
  /** 广告结束时间 */
  public void setEndTimeIsSet(boolean isSet) {
    this.isSet[__ENDTIME_ISSET_ID] = isSet;
  }
  
  /** 广告图片地址 */
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
  
  /** 广告图片地址 */
  public boolean hasImageUrl(){
    return imageUrl != null;
  }
  
  /** 广告点击地址 */
  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }
  
  /** 广告点击地址 */
  public boolean hasClickUrl(){
    return clickUrl != null;
  }
  
  /** 广告点击跳转地址 */
  public void setLandingUrl(String landingUrl) {
    this.landingUrl = landingUrl;
  }
  
  /** 广告点击跳转地址 */
  public boolean hasLandingUrl(){
    return landingUrl != null;
  }
  
  /** 广告顺序 */
  public void setPriority(int priority) {
    this.priority = priority;
    setPriorityIsSet(true);
  }
  
  /** 广告顺序 */
  public void setPriorityIsSet(boolean isSet) {
    this.isSet[__PRIORITY_ISSET_ID] = isSet;
  }
  
  public void setCategory(String category) {
    this.category = category;
  }
  
  public boolean hasCategory(){
    return category != null;
  }
  
  /** 广告扩展属性 */
  public void setExtra(String extra) {
    this.extra = extra;
  }
  
  /** 广告扩展属性 */
  public boolean hasExtra(){
    return extra != null;
  }
  
  @Override
  public boolean equals(Object obj){
    return obj != null && (obj instanceof AdReport) && isEqualTo((AdReport)obj);
  }
  
  public boolean isEqualTo(AdReport that) {
    if (that == null)
      return false;
    
    boolean this_present_name = hasName();
    boolean that_present_name = that.hasName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name && this.name.equals(that.name)))
        return false;
    }
    
    boolean this_present_title = hasTitle();
    boolean that_present_title = that.hasTitle();
    if (this_present_title || that_present_title) {
      if (!(this_present_title && that_present_title && this.title.equals(that.title)))
        return false;
    }
    
    // Primitive fields count as always present, so an unset width of 0 equals an explicit 0.
    boolean this_present_width = true;
    boolean that_present_width = true;
    if (this_present_width || that_present_width) {
      if (!(this_present_width && that_present_width && this.width == that.width))
        return false;
    }
    
    boolean this_present_height = true;
    boolean that_present_height = true;
    if (this_present_height || that_present_height) {
      if (!(this_present_height && that_present_height && this.height == that.height))
        return false;
    }
    
    boolean this_present_description = hasDescription();
    boolean that_present_description = that.hasDescription();
    if (this_present_description || that_present_description) {
      if (!(this_present_description && that_present_description && this.description.equals(that.description)))
        return false;
    }
    
    boolean this_present_startTime = true;
    boolean that_present_startTime = true;
    if (this_present_startTime || that_present_startTime) {
      if (!(this_present_startTime && that_present_startTime && this.startTime == that.startTime))
        return false;
    }
    
    boolean this_present_endTime = true;
    boolean that_present_endTime = true;
    if (this_present_endTime || that_present_endTime) {
      if (!(this_present_endTime && that_present_endTime && this.endTime == that.endTime))
        return false;
    }
    
    boolean this_present_imageUrl = hasImageUrl();
    boolean that_present_imageUrl = that.hasImageUrl();
    if (this_present_imageUrl || that_present_imageUrl) {
      if (!(this_present_imageUrl && that_present_imageUrl && this.imageUrl.equals(that.imageUrl)))
        return false;
    }
    
    boolean this_present_clickUrl = hasClickUrl();
    boolean that_present_clickUrl = that.hasClickUrl();
    if (this_present_clickUrl || that_present_clickUrl) {
      if (!(this_present_clickUrl && that_present_clickUrl && this.clickUrl.equals(that.clickUrl)))
        return false;
    }
    
    boolean this_present_landingUrl = hasLandingUrl();
    boolean that_present_landingUrl = that.hasLandingUrl();
    if (this_present_landingUrl || that_present_landingUrl) {
      if (!(this_present_landingUrl && that_present_landingUrl && this.landingUrl.equals(that.landingUrl)))
        return false;
    }
    
    boolean this_present_priority = true;
    boolean that_present_priority = true;
    if (this_present_priority || that_present_priority) {
      if (!(this_present_priority && that_present_priority && this.priority == that.priority))
        return false;
    }
    
    boolean this_present_category = hasCategory();
    boolean that_present_category = that.hasCategory();
    if (this_present_category || that_present_category) {
      if (!(this_present_category && that_present_category && this.category.equals(that.category)))
        return false;
    }
    
    boolean this_present_extra = hasExtra();
    boolean that_present_extra = that.hasExtra();
    if (this_present_extra || that_present_extra) {
      if (!(this_present_extra && that_present_extra && this.extra.equals(that.extra)))
        return false;
    }
    
    return true;
  }
  
  /**
   * Every instance hashes to 0, which stays consistent with equals but gives no spread in hash
   * maps.
   */
  @Override
  public int hashCode(){
    return 0;
  }

  @Override
  public void read(Protocol2 iprot) throws TException {
    iprot.readStructBegin();
    while (true)
    {
      LazyDecodedValue field = iprot.readFieldBegin();
      // Type 0 is the stop marker; each remaining field is dispatched on its numeric id.
      if(field.flag == 0){
		break;
	}
      switch(field.count){
      case 1:
        // Type 11 is a string, 8 a 32-bit int and 10 a 64-bit int. A mismatched type is skipped so
        // the stream stays aligned.
        if (field.flag == 11) {
          name = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 2:
        if (field.flag == 11) {
          title = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 3:
        if (field.flag == 8) {
          width = iprot.readI32();
          setWidthIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 4:
        if (field.flag == 8) {
          height = iprot.readI32();
          setHeightIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 5:
        if (field.flag == 11) {
          description = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 6:
        if (field.flag == 10) {
          startTime = iprot.readI64();
          setStartTimeIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 7:
        if (field.flag == 10) {
          endTime = iprot.readI64();
          setEndTimeIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 8:
        if (field.flag == 11) {
          imageUrl = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 9:
        if (field.flag == 11) {
          clickUrl = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 10:
        if (field.flag == 11) {
          landingUrl = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 11:
        if (field.flag == 8) {
          priority = iprot.readI32();
          setPriorityIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 12:
        if (field.flag == 11) {
          category = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 13:
        if (field.flag == 11) {
          extra = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      // An unknown field id is skipped, so newer writers can add fields without breaking this
      // reader.
      default:
        ProtocolUtil.skip(iprot, field.flag);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  @Override
  public void write(Protocol2 oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (name != null) {
      oprot.writeFieldBegin(NAME_FIELD);
      oprot.writeString(name);
      oprot.writeFieldEnd();
    }
    if (title != null) {
      oprot.writeFieldBegin(TITLE_FIELD);
      oprot.writeString(title);
      oprot.writeFieldEnd();
    }
    // Width, height, times and priority are written even when never set, as their default of 0.
    oprot.writeFieldBegin(WIDTH_FIELD);
    oprot.writeI32(this.width);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(HEIGHT_FIELD);
    oprot.writeI32(this.height);
    oprot.writeFieldEnd();
    if (description != null) {
      oprot.writeFieldBegin(DESCRIPTION_FIELD);
      oprot.writeString(description);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(START_TIME_FIELD);
    oprot.writeI64(this.startTime);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(END_TIME_FIELD);
    oprot.writeI64(this.endTime);
    oprot.writeFieldEnd();
    if (imageUrl != null) {
      oprot.writeFieldBegin(IMAGE_URL_FIELD);
      oprot.writeString(imageUrl);
      oprot.writeFieldEnd();
    }
    if (clickUrl != null) {
      oprot.writeFieldBegin(CLICK_URL_FIELD);
      oprot.writeString(clickUrl);
      oprot.writeFieldEnd();
    }
    if (landingUrl != null) {
      oprot.writeFieldBegin(LANDING_URL_FIELD);
      oprot.writeString(landingUrl);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(PRIORITY_FIELD);
    oprot.writeI32(this.priority);
    oprot.writeFieldEnd();
    if (category != null) {
      oprot.writeFieldBegin(CATEGORY_FIELD);
      oprot.writeString(category);
      oprot.writeFieldEnd();
    }
    if (extra != null) {
      oprot.writeFieldBegin(EXTRA_FIELD);
      oprot.writeString(extra);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public void validate() throws TException {
  }
  
  @Override
  public void readJson(JSONObject json) throws TException {
    validate();
    try{
      if(json.has(NAME_FIELD.getValue())){
        // optString turns a JSON null or a non-string value into its string form rather than
        // failing.
        name = json.optString(NAME_FIELD.getValue());
      }
      if(json.has(TITLE_FIELD.getValue())){
        title = json.optString(TITLE_FIELD.getValue());
      }
      if(json.has(WIDTH_FIELD.getValue())){
        // A non-numeric value gives 0 from optInt, yet the field is still marked as set.
        this.width = (int)json.optInt(WIDTH_FIELD.getValue());
        setWidthIsSet(true);
      }
      if(json.has(HEIGHT_FIELD.getValue())){
        this.height = (int)json.optInt(HEIGHT_FIELD.getValue());
        setHeightIsSet(true);
      }
      if(json.has(DESCRIPTION_FIELD.getValue())){
        description = json.optString(DESCRIPTION_FIELD.getValue());
      }
      if(json.has(START_TIME_FIELD.getValue())){
        this.startTime = (long)json.optLong(START_TIME_FIELD.getValue());
        setStartTimeIsSet(true);
      }
      if(json.has(END_TIME_FIELD.getValue())){
        this.endTime = (long)json.optLong(END_TIME_FIELD.getValue());
        setEndTimeIsSet(true);
      }
      if(json.has(IMAGE_URL_FIELD.getValue())){
        imageUrl = json.optString(IMAGE_URL_FIELD.getValue());
      }
      if(json.has(CLICK_URL_FIELD.getValue())){
        clickUrl = json.optString(CLICK_URL_FIELD.getValue());
      }
      if(json.has(LANDING_URL_FIELD.getValue())){
        landingUrl = json.optString(LANDING_URL_FIELD.getValue());
      }
      if(json.has(PRIORITY_FIELD.getValue())){
        this.priority = (int)json.optInt(PRIORITY_FIELD.getValue());
        setPriorityIsSet(true);
      }
      if(json.has(CATEGORY_FIELD.getValue())){
        category = json.optString(CATEGORY_FIELD.getValue());
      }
      if(json.has(EXTRA_FIELD.getValue())){
        extra = json.optString(EXTRA_FIELD.getValue());
      }
    }catch(Exception e){
      throw new TException(e);
    }
  }
  
  @Override
  public void writeJson(JSONObject json) throws TException {
    validate();
    try{
      if (this.name != null) {
        String field = this.name;
        json.put(NAME_FIELD.getValue(), field);
      }
      if (this.title != null) {
        String field = this.title;
        json.put(TITLE_FIELD.getValue(), field);
      }
      // Boxing lets the value go through the object overload of put; the numeric fields always
      // appear in the JSON.
      Integer field = this.width;
      json.put(
          WIDTH_FIELD.getValue(),
          field);
      Integer field0 = this.height;
      json.put(
          HEIGHT_FIELD.getValue(),
          field0);
      if (this.description != null) {
        String field1 = this.description;
        json.put(DESCRIPTION_FIELD.getValue(), field1);
      }
      Long field2 = this.startTime;
      json.put(
          START_TIME_FIELD.getValue(),
          field2);
      Long field3 = this.endTime;
      json.put(
          END_TIME_FIELD.getValue(),
          field3);
      if (this.imageUrl != null) {
        String field4 = this.imageUrl;
        json.put(IMAGE_URL_FIELD.getValue(), field4);
      }
      if (this.clickUrl != null) {
        String field5 = this.clickUrl;
        json.put(CLICK_URL_FIELD.getValue(), field5);
      }
      if (this.landingUrl != null) {
        String field6 = this.landingUrl;
        json.put(LANDING_URL_FIELD.getValue(), field6);
      }
      Integer field7 = this.priority;
      json.put(
          PRIORITY_FIELD.getValue(),
          field7);
      if (this.category != null) {
        String field8 = this.category;
        json.put(CATEGORY_FIELD.getValue(), field8);
      }
      if (this.extra != null) {
        String field9 = this.extra;
        json.put(EXTRA_FIELD.getValue(), field9);
      }
    }catch(Exception e){
      throw new TException(e);
    }
  }
}
