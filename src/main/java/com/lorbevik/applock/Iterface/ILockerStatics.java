/*
 * Analytics hooks that track fragment, activity and page lifetimes and send plain or countable
 * events. Each fragment start or stop has two overloads, one for platform fragments and one for
 * support-library fragments, so callers of either kind reach the same tracker; getsid returns a
 * string.
 */
package com.lorbevik.applock.Iterface;

import android.app.Activity;
import android.app.Fragment;

public interface ILockerStatics {
    void onFragmentStart(Fragment fragment, String s);

    void onFragmentStart(android.support.v4.app.Fragment v4,String name);

    void onFragmentStop(Fragment fragment, String name);

    void onFragmentStop(android.support.v4.app.Fragment v4,String name);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onPageBegin(String pageName);

    void onPageEnd(String pgaeName);

    void sendCountableEvent(String eventLabel, String arrt, String count);

    void sendEvent(String eventLabel, String event, String code, String item, String key, String value);

    String getsid();
}
