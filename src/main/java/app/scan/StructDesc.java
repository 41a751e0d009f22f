package app.scan;

/**
 * Struct header handed to Protocol2.writeStructBegin; the binary protocol writes nothing for it.
 */
public final class StructDesc {
    /**
     * The name is kept for callers only; StreamProtocol never writes it.
     */
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
