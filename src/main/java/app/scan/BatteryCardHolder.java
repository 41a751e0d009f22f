package app.scan;

import android.content.Context;

/**
 * Card with the battery level.
 */
public class BatteryCardHolder extends TextCardHolder<BatteryCard> {
    public BatteryCardHolder(Context context, BatteryCard data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        // Reads the level again on each bind, so a rebind shows the current value, e.g. "46%".
        setTexts(BatteryHelper.getInstance().getLevel() + "%", null);
    }
}
