package com.mob.expedite.entity.info;

/**
 * One browsing-history entry found by the privacy scan.
 */
public class BrowsInfo {
    /**
     * Kept exactly as given; null is not rejected.
     */
    private String url;

    public BrowsInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
