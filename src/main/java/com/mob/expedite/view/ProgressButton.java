/*
 * Shows a title over a bar image whose width is set to a fraction of the button's measured width.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.log.ExLogs;

public class ProgressButton extends FrameLayout {

    View rootView;
    View progressImageView;
    public ProgressButton(Context context) {
        super(context);
        initView();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setBtnTitle(String title){
        if(null != rootView){
            TextView tv = rootView.findViewById(R.id.progress_view_tv);
            tv.setText(title);
        }
    }

    private void initView(){
        // Inflating with this view as root attaches the layout to this FrameLayout and returns it,
        // so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_btn, this);
        progressImageView = rootView.findViewById(R.id.progress_view_img);
    }

    /**
     * Takes a fraction, not a percent: with a measured width of 300 px, 0.4 gives a 120 px bar,
     * truncated toward zero. Before the first measure the width is 0, so the bar stays empty.
     */
    public void setProgress(double progress){
        int w = rootView.getMeasuredWidth();
        LayoutParams lp = (LayoutParams)progressImageView.getLayoutParams();
        ExLogs.d("ProgressButton",4,"ProgressButton :"+ progress);
        lp.width = (int) (w * progress);
        progressImageView.setLayoutParams(lp);
        progressImageView.invalidate();
    }

}
