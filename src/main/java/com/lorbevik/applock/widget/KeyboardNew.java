package com.lorbevik.applock.widget;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevik.applock.Iterface.IInputingCallBack;

/**
 * Number pad of the PIN lock: rows 1-2-3, 4-5-6, 7-8-9 and an empty cell, 0, delete. Each key
 * carries its digit as tag ("del" for delete) and reports to the attached key listener.
 */
public class KeyboardNew extends LinearLayout implements View.OnClickListener {

    public interface OnKeyListener {
        void onDigit(int digit);

        void onDelete();
    }

    private OnKeyListener keyListener;
    private IInputingCallBack inputingCallBack;
    private boolean vibratorEnable;
    private final TextView[] digitViews = new TextView[10];
    private ImageView deleteView;

    public KeyboardNew(Context context) {
        super(context);
        init(context);
    }

    public KeyboardNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // -1 is an empty cell and -2 is delete. Digits also index digitViews, so they must be 0 to
        // 9.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -2}};
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int key : row) {
                View cell;
                if (key >= 0) {
                    TextView text = new TextView(context);
                    text.setText(String.valueOf(key));
                    text.setTextSize(28);
                    text.setGravity(Gravity.CENTER);
                    // onClick parses this tag back into the digit.
                    text.setTag(String.valueOf(key));
                    text.setOnClickListener(this);
                    digitViews[key] = text;
                    cell = text;
                } else if (key == -2) {
                    deleteView = new ImageView(context);
                    deleteView.setTag("del");
                    deleteView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    deleteView.setOnClickListener(this);
                    cell = deleteView;
                } else {
                    cell = new View(context);
                }
                // Width 0 with weight 1 makes the three cells of a row share its width equally;
                // each row is 64 dp tall.
                line.addView(cell, new LayoutParams(0, dp(64), 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    public void setInputingInterface(IInputingCallBack callBack) {
        inputingCallBack = callBack;
    }

    public void setVibratorEnable(boolean enable) {
        vibratorEnable = enable;
    }

    public void setKeyColor(int color) {
        // All ten digit views are created in init, so none is null here.
        for (TextView view : digitViews) {
            view.setTextColor(color);
        }
    }

    public void setDeleteIcon(int resId) {
        deleteView.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // The 30 ms vibration and the inputting callback fire on every key press, even when no key
        // listener is attached.
        if (vibratorEnable) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        }
        if (inputingCallBack != null) {
            inputingCallBack.onInputting();
        }
        if (keyListener == null) {
            return;
        }
        // Only the delete key has the tag "del". Every other clickable key carries a digit string.
        if ("del".equals(v.getTag())) {
            keyListener.onDelete();
        } else {
            keyListener.onDigit(Integer.parseInt((String) v.getTag()));
        }
    }
}
