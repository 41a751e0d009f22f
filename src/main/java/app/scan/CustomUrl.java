/*
 * Supplies a URL taken from the unit data in the request map, with no network request or timer. It
 * reports load success or failure through mainHandler, and getUrl reads the URL again whenever it
 * is needed.
 */
package app.scan;

import android.content.Context;

import java.util.Map;

public class CustomUrl extends Component2 {
    static final Logger3 log = LoggerFactory3.getLogger("AdUrlCustom");

    Context context;
    ClientInfo urlData;
    LoadListener<Component2> callback;

    @Override
    public void load(final Context context, final Map<String, Object> s2sMap, LoadListener<Component2> listener) {
        this.context = context;
        this.data = AdUtil.getUnit(s2sMap);
        // The timeout loader only joins the listener chain, and no timeout is scheduled.
        final TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader<Component2>();
        AdEventListener eventListener = AdUtil.getLogger(s2sMap);
        final LoadListener listener2 = new CompositeLoadListener(timeoutAdLoader, eventListener, listener);
        callback = listener2;

        urlData = AdUtil.getUnit(s2sMap);
        log.debug("loadAd");
        listener2.onRequestSent(this);
        // An empty or missing URL, including a null unit, fails the load with code 2 after
        // onRequestSent.
        if (StringUtils2.isEmpty(getUrl())) {
            log.debug("onFailed");
            AdUtil.postOnError(mainHandler, listener2, this, 2, "url is empty", null);
            return;
        }
        log.debug("onLoaded");
        AdUtil.postOnLoaded(mainHandler, listener2, this);
    }

    @Override
    public void destroy2() {

    }

    /**
     * Reads the carrier field of the stored ClientInfo. It returns null before load or when the
     * unit is missing.
     */
    public String getUrl() {
        String result = null;
        if (urlData != null) {
            result = urlData.getCarrier();
        }
        return result;
    }
}
