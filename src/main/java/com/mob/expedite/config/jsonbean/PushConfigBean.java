/*
 * Holds the cloud push-rule configuration that Gson fills in, using the JSON names given in the
 * SerializedName annotations. Each rule's settings live in a map of PushRuleItem keyed by name,
 * and the shared limits live in a single GlobRule. The accessors never return null for a missing
 * rule. They also raise some intervals and the CPU temperature to a floor, so callers get usable
 * values when fields are absent or too small.
 */
package com.mob.expedite.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 云端规则配置
 */
public class PushConfigBean {

	@SerializedName("version")
	public long version;
	/**
	 * The map keys are what getRuleItemByName looks up. The item's own name field is never
	 * compared with its key.
	 */
	@SerializedName("rules")
	public Map<String, PushRuleItem> mRules;
	@SerializedName("globRule")
	public GlobRule globRule;

	/**
	 * 通过名字获取
	 */
	public PushRuleItem getRuleItemByName(String name) {
		PushRuleItem rule = null;
		if (mRules != null) {
			rule = mRules.get(name);
		}
		// A missing map or an unknown name gives a fresh item with its field defaults (open,
		// priority 2, dailyTimes 1) instead of null. Because it is a new object on each call,
		// changes made to it are not kept in the map.
		return rule == null ? new PushRuleItem() : rule;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public long getSnooperApplockInteval() {
		long t = 86400;
		if (globRule != null) {
			t = globRule.snooperApplockInteval;
		}
		// The floor is 86400 seconds. A configured 3600 returns 86400, and a missing globRule also
		// returns 86400, while the GlobRule default of 48*3600 = 172800 is returned unchanged.
		if (t <= 86400) {
			return 86400;
		}
		return t;
	}

	public long getFistApplockInteval() {
		long t = 86400;
		if (globRule != null) {
			t = globRule.fistApplockInteval;
		}
		// This applies the same 86400-second floor as the snooper interval, here to the
		// first-check interval.
		if (t <= 86400) {
			return 86400;
		}
		return t;
	}

	public static class GlobRule {
		@SerializedName("multiInterval")
		public int multiInterval = 120; // 连续推送间隔 单位秒
		@SerializedName("oneDayMaxNum")
		public int oneDayMaxNum = 3; // 一天内最多推广的时间段
		@SerializedName("threeDayMaxNum")
		public int threeDayMaxNum = 3; // 三天内最多的次数
		@SerializedName("senvenDayMaxNum")
		public int senvenDayMaxNum = 5; // 7天内最多的次数
		@SerializedName("junkSize")
		public int junkSize = 500; // 垃圾推广，大于500M
		@SerializedName("maxMemory")
		public int maxMemory = 60; // 最大使用内存最大的内存，大于60%
		@SerializedName("battery")
		public int battery = 35; // 电量，小于35%
		@SerializedName("cpuTemp")
		public int cpuTemp = 55; // 不低于50，只考虑大于此温度情况
		@SerializedName("same_time_limit")
		public int sameTimeLimit = 2; // 多个推广当天只出现次数
		@SerializedName("promt_short")
		public long promtShort = 12 * 3600; // 短时间推广间隔
		@SerializedName("promt_long")
		public long promtLong = 48 * 3600; // 长时间推广间隔
		@SerializedName("fistApplockInteval")
		public long fistApplockInteval = 48 * 3600; // 首次检测
		@SerializedName("snooperApplockInteval")
		public long snooperApplockInteval = 48 * 3600; // 非首次检测
		@SerializedName("risk_show_dialog")
		public boolean riskShowDialog = false;
		@SerializedName("virus_show_dialog")
		public boolean virusShowDialog = true;

		public int getCpuTemp() {
			// A value below 50 is written back into the field, not just returned, so later direct
			// reads of cpuTemp also see 50, but only after this getter has run once.
			if (this.cpuTemp < 50) {
				this.cpuTemp = 50;
			}
			return cpuTemp;
		}

	}

	/**
	 * Gson sets these private fields directly. The setters only matter for code that builds or
	 * changes an item by hand.
	 */
	public static class PushRuleItem {
		@SerializedName("name")
		private String name;
		@SerializedName("checkInteval")
		private long checkInteval;// 检测、生辰时间间隔, 精确到秒
		@SerializedName("showInteval")
		private long showInteval;// 推送之间的时间间隔
		@SerializedName("isOpen")
		private boolean isOpen = true;// 此条推广是否允许
		@SerializedName("priority")
		private int priority = 2; // 优先级 1，2， 3
		@SerializedName("pushType")
		private int pushType; // 1,常规型， 2.persist
		@SerializedName("dailyTimes")
		private int dailyTimes = 1; // 每天可口推送数目
		@SerializedName("autoDismissTime")
		private int autoDismissTime = 0; // s,自动结束时间，0表示不自动结束


		public long getShowInteval() {
			return showInteval;
		}

		public void setShowInteval(long showInteval) {
			this.showInteval = showInteval;
		}

		public long getCheckInteval() {
			return checkInteval;
		}

		public void setCheckInteval(long checkInteval) {
			this.checkInteval = checkInteval;
		}

		public boolean isOpen() {
			return isOpen;
		}

		public void setOpen(boolean isOpen) {
			this.isOpen = isOpen;
		}

		public String getName() {
			return name;
		}

		public void setName(String refName) {
			this.name = refName;
		}

		public int getPriority() {
			return priority;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public int getPushType() {
			return pushType;
		}

		public void setPushType(int type) {
			this.pushType = type;
		}

		public int getDailyTimes() {
			return dailyTimes;
		}

		public void setDailyTimes(int dailyTimes) {
			this.dailyTimes = dailyTimes;
		}

		public int getAutoDismissTime() {
			return autoDismissTime;
		}

		public void setAutoDismissTime(int autoDismissTime) {
			this.autoDismissTime = autoDismissTime;
		}

	}

}
