/*
 * Fetches the current cart and hands it to a bound GetCurrentCartViewContract, with the caller
 * choosing whether progress is shown. Its Object-typed bind, check and unbind overrides cast to
 * the contract and forward to the base presenter. The request uses this presenter as the
 * single-result callback.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.presenters.viewcontracts.GetCurrentCartViewContract;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

public class GetCurrentCartPresenter extends BasePresenter implements RxSingleSubscriberEvents{

    private RunnrApiObservables apiObservables;

    public GetCurrentCartPresenter() {
        apiObservables = new RunnrApiObservables();
    }

    /**
     * Any other view type fails the cast with ClassCastException.
     */
    @Override
    public void bindView(Object view) {
        attachView((GetCurrentCartViewContract) view);
    }

    @Override
    public boolean isViewBound(Object view) {
        return isViewAttached((GetCurrentCartViewContract) view);
    }

    @Override
    public void unbindView(Object view) {
        detachView((GetCurrentCartViewContract) view);
    }

    public void attachView(GetCurrentCartViewContract view) {
        super.bindView(view);
    }

    public void detachView(GetCurrentCartViewContract view) {
        super.unbindView(view);
    }

    public boolean isViewAttached(GetCurrentCartViewContract view) {
        return super.isViewBound(view);
    }


    /**
     * showProgress goes straight to setLoading, so passing false fetches without showing progress.
     * A success reply, null or not, sets loading false whenever a view is bound.
     */
    public void fetchCurrentCart(boolean showProgress){
        GetCurrentCartViewContract view = (GetCurrentCartViewContract) getView();
        if(view!=null){
            view.setLoading(showProgress);
            addSubscription(apiObservables.getCurrentCart().subscribe(createSingleSubscriber(GetCurrentCartPresenter.this)));
        }
    }


    private void showCart(GetCartResponse response){
        GetCurrentCartViewContract view = (GetCurrentCartViewContract) getView();

        if(view!=null){
            view.setLoading(false);
            view.onCartLoaded(response);
        }
    }

    /**
     * A null throwable returns before loading is cleared.
     */
    private void showError(Throwable throwable){
        GetCurrentCartViewContract view = (GetCurrentCartViewContract) getView();

        if(view == null || throwable == null)
            return;

        view.setLoading(false);

        view.onCartError(throwable);
    }

    /**
     * A null response still turns loading off, so the view is not left in its loading state.
     */
    @Override
    public void onSuccess(Object response) {
        if(response!=null){
            showCart((GetCartResponse)response);
        }else{
            if(getView()!=null)
                ((GetCurrentCartViewContract) getView()).setLoading(false);
        }
    }

    @Override
    public void onError3(Throwable error) {
        showError(error);
    }
}
