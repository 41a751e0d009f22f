/*
 * Flips the mobile data state on each click and shows a matching icon and toast. The current state
 * is read through a hidden getMobileDataEnabled method. The new state is set through a hidden
 * setMobileDataEnabled method, first on the service object held inside ConnectivityManager, then,
 * if that lookup or call fails, on ConnectivityManager itself. All of these calls use reflection,
 * and their failures are printed instead of thrown.
 */
package app.scan;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobileDataToggle extends ToolboxItem {

    private static volatile MobileDataToggle instance;

    /**
     * Becomes true after the first write that does not throw and then stays true. Until then, an
     * off state shows its icon but no toast.
     */
    private boolean hasToggled = false;

    private MobileDataToggle(Context context) {
        // nothing to do here
    }

    public static MobileDataToggle getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new MobileDataToggle(context);
    }

    @Override
    public void onBind(Context context) {
        updateIcon(context);
    }

    @Override
    public void onClick(Context context) {
        // If the state cannot be read, isMobileDataEnabled returns false, so the click tries to
        // turn data on.
        setMobileData(context, !isMobileDataEnabled(context));
        updateIcon(context);
    }

    private void updateIcon(Context context) {
        ToolboxItemView listener = this.listener.get();
        if (listener != null) {
            Resources resources = context.getResources();
            // The state is read again after the write, so the icon follows what the system
            // reports, not what was requested.
            if (isMobileDataEnabled(context)) {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_data_on));
                showToast(context, resources.getString(R.string.fan_menu_toolbox_data_on));
            } else {
                listener.setItemIcon(resources.getDrawable(R.drawable.fan_item_icon_data_off));
                if (hasToggled) {
                    showToast(context, resources.getString(R.string.fan_menu_toolbox_data_off));
                }
            }
        }
    }

    /**
     * Takes the private mService field of the ConnectivityManager and invokes
     * setMobileDataEnabled(boolean) on the object it holds. Each caught reflection exception
     * passes the same request to setMobileDataFallback.
     */
    private void setMobileData(Context context, boolean enable) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Field connectivityManagerField = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            Object connectivityManager = connectivityManagerField.get(cm);
            Method setMobileDataEnabled = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabled.setAccessible(true);
            setMobileDataEnabled.invoke(connectivityManager, enable);
            hasToggled = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enable);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enable);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enable);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enable);
        }
    }

    /**
     * getMethod finds only public methods, so this path works only where ConnectivityManager
     * itself exposes setMobileDataEnabled(boolean). Failures are printed and leave hasToggled
     * unchanged.
     */
    private void setMobileDataFallback(Context context, boolean enable) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Class[] argClasses = new Class[1];
        argClasses[0] = boolean.class;
        try {
            Method setMobileDataEnabled = cmClass.getMethod("setMobileDataEnabled", argClasses);
            setMobileDataEnabled.invoke(cm, enable);
            hasToggled = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception yields false, including a missing method or a null result, whose unboxing
     * throws.
     */
    private boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessing the private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

}
