package app.scan;

import android.app.Application;
import android.os.Looper;

import com.mob.expedite.event.ScanResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /** Subscribes the way MainFragment does. */
    public static class Subscriber {
        final List<Object> got = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();

        public void onEventMainThread(ScanResultEvent.HandleDatas event) {
            got.add(event);
            threads.add(Thread.currentThread());
        }

        public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground event) {
            got.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void eventPostedThroughEventCenterOffMainThreadReachesEgmSubscriberOnMainThread() throws Exception {
        Subscriber sub = new Subscriber();
        EventBus.getDefault().register(sub);
        final ScanResultEvent.HandleDatas event = new ScanResultEvent.HandleDatas();
        try {
            Thread poster = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventCenter.getDefault().post(event);
                }
            });
            poster.start();
            poster.join();
            assertTrue(sub.got.isEmpty());

            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, sub.got.size());
            assertSame(event, sub.got.get(0));
            assertSame(Looper.getMainLooper().getThread(), sub.threads.get(0));
        } finally {
            EventBus.getDefault().unregister(sub);
        }
    }

    @Test
    public void deliversOnlyToMatchingTypeAndStopsAfterUnregister() {
        Subscriber sub = new Subscriber();
        EventBus.getDefault().register(sub);
        EventDispatcher.getInstance().post(new ScanResultEvent.HideSafeResultActivity());
        EventBus.getDefault().post(new ScanResultEvent.ProcessFinishedChangeBackground());
        assertEquals(1, sub.got.size());
        assertTrue(sub.got.get(0) instanceof ScanResultEvent.ProcessFinishedChangeBackground);

        EventBus.getDefault().unregister(sub);
        EventBus.getDefault().post(new ScanResultEvent.HandleDatas());
        assertEquals(1, sub.got.size());
    }
}
