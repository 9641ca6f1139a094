/*
 * Drives the contacts-permission prompt. showConnectPrompt is true while READ_CONTACTS is not
 * granted and contacts have never been synced, and the connect click asks the activity for that
 * permission. A second subscription to the same permission state starts a contact sync whenever
 * the permission is reported granted and SyncFriends says a sync is due. dispose releases both the
 * prompt's source and that sync subscription.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.magicalfridge.SyncFriends;
import com.dorveza.dravevan.tags.RxObservableField;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ConnectFriendsViewModel implements ViewModel {

    private MainActivity activity;
    public final RxObservableField<Boolean> showConnectPrompt;
    private final CompositeSubscription subscriptions;

    {
        // Created in an instance initializer so it exists before observePermission adds to it from
        // the constructor.
        subscriptions = new CompositeSubscription();
    }

    public ConnectFriendsViewModel(final MainActivity activity) {

        this.activity = activity;
        final SyncFriends syncFriends = new SyncFriends(activity);
        // Show the prompt only while the permission is missing and contacts were never synced
        showConnectPrompt = new RxObservableField<>(activity.observePermissionState(android.Manifest.permission.READ_CONTACTS).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean == false && syncFriends.hasSynced() == false;
            }
        }));

        // Must run after activity is assigned, because observePermission reads this.activity.
        observePermission();
    }

    public void onConnectClick(View v) {
        activity.requestPermission(android.Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void dispose() {

        showConnectPrompt.unsubscribeSource();
        subscriptions.unsubscribe();
    }

    private void observePermission() {

        final SyncFriends syncFriends = new SyncFriends(activity);

        Observable<Boolean> permissionObservable = activity.observePermissionState(android.Manifest.permission.READ_CONTACTS);
        // Drops denied states, and granted states when no sync is due, so syncContacts runs only
        // on a grant that shouldSync approves; a true emission with shouldSync false does nothing.
        subscriptions.add(permissionObservable.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isGranted) {
                return isGranted && syncFriends.shouldSync();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPermissionGranted(aBoolean);
            }

            private void onPermissionGranted(Boolean aBoolean) {
                syncFriends.syncContacts();
            }
        }));
    }
}
