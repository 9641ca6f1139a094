// Stand-in for MoEngage (com.moe.pushlibrary.exceptions.APIFailedException): a failed API call.
package com.moe.pushlibrary.exceptions;

public class APIFailedException extends Exception {
    public APIFailedException(String message) {
        super(message);
    }
}
