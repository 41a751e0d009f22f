/*
 * Decides whether the app may ask the user for a rating, using score settings from
 * AppConfigManager and counters kept in PrefsUtil. canShowScoreDialog opens a counting window by
 * setting IS_VALID_TO_COUNT once the first-day or 24-hour rule and the repeat interval allow it.
 * recordValidAction then counts each of five action types at most once while that window is open
 * and the type's value meets its limit. resetValidActions clears the types, the count and the
 * window.
 */
package app.scan;

import android.content.Context;
import android.text.TextUtils;

import com.mob.expedite.MyApp;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.log.ExLogs;

public class ScoreManager {

    /**
     * Created once by getInstance, which also loads the config. Later calls ignore their context
     * and do not reload the config unless loadConfig is called again.
     */
    private static ScoreManager instance = null;

    private static int initCount = 0;

    private AppConfigBean.ScoreConfigBean scoreConfig;

    private final String tag = "ScoreManager";

    /**
     * Leaves scoreConfig null; an instance built directly needs loadConfig before
     * canShowScoreDialog or recordValidAction.
     */
    public ScoreManager(Context context) {
    }


    public static ScoreManager getInstance(Context context) {

        if (instance == null) {
            instance = new ScoreManager(context);
            instance.loadConfig(context);
        }
        return instance;

    }


    public void loadConfig(Context context) {

        scoreConfig =  AppConfigManager.getAppConfig(context).getScoreConfigBean();

    }


    public boolean canShowScoreDialog() {

        long curTime = System.currentTimeMillis();

        boolean scoreShowFlag = false;
        boolean scorePointFlag = false;
        boolean userLogFlag = false;

        // With no config, firstDayShow and disabled both fall back to false, so the enabled branch
        // is taken.
        boolean firstDayShow = (scoreConfig != null) ? scoreConfig.isFirstDayShow() : false;
        boolean disabled = (scoreConfig != null) ? !scoreConfig.isAvailable() : false;

        if (disabled) {

            ExLogs.d(tag, 4, "评分弹框开关已关！");

        } else if (PrefsUtil.getBoolean(MyApp.getAppContext(), "IS_ALREADY_SCORE", false)) {

            // IS_ALREADY_SCORE is read here but never written in this class.
            ExLogs.d(tag, 4, "评分弹框已弹过，不再弹出！");

        } else {

            if (firstDayShow) {

                long scoreCheckTime = PrefsUtil.getLong(MyApp.getAppContext(), "score_time", 0L);

                // A score_time of 0 means no earlier check time is stored, so the counting window
                // opens at once.
                if (scoreCheckTime == 0) {

                    scorePointFlag = true;
                    PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", true);
                    ExLogs.d(tag, 4, "有效动作计数开关打开");

                } else {

                    // Reopens the window only when more than getTimeInterval ms have passed since
                    // score_time. For example, with an interval of 86,400,000, a score_time 100 h
                    // ago opens it and one 10 h ago does not. This class reads score_time but
                    // never writes it.
                    long interval = curTime - PrefsUtil.getLong(MyApp.getAppContext(), "score_time", 0L);
                    if (interval > scoreConfig.getTimeInterval()) {
                        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", true);
                        ExLogs.d(tag, 4, "有效动作计数开关打开");
                        scorePointFlag = true;
                    }

                }

            } else {

                // Without first-day showing, nothing opens until more than 24 h (86,400,000 ms)
                // have passed since FIRST_SCAN_TIME, as measured by TimeCalculator.getElapsedTime.
                long savedTime = PrefsUtil.getLong(MyApp.getAppContext(), "FIRST_SCAN_TIME");

                long scanInterval = TimeCalculator.getElapsedTime(savedTime);

                if (scanInterval > 1000 * 60 * 60 * 24) {

                    ExLogs.d(tag, 4, "距离首次扫描时间点已经超过24h");

                    long scoreCheckTime = PrefsUtil.getLong(MyApp.getAppContext(), "score_time", 0L);

                    if (scoreCheckTime == 0) {

                        scorePointFlag = true;
                        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", true);
                        ExLogs.d(tag, 4, "有效动作计数开关打开");

                    } else {

                        long interval = curTime - PrefsUtil.getLong(MyApp.getAppContext(), "score_time", 0L);
                        if (interval > scoreConfig.getTimeInterval()) {
                            PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", true);
                            ExLogs.d(tag, 4, "有效动作计数开关打开");
                            scorePointFlag = true;
                        }

                    }

                }

            }

            //有效动作次数是否达标
            if (PrefsUtil.getInt(MyApp.getAppContext(), "SCORE_VALID_TIMES", 0) < scoreConfig.getValidTimesLimit()) {
                ExLogs.d(tag, 4, "有效动作次数未达标！");

            } else {

                userLogFlag = true;
            }

        }

        // Both flags come from this call: scorePointFlag from the time checks above, and
        // userLogFlag from SCORE_VALID_TIMES reaching getValidTimesLimit. For example, a limit of
        // 3 passes with a count of 3 and fails with 2.
        if (scorePointFlag && userLogFlag) scoreShowFlag = true;

        return scoreShowFlag;
    }


    //共计五个评分触发行为
    public void recordValidAction(String ScoreType, long processVal) {

        // A type is counted only when IS_VALID_TO_COUNT is set, the type's own flag is still
        // false, and processVal meets that type's limit. For example, IS_CLEAN_SCORE with a limit
        // of 100 and processVal 120 sets the flag and adds one to SCORE_VALID_TIMES; a second
        // clean then does nothing until resetValidActions.
        if (TextUtils.isEmpty(ScoreType)) {
            return;
        }

        //判断改类别的操作之前是不是有记录
        boolean isRepetition = PrefsUtil.getBoolean(MyApp.getAppContext(), ScoreType, false);

        boolean isValid = false;

        if (!PrefsUtil.getBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", false)) {
            ExLogs.d(tag, 4, "有效动作计数开关没有打开！");
        } else if (isRepetition) {
            ExLogs.d(tag, 4, "有效动作类别 ：" + ScoreType + " 已经被记录！");
        } else {

            // Any type string other than the five listed leaves isValid false, so it is logged as
            // below threshold and not counted.
            if (ScoreType.equals("IS_BOOST_SCORE")) {
                if (processVal >= scoreConfig.getBoostLimit()) {
                    isValid = true;
                }
            } else if (ScoreType.equals("IS_CLEAN_SCORE")) {
                if (processVal >= scoreConfig.getCleanScanLimit()) {
                    isValid = true;
                }
            } else if (ScoreType.equals("IS_SECURITY_SCORE")) {
                if (processVal >= scoreConfig.getSafeScanLimit()) {
                    isValid = true;
                }
            } else if (ScoreType.equals("IS_BATTERY_SCORE")) {
                if (processVal >= scoreConfig.getBatteryScanLimit()) {
                    isValid = true;
                }
            } else if (ScoreType.equals("IS_CPU_SCORE")) {
                if (processVal >= scoreConfig.getCpuCoolLimit()) {
                    isValid = true;
                }
            }

            if (isValid) {

                // The type flag is set before the count goes up, so the same type can never add
                // twice in one cycle.
                PrefsUtil.putBoolean(MyApp.getAppContext(), ScoreType, true);
                ExLogs.d(tag, 4, "有效次数 Type :" + ScoreType + " add ");

                int validTimes = PrefsUtil.getInt(MyApp.getAppContext(), "SCORE_VALID_TIMES", 0);
                validTimes++;
                PrefsUtil.putInt(MyApp.getAppContext(), "SCORE_VALID_TIMES", validTimes);
                ExLogs.d(tag, 4, "有效次数: " + validTimes);

            } else {

                ExLogs.d(tag, 4, "处理参数为达标，不予记录！");
            }

        }


    }


    /**
     * Sets the five type flags and the count back to their start values and closes the window, so
     * nothing is counted until canShowScoreDialog opens it again.
     */
    public void resetValidActions() {

        ExLogs.d(tag, 4, "有效次数配置清零 ！");

        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_SECURITY_SCORE", false);
        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_CLEAN_SCORE", false);
        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_BATTERY_SCORE", false);
        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_BOOST_SCORE", false);
        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_CPU_SCORE", false);

        PrefsUtil.putInt(MyApp.getAppContext(), "SCORE_VALID_TIMES", 0);

        PrefsUtil.putBoolean(MyApp.getAppContext(), "IS_VALID_TO_COUNT", false);

    }


}
