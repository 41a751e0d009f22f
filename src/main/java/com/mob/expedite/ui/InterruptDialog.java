/*
 * A two-button dialog that forwards continue or cancel to an InterruptClickInterface and then
 * closes. setClickListener returns the dialog so show() can be chained, and the show and dismiss
 * overrides only call through to Dialog.
 */
package com.mob.expedite.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mob.expedite.R;

/**
 * 中断对话框
 * @ClassName: InterruptDialog
 */
public class InterruptDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View cancelButton;
    private View continueButton;

    /**
     * Package-visible and set only through setClickListener.
     */
    InterruptClickInterface clickListener;

    public interface InterruptClickInterface {
        void onContinue();
        void cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with the context stored by the constructor and without a parent view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_interrupt, null);
        setContentView(view);
        bindViews(view);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view){
        cancelButton = view.findViewById(R.id.interrupt_cancel);
        continueButton = view.findViewById(R.id.interrupt_continue);
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    public InterruptDialog( Context context) {
        super(context, R.style.upgrade_dialog_style);
        this.context = context;
        // Outside touches don't close it, but the back key keeps Dialog's default handling.
        setCanceledOnTouchOutside(false);
    }

    public InterruptDialog setClickListener(InterruptClickInterface clickListener){
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrupt_continue:
                // Without a listener both buttons do nothing and the dialog stays open; with one,
                // the callback runs before dismiss.
                if (clickListener != null) {
                    clickListener.onContinue();
                    dismiss();
                }
                break;
            case R.id.interrupt_cancel:
                if (clickListener != null) {
                    clickListener.cancel();
                     dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
