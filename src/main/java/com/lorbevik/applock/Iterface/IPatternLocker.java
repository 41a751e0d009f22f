/*
 * Lock screen callbacks for the pattern style, with an added start notification.
 */
package com.lorbevik.applock.Iterface;

public interface IPatternLocker extends ILockerInterface {
    void onStart();
}
