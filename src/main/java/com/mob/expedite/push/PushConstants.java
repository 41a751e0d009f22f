/*
 * Holds the string keys that push code stores and passes values under, and the two ways a tip can
 * be shown.
 */
package com.mob.expedite.push;

public class PushConstants {
    public static class ExtraKeys {
        public static String startTimeKey = "PUSH_START_TIME";
        public static String exitTipsTimeKey = "EXIT_TIPS_TIME";
        public static String typeKey = "PUSH_TYPE";
        public static String idKey = "PUSH_ID";
        public static String contentKey = "PUSH_CONTENT";
    }

    public enum TipType {
        TOAST,
        DIALOG
    }
}
