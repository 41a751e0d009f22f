/*
 * Represents leftover files of a removed app as junk, shown under a fixed finder icon.
 */
package app.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.junkclean.data.JunkType;

public class ResidualJunk extends BaseJunkItem {
    public String label;
    public List<String> paths;
    public String path;

    /**
     * The first path argument goes into paths and originalPath goes into path. getSize, clean and
     * getPath use only path, and an empty path leaves the size at -1.
     */
    public ResidualJunk(Context c, String path, String label, String originalPath) {
        this.paths = new ArrayList();
        this.type = JunkType.RESIDUALJUNK;
        this.context = c;
        this.paths.add(path);
        this.label = label;
        this.path = originalPath;
        setSelected(isDefaultSelected());
    }

    public String getLabel() {
        return this.label;
    }

    public Drawable getIcon() {
        return this.context.getResources().getDrawable(JunkResources.Drawables.cl_junkfindericon);
    }

    public boolean isDefaultSelected() {
        return true;
    }

    public long getSize() {
        if (this.cachedSize < 0 && !TextUtils.isEmpty(this.path)) {
            this.cachedSize = FileSizes.sizeOf(this.path);
        }
        return this.cachedSize;
    }

    public void clean() {
        FileRemover.delete(this.path);
    }

    public String getPath() {
        return this.path;
    }
}
