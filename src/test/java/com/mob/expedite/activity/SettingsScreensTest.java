package com.mob.expedite.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.mgr.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.scan.LocaleUtils;
import app.scan.LockerController;
import app.scan.SettingsPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and its sub-screens: switches store where their readers look, language, terms page. */
@RunWith(RobolectricTestRunner.class)

public class SettingsScreensTest {

    /** The settings row whose title is the given string. */
    private View row(android.app.Activity activity, int titleId) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        String title = activity.getString(titleId);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            TextView t = (TextView) child.findViewById(R.id.content_title);
            if (t != null && title.equals(t.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void realTimeProtectionSwitchIsReadByScanManager() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat swi = (SwitchCompat) row(activity, R.string.setting_protection).findViewById(R.id.cb_action);
        boolean before = swi.isChecked();
        swi.performClick();
        assertEquals(!before, SettingsPrefs.getInstance().isRealTimeProtection());
        assertEquals(before ? 1 : 0, ScanManager.getInstance().getNotProtectedFlag());
    }

    @Test
    public void paySwitchOffNeedsConfirmation() {
        ScanManager.getInstance().openPayProtect();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat swi = (SwitchCompat) row(activity, R.string.pay_nt_title).findViewById(R.id.cb_action);
        assertTrue(swi.isChecked());
        swi.performClick();
        assertTrue(LockerController.getInstance().isLockEnabled());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(LockerController.getInstance().isLockEnabled());
    }

    @Test
    public void paySwitchOnIgnoringPermissionLeavesItOff() {
        // A usage-access settings screen exists, but no usage stats are readable: the switch asks first.
        ResolveInfo usage = new ResolveInfo();
        usage.activityInfo = new ActivityInfo();
        usage.activityInfo.packageName = "com.android.settings";
        usage.activityInfo.name = "UsageAccessSettings";
        usage.activityInfo.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usage);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat swi = (SwitchCompat) row(activity, R.string.pay_nt_title).findViewById(R.id.cb_action);
        assertFalse(swi.isChecked());
        swi.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(LockerController.getInstance().isLockEnabled());
        assertFalse(swi.isChecked());
    }

    @Test
    public void notificationSwitchIsStoredInScanManager() {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        SwitchCompat swi = (SwitchCompat) row(activity, R.string.notification_open_clean).findViewById(R.id.cb_action);
        boolean before = ScanManager.getInstance().isAutoClean();
        swi.performClick();
        assertEquals(!before, ScanManager.getInstance().isAutoClean());
    }

    @Test
    public void chosenLanguageIsAppliedAtNextStart() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.language_list);
        int german = java.util.Arrays.asList(LocaleUtils.LANGUAGE_NAMES).indexOf("Deutsch") + 1;
        shadowOf(list).performItemClick(german);
        assertEquals("Deutsch", SettingsPrefs.getInstance().getAppLanguage(activity));

        // What MyApp.onCreate does on the next start.
        LocaleUtils.applyLocale(RuntimeEnvironment.getApplication());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("de", res.getConfiguration().locale.getLanguage());
    }

    @Test
    public void aboutTermsOpensTheAssetPage() throws Exception {
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        about.findViewById(R.id.tv_terms).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsAndPrivacyActivity.class.getName(), intent.getComponent().getClassName());

        TermsAndPrivacyActivity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class, intent).setup().get();
        WebView web = (WebView) terms.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/terms.html", shadowOf(web).getLastLoadedUrl());
        InputStream in = terms.getAssets().open("terms.html");
        assertNotNull(in);
        in.close();
    }
}
