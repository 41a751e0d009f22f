/*
 * Shows a dialog that loads one screen ad when it is first shown, displays the ad with a visible
 * countdown and then dismisses itself. onCreate inflates the layout and calls requestAd, which
 * starts a ten-second timeout timer and asks ScreenAdManager for an ad. A loaded ad, or on failure
 * the manager's cached ad, goes to showAd, which renders it and starts a second timer that counts
 * the number down before dismissing. The flags timedOut and waitingForAd are shared by the load
 * listener and both timers, so a result arriving after the timeout or after dismissal is not
 * rendered. The code's own dismissals are posted as dismissTask to a main-looper handler, and
 * dismiss() cancels both timers and clears the ad container.
 */
package com.mob.expedite.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.log.ExLogs;
import com.lorbevik.applock.view.LockerHeadAd;

import app.scan.AdLoader2;
import app.scan.AdManager2;
import app.scan.EmptyLoadListener;
import app.scan.MainEvents;
import app.scan.NativeAdRenderer;
import app.scan.ScreenAdManager;

public class ScreenAdDialog extends Dialog {

    private View rootView = null;
    private LockerHeadAd.BackClickInterface adCallback = null;
    private Context context = null;
    private ImageView imageView = null;
    private FrameLayout headAdContent = null;
    /**
     * Display-phase timer created in showAd; null until an ad is shown and again after release.
     */
    private CountDownTimer loadTimer = null;
    /**
     * Timeout timer created in requestAd; set to null once an ad is accepted, so later callbacks
     * skip the cancel block.
     */
    private CountDownTimer countTimer = null;
    /**
     * Number shown on the counter; requestAd resets it to 4 and each display tick lowers it, never
     * below 0.
     */
    private int countNum = 3;
    private int initialCount = 3;

    private TextView countText = null;
    private View countButton = null;
    private View adContainerView = null;
    private View skipView = null;

    /**
     * Once true, both load callbacks return without rendering anything.
     */
    private boolean timedOut = false;
    /**
     * Cleared when an ad is accepted; the timeout only dismisses while this is still true.
     */
    private boolean waitingForAd = true;


    private long timeoutMillis = 10 * 1000;
    /**
     * Overwritten from getAdCountDown2 in requestAd and again in showAd, so the display timer uses
     * the value read when the ad is shown.
     */
    private long displayMillis = 10 * 1000;



    public interface IScreenAdCallBack {
        void loadAd();

        void quit();
    }


    public ScreenAdDialog(@NonNull Context context) {
        super(context, R.style.screen_ad_dialog);
        ExLogs.d("ScreenAdView", 4, "ScreenAdDialog !!");
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExLogs.d("ScreenAdView", 4, "ScreenAdView onCreate!!");
        // The layout must be set before initViews, because its findViewById lookups search this
        // content view.
        setContentView(R.layout.activity_start);
        initViews();
        // Cancelling by an outside touch ends in the overridden dismiss(), so the timers are
        // released on that path too.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        ExLogs.d("ScreenAdView", 4, "ScreenAdView init!!");

        headAdContent = findViewById(R.id.start_head_ad_content);
        countText = (TextView) findViewById(R.id.start_count_num);
        adContainerView = findViewById(R.id.start_ad_container);
        countButton = findViewById(R.id.start_num_btn);
        skipView = findViewById(R.id.view_skip);

        // The counter and skip button stay hidden until an ad is on screen; showAd and its ticks
        // reveal them.
        countButton.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping uses the same posted dismissTask as the timers.
                mainHandler.post(dismissTask);
            }
        });

        // Because this runs from onCreate, the load and the timeout start on the first show(), not
        // at construction.
        requestAd();
    }

    @Override
    public void show() {
        super.show();
        ExLogs.d("ScreenAdView", 4, "ScreenAdView show!!");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also makes a load result arriving after the dialog is gone be ignored.
        timedOut = true;
        // Cancels both timers so that neither callback can fire on a dismissed dialog.
        releaseTimers();
    }

    private void requestAd() {

        timeoutMillis = 10 * 1000;
        displayMillis = ScreenAdManager.getInstance().getAdCountDown2();
        // For example, a 5000 ms countdown gives 5000 / 1000 + 1 = 6.
        initialCount = (int) (displayMillis / 1000) + 1;
        // The counter starts at 4 whatever displayMillis is.
        countNum = 4;

        // Dismisses the dialog if no ad arrives before the timeout
        countTimer = new CountDownTimer(timeoutMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ExLogs.d("ScreenAdView", 4, "countTimer _onFinish");
                if (waitingForAd) {
                    // Any display timer is stopped before the timeout dismisses.
                    if (loadTimer != null) {
                        loadTimer.cancel();
                        loadTimer = null;
                    }
                    timedOut = true;
                    mainHandler.post(dismissTask);
                }
            }
        };
        countTimer.start();

        ScreenAdManager.getInstance().loadScreenAd(new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 adData) {
                // A null result is ignored, so the timeout timer keeps running and will dismiss.
                if (adData != null) {
                    // waitingForAd is cleared only while the timeout timer still exists.
                    if (countTimer != null) {
                        ExLogs.d("ScreenAdView", 4, "cancel countTimer!!");
                        waitingForAd = false;
                        countTimer.cancel();
                        countTimer = null;
                    }

                    // A result that arrives after the timeout or after dismiss() is dropped.
                    if (!timedOut) {
                        ExLogs.d("ScreenAdView", 4, "Screen_ad get sucess!!");
                        ScreenAdDialog.this.showAd("screen_ad_one", adData);
                    }

                }

            }

            @Override
            public void onLoadFailed(AdLoader2 adData, int error, String msg, Object extra) {
                ExLogs.d("ScreenAdView", 4, "Screen_ad get failed!!");
                if (!timedOut) {
                    // Falls back to an ad the manager holds from earlier, if there is one.
                    AdLoader2 cachedAd = ScreenAdManager.getInstance().getCachedAd();
                    if (cachedAd != null) {
                        waitingForAd = false;
                        if (countTimer != null) {
                            countTimer.cancel();
                            countTimer = null;
                        }
                        MainEvents.reportScreenOnCacheAdShow();
                        ScreenAdDialog.this.showAd("screen_ad_one", cachedAd);
                        // Cleared after being shown, so the same cached ad is not shown a second
                        // time.
                        ScreenAdManager.getInstance().clearCachedAd();
                    } else {
                        // With neither a fresh nor a cached ad, the dialog closes now instead of
                        // waiting for the timeout.
                        mainHandler.post(dismissTask);
                    }
                }

            }
        });

    }

    /**
     * Renders the ad, reports the show, reveals the counter at its current countNum and starts the
     * display timer; a null ad does nothing.
     */
    public void showAd(String placement, AdLoader2 adData) {
        if (adData != null) {
            if (adData == null) {
                return;
            }
            renderNativeAd(placement, adData);
            MainEvents.reportScreenOnAdShow();
            countButton.setVisibility(View.VISIBLE);
            countText.setText(countNum + "");
            displayMillis = ScreenAdManager.getInstance().getAdCountDown2();
            loadTimer = new CountDownTimer(displayMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ExLogs.d("ScreenAdView", 4, "millisUntilFinished" + millisUntilFinished);
                    // Each tick lowers the counter by one and stops at 0, e.g. 4, 3, 2, 1, 0.
                    countNum = countNum > 0 ? --countNum : 0;
                    countText.setText(countNum + "");
                    // When the counter reaches 2, the text is changed to "1" after 800 ms, ahead
                    // of the next tick.
                    if (countNum == 2) mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countText.setText("1");
                        }
                    }, 800);
                    // Once the counter reaches 0, the number button is replaced by the skip
                    // button.
                    if (countNum < 1) {
                        countButton.setVisibility(View.GONE);
                        skipView.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFinish() {
                    ExLogs.d("ScreenAdView", 4, "mAddLoadTimer _onFinish");
                    // Shows "1" on the counter before the posted dismissal runs.
                    countText.setText("1");
                    mainHandler.post(dismissTask);
                }
            };
            loadTimer.start();
        }
    }

    private void renderNativeAd(String placement, AdLoader2 adData) {
        if (adData != null) {

            // Clears any earlier ad view, so the container holds one rendered ad at a time.
            headAdContent.removeAllViews();
            // The binder maps the native ad's parts onto view ids inside layout_native_ad_view,
            // and the result is placed in headAdContent.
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
     * Safe to call repeatedly: the null checks skip timers that are already released.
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
        if (headAdContent != null) {
            headAdContent.removeAllViews();
        }
    }

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());


    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
}
