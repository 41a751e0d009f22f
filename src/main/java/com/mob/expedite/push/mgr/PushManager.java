/*
 * Throttles and shows app notifications. Notices given to addPush either show at once on the main
 * thread or, when their rule is limited, wait in a queue sized by the quota left for the day.
 * showNextPending shows at most one new notice per call, and only while fewer rule-tracked notices
 * are on screen than the configured limit. Shown limited notices are kept in ruleItems by
 * notification id, so a repeat of the same id refreshes the existing notice instead of showing it
 * again. Daily counts live in preferences and roll over on 24-hour boundaries counted from the
 * first recorded install time. Notices whose rule asks for auto-dismissal get a timer in
 * autoDismissMap, persisted as JSON, and these timers are acted on only when checkAutoDismiss is
 * called.
 */
package com.mob.expedite.push.mgr;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.expedite.R;
import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.PushConstants;
import com.mob.expedite.push.model.PushWrapper;
import com.mob.expedite.push.model.config.NotifyConfig;
import com.mob.expedite.push.model.notify.NotifyChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.scan.AppConfigManager;
import app.scan.BasePushNotice;
import app.scan.NotifyPusher;
import app.scan.PrefsUtil;

public class PushManager {
    /**
     * Single shared instance created lazily by getInstance; the constructor is public, so other
     * instances can still be built.
     */
    private static PushManager instance;
    private final String tag;
    /**
     * In-memory count of rule-limited notices shown, raised by increaseShownCount and lowered by
     * dismissNotify; the persisted daily count is kept separately in preferences.
     */
    int shownCount;
    /**
     * Rule-limited notices waiting to show, oldest first; addPush trims it from the front to the
     * quota left today.
     */
    List<BasePushNotice> pendingQueue;
    /**
     * Maps a notification id to its auto-dismiss timer; it is restored from preferences at startup
     * and written back after each change.
     */
    Map<Integer, PushWrapper> autoDismissMap;
    /**
     * Maps a notification id to the rule of a notice now shown; its size is what showNextPending
     * compares to the same-time limit, and a hit makes a new notice with that id refresh instead
     * of show.
     */
    Map<Integer, PushConfigBean.PushRuleItem> ruleItems;
    /**
     * Maps a caller-chosen key to a notification id, so cancelNotifyByKey can cancel without
     * knowing the id.
     */
    Map<String, Integer> notifyIds;
    IPushHandle pushHandle;
    /**
     * Checkers keyed by name and grouped by how often they run; runSlowCheckers and
     * runSlowerCheckers each walk one group.
     */
    private Map<String, NotifyChecker> instantCheckers;
    private Map<String, NotifyChecker> slowCheckers;
    private Map<String, NotifyChecker> slowerCheckers;
    private Map<String, NotifyChecker> slowestCheckers;
    private NotifyConfig exitTipConfig;
    /**
     * Main-thread handler; the display of notices from addPush and showNextPending is posted here.
     */
    Handler mainHandler;
    /**
     * Preference key of the auto-dismiss JSON; the load and save methods use the same literal.
     */
    final String autoDismissKey;
    private Context appContext;

    public PushManager(Context appContext) {
        tag = "PushManager";
        instantCheckers = new HashMap<>();
        slowCheckers = new HashMap<>();
        slowerCheckers = new HashMap<>();
        slowestCheckers = new HashMap<>();
        shownCount = 0;
        pendingQueue = null;
        autoDismissMap = null;
        mainHandler = new Handler(Looper.getMainLooper());
        autoDismissKey = "AUTODISMISSPUSHKEY";
        this.appContext = appContext;
        // Must run after appContext is set, because loading the auto-dismiss map reads preferences
        // through it.
        initFields();
    }

    /**
     * Synchronized so concurrent first calls share one instance; the context from the first call
     * is the one kept, and later contexts are ignored.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /**
     * Overwrites any id already stored under the same key.
     */
    public void saveNotifyId(String key, int notifyId) {
        notifyIds.put(key, notifyId);
    }

    /**
     * Does nothing when the key is unknown or its id is zero or negative.
     */
    public void cancelNotifyByKey(String key) {
        Integer notifyId;
        if (this.notifyIds != null && (notifyId = notifyIds.get(key)) != null && notifyId.intValue() > 0) {
            ((NotificationManager) this.appContext.getSystemService("notification")).cancel(notifyId.intValue());
        }
    }

    /**
     * Each field is created only if still null; autoDismissMap is first taken from preferences and
     * falls back to an empty concurrent map when nothing valid was saved.
     */
    private void initFields() {
        if (ruleItems == null) {
            ruleItems = new HashMap<Integer, PushConfigBean.PushRuleItem>();
        }
        if (notifyIds == null) {
            notifyIds = new HashMap<String, Integer>();
        }
        loadAutoDismissMap();
        if (autoDismissMap == null) {
            autoDismissMap = new ConcurrentHashMap<Integer, PushWrapper>();
        }
        if (pendingQueue == null) {
            pendingQueue = new ArrayList<BasePushNotice>();
        }
        // Exit tip config: always open, at most one show, and counted as shown while the last
        // recorded show is under 24 hours old.
        exitTipConfig = new NotifyConfig() {
            @Override
            public boolean isOpen() {
                return true;
            }

            @Override
            public int maxShow() {
                return 1;
            }

            @Override
            public int hadShowTimes() {
                // With a last show at time t, this reports 0 shows from t + 86400000 ms onward and
                // 1 show before that.
                if (PrefsUtil.getLong(PushManager.this.appContext, PushConstants.ExtraKeys.exitTipsTimeKey) + 86400000L <= System.currentTimeMillis()) {
                    return 0;
                }
                return 1;
            }

            @Override
            public void onShow() {
                // Records the show time that hadShowTimes measures its 24 hours from.
                PrefsUtil.putLong(PushManager.this.appContext, PushConstants.ExtraKeys.exitTipsTimeKey, System.currentTimeMillis());
            }

            @Override
            public String content() {
                return PushManager.this.appContext.getResources().getString(R.string.exit_protected);
            }

            @Override
            public String title() {
                return PushManager.this.appContext.getResources().getString(R.string.exit_protected);
            }

            @Override
            public Drawable icon() {
                return null;
            }
        };
    }

    public static boolean isPersistNotifyOpen(Context context) {
        // The user's stored choice wins; when there is none, the app config's default decides.
        return PrefsUtil.getBoolean(context, "OPEN_PESSIST_NOTFY", AppConfigManager.getAppConfig(context).isOpenPersistNotity());
    }

    public static void setPersistNotifyOpen(Context context, boolean isOpen) {
        PrefsUtil.putBoolean(context, "OPEN_PESSIST_NOTFY", isOpen);
        // Turning it off also removes the notice and its rule right away.
        if (!isOpen) {
            cancelPersistNotify(context);
        }
    }

    /**
     * Registers a blank rule under the persistent notice's id 256, so later addPush calls for that
     * id refresh it rather than show a new one; the entry also counts toward the same-time limit.
     */
    public void ensurePersistRule() {
        if (!hasRule(256)) {
            PushConfigBean.PushRuleItem pushRuleItem = new PushConfigBean.PushRuleItem();
            ruleItems.put(256, pushRuleItem);
        }
    }

    public static void cancelPersistNotify(Context context) {
        // Drops the rule first so the id no longer counts as shown, then cancels notification 256.
        PushManager instance2 = getInstance(context);
        instance2.removeRuleItem(256);
        ((NotificationManager) context.getSystemService("notification")).cancel(256);
    }

    // Names the settings screens and the background service call the persistent-notification switch by.
    public static boolean isPushEnabled(Context context) {
        return isPersistNotifyOpen(context);
    }

    public static void setPushEnabled(Context context, boolean isOpen) {
        setPersistNotifyOpen(context, isOpen);
    }

    public static void cancelPushNotice(Context context) {
        cancelPersistNotify(context);
    }

    public static boolean isPersistNotifyCreatable(Context context) {
        boolean switchOpen = isPersistNotifyOpen(context);
        ExLogs.d("isCreatePersisNotify", 2, "  userSwitch" + switchOpen);
        return switchOpen;
    }

    /**
     * Preference keys for the start time of the daily count and for the count itself.
     */
    protected String getPopTimeKey() {
        return "all_pop_time_";
    }

    protected String getPopNumKey() {
        return "all_pop_num_";
    }

    /**
     * Returns today's persisted show count; as a side effect it resets the count to 0 and restarts
     * the day at now when the last recorded time is before the current day's start.
     */
    protected int getDailyShownCount(Context context) {
        int count = 0;
        long lastPopTime = PrefsUtil.getLong(context, getPopTimeKey(), 0L);
        long installTime = getInstallTime(this.appContext);
        long curTime = System.currentTimeMillis();
        // start of the current day, counted from the install time
        long zeroTime = (curTime - ((curTime - installTime) % 86400000L)) + 1;
        int shownCount2 = PrefsUtil.getInt(context, getPopNumKey(), 0);
        // Example: installed at T and now T + 30 h gives 30 h mod 24 h = 6 h, so the day starts at
        // T + 24 h + 1 ms; a last time of T + 20 h is earlier, so the count resets and 0 is
        // returned.
        if (lastPopTime < zeroTime) {
            PrefsUtil.putLong(context, getPopTimeKey(), curTime);
            PrefsUtil.putInt(context, getPopNumKey(), 0);
        } else {
            count = shownCount2;
        }
        return count;
    }

    /**
     * Reads today's count first so a new day starts from 0, then stores count + 1; the instance
     * field is bumped separately and is not persisted.
     */
    public void increaseShownCount() {
        int count = getDailyShownCount(this.appContext);
        if (count <= 0) {
            count = 0;
        }
        int count2 = count + 1;
        this.shownCount++;
        PrefsUtil.putInt(this.appContext, getPopNumKey(), count2);
    }

    private void removeRuleItem(int notifyId) {
        this.ruleItems.remove(Integer.valueOf(notifyId));
    }

    /**
     * Ignores ids of zero or below. Only notices with a tracked rule free a same-time slot, and
     * only the in-memory count is lowered, not the persisted daily one.
     */
    public void dismissNotify(int id) {
        if (id > 0) {
            ((NotificationManager) this.appContext.getSystemService("notification")).cancel(id);
            if (this.ruleItems.containsKey(id)) {
                removeRuleItem(id);
                // Called for its side effect of rolling the stored count over to a new day.
                getDailyShownCount(this.appContext);
                this.shownCount--;
            }
        }
    }

    public void showPending() {
        showNextPending();
    }

    /**
     * Runs each checker in the slow group in HashMap order, which is unspecified.
     */
    public void runSlowCheckers() {
        for (NotifyChecker checker : this.slowCheckers.values()) {
            checker.doCheck();
            ExLogs.d("PushManager", 2, "do doSlowChecker" + checker.checkName());
        }
    }

    public void runSlowerCheckers() {
        for (NotifyChecker checker : this.slowerCheckers.values()) {
            checker.doCheck();
            ExLogs.d("PushManager", 2, "do doSlowerChecker" + checker.checkName());
        }
    }

    public void setPushHandle(IPushHandle pushHandlev) {
        this.pushHandle = pushHandlev;
    }

    /**
     * Passes the id to the registered handler; with no handler set, the call is dropped.
     */
    public void dispatchHandle(String pushId) {
        if (this.pushHandle != null) {
            ExLogs.d("PushManager", 2, "do doSlowestChecker" + pushId);
            this.pushHandle.onHandle(pushId);
        }
    }

    /**
     * Only TOAST shows anything; DIALOG falls through with no effect.
     */
    public void showTip(PushConstants.TipType type, NotifyConfig notifyConfig) {
        switch (type) {
            case TOAST:
                new NotifyPusher(this.appContext, notifyConfig).show();
                break;
        }
    }

    public void showExitTipIfNeeded(PushConstants.TipType type, String exitedPushId) {
        switch (type) {
            case TOAST:
                // Only the id PUSH_DAILY_FIRST_EXIST, matched ignoring case, leads to the exit
                // toast.
                if ("PUSH_DAILY_FIRST_EXIST".equalsIgnoreCase(exitedPushId)) {
                    showTip(type, exitTipConfig);
                    return;
                }
                return;
        }
    }

    public static long getInstallTime(Context context) {
        // When nothing is stored (default -1), the first call records now as the install time, so
        // day boundaries and quota tiers count from that moment.
        long firstInstallTime = PrefsUtil.getLong(context, "APP_INSTALL_TIME", -1L);
        if (firstInstallTime <= 0) {
            firstInstallTime = System.currentTimeMillis();
            PrefsUtil.putLong(context, "APP_INSTALL_TIME", System.currentTimeMillis());
        }
        return firstInstallTime;
    }

    public int getMaxDailyShowNum() {
        long installTime = getInstallTime(this.appContext);
        long curTime = System.currentTimeMillis();
        // Picks the quota tier by age since install: under 24 h uses oneDayMaxNum, under 72 h
        // (259200000 ms) threeDayMaxNum, and otherwise senvenDayMaxNum; for example, 50 h after
        // install falls in the three-day tier.
        return installTime + 86400000L > curTime ? AppConfigManager.getAppConfig(this.appContext).getPushConfigBean().globRule.oneDayMaxNum : installTime + 259200000L > curTime ? AppConfigManager.getAppConfig(this.appContext).getPushConfigBean().globRule.threeDayMaxNum : AppConfigManager.getAppConfig(this.appContext).getPushConfigBean().globRule.senvenDayMaxNum;
    }

    /**
     * Synchronized on the same instance that the queue drain in showNextPending locks.
     */
    public synchronized void addPush(final BasePushNotice pushNotice) {
        if (pushNotice != null) {
            // A notice is limited when it has a rule with non-zero priority or a closed rule; a
            // missing rule, or an open rule of priority 0, skips the quota and the queue.
            if (pushNotice.ruleItem != null && (pushNotice.ruleItem.getPriority() != 0 || !pushNotice.ruleItem.isOpen())) {
                int todayPushNum = getDailyShownCount(this.appContext);
                int totalLimitNum = getMaxDailyShowNum();
                // Quota left today; zero or less means no more limited notices today.
                int needMaxSize = totalLimitNum - todayPushNum;
                if (needMaxSize > 0) {
                    ExLogs.d("PushManager", 2, "will show notfy num:" + todayPushNum + "  needNum:" + needMaxSize + "  maxNum:" + totalLimitNum);
                    // Drops an earlier queued notice with the same id (first match only), so the
                    // newer one replaces it at the back.
                    for (int i = 0; i < this.pendingQueue.size(); i++) {
                        if (this.pendingQueue.get(i).notifyId == pushNotice.notifyId) {
                            this.pendingQueue.remove(i);
                            break;
                        }
                    }
                    this.pendingQueue.add(pushNotice);
                    // Trims the oldest entries so the queue holds at most needMaxSize. Example:
                    // quota 5 with 3 shown leaves a need of 2; queue [a, b] plus c gives 3, one
                    // over, so a is dropped, leaving [b, c].
                    int spanSize = this.pendingQueue.size() - needMaxSize;
                    if (spanSize > 0) {
                        for (int i2 = 0; i2 < spanSize; i2++) {
                            this.pendingQueue.remove(0);
                        }
                    }
                    // Shows right away only when this notice is the sole entry; otherwise it waits
                    // for a later showPending call.
                    if (this.pendingQueue.size() == 1) {
                        ExLogs.d("PushManager", 2, "right now notfy:" + pushNotice.getRuleName() + "  pushNum:" + todayPushNum + "  needNum:" + needMaxSize + "  maxNum:" + totalLimitNum);
                        showNextPending();
                    } else {
                        ExLogs.d("PushManager", 2, "waite show notfy:" + this.pendingQueue.size() + " pushname:" + pushNotice.getRuleName() + "  pushNum:" + todayPushNum + "  needNum:" + needMaxSize + "  maxNum:" + totalLimitNum);
                    }
                } else {
                    // Out of quota: everything waiting is discarded, not kept for the next day.
                    this.pendingQueue.clear();
                    ExLogs.d("PushManager", 2, "excelent limit notfy num:" + todayPushNum + "  needNum:" + needMaxSize + "  maxNum:" + totalLimitNum);
                }
            } else {
                // Unlimited notices are neither counted nor recorded in ruleItems; an id already
                // tracked is refreshed instead of shown.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int notifyId = pushNotice.notifyId;
                        if (PushManager.this.hasRule(notifyId)) {
                            PushManager.this.updateShownPush(pushNotice);
                            PushManager.this.scheduleAutoDismiss(pushNotice);
                        } else if (pushNotice.show(PushManager.this.appContext)) {
                            PushManager.this.scheduleAutoDismiss(pushNotice);
                            ExLogs.d("PushManager", 2, "no limit notfy:" + pushNotice.getRuleName());
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs right after a successful show from the queue; only rules with positive priority use up
     * daily quota and a same-time slot, so queued rules of priority 0 or below are not counted.
     */
    private void showPush(BasePushNotice pushNotice) {
        if (pushNotice.ruleItem != null && pushNotice.ruleItem.getPriority() > 0) {
            increaseShownCount();
            this.ruleItems.put(pushNotice.notifyId, pushNotice.ruleItem);
        }
        scheduleAutoDismiss(pushNotice);
        ExLogs.d("PushManager", 2, "show notfy:" + pushNotice.getRuleName());
    }

    public boolean hasRule(int notifyId) {
        return this.ruleItems.containsKey(notifyId);
    }

    /**
     * Refreshes the notice already on screen and keeps its existing auto-dismiss timer, if there
     * is one.
     */
    public void updateShownPush(BasePushNotice pushNotice) {
        ExLogs.d("PushManager", 2, "show notfy exsist num:" + this.ruleItems.size() + " only update:" + pushNotice.getRuleName());
        pushNotice.refresh(this.appContext);
        trackAutoDismiss(pushNotice);
    }

    private void showNextPending() {
        if (!this.pendingQueue.isEmpty()) {
            // Refuses to show while the tracked count is at or above the configured same-time
            // limit; queued notices stay for a later call.
            if (this.ruleItems.size() >= AppConfigManager.getAppConfig(this.appContext).getPushConfigBean().globRule.sameTimeLimit) {
                ExLogs.d("PushManager", 2, "show notfy exsist num:" + this.ruleItems.size());
                return;
            }
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (PushManager.this) {
                        // Each pass takes the head of the queue: tracked ids are refreshed and
                        // consumed, failed shows are dropped, and the first successful new show
                        // ends the run.
                        for (int i = 0; i < PushManager.this.pendingQueue.size(); i++) {
                            BasePushNotice pushNotice = PushManager.this.pendingQueue.remove(0);
                            int notifyId = pushNotice.notifyId;
                            if (PushManager.this.hasRule(notifyId)) {
                                PushManager.this.updateShownPush(pushNotice);
                                // Replaces the wrapper that trackAutoDismiss kept with a new one.
                                PushManager.this.scheduleAutoDismiss(pushNotice);
                            } else if (pushNotice.show(PushManager.this.appContext)) {
                                PushManager.this.showPush(pushNotice);
                                return;
                            } else {
                                ExLogs.d("PushManager", 2, "popNotify show notfy exsist num:" + PushManager.this.ruleItems.size());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses and forgets each notice whose interval has passed since its recorded show time;
     * ConcurrentHashMap permits removing entries while iterating its values.
     */
    public void checkAutoDismiss() {
        if (this.autoDismissMap == null || this.autoDismissMap.size() <= 0) {
            ExLogs.d("PushManager", 2, " 消失集合空");
            return;
        }
        long curTime = System.currentTimeMillis();
        for (PushWrapper wrapper : this.autoDismissMap.values()) {
            if (wrapper != null) {
                // The comparison is strict: a notice shown at s with interval 60000 goes at s +
                // 60001 ms or later.
                boolean preDismiss = curTime > wrapper.showPushtime + wrapper.inteval;
                ExLogs.d("PushManager", 2, " 消失：" + preDismiss + "  时间 " + wrapper.showPushtime + wrapper.inteval);
                if (preDismiss) {
                    dismissNotify(wrapper.pushId);
                    this.autoDismissMap.remove(Integer.valueOf(wrapper.pushId));
                }
            }
        }
    }

    private void trackAutoDismiss(BasePushNotice basePushNotice) {
        // Applies only to rules whose auto-dismiss time is over 30, multiplied by 1000 to match
        // millisecond clock times; an existing entry is kept, so refreshing does not restart its
        // countdown.
        if (basePushNotice != null && basePushNotice.ruleItem != null && basePushNotice.ruleItem.getAutoDismissTime() > 30) {
            if (basePushNotice.ruleItem == null) {
                this.autoDismissMap = new ConcurrentHashMap<>();
            }
            PushWrapper pushWrapper = this.autoDismissMap.get(basePushNotice.notifyId);
            if (pushWrapper != null) {
                this.autoDismissMap.put(basePushNotice.notifyId, pushWrapper);
            } else {
                PushWrapper newWrapper = new PushWrapper(basePushNotice.notifyId, basePushNotice.ruleItem.getAutoDismissTime() * 1000);
                this.autoDismissMap.put(basePushNotice.notifyId, newWrapper);
            }
            saveAutoDismissMap();
        }
    }

    private void scheduleAutoDismiss(BasePushNotice basePushNotice) {
        // Uses the same threshold as trackAutoDismiss but always installs a new wrapper,
        // restarting any earlier one for the id. Example: an auto-dismiss time of 60 gives an
        // interval of 60000 ms, while 30 or less sets no timer.
        if (basePushNotice != null && basePushNotice.ruleItem != null && basePushNotice.ruleItem.getAutoDismissTime() > 30) {
            if (basePushNotice.ruleItem == null) {
                this.autoDismissMap = new ConcurrentHashMap<>();
            }
            PushWrapper pushWrapper = new PushWrapper(basePushNotice.notifyId, basePushNotice.ruleItem.getAutoDismissTime() * 1000);
            this.autoDismissMap.put(basePushNotice.notifyId, pushWrapper);
            saveAutoDismissMap();
        }
    }

    private void loadAutoDismissMap() {
        // Any parse failure or null result leaves autoDismissMap as it was, and initFields then
        // fills it with an empty map.
        try {
            String mapJsonStr = PrefsUtil.getString(this.appContext, "AUTODISMISSPUSHKEY");
            if (!TextUtils.isEmpty(mapJsonStr)) {
                Map<Integer, PushWrapper> autoDismiss = (Map) new Gson().fromJson(mapJsonStr, new TypeToken<ConcurrentHashMap<Integer, PushWrapper>>() {
                }.getType());
                if (autoDismiss != null) {
                    this.autoDismissMap = autoDismiss;
                    ExLogs.d("PushManager", 2, "autoDismissMapId load sucess" + mapJsonStr);
                    return;
                }
                ExLogs.d("PushManager", 2, "autoDismissMapId load failed empty" + mapJsonStr);
            }
        } catch (Exception e) {
            ExLogs.d("PushManager", 2, "autoDismissMapId load failed eception");
        }
    }

    private void saveAutoDismissMap() {
        // Writes only a non-empty map, so removals that empty it are not written and the previous
        // JSON stays in preferences.
        if (this.autoDismissMap != null && this.autoDismissMap.size() > 0) {
            PrefsUtil.putString(this.appContext, "AUTODISMISSPUSHKEY", new Gson().toJson(this.autoDismissMap));
        }
    }

    /**
     * Callback that dispatchHandle hands push ids to; set through setPushHandle.
     */
    public interface IPushHandle {
        void onHandle(String str);
    }
}
