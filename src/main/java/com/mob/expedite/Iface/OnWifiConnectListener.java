/*
 * Listener for one Wi-Fi connection attempt by SSID: start, failure, wrong password and finish.
 */
package com.mob.expedite.Iface;

/**
 * WiFi连接回调接口
 */
public interface OnWifiConnectListener
{

	public void onStart(String ssid);

	public void onFailure(String ssid);

	public void onFailureWithWrongPwd(String ssid);

	public void onFinish();
	
	
}
