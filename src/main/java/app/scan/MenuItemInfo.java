package app.scan;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One entry of the fan menu: an app (with its launch intent) or a system toolbox item (no intent,
 * summary tag such as "#com.system.wifi"). Two entries are equal when they name the same tag and
 * the same component, so the edit dialog can move them between lists.
 */
public class MenuItemInfo {

    private final String title;
    private final Drawable icon;
    private final Intent intent;
    private final String summary;

    public MenuItemInfo(String title, Drawable icon, Intent intent, String summary) {
        this.title = title;
        this.icon = icon;
        this.intent = intent;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The key an entry is saved under: the tag of a system item, the component of an app.
     */
    String getKey() {
        // A component takes precedence, so an app entry that also has a summary is keyed by its
        // component.
        if (intent != null && intent.getComponent() != null) {
            return intent.getComponent().flattenToString();
        }
        return summary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItemInfo)) return false;
        String key = getKey();
        String other = ((MenuItemInfo) o).getKey();
        // Two entries with no key, meaning no component and a null summary, are equal.
        return key == null ? other == null : key.equals(other);
    }

    @Override
    public int hashCode() {
        // Built from the same key as equals, so hash-based collections agree with it.
        String key = getKey();
        return key == null ? 0 : key.hashCode();
    }
}
