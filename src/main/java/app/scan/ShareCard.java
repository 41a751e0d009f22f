package app.scan;

import android.content.Context;

/**
 * Card with the scan count and score to share.
 */
public class ShareCard extends TextCardHolder<ShareCardData> {
    public ShareCard(Context context, ShareCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(String.valueOf(data.getScore()), String.valueOf(data.getCount()));
    }
}
