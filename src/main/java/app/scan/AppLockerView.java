/*
 * Shows a full-screen lock screen over another app or over a system feature and manages its header
 * ads, fingerprint unlock, intruder photos and menu. The constructor stores the package token,
 * inflates the layout and builds the header pager and the PIN or pattern locker, then fills in
 * icon, name and blurred background. The lockers' callbacks report results through the
 * ILockerInterface set by setLockerInterface. A correct entry then runs startPostUnlock. loadAd
 * races a realtime ad load against a delayed cached-ad or no-ad runnable on the main-thread
 * handler; whichever reaches finishLock first fires the DismissCallback once. destroy stops the
 * handler, fingerprint, camera and bitmaps.
 */
package app.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevik.applock.Iterface.ILockerInterface;
import com.lorbevik.applock.Iterface.IPatternLocker;
import com.lorbevik.applock.Iterface.IPinLocker;
import com.lorbevik.applock.activity.FingerprintActivity;
import com.lorbevik.applock.activity.PermissionRemindActivity;
import com.lorbevik.applock.activity.SetSecurityQuestionActivity;
import com.lorbevik.applock.activity.SettingActivity;
import com.lorbevik.applock.activity.SnooperInfoActivity;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.entity.config.LockerConfig;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.LockerAppInfo;
import com.lorbevik.applock.view.LockerHeadAd;
import com.lorbevik.applock.view.PatternLocker;
import com.lorbevik.applock.view.PinLocker;
import com.lorbevik.applock.widget.AdViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that inflates its own layout into itself and handles clicks for every header and
 * menu control through the onClick switch below.
 */
public class AppLockerView extends LinearLayout implements View.OnClickListener {

    private Context context                     = null;
    private Drawable appIcon                    = null;
    private String appName                      = null;
    private ViewGroup rootView                  = null;
    private ImageView appIconView               = null;
    private View settingsButton                 = null;
    private View giftButton                     = null;
    private View headDivider                    = null;
    private TextView appNameView                = null;
    private AdViewPager headPager               = null;
    private FrameLayout contentLayout           = null;
    private TextView sysSetNameView             = null;
    private ImageView sysSetIconView            = null;
    private ImageView lockerImageView           = null;
    private ImageView lockerBackgroundView      = null;
    private View sysSetView                     = null;
    private LockerHeadAd headAdView             = null;
    private LockerAppInfo appInfoView           = null;
    private String pkgName                      = null;
    private ILockerInterface lockerListener     = null;
    private LockerPagerAdapter pagerAdapter     = null;
    private List<View> pageViews                = null;
    /**
     * Default only; initLocker overwrites it from preferences before initViews reads it to decide
     * whether the pattern path row is shown.
     */
    private int lockType                        = Constant.LOCK_TYPE.PIN.ordinal();
    /**
     * Set by destroy and checked by the fingerprint callbacks, so a result that arrives after
     * teardown does not unlock, toast or retry.
     */
    private boolean destroyed                   = false;
    /**
     * Chosen in initPackage: true for a real package, which shows the header pager; false for one
     * of the four built-in tokens, which shows the system-setting row.
     */
    private boolean isAppPackage                = true;
    private int maxErrors                       = 5;
    /**
     * Stack-blur radius used by loadBackground on the app icon bitmap.
     */
    private int blurRadius                      = 15;
    private ImageView backgroundView            = null;
    private View menuView                       = null;
    private View changePwdButton                = null;
    private View forgetPwdButton                = null;
    private View forgetTipView                  = null;
    private View outLockDivider                 = null;
    private View adContainer                    = null;
    private View pathView                       = null;
    private View outLockDivider2                = null;
    /**
     * Records whether the menu was visible before the last settings-button toggle.
     */
    private boolean menuHidden                  = false;
    /**
     * Page the header pager last settled on. onPageScrolled reads it to choose which way to fade
     * the icon and name.
     */
    private int currentPage                     = 0;
    /**
     * Set when the views are built; dispatchKeyEvent ignores a back release within 300 ms of this
     * moment.
     */
    private long createTime                     = 0;
    /**
     * Intent extra key under which startPostUnlock passes the locked package to the permission
     * reminder screen.
     */
    private String extraPkgKey                  = "PACKAGENAME";
    /**
     * Counts every startFingerprint call for the life of this view. The retry rule in
     * onAuthenticationError stops retrying once it exceeds 5.
     */
    private int fingerprintAttempts             = 0;
    private CheckBox pathCheckBox               = null;
    private SurfaceView cameraSurface;
    private RelativeLayout viewContainer;
    private RelativeLayout fingerprintContainer;
    /**
     * Kept so cancelFingerprint can stop an authentication that is still running; it is replaced
     * on every startFingerprint call.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Set only when the lock type is pattern. Otherwise it stays null, which is why setPathEnable
     * and the path click handler check it.
     */
    public PatternLocker     patternLocker      = null;

    /**
     * Turns the pattern trail drawing on or off; does nothing when the PIN locker is in use.
     */
    public void setPathEnable(boolean isPathEnable) {
        if (patternLocker != null) {
            patternLocker.setPathEnable(isPathEnable);
        }
    }


    /**
     * Bound to the main looper, so finishLock and the delayed ad runnables always run on the UI
     * thread, whatever thread posts to it.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1000 is the "finish" signal sent by postUpdate, and removed again by
                // finishLock and destroy.
                case 1000:
                    finishLock();
                    break;
            }
        }

    };


    /**
     * Posted by loadAd after the configured delay when no head ad was cached. It ends the ad wait
     * without showing an ad.
     */
    Runnable showNoAdRunnable = new Runnable() {
        public void run() {

            AppLog.info("cache no ad delay");
            // Goes through the handler instead of calling finishLock directly, so the dismiss runs
            // in a later main-loop pass.
            postUpdate();
            EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.NO_CACHE_DELAY_SHOW + "");
        }
    };

    /*****************************************************************************
     * 延迟显示广告
     *****************************************************************************/
    Runnable cachedAdRunnable = new Runnable() {
        public void run() {

            // Takes whatever native ad the manager holds now. setAd ignores a null result, so the
            // wait still finishes with no ad.
            AdLoader2 data = NativeAdManager.getInstance(context).getNativeAd();

            AppLog.info("cache ad delay");

            setAd(data);

            postUpdate();

            EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.CACHE_DELAY_SHOW + "");
        }
    };

    /*****************************************************************************
     * 广告被关闭
     *****************************************************************************/
    boolean adDismissed = false;
    /*****************************************************************************
     * 关闭监听
     *****************************************************************************/
    DismissCallback listener;
    /**
     * One Toast reused by showToast, so a new fingerprint message replaces the text on screen
     * instead of queueing another toast.
     */
    private Toast toast = null;

    /*****************************************************************************
     * 关闭广告的回调接口
     *
     *****************************************************************************/
    public static interface DismissCallback {
        /*****************************************************************************
         * 广告关闭监听
         *****************************************************************************/
        public boolean onDismiss();
    }

    /**
     * Scale handed to cropCenter when the blurred icon is turned into the background.
     */
    private float blurScale             = 0.7f;

    /**
     * The three stages of the background image, kept in fields so destroy can recycle each one.
     * loadBackground fills them in order: original, then blurred, then cropped.
     */
    private Bitmap originalBitmap       = null;
    private Bitmap scaledBitmap         = null;
    private Bitmap blurredBitmap        = null;

    /**
     * pkgName and listener are stored before initViews, because initPager and initLocker pass
     * pkgName to the app-info header and the locker. initPackage runs last because it writes into
     * views that initViews looks up.
     */
    public AppLockerView(Context context, String pkgName,
            DismissCallback listener) {

        super(context);

        this.context        = context;
        this.pkgName        = pkgName;
        this.listener       = listener;

        initViews();

        initPackage(pkgName);
    }

    /**
     * Ends the ad wait. It removes both delayed runnables and any queued finish message, so a
     * slower path cannot trigger a second finish, and then calls the listener once. For example,
     * if the realtime ad arrives first, the cached-ad runnable still pending is dropped here.
     */
    private void finishLock() {
        handler.removeCallbacks(cachedAdRunnable);
        handler.removeCallbacks(showNoAdRunnable);
        handler.removeMessages(1000);
        if (! adDismissed && listener != null) {
            if (listener.onDismiss()) {
            }
            // Set whether or not onDismiss returned true. The flag only depends on a listener
            // being present.
            adDismissed = true;
        }
    }

    /**
     * Shows a loaded ad as the second header page. It first asks the manager to preload the next
     * head ad. With a null ad nothing else happens.
     */
    void setAd(AdLoader2 data) {
        NativeAdManager.getInstance(context).preLoadAd("ad_head");
        if (data != null) {

            headAdView.loadAd("ad_head", data);

            if (pageViews != null ) {

                // The list starts with only the app-info page. The size check adds the ad view
                // once, so a later ad reuses page 1 and does not append a third page.
                if ( pageViews.size () < 2 ) {
                    pageViews.add (headAdView);
                }

                EventLogger.logAdDisplay ();

                pagerAdapter.notifyDataSetChanged();

                // Jumps straight to the ad page. onPageSelected then swaps the header icon and
                // name to the locked app's.
                headPager.setCurrentItem(1);

                headAdView.startButtonAnimation();

                // Stores when a head ad was last shown, in milliseconds, under the preference key
                // used for the locker head ad.
                SharedPrefsUtils.putLong(context, "OUT_LOCKER_HEAD_AD_TIME", System.currentTimeMillis());

            }
        }
    }

    /**
     * Queues message 1000 so that handleMessage calls finishLock on the main thread.
     */
    private void postUpdate() {

        Message message = new Message();
        message.what = 1000;
        handler.sendMessage(message);
    }

    /**
     * Starts one ad cycle. When bAdDismiss is true, or the manager says no head ad should show, it
     * finishes at once. Otherwise it starts a realtime load and also posts a delayed fallback that
     * uses the cache or no ad. Whichever reaches finishLock first fires the callback, and
     * finishLock cancels the other runnable.
     */
    public void loadAd (boolean bAdDismiss)
    {
        // Resets the once-only guard, so each call to loadAd can fire the DismissCallback again.
        adDismissed = false;
        if (!bAdDismiss
                && NativeAdManager.getInstance(context).shouldShowHeadAd("ad_head")) {

            NativeAdManager.getInstance(context).loadAdRealtime("ad_head",
                    new EmptyLoadListener<AdLoader2>() {

                        @Override
                        public void onRequestSent(AdLoader2 ad) {
                            AppLog.info("realtime load ad sucess");
                            // adDismissed already true means the delayed fallback finished the
                            // wait first. The event is then logged as late, but the ad is still
                            // placed into the pager below.
                            if ( adDismissed )
                            {
                                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.REALTIME_SUCCESS_LATE + "");
                            }
                            else
                            {
                                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.REALTIME_SUCCESS + "");
                            }
                            // A success with a null ad neither shows anything nor finishes the
                            // wait. The delayed runnable posted below still ends it.
                            if (ad != null ) {
                                setAd(ad);

                                postUpdate();
                            }

                        }

                        @Override
                        public void onLoadFailed(AdLoader2 ad, int errorCode, String errorString, Object custom)
                        {
                            AppLog.error("realtime load ad error" + errorString);
                            if ( adDismissed )
                            {
                                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.REALTIME_FAILED_LATE + "");
                            }
                            else
                            {
                                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.REALTIME_FAILED + "");
                            }

                            // On failure it falls back to any cached native ad and finishes right
                            // away, without waiting for the delay.
                            AdLoader2 data = NativeAdManager.getInstance(context).getNativeAd();

                            setAd(data);

                            postUpdate();

                        }

                    });

            if (NativeAdManager.getInstance(context).isAdCached("ad_head")) {

                AppLog.info("have cached");

                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.HAVE_CACHE + "");
                // The delay comes from LockerConfig. During that time the realtime request has a
                // chance to win before the cached ad is used.
                handler.postDelayed(cachedAdRunnable, LockerConfig.getConfig(getContext()).locker_show_delay);

            } else {

                EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.NO_CACHE + "");

                handler.postDelayed(showNoAdRunnable, LockerConfig.getConfig(getContext()).locker_show_delay);

                AppLog.info("have no cached");

            }

        } else {

            // Without an ad cycle the callback fires right away through finishLock.
            finishLock();

            EventTracker.getInstance().logSimpleEvent("SHOW_LOCKER_AD", Constant.LockerAdEvent.NO_AD + "");

        }
    }

    public String getViewPkg() {
        return pkgName;
    }

    /**
     * Inflates the layout, looks up every child view, wires the clicks, and then builds the pager
     * and the locker in that order. The pattern-path row check at the end depends on lockType,
     * which only initLocker sets.
     */
    private void initViews()
    {
        Log.d("AppLockerView", "Create view");
        createTime = System.currentTimeMillis();
        rootView    = (ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.locker_view_supo_locker, this);



        cameraSurface = (SurfaceView)rootView.findViewById(R.id.camera_surfaceview);


        headPager = (AdViewPager)rootView.findViewById(
                R.id.locker_head_vp);
        contentLayout       = (FrameLayout)rootView.findViewById(
                R.id.locker_content);
        appIconView         = (ImageView)rootView.findViewById(
                R.id.locker_icon);
        appNameView         = (TextView)rootView.findViewById(
                R.id.locker_app_name);
        settingsButton      = rootView.findViewById(R.id.locker_set);
        giftButton          = rootView.findViewById(R.id.locker_gift);
        sysSetNameView      = (TextView)rootView.findViewById(
                R.id.sys_set_name);
        sysSetIconView      = (ImageView)rootView.findViewById(
                R.id.sys_set_icon);
        sysSetView          = rootView.findViewById(R.id.locker_sys_set);
        backgroundView      = (ImageView)rootView.findViewById(R.id.iv_bg);
        menuView            = rootView.findViewById(R.id.locker_menu);
        changePwdButton     = rootView.findViewById(R.id.locker_change_pwd);
        forgetPwdButton     = rootView.findViewById(R.id.locker_forget_pwd);
        forgetTipView       = rootView.findViewById(
                R.id.lock_forget_tip);
        pathView            = rootView.findViewById(R.id.locker_path);
        pathCheckBox        = (CheckBox)rootView.findViewById(R.id.pattern_path_check);
        headDivider         = rootView.findViewById(R.id.locker_head_div);
        outLockDivider      = rootView.findViewById(R.id.out_lock_div);
        outLockDivider2     = rootView.findViewById(R.id.out_lock_div2);
        adContainer         = rootView.findViewById(R.id.locker_ad_container);
        viewContainer       = (RelativeLayout) rootView.findViewById(R.id.rl_view);
        fingerprintContainer = (RelativeLayout) rootView.findViewById(R.id.rl_finger_view);

        settingsButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        forgetTipView.setOnClickListener(this);
        headDivider.setOnClickListener(this);

        // The "forgot password" entry is offered only when a security question has been saved,
        // because the reset screen it opens asks that question.
        if (! TextUtils.isEmpty(PreferenceManager.getInstance().getSecurityQuestion())) {
            forgetPwdButton.setVisibility(View.VISIBLE);
            outLockDivider.setVisibility(View.GONE);
            forgetPwdButton.setOnClickListener(this);
        } else {
            forgetPwdButton.setVisibility(View.GONE);
            outLockDivider.setVisibility(View.GONE);
        }

        initPager();
        initLocker();

        if (lockType == Constant.LOCK_TYPE.PATTERN.ordinal ()) {
            pathView.setVisibility(View.VISIBLE);
            pathView.setOnClickListener(this);
            boolean isPathEnable = PreferenceManager.getInstance().isLockPatternEnable();
            // The checkbox shows the opposite of the stored preference. A checked box means the
            // pattern trail is hidden.
            pathCheckBox.setChecked(!isPathEnable);
            outLockDivider2.setVisibility(View.GONE);
        } else {
            pathView.setVisibility(View.GONE);
            outLockDivider2.setVisibility(View.GONE);
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Builds the two-page header. Page 0 is the app-info view and page 1 is the ad view that setAd
     * adds later. pageViews is the list the adapter reads, so each change to it must be followed
     * by notifyDataSetChanged.
     */
    private void initPager()
    {
        pageViews       = new ArrayList<View>();
        pagerAdapter    = new LockerPagerAdapter();
        headPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages attached, so swiping back and forth does not rebuild them.
        headPager.setOffscreenPageLimit(2);
        headPager.setPageTransformer(true, new HeadPageTransformer());

        appInfoView     = new LockerAppInfo(context, pkgName);
        // Tapping the app-info header closes the menu and the forgot tip, the same as tapping any
        // empty header area.
        appInfoView.setOnClickListener ( new OnClickListener ()
        {

            @Override
            public void onClick(View v)
            {
                menuView.setVisibility(View.GONE);
                showForgetTip(false);
            }
        });

        pageViews.add(appInfoView);
        pagerAdapter.notifyDataSetChanged();
        try {

            headPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fades the icon and name as the pager moves. On page 0 alpha is 1 − offset;
                    // from page 1 it is the offset. For example, an offset of 0.25 gives alpha
                    // 0.75 from page 0 and 0.25 from page 1. At offset 0 both are fully opaque.
                    if (currentPage == 0) {
                        if (positionOffset > 0) {
                            appIconView.setAlpha(1 - positionOffset);
                            appNameView.setAlpha(1 - positionOffset);
                        }else if (positionOffset == 0) {
                            appIconView.setAlpha(1);
                            appNameView.setAlpha(1);
                        }

                    }else if (currentPage == 1) {
                        if (positionOffset > 0) {
                            appIconView.setAlpha(positionOffset);
                            appNameView.setAlpha(positionOffset);
                        }else if (positionOffset == 0) {
                            appIconView.setAlpha(1);
                            appNameView.setAlpha(1);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // onPageChanged runs before currentPage is updated, so the fade math uses the
                    // new page only from the next scroll onward.
                    onPageChanged(position);
                    currentPage = position;
                }
            });

            headAdView  = new LockerHeadAd(context);
            headAdView.setBackClickInterface(new LockerHeadAd.BackClickInterface()
            {

                @Override
                public void onBackClick()
                {
                    // The ad page's back control returns the pager to the app-info page.
                    if (headPager != null) {
                        headPager.setCurrentItem(0);
                    }
                }

            });
            headAdView.setQuitLockerToAdInterface ( new LockerHeadAd.QuitLockerToAdInterface ()
            {
            });
            hideGiftButton();
        }
        catch (Exception e)
        {
            Log.e("AppLockerView", "APPLOCKER erorr : " + e.toString());
            e.printStackTrace();
        }
    }

    private void hideGiftButton() {
        giftButton.setVisibility(GONE);
    }

    /**
     * Reads the lock type from preferences and adds a PIN or a pattern locker to the content area.
     * The two sets of callbacks behave the same: input hides the menu, a correct entry notifies
     * the listener and runs startPostUnlock, too many errors notify and show the forgot tip, and
     * photo requests go to takePhoto and CameraCapture.
     */
    private void initLocker()
    {
        lockType = PreferenceManager.getInstance().getLockType();
        if (lockType == Constant.LOCK_TYPE.PIN.ordinal()) {
            PinLocker lock = new PinLocker(context);
            lock.setHintTextVisible(false);
            lock.setKeyBoardTextColor(getResources ().getColor (R.color.applock_white));
            lock.setDeleteIcon(R.drawable.out_delete);

            // The PIN indicator's default state uses a transparent color, so only the filled
            // digits can be seen.
            lock.setIndicatorDefaultColor(R.color.transparent);
            lock.setLockPkgName(pkgName);
            lock.setInterface(new IPinLocker() {

                @Override
                public void onInputting() {
                    menuView.setVisibility(View.GONE);
                }

                @Override
                public void onPwdCorrect() {
                    if (lockerListener != null) {
                        lockerListener.onPwdCorrect();
                    }
                    // Runs after the listener is told. This view does not remove itself on
                    // success, so closing the lock is up to the listener.
                    startPostUnlock();
                }

                @Override
                public void onPwdError() {
                    if (lockerListener != null) {
                        lockerListener.onPwdError();
                    }
                }

                @Override
                public void onErrorTooMore() {
                    if (lockerListener != null) {
                        lockerListener.onErrorTooMore();
                    }
                    // Shows the reset shortcut only when a security question exists; see
                    // showForgetTip.
                    showForgetTip(true);
                }

                @Override
                public void onDestroyView() {

                }

                @Override
                public void onJumpToMain() {

                }

                @Override
                public void onTakePhoto() {

                    // The locker asks for an intruder photo through this callback, and for saving
                    // it through onSavePhoto.
                    takePhoto();
                }

                @Override
                public void onSavePhoto() {

                    CameraCapture.getInstance().saveCapture();
                }
            });

            contentLayout.addView(lock);
        }else if (lockType == Constant.LOCK_TYPE.PATTERN.ordinal()) {
            patternLocker = new PatternLocker(context);
            patternLocker.setLockPkgName(pkgName);
            // Line colors for normal and error states and the line width come from resources. The
            // cell drawables for default, correct and error states are set next.
            patternLocker.setRightCell(context.getResources ().getColor (R.color.lock_line_default_color),
                context.getResources ().getColor (R.color.lock_line_error_color),
                (int)getResources().getDimension(R.dimen.lock_head_out_line_width));

            patternLocker.setWrongCell(R.drawable.out_pattern_default, R.drawable.out_pattern_correct,
                    R.drawable.out_pattern_error);
            patternLocker.setInterface(new IPatternLocker() {

                @Override
                public void onStart() {

                    menuView.setVisibility(View.GONE);
                }

                @Override
                public void onPwdCorrect() {
                    if (lockerListener != null) {
                        lockerListener.onPwdCorrect();
                    }
                    startPostUnlock();
                }

                @Override
                public void onPwdError() {
                    if (lockerListener != null) {
                        lockerListener.onPwdError();
                    }
                }

                @Override
                public void onErrorTooMore() {
                    if (lockerListener != null) {
                        lockerListener.onErrorTooMore();
                    }

                    showForgetTip(true);
                }

                @Override
                public void onDestroyView() {

                }

                @Override
                public void onJumpToMain() {

                }

                @Override
                public void onTakePhoto() {
                    takePhoto();
                }

                @Override
                public void onSavePhoto() {

                    CameraCapture.getInstance().saveCapture();
                }

            });

            contentLayout.addView(patternLocker);
        }

        // Asks for a redraw after the locker has been added.
        invalidate();
    }

    /**
     * Showing the tip also hides the menu, and only happens when a security question is stored.
     * With no question, a request to show does nothing. Hiding always works.
     */
    private void showForgetTip(boolean isShow) {
        if (isShow) {
            String question = PreferenceManager.getInstance().getSecurityQuestion();
            if (! TextUtils.isEmpty(question)) {
                forgetTipView.setVisibility(VISIBLE);
                menuView.setVisibility(GONE);
            }
        }else {
            forgetTipView.setVisibility(GONE);
        }
    }

    /**
     * Starts an inline fingerprint check on API 23 and above. Below that it only creates a signal
     * and counts the attempt. Any exception thrown while starting is caught and printed, so no
     * authentication runs.
     */
    public void startFingerprint(final boolean isCheck){
        try{
            FingerprintCrypto crypto = new FingerprintCrypto();
            // A new signal on each call. cancelFingerprint cancels and drops only the latest one.
            cancellationSignal =new CancellationSignal();
            fingerprintAttempts++;
            if(Build.VERSION.SDK_INT>=23){
                FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
                manager.authenticate(crypto.createCryptoObject(), 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        super.onAuthenticationError(errMsgId, errString);
                        if(!destroyed) {
                            // For error code 7 it shows the PIN or pattern fallback message for
                            // the current lock type, hides the fingerprint area and cancels the
                            // signal.
                            if (errMsgId == 7) {
                                if (lockType == Constant.LOCK_TYPE.PIN.ordinal()) {
                                    showToast(context.getResources().getString(R.string.fingerprint_pin_error_text));
                                } else {
                                    showToast(context.getResources().getString(R.string.fingerprint_pattern_error_text));
                                }
                                fingerprintContainer.setVisibility(View.INVISIBLE);
                                cancelFingerprint();
                            }
                            // For error code 5 it retries through checkFingerprint while the
                            // attempt count is 5 or less. The first start makes the count 1, so
                            // with isCheck false up to six starts happen before the area is
                            // hidden.
                            if(errMsgId==5){
                                if(fingerprintAttempts<=5){
                                    checkFingerprint(isCheck);
                                }else{
                                    cancelFingerprint();
                                    fingerprintContainer.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        super.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        if(!destroyed) {
                            // A fingerprint match follows the same path as a correct PIN or
                            // pattern: the listener is told, then startPostUnlock runs.
                            if (lockerListener != null) {
                                lockerListener.onPwdCorrect();
                            }
                            startPostUnlock();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        if(!destroyed) {
                            // A fingerprint that was read but did not match only shows a toast.
                            // The sensor keeps listening.
                            showToast(context.getResources().getString(R.string.fingerprint_error_text));
                        }
                    }
                }, null);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Decides whether the fingerprint area is shown. If the feature is on but no fingerprint is
     * enrolled, it turns the preference off and hides the area. With fingerprints enrolled on API
     * 23+, isCheck true opens FingerprintActivity and false authenticates inline.
     */
    public void checkFingerprint(boolean isCheck){
        if(FingerprintHelper.getInstance().isFingerprintEnabled()){
            if(!FingerprintHelper.getInstance().hasFingerprintEnrolled()){
                fingerprintContainer.setVisibility(View.GONE);
                FingerprintHelper.getInstance().setFingerprintEnabled(false);
            }else{
                fingerprintContainer.setVisibility(VISIBLE);
                if(Build.VERSION.SDK_INT>=23){
                    if(isCheck) {
                        startFingerprintActivity();
                    }else{
                        startFingerprint(false);
                    }
                }
            }
        }else{
            fingerprintContainer.setVisibility(View.GONE);
        }

    }

    public void startFingerprintActivity(){
       Intent intent = new Intent(context, FingerprintActivity.class);
       // NEW_TASK lets the launch work from a context that is not an Activity. CLEAR_TASK and
       // CLEAR_TOP start the activity in a fresh task.
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       context.startActivity(intent);
    }

    public void showToast(String info){
        if(toast==null) {
            toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        }else{
            toast.setText(info);
        }
        toast.show();
    }

    /**
     * Builds an album entry for an intruder photo and hands it to CameraCapture with the hidden
     * camera surface. Files sit under the external storage root in the userKey folder's album
     * directory. For a timestamp of 12345 the photo is 12345.jpg and the thumbnail is
     * 12345thumbnail.jpg.
     */
    public void takePhoto() {

        AlbumInfo info = new AlbumInfo();
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + LockerController.userKey + "/album/";

        long time = System.currentTimeMillis();
        info.setPath(path + time + ".jpg");
        info.setThumbnailPath(path + time + "thumbnail.jpg");
        info.setPkgName(pkgName);
        info.setState("0");
        info.setTime(time + "");
        info.setName(appName);

        // The same four tokens that initPackage treats as system features are tagged "system"; all
        // other packages are tagged "app".
        if(pkgName.equals("WIFI") || pkgName.equals("BLUE_TEETH") || pkgName.equals("RECENT_APPS") || pkgName.equals("CLEAN")) {
            info.setType("system");
        } else {
            info.setType("app");
        }

        CameraCapture.getInstance().startCapture(cameraSurface, info, context, viewContainer);

    }

    /**
     * Closing happens in two stages. While the menu is open, a call only hides the menu, and a
     * second call does the full teardown. Teardown stops all handler work and fingerprint,
     * releases the header, empties the pager and the locker area, recycles the background bitmaps
     * and resets the camera capture.
     */
    public void destroy ()
    {
        AppLog.info("eee appLockView   destroy");
        if(menuView.getVisibility() == View.VISIBLE){
            menuView.setVisibility(View.GONE);
        }else {
            {
                // Set first, so fingerprint callbacks that arrive while teardown is running are
                // ignored.
                destroyed = true;
                if (handler != null) {
                    handler.removeMessages(1000);
                    handler.removeCallbacks(cachedAdRunnable);
                    handler.removeCallbacks(showNoAdRunnable);
                    handler.removeCallbacksAndMessages(null);
                }
                if (appInfoView != null) {
                    appInfoView.release();
                }
                cancelFingerprint();
                // Dropping the listener means a finish message that was still in flight can no
                // longer call back.
                listener = null;
                // The list is cleared before notifyDataSetChanged, so the adapter reports zero
                // pages and the pager removes its items.
                pageViews.clear();
                pagerAdapter.notifyDataSetChanged();
                contentLayout.removeAllViews();
                adDismissed = false;
                appIcon = null;

                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }

                if (blurredBitmap != null) {
                    blurredBitmap.recycle();
                    blurredBitmap = null;
                }

                if (originalBitmap != null) {
                    originalBitmap.recycle();
                    originalBitmap = null;
                }
                if(handler!=null) {
                    handler.removeCallbacksAndMessages(null);
                }

                CameraCapture.getInstance().reset();

                cancelFingerprint();

            }
       }

    }
    /**
     * Safe to call again and again: the signal is set to null after it is cancelled, so later
     * calls do nothing.
     */
    public void cancelFingerprint(){
        Log.e("eee", "appLockView   destoryFingerprint");
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("AppLockerView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on key release, and only more than 300 ms after creation, so a back
                // press that was already in progress when the lock appeared is ignored. For
                // example, a release 200 ms after creation does nothing. It expects
                // setLockerInterface to have been called, because it calls lockerListener without
                // a check.
                if (event.getAction() == KeyEvent.ACTION_UP && System.currentTimeMillis() - createTime > 300) {
                        if (menuView.getVisibility() == View.VISIBLE) {
                            menuView.setVisibility(View.GONE);
                        } else {
                            // The listener is told before destroy runs, so it can remove the
                            // window while this view still holds its state.
                            lockerListener.onDestroyView();
                            destroy();
                        }
                }
                break;
        }
        // The event is always passed on to the base class, including the back key it just handled.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locker_gift) {
            menuView.setVisibility(View.GONE);
            showForgetTip(false);

        } else if (id == R.id.locker_set) {
            // Toggles the menu: if it was visible it is hidden, and if it was hidden it is shown.
            menuHidden = (menuView.getVisibility() == View.VISIBLE);
            menuView.setVisibility(!menuHidden ? View.VISIBLE : View.GONE);
            showForgetTip(false);

        } else if (id == R.id.locker_change_pwd) {
            startSettings();

        } else if (id == R.id.locker_forget_pwd) {
            startResetActivity();

        } else if (id == R.id.lock_forget_tip) {
            startResetActivity();

        } else if (id == R.id.locker_head_div) {
            menuView.setVisibility(View.GONE);
            showForgetTip(false);
        } else if (id == R.id.locker_path) {
            // Flips the checkbox and stores the old checked state as "trail enabled". For example,
            // a checked box (trail hidden) becomes unchecked, saves true and turns the trail on.
            boolean isHide = pathCheckBox.isChecked();
            pathCheckBox.setChecked(!isHide);
            PreferenceManager.getInstance().setLockPatternEnable(isHide);
            if (patternLocker != null) {
                patternLocker.setPathEnable(isHide);
            }
        }
    }

    /**
     * Builds overlay window parameters: full screen, translucent, portrait, placed at the top-left
     * at 0,0, and not touch-modal. The window type is then chosen by API level: TYPE_TOAST on 19
     * and above, TYPE_SYSTEM_ALERT below, which replaces the type given to the constructor.
     */
    public WindowManager.LayoutParams getViewLayoutParams()
    {
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        mWindowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= 19)
        {
            mWindowParams.type                  = WindowManager.LayoutParams.TYPE_TOAST;
        }
        else
        {
            mWindowParams.type                  = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.x = 0;
        mWindowParams.y = 0;


        return mWindowParams;
    }
    /**
     * Must be set before the user can press back, reset or settings, because those paths call it
     * without a null check.
     */
    public void setLockerInterface (ILockerInterface listener)
    {
        lockerListener = listener;
    }

    /**
     * Maps the package token to an icon and a name. The four built-in tokens use bundled resources
     * and show the system-setting row. Any other value is looked up as an installed app and gets a
     * blurred background and the header pager.
     */
    public void initPackage (String pkg)
    {
        isAppPackage = false;
        if ("WIFI".equals(pkg)) {

            appIcon = getResources().getDrawable(R.drawable.locker_wifi);
            appName = getResources().getString(R.string.wifi);

        } else if ("BLUE_TEETH".equals(pkg)) {

            appIcon = getResources().getDrawable(R.drawable.locker_blueteeth);
            appName = getResources().getString(R.string.blueteeth);

        } else if ("RECENT_APPS".equals(pkg)) {

            appIcon = getResources().getDrawable(R.drawable.locker_menu);
            appName = getResources().getString(R.string.recent);
        } else if ("CLEAN".equals(pkg)) {

            appIcon = getResources().getDrawable(R.drawable.clean_lock);
            appName = getResources().getString(R.string.clean);
        } else {
            try {
                // Set before the lookups, so even when the icon or name lookup throws, the header
                // pager is still shown. appIcon and appName then stay at whatever they held
                // before.
                isAppPackage = true;
                appIcon = AppUtils.getAppIcon(pkg);
                appName = AppUtils.getAppName(pkg);
                loadBackground();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        // The header starts with the LockerController.themeId drawable and the
        // LockerController.appId text. The locked app's own icon and name appear only on page 1,
        // through onPageChanged.
        appIconView.setImageDrawable(getResources().getDrawable(LockerController.themeId));
        appNameView.setText(LockerController.appId);

        if (isAppPackage) {
            headPager.setVisibility(VISIBLE);
            sysSetView.setVisibility(GONE);
        }
        else {
            headPager.setVisibility(GONE);
            sysSetView.setVisibility(VISIBLE);
            // For system features the ad container acts like an empty area: tapping it closes the
            // menu and the forgot tip.
            adContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuView.setVisibility(View.GONE);
                    showForgetTip(false);
                }
            });
            sysSetIconView.setImageDrawable (appIcon);
            sysSetNameView.setText(appName);
        }
    }



    /**
     * Page 0 shows the LockerController.themeId icon and appId text, and page 1 shows the locked
     * app's icon and name. No other page index exists, since setAd keeps the list at two pages.
     */
    private void onPageChanged (int pos)
    {
        if (pos == 0) {

            appIconView.setImageDrawable(getResources().getDrawable(LockerController.themeId));
            appNameView.setText(LockerController.appId);

        } else if (pos == 1) {

            appIconView.setImageDrawable (appIcon);
            appNameView.setText(appName);
        }
    }

    /**
     * Makes the background from the app icon: the icon is turned into a bitmap, blurred with
     * blurRadius and center-cropped with blurScale. The bundled default background is used when
     * there is no icon or the cropped result is null or recycled.
     */
    private void loadBackground()
    {

        if ( appIcon == null )
        {
            backgroundView.setImageResource ( R.drawable.out_locker_bg );
            return;
        }

        originalBitmap   = BitmapUtil2.drawableToBitmap(appIcon);

        scaledBitmap    = BitmapUtil2.stackBlur (originalBitmap, blurRadius);

        if(scaledBitmap != null) {

            blurredBitmap   = BitmapUtil2.cropCenter(scaledBitmap, context, blurScale);
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled())
        {
            backgroundView.setImageBitmap (blurredBitmap);
        }
        else
        {
            backgroundView.setImageResource ( R.drawable.out_locker_bg );
        }
    }

    /**
     * Adapter over the shared pageViews list. A page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    class LockerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount()
        {
            // Reports zero pages while the list is missing. destroy clears the list, so the pager
            // ends up empty.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        /**
         * No state is saved or restored, so the pager always rebuilds from pageViews as it is now.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem (View container, int position)
        {
            ((ViewPager) container).addView(pageViews.get (position), 0);
            // Returns the View itself as the key that isViewFromObject matches.
            return pageViews.get(position);
        }

    }


    /**
     * Opens the security-question answer screen for a password reset. The listener is told through
     * onJumpToMain before the launch, so it can close the lock first.
     */
    private void startResetActivity() {

        EventReporter.reportOutPwdClick();

        lockerListener.onJumpToMain();
        Intent intent = new Intent(context, SetSecurityQuestionActivity.class);
        intent.putExtra("EXTRA_QUESTION_TYPE", SetSecurityQuestionActivity.QUESTION_TYPE.ANSWER.ordinal());
        intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens settings with the same "from outside reset" source as the reset flow, with the
     * listener told first.
     */
    private void startSettings() {

        EventReporter.reportOutSetClick();

        lockerListener.onJumpToMain();
        Intent intent = new Intent ( context, SettingActivity.class );
        intent.putExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("com.lorbevik.applock.ACTION_LOCK");
        context.startActivity(intent);
    }

    /**
     * Runs after a correct unlock and only decides on a follow-up screen. With usage access
     * granted, it opens the intruder report only when intruder selfies are on and a new one is
     * waiting. Without usage access, it opens the permission reminder if the manager allows that
     * tip, passing the package under extraPkgKey.
     */
    private void startPostUnlock ( ) {
        if ( PermissionUtils.hasUsageAccess(context)) {
            if (PreferenceManager.getInstance().isIntruderSelfieStatus() && PreferenceManager.getInstance().isHaveNewSnooper()) {
                Intent intent = new Intent(context, SnooperInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity (intent);
            }
        } else if (NativeAdManager.getInstance(context).shouldShowPermissionTip()){
            Intent intent = new Intent(context, PermissionRemindActivity.class);
            intent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            intent.putExtra(extraPkgKey, pkgName);
            context.startActivity(intent);
        }
    }
}
