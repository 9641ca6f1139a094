// Stand-in for the Citrus payment SDK (com.citrus.sdk.response.CitrusResponse): a message with
// its status.
package com.citrus.sdk.response;

public class CitrusResponse {
    public enum Status {
        SUCCESSFUL, FAILED, CANCELLED
    }

    private final String message;
    private final Status status;

    public CitrusResponse(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }
}
