package com.lorbevik.applock.entity;

import android.graphics.drawable.Drawable;

/**
 * One intruder photo: a row of the "photo" table in appLock.db plus the app icon and the
 * selection flag of the album screen.
 */
public class AlbumInfo {
    private int id;
    private String path;
    /**
     * The file that SnooperAdapter decodes for the share card.
     */
    private String thumbnailPath;
    private String pkgName;
    private String state;
    /**
     * Epoch milliseconds held as a string. SnooperAdapter parses it with Long.parseLong and shows
     * an empty time when it is not a number.
     */
    private String time;
    private String name;
    private String type;
    private Drawable appIcon;
    /**
     * Selection on the album screen only; it starts false.
     */
    private boolean checked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbnailPath() { return thumbnailPath; }
    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Drawable getAppIcon() { return appIcon; }
    public void setAppIcon(Drawable appIcon) { this.appIcon = appIcon; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
