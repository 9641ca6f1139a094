/*
 * Drives the phone-verification screen. The user types a four-digit code, or an SMS token arrives
 * through SmsReceiver; verifyCode posts it, and on success the user is saved, the current cart
 * goes to SaveCartPresenter, and findViews hands control to the parent LoginFragment. While the
 * code field is empty, countdowns driven by the stored gap and limit settings unlock a 'call me'
 * button and then 'call again' buttons, and each of these requests a voice call through ApiClient
 * and restarts the countdown. fadeOutAndSwap and fadeInView animate the swaps between buttons,
 * shimmer and info text, reading the shared messageText field when a fade-out ends. The SMS token
 * listener is registered only between onResume and onPause, and verificationInProgress keeps one
 * verification running at a time.
 */
package com.dorveza.dravevan.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.GlobalApplication;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.firebase.PushNotificationHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.presenters.presenter.SaveCartPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.SaveCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class VerifySmsFragment extends ActionBarFragment implements ActionBarProvider, SaveCartViewContract {

    /**
     * Assigned by VerifySmsFragment$$ViewInjector.inject and nulled by its reset, so these fields
     * cannot be private.
     */
    protected CustomEditText codeInput;

    protected TextView phoneNoText;
    protected TextView userInfoText;
    protected CustomButton callMeButton;
    protected CustomButton callAgainButton;
    protected CustomTextView timerText;
    protected CustomTextView didNotReceiveCallText;
    protected CustomTextView otherInfoText;
    protected RelativeLayout buttonLayout;
    protected ShimmerFrameLayout shimmerLayout;

    /**
     * Run by requestCallMe only after a successful call-request response; the click handlers put
     * their countdown restart and view swaps here.
     */
    protected interface CallRequestApiCompleteListener {
        public void onRequestComplete();
    }

    /**
     * Invoked from startCountdown's onFinish, after the timer text has been set to zero and
     * started fading.
     */
    protected interface AfterTimerCompletesListener {
        public void onTimerComplete();
    }

    private CustomProgressDialog progressDialog;
    private SessionManager sessionManager;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private View actionBarView;
    private Button verifyButton;

    /**
     * Set before SmsReceiver.verifySms starts and cleared in each of the three result callbacks,
     * so a code from the confirm button and a token from the SMS listener cannot start two
     * verifications at once.
     */
    private boolean verificationInProgress = false;

    private String messageText;
    private CountDownTimer countDownTimer;
    /**
     * Gap between call offers in milliseconds: the stored seconds value times 1000.
     */
    private int timeoutMillis;
    /**
     * How many more 'call again' offers the call-again countdown may grant; see the trace where it
     * is first decremented.
     */
    private int remainingAttempts;
    /**
     * Becomes true once the first countdown ends with an empty code field. After that,
     * afterTextChanged re-enables the call buttons whenever the field is cleared again.
     */
    private boolean resendEnabled;
    private SaveCartPresenter saveCartPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_sms, container, false);
        // Runs VerifySmsFragment$$ViewInjector.inject, so every bound field is non-null from here
        // on; touching them before this line would throw.
        ButterKnife.inject(this, view);

        // Created only once per fragment instance, because onCreateView can run again when the
        // view is recreated. It is detached in onDestroy.
        if(saveCartPresenter == null) {
            saveCartPresenter = new SaveCartPresenter();
            saveCartPresenter.attachView(this);
        }
        sessionManager = SessionManager.getInstance();

        // Requires a logged-in session user; the stored phone is shown after a fixed +91- prefix.
        String phoneNumberText = "+91-" + sessionManager.getUser().phone;
        phoneNoText.setText(phoneNumberText);

        resendEnabled = false;
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage("Verifying code");
        progressDialog.setCancelable(false);

        // Both settings are stored as decimal strings. A gap of "30" gives 30000 ms, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        timeoutMillis = Integer.parseInt(SharedPreferencesManager.getOtpVoiceCallGap(activity)) * 1000;
        remainingAttempts = Integer.parseInt(SharedPreferencesManager.getOtpVoiceCallLimit(activity));
        // One attempt is spent up front, so the limit counts the 'call me' call too. With a limit
        // of 3 the counter starts at 2 and drops to 1 after 'call me'. The user then gets two
        // 'call again' calls, three calls in all, before the limit text appears.
        remainingAttempts--;

        // The text shows the gap in seconds as stored, not the millisecond value.
        otherInfoText.setText(String.format(this.getString(R.string.automatic_call_time_text), SharedPreferencesManager.getOtpVoiceCallGap(activity)));

        codeInput.requestFocus();
        codeInput.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        codeInput.setBackgroundResource(R.drawable.underline_drawable);
        codeInput.setPadding(5, 0, 5, 0);

        // Stays disabled until the first countdown ends, so the user can only ask for a call after
        // waiting one gap.
        callMeButton.setEnabled(false);

        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
            @Override
            public void onTimerComplete() {
                // The change runs each time activity.observeResumed() emits. If a code has already
                // been typed by then, the button stays disabled and resendEnabled stays false.
                activity.observeResumed().subscribe(new Action1<Boolean>() {
                    public void call(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        String input = codeInput.getText().toString().trim();
                        if (input.isEmpty()) {
                            callMeButton.setEnabled(true);
                            resendEnabled = true;
                        }
                    }
                });
            }
        });

        // The button is made unclickable to block repeat taps, then the call is requested. Only on
        // success does the button fade into the shimmer, the hint get rewritten and a new
        // countdown start; on failure requestCallMe makes the button clickable again.
        callMeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callMeButton.setClickable(false);

                requestCallMe(new CallRequestApiCompleteListener() {

                    @Override
                    public void onRequestComplete() {
                        remainingAttempts--;

                        fadeOutAndSwap(callMeButton, shimmerLayout);

                        if (isAdded()) {
                            showToast(getString(R.string.call_me_toast_text));
                        }

                        // Assigned before the fade-out below ends, which is when fadeOutAndSwap
                        // reads messageText, so otherInfoText shows this string.
                        messageText = getString(R.string.didNotReceiveCall_text);

                        // Passing the same view twice fades the text out and back in with the new
                        // message.
                        fadeOutAndSwap(otherInfoText, otherInfoText);
                        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
                            @Override
                            public void onTimerComplete() {
                                activity.observeResumed().subscribe(new Action1<Boolean>() {
                                    public void call(Boolean result) {
                                        handleResult(result);
                                    }

                                    public void handleResult(Boolean result) {
                                        // After the second gap the shimmer becomes the 'call
                                        // again' button and the hint becomes the did-not-receive
                                        // text; no attempt is counted on this path.
                                        fadeOutAndSwap(shimmerLayout, callAgainButton);
                                        messageText = "Did not receive a call?";
                                        fadeOutAndSwap(otherInfoText, didNotReceiveCallText);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        callAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as 'call me': the button stays unclickable until requestCallMe fails,
                // or until fadeInView restores clickability when the button is swapped out.
                callAgainButton.setClickable(false);

                requestCallMe(new CallRequestApiCompleteListener() {
                    @Override
                    public void onRequestComplete() {
                        showToast(getString(R.string.call_me_toast_text));

                        fadeOutAndSwap(callAgainButton, shimmerLayout);

                        messageText = "00 : " + timeoutMillis / 1000;
                        // The did-not-receive text is hidden at once and the hint fades in
                        // directly, without a fade-out first.
                        didNotReceiveCallText.setVisibility(View.GONE);
                        otherInfoText.setVisibility(View.VISIBLE);
                        otherInfoText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                        startCountdown(timeoutMillis, new AfterTimerCompletesListener() {
                            @Override
                            public void onTimerComplete() {
                                activity.observeResumed().subscribe(new Action1<Boolean>() {
                                    public void call(Boolean result) {
                                        handleResult(result);
                                    }

                                    public void handleResult(Boolean result) {
                                        // Each time this countdown ends with attempts left, one
                                        // attempt is spent and 'call again' comes back. At zero
                                        // the button row is hidden, the limit text replaces the
                                        // shimmer, and an exhausted-attempts event is sent to each
                                        // of three analytics tools.
                                        if (remainingAttempts > 0) {
                                            fadeOutAndSwap(shimmerLayout, callAgainButton);
                                            messageText = getString(R.string.callOver_text);
                                            fadeOutAndSwap(otherInfoText, didNotReceiveCallText);
                                            remainingAttempts--;
                                        } else {

                                            messageText = getString(R.string.limit_reached_text);
                                            buttonLayout.setVisibility(View.GONE);
                                            fadeOutAndSwap(otherInfoText, otherInfoText);
                                            // Both swaps end on otherInfoText and read the same
                                            // messageText, so the limit text shows whichever fade
                                            // ends last.
                                            fadeOutAndSwap(shimmerLayout, otherInfoText);

                                            AnalyticsData analyticsData1 = new AnalyticsData("Exhausted Call Verification Attempts", AnalyticsTool.MIXPANEL);
                                            AnalyticsData analyticsData2 = new AnalyticsData("Exhausted Call Verification Attempts", AnalyticsTool.KALEIDOSCOPE);
                                            AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                                            AnalyticsHelper.dispatchEvent(activity, analyticsData2);
                                            AnalyticsData analyticsData3 = new AnalyticsData("Exhausted Call Verification Attempts", AnalyticsTool.MOENGAGE);
                                            AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        setupActionBar(inflater);
        // Stays disabled until afterTextChanged sees exactly four characters.
        this.verifyButton.setEnabled(false);
        // A view holds one click listener, so this replaces the one set in setupActionBar and also
        // hides the keyboard.
        this.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLimitReached();
                activity.hideKeyboard();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error state left by a rejected code.
                resetInfo();
                String input = codeInput.getText().toString().trim();
                // The call buttons follow the field. An empty field re-enables them only after the
                // first countdown has set resendEnabled, and any typed character disables them.
                if(input.isEmpty()) {
                    if(resendEnabled) {
                        callAgainButton.setEnabled(true);
                        callMeButton.setEnabled(true);
                    }
                } else {
                    callAgainButton.setEnabled(false);
                    callMeButton.setEnabled(false);
                }
                // Only the length is checked, after trimming outer spaces: "1234" enables confirm,
                // while "123" or "12345" disables it. The code itself is checked only by
                // SmsReceiver.verifySms.
                if(input.length() == 4) {
                    verifyButton.setEnabled(true);
                } else {
                    verifyButton.setEnabled(false);
                }
            }
        });
        return view;
    }

    /**
     * SaveCartViewContract callback that hands off to findViews, the same step saveOrderCart takes
     * directly when there is no cart to save.
     */
    @Override
    public void onWishSubmitted() {
        //Proceed only if the fragment is still attached.
        if (this.isAdded() && !this.isRemoving()) {
            findViews();
        }
    }

    @Override
    public void onSaveCartError(String message) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void setLoading(boolean shouldShowLoading) {

    }

    /**
     * Set by the injector as the code field's editor-action listener. Returning true for Done
     * consumes the action; other actions return false, so the platform's default handling still
     * runs.
     */
    protected boolean handleEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.hideKeyboard();
            handled = true;
        }
        return handled;
    }

    /**
     * Sends the CallMe request asynchronously with SessionManager.preToken and returns at once.
     * listener runs only on success, while a failure makes both call buttons clickable again and
     * shows a toast.
     */
    protected void requestCallMe(CallRequestApiCompleteListener listener) {
        LogHelper.info("VerifySmsFragment", "Requested call me");

        ApiClient.OnApiCallCompleteListener callListener = new ApiClient.OnApiCallCompleteListener() {

            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

                // A success can still carry an error; its non-blank message is shown, but the flow
                // continues.
                if (result.isSuccess()) {
                    if (result.error != null) {
                        if (result.message != null && !result.message.trim().isEmpty() && result.message != null) {
                            showToast(result.message);
                        }
                    }
                    listener.onRequestComplete();
                } else {
                    callMeButton.setClickable(true);
                    callAgainButton.setClickable(true);

                    // Toast choice: result.message when error is set, a fixed no-connection text
                    // when both error and message are null, otherwise the message.
                    if (result.error != null) {
                        showToast(result.message);
                    } else if (result.message == null) {
                        showToast("No internet connection available");
                    } else {
                        showToast(result.message);
                    }
                }
            }
        };

        ApiClient.createAsync(activity, callListener).execute(ApiClient.ApiType.CallMe, SessionManager.preToken);

        //Analytics
        AnalyticsData mixEvent = new AnalyticsData("Requested Call Verification", AnalyticsTool.MIXPANEL);
        // These events are sent when the request is sent, before its outcome is known, so they
        // count requests, not successful calls.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mode_of_verification", "call");
        AnalyticsData kaleidoscopeEvent = new AnalyticsData("Requested Profile Verification", paramsMap, AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, mixEvent);
        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);

        //Analytics
        AnalyticsData analyticsEvent3 = new AnalyticsData("Requested Profile Verification", paramsMap, AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, analyticsEvent3);

    }

    /**
     * Builds the config returned by getActionBarConfig: a back arrow that calls onBackPressed, the
     * verify title, and a custom layout holding the confirm button. It must run before
     * onCreateView touches verifyButton.
     */
    void setupActionBar(LayoutInflater inflater) {
        actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back_black_24dp);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        actionBarView = inflater.inflate(R.layout.action_text_button, null);
        verifyButton = (Button) actionBarView.findViewById(R.id.actionBarButton);
        verifyButton.setText(R.string.confirm_text);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLimitReached();
            }
        });

        actionBarConfig.setTitle(R.string.verify_title);
        actionBarConfig.setIconLayout(actionBarView);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.VERIFY_SMS;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return this.actionBarConfig;
    }

    /**
     * Reads the trimmed code field and passes it to verifyCode; both confirm-button listeners end
     * up here.
     */
    protected void onLimitReached() {
        String code = codeInput.getText().toString().trim();
        verifyCode(code);
    }

    protected void verifyCode(String code) {
        // Calls made while a verification is running are dropped, not queued.
        if(!verificationInProgress) {
            // Writing the code into the field shows a token that arrived by SMS and runs
            // afterTextChanged, which clears the error state and enables confirm for four
            // characters.
            codeInput.setText(code);
            progressDialog.show();
            verificationInProgress = true;

            // Each of the three callbacks first clears the flag and dismisses the dialog, so a
            // later code can be submitted.
            SmsReceiver.verifySms(activity, code, new SmsReceiver.OnVerificationCompleteListener() {
                @Override
                public void onVerified(JSONObject userobject) {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    // The session flag is false after a successful verification and true after an
                    // invalid token.
                    GlobalApplication.setSessionFlag(false);

                    try {
                        // The response must hold a profile object whose id is used as the session
                        // token. A JSON error is only printed; the flow still goes on to
                        // saveOrderCart without saving a user.
                        JSONObject jsonObject = userobject.getJSONObject("profile");
                        String token = jsonObject.getString("id");
                        User user = User.fromJson(jsonObject);

                        sessionManager.saveUser(user, token, true);
                        //Citrus Token
                        CitrusHelper.bindUserObservable(user.email, user.phone).subscribe();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // saveOrderCart either saves a non-empty cart or goes straight to findViews.
                    Order order = AppDataManager.getInstance().getOrder();
                    saveOrderCart(order);
                }

                @Override
                public void onVerificationFailed(String message) {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    showToast(message);
                }

                @Override
                public void onInvalidPostToken(String message) {
                    verificationInProgress = false;
                    progressDialog.dismiss();
                    GlobalApplication.setSessionFlag(true);
                    showToast(message);
                    // Marks the field as errored and keeps the keyboard up for a retry; the next
                    // edit runs resetInfo.
                    showErrorInfo();
                    activity.showKeyboard();

                    //Analytics
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("Error Message", message);
                    AnalyticsData mixEvent = new AnalyticsData("Failed Profile Verification", paramsMap, AnalyticsTool.MIXPANEL);
                    AnalyticsData kaleidoscopeEvent = new AnalyticsData("Failed Profile Verification", paramsMap, AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, mixEvent);
                    AnalyticsHelper.dispatchEvent(activity, kaleidoscopeEvent);

                    //Analytics
                    AnalyticsData analyticsEvent3 = new AnalyticsData("Failed Profile Verification", paramsMap, AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsEvent3);
                }
            });
        }
    }

    private void showErrorInfo() {
        codeInput.showErrorState();
        userInfoText.setText(getString(R.string.profileVerifyInfoError_text));
        userInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_outline_black_18dp, 0, 0, 0);
        userInfoText.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showErrorInfo by restoring the normal hint and removing the error icon; visibility is
     * left as it is.
     */
    private void resetInfo() {
        codeInput.clearErrorState();
        userInfoText.setText(getString(R.string.profileVerifyInfo_text));
        userInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    // Fades outView out, then fades inView in (setting messageText on text views).
    private void fadeOutAndSwap(final View outView, final View inView) {
        // messageText is read when the fade-out ends, not when this is called, so the value
        // assigned last before then wins.
        final Animation animationFadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // outView is made visible at the start, so the fade can be seen even if the view
                // was hidden.
                outView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only CustomTextView targets get new text; buttons and the shimmer layout keep
                // theirs.
                if(inView instanceof CustomTextView) {
                    ((CustomTextView)inView).setText(messageText);
                }

                fadeInView(inView, outView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        outView.startAnimation(animationFadeOut);
    }

    private void fadeInView(final View inView, final View outView) {
        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hiding the outgoing view and making it clickable again undoes the
                // setClickable(false) from the click handlers when a call button fades out.
                outView.setVisibility(View.GONE);
                outView.setClickable(true);
                inView.setVisibility(View.VISIBLE);

                // A call button that reappears while a code is typed comes back disabled, keeping
                // the rule from afterTextChanged.
                if(inView instanceof CustomButton) {
                    if(!codeInput.getText().toString().isEmpty()) {
                        inView.setEnabled(false);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shimmer starts only once its layout has fully faded in.
                if(inView instanceof ShimmerFrameLayout) {
                    ((ShimmerFrameLayout)inView).startShimmerAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        inView.startAnimation(animationFadeIn);
    }

    /**
     * Checks whether the user is already logged in and registers the SMS token listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If the session is already logged in when the screen resumes, the hand-off to the parent
        // runs at once.
        if (sessionManager.isLoggedIn()) {
            //User is already Logged in.
            findViews();
        }
        // postTokenListener is a static slot in SmsReceiver. Setting it here and clearing it in
        // onPause limits automatic token verification to the time this fragment is resumed.
        SmsReceiver.postTokenListener = postTokenListener;
    }

    private SmsReceiver.OnPostTokenReceivedListener postTokenListener = new SmsReceiver.OnPostTokenReceivedListener() {
        @Override
        public void onPostTokenReceived(String postToken) {
            verifyCode(postToken);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        SmsReceiver.postTokenListener = null;
    }

    protected void showToast(String message) {
        AppUtils.showToast(activity, message, false);
    }

    private void startCountdown(int countdownMillis, final AfterTimerCompletesListener listener) {
        timerText.setAlpha(1);
        // The extra 900 ms keeps the first tick on the full second count. For 30000 ms the first
        // tick sees about 30899 ms, shown as 30, while a plain 30000 would already show 29. Ticks
        // follow each second down to 1, then onFinish runs.
        countDownTimer = new CountDownTimer(countdownMillis + 900, 1000) {
            String countdownText = "00 : ";
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText(countdownText + (millisUntilFinished/1000));
                // Single-digit padding: after 10 is shown the prefix becomes "00 : 0", so 9 shows
                // as "00 : 09". Gaps under 10 seconds never reach this and show text like "00 :
                // 5".
                if(millisUntilFinished/1000 == 10) {
                    countdownText += "0";
                }
            }

            @Override
            public void onFinish() {
                // After the padding at 10 this gives "00 : 00"; for gaps under 10 seconds it gives
                // "00 : 0".
                countdownText += "0";
                timerText.setText(countdownText);
                // The next startCountdown sets alpha back to 1 before it starts.
                timerText.animate().alpha(0).setDuration(150);

                listener.onTimerComplete();
            }
        };

        countDownTimer.start();
    }

    /**
     * Switches push notification topics to the logged in user and notifies the parent LoginFragment.
     */
    public void findViews() {
        //Unsubscribe from the SMS login topic.
        PushNotificationHelper.getInstance().unsubscribe("user_sms_login_" + sessionManager.getSmsLoginId());
        // Push notifications switch to the user id. The parent fragment must be a LoginFragment,
        // or the cast throws ClassCastException.
        PushNotificationHelper.getInstance().subscribeUser(sessionManager.getUserId());

        ((LoginFragment) getParentFragment()).onSmsVerified();
    }

    @Override
    public void onDestroyView() {
        // Stops the latest countdown so its ticks and onFinish do not touch views that are gone.
        // startCountdown always runs in onCreateView, so the field is set by now.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in onCreateView.
        if(saveCartPresenter != null) {
            if(saveCartPresenter.isViewAttached(this)) {
                saveCartPresenter.detachView(this);
            }
        }
        super.onDestroy();
    }

    public void saveOrderCart(Order order){
        // Only a cart with at least one item is saved. A null or empty order skips the save and,
        // if the fragment is still attached, goes straight to findViews.
        if(order != null && (order.getOrderItems() != null && order.getOrderItems().size() != 0)) {
            List<MiniOrderItem> miniOrderItems = new ArrayList<>();
            SaveCurrentCartRequest saveCurrentCartRequest = new SaveCurrentCartRequest();
            if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
                // Each item is converted to its compact MiniOrderItem form for the request.
                for (OrderItem orderItem : order.getOrderItems()) {
                    miniOrderItems.add(orderItem.toMiniOrderItem());
                }
                saveCurrentCartRequest.setOrderItems(miniOrderItems);
            }
            saveCurrentCartRequest.setRestaurantId(order.getRestaurantId());
            saveCurrentCartRequest.setSessionToken(SessionManager.sessionToken != null ? SessionManager.sessionToken : null);
            // Promos are reset on the order and the order group is updated before the save request
            // goes to the presenter.
            order.resetPromos();
            AppDataManager.getInstance().getOrderGroup().updateAll();
            saveCartPresenter.saveCart(saveCurrentCartRequest);
        } else if (this.isAdded() && !this.isRemoving()) {
            findViews();
        }
    }
}
