package com.mob.expedite.entity;

import com.mob.expedite.entity.info.AppInfo;

import java.util.List;

/**
 * One group of the ignore list ("virus" or "risks") with its apps.
 */
public class GroupWhiteList {
    private String group;
    private List<AppInfo> infos;

    public GroupWhiteList(String group, List<AppInfo> infos) {
        this.group = group;
        this.infos = infos;
    }

    public List<AppInfo> getInfos() {
        return infos;
    }
}
