/*
 * Describes one app entry: its label, package, launch intent, selection and type flags, and an id
 * that doubles as its order through IOrder. Icons are kept in a shared IconCache keyed by package
 * name, except for the contacts package, whose icon is held in the instance itself. getAppIcon and
 * setAppIcon both branch on that package name, so pkgName must be set before either is called.
 */
package com.lorbevik.applock.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorbevik.applock.Iterface.IOrder;

import app.scan.IconCache;

public class AppInfo implements IOrder {
    private String appLabel;
    private Intent intent;
    private String pkgName;
    private Drawable appIcon;   // 只有联系人的图标存在这里，其他的在缓存中
    private boolean isSelect;
    /**
     * An entry never given an id keeps 9999, which getOrder returns.
     */
    private int id = 9999;
    private String appType;
    private boolean isRecommend = false;//是否是推荐
    private boolean isSystem;
    private boolean isDefaultSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        isDefaultSelected = defaultSelected;
    }

    /**
     * Copies every field except the icon; the Intent object is shared, not duplicated. Clones of
     * other packages still find their icon in IconCache by package name, but a contacts clone
     * starts with none. Null input gives null.
     */
    public static AppInfo cloneAppinfo(AppInfo info) {
        AppInfo appInfo = null;
        if (info != null) {
            appInfo = new AppInfo();
            appInfo.setId(info.getId());
            appInfo.setAppLabel(info.getAppLabel());
            appInfo.setSelect(info.isSelect);
            appInfo.setAppType(info.getAppType());
            appInfo.setIntent(info.getIntent());
            appInfo.setRecommend(info.isRecommend());
            appInfo.setPkgName(info.getPkgName());
            appInfo.setSystem(info.isSystem);
            appInfo.setDefaultSelected(info.isDefaultSelected);
        }
        return appInfo;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public String getAppType() {
        // Null or empty becomes "" and is stored, so callers never see null.
        if (TextUtils.isEmpty(appType)) {
            appType = "";
        }
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String label) {
        appLabel = label;
    }

    public static Drawable loadAppIcon(Context context, String pkgname) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra metadata. A package that is not installed returns null
            // instead of throwing.
            return packageManager.getApplicationInfo(pkgname, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * return the app icon from the cache;
     * if it is not cached, load the icon into the cache and return it
     */
    public Drawable getAppIcon(Context context) {
        // A case-insensitive match on the contacts package selects the per-instance field.
        if (pkgName.equalsIgnoreCase("com.android.contacts")) {
            return appIcon;
        } else {
            // The cache returns Object, so a hit is cast back to Drawable below.
            Object cached = IconCache.getInstance().getCache().get(pkgName);
            if (cached == null) {
                try {
                    Drawable drawable = AppInfo.loadAppIcon(context, pkgName);
                    // Only a found icon is cached, so an uninstalled package is looked up again on
                    // every call.
                    if (drawable != null) {
                        setAppIcon(drawable);
                        cached = drawable;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // On a cache miss the icon is loaded into the cache and returned.
            return cached == null ? null : (Drawable) cached;
        }
    }

    public void setAppIcon(Drawable icon) {
        // Must mirror the branch in getAppIcon, or a stored icon would never be read back.
        if (pkgName.equalsIgnoreCase("com.android.contacts")) {
            this.appIcon = icon;
        } else {
            IconCache.getInstance().getCache().put(pkgName, icon);
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        // Only the label, intent and package appear; the flags and id are left out.
        return "AppInfo{" +
                "appLabel='" + appLabel + '\'' +
                ", intent=" + intent +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    @Override
    public Integer getOrder() {
        return id;
    }
}
