package org.norralor.notiaggregatelib.util;

import java.util.Comparator;

import org.norralor.notiaggregatelib.data.HistoryBean;

public class HistorySort implements Comparator<HistoryBean> {
    @Override
    public int compare(HistoryBean bean1, HistoryBean bean2) {

        // Sorts newest first. Equal times return -1 both ways, which breaks the Comparator
        // contract.
        return (bean1.postTime - bean2.postTime) >= 0 ? -1 : 1;
    }
}
