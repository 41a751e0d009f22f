/*
 * Represents a running app as memory junk, identified by its package name and shown with the app's
 * icon. Its size is the int field size, which starts at -1 and is returned as is. Cleaning does
 * nothing here.
 */
package app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import mobi.caldador.booster.junkclean.data.JunkType;

public class MemoryJunk extends BaseJunkItem {
    public String label;
    public String packageName;
    public int size;

    public MemoryJunk(Context context, String label, String pkg) {
        this.size = -1;
        this.type = JunkType.MEMORYJUNK;
        this.context = context;
        this.label = label;
        this.packageName = pkg;
        setSelected(isDefaultSelected());
    }

    public String getLabel() {
        return this.label;
    }

    public Drawable getIcon() {
        PackageManager pm = null;
        if (this.icon != null) {
            return this.icon;
        }
        ApplicationInfo appInfo = null;
        try {
            pm = this.context.getPackageManager();
            appInfo = pm.getApplicationInfo(this.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package is not found, icon stays null and the lookup repeats on later calls.
        if (appInfo != null) {
            this.icon = pm.getApplicationIcon(appInfo);
        }
        return this.icon;
    }

    public boolean isDefaultSelected() {
        return true;
    }

    /**
     * Nothing is cached here; the starting value of -1 reads as an unknown size through
     * isSizeUnknown.
     */
    public long getSize() {
        return (long) this.size;
    }

    public void clean() {
    }

    public String getPath() {
        return getLabel();
    }
}
