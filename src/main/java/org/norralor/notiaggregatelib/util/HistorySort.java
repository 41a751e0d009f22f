package org.norralor.notiaggregatelib.util;

import java.util.Comparator;

import org.norralor.notiaggregatelib.data.HistoryBean;

public class HistorySort implements Comparator<HistoryBean> {
    @Override
    public int compare(HistoryBean bean1, HistoryBean bean2) {

        // Sorts newest first. Equal times compare as equal.
        return bean1.postTime > bean2.postTime ? -1 : (bean1.postTime < bean2.postTime ? 1 : 0);
    }
}
