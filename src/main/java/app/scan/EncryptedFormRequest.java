/*
 * A Volley request that sends a form body shaped as content=value and expects an encrypted reply.
 * parseNetworkResponse decodes the bytes with the charset from the response headers, trims them,
 * decrypts them with KeyUtils using a key made of a fixed literal followed by an APPDE secret from
 * JNISecretApi, and parses the result into a JSONObject. Header and content-type overrides come
 * from ExtraHeaderRequest. The parent receives no JSON request, so getBody here supplies the
 * payload.
 */
package app.scan;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyLog;
import com.android.volley.NetworkResponse;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mob.expedite.jni.JNISecretApi;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是传送 content=xxx,或者服务器约定好的参数.
 *
 *
 */
public class EncryptedFormRequest extends ExtraHeaderRequest {

    /**
     * 需要发送的字符串内容,以 content=xxx的形式发送到服务器
     */
    private final String content;

    /**
     * The byte array most recently built by getBody, kept so that its length is known when the
     * response arrives.
     */
    private byte[] body;

    public EncryptedFormRequest(int method, String url, String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.content = content;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Rebuilds the body so that the length read on the next line matches what was sent.
        getBody();
        int statusCode = response.statusCode;
        long rsph = response.networkTimeMs;
        long rsqh = body!=null?body.length:0;
        long rspl = response.data!=null?response.data.length:0;
        try {
            // The key is the literal prefix joined with the APPDE secret. Decrypted text that is
            // not valid JSON ends up as a ParseError for the error listener.
            String json = KeyUtils.decrypt(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers)).trim(),
                    "YOUR_ACCESS_KEY" + JNISecretApi.getInstance().getSecret(JNISecretApi.SecretType.APPDE));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public byte[] getBody() {
        byte[] bodyBytes = null;
        try {
            String body = null;
            // Null or empty content gives a null body, so no payload is sent. Otherwise content
            // "abc" becomes the UTF-8 bytes of "content=abc"; content is added as given, without
            // URL encoding.
            if (content != null && content.length() != 0) {
                body = "content=" + content;
            }
            bodyBytes = body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", content, "UTF-8");
        }
        this.body = bodyBytes;
        return bodyBytes;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // The parent hands the error to the listener first. What follows builds a description:
        // "error:" plus the message, or "error:null;header:" plus the headers when there is no
        // message.
        super.deliverError(volleyError);
        StringBuilder errInfo = new StringBuilder("error:");
        String tmp=volleyError==null?null:volleyError.getMessage();
        if(tmp == null) {
            String headers=null;
            try {
                Map<String, String> tmpheaders = getHeaders();
                if(tmpheaders!=null)
                    headers=tmpheaders.toString();
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            errInfo.append("null").append(";header:").append(headers);
        }
        else
            errInfo.append(tmp);
        Map<String,String> params = new HashMap<String, String>();
        params.put("url",getUrl());
        params.put("response",errInfo.toString());
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
    }
}
