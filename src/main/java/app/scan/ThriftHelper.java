/*
 * Converts ThriftStruct objects to and from binary and JSON form, and stores them in
 * SharedPreferences as strings built from the binary form. The conversion and storage methods
 * catch and print their own failures, so callers get null or a fallback string instead of an
 * exception.
 */
package app.scan;

import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ThriftHelper {

    /**
     * Returns its argument unchanged, and both the encode path and the decode path pass their
     * bytes through it.
     */
    static byte[] identity(byte[] data) {
        return data;
    }

    public static byte[] toBytes(ThriftStruct entity) {
        if (entity == null) return null;
        byte[] value = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StreamTransport tt = new StreamTransport(baos);
            StreamProtocol oprot = new StreamProtocol(tt);
            entity.write(oprot);
            tt.close();
            // Stays null if writing fails, so a partial buffer is never returned.
            value = identity(baos.toByteArray());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static <T extends ThriftStruct> T fromBytes(byte[] data, Class<T> cls) {
        if (data == null) return null;
        T item = null;
        try {
            // If newInstance fails the result is null, but if read fails afterwards the partly
            // filled instance is still returned.
            item = cls.newInstance();
            ByteArrayInputStream bais = new ByteArrayInputStream(identity(data));
            StreamTransport tt = new StreamTransport(bais);
            StreamProtocol iprot = new StreamProtocol(tt);
            item.read(iprot);
            tt.close();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return item;
    }

    public static <T extends ThriftStruct> T fromJson(String data, Class<T> cls) {
        if (data == null) return null;
        T item = null;
        try {
            JSONObject root = new JSONObject(data);
            // Parsing happens first, so malformed JSON yields null, while a readJson failure
            // returns the partly filled instance.
            item = cls.newInstance();
            item.readJson(root);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return item;
    }

    public static String toJson(ThriftStruct entity) {
        // A null entity gives the text null, which matches JSON's literal; if writing fails, the
        // entity's toString is returned instead.
        if (entity == null) return "null";
        String result = null;
        try {
            JSONObject root = new JSONObject();
            entity.writeJson(root);
            result = root.toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
            result = entity.toString();
        }
        return result;
    }

    public static <T extends ThriftStruct> void store(SharedPreferences sp, String key, T entity) {
        if (entity == null || sp == null) return;
        try {
            // If toBytes fails and returns null, the String constructor throws and nothing is
            // stored.
            String v = new String(toBytes(entity), "utf-8");
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, v);
            editor.apply();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static <T extends ThriftStruct> T load(SharedPreferences sp, String key, Class<T> cls) {
        T res = null;
        try {
            if (sp != null) {
                String v = sp.getString(key, null);
                // A missing or empty entry gives null without any attempt to decode.
                if (v != null && !v.isEmpty()) {
                    res = fromBytes(v.getBytes("utf-8"), cls);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public static boolean matchesCode(int code, TypeCodeProvider tcp) {
        // A null provider never matches.
        return tcp != null && code == tcp.getCode();
    }

}
