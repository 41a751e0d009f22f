/*
 * Represents ad-cache junk as a list of file paths under one label, sized by summing each path and
 * cleaned by deleting each path. It uses the base item's selection flag and cached size, and the
 * size stays cached until resetSize makes it negative again. Adding paths, sizing and cleaning are
 * all synchronized on the item.
 */
package app.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.junkclean.data.JunkType;

public class AdCacheJunk extends BaseJunkItem {
    public String path;
    protected List<String> paths;

    /**
     * The label is stored in the field path, which getLabel returns. A null path argument leaves
     * the list empty, so getPath then returns an empty string.
     */
    public AdCacheJunk(Context context, String label, String path) {
        this.paths = new ArrayList();
        this.type = JunkType.ADCACHE;
        this.context = context;
        this.path = label;
        if (path != null) {
            this.paths.add(path);
        }
        setSelected(isDefaultSelected());
    }

    public synchronized void addPath(String path) {
        this.paths.add(path);
    }

    @Override
    public String getLabel() {
        return this.path;
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(JunkResources.Drawables.cl_junkfileicon);
    }

    @Override
    public boolean isDefaultSelected() {
        return true;
    }

    @Override
    public synchronized long getSize() {
        // Sizes are summed only while the cached value is negative, so paths added after the first
        // call are not counted until resetSize is called.
        if (this.cachedSize < 0) {
            for (String path : this.paths) {
                this.cachedSize += FileSizes.sizeOf(path);
            }
        }
        return this.cachedSize;
    }

    @Override
    public synchronized void clean() {
        for (String path : this.paths) {
            FileRemover.delete(path);
        }
    }

    @Override
    public synchronized String getPath() {
        return this.paths.size() > 0 ? this.paths.get(0) : "";
    }
}
