/*
 * Shows a toast built from an inflated layout with an icon and a line of text, held by the single
 * enum constant builder. init must run before display, since display uses the views and Toast that
 * init creates.
 */
package org.norralor.notiaggregatelib.mgr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.scan.R;

/**
 * 说明：带图标的Toast组件
 */
public enum ToastMgr {

    builder;

    private ImageView mIconView;

    private TextView mTips;

    private Toast mToast;

    public void display(CharSequence text, Drawable drawable) {
        // Empty text or a null drawable shows nothing.
        if (text.length() == 0 || drawable == null) {
            return;
        }
        mTips.setText(text);
        mIconView.setImageDrawable(drawable);
        // Centered horizontally at the bottom and raised 200 pixels.
        mToast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 200);
        mToast.show();
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_item, null);
        mIconView = (ImageView) view.findViewById(R.id.show_icon);
        mTips = (TextView) view.findViewById(R.id.show_tips);
        mToast = new Toast(context);
        mToast.setView(view);
    }
}
