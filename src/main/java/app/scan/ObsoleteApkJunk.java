/*
 * Represents an APK file on storage as junk. The file's size is measured once and cached, and
 * clean deletes the file. The icon is read from the archive itself, so it can be shown for
 * packages that are not installed.
 */
package app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import mobi.caldador.booster.junkclean.data.JunkType;

public class ObsoleteApkJunk extends BaseJunkItem {
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public String apkPath;
    boolean defaultSelected = true;
    public String path;

    /**
     * The label is stored in the field path and the file location in apkPath. defaultSelected must
     * be set before setSelected, which reads it through isDefaultSelected.
     */
    public ObsoleteApkJunk(Context context, String label, String path, boolean defaultSelected) {
        this.type = JunkType.OBSOLUTEAPK;
        this.context = context;
        this.path = label;
        this.apkPath = path;
        this.defaultSelected = defaultSelected;
        setSelected(isDefaultSelected());
    }

    public String getLabel() {
        return this.path;
    }

    public Drawable getIcon() {
        if (this.icon != null) {
            return this.icon;
        }
        PackageManager pm = this.context.getPackageManager();
        // Flag 1 is PackageManager.GET_ACTIVITIES. An archive that cannot be parsed gives null and
        // leaves icon null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(this.apkPath, 1);
        if (packageInfo != null) {
            // Pointing sourceDir and publicSourceDir at the archive lets getApplicationIcon load
            // the icon from the file itself.
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = this.apkPath;
            appInfo.publicSourceDir = this.apkPath;
            this.icon = pm.getApplicationIcon(appInfo);
        }
        return this.icon;
    }

    public boolean isDefaultSelected() {
        return this.defaultSelected;
    }

    public long getSize() {
        // With an empty apkPath the size stays -1 and is reported as unknown.
        if (this.cachedSize < 0 && !TextUtils.isEmpty(this.apkPath)) {
            this.cachedSize = FileSizes.sizeOf(this.apkPath);
        }
        return this.cachedSize;
    }

    public void clean() {
        FileRemover.delete(this.apkPath);
    }

    public String getPath() {
        return this.apkPath;
    }
}
