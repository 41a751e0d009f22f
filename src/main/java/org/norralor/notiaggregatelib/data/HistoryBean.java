/*
 * One stored notification: its database id, key, type, tag, title, content, post time,
 * PendingIntent and the package it came from. The app name and icon are looked up lazily through
 * PackageManager from packname and cached in the bean.
 */
package org.norralor.notiaggregatelib.data;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class HistoryBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4989790527412331988L;
    /**
     * 数据库id标识
     */
    public int id;

    int type;

    public String key;

    /**
     * app名称
     */
    private String name;

    private Drawable drawable;

    /**
     * 消息title
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 时间
     */
    public long postTime;

    /**
     * 通知的PendingIntent
     */
    public PendingIntent pendingIntent;

    private String tag;

    /**
     * app包名
     */
    public String packname;

    @Override
    public String toString() {
        // Leaves out key, type and tag, so two beans printed the same may still differ in those
        // fields.
        return "HistoryBean{" +
                "name='" + name + '\'' +
                ", drawable=" + drawable +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", postTime=" + postTime +
                ", pendingIntent=" + pendingIntent +
                ", id=" + id +
                ", packname='" + packname + '\'' +
                '}';
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long pushTime) {
        this.postTime = pushTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A cached icon is returned as is. Otherwise it is loaded once from packname, and if the
     * package is not installed the result stays null and the lookup is retried on the next call.
     */
    public Drawable getDrawable(Context pContext) {
        if (drawable == null) {
            PackageManager packageManager = pContext.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(packname, 0);
                drawable = appInfo.loadIcon(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    /**
     * The name set by setName or found earlier wins. With no context it returns null without
     * caching, and if the package is missing the error is printed and null is returned.
     */
    public String getName(Context pContext) {
        if (name != null) {
            return name;
        }
        if (pContext == null) {
            return null;
        }
        PackageManager packageManager = pContext.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(packname, 0);
            // loadLabel may return a CharSequence that is not a String.
            name = appInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void setName(String pName) {
        name = pName;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the database id is compared, so two beans with id 7 are equal even with different
        // packages or text.
        return ((HistoryBean) obj).id == this.id;
    }
}
