/*
 * A request with a JSON reply whose body is either a string or raw bytes given at construction,
 * instead of a JSONObject. getBody prefers non-empty bytes and otherwise encodes the string as
 * UTF-8. parseNetworkResponse decodes the reply with the header charset and parses it into a
 * JSONObject. Header and content-type overrides come from ExtraHeaderRequest.
 */
package app.scan;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyLog;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyRequest extends ExtraHeaderRequest {

    private String body;

    private byte[] bodyBytes;



    public JsonBodyRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The parent receives null as the JSON request, so the getBody override below supplies the
        // payload.
        super(method, url, null, listener, errorListener);
        this.body = body;

    }

    public JsonBodyRequest(int method, String url, byte[] bodyBytes, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.bodyBytes = bodyBytes;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A reply that is not a JSON object becomes a ParseError for the error listener.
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
            // Example: empty bytes with body "{}" send the UTF-8 bytes of "{}"; if both are null,
            // the body is null and nothing is sent.
            if(this.bodyBytes!=null && this.bodyBytes.length > 0){
                bodyBytes = this.bodyBytes;
            }else if(body!=null){
                bodyBytes = body==null?null:body.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "UTF-8");
        }
        return bodyBytes;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The parent's result is discarded, and the incoming error is returned unchanged.
        super.parseNetworkError(volleyError);
        return volleyError;
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        super.deliverError(volleyError);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
    }
}
