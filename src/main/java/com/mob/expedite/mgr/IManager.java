package com.mob.expedite.mgr;

/**
 * A global manager with a start and an end of its life.
 */
public interface IManager {

    void init();

    /**
     * Ends what init started; nothing here enforces the order of the two calls.
     */
    void destory();
}
