package com.mob.expedite.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.mob.expedite.R;
import com.lorbevik.applock.service.LockerService;
import com.mob.expedite.ui.InterruptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start: the launcher page leads to the main screen with its three tabs; BACK during a scan. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Shared by the tests here. It goes through the launcher page exactly as a real start does.
     */
    public static NewMainActivity startMain() {
        // The locker service MyApp's LockerController starts; the system would create it.
        Robolectric.buildService(LockerService.class).create();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Advances exactly the start page's show time, so its timed hand-off to the main screen
        // fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(StartPageActivity.SHOW_TIME_MS));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The start page finishes itself once it has opened the main screen.
        assertTrue(start.isFinishing());
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        // idle() only runs tasks already due; it does not move the clock.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @Test
    public void startPageOpensMainScreenWithThreeTabs() {
        NewMainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // Pager and tab bar must agree on three pages. Only the first and last labels are checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.main_tab_home), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.main_tab_more), tabs.getTabAt(2).getText().toString());
        assertTrue(main.findViewById(R.id.rl_scan).isShown());
    }

    @Test
    public void backDuringScanShowsInterruptDialogAndCancelGoesHome() {
        NewMainActivity main = startMain();
        View scan = main.findViewById(R.id.rl_scan);
        scan.performClick();
        // Two seconds after the click, the scan is running and the scan card is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, scan.getVisibility());

        // True means the activity consumed BACK instead of closing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        InterruptDialog dialog = (InterruptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.interrupt_cancel).performClick();
        // Cancel dismisses the dialog and brings the scan card back.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, scan.getVisibility());
    }

    @Test
    public void scanFromHomeEndsOnTheResultScreen() throws Exception {
        NewMainActivity main = startMain();
        main.findViewById(R.id.rl_scan).performClick();
        Intent result = null;
        // Up to 120 rounds: 50 ms of real time for background work, then 1 s of looper time. If
        // nothing opens, result stays null and the assertion below fails.
        for (int i = 0; i < 120 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            result = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
    }
}
