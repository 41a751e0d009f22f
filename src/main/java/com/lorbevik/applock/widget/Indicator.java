package com.lorbevik.applock.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of PIN_LENGTH dots showing how many digits of the PIN are entered. It takes the digits from
 * its keyboard and hands the full entry to the completion listener.
 */
public class Indicator extends LinearLayout implements KeyboardNew.OnKeyListener {

    /**
     * Sets both the number of dots and the entry length at which the listener fires.
     */
    public static final int PIN_LENGTH = 4;

    public interface OnInputCompletedListener {
        void onInputCompleted(List<Integer> pwdList);
    }

    private final List<Integer> input = new ArrayList<Integer>();
    private final View[] dots = new View[PIN_LENGTH];
    private OnInputCompletedListener listener;
    private boolean interactEnable = true;
    private boolean wrong;
    private int defaultColor = Color.GRAY;
    private int filledColor = Color.WHITE;
    private int wrongColor = Color.RED;

    public Indicator(Context context) {
        super(context);
        init(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // 14 dp in pixels. At density 2 each dot is 28 px, with 14 px of margin on each side.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots[i] = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dots[i], params);
        }
        refresh();
    }

    public void setKeyboard(KeyboardNew keyboard) {
        keyboard.setKeyListener(this);
    }

    public void setOnPasswordInputCompleted(OnInputCompletedListener listener) {
        this.listener = listener;
    }

    public void setInteractEnable(boolean enable) {
        interactEnable = enable;
    }

    /**
     * Takes a color resource id.
     */
    public void setDefaultColor(int colorRes) {
        // Expects a color resource id, not a color value; the id is resolved here.
        defaultColor = getResources().getColor(colorRes);
        refresh();
    }

    /**
     * The wrong state stays until showWrong(false); clear() does not reset it.
     */
    public void showWrong(boolean wrong) {
        this.wrong = wrong;
        refresh();
    }

    public void clear() {
        input.clear();
        refresh();
    }

    @Override
    public void onDigit(int digit) {
        // Digits after the fourth are dropped until clear() or onDelete makes room. While
        // interaction is disabled, all digits are dropped.
        if (!interactEnable || input.size() >= PIN_LENGTH) {
            return;
        }
        input.add(digit);
        refresh();
        if (input.size() == PIN_LENGTH && listener != null) {
            // The listener gets a copy, so a later clear() does not empty the list it holds. The
            // entry stays full until it is cleared.
            listener.onInputCompleted(new ArrayList<Integer>(input));
        }
    }

    @Override
    public void onDelete() {
        if (interactEnable && input.size() > 0) {
            input.remove(input.size() - 1);
            refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < PIN_LENGTH; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, filledColor);
            // In the wrong state every dot is red, however many digits are entered. The ring
            // always uses the filled color.
            dot.setColor(wrong ? wrongColor : (i < input.size() ? filledColor : defaultColor));
            dots[i].setBackgroundDrawable(dot);
        }
    }
}
