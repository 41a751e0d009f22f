/*
 * Lazily creates one Volley request queue on the application context and hands the same holder to
 * every handler.
 */
package app.scan;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

/**
 * 请求队列持有者,请求队列是队列管理类.是一个单例
 *
 *
 */
public class RequestQueueHolder {
    private RequestQueue requestQueue;

    private static RequestQueueHolder instance;

    private RequestQueueHolder(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public synchronized static RequestQueueHolder getInstance(Context context) {
        // Called with a null context before anything has been created, this returns null and
        // creates nothing.
        if (instance == null && context != null) {
            instance = new RequestQueueHolder(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
