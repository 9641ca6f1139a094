package com.dorveza.dravevan.presenters.presenter;

import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds at most one bound view of type T, plus the subscriptions made for it.
 */
public abstract class BasePresenter<T> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private T view;


    /**
     * This shall bind the view 'T' to the presenter.
     * This method presupposes that a view is available to be bound.
     *
     * @param view View to bind
     */
    public void bindView(T view) {
        // Rebinding requires an unbind first, even for the same view instance. Binding null passes
        // this check and leaves the presenter unbound.
        if (this.view != null)
            throw new IllegalStateException(
                    "A view was already bound to this listener, please unbind it before binding any other view = "
                            + this.view);

        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }


    /**
     * Checks whether the given view 'T' is bound to this Presenter
     *
     * @param view View to check
     * @return Whether the given view is bound to this presenter or not.
     */
    public boolean isViewBound(T view) {
        // Compares by identity, never equals(). A null argument is never reported as bound.
        return view != null && this.view != null && view == this.view;
    }

    /**
     * Unbinds a view 'T' which was previously bound to this presenter.
     * It shall throw if the view is not bound
     *
     * @param view View to unbind
     */
    public void unbindView(T view) {
        // Identity check. Unbinding null while nothing is bound passes and still runs
        // unsubscribeAll.
        if (this.view != view)
            throw new IllegalStateException("No such listener was bound previously.");
        // The view is cleared before unsubscribeAll, so getView() already returns null during it.
        this.view = null;
        unsubscribeAll();
    }

    public void unsubscribeAll() {
        subscriptions.clear();
    }

    /**
     * This shall return the view bound to this presenter
     *
     * @return The view bound to this presenter
     */
    public T getView() {
        return view;
    }

    /**
     * Routes the Rx callbacks to events: onCompleted to onComplete, onError to onError3, and
     * onNext to onNext2.
     */
    protected  <E> Subscriber<E> createSubscriber(final RxSubscriberEvents events){

        return new Subscriber<E>() {
            @Override public void onCompleted() {
                events.onComplete();
            }

            @Override public void onError(Throwable e) {
                events.onError3(e);
            }

            @Override public void onNext(E o) {
                events.onNext2(o);
            }
        };
    }

    protected <E> SingleSubscriber<E> createSingleSubscriber(final RxSingleSubscriberEvents events){

        return new SingleSubscriber<E>() {
            @Override public void onSuccess(E o) {
                events.onSuccess(o);
            }

            @Override public void onError(Throwable e) {
                events.onError3(e);
            }
        };
    }
}
