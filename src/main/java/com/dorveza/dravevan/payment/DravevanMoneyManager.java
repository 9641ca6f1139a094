/*
 * Keeps one shared credit balance in a BehaviorSubject, which replays its latest value to each
 * subscriber. The subject is seeded from the "dravevan_money" preferences, and every value it
 * emits is written back there, with null removing the key. init must run before getInstance, which
 * otherwise returns null. fetchCredits calls the credits API and reports FETCHING, then SUCCESS or
 * FAILURE; on success it pushes the balance into the subject, which then saves it. The static
 * clearing methods act on the preferences alone and need no instance.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.ApiClient.Status;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class DravevanMoneyManager {
    private static DravevanMoneyManager instance;

    private Context context;

    private BehaviorSubject<Float> balanceSubject;

    public static void init(Context context) {
        instance = new DravevanMoneyManager(context);
    }

    private DravevanMoneyManager(Context context) {
        this.context = context;

        balanceSubject = BehaviorSubject.create();
        // Seeding before the persisting subscriber attaches means that subscriber receives this
        // value at once and writes it straight back; with no saved balance it gets null and
        // removes the key.
        balanceSubject.onNext(loadSavedBalance());
        // Persist every new balance value
        balanceSubject.subscribe(new Action1<Float>() {
            @Override
            public void call(Float balance) {
                SharedPreferences.Editor editor = DravevanMoneyManager.this.context.getSharedPreferences("dravevan_money", Context.MODE_MULTI_PROCESS).edit();
                if (balance != null) {
                    Map<String, Object> metadata = new HashMap<>();
                    metadata.put("Dravevan Money Balance", balance.intValue());

                    editor.putFloat("available_dravevan_money", balance);
                } else {
                    // Removing rather than storing lets loadSavedBalance read the default -1 and
                    // return null again.
                    editor.remove("available_dravevan_money");
                }
                editor.apply();
            }
        });
    }

    public static DravevanMoneyManager getInstance() {
        return instance;
    }

    /**
     * New subscribers get the current value at once, possibly null, then each later change.
     */
    public Observable<Float> getBalance() {
        return balanceSubject;
    }

    public void clearBalance() {
        // Null means an unknown balance: the persisting subscriber deletes the stored key, and
        // getBalance subscribers receive null.
        balanceSubject.onNext(null);
    }

    public Observable<ApiClient.Status> fetchCredits() {
        // Nothing runs until subscription, and each subscription starts a new GetCredits call;
        // work is subscribed on the io scheduler and statuses are delivered on the main thread.
        return Observable.create(new Observable.OnSubscribe<Status>() {
            @Override
            public void call(final Subscriber<? super Status> subscriber) {
                subscriber.onNext(Status.FETCHING);
                ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {
                        if (result.isSuccess()) {
                            Float balance =
                                    (Float) result.getData();
                            // A negative amount counts as failure and is neither published nor
                            // stored, which also keeps -1, the absent marker in loadSavedBalance,
                            // out of storage.
                            if (balance < 0) {
                                subscriber.onNext(Status.FAILURE);
                            } else {
                                balanceSubject.onNext(balance);
                                LogHelper.log("$Dravevan Money", String.valueOf(balance));
                                subscriber.onNext(Status.SUCCESS);
                            }
                        } else {
                            subscriber.onNext(Status.FAILURE);
                        }
                        // Completes after one final status, so a subscriber sees FETCHING followed
                        // by one of SUCCESS or FAILURE.
                        subscriber.onCompleted();
                    }
                }).execute(ApiClient.ApiType.GetCredits, null);
            }

        }).onErrorReturn(new Func1<Throwable, Status>() {
            // Any error reaching the stream becomes a FAILURE status, so subscribers get no
            // onError.
            @Override
            public Status call(Throwable throwable) {
                return Status.FAILURE;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshBalance() {
        // Statuses are dropped here; a new balance is seen only through getBalance.
        fetchCredits().subscribe();
    }

    public Float loadSavedBalance() {
        float balance = context.getSharedPreferences("dravevan_money", Context.MODE_MULTI_PROCESS)
                .getFloat("available_dravevan_money", -1f);
        // -1 doubles as the absent default: an empty store returns null, and a stored -1 would
        // also read as null.
        return (balance == -1f) ? null : balance;
    }

    public static void reset(final Context context) {
        // clearStoredBalance sets no scheduler, so subscribing here runs the clear on the caller's
        // thread, and commit writes before returning.
        DravevanMoneyManager.clearStoredBalance(context).subscribe();
    }

    /**
     * Clears every key in the "dravevan_money" preferences, not only the balance. It does not push
     * anything into a live instance's subject. It needs no instance, so it works before init.
     */
    public static Observable<Void> clearStoredBalance(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                context.getSharedPreferences("dravevan_money", Context.MODE_MULTI_PROCESS).edit().clear().commit();
                context.getSharedPreferences("dravevan_money", Context.MODE_MULTI_PROCESS).edit().clear().commit();
                // Signals a single null item, the only value a Void stream can carry, then
                // completes.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }
}
