// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.CitrusException): a payment that
// cannot be set up.
package com.citrus.sdk.classes;

public class CitrusException extends Exception {
    public CitrusException(String message) {
        super(message);
    }
}
