/*
 * Collects a name, an email and a ten-digit phone number, validates them, and logs the user in
 * before SMS verification. The Done key on the email field and the action-bar Next button both go
 * through requestSmsPermission. Any permission result then calls attemptLogin, which checks every
 * field and the terms box, saves the user and binds email and phone through CitrusHelper. After
 * that it runs the Login API call, whose result is stored in the session before the parent
 * LoginFragment moves on. Typed values are held in the SessionManager user and reloaded in
 * onResume, so they survive a visit to the terms page. The fragment must sit inside a
 * LoginFragment, because several paths cast the parent to that type.
 */
package com.dorveza.dravevan.login;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.WebViewFragment;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.firebase.PushNotificationHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomEditTextAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ContactDetailsFragment extends ActionBarFragment implements ActionBarProvider {

    protected CustomEditText mNameText;

    protected CustomEditTextAutoCompleteTextView mEmailText;

    protected CustomEditText mPhoneText;

    protected CustomTextView mPhoneTextLabel;

    protected CheckBox mTnCCheckbox;

    protected TextView mLoginTermsTV;

    /**
     * Shown while the Login API call runs and dismissed in its completion listener. It is made
     * non-cancelable in onCreateView, so the user cannot close it mid-call.
     */
    protected CustomProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Taken from the fourth element of the Login result and passed on to saveLoginSession.
     */
    boolean isNewUser;
    /**
     * Holds the auth token from the last successful Login call. A non-null value causes the push
     * subscription to be replaced.
     */
    private String authToken;

    private SessionManager sessionManager;
    /**
     * The stored user loaded in onResume, updated by saveContactDetails and written back in
     * onPause. It is null when the session has no user and nothing has been saved yet.
     */
    private User user;
    /**
     * Holds the pending permission request, so that a newer request or onDestroyView can cancel it
     * before it reaches attemptLogin.
     */
    private Subscription permissionSubscription;

    private ActionBarConfig actionBarConfig;

    /**
     * For Next, the trimmed name must be non-empty and contain only letters and whitespace. "Ana
     * Ray" passes and moves focus to email, while "Ana2" shows an error. Returning true on an
     * error keeps the action consumed, so focus stays in the field. Any other action returns
     * false.
     */
    protected boolean onNameAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String name = mNameText.getEditableText().toString().trim();
            if (name.equals("") || !name.matches("^[a-zA-Z\\s]*$")) {
                showError(R.string.error_invalid_name);
                mNameText.showErrorState();
                return true;
            } else
                mEmailText.requestFocus();
        }
        return false;
    }

    protected boolean onEmailAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String email = mEmailText.getEditableText().toString().trim();
            if (!email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")) {
                showError(R.string.error_invalid_email);
                mEmailText.showErrorState();
            } else
                requestSmsPermission();
            return true;
        }
        return false;
    }

    protected boolean onPhoneAction(TextView v, int actionId, KeyEvent event) {

        // Requires exactly ten digits after trimming. "9876543210" passes, while "98765 43210" or
        // a nine-digit number fails and also highlights the label. A valid number sends focus to
        // the email field.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String phone = mPhoneText.getEditableText().toString().trim();
            if (!phone.matches("^[0-9]{10}$")) {
                showError(R.string.error_invalid_phone);
                mPhoneText.showErrorState();
                mPhoneTextLabel.playHighlight();
                return true;

            } else
                mEmailText.requestFocus();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_details, container, false);
        sharedPreferences = activity.getSharedPreferences("HopsQuickPref", Context.MODE_MULTI_PROCESS);
        // Binds the view fields and listeners. It must run before anything below touches mNameText
        // or the other views.
        ButterKnife.inject(this, rootView);

        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage("Signing in");
        progressDialog.setCancelable(false);

        sessionManager = SessionManager.getInstance();

        // Adds the phone watcher and the email suggestions, which need the views bound above.
        onWishSubmitted();
        mNameText.requestFocus();

        setupActionBar(inflater);


        String text = getResources().getString(R.string.terms_of_use_confirmation_text);
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ((LoginFragment) getParentFragment()).replaceFragment(WebViewFragment.newInstance(WebViewFragment.WebPageUrl.TERMS_PAGE), true, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
                // Saves what was typed before the terms page opens, so onResume can refill the
                // fields on return.
                saveContactDetails();
            }
        };
        // The link and colour span from the first occurrence of this phrase to the end of the
        // text. The resource string must therefore contain the phrase.
        int start = text.indexOf("Terms of Use and Privacy Policy");
        int end = text.length();
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_key_color)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mLoginTermsTV.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        mLoginTermsTV.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    /**
     * loadConfig returns this config, so it is null until onCreateView has called this method.
     */
    void setupActionBar(LayoutInflater inflater) {
        actionBarConfig = new ActionBarConfig();

        //Setting back button icon
        actionBarConfig.setLeftIcon(R.drawable.ic_white_back_arrow);

        //Setting the click listeners
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        //Setting up the custom view
        View customView = inflater.inflate(R.layout.layout_next_button, null);
        Button nextButton = (Button) customView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send analytics
                AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Filled Contact Details",
                        AnalyticsHelper.AnalyticsTool.MIXPANEL);
                // Next sends the same event to two analytics tools, then follows the same
                // permission-then-login path as Done on the email field.
                AnalyticsHelper.AnalyticsData kaleidoscopeData =
                        new AnalyticsHelper.AnalyticsData("Filled Contact Details",
                                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                AnalyticsHelper.dispatchEvent(activity, mixpanelData);
                AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

                requestSmsPermission();
            }
        });

        actionBarConfig.setTitle(R.string.login_label);
        actionBarConfig.setMiddleLayout(customView);
    }

    /**
     * Adds the phone field's text watcher and fills the email suggestions from the device's
     * accounts.
     */
    public void onWishSubmitted() {

        mPhoneText.addTextChangedListener(new TextWatcher() {
            // Set when the watcher itself restores text, so that the restore's own
            // beforeTextChanged call does not overwrite previousText.
            boolean skipNextChange;
            String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneTextLabel.setTextColor(getResources().getColor(R.color.custom_edittext_label_color_blue));
                // A phone number must not start with 0: restore the previous text
                if (s.length() > 0 && String.valueOf(s.charAt(0)).equals("0")) {
                    // Example: with "98" in the field, typing 0 at the front gives "098".
                    // beforeTextChanged had already saved "98", so the text is reset to "98" and
                    // the cursor is placed after the first digit. setText re-enters the watcher:
                    // beforeTextChanged clears the flag instead of saving, and onTextChanged sees
                    // "9" first, so nothing more happens.
                    skipNextChange = true;
                    mPhoneText.setText(previousText);
                    if (previousText.length() > 0) {
                        mPhoneText.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (skipNextChange) {
                    skipNextChange = false;
                } else {
                    // Storing "" for an empty field means previousText is set before onTextChanged
                    // first reads its length.
                    if (s.length() == 0) {
                        previousText = "";
                    } else {
                        previousText = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        AccountManager manager = AccountManager.get(activity);
        // Only accounts of type "com.google" are read, and their names become the completions.
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new ArrayList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.select_dialog_item, possibleEmails);

        // With no accounts the field gets no adapter. A threshold of 1 shows suggestions after the
        // first typed character.
        if (possibleEmails.size() > 0) {
            mEmailText.setAdapter(adapter);
            mEmailText.setThreshold(1);
        }

    }

    @Override
    public void onResume() {

        activity.hideKeyboardAndToggle();
        // Refills the fields from the stored user, for example after returning from the terms
        // page.
        user = sessionManager.getUser();
        if (user != null) {
            mNameText.setText(user.name);
            mEmailText.setText(user.email);
            mPhoneText.setText(user.phone);
        }
        if (sessionManager.isTermsAccepted()) {
            mTnCCheckbox.setChecked(true);
        }
        // The listener is attached after the stored state is applied. From then on, each toggle
        // writes the new value to the session.
        mTnCCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sessionManager.setTermsAccepted(isChecked);
            }
        });
        // Posted 50 ms later, so the keyboard is opened for the name field after
        // hideKeyboardAndToggle above has run.
        mNameText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mNameText, 0);
            }
        }, 50L);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Writes back the held user's name, email and phone, not the current field text. Typed
        // values reach user only through saveContactDetails.
        if (user != null) {
            User tUser = new User();

            tUser.name = user.name;
            tUser.email = user.email;
            tUser.phone = user.phone;

            sessionManager.saveUser(tUser, null, false);
            LogHelper.debug("ContactDetailsFragment", "Saved Contact Details: " + tUser.toString());
        }
        super.onPause();
    }

    /**
     * Runs when the wrapper is tapped. The toggle fires the listener from onResume, so the
     * session's terms flag follows the box.
     */
    protected void toggleTnCCheckbox() {
        mTnCCheckbox.toggle();
    }

    /**
     * Moves the parent LoginFragment on to SMS verification and passes whether the session marks
     * the user as registered.
     */
    public void findViews() {
        ((LoginFragment) getParentFragment()).navigateToVerifySms(sessionManager.isRegistered());
    }

    private boolean attemptLogin() {
        // Stamps the parent's start time, which LoginFragment later uses to measure how long SMS
        // verification took.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            long time = AppUtils.getServerTimeMillis();
            ((LoginFragment) fragment).setStartTime(time);
        }

        final String name = mNameText.getEditableText().toString().trim();
        final String email = mEmailText.getEditableText().toString().trim();
        final String phone = mPhoneText.getEditableText().toString().trim();

        activity.hideKeyboard();

        // When everything is valid the user is saved, and login runs in two steps: the bind
        // observable emits, then the Login API call is sent. When something is invalid, only the
        // first failing check is reported, in the order name, phone, email, terms. Returns true
        // only when the call was started.
        if (!name.equals("") && name.matches("^[a-zA-Z\\s]*$")
                && phone.matches("^[0-9]{10}$")
                && email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")
                && mTnCCheckbox.isChecked()) {
            final User user = new User();
            user.name = name;
            user.email = email;
            user.phone = phone;

            sessionManager.saveUser(user, null, false);
            LogHelper.debug("ContactDetailsFragment", "Saved Contact Details: " + user.toString());

            progressDialog.show();

            final ApiClient apiClient = ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult apiCallResult) {
                    progressDialog.dismiss();
                    if (apiCallResult.isSuccessful()) {
                        // The result is read by position: auth token, login token, registered
                        // flag, new-user flag and user id.
                        Object[] result = (Object[]) apiCallResult.getResult();

                        String authTokenFromSrv = (String) result[0];
                        String token = (String) result[1];
                        LogHelper.debug("ContactDetail", token);
                        authToken = authTokenFromSrv;
                        boolean registered = (Boolean) result[2];
                        isNewUser = (Boolean) result[3];
                        String userId = (String) result[4];

                        if (authToken != null) {
                            // With user id "42" the new subscription id is "user_sms_login_42",
                            // which replaces "user_nil".
                            String id = "user_sms_login_" + userId;
                            PushNotificationHelper.getInstance().replaceSubscription("user_nil", id);
                        }

                        if (!registered) {
                            // An unregistered user is saved again, this time with the login token
                            // and a true flag.
                            sessionManager.saveUser(user, token, true);

                        }
                        sessionManager.saveLoginSession(authTokenFromSrv, token, registered, isNewUser, userId);
                        saveContactDetails();

                        // Navigation only happens while the fragment is resumed. A result arriving
                        // while paused is still stored in the session but does not move on.
                        if (isResumed()) {
                            findViews();
                        }

                    } else {

                        if (apiCallResult.message != null)
                            showError(apiCallResult.message);
                        else
                            showError("Unknown error has occurred");
                    }

                }
            });

            // first subscribe to citrus observable to bind citrus
            CitrusHelper.bindUserObservable(email, phone).subscribe(new Action1<Object>() {

                @Override
                public void call(Object o) {
                    // The bind result is not checked before use, so Login is sent whenever the
                    // observable emits.
                    onBindResult((Boolean) o);
                }

                public void onBindResult(Boolean bindResult) {
                    apiClient.execute(ApiClient.ApiType.Login, name, phone, email,
                            AppUtils.getAndroidId(activity), activity);
                }

            });

        } else {
            if (name.equals("") || !name.matches("^[a-zA-Z\\s]*$")) {
                showError(R.string.error_invalid_name);
                mNameText.showErrorState();
                return false;
            } else if (!phone.matches("^[0-9]{10}$")) {
                showError(R.string.error_invalid_phone);
                mPhoneText.showErrorState();
                mPhoneTextLabel.playHighlight();
                return false;
            } else if (!email.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")) {
                showError(R.string.error_invalid_email);
                mEmailText.showErrorState();
                return false;
            } else if (!mTnCCheckbox.isChecked()) {
                showError(R.string.login_terms_agree_error);
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts a string resource id as an Integer or a ready String; any other type fails the cast.
     */
    public void showError(Object response) {
        String errorText;
        if (response instanceof Integer)
            errorText = getResources().getString((Integer) response);
        else
            errorText = (String) response;

        AppUtils.showToast(activity, errorText, false);
    }

    private void saveContactDetails() {
        // Saves only when a name is typed. Email and phone are copied only when non-empty, so a
        // blank field keeps the stored value instead of clearing it.
        if (mNameText.getText().toString() != null
                && mNameText.getText().toString().length() > 0) {
            if (user == null)
                user = new User();
            user.name = mNameText.getText().toString();

            if (mEmailText.getText().toString() != null
                    && mEmailText.getText().toString().length() > 0) {
                user.email = mEmailText.getText().toString();
            }

            if (mPhoneText.getText().toString() != null
                    && mPhoneText.getText().toString().length() > 0) {
                user.phone = mPhoneText.getText().toString();
            }

            //saving contact details in the session manager
            sessionManager.saveUser(user, null, false);

        }

    }

    @Override
    public String getScreenName() {
        return ScreenNames.CONTACT_DETAILS;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    private void requestSmsPermission() {
        Observable<Boolean> observable = PermissionsHelper.requestPermission(activity, Manifest.permission.RECEIVE_SMS);
        // Any earlier subscription is cancelled first, so only the latest request can lead to a
        // login attempt.
        unsubscribePermission();

        permissionSubscription = observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The granted flag is not consulted, so attemptLogin runs on any emitted result.
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean granted) {
                attemptLogin();
            }
        });
    }

    private void unsubscribePermission() {
        if (permissionSubscription != null && !permissionSubscription.isUnsubscribed())
            permissionSubscription.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending permission result so that attemptLogin does not run against views that
        // are gone.
        unsubscribePermission();
        super.onDestroyView();
    }
}
