/*
 * Turns MoPub ad and native error codes into text, giving "NULL" for a null code so callers can
 * log or report it.
 */
package app.scan;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.NativeErrorCode;

public class ErrorCodeFormatter {
    public static String describe(MoPubErrorCode code) {
        return code == null ? "NULL" : code.toString();
    }
    public static String describe(NativeErrorCode code) {
        return code == null ? "NULL" : code.toString();
    }
}
