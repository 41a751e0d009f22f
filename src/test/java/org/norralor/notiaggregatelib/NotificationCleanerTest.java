package org.norralor.notiaggregatelib;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norralor.notiaggregatelib.activity.NewNoticesSdkCleanAvtivity;
import org.norralor.notiaggregatelib.activity.NoticesSdkGuideAvtivity;
import org.norralor.notiaggregatelib.data.HistoryBean;
import org.norralor.notiaggregatelib.mgr.DataMgr;
import org.norralor.notiaggregatelib.service.NotificationMonitor;
import org.norralor.notiaggregatelib.util.CacheManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.scan.BackgroundExecutor;
import com.mob.expedite.MyApp;
import com.mob.expedite.activity.AppStartTest;
import com.mob.expedite.activity.NewMainActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import app.scan.NotiDbHelper;
import app.scan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationCleanerTest {

    private static final String SHOP = "com.example.shop";
    private static final String CHAT = "com.whatsapp"; // listed in assets/whitelist

    private Application app;
    private NotificationMonitor monitor;

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void drainExecutor() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        BackgroundExecutor.execute3(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private StatusBarNotification post(String pkg, int id) {
        Notification n = new Notification.Builder(app).setContentTitle("title " + pkg)
                .setContentText("text").setSmallIcon(R.drawable.mnmn_notification_logn).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        monitor.onNotificationPosted(sbn);
        return sbn;
    }

    private List<HistoryBean> stored() {
        List<HistoryBean> rows = new ArrayList<>();
        NotiDbHelper.getInstance(app).loadAll(rows);
        return rows;
    }

    private Notification summary() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(13245);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CacheManager.getHistoryBeanList().clear();
        NotiDbHelper.getInstance(app).clearAll();
        install(SHOP);
        install(CHAT);
        monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        drainExecutor(); // first-run seeding of the shield list
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void shieldedAppIsCaughtListedAndCleaned() throws Exception {
        post(SHOP, 7);
        post(CHAT, 8);
        drainExecutor();

        assertEquals(1, CacheManager.getHistoryBeanList().size());
        assertEquals(SHOP, CacheManager.getHistoryBeanList().get(0).packname);
        assertEquals(1, stored().size());
        assertEquals(SHOP, stored().get(0).packname);
        assertNotNull(summary());

        // Tools row: access granted and the switch on lead straight to the cleaner
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, NotificationMonitor.class).flattenToString());
        assertTrue(NotiAggregate.startAggregate(app, ResultSafetyActivity.class.getName()));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewNoticesSdkCleanAvtivity.class.getName(), open.getComponent().getClassName());
        NewNoticesSdkCleanAvtivity activity = Robolectric.buildActivity(NewNoticesSdkCleanAvtivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clean_activity_data_container);
        assertEquals(2, list.getAdapter().getItemCount()); // header + the shop notification

        activity.findViewById(R.id.clean_activity_clean).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        drainExecutor();

        assertTrue(CacheManager.getHistoryBeanList().isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(stored().isEmpty());
        assertNull(summary());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("listSize", 0));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity()); // the result page opens once
    }

    @Test
    @Config(application = MyApp.class)
    public void toolsRowWithoutAccessOpensGuideThatLeadsToAccessSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", ""); // access off
        NewMainActivity main = AppStartTest.startMain();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick(); // Tools tab
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.card_tools_one);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name.getText().toString().equals(main.getString(R.string.guide_activity_top_bar_text))) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticesSdkGuideAvtivity.class.getName(), open.getComponent().getClassName());
        NoticesSdkGuideAvtivity guide = Robolectric.buildActivity(NoticesSdkGuideAvtivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS); // the stars blink on
        assertFalse(guide.isFinishing());
        assertTrue(guide.findViewById(R.id.star_one).isShown());

        guide.findViewById(R.id.guide_activity_access_permission).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(guide).getNextStartedActivity().getAction());
    }

    @Test
    public void twoShieldedAppsWithTheSameIdKeepOneEntryEach() throws Exception {
        NotiAggregate.initNotificationCleaner(app, true); // the prefs are cached statically across tests
        String news = "com.example.news";
        install(news);
        DataMgr.getInstance().addShieldPackage(app, news); // as checking it in the app list does
        post(SHOP, 5);
        post(news, 5);
        drainExecutor();

        List<String> cached = new ArrayList<>();
        for (HistoryBean bean : CacheManager.getHistoryBeanList()) cached.add(bean.packname);
        assertEquals(2, cached.size());
        assertTrue(cached.contains(SHOP) && cached.contains(news));
        assertEquals(2, stored().size());
    }

    @Test
    public void switchedOffInterceptionLeavesNotificationsAlone() throws Exception {
        NotiAggregate.initNotificationCleaner(app, false);
        post(SHOP, 9);
        drainExecutor();
        assertTrue(CacheManager.getHistoryBeanList().isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void uncheckingAnAppDropsItsHistory() throws Exception {
        post(SHOP, 10);
        android.content.Intent intent = new android.content.Intent("history_bean_list_update");
        intent.putExtra("is_add_historybean", false);
        intent.putExtra("update_pack_name", SHOP);
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        drainExecutor();
        assertTrue(CacheManager.getHistoryBeanList().isEmpty());
        assertTrue(stored().isEmpty());
        assertNull(summary());
    }
}
