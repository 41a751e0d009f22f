/*
 * Time-gap card model carrying a public text string set at construction.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class TimeGapCardData extends BaseCardData {

    @Override
    public CardType getCardType() {
        return CardType.SimpTimeGap;
    }

    public String text;

    public TimeGapCardData(String text){
        this.text = text;
    }

}
