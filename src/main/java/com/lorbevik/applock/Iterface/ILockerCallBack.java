/*
 * Callbacks a locker fires when a package launches, an ad should show, or an app is entered or
 * exited.
 */
package com.lorbevik.applock.Iterface;

import com.lorbevik.applock.entity.AppInfo;

public interface ILockerCallBack {

    void onAppLuncher(String packageName);

    void showHlgAd();

    void onAppEnter();

    void onAppExit(AppInfo mAppInfo);
}
