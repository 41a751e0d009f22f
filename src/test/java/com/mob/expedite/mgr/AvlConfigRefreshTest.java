package com.mob.expedite.mgr;

import android.content.Context;
import android.content.Intent;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.entity.config.AvlConfig;
import com.mob.expedite.entity.config.WhiteBlackConfig;
import com.mob.expedite.receiver.AvlReceiver;
import com.mob.expedite.service.AvlBackgroudkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import app.scan.CloudScanServer;
import app.scan.PrefsUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvlConfigRefreshTest {

    private final CloudScanServer server = new CloudScanServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The white/black list address is pointed at the local server, so the service's fetch
        // reaches it.
        String base = server.start();
        AvlConfig.getConfig(context).getAvlUrl().setWhiteBlack(base + "config/white_black.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The 2-hour white/black alarm, as AvlAlarmScheduler sends it, and the service it starts. */
    private void alarm() {
        new AvlReceiver().onReceive(context, new Intent(AvlConstants.AvlActions.actionConfigWhiteBlack));
        Intent started;
        // Stops only at AvlBackgroudkService. If no such service was requested, started becomes
        // null and the loop throws a NullPointerException.
        do { // passes over the services MyApp's start task asked for
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!AvlBackgroudkService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built and started by hand, since Robolectric does not run started
        // services on its own.
        Robolectric.buildService(AvlBackgroudkService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void whiteBlackAlarmTakesOnlyANewerListAndKeepsIt() throws Exception {
        // A version-1 list is not taken, so afterwards the black list stays empty and no file is
        // written.
        server.serveConfig("white_black.json", "{\"version\":1,\"white\":[],\"black\":[\"com.test.black\"],\"pay\":[]}");
        alarm();
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests() > 0;
            }
        });
        // The request count rises before the response is handled. The pause lets the service
        // finish with it before the checks.
        Thread.sleep(300);
        assertTrue(WhiteBlackConfig.getConfig(context).mBlackList.isEmpty());
        assertTrue(!new File(context.getFilesDir(), WhiteBlackConfig.FILE_NAME).exists());

        // Clearing the stored time makes the next alarm due at once instead of after the interval.
        PrefsUtil.putLong(context, "APP_CONFIG_WHITEBLACK_INTERVAL", 0L); // 12 hours later
        server.serveConfig("white_black.json", "{\"version\":2,\"white\":[],\"black\":[\"com.test.black\"],\"pay\":[]}");
        alarm();
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the version is taken before the file is written
                return WhiteBlackConfig.getConfig(context).getVersion() == 2
                        && new File(context.getFilesDir(), WhiteBlackConfig.FILE_NAME).exists();
            }
        });
        assertTrue(WhiteBlackConfig.getConfig(context).mBlackList.contains("com.test.black"));
    }
}
