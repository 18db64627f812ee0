/* Stand-in for the InMobi SDK, which can't be had here (see standin.StandInAd). */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Only two codes exist here; the InMobi SDK has more, such as NETWORK_UNREACHABLE and
     * INTERNAL_ERROR.
     */
    public enum StatusCode {
        NO_FILL, MISSING_REQUIRED_DEPENDENCIES
    }

    static InMobiAdRequestStatus notInitialized() {
        return new InMobiAdRequestStatus(StatusCode.MISSING_REQUIRED_DEPENDENCIES, "InMobiSdk is not initialized with an account id");
    }
}
