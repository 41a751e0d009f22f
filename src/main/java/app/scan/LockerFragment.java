/*
 * A lock-screen fragment that binds clock, battery, signal, memory and torch views to their
 * subjects and fills two ad slots. onCreate decodes an AdPreloadConfig from the "config" argument
 * bytes, builds up to two DelayTimers from its intervals and registers a screen on/off receiver,
 * which onDestroy unregisters. While the fragment is resumed, hideTimer loads both slots with
 * callbacks that finish the host activity on click or leave. While it is paused, showTimer
 * preloads only placements that are not yet cached. An upward drag on the camera area dismisses
 * the keyguard, and the swipe listener's first callback slides the root off to the right and
 * finishes.
 */
package app.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.xapp.util.torch.TorchPanel;

import java.text.SimpleDateFormat;

public class LockerFragment extends BaseFragment {
    final static Logger logger = LoggerFactory.getLogger("LockerFragment");

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdPreloadConfig config;
    /**
     * Each timer stays null when its interval is 0 or less or when the config did not decode, so
     * every use of the timers checks for null first.
     */
    private DelayTimer hideTimer;
    private DelayTimer showTimer;

    private ShimmerTextView shimmerText;
    private ShimmerHelper shimmerHelper;

    private TorchPanel torchPanel;

    private ViewGroup adContainer;
    private ViewGroup adContainerBelow;

    /**
     * The Bundle must carry the serialized AdPreloadConfig under the key "config", because
     * onCreate reads it from there.
     */
    public static Fragment newInstance(Bundle data) {
        final LockerFragment f = new LockerFragment();
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Bundle data = getArguments();
        // If decoding yields null, config stays null: no timer is created, and the screen on/off
        // handlers load nothing.
        final byte[] data1 = data.getByteArray("config");
        this.config = ThriftHelper.fromBytes(data1, AdPreloadConfig.class);
        if (logger.isDebugEnabled()) {
            logger.debug("onCreate config:" + ThriftHelper.toJson(this.config));
        }
        if (this.config != null && this.config.getAdLoadInterval() > 0) {
            // Active while the fragment is resumed, started in onResume and cancelled in onPause.
            // It loads both slots with the callbacks that can finish the host activity.
            hideTimer = new DelayTimer(handler, new DelayTimer.CheckTask() {
                @Override
                public boolean check() {
                    loadAdWithCallbacks(adContainer, "locker");
                    loadAdWithCallbacks(adContainerBelow, "lockerBelow");
                    return false;
                }
            }, this.config.getAdLoadInterval());
        }
        if (this.config != null && this.config.getAdPreloadInterval() > 0) {
            // Active while the fragment is paused, started in onPause and cancelled in onResume.
            // It loads a slot only when its placement is not cached, and reacts to nothing.
            showTimer = new DelayTimer(handler, new DelayTimer.CheckTask() {
                @Override
                public boolean check() {
                    loadAd(adContainer, "locker");
                    loadAd(adContainerBelow, "lockerBelow");
                    return false;
                }
            }, this.config.getAdPreloadInterval());
        }
        // Registered here and unregistered in onDestroy, so screen events reach the fragment for
        // its whole created life, not only while it is visible.
        AppUtils.registerReceiver(getContext(), screenReceiver, AppUtils.addActions(new IntentFilter(), Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (showTimer != null) {
            showTimer.cancel();
        }
        AppUtils.unregisterReceiver(getContext(), screenReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AdLayoutIds.layout.layout_fragment_locker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view.findViewById(AdLayoutIds.id.root));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shimmerHelper == null) {
            shimmerHelper = new ShimmerHelper();
        }
        // A new ShimmerHelper is made after each pause because onPause stops the old one and drops
        // it.
        shimmerHelper.start(shimmerText);
        if (hideTimer != null) {
            // A zero delay loads the visible slots as soon as the fragment resumes, and cancelling
            // showTimer leaves only hideTimer active while the fragment is resumed.
            hideTimer.start(0);
        }
        if (showTimer != null) {
            showTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmerHelper != null) {
            shimmerHelper.stop();
            shimmerHelper = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (showTimer != null) {
            showTimer.start(1000);
        }
        // torchPanel is assigned in setupViews during onViewCreated, before the fragment can
        // pause. Turning it off here leaves no torch lit once the locker is in the background.
        torchPanel.turnOff();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.debug("onReceive intent:" + intent);
            // A null intent or action matches neither constant. The two checks are independent,
            // and at most one of them can match a given action.
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            }
        }
    };

    private void onScreenOn() {
        // The screen-on and screen-off paths use loadAd, so they fetch only placements that are
        // not already cached and attach no callbacks.
        if (this.config != null && this.config.getAdPreloadOnScreenOn()) {
            loadAd(adContainer, "locker");
            loadAd(adContainerBelow, "lockerBelow");
        }
    }

    private void onScreenOff() {
        if (this.config != null && this.config.getAdPreloadOnScreenOff()) {
            loadAd(adContainer, "locker");
            loadAd(adContainerBelow, "lockerBelow");
        }
    }

    private void setupViews(final View root) {
        final Context context = root.getContext();

        TextView txtTime = root.findViewById(AdLayoutIds.id.locker_txt_time);
        TextView txtDate = root.findViewById(AdLayoutIds.id.locker_txt_date);
        // Each bind ties a view to a subject through a binder. The time and date views share the
        // TimeSubject but use different SimpleDateFormat patterns; for example, HH:mm renders
        // 09:05.
        SubjectBinder.bind(txtTime, TimeSubject.getInstance(context), new TimeSubject.TimeTextBinder<TextView>(new SimpleDateFormat("HH:mm")));
        SubjectBinder.bind(txtDate, TimeSubject.getInstance(context), new TimeSubject.TimeTextBinder<TextView>(new SimpleDateFormat("EEEE d MMMM")));

        ImageView imgBattery = root.findViewById(AdLayoutIds.id.locker_battery_level);
        TextView txtBatteryPercent = root.findViewById(AdLayoutIds.id.locker_battery_percentage);
        ImageView imgBatteryCharging = root.findViewById(AdLayoutIds.id.locker_battery_charging_icon);

        SubjectBinder.bind(imgBattery, BatterySubject.getInstance(context), new ValueBinders.BatteryLevelBinder<ImageView>());
        // In the format "%d%%", the %% stands for a literal percent sign after the number.
        SubjectBinder.bind(txtBatteryPercent, BatterySubject.getInstance(context), new ValueBinders.BatteryPercentBinder<TextView>("%d%%"));
        SubjectBinder.bind(imgBatteryCharging, BatterySubject.getInstance(context), new ValueBinders.ChargingIconBinder<ImageView>(View.VISIBLE, View.GONE));

        ImageView imgWifiStrength = root.findViewById(AdLayoutIds.id.locker_wifi_strength);
        ImageView imgMobileStrength = root.findViewById(AdLayoutIds.id.locker_mobile_strength);

        SubjectBinder.bind(imgWifiStrength, WifiSubject.getInstance(context), new ValueBinders.WifiStrengthBinder<ImageView>(100));
        SubjectBinder.bind(imgMobileStrength, MobileSignalSubject.getInstance(context), new ValueBinders.MobileStrengthBinder<ImageView>());

        TextView txtBoostTitle = root.findViewById(AdLayoutIds.id.locker_txt_boost_title);
        SubjectBinder.bind(txtBoostTitle, MemorySubject.getInstance(context), new ValueBinders.BoostTitleBinder<TextView>(getContext().getString(AdLayoutIds.string.locker_ram)));

        root.findViewById(AdLayoutIds.id.locker_layout_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any Throwable from opening the cleaner or from finishing is swallowed, so a
                    // tap cannot crash the locker. If show throws, finish is skipped.
                    CleanerManager.getInstance(context).show();
                    getHostActivity().finish();
                } catch (Throwable ex) {
                }
            }
        });

        // The torch icon and hint both follow torchPanel's state subject, and a tap on the torch
        // layout toggles that state.
        torchPanel = (TorchPanel) root.findViewById(AdLayoutIds.id.locker_torch_surface_container);
        ImageView imgTorch = root.findViewById(AdLayoutIds.id.locker_ic_torch);
        TextView txtTorch = root.findViewById(AdLayoutIds.id.locker_txt_torch_hint);

        SubjectBinder.bind(imgTorch, torchPanel.getStateSubject(), new ValueBinders.TorchIconBinder<ImageView>(AdLayoutIds.drawable.locker_ic_torch_on, AdLayoutIds.drawable.locker_ic_torch_off));
        SubjectBinder.bind(txtTorch, torchPanel.getStateSubject(), new ValueBinders.TorchHintBinder<TextView>(AdLayoutIds.string.locker_torch_switch_off, AdLayoutIds.string.locker_torch_switch_on));

        root.findViewById(AdLayoutIds.id.locker_layout_torch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                torchPanel.toggle();
            }
        });

        ImageView imgAppIcon = root.findViewById(AdLayoutIds.id.locker_ic_app_icon);
        TextView txtAppTitle = root.findViewById(AdLayoutIds.id.locker_ic_app_title);

        root.findViewById(AdLayoutIds.id.locker_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        root.findViewById(AdLayoutIds.id.locker_tool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The device's touch slop in pixels. Upward drags shorter than this neither move the root
        // nor unlock.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        root.findViewById(AdLayoutIds.id.locker_camera).setOnTouchListener(new View.OnTouchListener() {
            // prevY and lastY hold the two most recent Y positions so that ACTION_UP can tell
            // whether the last movement was upward. downY is where the gesture began.
            int prevY;
            int lastY;
            int downY;
            ObjectAnimator animator;

            private void cancelAnimator() {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                int curY = (int) event.getRawY();
                // On ACTION_DOWN, this value still uses the previous gesture's downY, but that
                // case never reads it.
                int deltaY = curY - downY;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // On touch down, the whole root slides up by the camera view's height over
                        // 200 ms.
                        prevY = lastY = downY = curY;
                        cancelAnimator();
                        animator = ObjectAnimator.ofFloat(root, "translationY", 0.0f, -v.getHeight()).setDuration(200);
                        animator.start();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        prevY = lastY;
                        lastY = curY;
                        // Once dragged up farther than the slop, the root follows the finger
                        // beyond the initial slide. Example: height 120, slop 16, down at 800 and
                        // now at 700 gives deltaY -100, so translationY becomes -120 - 100 = -220.
                        if (deltaY < -touchSlop) {
                            root.setTranslationY(-v.getHeight() + deltaY);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        cancelAnimator();
                        root.setTranslationY(0);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        cancelAnimator();
                        // Unlocks only if the total drag passed the slop upward and the last step
                        // was upward. Example: moves to 760 and then 720 and a release at 720 give
                        // prevY 760, and 720 - 760 < 0. In every case the root then snaps back to
                        // 0.
                        if (deltaY < -touchSlop && curY - prevY < 0) {
                            AppUtils.dismissKeyguard(context);
                            getHostActivity().finish();
                        }
                        root.setTranslationY(0);
                        break;
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the following MOVE and UP
                // events coming to this listener.
                return true;
            }
        });

        root.setOnTouchListener(new SwipeTouchListener(getContext(), new ValueListener<Float>() {
            @Override
            public void accept(Float deltaX) {
                // Negative deltas are clamped to 0, so the root can be dragged only to the right.
                root.setTranslationX(deltaX > 0 ? deltaX : 0);
            }
        }, new Runnable() {
            ObjectAnimator animator = null;

            @Override
            public void run() {
                // A running exit animation is cancelled before a new one starts from the current
                // translation.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                    animator = null;
                }
                // Animates from wherever the drag left the root to its full width, then finishes
                // the host activity only if one is still attached.
                animator = ObjectAnimator.ofFloat(root, "translationX", root.getTranslationX(), root.getWidth()).setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Activity activity = getHostActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                animator.start();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The second callback returns the root to translation 0.
                root.setTranslationX(0);
            }
        }));

        shimmerText = root.findViewById(AdLayoutIds.id.locker_shimmer);

        // These containers are filled under the placements "locker" and "lockerBelow" by the
        // timers and the screen handlers.
        adContainer = root.findViewById(AdLayoutIds.id.locker_layout_ad);
        adContainerBelow = root.findViewById(AdLayoutIds.id.locker_layout_ad_below);
    }


    /**
     * Maps each native ad element to its view id in the locker ad layout, then builds a request
     * for the placement that renders into the given container.
     */
    static AdManager2.AdRequest2 buildAdRequest(Context context, ViewGroup adContainer, String placement) {
        NativeAdRenderer adRenderer = new NativeAdRenderer(context)
                .setLayoutId(AdLayoutIds.layout.layout_native_ad_view_locker)
                .setIconImageId(AdLayoutIds.id.ad_icon_view)
                .setTitleId(AdLayoutIds.id.ad_title_text)
                .setTextId(AdLayoutIds.id.ad_body_text)
                .setCallToActionId(AdLayoutIds.id.ad_call_to_action_text)
                .setMainImageId(AdLayoutIds.id.ad_image_view)
                .setExtraViewOneId(AdLayoutIds.id.ad_media_view_admob)
                .setExtraViewTwoId(AdLayoutIds.id.ad_media_view_facebook)
                .setAdChoicesContainerId(AdLayoutIds.id.ad_choices_panel)
                .setPrivacyFallbackIconId(AdLayoutIds.id.ad_privacy_view)
                .setPrivacyIconId(AdLayoutIds.id.ad_mopub_privacy_view);
        AdManager2.AdRequest2 request = new AdManager2.AdRequest2.AdRequestBuilder(context, placement).setContainer(adContainer).setViewBinder(adRenderer).build();
        return request;
    }

    /**
     * Skips the request when the placement is already cached, so repeated preload triggers do not
     * fetch again. The listener ignores the result.
     */
    void loadAd(final ViewGroup adContainer, final String placement) {
        Context context = getContext();
        if (!AdManager2.getInstance(context).isCached(placement)) {
            AdManager2.getInstance(context).loadAd(context, buildAdRequest(context, adContainer, placement), new EmptyLoadListener<AdLoader2>() {
                @Override
                public void onLoaded(AdLoader2 ad) {
                }
            });
        }
    }

    /**
     * Unlike loadAd, this always sends a request, even when the placement is already cached.
     */
    void loadAdWithCallbacks(final ViewGroup adContainer, final String placement) {
        Context context = getContext();
        // These callbacks close the locker when the ad is clicked or the user leaves the app
        // through it.
        AdManager2.getInstance(context).loadAdWithCallback(context, buildAdRequest(context, adContainer, placement), new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoaded(AdLoader2 ad) {
                onStarted(ad);
            }

            @Override
            public void onClicked(AdLoader2 ad) {
                finishOnImpression(ad);
            }

            @Override
            public void onLeave(AdLoader2 ad) {
                finishOnReward(ad);
            }

            // Called from onLoaded but empty, so a successful load alone changes nothing on
            // screen.
            public void onStarted(AdLoader2 ad) {

            }

            public void finishOnImpression(AdLoader2 ad) {
                // The host activity may be gone by the time the callback arrives, so it is checked for null.
                Activity activity = getHostActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            // Reached from onLeave, with the same null-checked finish as finishOnImpression.
            public void finishOnReward(AdLoader2 ad) {
                Activity activity = getHostActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
