package com.lorbevik.applock.constant;

import android.view.ViewGroup;

/**
 * Constants of the app lock.
 */
public class Constant {

    /** Set when the lock's own screens open one another, so the next screen skips the password. */
    public static boolean isInnerJump = false;

    /** Layout of a screen's content below the status-bar strip (ThemableActivity). */
    public static ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /** Where setting a password or question was started from; stored and sent as the ordinal. */
    public enum SET_PWD_FROM {
        /**
         * Ordinals are stored and sent in intents, so keep this order and add new values only at
         * the end.
         */
        FROME_NORAML, FROM_OUT_RESET
    }

    /** Lock kind, stored as the ordinal under "LOCK_TYPE" (default 0 = PIN). */
    public enum LOCK_TYPE {
        /**
         * PIN must stay first, because the stored default 0 means PIN.
         */
        PIN, PATTERN
    }

    /** The status column of a lock entry (same values as LockManager.LockState). */
    public static class LIFECYCLE {
        /**
         * Stored in the database and compared by value, so these numbers must not change.
         */
        public static final int STATE_OFF = 0;
        public static final int STATE_ON = 1;
    }

    /** App categories reported with an unlock, from SystemUtils.getCategoryId. */
    public static class CategoryIds {
        /**
         * Reported values; changing a number changes what earlier reports mean.
         */
        public static final int COMMUNICATION = 1;
        public static final int PAYMENT = 2;
        public static final int SHOPPING = 3;
        public static final int BROWSER = 4;
        public static final int SOCIAL = 5;
        public static final int SYSTEM = 6;
        public static final int OTHER = 7;
    }

    /** Outcomes of showing the lock screen's ad, reported as SHOW_LOCKER_AD. */
    public static class LockerAdEvent {
        /**
         * Reported values, so keep the numbers as they are.
         */
        public static final int NO_AD = 0;
        public static final int HAVE_CACHE = 1;
        public static final int NO_CACHE = 2;
        public static final int CACHE_DELAY_SHOW = 3;
        public static final int NO_CACHE_DELAY_SHOW = 4;
        public static final int REALTIME_SUCCESS = 5;
        public static final int REALTIME_SUCCESS_LATE = 6;
        public static final int REALTIME_FAILED = 7;
        public static final int REALTIME_FAILED_LATE = 8;
    }

    /** Reported as REQUEST_LOCKER_AD when the lock's ad is requested. */
    public static class REQUEST_OPERATION {
        public static final int REQUEST = 0;
    }
}
