package com.mob.expedite.mgr;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.R;
import com.mob.expedite.activity.NewMainActivity;
import com.mob.expedite.activity.ScanResultActivity;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.AvlFileConfig;
import com.mob.expedite.receiver.AvlReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import app.scan.CloudScanServer;
import app.scan.SecurityConfigCache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    private final CloudScanServer server = new CloudScanServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        base = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the scan button of MainFragment on the main screen and returns the TROJAN cards' packages. */
    private List<String> scanFromMainScreen() throws Exception {
        ScanTestSupport.startRequestedServices();
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.rl_scan).performClick();
        final Intent[] next = new Intent[1];
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null && ScanResultActivity.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        lastResult = Robolectric.buildActivity(ScanResultActivity.class, next[0]).setup().get();
        return ScanTestSupport.cards(lastResult, "TROJAN");
    }

    private ScanResultActivity lastResult;

    @Test
    public void listedAppShowsUnderTrojanAndIgnoreKeepsItOutOfTheNextScan() throws Exception {
        File dir = context.getDir("apps", Context.MODE_PRIVATE);
        File bad = ScanTestSupport.writeApk(dir, "bad.apk", "bad app bytes");
        File good = ScanTestSupport.writeApk(dir, "good.apk", "good app bytes");
        server.addVirus("com.test.bad", ScanTestSupport.md5("bad app bytes"), "Trojan.Test");
        ScanTestSupport.install(context, "com.test.bad", bad);
        ScanTestSupport.install(context, "com.test.good", good);
        ScanManager.init(context);
        ScanTestSupport.pointAt(context, base);

        List<String> trojans = scanFromMainScreen();
        assertEquals("[com.test.bad]", trojans.toString());

        // Ignore on the trojan card
        RecyclerView list = (RecyclerView) lastResult.findViewById(R.id.result_desc);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        View ignore = null;
        for (int i = 0; i < list.getChildCount() && ignore == null; i++) {
            View trojan = list.getChildAt(i).findViewById(R.id.ll_item_trojan);
            if (trojan != null && trojan.getVisibility() == View.VISIBLE) {
                ignore = list.getChildAt(i).findViewById(R.id.rl_ignore);
            }
        }
        ignore.performClick();

        assertEquals("[]", scanFromMainScreen().toString());
    }

    /** An AVL alarm as AvlAlarmScheduler sends it; the services it leads to run until the condition holds. */
    private void alarm(String action, final Callable<Boolean> until) throws Exception {
        new AvlReceiver().onReceive(context, new Intent(action));
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ScanTestSupport.startRequestedServices();
                return until.call();
            }
        });
    }

    @Test
    public void virusPackageOfTheAlarmInstallsOnceAndItsRowsAreFoundOffline() throws Exception {
        File apk = ScanTestSupport.writeApk(context.getDir("apps", Context.MODE_PRIVATE), "offline.apk", "offline app bytes");
        ScanTestSupport.install(context, "com.test.offline", apk);
        server.addVirus("com.test.offline", ScanTestSupport.md5("offline app bytes"), "Trojan.Offline");
        server.publishPackage(2, new File("src/main/assets/avl/d_avl_exh"));
        // avl.json version 2 from the server names its avlfile.json
        String avl = new String(Files.readAllBytes(new File("src/main/assets/avl.json").toPath()), "UTF-8");
        server.serveConfig("avl.json", avl.replace("http://localhost:8765/avl/", base).replace("\"version\": 1", "\"version\": 2"));
        ScanManager.init(context);
        AvlConfig.getConfig(context).getAvlUrl().setConfig(base + "config/avl.json");
        alarm(AvlConstants.AvlActions.actionConfigAvl, new Callable<Boolean>() {
            public Boolean call() {
                return AvlConfig.getConfig(context).getVersion() == 2;
            }
        });

        final Callable<Boolean> installed = new Callable<Boolean>() {
            public Boolean call() {
                return SecurityConfigCache.getInstance().getResourceVersion(AvlConstants.ResourceType.AVL_CONFIG, false).version == 2;
            }
        };
        // The avlfile.json loader's first load asks for a check of its own, before any package is
        // newer; run it first, so the alarm's config change starts the one download.
        AvlFileConfig.init(context);
        ScanTestSupport.startRequestedServices();
        alarm(AvlConstants.AvlActions.actionAvlConfigFile, installed);
        Thread.sleep(300);
        int requests = server.requests();
        // the next alarm finds the package installed and fetches nothing
        alarm(AvlConstants.AvlActions.actionAvlConfigFile, installed);
        Thread.sleep(300);
        ScanTestSupport.startRequestedServices();
        Thread.sleep(300);
        assertEquals(requests, server.requests());

        for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // offline, the scan finds the app by the package's rows
        assertEquals("[com.test.offline]", scanFromMainScreen().toString());
    }

    @Test
    public void appInTheLocalDatabaseIsFoundWhenEveryCloudRequestFails() throws Exception {
        // "a" has the MD5 of the bundled row com.example.smsthief_0CC175B9C0F1B6A831C399E269772661
        File apk = ScanTestSupport.writeApk(context.getDir("apps", Context.MODE_PRIVATE), "thief.apk", "a");
        ScanTestSupport.install(context, "com.example.smsthief", apk);
        // the network is up, but nothing listens at the service URLs
        ScanTestSupport.withOnlyTheLocalDatabase(context);

        assertEquals("[com.example.smsthief]", scanFromMainScreen().toString());
    }
}
