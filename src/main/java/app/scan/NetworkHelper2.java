/*
 * Sends JSON POST requests over HttpURLConnection and turns the replies into usable data.
 * postRequest first checks that some network is connected, then writes the body and reads the
 * whole reply as a string. When asked, it passes that string through decryptResponse.
 * parseResponse then splits a JSON reply into code, msg and data on a CustomResponse. Every
 * failure along the way, from no network to an HTTP error or exception, ends as a null return, so
 * callers must check for null before parsing.
 */
package app.scan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lorbevik.applock.entity.CustomResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network Helper
 */

public class NetworkHelper2 {

    /**
     * The first 8 characters of the response, combined with a fixed salt,
     * derive the AES key for the rest of the response.
     */
    public static String decryptResponse(String response) {
        // The reply must be at least 8 characters long: those 8 form the key material and the
        // remainder is the ciphertext. For example, a 40-character reply gives an 8-character key
        // and 32 characters of content. A shorter reply throws StringIndexOutOfBoundsException,
        // which postRequest catches and turns into null.
        String aes_key = response.substring(0, 8);
        // The key is hashed together with a fixed suffix, and the hash is encoded to the byte
        // array AesCrypto expects. Both ends must therefore share the same suffix and the same
        // order of steps.
        String aes_pwd_hash = PasswordHasher.hash(aes_key + "SALT_PLACEHOLDER");
        byte[] aes_pwd_array = PasswordHasher.encode(aes_pwd_hash);
        String aes_content = response.substring(8);
        String decrypted = AesCrypto.decryptString(aes_content, aes_pwd_array);
        return decrypted;
    }

    /**
     * 判断网络是否有效
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            // A network counts as available only if at least one reported network is in the
            // CONNECTED state. A missing ConnectivityManager or an empty list yields false.
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        available = true;
                        break;
                    }
                }
            }
        }
        return available;
    }

    public static String postRequest(Context context,String url, HashMap<String, String> properties, String PostContent, boolean need_decrypt) {

        //some checks for network constraints
        if (!isNetworkAvailable(context)) {
            AppLog.log("the network is not available");
            return null;
        }

        URL imgURL = null;
        try {
            imgURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Caller headers are set first, so the fixed User-Agent and Content-Type set after
            // them replace any caller entry with the same name.
            if (properties != null) {
                for (String key : properties.keySet()) {
                    conn.setRequestProperty(key, properties.get(key));
                }
            }

            conn.setRequestProperty("User-Agent", "Android");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json");

            // An empty or null body skips the write. The output stream is still opened and flushed
            // below, so the request always goes out as a POST with doOutput set.
            if (!TextUtils.isEmpty(PostContent)) {
                OutputStream out = conn.getOutputStream();
                byte[] byteJsonData = PostContent.getBytes("UTF-8");
                out.write(byteJsonData);
            }

            OutputStream out = conn.getOutputStream();
            out.flush();

            int code = conn.getResponseCode();
            // Any status below 400, redirects included, is treated as success and its body is
            // read. 4xx and 5xx statuses are only logged and then fall through to null.
            if (code < 400) {
                byte[] bytes = new byte[8192];
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                // Reads in 8 KB chunks until read signals end of stream. The collected bytes are
                // decoded with the platform default charset.
                while ((len = in.read(bytes)) > 0) {
                    baos.write(bytes, 0, len);
                }
                baos.flush();
                String ret = baos.toString();
                baos.close();
                if (need_decrypt) {
                    ret = decryptResponse(ret);
                }
                AppLog.log("netrequst code:" + code + " url:" + imgURL + " result:" + ret);
                return ret;
            }else{
                AppLog.log("response code:"+code);
              }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            AppLog.log(ex.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.log(e.toString());
        }

        // Reached after an HTTP error status or after any caught exception.
        return null;
    }





    public static CustomResponse parseResponse(String responeString){
        // Empty input, or text that is not a JSON object, yields null rather than a response.
        if(TextUtils.isEmpty(responeString)) return null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responeString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(null == jsonObject)return null;

        int code =-1;
        String msg = null;
        String data = null;
        try {
            // The fields are read in order, and a failure stops the remaining reads. A missing
            // code leaves code at -1 with msg and data null. A missing data keeps code and msg;
            // for example, {"code":0,"msg":"ok"} gives code 0, msg "ok" and data null.
            code = jsonObject.getInt("code");
            msg = jsonObject.optString("msg", null);
            data  = jsonObject.getString("data");
        } catch (JSONException ignored) {
        }

        CustomResponse customResponse =new CustomResponse();
        customResponse.code=code;
        customResponse.msg=msg;
        customResponse.data=data;


        return customResponse;
    }

}
