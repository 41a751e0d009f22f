package app.scan;

/**
 * Stand-in for the app lock's analytics event logger (an outside analytics service): every call
 * is accepted and nothing is sent.
 */
public class EventLogger {

    public static void logAdDisplay() {
    }

    public static void logAppStateChange(String json) {
    }

    public static void logExitPermissionDialog(String state) {
    }

    public static void logLeaveDialog(String state) {
    }

    public static void logLockedApps(String json) {
    }

    public static void logNoLockedApp() {
    }

    public static void logPermissionGuide(String state) {
    }

    public static void logProtectClick() {
    }

    public static void logQuestionEntry(String state) {
    }

    public static void logUsageEntry(String state) {
    }

    public static void logUsageEntryState(String state) {
    }
}
