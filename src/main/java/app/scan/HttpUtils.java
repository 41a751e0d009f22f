package app.scan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET helpers of the ad manager's report and config sync.
 */
public class HttpUtils {

    public static byte[] fetchBytes(String url, String userAgent) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 s to connect, and 15 s for each read rather than for the whole transfer.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            int code = conn.getResponseCode();
            // Any status but 200 throws, other 2xx codes included.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // disconnect() runs even when the request fails.
            conn.disconnect();
        }
    }

    public static String fetchString(String url, String userAgent) throws IOException {
        // The body is decoded as UTF-8 whatever charset the server names.
        return new String(fetchBytes(url, userAgent), "UTF-8");
    }
}
