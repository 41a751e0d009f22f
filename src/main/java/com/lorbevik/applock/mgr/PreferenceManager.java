/*
 * Stores the lock app's settings in one app-private SharedPreferences file named "settings",
 * reached through a lazily created singleton. The first getInstance call builds the object, and
 * its constructor opens the file through LockerController's context. Setters write through the
 * putXxx2 helpers, which call apply, and getters read each key with its own default. The password
 * and the security question answer are stored only as PasswordHasher hashes, so callers must hash
 * input before comparing it with a stored value. A few setters update more than one key:
 * setSecurityQuestion also turns on the question flag, and setPayProtectedOpen records when
 * protection was first enabled.
 */
package com.lorbevik.applock.mgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lorbevik.applock.constant.Constant;

import app.scan.AppLog;
import app.scan.LockerController;
import app.scan.PasswordHasher;

public class PreferenceManager {

    /**
     * Shared instance, created on the first getInstance call and kept for the rest of the process.
     */
    private static PreferenceManager instance;
    /**
     * Static but assigned only in the private constructor, so every instance method depends on
     * getInstance having run at least once.
     */
    private static SharedPreferences preferences;


    /**
     * The first call builds the instance, which needs LockerController to already hold a usable
     * context; later calls return that same object.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {

            instance = new PreferenceManager();
        }

        return instance;
    }

    /**
     * MODE_PRIVATE limits the "settings" file to this app; every accessor below reads and writes
     * this single file.
     */
    private PreferenceManager() {
        preferences = LockerController.getInstance().getContext()
                .getSharedPreferences("settings", Context.MODE_PRIVATE);
    }


    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after a put already sees the new value.
     */
    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }


    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }


    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * def is unboxed for SharedPreferences.getLong, so it must not be null or the call throws
     * NullPointerException.
     */
    public Long getLong(String key, Long def) {
        return preferences.getLong(key, def);
    }


    public void setLockType(int type) {
        putInt2("LOCK_TYPE", type);
    }

    /**
     * Returns 0 when no lock type has been saved.
     */
    public int getLockType() {
        return preferences.getInt("LOCK_TYPE", 0);
    }


    public void setShowDialogState(boolean statue) {
        putBoolean2("SHOW_DIALOG_STATE", statue);
    }

    /**
     * Nothing in this class writes LOCK_STATUE, so unless it is stored elsewhere this returns the
     * default true.
     */
    public boolean isLockStatue() {
        return preferences.getBoolean("LOCK_STATUE", true);
    }

    /**
     * With nothing stored, the default is 60 * 1000L = 60000 ms, one minute.
     */
    public long getMxIntAlarmTime() {
        return getLong("MX_INT_ALARM_TIME", 60 * 1000L);
    }

    public void setMxIntAlarmTime(long value) {
        putLong2("MX_INT_ALARM_TIME", value);
    }


    /**
     * Only the hash is stored and the log line leaves out the value, so getPassword returns the
     * hash and a login check must hash the typed password the same way.
     */
    public void setPassword(String pwd) {
        pwd = PasswordHasher.hash(pwd);
        Log.d("Pre", "pwd updated");
        putString2("LOCK_PWD", pwd);
    }

    public String getPassword() {
        // Returns "" when no password has been stored.
        String pwd = preferences.getString("LOCK_PWD", "");
        return TextUtils.isEmpty(pwd) ? "" : pwd;
    }

    /**
     * True whenever any non-empty hash is stored.
     */
    public boolean hasPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    /**
     * Goes through setPassword, so the stored value becomes PasswordHasher's hash of "" rather
     * than the key being removed.
     */
    public void clearPassword() {
        setPassword("");
    }

    public boolean isLockVibrate() {
        return preferences.getBoolean("LOCK_VIBRATE", false);
    }

    public void setShowDialog(boolean isShow) {
        putBoolean2("IS_SHOW_DIALOG", isShow);
    }

    public boolean isShowDialog() {
        return preferences.getBoolean("IS_SHOW_DIALOG", false);
    }

    public void setLockPatternEnable(boolean isEnable) {
        putBoolean2("lock_pattern_enable", isEnable);
    }

    /**
     * Pattern lock counts as enabled until set to false.
     */
    public boolean isLockPatternEnable() {
        return preferences.getBoolean("lock_pattern_enable", true);
    }

    public void setShowSuccess(boolean isShow) {
        putBoolean2("IS_SHOW_SUCCESS", isShow);
    }

    public boolean isShowSuccess() {
        return preferences.getBoolean("IS_SHOW_SUCCESS", false);
    }

    public boolean isPayProtectedOpen() {
        return getBoolean("PAY_PROTECTED_OPEN", false);
    }

    /**
     * The flag is written first; the timestamp is written only while none above 0 exists. Enabling
     * at time t1, disabling, then enabling again at t2 leaves t1 stored.
     */
    public void setPayProtectedOpen(boolean isOpen) {
        putBoolean2("PAY_PROTECTED_OPEN", isOpen);
        // Remember only the first time the protection was turned on
        if (isOpen && getLong("PAY_PROTECTED_OPEN_TIME", 0L) <= 0) {
            putLong2("PAY_PROTECTED_OPEN_TIME", System.currentTimeMillis());
        }
    }

    public long getPayProtectedOpenTime() {
        return getLong("PAY_PROTECTED_OPEN_TIME", 0L);
    }

    public void setLockJoinPkgName(String pkgName) {
        putString2("LOCK_JOIN_PKG_NAME", pkgName);
    }

    public void setWifiLockEnable(boolean isEnable) {
        putBoolean2("LOCK_WIFI_LOCK_ENABLE", isEnable);
    }

    public boolean isWifiLockEnable() {
        return preferences.getBoolean("LOCK_WIFI_LOCK_ENABLE", false);
    }

    public void setBluetoothLockEnable(boolean isEnable) {
        putBoolean2("LOCK_BLUETEETH_LOCK_ENABLE", isEnable);
    }

    public boolean isBluetoothLockEnable() {
        return preferences.getBoolean("LOCK_BLUETEETH_LOCK_ENABLE", false);
    }

    public boolean isFingerprintSettingState() {
        return preferences.getBoolean("FINGERPRINT_SETTING_STATE", false);
    }

    public void setFingerprintSettingState(boolean state) {
        putBoolean2("FINGERPRINT_SETTING_STATE", state);
    }

    public void setUninstallAppState(boolean state) {
        putBoolean2("UNINSTALL_APP_STATE", state);
    }

    public boolean isUninstallAppState() {
        return preferences.getBoolean("UNINSTALL_APP_STATE", false);
    }

    public void setLockRecentApps(boolean lock) {
        putBoolean2("LOCK_RECENT_APPS", lock);
    }

    public boolean isLockRecentApps() {
        return preferences.getBoolean("LOCK_RECENT_APPS", false);
    }

    /**
     * Defaults to 3 when no limit has been saved.
     */
    public int getWrongTimesTop() {
        return preferences.getInt("LOCK_WRONG_TIMES_TOP", 3);
    }

    /**
     * Stores only the hash of the answer text and marks the security question as in use, so
     * getSecurityQuestion returns a hash.
     */
    public void setSecurityQuestion(String question) {
        putString2("LOCK_SECURITY_QUESTION", PasswordHasher.hash(question));
        setSecurityQuestionStatue(true);
    }

    public String getSecurityQuestion() {
        String question = preferences.getString("LOCK_SECURITY_QUESTION", "");
        Log.d("PreferenceManager", "Security Question read");
        return TextUtils.isEmpty(question) ? "" : question;
    }

    public void setSecurityChosenQuestion(int questionId) {
        putInt2("LOCK_SECURITY_CHOSED_QUESTION", questionId);
    }

    public int getSecurityChosenQuestion() {
        return preferences.getInt("LOCK_SECURITY_CHOSED_QUESTION", 0);
    }

    public void setSecurityQuestionStatue(boolean use) {
        putBoolean2("LOCK_SECURITY_QUESTION_STATUE", use);
    }

    public boolean isSecurityQuestionStatue() {
        return preferences.getBoolean("LOCK_SECURITY_QUESTION_STATUE", false);
    }

    public boolean isLockOpenState() {
        return preferences.getBoolean("LOCK_OPEN_STATE", false);
    }

    public void setLockOpenState(boolean open) {
        putBoolean2("LOCK_OPEN_STATE", open);
    }

    /**
     * Saved as an ordinal (SCREEN_OFF = 0, QUTTING = 1), so reordering these constants would
     * change the meaning of stored values.
     */
    public enum RelockMode {
        SCREEN_OFF, QUTTING
    }

    /**
     * Defaults to SCREEN_OFF's ordinal, 0.
     */
    public int getRelockMode() {
        return preferences.getInt("RE_LOCK_MODE", RelockMode.SCREEN_OFF.ordinal());
    }

    /**
     * Writes LOCK_SCREEN_OFF, a different key from the RE_LOCK_MODE key read by getRelockMode.
     */
    public void setLockScreenOff(boolean relockMode) {
        putBoolean2("LOCK_SCREEN_OFF", relockMode);
    }

    public String getLastRunApp() {
        return preferences.getString("LOCK_LAST_RUN_APP", "");
    }

    public void setLastRunApp(String lastRunApp) {
        AppLog.log("setLastRunApp:" + lastRunApp);
        putString2("LOCK_LAST_RUN_APP", lastRunApp);
    }

    public String getLastLockApp() {
        return preferences.getString("LOCK_LAST_LOCK_APP", "");
    }

    public void setLastLockApp(String lastLockApp) {
        putString2("LOCK_LAST_LOCK_APP", lastLockApp);
    }

    public String getCurrentLockApp() {
        return preferences.getString("CURRENT_LOCK_APP", "");
    }

    public void setCurrentLockApp(String currentLockApp) {
        putString2("CURRENT_LOCK_APP", currentLockApp);
    }

    public boolean isCleanCacheEnable() {
        return preferences.getBoolean("CLEAN_CACHE_ENABLE", true);
    }

    public void setSetQuestionFrom(int from) {
        putInt2("SET_QUESTION_FROM", from);
    }

    public int getSetQuestionFrom() {
        // Defaults to the ordinal of Constant.SET_PWD_FROM.FROME_NORAML when nothing has been
        // saved.
        return preferences.getInt("SET_QUESTION_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
    }

    public boolean isWifiClosed() {
        return preferences.getBoolean("IS_WIFI_CLOSED", false);
    }

    public void setWifiClosed(boolean is) {
        putBoolean2("IS_WIFI_CLOSED", is);
    }

    public void setIntruderSelfieStatus(boolean selfie) {
        putBoolean2("INTRUDER_SELFIE_STATUS", selfie);
    }

    public boolean isIntruderSelfieStatus() {
        return preferences.getBoolean("INTRUDER_SELFIE_STATUS", true);
    }

    /**
     * Reads the same key with the same default 3 as getIncorrectAttemptsTimes, so the two always
     * return the same value.
     */
    public int getPhotoErrorTime() {
        return preferences.getInt("INCORRECT_ATTEMPTS_TIMES", 3);
    }

    public void setSystemPermissionCanShow(boolean show) {
        putBoolean2("SYSTEM_PERMISSION_CAN_SHOW", show);
    }

    public boolean isSystemPermissionCanShow()
    {
        return preferences.getBoolean("SYSTEM_PERMISSION_CAN_SHOW", true);
    }

    public void setHaveNewSnooper(boolean newSnooper) {
        putBoolean2("HAVE_NEW_SNOOPER", newSnooper);
    }

    public boolean isHaveNewSnooper() {
        return preferences.getBoolean("HAVE_NEW_SNOOPER", false);
    }

    public void setIncorrectAttemptsTimes(int incorrectAttemptsTimes) {
        putInt2("INCORRECT_ATTEMPTS_TIMES", incorrectAttemptsTimes);
    }

    public int getIncorrectAttemptsTimes() {
        return preferences.getInt("INCORRECT_ATTEMPTS_TIMES", 3);
    }

    public void setSystemPermissionLastShow(long systemPermissionLastShow) {
        putLong2("SYSTEM_PERMISSION_LAST_SHOW", systemPermissionLastShow);
    }

    public Long getSystemPermissionLastShow() {
        // Default 0 means the permission prompt has never been recorded as shown; the result is
        // boxed into a Long.
        return preferences.getLong("SYSTEM_PERMISSION_LAST_SHOW", 0);
    }

    public boolean isUsageGuideDone() {
        return preferences.getBoolean("USAGE_GUIDE_DONE", false);
    }

    public void setUsageGuideDone(boolean done) {
        putBoolean2("USAGE_GUIDE_DONE", done);
    }

    /**
     * False once the user has denied the camera/storage request for good; then only the system
     * settings can grant them.
     */
    public boolean canRequestPermissions() {
        return preferences.getBoolean("CAN_REQUEST_PERMISSIONS", true);
    }

    public void setCanRequestPermissions(boolean can) {
        putBoolean2("CAN_REQUEST_PERMISSIONS", can);
    }

    /**
     * Accurate mode polls the foreground app every 300 ms instead of every 2.5 s.
     */
    public boolean isAccurate() {
        // Defaults to true.
        return preferences.getBoolean("IS_ACCURATE", true);
    }

    public void setFirstRunLockAfter2Minutes(boolean first) {
        putBoolean2("FIRST_RUN_LOCK_AFTER_2_MINUTES", first);
    }

    public boolean isStared() {
        return preferences.getBoolean("IS_STARED", false);
    }

    public void setStared(boolean stared) {
        // Writes directly instead of through putBoolean2, with the same apply behaviour.
        preferences.edit().putBoolean("IS_STARED", stared).apply();
    }

}
