package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

/**
 * Result-list card of kind FastCharger.
 */
public class FastChargerCard extends BaseCardData {
    @Override
    public CardType getCardType() {
        // Fixed kind. The card carries no data of its own.
        return CardType.FastCharger;
    }
}
