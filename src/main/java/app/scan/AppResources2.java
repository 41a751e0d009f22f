package app.scan;

/**
 * Resource names used by the file cipher, pointing at R.
 */
public final class AppResources2 {

    /**
     * Only holds keypart, the string resource id used by the file cipher.
     */
    public static final class Strings {
        public static final int keypart = R.string.keypart;
    }
}
