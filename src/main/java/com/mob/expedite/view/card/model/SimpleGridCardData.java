/*
 * Model for the SimpleGridCard, which shows a title, a subtitle and a list of AppInfo entries,
 * with a grid type that separates the unscanned state from the scan result. One constructor leaves
 * the app count at 0 and the other takes it explicitly.
 */
package com.mob.expedite.view.card.model;

import com.mob.expedite.entity.info.AppInfo;

import java.io.Serializable;
import java.util.List;

public class SimpleGridCardData extends BaseCardData {
	public enum SimpleGridCardDataType implements Serializable{
		/**
		 * 未扫描
		 */
		UNSCAN, 
		/**
		 * 结果
		 */
		SCANED
	}
	public String title;
	/**
	 * The caller's list is kept as the same reference, so later changes to that list show up in
	 * this card.
	 */
	public List<AppInfo> apps;
	public int appCount;
	public String subtitle;

	private SimpleGridCardDataType gridType;
	public SimpleGridCardDataType getGridType(){
		return gridType;
	}

    @Override
    public CardType getCardType() {
        return CardType.SimpleGridCard;
    }

    /**
     * 无数字simpleCard
     * @param title
     * @param apps
     * @param subTitle
     */
    public SimpleGridCardData(String title,List<AppInfo> apps,String subTitle,SimpleGridCardDataType gridType){
        this.apps = apps;
        this.title = title;
        this.gridType = gridType;
        this.appCount = 0;
        this.subtitle = subTitle;
    }

    /**
     * 带数字simpleCard
     * @param title
     * @param apps
     * @param appCount
     * @param subTitle
     */
    public SimpleGridCardData(String title, List<AppInfo> apps, int appCount, String subTitle, SimpleGridCardDataType gridType){
        this.apps = apps;
        this.title = title;
        this.gridType = gridType;
        this.appCount = appCount;
        this.subtitle = subTitle;
    }

}
