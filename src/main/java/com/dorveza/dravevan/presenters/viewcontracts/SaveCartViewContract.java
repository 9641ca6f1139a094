/*
 * Callbacks SaveCartPresenter calls: success, a false-status message, or a request failure.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

public interface SaveCartViewContract extends BaseView {
    void onSaveCartError(String message);
    void onError(Throwable throwable);
    void onWishSubmitted();
}
