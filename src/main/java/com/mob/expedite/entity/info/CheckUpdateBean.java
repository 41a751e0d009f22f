/*
 * Gson fills the four public fields; the BaseConfigBean methods read version and download_url, and
 * two extra getters expose md5 and size.
 */
package com.mob.expedite.entity.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本检查的服务器返回数据
 */
public class CheckUpdateBean implements BaseConfigBean, Serializable {
    @SerializedName("version")
    public Integer version = 0;
    @SerializedName("md5")
    public String md5 = "";
    @SerializedName("size")
    public Integer size = 0;
    @SerializedName("download_url")
    public String downloadurl = "";

    @Override
    public long getVersion() {
        // Unboxes the Integer, so a version set to null by an explicit JSON null throws
        // NullPointerException.
        return version;
    }

    @Override
    public boolean isValid() {
        // Every instance counts as valid, whatever its fields hold.
        return true;
    }

    @Override
    public String getUrl() {
        return downloadurl;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getSize() {
        return size;
    }
}
