package app.scan;

import android.content.Context;

import com.mob.expedite.view.card.model.CommonCardData;

/**
 * Fixed recommendation card: title and subtitle.
 */
public class CommonCardHolder extends TextCardHolder<CommonCardData> {
    /**
     * Both texts come straight from the card data, with no formatting here.
     */
    public CommonCardHolder(Context context, CommonCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(data.getTitle(), data.getSubtitle());
    }
}
