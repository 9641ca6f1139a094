package com.dorveza.dravevan.apiclients;

/**
 * Error codes of a failed API call. A 400 reply names one in its "error" field; ApiClient maps any
 * other code to UNKNOWN_ERROR.
 */
public enum ApiError {
    UNKNOWN_ERROR,
    INVALID_JSON,
    AUTHORIZATION_FAILED,
    CANT_BE_CANCELLED,
    NO_DELIVERY_OPTION
}
