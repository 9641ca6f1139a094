/*
 * Holds the current wallet balance in one shared instance and publishes it as a stream. init must
 * run before getInstance returns non-null. The BehaviorSubject starts at null, so each new
 * subscriber immediately gets the latest wallet or null. refreshBalance asks CitrusHelper for the
 * cash balance, pushes a new MyWallet on success and reports FETCHING, then SUCCESS or FAILURE.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.money.MyWallet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class MyWalletManager {
    private static MyWalletManager instance;
    private Context context;
    private BehaviorSubject<MyWallet> balanceSubject;

    public static void init(Context context) {
        instance = new MyWalletManager(context);
    }

    private MyWalletManager(Context context) {
        this.context = context;
        balanceSubject = BehaviorSubject.create();
        // Seeded with null so subscribers see that no wallet is loaded, which the payment fragment
        // treats as a cue to refresh.
        balanceSubject.onNext(null);
    }

    public static MyWalletManager getInstance() {
        return instance;
    }

    public Observable<MyWallet> getWalletObservable() {
        // Delivered on the main thread so subscribers can update views directly.
        return balanceSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public void clearWallet() {
        // Subscribers that filter for null, such as the payment fragment, start a new refresh when
        // they receive it.
        balanceSubject.onNext(null);
    }

    public Observable<ApiClient.Status> refreshBalance() {
        // Emits FETCHING first, then one status per balance result; an error becomes FAILURE
        // instead of ending the stream with an error. The work runs on an io thread and results
        // arrive on the main thread.
        return CitrusHelper.getCashBalance().map(new Func1<Float, ApiClient.Status>() {
            @Override
            public ApiClient.Status call(Float balance) {
                ApiClient.Status status;
                // A null balance counts as a failure and leaves the stored wallet unchanged.
                if (balance == null) {
                    status = ApiClient.Status.FAILURE;
                } else {
                    balanceSubject.onNext(new MyWallet(balance));
                    status = ApiClient.Status.SUCCESS;
                }
                return status;
            }
        }).startWith(ApiClient.Status.FETCHING).onErrorReturn(new Func1<Throwable, ApiClient.Status>() {
            @Override
            public ApiClient.Status call(Throwable throwable) {
                return ApiClient.Status.FAILURE;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void triggerRefresh() {
        // The statuses are ignored, but a successful balance still reaches getWalletObservable
        // subscribers.
        refreshBalance().subscribe();
    }
}
