/*
 * Shows and tears down a single lock view that is added directly to the window manager, for one
 * package name at a time. showLocker creates or reuses the view and records the package as the
 * last and current locked app. It also attaches a listener that either forwards events to a
 * caller-supplied interface or, when none is given, handles the unlock and exit itself. The view
 * enters the window only when it calls back through viewCallback while the lock feature is on;
 * clearLocker and destroyView remove and release it.
 */
package app.scan;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.lorbevik.applock.Iterface.ILockerInterface;
import com.lorbevik.applock.activity.LockerTopActivity;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * manage views
 */

public class TopViewManager {

    /**
     * Set once by init; getInstance returns null until init has run.
     */
    static TopViewManager instance;
    final String TAG = "LockerViewManager";
    /**
     * The one live view: replaced or nulled through destroyView, and read by the window callback.
     */
    AppLockerView topView = null;
    private WindowManager windowManager = null;
    /**
     * True from a successful add to the window until destroyView.
     */
    private boolean shown = false;
    Context appContext;
    /**
     * Reset on each showLocker. It counts wrong entries, plus the final correct one when no caller
     * interface is given, and is reported with the open result.
     */
    private int attemptCount = 0;

    public static void init(Context context) {

        if (instance == null) {
            instance = new TopViewManager(context);
        }

    }

    public static TopViewManager getInstance() {
        return instance;
    }

    private TopViewManager(Context context) {
        appContext = context.getApplicationContext();
        initWindowManager();

    }

    private AppLockerView showView(String pkgName) {
        topView = getOrCreateView(pkgName);
        // checkFingerprint(true) runs on every show, including when an existing view is reused.
        topView.checkFingerprint(true);
        return topView;
    }


    private void initWindowManager() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    AtomicInteger sequence = new AtomicInteger(0);

    synchronized AppLockerView getOrCreateView(String pkgName) {
        try {
            // For the same package (ignoring case), the existing view is taken out of the window
            // and reused, to be re-added through the callback. For a different package, the old
            // view is destroyed and a new one is built with viewCallback.
            if (topView != null && topView.getViewPkg().equalsIgnoreCase(pkgName)) {
                removeView();
                return topView;
            } else {
                destroyView();
                return new AppLockerView(appContext, pkgName, viewCallback);
            }

        } catch (Exception e) {

            Log.e("createTopView", "Exception");
        } catch (OutOfMemoryError e) {
            Log.e("createTopView", "OutOfMemoryError");
        }
        // Null is returned only when building the view throws or runs out of memory.
        return null;
    }

    public boolean isShown() {
        return shown;
    }


    private boolean addViewToWindow(AppLockerView view) {

        boolean result = false;
        // Nothing is added if the lock feature has been turned off in the meantime; the view then
        // receives false.
        if (view != null && LockManager.getInstance().isLockFeatureOn()) {
            windowManager.addView(view, view.getViewLayoutParams());
            result = true;
            shown = true;
        }
        return result;

    }

    AppLockerView.DismissCallback viewCallback = new AppLockerView.DismissCallback() {
        @Override
        public boolean onDismiss() {

            // This adds the current topView, which need not be the view that made the call.
            return addViewToWindow(topView);
        }
    };


    public synchronized void showLocker(final String pkgName, final ILockerInterface lockerInterface, boolean isShown) {

        try {

            AppInfo  appinfo= LockManager.getInstance().getAppInfo(pkgName);
            if(appinfo!=null) {
                // The unlock event is logged only when LockManager knows the package, with its
                // category id as the value.
                EventTracker.getInstance().logSimpleEvent("UNLOCK_EVENT",""+SystemUtils.getCategoryId(appinfo.getAppType()));
            }

            AppLog.log("LockerViewManager:ING~~~~ " + pkgName);
            attemptCount = 0;
            showView(pkgName);
            PreferenceManager.getInstance().setLastLockApp(pkgName);
            PreferenceManager.getInstance().setCurrentLockApp(pkgName);

            // The listener captures pkgName and lockerInterface. When a caller interface is given,
            // it takes every event, so the radio and cache handling below runs only for the
            // manager's own calls.
            topView.setLockerInterface(new ILockerInterface() {
                @Override
                public void onPwdCorrect() {
                    if (lockerInterface != null) {
                        lockerInterface.onPwdCorrect();
                    } else {
                        // Counted before reporting, so two wrong entries followed by a right one
                        // report 3.
                        attemptCount++;
                        // The WIFI and BLUE_TEETH names refer to the radios rather than apps:
                        // unlocking switches that radio on, and for Wi-Fi also clears the closed
                        // flag.
                        if ("WIFI".equalsIgnoreCase(pkgName)) {
                            SystemSettingsUtil.setWifiEnabled(LockerController.getInstance().getContext(), true);
                            PreferenceManager.getInstance().setWifiClosed(false);
                        } else if ("BLUE_TEETH".equalsIgnoreCase(pkgName)) {
                            SystemSettingsUtil.setBluetoothEnabled(LockerController.getInstance().getContext(), true);
                        }
                        clearLocker();
                        // The package is cached as STATE_ON, and result 0 is reported with the
                        // attempt count.
                        LockManager.getInstance().putCache(pkgName, LockManager.LockState.STATE_ON);
                        EventReporter.reportOpenResult("0", "" + attemptCount);
                    }

                }

                @Override
                public void onPwdError() {
                    attemptCount++;
                    if (lockerInterface != null) {
                        lockerInterface.onPwdError();
                    }

                }

                @Override
                public void onErrorTooMore() {
                    if (lockerInterface != null) {
                        lockerInterface.onErrorTooMore();
                    }
                }

                @Override
                public void onDestroyView() {
                    if (lockerInterface != null) {
                        lockerInterface.onDestroyView();
                    } else {


                        // Leaving without unlocking switches the radio off again, but only if that
                        // radio's lock setting is enabled; then the locker is cleared, the app
                        // cache is cleared and result 1 is reported.
                        if ("WIFI".equalsIgnoreCase(pkgName) && PreferenceManager.getInstance().isWifiLockEnable()) {
                            SystemSettingsUtil.setWifiEnabled(LockerController.getInstance().getContext(), false);
                            PreferenceManager.getInstance().setWifiClosed(true);
                        } else if ("BLUE_TEETH".equalsIgnoreCase(pkgName) && PreferenceManager.getInstance().isBluetoothLockEnable()) {
                            SystemSettingsUtil.setBluetoothEnabled(LockerController.getInstance().getContext(), false);
                        }


                        clearLocker();

                        AppUtils.clearCache(appContext);
                        EventReporter.reportOpenResult("1", "" + attemptCount);

                    }
                }

                @Override
                public void onJumpToMain() {


                    if (lockerInterface != null) {
                        lockerInterface.onJumpToMain();
                    } else {

                        // Same radio handling as onDestroyView, but without clearing the cache or
                        // reporting a result.
                        if ("WIFI".equalsIgnoreCase(pkgName) && PreferenceManager.getInstance().isWifiLockEnable()) {
                            SystemSettingsUtil.setWifiEnabled(LockerController.getInstance().getContext(), false);
                            PreferenceManager.getInstance().setWifiClosed(true);
                        } else if ("BLUE_TEETH".equalsIgnoreCase(pkgName) && PreferenceManager.getInstance().isBluetoothLockEnable()) {
                            SystemSettingsUtil.setBluetoothEnabled(LockerController.getInstance().getContext(), false);
                        }


                        clearLocker();

                    }

                }

                @Override
                public void onTakePhoto() {
                }

                @Override
                public void onSavePhoto() {
                }
            });

            // isShown is passed straight to loadAd and does not affect whether the view is placed.
            topView.loadAd(isShown);

        } catch (Throwable e) {
            // Catching Throwable keeps failures from reaching the caller; preferences written
            // earlier in this method stay set.
            e.printStackTrace();
        }
    }

    public void clearLocker(){
        // The current locked app is cleared even when no view exists.
        PreferenceManager.getInstance().setCurrentLockApp("");
        if(topView!=null) {
            destroyView();
        }
    }

    void removeView() {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                AppLog.log("remove top view");
                // removeViewImmediate detaches the view synchronously; if the view is not attached
                // it throws, and that is caught and printed here.
                windowManager.removeViewImmediate(topView);
            } else {
                AppLog.log("remove top view");
                windowManager.removeViewImmediate(topView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    void destroyView() {
        // The top activity is hidden on every call, even when there is no view.
        LockerTopActivity.hideLockerTopActivity();
        if (topView != null) {
            removeView();

            topView.destroy();
            Log.d("AppLockerView", "destroy");

            // Dropping the reference and resetting shown makes the next showLocker build a new
            // view.
            topView = null;
            shown = false;
        }
    }

    public AppLockerView getView() {
        return topView;
    }
}
