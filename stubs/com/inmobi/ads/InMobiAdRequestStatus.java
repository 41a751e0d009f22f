// Stand-in for the InMobi SDK (com.inmobi.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" through the listener.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL }

    static final InMobiAdRequestStatus NO_FILL = new InMobiAdRequestStatus(StatusCode.NO_FILL, "Ad request successful but no ad served.");

    private final StatusCode code;
    private final String message;

    InMobiAdRequestStatus(StatusCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public StatusCode getStatusCode() { return code; }
    public String getMessage() { return message; }
}
