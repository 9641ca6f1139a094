/*
 * Sends cart update requests and relays each emitted response to the view together with a
 * plus-click flag. It subscribes with createSubscriber, so results come through onNext2 and
 * onComplete rather than onSuccess. A volatile field keeps the flag of the latest updateCart call,
 * and onNext2 and onError3 both read it when they report. Loading is switched on before sending
 * and cleared when a response or an error reaches a bound view.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.UpdateCurrentCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.UpdateCurrentOrderRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.UpdateCartResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

public class UpdateCurrentCartPresenter extends BasePresenter<UpdateCurrentCartViewContract> implements RxSubscriberEvents {
    private RunnrApiObservables apiObservables;

    public UpdateCurrentCartPresenter() {
        apiObservables = new RunnrApiObservables();
    }

    public void attachView(UpdateCurrentCartViewContract viewContract) {
        super.bindView(viewContract);
    }

    // Whether the last update request came from a plus click; passed back to the view with the result
    private volatile boolean plusClicked;

    public void detachView(UpdateCurrentCartViewContract viewContract) {
        super.unbindView(viewContract);
    }

    public boolean isViewAttached(UpdateCurrentCartViewContract viewContract) {
        return super.isViewBound(viewContract);
    }

    /**
     * The flag is stored before the view check, so it changes even when no request is sent. Only
     * one value is kept: if a second update starts before the first answers, the callbacks for the
     * first report the second request's flag.
     */
    public void updateCart(UpdateCurrentOrderRequest request) {
        plusClicked = request.isPlusClicked();
        UpdateCurrentCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(true);
            addSubscription(apiObservables.updateCurrentCart(request).subscribe(createSubscriber(this)));
        }
    }

    private void onUpdateCartSuccess(boolean isplus, UpdateCartResponse response) {
        UpdateCurrentCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onUpdateCartSuccess(isplus, response);
        }
    }

    private void onUpdateCartError(boolean isplus, String e) {
        UpdateCurrentCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onUpdateCartError(isplus, e);
        }
    }

    /**
     * Runs for each emitted item; null items are skipped and the rest are cast to
     * UpdateCartResponse. On a false status the server message is passed on unchanged, even if it
     * is null.
     */
    @Override
    public void onNext2(Object o) {
        if (o != null) {
            UpdateCartResponse response = ((UpdateCartResponse) o);
            if (response.isStatus())
                onUpdateCartSuccess(plusClicked, response);
            else
                onUpdateCartError(plusClicked, response.getMessage());
        }
    }

    /**
     * Does nothing when the stream completes; the view hears only from onNext2 and onError3.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Request failures go to onUpdateCartFailure, which is separate from onUpdateCartError, the
     * callback for responses with a false status.
     */
    @Override
    public void onError3(Throwable throwable) {
        UpdateCurrentCartViewContract viewContract = getView();
        if (viewContract != null) {
            viewContract.setLoading(false);
            viewContract.onUpdateCartFailure(plusClicked, throwable);
        }
    }
}
