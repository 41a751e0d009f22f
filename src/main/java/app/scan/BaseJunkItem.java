/*
 * Holds the state shared by junk items: the context, a lazily loaded icon, a selection flag and a
 * cached size in which -1 means not yet computed.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import mobi.caldador.booster.junkclean.data.JunkType;

public abstract class BaseJunkItem implements JunkItem {
    protected Context context;
    protected Bitmap bitmap = null;
    protected Drawable icon = null;
    protected long cachedSize = -1;
    private boolean selected = false;
    protected JunkType type = JunkType.APPCACHE;

    public abstract void clean();

    public abstract String getPath();

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the cache back to -1 so the next getSize recomputes the size from disk.
     */
    public void resetSize() {
        this.cachedSize = -1;
    }

    public boolean isSelected() {
        return selected;
    }

    public JunkType getType() {
        return this.type;
    }

    /**
     * This calls getSize, so it may do the very file walk whose result it checks.
     */
    public boolean isSizeUnknown() {
        return getSize() == -1;
    }
}
