/*
 * Template for settings screens: onCreate inflates a shared container layout, then calls
 * initHeadView, initContentView and initData in that order. initData asks the subclass for
 * AppSetItem rows through getSetItem, inflates one row view per item by its type, appends it to
 * the container and passes it to setItemAction for wiring. refreshView clears the container and
 * repeats the content and data steps, so rows are rebuilt from a fresh getSetItem call. The
 * toolbar title comes from getSettingName, and any menu selection finishes the activity.
 */
package com.mob.expedite.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.Iface.SettingInterface;
import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;

import java.util.List;

import app.scan.DeviceUtils;
import com.lorbevik.applock.activity.ThemableActivity;

public abstract class BaseSettingActivity extends ThemableActivity implements SettingInterface {

	protected Context mContext;

	protected Activity mActivity;

	/**
	 * Rows from the last initData call; null before that call or when getSetItem returns null.
	 */
	protected List<AppEntity.AppSetItem> mData = null;

	/**
	 * Platform API level, fixed when the class loads.
	 */
	protected static final int API = Build.VERSION.SDK_INT;

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting_general_container);
		// Both fields point at this activity and are set before the init calls, so subclass
		// overrides of those calls can use them.
		mContext = this;
		mActivity = this;
		initHeadView();
		initContentView();
		initData();
	}

	@Override
    public void initHeadView(){
    	Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    	toolbar.setTitle(getSettingName());
        setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Without clearing first, initData would append a second copy of every row.
	 */
	public void refreshView() {
		((LinearLayout) findViewById(R.id.container)).removeAllViews();
		initContentView();
		initData();
	}

	/**
	 * Builds one row: inflates a layout picked by mType, fills the icon, message and detail where
	 * the item gives them, appends the row to the container, then sets the title and the gap line.
	 * A resource id below zero means not set and hides the matching view; for example, mIconId -1
	 * hides content_img.
	 */
	private LinearLayout addAppSetItem(AppEntity.AppSetItem item) {
		LinearLayout content = (LinearLayout) findViewById(R.id.container);
		LinearLayout view = null;
		content.setVerticalScrollBarEnabled(false);
		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 分隔视图被创建但未添加
		switch (item.mGapType) {
		case GPAGROUP:
			LinearLayout gap_group = (LinearLayout) inflate.inflate(R.layout.div_gap_group, null);
			break;
		case GAPLINE:
			LinearLayout gap_line = (LinearLayout) inflate.inflate(R.layout.div_gap_line, null);
			break;
		case NONE:
			LinearLayout gap_none = (LinearLayout) inflate.inflate(R.layout.div_gap_none, null);
			break;
		}
		switch (item.mType) {
		case TOGGLE: {
			view = (LinearLayout) inflate.inflate(R.layout.setting_toggle_item, null);
			view.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView title = ((TextView) view.findViewById(R.id.content_title));
			// For this type the title is set here and again after the switch.
			if (item.mTitleId >= 0) {
				title.setText(item.mTitleId);
			}

			if (item.mIconId < 0) {
				view.findViewById(R.id.content_img).setVisibility((View.GONE));
			} else {
				view.findViewById(R.id.content_img).setVisibility((View.VISIBLE));
				((ImageView) view.findViewById(R.id.content_img)).setImageResource(item.mIconId);
			}
			TextView message = ((TextView) view.findViewById(R.id.content_message));
			// mMessage is a string resource id, and a negative value hides the message line.
			if (item.mMessage < 0) {
				message.setVisibility(View.GONE);
			} else {
				message.setText(item.mMessage);
			}
			// The Greek locale gets its own message text size from the dimens resources.
			if("el".equals(DeviceUtils.getLanguageCode(mContext))){
				message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		}
		case TOGGLECHECK: {
			view = (LinearLayout) inflate.inflate(R.layout.setting_toggle_check_item, null);
			view.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView title = ((TextView) view.findViewById(R.id.content_title));
			TextView message = ((TextView) view.findViewById(R.id.content_message));
			if (item.mMessage < 0) {
				message.setVisibility(View.GONE);
			} else {
				message.setText(item.mMessage);
			}
			if (item.mIconId < 0) {
				view.findViewById(R.id.content_img).setVisibility((View.GONE));
			} else {
				view.findViewById(R.id.content_img).setVisibility((View.VISIBLE));
				((ImageView) view.findViewById(R.id.content_img)).setImageResource(item.mIconId);
			}
			if("el".equals(DeviceUtils.getLanguageCode(mContext))){
				message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		}
		case MORE: {
			view = (LinearLayout) inflate.inflate(R.layout.setting_more_item, null);
			view.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
			TextView title = ((TextView) view.findViewById(R.id.content_title));
			TextView desc = ((TextView) view.findViewById(R.id.content_detail));

			if (item.mIconId < 0) {
				view.findViewById(R.id.content_img).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.content_img).setVisibility((View.VISIBLE));
				((ImageView) view.findViewById(R.id.content_img)).setImageResource(item.mIconId);
			}

			TextView message = ((TextView) view.findViewById(R.id.content_message));
			if (item.mMessage < 0) {
				message.setVisibility(View.GONE);
			} else {
				message.setText(item.mMessage);
			}
			// An empty or null mDesc hides both the detail text and the action image with
			// INVISIBLE, so they still take up layout space.
			if (TextUtils.isEmpty(item.mDesc)) {
				view.findViewById(R.id.content_detail).setVisibility((View.INVISIBLE));
				view.findViewById(R.id.action_img).setVisibility((View.INVISIBLE));
			} else {
				view.findViewById(R.id.action_img).setVisibility((View.VISIBLE));
				view.findViewById(R.id.content_detail).setVisibility((View.VISIBLE));
				((TextView) view.findViewById(R.id.content_detail)).setText(item.mDesc);
			}
			if("el".equals(DeviceUtils.getLanguageCode(mContext))){
				message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
			}
			break;
		}
		case MIDTEXT: {
			view = (LinearLayout) inflate.inflate(R.layout.setting_mid_text_item, null);
			view.findViewById(R.id.layout_item);
			TextView title = ((TextView) view.findViewById(R.id.content_title));
			break;
		}
		}

		// Rows appear in the order getSetItem returns them.
		content.addView(view);

		// Applies to all row types, including MIDTEXT, whose case above sets no title.
		if (item.mTitleId < 0) {
			view.findViewById(R.id.content_title).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.content_title).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.content_title)).setText(item.mTitleId);
		}

		// mEnable false only hides the row's gap_line view here.
		if (!item.mEnable) {
			view.findViewById(R.id.gap_line).setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * setItemAction runs right after each row is attached, so it can look up child views such as
	 * the switch by id.
	 */
	public void initData() {
		mData = getSetItem();
		if (mData != null) {
			for (AppEntity.AppSetItem item : mData) {
				LinearLayout view = addAppSetItem(item);
				setItemAction(view, item);
			}
		}
	}

	/**
	 * Called before initData, both on create and on each refresh.
	 */
	@Override
	public abstract void initContentView();

	@Override
	public abstract void setItemAction(LinearLayout parent, AppEntity.AppSetItem item);

	

	@Override
	public abstract List<AppEntity.AppSetItem> getSetItem();

	/**
	 * Supplies the toolbar title; initHeadView calls it once.
	 */
	public abstract String getSettingName();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onThemeSettings() {
		super.onThemeSettings();
	}

}
