package com.mob.expedite.multiprocess.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * <p>描述：杀毒监听event</p>
 */
public interface IScanListener extends IInterface {

	/**
	 * 扫描开始
	 */
	public void ScanStart() throws RemoteException;
	
	/**
	 * 扫描个数
	 * @param count
	 * @throws RemoteException
	 */
	public void ScanCount (int count) throws RemoteException;
	/**
	 * 单项扫描已经完成
	 * @param type
	 * @param pkgName
	 * @param virusName
	 * @param desc
	 * @throws RemoteException
	 */
	public void ScanSingleEnd (int type, String pkgName, String virusName, String desc) throws RemoteException;
	/**
	 * 单项扫描
	 * @param pkgName
	 * @param path
	 * @param label
	 * @throws RemoteException
	 */
	public void ScanSingleIng (String pkgName, String path, String label) throws RemoteException;
	/**
	 * 扫描结束
	 * @throws RemoteException
	 */
	public void ScanFinished() throws RemoteException;
	/**
	 * 扫描停止
	 * @throws RemoteException
	 */
	public void ScanStop() throws RemoteException;

	/**
	 * 杀毒引擎出错
	 * @throws RemoteException
	 */
	public void onCrash() throws RemoteException;
}
