/*
 * Describes one scan run: its type, time, how it ended, whether it was first, file and virus
 * counts, and per-app virus entries. setVirusInfos takes app records and copies each one's package
 * name and MD5 into a new VirusInfo, and getVirusInfos returns that built list.
 */
package com.mob.expedite.analyse.jasonbean;

import com.mob.expedite.entity.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanInfoBean {
	/**扫描类型 virus-病毒,private-隐私,browser-浏览器, sdcard-卡, garbage-垃圾 */
	private String type;
	/**扫描时间*/
	private String scanTime;
	/**操作方式 1-完成扫描, 2-取消扫描*/
	private int scanFinish;
	/**是否为首次扫描：1-是、0-否*/
	private int isFirstScan;
	/**扫描的文件数量*/
	private int fileNum;
	/**病毒数*/
	private int virusNum;
	/**
	 * Null until setVirusInfos runs; after any call it is a new list, empty when the argument was
	 * null.
	 */
	private List<VirusInfo> virusInfos;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getScanTime() {
		return scanTime;
	}
	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}
	public int getScanFinish() {
		return scanFinish;
	}
	public void setScanFinish(int scanFinish) {
		this.scanFinish = scanFinish;
	}
	public int getIsFirstScan() {
		return isFirstScan;
	}
	public void setIsFirstScan(int isFirstScan) {
		this.isFirstScan = isFirstScan;
	}
	public int getFileNum() {
		return fileNum;
	}
	public void setFileNum(int fileNum) {
		this.fileNum = fileNum;
	}
	public int getVirusNum() {
		return virusNum;
	}
	public void setVirusNum(int virusNum) {
		this.virusNum = virusNum;
	}
	public List<VirusInfo> getVirusInfos() {
		return virusInfos;
	}
	/**
	 * Replaces any earlier list instead of adding to it; a null element in the argument throws
	 * when its package name is read.
	 */
	public void setVirusInfos(List<AppInfo> virusInfos) {
		this.virusInfos = new ArrayList<ScanInfoBean.VirusInfo>();
		if (virusInfos != null) {
			for (AppInfo appInfo : virusInfos) {
				this.virusInfos.add(new VirusInfo(appInfo.getPackageName(), appInfo.getAppMd5()));
			}
		}
	}
	/**
	 * 只有病毒扫描才会有这个信息
	 */
	public class VirusInfo{
		private String pkgName;
		private String md5;
		/**
		 * As an inner class, each VirusInfo keeps a reference to the ScanInfoBean that created it.
		 */
		public VirusInfo(String pkgName, String md5){
			this.pkgName = pkgName;
			this.md5 = md5;
		}
		public String getPkgName() {
			return pkgName;
		}
		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
		public String getMd5() {
			return md5;
		}
		public void setMd5(String md5) {
			this.md5 = md5;
		}
		
	}
	
}
