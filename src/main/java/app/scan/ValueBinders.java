package app.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The lock screen's binders from subject values to views. Icons take the value as their image
 * level (0..100), so a level-list drawable can pick the picture.
 */
public class ValueBinders {

    /**
     * The percent (0..100) is used directly as the image level.
     */
    public static class BatteryLevelBinder<V extends ImageView> implements ViewBinding.Binder<V, BatterySubject.BatteryInfo> {
        @Override
        public void bind(V view, BatterySubject.BatteryInfo info) {
            view.setImageLevel(info.getPercent());
        }
    }

    /** Writes the battery percent with the given format, e.g. "%d%%" gives "57%". */
    public static class BatteryPercentBinder<V extends TextView> implements ViewBinding.Binder<V, BatterySubject.BatteryInfo> {
        final String format;

        public BatteryPercentBinder(String format) {
            this.format = format;
        }

        @Override
        public void bind(V view, BatterySubject.BatteryInfo info) {
            // The format gets a single int argument, the percent.
            view.setText(String.format(format, info.getPercent()));
        }
    }

    /** Shows one visibility while charging and the other otherwise. */
    public static class ChargingIconBinder<V extends View> implements ViewBinding.Binder<V, BatterySubject.BatteryInfo> {
        final int chargingVisibility;
        final int otherVisibility;

        public ChargingIconBinder(int chargingVisibility, int otherVisibility) {
            this.chargingVisibility = chargingVisibility;
            this.otherVisibility = otherVisibility;
        }

        @Override
        public void bind(V view, BatterySubject.BatteryInfo info) {
            // Pass View.VISIBLE, INVISIBLE or GONE constants here.
            view.setVisibility(info.charging ? chargingVisibility : otherVisibility);
        }
    }

    /** Scales the Wi-Fi level to the given image level range. */
    public static class WifiStrengthBinder<V extends ImageView> implements ViewBinding.Binder<V, WifiSubject.WifiInfo2> {
        final int range;

        public WifiStrengthBinder(int range) {
            this.range = range;
        }

        @Override
        public void bind(V view, WifiSubject.WifiInfo2 info) {
            // Multiplying before dividing keeps precision: level 3 of maxLevel 4 with range 100
            // gives 75. When maxLevel is 0, the level is 0 rather than a division by zero.
            view.setImageLevel(info.maxLevel > 0 ? info.level * range / info.maxLevel : 0);
        }
    }

    public static class MobileStrengthBinder<V extends ImageView> implements ViewBinding.Binder<V, MobileSignalSubject.MobileInfo> {
        @Override
        public void bind(V view, MobileSignalSubject.MobileInfo info) {
            // This is the same scaling, fixed to 0..100: level 2 of 4 gives 50.
            view.setImageLevel(info.maxLevel > 0 ? info.level * 100 / info.maxLevel : 0);
        }
    }

    /** The boost button's title followed by the RAM in use, e.g. "RAM 63%". */
    public static class BoostTitleBinder<V extends TextView> implements ViewBinding.Binder<V, MemorySubject.MemoryInfo> {
        final String title;

        public BoostTitleBinder(String title) {
            this.title = title;
        }

        @Override
        public void bind(V view, MemorySubject.MemoryInfo info) {
            // For example, title "RAM" with 63 gives "RAM 63%".
            view.setText(title + " " + info.getPercent() + "%");
        }
    }

    /** The first drawable while the torch is on, the second while it is off. */
    public static class TorchIconBinder<V extends ImageView> implements ViewBinding.Binder<V, Boolean> {
        final int onRes;
        final int offRes;

        public TorchIconBinder(int onRes, int offRes) {
            this.onRes = onRes;
            this.offRes = offRes;
        }

        @Override
        public void bind(V view, Boolean on) {
            // on must not be null, because it is unboxed here.
            view.setImageResource(on ? onRes : offRes);
        }
    }

    /** The first text while the torch is on (the hint to switch it off), the second while off. */
    public static class TorchHintBinder<V extends TextView> implements ViewBinding.Binder<V, Boolean> {
        final int onText;
        final int offText;

        public TorchHintBinder(int onText, int offText) {
            this.onText = onText;
            this.offText = offText;
        }

        @Override
        public void bind(V view, Boolean on) {
            // onText and offText are string resource ids, not text.
            view.setText(on ? onText : offText);
        }
    }
}
