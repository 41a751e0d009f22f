package app.scan;

import android.content.Context;

/**
 * A line of text between cards.
 */
public class PayGapCard extends TextCardHolder<TimeGapCardData> {
    public PayGapCard(Context context, TimeGapCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(data.text, null);
    }
}
