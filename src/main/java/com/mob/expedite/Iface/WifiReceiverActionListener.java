/*
 * Listener for Wi-Fi state changes: opening, opened, closing, closed, failed opening, connected
 * with a WifiInfo, and scan results ready.
 */
package com.mob.expedite.Iface;

import android.net.wifi.WifiInfo;

public interface WifiReceiverActionListener
{
	void onWifiOpened();

	void onWifiOpening();

	void onWifiClosing();

	void onWifiClosed();

	void onWifiOpenFailed();

	void onWifiConnected(WifiInfo wifiInfo);

	void onWifiScanResultBack();
}
