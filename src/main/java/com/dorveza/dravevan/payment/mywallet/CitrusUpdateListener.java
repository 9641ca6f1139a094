/*
 * Callbacks announcing that a refresh started, succeeded or failed.
 */
package com.dorveza.dravevan.payment.mywallet;

public interface CitrusUpdateListener {
    void onRefreshStarted();

    void onRefreshSucceeded();

    void onRefreshFailed();
}
