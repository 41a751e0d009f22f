/*
 * A JsonObjectRequest subclass that lets callers override the headers and the body content type.
 * getHeaders returns the map that was set, if any, and otherwise Volley's default.
 * getBodyContentType prefers an explicit content type, then a Content-Type entry in the headers,
 * then the parent's JSON type.
 */
package app.scan;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class ExtraHeaderRequest extends JsonObjectRequest {
    private Map<String, String> headers;
    private String contentType;
    public ExtraHeaderRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A set map replaces the default headers entirely rather than merging with them.
        return headers==null?super.getHeaders():headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public String getBodyContentType() {
        // Example: with no explicit type and headers holding Content-Type "text/plain", that value
        // is returned; with neither, the parent's JSON content type is returned.
        if(TextUtils.isEmpty(contentType)){
            try {
                Map<String, String> headers = getHeaders();
                if (headers != null && !TextUtils.isEmpty(headers.get("Content-Type")))
                    return headers.get("Content-Type");
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            return super.getBodyContentType();
        }else
            return contentType;
    }

    public void setContentType(String contentType) {
        // Null or empty values are ignored, so once a type is set it cannot be cleared back to the
        // header-based lookup.
        if(!TextUtils.isEmpty(contentType))
            this.contentType = contentType;
    }
}
