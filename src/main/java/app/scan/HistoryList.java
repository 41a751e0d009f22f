/*
 * Holds an in-memory list of HistoryBean entries. Callers read and change it through the live list
 * that getHistory returns, and it supports two removals: one entry by id and exact package, or
 * every entry whose package matches ignoring case.
 */
package app.scan;

import java.util.ArrayList;
import java.util.List;

import org.norralor.notiaggregatelib.data.HistoryBean;

public class HistoryList {
    private List<HistoryBean> history = new ArrayList<>();
    public List<HistoryBean> getHistory() {
        return history;
    }


    /**
     * Only the first entry that matches both id and package is removed, and any later duplicates
     * stay in the list.
     */
    public void removeHistory(int id, String packageName) {
        List<HistoryBean> historyBeens = getHistory();
        for (int i = 0; i < historyBeens.size(); i++) {
            HistoryBean history = historyBeens.get(i);
            if (history.id == id && packageName.equals(history.packname)) {
                // Removed by index: HistoryBean.equals compares the id alone.
                historyBeens.remove(i);
                break;
            }
        }
    }

    public void removeByPackage(String packageName) {
        List<HistoryBean> historyBeens = getHistory();
        List<HistoryBean> newBeens = new ArrayList<>();
        for (int i = 0; i < historyBeens.size(); i++) {
            HistoryBean history = historyBeens.get(i);
            if (!history.packname.equalsIgnoreCase(packageName)) {
                newBeens.add(history);
            }
        }
        // The list is refilled in place rather than replaced, so lists already handed out by
        // getHistory see the result.
        history.clear();
        history.addAll(newBeens);
    }
}
