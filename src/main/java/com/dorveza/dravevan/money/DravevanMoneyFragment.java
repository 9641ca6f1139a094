package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/*
    Displays the user's dravevan money balance, or a sign-in prompt when the user isn't signed in.
 */
public class DravevanMoneyFragment extends ActionBarFragment implements ActionBarProvider {
    /**
     * Bound by ButterKnife in onCreateView and null before then.
     */
    protected ImageView creditsImage;
    protected TextView creditsValue;
    protected TextView creditsMessage;
    protected Button actionButton;
    protected LinearLayout progressLayout;
    protected ErrorRelativeLayout errorLayout;
    protected Button retryButton;

    View.OnClickListener signInClickListener, aboutClickListener;
    LoginFragment.OnSignInListener signInListener;
    LoginFragment loginFragment;
    /**
     * Holds the last non-null balance received. It stays 0 until one arrives, and SUCCESS mode
     * displays it.
     */
    private float credits;

    /**
     * Each of these view modes represent the possible ways in which the screen can be displayed.
     */
    private enum DisplayViewMode{
        FETCHING,//it is displayed when the user has signed in and is waiting for us to fetch the credits from the server.
        NOT_SIGNED_IN,//it is displayed when the user isn't signed in, prompting him to sign in.
        SUCCESS,//it is displayed when the credits have been successfully fetched.
        UNABLE_TO_FETCH,//it is displayed when there is some error in fetching the balance.
    }

    ActionBarConfig actionBarConfig;

    /**
     * The config exists from construction, so loadConfig never returns null. findViews fills in
     * the icon, listener and title later.
     */
    public DravevanMoneyFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    /**
     * Shows the dravevan money page: the balance if the user is signed in, else a sign-in prompt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_user_rewards, null);
        // Binding must come first, because every step below touches the injected views.
        ButterKnife.inject(this, view);

        findViews();
        // Creates the click listeners. This must run before showViewMode, which attaches
        // signInClickListener in NOT_SIGNED_IN mode.
        onLimitReached();

        //if signed in, wait for the balance fetch to go through, else show the 'Sign in' page.
        if(SessionManager.getInstance().isLoggedIn()) {
            // Signed-in users get no view mode here; the fetch status stream sets it.
            onWishSubmitted();
        } else {
            showViewMode(DisplayViewMode.NOT_SIGNED_IN);
        }

        // The page-open event goes to three analytics tools, and Kaleidoscope and MoEngage share
        // one event name.
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Dravevan Money Page Opened", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Loaded Dravevan Wallet Page", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
            AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

        AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Loaded Dravevan Wallet Page", AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, moengageData);
        activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.title_section7));
        return view;
    }

    private void onWishSubmitted() {
        // The function below lets only non-null balances through, and each one is stored for the
        // SUCCESS view.
        AppObservable.bindFragment(this, DravevanMoneyManager.getInstance().getBalance().filter(new Func1<Float, Boolean>() {
            @Override
            public Boolean call(Float aFloat) {
                return isPresent(aFloat);
            }
            public Boolean isPresent(Float aFloat) {
                return aFloat != null;
            }
        })).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                setCredits(aFloat);
            }

            public void setCredits(Float aFloat) {
                credits = aFloat;
            }
        });

        // Retry clicks and null balances are merged as triggers. Each is mapped to null so that
        // the two are interchangeable.
        Observable.merge(ViewObservable.clicks(retryButton).map(new Func1<OnClickEvent, Void>() {
            @Override
            public Void call(OnClickEvent onClickEvent) {
                return ignoreClick(onClickEvent);
            }
            public Void ignoreClick(OnClickEvent onClickEvent) {
                return null;
            }
        }), AppObservable.bindFragment(this, DravevanMoneyManager.getInstance().getBalance().filter(new Func1<Float, Boolean>() {
                    @Override
                    public Boolean call(Float balance) {
                        return isAbsent(balance);
                    }

                    public Boolean isAbsent(Float balance) {
                        return balance == null;
                    }
                })).map(new Func1<Float, Void>() {
                    @Override
                    public Void call(Float aFloat) {
                        return ignoreValue(aFloat);
                    }
                    public Void ignoreValue(Float aFloat) {
                        return null;
                    }
                }))
                .startWith((Void)null).flatMap(new Func1<Void, Observable<? extends ApiClient.Status>>() {
                    @Override
                    public Observable<? extends ApiClient.Status> call(Void aVoid) {
                        return requestCredits(aVoid);
                    }
                    public Observable<? extends ApiClient.Status> requestCredits(Void aVoid) {
                        return DravevanMoneyManager.getInstance().fetchCredits();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiClient.Status>() {
                    @Override
                    public void call(ApiClient.Status status) {
                        showStatus(status);
                    }

                    public void showStatus(ApiClient.Status status) {
                        // Statuses other than these three are ignored.
                        switch (status) {
                            // A failure shows the no-internet error and reports it to all three
                            // analytics tools.
                            case FAILURE:
                                showViewMode(DisplayViewMode.UNABLE_TO_FETCH);
                                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Dravevan Money Failed to Load", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData("Failed to Load Dravevan Wallet", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                AnalyticsHelper.dispatchEvent(activity, data);
                                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
                                AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Failed to Load Dravevan Wallet", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                AnalyticsHelper.dispatchEvent(activity, moengageData);
                                break;
                            case FETCHING:
                                showViewMode(DisplayViewMode.FETCHING);
                                break;
                            case SUCCESS:
                                showViewMode(DisplayViewMode.SUCCESS);
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    private void onLimitReached() {
        // Popping the back stack removes the login fragment shown by signInClickListener.
        signInListener = new LoginFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                /*
                The user has signed in. Pop the signin fragment thereby bringing the view back to dravevan money.
                 */
                activity.getSupportFragmentManager().popBackStack();
            }
        };
        signInClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.AnalyticsData signInData = new AnalyticsHelper.AnalyticsData("Sign In Clicked on Dravevan Money Page", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                HashMap signInParams = new HashMap<>();
                signInParams.put("source", "dravevan money");
                AnalyticsHelper.AnalyticsData signInDataWithParams = new AnalyticsHelper.AnalyticsData("Clicked Sign In", signInParams, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, signInData);
                AnalyticsHelper.dispatchEvent(activity, signInDataWithParams);
                AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Clicked Sign In", signInParams, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, moengageData);
                // A new LoginFragment is made on each click, with the listener attached before it
                // is shown.
                loginFragment = new LoginFragment();
                loginFragment.setSignInListener(signInListener);
                activity.showFragment(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);

            }
        };

        // Opens the about page in DRAVEVAN_MONEY mode. It is the action button's listener in
        // SUCCESS mode.
        aboutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutCreditsFragment aboutCreditsFragment = new AboutCreditsFragment();
                aboutCreditsFragment.setUrlMode(AboutCreditsFragment.URLMode.DRAVEVAN_MONEY);
                activity.showFragment(aboutCreditsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
            }
        };
	}

    /*
        Sets up the action bar: back icon, its listener and the title.
     */
    private void findViews() {
        actionBarConfig.setLeftIcon(R.drawable.ic_nav_menu);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.title_dravevan_rewards);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }
    /*
        Handles setting the visibility of the various display modes and linking them to the various
        UI elements present on the view.
     */
    private void showViewMode(DisplayViewMode displayViewMode) {
        // Each mode first sets its texts, image and listener. setVisibleViews then hides every
        // view not passed in.
        switch (displayViewMode) {
            case NOT_SIGNED_IN:
                /*
                    Before the user has signed in we show a sign-in prompt
                    and underneath it a "Sign in" button.
                 */
                creditsMessage.setText(R.string.to_see_rewards_sign_in);
                actionButton.setText(R.string.sign_in);
                actionButton.setOnClickListener(signInClickListener);
                creditsImage.setImageResource(R.drawable.rewards_sign_in);
                setVisibleViews(creditsImage, creditsMessage, actionButton);
                break;
            case SUCCESS:
                /*
                    Should the balance check go through then we show the balance.
                 */
                creditsMessage.setText(R.string.title_rewards_balance);
                actionButton.setText(R.string.what_are_rewards);
                actionButton.setOnClickListener(aboutClickListener);
                // Only a positive balance gets the first image; zero and negative balances share
                // the second.
                creditsImage.setImageResource(credits > 0 ? R.drawable.rewards_positive : R.drawable.rewards_zero);
                // credits comes from the balance stream and is 0 if no balance has arrived yet.
                creditsValue.setText(ModelUtils.formatRoundedPrice(credits));

                setVisibleViews(creditsImage, creditsMessage, creditsValue, actionButton);
                break;
            case UNABLE_TO_FETCH:
                /*
                    If checking the balance failed then we show a no-internet error.
                 */
                errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                setVisibleViews(errorLayout);
                break;
            case FETCHING:
                /*
                    While waiting for that balance check request to go through then we display the
                    progress layout
                 */
                setVisibleViews(progressLayout);
                break;
        }
    }

    /**
     * Takes in a certain number of views. Sets the visibilty of those views to VISIBLE with others
     * set to GONE.
     */
    public void setVisibleViews(View... views) {
        // Views are matched by id, not identity, so views sharing an id change together. A null
        // argument hides all six views.
        List<Integer> includedIdsList = new ArrayList<>();
        if(views != null) {
            for (View view : views) {
                includedIdsList.add(view.getId());
            }
        }

        // retryButton is not in this list, so its visibility is never changed here. For example,
        // setVisibleViews(progressLayout) shows the progress layout and hides the other five.
        List<View> allViews = new ArrayList<>();
        allViews.add(creditsImage);
        allViews.add(creditsMessage);
        allViews.add(progressLayout);
        allViews.add(creditsValue);
        allViews.add(actionButton);
        allViews.add(errorLayout);

        for (View view : allViews) {
            if(includedIdsList.contains(view.getId())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the activity is notified after super, and on pause before it, so the two calls
        // mirror each other.
        activity.onFragmentResumed();
    }

    @Override
    public void onPause() {
        activity.onFragmentPaused();
        super.onPause();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
