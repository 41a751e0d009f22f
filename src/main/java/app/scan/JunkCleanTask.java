/*
 * Gathers progress callbacks from five cleaning categories and signals completion once all of them
 * have reported 100 percent. Each run method first resets the size of every item in the given
 * list. It then hands the list to the subclass's matching do method and counts down via
 * checkIfFinish. onFinish fires when the shared counter reaches zero.
 */
package app.scan;

import java.util.ConcurrentModificationException;
import java.util.List;

// 五项扫描完成才发送清理完的消息出去
public abstract class JunkCleanTask {
    /**
     * One count per run method; only calls with percent of at least 100 decrement it, and nothing
     * resets it, so once it reaches zero every further completed call triggers onFinish again.
     */
    private int remaining = 5;

    public void runApk(int percent, List<BaseJunkItem> list) {
        stopAll(list);
        doApk(percent, list);
        checkIfFinish(percent);
    }

    public void runJunk(int percent, List<BaseJunkItem> list) {
        stopAll(list);
        doJunk(percent, list);
        checkIfFinish(percent);
    }

    public void runAd(int percent, List<BaseJunkItem> list) {
        stopAll(list);
        doAd(percent, list);
        checkIfFinish(percent);
    }
    public void runResidual(int percent, List<BaseJunkItem> list) {
        stopAll(list);
        doResidual(percent, list);
        checkIfFinish(percent);
    }
    public void runAppCache(int percent, List<BaseJunkItem> list) {
        stopAll(list);
        doAppCache(percent, list);
        checkIfFinish(percent);
    }

    public abstract void onMessage(String msg);

    protected void checkIfFinish(int percent) {
        CleanLog.debug("checkIfFinish===" + percent);
        if (percent >= 100) {
            remaining--;
            CleanLog.debug("checkIfFinish count===" + remaining);
            if (remaining <= 0) {
                onFinish();
            }
        }
    }

    protected abstract void onFinish();

    protected abstract void doApk(int percent, List<BaseJunkItem> list);

    protected abstract void doJunk(int percent, List<BaseJunkItem> list);

    protected abstract void doAd(int percent, List<BaseJunkItem> list);

    protected abstract void doResidual(int percent, List<BaseJunkItem> list);

    protected abstract void doAppCache(int percent, List<BaseJunkItem> list);

    /**
     * If the list is modified during iteration, the exception is swallowed and the sum accumulated
     * so far is returned.
     */
    protected long totalSize(List<BaseJunkItem> list) {
        long totalSize = 0;
        try {
            for (BaseJunkItem junk : list) {
                totalSize += junk.getSize();
            }
        } catch (ConcurrentModificationException e) {
            //不能进行并发修改
        }
        return totalSize;
    }

    /**
     * Same handling here: when the list changes mid-loop, items after that point keep their old
     * size.
     */
    private void stopAll(List<BaseJunkItem> list) {
        try {
            for (BaseJunkItem junk : list) {
                junk.resetSize();
            }
        } catch (ConcurrentModificationException e1) {
            //不能进行并发修改
        }
    }
}
