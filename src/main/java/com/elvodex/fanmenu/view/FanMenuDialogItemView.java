package com.elvodex.fanmenu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scan.R;

/**
 * One cell of FanMenuDialog's grid: icon, title and a check mark. A click flips the check, and
 * the listener may refuse the change by returning false. The check is kept here, not in the View's
 * selected state, which the GridView resets when it lays out its children.
 */
public class FanMenuDialogItemView extends LinearLayout implements View.OnClickListener {

    public interface OnSelectChangeListener {
        /**
         * Return false to veto the change. The check mark then stays as it was.
         */
        boolean onSelectChanged(View v, boolean selected);
    }

    private ImageView iconView;
    private TextView titleView;
    private ImageView checkView;
    private OnSelectChangeListener selectChangeListener;
    private boolean toolboxModel = false;
    private boolean checked;

    public FanMenuDialogItemView(Context context) {
        super(context);
    }

    public FanMenuDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.fan_dialog_item_icon);
        titleView = (TextView) findViewById(R.id.fan_dialog_item_title);
        checkView = (ImageView) findViewById(R.id.fan_dialog_item_check);
        // The child views exist only after inflation. The setters below must not be called before
        // this.
        setOnClickListener(this);
    }

    /** Toolbox icons are drawn on a dark disc, app icons as they are. */
    public void setToolboxModel(boolean toolboxModel) {
        this.toolboxModel = toolboxModel;
        // Resource 0 removes the background, so app icons get no disc.
        iconView.setBackgroundResource(toolboxModel ? R.drawable.fan_dialog_item_toolbox_bg : 0);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * This only updates the state and the image. It never calls the select listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setImageResource(checked ? R.drawable.fan_dialog_item_checked : R.drawable.fan_dialog_item_unchecked);
    }

    public void setSelectChangeListener(OnSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the check always flips. With one, it flips only when the listener
        // returns true.
        boolean selected = !checked;
        if (selectChangeListener != null && !selectChangeListener.onSelectChanged(this, selected)) {
            return;
        }
        setChecked(selected);
    }
}
