package app.scan;

/**
 * List header: element type and element count.
 */
public final class ListMeta2 {
    /**
     * One type code shared by every element of the list.
     */
    public final byte elemType;
    public final int size;

    public ListMeta2(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
