/*
 * Lock screen callbacks for the PIN style, with an added notification while input is in progress.
 */
package com.lorbevik.applock.Iterface;

public interface IPinLocker extends ILockerInterface {
    public void onInputting();
}
