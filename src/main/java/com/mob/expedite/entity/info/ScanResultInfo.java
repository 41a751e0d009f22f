package com.mob.expedite.entity.info;

/**
 * One card of the scan result list: its type name (TROJAN, PRIVACY, BROWSING...) and its payload.
 */
public class ScanResultInfo {
    private String type;
    /**
     * What this holds depends on type. Callers cast it, so a mismatch shows up only at the cast.
     */
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
