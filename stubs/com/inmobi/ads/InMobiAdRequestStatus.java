package com.inmobi.ads;

/* Stands in for the InMobi ad SDK (com.inmobi, not served): why a request failed. */
public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL, NETWORK_UNREACHABLE, INTERNAL_ERROR
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return "no fill";
    }
}
