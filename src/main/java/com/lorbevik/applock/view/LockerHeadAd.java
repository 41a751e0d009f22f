/*
 * Hosts a native ad in a header with a back button. The single-argument constructor inflates the
 * layout. loadAd clears the content frame and asks AdManager2 to render the ad into it, using a
 * NativeAdRenderer that maps each ad field to a view id in the ad layout. startButtonAnimation
 * then pulses a button found inside that rendered layout, so it only works after an ad has been
 * rendered.
 */
package com.lorbevik.applock.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.scan.AdLoader2;
import app.scan.AdLayoutIds;
import app.scan.AdManager2;
import app.scan.AppResources;
import app.scan.NativeAdRenderer;

public class LockerHeadAd extends FrameLayout {

    /**
     * Listeners are optional. Each click checks for null before calling them.
     */
    private BackClickInterface backClickListener = null;
    private QuitLockerToAdInterface quitListener = null;

    private Context context = null;
    private ViewGroup rootView = null;
    private ImageView backView = null;
    private FrameLayout contentView = null;

    /**
     * Only this constructor inflates the layout. The attribute-set constructors leave rootView,
     * backView and contentView null, so loadAd and startButtonAnimation need an instance built
     * here.
     */
    public LockerHeadAd(Context context) {

        super(context);
        this.context = context;
        initViews();
    }

    public LockerHeadAd(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public LockerHeadAd(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public void setBackClickInterface(BackClickInterface listener) {

        backClickListener = listener;
    }

    public void setQuitLockerToAdInterface(QuitLockerToAdInterface listener) {

        quitListener = listener;
    }

    private void initViews() {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.layout.locker_view_locker_head_ad, this);
        backView = (ImageView) rootView.findViewById(AppResources.id.locker_head_ad_back);
        contentView = (FrameLayout) rootView.findViewById(AppResources.id.locker_head_ad_content);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (backClickListener != null) {
                    backClickListener.onBackClick();
                }
            }
        });
    }

    /**
     * A null ad is ignored and the current content is kept. Otherwise the old views are removed
     * first, so the frame holds only the newly rendered ad.
     */
    public void loadAd(String placement, AdLoader2 ad) {

        if (ad != null) {
            contentView.removeAllViews();

            // The renderer gets the layout to inflate plus the id of each slot: icon, title, body,
            // call to action, main image, two extra media views, the choices panel and two privacy
            // icons. These ids must exist in layout_native_ad_view.
            AdManager2.AdRequest2 request = new AdManager2.AdRequest2.AdRequestBuilder(context, placement).setLimitAware(false).setContainer(contentView)
                    .setViewBinder(new NativeAdRenderer(context).setLayoutId(AdLayoutIds.Layouts.layout_native_ad_view).setIconImageId(AdLayoutIds.Ids.ad_icon_view)
                                                                 .setTitleId(AdLayoutIds.Ids.ad_title_text).setTextId(AdLayoutIds.Ids.ad_body_text).setCallToActionId(AdLayoutIds.Ids.ad_call_to_action_text)
                                                                 .setMainImageId(AdLayoutIds.Ids.ad_image_view).setExtraViewOneId(AdLayoutIds.Ids.ad_media_view_admob)
                                                                 .setExtraViewTwoId(AdLayoutIds.Ids.ad_media_view_facebook).setAdChoicesContainerId(AdLayoutIds.Ids.ad_choices_panel)
                                                                 .setPrivacyFallbackIconId(AdLayoutIds.Ids.ad_privacy_view).setPrivacyIconId(AdLayoutIds.Ids.ad_mopub_privacy_view)).build();

            AdManager2.renderAd(context, ad, request);
        }
    }

    public void startButtonAnimation() {

        // lock_ad_btn_bg is looked up inside the rendered ad content, so this depends on that view
        // being present in the current ad layout.
        startPulseAnimation(contentView.findViewById(AppResources.id.lock_ad_btn_bg));
    }

    /**
     * Each axis animates 1 to 0.7 to 1 over 1000 ms and repeats forever with RESTART. The view
     * therefore shrinks to 70% and returns once a second.
     */
    public void startPulseAnimation(View mAnimationImage) {

        Animator mAnimator;
        AnimatorSet mAnimatorSet;
        ObjectAnimator mAnimatorok1;
        ObjectAnimator mAnimatorok2;
        Log.d("HeadAnimator", "Lock_head_animator_start");
        mAnimatorok1 = ObjectAnimator.ofFloat(mAnimationImage, "scaleX", 1, .7f, 1);
        mAnimatorok1.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorok1.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorok1.setDuration(1000);
        mAnimator = mAnimatorok1;
        mAnimatorok2 = ObjectAnimator.ofFloat(mAnimationImage, "scaleY", 1, .7f, 1);
        mAnimatorok2.setDuration(1000);
        mAnimatorok2.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorok2.setRepeatMode(ValueAnimator.RESTART);
        mAnimatorSet = new AnimatorSet();
        // play().with() starts both animators together, so X and Y scale stay in step and the
        // pulse stays uniform. The set is not kept in a field, so each call starts another set on
        // the same view.
        mAnimatorSet.play(mAnimator).with(mAnimatorok2); // 设置同步
        mAnimatorSet.start();
    }

    public interface BackClickInterface {

        public void onBackClick();
    }

    public interface QuitLockerToAdInterface {
    }
}
