/*
 * Single callback that is notified while input is in progress.
 */
package com.lorbevik.applock.Iterface;

public interface IInputingCallBack {

    void onInputting();
}
