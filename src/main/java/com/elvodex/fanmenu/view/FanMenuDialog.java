/*
 * Dialog content that lets the user pick up to nine entries for either the toolbox or the
 * favorites list. loadItems must run after inflation, because onFinishInflate binds the child
 * views it writes to. It fetches the full list and the currently chosen list from ConfigLoader3,
 * moves the chosen ones to the front and installs a grid adapter. The adapter's cells report check
 * changes into selectedItems, which a counter label mirrors. Submit copies that selection into the
 * chosen list, asks ConfigLoader3 to save and notifies the listener; cancel and submit both run
 * the closing animation, which dismisses the dialog through AdRefresher when it ends.
 */
package com.elvodex.fanmenu.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.scan.AdLayoutIds;
import app.scan.AdRefresher;
import app.scan.ConfigLoader3;
import app.scan.MenuItemInfo;

/**
 * 工具箱或者常用应用Menu
 * 
 */
public class FanMenuDialog extends RelativeLayout implements
		View.OnClickListener{
	private static final String TAG = FanMenuDialog.class.getSimpleName();
	private RelativeLayout bgLayout;
	private LinearLayout dialogLayout;
	private TextView titleView;
	private TextView selectCountView;
	private TextView cancelView;
	private TextView submitView;
	private GridView gridView;
	private List<MenuItemInfo> allItems;
	/**
	 * The list returned by ConfigLoader3 for the current mode; on submit it is cleared and
	 * refilled in place.
	 */
	private List<MenuItemInfo> initialSelectedItems;
	/**
	 * Working selection edited by the grid, kept apart from initialSelectedItems so cancel leaves
	 * that list unchanged.
	 */
	private List<MenuItemInfo> selectedItems = new ArrayList<MenuItemInfo>();
	private OnSubmitListener submitListener;
	/**
	 * Set by loadItems: true for mode 2, false otherwise; decides which save method runs on
	 * submit.
	 */
	private boolean toolboxMode = false;
	private String maxSelectHint;

	public FanMenuDialog(Context context) {
		super(context);
	}

	public FanMenuDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FanMenuDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child lookups need the inflated hierarchy, so they happen here rather than in the
		// constructors; loadItems, show and hide all depend on these fields.
		bgLayout = (RelativeLayout) findViewById(AdLayoutIds.id.fanmenu_dialog_bg);
		dialogLayout = (LinearLayout) findViewById(AdLayoutIds.id.fanmenu_dialog_layout);
		titleView = (TextView) findViewById(AdLayoutIds.id.fanmenu_dialog_title);
		selectCountView = (TextView) findViewById(AdLayoutIds.id.fanmenu_dialog_select_nun);
		cancelView = (TextView) findViewById(AdLayoutIds.id.fanmenu_dialog_cancel);
		submitView = (TextView) findViewById(AdLayoutIds.id.fanmenu_dialog_submit);
		gridView = (GridView) findViewById(AdLayoutIds.id.fanmenu_dialog_content);
		maxSelectHint = getResources().getString(
				AdLayoutIds.string.fan_menu_dialog_max_select);
		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	public void loadItems(int mode, OnSubmitListener listener) {
		submitListener = listener;
		Resources mResources = getResources();
		// Only mode 2 selects the toolbox; any other value shows favorites.
		if (mode == 2) {
			toolboxMode = true;
			titleView.setText(mResources
					.getString(AdLayoutIds.string.fan_menu_dialog_toolbox_title));
			allItems = ConfigLoader3.getInstance().getAllToolboxItems();
			initialSelectedItems = ConfigLoader3.getInstance().getToolboxItems();
		} else {
			toolboxMode = false;
			titleView.setText(mResources
					.getString(AdLayoutIds.string.fan_menu_dialog_favorite_title));
			allItems = ConfigLoader3.getInstance().getAllFavoriteItems();
			initialSelectedItems = ConfigLoader3.getInstance().getFavoriteItems();
		}
		// Cleared first so a repeated loadItems call doesn't carry over earlier picks.
		selectedItems.clear();
		for (MenuItemInfo mii : initialSelectedItems) {
			selectedItems.add(mii);
			// remove matches by equals, so each chosen item is taken out of allItems before being
			// re-added at the front.
			allItems.remove(mii);
		}
		// Each insert goes to index 0, so the chosen items end up reversed: chosen [A, B, C] gives
		// allItems starting C, B, A.
		for (MenuItemInfo mii : initialSelectedItems) {
			allItems.add(0, mii);
		}
		// Shows the current count against the fixed cap of 9 that the adapter enforces, e.g.
		// (3/9).
		selectCountView.setText("(" + selectedItems.size() + "/9)");
		gridView.setAdapter(new FanMenuAdapter(getContext()));
	}

	public void hide() {
		ValueAnimator anim = ValueAnimator.ofFloat(1, 0f);
		anim.setDuration(500);
		// The anticipate-overshoot curve makes the dialog swell slightly before shrinking to
		// nothing over 500 ms.
		anim.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				// Alpha is cut down to tenths: 0.87 becomes (int) 8.7 = 8, so 0.8; the scale uses
				// the raw value.
				bgLayout.setAlpha((int) (value * 10) / 10f);
				dialogLayout.setScaleX(value);
				dialogLayout.setScaleY(value);
			}
		});
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Dismissal waits for the animation to end so the shrink stays visible.
				AdRefresher.dismissDialog(getContext());
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.start();
	}

	public void show() {
		// Mirror of hide: grows from 0 to 1, overshooting past full size, with no end callback.
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1);
		anim.setDuration(500);
		anim.setInterpolator(new OvershootInterpolator(1.2f));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				bgLayout.setAlpha((int) (value * 10) / 10f);
				dialogLayout.setScaleX(value);
				dialogLayout.setScaleY(value);
			}
		});
		anim.start();
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView) {
			hide();
		} else if (v == submitView) {
			// hide only starts the animation, so the save and the callback below run while it
			// plays.
			hide();
			// The save methods take no arguments, so the new selection reaches ConfigLoader3 only
			// through this list it returned.
			initialSelectedItems.clear();
			for (MenuItemInfo mii : selectedItems) {
				initialSelectedItems.add(mii);
			}
			if (toolboxMode) {
				ConfigLoader3.getInstance().saveToolboxItems();
			} else {
				ConfigLoader3.getInstance().saveFavoriteItems();
			}
			// The listener is optional; with null the notification is skipped.
			if (submitListener != null) {
				submitListener.onSubmit();
			}
		}
	}

	/**
	 * Grid adapter over allItems; each cell's check state is read from and written to
	 * selectedItems.
	 */
	class FanMenuAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		FanMenuAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return allItems != null ? allItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return allItems != null ? allItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemInfo mii = allItems.get(position);
			FanMenuDialogItemView itemView;
			// The mode is applied only when a cell is first inflated; recycled cells keep the mode
			// they were built with.
			if (convertView == null) {
				itemView = (FanMenuDialogItemView) inflater.inflate(
						AdLayoutIds.layout.fan_dialog_item_layout, null);
				itemView.setToolboxModel(toolboxMode);
			} else {
				itemView = (FanMenuDialogItemView) convertView;
			}
			itemView.setIcon(mii.getIcon());
			itemView.setTitle(mii.getTitle());
			itemView.setChecked(selectedItems.contains(mii));
			// The tag carries the bound item, so the listener below acts on whatever item the cell
			// currently shows, even after recycling.
			itemView.setTag(mii);
			itemView
					.setSelectChangeListener(new FanMenuDialogItemView.OnSelectChangeListener() {

						@Override
						public boolean onSelectChanged(View v,
								boolean selected) {
							// Returning false refuses a tenth check and shows the limit hint;
							// unchecking is always allowed.
							if (selected
									&& selectedItems.size() >= 9) {
								// 已达到9个上限
								AdRefresher.showToast(getContext(),
										maxSelectHint);
								return false;
							}
							MenuItemInfo mii = (MenuItemInfo) v
									.getTag();
							// The contains checks make repeated events harmless: no duplicate adds
							// and no removal of an absent item.
							if (selected && !selectedItems.contains(mii)) {
								selectedItems.add(mii);
							} else if (!selected
									&& selectedItems.contains(mii)) {
								selectedItems.remove(mii);
							}
							selectCountView.setText("("
									+ selectedItems.size() + "/9)");
							return true;
						}
					});
			return itemView;
		}
	}

	public interface OnSubmitListener {
		public void onSubmit();
	}
}
