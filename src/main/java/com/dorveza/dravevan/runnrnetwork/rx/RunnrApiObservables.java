/*
 * Wraps each RunnrRestApi call in an Rx stream that does its work on the io scheduler and delivers
 * results on the Android main thread. Most methods first read the static
 * SessionManager.sessionToken. They pass it either as a call argument or by setting it on the
 * request object, so the token is the one current when the method is called. Nothing here
 * subscribes or handles errors; callers get back the stream and must do both.
 */
package com.dorveza.dravevan.runnrnetwork.rx;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.runnrnetwork.api.RetrofitProvider;
import com.dorveza.dravevan.runnrnetwork.api.RunnrRestApi;
import com.dorveza.dravevan.runnrnetwork.request.UserExistCheckRequest;
import com.dorveza.dravevan.runnrnetwork.request.deliveryoptions.DeliveryOptionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.DeliveryInstructionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetAddressRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetPromotionRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.UpdateCurrentOrderRequest;
import com.dorveza.dravevan.runnrnetwork.response.UserSettingsResponse;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOptionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ClearPromotionResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.StatusResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.UpdateCartResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.CreateUserResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.UserExistCheckResponse;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RunnrApiObservables {

    /**
     * Obtained once in the constructor from the shared RetrofitProvider instance; every method
     * below issues its request through it.
     */
    private RunnrRestApi mRunnrRestApi;

    public RunnrApiObservables() {
        mRunnrRestApi = RetrofitProvider.getInstance().provideApi();
    }

    <T> Observable.Transformer<T, T> applyCommonSchedulers() {
        // subscribeOn(Schedulers.io()) moves the request off the subscribing thread, and
        // observeOn(mainThread) lets subscribers update views directly. Dropping either would run
        // the request on the caller's thread or deliver results off the main thread.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    <T> Single.Transformer<T, T> applyCommonSchedulersSingle() {
        // Same scheduler pair as applyCommonSchedulers, for the calls that return a Single.
        return single -> single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<Object> registerFirebaseTokenObservable(
            String firebaseToken,
            String deviceToken) {
        // At most one token is sent. A set session token wins and preToken stays null;
        // SessionManager.preToken is used only when no session token exists, and if neither is set
        // both go out as null.
        String sessionToken = null, preToken = null;

        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        } else if (SessionManager.preToken != null) {
            preToken = SessionManager.preToken;
        }

        return mRunnrRestApi
                .registerFirebaseToken(sessionToken, preToken, firebaseToken, deviceToken)
                .compose(applyCommonSchedulers());

    }

    /**
     * Feedback is sent with no session or pre-token attached.
     */
    public Observable<UserSettingsResponse> getFeedbackResponse(String feedback) {
        return mRunnrRestApi.userSettingsFeedback(feedback)
                .compose(applyCommonSchedulers());
    }

    public Observable<List<Order>> getAllOrders(int page, int pageSize) {
        String token = null;
        // The user id comes from the SessionManager instance while the token is read from its
        // static field.
        String user = SessionManager.getInstance().getUserId();

        // The null check leaves token null exactly when the static field is null, so a logged-out
        // caller still sends the request with a null token.
        if (SessionManager.sessionToken != null) {
            token = SessionManager.sessionToken;
        }

        // page and pageSize are passed to the API unchecked.
        return mRunnrRestApi.getAllOrders(token, page, pageSize, user)
                .compose(applyCommonSchedulers());
    }

    /**
     * Returns a Single, so a subscriber gets one OngoingOrderResponse or an error; to follow an
     * order, call this again.
     */
    public Single<OngoingOrderResponse> getOrderStatus(String orderID) {
        String token = null;
        if (SessionManager.sessionToken != null) {
            token = SessionManager.sessionToken;
        }
        return mRunnrRestApi.getOngoingOrderStatus(orderID, token)
                .compose(applyCommonSchedulersSingle());
    }

    /**
     * userExistCheck and createUser send the same request type and attach no token from
     * SessionManager.
     */
    public Observable<UserExistCheckResponse> userExistCheck(UserExistCheckRequest userExistCheckRequest) {
        return mRunnrRestApi.userExistCheck(userExistCheckRequest).compose(applyCommonSchedulers());
    }

    public Observable<CreateUserResponse> createUser(UserExistCheckRequest userExistCheckRequest) {
        return mRunnrRestApi.createUser(userExistCheckRequest).compose(applyCommonSchedulers());
    }

    /**
     * The cart request goes out exactly as the caller built it, with no token added here.
     */
    public Single<GeneralResponse> saveCurrentCart(SaveCurrentCartRequest currentCartRequest) {
        return mRunnrRestApi.saveCurrentCart(currentCartRequest).compose(applyCommonSchedulersSingle());
    }

    /**
     * The token goes as a call argument rather than on a request object; with no session it is
     * null.
     */
    public Single<GetCartResponse> getCurrentCart() {
        String token = null;
        if (SessionManager.sessionToken != null) {
            token = SessionManager.sessionToken;
        }
        return mRunnrRestApi.getCurrentCart(token).compose(applyCommonSchedulersSingle());
    }

    public Observable<UpdateCartResponse> updateCurrentCart(UpdateCurrentOrderRequest updateCurrentOrderRequest) {

        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // The request object is changed in place: setSessionToken is called even when the token is
        // null.
        updateCurrentOrderRequest.setSessionToken(sessionToken);
        return mRunnrRestApi.updateCurrentCart(updateCurrentOrderRequest).compose(applyCommonSchedulers());
    }

    public Single<DeliveryOptionsResponse> getDeliverOptions(DeliveryOptionsRequest deliveryOptionsRequest) {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // Same in-place token stamping as updateCurrentCart; a request object reused across calls
        // carries whichever token was current at the latest call.
        deliveryOptionsRequest.setSessionToken(sessionToken);
        return mRunnrRestApi.getDeliveryOptions(deliveryOptionsRequest).compose(applyCommonSchedulersSingle());
    }

    public Single<GeneralResponse> setAddressForOrder(SetAddressRequest setAddressRequest) {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // Stamps the current session token onto the address request before sending.
        setAddressRequest.setSessionToken(sessionToken);
        return mRunnrRestApi.setAddressForOrder(setAddressRequest).compose(applyCommonSchedulersSingle());
    }

    public Single<ApplyPromotionsResponse> setPromotion(SetPromotionRequest setPromotionRequest) {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // Stamps the current session token onto the promotion request; the result is an
        // ApplyPromotionsResponse rather than a GeneralResponse.
        setPromotionRequest.setSessionToken(sessionToken);
        return mRunnrRestApi.setPromotion(setPromotionRequest).compose(applyCommonSchedulersSingle());
    }

    public Single<ClearPromotionResponse> clearPromotion(Boolean clearRestaurant) {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // clearRestaurant is a boxed Boolean passed straight through, so null is forwarded
        // unchanged.
        return mRunnrRestApi.clearPromotion(sessionToken, clearRestaurant).compose(applyCommonSchedulersSingle());
    }

    public Single<GeneralResponse> setDeliveryInstructions(DeliveryInstructionsRequest deliveryInstructionsRequest) {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // Stamps the current session token onto the instructions request, as the other
        // request-object calls do.
        deliveryInstructionsRequest.setSessionToken(sessionToken);
        return mRunnrRestApi.setDeliveryInstructions(deliveryInstructionsRequest).compose(applyCommonSchedulersSingle());
    }

    public Single<StatusResponse> clearDeliveryInstructions() {
        String sessionToken = null;
        if (SessionManager.sessionToken != null) {
            sessionToken = SessionManager.sessionToken;
        }
        // Returns StatusResponse rather than GeneralResponse; like clearPromotion, it passes the
        // token as a call argument.
        return mRunnrRestApi.clearDeliveryInstructions(sessionToken).compose(applyCommonSchedulersSingle());
    }
}
