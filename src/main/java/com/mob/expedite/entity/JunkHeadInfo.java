/*
 * One header or tab of the junk-cleaning screen: a title, image id and byte total, with a chosen
 * flag (default true) and a scan-finished flag. The finished flag only moves from false to true,
 * through scanOver(). Items belong to junkInfoList.
 */
package com.mob.expedite.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scan.BaseJunkItem;

/**
 * 
 * 垃圾清理页面选项卡数据实体类
 */
public class JunkHeadInfo {
	private long total = 0;
	private String title;
	private Integer imgId;
	private boolean isOver = false;
	/** 对应扫描到的有垃圾的app 或scanResult对象或其子对象*/
	public List<BaseJunkItem> junkInfoList = new CopyOnWriteArrayList<BaseJunkItem>();

	private boolean isChoosed = true;

	public JunkHeadInfo(long total, String title,Integer imgId, List<BaseJunkItem> junkInfoList) {
		this.total = total;
		// Replaces the default CopyOnWriteArrayList with the caller's list, so thread safety of
		// junkInfoList depends on what is passed in.
		this.junkInfoList = junkInfoList;
		this.title = title;
		this.imgId = imgId;
	}
	public Integer getImgId() {
		return imgId;
	}
	public void setImgId(Integer imgId) {
		this.imgId = imgId;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	public boolean isChoosed() {
		return isChoosed;
	}

	/**
	 * There is no method to clear isOver again; a new scan needs a new JunkHeadInfo.
	 */
	public void scanOver() {
		isOver = true;
	}

	public boolean getIsOver() {
		return isOver;
	}

	public long getTotal() {
		return total;
	}

	public String getTitle() {
		return title;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
