/*
 * Ties the lock-screen locker to a SwipeConfig. init stores the config, starts a periodic check,
 * registers state and view callbacks with LockerHelper, and applies the config once. The locker is
 * started only when the config is enabled and the relevant lock state is on. Otherwise it is
 * stopped. Each inflated locker view gets a native ad loaded into its container. updateConfig
 * replaces the config and reapplies it only when the values differ.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SwipeModule {

  private static volatile SwipeModule instance;

  private static final Logger3 log = LoggerFactory3.getLogger("SwipeModule");

  private SwipeConfig config;

  private Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Runs on the main-looper handler; any exception from checkSwipe is logged here instead of
   * propagating into the timer.
   */
  private DelayTimer swipeChecker = new DelayTimer(mainHandler, new DelayTimer.CheckTask() {
    @Override
    public boolean check() {
      try {
        checkSwipe();
      } catch(Exception e) {
        log.warn("checkSwipe", e);
      }
      return false;
    }
  }, 60000L);

  private final Context context;

  public SwipeModule(Context context) {
    // Keeps the application context, so the singleton does not hold on to an Activity that callers
    // pass in.
    this.context = context.getApplicationContext();
  }

  /**
   * Double-checked locking on a volatile field: the fast path returns a fully built instance
   * without locking, and the context of the first call is the one kept.
   */
  public static SwipeModule getInstance(Context context) {
    SwipeModule o = instance;
    if(o != null) return o;
    synchronized(SwipeModule.class) {
      if(instance != null) return instance;
      instance = new SwipeModule(context);
      return instance;
    }
  }

  public void init(SwipeConfig config) {
    // Allowed once. A null config throws, and so does a second call or a call after updateConfig
    // has already stored a config, since both use this.config.
    if(config == null) throw new IllegalArgumentException("configuration can not be null!");
    if(this.config != null) throw new IllegalStateException("already initialized!");
    // Assigned before the timer starts and the callbacks register, because checkSwipe and both
    // callbacks dereference this.config.
    this.config = config;
    swipeChecker.start(1000L);

    LockerHelper.initLocker(context);
    LockerHelper.setStateCallback(new LockerHelper.StateCallback() {
      @Override
      public void setLocked(boolean isLocked) {
        // Persists the user's choice first, then starts the locker only if both config and choice
        // are on; a disabled config stops it even when isLocked is true.
        getPrefs().edit().putBoolean("swipe_enable", isLocked).apply();
        if(SwipeModule.this.config.getEnable() && isLocked) {
          LockerHelper.startLocker(context);
        } else {
          LockerHelper.stopLocker(context);
        }
      }

      @Override
      public boolean isLocked() {
        // Defaults to true when nothing is stored yet, so the locker counts as on as long as the
        // config is enabled.
        boolean locked = getPrefs().getBoolean("swipe_enable", true);
        return locked && SwipeModule.this.config.getEnable();
      }
    });
    LockerHelper.bindLockerView(context, new LockerHelper.ViewCallback() {
      @Override
      public void onInflate(ViewGroup container) {
        loadNativeAd(container);
      }
    });
    applyConfig(this.config);
  }

  void loadNativeAd(ViewGroup container) {
    final Context context = this.context;
    // Requests a native ad for the "swipe" placement into the inflated container, mapping each ad
    // element onto its view id in the native ad layout.
    AdManager2.getInstance(context).loadAdWithCallback(context, new AdManager2.AdRequest2.AdRequestBuilder(context, "swipe").setContainer(container).setViewBinder(new NativeAdRenderer(context)
      .setLayoutId(AdLayoutIds.layout.layout_native_ad_view)
      .setIconImageId(AdLayoutIds.id.ad_icon_view)
      .setTitleId(AdLayoutIds.id.ad_title_text)
      .setTextId(AdLayoutIds.id.ad_body_text)
      .setCallToActionId(AdLayoutIds.id.ad_call_to_action_text)
      .setMainImageId(AdLayoutIds.id.ad_image_view)
      .setExtraViewOneId(AdLayoutIds.id.ad_media_view_admob)
      .setExtraViewTwoId(AdLayoutIds.id.ad_media_view_facebook)
      .setAdChoicesContainerId(AdLayoutIds.id.ad_choices_panel)
      .setPrivacyFallbackIconId(AdLayoutIds.id.ad_privacy_view)
      .setPrivacyIconId(AdLayoutIds.id.ad_mopub_privacy_view)
    ).build(), new EmptyLoadListener<AdLoader2>() {
      @Override
      public void onRequestSent(AdLoader2 ad) {
      }

      @Override
      public void onClicked(AdLoader2 ad) {
        // A click on the ad, or leaving the app through it, triggers a refresh.
        AdRefresher.refresh(context);
      }

      @Override
      public void onLeave(AdLoader2 ad) {
        AdRefresher.refresh(context);
      }
    });
  }

  public void updateConfig(SwipeConfig config) {
    if(log.isDebugEnabled()) log.debug("config:" + ThriftHelper.toJson(config));
    if(config == null) return;
    // A config with the same enable value returns early, so the locker is neither restarted nor
    // stopped again.
    if(this.config != null && this.config.isSameAs(config)) {
      log.debug("config not changed!");
      return;
    }
    this.config = config;
    applyConfig(this.config);
  }

  private void applyConfig(SwipeConfig newConfig) {
    if(newConfig == null) return;
    // Both callers pass this.config, so newConfig and config are the same object here. Lock state
    // comes from LockerHelper rather than from the stored preference.
    if(config.getEnable() && LockerHelper.isLockState()) {
      LockerHelper.startLocker(context);
    } else {
      LockerHelper.stopLocker(context);
    }
  }

  private void checkSwipe() {
    // The timer calls this after init; it logs and returns when there is no config or the config
    // is disabled.
    if(config == null) {
      log.debug("checkSwipe fail: no config!");
      return;
    }
    if(!config.getEnable()) {
      log.debug("checkSwipe fail: disabled!");
      return;
    }
  }

  private SharedPreferences getPrefs() {
    // A private-mode preferences file that holds the swipe_enable choice, read and written by the
    // state callback.
    return context.getSharedPreferences("monetizesdk_swipe", Context.MODE_PRIVATE);
  }
}
