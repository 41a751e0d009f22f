/*
 * Pairs a settings group heading, stored as a string resource id, with the items listed under it;
 * GroupContent holds the heading ids.
 */
package com.lorbevik.applock.entity;

import java.util.List;

import app.scan.AppResources;

public class SettingGroupInfo {
    /**
     * Read and written through getGroupName and setGroupName, which take and return the resource
     * id, not the text.
     */
    private int groupNameId;
    private List<SettingItemInfo> items;

    public SettingGroupInfo(int groupContent, List<SettingItemInfo> items) {
        this.groupNameId = groupContent;
        this.items = items;
    }

    public List<SettingItemInfo> getItems() {
        return items;
    }

    public int getGroupName() {
        return groupNameId;
    }

    public void setGroupName(int groupName) {
        this.groupNameId = groupName;
    }

    public void setItems(List<SettingItemInfo> items) {
        this.items = items;
    }


    public static class GroupContent {
        public static final int RECLOK_MODE = AppResources.StringRes.relock_mode;
        public static final int PASS_CODE = AppResources.StringRes.passcode;
        public static final int INTRUDER_SELFIE = AppResources.StringRes.intruder_selfie;
        public static final int FEED_BACK = AppResources.StringRes.locker_feedback;
    }
}
