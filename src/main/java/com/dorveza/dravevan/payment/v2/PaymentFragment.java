/*
 * Runs the payment step of checkout: payable amount, payment-mode tabs, promo code strip, a
 * checkbox to spend the app's money balance, and the place-order button. onCreateView inflates and
 * caches the layout, picks a default mode and asks the cart presenter for the current cart; every
 * onResume rebuilds RxJava streams for cart changes, tab selection, the wallet mode chosen in the
 * wallet tab, the credits checkbox, the balance, the wallet and the lifecycle, and combines them
 * to redistribute the credits discount and refresh amounts, texts and visibility. Presenter
 * callbacks copy invoice data into each Order of the shared OrderGroup and set cartFetched, which
 * gates the free-order and credits views. Placing an order runs onWishSubmitted, an optional
 * donation popup, then submitPayment, which gets a Payments object from the current tab's fragment
 * or from a ZeroPayment when the order is free.
 */
package com.dorveza.dravevan.payment.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.crashlytics.android.Crashlytics;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.PopUpHelper;
import com.dorveza.dravevan.homemade.UniversalDialog;
import com.dorveza.dravevan.money.AboutCreditsFragment;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.payment.PaymentException;
import com.dorveza.dravevan.payment.PaymentHelper;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.PaymentResult;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.RetryPaymentFragment;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.ZeroPayment;
import com.dorveza.dravevan.payment.cash.CashPayment;
import com.dorveza.dravevan.payment.invoice.InvoiceResponse;
import com.dorveza.dravevan.payment.mywallet.CitrusPayment;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.payment.wallet.WalletPaymentModeFragment;
import com.dorveza.dravevan.popups.FeaturePopUpDialog;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.presenters.presenter.GetCurrentCartPresenter;
import com.dorveza.dravevan.presenters.presenter.PromotionsPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.GetCurrentCartViewContract;
import com.dorveza.dravevan.presenters.viewcontracts.PromotionsViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetPromotionRequest;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ClearPromotionResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomCheckBox;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.FontCache;
import com.dorveza.dravevan.widgets.PromoCodeDialog;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnCheckedChangeEvent;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.android.widget.WidgetObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func6;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Besides the screen itself, the fragment is the listener for its UniversalDialogs (request codes
 * 0 and 1), for the wallet tab's mode choice, and the view for both presenters.
 */
public class PaymentFragment extends ActionBarFragment
        implements ActionBarProvider, UniversalDialog.HomeMadeDialogListener, WalletPaymentModeFragment.PaymentSelectedListener, GetCurrentCartViewContract, PromotionsViewContract {

    private static final String TAG = PaymentFragment.class.getSimpleName();
    protected View rewardInformationStrip;
    protected TextView rewardInformationText;
    protected FrameLayout orderDetailsFrame;
    protected RelativeLayout orderDetailsLayout;
    protected RelativeLayout actionBarLayout;
    protected ImageView dravevanMoneyInfo;
    protected PaymentModeAdapter paymentModeAdapter;
    private View inflatedView;
    private CustomProgressDialog progressDialog;
    /**
     * Kept across onCreateView calls so a returning fragment reuses the same hierarchy and its
     * injected fields instead of inflating again.
     */
    private View cachedView;
    private OrderGroup orderGroup;
    /**
     * Emits one null Void per burst of OrderGroup changes; published so several subscribers share
     * one upstream subscription once connected.
     */
    private ConnectableObservable<Void> cartObservable;
    private ConnectableObservable<Order.PaymentMode> paymentModeObservable;
    /**
     * Tab indexes reported by the tab strip's page listener, shared by the available and
     * unavailable branches of paymentModeObservable.
     */
    private ConnectableObservable<Integer> pageObservable;
    /**
     * Either the ZeroPayment set by showFreeOrderLayout or the tab fragment last looked up as
     * PaymentInfo; hideFreeOrderLayout resets it to null.
     */
    private PaymentInfo paymentInfo;
    private DialogFragment dialogFragment;
    private PromoCodeDialog promoCodeDialog;
    /**
     * In this class it is only set, to true, in onCreateView when every order in the group accepts
     * orders; while false, credits are never applied and the credits row shows the
     * unsupported-stores notice.
     */
    private boolean creditsApplicable;
    private ConnectableObservable<Boolean> creditsCheckedObservable;
    private Observable<Void> creditsObservable;
    private String deliveryOption;
    private String deliveryCharge;
    private String metaData;
    //bind views
    protected TextView orderPayableAmount;
    protected CustomTextView orderTotalAmount;
    protected CustomButton placeOrderButton;
    protected View whiteScreenView;
    protected View orderPayableLayout;
    protected View placeOrderLayout;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    protected View promoCodeLayout;
    protected TextView promoCodeText;
    protected ImageView promoCodeStatusImage;
    protected ImageView openPromoCodeImage;
    protected ImageView removePromoCodeImage;
    protected CustomCheckBox creditsCheckBox;
    protected TextView creditsDisabledText;
    protected TextView creditsText;
    protected View applyCreditsLayout;
    protected CustomProgressBar creditsProgress;
    protected CustomProgressBar getCartProgress;
    protected TextView creditsProgressText;
    protected CustomButton retryCreditsButton;
    protected View freeOrderLayout;
    protected View tabIndicatorOverlay;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private int viewHeight = 0;
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * Last wallet mode reported by the wallet tab through onPaymentModeSelected; it starts as
     * null, and getPaymentModeAt(3) then falls back to WALLET.
     */
    private final BehaviorSubject<Order.PaymentMode> paymentModeSubject = BehaviorSubject.create((Order.PaymentMode) null); //passing defaultValue as explicit null to use overloaded method
    /**
     * Last balance reported by DravevanMoneyManager, or zero when it reports null.
     */
    private float creditsAmount = 0;
    private GetCurrentCartPresenter cartPresenter;
    private PromotionsPresenter promotionsPresenter;
    /**
     * False from refreshCart until onCartLoaded accepts a cart; read inside Rx callbacks, some of
     * which run on the debounce scheduler's thread rather than the main thread.
     */
    private volatile boolean cartFetched;
    //initializers
    private final List<Order.PaymentMode> paymentModes = new ArrayList<Order.PaymentMode>() {
        {
            add(Order.PaymentMode.CARD);
            add(Order.PaymentMode.NET_BANKING);
            add(Order.PaymentMode.WALLET);
            add(Order.PaymentMode.DRAVEVAN_WALLET);
            add(Order.PaymentMode.COD);
        }
    };
    /**
     * Maps a mode name to its tab index; WALLET and DRAVEVAN_WALLET share tab 3, so the mapping
     * cannot be inverted without paymentModeSubject.
     */
    private HashMap<String, Integer> paymentModeIndexes = new HashMap() {
        {
            put(Order.PaymentMode.CARD.name(), 0);
            put(Order.PaymentMode.COD.name(), 1);
            put(Order.PaymentMode.NET_BANKING.name(), 2);
            put(Order.PaymentMode.WALLET.name(), 3);
            put(Order.PaymentMode.DRAVEVAN_WALLET.name(), 3);
        }
    };
    /**
     * When true, onCartLoaded shows the reward strip after updating the amounts; set by
     * refreshCart and handleCartResponse just before the cart arrives.
     */
    private volatile boolean pendingCreditsRefresh;

    /**
     * The pushed mode reaches orderGroup through paymentModeObservable's combineLatest, which
     * emits only after the tab strip has reported at least one page selection.
     */
    @Override
    public void onPaymentModeSelected(Order.PaymentMode mode) {
        paymentModeSubject.onNext(mode);
    }

    @Override
    public void onPositiveClicked(int requestCode, Bundle data) {
        // Code 0 is the unexpected payment error dialog from submitPayment, whose OK clears the
        // first order value; code 1 is the failed bill dialog from onCartLoaded, whose OK fetches
        // the cart again.
        switch (requestCode) {
            case 0:
                orderGroup.setFirstOrderValue(0);
                showMessage(activity.getResources().getString(R.string.donation_removed));
                break;
            case 1:
                refreshCart(false);
                break;
        }
    }

    @Override
    public void onNegativeClicked(int requestCode, Bundle data) {
        // Cancelling the failed bill dialog (code 1) leaves the payment screen.
        switch (requestCode) {
            case 1:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * Stores the three values under the keys onCreate reads back; any of them may be null.
     */
    public static PaymentFragment newInstance(String deliveryOption, String deliveryCharge, String metaData) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("Delivery option", deliveryOption);
        args.putString("Delivery charge", deliveryCharge);
        args.putString("meta_data", metaData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the three fields stay null and submitPayment skips copying them to the
        // payment.
        if (args != null) {
            metaData = args.getString("meta_data");
            deliveryOption = args.getString("Delivery option");
            deliveryCharge = args.getString("Delivery charge");
        }

        // Presenters are created in onCreate rather than per view, so they stay attached across
        // view recreation until onDestroy detaches them.
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Set Adjust pan as the activity window default
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A View may have only one parent, so the cached view is detached from its previous
        // container before being returned for the new one.
        if (cachedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_payment_v2, container, false);
            cachedView = inflatedView;
            ButterKnife.inject(this, cachedView);
        } else {
            ViewParent parent = cachedView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(cachedView);
            }
            // Returning here skips everything below, so the adapter, tab styling, default mode and
            // cart fetch run once per cached view; onResume still rebuilds the streams each time.
            return cachedView;
        }
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage("Verifying promo code");
        progressDialog.setCancelable(false);
        actionBarConfig.setLeftIcon(R.drawable.ic_cross_grey);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndRefreshCart();
            }
        });
        actionBarConfig.setTitle(R.string.payment_page);
        // The adapter supplies the tab fragments that getCurrentPayments and friends cast to
        // PaymentInfo by current item.
        paymentModeAdapter = new PaymentModeAdapter(getChildFragmentManager(), activity, tabStrip);
        viewPager.setAdapter(paymentModeAdapter);
        tabStrip.setTypeface(FontCache.getTabTypeface(activity), 0);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.default_text_size_large));
        tabStrip.setTextColor(getResources().getColor(R.color.grey_3));
        // 14 dp converted to pixels and used as the left and right padding of each tab.
        int indicatorBottomPadding = AppUtils.dpToPixels(14, activity);
        tabStrip.setTabPaddingLeftRight(indicatorBottomPadding);
        tabStrip.setViewPager(viewPager);
        // The OrderGroup comes from the AppDataManager singleton, so changes made here are seen by
        // the rest of the app.
        orderGroup = AppDataManager.getInstance().getOrderGroup();
        orderGroup.updateAll();
        // Promo codes are not offered in delivery mode; findViews also refuses them there.
        if (orderGroup.isDeliveryMode()) {
            promoCodeLayout.setVisibility(View.GONE);
        }
        //this function also sets the payment mode
        selectDefaultPaymentMode();
        // Credits start unchecked for each fresh view, so the user must opt in before the balance
        // is spent.
        creditsCheckBox.setChecked(false);
        // creditsApplicable is never reset in this method, so it stays true once set on this
        // instance.
        if (orderGroup.allAcceptingOrders()) {
            creditsApplicable = true;
        }
        // The first cart fetch; until it succeeds cartFetched is false and credits and the
        // free-order layout stay hidden.
        refreshCart(false);
        GenericPopupManager.getInstance().showPopupsForScreen("payment_page");
        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the adjust-pan mode set in onCreateView before the view goes away.
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        clearSubscriptions();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches only if still attached, so a second onDestroy call or a presenter never
        // attached does not detach twice.
        if (cartPresenter != null && cartPresenter.isViewAttached(this)) {
            cartPresenter.detachView(this);
        }

        if (promotionsPresenter != null && promotionsPresenter.isViewAttached(this)) {
            promotionsPresenter.detachView(this);
        }
    }

    private void initPresenters() {
        // Null checks keep each presenter created and attached once for this fragment instance.
        if (cartPresenter == null) {
            cartPresenter = new GetCurrentCartPresenter();
            cartPresenter.attachView(this);
        }
        if (promotionsPresenter == null) {
            promotionsPresenter = new PromotionsPresenter();
            promotionsPresenter.attachView(this);
        }
    }

    private void clearSubscriptions() {
        // Cancels every stream that setupObservables registered, stopping their UI updates before
        // the views are rebuilt or destroyed.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * A tab is available unless the applied offer reports an error for its mode; tab 3 is
     * available when either wallet mode has no error. With no OfferController every tab is
     * available. For example, an offer that errors only for COD makes index 1 unavailable, so
     * choosing it triggers the confirm dialog.
     */
    public boolean isPaymentModeAvailable(int index) {
        boolean isAvailable = true;
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            if (index == 3) { //this is wallet, both WALLET and DRAVEVAN_WALLET payment modes are allowed in it
                isAvailable = offerController.getOfferErrorForPaymentMode(Order.PaymentMode.WALLET) == null
                        || offerController.getOfferErrorForPaymentMode(Order.PaymentMode.DRAVEVAN_WALLET) == null;
            } else if (offerController.getOfferErrorForPaymentMode(getPaymentModeAt(index)) != null) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    /**
     * Builds every reactive binding of the screen and registers the subscriptions; it needs
     * injected views and orderGroup set, so onResume calls it after onCreateView. The published
     * streams are connected only at the end, after all their subscribers are attached, so each
     * subscriber receives the startWith values.
     */
    private void setupObservables() {
        // Each change becomes a bare signal; the 10 ms debounce merges bursts of updates into one
        // emission, and startWith emits once at connect so combineLatest consumers start with a
        // value.
        cartObservable = orderGroup.observeChanges()
                .map(new Func1<OrderGroup, Void>() {
                    @Override
                    public Void call(OrderGroup orderGroup) {
                        return null;
                    }
                })
                .debounce(10, TimeUnit.MILLISECONDS)
                .startWith((Void) null)
                .publish(); //hot observable
        // A tap anywhere on the credits row flips the checkbox; the checkbox change then flows
        // into creditsCheckedObservable.
        subscriptions.add(ViewObservable.clicks(applyCreditsLayout)
                .subscribe(new Action1<OnClickEvent>() {
                    @Override
                    public void call(OnClickEvent onClickEvent) {
                        PaymentFragment.this.creditsCheckBox.setChecked(!creditsCheckBox.isChecked());
                        updateCreditsText();
                    }
                }));
        // The page listener is installed when this stream is subscribed, and publish keeps that to
        // the single subscription made at connect.
        pageObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        subscriber.onNext(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }).publish();
        // Available tab indexes pass straight through; unavailable ones open a confirm dialog that
        // emits the index only if the user agrees to drop the promo. Each passing index is
        // combined with the latest wallet mode, the result is written into orderGroup, and the
        // stream is published so both combineLatest subscribers share it.
        paymentModeObservable = Observable.combineLatest(Observable.merge
            (pageObservable.filter(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer index) {
                    return isPaymentModeAvailable(index);
                }
            }), pageObservable.filter(new Func1<Integer, Boolean>() {
                @Override
                public Boolean call(Integer index) {
                    return !isPaymentModeAvailable(index);
                }
            }).flatMap(new Func1<Integer, Observable<? extends Integer>>() {
                @Override
                public Observable<? extends Integer> call(final Integer index) {
                    return Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            // orderGroup's mode is read before doOnNext below updates it, so it is
                            // still the mode the user is leaving, which Cancel restores.
                            showOfferConfirmDialog(subscriber, orderGroup.getPaymentMode(), index, getPaymentModeAt(index));
                        }
                    });
                }
            })),
                paymentModeSubject,
                new Func2<Integer, Order.PaymentMode, Order.PaymentMode>() {
                    @Override
                    public Order.PaymentMode call(Integer index, Order.PaymentMode paymentModeSubjectcurrent) {

                        // For tab 3 the wallet mode last reported by the child fragment wins over
                        // the tab's default. Every other tab maps to its fixed mode, so WALLET
                        // versus DRAVEVAN_WALLET is decided only through onPaymentModeSelected.
                        Order.PaymentMode paymentMode =
                                (index == 3 && paymentModeSubjectcurrent != null) ? paymentModeSubjectcurrent : getPaymentModeAt(index);

                        return paymentMode;
                    }
                })
                .doOnNext(new Action1<Order.PaymentMode>() {
                    @Override
                    public void call(Order.PaymentMode paymentMode) {
                        // Every combined emission sets the order's payment mode; the startWith
                        // value added below bypasses this step because it comes after it.
                        orderGroup.setPaymentMode(paymentMode);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(getPaymentModeAt(getSelectedModeIndex()))
                .publish();
        // The checkbox state as a Boolean, starting with its current state, published so both the
        // click handler and combineLatest see the same changes.
        creditsCheckedObservable = WidgetObservable.input(creditsCheckBox, true)
                .map(new Func1<OnCheckedChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(OnCheckedChangeEvent onCheckedChangeEvent) {
                        return onCheckedChangeEvent.value();
                    }
                }).startWith(Boolean.valueOf(creditsCheckBox.isChecked())).publish();
        // A null balance counts as zero; the value is stored in creditsAmount on the main thread
        // and then reduced to a signal. This stream is not published, so each of the two
        // combineLatest calls below subscribes to getBalance separately and each runs the
        // doOnNext.
        creditsObservable = DravevanMoneyManager.getInstance().getBalance()
                .map(new Func1<Float, Float>() {
                    @Override
                    public Float call(Float total) {
                        return (total == null) ? 0f : total;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Float>() {
                    @Override
                    public void call(Float total) {
                        creditsAmount = total;
                    }
                })
                .map(new Func1<Float, Void>() {
                    @Override
                    public Void call(Float aFloat) {
                        return null;
                    }
                });
        // Emits only after all six sources have produced a value, and recomputes the amounts
        // whenever any of them changes; the lifecycle event lets the subscriber act only while the
        // latest event is RESUME.
        subscriptions.add(Observable.combineLatest(creditsObservable,
                        creditsCheckedObservable,
                        cartObservable,
                        paymentModeObservable,
                        MyWalletManager.getInstance().getWalletObservable(),
                        lifecycle(),
                        new Func6<Void, Boolean, Void, Order.PaymentMode, MyWallet, LifecycleEvent, CombineResult>() {
                            @Override
                            public CombineResult call(Void aFloat, Boolean result, Void aVoid, Order.PaymentMode paymentMode, MyWallet wallet, LifecycleEvent event) {
                                // Reads as (not COD and creditsApplicable) ? checked : false.
                                // Example: COD with the box checked gives false, so no credits are
                                // applied.
                                boolean creditsApplied = !paymentMode.equals(Order.PaymentMode.COD) && creditsApplicable ? result : false;
                                return new CombineResult(creditsApplied, wallet, event, paymentMode);
                            }
                        })
                        .debounce(10, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CombineResult>() {
                            @Override
                            public void call(CombineResult combineResult) {
                                boolean creditsApplied = combineResult.creditsApplied;
                                MyWallet wallet = combineResult.wallet;
                                LifecycleEvent er = combineResult.lifecycleEvent;
                                Order.PaymentMode paymentmodeFinal = combineResult.paymentMode;
                                // Emissions combined with any other lifecycle event are ignored.
                                if (er == LifecycleEvent.RESUME) {
                                    // The check uses AppDataManager's current group, while the
                                    // work below uses the orderGroup field captured in
                                    // onCreateView.
                                    if (AppDataManager.getInstance().getOrderGroup() == null) {
                                        Crashlytics.logException(new Exception("Current order is null. Don't proceed further."));
                                    } else {
                                        // Distributing zero when credits are off removes any
                                        // previously applied credits discount.
                                        orderGroup.distributeDiscount(creditsApplied ? PaymentFragment.this.creditsAmount : 0f);
                                        updateOrderAmounts();
                                        updateCreditsText();
                                        // The free-order layout appears only once a cart is
                                        // fetched and the net amount is zero; otherwise it is
                                        // hidden, which also clears paymentInfo.
                                        if (orderGroup.getNetAmount() == 0f && cartFetched) {
                                            showFreeOrderLayout();
                                        } else {
                                            hideFreeOrderLayout();
                                        }
                                        // With the app wallet chosen, the button reads load money
                                        // when the wallet holds less than the net amount. Example:
                                        // wallet 150 and net 200 gives load money; wallet 250
                                        // gives place order. A null wallet leaves the text
                                        // unchanged.
                                        if (paymentmodeFinal == Order.PaymentMode.DRAVEVAN_WALLET) {
                                            if (wallet != null) {
                                                Fragment walletPaymentFragment = paymentModeAdapter.getFragment(3);
                                                if (walletPaymentFragment != null && walletPaymentFragment instanceof WalletPaymentModeFragment) {
                                                    ((WalletPaymentModeFragment) walletPaymentFragment).refreshWalletBalance();
                                                }
                                                if (wallet.getAmount() < orderGroup.getNetAmount()) {
                                                    placeOrderButton.setText(getResources().getString(R.string.load_money));
                                                } else {
                                                    placeOrderButton.setText(getResources().getString(R.string.place_order));
                                                }
                                            }
                                        } else {
                                            placeOrderButton.setText(getResources().getString(R.string.place_order));
                                        }
                                        // With donations enabled, a donation added to the first
                                        // order is removed and the cart refetched as soon as COD
                                        // is the selected mode.
                                        if (SettingsManager.getInstance().isDonationEnabled()) {
                                            if (paymentmodeFinal == Order.PaymentMode.COD &&
                                                    orderGroup.getFirstOrderAmount() != 0) {
                                                orderGroup.setFirstOrderAmount(0);
                                                refreshCart(false);
                                            }
                                        }
                                    }
                                }
                            }
                        })
        );
        // Derives one credits row state from balance, mode and cart. ZERO when the balance is zero
        // or no cart is fetched, BLOCKED_BY_REST when credits are not applicable, BLOCKED_BY_COD
        // for COD, otherwise VISIBLE. Example: balance 50, cart fetched, applicable, NET_BANKING
        // gives VISIBLE.
        subscriptions.add(Observable.combineLatest(creditsObservable,
                paymentModeObservable,
                cartObservable,
                new Func3<Void, Order.PaymentMode, Void, CreditsVisibilityState>() {
                    @Override
                    public CreditsVisibilityState call(Void aFloat, Order.PaymentMode paymentMode, Void anoVoid) {
                        return creditsAmount != 0f && cartFetched ?
                                !creditsApplicable ? CreditsVisibilityState.BLOCKED_BY_REST :
                                        paymentMode.equals(Order.PaymentMode.COD) ? CreditsVisibilityState.BLOCKED_BY_COD :
                                                CreditsVisibilityState.VISIBLE
                                : CreditsVisibilityState.ZERO;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreditsVisibilityState>() {
                    @Override
                    public void call(CreditsVisibilityState creditsVisibilityState) {
                        // Only VISIBLE touches applyCreditsLayout; the other states hide its
                        // children and leave the row's own visibility as it was.
                        switch (creditsVisibilityState) {
                            case ZERO:
                                creditsDisabledText.setVisibility(View.GONE);
                                creditsCheckBox.setVisibility(View.GONE);
                                dravevanMoneyInfo.setVisibility(View.GONE);
                                creditsText.setVisibility(View.GONE);
                                break;
                            case BLOCKED_BY_COD:
                                creditsDisabledText.setVisibility(View.VISIBLE);
                                creditsCheckBox.setVisibility(View.GONE);
                                dravevanMoneyInfo.setVisibility(View.GONE);
                                creditsText.setVisibility(View.GONE);
                                creditsDisabledText.setText(getResources().getString(R.string.dravevan_money_blocked_cod));
                                break;
                            case BLOCKED_BY_REST:
                                creditsDisabledText.setVisibility(View.VISIBLE);
                                creditsCheckBox.setVisibility(View.GONE);
                                dravevanMoneyInfo.setVisibility(View.GONE);
                                creditsText.setVisibility(View.GONE);
                                creditsDisabledText.setText(getResources().getString(R.string.dravevan_money_blocked_unsupported_stores));
                                break;
                            case VISIBLE:
                                applyCreditsLayout.setVisibility(View.VISIBLE);
                                dravevanMoneyInfo.setVisibility(View.VISIBLE);
                                creditsDisabledText.setVisibility(View.GONE);
                                creditsCheckBox.setVisibility(View.VISIBLE);
                                creditsText.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }));
        // Reward strip priority: a positive packaging total shows fee total minus gross total
        // rounded, else a positive cashback, else a positive promo total; with none of these the
        // strip is hidden.
        subscriptions.add(cartObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void cartObservable) {
                        if (orderGroup.getPackagingTotal() > 0f) {
                            String rewardPoints = String.format(getResources().getString(R.string.reward_dynamic),
                                    Math.round((orderGroup.getFeeTotal() - orderGroup.getGrossTotal())));
                            rewardInformationText.setText(rewardPoints);
                            rewardInformationStrip.setVisibility(View.VISIBLE);
                        } else if (orderGroup.getCashbackTotal() > 0) {
                            String cashbackPossible = String.format(getResources().getString(R.string.cashback_possible),
                                    Math.round(orderGroup.getCashbackTotal()));
                            rewardInformationText.setText(cashbackPossible);
                            rewardInformationStrip.setVisibility(View.VISIBLE);
                        } else if (orderGroup.getPromoTotal() > 0f) {
                            String promoTotal = String.format(getResources().getString(R.string.promo_total),
                                    Math.round(orderGroup.getPromoTotal()));
                            rewardInformationText.setText(promoTotal);
                            rewardInformationStrip.setVisibility(View.VISIBLE);
                        } else {
                            rewardInformationStrip.setVisibility(View.GONE);
                        }
                    }
                }));
        // A second writer of the same reward strip, led by total rebate; it is bound to the
        // fragment lifecycle instead of being added to subscriptions. Both run on each cart
        // change, so the text is whichever one runs last.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(),
                cartObservable.observeOn(AndroidSchedulers.mainThread()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void anoVoid) {
                        if (orderGroup.getTotalRebate() > 0f) {
                            showRewardInformation();
                        } else if (orderGroup.getCashbackTotal() > 0) {
                            String cashbackPossible = String.format(getResources().getString(R.string.cashback_possible),
                                    Math.round(orderGroup.getCashbackTotal()));
                            rewardInformationText.setText(cashbackPossible);
                            rewardInformationStrip.setVisibility(View.VISIBLE);
                        } else if (orderGroup.getPromoTotal() > 0f) {
                            String promoTotal = String.format(getResources().getString(R.string.promo_total),
                                    Math.round(orderGroup.getPromoTotal()));
                            rewardInformationText.setText(promoTotal);
                            rewardInformationStrip.setVisibility(View.VISIBLE);
                        } else {
                            rewardInformationStrip.setVisibility(View.GONE);
                        }

                    }
                });
        // Connecting after every subscriber is attached lets each one receive the startWith
        // values; these connections are what clearSubscriptions later cancels.
        subscriptions.add(pageObservable.connect());
        subscriptions.add(paymentModeObservable.connect());
        subscriptions.add(cartObservable.connect());
        subscriptions.add(creditsCheckedObservable.connect());
        // Credits are fetched again whenever the balance reports null or the retry button is
        // tapped, and the fetch status drives the progress text and retry button.
        subscriptions.add(Observable.merge(DravevanMoneyManager.getInstance().getBalance()
                        .filter(new Func1<Float, Boolean>() {
                            @Override
                            public Boolean call(Float aVoid) {
                                return aVoid == null;
                            }
                        })
                        .map(new Func1<Float, Void>() {
                            @Override
                            public Void call(Float aVoid) {
                                return null;
                            }
                        }),
                ViewObservable.clicks(retryCreditsButton)
                        .map(new Func1<OnClickEvent, Void>() {
                            @Override
                            public Void call(OnClickEvent onClickEvent) {
                                return null;
                            }
                        }))
                .flatMap(new Func1<Void, Observable<? extends ApiClient.Status>>() {
                    @Override
                    public Observable<? extends ApiClient.Status> call(Void aVoid) {
                        return DravevanMoneyManager.getInstance().fetchCredits();
                    }
                })
                .subscribe(new Action1<ApiClient.Status>() {
                    @Override
                    public void call(ApiClient.Status serverStatus) {
                        switch (serverStatus) {
                            case FETCHING:
                                creditsProgress.setVisibility(View.VISIBLE);
                                retryCreditsButton.setVisibility(View.GONE);
                                creditsProgressText.setVisibility(View.VISIBLE);
                                creditsProgressText.setText(R.string.fetch_dravevan_money);
                                break;
                            case SUCCESS:
                                creditsProgress.setVisibility(View.GONE);
                                retryCreditsButton.setVisibility(View.GONE);
                                creditsProgressText.setVisibility(View.GONE);
                                break;
                            case FAILURE:
                                creditsProgress.setVisibility(View.GONE);
                                retryCreditsButton.setVisibility(View.VISIBLE);
                                creditsProgressText.setVisibility(View.VISIBLE);
                                creditsProgressText.setText(R.string.fetch_failed_dravevan_money);
                                break;
                        }
                    }
                }));
    }

    /**
     * The rebate is truncated by the int cast, so 12.9 shows as 12, while the other strip texts
     * round.
     */
    private void showRewardInformation() {
        int rebate = (int) AppDataManager.getInstance().getOrderGroup().getTotalRebate();
        String rewardPoints = String.format(getResources().getString(R.string.reward_dynamic), rebate);
        rewardInformationText.setText(rewardPoints);
        rewardInformationStrip.setVisibility(View.VISIBLE);
    }

    /**
     * Setting a ZeroPayment makes getCurrentPayments, isCurrentPaymentValid and
     * getSelectPaymentMessage use it instead of the tab fragment; the overlay and uniform green
     * colours mark the tabs as inactive.
     */
    private void showFreeOrderLayout() {
        freeOrderLayout.setVisibility(View.VISIBLE);
        paymentInfo = new ZeroPayment(getActivity());
        tabIndicatorOverlay.setVisibility(View.VISIBLE);
        tabStrip.setIndicatorColor(Color.TRANSPARENT);
        tabStrip.setActivateTextColor(getResources().getColor(R.color.green_foreground));
        tabStrip.setDeactivateTextColor(getResources().getColor(R.color.green_foreground));
        placeOrderButton.setText(getResources().getString(R.string.place_order));
    }

    /**
     * Shows the smaller of the surcharge total and the balance, rounded. Example: surcharge 80.6
     * and balance 120 show 81; the checked and unchecked states use different wording.
     */
    private void updateCreditsText() {
        String amountPaid;
        if (creditsCheckBox.isChecked()) {
            amountPaid = String.format(activity.getResources().getString(R.string.amount_paid),
                    Math.round(Math.min(orderGroup.getSurchargeTotal(), creditsAmount)));
        } else {
            amountPaid = String.format(activity.getResources().getString(R.string.amount_paid_using),
                    Math.round(Math.min(orderGroup.getSurchargeTotal(), creditsAmount)));
        }
        creditsText.setText(amountPaid);
    }

    /**
     * Clearing paymentInfo makes the next payment lookup fall back to the current tab fragment.
     */
    private void hideFreeOrderLayout() {
        freeOrderLayout.setVisibility(View.GONE);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.link_blue));
        tabStrip.setActivateTextColor(getResources().getColor(R.color.link_blue));
        tabStrip.setDeactivateTextColor(getResources().getColor(R.color.grey_2));
        tabIndicatorOverlay.setVisibility(View.GONE);
        paymentInfo = null;
    }

    /**
     * Sorts modes by stored preference value, largest first; modes with a value go before those
     * without, and modes without one keep the default order because the sort is stable. Example:
     * CARD 3 and COD 7 give COD, CARD, NET_BANKING, WALLET, DRAVEVAN_WALLET. The first mode
     * PaymentHelper allows is selected, else COD.
     */
    private void selectDefaultPaymentMode() {
        updatePromoCodeText();
        final HashMap<String, Long> paymentModePreferences = SettingsManager.getInstance().getPaymentModePreferences();
        Collections.sort(paymentModes, new Comparator<Order.PaymentMode>() {
            @Override
            public int compare(Order.PaymentMode lhs, Order.PaymentMode rhs) {
                Long left = null, right = null;
                if (paymentModePreferences != null) {
                    left = paymentModePreferences.get(lhs.name());
                    right = paymentModePreferences.get(rhs.name());
                }
                // Both values present compares right minus left; only one present puts the one
                // with a value first when it is positive; neither gives 0.
                return (left != null && right != null) ? (int) (right - left) : (left != null && right == null) ? (int) -left : (right != null && left == null) ? right.intValue() : 0;
            }
        });
        boolean selected = false;
        for (Order.PaymentMode paymentMode : paymentModes) {
            if (PaymentHelper.isPaymentModeAvailable(orderGroup, paymentMode)) {
                orderGroup.setPaymentMode(paymentMode);
                viewPager.setCurrentItem(paymentModeIndexes.get(paymentMode.name()));
                selected = true;
                break;
            }
        }
        if (!selected) {
            orderGroup.setPaymentMode(Order.PaymentMode.COD);
            viewPager.setCurrentItem(paymentModeIndexes.get(Order.PaymentMode.COD.name()));
        }
    }

    /**
     * A ZeroPayment wins; otherwise the current tab's fragment is cast to PaymentInfo and kept in
     * paymentInfo. A fragment that is not PaymentInfo fails the cast, which is logged, and null is
     * returned.
     */
    private Payments getCurrentPayments() {
        Payments payment = null;
        try {
            if (paymentInfo != null && paymentInfo instanceof ZeroPayment) {
                payment = paymentInfo.getPayment();
            } else {
                paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
                if (paymentInfo != null) {
                    payment = paymentInfo.getPayment();
                }
            }
        } catch (final Exception e) {
            LogHelper.logError("Payment Fragment", "fragment not implementing PaymentInfo interface");
        }
        return payment;
    }

    /**
     * Same lookup as getCurrentPayments; false when there is no fragment or the cast fails.
     */
    private boolean isCurrentPaymentValid() {
        try {
            if (paymentInfo instanceof ZeroPayment) {
                return paymentInfo.isEnabled();
            } else {
                paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
                if (paymentInfo != null) {
                    return paymentInfo.isEnabled();
                }
            }
        } catch (final Exception e) {
            LogHelper.logError("Payment Fragment", "fragment not implementing PaymentInfo interface");
        }
        return false;
    }

    /**
     * Same lookup; null when nothing can supply a message, which showMessage then ignores.
     */
    private String getSelectPaymentMessage() {
        try {
            if (paymentInfo instanceof ZeroPayment) {
                return paymentInfo.getSelectPaymentMessage();
            } else {
                paymentInfo = (PaymentInfo) paymentModeAdapter.getFragment(viewPager.getCurrentItem());
                if (paymentInfo != null) {
                    return paymentInfo.getSelectPaymentMessage();
                }
            }
        } catch (final Exception e) {
            LogHelper.logError("Payment Fragment", "fragment not implementing PaymentInfo interface");
        }
        return null;
    }

    /**
     * Returns early when the shown payable text already equals the formatted net amount, so the
     * struck-through total only changes when the net amount does. Example: gross 500, rebate 50,
     * net 450, fee total 520 shows 550 struck through and 450 payable.
     */
    private void updateOrderAmounts() {
        OrderGroup order = AppDataManager.getInstance().getOrderGroup();
        float total_order, total_discount;
        if (orderPayableAmount.getText().toString().equals(ModelUtils.formatRoundedPrice(order.getNetAmount()))) {
            //no need to update the amounts
            return;
        }
        total_order = order.getGrossTotal();
        total_discount = order.getNetAmount();
        float rebate = order.getTotalRebate();
        if (rebate > 0f && order.getNetAmount() < order.getFeeTotal()) {
            orderTotalAmount.setText(ModelUtils.formatRoundedPrice(total_order + rebate));
            orderTotalAmount.setVisibility(View.VISIBLE);
            orderPayableAmount.setText(ModelUtils.formatRoundedPrice(total_discount));
            orderTotalAmount.setUnderline(null, 3);
        } else {
            orderTotalAmount.setVisibility(View.GONE);
            orderPayableAmount.setText(ModelUtils.formatRoundedPrice(total_discount));
            orderTotalAmount.hideLine();
        }
    }

    /**
     * Without a Payments object the user sees the tab's select-payment message instead of a
     * payment attempt.
     */
    private void submitPayment() {

        final Payments payment = getCurrentPayments();
        if (payment != null) {
            // Delivery option and charge are copied only when the fragment has arguments; they may
            // still be null.
            if (getArguments() != null) {
                payment.setDeliveryOption(deliveryOption);
                payment.setDeliveryCharge(deliveryCharge);
            }
            payment.startPayment(orderGroup, new PaymentResult() {
                @Override
                public void onPaymentSuccess() {
                    // Every outcome calls onLimitReached to undo the progress overlay shown in
                    // onPaymentStarted.
                    onLimitReached();
                    if (payment instanceof CitrusPayment) {
                        MyWalletManager.getInstance().triggerRefresh();
                    }
                    DravevanMoneyManager.getInstance().refreshBalance();
                    InvoiceResponse.getInstance().clearInstance();
                    // The flag passed to navigateToOrders is false only for cash payments.
                    payment.navigateToOrders(!(payment instanceof CashPayment), activity);
                }

                @Override
                public void onPaymentError(final Throwable throwable) {
                    onLimitReached();
                    // Error handling waits for the activity's resumed signal, so dialogs and
                    // fragment transactions run only while it is resumed.
                    activity.observeResumed().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (throwable instanceof PaymentException && ((PaymentException) throwable).isUnexpectedError()) {
                                // At most one unexpected-error dialog is shown at a time; its
                                // request code 0 routes OK to onPositiveClicked.
                                if (dialogFragment == null || dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
                                    dialogFragment = new UniversalDialog.HomeMadeDialogBuilder()
                                            .setListener(PaymentFragment.this)
                                            .setTitle(activity.getString(R.string.text_something_wrong_title))
                                            .setMessage(activity.getString(R.string.text_something_wrong_info))
                                            .setOkText(activity.getString(R.string.text_dialog_okay))
                                            .setCancellable(false)
                                            .show(activity.getSupportFragmentManager(), 0, null);
                                }
                            } else if (PaymentHelper.canFallbackToCod(orderGroup, payment, throwable)) {
                                if (SettingsManager.getInstance().isDonationEnabled()) {
                                    if (AppDataManager.getInstance().getOrderGroup().getFirstOrderAmount() != 0.0) {
                                        AppDataManager.getInstance().getOrderGroup().setFirstOrderAmount(0.0);
                                        refreshCart(false);
                                        showMessage("Donation Removed");
                                    } else {
                                        RetryPaymentFragment retryPaymentFragment = new RetryPaymentFragment();
                                        activity.showFragmentPopup(retryPaymentFragment,
                                                BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                                    }
                                } else {
                                    RetryPaymentFragment retryPaymentFragment = new RetryPaymentFragment();
                                    activity.showFragmentPopup(retryPaymentFragment,
                                            BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                                }
                            } else if (throwable instanceof PaymentException) {
                                LogHelper.logError("Payments", "reason " + ((PaymentException) throwable).getReason());
                                AppUtils.showToast(activity, throwable.getMessage(), false);
                            } else {
                                AppUtils.showToast(activity, getResources().getString(R.string.something_went_wrong), false);
                            }
                        }
                    });
                }

                @Override
                public void onPaymentCompleted() {
                    onLimitReached();
                }

                @Override
                public void onPaymentStarted() {
                    // Hides the button behind a progress overlay until a success, error or
                    // completion callback calls onLimitReached.
                    showPlaceOrderProgress();
                }
            });
        } else {
            showMessage(getSelectPaymentMessage());
        }

    }


    /**
     * Replaces this fragment rather than showing a popup; used when the cart request fails.
     */
    private void showRetryPayment() {
        RetryPaymentFragment retryPaymentFragment = new RetryPaymentFragment();
        activity.replaceFragment(retryPaymentFragment,
                BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
    }

    private void showMessage(String message) {
        if (message != null) {
            AppUtils.showToast(activity, message, true);
        }
    }

    /**
     * When the current payment is not enabled the tap does nothing here.
     */
    public void onWishSubmitted() {
        if (isCurrentPaymentValid()) {
            if (shouldShowDonatePopup()) {
                // Marking the first order keeps shouldShowDonatePopup false afterwards, so the
                // next tap submits directly.
                orderGroup.getFirstOrder().setGroupOrder(true);
                showDonatePopup();
            } else {
                submitPayment();
            }
        }
    }

    /**
     * Tab 1 is COD, so the donation popup is never offered for cash, nor in delivery mode.
     */
    private boolean shouldShowDonatePopup() {
        return SettingsManager.getInstance().isDonationEnabled() &&
                !orderGroup.getFirstOrder().isGroupOrder() &&
                !orderGroup.isDeliveryMode() &&
                viewPager.getCurrentItem() != 1;
    }

    private void showPlaceOrderProgress() {
        placeOrderLayout.setVisibility(View.VISIBLE);
        placeOrderButton.setVisibility(View.GONE);
        whiteScreenView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the button after a payment attempt ends, undoing showPlaceOrderProgress.
     */
    public void onLimitReached() {
        placeOrderLayout.setVisibility(View.GONE);
        placeOrderButton.setVisibility(View.VISIBLE);
        whiteScreenView.setVisibility(View.GONE);
    }

    /**
     * Rejects promo entry in delivery mode or while a promo dialog is showing; otherwise
     * OfferController drives entry and reports the applied code back.
     */
    void findViews() {
        if (orderGroup.isDeliveryMode()) {
            AppUtils.showToast(context, R.string.promotion_not_allowed_delivery, false);
        } else if (promoCodeDialog != null && promoCodeDialog.isShowing()) {
            AppUtils.showToast(getContext(),
                    getString(R.string.promo_code_dialog_open_error), false);
        } else {
            AppDataManager.getInstance().getOfferController().handlePromoCode(new PromoCodeDialog.PromoCodeAppliedListener() {
                @Override
                public void onPromoCodeApplied(String promoCode, String offerId) {
                    // The strip shows the code before the server confirms it;
                    // onApplyPromotionsError resets the strip if the request fails.
                    showPromoCodeApplied();
                    // Both the cart refetch and setPromotion lead to onCartLoaded; passing true
                    // there shows the reward strip once the new cart arrives.
                    refreshCart(true);

                    final SetPromotionRequest setPromotionRequest = new SetPromotionRequest();
                    setPromotionRequest.setPromoCodes(Arrays.asList(promoCode));
                    setPromotionRequest.setOfferIds(Arrays.asList(offerId));
                    setPromotionRequest.setRefetchCart(true);
                    promotionsPresenter.setPromotion(setPromotionRequest);
                }
            });
        }
    }

    /**
     * Waits for the donate_popup notification; accepting adds the donation and refetches the cart
     * without submitting, declining submits the payment. Binding to the fragment stops delivery
     * once the fragment goes away.
     */
    public void showDonatePopup() {
        PopUpHelper.getInstance().reset();
        AppObservable.bindFragment(this, PopUpHelper.getInstance().observePopup("donate_popup"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Notification>() {
                    @Override
                    public void call(Notification devNotification) {
                        FeaturePopUpDialog featurePopUpDialog = new FeaturePopUpDialog(
                                activity, devNotification,
                                new FeaturePopUpDialog.OnButtonsClicked() {
                                    @Override
                                    public void onPositiveClicked() {
                                        showMessage("Donation Amount added!");
                                        orderGroup.setFirstOrderAmount(SettingsManager.getInstance().
                                                getDonationAmount());
                                        refreshCart(false);
                                    }

                                    @Override
                                    public void onNegativeClicked() {
                                        submitPayment();
                                    }
                                });
                        featurePopUpDialog.setCancelable(false);
                        featurePopUpDialog.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogHelper.logError(PaymentFragment.this.getClass().getName(), throwable.getLocalizedMessage());
                    }
                });

    }

    private void updatePromoCodeText() {

        // The first order's note holds the applied promo code; it is shown in upper case.
        String promoCodeValue = orderGroup.getFirstOrderNote();
        if (promoCodeValue != null) {
            showPromoCodeApplied();
            promoCodeText.setText(promoCodeValue.toUpperCase());
        } else {
            showPromoCodeEmpty();
        }
    }

    /**
     * The strip becomes clickable again so a new code can be entered.
     */
    private void showPromoCodeEmpty() {
        promoCodeText.setText(R.string.enter_promo_code);
        promoCodeText.setTextColor(getResources().getColor(R.color.grey_9));
        promoCodeLayout.setClickable(true);
        openPromoCodeImage.setVisibility(View.VISIBLE);
        removePromoCodeImage.setVisibility(View.GONE);
        promoCodeStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_discount_coupon));
    }

    private void showPromoCodeApplied() {
        promoCodeText.setText(orderGroup.getFirstOrderNote());
        promoCodeText.setTextColor(getResources().getColor(R.color.green_1b));
        openPromoCodeImage.setVisibility(View.GONE);
        removePromoCodeImage.setVisibility(View.VISIBLE);
        // While a code is applied the strip ignores taps, so removal happens only through the
        // remove icon.
        promoCodeLayout.setClickable(false);
    }

    /**
     * Clears the offer locally, resets the strip, reports the removal to three analytics tools,
     * clears the promotion on the server and refetches the cart. Also runs when the user agrees in
     * showOfferConfirmDialog.
     */
    protected void removePromoCode() {
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            offerController.setAppliedOffer((Offer) null);
            offerController.removeOfferFromCart("Payment Page");
        }
        showPromoCodeEmpty();
        AppUtils.showToast(activity, "Offer removed", false);
        // Analytics
        AnalyticsHelper.AnalyticsData promoCodeRemoval = new AnalyticsHelper.AnalyticsData("Promo Code Removed",
                AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData promoCodeRemovalKal = new AnalyticsHelper.AnalyticsData("Removed Promo Code",
                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, promoCodeRemoval);
        AnalyticsHelper.dispatchEvent(activity, promoCodeRemovalKal);
        AnalyticsHelper.AnalyticsData promoCodeRemovalMoengage = new AnalyticsHelper.AnalyticsData("Removed Promo Code",
                AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, promoCodeRemovalMoengage);

        //Api
        promotionsPresenter.clearPromotion();
        refreshCart(false);
    }

    public void onMoneyInfoClick(View view) {
        AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
        aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.DRAVEVAN_MONEY);
        activity.showFragment(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    /**
     * Streams are rebuilt on every resume after cancelling the previous set, so each resume gets
     * fresh subscriptions tied to the current views.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearSubscriptions();
        setupObservables();
        setupLayoutListener();
    }

    /**
     * Yes removes the promo and emits the index so the tab change proceeds; Cancel selects the
     * previous mode's tab again, which passes through the availability check like any tab change.
     * The emitter never completes.
     */
    private void showOfferConfirmDialog(final Observer<? super Integer> observer,
                                        final Order.PaymentMode currentMode, final int index, Order.PaymentMode newMode) {
        final UserPermissionDialog dialog = new UserPermissionDialog(activity);
        dialog.setMessage(String.format(activity.getString(R.string.payment_change_payment_mode), newMode.getLabel(activity)));
        dialog.setPrimaryAction(R.string.text_yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePromoCode();
                observer.onNext(index);
                dialog.dismiss();
            }
        });
        dialog.setSecondaryAction(R.string.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                selectPaymentMode(currentMode);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Both wallet modes go to tab 3; which one applies is decided by paymentModeSubject. The
     * analytics event records the requested mode name.
     */
    public void selectPaymentMode(Order.PaymentMode paymentMode) {
        HashMap<String, String> eventData = new HashMap<>();
        switch (paymentMode) {
            case CARD:
                viewPager.setCurrentItem(0);
                break;
            case COD:
                viewPager.setCurrentItem(1);
                break;
            case NET_BANKING:
                viewPager.setCurrentItem(2);
                break;
            case WALLET:
                viewPager.setCurrentItem(3);
                break;
            case DRAVEVAN_WALLET:
                viewPager.setCurrentItem(3);
                break;
        }

        eventData.put("mode", paymentMode.toString());
        AnalyticsHelper.AnalyticsData paymentModeSelection = new AnalyticsHelper.AnalyticsData("Selected Payment",
                eventData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, paymentModeSelection);
        AnalyticsHelper.AnalyticsData paymentModeSelectionMoengage = new AnalyticsHelper.AnalyticsData("Selected Payment",
                eventData, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, paymentModeSelectionMoengage);
    }

    /**
     * Leaves the screen and broadcasts get_current_cart_receiver so listeners elsewhere can
     * refetch the cart.
     */
    public void closeAndRefreshCart() {
        getActivity().onBackPressed();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(
                "get_current_cart_receiver"
        ));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.PAYMENT;
    }

    /**
     * Tabs 0 to 2 have fixed modes; tab 3 uses the wallet mode last reported by the wallet tab or
     * WALLET; any other index keeps the order's current mode.
     */
    private Order.PaymentMode getPaymentModeAt(int index) {
        Order.PaymentMode paymentMode;
        switch (index) {
            case 0:
                paymentMode = Order.PaymentMode.CARD;
                break;
            case 1:
                paymentMode = Order.PaymentMode.COD;
                break;
            case 2:
                paymentMode = Order.PaymentMode.NET_BANKING;
                break;
            case 3:
                paymentMode = paymentModeSubject.getValue();
                if (paymentMode == null) {
                    paymentMode = Order.PaymentMode.WALLET;
                }
                break;
            default:
                paymentMode = orderGroup.getPaymentMode();
        }
        return paymentMode;
    }

    /**
     * Inverse of getPaymentModeAt: CARD and any mode not listed give tab 0.
     */
    private int getSelectedModeIndex() {
        int selected = 0;
        switch (orderGroup.getPaymentMode()) {
            case COD:
                selected = 1;
                break;
            case NET_BANKING:
                selected = 2;
                break;
            case WALLET:
            case DRAVEVAN_WALLET:
                selected = 3;
                break;
        }
        return selected;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.mOrderDetailsFL);
    }

    /**
     * Screen height minus status bar, tab height and slider height. Example: 1920, 75, 120 and 200
     * give 1525 pixels.
     */
    private int calculateDetailsHeight() {
        return AppUtils.getScreenHeight(activity) - AppUtils.getStatusBarHeight(activity)
                - getResources().getDimensionPixelSize(R.dimen.slider_tab_height) - getResources().getDimensionPixelSize(R.dimen.slider_height);
    }

    /**
     * Waits for the first layout pass with a non-zero height, then removes itself so the sizing
     * runs once. The details frame gets the computed height, and the details root is shifted up by
     * that height minus the peek height. Example: 1525 and peek 120 give a top margin of -1405.
     */
    private void setupLayoutListener() {
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PaymentFragment.this.getView() != null) {
                    viewHeight = getView().getHeight();
                    if (viewHeight > 0) {
                        PaymentFragment.this.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RelativeLayout.LayoutParams detailsLayoutParams = (RelativeLayout.LayoutParams) PaymentFragment.this.orderDetailsFrame.getLayoutParams();
                        detailsLayoutParams.height = calculateDetailsHeight();
                        LogHelper.logDebug("details Height", String.valueOf(detailsLayoutParams.height));
                        PaymentFragment.this.orderDetailsFrame.setLayoutParams(detailsLayoutParams);
                        int peekHeight = getResources().getDimensionPixelSize(R.dimen.slider_tab_height);
                        int marginTop = calculateDetailsHeight() - peekHeight;
                        RelativeLayout.LayoutParams detailsRootParams = (RelativeLayout.LayoutParams) PaymentFragment.this.orderDetailsLayout.getLayoutParams();
                        detailsRootParams.setMargins(0, -marginTop, 0, 0);
                        PaymentFragment.this.orderDetailsLayout.setLayoutParams(detailsRootParams);
                    }
                }
            }
        });
    }

    /**
     * isShown is true only when the layout and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isPlaceOrderVisible() {
        return placeOrderLayout.isShown();
    }

    /**
     * Which form the credits row takes; computed in setupObservables and applied on the main
     * thread.
     */
    private enum CreditsVisibilityState {
        BLOCKED_BY_COD,
        BLOCKED_BY_REST,
        VISIBLE,
        ZERO
    }

    /**
     * Snapshot of one combineLatest emission, carried across the debounce and observeOn to the
     * main-thread subscriber.
     */
    public static class CombineResult {
        public final boolean creditsApplied;
        public final MyWallet wallet;
        public final LifecycleEvent lifecycleEvent;
        public final Order.PaymentMode paymentMode;

        public CombineResult(boolean creditsApplied, MyWallet wallet, LifecycleEvent lifecycleEvent,
                             Order.PaymentMode paymentMode) {
            this.creditsApplied = creditsApplied;
            this.wallet = wallet;
            this.lifecycleEvent = lifecycleEvent;
            this.paymentMode = paymentMode;
        }
    }

    /**
     * Clearing cartFetched keeps credits and the free-order layout hidden until the new cart
     * arrives.
     */
    private void refreshCart(boolean pendingCreditsRefresh) {
        cartFetched = false;
        this.pendingCreditsRefresh = pendingCreditsRefresh;
        cartPresenter.fetchCurrentCart(true);
    }

    /**
     * The flag set here is read by onCartLoaded to decide whether to show the reward strip.
     */
    private void handleCartResponse(GetCartResponse getCartResponse, boolean shouldFetchCredits) {
        pendingCreditsRefresh = shouldFetchCredits;
        onCartLoaded(getCartResponse);
    }

    @Override
    public void onCartLoaded(GetCartResponse getCartResponse) {
        // A response without a restaurant id is treated as a failed fetch. Each order receives the
        // offers total, draft id, money cap and payable amount; Double.parseDouble throws if the
        // offers total is not numeric.
        if (getCartResponse != null && getCartResponse.getRestaurantId() != null) {
            cartFetched = true;
            for (Order order : orderGroup.getOrders()) {
                order.setRoundingAmount(Double.parseDouble(getCartResponse.getInvoice().getTotalOffers().getTotal()));
                order.setInvoiceId(getCartResponse.getOrderDraftId());
                order.setMaxDiscountCap(Double.valueOf(getCartResponse.getInvoice().getMaxDravevanMoneyAllowed().floatValue()));
                order.setExpressAvailable(false);
                order.setChargesTotal(getCartResponse.getInvoice().getPayableAmount());
                order.deleteRecord();
            }

            updateOrderAmounts();
            if (pendingCreditsRefresh) {
                showRewardInformation();
            }
        } else if (isAdded()) {
            orderPayableAmount.setText(getString(R.string.payment_net_price_default));
            AnalyticsHelper.AnalyticsData cartFetchErrorMixpanel = new AnalyticsHelper.AnalyticsData("Failed to fetch bill",
                    AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData cartFetchErrorKal = new AnalyticsHelper.AnalyticsData("Failed to fetch bill",
                    AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity, cartFetchErrorMixpanel);
            AnalyticsHelper.dispatchEvent(activity, cartFetchErrorKal);
            new UniversalDialog.HomeMadeDialogBuilder()
                    .setListener(PaymentFragment.this)
                    .setMessage(getString(R.string.bill_fetch_error))
                    .setOkText(getString(R.string.try_again))
                    .setCancelText(getString(R.string.cancel))
                    .setCancellable(false)
                    .show(getFragmentManager(), 1, null);
        }
    }

    @Override
    public void onCartError(Throwable throwable) {
        // The retry screen replaces this one, so the user cannot pay without a fetched cart.
        cartFetched = false;
        // Show retry option
        showRetryPayment();
    }

    @Override
    public void setLoading(boolean shouldLoad) {
        // The presenter's loading state reuses the credits progress bar.
        creditsProgress.setVisibility(shouldLoad ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onApplyPromotions(ApplyPromotionsResponse applyPromotionsResponse) {
        Log.e(TAG, "Promotion applied successfully!");
        // Passing true shows the reward strip once the returned cart is loaded.
        handleCartResponse(applyPromotionsResponse.getGetCartResponse(), true);
    }

    @Override
    public void onApplyPromotionsError() {
        Log.e(TAG, "Error while applying promotion!");
        OfferController offerController = AppDataManager.getInstance().getOfferController();
        if (offerController != null) {
            // The offer is dropped locally and the strip reset, undoing the optimistic state set
            // in findViews.
            offerController.removeOffer();
        }
        showPromoCodeEmpty();
        AppUtils.showToast(activity, getResources().getString(R.string.something_went_wrong), false);
    }

    @Override
    public void onClearPromotion(ClearPromotionResponse clearPromotionResponse) {
        Log.e(TAG, "Promotion cleared successfully!");
        // Passing false loads the returned cart without showing the reward strip.
        handleCartResponse(clearPromotionResponse.getGetCartResponse(), false);
    }

    @Override
    public void onClearPromotionError() {
        // Only logs; the strip was already reset by removePromoCode.
        Log.e(TAG, "Error while clearing promotion!");
    }

    @Override
    public void onPromotionError(Throwable throwable) {
        Log.e(TAG, "Error in promotion api!");
    }
}
