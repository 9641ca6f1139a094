/*
 * Shows a wallet sign-in or sign-up form for the session user and turns taps on the next button
 * into a stream of Boolean sign results. onCreateView binds the views and starts a lookup of how
 * the user's email and phone are bound; setMode then switches the form to sign-up when the lookup
 * reports NONE and to sign-in otherwise, storing the login id and bind type. The next-button chain
 * validates, shows a busy overlay, calls CitrusHelper.signUp or signIn, refreshes the wallet and
 * logs analytics. It runs only once a caller subscribes through onWishSubmitted; observeReady
 * tells callers when that chain exists, and observeFlowCompleted emits when closeScreen leaves the
 * screen.
 */
package com.dorveza.dravevan.payment.mywallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.FontCache;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.lifecycle.LifecycleEvent;
import rx.subjects.PublishSubject;

public class SignUpFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Bound by SignUpFragment$$ViewInjector.inject in onCreateView and null before that.
     */
    EditText passwordBox;
    TextView emailText;
    TextView numberText;
    Button nextButton;
    ErrorRelativeLayout errorLayout;
    RelativeLayout progressLayout;
    Button forgotPasswordButton;
    View whiteScreen;
    RelativeLayout signingUpLayout;
    ImageView citrusLogo;
    enum Mode {
        SIGN_IN,
        SIGN_UP
    }
    /**
     * Null until the bind-type lookup returns and setMode runs; the click chain and onLimitReached
     * both read it.
     */
    Mode mode;
    /**
     * Set by setMode in sign-in mode to the email or the phone. It is passed to signIn and to the
     * password reset.
     */
    String loginId;
    ActionBarConfig actionBarConfig = new ActionBarConfig();
    User user;
    /**
     * Built in onCreateView and never subscribed inside this class. It is null before the view is
     * created, so onWishSubmitted must wait for observeReady.
     */
    Observable<Boolean> signUpObservable;
    /**
     * Fed by closeScreen. As a PublishSubject it reaches only the observers subscribed at the
     * moment of each emission.
     */
    private final PublishSubject<Void> flowCompletedSubject = PublishSubject.create();
    /**
     * Set by setMode; null in sign-up mode.
     */
    private CitrusHelper.BindType bindType;
    /**
     * Held so onDestroyView can cancel the lookup, which keeps its callback from reaching views
     * that are gone.
     */
    private Subscription bindTypeSubscription;

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }


    /**
     * Makes the left action-bar icon a close button and picks the title from mode. While mode is
     * still null, as on the first call from onCreateView, the sign-in title is used; setMode calls
     * this again once the mode is known.
     */
    private void onLimitReached() {
        actionBarConfig.setLeftIcon(R.drawable.btn_close);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
        if (mode != null && mode.equals(Mode.SIGN_UP)) {
            actionBarConfig.setTitle(R.string.sign_in_up_activity_title);
        } else {
            actionBarConfig.setTitle(R.string.signin_activity_title);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Must come before any view field is used below.
        ButterKnife.inject(this, view);
        onLimitReached();
        // While this view exists, the window pans rather than resizes for the keyboard;
        // onDestroyView switches it back to resize.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // email and phone are read straight from this user below, so a session user must
        // exist before this screen opens.
        user = SessionManager.getInstance().getUser();

        passwordBox.setTypeface(FontCache.getSourceSansRegular(activity));

        // Asks how the user's email and phone are bound. NONE means sign-up; any other value means
        // sign-in with that bind type.
        bindTypeSubscription = CitrusHelper.getBindTypeObservable(user.email, user.phone)
                .subscribe(new Action1<CitrusHelper.BindType>() {
                    @Override
                    public void call(CitrusHelper.BindType bindType1) {
                        if (bindType1.equals(CitrusHelper.BindType.NONE)) {
                            setMode(Mode.SIGN_UP, null);
                        } else {
                            setMode(Mode.SIGN_IN, bindType1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On lookup failure the activity is fetched again and the wallet
                        // refreshed; the error toast and the close happen only after refreshWallet
                        // emits. If the fragment is detached, getActivity returns null and the
                        // catch swallows the resulting exception.
                        try {
                            activity = (MainActivity) getActivity();
                            activity.refreshWallet().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    AppUtils.showToast(SignUpFragment.this.activity, getString(R.string.error_something_wrong), true);
                                    closeScreen();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // bindView ties the click stream to the button's view so it stops with that view. Each
        // click runs validation, the overlay, the sign call, a wallet refresh and analytics, in
        // that order.
        signUpObservable = ViewObservable.bindView(nextButton, ViewObservable.clicks(nextButton))
                .flatMap(new Func1<OnClickEvent, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(OnClickEvent onClickEvent) {
                        Observable<Boolean> onValid;
                        // Sign-in needs no local check. For sign-up the password needs at least
                        // six characters: "abc12" (five) shows the error toast and yields false,
                        // which the filter below drops, while "abc123" passes.
                        if (mode.equals(Mode.SIGN_IN)) {
                            onValid = Observable.just(true);

                        } else {
                            String password = passwordBox.getText().toString();
                            if (password!=null && password.length()>=6){
                                onValid = Observable.just(true);
                            } else{
                                AppUtils.showToast(activity, R.string.signup_password_error, true);
                                onValid = Observable.just(false);
                            }
                        }
                        return onValid;
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        showSigningUp();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean o) {
                        // The password is read again here, after validation, so the text current
                        // at the time of the call is sent.
                        String password = passwordBox.getText().toString();
                        Observable<Boolean> onSign;
                        // Mode picks the call: sign-up sends the session email and phone, and
                        // sign-in sends the loginId chosen in setMode.
                        if (mode.equals(Mode.SIGN_UP)) {
                            onSign = CitrusHelper.signUp(user.email, user.phone, password);
                        } else if (mode.equals(Mode.SIGN_IN)) {
                            onSign = CitrusHelper.signIn(loginId, passwordBox.getText().toString());
                        } else {
                            hideSigningUp();
                            onSign = Observable.just(false);
                        }
                        return onSign;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Boolean success) {
                        // Passes on the sign in/up result once the wallet has been refreshed
                        return activity.refreshWallet().map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                return success;
                            }
                        });
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogHelper.debug("SignUp Page", "Signup successful?  " + aBoolean);
                        // On failure the toast depends on CitrusHelper.invalidCredentials, a
                        // static flag read after the call rather than part of the Boolean result.
                        // A rejection shows the invalid-OTP message; any other failure shows the
                        // generic error.
                        if (!aBoolean) {
                            // Hiding the overlay lets the user edit the password and tap again.
                            // Both failure events are sent before the toast.
                            hideSigningUp();
                            AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Brightbird Wallet SignIn/SignUp Failure", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            HashMap<String, String> events = new HashMap<>();
                            events.put("source", "brightbird_wallet");
                            AnalyticsHelper.AnalyticsData kaleidoData = new AnalyticsHelper.AnalyticsData("Failed to SignIn", events, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, mixpanelData);
                            AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, kaleidoData);
                            if (CitrusHelper.invalidCredentials){
                                AppUtils.showToast(activity, getString(R.string.signup_invalid_otp), true);
                            } else {
                                AppUtils.showToast(activity, getString(R.string.wallet_error_generic), true);
                            }
                        } else {
                            // Success sends three events, one per analytics tool, and the last two
                            // share the same source map.
                            AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Brightbird Wallet SignIn/SignUp Successful", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            HashMap<String, String> events = new HashMap<>();
                            events.put("source", "brightbird_wallet");
                            AnalyticsHelper.AnalyticsData kaleidoData = new AnalyticsHelper.AnalyticsData("Signed In", events, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, mixpanelData);
                            AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, kaleidoData);
                            AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Signed In", events, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, moengageData);
                        }
                    }
                });

        // Forgot-password taps log analytics and request a reset for loginId using bindType. The
        // button is hidden in sign-up mode, so both hold the values setMode stored for sign-in.
        ViewObservable.clicks(forgotPasswordButton).flatMap(new Func1<OnClickEvent, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(OnClickEvent onClickEvent) {
                AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Forgot Password Clicked", AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData kaleidoData = new AnalyticsHelper.AnalyticsData("Clicked Forgot Password", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, mixpanelData);
                AnalyticsHelper.dispatchEvent(SignUpFragment.this.activity, kaleidoData);
                AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Clicked Forgot Password", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, moengageData);
                return CitrusHelper.resetPasswordByBindType(loginId, bindType);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // true shows the reset-started toast; anything else shows the generic wallet
                // error.
                if (aBoolean) {
                    AppUtils.showToast(activity, R.string.forgot_password_initiate_success, true);
                } else {
                    AppUtils.showToast(activity, R.string.wallet_error_generic, true);
                }
            }
        });

        citrusLogo.setImageResource(R.drawable.citrus_auth_partner_logo);

        return view;
    }

    /**
     * Passes on only successful sign results. Subscribing here is what starts the click chain, and
     * it needs signUpObservable from onCreateView, so subscribe only after observeReady emits.
     */
    public Observable<Boolean> onWishSubmitted() {
        return signUpObservable.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        });
    }


    /**
     * Emits once the view exists, so the streams built in onCreateView can be subscribed.
     */
    public Observable<Void> observeReady() {
        // Takes the first CREATE_VIEW, START or RESUME event and completes, emitting a single
        // null.
        return lifecycle().takeFirst(new Func1<LifecycleEvent, Boolean>() {
            @Override
            public Boolean call(LifecycleEvent event) {
                return event == LifecycleEvent.CREATE_VIEW || event == LifecycleEvent.START
                        || event == LifecycleEvent.RESUME;
            }
        }).map(new Func1<LifecycleEvent, Void>() {
            @Override
            public Void call(LifecycleEvent event) {
                return null;
            }
        });
    }

    /**
     * Emits when the screen is closed, by the user or after a failed lookup.
     */
    public Observable<Void> observeFlowCompleted() {
        return flowCompletedSubject.asObservable();
    }

    /**
     * Leaves through the activity's back handling, then notifies flow observers.
     */
    private void closeScreen() {
        activity.onBackPressed();
        flowCompletedSubject.onNext(null);
    }

    /**
     * Shows every form element and hides the progress and error layouts. setMode then hides the
     * parts its mode does not use.
     */
    private void findViews() {
        emailText.setVisibility(View.VISIBLE);
        passwordBox.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        forgotPasswordButton.setVisibility(View.VISIBLE);
        citrusLogo.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only from the lookup callback, since it needs user and the bound views.
     */
    private void setMode(Mode mode, CitrusHelper.BindType bindType) {

        emailText.setText(user.email);
        numberText.setText(user.phone);

        findViews();
        this.mode = mode;
        this.bindType = bindType;

        HashMap<String, String> signInSignUpClicked = new HashMap<>();
        signInSignUpClicked.put("Mode", mode.equals(Mode.SIGN_IN) ? "Sign In" : "Sign Up");
        AnalyticsHelper.AnalyticsData mixpanelClick = new AnalyticsHelper.AnalyticsData("Brightbird Wallet SignIn/SignUp Page Opened", signInSignUpClicked, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        signInSignUpClicked.put("source", "brightbird_wallet");
        AnalyticsHelper.AnalyticsData kaleidoClick = new AnalyticsHelper.AnalyticsData("Clicked Sign In", signInSignUpClicked, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixpanelClick);
        AnalyticsHelper.dispatchEvent(activity, kaleidoClick);
        AnalyticsHelper.AnalyticsData moengageData = new AnalyticsHelper.AnalyticsData("Clicked Sign In", signInSignUpClicked, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, moengageData);


        // Sign-up hides the forgot-password button. Sign-in picks the login id from the bind type:
        // EMAIL uses the email and hides the phone line, and any other type uses the phone and
        // hides the email line.
        if (mode.equals(Mode.SIGN_UP)) {
            forgotPasswordButton.setVisibility(View.GONE);
            passwordBox.setHint(getResources().getString(R.string.pin_password_hint));
        } else {
            passwordBox.setHint(getResources().getString(R.string.signup_password_edittext_hint));
            if (bindType.equals(CitrusHelper.BindType.EMAIL)) {
                loginId = user.email;
                numberText.setVisibility(View.GONE);
            } else {
                loginId = user.phone;
                emailText.setVisibility(View.GONE);
            }
        }
        // Rebuilds the action-bar title now that mode is set.
        onLimitReached();
    }

    /**
     * whiteScreen and signingUpLayout are shown together to cover the form during the sign call;
     * hideSigningUp reverses both.
     */
    private void showSigningUp() {
        signingUpLayout.setVisibility(View.VISIBLE);
        whiteScreen.setVisibility(View.VISIBLE);
    }

    private void hideSigningUp() {
        signingUpLayout.setVisibility(View.GONE);
        whiteScreen.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Restores the resize mode that onCreateView replaced with pan.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Null if onCreateView never ran.
        if (bindTypeSubscription != null) {
            bindTypeSubscription.unsubscribe();
        }

        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return ScreenNames.WALLET_SIGN_UP;
    }
}
