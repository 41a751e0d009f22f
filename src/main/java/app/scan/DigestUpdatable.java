package app.scan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Something that adds its identifying bytes to a digest.
 */
public interface DigestUpdatable {
    /**
     * Equal objects must add the same bytes, or their digests differ.
     */
    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
