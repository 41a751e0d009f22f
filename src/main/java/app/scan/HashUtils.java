package app.scan;

/**
 * Short stable hash text used in ad cache and event keys.
 */
public class HashUtils {

    public static String hash(String s) {
        // String hashCode is the same on every run. Null gives "0", and negative hashes print as
        // eight hex digits.
        return s == null ? "0" : Integer.toHexString(s.hashCode());
    }
}
