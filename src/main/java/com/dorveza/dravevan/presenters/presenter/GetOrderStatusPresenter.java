/*
 * Fetches the status of one order by id and passes it to a bound GetOrderStatusViewContract. Its
 * Object-typed bind, check and unbind overrides cast to the contract and forward to the base
 * presenter. Results arrive through onSuccess or onError3, since the presenter is its own
 * single-result callback.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.GetOrderStatusViewContract;
import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

public class GetOrderStatusPresenter extends BasePresenter implements RxSingleSubscriberEvents{

    private RunnrApiObservables apiObservables;

    public GetOrderStatusPresenter() {
        this.apiObservables = new RunnrApiObservables();
    }

    /**
     * Any other view type fails the cast with ClassCastException.
     */
    @Override
    public void bindView(Object view) {
        attachView((GetOrderStatusViewContract) view);
    }

    @Override
    public boolean isViewBound(Object view) {
        return isViewAttached((GetOrderStatusViewContract) view);
    }

    @Override
    public void unbindView(Object view) {
        detachView((GetOrderStatusViewContract) view);
    }

    public void attachView(GetOrderStatusViewContract view) {
        super.bindView(view);
    }

    public void detachView(GetOrderStatusViewContract view) {
        super.unbindView(view);
    }

    public boolean isViewAttached(GetOrderStatusViewContract view) {
        return super.isViewBound(view);
    }

    /**
     * Without a bound view nothing is sent; otherwise loading turns on before subscribing.
     */
    public void fetchOrderStatus(String orderId){
        GetOrderStatusViewContract view = (GetOrderStatusViewContract) getView();
        if(view!=null) {
            view.setLoading(true);
            addSubscription(apiObservables.getOrderStatus(orderId).subscribe(createSingleSubscriber(GetOrderStatusPresenter.this)));
        }
    }

    /**
     * Loading is turned off before the view callback, and any exception from either is printed
     * rather than passed on.
     */
    private void showOrderStatus(OngoingOrderResponse currentOrders){
        GetOrderStatusViewContract view = (GetOrderStatusViewContract) getView();

        if(view != null) {
            try {
                view.setLoading(false);
                view.onOrderStatusLoaded(currentOrders);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showError(Throwable throwable){
        GetOrderStatusViewContract view = (GetOrderStatusViewContract) getView();

        if(view != null) {
            try {
                view.setLoading(false);
                view.onOrderStatusError(throwable);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The cast expects an OngoingOrderResponse; a null response changes nothing, so loading stays
     * on.
     */
    @Override
    public void onSuccess(Object response) {
        if(response != null){
            showOrderStatus((OngoingOrderResponse) response);
        }
    }

    @Override
    public void onError3(Throwable error) {
        showError(error);
    }
}
