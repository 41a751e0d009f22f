package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.SettingGroupInfo;
import com.lorbevik.applock.entity.SettingItemInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scan.AppResources;
import app.scan.SettingsAdapter;
import app.scan.SystemUtils;

/**
 * App lock settings: relock mode, password (change PIN or pattern, security question,
 * fingerprint), intruder selfie (attempts before a photo, the photos) and rating. Opened from the
 * lock overlay with ACTION_LOCK, it first asks for the password.
 */
public class SettingActivity extends ThemableActivity implements SettingsAdapter.ItemClickListener {

    /**
     * The action the lock overlay uses to open this screen so that the password is asked first.
     */
    public static final String ACTION_LOCK = "com.lorbevik.applock.ACTION_LOCK";

    /**
     * Choices for wrong tries before an intruder photo, in the order a tap steps through them.
     */
    private static final int[] ATTEMPTS = {1, 2, 3, 5};

    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_setting);
        // LockActivity is started on top of this screen; the settings list below is still built as
        // usual.
        if (ACTION_LOCK.equals(getIntent().getAction())) {
            startActivity(new Intent(this, LockActivity.class));
        }
        List<SettingGroupInfo> groups = new ArrayList<SettingGroupInfo>();
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.RECLOK_MODE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.SCREEN_OFF, -1))));
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.PASS_CODE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.CHANGE_PASSWORD_PIN, -1),
                new SettingItemInfo(SettingItemInfo.ItemContent.CHANGE_PASSWORD_PATTERN, -1),
                new SettingItemInfo(SettingItemInfo.ItemContent.QUESTION, -1),
                new SettingItemInfo(SettingItemInfo.ItemContent.FINGERPRINT, -1))));
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.INTRUDER_SELFIE, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.INTRUDER_ATTEMPT, -1),
                new SettingItemInfo(SettingItemInfo.ItemContent.INTRUDER_PHOTOS, -1))));
        groups.add(new SettingGroupInfo(SettingGroupInfo.GroupContent.FEED_BACK, Arrays.asList(
                new SettingItemInfo(SettingItemInfo.ItemContent.RATE_STARS, -1))));
        ExpandableListView listView = (ExpandableListView) findViewById(AppResources.IdRes.setting_list);
        adapter = new SettingsAdapter(this, groups);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        // Every group starts expanded, so all items show without tapping a header.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void onItemClick(int itemType, int groupPosition, int childPosition) {
        if (itemType == SettingItemInfo.ItemContent.CHANGE_PASSWORD_PIN
                || itemType == SettingItemInfo.ItemContent.CHANGE_PASSWORD_PATTERN) {
            Intent intent = new Intent(this, SetPwdActivity.class);
            // The lock type goes as the enum ordinal (PIN 0, PATTERN 1), so reordering LOCK_TYPE
            // changes what is sent.
            intent.setAction("CHANGE");
            intent.putExtra("LOCK_TYPE", itemType == SettingItemInfo.ItemContent.CHANGE_PASSWORD_PIN
                    ? Constant.LOCK_TYPE.PIN.ordinal() : Constant.LOCK_TYPE.PATTERN.ordinal());
            startActivity(intent);
        } else if (itemType == SettingItemInfo.ItemContent.QUESTION) {
            Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
            intent.putExtra(SetSecurityQuestionActivity.TYPE_FROM, Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
            startActivity(intent);
        } else if (itemType == SettingItemInfo.ItemContent.INTRUDER_ATTEMPT) {
            // steps through 1, 2, 3, 5 wrong tries before the intruder photo is kept
            int current = PreferenceManager.getInstance().getIncorrectAttemptsTimes();
            // A stored value that is not in ATTEMPTS, such as 4, falls back to the first entry, 1.
            int next = ATTEMPTS[0];
            for (int i = 0; i < ATTEMPTS.length; i++) {
                if (ATTEMPTS[i] == current) {
                    // The index wraps, so 3 goes to 5 and 5 goes back to 1: (3 + 1) % 4 = 0.
                    next = ATTEMPTS[(i + 1) % ATTEMPTS.length];
                }
            }
            PreferenceManager.getInstance().setIncorrectAttemptsTimes(next);
        } else if (itemType == SettingItemInfo.ItemContent.INTRUDER_PHOTOS) {
            startActivity(new Intent(this, AlbumActivity.class));
        } else if (itemType == SettingItemInfo.ItemContent.RATE_STARS) {
            // The rated flag is set on the tap, before the store is opened.
            PreferenceManager.getInstance().setStared(true);
            SystemUtils.openMarket(this, getPackageName());
        }
    }
}
