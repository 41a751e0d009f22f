package app.scan;

import com.xapp.util.thrift.TException;

import org.json.JSONObject;

/**
 * A placement with a score, label, tag and nested settings; the settings object is never null
 * unless a reader replaces it.
 */
public class AdPlacement implements ThriftStruct {
  private static final StructDesc STRUCT_DESC = new StructDesc("");
  private static final int __SCORE_ISSET_ID = 0;
  
  public static final LazyDecodedValue SCORE_FIELD = new LazyDecodedValue("993FC84EFF772EDE6D3AE8DE6BC161EE", (byte)8, (short)1, MetaSchema.getInstance());
  public static final LazyDecodedValue LABEL_FIELD = new LazyDecodedValue("862F7F6A77FD1CC5B85F032E85A43006", (byte)11, (short)2, MetaSchema.getInstance());
  public static final LazyDecodedValue TAG_FIELD = new LazyDecodedValue("F1AC8D04CEC359DC5C2394FCFE9817E9", (byte)11, (short)3, MetaSchema.getInstance());
  public static final LazyDecodedValue CONFIG_FIELD = new LazyDecodedValue("73FEBDBF353A4DD6D240FA34B46906DB", (byte)12, (short)10, MetaSchema.getInstance());
  
  private int score;
  private String label;
  private String tag;
  /**
   * Only score has a set flag, because it is the only primitive field.
   */
  private boolean[] isSet = new boolean[1];
  /**
   * A fresh instance makes hasConfig true by default, so write() and writeJson always emit the
   * config field.
   */
  private AdSettings2 config = new AdSettings2();
  
  /** 分数 */
  public int getScore() {
    return score;
  }
  
  /** 分数 */
  public void setScoreIsSet(boolean isSet) {
    this.isSet[__SCORE_ISSET_ID] = isSet;
  }
  
  /** 广告位名称 */
  public String getLabel() {
    return label;
  }
  
  /** 广告位名称 */
  public boolean hasLabel(){
    return label != null;
  }
  
  /** 标签 */
  public String getTag() {
    return tag;
  }
  
  /** 标签 */
  public boolean hasTag(){
    return tag != null;
  }
  
  /** 位置配置 */
  public AdSettings2 getConfig() {
    return config;
  }
  
  /** 位置配置 */
  public boolean hasConfig(){
    return config != null;
  }
  
  
  public AdPlacement() {
  }
  
  @Override
  public boolean equals(Object obj){
    return obj != null && (obj instanceof AdPlacement) && isEqualTo((AdPlacement)obj);
  }
  
  public boolean isEqualTo(AdPlacement that) {
    if (that == null)
      return false;
    
    // The score always takes part in the comparison, whether set or not.
    boolean this_present_score = true;
    boolean that_present_score = true;
    if (this_present_score || that_present_score) {
      if (!(this_present_score && that_present_score && this.score == that.score))
        return false;
    }
    
    boolean this_present_label = hasLabel();
    boolean that_present_label = that.hasLabel();
    if (this_present_label || that_present_label) {
      if (!(this_present_label && that_present_label && this.label.equals(that.label)))
        return false;
    }
    
    boolean this_present_tag = hasTag();
    boolean that_present_tag = that.hasTag();
    if (this_present_tag || that_present_tag) {
      if (!(this_present_tag && that_present_tag && this.tag.equals(that.tag)))
        return false;
    }
    
    boolean this_present_config = hasConfig();
    boolean that_present_config = that.hasConfig();
    if (this_present_config || that_present_config) {
      if (!(this_present_config && that_present_config && this.config.isEqualTo(that.config)))
        return false;
    }
    
    return true;
  }
  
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
      if(field.flag == 0){
		break;
	}
      switch(field.count){
      case 1:
        if (field.flag == 8) {
          score = iprot.readI32();
          setScoreIsSet(true);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 2:
        if (field.flag == 11) {
          label = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 3:
        if (field.flag == 11) {
          tag = iprot.readString();
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
      case 10:
        // Type 12 marks a nested struct; the old settings are replaced, not merged.
        if (field.flag == 12) {
          config = new AdSettings2();
          config.read(iprot);
        } else { 
          ProtocolUtil.skip(iprot, field.flag);
        }
        break;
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
    oprot.writeFieldBegin(SCORE_FIELD);
    oprot.writeI32(this.score);
    oprot.writeFieldEnd();
    if (label != null) {
      oprot.writeFieldBegin(LABEL_FIELD);
      oprot.writeString(label);
      oprot.writeFieldEnd();
    }
    if (tag != null) {
      oprot.writeFieldBegin(TAG_FIELD);
      oprot.writeString(tag);
      oprot.writeFieldEnd();
    }
    // After readJson sees a null or non-object config, this field is skipped on write.
    if (config != null) {
      oprot.writeFieldBegin(CONFIG_FIELD);
      config.write(oprot);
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
      if(json.has(SCORE_FIELD.getValue())){
        this.score = (int)json.optInt(SCORE_FIELD.getValue());
        setScoreIsSet(true);
      }
      if(json.has(LABEL_FIELD.getValue())){
        label = json.optString(LABEL_FIELD.getValue());
      }
      if(json.has(TAG_FIELD.getValue())){
        tag = json.optString(TAG_FIELD.getValue());
      }
      if(json.has(CONFIG_FIELD.getValue())){
        // When the JSON value is not an object, readJson receives null and the resulting failure
        // is rethrown as TException.
        config = new AdSettings2();
        config.readJson(json.optJSONObject(CONFIG_FIELD.getValue()));
      }
    }catch(Exception e){
      throw new TException(e);
    }
  }
  
  @Override
  public void writeJson(JSONObject json) throws TException {
    validate();
    try{
      Integer field = this.score;
      json.put(
          SCORE_FIELD.getValue(),
          field);
      if (this.label != null) {
        String field0 = this.label;
        json.put(LABEL_FIELD.getValue(), field0);
      }
      if (this.tag != null) {
        String field1 = this.tag;
        json.put(TAG_FIELD.getValue(), field1);
      }
      if (config != null) {
        JSONObject field2 = new JSONObject();
        config.writeJson(field2);
        json.put(CONFIG_FIELD.getValue(), field2);
      }
    }catch(Exception e){
      throw new TException(e);
    }
  }
}
