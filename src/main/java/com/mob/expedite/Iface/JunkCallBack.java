/*
 * Single callback that reports a found junk size as a long.
 */
package com.mob.expedite.Iface;

public interface JunkCallBack {

	void onFindJunk(long size);
}
