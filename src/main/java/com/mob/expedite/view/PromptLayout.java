/*
 * Wraps an inflated prompt layout and forwards its taps to an optional IPromptCallBack. The icon
 * area and the content area both raise onActionClick, while the close button raises onButtonClick.
 * setSecurityLevel swaps the close button image to match the color of a level.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.VirusEntity;

public class PromptLayout extends LinearLayout{

    View rootView;
    Context context;

    /**
     * May be null or set at any time; each click reads it at the moment of the tap.
     */
    IPromptCallBack callBack;

    public PromptLayout(Context context) {
        super(context);
        initView(context);
    }
    public interface IPromptCallBack{
        void onActionClick();

        void onButtonClick();
    }

    public void setIPromptCallBack(IPromptCallBack callBack) {
        this.callBack = callBack;
    }

    public PromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PromptLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * OPTIMIZABLE and RISK share the yellow image; a level with no case leaves the current image
     * in place.
     */
    public void setSecurityLevel(VirusEntity.SecurityLevel level){
        ImageView rlIcon = rootView.findViewById(R.id.rl_icon);
        ImageView btn = rootView.findViewById(R.id.btn);
        switch (level){
            case SAFETY:
                btn.setImageResource(R.drawable.blue_close);
                break;
            case DANGER:
                btn.setImageResource(R.drawable.red_close);
                break;
            case OPTIMIZABLE:
            case RISK:
                btn.setImageResource(R.drawable.yellow_close);
                break;
        }
    }

    private void initView(Context context){
        this.context = context;
        // Inflated without a parent and then added below with MATCH_PARENT params, so the layout_
        // attributes on the XML root are not applied.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_prompt,null);
        View lyIcon = rootView.findViewById(R.id.rl_icon);
        // Icon and content taps are routed to the same action callback, so the host cannot tell
        // them apart.
        lyIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != callBack)
                callBack.onActionClick();
            }
        });
        View lyContent = rootView.findViewById(R.id.ly_content);
        lyContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != callBack)
                    callBack.onActionClick();
            }
        });
        View btn = rootView.findViewById(R.id.btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != callBack)
                    callBack.onButtonClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }
}
