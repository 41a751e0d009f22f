/*
 * Model for GeneralCard, the card whose content area can be customized; its GeneralCardType names
 * the feature it reports on. All values come in through the single constructor and are only read
 * afterwards, apart from the fields inherited from BaseCardData.
 */
package com.mob.expedite.view.card.model;

import java.io.Serializable;

public class GeneralCardData extends BaseCardData{

	public static enum GeneralCardType implements Serializable{
		BATTERY,
		CLEAN,
		PHONEBOOSTER,
		SDSCAN,
		CPUCOOLING,
		NOTIFICATION_CLEANER,
		PAYUNOPEN,
		PAYOPENED,
		VIRUSUPDATE,
	
	}
	
	private String title;
	private String subtitle;
	private String summary;
	private int level;
	private int count;
	private long timestamp;
	private GeneralCardType generalType;
	
	public GeneralCardType getGeneralType() {
		return generalType;
	}

	/**
	 * The argument order puts generalType before timestamp, unlike the field order, so callers
	 * pass the type sixth and the time seventh.
	 */
	public GeneralCardData(String title, String subtitle, String summary, int level, int count, GeneralCardType generalType, long timestamp) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.summary = summary;
		this.generalType = generalType;
		this.level = level;
		this.count = count;
		this.timestamp = timestamp;
	}

	public int getCount() {
		return count;
	}

	public int getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public CardType getCardType() {
		return CardType.GeneralCard;
	}
	
}
