/*
 * Inflates a layout and, once startAnimation is called, spins its background image through six
 * full turns, then notifies the callback's end(). A one-tap click event is reported from every
 * constructor. A main-looper handler reschedules rotateTask every 20 ms and accumulates the angle.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mob.expedite.R;

import app.scan.MainEvents;

public class ShortCutView extends FrameLayout {
    private ViewGroup rootView = null;
    private Context context = null;
    private ImageView bgImage = null;

    /**
     * Accumulated rotation in degrees; reset to 0 only in initViews.
     */
    float angle = 0.f;

    private OneTapAniCallback callback = null;


    public interface OneTapAniCallback {
        void start();

        void end();
    }

    public void setInterface(OneTapAniCallback aniCallback) {
        callback = aniCallback;
    }


    public ShortCutView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public ShortCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ShortCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.short_cut_view, this);
        bgImage = (ImageView) rootView.findViewById(R.id.short_cut_bg);
        angle = 0.f;
        // Reported each time the view is constructed.
        MainEvents.reportOneTapClick();
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void startAnimation() {
        // The first rotation step runs after a 500 ms delay.
        handler.postDelayed(rotateTask, 500);

    }

    // Rotates the background by 16 degrees every 20 ms for six full turns
    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            angle += 16;
            // Steps at 16, 32 and so on up to 2144 degrees, 134 rotations in all; at 2160 the spin
            // ends, about 500 + 134 × 20 = 3180 ms after start.
            if (angle < 360 * 6) {
                bgImage.setRotation(angle);
                handler.postDelayed(rotateTask, 20);
            } else {
                // The callback is optional; without one the spin simply stops.
                if (callback != null) callback.end();
                onSpinEnd();
            }
        }
    };

    private void onSpinEnd() {

    }
}
