package app.scan;

import android.content.Context;

import com.mob.expedite.Iface.CleanScanCallBack;
import com.mob.expedite.LibConstants;
import com.mob.expedite.entity.JunkHeadInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.caldador.booster.junkclean.data.JunkType;

/**
 * Drives {@link JunkScanner}: reads its result stream into one {@link JunkHeadInfo} group per
 * junk type, reports progress to a {@link CleanScanCallBack}, and cleans the selected items.
 */
public class JunkCleanManager {

    /**
     * Order of the groups in headInfos; its length is the number of end markers readResults waits
     * for.
     */
    private static final JunkType[] ALL_TYPES = {
            JunkType.APPCACHE, JunkType.ADCACHE, JunkType.OBSOLUTEAPK,
            JunkType.RESIDUALJUNK, JunkType.MEMORYJUNK};

    private static JunkCleanManager instance;

    private JunkScanner scanner;
    /** One list instance for the life of the manager: the list adapters keep a reference. */
    private final List<JunkHeadInfo> headInfos = new CopyOnWriteArrayList<JunkHeadInfo>();
    private final Map<JunkType, JunkHeadInfo> heads = new EnumMap<JunkType, JunkHeadInfo>(JunkType.class);
    /**
     * Volatile because it is set on the caller's thread and cleared on the reader thread.
     */
    private volatile boolean scanning = false;

    public static synchronized JunkCleanManager getInstance() {
        if (instance == null) {
            instance = new JunkCleanManager();
        }
        return instance;
    }

    private synchronized JunkScanner getScanner(Context context) {
        if (scanner == null) {
            scanner = new JunkScanner(context);
        }
        return scanner;
    }

    /**
     * Starts a scan of all junk types. Callbacks come on a worker thread; a scan already running
     * is left alone.
     */
    public void startScan(Context context, final CleanScanCallBack callBack) {
        // Cleared only when readResults ends, so a call while a scan runs is ignored.
        if (scanning) {
            return;
        }
        scanning = true;
        final JunkScanner junkScanner = getScanner(context);
        // Results of an earlier scan are dropped so the stream starts empty.
        junkScanner.clearCache();
        // Groups are rebuilt before the scan starts, so items of this scan never land in the
        // groups of an earlier one.
        buildHeads(context);
        if (callBack != null) {
            callBack.onScanStart();
        }
        // Starts before the reader; readResults ends only after every type has sent its end
        // marker.
        junkScanner.scan(ALL_TYPES);
        // Reading gets its own thread because nextJunkItem waits; every callback after onScanStart
        // comes on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readResults(junkScanner, callBack);
            }
        }, "junk-scan-reader").start();
    }

    private void buildHeads(Context context) {
        heads.clear();
        heads.put(JunkType.APPCACHE, newHead(context, R.string.clean_title_cache, R.drawable.unwanter_storage));
        heads.put(JunkType.ADCACHE, newHead(context, R.string.clean_title_ad, R.drawable.ad_storage));
        heads.put(JunkType.OBSOLUTEAPK, newHead(context, R.string.clean_title_apk, R.drawable.apk_storage));
        heads.put(JunkType.RESIDUALJUNK, newHead(context, R.string.clean_title_junk, R.drawable.junk_storage));
        heads.put(JunkType.MEMORYJUNK, newHead(context, R.string.clean_title_ram, R.drawable.ram_storage));
        // Cleared and refilled rather than replaced, so adapters holding the list see the new
        // groups.
        headInfos.clear();
        for (JunkType type : ALL_TYPES) {
            headInfos.add(heads.get(type));
        }
    }

    private JunkHeadInfo newHead(Context context, int titleRes, int iconRes) {
        return new JunkHeadInfo(0, context.getString(titleRes), iconRes,
                new CopyOnWriteArrayList<BaseJunkItem>());
    }

    /**
     * An item with no label ends its type; a null after every type has ended ends the scan (a
     * null before that is a wait that timed out).
     */
    private void readResults(JunkScanner junkScanner, CleanScanCallBack callBack) {
        // One end marker is expected per type in ALL_TYPES.
        int typesOver = 0;
        while (true) {
            BaseJunkItem item = junkScanner.nextJunkItem();
            if (item == null) {
                // Both must hold: all types ended and the scanner reports finished; otherwise a
                // null is a timed-out wait and reading goes on.
                if (typesOver >= ALL_TYPES.length && junkScanner.isScanFinished()) {
                    break;
                }
                continue;
            }
            JunkHeadInfo head = heads.get(item.getType());
            // Items of a type without a group are dropped.
            if (head == null) {
                continue;
            }
            if (item.getLabel() == null) {
                head.scanOver();
                typesOver++;
            } else {
                head.junkInfoList.add(item);
                // Negative sizes count as 0, so the total never goes down.
                head.setTotal(head.getTotal() + Math.max(item.getSize(), 0));
                if (callBack != null) {
                    callBack.onScanFileChange(item.getPath());
                }
            }
            // Fires for end markers as well as for items.
            if (callBack != null) {
                callBack.onRefresh();
            }
        }
        // Cleared before onAllFinish, so the callback can start a new scan.
        scanning = false;
        if (callBack != null) {
            callBack.onAllFinish();
        }
    }

    /**
     * Only asks the scanner to cancel; isScanning stays true until readResults has seen every type
     * end.
     */
    public void stopScan() {
        if (scanner != null) {
            scanner.cancel();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Deletes every selected item found by the last scan. */
    public void cleanAll() {
        cleanTypes(ALL_TYPES);
    }

    public void cleanTypes(JunkType[] types) {
        for (JunkType type : types) {
            JunkHeadInfo head = heads.get(type);
            // A type with no group, as before the first scan, is skipped.
            if (head == null) {
                continue;
            }
            // Removed after the loop rather than while iterating, since CopyOnWriteArrayList
            // iterators do not support remove.
            List<BaseJunkItem> cleaned = new ArrayList<BaseJunkItem>();
            for (BaseJunkItem item : head.junkInfoList) {
                if (item.isSelected()) {
                    item.clean();
                    cleaned.add(item);
                }
            }
            head.junkInfoList.removeAll(cleaned);
            // Recomputed from the items left, with negative sizes as 0, as during the scan.
            long total = 0;
            for (BaseJunkItem item : head.junkInfoList) {
                total += Math.max(item.getSize(), 0);
            }
            head.setTotal(total);
        }
        // Cached results are dropped, so the next scan's stream starts empty.
        if (scanner != null) {
            scanner.clearCache();
        }
    }

    public List<BaseJunkItem> getJunkItems(JunkType type) {
        JunkHeadInfo head = heads.get(type);
        // The live group list, or null before the first scan.
        return head == null ? null : head.junkInfoList;
    }

    public List<JunkHeadInfo> getJunkHeadInfos() {
        return headInfos;
    }

    public boolean isShowGroupIcon() {
        return true;
    }

    /** Junk is assumed to have built up again once the last clean is older than the refresh interval. */
    public boolean hasJunk() {
        // With no stored clean time the default 0 makes the difference the full current epoch
        // time, so this is true unless refreshInterval is larger.
        return System.currentTimeMillis() - SettingsPrefs.getInstance().getLong("CLEAN_LAST_TIME", 0L)
                > LibConstants.refreshInterval;
    }

    public boolean isCleanAllowed() {
        return hasJunk();
    }

    public boolean needsClean() {
        return hasJunk();
    }

    /** Residual junk the clean rules name for a removed package. */
    public List<BaseJunkItem> queryJunkByPath(String packageName, Context context) {
        return getScanner(context).findResidualJunk(packageName);
    }
}
