/*
 * Callbacks a lock screen raises for password results, photo capture and saving, navigation and
 * teardown.
 */
package com.lorbevik.applock.Iterface;

public interface ILockerInterface {

    void onPwdError();

    void onJumpToMain();

    void onTakePhoto();

    void onSavePhoto();

    void onPwdCorrect();

    void onErrorTooMore();

    void onDestroyView();
}
