// Stand-in for the Citrus payment SDK (com.citrus.sdk.response.CitrusError): a failed call.
package com.citrus.sdk.response;

public class CitrusError extends CitrusResponse {
    public CitrusError(String message, Status status) {
        super(message, status);
    }
}
