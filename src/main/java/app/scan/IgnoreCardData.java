/*
 * Model for an ignore card, holding a title resource id, a title and subtitle string and an icon
 * resource id, all set only by the constructor; getCardType tags it as IgnoreCard for the card
 * list.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class IgnoreCardData extends BaseCardData{

    private int titleRes;

    public int getTitleRes() {
        return titleRes;
    }



    @Override
    public CardType getCardType() {
        return CardType.IgnoreCard;
    }

    private int iconRes;
    private String title;
    private String subtitle;


    public IgnoreCardData(int titleRes, String title, String subtitle, int iconRes) {
        this.titleRes = titleRes;
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }


    public String getTitle() {
        return title;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
