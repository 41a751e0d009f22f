package app.scan;

import android.content.Context;

/**
 * Data holder of the protection page; AvlScanMgr makes it and hands it out, nothing reads it.
 */
public class ProtectionDataManager {
    public ProtectionDataManager(Context context, AppScanEngine scanner) {
    }
}
