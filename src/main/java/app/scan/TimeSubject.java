/*
 * Publishes the wall-clock time as a process-wide Subject. getInstance builds the single instance
 * and registers its receiver on the application context, and register publishes the current time
 * at once. Each later broadcast publishes a fresh TimeInfo, so subscribers get a value on
 * subscribe and an update with every tick.
 */
package app.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeSubject extends Subject<TimeSubject.TimeInfo> {

    static final Logger3 log = LoggerFactory3.getLogger("TimeSubject");

    private static TimeSubject instance = null;

    /**
     * The check under the lock keeps two threads from registering two receivers. The application
     * context keeps the registration from being tied to a caller's Activity.
     */
    public static TimeSubject getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (TimeSubject.class) {
            if (instance != null) return instance;
            TimeSubject created = new TimeSubject();
            created.register(context.getApplicationContext());
            instance = created;
            return created;
        }
    }

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The time comes from System.currentTimeMillis, not from the intent.
            TimeInfo timeInfo = new TimeInfo(System.currentTimeMillis());
            setValue(timeInfo);
            if (log.isDebugEnabled()) {
                log.debug("onReceive timeInfo:" + (timeInfo != null ? timeInfo.toString() : null));
            }
        }
    };

    /**
     * Registration exceptions are only printed, and getInstance still stores the instance
     * afterwards.
     */
    public void register(Context context) {
        try {
            //时间广播 TIME_TICK 每分钟接收一次，注册后这里先同步一次当前时间
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            TimeInfo timeInfo = new TimeInfo(System.currentTimeMillis());
            setValue(timeInfo);
            if (log.isDebugEnabled()) {
                log.debug("start timeInfo:" + (timeInfo != null ? timeInfo.toString() : null));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static class TimeInfo {
        /**
         * One formatter is shared by every TimeInfo, and only toString uses it.
         */
        private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public final long timeMillis;

        public TimeInfo(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public String toString() {
            return "[date:" + formatter.format(new Date(timeMillis)) + " time:" + timeMillis + "]";
        }
    }

    public static class TimeTextBinder<V extends TextView> implements ViewBinding.Binder<V, TimeInfo> {
        final DateFormat format;

        public TimeTextBinder(DateFormat dateFormat) {
            this.format = dateFormat;
        }

        @Override
        public void bind(V view, TimeInfo timeInfo) {
            // When there is no format or no time, the view keeps its previous text.
            if (format != null && timeInfo != null) {
                view.setText(format.format(new Date(timeInfo.timeMillis)));
            }
        }
    }

}
