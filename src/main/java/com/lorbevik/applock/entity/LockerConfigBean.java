/*
 * Gson-mapped locker config holding ad settings, a permission tip interval, a version and a show
 * delay. JSON keys that are absent leave the field defaults in place. The getters for the two
 * nested beans create an empty one when the JSON had none, so callers always get an object,
 * holding zero or default values.
 */
package com.lorbevik.applock.entity;

import com.google.gson.annotations.SerializedName;

public class LockerConfigBean implements BaseConfigBean {
    @SerializedName("date")
    private String date = "";
    @SerializedName("adConfig")
    public AdConfigBean adConfigBean;
    @SerializedName("version")
    public long version = 0;
    @SerializedName("permissionTip")
    public PermissionTipBean permissionTipBean;
    /**
     * Stays 1000 when the JSON omits locker_show_delay.
     */
    @SerializedName("locker_show_delay")
    public long locker_show_delay = 1000;

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        // Accepts any parsed content; no field is checked.
        return true;
    }

    @Override
    public String getUrl() {
        // This bean supplies no download address.
        return null;
    }

    public AdConfigBean getAdConfigBean() {
        if (adConfigBean == null) {
            // Created lazily and kept, so later calls return the same instance.
            adConfigBean = new AdConfigBean();
        }
        return adConfigBean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PermissionTipBean getPermissionTipBean() {
        if (permissionTipBean == null) {
            permissionTipBean = new PermissionTipBean();
        }
        return permissionTipBean;
    }

    /**
     * Static nested classes, so Gson runs their constructors and field defaults apply.
     */
    public static class AdConfigBean {
        @SerializedName("nativeAd")
        public NativeAd nativeAd;

        public static class NativeAd {
            /**
             * Defaults to true when the key is missing; the other fields default to false or 0.
             */
            @SerializedName("is_preload")
            private boolean is_preload = true;
            @SerializedName("isAvailable")
            private boolean isAvailable;
            @SerializedName("reload_interval")
            private long reloadInterval;
            @SerializedName("firstTimeInterval")
            private long firstTimeInterval;
            @SerializedName("showInterval")
            private long showInterval;

            public boolean isPreload() {
                return is_preload;
            }

            public boolean isAvailable() {
                return isAvailable;
            }

            public void setAvailable(boolean available) {
                isAvailable = available;
            }

            public long getFirstTimeInterval() {
                return firstTimeInterval;
            }

            public long getReloadInterval() {
                return reloadInterval;
            }

            public void setFirstTimeInterval(long firstTimeInterval) {
                this.firstTimeInterval = firstTimeInterval;
            }

            public void setShowInterval(long showInterval) {
                this.showInterval = showInterval;
            }

            public long getShowInterval() {
                return showInterval;
            }
        }
    }

    public class PermissionTipBean {
        /**
         * Stays 0 unless the JSON sets timeInterval.
         */
        @SerializedName("timeInterval")
        private long timeInterval;

        public long getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(long timeInterval) {
            this.timeInterval = timeInterval;
        }
    }
}
