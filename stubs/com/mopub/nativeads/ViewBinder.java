// Stand-in for the MoPub native-ads SDK (com.mopub.nativeads), which is not on the class path here.
// Only the members this app calls; every request is answered "no fill" (NETWORK_NO_FILL) through the listener.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;

    ViewBinder(int layoutId) { this.layoutId = layoutId; }

    public static final class Builder {
        private final int layoutId;

        public Builder(int layoutId) { this.layoutId = layoutId; }
        /**
         * Setters drop their id; MoPub's Builder keeps each.
         */
        public Builder titleId(int id) { return this; }
        public Builder textId(int id) { return this; }
        public Builder callToActionId(int id) { return this; }
        public Builder mainImageId(int id) { return this; }
        public Builder iconImageId(int id) { return this; }
        public Builder privacyInformationIconImageId(int id) { return this; }
        public ViewBinder build() { return new ViewBinder(layoutId); }
    }
}
