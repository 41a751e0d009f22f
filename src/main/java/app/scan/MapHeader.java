package app.scan;

/**
 * Map header: key type, value type and entry count.
 */
public final class MapHeader {
    /**
     * Each type code applies to every key or every value.
     */
    public final byte keyType;
    public final byte valueType;
    public final int size;

    public MapHeader(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
