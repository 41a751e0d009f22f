/*
 * Weekly-scan card model holding a count, a long time value and a number of days, all set once by
 * the constructor and read through getters.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class ScanWeekCardData extends BaseCardData{

    private int count;
    private long time;
    private int days;

    public ScanWeekCardData(int count, long time, int day) {
        this.count = count;
        this.time = time;
        this.days = day;
    }

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public int getDays() {
        return days;
    }

    @Override
    public CardType getCardType() {
        return CardType.ScanWeekCard;
    }
}
