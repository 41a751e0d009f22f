/*
 * Holds the combined result of one scan as public fields, each with a plain getter and setter:
 * when and how it ended, whether it was the first, counts and app lists from virus scanning and
 * the app lock check, and the junk cleaning amount. No method does more than read or write one
 * field, and nothing ties a count to its list.
 */
package com.mob.expedite.analyse.jasonbean;

import java.util.List;

public class ScanInfo {

	// 扫描的时间
	public String scanTime;
	// 扫描的完成方式：取消扫描、扫描完成。
	public String overType;
	// 是否为首次扫描：是、否。
	public String isFirstScan;
	// 来自 病毒扫描 的扫描结果
	// 病毒数
	public int virusSize;
	// 所有病毒的包名
	public List<String> virusPgList;
	// 所有病毒的md5
	public List<String> virusMD5List;
	// 浏览数
	public int browserSize;
	// 搜索数
	public int searchSize;
	// 剪切数
	public int shearPlateSize;

	// 来自 应用锁 的扫描结果
	// 风险数
	public int riskSize;
	// 所有风险应用的包名
	public List<String> riskPgList;
	// 所有风险应用的名字
	public List<String> riskNameList;

	// 来自 垃圾清理 的扫描结果
	// 清除数据
	public long garbageSize;

	public String getScanTime() {
		return scanTime;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	public String getOverType() {
		return overType;
	}

	public void setOverType(String overType) {
		this.overType = overType;
	}

	public String getIsFirstScan() {
		return isFirstScan;
	}

	public void setIsFirstScan(String isFirstScan) {
		this.isFirstScan = isFirstScan;
	}

	/**
	 * Returns the stored number only; it is not taken from virusPgList.size(), so the two differ
	 * unless a caller keeps them in step.
	 */
	public int getVirusSize() {
		return virusSize;
	}

	public void setVirusSize(int virusSize) {
		this.virusSize = virusSize;
	}

	public List<String> getVirusPgList() {
		return virusPgList;
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to it show through the
	 * getter; null is stored as given.
	 */
	public void setVirusPgList(List<String> virusPgList) {
		this.virusPgList = virusPgList;
	}

	public List<String> getVirusMD5List() {
		return virusMD5List;
	}

	/**
	 * Stored apart from virusPgList; no code here keeps the two lists the same length or order.
	 */
	public void setVirusMD5List(List<String> virusMD5List) {
		this.virusMD5List = virusMD5List;
	}

	public int getBrowserSize() {
		return browserSize;
	}

	public void setBrowserSize(int browserSize) {
		this.browserSize = browserSize;
	}

	public int getSearchSize() {
		return searchSize;
	}

	public void setSearchSize(int searchSize) {
		this.searchSize = searchSize;
	}

	public int getShearPlateSize() {
		return shearPlateSize;
	}

	public void setShearPlateSize(int shearPlateSize) {
		this.shearPlateSize = shearPlateSize;
	}

	public int getRiskSize() {
		return riskSize;
	}

	public void setRiskSize(int riskSize) {
		this.riskSize = riskSize;
	}

	public List<String> getRiskPgList() {
		return riskPgList;
	}

	public void setRiskPgList(List<String> riskPgList) {
		this.riskPgList = riskPgList;
	}

	public List<String> getRiskNameList() {
		return riskNameList;
	}

	public void setRiskNameList(List<String> riskNameList) {
		this.riskNameList = riskNameList;
	}

	/**
	 * A long, unlike the int counts, so it can hold values above 2,147,483,647.
	 */
	public long getGarbageSize() {
		return garbageSize;
	}

	public void setGarbageSize(long garbageSize) {
		this.garbageSize = garbageSize;
	}

}
