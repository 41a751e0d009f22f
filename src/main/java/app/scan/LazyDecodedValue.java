/*
 * Wraps a string that is read through an optional StringTransform; getValue decides on each call
 * whether to return the raw value, the cached result, or the result of running the transform.
 */
package app.scan;

//取值时经 transform 转换一次并缓存结果
public class LazyDecodedValue {
    public String value = "";
    public byte flag = 0;
    public short count = 0;
    public StringTransform transform;

    public LazyDecodedValue() {
    }

    public LazyDecodedValue(String value, byte flag, short count, StringTransform transform) {
        this.value = value;
        this.flag = flag;
        this.count = count;
        this.transform = transform;
    }

    public LazyDecodedValue(String value, byte flag, short count) {
        this(value, flag, count, null);
    }

    /**
     * Stays null until a transform returns a non-null result, so a transform that throws or
     * returns null runs again on every call.
     */
    private String cached = null;

    public String getValue() {
        if (transform == null) {
            return value;
        } else if (cached != null) {
            return cached;
        } else {
            try {
                cached = transform.transform(value);
                return cached;
            } catch (Exception ex) {
                ex.printStackTrace();
                return value;
            }
        }
    }
}
