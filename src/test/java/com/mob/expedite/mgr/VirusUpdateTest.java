package com.mob.expedite.mgr;

import android.app.Activity;
import android.content.Context;

import com.mob.expedite.entity.info.VirusEntity.BlackDbEntity;
import com.mob.expedite.model.db.dao.BlackAppDao;
import com.mob.expedite.view.VirusUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.scan.ResourceDownloader;
import app.scan.CloudScanServer;
import app.scan.KeyUtils;
import app.scan.SecurityConfigCache;
import app.scan.VirusVersionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test gets a fresh local server; setUp starts it and tearDown stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusUpdateTest {

    private final CloudScanServer server = new CloudScanServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        base = server.start();
        SecurityConfigCache.init(context);
        ResourceDownloader.initDatabase(context);
        // Runs after server.start(), because the base URL is only known once the free port is
        // bound.
        ScanTestSupport.pointAt(context, base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The result is a one-element array so the anonymous callback can set it. Callers poll it
     * after show() returns.
     */
    private boolean[] showDialog() throws Exception {
        final boolean[] success = {false};
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new VirusUpdateDialog(host, new VirusUpdateDialog.onClickScan() {
            public void onScan() { }
            public void onDone() { }
            public void onSuccess() {
                success[0] = true;
            }
        }).show();
        return success;
    }

    @Test
    public void updateDialogTakesOnlyANewerVersionAndStoresTheServedRows() throws Exception {
        server.addVirus("com.test.fresh", "0123456789abcdef0123456789abcdef", "Trojan.Fresh");
        // Serves the version the app already holds, so the first dialog must not take the served
        // row.
        server.setVersion(VirusVersionManager.getInstance().getVersion());
        int before = new BlackAppDao(context).queryAll().size();

        final boolean[] same = showDialog();
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests() > 0;
            }
        });
        // Waits, then runs pending main-thread work, so a late onSuccess would land before the
        // negative checks.
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(!same[0]);
        assertEquals(before, new BlackAppDao(context).queryAll().size());
        // Exactly one answered request: the matching version ended the flow after the version
        // query.
        assertEquals(1, server.requests());

        // A later version than the stored one, so the second dialog must fetch and store the rows.
        server.setVersion("A20990101");
        final boolean[] success = showDialog();
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return success[0];
            }
        });

        assertEquals("A20990101", VirusVersionManager.getInstance().getVersion());
        // Built the same way as the server's sign: hash("com.test.fresh_" + upper-cased MD5), then
        // upper-cased.
        String sign = KeyUtils.hash("com.test.fresh_0123456789ABCDEF0123456789ABCDEF").toUpperCase();
        boolean stored = false;
        for (BlackDbEntity row : new BlackAppDao(context).queryAll()) {
            // Passes if any one row matches all three fields; other rows in the table are ignored.
            stored |= sign.equals(row.sign) && "com.test.fresh".equals(row.pkg) && "Trojan.Fresh".equals(row.vname);
        }
        assertTrue(stored);
    }
}
