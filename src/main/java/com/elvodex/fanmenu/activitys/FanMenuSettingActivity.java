package com.elvodex.fanmenu.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.scan.LockerHelper;
import app.scan.R;

/**
 * The fan menu's settings: the swipe switch (LockerHelper's state).
 */
public class FanMenuSettingActivity extends Activity {

    /**
     * The NEW_TASK flag lets this start from a Context that is not an Activity, such as a service
     * or the fan overlay.
     */
    public static void showSetting(Context context) {
        Intent intent = new Intent(context, FanMenuSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fan_menu_setting_activity);
        CompoundButton swipeSwitch = (CompoundButton) findViewById(R.id.fan_menu_setting_switch);
        // The switch shows the stored state before the listener is attached, so this initial
        // setChecked writes nothing back to LockerHelper.
        swipeSwitch.setChecked(LockerHelper.isLockState());
        swipeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once. There is no confirm or cancel step.
                LockerHelper.setLockState(isChecked);
            }
        });
    }
}
