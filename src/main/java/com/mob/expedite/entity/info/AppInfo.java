/*
 * Holds one app's metadata, mapped to JSON keys through the Gson annotations and serializable
 * through Java serialization. The two static mappers copy it field by field to and from
 * AppDbEntity. Transient fields (selection, update time, permissions, virus details) are skipped
 * by both serialized forms, though the mappers still carry updateTime. The icon is not kept in a
 * field: getAppIcon and setAppIcon go through a shared CacheManager2 cache keyed by packageName,
 * so packageName must be set before either is used. toString gives a multi-line text dump of the
 * main fields.
 */
package com.mob.expedite.entity.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.scan.AppIconLoader;
import app.scan.CacheManager2;

public class AppInfo implements Serializable {

    /**
     * A fixed id lets previously serialized instances still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored under the JSON key id although the field name is the capitalized Id; only getId and
     * setId touch it.
     */
    @SerializedName("id")
    private long Id;

    /**
     * Selection flag; being transient, it comes back false after either Java or Gson
     * deserialization.
     */
    private transient boolean isSelected;

    /**
     * Starts at -1 and keeps that value when the JSON has no security_level key, since Gson builds
     * the object with the no-argument constructor and sets only the keys present.
     */
    @SerializedName("security_level")
    private int securityLevel = -1;

    @SerializedName("uid")
    private int uid;                 //每一个应用拥有唯一的uid

    @SerializedName("app_name")
    private String appName;            //注意：应用程序的名字可能会有多个语言的版本

    @SerializedName("app_ver_name")
    private String appVersionName;    //应用版本名称（用户可见）

    @SerializedName("app_ver_code")
    private int appVersionCode;        //用户版本号（用户不可见）

    @SerializedName("size")
    private String appSize;            //表示应用程序的APK的文件大小

    @SerializedName("create_time")
    private long createTime;            //表示应用程序第一次安装到本地的绝对时间

    /**
     * Transient, so neither JSON nor Java serialization carries it, yet both mappers copy it to
     * and from AppDbEntity.
     */
    private transient long updateTime;            //表示应用程序APK文件最后一次修改到本地的绝对时间

    @SerializedName("pkg")
    private String packageName;        //每个版本的应用都唯一的Package Name

    @SerializedName("md5")
    private String appMd5;

    @SerializedName("type")
    private int type = 0;

    /**
     * The JSON key is spelled staus exactly as written; changing it stops existing JSON from
     * mapping onto status.
     */
    @SerializedName("staus")
    private int status = 0;

    @SerializedName("ext")
    private String ext;

    @SerializedName("file_type")
    private int fileType = 0;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    @SerializedName("checkStatus")
    private int checkStatus = 0;

    private transient String[] appPermissions;// APP权限 仅供本地使用 不在数据库保存

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @SerializedName("filePath")
    private String filePath;// APP路径

    public transient VirusEntity.VirusAppInfo virusAppInfo;// 本地使用 不存到数据库

    @SerializedName("score")
    private int score = -1; // -1为初始值

    /**
     * Builds a new AppDbEntity from the fields set below and returns null for a null argument; uid
     * and the transient fields are not carried over, so a round trip through map2AppInfo leaves
     * uid at 0.
     */
    public static AppDbEntity map2AppEntity(AppInfo appInfo) {
        AppDbEntity appDbEntity = null;
        if (appInfo != null) {
            appDbEntity = new AppDbEntity();
            appDbEntity.setId(appInfo.getId());
            appDbEntity.setPackageName(appInfo.getPackageName());
            appDbEntity.setAppMd5(appInfo.getAppMd5());
            appDbEntity.setAppName(appInfo.getAppName());
            appDbEntity.setExt(appInfo.getExt());
            // Concatenation with an empty string turns a null size into the four-letter text null
            // instead of a null reference.
            appDbEntity.setAppSize("" + appInfo.getAppSize());
            appDbEntity.setStatus(appInfo.getStatus());
            appDbEntity.setType(appInfo.getType());
            appDbEntity.setSecurityLevel(appInfo.getSecurityLevel());
            appDbEntity.setCreateTime(appInfo.getCreateTime());
            appDbEntity.setUpdateTime(appInfo.getUpdateTime());
            appDbEntity.setAppVersionCode(appInfo.getAppVersionCode());
            appDbEntity.setAppVersionName(appInfo.getAppVersionName());
            appDbEntity.setScore(appInfo.getScore());
            appDbEntity.setFilePath(appInfo.getFilePath());
            appDbEntity.setFileType(appInfo.getFileType());
            appDbEntity.setCheckStatus(appInfo.getCheckStatus());
        }
        return appDbEntity;
    }

    /**
     * Reverse of map2AppEntity over the same fields; a null entity gives null, and the new object
     * keeps its defaults for uid, selection and permissions.
     */
    public static AppInfo map2AppInfo(AppDbEntity appDbEntity) {
        AppInfo appInfo = null;
        if (appDbEntity != null) {
            appInfo = new AppInfo();
            appInfo.setId(appDbEntity.getId());
            appInfo.setPackageName(appDbEntity.getPackageName());
            appInfo.setAppMd5(appDbEntity.getAppMd5());
            appInfo.setAppName(appDbEntity.getAppName());
            appInfo.setExt(appDbEntity.getExt());
            appInfo.setAppSize("" + appDbEntity.getAppSize());
            appInfo.setFileType(appDbEntity.getFileType());
            appInfo.setStatus(appDbEntity.getStatus());
            appInfo.setType(appDbEntity.getType());
            appInfo.setSecurityLevel(appDbEntity.getSecurityLevel());
            appInfo.setCreateTime(appDbEntity.getCreateTime());
            appInfo.setUpdateTime(appDbEntity.getUpdateTime());
            appInfo.setAppVersionCode(appDbEntity.getAppVersionCode());
            appInfo.setAppVersionName(appDbEntity.getAppVersionName());
            appInfo.setScore(appDbEntity.getScore());
            appInfo.setFilePath(appDbEntity.getFilePath());
            appInfo.setCheckStatus(appDbEntity.getCheckStatus());
        }
        return appInfo;
    }


    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * 获取应用程序图标；未缓存时加载并放入缓存，然后返回加载的图标
     */
    public Drawable getAppIcon(Context context) {

        // The cache is shared and keyed only by packageName, so every AppInfo with the same
        // package sees one icon; setAppIcon stores Drawables under these keys, which the cast
        // relies on.
        Drawable icon = (Drawable) CacheManager2.getInstance().getCache().get(packageName);
        // On a miss the icon is loaded, cached and returned.
        if (icon == null) {
            try {
                Drawable loaded = AppIconLoader.loadIcon(context, packageName);
                // A null or failed load is not cached, so the next call retries the loader; an
                // exception is printed and the method returns null.
                if (loaded != null) {
                    setAppIcon(loaded);
                    icon = loaded;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return icon == null ? null : icon;
    }

    /**
     * Writes to the shared cache instead of this object, so the Drawable, which is not
     * Serializable, never becomes part of the serialized AppInfo; the key is whatever packageName
     * holds at call time.
     */
    public void setAppIcon(Drawable appIcon) {
        CacheManager2.getInstance().getCache().put(packageName, appIcon);
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }


    /**
     * 获取文件创建日期
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 获取APP包名
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取APP权限信息
     */
    public String[] getAppPermissions() {
        return appPermissions;
    }

    public void setAppPermissions(String[] appPermissions) {
        this.appPermissions = appPermissions;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Each permission goes on its own line after the fixed fields; a null or empty array adds
        // nothing.
        StringBuffer permissions = new StringBuffer();
        if (appPermissions != null && appPermissions.length > 0) {
            for (int i = 0; i < appPermissions.length; ++i) {
                permissions.append("\n" + appPermissions[i]);
            }
        }

        // The labels appFirstInstallTime, appLastModifiedDate and appPosition print createTime,
        // updateTime and filePath, and the times appear as raw long values.
        return "appName: " + appName + "\npackageName: " + packageName + "\nappVersionName: " + appVersionName
                + "\nappVersionCode: " + appVersionCode + "\nappSize: " + appSize
                + "\nappFirstInstallTime: " + createTime
                + "\nappLastModifiedDate: " + updateTime + "\nappPosition: " + filePath
                + permissions.toString();
    }
}
