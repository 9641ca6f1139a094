package com.dravevan.kaleidoscope.networking;

/**
 * The status code and body of one request; a request that could not be made has status 0.
 */
public class Response {
    public int statusCode;
    public StringBuilder body;

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
