/*
 * Share card model with a count, score, time and rank fixed at construction; count, score and time
 * are exposed through getters.
 */
package app.scan;

import com.mob.expedite.view.card.model.BaseCardData;

public class ShareCardData extends BaseCardData {
    private int count;
    private int score;
    private long time;

    private int rank;

    public ShareCardData(int count, int score, long time, int rank) {
        this.count = count;
        this.score = score;
        this.time = time;
        this.rank = rank;
    }

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    @Override
    public CardType getCardType() {
        return CardType.ShareCard;
    }

}
