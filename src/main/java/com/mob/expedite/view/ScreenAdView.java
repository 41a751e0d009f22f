/*
 * Embeds the same screen-ad flow in a FrameLayout: it loads an ad, shows it with a countdown, then
 * hides the parent container instead of dismissing a dialog. The one-argument constructor inflates
 * the layout into this view, calls requestAd to ask ScreenAdManager for an ad, and then starts a
 * timeout timer whose length comes from getPageCountDown2. A loaded ad, or on failure the
 * manager's cached ad, goes to showAd, whose display timer counts down and then posts hideTask.
 * timedOut and waitingForAd coordinate the load listener with both timers. Detaching from the
 * window cancels the timers.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.log.ExLogs;
import com.lorbevik.applock.view.LockerHeadAd;

import app.scan.AdLoader2;
import app.scan.AdManager2;
import app.scan.AppManager;
import app.scan.EmptyLoadListener;
import app.scan.MainEvents;
import app.scan.NativeAdRenderer;
import app.scan.ScreenAdManager;

public class ScreenAdView extends FrameLayout {

    private LockerHeadAd.BackClickInterface adCallback = null;
    private Context context = null;
    private ViewGroup rootView = null;
    private ImageView imageView = null;
    private FrameLayout headAdContent = null;
    /**
     * Display timer created in showAd; null before an ad is shown and after release.
     */
    private CountDownTimer loadTimer = null;
    /**
     * Timeout timer; set to null once an ad is accepted or the timers are released.
     */
    private CountDownTimer countTimer = null;
    /**
     * Counter value; reset to 4 in initViews and lowered by each display tick.
     */
    private int countNum = 3;
    private int initialCount = 3;

    private TextView countText = null;
    private View countButton = null;
    private View adContainerView = null;
    private View skipView = null;

    /**
     * Set only by the timeout; once true, load results are not rendered.
     */
    private boolean timedOut = false;
    /**
     * The timeout hides the view only while this is still true.
     */
    private boolean waitingForAd = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ExLogs.d("ScreenAdView", 4, "onDetachedFromWindow");
        // Stops both timers when the view leaves the window; unlike the dialog, the ad container
        // is not cleared.
        releaseTimers();
    }

    /**
     * Replaced in initViews by the page countdown from ScreenAdManager.
     */
    private long timeoutMillis = 10 * 1000;
    private long displayMillis = 10 * 1000;
    private IQuitLockerToAd quitCallback = null;

    public interface IQuitLockerToAd {
        void quit();
    }

    public interface IBackClickInterface {
        void back();
    }


    /**
     * This constructor stores the context, builds the views and starts loading.
     */
    public ScreenAdView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Does not call initViews, so the layout is not inflated and the view fields stay null.
     */
    public ScreenAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScreenAdView(Context context, AttributeSet attributeSet, int index) {
        super(context, attributeSet, index);
    }

    private void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // rootView is this view.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_start, this);
        headAdContent = (FrameLayout) rootView.findViewById(R.id.start_head_ad_content);
        countText = (TextView) rootView.findViewById(R.id.start_count_num);
        adContainerView = rootView.findViewById(R.id.start_ad_container);
        countButton = rootView.findViewById(R.id.start_num_btn);
        skipView = rootView.findViewById(R.id.view_skip);

        countButton.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);

        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping hides through the same posted hideTask as the timers.
                mainHandler.post(hideTask);
            }
        });

        // The ad request is issued before the timeout timer below is created.
        requestAd();


        // Unlike the dialog's fixed ten seconds, the timeout comes from the page countdown
        // setting.
        timeoutMillis = ScreenAdManager.getInstance().getPageCountDown2();
        displayMillis = ScreenAdManager.getInstance().getAdCountDown2();
        // For example, a 3000 ms countdown gives 3000 / 1000 + 1 = 4.
        initialCount = (int) (displayMillis / 1000) + 1;
        // The counter starts at 4 whatever displayMillis is.
        countNum = 4;

        // Hides the view if no ad arrives before the timeout
        countTimer = new CountDownTimer(timeoutMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ExLogs.d("ScreenAdView", 4, "countTimer _onFinish");
                if (waitingForAd) {
                    // Stops any display timer before hiding.
                    if (loadTimer != null) {
                        loadTimer.cancel();
                        loadTimer = null;
                    }
                    timedOut = true;
                    mainHandler.post(hideTask);
                }
            }
        };
        countTimer.start();

    }


    private void requestAd() {

        if (!AppManager.getInstance().hasCachedAd("screen_ad_one")) {
        }

        ScreenAdManager.getInstance().loadScreenAd(new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 adData) {
                // A null result is ignored, so the timeout timer still runs.
                if (adData != null) {
                    // waitingForAd is cleared only if the timeout timer is still present.
                    if (countTimer != null) {
                        ExLogs.d("ScreenAdView", 4, "cancel countTimer!!");
                        waitingForAd = false;
                        countTimer.cancel();
                        countTimer = null;
                    }

                    // An ad that arrives after the timeout is not shown.
                    if (!timedOut) {
                        ExLogs.d("ScreenAdView", 4, "Screen_ad get sucess!!");
                        ScreenAdView.this.showAd("screen_ad_one", adData);
                    }

                }

            }

            @Override
            public void onLoadFailed(AdLoader2 adData, int error, String msg, Object extra) {
                ExLogs.d("ScreenAdView", 4, "Screen_ad get failed!!");
                if (!timedOut) {
                    // On failure, an ad the manager already holds is shown instead, if one exists.
                    AdLoader2 cachedAd = ScreenAdManager.getInstance().getCachedAd();
                    if (cachedAd != null) {
                        waitingForAd = false;
                        if (countTimer != null) {
                            countTimer.cancel();
                            countTimer = null;
                        }
                        MainEvents.reportScreenOnCacheAdShow();
                        ScreenAdView.this.showAd("screen_ad_one", cachedAd);
                        // Cleared after use, so a later failure will not show it again.
                        ScreenAdManager.getInstance().clearCachedAd();
                    } else {
                        // With no fresh or cached ad, the view is hidden at once.
                        mainHandler.post(hideTask);
                    }
                }

            }
        });

    }

    private void renderNativeAd(String placement, AdLoader2 adData) {
        if (adData != null) {

            // Removes any previous ad view before rendering.
            headAdContent.removeAllViews();
            // Binds the native ad's parts to views in layout_native_ad_view and places the result
            // in headAdContent.
            AdManager2.renderAd(
                    context, adData,
                    new AdManager2.AdRequest2.AdRequestBuilder(
                            context, placement
                    )
                            .setLimitAware(false)
                            .setContainer(headAdContent)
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


                            )
                            .build());


            ExLogs.d("ScreenAdView", 4, "Screen_ad show sucess!!");
            adContainerView.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Renders the ad, reports the show, reveals the counter at countNum and starts the display
     * timer; a null ad does nothing.
     */
    public void showAd(String placement, AdLoader2 adData) {
        if (adData != null) {

            renderNativeAd(placement, adData);
            MainEvents.reportScreenOnAdShow();
            countButton.setVisibility(View.VISIBLE);
            countText.setText(countNum + "");
            displayMillis = ScreenAdManager.getInstance().getAdCountDown2();
            loadTimer = new CountDownTimer(displayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ExLogs.d("ScreenAdView", 4, "millisUntilFinished" + millisUntilFinished);
                    // Lowers the counter by one per tick and stops at 0.
                    countNum = countNum > 0 ? --countNum : 0;
                    countText.setText(countNum + "");
                    // At 2, the text switches to "1" after 800 ms, before the next tick.
                    if (countNum == 2) mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countText.setText("1");
                        }
                    }, 800);
                    // At 0 the number button gives way to the skip button.
                    if (countNum < 1) {
                        countButton.setVisibility(View.GONE);
                        skipView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFinish() {
                    ExLogs.d("ScreenAdView", 4, "mAddLoadTimer _onFinish");
                    countText.setText("1");
                    mainHandler.post(hideTask);
                }
            };
            loadTimer.start();
        }
    }


    /**
     * Posted tasks run on the UI thread regardless of which thread posts them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());


    Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // rootView is this view, so the parent is whatever container holds it; that container
            // is hidden and made non-clickable, while this view stays attached.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.setVisibility(View.GONE);
                parent.setClickable(false);
            }
        }
    };

    /**
     * Does not clear headAdContent.
     */
    public void releaseTimers() {
        ExLogs.d("ScreenAdView", 4, "destorySrc");
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer = null;
        }

        if (this.countTimer != null) {
            this.countTimer.cancel();
            this.countTimer = null;
        }
    }
}
