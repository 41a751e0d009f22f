/*
 * Holds a settings record of eight scalar fields plus two lists of ClientInfo, and converts it to
 * and from a Thrift-style Protocol2 stream and an org.json JSONObject. Each field has a
 * LazyDecodedValue descriptor holding a key, a Thrift type byte and a field id. read matches
 * incoming ids and type bytes against those descriptors, and readJson looks up each key; write and
 * writeJson emit the fields in id order. Seven primitive fields record in isSetFlags whether input
 * supplied them, but only the copy constructor reads those flags back. Nested ClientInfo values
 * are handled by ClientInfo's own read, write, readJson and writeJson.
 */
package app.scan;

import com.xapp.util.thrift.TException;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchConfig implements ThriftStruct {
    /**
     * Passed to writeStructBegin in write; read never uses it.
     */
    private static final StructDesc STRUCT_DESC = new StructDesc("");

    /**
     * In each descriptor, getValue() gives the JSON property name that readJson and writeJson use.
     * The byte is the standard Thrift wire type: 2 bool, 8 i32, 10 i64, 11 string and 15 list. The
     * short is the field id that read compares with field.count.
     */
    public static final LazyDecodedValue ENABLED_FIELD = new LazyDecodedValue("8B10DC9FA364A2FB3659F780AB51606C",
            (byte) 2, (short) 1, MetaSchema.getInstance());
    public static final LazyDecodedValue RETRY_COUNT_FIELD = new LazyDecodedValue("CA644678A579F6A9630E6ACD2330C6C6",
            (byte) 8, (short) 2, MetaSchema.getInstance());
    public static final LazyDecodedValue TIMESTAMP_FIELD = new LazyDecodedValue("8DD7F14B0125917C7370E6F5B7E255A9",
            (byte) 10, (short) 3, MetaSchema.getInstance());
    public static final LazyDecodedValue TITLE_FIELD = new LazyDecodedValue("BC3D0140D586B4714432B75D5333D30A",
            (byte) 11, (short) 4, MetaSchema.getInstance());
    public static final LazyDecodedValue PRIORITY_FIELD = new LazyDecodedValue("5D3A71A832637F55EF2A09A954C06109",
            (byte) 8, (short) 5, MetaSchema.getInstance());
    public static final LazyDecodedValue EXPIRE_TIME_FIELD = new LazyDecodedValue("508B29CBFF758CA5CF24C2F6F7143ECA",
            (byte) 10, (short) 6, MetaSchema.getInstance());
    public static final LazyDecodedValue VISIBLE_FIELD = new LazyDecodedValue("7F5DB0C6249B7D6994BA339B409CAE12",
            (byte) 2, (short) 7, MetaSchema.getInstance());
    public static final LazyDecodedValue LEVEL_FIELD = new LazyDecodedValue("3B27ECE81C84C15C5F0B5C41091093A9", (byte) 8,
            (short) 8, MetaSchema.getInstance());
    /**
     * Ids jump from 8 to 10, so an incoming field with id 9 falls to the default branch in read
     * and is skipped. Both list descriptors carry type 15; write declares items' elements as
     * structs (12) and groups' elements as lists (15).
     */
    public static final LazyDecodedValue ITEMS_FIELD = new LazyDecodedValue("CD339DFE8F0C150A9B49783796167747",
            (byte) 15, (short) 10, MetaSchema.getInstance());
    public static final LazyDecodedValue GROUPS_FIELD = new LazyDecodedValue("32A028FF7F96C412B82171E5EBB61B3C",
            (byte) 15, (short) 11, MetaSchema.getInstance());

    /**
     * The indices map to fields as follows: 0 enabled, 1 retryCount, 2 timestamp, 3 priority, 4
     * expireTime, 5 visible, 6 level. title, items and groups have no flag, and their presence is
     * simply whether they are null.
     */
    private boolean[] isSetFlags = new boolean[7];
    private boolean enabled;
    private int retryCount;
    private long timestamp;
    private String title;
    private int priority;
    private long expireTime;
    private boolean visible;
    private int level;
    /**
     * A Vector whose elements are ClientInfo, or null when absent. An empty Vector is not absent:
     * write still emits it as a list of size 0.
     */
    private Vector items;
    /**
     * A two-level list: a Vector of Vectors, each inner Vector holding ClientInfo. null means
     * absent.
     */
    private Vector groups;

    /**
     * Sets non-zero defaults and leaves every set flag false. write ignores the flags, so a
     * never-read instance still writes enabled=true, timestamp=-1, priority=-1 and expireTime=-1.
     */
    public BatchConfig() {
        enabled = true;
        retryCount = 0;
        timestamp = -1;
        priority = -1;
        expireTime = -1;
        visible = false;
        level = 0;
    }

    /**
     * Copy constructor. The set flags are copied; strings are shared because they are immutable;
     * items and every group are rebuilt with new ClientInfo copies, so changing the copy does not
     * touch the source lists.
     */
    public BatchConfig(BatchConfig that) {
        {
            // Both arrays are created with length 7, so every flag is copied, including flags that
            // are false.
            System.arraycopy(that.isSetFlags, 0, isSetFlags, 0, that.isSetFlags.length);
        }
        enabled = that.enabled;
        retryCount = that.retryCount;
        timestamp = that.timestamp;
        if (that.hasTitle()) {
            title = that.title;
        }
        priority = that.priority;
        expireTime = that.expireTime;
        visible = that.visible;
        level = that.level;
        // A null source list stays null in the copy, so hasItems and hasGroups give the same
        // answer on both objects.
        if (that.hasItems()) {
            Vector itemsCopy = new Vector();
            Enumeration itemEnum = that.items.elements();
            while (itemEnum.hasMoreElements()) {
                // Every element is cast to ClientInfo, so any other type stored in the list fails
                // here with ClassCastException.
                ClientInfo item = (ClientInfo) itemEnum.nextElement();
                itemsCopy.addElement(new ClientInfo(item));
            }
            items = itemsCopy;
        }
        if (that.hasGroups()) {
            Vector groupsCopy = new Vector();
            Enumeration groupEnum = that.groups.elements();
            while (groupEnum.hasMoreElements()) {
                // Each entry of groups must itself be a Vector of ClientInfo, giving a two-level
                // list.
                Vector group = (Vector) groupEnum.nextElement();
                Vector groupCopy = new Vector();
                Enumeration itemEnum = group.elements();
                while (itemEnum.hasMoreElements()) {
                    ClientInfo item = (ClientInfo) itemEnum.nextElement();
                    groupCopy.addElement(new ClientInfo(item));
                }
                groupsCopy.addElement(groupCopy);
            }
            groups = groupsCopy;
        }
    }

    /**
     * The result shares no Vector with this object. Whether the ClientInfo copies share inner
     * state depends on ClientInfo's copy constructor.
     */
    public BatchConfig deepCopy() {
        return new BatchConfig(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only the flag at index 0, never the enabled value. That value is assigned only by
     * the constructors, read and readJson. The other set*Set methods follow the same pattern for
     * their own indices.
     */
    public void setEnabledSet(boolean isSet) {
        isSetFlags[0] = isSet;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCountSet(boolean isSet) {
        isSetFlags[1] = isSet;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestampSet(boolean isSet) {
        isSetFlags[2] = isSet;
    }

    /**
     * title has no set flag, so this null test is its only presence check. read, readJson, write
     * and writeJson all rely on the same test.
     */
    public boolean hasTitle() {
        return title != null;
    }

    public int getPriority() {
        return priority;
    }

    public void setPrioritySet(boolean isSet) {
        isSetFlags[3] = isSet;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTimeSet(boolean isSet) {
        isSetFlags[4] = isSet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibleSet(boolean isSet) {
        isSetFlags[5] = isSet;
    }

    public int getLevel() {
        return level;
    }

    public void setLevelSet(boolean isSet) {
        isSetFlags[6] = isSet;
    }
    /**
     * Returns the live Vector, not a copy. Changes made through it alter this object's equality
     * and what write and writeJson emit. getGroups behaves the same way.
     */
    public Vector getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null;
    }

    public Vector getGroups() {
        return groups;
    }

    public boolean hasGroups() {
        return groups != null;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null or for any other type; otherwise the whole comparison is done by
        // isEqualTo.
        return obj != null && obj instanceof BatchConfig ? this.isEqualTo((BatchConfig) obj) : false;
    }

    /**
     * Compares fields in id order and stops at the first mismatch. isSetFlags are not compared. So
     * an object whose retryCount was read as 0, setting flag 1, equals a new object whose
     * retryCount is 0 only by default.
     */
    public boolean isEqualTo(BatchConfig obj) {
        boolean isEqual = false;
        if (obj != null) {
            if (enabled == obj.enabled) {
                if (retryCount == obj.retryCount) {
                    if (timestamp == obj.timestamp) {
                        boolean thisHas = hasTitle();
                        boolean otherHas = obj.hasTitle();
                        // title.equals is reached only when both titles are non-null. Two null
                        // titles count as equal, and a null title never equals a non-null one.
                        if ((!(thisHas) && !(otherHas)) || ((thisHas) && (otherHas) && (title.equals(obj.title)))) {
                            if (priority == obj.priority) {
                                if (expireTime == obj.expireTime) {
                                    if (visible == obj.visible) {
                                        if (level == obj.level) {
                                            thisHas = hasItems();
                                            otherHas = obj.hasItems();
                                            // Vector.equals compares size, then elements pairwise
                                            // in order using ClientInfo.equals. For groups the
                                            // same rule applies at both levels, so [[a],[b]]
                                            // differs from [[b],[a]].
                                            if ((!(thisHas) && !(otherHas))
                                                    || ((thisHas) && (otherHas) && (items.equals(obj.items)))) {
                                                thisHas = hasGroups();
                                                otherHas = obj.hasGroups();
                                                if ((!(thisHas) && !(otherHas))
                                                        || ((thisHas) && (otherHas) && (groups.equals(obj.groups)))) {
                                                    isEqual = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    /**
     * Every instance returns 0. Equal objects therefore always share a hash, but hash-based
     * collections put all instances in one bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Reads field headers until a stop marker, assigning a value only when both the id and the
     * wire type match. A mismatched type or an unknown id is consumed with ProtocolUtil.skip, and
     * the old value stays. Fields missing from the stream keep their current values, such as the
     * constructor defaults, and their set flags stay false.
     */
    @Override
    public void read(Protocol2 protocol) throws TException {
        protocol.readStructBegin();
        while (true) {
            LazyDecodedValue field = protocol.readFieldBegin();
            // A type byte of 0 is the Thrift stop marker that ends the struct. It carries no id or
            // value, so the loop exits before readFieldEnd.
            if (field.flag == 0) {
                break;
            }

            // count holds the field id. For example, id 2 with type 8 sets retryCount and flag 1.
            // The same id arriving with type 11 is skipped, leaving both the value and the flag
            // unchanged.
            switch (field.count) {
                case 1:
                    if (field.flag == 2) {
                        enabled = protocol.readBool();
                        setEnabledSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 2:
                    if (field.flag == 8) {
                        retryCount = protocol.readI32();
                        setRetryCountSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 3:
                    if (field.flag == 10) {
                        timestamp = protocol.readI64();
                        setTimestampSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 4:
                    if (field.flag == 11) {
                        title = protocol.readString();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 5:
                    if (field.flag == 8) {
                        priority = protocol.readI32();
                        setPrioritySet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 6:
                    if (field.flag == 10) {
                        expireTime = protocol.readI64();
                        setExpireTimeSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 7:
                    if (field.flag == 2) {
                        visible = protocol.readBool();
                        setVisibleSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 8:
                    if (field.flag == 8) {
                        level = protocol.readI32();
                        setLevelSet(true);
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 10:
                    if (field.flag == 15) {
                        // The header's size pre-sizes a new Vector that replaces any earlier
                        // items. Every element is then read as a ClientInfo struct; the element
                        // type in the header is not checked.
                        ListMeta2 listMeta = protocol.readListBegin();
                        items = new Vector(listMeta.size);
                        for (int i=0; i < listMeta.size; i++) {
                            ClientInfo item = new ClientInfo();
                            item.read(protocol);
                            items.addElement(item);
                        }
                        protocol.readListEnd();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                case 11:
                    if (field.flag == 15) {
                        // The outer header gives the number of groups, and each group is opened by
                        // its own header. Each level is closed with readListEnd, so the begin/end
                        // calls stay paired for every nested list.
                        ListMeta2 listMeta = protocol.readListBegin();
                        groups = new Vector(listMeta.size);
                        for (int i=0; i < listMeta.size; i++) {
                            ListMeta2 groupMeta = protocol.readListBegin();
                            Vector group = new Vector(groupMeta.size);
                            for (int ii=0; ii < groupMeta.size; ii++) {
                                ClientInfo item = new ClientInfo();
                                item.read(protocol);
                                group.addElement(item);
                            }
                            protocol.readListEnd();
                            groups.addElement(group);
                        }
                        protocol.readListEnd();
                    } else {
                        ProtocolUtil.skip(protocol, field.flag);
                    }
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.flag);
            }
            // Called after every field, whether it was read or skipped, so each readFieldBegin has
            // its matching end.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();

        validate();
    }

    /**
     * validate runs before anything is written, so a failure there leaves the protocol untouched.
     */
    @Override
    public void write(Protocol2 protocol) throws TException {
        validate();

        protocol.writeStructBegin(STRUCT_DESC);
        // The eight scalar fields are always written, whatever their set flags say. Only title,
        // items and groups can be left out.
        protocol.writeFieldBegin(ENABLED_FIELD);
        protocol.writeBool(enabled);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(RETRY_COUNT_FIELD);
        protocol.writeI32(retryCount);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(TIMESTAMP_FIELD);
        protocol.writeI64(timestamp);
        protocol.writeFieldEnd();
        // A null title is left out. A reader then keeps whatever title it already had.
        if (title != null) {
            protocol.writeFieldBegin(TITLE_FIELD);
            protocol.writeString(title);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(PRIORITY_FIELD);
        protocol.writeI32(priority);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(EXPIRE_TIME_FIELD);
        protocol.writeI64(expireTime);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(VISIBLE_FIELD);
        protocol.writeBool(visible);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(LEVEL_FIELD);
        protocol.writeI32(level);
        protocol.writeFieldEnd();
        if (items != null) {
            protocol.writeFieldBegin(ITEMS_FIELD);
            // Declares struct elements (12) and the item count, then lets each ClientInfo write
            // itself in Vector order.
            protocol.writeListBegin(new ListMeta2((byte) 12, items.size()));
            Enumeration itemEnum = items.elements();
            while (itemEnum.hasMoreElements()) {
                ClientInfo item = (ClientInfo) itemEnum.nextElement();
                item.write(protocol);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        if (groups != null) {
            protocol.writeFieldBegin(GROUPS_FIELD);
            // Declares list elements (15) for the outer list and struct elements (12) for each
            // inner one. For example, groups [[a,b],[]] writes an outer size of 2, then inner
            // lists of size 2 and 0.
            protocol.writeListBegin(new ListMeta2((byte) 15, groups.size()));
            Enumeration groupEnum = groups.elements();
            while (groupEnum.hasMoreElements()) {
                Vector group = (Vector) groupEnum.nextElement();
                protocol.writeListBegin(new ListMeta2((byte) 12, group.size()));
                Enumeration itemEnum = group.elements();
                while (itemEnum.hasMoreElements()) {
                    ClientInfo item = (ClientInfo) itemEnum.nextElement();
                    item.write(protocol);
                }
                protocol.writeListEnd();
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        // The stop marker is what ends the read loop, where field.flag is 0.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() throws TException {
    }

    /**
     * Looks up each property with has(), so absent keys keep their current values. A key that is
     * present gets converted by org.json's opt methods and still sets its flag. For example, a
     * retryCount given as non-numeric text yields optInt's 0 with flag 1 set.
     */
    @Override
    public void readJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            if (jsonObj.has(BatchConfig.ENABLED_FIELD.getValue())) {
                enabled = jsonObj.optBoolean(BatchConfig.ENABLED_FIELD.getValue());
                setEnabledSet(true);
            }
            if (jsonObj.has(BatchConfig.RETRY_COUNT_FIELD.getValue())) {
                retryCount = jsonObj.optInt(BatchConfig.RETRY_COUNT_FIELD.getValue());
                setRetryCountSet(true);
            }
            if (jsonObj.has(BatchConfig.TIMESTAMP_FIELD.getValue())) {
                timestamp = jsonObj.optLong(BatchConfig.TIMESTAMP_FIELD.getValue());
                setTimestampSet(true);
            }
            if (jsonObj.has(BatchConfig.TITLE_FIELD.getValue())) {
                title = jsonObj.optString(BatchConfig.TITLE_FIELD.getValue());
            }
            if (jsonObj.has(BatchConfig.PRIORITY_FIELD.getValue())) {
                priority = jsonObj.optInt(BatchConfig.PRIORITY_FIELD.getValue());
                setPrioritySet(true);
            }
            if (jsonObj.has(BatchConfig.EXPIRE_TIME_FIELD.getValue())) {
                expireTime = jsonObj.optLong(BatchConfig.EXPIRE_TIME_FIELD.getValue());
                setExpireTimeSet(true);
            }
            if (jsonObj.has(BatchConfig.VISIBLE_FIELD.getValue())) {
                visible = jsonObj.optBoolean(BatchConfig.VISIBLE_FIELD.getValue());
                setVisibleSet(true);
            }
            if (jsonObj.has(BatchConfig.LEVEL_FIELD.getValue())) {
                level = jsonObj.optInt(BatchConfig.LEVEL_FIELD.getValue());
                setLevelSet(true);
            }
            if (jsonObj.has(BatchConfig.ITEMS_FIELD.getValue())) {
                // optJSONArray returns null when the value is not an array. itemArray.length()
                // then throws NullPointerException, which the catch below wraps in a TException.
                JSONArray itemArray = jsonObj.optJSONArray(BatchConfig.ITEMS_FIELD.getValue());
                items = new Vector(itemArray.length());
                for (int i = 0; i < itemArray.length(); i++) {
                    ClientInfo item = new ClientInfo();
                    // If an array entry is not an object, optJSONObject returns null and it is
                    // handed to ClientInfo.readJson unchanged.
                    item.readJson(itemArray.optJSONObject(i));
                    items.addElement(item);
                }
            }
            if (jsonObj.has(BatchConfig.GROUPS_FIELD.getValue())) {
                JSONArray groupArray = jsonObj.optJSONArray(BatchConfig.GROUPS_FIELD.getValue());
                groups = new Vector(groupArray.length());
                for (int i = 0; i < groupArray.length(); i++) {
                    // Each group entry must itself be an array. Otherwise the null from
                    // optJSONArray fails on length() in the same way.
                    JSONArray itemArray = groupArray.optJSONArray(i);
                    Vector group = new Vector(itemArray.length());
                    for (int ii = 0; ii < itemArray.length(); ii++) {
                        ClientInfo item = new ClientInfo();
                        item.readJson(itemArray.optJSONObject(ii));
                        group.addElement(item);
                    }
                    groups.addElement(group);
                }
            }
        } catch (Exception ex) {
            // Any failure reaches the caller as a TException carrying the original cause. Fields
            // assigned before the failure keep their new values, so the object may be partly
            // updated.
            throw new TException(ex);
        }
    }

    /**
     * Writes the eight scalar fields unconditionally, so a new instance produces retryCount 0 and
     * timestamp -1. title, items and groups are added only when non-null.
     */
    @Override
    public void writeJson(JSONObject jsonObj) throws TException {
        validate();
        try {
            Object obj = enabled;
            jsonObj.put(ENABLED_FIELD.getValue(), (Boolean) obj);
            obj = retryCount;
            jsonObj.put(RETRY_COUNT_FIELD.getValue(), (Integer) obj);
            obj = timestamp;
            jsonObj.put(TIMESTAMP_FIELD.getValue(), (Long) obj);
            if (title != null) {
                jsonObj.put(TITLE_FIELD.getValue(), title);
            }
            obj = priority;
            jsonObj.put(PRIORITY_FIELD.getValue(), (Integer) obj);
            obj = expireTime;
            jsonObj.put(EXPIRE_TIME_FIELD.getValue(), (Long) obj);
            obj = visible;
            jsonObj.put(VISIBLE_FIELD.getValue(), (Boolean) obj);
            obj = level;
            jsonObj.put(LEVEL_FIELD.getValue(), (Integer) obj);
            if (items != null) {
                // Each ClientInfo writes into a fresh JSONObject, which is appended in Vector
                // order, so the array matches the list that readJson rebuilds.
                JSONArray itemArray = new JSONArray();
                Enumeration itemEnum = items.elements();
                while (itemEnum.hasMoreElements()) {
                    ClientInfo item = (ClientInfo) itemEnum.nextElement();
                    JSONObject itemJson = new JSONObject();
                    item.writeJson(itemJson);
                    itemArray.put(itemJson);
                }
                jsonObj.put(ITEMS_FIELD.getValue(), itemArray);
            }
            if (groups != null) {
                // Nested JSON arrays mirror the nested Vectors, and an empty group becomes an
                // empty array.
                JSONArray groupArray = new JSONArray();
                Enumeration groupEnum = groups.elements();
                while (groupEnum.hasMoreElements()) {
                    Vector group = (Vector) groupEnum.nextElement();
                    JSONArray itemArray = new JSONArray();
                    Enumeration itemEnum = group.elements();
                    while (itemEnum.hasMoreElements()) {
                        ClientInfo item = (ClientInfo) itemEnum.nextElement();
                        JSONObject itemJson = new JSONObject();
                        item.writeJson(itemJson);
                        itemArray.put(itemJson);
                    }
                    groupArray.put(itemArray);
                }
                jsonObj.put(GROUPS_FIELD.getValue(), groupArray);
            }
        } catch (Exception ex) {
            throw new TException(ex);
        }
    }
}
