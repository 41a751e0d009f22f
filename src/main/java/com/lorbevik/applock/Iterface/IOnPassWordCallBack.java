/*
 * Callbacks from password entry: confirm state entered, wrong or correct password, and too many
 * errors.
 */
package com.lorbevik.applock.Iterface;

public interface IOnPassWordCallBack {
    void onEnterConfirmStatue();

    void onPwdError();

    void onPwdCorrect();

    void onErrorToMore();
}
