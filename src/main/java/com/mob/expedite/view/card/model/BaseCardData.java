/*
 * Abstract base for the data behind one card in a card list: each subclass reports its CardType,
 * and every card shares a time-zone color style, a checked flag and a sort index. getViewType
 * returns NORMAL here, and a subclass can override it to ask for the no-padding layout.
 */
package com.mob.expedite.view.card.model;

public abstract class BaseCardData {
	
	
	
	public CardTimeZoneType timeZoneType = CardTimeZoneType.NORMAL;
	private boolean checked = false;
	/**
	 * A boxed Integer that starts at 0; it is a public field, so ordering code can set it
	 * directly.
	 */
	public Integer sortIndex = 0;
	public abstract CardType getCardType();
	
	public enum CardTimeZoneType {
		NORMAL,
		BLUE,
	}
	
	public enum CardViewType{
		NORMAL,		//带padding
		NOPADDING,	//不带padding
	}
	
	public enum CardType{
		/*
		 * 轮播卡片
		 */
		PagerCard,
		/*
		 * 忽略卡片
		 */
		IgnoreCard,
		/*
		 * 分享卡片
		 */
		ShareCard,
		/*
		 * 扫描汇总卡片
		 */
		ScanSummerCard,
		/*
		 * 扫描周报卡片
		 */
		ScanWeekCard,
		/*
		 * 分数卡片
		 */
		ScoreCard,
		/*
		 * 一些常用的推荐卡片，结构固定
		 */
		CommonCard,
		/*
		 * 一些通用的卡片，结构固定，结构类似CommonCard，但内容区可定制
		 */
		GeneralCard,
		/*
		 * 电池优化卡片
		 */
		Battery,
		/*
		 * 广告卡片
		 */
		AdvertiseMent,
		/*
		 * 功能卡片
		 */
		FuncitonCard,
		/*
		 * 快充卡片
		 */
		FastCharger,
		/*
		 * 应用锁卡片
		 */
	    AppLock,
	    
	    /**
         * 简单卡片
         */
        SimpleCard,
	    /*
        * 简单宫格卡片
        */
       SimpleGridCard,
       
       SimpTimeGap,
	}
	
	public BaseCardData() {
	}
	
	public CardViewType getViewType(){
		return CardViewType.NORMAL;
	}
	
	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
