/*
 * Screen for adding money to the wallet. The user types an amount or uses quick-add buttons, and
 * picks a card in an embedded CardPaymentModeFragment. On submit, onWishSubmitted validates the
 * amount and the payment choice, sends analytics, runs the card checks, fetches a return URL
 * through ApiClient, and then calls the SDK's loadMoney. The SDK callback ends in
 * onLoadMoneySuccess, which clears the wallet manager and emits on resultSubject, or in
 * onLoadMoneyFailed, which shows a toast after the activity resumes. A minimum amount set
 * beforehand pre-fills the box, bounds validation and is reported in analytics.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.citrus.sdk.Callback;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.card.CardPayment;
import com.dorveza.dravevan.payment.card.CardPaymentModeFragment;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.android.lifecycle.LifecycleEvent;

public class AddMoneyFragment extends ActionBarFragment implements ActionBarProvider
{
    // Edit amount to add
    EditText amountBox;

    Button addMoneyButton;                 // Button to add the amount

    // Frame layout for placing the PaymentModeFragment
    FrameLayout    frameLayout;

    Button addHundredButton;

    Button addFiveHundredButton;

    Button addThousandButton;

    /**
     * whiteScreen and addMoneyOverlay are always shown and hidden together. They cover the screen
     * while a payment request is in flight.
     */
    View whiteScreen;

    RelativeLayout addMoneyOverlay;

    /**
     * Null means no minimum. When set, it pre-fills the box, rejects smaller amounts and makes
     * analytics report "Placing Order" as true.
     */
    Float minimumAmount;

    /**
     * Written by validateAmount and read right afterwards by onWishSubmitted for analytics.
     */
    Float        enteredAmount;

    private CardPaymentModeFragment paymentFragment;

    /**
     * Created in the constructor so callers can subscribe before the view exists. It is fed only
     * by onLoadMoneySuccess, which emits true once and then completes.
     */
    PublishSubject<Boolean> resultSubject;

    ActionBarConfig         actionBarConfig;

    public AddMoneyFragment()
    {
        resultSubject = PublishSubject.create();
        actionBarConfig = new ActionBarConfig();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_wallet_add_money, container, false);

        // Must run before any use of the bound fields below. Otherwise amountBox and the buttons
        // are still null.
        ButterKnife.inject(this, view);
        findViews();

        // A fresh payment fragment is created on every view creation, replacing the one held from
        // a previous view.
        paymentFragment = new CardPaymentModeFragment();

        // The background colour is applied only once the child fragment reports its view is ready,
        // since it is not ready at this point.
        paymentFragment.onViewReady()
                       .subscribe(new Action1<Void>()
                       {
                           @Override
                           public void call(Void aVoid)
                           {
                               paymentFragment.setBackgroundColorRes(R.color.mw_grey);
                           }
                       });

        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_addMoneyFrameLayout, paymentFragment);
        // commit schedules the transaction rather than running it immediately, which is why the
        // colour waits for onViewReady.
        fragmentTransaction.commit();

        if (minimumAmount != null)
        {
            // The minimum is truncated to a whole number for display. For example, 500.0 shows as
            // "500".
            amountBox.setText(String.valueOf((int) minimumAmount.floatValue()));
        }

        addHundredButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                amountBox.setText(addToAmount(100));
            }
        });

        addFiveHundredButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                amountBox.setText(addToAmount(500));
            }
        });

        addThousandButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                amountBox.setText(addToAmount(1000));
            }
        });

        // Pan mode keeps the layout from resizing under the keyboard. onDestroyView switches back
        // to resize mode.
        activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return view;
    }

    /**
     * Adds the given amount to the amount in the edit box.
     *
     * @param amount amount to add
     * @return String representation of the resulting amount
     */
    private String addToAmount(int amount)
    {
        // Empty text counts as 0, e.g. "" plus 500 gives "500" and "250" plus 500 gives "750".
        // A decimal amount drops its fractional part, e.g. "250.5" plus 100 gives "350".
        Integer i = 0;
        if (!TextUtils.isEmpty(amountBox.getText()
                                        .toString()))
        {
            // The text must parse as a number. Otherwise parseFloat throws NumberFormatException,
            // which this method does not catch.
            i = (int) Float.parseFloat(amountBox.getText()
                                          .toString());
        }

        return String.valueOf(i + amount);
    }

    /**
     * Sets up the action bar icon, its click action and the title.
     */
    private void findViews()
    {
        actionBarConfig.setLeftIcon(R.drawable.ic_clear);
        actionBarConfig.setLeftIconListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_my_wallet);
    }

    /**
     * Checks run in order, and only the first failure shows a toast. With a minimum of 250: empty
     * text throws in parseFloat and shows the enter-amount prompt; "0" shows the same prompt;
     * "10000" exceeds the 9999 cap; "200" asks for more than 250; "300" is valid.
     */
    private boolean validateAmount()
    {
        boolean valid = false;

        try
        {
            enteredAmount = Float.parseFloat(amountBox.getText()
                                                      .toString());
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            AppUtils.showToast(activity, R.string.prompt_enter_amount, true);

            return false;
        }

        if (enteredAmount == null || enteredAmount.equals(0f))
        {
            AppUtils.showToast(activity, R.string.prompt_enter_amount, true);
        }
        else if(enteredAmount > 9999.0F)
        {
            AppUtils.showToast(activity, R.string.limit_exceeded, true);
        }
        else if (minimumAmount != null && enteredAmount < minimumAmount)
        {
            // The minimum in the message is truncated to an int, so 250.0 reads as 250.
            AppUtils.showToastMessage(activity, String.format(getResources().getString(R.string.enter_amount_more_than), Integer.valueOf((int) minimumAmount.floatValue())), true);
        }
        else
        {
            valid = true;
        }

        return valid;
    }

    private void showOverlay()
    {
        whiteScreen.setVisibility(View.VISIBLE);
        addMoneyOverlay.setVisibility(View.VISIBLE);
    }

    private void hideOverlay()
    {
        whiteScreen.setVisibility(View.GONE);
        addMoneyOverlay.setVisibility(View.GONE);
    }

    /**
     * Called by the bound button's click listener. The || short-circuits, so the payment toast
     * appears only once the amount has passed validation.
     */
    public void onWishSubmitted()
    {
        if (!validateAmount() || !isPaymentSelected())
        {
            return;
        }

        HashMap<String, Object> extra = new HashMap<>();
        // Amounts are truncated for analytics. For example, entered 750 with a minimum of 500
        // reports Amount 750 and Extra Amount Added 250.
        extra.put("Amount", (int) enteredAmount.floatValue());
        extra.put("Placing Order", minimumAmount != null);

        if (minimumAmount != null)
        {
            extra.put("Extra Amount Added", (int) (enteredAmount - minimumAmount));
        }

        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Add Money Clicked", extra, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        extra.put("source", "citrus");
        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Clicked Add Money", extra, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
        AnalyticsHelper.dispatchEvent(activity, data2);

        AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Clicked Add Money", extra, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data3);


        // isPaymentSelected has already ensured a payment exists. A false result from
        // validateChecks is filtered out, so the chain ends quietly with no overlay and no toast.
        paymentFragment.getPayment()
                       .validateChecks()
                       .filter(new Func1<Boolean, Boolean>()
                       {
                           @Override
                           public Boolean call(Boolean aBoolean)
                           {
                               return aBoolean;
                           }
                       })
                       .doOnNext(new Action1<Boolean>()
                       {
                           @Override
                           public void call(Boolean aBoolean)
                           {
                               // From here on, the overlay is hidden only by the error handler
                               // below, by loadMoney on an SDK exception or by onLoadMoneyFailed.
                               showOverlay();
                           }
                       })
                       .flatMap(new Func1<Boolean, Observable<String>>()
                       {
                           @Override
                           public Observable<String> call(Boolean aBoolean)
                           {
                               // Each subscription issues one return-URL request. A non-null
                               // response emits the URL, and onCompleted is never called. A null
                               // response goes to the error handler below, which hides the
                               // overlay.
                               return Observable.create(new Observable.OnSubscribe<String>()
                               {
                                   @Override
                                   public void call(final Subscriber<? super String> subscriber)
                                   {
                                       ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener()
                                           {
                                               @Override
                                               public void onComplete(final ApiClient.ApiCallResult result)
                                               {
                                                   String url = (String) result.getResponse();
                                                   if (url != null)
                                                   {
                                                       subscriber.onNext(url);
                                                   }
                                                   else
                                                   {
                                                       subscriber.onError(new Throwable());
                                                   }
                                               }
                                           })
                                           .execute(ApiClient.ApiType.GetAddMoneyReturnUrl, null, null);
                                   }
                               });
                           }
                       })
                       .subscribe(new Action1<String>()
                       {
                           @Override
                           public void call(final String returnUrl)
                           {
                               // The amount string is read from the box at this point, as typed,
                               // with currency "INR", rather than taken from enteredAmount.
                               loadMoney(new Amount(amountBox.getText()
                                                             .toString(),
                                                    "INR"), returnUrl);
                           }
                       }, new Action1<Throwable>()
                       {
                           @Override
                           public void call(Throwable throwable)
                           {
                               hideOverlay();
                               AppUtils.showToastMessage(activity, getResources().getString(R.string.unexpected_error_title), false);
                           }
                       });
    }

    private boolean isPaymentSelected()
    {
        // Only checks that the payment fragment currently holds a payment. The card details
        // themselves are checked later by validateChecks.
        boolean      selected = paymentFragment.getPayment() != null;
        if (!selected)
        {
            AppUtils.showToast(activity, R.string.enter_card_details, true);
        }
        return selected;
    }

    /**
     * Must be called before onCreateView for the box to be pre-filled. Validation reads it
     * whenever it runs.
     */
    public void setMinimumAmount(float minimumAmount)
    {
        this.minimumAmount = minimumAmount;
    }

    public Observable<Boolean> onLimitReached()
    {
        // Exposes the same subject as observeFlowCompleted, so it emits true once on success and
        // then completes.
        return resultSubject.asObservable();
    }

    /**
     * Emits once the money has been added.
     */
    public Observable<Void> observeFlowCompleted()
    {
        // The success flag is dropped. Subscribers only learn that the flow finished.
        return resultSubject.map(new Func1<Boolean, Void>()
        {
            @Override
            public Void call(Boolean added)
            {
                return null;
            }
        });
    }

    /**
     * Emits once the view exists, so the streams built in onCreateView can be subscribed.
     */
    public Observable<Void> observeReady()
    {
        // takeFirst emits the first matching lifecycle event and then completes, so a subscriber
        // is notified at most once.
        return lifecycle().takeFirst(new Func1<LifecycleEvent, Boolean>()
        {
            @Override
            public Boolean call(LifecycleEvent event)
            {
                return event == LifecycleEvent.CREATE_VIEW || event == LifecycleEvent.START
                        || event == LifecycleEvent.RESUME;
            }
        }).map(new Func1<LifecycleEvent, Void>()
        {
            @Override
            public Void call(LifecycleEvent event)
            {
                return null;
            }
        });
    }

    private void goBack()
    {
        // Delegates to the activity's back handling, used by the action bar's clear icon.
        activity.onBackPressed();
    }

    /**
     * The transaction id is logged as "Error Description". The toast and overlay removal wait for
     * the next observeResumed emission.
     */
    public void onLoadMoneyFailed(final String error,
                                  final String transactionId,
                                  AppDataManager.PaymentSdk source)
    {
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Add Money Failure", AnalyticsHelper.AnalyticsTool.MIXPANEL);

        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("source", "citrus");
        extra.put("Error Message", error);
        extra.put("Error Description", transactionId);

        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Failed to Add Money", extra, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity,data);
        AnalyticsHelper.dispatchEvent(activity, data2);

        AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Failed to Add Money", extra, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data3);

        // Each failure adds a new subscription to the resumed stream. Both the toast and the
        // overlay removal run from it.
        activity.observeResumed()
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean aBoolean)
                    {
                        AppUtils.showToastMessage(activity, getResources().getString(R.string.add_money_failure), true);
                        hideOverlay();
                    }
                });
    }

    public void onLoadMoneySuccess(AppDataManager.PaymentSdk source)
    {
        // The wallet manager is cleared before subscribers are told of success, so they see the
        // cleared state.
        MyWalletManager.getInstance()
                       .clearWallet();

        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Add Money Successful", AnalyticsHelper.AnalyticsTool.MIXPANEL);

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("source", source.toString());

        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Added Money", extra, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
        AnalyticsHelper.dispatchEvent(activity, data2);

        AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Added Money", extra, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data3);

        resultSubject.onNext(true);
        // After onCompleted, further onNext calls on a PublishSubject are ignored, so success is
        // reported only once per fragment.
        resultSubject.onCompleted();
    }


    @Override
    public void onDestroyView()
    {
        // Restores the resize mode that onCreateView changed to pan, before the view is torn down.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroyView();
    }

    @Override
    public String getScreenName()
    {
        return ScreenNames.ADD_MONEY;
    }

    @Override
    public ActionBarConfig loadConfig()
    {
        return actionBarConfig;
    }

    /**
     * The selected payment must be a CardPayment or the cast throws. If a CitrusException is
     * thrown, it is printed, the overlay is hidden and an error toast is shown.
     */
    private void loadMoney(Amount amount, String returnUrl)
    {
        try
        {
            // LoadMoney pairs the amount and return URL with the card option of the selected card
            // payment.
            final PaymentType.LoadMoney loadMoneyAmount = new PaymentType.LoadMoney(amount, returnUrl, ((CardPayment) paymentFragment.getPayment()).getCardOption());
            // Success hands on the payment's SDK source. Any SDK error is reported as "3D Secure
            // Failed" with a null transaction id, and the SDK message is only logged.
            CitrusHelper.citrusClient.loadMoney(loadMoneyAmount, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse transactionResponse) {
                    LogHelper.log("Add Payment Fragment", "CardPaymentSuccess: " + transactionResponse.getMessage());
                    onLoadMoneySuccess(paymentFragment.getPayment().getPaymentSdk());
                }

                @Override
                public void error(CitrusError error) {
                    LogHelper.log("Add Payment Fragment", "CardPaymentFailure: " + error.getMessage());
                    onLoadMoneyFailed("3D Secure Failed", null, paymentFragment.getPayment().getPaymentSdk());
                }
            });
        }
        catch (CitrusException e)
        {
            e.printStackTrace();
            hideOverlay();
            AppUtils.showToastMessage(activity, getResources().getString(R.string.unexpected_error_title), false);
        }
    }
}
