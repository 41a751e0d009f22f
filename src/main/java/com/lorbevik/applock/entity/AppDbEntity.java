package com.lorbevik.applock.entity;

/**
 * A row of t_lock_info in d_app_locker: one app and its lock status.
 */
public class AppDbEntity {
    private long id;
    private String pkg;
    private String appName;
    private String ext;
    /**
     * Lock status; the values are those of Constant.LIFECYCLE.
     */
    private int status;
    private int type;
    private int versionCode;
    private long createTime;
    private long upTime;

    /**
     * Fills only the package, label and creation time. Status stays 0 (STATE_OFF), and id, type,
     * version code and update time stay 0.
     */
    public static AppDbEntity appInfo2AppEntity(AppInfo info) {
        AppDbEntity entity = new AppDbEntity();
        entity.setPkg(info.getPkgName());
        entity.setAppName(info.getAppLabel());
        // The time of the conversion, not of the database insert.
        entity.setCreateTime(System.currentTimeMillis());
        return entity;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpTime() { return upTime; }
    public void setUpTime(long upTime) { this.upTime = upTime; }
}
