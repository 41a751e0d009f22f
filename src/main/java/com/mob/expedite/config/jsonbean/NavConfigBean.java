/*
 * Gson-mapped config record with a version, MD5, size and download URL, exposed through the
 * BaseConfigBean methods.
 */
package com.mob.expedite.config.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.mob.expedite.entity.info.BaseConfigBean;

/**
 * The bean of json description.
 */
public class NavConfigBean implements BaseConfigBean {

    /**
     * Gson keeps these initial values for keys missing from the JSON.
     */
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
        // The Integer is unboxed and widened to long.
        return version;
    }

    @Override
    public boolean isValid() {
        // Every instance reports itself valid; no field is checked.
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
