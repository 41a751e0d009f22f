package app.scan;

import android.content.Context;

/**
 * Card with the number of scans over the last days.
 */
public class TimesCard extends TextCardHolder<ScanWeekCardData> {
    public TimesCard(Context context, ScanWeekCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        // The count becomes the title, and the number of days becomes the text line.
        setTexts(String.valueOf(data.getCount()), String.valueOf(data.getDays()));
    }
}
