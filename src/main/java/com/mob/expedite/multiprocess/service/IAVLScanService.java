package com.mob.expedite.multiprocess.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the scan service; every call can throw RemoteException when the service
 * process dies, so callers must handle it.
 */
public interface IAVLScanService extends IInterface {
	/**
	 * 快速扫描
	 * @return
	 * @throws RemoteException
	 */
	public int fsatScan() throws RemoteException;
	/**
	 * 深度扫描
	 * @return
	 * @throws RemoteException
	 */
	public int deepScan() throws RemoteException;
	
	/**
	 * 扫描指定路径
	 * @param pathList
	 * @return
	 * @throws RemoteException
	 */
	public int sdScan(List<String> pathList) throws RemoteException;
	
	/**
	 * 停止扫描
	 * @param force
	 * @throws RemoteException
	 */
	public void stopScan(boolean force) throws RemoteException;
	
	/**
	 * 设置扫描监听
	 * @param listener
	 * @throws RemoteException
	 */
    public void setScanListener(IScanListener listener) throws RemoteException;
}
