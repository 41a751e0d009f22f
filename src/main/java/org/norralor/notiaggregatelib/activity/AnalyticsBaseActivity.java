/*
 * Every activity built on this class reports two analytics facts each time it is created. One is
 * the result of the NLPUtil permission check, and the other is the stored interception switch,
 * each sent as a "true"/"false" string.
 */
package org.norralor.notiaggregatelib.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import org.norralor.notiaggregatelib.util.AnalysisUtil;
import org.norralor.notiaggregatelib.util.NLPUtil;

import app.scan.AggregatePrefs;

public class AnalyticsBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 系统权限状态 和 拦截通知设置switch

        //每个手机每天两个统计项（一个系统权限状态，一个拦截通知设置switch状态）
        AnalysisUtil.sendEventOncePerDay(this,"NotiCleanSystemStatus",String.valueOf(NLPUtil.checkPermission(this)),null);
        // Both values are read fresh on each onCreate, so a switch change made elsewhere shows up
        // the next time any subclass is created.
        AnalysisUtil.sendEventOncePerDay(this,"NotiCleanSettingSwitchStatus",String.valueOf(AggregatePrefs.isInterceptionFunction(this)),null);

    }
}
