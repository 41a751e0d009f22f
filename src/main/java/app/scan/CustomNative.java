/*
 * Serves a native ad from the unit data already held in the request map, with no network request
 * and no timeout timer. load stores the unit's ClientInfo and reports loaded or failed through
 * mainHandler, and the getters read text and image values from that ClientInfo. createView fills
 * host views made by the NativeViewFactory and wires a click that opens the call-to-action URL.
 * The context and composite listener saved by load are reused by createView and the click handler.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class CustomNative extends RenderableWidget {
    static final Logger3 log = LoggerFactory3.getLogger("AdNativeCustom");

    /**
     * Saved by load and used by the click handler to start the URL intent, instead of the context
     * passed to createView.
     */
    Context context;
    ClientInfo nativeData;
    LoadListener<RenderableWidget> callback;
    boolean tracking = true;

    @Override
    public void load(final Context context, final Map<String, Object> s2sMap, LoadListener<RenderableWidget> listener) {
        this.context = context;
        this.data = AdUtil.getUnit(s2sMap);
        // The timeout loader is only a member of the listener chain here, and no timeout is
        // scheduled or timer started.
        final TimeoutAdLoader timeoutAdLoader = new TimeoutAdLoader<RenderableWidget>();
        AdEventListener eventListener = AdUtil.getLogger(s2sMap);
        final LoadListener listener2 = new CompositeLoadListener(timeoutAdLoader, eventListener, listener);
        callback = listener2;
        tracking = AdUtil.isAdRequestOpen(s2sMap);

        nativeData = AdUtil.getUnit(s2sMap);
        log.debug("loadAd");
        // onRequestSent is sent even when the unit is missing, before the error is posted.
        listener2.onRequestSent(this);
        if (nativeData == null) {
            log.debug("onFailed");
            // A null unit fails with code 2 and a null detail.
            AdUtil.postOnError(mainHandler, listener2, this, 2, "ad is empty", null);
            return;
        }
        log.debug("onLoaded");
        // Success is reported through AdUtil.postOnLoaded with mainHandler, in the same way as the
        // error path.
        AdUtil.postOnLoaded(mainHandler, listener2, this);
    }

    @Override
    public void destroy2() {

    }

    public Object getImage() {
        Object result = null;
        if (nativeData != null) {
            result = nativeData.getLocale();
        }
        return result;
    }

    public Object getIcon() {
        Object result = null;
        if (nativeData != null) {
            result = nativeData.getRegion();
        }
        return result;
    }

    public String getCallToAction() {
        String result = null;
        if (nativeData != null) {
            result = nativeData.getCarrier();
        }
        return result;
    }

    /**
     * Advertiser, price and store always return null, and star rating always returns 0.0, so views
     * bound to them show empty text or a zero rating.
     */
    public String getAdvertiser() {
        String result = null;
        return result;
    }

    public String getHeadline() {
        String result = null;
        if (nativeData != null) {
            result = nativeData.getAppVersion();
        }
        return result;
    }

    public String getBody() {
        String result = null;
        if (nativeData != null) {
            result = nativeData.getOsVersion();
        }
        return result;
    }

    public String getPrice() {
        String result = null;
        return result;
    }

    public Double getStarRating() {
        Double result = 0.0;
        return result;
    }

    public String getStore() {
        String result = null;
        return result;
    }

    /**
     * Only a non-empty String is treated as an image URL. Anything else, including null, is
     * ignored.
     */
    public void loadImage(Object image, View mainImageView) {
        if (image instanceof String) {
            String url = (String) image;
            if (!StringUtils2.isEmpty(url)) {
                ImageLoader.getInstance().display(url, ImageViewTarget.of(mainImageView));
            }
        }
    }

    /**
     * A click opens the call-to-action URL and then reports onClicked; each step catches its own
     * exception so a failed launch still reports.
     */
    public void setClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = getCallToAction();
                    if (!StringUtils2.isEmpty(url)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    log.warn("onClick", e);
                }
                try {
                    if (callback != null) {
                        callback.onClicked(CustomNative.this);
                    }
                } catch (Exception e) {
                    log.warn("onClick", e);
                }
            }
        });
    }

    @Override
    public View createView(Context context, NativeViewFactory nativeViewFactory, ViewGroup parent) {
        View result = null;
        // Returns null if load found no unit, the factory returns no holder, or the holder has no
        // headline view. That headline view becomes the returned root.
        if (nativeData == null) {
            return result;
        }
        ClientInfo ad = nativeData;
        // Unlike AdmobNative, the host parent goes to the factory, since there is no SDK ad view
        // to wrap.
        NativeViewHolder viewHolder = nativeViewFactory.createViewHolder(parent);
        if (viewHolder == null) {
            result = null;
            return result;
        } else {
            View mainV = viewHolder.getHeadlineView();
            if (mainV == null) {
                result = null;
                return result;
            }
            result = mainV;
        }

        View logoView = viewHolder.getMainImageView();
        if (logoView != null) {
            loadImage(getIcon(), logoView);
        }

        // Where the code casts, holder views must be TextViews, or the cast throws
        // ClassCastException. Missing views are skipped.
        TextView headTV = (TextView) viewHolder.getBodyView();
        if (headTV != null) {
            headTV.setText(getHeadline());
        }

        TextView bodyTV = (TextView) viewHolder.getCallToActionView();
        if (bodyTV != null) {
            bodyTV.setText(getBody());
        }

        TextView advTV = (TextView) viewHolder.getIconView();
        if (advTV != null) {
            advTV.setText(getAdvertiser());
        }

        TextView storeTV = (TextView) viewHolder.getAdChoicesView();
        if (storeTV != null) {
            storeTV.setText(getStore());
        }

        TextView priceTV = (TextView) viewHolder.getOptOutView();
        if (priceTV != null) {
            priceTV.setText(getPrice());
        }

        if (viewHolder.getSocialContextView() != null) {
            viewHolder.setStarRating(getStarRating());
        }
        // Only an ImageView slot gets the image, since there is no video path here.
        View imageTV = viewHolder.getStarRatingView();
        if (imageTV instanceof ImageView) {
            loadImage(getImage(), imageTV);
            imageTV.setVisibility(View.VISIBLE);
        }

        // Bind and attach events, and then the click listener, are tied to the returned root view,
        // so clicks on that root open the URL and report onClicked.
        AdUtil.postOnBind(mainHandler, callback, this);
        AdUtil.listenForAttachAndDestroy(log, mainHandler, result, this, callback, tracking);
        setClickListener(result);
        return result;
    }
}
