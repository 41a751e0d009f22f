package app.scan;

import android.content.Context;

/**
 * Card with how many of the scanned items were found, e.g. "3/120".
 */
public class ScanStateCard extends TextCardHolder<ScanSummaryCardData> {
    public ScanStateCard(Context context, ScanSummaryCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(data.getCount() + "/" + data.getTotal(), null);
    }
}
