/*
 * Shows the stored user's name, email and phone, and validates name and email when the keyboard's
 * Next action is used or the action bar Save button is tapped. The name must be letters and
 * spaces, and the email must match an address pattern. When the form is valid, the edit is saved
 * to the session at once, changed fields are sent to the server, analytics events are dispatched
 * and the screen is left. A server failure puts the old user back. onAttach must run before
 * onCreateView, which binds the views that all handlers use, and the wallet refresh runs only
 * after a save that succeeded.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.payment.mywallet.CitrusUpdateListener;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;

import org.json.JSONObject;

import rx.functions.Action1;

public class EditProfileFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Static, so it is shared by every instance. It is read from the email field in onCreateView,
     * and the text-change handlers restore it after an error has turned a hint red.
     */
    private static int defaultHintColor;
    protected EditText userNameEditText;

    protected EditText userEmailEditText;

    protected TextView userPhoneTextView;

    /**
     * Set in onAttach; used for toasts, refreshUi, back navigation and running work on the UI
     * thread.
     */
    private MainActivity mainActivity;

    /**
     * Loaded in onCreateView and played on whichever field fails validation.
     */
    Animation shakeAnimation;
    private boolean isFormValid = false;
    /**
     * Filled in onCreateView with the title, back icon and Save layout, and handed out through
     * loadConfig.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    public SessionManager sessionManager;

    @Override
    public void onAttach(Activity activity) {
        // The cast means the host must be a MainActivity; any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Creates a bare fragment with no arguments and no other setup.
     */
    public static EditProfileFragment onWishSubmitted() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    public void showMessage(String message) {
        AppUtils.showToast(mainActivity, message, false);
    }

    /**
     * Acts only on IME_ACTION_NEXT; any other action returns false without checks. For example,
     * "Ana Ray" passes and focus moves to email, while "R2" fails: a toast is shown, the text and
     * hint turn red, the field shakes, and the method returns true.
     */
    protected boolean onNameEditorAction(TextView view, int actionId, KeyEvent event) {

        boolean isError = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String strName = userNameEditText.getEditableText().toString().trim();
            // The letters-and-spaces pattern also matches an empty string, so the empty check is
            // needed to reject a blank name.
            if (!(strName.equals("")) && strName.matches("^[a-zA-Z\\s]*$")) {
                userEmailEditText.requestFocus();
            } else {
                String strNameError = getResources().getString(R.string.error_name_empty_invalid);
                showMessage(strNameError);
                userNameEditText.setHintTextColor(Color.RED);
                userNameEditText.setTextColor(Color.RED);
                userNameEditText.startAnimation(shakeAnimation);

                isError = true;
            }
        }
        return isError;
    }

    /**
     * On Next, a bad email gets the same red, shake and toast treatment as a bad name. A good
     * email runs the full validate-and-save path in onLimitReached, which checks the name again,
     * and the wallet work follows only if that saved.
     */
    protected boolean onEmailEditorAction(TextView view, int actionId, KeyEvent event) {

        boolean isError = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT) {

            String strEmail = userEmailEditText.getEditableText().toString().trim();
            if (!strEmail.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")) {
                String strEmailError = getResources().getString(R.string.error_email_empty_invalid);
                showMessage(strEmailError);
                userEmailEditText.setHintTextColor(Color.RED);
                userEmailEditText.setTextColor(Color.RED);
                userEmailEditText.startAnimation(shakeAnimation);

                isError = true;
            } else if (onLimitReached()) {
                refreshWalletAndRebindUser();
            }
        }
        return isError;
    }

    /**
     * Clears and refreshes the cached wallet and money balances, then re-binds the saved user
     * with Citrus once signed out. Runs after a save that returned true.
     */
    private void refreshWalletAndRebindUser() {
        MyWalletManager.getInstance().clearWallet();
        MyWalletManager.getInstance().triggerRefresh();
        DravevanMoneyManager.getInstance().clearBalance();
        DravevanMoneyManager.getInstance().refreshBalance();

        // re-bind the updated user with Citrus once signed out
        CitrusHelper.signOut(mainActivity).subscribe(new Action1() {
            @Override
            public void call(Object o)
            {
                // rebindUser runs for each value the sign-out emits, and it binds whether the
                // value reports success or not.
                rebindUser((Boolean) o);
            }

            public void rebindUser(Boolean isSuccess)
            {
                // By now saveProfileChanges has already written the edited name and email to the
                // session, so the bind uses the new values. A later server reply may overwrite
                // them again.
                User updatedUser = SessionManager.getInstance().getUser();
                // A null listener means nothing here learns the outcome of the bind.
                CitrusHelper.bindUser(updatedUser.email, updatedUser.phone, (CitrusUpdateListener) null);
            }
        });
    }


    /**
     * Any edit clears the error styling from a failed check, setting black text and the saved
     * default hint color.
     */
    protected void onNameTextChanged(CharSequence s, int start, int before, int count) {
        userNameEditText.setTextColor(Color.BLACK);
        userNameEditText.setHintTextColor(defaultHintColor);
    }

    protected void onEmailTextChanged(CharSequence s, int start, int before, int count) {
        userEmailEditText.setTextColor(Color.BLACK);
        userEmailEditText.setHintTextColor(defaultHintColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.refreshUi();
        // Focuses the first blank field: the name if empty, otherwise the email if empty. The null
        // checks cover views that reset has cleared.
        if (userNameEditText != null && userNameEditText.getEditableText().toString().trim().length() == 0) {
            userNameEditText.requestFocus();
        } else if (userEmailEditText != null && userEmailEditText.getEditableText().toString().trim().length() == 0) {
            userEmailEditText.requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View editProfileActivity = inflater.inflate(R.layout.activity_edit_profile, container, false);
        // Must come before any use of userNameEditText, userEmailEditText or userPhoneTextView
        // below.
        ButterKnife.inject(this, editProfileActivity);

        actionBarConfig.setTitle(R.string.edit_Profile);
        actionBarConfig.setLeftIcon(R.drawable.ic_arrow_back_black_24dp);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        LayoutInflater layout_inflater = mainActivity.getLayoutInflater();
        // The Save layout is inflated with no parent and given to the action bar config; its
        // button is then looked up inside that layout.
        View iconContainer = layout_inflater.inflate(R.layout.layout_action_bar_save, null);
        actionBarConfig.setIconLayout(iconContainer);

        Button saveButton = (Button) iconContainer.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save uses the same validate-and-save path as the keyboard action, and the same
                // wallet work after it.
                if (onLimitReached()) {
                    refreshWalletAndRebindUser();
                }
            }
        });

        sessionManager = SessionManager.getInstance();
        // Uses mainActivity, so this relies on onAttach having run first.
        shakeAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.shake_animation);

        // Needs userNameEditText, which inject has just bound.
        attachTextWatchers();

        User user = sessionManager.getUser();
        if (user != null) {
            userNameEditText.setText(user.name);
            userEmailEditText.setText(user.email);
            // The phone is shown with a "+91 " prefix, so "9876543210" shows as "+91 9876543210".
            // With no stored user, all three fields stay empty.
            userPhoneTextView.setText("+91 " + user.phone);
        }

        // Read before any error styling changes it. The email field's hint color is used for both
        // fields.
        defaultHintColor = userEmailEditText.getHintTextColors().getDefaultColor();
        userNameEditText.requestFocus();
        return editProfileActivity;
    }


    /**
     * On a valid form, it saves, dispatches one Mixpanel and two "Edited Profile" events
     * (Kaleidoscope, MoEngage), refreshes the UI, goes back and returns true. Otherwise it shows
     * the error for only the first bad field, checking the name first and the email only if the
     * name is fine, and returns false.
     */
    private boolean onLimitReached() {
        boolean result = false;
        if (findViews()) {
            saveProfileChanges();
            AnalyticsHelper.AnalyticsData profileEditMixpanel = new AnalyticsHelper.AnalyticsData("Profile Edit", AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData profileEditKaleidoscope = new AnalyticsHelper.AnalyticsData("Edited Profile", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, profileEditMixpanel);
            AnalyticsHelper.dispatchEvent(mainActivity, profileEditKaleidoscope);

            AnalyticsHelper.AnalyticsData profileEditMoEngage = new AnalyticsHelper.AnalyticsData("Edited Profile", AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(mainActivity, profileEditMoEngage);


            // Goes back right after starting the save, so the server reply arrives in
            // saveProfileChanges' callback after the screen has closed.
            mainActivity.refreshUi();
            mainActivity.onBackPressed();
            result = true;
        } else {
            //local checks
            String strName = userNameEditText.getText().toString().trim();
            // Repeats findViews' name rules to find which field to flag; any change to one set of
            // rules must be made in the other too.
            if (strName.equals("") || !strName.matches("^[a-zA-Z\\s]*$")) {
                String strNameError = getResources().getString(R.string.error_name_empty_invalid);
                showMessage(strNameError);
                userNameEditText.setHintTextColor(Color.RED);
                userNameEditText.setTextColor(Color.RED);
                userNameEditText.startAnimation(shakeAnimation);
            } else {

                String strEmail = userEmailEditText.getText().toString().trim();
                if (!strEmail.matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b")) {
                    String strEmailError = getResources().getString(R.string.error_email_empty_invalid);
                    showMessage(strEmailError);
                    userEmailEditText.setHintTextColor(Color.RED);
                    userEmailEditText.setTextColor(Color.RED);
                    userEmailEditText.startAnimation(shakeAnimation);
                }
            }

            result = false;
        }

        return result;
    }

    /**
     * Computes whether the form is valid, using the same name and email rules as the editor
     * handlers. It stores the answer in isFormValid and returns it.
     */
    private boolean findViews() {


        // && stops at the first false term, so a null view yields false without ever being read.
        isFormValid = (userNameEditText != null
                && !(userNameEditText.getText().toString().trim().equals(""))
                && userNameEditText.getText().toString().trim().matches("^[a-zA-Z\\s]*$")
                && userEmailEditText != null
                && userEmailEditText.getText().toString().trim().matches("\\b[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}\\b"));

        return isFormValid;

    }


    /**
     * Saves a new user built from the trimmed fields plus the old phone straight into the session,
     * then sends only the changed fields. A server success stores the server's user; a failure
     * restores the old one and shows a toast.
     */
    private void saveProfileChanges() {
        // A stored user must exist here, since oldUser.phone and oldUser.name are read without a
        // null check.
        User oldUser = sessionManager.getUser();
        final User user = new User();
        user.name = userNameEditText.getText().toString().trim();
        user.email = userEmailEditText.getText().toString().trim();
        user.phone = oldUser.phone;
        // The local save comes before the request, so the session shows the edit while the call is
        // still pending.
        sessionManager.saveUser(user, sessionManager.getUserId(), false);
        boolean noChangeMade = false;
        // A final copy is needed so the callback can capture it.
        final User oldUser2 = oldUser;

        // && binds tighter than ||, so noChangeMade is true when all three values equal the old
        // ones. The phone is copied from the old user, so in effect this compares name and email.
        // If only the email changed, the request is sent.
        if (user.name == null || user.email == null || user.phone == null || oldUser.phone.equals(user.phone) && oldUser.name.equals(user.name) && oldUser.email.equals(user.email)) {
            noChangeMade = true;
        }
        ApiClient apiClient = ApiClient.createAsync(mainActivity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    LogHelper.debug("UserProfile", "api callback json:: " + result.getData());
                    // The reply data is cast to JSONObject. A null name or email becomes "", and
                    // the phone always comes from the old user, not the server.
                    JSONObject jsonObjectUser = (JSONObject) result.getData();
                    User userFromJson = User.fromJson(jsonObjectUser);
                    if (userFromJson.name == null) {
                        userFromJson.name = "";
                    }
                    if (userFromJson.email == null) {
                        userFromJson.email = "";
                    }
                    userFromJson.phone = oldUser2.phone;
                    sessionManager.saveUser(userFromJson, sessionManager.getUserId(), false);
                } else {
                    // Undoes the save made before the request by putting the pre-edit user back.
                    sessionManager.saveUser(oldUser2, sessionManager.getUserId(), false);
                    String failMsg = "";
                    // Uses the server's message when it has any non-blank text; otherwise it uses
                    // the fixed "Profile update failed".
                    if (result.message != null && result.message.trim().length() > 0) {
                        failMsg = result.message;
                    } else {
                        failMsg = "Profile update failed";
                    }

                    final String msg = failMsg;
                    // The toast is posted to the UI thread because it is shown from the API
                    // callback.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(mainActivity, msg, true);
                        }
                    });

                }
            }
        });

        // When nothing changed, the client is created but never executed, so no request goes out.
        if (!noChangeMade) {
            // Unchanged fields are sent as "". If only the name changed to "Ana", the call carries
            // "Ana" and "".
            String name = user.name.equals(oldUser.name) ? "" : userNameEditText.getText().toString().trim();
            String email = user.email.equals(oldUser.email) ? "" : userEmailEditText.getText().toString().trim();
            apiClient.execute(ApiClient.ApiType.EditProfile, sessionManager.getAuthToken(), name, email);
        }
    }

    /**
     * Adds a second name watcher that recomputes validity and invalidates the options menu on
     * every keystroke.
     */
    private void attachTextWatchers() {
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                findViews();
                mainActivity.supportInvalidateOptionsMenu();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenNames.EDIT_PROFILE;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }
}
