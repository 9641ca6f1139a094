/*
 * A clickable text view standing for one payment option, which runs checkout as one RxJava chain
 * started by startPayment. The chain checks that restaurants are open, runs the subclass's
 * validateChecks, rejects expired carts, syncs settings, calls the order API through the
 * subclass's prepare and runApi, and finally hands the first order JSON to runPaymentRequest. The
 * view is its own PaymentStatusListener: the subclass ends the last step by calling
 * onPaymentFinished or onPaymentFailed, which emit on the subscriber stored by setSubscriber and
 * reach the caller's PaymentResult. After success, navigateToOrders and finishOrders mark orders
 * placed, store them, schedule status notifications and reset the session, all on AppDataManager's
 * shared order group.
 */
package com.dorveza.dravevan.payment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.PaymentAnalyticsEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderStatusEvents;
import com.dorveza.dravevan.firebase.PushNotificationHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;
import com.dorveza.dravevan.order.OngoingNotificationManager;
import com.dorveza.dravevan.order.OrderStatusNotificationHandler;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Base for a payment option with its payment specific checks.
 * Also, validate order and user before actual payment starts.
 */

public abstract class Payments extends CustomTextView implements  View.OnClickListener, PaymentStatusListener {

    private static final String TAG = "Payments";

    protected String title;
    protected String subtitle;
    /**
     * Group read from AppDataManager at construction; inside startPayment the cart-expiry step
     * uses the method's orderGroup parameter, which shadows this field.
     */
    protected OrderGroup orderGroup;

    /**
     * Always this view, set in init, and passed to runPaymentRequest so the subclass reports back
     * through onPaymentFinished and onPaymentFailed.
     */
    private PaymentStatusListener statusListener;
    protected OnPaymentSelected paymentSelectedListener;
    /**
     * Null until the last step of startPayment is subscribed; onPaymentFinished and
     * onPaymentFailed dereference it, so they may only be called after runPaymentRequest has been
     * invoked.
     */
    private Subscriber<Void> subscriber;

    /**
     * Listener supplied from outside; held here because setOnClickListener is overridden to store
     * it instead of registering it.
     */
    private View.OnClickListener clickListener;
    /**
     * Order at index 0 when the view was built; used for the order-placed analytics and the saved
     * wish order id.
     */
    private Order firstOrder;

    /**
     * Delivery option and charge are only read by trackOrderPlaced; both stay null unless the
     * setters are called first.
     */
    private String deliveryOption;
    private String deliveryCharge;

    public Payments(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the super method because the override below only stores the listener; registering
        // this through the override would make onClick forward the click to itself without end.
        super.setOnClickListener(this);
        init();
    }

    public Payments(Context context) {
        super(context);
        super.setOnClickListener(this);
        init();
    }

    private void init() {
        setClickable(true);
        this.statusListener = this;
        title = getContext().getResources().getString(R.string.paymentOptionsTitle);
        subtitle = getContext().getResources().getString(R.string.paymentOptionsSubTitle);
        // The singleton must already hold an order group when the view is built, or reading order
        // 0 below fails.
        orderGroup = AppDataManager.getInstance().getOrderGroup();

        // Assumes that there's always at least one order.
        firstOrder = orderGroup.getOrder(0);
    }

    /**
     * True only when all three hold, checked in this order with short-circuit: the settings map
     * this payment mode's name to this SDK's name, the mode is enabled, and the current order
     * group allows it.
     */
    public boolean isAvailable() {
        return AppDataManager.getInstance().isValueInSetting(getPaymentMode().name(), getPaymentSdk().name())
                && AppDataManager.getInstance().isPaymentEnabled(getPaymentMode())
                && AppDataManager.getInstance().getOrderGroup().isPaymentModeAllowed(getPaymentMode());
    }

    /**
     * Never returns false: a closed restaurant throws PaymentException, which inside startPayment
     * ends the chain through the error action rather than being filtered out.
     */
    protected boolean checkRestaurantOpen() {
        LogHelper.debug(TAG, "Check restaurant is open");
        if(!AppDataManager.getInstance().getOrderGroup().allRestaurantsReady()) {
            throw new  PaymentException(getContext().getResources().getString(R.string.restaurant_closed));
        }
        return true;
    }

    /**
     * Hook, empty here, that startPayment calls when the order API fails, after wallet and money
     * balances have been cleared.
     */
    protected void onPaymentReset() {
    }

    /**
     * Validates the order, syncs settings, calls the order api and runs the payment request.
     * @param orderGroup orders to be placed
     * @param result listener to be called on just processing of payment request
     */
    public void startPayment(final OrderGroup orderGroup, final PaymentResult result) {
        // No schedulers are set, so every step starts on the calling thread and later steps
        // continue on whatever threads the API callbacks use; an exception thrown in any filter or
        // function goes to the error action below.
        Observable.just(this)

                .filter(new Func1<Payments, Boolean>() {
                    @Override
                    public Boolean call(Payments payments) {
                        LogHelper.debug(TAG, "Result of payment specific check -> " + payments);
                        if(!checkRestaurantOpen())
                            return false;
                        return true;
                    }
                })
                .flatMap(new Func1<Payments, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Payments payments) {
                        LogHelper.debug(TAG, "validate payment specific checks");
                        // A false from validateChecks is dropped here, so the later steps never
                        // run: the caller gets neither onPaymentStarted nor onPaymentSuccess, and
                        // no error.
                        return validateChecks()
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean success) {
                                LogHelper.debug(TAG, "Result of payment specific check -> " + success);
                                return success;
                            }
                        });
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Any expired cart throws a PaymentException marked cancelled, so
                        // handleError tracks it as a cancellation instead of a failure.
                        for(Order order : orderGroup.getOrders()) {
                            if(AppDataManager.getInstance().getCartForRestaurant(order.getRestaurantId()).isExpired()) {
                                PaymentException exception = new PaymentException("home made cart timeout");
                                exception.setCancelled(true);
                                throw exception;
                            }
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(final Boolean success) {
                        // The work runs when this inner Observable is subscribed, so
                        // onPaymentStarted fires only after every check above has passed.
                        return Observable.create(
                                new Observable.OnSubscribe<String>() {

                                    @Override
                                    public void call(final Subscriber<? super String> subscriber) {
                                        result.onPaymentStarted();
                                        // Inside onComplete the name result means the
                                        // ApiCallResult, shadowing the caller's PaymentResult; a
                                        // null server message falls back to the fixed connection
                                        // text.
                                        ApiClient apiClient = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
                                            @Override
                                            public void onComplete(ApiClient.ApiCallResult result) {
                                                LogHelper.debug(TAG, "API call 1 Result -> " + result.isSuccessful());
                                                if(result.isSuccessful()) {
                                                    String settings = (String) result.getData();
                                                    // Settings are saved before being emitted; the next
                                                    // step uses the emission only as a trigger and
                                                    // ignores the string.
                                                    SettingsManager.getInstance().saveSettings(getContext(), settings);
                                                    subscriber.onNext(settings);
                                                }
                                                else {
                                                    String message = null;
                                                    if (result.message != null)
                                                        message = result.message;
                                                    else
                                                        message = "No internet connection available";
                                                    subscriber.onError(new PaymentException(message));
                                                }
                                            }
                                        });

                                        apiClient.execute(ApiClient.ApiType.SettingsSync, getContext());
                                    }
                                }
                        );
                    }
                })
                .flatMap(new Func1<String, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(String s) {
                        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
                            @Override
                            public void call(final Subscriber<? super JSONObject> subscriber) {
                                // Which request this client sends is left to the subclass's
                                // runApi; this callback decides whether the chain goes on.
                                ApiClient apiClient = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
                                    @Override
                                    public void onComplete(ApiClient.ApiCallResult result) {
                                        LogHelper.debug(TAG, "API call 2 Result -> " + result.isSuccessful());
                                        if (result.isSuccessful()) {
                                            PushNotificationHelper.getInstance().subscribeUser(SessionManager.getInstance().getUserId());
                                            // Only element 0 is passed on, even when the group
                                            // holds several orders, so the array must not be
                                            // empty.
                                            JSONObject orderObjects[] = (JSONObject[]) result.getData();
                                            JSONObject orderObject = orderObjects[0];
                                            subscriber.onNext(orderObject);
                                        } else {
                                            String message = null;
                                            if (result.message != null)
                                                message = result.message;
                                            else
                                                message = "No internet connection available";
                                            PaymentAnalyticsEvents events = new PaymentAnalyticsEvents();
                                            events.putProperty("Error Message", message);
                                            events.putProperty("reason", message);
                                            events.trackMixpanelEvent(getContext(), "Payment Failed");
                                            events.trackKaleidoscopeEvent(getContext(), "Payment Failed");
                                            /*
                                             * In case of error, reset any changes made to the wallet balances
                                             */
                                            DravevanMoneyManager.getInstance().clearBalance();
                                            MyWalletManager.getInstance().clearWallet();
                                            onPaymentReset();
                                            subscriber.onError(new PaymentException(message));
                                        }
                                    }
                                });
                                // prepare must come before runApi so the subclass can set up state
                                // the request relies on.
                                prepare();
                                runApi(apiClient);
                            }
                        });
                    }
                })
                .flatMap(new Func1<JSONObject, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final JSONObject orderObject) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                LogHelper.debug(TAG, "Payment specific API call");
                                // The subscriber is stored before runPaymentRequest starts,
                                // because the subclass may call onPaymentFinished or
                                // onPaymentFailed as soon as it runs.
                                setSubscriber(subscriber);
                                runPaymentRequest(orderObject, statusListener);
                            }
                        });
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void destinations) {
                        LogHelper.debug(TAG, "onNext");
                        result.onPaymentSuccess();

                        trackOrderPlaced();

                        sendSuccessAnalytics();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogHelper.debug(TAG, "onError");
                        throwable.printStackTrace();
                        // The caller is told first; handleError then sends the failure or
                        // cancellation analytics.
                        result.onPaymentError(throwable);
                        handleError(throwable, new PaymentAnalyticsEvents.PaymentErrorBuilder());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        result.onPaymentCompleted();
                        LogHelper.debug(TAG, "onCompleted");
                        // Analytics are flushed only when the chain completes.
                        AnalyticsHelper.flushAnalytics(Payments.this.getContext());
                    }
                });
    }

    /**
     * Sends "Payment Successful" with the mode and SDK to the Mixpanel and Kaleidoscope trackers.
     */
    protected void sendSuccessAnalytics() {
        PaymentAnalyticsEvents analyticsEvents = new PaymentAnalyticsEvents();
        analyticsEvents.putProperty("Mode Of Payment", this.getModeOfPayment());
        analyticsEvents.putProperty("Sdk", this.getPaymentSdk().toString());
        analyticsEvents.trackMixpanelEvent(this.getContext(), "Payment Successful");
        analyticsEvents.trackKaleidoscopeEvent(this.getContext(), "Payment Successful");
    }

    /**
     * For a PaymentException the description is its reason, otherwise the throwable's message; for
     * example the cart-timeout exception from startPayment is marked cancelled, so only
     * trackCancelled runs and no error message is set.
     */
    public void handleError(Throwable throwable, PaymentAnalyticsEvents.PaymentErrorBuilder builder) {
        String throwableMessage = throwable.getMessage();
        PaymentException paymentException = null;
        if(throwable instanceof PaymentException) {
            paymentException = (PaymentException) throwable;
            throwableMessage = paymentException.getReason();
        }
        builder
                .setModeOfPayment(getModeOfPayment())
                .setSdk(getPaymentSdk() != null ? getPaymentSdk().toString() : null)
                .setErrorDescription(throwableMessage)
                ;
        if(paymentException != null && paymentException.isCancelled()) {
            builder.trackCancelled(getContext());
        }
        else {
            builder.setErrorMessage(throwable.getMessage())
                    .track(getContext());
        }
    }

    private void trackOrderPlaced() {
        LocalityManager localityManager= AppDataManager.getInstance().getLocalityManager(getContext());
        Integer selectedIndex = AppDataManager.getInstance().getSelectedIndex();
        // A missing selected index is reported as rank -1.
        Integer rank = selectedIndex == null? -1 : selectedIndex;
        PaymentAnalyticsEvents.OrderPlacedBuilder orderBuilder = new PaymentAnalyticsEvents.OrderPlacedBuilder()
                .setModeOfPayment(getModeOfPayment())
                .setSdk(getPaymentSdk() != null ? getPaymentSdk().toString() : null)
                .setLocalityId(localityManager.getLocalityName())
                .setLocalityName(localityManager.getDisplayName())
                .setOrder(firstOrder)
                .setRank(rank)
                .setDeliveryOption(getDeliveryOption())
                .setDeliveryCharge(getDeliveryCharge())
                ;
        orderBuilder.track(getContext());
    }

    /**
     * Hook called just before runApi in the order-call step.
     */
    public abstract void prepare();

    /**
     * Must execute the given client; its callback, set in startPayment, emits the order JSON or
     * the error.
     */
    public abstract void runApi(ApiClient apiClient);

    /**
     * Must finish by calling onPaymentFinished or onPaymentFailed on the given listener; until
     * then the chain waits.
     */
    public abstract void runPaymentRequest(JSONObject orderObject, PaymentStatusListener paymentStatusListener);

    /**
     * Emits booleans; each false stops the chain for that item, and a thrown exception ends it
     * through the error action.
     */
    public abstract Observable<Boolean> validateChecks() throws PaymentException;

    public abstract String getModeOfPayment();

    /**
     * Callers in handleError and trackOrderPlaced allow a null result and record a null SDK.
     */
    public abstract AppDataManager.PaymentSdk getPaymentSdk() throws NullPointerException;

    public abstract Order.PaymentMode getPaymentMode();

    public void setPaymentSelectedListener(OnPaymentSelected paymentSelectedListener) {
        this.paymentSelectedListener = paymentSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // paymentSelectedListener must be set before the first click; the selection is reported
        // before the outside listener sees the click.
        paymentSelectedListener.onPaymentSelected(this);
        setSelected(true);
        // Forward the click to the listener set from outside
        if(clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Payment would wait on a specific payment scheme to call
     * {@link Payments#onPaymentFinished} or {@link Payments#onPaymentFailed(PaymentException)}
     * to let the payment module know that payment is done and user can be redirected to the order page.
     */
    public Subscriber<Void> getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onPaymentFinished() {
        // Emits null, which runs the success action in startPayment; it does not complete the
        // stream.
        getSubscriber().onNext(null);
    }

    @Override
    public void onPaymentFailed(PaymentException exception) {
        // Sends the exception to the error action in startPayment, which ends the chain.
        getSubscriber().onError(exception);
    }

    /**
     * Marks the orders as placed, stores them and schedules their status notifications.
     */
    public void finishOrders(MainActivity mainActivity) {
        // Works on the singleton's current group, not the orderGroup field; resetSession runs
        // last, after every step that reads the group.
        OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();

        maybeShowPrompt(mainActivity);

        for (final Order order : orderGroup.getOrders()) {
            // Only RECEIVED or DRAFT orders become PLACED; any other status is kept but still
            // stored.
            if ((order.getStatus().equals(Order.OrderStatus.RECEIVED)) ||
                    (order.getStatus().equals(Order.OrderStatus.DRAFT))) {
                order.setStatusByName(Order.OrderStatus.PLACED.toString());
            }
            DatabaseManager.getSession().getOrderDao().updateOrInsert(order);
            // Server time in seconds, cast to int, becomes the address's last-used time.
            order.getAddress().setLastUsedTimestamp((int) AppUtils.getServerTimeSeconds());
            DatabaseManager.getSession().getAddressDao().update(order.getAddress());
            // persistOrder runs once per order in the loop; any exception is printed and the loop
            // goes on.
            try {
                AppDataManager.getInstance().persistOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Boolean hidden = order.isHidden();

            SharedPreferencesManager.setStickyFeatureEnabled(order.isEditable(), mainActivity);

            OrderStatusEvents orderScheduleEvent;
            // Hidden orders get only a scheduled event; the others get an added event plus, when
            // the confirmation delay is above zero, an alarm at the order's dispatch time.
            if (hidden != null && hidden) {
                orderScheduleEvent = OrderStatusNotificationHandler.createScheduledEvent(mainActivity, order);
            } else {
                orderScheduleEvent = OrderStatusNotificationHandler.createAddedEvent(mainActivity, order);
                if (SettingsManager.getInstance().getConfirmationTakingDelay() > 0) {
                    OngoingNotificationManager.scheduleEventAlarm(mainActivity,
                            OrderStatusNotificationHandler.createConfirmationTakingTimeEvent(
                                    mainActivity, order),
                            order.getOrderId(), order.getDispatchTimeValue()
                    );
                }
            }
            OrderStatusNotificationHandler.onOrderStatusEvent(mainActivity, orderScheduleEvent);
        }

        // "Received Order" is sent to Kaleidoscope and MoEngage only when the group has a payment
        // mode.
        if (orderGroup.getPaymentMode() != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Mode Of Payment", orderGroup.getPaymentMode());
            AnalyticsHelper.AnalyticsData data =
                    new AnalyticsHelper.AnalyticsData("Received Order",
                            properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, data);
            data = new AnalyticsHelper.AnalyticsData("Received Order",
                    properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(mainActivity, data);
        }

        mainActivity.onOrdersPlaced();

        AppDataManager.getInstance().resetSession(mainActivity);
    }


    /**
     * Navigates to the 'my orders' page.
     *
     * @param showMessage true to display a short message in window.
     */
    public void navigateToOrders(boolean showMessage, final MainActivity activity) {
        // The work waits until the activity reports being resumed, so fragments and toasts are not
        // shown over a paused activity.
        activity.observeResumed().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (showMessage) {
                    AppUtils.showToast(activity, getResources().getString(R.string.wish_success), true);
                }
                finishOrders(activity);
                MyOrdersFragmentNew mofn = MyOrdersFragmentNew.onWishSubmitted();
                // The first order's id is saved and the session marked only while no wish has been
                // submitted yet.
                if (!SharedPreferencesManager.isWishSubmitted(activity)){
                    SharedPreferencesManager.setWishOrderId(activity, firstOrder.getOrderId());
                    SharedPreferencesManager.markChristmasSession(activity);
                }
                activity.showFragmentPopup(mofn, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section2));
            }
        });
    }





    /**
     * Turns on chat support with the configured probability p: nextFloat is in [0,1), so p = 0.25
     * turns it on about one time in four, p <= 0 never and p >= 1 always; once on, nothing here
     * turns it off.
     */
    private void maybeShowPrompt(Activity activity) {
        float helpshiftProbability = SettingsManager.getInstance().getHelpshiftProbability();
        boolean showChatSupport = SharedPreferencesManager.isShowChatSupport(activity);
        float random = new Random().nextFloat();
        if (!showChatSupport && (random < helpshiftProbability)) {
            SharedPreferencesManager.setShowChatSupport(true, activity);
        }

    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }
}
