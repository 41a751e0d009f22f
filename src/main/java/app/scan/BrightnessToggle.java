/*
 * Cycles the screen brightness on each click through automatic mode, then manual values 63, 126,
 * 190 and 254, then back to automatic. getBrightnessLevel maps the current settings to one bucket
 * value. syncBrightness picks the next value from that bucket and writes it both to the power
 * service backlight and to the brightness setting. updateIcon then re-reads the bucket to choose
 * the icon. One shared instance keeps the power manager from the first context passed to
 * getInstance.
 */
package app.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BrightnessToggle extends ToolboxItem {

    private static final String TAG = BrightnessToggle.class.getSimpleName();

    private static volatile BrightnessToggle instance;

    private PowerManager powerManager;

    private BrightnessToggle(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static BrightnessToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new BrightnessToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // The new level must be written before updateIcon, because updateIcon reads the settings
        // again to pick the icon.
        syncBrightness(context);
        updateIcon(context);
    }

    /**
     * Needs bind to have run first, since the listener reference is dereferenced directly. A level
     * of -1 matches no case and leaves the icon as it was.
     */
    private void updateIcon(Context context) {
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            switch (getBrightnessLevel(context)) {
                case 255:
                case 191:
                case 127:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_bright_2));
                    break;
                case 64:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_bright_3));
                    break;
                case 0:
                    listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_bright_1));
                    break;
                default:
                    // do nothing for the default value
                    break;
            }
        }
    }

    /**
     * Returns 0 for automatic mode, or rounds a manual brightness up to the top of its bucket: 1
     * to 64 gives 64, 65 to 127 gives 127, 128 to 191 gives 191, and 192 to 255 gives 255. A
     * manual value of 0, a value above 255 or a missing mode setting leaves -1.
     */
    private int getBrightnessLevel(Context context) {
        int level = -1;
        try {
            boolean isAutoBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            if (isAutoBrightness) {
                level = 0;
            } else {
                // Passing level (-1) as the default makes a missing brightness value fail every
                // range check below.
                int currentBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);

                if (currentBrightness <= 255 && currentBrightness > 191) {
                    level = 255;
                } else if (currentBrightness <= 191 && currentBrightness > 127) {
                    level = 191;
                } else if (currentBrightness <= 127 && currentBrightness > 64) {
                    level = 127;
                } else if (currentBrightness <= 64 && currentBrightness > 0) {
                    level = 64;
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Each click moves one bucket up, and each written value lands in the next bucket: 63 reads as
     * 64, 126 as 127, 190 as 191 and 254 as 255. For example, a manual brightness of 100 reads as
     * 127 and is raised to 190.
     */
    private void syncBrightness(Context context) {
        int brightnessLevel = 0;
        switch (getBrightnessLevel(context)) {
            // The mode is switched to manual first because getBrightnessLevel returns 0 for as
            // long as automatic mode is on, whatever value is stored.
            case 0:
                disableAutoBrightness(context.getContentResolver());
                brightnessLevel = 63;
                break;
            case 64:
                brightnessLevel = 126;
                break;
            case 127:
                brightnessLevel = 190;
                break;
            case 191:
                brightnessLevel = 254;
                break;
            // From the top bucket, automatic mode is switched on. brightnessLevel stays 0, so 0 is
            // still passed to setBacklight and written as the stored manual value.
            case 255:
                enableAutoBrightness(context.getContentResolver());
                break;
            // An unreadable or out-of-range level restarts the cycle at the lowest manual value.
            case -1:
                brightnessLevel = 63;
                break;
            default:
                // do nothing
                break;
        }
        setBacklight(brightnessLevel);
        setBrightnessValue(context.getContentResolver(), brightnessLevel);
    }


    /**
     * Reads the power manager's private mService field and calls setBacklightBrightness on the
     * object it holds, by reflection. Each caught reflection failure is only printed, and
     * syncBrightness still writes the setting afterwards.
     */
    private void setBacklight(int value) {
        try {
            Field mServiceFd = Class.forName(powerManager.getClass().getName()).getDeclaredField("mService");
            mServiceFd.setAccessible(true);
            Object iPowerManager = mServiceFd.get(powerManager);

            Method setBacklightBrightness = Class.forName(iPowerManager.getClass().getName()).getDeclaredMethod("setBacklightBrightness", int.class);
            setBacklightBrightness.setAccessible(true);
            setBacklightBrightness.invoke(iPowerManager, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void enableAutoBrightness(ContentResolver resolver) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    private void disableAutoBrightness(ContentResolver resolver) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private void setBrightnessValue(ContentResolver resolver, int value) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
    }

}
