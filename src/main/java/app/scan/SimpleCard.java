package app.scan;

import android.content.Context;

import com.mob.expedite.view.card.model.SimpleCardData;

/**
 * Card with a title and a subtitle.
 */
public class SimpleCard extends TextCardHolder<SimpleCardData> {
    public SimpleCard(Context context, SimpleCardData data) {
        super(context, data);
    }

    @Override
    public void bindViews() {
        setTexts(data.title, data.subtitle);
    }
}
