package app.scan;

/**
 * Transform of the hidden field names (MetaSchema). The two keys are kept, but the decoding
 * scheme is not rebuilt here: a name passes through as written, so every hidden name stays a
 * distinct, stable key.
 */
public class FieldDecoder implements StringTransform {

    private final String key1;
    private final String key2;

    public FieldDecoder(String key1, String key2) throws Exception {
        this.key1 = key1;
        this.key2 = key2;
    }

    @Override
    public String transform(String src) throws Exception {
        return src;
    }
}
