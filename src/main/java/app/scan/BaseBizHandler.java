/*
 * Shared base for the request handlers. The constructor takes the process-wide Volley queue and
 * builds, once per handler, a query string of language, country, package, version, channel, OS,
 * API version, resolution and geo. Subclasses attach that string to their URLs and submit requests
 * through addToQueue, which enqueues only while the network is available.
 */
package app.scan;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 *
 * 封装对应模块的请求处理类
 *
 *
 */
public abstract class BaseBizHandler {

    private static String TAG = "SBL_BaseBizHandler";

    protected final Context context;

    private String params;

    private volatile AtomicBoolean sending = new AtomicBoolean(false);

    protected RequestQueue requestQueue;

    /**
     * Volley's policy: a 4000 ms initial timeout, 2 retries, and a timeout multiplied by 1.5 on
     * each retry.
     */
    public final RetryPolicy retryPolicy = new DefaultRetryPolicy(4000, 2, 1.5F);


    public BaseBizHandler(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
        try {
            // If any lookup throws, the exception is swallowed and params stays null, so
            // appendParams then produces "url?null".
            this.params = "lang=" + DeviceUtils.getLanguage() +
                    "&country=" + Locale.getDefault().getCountry() +
                    "&pkname=" + context.getPackageName() +
                    "&version=" + AppInfo2.getInstance(context).getVersion() +
                    "&channel=" + AppInfo2.getInstance(context).getChannel() +
                    "&os=android&apiver=3.3" +
                    "&resolu=" + DeviceUtils.getResolution(context) +
                    "&geo=" + DeviceUtils.getGeo(context);
        } catch (Exception e) {
        }
    }

    public String getParams() {
        return params;
    }

    public String appendParams(String url) {
        // Expects a URL without a query: "/feedback" becomes "/feedback?lang=...&geo=...".
        return url + "?" + params;
    }

    /**
     * Returns null when offline; the request is then never sent and its listeners never fire.
     */
    public Request<JSONObject> addToQueue(final Request request) {
        if(NetworkHelper.isNetworkAvailable(context)) {
            return requestQueue.add(request);
        }
        return null;
    }


}
