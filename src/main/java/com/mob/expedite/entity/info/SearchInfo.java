package com.mob.expedite.entity.info;

/**
 * One search-history entry (the searched words) found by the privacy scan.
 */
public class SearchInfo {
    /**
     * Kept exactly as given; null is not rejected.
     */
    private String search;

    public SearchInfo(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }
}
