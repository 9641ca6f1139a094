package com.dorveza.dravevan.apiclients;

/**
 * The "status_code" a listing reply carries for its locality, plus NO_INTERNET for a call that got
 * no reply.
 */
public enum StatusCode {
    SUCCESS,
    INACTIVE_LOCALITY,
    NO_DISHES_IN_LOCALITY,
    COMING_SOON,
    NO_FILTER_RESULTS,
    NO_INTERNET
}
