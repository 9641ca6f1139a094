package com.dorveza.dravevan.cart;

/**
 * A view model shown in a list row or screen. dispose releases what it subscribed to; models that
 * hold nothing keep the empty default.
 */
public interface ViewModel {

    default void dispose() {
    }
}
