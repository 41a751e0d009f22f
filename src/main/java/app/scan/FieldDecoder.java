package app.scan;

/**
 * The transform behind MetaSchema's field names. Hidden names stay hidden here: no decoding is
 * done, and each value is returned as given.
 */
public class FieldDecoder implements StringTransform {

    /**
     * key and iv are ignored.
     */
    public FieldDecoder(String key, String iv) {
    }

    @Override
    public String transform(String src) throws Exception {
        // Returns src unchanged, including null.
        return src;
    }
}
