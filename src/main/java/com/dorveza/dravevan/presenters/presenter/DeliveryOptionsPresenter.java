/*
 * Fetches delivery options for a request and passes the response or error to a bound
 * DeliveryOptionsViewContract. Its Object-typed bind, check and unbind overrides cast to the
 * contract and forward to the base presenter. It never calls setLoading, so any progress display
 * stays with the view.
 */
package com.dorveza.dravevan.presenters.presenter;

import android.util.Log;

import com.dorveza.dravevan.presenters.viewcontracts.DeliveryOptionsViewContract;
import com.dorveza.dravevan.runnrnetwork.request.deliveryoptions.DeliveryOptionsRequest;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOptionsResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;
import com.google.gson.Gson;

public class DeliveryOptionsPresenter extends BasePresenter implements RxSingleSubscriberEvents{

    private static final String TAG = DeliveryOptionsPresenter.class.getSimpleName();

    private RunnrApiObservables apiObservables;

    public DeliveryOptionsPresenter() {
        apiObservables = new RunnrApiObservables();
    }

    /**
     * Binding a view of any other type throws ClassCastException from the cast.
     */
    @Override
    public void bindView(Object view) {
        attachView((DeliveryOptionsViewContract) view);
    }

    @Override
    public boolean isViewBound(Object view) {
        return isViewAttached((DeliveryOptionsViewContract) view);
    }

    @Override
    public void unbindView(Object view) {
        detachView((DeliveryOptionsViewContract) view);
    }

    public void attachView(DeliveryOptionsViewContract view) {
        super.bindView(view);
    }

    public void detachView(DeliveryOptionsViewContract view) {
        super.unbindView(view);
    }

    public boolean isViewAttached(DeliveryOptionsViewContract view) {
        return super.isViewBound(view);
    }

    /**
     * Without a bound view no request is made.
     */
    public void fetchDeliveryOptions(DeliveryOptionsRequest deliveryOptionsRequest){
        DeliveryOptionsViewContract view = (DeliveryOptionsViewContract) getView();

        if(view!=null)
            addSubscription(apiObservables.getDeliverOptions(deliveryOptionsRequest).subscribe(createSingleSubscriber(DeliveryOptionsPresenter.this)));
    }

    /**
     * Exceptions from the view's handler are printed rather than passed on; showError below does
     * the same.
     */
    private void showOptions(DeliveryOptionsResponse response){
        DeliveryOptionsViewContract view = (DeliveryOptionsViewContract) getView();

        if(view!=null){
            try {
                view.onDeliveryOptions(response);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showError(Throwable throwable){
        DeliveryOptionsViewContract view = (DeliveryOptionsViewContract) getView();

        if(view!=null){
            try {
                view.onDeliveryOptionsError(throwable);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the whole response as JSON at error level, then casts it, so the single must emit a
     * DeliveryOptionsResponse. A null response is dropped with no call to the view.
     */
    @Override
    public void onSuccess(Object response) {
        if(response!=null){
            Log.e(TAG ,new Gson().toJson(response));
            showOptions((DeliveryOptionsResponse)response);
        }
    }

    @Override
    public void onError3(Throwable throwable) {
        showError(throwable);
    }
}
