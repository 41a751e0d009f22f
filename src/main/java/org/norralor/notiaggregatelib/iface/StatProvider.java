/*
 * Receives analytics events as a category, action and numeric value.
 */
package org.norralor.notiaggregatelib.iface;

public interface StatProvider {
    void sendEvent(String category, String action, Long value);
}
