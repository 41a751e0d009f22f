/*
 * Card model wrapping a list of child cards for paging; getCardType always reports PagerCard,
 * while the separate type field holds only what setType last stored and stays null until then.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

import java.util.List;

public class PagerCardData extends BaseCardData {


    private CardType type;

    public void setType(CardType type) {
        this.type = type;
    }

    public CardType getType() {
        return type;
    }

    List<BaseCardData> cards;

    public PagerCardData(List<BaseCardData> cards) {
        this.cards = cards;
    }

    public List<BaseCardData> getCards() {
        return cards;
    }


    @Override
    public CardType getCardType() {
        return CardType.PagerCard;
    }
}
