/*
 * Sends JSON POST requests and turns the replies into CustomResponse objects. requestWithParams
 * merges headers from HeaderBuilder into the caller's map, checks connectivity, and passes a
 * non-empty body through CloudScanHelper.encrypt. It then hands everything to postRequest with
 * decryption switched on. postRequest writes the body, reads the whole reply and, when asked, runs
 * it through decrypt before returning the text, which parseResponse splits into code, msg and
 * data. postRequest catches every exception and reports any failure as null.
 */
package app.scan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mob.expedite.entity.info.CustomResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 网络请求
 */

public class NetworkHelper {
    // The first 8 chars are the random prefix the key is derived from
    public static String decrypt(String json) {
        // The reply text is an 8-character prefix followed by the ciphertext. The prefix plus a
        // fixed suffix is hashed into the key, so each reply carries its own key material. Text
        // shorter than 8 characters makes substring throw; when called from postRequest, that
        // lands in the generic catch and becomes null.
        String random = json.substring(0, 8);
        return AesCipher.decrypt(json.substring(8, json.length()), KeyUtils.toKey(KeyUtils.hash(random + "KEY_SALT")));
    }

    /**
     * 网络是否可用
     *
     * @param context context
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            // One network in CONNECTED state is enough to count as available. A null manager, or a
            // null or empty array, falls through to false.
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * post 请求
     *
     * @param context    context
     * @param urlStr     urlStr
     * @param properties properties
     * @param data       data
     * @param isDecrypt  isDecrypt
     * @return 返回post请求结果
     */
    public static String postRequest(Context context, String urlStr, HashMap<String, String> properties, String data, boolean isDecrypt) {
        String result = null;
        if (!NetworkHelper.isNetworkAvailable(context)) {
            Logger4.log("the network is not available");
            return null;
        }
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Caller headers are applied first, so the User-Agent and Content-Type set after them
            // replace any entries of the same name in properties.
            if (properties != null) {
                for (String key : properties.keySet()) {
                    urlConnection.setRequestProperty(key, properties.get(key));
                }
            }
            urlConnection.setRequestProperty("User-Agent", "Android");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // The output stream is still opened and flushed for a null or empty body, so the
            // request goes out as a POST with no content.
            if (!TextUtils.isEmpty(data)) {
                urlConnection.getOutputStream().write(data.getBytes("UTF-8"));
            }
            urlConnection.getOutputStream().flush();
            int code = urlConnection.getResponseCode();
            // Any status of 400 or above returns null without reading the body. Other statuses go
            // on to be read.
            if (code >= 400) {
                Logger4.log("response code:" + code);
                return null;
            }
            int len;
            byte[] buffer = new byte[8192];
            BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies the body in chunks of up to 8192 bytes until read reports the end of the
            // stream.
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }
            output.flush();
            // The bytes are decoded with the platform default charset before the optional
            // decryption.
            result = output.toString();
            output.close();
            if (isDecrypt) {
                result = decrypt(result);
            }
            Logger4.log("netrequst code:" + code + " url:" + url + " result:" + result);
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Logger4.log(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger4.log(e.toString());
        }
        return null;
    }

    /**
     * request json 请求
     *
     * @param context    context
     * @param urlStr     urlStr
     * @param properties properties
     * @param data       data
     * @return 返回post 结果
     */
    public static String requestWithParams(Context context, String urlStr,
                                           HashMap<String, String> properties, String data) {
        String result = null;
        // A new map is created only when none is given. A caller-supplied map is changed in place
        // by putAll.
        if (properties == null) {
            properties = new HashMap<>();
        }
        // Headers are built from the plain body, before it is encrypted below.
        Map<String, String> header = HeaderBuilder.buildHeaders(context, data,
                null);
        if (header != null) {
            properties.putAll(header);
        }
        if (!NetworkHelper.isNetworkAvailable(context)) {
            Logger4.log("the network is not available");
            return null;
        }
        // Only non-empty bodies are encrypted, but the reply is always decrypted because isDecrypt
        // is passed as true.
        if (!TextUtils.isEmpty(data)) {
            // 加密
            data = CloudScanHelper.encrypt(data);
        }
        result = NetworkHelper.postRequest(context, urlStr, properties,
                data, true);
        return result;
    }

    /**
     * 解析post结果
     *
     * @param result result
     * @return 返回
     */
    public static CustomResponse parseResponse(String result) {
        // Stays null for empty input or for text that does not parse as a JSON object.
        CustomResponse res = null;
        if (!TextUtils.isEmpty(result)) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jo != null) {
                int code = -1;
                String msg = null;
                String data = null;
                // The three reads share one try block. If "code" is missing, code stays -1 and msg
                // and data stay null; if only "data" is missing, code and msg are kept. A response
                // object is built either way.
                try {
                    code = jo.getInt("code");
                    msg = jo.optString("msg", null);
                    data = jo.getString("data");
                } catch (JSONException e) {

                }
                res = new CustomResponse();
                res.code = code;
                res.msg = msg;
                res.data = data;
            }
        }
        return res;
    }
}
