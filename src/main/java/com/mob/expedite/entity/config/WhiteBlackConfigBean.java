/*
 * Gson-mapped white_black.json: a version and three string lists (white, black, pay). Each list
 * starts empty, so a missing key yields an empty list rather than null. isValid() always returns
 * true, and getUrl() returns "".
 */
package com.mob.expedite.entity.config;

import com.google.gson.annotations.SerializedName;
import com.mob.expedite.entity.info.BaseConfigBean;

import java.util.ArrayList;
import java.util.List;

public class WhiteBlackConfigBean implements BaseConfigBean {

    /**
     * 配置文件版本
     */
    @SerializedName("version")
    public long version = 1;

    /**
     * 白名单列表
     */
    @SerializedName("white")
    public List<String> mWhiteList = new ArrayList<String>();

    /**
     * 黑名单列表
     */
    @SerializedName("black")
    public List<String> mBlackList = new ArrayList<String>();

    /**
     * 支付列表
     */
    @SerializedName("pay")
    public List<String> mPayList = new ArrayList<String>();

    /**
     * Returns the JSON "version", or 1 when that key is absent.
     */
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

}
