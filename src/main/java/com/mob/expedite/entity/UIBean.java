/*
 * Navigation-menu model. The enum names each menu entry, and NavigateItem holds that entry's
 * string and icon resource ids together with display flags for a divider line, an upgrade badge
 * and an unread-message count. The four constructors differ only in which optional value they set.
 * The flags they do not set stay false, and the count stays 0. Setters allow every value to be
 * changed after construction.
 */
package com.mob.expedite.entity;

public class UIBean {

	public enum NavigateItemType {
		// 电池管家
		Batter,
		// 应用加速
		Booster,
		//手机加速
		PhoneBooster,
		// Sd卡扫描
		SdScan,
		// 一键
		OneTap,
		// 设置
		Setting,
		// 反馈
		FeedBack,
		// 分享安全使用
		Share,
		// 更新
		Update,
		//降温
		CPUCOOL,
		// APP 锁
		APPLOCKER,
		//通知一拖清
		NOTIFICATION_CLEANER,
		//支付保护
		PAY_PROTECTED
		}

	public static class NavigateItem {
		private UIBean.NavigateItemType itemId;
		private int textResId;
		private int iconResId;
		private boolean mShowLine = false;
		private boolean mIsShowUpgrade = false;
		/**
		 * Stays 0 unless set by the four-int constructor or setUnreadMessageCount.
		 */
		private int unreadMessageCount;

		/**
		 * Basic entry: no divider, no upgrade badge, unread count 0.
		 */
		public NavigateItem(UIBean.NavigateItemType itemId, int textResId, int iconResId) {
			this.itemId = itemId;
			this.textResId = textResId;
			this.iconResId = iconResId;
			this.mShowLine = false;
			this.mIsShowUpgrade = false;
		}

		/**
		 * Same as the basic entry, but with an initial unread count.
		 */
		public NavigateItem(UIBean.NavigateItemType itemId, int textResId, int iconResId, int unreadMessageCount) {
			this.itemId = itemId;
			this.textResId = textResId;
			this.iconResId = iconResId;
			this.unreadMessageCount = unreadMessageCount;
			this.mShowLine = false;
			this.mIsShowUpgrade = false;
		}

		/**
		 * Variant whose only extra is whether a divider line is shown.
		 */
		public NavigateItem(UIBean.NavigateItemType itemId, int textResId, int iconResId, boolean showLine) {
			this.itemId = itemId;
			this.textResId = textResId;
			this.iconResId = iconResId;
			this.mShowLine = showLine;
			this.mIsShowUpgrade = false;
		}

		/**
		 * The boolean sits second rather than last, which keeps this signature distinct from the
		 * (type, int, int, boolean) divider constructor. Swapping the argument order would call
		 * the other constructor.
		 */
		public NavigateItem(UIBean.NavigateItemType itemId, boolean isShowUpgrade, int textResId, int iconResId) {
			this.itemId = itemId;
			this.textResId = textResId;
			this.iconResId = iconResId;
			this.mShowLine = false;
			this.mIsShowUpgrade = isShowUpgrade;
		}

		public boolean ismShowLine() {
			return mShowLine;
		}

		public void setmShowLine(boolean mShowLine) {
			this.mShowLine = mShowLine;
		}

		public UIBean.NavigateItemType getItemId() {
			return itemId;
		}

		public void setItemId(UIBean.NavigateItemType itemId) {
			this.itemId = itemId;
		}

		public int getTextResId() {
			return textResId;
		}

		public void setTextResId(int textResId) {
			this.textResId = textResId;
		}

		public int getIconResId() {
			return iconResId;
		}

		public void setIconResId(int iconResId) {
			this.iconResId = iconResId;
		}

		public int getUnreadMessageCount() {
			return unreadMessageCount;
		}

		public void setUnreadMessageCount(int unreadMessageCount) {
			this.unreadMessageCount = unreadMessageCount;
		}

		public boolean isShowUpgrade() {
			return mIsShowUpgrade;
		}

		public void setIsShowUpgrade(boolean isShowUpgrade) {
			this.mIsShowUpgrade = isShowUpgrade;
		}
	}
}
