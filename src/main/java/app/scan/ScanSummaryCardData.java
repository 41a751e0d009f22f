/*
 * Scan-summary card model with a count, a total and a time, fixed at construction.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class ScanSummaryCardData extends BaseCardData {
    private int total;
    private int count;
    private long time;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public long getTime() {
        return time;

    }

    /**
     * Arguments run count then total, the reverse of the field declarations.
     */
    public ScanSummaryCardData(int count, int total, long time) {
        this.total = total;
        this.count = count;
        this.time = time;
    }

    @Override
    public CardType getCardType() {
        return CardType.ScanSummerCard;
    }
}
