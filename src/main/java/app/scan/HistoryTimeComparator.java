/*
 * Sorts HistoryBean objects by postTime descending. Each argument is cast, so any other type
 * throws ClassCastException.
 */
package app.scan;

import java.util.Comparator;

import org.norralor.notiaggregatelib.data.HistoryBean;

public class HistoryTimeComparator implements Comparator {

    // Newest entries first
    public int compareHistory(HistoryBean o1, HistoryBean o2) {
        // For example, o1=100 and o2=200 gives a positive result, so o1 is placed after o2.
        return Long.compare(o2.postTime, o1.postTime);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareHistory((HistoryBean) o1, (HistoryBean) o2);
    }
}
