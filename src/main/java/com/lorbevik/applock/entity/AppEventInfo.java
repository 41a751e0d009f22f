package com.lorbevik.applock.entity;

/**
 * Lock state of one app at the start and at the end of a visit to the lock list, for reporting.
 */
public class AppEventInfo {
    private String pgName;
    /**
     * States are kept as strings, not as the int status that AppDbEntity uses.
     */
    private String startState;
    private String endState;

    public String getPgName() { return pgName; }
    public void setPgName(String pgName) { this.pgName = pgName; }
    public String getStartState() { return startState; }
    public void setStartState(String startState) { this.startState = startState; }
    public String getEndState() { return endState; }
    public void setEndState(String endState) { this.endState = endState; }
}
