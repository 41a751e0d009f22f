package com.mob.expedite.entity;

import com.mob.expedite.entity.info.AppInfo;

import java.util.List;

/**
 * One group of the ignore list: its type ("virus" or "risks") and the apps in it.
 */
public class GroupWhiteList {
    private String type;
    private List<AppInfo> infos;

    public GroupWhiteList(String type, List<AppInfo> infos) {
        this.type = type;
        this.infos = infos;
    }

    public String getType() {
        return type;
    }

    /**
     * The list given to the constructor is returned as is, so changes to it show in this group.
     */
    public List<AppInfo> getInfos() {
        return infos;
    }
}
