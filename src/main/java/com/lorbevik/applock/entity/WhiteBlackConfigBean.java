/*
 * Gson-mapped whitelist config: a map of string keys to integer values, plus a version that
 * defaults to 1.
 */
package com.lorbevik.applock.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WhiteBlackConfigBean implements BaseConfigBean {
    @SerializedName("whites")
    public Map<String, Integer> whites;
    @SerializedName("version")
    public long version = 1;

    @Override
    public long getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getUrl() {
        return "";
    }

    public Map<String, Integer> getDataMaps() {
        // Returns the live parsed map, which is null when the JSON has no whites key.
        return whites;
    }
}
