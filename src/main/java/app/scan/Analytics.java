/*
 * Static facade that forwards events and page begin/end markers to the AnalyticsAgent for the
 * shared context, logging and swallowing any exception so tracking failures never reach callers.
 */
package app.scan;

import android.content.Context;

import java.util.Map;

/**
 * 统计分析接口的静态工具类
 *
 */
public class Analytics {
	static final Logger3 logger = LoggerFactory3.getLogger("AnalyticsUtil");
	/**
	 * Shared by every method; setContext should run before tracking, because each call passes this
	 * value to AnalyticsAgent.getInstance.
	 */
	protected static Context context;

	public static void setContext(Context context) {
		Analytics.context = context;
	}

	/**
	 * 发送自定义事件
	 *
	 * @param category 类型
	 * @param action 动作
	 * @param label 标签
	 */
	public static void trackEvent(String category, String action, String label) {
		try {
			AnalyticsAgent.getInstance(context).trackEvent(category, action, label);
		} catch (Exception e) {
			logger.warn("onEvent", e);
		}
	}

	public static void onEvent(String eventName) {
		try {
			// The single name is sent as the category, with action and label left null.
			AnalyticsAgent.getInstance(context).trackEvent(eventName, null, null);
		} catch (Exception e) {
			logger.warn("onEvent", e);
		}
	}

	/**
	 * 统计页面开始，pageName为null时忽略
	 *
	 */
	public static void beginPage(String pageName) {
		// A null page name skips the agent call entirely.
		if (pageName != null)
			try {
				AnalyticsAgent.getInstance(context).onPageBegin(pageName);
			} catch (Exception e) {
				logger.warn("onPageBegin", e);
			}
	}

	public static void endPage(String pageName) {
		if (pageName != null)
			try {
				AnalyticsAgent.getInstance(context).onPageEnd(pageName);
			} catch (Exception e) {
				logger.warn("onPageEnd", e);
			}
	}

	/**
	 * 跟踪自定义事件。
	 *
	 * @param eventTag 自定义的事件名称
	 * @param paramMap 自定义的事件参数及参数值
	 */
	public static void trackEventWithParams(String eventTag, Map<String, Object> paramMap) {
		try {
			AnalyticsAgent.getInstance(context).trackEventWithParams(eventTag, paramMap);
		} catch (Exception e) {
			logger.warn("onEvent", e);
		}
	}

}
