/*
 * Two-button dialog callback, with one method for the positive choice and one for the negative
 * choice.
 */
package com.mob.expedite.Iface;

public interface IDialogCallBack {
    void onPostive();

    void onNegePostive();
}
