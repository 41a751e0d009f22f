/*
 * Mutable model for the fixed-layout CommonCard: a title, subtitle, description, score and count,
 * plus a CommonCardType naming which of the five recommendation variants it shows. Values are set
 * through setters after the no-argument constructor, so unset strings and the type stay null and
 * the numbers stay 0.
 */
package com.mob.expedite.view.card.model;

import java.io.Serializable;

public class CommonCardData extends BaseCardData{

	public static enum CommonCardType implements Serializable{
		PHONEBOOSTER,
		PROTECTION,		//保护我，用起来
		FACEBOOK,		//脸书
		POWWERSAVE,		//省电用起来
		COOLDOWN;		//降温用起来
		
	}
	
	private String title;
	private String subtitle;
	private String description;
	private int score;
	private int count;
	private CommonCardType commonType;
	
	public CommonCardType getCommonType() {
		return commonType;
	}

	public void setCommonType(CommonCardType commonType) {
		this.commonType = commonType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public com.mob.expedite.view.card.model.BaseCardData.CardType getCardType() {
		// Always CommonCard, whatever commonType holds; callers tell the variants apart with
		// getCommonType.
		return CardType.CommonCard;
	}
	
}
