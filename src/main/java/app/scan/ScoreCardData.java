/*
 * Score card model carrying no data; it only reports its card type.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class ScoreCardData extends BaseCardData {
    @Override
    public CardType getCardType() {
        return CardType.ScoreCard;
    }
}
