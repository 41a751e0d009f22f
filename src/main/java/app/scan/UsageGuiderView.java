package app.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hint laid over the system usage-access screen: tells the user to switch this app on. A tap
 * dismisses it.
 */
public class UsageGuiderView extends LinearLayout {

    public interface DismissListener {
        void onDismiss();
    }

    private DismissListener dismissListener;

    public UsageGuiderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Bottom gravity keeps the hint at the foot of the screen, leaving the rest uncovered.
        setGravity(Gravity.BOTTOM);
        TextView hint = new TextView(context);
        hint.setText(AppResources.StringRes.usage_guide_tip);
        hint.setTextColor(Color.WHITE);
        // This is black at about 80% opacity: alpha 0xCC is 204 of 255.
        hint.setBackgroundColor(0xCC000000);
        hint.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        hint.setPadding(24, 24, 24, 24);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The hint itself is not clickable, so a tap anywhere on this view reaches this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing. Removing the view is left to the
                // listener.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnPopViewDimissListener(DismissListener listener) {
        dismissListener = listener;
    }
}
