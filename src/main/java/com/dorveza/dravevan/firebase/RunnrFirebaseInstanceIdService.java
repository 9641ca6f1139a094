/*
 * Handles Firebase token refreshes. The new token is passed to the MoEngage push manager, the
 * device is subscribed to its user topic, and the token is registered with the app's server
 * together with the device id. Registration runs asynchronously through RxJava, and failures are
 * only logged.
 */
package com.dorveza.dravevan.firebase;

import android.util.Log;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.runnrnetwork.api.RetrofitProvider;
import com.dorveza.dravevan.runnrnetwork.api.RunnrRestApi;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.moengage.push.PushManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RunnrFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private RunnrRestApi api;
    private SessionManager sessionManager;

    /**
     * The API client and session are fetched once per service instance. subscribeToUserTopic
     * fetches the session again if it is null.
     */
    public RunnrFirebaseInstanceIdService() {
        api = RetrofitProvider.getInstance().provideApi();
        sessionManager = SessionManager.getInstance();
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("RunnrFirebaseInstanceId", "Refreshed token: " + refreshedToken);
        // Runs before subscription and server registration, so MoEngage gets the token even if a
        // later step fails.
        PushManager.getInstance().refreshToken(getApplicationContext(), refreshedToken);
        subscribeToUserTopic();
        registerToken();
    }

    private void registerToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Reads the token again instead of using the value from onTokenRefresh. The subscriber
        // only acts on errors, by logging them.
        registerFirebaseToken(AppUtils.getDeviceId(this), token).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("RunnrFirebaseInstanceId", "Token registration failed", e);

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Registers the token obtained from firebase onto the server
     */
    private Observable<Object> registerFirebaseToken(String devId, String token) {
        String primaryToken = null;
        String secondaryToken = null;
        // A session token is sent as the primary token. A pre-login token is sent as the secondary
        // token only when there is no session token. If neither exists, both are sent as null.
        if (SessionManager.sessionToken != null) {
            primaryToken = SessionManager.sessionToken;
        } else if (SessionManager.preToken != null) {
            secondaryToken = SessionManager.preToken;
        }
        Observable<Object> call = api.registerFirebaseToken(primaryToken, secondaryToken, devId, token);
        // The request runs on a new thread and its callbacks arrive on the Android main thread.
        return call.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread());
    }

    /**
     * Subscribe to the user's firebase notification channel
     */
    private void subscribeToUserTopic() {
        // Topic name contains : user_<user_id>
        if (sessionManager == null) {
            sessionManager = SessionManager.getInstance();
        }
        // Devices without a user id subscribe to "user_nil". Unlike subscribeUser, only the plain
        // user topic is subscribed here, not the order-feedback topic.
        if (sessionManager.getUserId() == null) {
            try {
                PushNotificationHelper.getInstance().subscribe("user_nil");
                Log.e("RunnrFirebaseInstanceId", "Subscribed to: " + "user_nil");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String channelName = "user_" + sessionManager.getUserId();
            PushNotificationHelper.getInstance().subscribe(channelName);
            Log.e("RunnrFirebaseInstanceId", "Subscribed to: " + channelName);
        }


    }
}
