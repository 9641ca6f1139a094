/*
 * Error callback shared by the single-result and stream event interfaces.
 */
package com.dorveza.dravevan.presenters.presenter;

public interface RxResultEvents {
    public void onError3(Throwable throwable);
}
