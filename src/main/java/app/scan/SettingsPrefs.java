/*
 * Wraps the private "settings" SharedPreferences file with typed getters and setters for user
 * switches, timestamps and counters. Every write goes through SharedPreferences.Editor.apply,
 * which updates memory at once and saves to disk in the background. Each named getter fixes its
 * own default, so an unset key reads as that default, which is true for most notification and scan
 * switches. The single instance is created on the first getInstance call, using the application
 * context.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.expedite.MyApp;

public class SettingsPrefs {

    /**
     * Created lazily by getInstance, without locking.
     */
    private static SettingsPrefs instance;

    /**
     * Static, but assigned in the private constructor, so it can only be used after getInstance
     * has run once.
     */
    private static SharedPreferences prefs;

    public static SettingsPrefs getInstance() {

        if (null == instance) {

            instance = new SettingsPrefs();

            return instance;
        }
        return instance;

    }

    private SettingsPrefs() {

        prefs = MyApp.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);

    }

    /**
     * The writers ending in 3 all save with apply, which reports no failure; a getter called right
     * afterwards already sees the new value in memory.
     */
    public void putBoolean3(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putLong3(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt3(String key, int value){
        prefs.edit().putInt(key,value).apply();
    }
    public int getInt(String key,int defaultValue){
        return prefs.getInt(key,defaultValue);
    }

    public String getString(String key,String defaultValue){

        return prefs.getString(key,defaultValue);

    }

    public void putString3(String key,String value){

        prefs.edit().putString(key,value).apply();


    }

    /**
     * Returns a boxed Long. A null defaultValue throws NullPointerException when it is unboxed for
     * SharedPreferences.getLong.
     */
    public Long getLong(String key,Long defaultValue){

        return prefs.getLong(key,defaultValue);

    }



    /** 是否获取过相机权限 */
    public void setCameraPermission(boolean has) {
        putBoolean3("CAMERRA_PERMISSION", has);
    }

    public boolean getCameraPermission() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("CAMERRA_PERMISSION", true);
    }

    /** 是否打开实时防护功能 */
    public void setRealTimeProtection(boolean isopen) {

        // The state is reported before the flag is saved, and it is reported even when the value
        // does not change.
        ActiveEvents.reportRealProtect(isopen?1:0);

        putBoolean3("REAL_TIME_PROTECTION", isopen);
    }

    public boolean isRealTimeProtection() {
        return prefs.getBoolean("REAL_TIME_PROTECTION", false);
    }

    /** 是否第一次扫描 */
    public boolean isFirstScan() {
        // Reads true until setFirstScan(false) is stored.
        return prefs.getBoolean("IS_FIRST_SCAN", true);
    }

    public void setFirstScan(boolean firstScan) {
        prefs.edit().putBoolean("IS_FIRST_SCAN", firstScan).apply();

    }

    /** 完成第一次扫描 */
    public boolean isFinishScan() {
        return prefs.getBoolean("IS_FINISH_SCAN", false);
    }

    public void setFinishScan(boolean firstScan) {
        prefs.edit().putBoolean("IS_FINISH_SCAN", firstScan).apply();

    }

    /** 上次打开首页的时间 */
    public long getAppOpenHomeTime() {

        // When the time was never recorded, the default is the current time, so the elapsed time
        // since the last opening reads as zero.
        return getLong("APP_OPEN_HOME",System.currentTimeMillis());
    }

    public void recordAppOpenHome(){

        putLong3("APP_OPEN_HOME",System.currentTimeMillis());

    }

    /** 浏览页面是否需要扫描 */
    public void setBrowsingNeedScan(boolean needScan) {
        putBoolean3("BROWSING_NEED_SCAN", needScan);
    }

    public boolean isBrowsingNeedScan() {
        // The browsing, search and clipboard scan switches all default to true.
        return prefs.getBoolean("BROWSING_NEED_SCAN", true);
    }


    /** 搜索内容是否需要扫描 */
    public void setSearchNeedScan(boolean needScan) {
        putBoolean3("SEARCH_NEED_SCAN", needScan);
    }

    public boolean isSearchNeedScan() {
        return prefs.getBoolean("SEARCH_NEED_SCAN", true);
    }

    /** 剪切板内容是否需要扫描 */
    public void setClipboardNeedScan(boolean needScan) {
        putBoolean3("CLIPBOARD_NEED_SCAN", needScan);
    }

    public boolean isClipboardNeedScan() {
        return prefs.getBoolean("CLIPBOARD_NEED_SCAN", true);
    }

    //当前设置的应用语言
    public String getAppLanguage(Context context) {
        // The context argument is unused; the result is the stored string, or AUTO when unset.
        return getString("app_language", "AUTO");
    }

    public void setAppLanguage(Context context, String language) {
        putString3("app_language", language);
    }

    //问题的个数
    public int getProblemNums() {
        // Reads 0 until setProblemNums stores a count.
        return getInt("PROBLEM_NUMS", 0);
    }

    public void setProblemNums(int nums) {

        putInt3("PROBLEM_NUMS", nums);
    }

    /** 通知栏显示可疑应用 */
    public void setNotificationSuspicious(boolean need) {
        putBoolean3("NOTIFICATION_SUSPICIOUS", need);
    }

    public boolean isNotificationSuspicious() {
        // The notification switches default to true, while the app danger card defaults to false.
        return prefs.getBoolean("NOTIFICATION_SUSPICIOUS", true);
    }

    /** 通知栏显示扫描结果 */
    public void setNotificationRecords(boolean need) {
        putBoolean3("NOTIFICATION_RECORDS", need);
    }

    public boolean isNotificationRecords() {
        return prefs.getBoolean("NOTIFICATION_RECORDS", true);
    }

    //通知栏显示一键清理
    public void setNotificationClean(boolean need) {
        // Its getter, isNotificationClean, is further down and also defaults to true.
        putBoolean3("NOTIFICATION_CLEAN", need);
    }
    //首页添加危险应用卡片

    public boolean isAppDangerCard(){

        return prefs.getBoolean("APP_DANGER_CARD",false);
    }

    public void setAppDangerCard(boolean need){

        putBoolean3("APP_DANGER_CARD",need);

    }

    /**
     * 记录是否点击过applock卡片
     *
     * @param click
     */
    public void setAppLockClickState(boolean click) {
        // This class has no getter for APP_LOCK_CLICK_STATE.
        putBoolean3("APP_LOCK_CLICK_STATE", click);
    }

    public boolean isNotificationClean() {
        return prefs.getBoolean("NOTIFICATION_CLEAN", true);
    }

    //通知栏显示内存卡
    public void setNotificationMemory(boolean need) {
        putBoolean3("NOTIFICATION_MEMORY", need);
    }

    public boolean isNotificationMemory() {
        return prefs.getBoolean("NOTIFICATION_MEMORY", true);
    }

    //通知栏显示电池卡
    public void setNotificationBattery(boolean need) {
        putBoolean3("NOTIFICATION_BATTERY", need);
    }

    public boolean isNotificationBattery() {
        return prefs.getBoolean("NOTIFICATION_BATTERY", true);
    }

    /* 上次弹出快充提示弹出时间 */
    public void setFastChargerDialogLastShowTime(long time) {
        putLong3("FAST_CHARGER_DIALOG_LAST_SHOW_TIME", time);
    }

    /* 快充窗口再次展示提示时间 */
    public long getFastChargerDialogShowIntervalTime() {
        // Reads 0 when the interval has never been set.
        return prefs.getLong("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", 0L);
    }

    /* 设置快充窗口再次展示提示时间 */
    public void setFastChargerDialogShowIntervalTime(long time) {
        putLong3("FAST_CHARGER_DIALOG_SHOW_INTERVAL_TIME", time);
    }


    //首页存储提示开关
    public boolean isStoragePermissionNeedRemind(){

        // Defaults to true until setStoragePermissionNeedRemind(false) is stored.
        return prefs.getBoolean("STRORAGE_PERMISSION_NEED_REMIND",true);
    }

    public  void setStoragePermissionNeedRemind(boolean need){

        putBoolean3("STRORAGE_PERMISSION_NEED_REMIND",need);

    }

    //结果页应用锁1上次时间
    public long getResultAppLockOneLastTime(){

        // Both result-page app-lock times read 0 when unset, so any check of elapsed time against
        // them passes the first time.
        return prefs.getLong("RESULT_APPLOCK_ONE_LAST_TIME",0L);
    }

    public void setResultAppLockOneLastTime(long time){

        putLong3("RESULT_APPLOCK_ONE_LAST_TIME",time);

    }

    //结果页应用锁2上次时间
    public long getResultAppLockTwoLastTime(){

        return prefs.getLong("RESULT_APPLOCK_TWO_LAST_TIME",0L);
    }

    public void setResultAppLockTwoLastTime(long time){

        putLong3("RESULT_APPLOCK_TWO_LAST_TIME",time);

    }

    //首页appLock卡片未点击次数
    public int getAppLockCardUnclickCount(){

        // This class only reads APPLOCK_CARD_UNCLICK_COUNT and APPLOCK_CARD_LAST_TIME and has no
        // setter for either; both read 0 when unset.
        return prefs.getInt("APPLOCK_CARD_UNCLICK_COUNT",0);
    }

    //首页appLock卡片上次时间
    public long getAppLockCardLastTime(){

        return prefs.getLong("APPLOCK_CARD_LAST_TIME",0);
    }

    public long getAppNeedUpdateVersion(){
        // Reads 0 when no version has been stored.
        return prefs.getLong("APP_NEED_UPDATE_VERSION",0);
    }

    public void setAppNeedUpdateVersion(long version){
        putLong3("APP_NEED_UPDATE_VERSION",version);
    }

    public String getHlgDate(){
        // Returns null when no date has been stored.
        return prefs.getString("HLG_DATE",null);
    }

    public void setHlgDate(String date){
        putString3("HLG_DATE",date);
    }

    /**
     * Generic counter read that backs incrementTimes; any key reads 0 until it is written.
     */
    public int getTimesForKey(String key){
        return prefs.getInt(key,0);
    }

    /**
     * Reads, adds one and writes back. For example, HLG_BOOST_TIMES 2 becomes 3, and a missing key
     * starts from 0 and becomes 1.
     */
    public void incrementTimes(String key){
        int times = this.getTimesForKey(key);
        times++;
        this.putInt3(key,times);
    }

    /**
     * Writes 0 to six fixed HLG_* counters; counters under other keys passed to incrementTimes are
     * left as they are.
     */
    public void resetHlgTimes(){
        this.putInt3("HLG_BATTERY_TIMES",0);
        this.putInt3("HLG_BOOST_TIMES",0);
        this.putInt3("HLG_CLEAN_TIMES",0);
        this.putInt3("HLG_CPU_TIMES",0);
        this.putInt3("HLG_SCAN_TIMES",0);
        this.putInt3("HLG_SECURITY_TIMES",0);
    }

    public long getCardPayLastPositionTime(){
        // The card-pay time and count both read 0 until their setters run.
        return prefs.getLong("CARD_PAY_SHOW_LAST_POSITION_TIME",0);
    }

    public void setCardPayLastPositionTime(long time){
        putLong3("CARD_PAY_SHOW_LAST_POSITION_TIME", time);
    }

    public int getCardPayFirstPositionCount(){
        return prefs.getInt("CARD_PAY_SHOW_FIRST_POSITION_COUNT",0);
    }

    public void setCardPayFirstPositionCount(int count){
        putInt3("CARD_PAY_SHOW_FIRST_POSITION_COUNT", count);
    }

    /* 获取应用安装卸载提示连续点击不让问次数  */
    public int getAppChangeTipsNotAskCount(){
        // Reads through getInt, so it shares the same 0 default as the other counters.
        return this.getInt("APP_CHANGE_TIPS_NOT_ASK_COUNT",0);
    }

    /* 设置应用安装卸载提示连续点击不让问次数  */
    public void setAppChangeTipsNotAskCount(int count){
        this.putInt3("APP_CHANGE_TIPS_NOT_ASK_COUNT",count);
    }

    /* 应用安装卸载提示上次展示时间  */
    public long getAppChangeTipsShowLastTime(){
        return prefs.getLong("APP_CHANGE_TIPS_SHOW_LAST_TIME",0);
    }

    /* 设置应用安装卸载提示上次展示时间  */
    public void setAppChangeTipsShowLastTime(long time){
        putLong3("APP_CHANGE_TIPS_SHOW_LAST_TIME",time);
    }

    /* 首页应用锁提示展示次数 */
    public int getHomeAppLockTipsShowCount(){
        // Counts and times for the home app-lock tips read 0 until written.
        return this.getInt("HOME_APPLOCK_TIPS_SHOW_COUNT",0);
    }

    public void setHomeAppLockTipsShowCount(int count){
        this.putInt3("HOME_APPLOCK_TIPS_SHOW_COUNT",count);
    }

    public long getHomeAppLockTipsLastShowTime(){
        return prefs.getLong("HOME_APPLOCK_TIPS_LAST_SHOW_TIME",0);
    }

    public void setHomeAppLockTipsLastShowTime(long time){
        putLong3("HOME_APPLOCK_TIPS_LAST_SHOW_TIME",time);
    }

    /* 病毒库更新提醒卡片 */

    public long getCardVirusUpdateShowBottomTime(){
        // The virus-update card keeps a bottom time and a top count under separate keys; both read
        // 0 when unset.
        return prefs.getLong("CARD_VIRUS_UPDATE_SHOW_BOTTOM_TIME",0);
    }

    public void setCardVirusUpdateShowBottomTime(long time){
        this.putLong3("CARD_VIRUS_UPDATE_SHOW_BOTTOM_TIME",time);
    }

    public int getCardVirusUpdateShowTopCount(){
        return prefs.getInt("CARD_VIRUS_UPDATE_SHOW_TOP_COUNT",0);
    }

    public void setCardVirusUpdateShowTopCount(int count){
        this.putInt3("CARD_VIRUS_UPDATE_SHOW_TOP_COUNT", count);
    }

    /* 亮屏时上次展示电池界面的时间 */
    public long getMonitorLastScreenOnBatteryShowTime(){
        // Reads 0 when no battery screen has been recorded yet.
        return prefs.getLong("MONITOR_LAST_SCREEN_ON_BATTERY_SHOW_TIME",0);
    }

    public void setMonitorLastScreenOnBatteryShowTime(long time){
        this.putLong3("MONITOR_LAST_SCREEN_ON_BATTERY_SHOW_TIME",time);
    }

}
