/*
 * Contract for a named check that runs through doCheck and returns nothing.
 */
package com.mob.expedite.push.model.notify;

public interface NotifyChecker {
    String checkName();
    void doCheck();
}
