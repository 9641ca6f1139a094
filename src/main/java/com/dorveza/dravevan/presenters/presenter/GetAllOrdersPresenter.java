/*
 * Loads the order history page by page and hands each page to a bound GetAllOrdersViewContract.
 * pageCounter holds the index of the last requested page: it starts at -1, is advanced before each
 * request and stepped back on error. resetPaging sets it to -1 again. An empty reply means no
 * orders on the first page and the end of the list otherwise. The first page also gets a separator
 * Order placed before the first finished order.
 */
package com.dorveza.dravevan.presenters.presenter;

import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.presenters.viewcontracts.GetAllOrdersViewContract;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GetAllOrdersPresenter extends BasePresenter implements RxSubscriberEvents{

    // Paging config
    private static final int OFFSET = 5;

    private RunnrApiObservables apiObservables;

    /**
     * -1 means no page has been requested yet.
     */
    private AtomicInteger pageCounter;


    public GetAllOrdersPresenter() {
        this.apiObservables = new RunnrApiObservables();
        this.pageCounter = new AtomicInteger(-1);
    }

    @Override
    public void bindView(Object view) {
        attachView((GetAllOrdersViewContract)view);
    }

    @Override
    public boolean isViewBound(Object view) {
        return isViewAttached((GetAllOrdersViewContract)view);
    }

    @Override
    public void unbindView(Object view) {
        detachView((GetAllOrdersViewContract)view);
    }

    public void attachView(GetAllOrdersViewContract view) {
        super.bindView(view);
    }

    public void detachView(GetAllOrdersViewContract view) {
        super.unbindView(view);
    }

    public boolean isViewAttached(GetAllOrdersViewContract view) {
        return super.isViewBound(view);
    }

    /**
     * The next loadNextPage then asks for page 0 again, and that page gets the separator once
     * more.
     */
    public void resetPaging(){
        pageCounter.set(-1);
    }

    public void loadNextPage(){
        GetAllOrdersViewContract view = (GetAllOrdersViewContract) getView();
        if(view!=null){
            view.setLoading(true);
            // incrementAndGet advances the counter before the reply arrives: from -1 the first
            // call requests page 0, the next one page 1.
            addSubscription(apiObservables.getAllOrders(pageCounter.incrementAndGet(),OFFSET).subscribe(createSubscriber(GetAllOrdersPresenter.this)));
        }
    }

    private void showOrders(List<Order> orders){
        GetAllOrdersViewContract view = (GetAllOrdersViewContract) getView();

        if(view != null) {
            try {
                view.setLoading(false);
                view.onOrdersLoaded(orders);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void showError(Throwable throwable){
        GetAllOrdersViewContract view = (GetAllOrdersViewContract) getView();

        if(view != null) {
            try {
                view.setLoading(false);
                view.onError(throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showEmpty(){
        GetAllOrdersViewContract view = (GetAllOrdersViewContract) getView();
        if (view == null)return;
        try {
            view.setLoading(false);
            view.findViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEndOfList(){
        GetAllOrdersViewContract view = (GetAllOrdersViewContract) getView();
        try {
            if (view==null)return;
            view.setLoading(false);
            view.showOrdersError();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The >= 0 guard keeps the counter from going below -1. A failed page 0 takes it back to -1,
     * so the retry asks for page 0 again.
     */
    @Override
    public void onError3(Throwable error) {
        // The failed page was never shown, so the next load asks for it again.
        if (pageCounter.get() >= 0) pageCounter.decrementAndGet();
        showError(error);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext2(Object o) {
        if(o!=null) {
            List<Order> orders = (List<Order>) o;

            if (orders.size() > 0) {
                handleOrders(orders);
            } else {
                if (pageCounter.get() <= 0) {
                    showEmpty();
                } else if (pageCounter.get() > 0) {
                    showEndOfList();
                }
            }
        }
    }

    /**
     * Only page 0 gets a separator; later pages are shown as received.
     */
    private void handleOrders(List<Order> orders) {
        if(pageCounter.get() == 0) {
            insertOrderSeparator(orders);
        }
        showOrders(orders);
    }

    /**
     * Mutates the received list in place, so that list must be modifiable. Traces: [DELIVERED,
     * ...] breaks at i = 0 with the flag still false, so the separator goes to index 0. [ongoing,
     * CANCELLED, ...] sets position 1 and inserts there. A list with no DELIVERED, CANCELLED or
     * FAILED status gets no separator. Statuses are compared ignoring case.
     */
    private void insertOrderSeparator(List<Order> orders){
        Order order =  new Order();
        order.setVisible(true);

        // The separator goes before the first finished order
        int position = -1;
        boolean isConditionSatisfied = false;
        for(int i=0;i<orders.size();i++){
            if(orders.get(i).getOrderStatus().equalsIgnoreCase("DELIVERED") ||
                    orders.get(i).getOrderStatus().equalsIgnoreCase("CANCELLED") ||
                    orders.get(i).getOrderStatus().equalsIgnoreCase("FAILED")
                    ) {
                position = i;
                break;
            }
            isConditionSatisfied = true;
        }

        if(isConditionSatisfied){
            if(position!=-1&&orders.size()>1)
                orders.add(position,order);
        }else
            orders.add(0,order);
    }
}
