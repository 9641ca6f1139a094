/*
 * Shows the user's wallet. On view creation it binds views and picks the signed-out layout; for a
 * signed-in session it subscribes to the wallet manager for the balance and to a refresh pipeline
 * whose statuses drive showViewMode. showViewMode and setVisibleViews share a fixed set of nine
 * views and make only the chosen ones visible. The action and withdraw buttons start pop-up flows
 * (sign-in, sign-up, add money, withdraw) whose completion calls popToWalletFragment, which
 * unwinds the back stack to this screen once the activity is resumed. Page loads, load failures
 * and button clicks each send events to three analytics tools.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.payment.mywallet.AddMoneyFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;
import com.dorveza.dravevan.payment.mywallet.SignUpFragment;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as its own action bar provider: loadConfig returns the config made in the constructor and
 * filled by setUpActionBar.
 */
@SuppressWarnings({"unused", "UnusedVariables"})
public class MyWalletFragment extends ActionBarFragment implements ActionBarProvider {

    // The view fields are set by ButterKnife.inject in onCreateView and are null before that call.
    protected ImageView mCitrusWalletImage;
    protected TextView mCitrusWalletBalance;
    protected TextView mCitrusWalletMessage;
    protected Button mActionButton;
    protected  LinearLayout mCitrusWalletProgressLayout;
    protected ErrorRelativeLayout mErrorRelativeLayout;
    protected Button mRetryButton;
    protected TextView mWalletBreakUpText;
    protected Button mWithdrawButton;
    protected RelativeLayout mSecurityInfoTexts;
    protected TextView mTermsAndConditionsText;
    protected TextView mMyWalletHyperlink;

    // Created in the constructor so that loadConfig never returns null, even before onCreateView
    // has set the icon and title.
    ActionBarConfig mActionBarConfig;

    // Built by initListeners; showViewMode attaches one or the other to mActionButton depending on
    // the mode.
    View.OnClickListener mSignInClickListener;
    View.OnClickListener mAddMoneyClickListener;

    // The same listener instance is handed to each LoginFragment that a sign-in click creates;
    // mLoginFragment holds the latest one.
    LoginFragment.OnSignInListener mSignInListener;
    LoginFragment mLoginFragment;

    public MyWalletFragment() {
        mActionBarConfig = new ActionBarConfig();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself. Injection must follow at once, since every later step
        // here reads the view fields.
        View v = inflater.inflate(R.layout.fragment_mywallet, container, false);
        ButterKnife.inject(this, v);
        setUpActionBar();

        // initListeners must run before showViewMode(NOT_SIGNED_IN), which installs
        // mSignInClickListener on the action button; in the reverse order a null listener would be
        // attached.
        initListeners();
        // A signed-in session gets no mode here. The refresh pipeline in findViews fires at once,
        // and its statuses (fetching, then success or failure) set the mode.
        if(SessionManager.getInstance().isLoggedIn())
        {
            findViews();
        } else {
            showViewMode(DisplayViewMode.NOT_SIGNED_IN);
        }

        // onLimitReached only builds the terms text with its link, and it runs on every view
        // creation, signed in or not.
        onLimitReached();
        // The hyperlink opens the info pop-up in MY_WALLET mode; the terms link built in
        // onLimitReached opens the same fragment type in a different URL mode.
        mMyWalletHyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
                aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.MY_WALLET);
                activity.showFragmentPopup(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }
        });

        // The page-load event goes once to each of three analytics tools, and two of them get the
        // same event name.
        AnalyticsHelper.AnalyticsData d = new AnalyticsHelper.AnalyticsData("My Wallet Page Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData d2 = new AnalyticsHelper.AnalyticsData("Loaded My Wallet Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, d);
        AnalyticsHelper.dispatchEvent(activity, d2);

        AnalyticsHelper.AnalyticsData moEngageAD = new AnalyticsHelper.AnalyticsData("Loaded My Wallet Page",AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity,moEngageAD);
        // Marks the drawer item titled R.string.title_section6 as selected while this screen
        // is shown.
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section6));

        return v;
    }

    // Builds the text "prefix postfix" and makes only the postfix clickable. For example, a
    // 20-character prefix plus the space gives start 21, so the span runs from index 21 to the end
    // and the prefix stays plain text.
    private void onLimitReached(){
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.prefix_citrus_terms));
        builder.append(" ");
        int start = builder.length();
        builder.append(getResources().getString(R.string.postfix_citrus_terms));
        SpannableString s = new SpannableString(builder);
        // A click on the linked part opens the info pop-up from the bottom. updateDrawState forces
        // an underline and the blue color on top of the default link style.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
                aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.CITRUS_CASH);
                activity.showFragmentPopup(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.blue));
            }
        };
        // The exclusive-exclusive flags keep the span from spreading over text inserted at either
        // of its edges.
        s.setSpan(clickableSpan,start, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTermsAndConditionsText.setText(s);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        mTermsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Subscribes twice to the wallet observable. One subscription renders each non-null wallet;
    // the other turns a null wallet, a retry click or the initial subscription into a balance
    // refresh.
    private void findViews() {
        // bindFragment ties delivery to the fragment's lifecycle, and the filter lets only
        // non-null wallets reach bindWallet.
        AppObservable.bindFragment(this, MyWalletManager.getInstance().getWalletObservable()
                .filter(new Func1<MyWallet, Boolean>(){

                    @Override
                    public Boolean call(MyWallet myWallet) {
                        return myWallet != null;
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>(){

                    @Override
                    public void call(Object o) {
                        bindWallet((MyWallet) o);
                    }

                    // The balance uses the rounded price format. The breakup text gets the floor
                    // of the float amount as its single format argument: an amount of 125.75 gives
                    // 125.
                    public void bindWallet(MyWallet wallet){
                        mCitrusWalletBalance.setText(ModelUtils.formatRoundedPrice(wallet.getAmount()));
                        List<Object> arr = new ArrayList<>();
                        arr.add((int)Math.floor(wallet.getAmount().floatValue()));
                        mWalletBreakUpText.setText(String.format(getResources().getString(R.string.wallet_breakup_text),arr.toArray()));
                    }
                });

        // Refresh the balance right away, on retry clicks and whenever no wallet is available
        Observable.merge(
                ViewObservable.clicks(mRetryButton)
                .map(new Func1<OnClickEvent, Void>() {
                    @Override
                    public Void call(OnClickEvent onClickEvent) {
                        // A click carries nothing the refresh needs, so each one becomes null to
                        // match the Void type of the other merged stream.
                        return null;
                    }
                }),

                AppObservable.bindFragment(this, MyWalletManager.getInstance().getWalletObservable()
                        .filter(new Func1<MyWallet, Boolean>() {

                            @Override
                            public Boolean call(MyWallet myWallet) {
                                // A null wallet means nothing is loaded, which triggers a refresh;
                                // non-null wallets are left to the rendering subscription.
                                return myWallet == null;
                            }
                        }))

                        .map(new Func1<MyWallet, Void>() {
                            @Override
                            public Void call(MyWallet myWallet) {
                                return null;
                            }
                        }))

                .startWith((Void) null)
                .flatMap(new Func1<Void, Observable<? extends ApiClient.Status>>() {
                    // startWith(null) makes the first refresh run on subscription. flatMap
                    // subscribes to a new refreshBalance for every trigger, so statuses from
                    // overlapping refreshes can interleave.
                    @Override
                    public Observable<? extends ApiClient.Status> call(Void aVoid) {
                        return MyWalletManager.getInstance().refreshBalance();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiClient.Status>() {
                    @Override
                    public void call(ApiClient.Status status) {
                        // Each status replaces the whole visible set. FAILURE shows only the error
                        // layout and logs the failure to three tools, FETCHING shows only the
                        // progress layout, and SUCCESS shows the balance views. Any other status
                        // leaves the screen as it is.
                        switch (status) {

                            case FAILURE:
                                showViewMode(DisplayViewMode.UNABLE_TO_FETCH);
                                AnalyticsHelper.AnalyticsData d = new AnalyticsHelper.AnalyticsData("My Wallet Failed to Load", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                AnalyticsHelper.AnalyticsData d2 = new AnalyticsHelper.AnalyticsData("Failed to Load My Wallet", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                AnalyticsHelper.dispatchEvent(activity, d);
                                AnalyticsHelper.dispatchEvent(activity, d2);

                                AnalyticsHelper.AnalyticsData moEngageAD = new AnalyticsHelper.AnalyticsData("Failed to Load My Wallet",AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                AnalyticsHelper.dispatchEvent(activity,moEngageAD);
                                break;
                            case FETCHING:
                                showViewMode(DisplayViewMode.FETCHING);
                                break;
                            case SUCCESS:
                                showViewMode(DisplayViewMode.SUCCESS);
                                break;
                        }
                    }
                });
    }

    // Creates the listeners used by showViewMode and the login pop-up, but attaches none of them
    // to a view.
    private void initListeners(){
        mSignInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                // After a sign-in, the top back-stack entry is popped.
                activity.getSupportFragmentManager().popBackStack();
            }
        } ;
        mSignInClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.AnalyticsData d = new AnalyticsHelper.AnalyticsData("Sign In Clicked on My Wallet Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                Map<String, String> eventPropertiesData = new HashMap<>();
                eventPropertiesData.put("source", "my wallet");
                AnalyticsHelper.AnalyticsData k = new AnalyticsHelper.AnalyticsData("Clicked Sign In", eventPropertiesData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, d);
                AnalyticsHelper.dispatchEvent(activity, k);

                AnalyticsHelper.AnalyticsData moEngageAD = new AnalyticsHelper.AnalyticsData("Clicked Sign In",eventPropertiesData,AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity,moEngageAD);
                // Each click makes a new LoginFragment and replaces the reference held in
                // mLoginFragment.
                mLoginFragment = new LoginFragment();
                mLoginFragment.setSignInListener(mSignInListener);
                activity.showFragmentPopup(mLoginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
            }
        };
        mAddMoneyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.AnalyticsData d = new AnalyticsHelper.AnalyticsData("Add Money Clicked On My Wallet Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                Map<String, String> eventPropertiesData = new HashMap<String, String>();
                eventPropertiesData.put("source", "citrus_wallet");
                AnalyticsHelper.AnalyticsData k = new AnalyticsHelper.AnalyticsData("Clicked Add Money", eventPropertiesData, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, d);
                AnalyticsHelper.dispatchEvent(activity, k);

                AnalyticsHelper.AnalyticsData moEngageAD = new AnalyticsHelper.AnalyticsData("Clicked Add Money",eventPropertiesData,AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity,moEngageAD);
                // Subscribing starts the add-money chain. Every value the chain emits, whatever it
                // is, shows the money-added toast and unwinds to this screen.
                addMoney().subscribe(new Action1<Boolean>(){

                    @Override
                    public void call(Boolean success) {
                        showWalletAfterAdd(success);
                    }

                    public void showWalletAfterAdd(Boolean success){
                        AppUtils.showToast(activity,getResources().getString(R.string.money_added_into_wallet),false);
                        activity.getSupportFragmentManager();
                        popToWalletFragment();
                    }
                });
            }
        };
    }

    // Waits for the activity's resumed signal, then pops back-stack entries one at a time until a
    // MyWalletFragment is current. The loop ends only when such a fragment is on top, so one must
    // be lower in the stack. Each call adds a new subscription.
    private void popToWalletFragment(){
        activity.observeResumed().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                popUntilWallet((Boolean) o);
            }

            // Pops every fragment above this one once the activity is resumed
            public void popUntilWallet(Boolean b) {
                // popBackStackImmediate applies each pop synchronously, so the next check runs
                // against the stack after the pop and not before it.
                while (!(activity.getCurrentFragment() instanceof MyWalletFragment)) {
                    activity.getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
    }

    // Called by the withdraw button's click. The Boolean that reaches openWithdraw is not the
    // sign-in state. An existing sign-in yields false, so the withdraw screen asks for the
    // password. Without a sign-in, the sign-up pop-up opens and the value from its onWishSubmitted
    // is passed on; true skips the password requirement.
    public void withdrawMoney(){
        CitrusHelper.isSignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>(){

            @Override
            public Observable<Boolean> call(Boolean isSignedIn) {
                if(isSignedIn){
                    // Emitting false opens the withdraw screen with the password required.
                    return Observable.just(false);
                } else {
                    // Completing the sign-up flow unwinds to this screen, separately from the
                    // Boolean chain returned below.
                    final SignUpFragment signUpFragment = new SignUpFragment();
                    activity.showFragmentPopup(signUpFragment,BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT,true);
                    signUpFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onFlowCompleted(aVoid);
                        }

                        public void onFlowCompleted(Void aVoid) {
                            popToWalletFragment();
                        }
                    });
                    // Nothing is emitted until the sign-up fragment signals that it is ready and
                    // then reports its submission result.
                    return signUpFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Void aVoid) {
                            return signUpFragment.onWishSubmitted();
                        }
                    });
                }
            }
        }).subscribe(new Action1<Boolean>(){

            @Override
            public void call(Boolean isSignedIn) {
                openWithdraw(isSignedIn);
            }
            public void openWithdraw(Boolean isSignedIn){
                WithdrawMoneyFragment withdrawMoneyFragment = new WithdrawMoneyFragment();
                activity.showFragmentPopup(withdrawMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                // setPasswordRequired is only ever called with true; for a true value the call is
                // skipped.
                if(!isSignedIn){
                    withdrawMoneyFragment.setPasswordRequired(true);
                }
                // Completing the withdraw flow unwinds the back stack to this screen.
                withdrawMoneyFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onFlowCompleted(aVoid);
                    }

                    public void onFlowCompleted(Void aVoid) {
                        popToWalletFragment();
                    }
                });
            }
        });
    }

    // If signed in, shows AddMoneyFragment, waits for it to be ready and then for its
    // onLimitReached value, and emits whatever activity.observeResumed emits; that is the value
    // the click subscriber gets. If not signed in, shows sign-up and calls addMoney again once
    // onWishSubmitted emits. The sign-in check therefore repeats, and a result that is still
    // signed out opens sign-up once more.
    private Observable<Boolean> addMoney(){
        return CitrusHelper.isSignedIn().flatMap(new Func1<Boolean, Observable<Boolean>>(){

            @Override
            public Observable<Boolean> call(Boolean isSignedIn) {
                if(isSignedIn){

                    final AddMoneyFragment addMoneyFragment = new AddMoneyFragment();
                    activity.showFragmentPopup(addMoneyFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    addMoneyFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onFlowCompleted(aVoid);
                        }

                        public void onFlowCompleted(Void aVoid) {
                            popToWalletFragment();
                        }
                    });
                    return addMoneyFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Void aVoid) {
                            return addMoneyFragment.onLimitReached();
                        }
                    }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        // The limit value is dropped, so the caller's toast waits until the
                        // activity is resumed after the add-money screen.
                        @Override
                        public Observable<Boolean> call(Boolean aBoolean) {
                            return activity.observeResumed();
                        }
                    });
                } else {
                    final SignUpFragment signUpFragment = new SignUpFragment();
                    activity.showFragmentPopup(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    signUpFragment.observeFlowCompleted().subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onFlowCompleted(aVoid);
                        }

                        public void onFlowCompleted(Void aVoid) {
                            popToWalletFragment();
                        }
                    });
                    return signUpFragment.observeReady().flatMap(new Func1<Void, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Void aVoid) {
                            return signUpFragment.onWishSubmitted();
                        }
                    }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean isSignedIn) {
                            // The submitted value is ignored, and the recursive call runs the
                            // sign-in check again.
                            return addMoney();
                        }
                    });
                }
            }
        });
    }

    // The left hamburger icon opens the navigation drawer, and the title comes from
    // mycredits_title.
    private void setUpActionBar(){
        mActionBarConfig.setLeftIcon(R.drawable.hamburger);
        mActionBarConfig.setLeftIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openDrawer();
            }
        });

        mActionBarConfig.setTitle(R.string.mycredits_title);

    }
    @Override
    public String getScreenName() {
        return ScreenNames.MY_WALLET;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return this.mActionBarConfig;
    }



    // The four screen states; showViewMode maps each one to a fixed set of visible views.
    private enum DisplayViewMode{
        FETCHING,
        NOT_SIGNED_IN,
        SUCCESS,
        UNABLE_TO_FETCH
    }

    // NOT_SIGNED_IN and SUCCESS reuse mActionButton with different text and listener, so the
    // listener is swapped on each mode change. Any FAILURE status, whatever its cause, is shown as
    // the NO_INTERNET error.
    private void showViewMode(DisplayViewMode viewMode){
        switch (viewMode){
            case FETCHING:
                setVisibleViews(mCitrusWalletProgressLayout);
                break;
            case NOT_SIGNED_IN:
                mCitrusWalletMessage.setText(R.string.not_signed_in);
                mActionButton.setText(R.string.sign_in);
                mActionButton.setOnClickListener(mSignInClickListener);
                mCitrusWalletImage.setImageResource(R.drawable.ic_citrus_wallet_not_signed_in);
                setVisibleViews(mCitrusWalletImage, mCitrusWalletMessage,mActionButton);
                break;
            case SUCCESS:
                mCitrusWalletMessage.setText(R.string.wallet_balance);
                mActionButton.setText(R.string.add_money_caps);
                mActionButton.setOnClickListener(mAddMoneyClickListener);
                mCitrusWalletImage.setImageResource(R.drawable.ic_citrus_wallet);
                setVisibleViews(mCitrusWalletImage,mCitrusWalletMessage,mCitrusWalletBalance,mWalletBreakUpText,mActionButton,mWithdrawButton,mSecurityInfoTexts);
                break;
            case UNABLE_TO_FETCH:
                mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                setVisibleViews(mErrorRelativeLayout);
                break;
        }
    }

    // Makes exactly the passed views visible among the nine in allViews and hides the rest. The
    // retry button, terms text and hyperlink are not in the list and are never touched. Matching
    // is by view id. A null or empty argument hides all nine. For example, SUCCESS passes seven
    // views, so only the progress and error layouts become gone.
    public void setVisibleViews(View...views)
    {
        List<Integer> showThese = new ArrayList<>();
        if(views!=null)
        {
            for(View viewToShow:views)
            {
                showThese.add(viewToShow.getId());
            }
        }
        List<View> allViews = new ArrayList<>();
        allViews.add(mCitrusWalletImage);
        allViews.add(mCitrusWalletMessage);
        allViews.add(mCitrusWalletProgressLayout);
        allViews.add(mCitrusWalletBalance);
        allViews.add(mWalletBreakUpText);
        allViews.add(mActionButton);
        allViews.add(mWithdrawButton);
        allViews.add(mSecurityInfoTexts);
        allViews.add(mErrorRelativeLayout);
        for(View dealView : allViews)
        {
            if(showThese.contains(dealView.getId()))
            {
                dealView.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE and not INVISIBLE, so a hidden view gives up its space in the layout.
                dealView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // The drawer is unlocked only while this screen is resumed; onPause locks it again before
        // the superclass pause runs.
        activity.unlockDrawer();
    }

    @Override
    public void onPause() {
        activity.lockDrawer();
        super.onPause();
    }

    @Override
    public String toString() {
        // Every toString call writes a log line before returning the default string.
        LogHelper.log("MyWalletFragment", "MyWalletFragment");
        return super.toString();
    }
}
