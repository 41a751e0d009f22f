/*
 * Groups the AVL scan module's constants into nested holder classes: broadcast action names for
 * configuration updates, risk level labels, the bundled config asset path, and int codes for scan
 * strategy, toggles, scan status, priority and per-risk flags. Apart from configPath, the fields
 * are public static but not final, so any code can reassign them at runtime.
 */
package com.mob.expedite;

import java.io.File;

/**
 * AVL配置更新模块常量类
 * 
 */
public class AvlConstants {
	/**
	 * 配置更新模块内部触发事件
	 * 
	 */
	public static final class AvlActions {
		/** avl配置更新 */
		public static String actionConfigAvl = "com.mob.expedite.avl.ACTION_CONFIG_AVL";
		/** 新权限列表更新*/
		public static String actionConfigPermission = "com.mob.expedite.avl.ACTION_CONFIG_PERMISSION";
		/** 黑白名单列表更新*/
		public static String actionConfigWhiteBlack = "com.mob.expedite.avl.ACTION_CONFIG_WHITE_BLACK";
		/** 配置下载完成通知service写入文件*/
		public static String actionAvlConfigFile = "com.mob.expedite.avl.ACTION_AVL_CONFIG_FILE";
		/** 配置文件写入完成通知更新缓存数据内容*/
		public static String actionAvlConfigFileChange = "com.mob.expedite.avl.ACTION_AVL_CONFIG_FILE_CHANGE";
		
	}
	
	/**
	 * 危险等级
	 * 
	 */
	public static final class RiskLevels {
		/** 未知类型*/
		public static String unknownLevel = "UNKNOW";
		/** 风险等级*/
		public static String riskLevel = "RISK";
		/** 安全等级*/
		public static String securityLevel = "SECURITY";
		/** 病毒等级*/
		public static String virusLevel = "VIRUS";
	}
	/**
	 * The only resource kind of the AVL module; LibConstants declares its own separate
	 * ResourceType holding APP_CONF_FILE.
	 */
	public static enum ResourceType {
		AVL_CONFIG
	}
	/**
	 * 资源路径
	 * 
	 */
	public static class AvlConfigPath {
		/** 随APK打包的固定名单文件资源 */
		public static final String configPath = "avl" + File.separator + "config.json";
	}
	/**
	 * 策略类型定义
	 * 
	 */
	public static final class ScanTypes {
		/** 策略1，全量扫，扫瞄所有应用 */
		public static int typeOne = 1;
		/** 策略2，File扫瞄，扫瞄下载目录的应用 */
		public static int typeTwo = 2;
		/** 检测到风险即停止，不扫瞄其他项 */
		public static int typeThree = 3;
	}
	
	/**
	 * 是否开启普通应用首次扫瞄标识
	 * 
	 */
	public static final class ToggleStates {
		/** 未开启 */
		public static int offValue = 0;
		/** 已开启 */
		public static int onValue = 1;
	}
	
	/**
	 * 普通应用扫描开关
	 * 
	 */
	public static final class ResultCodes {
		/** 开关关闭则不扫描普通安全应用 */
		public static int valueZero = 0;
		/** 开关值为1 按照自动扫描的规则扫描 */
		public static int valueOne = 1;
		/** 开关值为2 按照手动扫描的规则扫描 */
		public static int valueTwo = 2;
	}
	
	/**
	 * app扫描状态
	 * 
	 */
	public static final class StatusCodes {
		/** 空闲状态，表示没有开始扫描，也就是需要扫描 */
		public static int idleStatus = 0;
		/** 表示正在扫描状态，此状态下不会扫描  */
		public static int runningStatus = 1;
		/** 级别扫描完成状态，表示扫描完成只需要对比和补齐离线插件缓存即可 */
		public static int doneStatus = 2;
	}
	/**
	 * 扫描等级
	 * 
	 */
	public static final class ScanPriority {
		/** 低等级 */
		public static int lowPriority = 0;
		/**
		 * Medium priority, which sits between lowPriority 0 and highPriority 2.
		 */
		public static int midPriority = 1;
		/** 高等级 */
		public static int highPriority = 2;
	}

	/**
	 * 不同危险状态的开关状态
	 * 
	 */
	public static final class FlagStates {
		/** 关闭 */
		public static int disabledState = 0;
		/** 开启*/
		public static int enabledState = 1;
	}
}
