package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.expedite.R;

/**
 * A card that shows a title and a line of text.
 */
public abstract class TextCardHolder<T> extends CardHolder<T> {

    public TextCardHolder(Context context, T data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup container) {
        // With attachToRoot false, the container only supplies layout parameters, and adding the
        // card is left to the caller.
        rootView = inflater.inflate(R.layout.item_card_text, container, false);
    }

    protected void setTexts(CharSequence title, CharSequence content) {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        TextView contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentView.setText(content);
        // A null content hides the line so that only the title shows. An empty string keeps the
        // line visible.
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onBind() {
    }

    @Override
    protected void onUnbind() {
    }
}
