/*
 * Groups system cache folders whose paths are added one by one, under the system-cache label and
 * icon. Because resolvedPaths is filled directly, the inherited template resolution is bypassed.
 * getSize sums the listed paths once, and clean deletes each of them.
 */
package app.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SystemDirCacheJunk extends AppCacheJunk {
    public SystemDirCacheJunk(Context c) {
        super(c, null, null, null, null, 0, 0);
        // -1 marks the size as not computed yet, so getSize sums the resolved paths
        // on first use.
        this.cachedSize = -1;
    }

    /**
     * The cached size is not reset here, so paths added after the first getSize are not counted
     * until resetSize is called.
     */
    public synchronized void addResolvedPath(String path) {
        this.resolvedPaths.add(path);
    }

    public boolean isDefaultSelected() {
        return true;
    }

    public synchronized long getSize() {
        if (this.cachedSize < 0) {
            long size = 0;
            for (String path : this.resolvedPaths) {
                size += FileSizes.sizeOf(path);
            }
            // Unlike in the parent, a total of zero is cached as well.
            if (size >= 0) {
                this.cachedSize = size;
            }
        }
        return this.cachedSize;
    }

    public String getLabel() {
        return this.context.getString(JunkResources.Strings.system_cache_name);
    }

    public Drawable getIcon() {
        if (this.icon == null) {
            this.icon = this.context.getResources().getDrawable(JunkResources.Drawables.sys);
        }
        return this.icon;
    }

    public synchronized void clean() {
        for (String path : this.resolvedPaths) {
            FileRemover.delete(path);
        }
    }
}
