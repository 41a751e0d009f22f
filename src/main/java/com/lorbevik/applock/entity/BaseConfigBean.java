/*
 * Contract for remote config beans: a version number, a validity check and a source URL.
 */
package com.lorbevik.applock.entity;

public interface BaseConfigBean {
    public long getVersion();

    public boolean isValid();

    public String getUrl();
}
