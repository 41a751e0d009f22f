/*
 * Wraps a Facebook Audience Network AdView as a banner widget. load reads the unit settings from
 * params, builds an AdView of the configured size and passes the SDK's load, error, click and
 * impression callbacks to one combined listener. createView returns the view in the adView field,
 * which load assigns only after loadAd and the attach/destroy hook have been set up, so the field
 * stays null when the SDK is absent. toAdSize and toSizeName convert between configuration strings
 * and AdSize values for the request and its log line.
 */
package app.scan;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Map;

public class FacebookBannerAdapter extends ViewWidget {

    static final Logger3 log = LoggerFactory3.getLogger("AdBannerFacebook");

    /**
     * Null before load runs and whenever the Facebook SDK is missing; createView and destroy2 both
     * read it in that state.
     */
    AdView adView;

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public void destroy2() {
        if(adView != null){
            adView.destroy();
        }
    }

    @Override
    public void load(Context context, Map<String, Object> params,
                     final LoadListener<ViewWidget> listenerP) {
        data = AdUtil.getUnit(params);
        final TimeoutAdLoader<ViewWidget> timeoutLoader = new TimeoutAdLoader<ViewWidget>();
        final AdEventListener eventListener = AdUtil.getLogger(params);
        final LoadListener<ViewWidget> listener = new CompositeLoadListener<ViewWidget>(
                timeoutLoader, eventListener, listenerP);
        // The timeout is scheduled before the SDK check, but startTimer is called only on the SDK
        // branch, after onRequestSent.
        timeoutLoader.scheduleTimeout(this, AdUtil.getUnitExpiry(params),
                listener, log);
        if (!AdUtil.hasFacebookSdk()) {
            log.debug("onFailed library not exist");
            // Without the SDK the failure is posted through mainHandler with code 6 and no AdView
            // is created.
            AdUtil.postOnError(mainHandler, listener, FacebookBannerAdapter.this, 6, "library not exist",
                    "library not exist");
        } else {
            String adId = AdUtil.getUnitName(params);
            AdSize adSize = toAdSize(AdUtil.getUnitId(params));
            // This local shadows the field, and the field receives it only as the last step of
            // load.
            AdView adView = new AdView(context, adId, adSize);
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    log.debug("onError:"+error.getErrorCode()+":"+error.getErrorMessage());
                    listener.onLoadFailed(FacebookBannerAdapter.this, 1, error.getErrorMessage(), error);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    log.debug("onAdLoaded");
                    listener.onLoaded(FacebookBannerAdapter.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    log.debug("onAdClicked");
                    listener.onClicked(FacebookBannerAdapter.this);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    log.debug("onLoggingImpression");
                    listener.onImpression(FacebookBannerAdapter.this);
                }
            };
            adView.setAdListener(adListener);
            log.debug("loadAd adId:" + adId+" adSize:"+toSizeName(adSize));
            adView.loadAd();
            // onRequestSent fires right after the request is sent, before any SDK callback;
            // onAdLoaded is reported later as onLoaded.
            listener.onRequestSent(FacebookBannerAdapter.this);
            timeoutLoader.startTimer();
            // Hooks the new view into the adapter's attach and destroy handling before it is
            // published in the field.
            AdUtil.listenForAttachAndDestroy(log, mainHandler, adView, this, listener, AdUtil.isAdRequestOpen(params));
            this.adView = adView;
        }
    }

    /**
     * Maps a size name to a predefined AdSize, ignoring case, so "banner_height_90" gives
     * BANNER_HEIGHT_90. Any other string goes to AdUtil.parseSize, and a parsed point becomes a
     * custom AdSize(x, y). Null input or an unparsable string falls back to BANNER_HEIGHT_50.
     */
    public static AdSize toAdSize(String size){
        if(size==null){
            return AdSize.BANNER_HEIGHT_50;
        }
        if(size.equalsIgnoreCase("BANNER_320_50")){
            return AdSize.BANNER_320_50;
        }else if(size.equalsIgnoreCase("INTERSTITIAL")){
            return AdSize.INTERSTITIAL;
        }else if(size.equalsIgnoreCase("BANNER_HEIGHT_50")){
            return AdSize.BANNER_HEIGHT_50;
        }else if(size.equalsIgnoreCase("BANNER_HEIGHT_90")){
            return AdSize.BANNER_HEIGHT_90;
        }else if(size.equalsIgnoreCase("RECTANGLE_HEIGHT_250")){
            return AdSize.RECTANGLE_HEIGHT_250;
        }
        Point point = AdUtil.parseSize(size);
        if(point==null) {
            return AdSize.BANNER_HEIGHT_50;
        }
        return new AdSize(point.x, point.y);
    }

    /**
     * Reverse of toAdSize, used for logging. Predefined sizes are matched with equals and return
     * their names, null gives "NULL", and any other size prints as width_height, so a custom 300
     * by 250 size prints as 300_250.
     */
    public static String toSizeName(AdSize size){
        if(size==null){
            return "NULL";
        }
        if(AdSize.BANNER_320_50.equals(size)){
            return "BANNER_320_50";
        }else if(AdSize.INTERSTITIAL.equals(size)){
            return "INTERSTITIAL";
        }else if(AdSize.BANNER_HEIGHT_50.equals(size)){
            return "BANNER_HEIGHT_50";
        }else if(AdSize.BANNER_HEIGHT_90.equals(size)){
            return "BANNER_HEIGHT_90";
        }else if(AdSize.RECTANGLE_HEIGHT_250.equals(size)){
            return "RECTANGLE_HEIGHT_250";
        }
        return size.getWidth()+"_"+size.getHeight();
    }

}
