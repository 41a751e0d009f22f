/*
 * Common contract for versioned downloadable configs; CheckUpdateBean implements it.
 */
package com.mob.expedite.entity.info;

public interface BaseConfigBean {
    long getVersion();    //资源库版本号
    boolean isValid();    //是否有效
    String getUrl();        //资源库下载地址
}
