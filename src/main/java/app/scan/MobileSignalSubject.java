/*
 * Publishes mobile signal strength as a process-wide Subject. The first getInstance call creates
 * the single instance and registers its PhoneStateListener with TelephonyManager. Each
 * signal-strength callback is then turned into a MobileInfo and pushed to observers through
 * setValue. Later subscribers get the last MobileInfo at once, because Subject replays its stored
 * value on subscribe.
 */
package app.scan;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class MobileSignalSubject extends Subject<MobileSignalSubject.MobileInfo> {
    static final Logger3 log = LoggerFactory3.getLogger("MobileSubject");
    private final Context context;

    private static MobileSignalSubject instance = null;

    /**
     * The unlocked check serves the usual case, and the check under the lock stops two threads
     * from both building and registering an instance. instance is assigned only after listening
     * has started.
     */
    public static MobileSignalSubject getInstance(Context context) {
        if (instance != null) return instance;
        synchronized (MobileSignalSubject.class) {
            if (instance != null) return instance;
            MobileSignalSubject created = new MobileSignalSubject(context.getApplicationContext());
            // Only the application context is passed here, and startListening uses the context
            // stored by the constructor, which is also the application context.
            created.startListening(context.getApplicationContext());
            instance = created;
            return created;
        }
    }

    protected MobileSignalSubject(Context context) {
        this.context = context;
    }

    /**
     * Exceptions from listen are only printed, and getInstance still stores the instance, so the
     * failed registration is never retried.
     */
    public void startListening(Context context) {
        try {
            ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            if (log.isDebugEnabled()) {
                log.debug("start");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            final MobileInfo mobileInfo = MobileInfo.from(context, signalStrength);
            log.info("MobileInfo level:" + mobileInfo.level + " maxLevel:" + mobileInfo.maxLevel);
            setValue(mobileInfo);
        }
    };

    public static class MobileInfo {
        public final int level;
        public final int maxLevel;

        public MobileInfo(int level, int maxLevel) {
            this.level = level;
            this.maxLevel = maxLevel;
        }

        /**
         * maxLevel is fixed at 100, whatever level AppUtils2 reports.
         */
        public static MobileInfo from(Context context, SignalStrength signalStrength) {
            return new MobileInfo(AppUtils2.getSignalLevel(context, signalStrength), 100);
        }

        @Override
        public String toString() {
            return "[level:" + level + " maxLevel:" + maxLevel + "]";
        }
    }
}
