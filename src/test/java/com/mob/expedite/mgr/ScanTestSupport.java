package com.mob.expedite.mgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.mob.expedite.activity.ScanResultActivity;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.AvlConfigBean;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.ScanResultInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.scan.KeyUtils;
import app.scan.ResourceDownloader;
import app.scan.SecurityConfigCache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the scan tests: fake APKs, installed packages, the replacement server, waits. */
class ScanTestSupport {

    /** Writes an "APK" whose MD5 is that of its text and returns the file. */
    static File writeApk(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    static String md5(String text) {
        return KeyUtils.hash(text).toUpperCase();
    }

    static PackageInfo packageInfo(String pkg, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.name = pkg;
        return info;
    }

    static void install(Context context, String pkg, File apk) {
        shadowOf(context.getPackageManager()).installPackage(packageInfo(pkg, apk));
    }

    /** The setting: avl.json's service URLs point at the replacement on this machine. */
    static void pointAt(Context context, String base) {
        AvlConfigBean.AVLUrl url = AvlConfig.getConfig(context).getAvlUrl();
        url.setVirusCheck(base + "virus_check");
        url.setVirusCheckVersion(base + "virus_version");
        url.setVirusUpdate(base + "virus_update");
    }

    /** The bundled virus database installed, and the service URLs at a port where nothing listens. */
    static void withOnlyTheLocalDatabase(Context context) throws Exception {
        SecurityConfigCache.init(context);
        ResourceDownloader.initDatabase(context);
        ScanManager.init(context);
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        pointAt(context, "http://127.0.0.1:" + socket.getLocalPort() + "/");
    }

    /** The packages of the result page's cards of one type (TROJAN, TROJAN_FILE...). */
    @SuppressWarnings("unchecked")
    static List<String> cards(ScanResultActivity activity, String type) throws Exception {
        Field field = ScanResultActivity.class.getDeclaredField("mDatas");
        field.setAccessible(true);
        List<String> pkgs = new ArrayList<String>();
        for (ScanResultInfo card : (List<ScanResultInfo>) field.get(activity)) {
            if (type.equals(card.getType())) {
                pkgs.add(((AppInfo) card.getObject()).getPackageName());
            }
        }
        return pkgs;
    }

    /** Creates and starts the services the app asked for, as the system would. */
    static void startRequestedServices() throws Exception {
        android.content.Intent intent;
        while ((intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            org.robolectric.Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; work runs on other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        startRequestedServices();
        for (int i = 0; i < 600; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
