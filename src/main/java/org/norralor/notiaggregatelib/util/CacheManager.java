/*
 * Holds one process-wide HistoryList, created at class load, whose history every caller shares,
 * plus a mutable static label.
 */
package org.norralor.notiaggregatelib.util;

import java.util.List;

import org.norralor.notiaggregatelib.data.HistoryBean;

import app.scan.HistoryList;

public class CacheManager {
    public static String label = null;
    private static HistoryList beanHandler = new HistoryList();

    public static HistoryList getBeanHandler() {
        return beanHandler;
    }

    public static List<HistoryBean> getHistoryBeanList() {
       return getBeanHandler().getHistory();
    }

}
