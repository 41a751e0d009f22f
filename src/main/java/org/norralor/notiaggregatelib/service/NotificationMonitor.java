/*
 * Intercepts status-bar notifications from packages on a stored list, records each one into a
 * shared in-memory history and a database, cancels the original from the status bar, and shows a
 * single summary notification with app icons and a count that opens a cleaning screen. New posts
 * arrive through onNotificationPosted. onCreate loads the saved history, then uses the handler to
 * register a local receiver and to sweep notifications that are already showing. shouldFilter
 * decides which notifications are taken, recordNotification writes them, and showCleanNotification
 * redraws the summary after each change. Local broadcasts from elsewhere in the program add or
 * drop a package, clear everything, delete one entry or switch the feature off, and each one ends
 * by redrawing or hiding the summary.
 */
package org.norralor.notiaggregatelib.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.norralor.notiaggregatelib.activity.NewNoticesSdkCleanAvtivity;
import org.norralor.notiaggregatelib.activity.NoticesSdkGuideAvtivity;
import org.norralor.notiaggregatelib.data.HistoryBean;
import org.norralor.notiaggregatelib.db.NotiAggregateIntentService;
import org.norralor.notiaggregatelib.mgr.DataMgr;
import org.norralor.notiaggregatelib.util.AnalysisUtil;
import org.norralor.notiaggregatelib.util.CacheManager;
import org.norralor.notiaggregatelib.util.DisplayUtils;
import org.norralor.notiaggregatelib.util.HistorySort;
import org.norralor.notiaggregatelib.util.LogUtil;

import app.scan.R;
import app.scan.ExtraKeys;
import app.scan.NotiDbHelper;
import app.scan.ExcludeLockManager;
import app.scan.AggregatePrefs;
import app.scan.HistoryTimeComparator;

@TargetApi(android.os.Build.VERSION_CODES.KITKAT)
public class NotificationMonitor extends NotificationListenerService {

    /**
     * Message codes for the handler. onCreate sends whatRegisterReceiver after 50 ms and
     * whatProcessActive after 100 ms, so the receiver is normally registered before the first
     * sweep of active notifications.
     */
    private final int whatRegisterReceiver = 2;
    private final int whatProcessActive = 1;//timer监听系统已有的通知
    /**
     * Static, so the value is shared by every instance. It is set from ExcludeLockManager.canUse
     * in onCreate and again on each "package_removed" broadcast. While it is false, shouldFilter
     * rejects every notification, so nothing is recorded or cancelled.
     */
    private static boolean sdkSupported = true;
    private NotificationManager notificationManager;
    /**
     * The analytics event is sent whenever this flag is false on entry to showCleanNotification.
     * hideCleanNotification sets it back to false, and that includes the call made there for an
     * empty list.
     */
    private boolean cleanNotificationShown = false;
    private static NotificationMonitor instance = null;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the service. Both message kinds are only ever sent with a delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sweeps notifications that were already on screen, such as those posted before
                // this ran or before interception was switched on. Each one that passes
                // shouldFilter is recorded and then cancelled. The list refresh and the summary
                // redraw happen once, after the loop.
                case whatProcessActive: {
                    // Any exception here, including one from getActiveNotifications, is swallowed
                    // and ends the rest of the sweep. Entries handled before that point stay
                    // recorded, but no refresh broadcast is sent.
                    try {
                        StatusBarNotification[] notifications = getActiveNotifications();
                        // An empty array ends this case with no broadcast and no redraw.
                        if (notifications.length == 0) {
                            return;
                        }
                        for (StatusBarNotification notification : notifications) {
                            if (!shouldFilter(notification)) {
                                recordNotification(notification);
                                cancelSystemNotification(notification);
                            }
                        }
                        sendRefreshHistoryListBrocast();
                        showCleanNotification();
                    } catch (Exception e) {
                    }
                    break;
                }
                // One receiver instance handles all five local actions. onDestroy unregisters this
                // same instance.
                case whatRegisterReceiver: {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("history_bean_list_update");
                    intentFilter.addAction("setting_switch_update");
                    intentFilter.addAction("package_removed");
                    intentFilter.addAction("notification_clean");
                    intentFilter.addAction("notification_cancle_by_id");
                    localBroadcastManager.registerReceiver(receiver, intentFilter);
                    break;
                }
            }
        }
    };


    /**
     * Matches on notification id and package, as the stored rows do.
     * Returns null when nothing matches.
     */
    private HistoryBean findHistoryBean(final int id, final String packageName) {
        // The first bean that matches both id and package is returned, so a later duplicate with
        // the same pair is never found.
        for (int i = 0; i < CacheManager.getHistoryBeanList().size(); i++) {
            HistoryBean historyBean = CacheManager.getBeanHandler().getHistory().get(i);
            if (id == historyBean.id && TextUtils.equals(packageName, historyBean.packname)) {
                return historyBean;
            }
        }
        return null;
    }

    /**
     * 保存通知信息到数据库中
     */
    private void recordNotification(StatusBarNotification statusBarNotification) {
        // A notification already in the history, with the same id and package, is updated in
        // place, so repeated posts of one id keep a single entry. Otherwise a new bean is created.
        // Both paths hand the bean to NotiAggregateIntentService.addNotice and re-sort with
        // HistorySort.
        log("setNotificationData");
        ApplicationInfo applicationInfo = null;
        try {
            // A lookup failure is ignored. A new bean then gets no icon and keeps a null packname.
            applicationInfo = getPackageManager().getApplicationInfo(statusBarNotification.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        Notification notification = statusBarNotification.getNotification();
        Bundle extras = notification.extras;
        int id = statusBarNotification.getId();
        String title = extras.getCharSequence(Notification.EXTRA_TITLE) == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        String text = extras.getCharSequence(Notification.EXTRA_TEXT) == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Content prefers the ticker text, then EXTRA_TEXT, then an empty string. For example, a
        // null ticker with text "Hi" gives "Hi", and both null gives "".
        String content = (notification.tickerText == null ? null : notification.tickerText.toString());
        if (content == null || content.isEmpty()) {
            content = (text == null || text.isEmpty()) ? "" : text;
        }
        // Matching uses the posting package name rather than applicationInfo, so it still works
        // when the application info was not found.
        HistoryBean historyBean = findHistoryBean(statusBarNotification.getId(), statusBarNotification.getPackageName());
        log("setNotificationData historyBean create");
        if (historyBean == null) {
            historyBean = new HistoryBean();
            if (applicationInfo != null)
                historyBean.setDrawable(applicationInfo.loadIcon(getPackageManager()));
            historyBean.postTime = statusBarNotification.getPostTime();
            historyBean.id = id;
            historyBean.pendingIntent = notification.contentIntent;
            historyBean.title = title;
            historyBean.content = content;
            if (applicationInfo != null)
                historyBean.packname = applicationInfo.packageName;
            historyBean.setTag(statusBarNotification.getTag());
            historyBean.setType(1);
            // getKey exists only from API 20, so beans built on older devices carry no key.
            if (Build.VERSION.SDK_INT >= 20) {
                historyBean.setKey(statusBarNotification.getKey());
            }
            // Inserted at index 0; the sort at the end of the method decides the final position.
            CacheManager.getBeanHandler().getHistory().add(0, historyBean);
            log("setNotificationData new historyBean add");
        } else {
            // Only the time, intent, title and content change on an update. The icon, tag, key and
            // packname keep the values set when the bean was first made.
            historyBean.postTime = statusBarNotification.getPostTime();
            historyBean.pendingIntent = notification.contentIntent;
            historyBean.title = title;
            historyBean.content = content;
            log("setNotificationData historyBean update");
        }
        // Called on both paths, so an updated bean is written again just as a new one is.
        NotiAggregateIntentService.addNotice(getApplicationContext(), historyBean);
        Collections.sort(CacheManager.getBeanHandler().getHistory(), new HistorySort());
        log("setNotificationData getHistoryBeanArrayList sort");
    }

    private void log(String msg) {
        LogUtil.d("NotificationMonitor", msg);
    }


    private void cancelSystemNotification(StatusBarNotification statusBarNotification) {
        log("cancleNoti");
        // From API 21 a notification is cancelled by its key; below that the package, tag and id
        // triple is used. Cancelling fires onNotificationRemoved, which this class ignores, so the
        // recorded bean survives.
        if (Build.VERSION.SDK_INT >= 21) {
            cancelNotification(statusBarNotification.getKey());
            log("cancleNoti Build.VERSION.SDK_INT >= 21 ");
        } else {
            cancelNotification(statusBarNotification.getPackageName(),
                    statusBarNotification.getTag(), statusBarNotification.getId());
            log("cancleNoti Build.VERSION.SDK_INT < 21");
        }
    }

    /**
     * Copies the active notifications of one package, matched without regard to case, into the
     * history. It skips any one that is filtered out or that has neither title nor content, and
     * goes on with later entries of that package. In these beans the title field
     * holds the ticker text, or else EXTRA_TITLE, and the content field holds raw EXTRA_TEXT,
     * which may be null.
     */
    private void addHistoryBeansForPackage(final String packageName) {
        log("addHistoryBeanList");
        StatusBarNotification[] notifications = null;
        try {
            // A failure here leaves the array null, and then nothing is added.
            notifications = getActiveNotifications();
        } catch (Exception e) {

        }
        HistoryBean historyBean = null;
        if (notifications != null) {
            for (int i = 0; i < notifications.length; i++) {
                StatusBarNotification statusBarNotification = notifications[i];
                if (packageName.equalsIgnoreCase(statusBarNotification.getPackageName())) {
                    if (shouldFilter(statusBarNotification)) {
                        continue;
                    }
                    // No lookup of an existing bean is made, unlike recordNotification. A
                    // notification already in the history is appended again to the end of
                    // getHistoryBeanList, and no sort follows.
                    historyBean = new HistoryBean();
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = getPackageManager().getApplicationInfo(statusBarNotification.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    Notification notification = statusBarNotification.getNotification();
                    Bundle extras = notification.extras;
                    int id = statusBarNotification.getId();
                    if (applicationInfo != null)
                        historyBean.setDrawable(applicationInfo.loadIcon(getPackageManager()));
                    historyBean.postTime = statusBarNotification.getPostTime();
                    historyBean.id = id;
                    historyBean.pendingIntent = notification.contentIntent;
                    String title = extras.getCharSequence(Notification.EXTRA_TITLE) == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                    String content = (notification.tickerText == null ? null : notification.tickerText.toString());
                    if (content == null || content.isEmpty()) {
                        content = extras.getCharSequence(Notification.EXTRA_TITLE) == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
                    }
                    if (content == null || content.isEmpty()) {
                        content = "";
                    }
                    historyBean.title = content;
                    historyBean.content = extras.getCharSequence(Notification.EXTRA_TEXT) == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                    if (applicationInfo != null)
                        historyBean.packname = applicationInfo.packageName;
                    historyBean.setTag(statusBarNotification.getTag());
                    historyBean.setType(1);
                    if (Build.VERSION.SDK_INT >= 20) {
                        historyBean.setKey(statusBarNotification.getKey());
                    }
                    // Here title is the raw EXTRA_TITLE and content is the display title chosen
                    // above. A null ticker with a null EXTRA_TITLE gives content "" and title
                    // null, so the bean is skipped.
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                        CacheManager.getHistoryBeanList().add(historyBean);
                        NotiAggregateIntentService.addNotice(getApplicationContext(),historyBean);
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    private void sendRefreshHistoryListBrocast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this process see it.
        Intent intent = new Intent("notificition.come");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Cancels every active notification of the package, matched without regard to case, with no
     * shouldFilter check. The summary is redrawn only when the active list could be read.
     */
    private void cancelPackageNotifications(String packageName) {
        StatusBarNotification[] notifications = null;
        try {
            notifications = getActiveNotifications();
        } catch (Exception e) {

        }
        if (notifications != null) {
            for (int i = 0; i < notifications.length; i++) {
                StatusBarNotification statusBarNotification = notifications[i];
                if (statusBarNotification.getPackageName().equalsIgnoreCase(packageName)) {
                    cancelSystemNotification(statusBarNotification);
                }
            }
            showCleanNotification();
        }
    }

    /**
     * Returns true to keep a notification out of the history. The checks run in order: the static
     * sdkSupported gate, the interception setting, clearability, membership in the shield list,
     * and finally not being this app's own package. Only a notification that passes all of them is
     * taken.
     */
    private boolean shouldFilter(StatusBarNotification statusBarNotification) {
        log("isFilter====" + statusBarNotification.getPackageName() + "  " +
                "过滤条件判断：statusBarNotification.isClearable()->" + statusBarNotification.isClearable() + " statusBarNotification.isOngoing()->" + statusBarNotification.isOngoing() + "");
        if (!sdkSupported) {
            log("isFilter sdk不可用");
            return true;
        }
        if (!AggregatePrefs.isInterceptionFunction(this)) {
            log("isFilter 通知设置没有打开");
            return true;
        }
        // Ongoing notifications are not clearable. Neither is this service's own summary, which is
        // posted with FLAG_NO_CLEAR, so the summary is never intercepted here.
        if (!statusBarNotification.isClearable()) {
            log("isFilter 通知是不能清除的");
            return true;
        }
        // The title, text and content below feed only the log line and have no effect on the
        // result.
        Bundle extras1 = statusBarNotification.getNotification().extras;
        String title = extras1.getString(Notification.EXTRA_TITLE);
        String text = extras1.getString(Notification.EXTRA_TEXT);
        String content = (statusBarNotification.getNotification().tickerText == null ? null : statusBarNotification.getNotification().tickerText.toString());
        if (content == null || content.isEmpty()) {
            content = (text == null || text.isEmpty()) ? "" : text;
        }
        log("tilte===" + (title == null ? "____" : title) + ",,,,," + "text====" + (content == null ? "____" : content));
        String packageName = statusBarNotification.getPackageName();
        ArrayList<String> shieldList = DataMgr.getInstance().getShieldList(getApplicationContext()); //白名单
        try {
            // A package must be on the shield list to be intercepted; any package not listed is
            // filtered out.
            if (!shieldList.contains(packageName)) {
                return true;
            }
            ApplicationInfo applicationInfo = this.getApplicationInfo();
            // This app's own package is filtered even when it is listed, so its own notifications
            // are not swallowed.
            if (applicationInfo.packageName.equalsIgnoreCase(packageName)) return true;
        } catch (Exception e) {
            // An exception in these two checks falls through to return false, which lets the
            // notification be intercepted.
            e.printStackTrace();
        }
        return false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "history_bean_list_update": {
                    boolean isAdd = intent.getExtras().getBoolean("is_add_historybean");
                    String packageName = intent.getExtras().getString("update_pack_name");
                    // Copying happens before cancelling, because cancelling first would remove the
                    // notifications from getActiveNotifications before they could be copied.
                    if (isAdd) {
                        addHistoryBeansForPackage(packageName);
                        cancelPackageNotifications(packageName);
                    } else {
                        // Drops the package from the database and the cache and redraws the
                        // summary. The package's live notifications are left alone.
                        NotiAggregateIntentService.removePackage(context, packageName);
                        CacheManager.getBeanHandler().removeByPackage(packageName);
                        showCleanNotification();
                    }
                    break;
                }
                case "setting_switch_update":
                    if (AggregatePrefs.isInterceptionFunction(context)) {
                        // Turning the setting on schedules a sweep after 100 ms on the handler.
                        // Turning it off wipes the database and the cache and hides the summary.
                        // Notifications already cancelled are not restored.
                        handler.sendEmptyMessageDelayed(whatProcessActive, 100);
                    } else {
                        NotiAggregateIntentService.clearAllData(context);
                        CacheManager.getHistoryBeanList().clear();
                        hideCleanNotification();
                    }
                    break;
                case "notification_clean": {
                    // With the list cleared, showCleanNotification sees a size of 0 and ends in
                    // hideCleanNotification.
                    CacheManager.getHistoryBeanList().clear();
                    NotiAggregateIntentService.clearAllData(context);
                    showCleanNotification();
                    break;
                }
                case "notification_cancle_by_id": {
                    // Bundle.getInt gives 0 when the extra is absent. The entry is then deleted by
                    // id and package from both the database and the cache.
                    int id = intent.getExtras().getInt("notification_id");
                    String packageName = intent.getExtras().getString("update_pack_name");
                    log("cancel_by_id======id==" + id + "packageName===" + packageName);
                    NotiAggregateIntentService.deleteItem(context, packageName, id);
                    CacheManager.getBeanHandler().removeHistory(id, packageName);
                    showCleanNotification();
                    break;
                }
                case "package_removed":
                    ExcludeLockManager exc = ExcludeLockManager.getInstance();
                    // sdkSupported is refreshed on every such broadcast, even when no packagename
                    // extra comes with it. The history is trimmed only when the extra is present.
                    sdkSupported = exc.canUse(context);
                    String pkg = intent.getExtras().getString("packagename", null);
                    if (pkg != null) {
                        NotiAggregateIntentService.removePackage(context, pkg);
                        CacheManager.getBeanHandler().removeByPackage(pkg);
                        showCleanNotification();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showCleanNotification() {
        if(!cleanNotificationShown){
            AnalysisUtil.sendEvent("app_notificationcleaner_on_notification","0",null);
            cleanNotificationShown = true;
        }
        // Sorts the cached list itself, so every reader of getHistoryBeanList sees the new order.
        Collections.sort(CacheManager.getHistoryBeanList(), new HistoryTimeComparator());
        log("showNotification___arrays==" + Arrays.toString(CacheManager.getHistoryBeanList().toArray()));
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.remote_view_layout);
        List<HistoryBean> historyBeenList = CacheManager.getHistoryBeanList();
        // A null list counts as empty and hides the summary.
        int size = historyBeenList == null ? 0 : historyBeenList.size();
        if (size == 0) {
            hideCleanNotification();
        } else {
            remoteView.setTextViewText(R.id.remote_view_button, String.format(getApplicationContext().getResources().getString(R.string.remote_view_clean)));
            remoteView.setTextViewText(R.id.remote_view_title_container, String.format(getApplicationContext().getResources().getString(R.string.remote_view_title_text), ":"));
            remoteView.setTextViewText(R.id.remote_view_textview, String.valueOf(size));
            // For sizes 1 to 5, the switch fills exactly that many icon slots from the first beans
            // and hides the rest. Larger sizes match no case and are handled by the block below.
            switch (size) {
                case 1:
                    remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                    remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image2, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image3, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image4, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image5, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image_last, View.GONE);
                    break;
                case 2:
                    remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image2, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(1).getDrawable(getApplicationContext())));
                    remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image3, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image4, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image5, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image_last, View.GONE);
                    break;
                case 3:
                    remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image2, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(1).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image3, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(2).getDrawable(getApplicationContext())));
                    remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image4, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image5, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image_last, View.GONE);
                    break;
                case 4:
                    remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image2, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(1).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image3, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(2).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image4, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(3).getDrawable(getApplicationContext())));
                    remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image5, View.GONE);
                    remoteView.setViewVisibility(R.id.remote_view_image_last, View.GONE);
                    break;
                case 5:
                    remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image2, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(1).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image3, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(2).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image4, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(3).getDrawable(getApplicationContext())));
                    remoteView.setImageViewBitmap(R.id.remote_view_image5, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(4).getDrawable(getApplicationContext())));
                    remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image5, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.remote_view_image_last, View.GONE);
                    break;
            }
            // Above five beans, only the first five get icons and remote_view_image_last is shown
            // as well. For example, 8 beans show five icons, that extra view, and the count text
            // "8".
            if (size > 5) {
                remoteView.setImageViewBitmap(R.id.remote_view_image1, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(0).getDrawable(getApplicationContext())));
                remoteView.setImageViewBitmap(R.id.remote_view_image2, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(1).getDrawable(getApplicationContext())));
                remoteView.setImageViewBitmap(R.id.remote_view_image3, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(2).getDrawable(getApplicationContext())));
                remoteView.setImageViewBitmap(R.id.remote_view_image4, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(3).getDrawable(getApplicationContext())));
                remoteView.setImageViewBitmap(R.id.remote_view_image5, DisplayUtils.convertDrawable2BitmapByCanvas(historyBeenList.get(4).getDrawable(getApplicationContext())));
                remoteView.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
                remoteView.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
                remoteView.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
                remoteView.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
                remoteView.setViewVisibility(R.id.remote_view_image5, View.VISIBLE);
                remoteView.setViewVisibility(R.id.remote_view_image_last, View.VISIBLE);
            }
            for (int i = 0; i < historyBeenList.size(); i++) {
                log("发送自定义通知时候的historybeen:" + historyBeenList.get(i).packname);
            }
            // The button opens the clean activity with no extras.
            remoteView.setOnClickPendingIntent(R.id.remote_view_button, PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, NewNoticesSdkCleanAvtivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setTicker("JunkCleanNotification");
            builder.setContentTitle("JunkCleanNotification");
            builder.setContentText("JunkCleanNotification");
            builder.setContent(remoteView);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setOngoing(false);
            builder.setSmallIcon(R.drawable.mnmn_notification_logn);
            Notification notification = builder.build();
            // Tapping the body opens the same activity with the fromNoti, label and POSITION
            // extras, where POSITION is 100.
            Intent intent = new Intent(this, NewNoticesSdkCleanAvtivity.class);
            intent.putExtra("fromNoti", true);
            intent.putExtra("label", "notification");
            intent.putExtra(ExtraKeys.POSITION, 100);
            notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.when = System.currentTimeMillis();
            // This plain assignment replaces any flags the builder set and leaves only
            // FLAG_NO_CLEAR. The user cannot swipe the summary away, and shouldFilter treats it as
            // non-clearable.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // A fixed id, so each call replaces the previous summary. hideCleanNotification
            // cancels the same id.
            notificationManager.notify(13245, notification);
        }
    }

    public void hideCleanNotification() {
        notificationManager.cancel(13245);
        cleanNotificationShown = false;
    }

    @Override
    public void onCreate() {
        // All setup, including super.onCreate, runs only on KITKAT and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.onCreate();
            instance = this;
            log("onCreate");
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            DataMgr.getInstance().initAsync(getApplicationContext());
            List<HistoryBean> historyBeen = new ArrayList<>();
            // Saved rows are loaded into a fresh list and appended to the cache, so the summary
            // shown at the end of onCreate reflects the stored history before any sweep.
            NotiDbHelper.getInstance(getApplicationContext()).loadAll(historyBeen);
            CacheManager.getBeanHandler().getHistory().addAll(historyBeen);
            for (int i = 0; i < historyBeen.size(); i++) {
                log("数据库中获取的historybeen:" + historyBeen.get(i).packname);
            }
            handler.sendEmptyMessageDelayed(whatProcessActive, 100);
            handler.sendEmptyMessageDelayed(whatRegisterReceiver, 50);
            ExcludeLockManager excludeLockManager = ExcludeLockManager.getInstance();
            // The queued messages cannot run until onCreate returns on this thread, so
            // sdkSupported is already set when the first sweep calls shouldFilter.
            sdkSupported = excludeLockManager.canUse(getApplicationContext());
            if (!sdkSupported) {
                hideCleanNotification();
            }else {
                showCleanNotification();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message keeps a queued sweep or registration from running after
        // the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        log("onDestroy");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        // The framework's default for this overload calls the single-argument
        // onNotificationPosted, which is where the work is done.
        super.onNotificationPosted(statusBarNotification, rankingMap);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.onNotificationPosted(statusBarNotification);
            // The bean, the refresh broadcast and the summary are produced first; the original is
            // removed from the status bar last.
            if (!shouldFilter(statusBarNotification)) {
                log("onNotificationPosted 通知没有被过滤");
                log("onNotificationPosted=====" + statusBarNotification.getPackageName());
                recordNotification(statusBarNotification);
                sendRefreshHistoryListBrocast();
                showCleanNotification();
                cancelSystemNotification(statusBarNotification);
            }
        }
    }

    /**
     * Removals are ignored, so beans stay in the history after their notification is cancelled by
     * this class or dismissed elsewhere.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        super.onNotificationRemoved(statusBarNotification, rankingMap);
        // The framework default reached through super also routes to the single-argument handler.
        // Because that handler is empty, neither call changes any state.
        onNotificationRemoved(statusBarNotification);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Intent intentBroad = new Intent("Notification_Aggregate_open");
        // Sent with sendBroadcast on the application context rather than LocalBroadcastManager, so
        // it is a system-wide broadcast that any matching receiver can get.
        getApplicationContext().sendBroadcast(intentBroad);
        log("onListenerConnected");
        boolean isCanJumpOurApp = AggregatePrefs.isCanJumpOurApp(getApplicationContext());
        // A one-shot jump: the preference is cleared right after the guide starts, so the guide
        // opens once each time the preference is set to true.
        if (isCanJumpOurApp) {
            Intent intent = new Intent(getApplicationContext(), NoticesSdkGuideAvtivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("label", CacheManager.label);
            startActivity(intent);
            AggregatePrefs.setCanJumpOurApp(getApplicationContext(), false);
        }
    }
}
