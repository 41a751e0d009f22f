/*
 * Builds a Volley request from content that Gson turns into JSON (a String is used as it is),
 * encrypts it with a key made from the device id and a JNISecretApi secret, and adds RequestSigner
 * headers. The constructor prepares the body and headers, and buildRequest must be called
 * afterwards to get the request. Replies are read as a code/msg/data envelope. On code 0, data
 * becomes T for the BizResponse callback; any other code, a parse failure or a network error goes
 * to onError.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mob.expedite.entity.info.CustomResponse;
import com.mob.expedite.jni.JNISecretApi;
import com.mob.expmob.cc.bll.BizResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BizRequestBuilder<T> {
    private Context context;

    private String url;

    Class responseClass;

    /**
     * Used to deserialize data only when responseClass is null.
     */
    Type type;

    private byte[] bodyBytes;

    /**
     * Passed unchanged to the request as its HTTP method. The constructor always overwrites this
     * default.
     */
    private int method = 1;

    Map<String, String> headers = null;

    /**
     * Only decides whether buildRequest creates an EncryptedFormRequest. The body is encrypted
     * whether this is set or not.
     */
    boolean encrypted = false;

    private BizResponse<T> callback;

    /**
     * Becomes null when the body is empty, because encrypt returns null for empty input.
     */
    String encryptedBody = "";

    final String contentTypeKey = "Content-Type";

    /**
     * @param content        需要处理的内容,可能是字符串,也可能是需要转成json的对象
     * @param responseClass  response对应的类，如果是String类型，说明是像字符串处理
     * @param encrypted      是否是用需要加密块处理过的协议
     * @param bizResponseCallback 请求后的回调接口
     */
    public BizRequestBuilder(Context ctx, int method, Object content, String url, Class responseClass, boolean encrypted,
                             BizResponse<T> bizResponseCallback) {

        this.context = ctx;
        this.url = url;
        this.callback = bizResponseCallback;

        headers = new HashMap<>();

        String body = "";

        // Null content leaves the body empty, so encrypt returns null and the signer is given
        // null.
        if (content != null) {

            // Only String instances are sent raw. Anything else, boxed numbers included, goes
            // through Gson.
            if (content.getClass() != String.class) {
                body = new Gson().toJson(content);
            } else {
                body = (String) content;
            }
        }

        this.method = method;

        encryptedBody = encrypt(body);

        // Signing is done over the encrypted text, not the plain JSON. A null result leaves the
        // header map empty.
        Map<String, String> signedHeaders = RequestSigner.buildHeaders(context, encryptedBody, null, false);

        if (null != signedHeaders) {
            headers.putAll(signedHeaders);
        }

        this.encrypted = encrypted;
        this.responseClass = responseClass;
    }

    public String encrypt(String json) {
        String key = "";
        if (!TextUtils.isEmpty(json)) {

            // The key is a plain concatenation. For example, device id "abc" and secret "xyz" give
            // the key "abcxyz", so each device encrypts with its own key.
            key = DeviceIdProvider.getInstance().getDeviceId() + JNISecretApi.getInstance().getSecret(JNISecretApi.SecretType.APPEN);

            return KeyUtils.encrypt(json, key);
        }
        return null;
    }

    public CustomResponse parseResponse(JSONObject ret) {
        if (ret != null) {
            int code = -1;
            String msg = null;
            String data = null;
            // Fields are read in order, so a missing "data" still keeps code and msg. For example,
            // {"code":0,"msg":"ok"} gives code 0, msg "ok" and data null. A missing "code" leaves
            // -1, which the listener reports as an error.
            try {
                code = ret.getInt("code");
                msg = ret.optString("msg", null);
                data = ret.getString("data");
            } catch (JSONException e) {
            }

            CustomResponse customResponse = new CustomResponse();
            customResponse.code = code;
            customResponse.msg = msg;
            customResponse.data = data;
            return customResponse;
        }
        return null;
    }

    public ExtraHeaderRequest buildRequest() {

        // 请求成功返回后
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject ret) {

                try {
                    CustomResponse r = parseResponse(ret);

                    if (r != null) {
                        if (r.code == 0) {
                            String data = r.data;
                            T obj = null;

                            // An explicit Type is used only when responseClass is null. With
                            // String.class, data is passed through unchanged; any other class is
                            // deserialized by Gson.
                            if (responseClass == null && type != null) {
                                obj = new Gson().fromJson(data, type);
                            }else if (responseClass == String.class) {
                                obj = (T) data;
                            } else {
                                obj = (T) new Gson().fromJson(data, responseClass);
                            }
                            if (null != callback)
                                callback.onResponse(obj);
                        } else {
                            if (null != callback)
                                callback.onError(r.msg);
                        }

                    } else {

                        if (null != callback)
                            callback.onError("send failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callback)
                        callback.onError(e.getMessage());
                }

            }
        };

        //请求失败返回后
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != error.networkResponse) {
                    byte[] data = error.networkResponse.data;
                    if (data != null) {
                        String msg = new String(data);
                    }
                }

                if(null != callback){
                    // The VolleyError message is forwarded and may be null.
                    callback.onError(error.getMessage());
                }
            }
        };

        ExtraHeaderRequest request = null;

        // All three variants return IMMEDIATE from getPriority, so Volley dispatches them ahead of
        // lower-priority queued requests.
        if (this.encrypted) {

            request = new EncryptedFormRequest(method, url, encryptedBody, listener, errorListener) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }
            };
        } else if(TextUtils.isEmpty(encryptedBody)){
            request = new JsonBodyRequest(method, url, bodyBytes, listener, errorListener) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }
            };
        }else{
            request = new JsonBodyRequest(method, url, encryptedBody, listener, errorListener) {
                @Override
                public Priority getPriority() {
                    return Priority.IMMEDIATE;
                }
            };
        }

        if(headers != null){
            // Content-Type is moved to setContentType and removed from the map, so setHeaders gets
            // only the other headers. The removal changes the shared map, so a second buildRequest
            // call sets no content type.
            if(headers.containsKey(contentTypeKey)){
                request.setContentType(headers.get(contentTypeKey));
                headers.remove(contentTypeKey);
            }
            request.setHeaders(headers);
        }

        return request;
    }

}
