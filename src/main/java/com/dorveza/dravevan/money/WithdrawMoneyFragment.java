/*
 * Lets the user choose a whole amount to withdraw, checks it against the wallet balance, and
 * passes it on to WithdrawBankDetailsFragment. Each resume subscribes, with every subscription
 * bound to the fragment lifecycle, to the following: the MyWalletManager wallet stream twice (once
 * to leave when the wallet is null, once to show the floored balance), the amount box text, and
 * the checkout clicks. Text changes toggle checkoutDisabled between shown and hidden. A click,
 * after an optional password dialog, opens the bank-details screen with the entered amount.
 * navigateBack pops the fragment and signals subscribers of observeFlowCompleted.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.widgets.UserPasswordDialog;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class WithdrawMoneyFragment extends ActionBarFragment implements ActionBarProvider {
    TextView balanceAmount;
    EditText withdrawMoneyBox;

    Button checkoutButton;
    Button checkoutDisabled;
    Button fullAmountButton;

    /**
     * Parsed amount from the box, or null while the text is empty or not an integer; read when
     * checkout opens the bank-details screen.
     */
    Integer enteredAmount;
    /**
     * Null until the first non-null wallet arrives. The full-amount listener and the amount check
     * treat a null balance as not yet loaded.
     */
    private Integer walletBalance;
    ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Written by findViews and hideCheckoutDisabled to mirror whether checkoutDisabled is hidden.
     */
    private boolean checkoutEnabled = false;
    /**
     * When true, each checkout click first goes through a UserPasswordDialog; setPasswordRequired
     * sets it.
     */
    private boolean passwordRequired = false;
    /**
     * Fed a null item by navigateBack; as a PublishSubject, it delivers only to subscribers
     * already present at that moment.
     */
    private final PublishSubject<Void> flowCompletedSubject = PublishSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_withdraw_money, container, false);
        ButterKnife.inject(this, root);
        setupActionBar();

        fullAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the balance is unloaded or zero. Setting the text fires the
                // text-change subscription, which then re-evaluates checkout.
                if (walletBalance != null && walletBalance.intValue() != 0) {
                    withdrawMoneyBox.setText(String.valueOf(walletBalance));
                }
            }
        });
        withdrawMoneyBox.requestFocus();
        // Pan mode keeps the focused amount box in view above the keyboard; onDestroyView switches
        // the window back to resize mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are made here, after onCreateView has bound the views they touch.
        onWishSubmitted();
    }

    public void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    /**
     * Emits when the screen is left, by the user or because there is no wallet.
     */
    public Observable<Void> observeFlowCompleted() {
        return flowCompletedSubject.asObservable();
    }

    public boolean navigateBack() {
        activity.getSupportFragmentManager().popBackStack();
        // Signals completion after popping, so subscribers see the flow end whether the user left
        // or the wallet was null.
        flowCompletedSubject.onNext(null);
        return true;
    }

    private void onWishSubmitted() {

        // A null wallet sends the user back out of the screen. observeOn moves the callback to the
        // main thread before it touches fragment state.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), MyWalletManager.getInstance().getWalletObservable().filter(new Func1<MyWallet, Boolean>() {
            @Override
            public Boolean call(MyWallet myWallet) {
                return isWalletNull(myWallet);

            }

            public Boolean isWalletNull(MyWallet wallet) {
                return wallet == null;
            }
        })).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MyWallet>() {
            @Override
            public void call(MyWallet myWallet) {
                handleEmptyWallet(myWallet);
            }

            public void handleEmptyWallet(MyWallet wallet) {
                navigateBack();
            }
        });


        LifecycleObservable.bindFragmentLifecycle(lifecycle(), MyWalletManager.getInstance().getWalletObservable().filter(new Func1<MyWallet, Boolean>() {
            @Override
            public Boolean call(MyWallet myWallet) {
                return isWalletPresent(myWallet);
            }

            public Boolean isWalletPresent(MyWallet wallet) {
                return wallet != null;
            }
        })).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MyWallet>() {
            @Override
            public void call(MyWallet myWallet) {
                handleWallet(myWallet);
            }

            public void handleWallet(MyWallet wallet) {
                // Floors the amount to whole units, so a balance of 12.75 becomes 12. This means
                // the limit check and the full-amount button never offer a fraction.
                walletBalance = (int) (float) Math.floor(wallet.getAmount().floatValue());
                balanceAmount.setText(String.format(getResources().getString(R.string.amount), walletBalance));
            }
        });

        // startWith pushes the box's current text first, so the checkout state is set when the
        // subscription starts, before any typing, for example when the box already holds a value.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), WidgetObservable.text(withdrawMoneyBox)).startWith(new OnTextChangeEvent() {
            @Override
            public TextView view() {
                return withdrawMoneyBox;
            }

            @Override
            public CharSequence text() {
                return withdrawMoneyBox.getText().toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OnTextChangeEvent>() {
            @Override
            public void call(OnTextChangeEvent event) {
                onTextChanged(event);
            }

            public void onTextChanged(OnTextChangeEvent event) {
                // Cleared first so that any early return leaves no stale amount from an earlier
                // valid entry.
                enteredAmount = null;

                String s = event.text().toString();
                if (TextUtils.isEmpty(s)) {
                    findViews();
                    return;
                }
                try {
                    enteredAmount = Integer.parseInt(s);
                } catch (NumberFormatException nfe) {
                    findViews();
                    return;
                }
                // Keeps checkout disabled for zero, an unloaded balance, or an amount above the
                // balance. With a balance of 500, typing 600 shows checkoutDisabled and typing 500
                // hides it. A balance arriving later does not re-run this check until the text
                // changes.
                if (enteredAmount == null || enteredAmount.equals(0) || walletBalance == null || enteredAmount > walletBalance) {
                    findViews();
                } else {
                    hideCheckoutDisabled();
                }
            }
        });

        // Each click becomes an inner observable. Only a true result from onLimitReached passes
        // the filter and is turned into a single null item, so a false result emits nothing and
        // opens nothing.
        LifecycleObservable.bindFragmentLifecycle(lifecycle(), ViewObservable.clicks(checkoutButton))
                .flatMap(new Func1<OnClickEvent, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(OnClickEvent onClickEvent) {
                        return onCheckoutClicked(onClickEvent);
                    }

                    public Observable<Void> onCheckoutClicked(OnClickEvent event) {
                        return onLimitReached().filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean b) {
                                return passThrough(b);
                            }

                            public Boolean passThrough(Boolean b) {
                                return b;
                            }
                        }).map(new Func1<Boolean, Void>() {
                            @Override
                            public Void call(Boolean aBoolean) {
                                return toNull(aBoolean);
                            }

                            public Void toNull(Boolean b) {
                                return null;
                            }
                        });
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onCheckoutComplete(aVoid);
                    }

                    public void onCheckoutComplete(Void v) {
                        // Resets to the disabled state before leaving; the new fragment gets
                        // enteredAmount as it stood at click time.
                        findViews();
                        WithdrawBankDetailsFragment fragment = new WithdrawBankDetailsFragment();
                        fragment.setAmount(enteredAmount);
                        activity.replaceFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    }
                });
    }

    /**
     * Without a password requirement it yields true at once. Otherwise it shows the dialog and
     * relays the dialog's result, hiding the dialog when the result stream completes.
     */
    private Observable<Boolean> onLimitReached() {
        Observable obResult;
        if (!passwordRequired) {
            obResult = Observable.just(true);
        } else {
            final UserPasswordDialog dialog = new UserPasswordDialog(activity);
            dialog.show();
            obResult = dialog.getResult()
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            dialog.hide();
                        }
                    });
        }
        return obResult;
    }

    /**
     * Shows checkoutDisabled and clears the flag; called for every invalid entry and after each
     * checkout.
     */
    private void findViews() {
        checkoutEnabled = false;
        checkoutDisabled.setVisibility(View.VISIBLE);
    }

    private void hideCheckoutDisabled() {
        checkoutEnabled = true;
        checkoutDisabled.setVisibility(View.GONE);
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.ic_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.wallet_cashout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores resize mode so screens shown after this one are not left in pan mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.WITHDRAW_MONEY;
    }
}
