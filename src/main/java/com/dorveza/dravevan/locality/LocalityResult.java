/*
 * Carries the outcome of a locality or address lookup: a State plus at most one payload of
 * locality, address error, message or loading message. Each static factory builds one shape and
 * leaves the other fields null. The mutable fields are package-private, while loadingMessage is
 * public and final.
 */
package com.dorveza.dravevan.locality;

import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;

public class LocalityResult {

    public enum State {
        SUCCESS,
        API_FAIL,
        ADDRESS_ERROR,
        API_LOADING
    }

    State state;
    Locality locality;
    Order.SetAddressError error;
    String message;
    /**
     * Set only by loading; create and the factories built on it leave it null.
     */
    public final String loadingMessage;

    public LocalityResult(State state, Locality locality, Order.SetAddressError error, String message, String loadingMessage) {
        this.state = state;
        this.locality = locality;
        this.error = error;
        this.message = message;
        this.loadingMessage = loadingMessage;
    }

    public static LocalityResult create(State state, Locality locality, Order.SetAddressError error, String message) {
        return new LocalityResult(state, locality, error, message, null);

    }

    /**
     * Builds an API_LOADING result carrying only the message to show while the call runs.
     */
    public static LocalityResult loading(String loadingMessage) {
        return new LocalityResult(State.API_LOADING, null, null, null, loadingMessage);
    }

    /**
     * withError, withLocality and withMessage each go through create, filling one payload field
     * with the given state and leaving the rest null.
     */
    public static LocalityResult withError(State state, Order.SetAddressError error) {
        return create(state, null, error, null);

    }

    public static LocalityResult withLocality(State state, Locality locality) {
        return create(state, locality, null, null);

    }

    public static LocalityResult withMessage(State state, String message) {
        return create(state, null, null, message);

    }

    public State getState() {
        return state;
    }

    public Locality getLocality() {
        return locality;
    }

    public Order.SetAddressError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

}
