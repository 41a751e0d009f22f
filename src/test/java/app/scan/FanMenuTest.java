package app.scan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvodex.fanmenu.view.FanSelectTextLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under a plain Application, so the app's own start-up code does not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FanMenuTest {

    private Application app;

    /** Statics outlive a test's app here; the fan's singletons start fresh, as in a new process. */
    @Before
    @After
    public void freshSingletons() {
        app = RuntimeEnvironment.getApplication();
        // Cleared @After as well as @Before, so a failing test also leaves no instance behind.
        for (Class<?> c : new Class<?>[] {AdManager2.class, FanMenuService.class, AdRefresher.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric keeps every view added to the window manager, in order: 0 and 1 are the
        // corner triggers, 2 the fan menu.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private void waitForWindows(int count) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s). The sleep lets work on other threads go
        // on, and idling runs what it posted to the main looper.
        for (int i = 0; i < 100 && windows().size() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the last seen count if it never matched.
        assertEquals(count, windows().size());
    }

    private View item(ViewGroup items, String title) {
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            // Items are found by their shown title text, so a changed label breaks the lookup.
            if (title.equals(((TextView) v.findViewById(R.id.fan_menu_item_title)).getText().toString())) return v;
        }
        throw new AssertionError("no item " + title);
    }

    /** Swipes the fan open from its right corner trigger and picks the Toolbox card; returns its items. */
    private ViewGroup openToolbox() throws InterruptedException {
        // MyApp.initEventTracking: AdManager2 first, then MonetizeSdk.initialize inits SwipeModule
        AdManager2.getInstance(app).initialize(new AdManager2.AdConfig.AdConfigBuilder().build());
        new SwipeModule(app).init(new SwipeConfig());
        waitForWindows(2); // the two corner triggers

        View rightTrigger = windows().get(1);
        // A down at (10, 10), then a move to y = -200, is a 210 px upward swipe from the right
        // trigger.
        rightTrigger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rightTrigger.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, -200, 0));
        assertTrue(AdRefresher.isMenuShowing(app));
        // The menu is the third window, added after the two triggers.
        ViewGroup menu = (ViewGroup) windows().get(2);

        FanSelectTextLayout ring = (FanSelectTextLayout) menu.findViewById(R.id.fan_menu_select_text);
        // Calls the listener directly rather than dragging the ring.
        ring.selectCardChangeListener.onSelectCardChanged(2); // Toolbox
        return (ViewGroup) menu.findViewById(R.id.fan_menu_items);
    }

    @Test
    public void swipeOpensFanAndToolboxItemsChangeSystemSettings() throws Exception {
        ViewGroup items = openToolbox();

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiBefore = wifi.isWifiEnabled();
        item(items, "Wi-Fi").performClick();
        // Checked against the state before the click, so it holds whichever way the shadow starts.
        assertEquals(!wifiBefore, wifi.isWifiEnabled());

        // Rotation is forced off first, so the click has to turn it on (1).
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        item(items, "Rotation").performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        LockerHelper.setLockState(false); // the user's switch (LockerToggle, settings) turns the fan off
        // Switching the lock off removes every fan window, the triggers included.
        waitForWindows(0);
        // The default in this read is true, so a missing key fails the check.
        assertFalse(app.getSharedPreferences("monetizesdk_swipe", 0).getBoolean("swipe_enable", true));
        // Drops ConfigLoader3's loaded state so the next test starts without it.
        ConfigLoader3.release();
    }

    private boolean checked(View item) {
        ImageView check = (ImageView) item.findViewById(R.id.fan_dialog_item_check);
        // The checked state is read from the drawable resource the check image was created from.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.fan_dialog_item_checked;
    }

    @Test
    public void toolboxEditedOnTheShownDialogIsSavedAcrossReload() throws Exception {
        ViewGroup items = openToolbox();
        item(items, "Edit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = windows().get(2);
        GridView grid = (GridView) menu.findViewById(R.id.fanmenu_dialog_content);
        TextView count = (TextView) menu.findViewById(R.id.fanmenu_dialog_select_nun);
        assertEquals(11, grid.getChildCount()); // the default nine first, then the other two
        // The first nine start checked, the last two unchecked.
        for (int i = 0; i < 11; i++) assertEquals(i < 9, checked(grid.getChildAt(i)));

        grid.getChildAt(0).performClick();
        assertFalse(checked(grid.getChildAt(0)));
        // Unchecking one leaves 8 picked of the maximum 9.
        assertEquals("(8/9)", count.getText().toString());
        grid.getChildAt(9).performClick();
        assertTrue(checked(grid.getChildAt(9)));
        grid.getChildAt(10).performClick(); // a tenth pick
        // Picking item 9 brought the count back to 9, so the tenth pick is refused: it stays
        // unchecked and the max-select toast text is shown.
        assertFalse(checked(grid.getChildAt(10)));
        assertEquals(app.getString(R.string.fan_menu_dialog_max_select),
                ((TextView) menu.findViewById(R.id.fan_toast_text)).getText().toString());
        menu.findViewById(R.id.fanmenu_dialog_submit).performClick();

        // Release then init reloads, so the list below comes from storage, not from the dialog's
        // memory.
        ConfigLoader3.release();
        ConfigLoader3.init(app);
        List<MenuItemInfo> toolbox = ConfigLoader3.getInstance().getToolboxItems();
        // Nine saved: the defaults without item 0, plus item 9. Each grid item's tag is the
        // MenuItemInfo that is compared.
        assertEquals(9, toolbox.size());
        assertTrue(toolbox.contains(grid.getChildAt(9).getTag()));
        assertFalse(toolbox.contains(grid.getChildAt(0).getTag()));
        LockerHelper.setLockState(false);
        waitForWindows(0);
        ConfigLoader3.release();
    }

    @Test
    public void flashlightTogglesTheTorch() throws Exception {
        // Camera "0" reports a flash, and the CAMERA permission is granted.
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowChars = Shadow.extract(chars);
        shadowChars.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cm).addCamera("0", chars);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        FlashlightController flashlight = new FlashlightController(app);
        // Set after construction, so toggle runs whatever the constructor found.
        ReflectionHelpers.setField(flashlight, "hasFlash", true);
        flashlight.toggle();
        assertTrue(flashlight.isOn());
        // The torch is checked both on the controller and on the camera manager for camera "0".
        assertTrue(shadowOf(cm).getTorchMode("0"));
        flashlight.toggle();
        assertFalse(flashlight.isOn());
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }
}
