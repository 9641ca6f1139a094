/*
 * Shows the wallet payment option. It displays the wallet balance, refreshes it on request, and
 * acts as the CitrusPaymentListener that CitrusPayment calls to open add-money, sign-up and
 * placing-order screens. onAttach creates the CitrusPayment returned by getPayment. onResume
 * decides whether the option is enabled and, if it is, subscribes to MyWalletManager's wallet
 * stream to keep the balance views and the cached wallet in step. Screens opened during the
 * payment flow return to the PaymentFragment once their flow completes.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.PlacingOrderPopUpFragment;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CitrusWalletPaymentModeFragment extends BaseFragment implements PaymentInfo, CitrusPayment.CitrusPaymentListener {

    View rootView;
    protected TextView balanceText;
    TextView retryButton;
    ProgressBar progressBar;
    ImageView walletImage;
    TextView messageText;
    RelativeLayout balanceShowLayout;
    RelativeLayout balanceErrorLayout;
    TextView onlinePaymentErrorMessage;

    /**
     * Last non-null wallet seen from MyWalletManager; while it is null, CitrusPayment's checks
     * fail.
     */
    MyWallet wallet;
    PlacingOrderPopUpFragment placingOrderPopUp;
    private CitrusPayment citrusPayment;
    /**
     * Set in onResume; isEnabled reports it and shows a toast when it is false.
     */
    private boolean enabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; on reuse it is first detached from its
        // old parent, since an Android view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.citrus_wallet_layout,
                    container, false);
            ButterKnife.inject(this, rootView);
            walletImage.setImageResource(R.drawable.tw_big_purse);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created at attach so getPayment has a value once the fragment is attached, with this
        // fragment as its listener.
        citrusPayment = new CitrusPayment(activity, this);
    }

    public void updateBalanceText() {
        if (wallet != null) {
            float balanceAmount = wallet.getAmount();
            // Picks the message by whether the balance covers the net amount: a balance of 80
            // against a net amount of 100 shows the tw_bal_free_cancel text.
            if (balanceAmount < AppDataManager.getInstance().getOrderGroup().getNetAmount()) {
                messageText.setText(getResources().getString(R.string.tw_bal_free_cancel));
            } else {
                messageText.setText(getResources().getString(R.string.tw_bal_msg));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppDataManager appDataManager = AppDataManager.getInstance();
        // The option is enabled only when settings list the wallet mode for the Citrus SDK and
        // allAcceptingOrders holds; otherwise the error message replaces all balance views.
        enabled = appDataManager.isValueInSetting(Order.PaymentMode.DRAVEVAN_WALLET.name(), AppDataManager.PaymentSdk.CITRUS.name());
        if (enabled && appDataManager.getOrderGroup().allAcceptingOrders()) {
            onlinePaymentErrorMessage.setVisibility(View.GONE);
            Observable<MyWallet> myWalletObservable = MyWalletManager.getInstance().getWalletObservable();
            // Bound to the fragment lifecycle so updates stop with it; null wallets are dropped
            // here and handled by the refresh stream below.
            LifecycleObservable.bindFragmentLifecycle(lifecycle(), myWalletObservable).filter(new Func1<MyWallet, Boolean>() {
                @Override
                public Boolean call(MyWallet myWallet) {
                    return myWallet != null;
                }
            }).subscribe(new Action1<MyWallet>() {
                @Override
                public void call(MyWallet myWallet) {
                    // The balance is shown floored to a whole number, so 99.90 shows as 99.
                    balanceText.setText(String.format(getResources().getString(R.string.tw_amt), (int) Math.floor(myWallet.getAmount())));
                    wallet = myWallet;
                    updateBalanceText();
                    balanceShowLayout.setVisibility(View.VISIBLE);
                    balanceErrorLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            });
            // Refresh the balance on retry clicks and while no wallet is known
            Observable<MyWallet> otherObservable = MyWalletManager.getInstance().getWalletObservable().filter(new Func1<MyWallet, Boolean>() {
                @Override
                public Boolean call(MyWallet myWallet) {
                    return myWallet == null;
                }
            });
            // Each retry click, and each null wallet including the one replayed on subscribe,
            // starts a refresh whose FETCHING, SUCCESS or FAILURE status shows the progress bar,
            // the balance layout or the error layout.
            LifecycleObservable.bindFragmentLifecycle(lifecycle(), Observable.merge(ViewObservable.clicks(retryButton), otherObservable)).flatMap(new Func1<Object, Observable<ApiClient.Status>>() {
                @Override
                public Observable<ApiClient.Status> call(Object clickEvent) {
                    LogHelper.log("CitrusWalletPayment", "Refreshing balance");
                    return MyWalletManager.getInstance().refreshBalance();
                }
            }).subscribe(new Action1<ApiClient.Status>() {
                @Override
                public void call(ApiClient.Status status) {
                    switch (status) {
                        case FETCHING:
                            progressBar.setVisibility(View.VISIBLE);
                            balanceErrorLayout.setVisibility(View.GONE);
                            balanceShowLayout.setVisibility(View.GONE);
                            break;
                        case SUCCESS:
                            balanceShowLayout.setVisibility(View.VISIBLE);
                            balanceErrorLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        case FAILURE:
                            progressBar.setVisibility(View.GONE);
                            balanceErrorLayout.setVisibility(View.VISIBLE);
                            balanceShowLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // Forced to false also when the setting is present but allAcceptingOrders fails.
            enabled = false;
            onlinePaymentErrorMessage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            balanceShowLayout.setVisibility(View.GONE);
            balanceErrorLayout.setVisibility(View.GONE);
        }

    }

    private void popToPaymentFragment() {
        // Acts on the first value from observeResumed only, then pops back-stack entries until the
        // current fragment is a PaymentFragment.
        activity.observeResumed().take(1).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                while (!(activity.getCurrentFragment() instanceof PaymentFragment)) {
                    activity.getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getSelectPaymentMessage() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        if (!enabled) {
            // A caller asking whether the option can be chosen also makes the user see a toast
            // when it cannot.
            AppUtils.showToast(activity, getResources().getString(R.string.dravevan_wallet_disabled), false);
        }
        return enabled;
    }

    @Override
    public AddMoneyFragment addMoney(float amount) {
        AddMoneyFragment addMoneyFragment = new AddMoneyFragment();
        // The shortfall becomes the screen's minimum amount; the screen is pushed onto the back
        // stack, and when its flow completes the stack unwinds to the payment screen.
        addMoneyFragment.setMinimumAmount(amount);
        activity.addFragment(addMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        addMoneyFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popToPaymentFragment();
            }
        });
        return addMoneyFragment;
    }

    @Override
    public SignUpFragment showSignUp() {
        SignUpFragment signUpFragment = new SignUpFragment();
        // Pushed onto the back stack like the add-money screen and unwound the same way when its
        // flow completes.
        activity.addFragment(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        signUpFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popToPaymentFragment();
            }
        });
        return signUpFragment;
    }

    @Override
    public MyWallet getWallet() {
        return wallet;
    }

    @Override
    public Observable<Boolean> observeLoginState() {
        // The activity's resume signal serves as the login-state stream.
        return activity.observeResumed();
    }

    @Override
    public PlacingOrderPopUpFragment showPlacingOrderPopUp() {
        // The pop-up is added only when this fragment is not resumed; when it is resumed, the
        // field is cleared and null is returned.
        if (!isResumed()) {
            placingOrderPopUp = new PlacingOrderPopUpFragment();
            activity.addFragment(placingOrderPopUp, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        } else {
            placingOrderPopUp = null;
        }

        return placingOrderPopUp;
    }

    @Override
    public void closeFlow() {
        popToPaymentFragment();
    }

    @Override
    public Payments getPayment() {
        return citrusPayment;
    }
}
