package app.scan;

import android.content.Context;

/**
 * Card listing what the user chose to ignore.
 */
public class IgnoreCardHolder extends TextCardHolder<IgnoreCardData> {
    public IgnoreCardHolder(Context context, IgnoreCardData data) {
        super(context, data);
    }

    /**
     * Fills the card's two text lines from the data's title and subtitle.
     */
    @Override
    public void bindViews() {
        setTexts(data.getTitle(), data.getSubtitle());
    }
}
