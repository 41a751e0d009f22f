package app.scan;

import com.lorbevik.applock.entity.AppInfo;
import com.mob.expedite.view.card.model.BaseCardData;

import java.util.List;

/**
 * Result-list card suggesting apps to lock.
 */
public class AppLockCard2 extends BaseCardData {
    /**
     * Held as passed in, not copied, so later changes to the caller's list show up in this card.
     */
    private final List<AppInfo> apps;

    public AppLockCard2(List<AppInfo> apps) {
        this.apps = apps;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    @Override
    public CardType getCardType() {
        return CardType.AppLock;
    }
}
