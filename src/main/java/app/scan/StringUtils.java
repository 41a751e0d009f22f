package app.scan;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * String helpers of the ad manager.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Appends each key of params to url as an encoded query parameter, with '?' or '&' as needed.
     */
    public static String formUrl(String url, JSONObject params) {
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets '&' before the first new parameter.
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys and values are URL-encoded as UTF-8, so a space becomes '+'. Values are taken
            // as text.
            sb.append(sep).append(encode(key)).append('=').append(encode(params.optString(key)));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so s is returned unencoded only if the encoding is
            // missing.
            return s;
        }
    }
}
