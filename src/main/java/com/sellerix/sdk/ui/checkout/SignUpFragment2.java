/*
 * Sign-up screen for a new wallet user. When Sign Up is tapped, validateInputs checks the fields
 * and stores the email, mobile and password. resolveUser is then sent with a SignUpQueryCallback.
 * That callback either flags fields that match an existing account or, for an unregistered user,
 * calls handleOtpResponse. handleOtpResponse forwards the OTP result, or requests one through
 * SignUpOtpCallback, and both paths hand the entered values to the host's showOtp. The progress
 * dialog opened here is shared state that the callbacks close.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.model.GenerateOTPResponse;
import com.sellerix.sdk.lib.utils.Network;
import com.sellerix.sdk.lib.utils.UIFunctions;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.util.views.MBKCheckBox;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

public class SignUpFragment2 extends Fragment implements View.OnClickListener {

    Activity activity;
    Intent intent = null;

    /**
     * Set in onCreate, and only when the host activity implements SignUpListener; goToLogin and
     * showOtp are called on it.
     */
    SignUpListener listener;

    /**
     * validateInputs fills these only after every check passes, and the callbacks then read them
     * to build the user record and the OTP bundle.
     */
    String email;
    String mobile;
    String password;

    private TransactionConfiguration config;
    Transaction transaction;
    PaymentManager sdkHelper;
    private WalletAPIs walletApis;

    /**
     * Opened by onClick before resolveUser, and closed by whichever callback or handler ends the
     * flow.
     */
    ProgressDialog progressDialog;
    private MBKIconEditText passwordField;
    private View.OnClickListener passwordToggleListener;

    public SignUpFragment2() {
    }

    public interface SignUpListener {
        void goToLogin();

        void showOtp(Bundle bundle);
    }

    /**
     * Flips masking and relabels the action button. A masked field becomes visible with a Hide
     * button, and a visible one becomes masked with a Show button. The same listener instance is
     * put back each time.
     */
    final void togglePasswordVisibility() {
        boolean shouldInputBePassword = passwordField.isPassword();
        String actionText = shouldInputBePassword ? "Hide" : "Show";
        passwordField.setIsPassword(!shouldInputBePassword);
        passwordField.setActionButton(actionText, passwordToggleListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the launch intent of the activity captured in onAttach, which runs before
        // onCreate.
        if (intent == null) intent = activity.getIntent();

        if (activity != null && activity instanceof SignUpListener)
            listener = (SignUpListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.setHeaderText(activity, "Sign Up");

        sdkHelper = PaymentManager.getInstance(getActivity());
        config = PaymentManager.getInstance(getActivity()).getConfiguration();
        transaction = PaymentManager.getInstance(activity).getTransaction();
        // The first argument is true only when the mode is "1". The flow type is SINGLE unless the
        // transaction carries subscription details, in which case it is SUBSCRIBE.
        walletApis =
                WalletAPIs.getInstance("1".equals(config.getMode()),
                        getActivity(),
                        transaction.getSubscriptionDetails() == null ? "SINGLE" : "SUBSCRIBE");

        View view = inflater.inflate(R.layout.mk_layout_signup, container, false);

        passwordField = (MBKIconEditText) view.findViewById(R.id.editPassword);
        // Starts masked with a Show button, the state that togglePasswordVisibility expects.
        passwordField.setIsPassword(true);
        passwordToggleListener = new PasswordToggleListener(this);
        passwordField.getActionText().setTextSize(12);
        passwordField.setActionButton("Show", passwordToggleListener);

        // Needs an arguments bundle. An optional User stored under "user" prefills the mobile and
        // email, each only when it is present and valid.
        User user = (User) getArguments().getSerializable("user");
        if (user != null) {
            MBKIconEditText email = (MBKIconEditText) view
                    .findViewById(R.id.editEmail);
            MBKIconEditText mobile = (MBKIconEditText) view
                    .findViewById(R.id.editMobile);
            if (!Utils.isNull(user.getCell()) && Utils.isValidMobile(user.getCell())) {
                mobile.setText(user.getCell());
            }
            if (!Utils.isNull(user.getEmail()) && Utils.isValidEmail(user.getEmail())) {
                email.setText(user.getEmail());
            }
        }

        view.findViewById(R.id.btnSignup).setOnClickListener(this);
        view.findViewById(R.id.btnGoToLogin).setOnClickListener(this);
        view.findViewById(R.id.btnTnC).setOnClickListener(this);

        ((MBKCheckBox) view.findViewById(R.id.checkBoxTnc)).setChecked(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the button is identified.
        Utils.hideKeyBoard(v);

        if (v.getId() == R.id.btnGoToLogin) {
            listener.goToLogin();
        } else if (v.getId() == R.id.btnTnC) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.wallet.example/termsandconditions")));
        } else if (v.getId() == R.id.btnSignup) {
            // Validation runs first, so field errors appear even with no network; the request goes
            // out only when both checks pass.
            if (validateInputs() && Network.isConnected(activity)) {
                progressDialog = ProgressDialog.show(activity, "", "Processing...", false);

                // Sends the values stored by validateInputs; SignUpQueryCallback receives the
                // result.
                walletApis.resolveUser(email, mobile, transaction.getOrderId(), transaction.getAmount(),
                        config.getMbkId(), sdkHelper.getMerchantKey(), true, true, config.getPgResponseUrl(),
                        config.getMerchantName(),
                        new SignUpQueryCallback(this));
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which alone gets an error
     * and focus. For example, a valid email with an empty mobile flags only the mobile field, and
     * the password is never checked. The stored fields change only if the terms box is also
     * ticked.
     */
    private boolean validateInputs() {
        boolean validated = true;
        MBKIconEditText email = (MBKIconEditText) getView().findViewById(R.id.editEmail);
        String emailString = email.getEditText().getText().toString();
        MBKIconEditText mobile = (MBKIconEditText) getView().findViewById(R.id.editMobile);
        String mobileString = mobile.getEditText().getText().toString();
        MBKIconEditText passwordField = (MBKIconEditText) getView().findViewById(R.id.editPassword);
        String passwordInput = passwordField.getEditText().getText().toString();
        MBKCheckBox termsAndConditionsCheckBox = (MBKCheckBox) getView().findViewById(R.id.checkBoxTnc);

        if (Utils.isNull(emailString)) {
            email.setError("Please enter valid Email id", MBKIconEditText.TextStyle.NEGATIVE);
            email.getEditText().requestFocus();
            validated = false;
        } else if (!Utils.isValidEmail(emailString)) {
            email.setError("Please enter valid Email id", MBKIconEditText.TextStyle.NEGATIVE);
            email.getEditText().requestFocus();
            validated = false;
        } else if (Utils.isNull(mobileString)) {
            mobile.setError("Please enter valid 10 digit mobile number",
                    MBKIconEditText.TextStyle.NEGATIVE);
            mobile.getEditText().requestFocus();
            validated = false;
        } else if (!Utils.isValidMobile(mobileString)) {
            mobile.setError("Please enter valid 10 digit mobile number",
                    MBKIconEditText.TextStyle.NEGATIVE);
            mobile.getEditText().requestFocus();
            validated = false;
        } else if (!isValidPassword(passwordInput)) {
            passwordField.setError("Minimum 8 characters, with 1 Number & 1 Capital letter",
                    MBKIconEditText.TextStyle.NEGATIVE);
            passwordField.getEditText().requestFocus();
            validated = false;
        } else {
            // All field checks have passed at this point; the terms box is the last gate.
            Utils.hideKeyBoard(email);
            if (!termsAndConditionsCheckBox.isChecked()) {
                UIFunctions.showToastLong(activity, "Please accept terms and conditions");
                validated = false;
            } else {
                this.email = emailString;
                this.mobile = mobileString;
                this.password = passwordInput;
            }
        }
        return validated;
    }

    /**
     * Accepts 8 to 30 characters that include at least one digit and at least one character that
     * lowercasing changes. "abcdefg1" fails because it equals its lowercase, "Abcdefgh" fails for
     * lack of a digit, and "Abcdefg1" passes.
     */
    private boolean isValidPassword(final String password) {
        return !(password.length() < 8 ||
                password.length() > 30 ||
                password.equals(password.toLowerCase()) ||
                !password.matches(".*\\d+.*"));
    }

    /**
     * SignUpQueryCallback calls this for an unregistered user, passing the OTP response that came
     * with the query. A non-null response is used directly. A null one triggers a new OTP request
     * and leaves the progress dialog for SignUpOtpCallback to close.
     */
    void handleOtpResponse(GenerateOTPResponse response) {
        if (response != null) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // On success, the entered credentials and the server message go to the host under
            // EMAIL, MOBILE, PASSWORD and OTPMSG; otherwise the description is shown as a toast.
            if (SDKErrorCodes.SUCCESS.getErrorCode().equals(response.getStatuscode())) {
                Bundle bundle = new Bundle();
                bundle.putString("EMAIL", email);
                bundle.putString("MOBILE", mobile);
                bundle.putString("PASSWORD", password);
                bundle.putString("OTPMSG", response.getStatusdescription());
                listener.showOtp(bundle);

            } else {
                UIFunctions.showToastLong(activity, response.getStatusdescription());
            }
        } else {
            // Requests an OTP for the stored mobile, with null as the first argument.
            walletApis.generateOtp(null,
                    mobile, transaction.getOrderId(), transaction.getAmount(),
                    config.getMbkId(),
                    sdkHelper.getMerchantKey(),
                    config.getPgResponseUrl(),
                    config.getMerchantName(),
                    new SignUpOtpCallback(this));
        }
    }
}
