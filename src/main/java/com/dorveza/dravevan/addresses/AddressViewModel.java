/*
 * Publishes the delivery address or instructions text as a shared Rx stream that view fields bind
 * to. addressObservable merges two sources: each refreshSubject emission switches to fetchAddress,
 * which waits for the instructions view model's clearTrigger and emits its instructions, and
 * instructionsSubject values pass straight through. The stream starts with the first order's title
 * and replays its latest value to every subscriber through one shared subscription. The
 * constructor's own subscription copies every value into the note of all orders in the group,
 * while hasValue and addressText derive display fields from the same stream. dispose releases all
 * three subscriptions.
 */
package com.dorveza.dravevan.addresses;

import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.order.DeliveryInstructionsViewModel;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.utils.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class AddressViewModel implements ViewModel {
    public final RxObservableField<Boolean> hasValue;
    public final RxObservableField<String> addressText;
    public Observable<String> addressObservable;

    Subscription subscription;
    public DeliveryInstructionsViewModel instructionsViewModel;
    OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
    /**
     * Set true when a refresh starts fetching and false when clearTrigger emits.
     */
    public BehaviorSubject<Boolean> isLoadingSubject = BehaviorSubject.create();

    public BehaviorSubject<Void> refreshSubject = BehaviorSubject.create();
    public final BehaviorSubject<String> instructionsSubject = BehaviorSubject.create();

    public AddressViewModel(DeliveryInstructionsViewModel instructionsViewModel) {
        this.instructionsViewModel = instructionsViewModel;
        // switchMap drops a pending fetch when a new refresh arrives, so only the latest refresh's
        // instructions get through; replay(1).refCount lets all subscribers share one upstream
        // subscription and see the most recent value.
        addressObservable = Observable.merge(refreshSubject.switchMap(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(Void o) {
                return fetchAddress();
            }
        }), instructionsSubject).startWith(orderGroup.getFirstOrderTitle()).replay(1).refCount();

        // This first subscription connects the shared stream at once, so the starting title is
        // written into every order's note during construction.
        subscription =  addressObservable.subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    onAddressChanged(s);
                }

                public void onAddressChanged(String note) {
                    orderGroup.setNoteForAll(note);
                }
            });

        // True only for a non-null, non-empty value; the null sent by onInstructionsClick gives
        // false.
        hasValue = new RxObservableField(addressObservable.map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return isNotEmpty(s);
            }

            public Boolean isNotEmpty(String s) {
                return !StringUtils.isNullOrEmpty(s);
            }
        }));

        addressText = new RxObservableField(addressObservable);
    }

    public void onInstructionsClick(View view) {
        // The null goes straight into the merged stream, so the text becomes null, hasValue turns
        // false and every order's note is set to null.
        instructionsSubject.onNext(null);
    }

    public void onRefreshClick(View view) {
        // The emitted value is ignored; each emission only restarts fetchAddress through
        // switchMap.
        refreshSubject.onNext(null);
    }

    private Observable<String> fetchAddress() {
        Observable<String> observable;
        if (instructionsViewModel == null) {
            // With no instructions view model a refresh emits nothing and the loading flag is not
            // touched.
            observable = Observable.empty();
        } else {
            // Raised when the fetch observable is built inside switchMap, before anything
            // subscribes to clearTrigger.
            isLoadingSubject.onNext(true);
            observable = instructionsViewModel.clearTrigger.map(new Func1<Object, String>() {
                @Override
                public String call(Object o) {
                    // Cleared on every clearTrigger emission, not just the first one.
                    isLoadingSubject.onNext(false);
                    return instructionsViewModel.getInstructions();
                }
            });
        }
        return observable;
    }

    @Override
    public void dispose() {
        // The two field sources are released before the note-writing subscription, which may be
        // null.
        hasValue.unsubscribeSource();
        addressText.unsubscribeSource();
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }
}
