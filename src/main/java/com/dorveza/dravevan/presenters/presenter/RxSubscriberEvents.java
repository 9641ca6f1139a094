/*
 * Callbacks for stream subscriptions: onNext2 per item, onComplete, and onError3.
 */
package com.dorveza.dravevan.presenters.presenter;

public interface RxSubscriberEvents <T> extends RxResultEvents {
    public void onNext2(T t);
    public void onComplete();
}
