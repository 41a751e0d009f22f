/*
 * Gathers the cache sizes reported for many packages into one system-cache entry. addPackage
 * appends a package and its size and zeroes cachedSize, which makes the next getSize add up the
 * whole list again. clean leaves these lists alone; it asks PackageManager through reflection to
 * free storage for all apps at once.
 */
package app.scan;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SystemCacheJunk extends AppCacheJunk {
    public List<String> packageNames = new ArrayList();
    public List<Long> sizes = new ArrayList();

    public SystemCacheJunk(Context context) {
        // With all nulls and zero flags the parent holds no template, so the inherited path
        // resolution yields nothing.
        super(context, null, null, null, null, 0, 0);
    }

    public synchronized void addPackage(String packageName, long size) {
        this.packageNames.add(packageName);
        this.sizes.add(Long.valueOf(size));
        // The cache is set to zero rather than -1 because getSize recomputes whenever it is zero
        // or below. Example: adding sizes 100 and then 50 makes the next getSize return 150.
        this.cachedSize = 0;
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

    public synchronized long getSize() {
        if (this.cachedSize <= 0) {
            this.cachedSize = 0;
            for (Long l : this.sizes) {
                this.cachedSize += l.longValue();
            }
        }
        return this.cachedSize;
    }

    public boolean isDefaultSelected() {
        return true;
    }

    // Asks the system to free as much cache as possible through the hidden PackageManager API
    public void clean() {
        PackageManager pm = this.context.getPackageManager();
        try {
            // The method is looked up at run time; if the lookup or the call throws, the exception
            // is printed and nothing else happens.
            Method method = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            method.invoke(pm, Long.valueOf(Long.MAX_VALUE), new IPackageDataObserver.Stub() {
                // The callback ignores the result of the removal.
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
