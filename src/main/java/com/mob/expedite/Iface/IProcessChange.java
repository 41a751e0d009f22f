/*
 * Single callback that passes a float progress value to a listener.
 */
package com.mob.expedite.Iface;

public interface IProcessChange {
	void onProcessChange(float progress);
}
