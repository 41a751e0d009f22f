/*
 * Single no-argument click callback for a snooper list item.
 */
package com.lorbevik.applock.Iterface;

public interface ISnooperItemClickListener {
    void onClick();
}
