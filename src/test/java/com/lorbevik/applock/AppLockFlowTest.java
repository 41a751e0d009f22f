package com.lorbevik.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevik.applock.activity.AppLockerActivity;
import com.lorbevik.applock.activity.SetPwdActivity;
import com.lorbevik.applock.activity.SnooperInfoActivity;
import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.service.LockerService;
import com.lorbevik.applock.view.PatternLocker;
import com.lorbevik.applock.view.PinLocker;
import com.lorbevik.applock.widget.pattern.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.scan.AlbumManager;
import app.scan.AppUtils;
import app.scan.LockManager;
import app.scan.LockerController;
import app.scan.Prefs;
import app.scan.PrefsUtil;
import app.scan.TopViewManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockFlowTest {

    private static final String PKG = "com.whatsapp";
    private static final String OTHER = "com.example.notes";

    private static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            root.findViewWithTag(String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Application setUpLocker() throws Exception {
        Application app = installApps();
        // A fresh process per test, as on a phone: the lock's singletons keep the last test's context.
        for (Class<?> c : new Class<?>[]{PreferenceManager.class, LockManager.class, app.scan.LockDbHelper.class,
                app.scan.RecommendDbManager.class, AlbumManager.class, app.scan.AlbumDatabase.class,
                app.scan.SettingsPrefs.class, TopViewManager.class, app.scan.CameraCapture.class, app.scan.AppDataManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // What MyApp.onCreate does first (MyApp itself is left out until its start-up runs twice in one JVM).
        java.lang.reflect.Field ctx = com.mob.expedite.MyApp.class.getDeclaredField("appContext");
        ctx.setAccessible(true);
        ctx.set(null, app);
        Prefs.init(app);
        LockerController.getInstance().init(app, app.getPackageName(), com.mob.expedite.R.drawable.default_small_logo,
                com.mob.expedite.R.drawable.locker_photo, com.mob.expedite.R.drawable.locker_ic_launcher, "test", Activity.class,
                "http://localhost/", null);
        return app;
    }

    /** WhatsApp, a notes app and a launcher on the phone. */
    private static Application installApps() {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : new String[]{PKG, OTHER}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.equals(PKG) ? "WhatsApp" : "Notes";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        return app;
    }

    private static void moveToFront(Application app, String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    @Test
    public void pinSetInSetPwdActivityLocksForegroundAppUntilRightPin() throws Exception {
        Application app = setUpLocker();
        Activity setPwd = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        type(setPwd.getWindow().getDecorView(), "1234");
        type(setPwd.getWindow().getDecorView(), "1234");
        assertTrue(setPwd.isFinishing());
        assertTrue(PreferenceManager.getInstance().hasPassword());

        LockManager.getInstance().selectApp(LockManager.getInstance().getAllAppInfos().get(PKG));
        PreferenceManager.getInstance().setIncorrectAttemptsTimes(1);

        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create();
        moveToFront(app, PKG);
        TopViewManager top = TopViewManager.getInstance();
        for (int i = 0; i < 100 && !top.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(top.isShown());
        View overlay = top.getView();
        assertTrue(overlay.isAttachedToWindow());

        type(overlay, "9999");
        assertEquals(1, find(overlay, PinLocker.class).attemptCount);
        assertEquals(1, AlbumManager.getInstance().loadAlbums(app).size());

        type(overlay, "1234");
        assertFalse(top.isShown() || overlay.isAttachedToWindow());
        assertTrue(LockManager.getInstance().isCached(PKG));
        service.destroy();
    }

    @Test
    public void snooperScreenSharesTheNewestPhotoStillOnDisk() throws Exception {
        Application app = setUpLocker();
        File kept = new File(app.getFilesDir(), "1000.jpg");
        assertTrue(kept.createNewFile());
        String[][] photos = {{kept.getPath(), "1000", "WhatsApp"}, {new File(app.getFilesDir(), "2000.jpg").getPath(), "2000", "Notes"}};
        for (String[] photo : photos) {
            AlbumInfo info = new AlbumInfo();
            info.setPath(photo[0]);
            info.setThumbnailPath(photo[0]);
            info.setTime(photo[1]);
            info.setName(photo[2]);
            info.setType("app");
            AlbumManager.getInstance().saveAlbum(app, info);
        }

        // The newer photo's file is gone: the share card shows the older one.
        Activity snooper = Robolectric.buildActivity(SnooperInfoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) snooper.findViewById(com.mob.expedite.R.id.snooper_info_infos);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ViewGroup share = (ViewGroup) list.getChildAt(0);
        assertTrue(((TextView) share.getChildAt(1)).getText().toString().startsWith("WhatsApp "));
    }

    @Test
    public void toolsRowOpensRecommendedAppsThenSetPwd() throws Exception {
        setUpLocker();
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new app.scan.ToolsFragment()).commitNow();
        ((android.view.ViewGroup) host.findViewById(com.mob.expedite.R.id.card_tools_one)).getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class, open).setup().get();
        for (int i = 0; i < 100 && locker.listview.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PKG, locker.recommend_list.get(0).getPkgName());
        assertTrue(locker.recommend_list.get(0).isSelect());
        // The notes app is picked by a tap on its row.
        assertEquals(OTHER, locker.recommend_list.get(1).getPkgName());
        View row = locker.listview.getChildAt(1);
        assertTrue(row.isLaidOut());
        locker.listview.performItemClick(row, 1, locker.listview.getItemIdAtPosition(1));
        assertTrue(locker.recommend_list.get(1).isSelect());

        locker.bt_button.performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(locker).getNextStartedActivity();
        }
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, android.database.DatabaseUtils.longForQuery(app.scan.LockDbHelper.getInstance(host).getReadableDatabase(),
                "SELECT COUNT(*) FROM t_lock_info WHERE status = 1 AND pkg IN (?, ?)", new String[]{PKG, OTHER}));

        // A new start reads the picks back from t_lock_info.
        setUpLocker();
        LockManager.getInstance().getAllAppInfos();
        assertTrue(LockManager.getInstance().isSelected(PKG));
        assertTrue(LockManager.getInstance().isSelected(OTHER));
    }

    @Test
    @Config(application = com.mob.expedite.MyApp.class)
    public void lockedAppLeftForAnotherPostsSuggestionNotification() throws Exception {
        Application app = installApps();
        // MyApp's lock scanned the apps before these were installed.
        LockManager.getInstance().loadInstalledApps();
        PreferenceManager.getInstance().setPassword("1234");
        LockManager.getInstance().selectApp(LockManager.getInstance().getAllAppInfos().get(PKG));
        // Installed 3 days ago: the rule's first interval (2 days) has passed.
        PrefsUtil.putLong(app, "APP_INSTALL_TIME", System.currentTimeMillis() - 3 * 86400000L);

        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create();
        moveToFront(app, PKG);
        for (int i = 0; i < 100 && !PKG.equals(PreferenceManager.getInstance().getLastRunApp()); i++) {
            Thread.sleep(50);
        }
        moveToFront(app, OTHER);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(113) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(nm).getNotification(113) != null);
        service.destroy();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void correctPatternIsNotCountedAsWrong() throws Exception {
        setUpLocker();
        PreferenceManager.getInstance().setPassword(AppUtils.patternToString(Arrays.asList(
                PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1), PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 2))));
        PatternLocker locker = new PatternLocker(RuntimeEnvironment.getApplication());
        final int[] calls = new int[2];
        locker.setInterface(new com.lorbevik.applock.Iterface.IPatternLocker() {
            public void onStart() { }
            public void onPwdCorrect() { calls[0]++; }
            public void onPwdError() { calls[1]++; }
            public void onErrorTooMore() { calls[1]++; }
            public void onDestroyView() { }
            public void onJumpToMain() { }
            public void onTakePhoto() { calls[1]++; }
            public void onSavePhoto() { calls[1]++; }
        });
        PatternView view = find(locker, PatternView.class);
        view.layout(0, 0, 300, 300);
        int[][] points = {{50, 50}, {150, 50}, {250, 50}, {250, 150}};
        for (int i = 0; i <= points.length; i++) {
            int[] p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == points.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
        }
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }
}
