package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

/**
 * Result-list card of kind Battery.
 */
public class BatteryCard extends BaseCardData {
    /**
     * Tells the result list to treat this card as the Battery kind.
     */
    @Override
    public CardType getCardType() {
        return CardType.Battery;
    }
}
