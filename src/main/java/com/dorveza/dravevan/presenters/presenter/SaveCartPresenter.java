/*
 * Saves the current cart for the bound view and reports the outcome. saveCart switches loading on
 * and subscribes with this presenter as the callback target. A result reaches onSuccess as a
 * GeneralResponse whose status picks the success or the message-error callback, while failures
 * reach onError3. Each path clears loading before calling the view and skips everything when no
 * view is bound.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.SaveCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

public class SaveCartPresenter extends BasePresenter<SaveCartViewContract> implements RxSingleSubscriberEvents {
    private RunnrApiObservables apiObservables;

    public SaveCartPresenter() {
        apiObservables = new RunnrApiObservables();
    }

    public void attachView(SaveCartViewContract viewContract) {
        super.bindView(viewContract);
    }

    public void detachView(SaveCartViewContract viewContract) {
        super.unbindView(viewContract);
    }

    public boolean isViewAttached(SaveCartViewContract viewContract) {
        return super.isViewBound(viewContract);
    }

    /**
     * No request is sent when no view is bound.
     */
    public void saveCart(SaveCurrentCartRequest request) {
        SaveCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(true);
            addSubscription(apiObservables.saveCurrentCart(request).subscribe(createSingleSubscriber(this)));
        }
    }

    private void onSaveCartSuccess() {
        SaveCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onWishSubmitted();
        }
    }

    private void onSaveCartError(String message) {
        SaveCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onSaveCartError(message);
        }
    }

    /**
     * A null result is ignored; any other result is cast to GeneralResponse, so a different type
     * throws ClassCastException here. A null server message becomes an empty string, so
     * onSaveCartError never receives null.
     */
    @Override
    public void onSuccess(Object o) {
        if (o != null) {
            GeneralResponse response = ((GeneralResponse) o);
            if (response.isStatus())
                onSaveCartSuccess();
            else
                onSaveCartError(response.getMessage() != null ? response.getMessage() : "");
        }
    }

    /**
     * A null throwable is ignored in the same way as a missing view, so neither case makes any
     * view call.
     */
    @Override
    public void onError3(Throwable throwable) {
        SaveCartViewContract viewContract = getView();
        if (throwable != null && viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onError(throwable);
        }
    }
}
