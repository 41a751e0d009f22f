package app.scan;

import android.content.Context;

/**
 * Card that rotates through several cards; shows how many it holds.
 */
public class ViewPagerCard extends TextCardHolder<PagerCardData> {
    public ViewPagerCard(Context context, PagerCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        // A null card list counts as 0. The null content hides the text line.
        setTexts(String.valueOf(data.getCards() == null ? 0 : data.getCards().size()), null);
    }
}
