/*
 * Saves or clears delivery instructions through RunnrApiObservables and reports the result to a
 * DeliveryInstructionsViewContract. It extends the raw BasePresenter, so its Object-typed bind,
 * check and unbind overrides cast to the contract and forward to the typed attach, check and
 * detach methods. Both requests use this presenter as the single-result callback. onSuccess picks
 * the outcome from the response class, not from which request was made.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.DeliveryInstructionsViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.DeliveryInstructionsRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.StatusResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

public class DeliveryInstructionsPresenter extends BasePresenter implements
        RxSingleSubscriberEvents{

    private RunnrApiObservables apiObservables;

    public DeliveryInstructionsPresenter() {
        this.apiObservables = new RunnrApiObservables();
    }

    /**
     * Does nothing without a bound view; otherwise shows loading and subscribes.
     */
    public void setInstructions(DeliveryInstructionsRequest request){
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();
        if(view!=null){
            view.setLoading(true);
            addSubscription(apiObservables.setDeliveryInstructions(request).subscribe(createSingleSubscriber(DeliveryInstructionsPresenter.this)));
        }
    }

    public void clearInstructions(){
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();
        if(view!=null){
            view.setLoading(true);
            addSubscription(apiObservables.clearDeliveryInstructions().subscribe(createSingleSubscriber(DeliveryInstructionsPresenter.this)));
        }
    }

    /**
     * The cast throws ClassCastException for any other view type before the base check runs.
     */
    @Override
    public void bindView(Object view) {
        attachView((DeliveryInstructionsViewContract) view);
    }

    @Override
    public boolean isViewBound(Object view) {
        return isViewAttached((DeliveryInstructionsViewContract) view);
    }

    @Override
    public void unbindView(Object view) {
        detachView((DeliveryInstructionsViewContract) view);
    }

    /**
     * The base call throws IllegalStateException if a view is already bound.
     */
    public void attachView(DeliveryInstructionsViewContract view) {
        super.bindView(view);
    }

    /**
     * The base call throws unless this is the bound view, then clears every pending subscription.
     */
    public void detachView(DeliveryInstructionsViewContract view) {
        super.unbindView(view);
    }

    public boolean isViewAttached(DeliveryInstructionsViewContract view) {
        return super.isViewBound(view);
    }


    /**
     * For a GeneralResponse with a true status, loading is turned off and the view's
     * onLimitReached is called.
     */
    private void onInstructionsSaved() {
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();

        if (view != null) {
            view.setLoading(false);
            view.onLimitReached();
        }
    }

    private void onInstructionsCleared() {
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();

        if (view != null) {
            view.setLoading(false);
            view.findViews();
        }
    }

    private void onInstructionsFailed() {
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();

        if (view != null) {
            view.setLoading(false);
            view.showInstructionsError();
        }
    }

    /**
     * A null throwable returns early and leaves the loading state as it was.
     */
    private void showFailure(Throwable throwable) {
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();

        if (view == null || throwable == null)
            return;

        view.setLoading(false);

        view.onInstructionsError(throwable);
    }

    /**
     * Wraps the server's message in a Throwable so server-reported failures and transport errors
     * reach the same view method.
     */
    private void showError(String message) {
        DeliveryInstructionsViewContract view = (DeliveryInstructionsViewContract) getView();

        if (view == null)
            return;

        view.setLoading(false);

        view.onInstructionsError(new Throwable(message));


    }


    /**
     * A GeneralResponse with a false status falls back to a fixed text when it carries no message.
     * A StatusResponse with a false status goes to showInstructionsError instead. Null and any
     * other response type are ignored, leaving loading on.
     */
    @Override
    public void onSuccess(Object response) {
        if (response != null) {
            if(response instanceof GeneralResponse){
                GeneralResponse ins = (GeneralResponse) response;
                if(ins.isStatus()){
                    onInstructionsSaved();
                }else {
                    String message = ins.getMessage()!=null?ins.getMessage():"An unknown error occured";
                    showError(message);
                }
            }else if(response instanceof StatusResponse){
                StatusResponse statusResponse = (StatusResponse) response;
                if(statusResponse.isStatus()){
                    onInstructionsCleared();
                }else
                    onInstructionsFailed();
            }

        }
    }

    @Override
    public void onError3(Throwable throwable) {
        showFailure(throwable);
    }
}
