/*
 * Offers four ways to request or render a native ad. Each builds an AdManager2.AdRequest2 with the
 * same NativeAdRenderer binding onto layout_native_ad_view. showNativeAd and showLargeNativeAd
 * load an ad into a given container and report through the listener. preloadNativeAd loads without
 * a container, and showLoadedNativeAd renders an already loaded AdLoader2 into a container. The
 * requests differ in size, in whether setLimitAware(false) is applied and in which Context goes to
 * AdManager2.
 */
package app.scan;

import android.content.Context;
import android.view.ViewGroup;

import com.mob.expedite.MyApp;
import com.mob.safeexp.R;

//原生广告的通用展示方法
public class NativeAdHelper {
    /**
     * Shared instance created on the first getInstance call; the helper keeps no other state, so
     * each call stands alone.
     */
    private static NativeAdHelper instance = null;


    public static NativeAdHelper getInstance() {
        if (instance == null) {
            instance = new NativeAdHelper();
        }
        return instance;
    }

//for normal ad
    public void showNativeAd(Context context, String adUnitId, ViewGroup container, EmptyLoadListener<AdLoader2> listener) {
        // Uses the caller's context both for the AdManager2 instance and for the builder. The 320
        // by 300 size and setLimitAware(false) match preloadNativeAd and showLoadedNativeAd. The
        // view binder maps each ad asset to a view id in layout_native_ad_view, with separate
        // extra media views and two privacy icon ids.
        AdManager2.getInstance(context).loadAdWithCallback(context,
                new AdManager2.AdRequest2.AdRequestBuilder(context, adUnitId)
                        .setContainer(container)
                        .setSize(320, 300)
                        .setLimitAware(false)
                        .setViewBinder(new NativeAdRenderer(context)
                                .setLayoutId(R.layout.layout_native_ad_view)
                                .setIconImageId(R.id.ad_icon_view)
                                .setTitleId(R.id.ad_title_text)
                                .setTextId(R.id.ad_body_text)
                                .setCallToActionId(R.id.ad_call_to_action_text)
                                .setMainImageId(R.id.ad_image_view)
                                .setExtraViewOneId(R.id.ad_media_view_admob)
                                .setExtraViewTwoId(R.id.ad_media_view_facebook)
                                .setAdChoicesContainerId(R.id.ad_choices_panel)
                                .setPrivacyFallbackIconId(R.id.ad_privacy_view)
                                .setPrivacyIconId(R.id.ad_mopub_privacy_view)
                        ).build(),
                listener
        );


    }
    /**
     * Renders a previously loaded ad without starting a new load. The builder gets the application
     * instance from MyApp.getInstance, while the renderer receives activityContext.
     */
    public void showLoadedNativeAd(Context activityContext, AdLoader2 adLoader, String adUnitId, ViewGroup container) {
        // renderAd is called statically on AdManager2, so no AdManager2 instance is fetched here,
        // and no listener is involved.
        AdManager2.renderAd(activityContext, adLoader,
                new AdManager2.AdRequest2.AdRequestBuilder(MyApp.getInstance(), adUnitId)
                        .setContainer(container)
                        .setSize(320, 300)
                        .setLimitAware(false)
                        .setViewBinder(new NativeAdRenderer(activityContext)
                                .setLayoutId(R.layout.layout_native_ad_view)
                                .setIconImageId(R.id.ad_icon_view)
                                .setTitleId(R.id.ad_title_text)
                                .setTextId(R.id.ad_body_text)
                                .setCallToActionId(R.id.ad_call_to_action_text)
                                .setMainImageId(R.id.ad_image_view)
                                .setExtraViewOneId(R.id.ad_media_view_admob)
                                .setExtraViewTwoId(R.id.ad_media_view_facebook)
                                .setAdChoicesContainerId(R.id.ad_choices_panel)
                                .setPrivacyFallbackIconId(R.id.ad_privacy_view)
                                .setPrivacyIconId(R.id.ad_mopub_privacy_view)
                        ).build()
        );

    }

    /**
     * No container is set, so this only loads. The listener is typed to AdLoader2, which is the
     * type showLoadedNativeAd takes for rendering later.
     */
    public void preloadNativeAd(Context context, String adUnitId, EmptyLoadListener<AdLoader2> listener) {
        AdManager2.getInstance(context).loadAd(context,
                new AdManager2.AdRequest2.AdRequestBuilder(context, adUnitId)
                        .setSize(320, 300)
                        .setLimitAware(false)
                        .setViewBinder(new NativeAdRenderer(context)
                                .setLayoutId(R.layout.layout_native_ad_view)
                                .setIconImageId(R.id.ad_icon_view)
                                .setTitleId(R.id.ad_title_text)
                                .setTextId(R.id.ad_body_text)
                                .setCallToActionId(R.id.ad_call_to_action_text)
                                .setMainImageId(R.id.ad_image_view)
                                .setExtraViewOneId(R.id.ad_media_view_admob)
                                .setExtraViewTwoId(R.id.ad_media_view_facebook)
                                .setAdChoicesContainerId(R.id.ad_choices_panel)
                                .setPrivacyFallbackIconId(R.id.ad_privacy_view)
                                .setPrivacyIconId(R.id.ad_mopub_privacy_view)
                        ).build(),
                listener
        );
    }


    /**
     * Requests a 720 by 400 ad and does not call setLimitAware, leaving the builder's default. The
     * AdManager2 instance and the load call use the application instance from MyApp.getInstance,
     * while the builder and renderer use the caller's context.
     */
    public void showLargeNativeAd(Context context, String adUnitId, ViewGroup container, EmptyLoadListener<AdLoader2> listener) {
        AdManager2.getInstance(MyApp.getInstance()).loadAdWithCallback(MyApp.getInstance(),
                new AdManager2.AdRequest2.AdRequestBuilder(context, adUnitId)
                        .setContainer(container)
                        .setSize(720, 400)
                        .setViewBinder(new NativeAdRenderer(context)
                                .setLayoutId(R.layout.layout_native_ad_view)
                                .setIconImageId(R.id.ad_icon_view)
                                .setTitleId(R.id.ad_title_text)
                                .setTextId(R.id.ad_body_text)
                                .setCallToActionId(R.id.ad_call_to_action_text)
                                .setMainImageId(R.id.ad_image_view)
                                .setExtraViewOneId(R.id.ad_media_view_admob)
                                .setExtraViewTwoId(R.id.ad_media_view_facebook)
                                .setAdChoicesContainerId(R.id.ad_choices_panel)
                                .setPrivacyFallbackIconId(R.id.ad_privacy_view)
                                .setPrivacyIconId(R.id.ad_mopub_privacy_view)
                        ).build(),
                listener
        );
    }
}
