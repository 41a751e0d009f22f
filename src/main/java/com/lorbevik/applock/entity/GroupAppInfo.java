package com.lorbevik.applock.entity;

import java.util.List;

/**
 * One titled group of the app lock list (suggested, locked or installed apps).
 */
public class GroupAppInfo {
    private String title;
    /**
     * The list is kept as given and not copied, so later changes by the caller show up in the
     * group.
     */
    private List<AppInfo> list;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<AppInfo> getList() { return list; }
    public void setList(List<AppInfo> list) { this.list = list; }
}
