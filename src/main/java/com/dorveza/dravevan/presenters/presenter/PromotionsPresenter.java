/*
 * Sends promotion apply and clear requests for the bound view and turns the single network result
 * into view callbacks. Both requests first set the view's loading flag, then subscribe with this
 * presenter as the callback target, so results come back through onSuccess or onError3. onSuccess
 * tells the two response types apart with instanceof and uses each one's status flag to choose the
 * success or the error handler. Every handler reads the view again when it runs and does nothing
 * if getView returns null, so a result that arrives after unbinding is dropped.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.PromotionsViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetPromotionRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ClearPromotionResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

/**
 * Implements the raw RxSingleSubscriberEvents type, so onSuccess receives a plain Object and has
 * to check the type itself.
 */
public class PromotionsPresenter extends BasePresenter<PromotionsViewContract> implements RxSingleSubscriberEvents {
    private RunnrApiObservables apiObservables;

    public PromotionsPresenter(){
        apiObservables = new RunnrApiObservables();
    }

    public void attachView(PromotionsViewContract viewContract){
        super.bindView(viewContract);
    }

    public void detachView(PromotionsViewContract viewContract){
        super.unbindView(viewContract);
    }

    public boolean isViewAttached(PromotionsViewContract viewContract){
        return super.isViewBound(viewContract);
    }


    /**
     * Nothing is sent when no view is bound; loading is switched on before subscribing so the view
     * shows progress until a handler switches it off.
     */
    public void setPromotion(SetPromotionRequest request) {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            viewContract.setLoading(true);
            addSubscription(apiObservables.setPromotion(request).subscribe(createSingleSubscriber(this)));
        }
    }

    public void clearPromotion() {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            viewContract.setLoading(true);
            addSubscription(apiObservables.clearPromotion(true).subscribe(createSingleSubscriber(this)));
        }
    }

    /**
     * Reached only for an ApplyPromotionsResponse whose status is true; loading is cleared before
     * the view gets the response.
     */
    private void onApplyPromotionsResponse(ApplyPromotionsResponse response) {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            // An exception thrown by the view's own code is printed and swallowed here, so it does
            // not propagate back into the subscriber.
            try {
                viewContract.setLoading(false);
                viewContract.onApplyPromotions(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached when the apply response has a false status; the view is told of the failure but does
     * not receive the response body.
     */
    private void onApplyPromotionsError() {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            try {
                viewContract.setLoading(false);
                viewContract.onApplyPromotionsError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onClearPromotionResponse(ClearPromotionResponse response) {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            try {
                viewContract.setLoading(false);
                viewContract.onClearPromotion(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached when the clear response has a false status; like the apply case, the body is not
     * passed on.
     */
    private void onClearPromotionError() {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            try {
                viewContract.setLoading(false);
                viewContract.onClearPromotionError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles transport-level failures from either request, since onError3 sends every throwable
     * here without knowing which call failed.
     */
    private void onPromotionError(Throwable e) {
        PromotionsViewContract viewContract = getView();
        if (viewContract != null){
            try {
                viewContract.setLoading(false);
                viewContract.onPromotionError(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies the same rule to both response types: a true status goes to the success handler and
     * a false status to the error handler. A null result or any other type matches neither branch,
     * so this code makes no view call and clears no loading state.
     */
    @Override
    public void onSuccess(Object o) {
        if (o instanceof ApplyPromotionsResponse) {
            ApplyPromotionsResponse response = ((ApplyPromotionsResponse) o);
            if (response.isStatus())
                onApplyPromotionsResponse(response);
            else onApplyPromotionsError();
        } else if (o instanceof ClearPromotionResponse) {
            ClearPromotionResponse response = ((ClearPromotionResponse) o);
            if (response.isStatus())
                onClearPromotionResponse(response);
            else onClearPromotionError();
        }
    }

    /**
     * Every failure, whether from setPromotion or clearPromotion, ends in the single
     * onPromotionError callback.
     */
    @Override
    public void onError3(Throwable throwable) {
        onPromotionError(throwable);
    }
}
