/*
 * Single-method callback that returns an integer through getBid.
 */
package com.mob.expedite.Iface;

public interface IAvlCallBack {

	int getBid();
}
