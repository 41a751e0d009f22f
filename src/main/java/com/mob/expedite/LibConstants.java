/*
 * Holds app-wide settings: cache periods in milliseconds, the log tag, enums for analysis results,
 * handling kinds, resources and config kinds, shared match-parent layout params, bundled config
 * paths and server endpoint strings.
 */
package com.mob.expedite;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

/**
 * expireDuration is 3*24*60*60*1000 = 259,200,000 ms (three days); refreshInterval is 5*60*1000 =
 * 300,000 ms.
 */
public class LibConstants {
	/** 应用配置config的最大缓存周期 */
	public static long expireDuration = 3 * 24 * 60 * 60 * 1000L;
	/** 每五分钟刷新一次缓存 */
	public static long refreshInterval = 5 * 60 * 1000L;
	/** log TAG */
	public static String securityTag = "SupoSecurity";
	
	/** 应用功能类型 */
	public static enum AnalyseScanResultEnum {
		REAL_TIME_PROTECTION, TORJAN, PERMISSION, BROWSING, SEARCH, CLIP, JUNK, USAGE, APP_LOCK_GUIDE, APP_LOCK_USAGE, VULNERABILITY, NONE
	}
	/** 分析处理类型 */
	public static enum AnalyseDealResultEnum {
		INGORE, PHONE_STATUE, SUMMARISE, SCORE, SHARE, NOTIFY_CLEAN, BATTERY_INNER, CLEAN_INNER, BOOST_INNER, FILE_SCAN, FACEBOOK, SHARE_GURAD, SUPO_BATTERY, SUPO_CLEAN, FUNCTION_CARD, BATTERY_INFO, FAST_CHARGE, COVER, CPU_NORMAL, CPU_HIGH, APPLOCK_GUIDE, APPLOCK_MORE_APPS, NOTIFICATION_CLEANER, VIRUSUPDATE, AD, NONE
	}
	/**
	 * This ResourceType is separate from the AVL_CONFIG type in AvlConstants.
	 */
	public static enum ResourceType {
		APP_CONF_FILE
	}
	/** Name of the conf file inside a downloaded APP_CONF_FILE resource (and in assets). */
	public static final class AppConfigPath {
		public static final String appConfigPath = "app_conf_file.json";
	}
	/**
	 * 不同类型的配置
	 */
	public static enum ConfigType {
		APP, NAV, UPGRADE, ADDHOME
	}
	/**
	 * Both params objects are shared instances, so changing the fields of one changes them for
	 * every view that holds it.
	 */
	public static final ViewGroup.LayoutParams matchParentLayout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	public static final FrameLayout.LayoutParams matchParentFrameLayout = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);
	
	/**
	 * On a "/" separator this gives "app/config.json", unlike AppConfigPath.appConfigPath, which
	 * is a bare file name.
	 */
	public static class ResourcePath {
		/** 随APK打包的应用配置文件资源 */
		public static final String appConfigPath = "app" + File.separator
				+ "config.json";
	}

	/**
	 * http请求链接
	 *  
	 */
	public static final class ServerUrls {
		/** 指令统计上传 */
		public static String statServerUrl = "http://stt.server.example";
		/** 数据上传处理 */
		public static String imServerUrl = "http://im.server.example";
	}
}
