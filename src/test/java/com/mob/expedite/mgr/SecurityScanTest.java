package com.mob.expedite.mgr;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mob.expedite.R;
import com.mob.expedite.activity.NewMainActivity;
import com.mob.expedite.activity.ScanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import app.scan.CloudScanServer;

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
}
