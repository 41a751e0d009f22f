/*
 * Collects layout and child view ids through chained setters and turns them into either a view
 * holder over a newly inflated layout or a ViewBinder. createViewHolder inflates layoutId without
 * attaching it and answers each holder getter with findViewById on that view, using a fixed id
 * field per getter. getViewBinder passes the layout, text, image and privacy icon ids to the
 * builder.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

public class NativeAdRenderer implements NativeViewFactory {

    /**
     * Each id stays 0 until its setter runs; setters return this so calls chain before
     * createViewHolder or getViewBinder.
     */
    private int layoutId;

    private int titleId;

    private int textId;

    private int callToActionId;

    private int mainImageId;

    private int iconImageId;

    private int extraViewOneId;

    private int extraViewTwoId;

    // The following four ids have no setter and stay 0
    private int extraViewThreeId;

    private int extraViewFourId;


    private int extraViewFiveId;

    private int extraViewSixId;

    private int privacyIconId;

    private int adChoicesContainerId;

    private int privacyFallbackIconId;


    private final Context context;

    public NativeAdRenderer(Context context) {
        this.context = context;
    }

    public NativeAdRenderer setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NativeAdRenderer setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public NativeAdRenderer setTextId(int textId) {
        this.textId = textId;
        return this;
    }

    public NativeAdRenderer setCallToActionId(int callToActionId) {
        this.callToActionId = callToActionId;
        return this;
    }

    public NativeAdRenderer setIconImageId(int iconImageId) {
        this.iconImageId = iconImageId;
        return this;
    }

    public NativeAdRenderer setMainImageId(int mainImageId) {
        this.mainImageId = mainImageId;
        return this;
    }

    public NativeAdRenderer setExtraViewOneId(int extraViewOneId) {
        this.extraViewOneId = extraViewOneId;
        return this;
    }

    public NativeAdRenderer setExtraViewTwoId(int extraViewTwoId) {
        this.extraViewTwoId = extraViewTwoId;
        return this;
    }

    public NativeAdRenderer setAdChoicesContainerId(int adChoicesContainerId) {
        this.adChoicesContainerId = adChoicesContainerId;
        return this;
    }

    public NativeAdRenderer setPrivacyFallbackIconId(int fallbackId) {
        this.privacyFallbackIconId = fallbackId;
        return this;
    }

    public NativeAdRenderer setPrivacyIconId(int privacyIcon) {
        this.privacyIconId = privacyIcon;
        return this;
    }

    @Override
    public NativeViewHolder createViewHolder(final ViewGroup parent) {
        // Passing parent with attachToRoot false resolves layout parameters against parent but
        // leaves attaching to the caller. Each call inflates a new view, which the holder's
        // getters capture.
        final View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new NativeViewHolder() {
            @Override
            public View getHeadlineView() {
                // The headline getter returns the inflated root itself, not a child view.
                return view;
            }

            // Each getter reads one set field: body uses titleId, call to action textId, icon
            // callToActionId, main image iconImageId, star rating mainImageId.
            @Override
            public View getBodyView() {
                return view.findViewById(titleId);
            }

            @Override
            public View getCallToActionView() {
                return view.findViewById(textId);
            }

            @Override
            public View getIconView() {
                return view.findViewById(callToActionId);
            }

            @Override
            public View getMainImageView() {
                return  view.findViewById(iconImageId);
            }

            @Override
            public View getStarRatingView() {
                return  view.findViewById(mainImageId);
            }

            @Override
            public View getAdvertiserView() {
                return view.findViewById(extraViewOneId);
            }

            @Override
            public View getPriceView() {
                return view.findViewById(extraViewTwoId);
            }

            @Override
            public ViewGroup getMediaContainer() {
                // The cast requires the view found for adChoicesContainerId to be a ViewGroup; a
                // null result passes the cast.
                return (ViewGroup) view.findViewById(adChoicesContainerId);
            }

            @Override
            public View getStoreView() {
                return view.findViewById(extraViewThreeId);
            }

            @Override
            public View getAdChoicesView() {
                return view.findViewById(extraViewFourId);
            }

            @Override
            public View getOptOutView() {
                return view.findViewById(extraViewFiveId);
            }

            @Override
            public View getSocialContextView() {
                return view.findViewById(extraViewSixId);
            }

            // Star ratings are accepted and ignored; nothing in the inflated view changes.
            @Override
            public void setStarRating(Double starRating) {
            }
        };
    }

    @Override
    public ViewBinder getViewBinder() {
        // The privacy icon uses privacyIconId when positive and otherwise the fallback: ids 0 and
        // 5 give 5, while 7 and 5 give 7. The extra view and ad choices container ids are not
        // passed to the binder.
        return new ViewBinder.Builder(layoutId)
                .titleId(titleId)
                .textId(textId)
                .callToActionId(callToActionId)
                .mainImageId(mainImageId)
                .iconImageId(iconImageId)
                .privacyInformationIconImageId(privacyIconId > 0 ? privacyIconId : privacyFallbackIconId)
                .build();
    }
}
