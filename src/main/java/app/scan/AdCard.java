package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

/**
 * Result-list card of kind AdvertiseMent.
 */
public class AdCard extends BaseCardData {
    /**
     * Every instance reports AdvertiseMent, whatever data the card holds.
     */
    @Override
    public CardType getCardType() {
        return CardType.AdvertiseMent;
    }
}
