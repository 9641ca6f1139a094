/*
 * Runs a phone-number login screen. Typing a ten-character number starts a background lookup
 * through the presenter. The answer either marks the number as existing, enabling the get OTP
 * button, or shows name and email fields for a new user. Facebook and Google sign-in only prefill
 * and lock those fields, then log out of the provider. Tapping get OTP asks for SMS permission,
 * then sends a check or a create request; the presenter's callbacks save the SMS login in
 * SessionManager and hand off to the parent LoginFragment. The text watcher, click handler, retry
 * and callbacks all share userExistState and existCheckRequest, and onCreateView must set up the
 * dialog and providers before those callbacks fire.
 */
package com.dorveza.dravevan.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.WebViewFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.firebase.PushNotificationHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.presenters.presenter.CheckUserExistPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.CheckUserExistViewContract;
import com.dorveza.dravevan.runnrnetwork.request.UserExistCheckRequest;
import com.dorveza.dravevan.runnrnetwork.response.user_login.CreateUserResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.SmsLogin;
import com.dorveza.dravevan.runnrnetwork.response.user_login.UserExistCheckResponse;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.RunnrEditText;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as its own text watcher, click listener, action bar provider and presenter view, so every
 * event and network answer lands on this one instance and works on the same fields.
 */
public class RunnrLoginFragment extends ActionBarFragment implements TextWatcher, View.OnClickListener, ActionBarProvider, CheckUserExistViewContract {

    /**
     * Created once in onViewCreated and bound to this fragment; its results come back through
     * onUserExistCheck, onCreateUser and onError2.
     */
    private CheckUserExistPresenter presenter;
    private RunnrEditText phoneEditText;
    private RelativeLayout errorLayout;
    private LinearLayout newUserLayout, existingUserLayout, socialLoginLayout;
    private CustomButton facebookButton, googleButton, getOtpButton;

    /**
     * One request object is reused for the automatic check, the get OTP request and retries.
     * Fields set by an earlier step, such as the contact number or device id, stay set for later
     * ones, so retryCheck resends whatever was last filled in.
     */
    private UserExistCheckRequest existCheckRequest;
    /**
     * Filled by findViews and returned by loadConfig.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private RunnrEditText nameEditText, emailEditText;
    private LoginButton facebookLoginButton;
    /**
     * Created in onCreate, before onCreateView registers the Facebook callback with it;
     * onActivityResult forwards every non-Google result here.
     */
    private CallbackManager callbackManager;
    /**
     * Modal, non-cancelable dialog shown while a get OTP request is in flight; each response or
     * error callback dismisses it.
     */
    protected CustomProgressDialog progressDialog;
    private SessionManager sessionManager;
    /**
     * Inline spinner shown only during the automatic check started by onTextChanged.
     */
    private CustomProgressBar progressBar;
    private ImageView checkImageView;
    private CustomTextView termsTextView;

    // google login
    private GoogleApiClient googleApiClient;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before bindFacebookLogin runs in onCreateView, because registerCallback takes
        // this manager.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews only configures the action bar; bindViews does the view lookups. Both must
        // finish before the presenter is bound, since its results write to these views.
        findViews();
        bindViews(view);

        // The guard keeps an existing presenter when the view is recreated on the same fragment
        // instance, so it is not bound a second time.
        if (presenter == null) {
            presenter = new CheckUserExistPresenter(activity);
            presenter.bindView(this);
        }
        // A fresh request on each view creation, so values typed into an earlier view are dropped.
        existCheckRequest = new UserExistCheckRequest();

        String tcText = getResources().getString(R.string.terms_condition_text);
        SpannableString spanTxt = new SpannableString(tcText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.addFragment(WebViewFragment.newInstance(WebViewFragment.WebPageUrl.TERMS_PAGE), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
            }
        };
        int s = tcText.indexOf("Terms"), e = tcText.length();
        spanTxt.setSpan(clickableSpan, s, e,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(com.viewpagerindicator.R.color.app_key_color)), s, e, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        termsTextView.setText(spanTxt);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // is only coloured.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.runnr_login_fragment, container, false);

        // Built once here and reused for every request made from this view.
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        sessionManager = SessionManager.getInstance();
        bindFacebookLogin(v);
        // Builds the Google client here so it already exists when onStart connects it.
        onWishSubmitted();

        // Asks for RECEIVE_SMS as soon as the screen appears if it is not yet granted; get OTP
        // asks again through requestSmsPermission.
        if (isPermissionMissing()) {
            activity.requestPermission(android.Manifest.permission.RECEIVE_SMS);
        }

        return v;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.RUNNR_LOGIN;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Looks up and wires the views. The phone field gets this fragment as its text watcher, and
     * the Google, Facebook, error and get OTP views all route to onClick.
     */
    private void bindViews(View view) {
        this.phoneEditText = (RunnrEditText) view.findViewById(R.id.phone_edit_text);
        this.phoneEditText.addTextChangedListener(this);
        this.errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        this.nameEditText = (RunnrEditText) view.findViewById(R.id.name_edit_text);
        this.emailEditText = (RunnrEditText) view.findViewById(R.id.email_edit_text);
        this.getOtpButton = (CustomButton) view.findViewById(R.id.get_otp_button);
        this.newUserLayout = (LinearLayout) view.findViewById(R.id.new_user_layout);
        this.facebookButton = (CustomButton) view.findViewById(R.id.facebook_button);
        this.googleButton = (CustomButton) view.findViewById(R.id.google_button);
        this.googleButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.errorLayout.setOnClickListener(this);
        this.getOtpButton.setOnClickListener(this);
        this.existingUserLayout = (LinearLayout) view.findViewById(R.id.new_user_layout);
        this.socialLoginLayout = (LinearLayout) view.findViewById(R.id.social_login_layout);
        this.termsTextView = (CustomTextView) view.findViewById(R.id.privacy_policy_tv);
        progressBar = (CustomProgressBar) view.findViewById(R.id.circular_progressbar);
        checkImageView = (ImageView) view.findViewById(R.id.check_mark);
    }

    /**
     * Dispatches by view id. get OTP logs one event to three analytics tools and sends nothing
     * itself, because the request goes out from the permission callback. The social buttons log a
     * click and start their provider flow. The error layout hides itself and repeats the last
     * step.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> analyticsMap ;
        AnalyticsHelper.AnalyticsData analyticsData;
        switch (v.getId()) {
            case R.id.get_otp_button:

                // Mixpanel gets the event without properties, while the Kaleidoscope and MoEngage
                // copies carry the "source" map.
                analyticsData =  new AnalyticsHelper.AnalyticsData("get otp clicked " , AnalyticsHelper.AnalyticsTool.MIXPANEL);
                analyticsMap = new HashMap<>();
                analyticsMap.put("source" , "Login Page");
                AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData("get otp clicked " , analyticsMap,AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AnalyticsHelper.dispatchEvent(activity, analyticsDataForKaleidoscope);
                AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData("get otp clicked " , analyticsMap,AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsDataForMoEngage);

                requestSmsPermission();
                break;
            case R.id.facebook_button:
                trackThirdPartyClick("Facebook");
                // The visible custom button forwards the tap to the SDK LoginButton, so the
                // callback registered in bindFacebookLogin receives the outcome.
                facebookLoginButton.performClick();
                break;
            case R.id.google_button:
                trackThirdPartyClick("Google");
                startGoogleSignIn();
                break;
            case R.id.error_layout:
                errorLayout.setVisibility(View.GONE);
                retryCheck();
                break;
        }
    }

    /**
     * Sends the get OTP request based on userExistState. EXIST resends the lookup with onlyCheck
     * false. NOT_SURE and NOT_EXIST both take the create branch, which first validates name and
     * email. Device id and platform are set on the shared request before either branch.
     */
    private void onLimitReached() {
        existCheckRequest.setDeviceId(AppUtils.getDeviceId(getContext()));
        existCheckRequest.setPlatform("ANDROID");
        String contactNumber = phoneEditText.getText().toString().trim();
        if (userExistState == UserExistState.EXIST) {
            existCheckRequest.setContactNumber(contactNumber);
            existCheckRequest.setOnlyCheck(false);
            presenter.checkUserExist(existCheckRequest);
        } else {
            // A failed field check returns before any request, so no dialog is shown and no user
            // is saved; the error appears on the field instead.
            if (nameEditText.getText() == null || nameEditText.getText().toString().trim().isEmpty()) {
                nameEditText.setError("Enter name");
                return;
            }
            if (emailEditText.getText() == null || emailEditText.getText().toString().trim().isEmpty() ||
                    !emailEditText.getText().toString().trim().matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")) {
                emailEditText.setError("Enter valid email");
                return;
            }
            String name = nameEditText.getText().toString().trim();
            String email = emailEditText.getText().toString().trim();
            // The create branch stores the number through setPhoneNumber; the contact number set
            // by onTextChanged stays on the request as well.
            existCheckRequest.setPhoneNumber(contactNumber);
            existCheckRequest.setName(name);
            existCheckRequest.setEmail(email);
            existCheckRequest.setAppVersion(AppUtils.getAppVersion(getContext()));
            presenter.createUser(existCheckRequest);
        }
        // Both branches reach this point after the request has been sent. The dialog is dismissed
        // by onUserExistCheck, onCreateUser or onError2.
        saveUserDetails();
        progressDialog.show();
    }

    /**
     * The lookup result as known to this screen. It is set only by onUserExistCheck and read by
     * onLimitReached and retryCheck.
     */
    private enum UserExistState {NOT_SURE, EXIST, NOT_EXIST}

    /**
     * Starts as NOT_SURE and keeps its last value while the number is edited, until
     * onUserExistCheck sets it again.
     */
    private UserExistState userExistState = UserExistState.NOT_SURE;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit. Exactly ten characters colour the button and start an only-check lookup
     * with the spinner shown; the button is enabled later, by onUserExistCheck. Any other length
     * disables the button, shows the social layout and hides the spinner and check mark. For
     * example, typing an 11th digit takes the else branch and disables get OTP again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 10) {
            getOtpButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            existCheckRequest.setContactNumber(s.toString());
            // onlyCheck true marks this as the background lookup; onLimitReached sends the same
            // request with false once the user confirms.
            existCheckRequest.setOnlyCheck(true);
            presenter.checkUserExist(existCheckRequest);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            getOtpButton.setEnabled(false);
            existingUserLayout.setVisibility(View.GONE);
            getOtpButton.setBackgroundColor(getResources().getColor(R.color.start_button_color));
            socialLoginLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            checkImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Left empty, because each callback switches the spinner and dialog itself.
     */
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onError2(Throwable e) {

        // Only an IOException shows the retry layout. Every error clears both loaders and is
        // logged.
        if (e instanceof IOException) {
            Toast.makeText(activity, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
            // Tapping this layout runs retryCheck through onClick.
            errorLayout.setVisibility(View.VISIBLE);

        }
        progressDialog.dismiss();
        progressBar.setVisibility(View.GONE);
        Log.e("RunnrLoginFragment", "network error: " + (e.getMessage() != null ? e.getMessage() : " error"));
    }

    /**
     * Handles answers to both the background lookup and the confirmed check. When registered is
     * true and a preToken is present, it saves the SMS login and moves to verification. When
     * registered is true with no preToken, it sets EXIST, shows the check mark and enables get
     * OTP. When registered is false, it sets NOT_EXIST and shows the name and email fields.
     */
    @Override
    public void onUserExistCheck(UserExistCheckResponse userExistCheckResponse) {
        // When registered is null, only the progress bar and the dialog are hidden.
        if (userExistCheckResponse.getSmsLogin().getRegistered() != null) {
            progressBar.setVisibility(View.GONE);
            if (userExistCheckResponse.getSmsLogin().getRegistered()) {
                progressDialog.dismiss();
                // When a preToken is present, the response is treated as a started SMS login.
                // smsLoginId must then be present too, because toString is called on it.
                if (userExistCheckResponse.getSmsLogin().getPreToken() != null) {
                    SmsLogin smsLogin = userExistCheckResponse.getSmsLogin();
                    startSmsLogin(smsLogin.getPreToken(), smsLogin.getSmsLoginId().toString(), smsLogin.getWaitForVerification(), smsLogin.getRegistered());
                    // Must follow startSmsLogin, because navigateAfterLogin reads the SMS login
                    // that startSmsLogin just saved.
                    navigateAfterLogin(true);
                } else {
                    userExistState = UserExistState.EXIST;
                    checkImageView.setVisibility(View.VISIBLE);
                    getOtpButton.setEnabled(true);

                    AppUtils.hideKeyboard(activity);

                    AnalyticsHelper.AnalyticsData analyticsData =  new AnalyticsHelper.AnalyticsData("Sign in phone number entered" , AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    HashMap analyticsMap = new HashMap<>();
                    analyticsMap.put("source" , "Login Page");
                    analyticsMap.put("user type" , "old user");
                    analyticsMap.put("phone no" , phoneEditText.getText());

                    AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData( "Sign in phone number entered" , analyticsMap,AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData);
                    AnalyticsHelper.dispatchEvent(activity, analyticsDataForKaleidoscope);
                    AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData( "Sign in phone number entered" , analyticsMap,AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsDataForMoEngage);
                }
            } else {
                // The name and email fields become required from now on, because onLimitReached
                // takes its create branch for NOT_EXIST.
                newUserLayout.setVisibility(View.VISIBLE);
                userExistState = UserExistState.NOT_EXIST;
                getOtpButton.setEnabled(true);

                AnalyticsHelper.AnalyticsData analyticsData =  new AnalyticsHelper.AnalyticsData("Sign in phone number entered" , AnalyticsHelper.AnalyticsTool.MIXPANEL);
                HashMap analyticsMap = new HashMap<>();
                analyticsMap.put("source" , "Login Page");
                analyticsMap.put("user type" , "new user");
                analyticsMap.put("phone no" , phoneEditText.getText());

                AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData( "Sign in phone number entered" , analyticsMap,AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AnalyticsHelper.dispatchEvent(activity, analyticsDataForKaleidoscope);
                AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData( "Sign in phone number entered" , analyticsMap,AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsDataForMoEngage);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            progressDialog.dismiss();
        }
    }

    /**
     * Only a response with a preToken moves on to verification; without one, the dialog closes and
     * the user stays on this screen.
     */
    @Override
    public void onCreateUser(CreateUserResponse createUserResponse) {
        progressDialog.dismiss();
        if (createUserResponse.getPreToken() != null) {
            startSmsLogin(createUserResponse.getPreToken(), createUserResponse.getSmsLoginId().toString(), createUserResponse.getWaitForVerification(), createUserResponse.getRegistered());
            navigateAfterLogin(true);
        }
    }

    /**
     * Only sets up the action bar; the back arrow hands off to the activity's own back handling.
     */
    private void findViews() {

        actionBarConfig.setLeftIcon(R.drawable.back_arrow);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.title_runnr_login);
    }

    /**
     * Repeats the step that failed, chosen by state. NOT_SURE replays onTextChanged with the
     * current text, so a lookup is sent only if it is ten characters long. EXIST resends the
     * check, and NOT_EXIST resends the create, each with the request as last filled.
     */
    private void retryCheck() {
        if (userExistState == UserExistState.NOT_SURE)
            onTextChanged(phoneEditText.getText().toString(), 0, 0, 0);
        else if (userExistState == UserExistState.EXIST)
            presenter.checkUserExist(existCheckRequest);
        else {
            presenter.createUser(existCheckRequest);
        }
    }


    /**
     * Request code 9001 matches the one startGoogleSignIn launches with, so those results are
     * parsed as Google sign-in; every other result is passed to the Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Started with code 9001, the value onActivityResult checks for.
        getActivity().startActivityForResult(signInIntent, 9001);
    }

    /**
     * On success it prefills and locks the fields Google returned, hides the social buttons and
     * signs out of Google, so only the prefilled text is kept. On failure it reports the status
     * message to all three analytics tools.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("RunnrLoginFragment", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, fill in the user's details.
            GoogleSignInAccount acct = result.getSignInAccount();
            // A field with no returned value stays editable so the user can type it.
            if (acct.getDisplayName() != null) {
                nameEditText.setText(acct.getDisplayName());
                nameEditText.setEnabled(false);
            }
            if (acct.getEmail() != null) {
                emailEditText.setText(acct.getEmail());
                emailEditText.setEnabled(false);
            }
            socialLoginLayout.setVisibility(View.GONE);
            signOutGoogle();
        } else {
            // Sign-in failed, report it.
            HashMap<String, String> analyticsMap = new HashMap<>();
            analyticsMap.put("Error Message" , result.getStatus().getStatusMessage());
            analyticsMap.put("Source" , "Google");
            AnalyticsHelper.AnalyticsData analyticsData =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity,analyticsData);
            AnalyticsHelper.dispatchEvent(activity,analyticsDataForKaleidoscope);
            AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity,analyticsDataForMoEngage);
        }
    }

    private void signOutGoogle() {
        // The callback is empty, so the outcome of the sign-out is not checked.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // Paired with the disconnect in onStop, so the client is connected only while the fragment
        // is started.
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    public void onStop() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Asks Facebook for email and public_profile. On success, a Graph "me" request fetches the
     * profile, prefills and locks name and email, logs out of Facebook and hides the social
     * buttons. A cancel is only logged, and an error is logged and reported.
     */
    void bindFacebookLogin(View view) {
        facebookLoginButton = (LoginButton) view.findViewById(R.id.facebook_login_button);
        facebookLoginButton.setReadPermissions("email", "public_profile");
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // Any exception while reading the response, including a null
                                // object, is caught and printed, and the fields keep whatever they
                                // held.
                                try {
                                    if (object.has("name")) {
                                        nameEditText.setText(object.getString("name"));
                                        nameEditText.setEnabled(false);
                                    }
                                    if (object.has("email")) {
                                        emailEditText.setText(object.getString("email"));
                                        emailEditText.setEnabled(false);
                                    }
                                    LoginManager loginManager = LoginManager.getInstance();
                                    loginManager.logOut();
                                    socialLoginLayout.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("RunnrLoginFragment", "onCancel FB");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("RunnrLoginFragment", error != null ? error.toString() : "onError FB");
                // An empty string stands in when error is null, so the analytics map always gets a
                // value.
                String errorTxt = error != null ? error.toString() : "";
                HashMap<String, String> analyticsMap = new HashMap<>();
                analyticsMap.put("Error Message" , errorTxt);
                analyticsMap.put("Source" , "Facebook");
                AnalyticsHelper.AnalyticsData analyticsData =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity,analyticsData);
                AnalyticsHelper.dispatchEvent(activity,analyticsDataForKaleidoscope);
                AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData("Failed to connect with third party" , analyticsMap , AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity,analyticsDataForMoEngage);
            }
        });
    }

    // Sets up the Google sign-in client
    void onWishSubmitted() {
        // requestEmail makes the returned account carry the email that handleSignInResult writes
        // into emailEditText.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    /**
     * The cast needs this fragment to be a child of LoginFragment. It passes the SMS login
     * currently stored in SessionManager, so startSmsLogin must run first.
     */
    public void navigateAfterLogin(boolean needMobileVerification) {
        ((LoginFragment) getParentFragment()).navigateToVerifySms(sessionManager.getSmsLogin());
    }

    /**
     * Moves push subscriptions from the "user_nil" id to a key built from the login id; for
     * example, login id "42" gives "user_sms_login_42". Then it saves the token, flags and login
     * id in the session.
     */
    private void startSmsLogin(String token, String loginId, boolean waitForVerification,
                               boolean registered) {
        if (token != null) {
            String userId = "user_nil";
            String userSmsLoginId = "user_sms_login_" + loginId;
            PushNotificationHelper.getInstance().replaceSubscription(userId, userSmsLoginId);
        }
        sessionManager.saveSmsLogin(token, null, waitForVerification, registered, loginId);
    }

    /**
     * Copies each non-blank field into a new User and stores it, leaving blank ones unset.
     * Blankness is tested on trimmed text, but the untrimmed text is stored.
     */
    private void saveUserDetails() {
        User user = new User();
        if (nameEditText.getText() != null && !nameEditText.getText().toString().trim().isEmpty())
            user.name = nameEditText.getText().toString();
        if (emailEditText.getText() != null && !emailEditText.getText().toString().trim().isEmpty())
            user.email = emailEditText.getText().toString();
        if (phoneEditText.getText() != null && !phoneEditText.getText().toString().trim().isEmpty())
            user.phone = phoneEditText.getText().toString();
        sessionManager.saveUser(user, null, false);
    }

    /**
     * Returns true when RECEIVE_SMS is not granted to this app or its caller.
     */
    private boolean isPermissionMissing() {
        return activity.checkCallingOrSelfPermission(android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Logs a third-party button tap to three tools. Mixpanel gets no properties, while the other
     * two copies carry the source and the channel name passed in.
     */
    private void trackThirdPartyClick(String source){
        Map<String, String> analyticsMap ;
        AnalyticsHelper.AnalyticsData analyticsData;
        analyticsData =  new AnalyticsHelper.AnalyticsData("third party clicked " , AnalyticsHelper.AnalyticsTool.MIXPANEL);
        analyticsMap = new HashMap<>();
        analyticsMap.put("source" , "Login Page");
        analyticsMap.put("channel" , source);
        AnalyticsHelper.AnalyticsData analyticsDataForKaleidoscope =  new AnalyticsHelper.AnalyticsData("third party clicked " , analyticsMap,AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, analyticsData);
        AnalyticsHelper.dispatchEvent(activity, analyticsDataForKaleidoscope);
        AnalyticsHelper.AnalyticsData analyticsDataForMoEngage =  new AnalyticsHelper.AnalyticsData("third party clicked " , analyticsMap,AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, analyticsDataForMoEngage);
    }

    /**
     * Each value the helper emits is cast to Boolean and then ignored, so the request goes out
     * whether or not SMS permission was granted. The helper must emit Boolean values for the cast
     * to succeed.
     */
    private void requestSmsPermission() {
        PermissionsHelper.requestPermission(activity, android.Manifest.permission.RECEIVE_SMS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPermissionResult((Boolean) o);
            }

            // Continues whether or not the permission was granted
            public void onPermissionResult(Boolean isPermissionGranted) {
                onLimitReached();
            }
        });
    }
}
