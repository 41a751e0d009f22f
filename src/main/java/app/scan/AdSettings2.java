package app.scan;

import com.xapp.util.thrift.TException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Holds an optional settings struct and a map of batch configs keyed by string, in binary and JSON
 * form.
 */
public class AdSettings2 implements ThriftStruct {
	private static final StructDesc STRUCT_DESC = new StructDesc("");

	public static final LazyDecodedValue CONFIG_FIELD = new LazyDecodedValue("C189AF13EFB11292AADB19BA6094EA4F", (byte)12, (short)1, MetaSchema.getInstance());
	public static final LazyDecodedValue CONFIGS_FIELD = new LazyDecodedValue("67B09CD8833C1632845AAA10C3F628B7", (byte)13, (short)10, MetaSchema.getInstance());

	private SyncSettings config = new SyncSettings();
	private Hashtable<String,BatchConfig> configs = new Hashtable<String,BatchConfig>();

	public SyncSettings getConfig() {
		return config;
	}

	public boolean hasConfig(){
		return config != null;
	}

	public Hashtable<String,BatchConfig> getConfigs() {
		return configs;
	}

	public boolean hasConfigs(){
		return configs != null;
	}


	public AdSettings2() {
	}


	@Override
	public boolean equals( Object obj ) {
		return obj != null && (obj instanceof AdSettings2) && isEqualTo((AdSettings2)obj);
	}

	public boolean isEqualTo( AdSettings2 that ) {
		if (that != null) {
			boolean this_present_config = hasConfig();
			boolean that_present_config = that.hasConfig();
			// An absent field on both sides counts as equal; a field present on one side only does
			// not.
			if (this_present_config || that_present_config) {
				if (!(this_present_config && that_present_config && this.config.isEqualTo(that.config)))
					return false;
			}

			boolean this_present_configs = hasConfigs();
			boolean that_present_configs = that.hasConfigs();
			if (this_present_configs || that_present_configs) {
				if (!(this_present_configs && that_present_configs && this.configs.equals(that.configs)))
					return false;
			}

			return true;
		}
		return false;
	}

	@Override
	public int hashCode(){
		// A constant hash agrees with equals but puts every instance in the same hash bucket.
		return 0;
	}

	@Override
	public void read( Protocol2 iprot ) throws TException {
		iprot.readStructBegin();
		while (true)
		{
			LazyDecodedValue field = iprot.readFieldBegin();
			// A flag of 0 marks the stop field that ends the struct.
			if(field.flag == 0){
				break;
			}
			switch(field.count){
			case 1:
		// A field whose id matches but whose type differs is skipped rather than read, so the old
		// value stays.
		if (field.flag == 12) {
			config = new SyncSettings();
			config.read(iprot);
		} else {
			ProtocolUtil.skip( iprot, field.flag );
		}
		break;
	case 10:
		if (field.flag == 13) {
			MapHeader tmap = iprot.readMapBegin();
			// The capacity is twice the declared size to keep the load below the default factor; a
			// map with 0 entries still works.
			configs = new Hashtable<String,BatchConfig>(2 * tmap.size);
			for( int i = 0; i < tmap.size; i++ ) {
				String key = iprot.readString();
				BatchConfig val = new BatchConfig();
				val.read( iprot );
				configs.put(key, val);
			}
			iprot.readMapEnd();
		} else {
			ProtocolUtil.skip( iprot, field.flag );
		}
		break;
       default:
				ProtocolUtil.skip( iprot, field.flag );
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();

		validate();
	}

	@Override
	public void write( Protocol2 oprot ) throws TException {
		validate();
		oprot.writeStructBegin(STRUCT_DESC);
		if (config != null) {
			oprot.writeFieldBegin(CONFIG_FIELD);
			config.write(oprot);
			oprot.writeFieldEnd();
		}
		if (configs != null) {
			oprot.writeFieldBegin(CONFIGS_FIELD);
			// Type bytes 11 and 12 describe string keys and struct values, matching what read()
			// expects.
			oprot.writeMapBegin( new MapHeader((byte)11, (byte)12, configs.size()) );
			// Hashtable order is unspecified, so the entry order written may differ between runs.
			Enumeration<String> elements = configs.keys();
			while ( elements.hasMoreElements() ){
				String key = (String)elements.nextElement();
				oprot.writeString(key);
				((BatchConfig)configs.get(key)).write(oprot);
			}
			oprot.writeMapEnd();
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
		// A missing key keeps the current value; a present key replaces the whole object.
		if(json.has(CONFIG_FIELD.getValue())){
			config = new SyncSettings();
			config.readJson(json.optJSONObject(CONFIG_FIELD.getValue()));
		}
		if(json.has(CONFIGS_FIELD.getValue())){
			JSONObject tmap = json.optJSONObject(CONFIGS_FIELD.getValue());
			configs = new Hashtable<String,BatchConfig>(2 * tmap.length());
			Iterator<?> iter = tmap.keys();
			while( iter.hasNext() ) {
				String key = (String) iter.next();
				BatchConfig val = new BatchConfig();
				val.readJson(tmap.optJSONObject( key));
				configs.put(key, val);
			}
		}
	}catch(Exception e){
		throw new TException(e);
	}
	}

	@Override
	public void writeJson(JSONObject json) throws TException {
		validate();
		try{
		if (config != null) {
			JSONObject field = new JSONObject();
			config.writeJson( field);
			json.put(CONFIG_FIELD.getValue(), field);
		}
		if (configs != null) {
			JSONObject field = new JSONObject();
			Enumeration<String> elements = configs.keys();
			while( elements.hasMoreElements() ) {
				String key = (String) elements.nextElement();
				BatchConfig val = (BatchConfig)configs.get(key);
				JSONObject mapfield = new JSONObject();
				val.writeJson( mapfield);
				field.put(key, mapfield);
			}
			json.put(CONFIGS_FIELD.getValue(), field);
		}
	}catch(Exception e){
		throw new TException(e);
	}
	}
}
