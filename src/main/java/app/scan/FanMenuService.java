/*
 * Keeps a lazily created singleton that queues show, hide, set-listener and destroy requests as
 * Intents on a background HandlerThread, then posts the matching AdRefresher work to the main
 * thread. start2 builds the instance and launches a one-off thread that initializes
 * AppInitializer, ModuleLoader and ConfigLoader3. Each request handler blocks the background
 * thread until that thread sets initialized and notifies initLock, so earlier requests wait in
 * order. Two static receivers registered at construction react to orientation changes and to
 * system dialogs closing. destroyService unregisters them, quits the looper and clears the
 * singleton, so the next call builds a fresh service.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class FanMenuService {

    private static final String TAG = FanMenuService.class.getSimpleName();
    /**
     * Set in setupService during construction. It handles one message at a time, so a request
     * blocked waiting for init holds back every later request.
     */
    private volatile app.scan.FanMenuService.ServiceHandler handler;
    /**
     * Looper of the FanMenuService HandlerThread; destroyService quits it, which ends that thread.
     */
    private Looper looper;
    private Context context;
    /**
     * Target for view work, so AdRefresher calls run on the main thread rather than on the handler
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Monitor that the request handlers wait on and that the init thread notifies.
     */
    private Object initLock = new Object();
    /**
     * Set by the init thread in its finally block, so it turns true even when init throws; nothing
     * in this class resets it on the same instance.
     */
    private boolean initialized = false;
    /**
     * Written by setListener on the caller's thread and read later on the main thread by
     * applyListener.
     */
    private LockerHelper.ViewCallback listener;
    /**
     * Cleared by destroyService, after which getInstance creates a new service with its own thread
     * and receiver registrations.
     */
    private static volatile FanMenuService instance;

    private FanMenuService(Context context) {
        this.context = context;
        setupService();
    }

    /**
     * Uses double-checked creation. c is used only when the instance is first built, so later
     * calls keep the first context.
     */
    private static FanMenuService getInstance(Context c) {
        if (instance == null) {
            synchronized (FanMenuService.class) {
                if (instance == null) {
                    instance = new FanMenuService(c);
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the handler thread; a null intent, or an action matching none of the four constants,
     * does nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            Logger2.logVerbose(TAG, "onHandleIntent action :" + action);

            if (FAN_MENU_SERVICE_SHOW_FLOWING.equals(action)) {
                handleShowFlowing();

            } else if (FAN_MENU_SERVICE_HIDE_FLOWING.equals(action)) {
                handleHideFlowing();

            } else if (FAN_MENU_SERVICE_SET_LISTENER.equals(action)) {
                handleSetListener();

            } else if (FAN_MENU_SERVICE_ON_DESTROY.equals(action)) {
                handleDestroy();
            }
        }
    }

    /**
     * Each call starts a new init thread. Throwable is caught so that even an Error is logged and
     * the finally block still releases the waiting handlers.
     */
    private void initAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    long t = System.currentTimeMillis();
                    AppInitializer.getInstance().init(context);
                    ModuleLoader.init();
                    ConfigLoader3.init(context);
                    Logger2.logVerbose(TAG, "handle Init cost:" + (System.currentTimeMillis() - t));

                } catch (Throwable e) {
                    Logger2.logError(TAG, "threadInit e:" + e);
                } finally {
                    try {
                        // Set before notifyAll, so a handler woken here, or one that checks the
                        // flag afterwards, goes ahead.
                        initialized = true;
                        try {
                            synchronized (initLock) {
                                initLock.notifyAll();
                            }
                        } catch (Exception e) {
                            Logger2.logError(TAG, "handleInit notifyAll:" + e.getMessage());
                        }
                    } catch (Exception e) {
                        Logger2.logError(TAG, "threadInit notifyAll" + e);
                    }
                }
            }

        }.start();
    }

    /**
     * Blocks the handler thread until init has finished, then hands showFlowingView to the main
     * thread.
     */
    private void handleShowFlowing() {
        // The flag is checked again under the lock, so a notify landing between the first check
        // and wait() is not missed.
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                // If the wait ends with an exception, such as an interrupt, it is logged and the
                // view work is still posted.
                Logger2.logError(TAG, "handleShowFlowing waitForInit:" + e.getMessage());
            }
        }

        mainHandler.post(new Runnable() {
            public void run() {
                showFlowingView();
            }
        });
    }

    /**
     * Uses the same init wait as handleShowFlowing; the hiding then runs on the main thread.
     */
    private void handleHideFlowing() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }

        mainHandler.post(new Runnable() {
            public void run() {
                hideFlowingView();
            }
        });
    }

    /**
     * After the init wait, applyListener runs on the main thread and reads whichever callback
     * setListener stored last.
     */
    private void handleSetListener() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }

        mainHandler.post(new Runnable() {
            public void run() {
                applyListener();
            }
        });
    }

    /**
     * Waits for init so that the teardown, which releases ModuleLoader and ConfigLoader3, is not
     * posted while init is still running.
     */
    private void handleDestroy() {
        if (!initialized) {
            try {
                synchronized (initLock) {
                    if (!initialized) initLock.wait();
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "handleHideFlowing waitForInit:" + e.getMessage());
            }
        }

        mainHandler.post(new Runnable() {
            public void run() {
                destroyService();
            }
        });
    }

    /**
     * A null listener makes no AdRefresher call at all, so setListener with null changes nothing
     * there.
     */
    private void applyListener() {
        if (listener != null) {
            AdRefresher.setViewCallback(context, listener);
        }
    }

    /**
     * Private action names used only to route queued Intents in handleIntent.
     */
    private static final String FAN_MENU_SERVICE_SHOW_FLOWING = "FAN_MENU_SERVICE_SHOW_FLOWING";
    private static final String FAN_MENU_SERVICE_HIDE_FLOWING = "FAN_MENU_SERVICE_HIDE_FLOWING";
    private static final String FAN_MENU_SERVICE_ON_DESTROY = "FAN_MENU_SERVICE_ON_DESTROY";
    private static final String FAN_MENU_SERVICE_SET_LISTENER = "FAN_MENU_SERVICE_SET_LISTENER";

    /**
     * Called from the constructor; it starts the handler thread before registering the receivers
     * on the context first given to getInstance. A failed registration is printed and ignored, and
     * the service keeps running without that receiver.
     */
    public void setupService() {
        HandlerThread thread = new HandlerThread("FanMenuService", 1);
        thread.start();

        looper = thread.getLooper();
        handler = new ServiceHandler(looper);

        try {
            context.registerReceiver(orientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callable from any thread; the Intent travels in msg.obj and is processed in order on the
     * handler thread.
     */
    public void onStartCommand(Intent intent) {
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessage(msg);

        Logger2.logVerbose(TAG, "onStartCommand action:" + intent.getAction());
    }

    /**
     * Inner and non-static so that handleMessage can call the owning service's handleIntent.
     */
    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleIntent((Intent) msg.obj);
        }
    }

    /**
     * Shows the view only in portrait; any other orientation value is just logged.
     */
    public void showFlowingView() {
        int o = context.getResources().getConfiguration().orientation;
        if (o != Configuration.ORIENTATION_PORTRAIT) {
            Logger2.logVerbose(TAG, "showFlowingView orientation is t:" + o);
        } else {
            AdRefresher.showView(context);
        }
    }

    public void hideFlowingView() {
        // Dismisses the menu before removing the view.
        AdRefresher.dismissMenu(context);
        AdRefresher.removeView(context);
    }

    /**
     * Static, so one receiver object serves every instance and is registered again by each new
     * one. In portrait it restarts the locker when LockerHelper reports lock state; in landscape,
     * in that same state, it queues a hide through the singleton.
     */
    private static final BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int o = context.getResources().getConfiguration().orientation;
            if (o == Configuration.ORIENTATION_PORTRAIT) {
                Logger2.logVerbose(TAG, "BroadcastReceiver portrait");
                if (LockerHelper.isLockState()) {
                    LockerHelper.startLocker(context);
                }

            } else if (o == Configuration.ORIENTATION_LANDSCAPE) {
                Logger2.logVerbose(TAG, "BroadcastReceiver landscape");
                if (LockerHelper.isLockState()) {
                    hide(context);
                }
            }
        }
    };

    /**
     * Runs on the main thread. Quitting the looper drops any requests still queued behind this
     * one. Clearing instance lets start2 or show build a new service, and the stored listener is
     * lost with the old instance.
     */
    private void destroyService() {
        AdRefresher.removeView(context);
        context.unregisterReceiver(orientationReceiver);
        context.unregisterReceiver(systemDialogReceiver);
        ModuleLoader.release();
        looper.quit();
        AdRefresher.release();
        ConfigLoader3.release();
        instance = null;
        Logger2.logVerbose(TAG, "service onDestroy");
    }


    /**
     * Creates the singleton if needed and starts init; requests queued before this point stay
     * blocked on the handler thread until init completes.
     */
    public static void start2(Context context) {
        getInstance(context).initAsync();
    }


    /**
     * The Intent only carries the action to handleIntent and is never sent to the system.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(FAN_MENU_SERVICE_SHOW_FLOWING);

        getInstance(context).onStartCommand(intent);
    }

    public static void hide(Context context) {
        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(FAN_MENU_SERVICE_HIDE_FLOWING);

        getInstance(context).onStartCommand(intent);
    }

    /**
     * The callback is stored before the request is queued, so applyListener sees it once init is
     * done.
     */
    public static void setListener(Context context, LockerHelper.ViewCallback callback) {
        getInstance(context).listener = callback;

        Intent intent = new Intent(context, FanMenuService.class);
        intent.setAction(FAN_MENU_SERVICE_SET_LISTENER);
        getInstance(context).onStartCommand(intent);
    }

    /**
     * Dismisses a showing menu only when the close reason is homekey, recentapps, lock or assist;
     * a missing reason matches none of these.
     */
    private static final BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                Logger2.logVerbose(TAG, "sSystemDialogCloseReceiver reason:" + reason);

                if (("homekey".equals(reason) || "recentapps".equals(reason) ||
                        "lock".equals(reason) || "assist".equals(reason)) &&
                        AdRefresher.isMenuShowing(context)) {
                    AdRefresher.dismissMenu(context);
                }
            }
        }
    };


}
