/*
 * Entities for the security and cleanup module. StatisticResult is a mutable block of counters and
 * ignore flags for found, ignored and resolved problems, plus per-feature click counts, all
 * cleared together by reset(). The enums name process cards, scan stages, settings-row styles, gap
 * styles and background task kinds. AppSetItem describes one settings row through resource ids.
 * ProcessInfoWrapper pairs a ProcessInfo2 with a selection flag and an icon for list display.
 * ThemeSettingsEntity is a non-static inner class, so constructing it needs an AppEntity instance.
 */
package com.mob.expedite.entity;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import app.scan.ProcessInfo2;

/**
 * 安全模块的实体类
 */
public class AppEntity {

	/**
	 * 应用安全模块的统计数据实体类
	 */
	public static class StatisticResult {

		/**
		 * Counters start at zero and change only through direct field writes by callers; reset()
		 * sets them back to zero.
		 */
		public int fondProblemNum = 0;
		
		public int ignoreVirusNum = 0;
		
		public int uninstallVirusNum = 0;
		
		public int ignoreRiskNum = 0;
		
		public int uninstallRiskNum = 0;
		public int resolveRiskNum = 0;
		
		public int protectionNum = 0;
		
		public int fondRiskWarning = 0;
		
		public int usageNum = 0;
		
		public int ignoreUsageNum = 0;
		
		public int payStateNum = 0;
		
		public int ignorePayStateNum = 0;
		
		public int lockStateNum = 0;
		
		public int ignoreLockStateNum = 0;
		
		public int lockUsageNum = 0;
		
		public int ignoreLockUsageNum = 0;
		
		/**
		 * 客户是否忽略垃圾
		 */
		public boolean ignoreJunk = false;
		/**
		 * 发现的垃圾文件总大小
		 */
		public long junkSize = 0;
		
		public boolean ignoreSearchHistory = false;
		
		public int searchHistoryNum = 0;

		public boolean ignoreBrowserHistory = false;
		
		public int browserHistoryNum = 0;
		
		public boolean ignoreClipBoard = false;
		
		public int clipboard = 0;
		
		public int fondJunkNum = 0;
		
		/**
		 * 首页点击扫描的次数
		 */
		public int scanNum =0;
		
		/**
		 * 点击进入深度扫描的次数
		 */
		public int deepScanNum = 0;
		
		/**
		 * 用户手动进行垃圾扫描的次数
		 */
		public int junkScanNum =0;
		/**
		 * 发起清除类垃圾的次数
		 */
		public int cleanNum = 0;
		/**
		 * 加速点击的次数
		 */
		public int boosterNum = 0;
		/**
		 * 电池点击的次数
		 */
		public int batteryNum = 0;
		/**
		 * 点击降温的次数
		 */
		public int coolerNum = 0;
		
		/** 数据上次更新时间，毫秒*/
		public long updateTime = Calendar.getInstance().getTimeInMillis(); 

		/**
		 * 重置一次统计数据
		 */
		public void reset() {
			// Clears the counters, junk size and the four ignore flags listed here, and stamps
			// updateTime with the current time. fondJunkNum is not among the fields written here,
			// so it keeps its value across a reset. A new field must be added to this list, or it
			// will survive a reset.
			fondProblemNum = 0;
			ignoreVirusNum = 0;
			uninstallVirusNum = 0;
			resolveRiskNum = 0;
			ignoreRiskNum = 0;
			uninstallRiskNum = 0;
			protectionNum = 0;
			fondRiskWarning = 0;
			usageNum = 0;
			ignoreUsageNum = 0;
			payStateNum = 0;
			ignorePayStateNum = 0;
			lockStateNum = 0;
			ignoreLockStateNum = 0;
			lockUsageNum = 0;
			ignoreLockUsageNum = 0;
			junkSize =0;
			searchHistoryNum = 0;
			browserHistoryNum = 0;
			clipboard = 0;
			scanNum = 0;
			deepScanNum = 0;
			junkScanNum= 0;
			boosterNum = 0;
			cleanNum = 0;
			batteryNum = 0;
			coolerNum = 0;
			// System.currentTimeMillis() gives the same epoch-millisecond scale as the
			// Calendar-based initializer on the declaration.
			updateTime = System.currentTimeMillis();
			ignoreClipBoard = false;
			ignoreBrowserHistory = false;
			ignoreSearchHistory = false;
			ignoreJunk = false;
		}
	}

	/**
	 * Identifies which kind of process card a ProcessCardData carries.
	 */
	public static enum ProcessType implements Serializable {
		SECURITY_SCAN,
		CLEAN,
		BATTERY,
		DEEP_SCAN,
		PRIVACY_CLEAN,
		PHONE_BOOST,
		NOTIFY,
		CPU_COOLER,
		NOTIFICATION_CLEANER,
		PHONEMONITOR;
	}
	
	public static enum PermissonActivitySourceType implements Serializable {
		ONKEYSCAN,NOTIFYCHECK
	}
	
	/**
	 * card数据源
	 */
	public static class ProcessCardData implements Serializable {
		
		/**
		 * Package-private with no accessor shown, so only code in this package can read or set it.
		 */
		ProcessType type;
		//静态card
		public void processData(){
		}
	}
	
	public static class BatteryProcessData extends ProcessCardData {
		
	}
	/**
	 * 界面的app信息
	 */
	public static class ProcessInfoWrapper {

		/**
		 * selected defaults to true, so a new wrapper starts out checked until the user clears it.
		 */
		public ProcessInfo2 processInfo;
		
		/** true为已选中，false为未选中*/
		public boolean selected = true;
		
		public Drawable appIcon;
	}

	
	public static class ResourceVerion {

		/**
		 * Boxed Integer: stays 0 when the "version" key is missing, but becomes null if the JSON
		 * sets it to null explicitly.
		 */
		@SerializedName("version")
		public Integer version = 0;

	}

	public static enum AppSetItemType {
		TOGGLE, TOGGLECHECK, MORE, MIDTEXT
	}

	public static enum GapType {
		NONE, GAPLINE, GPAGROUP
	}
	
	public static enum ScanState implements Serializable{
		START, PROTECTECTIONCHECK, SCANVIRUSEND, SCANJUNKEND, END
	}

	/**
	 * AppSetItem has no no-arg constructor, so when Gson builds it the -1, true and "" field
	 * initializers are not applied; missing keys then leave Integer fields null and mEnable false.
	 */
	public static class AppSetItem {
		@SerializedName("title")
		public Integer mTitleId = -1;
		@SerializedName("message")
		public Integer mMessage = -1;
		@SerializedName("icon_id")
		public Integer mIconId = -1;
		@SerializedName("enable")
		public boolean mEnable = true;
		public String mDesc = "";
		@SerializedName("type")
		public AppSetItemType mType ;
		@SerializedName("gap_type")
		public GapType mGapType;
		public AppSetItem(int iconId, AppSetItemType type,GapType gapType,int titleId,int message,String desc,boolean enable){
			mIconId = iconId;
			mType = type;
			mTitleId = titleId;
			mGapType = gapType;
			mEnable = enable;
			mDesc = desc;
			mMessage = message;
		}
		/**
		 * Static factory that forwards its seven arguments, in the same order, to the constructor.
		 */
		public static AppSetItem formatItem(int iconId, AppSetItemType type,GapType gapType,int titleId,int message,String desc,boolean enable){
			return new AppSetItem(iconId, type,gapType,titleId,message,desc,enable);
		}
	}

	/**
	 * Kinds of background tasks; only the constant names are defined here.
	 */
	public static enum TaskType {
		APP_CONFIG, HEART_BEAT, NET_CONNETED, UPDATE_CONFIG, APP_CONF_FILE, AD_CONFIG, PUSH_CONFIG;
	}
	
	
	/** 主题的信息,字体颜色和背景色*/
	public class ThemeSettingsEntity{
		/** 界面的主色调，格式为RGB形式如：FFFFFF代表白色*/
		public String backgroundColor;
		
		/** 界面的分割线的区别色调，如背景色为白色的，线色调可以为#000000（黑色），格式为RGB形式*/
		public String divideColor;
		
		/** 字体颜色*/
		public String fontColor;
		
		/** 字体浅色*/
		public String fontTintColor;
		
		/** 按钮背景颜色*/
		public String dockColor;
	}
	
}
