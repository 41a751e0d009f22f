package app.scan;

import android.content.Context;

/**
 * Card asking to rate the app.
 */
public class RateCard extends TextCardHolder<ScoreCardData> {
    public RateCard(Context context, ScoreCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(context.getString(R.string.app_name), null);
    }
}
