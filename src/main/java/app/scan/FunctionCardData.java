/*
 * Builds the model for a function-suggestion card. The constructor maps the current process type
 * to four candidate feature cards out of five, a set fixed per type, then keeps three of them in
 * random order. pickRandomIndices does the random draw, buildCards chooses the candidates and
 * appends the picks to cards, and getCards hands that list to the card view.
 */
package app.scan;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.FunctionCardBean;
import com.mob.expedite.view.card.model.BaseCardData;
import com.mob.safeexp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FunctionCardData extends BaseCardData {

    private AppEntity.ProcessType processType;
    /**
     * buildCards appends here and never clears it, so the constructor's call leaves three entries
     * and each further call adds three more.
     */
    List<FunctionCardBean> cards = new ArrayList<>();

    public FunctionCardData(AppEntity.ProcessType processType) {
        this.processType = processType;
        buildCards(processType);
    }

    @Override
    public CardType getCardType() {
        return CardType.FuncitonCard;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getCards() {
        return cards;
    }


    // Picks n distinct values from [start, end] in random order, or null if the range is too small
    public static int[] pickRandomIndices(int start, int end, int n) {
        if (end < start || n > end - start + 1) {
            return null;
        }
        // The pool holds start through end in order; for example (0, 3, 3) gives [0, 1, 2, 3].
        int[] nums = new int[end - start + 1];
        for (int i = start; i < start + nums.length; i++) {
            nums[i - start] = i;
        }
        int[] result = new int[n];
        int count = nums.length;
        Random rm = new Random();
        for (int i = 0; i < result.length; i++) {
            int num = rm.nextInt();
            // num % count lies strictly between -count and count, so its absolute value is always
            // a valid slot in [0, count) even when nextInt is negative.
            int miu = Math.abs(num % count);
            result[i] = nums[miu];
            // The drawn slot is overwritten with the last live value and the live size shrinks, so
            // no value is drawn twice; drawing slot 1 from [0, 1, 2, 3] leaves [0, 3, 2] live.
            nums[miu] = nums[count - 1];
            count--;
        }
        return result;
    }

    /**
     * Each of the seven listed cases adds exactly four cards, matching the 0..3 range drawn below;
     * any other type leaves cardList empty and the get calls throw IndexOutOfBoundsException, and
     * a null type makes the switch throw NullPointerException.
     */
    public void buildCards(AppEntity.ProcessType processType) {
        List<FunctionCardBean> cardList = new ArrayList<>();
        FunctionCardBean cardBattery = new FunctionCardBean(R.string.card_function_battery, R.drawable.card_bottom_battery, 3);
        FunctionCardBean cardSpeed = new FunctionCardBean(R.string.card_function_scan, R.drawable.card_bottom_scan, 0);
        FunctionCardBean cardJunk = new FunctionCardBean(R.string.card_function_junk, R.drawable.card_bottom_clean, 1);
        FunctionCardBean cardBoost = new FunctionCardBean(R.string.card_function_booster, R.drawable.card_bottom_booster, 2);
        FunctionCardBean cardCpu = new FunctionCardBean(R.string.card_function_cpu, R.drawable.card_boottom_cpu_cooling, 4);

        switch (processType) {
            case SECURITY_SCAN:
                cardList.add(cardBattery);
                cardList.add(cardSpeed);
                cardList.add(cardJunk);
                cardList.add(cardCpu);
                break;
            case PHONE_BOOST:
                cardList.add(cardBattery);
                cardList.add(cardSpeed);
                cardList.add(cardJunk);
                cardList.add(cardCpu);
                break;
            case CLEAN:
                cardList.add(cardBattery);
                cardList.add(cardSpeed);
                cardList.add(cardBoost);
                cardList.add(cardCpu);
                break;
            case BATTERY:
                cardList.add(cardSpeed);
                cardList.add(cardJunk);
                cardList.add(cardBoost);
                cardList.add(cardCpu);
                break;
            case CPU_COOLER:
                cardList.add(cardBattery);
                cardList.add(cardSpeed);
                cardList.add(cardJunk);
                cardList.add(cardBoost);
                break;
            case PRIVACY_CLEAN:
                cardList.add(cardBattery);
                cardList.add(cardSpeed);
                cardList.add(cardBoost);
                cardList.add(cardCpu);
                break;
            case DEEP_SCAN:
                cardList.add(cardBattery);
                cardList.add(cardJunk);
                cardList.add(cardBoost);
                cardList.add(cardCpu);
                break;
            default:
                break;
        }
        // Three distinct indices from 0..3 mean one of the four candidates is dropped at random
        // and the other three appear in shuffled order.
        int[] nums = pickRandomIndices(0, 3, 3);
        cards.add(cardList.get(nums[0]));
        cards.add(cardList.get(nums[1]));
        cards.add(cardList.get(nums[2]));
    }


}
