/*
 * Callbacks for one-result subscriptions: onSuccess, or the inherited onError3.
 */
package com.dorveza.dravevan.presenters.presenter;

public interface RxSingleSubscriberEvents <T> extends RxResultEvents {
    public void onSuccess(T t);
}
