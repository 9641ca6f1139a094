/*
 * Collects an email or mobile number, resolves it to a wallet user, and then either requests an
 * OTP or, when a token is already stored for that user, fetches the balance directly. A submit
 * click validates the input, stores the User on the shared transaction and calls resolveUser. Its
 * QueryWalletCallback calls requestOtp on success. onAttach must run before onCreate, and
 * onCreateView must set session and walletApis before any click, because every later step reads
 * them.
 */
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerix.sdk.R;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;
import com.sellerix.sdk.lib.utils.Utils;
import com.sellerix.sdk.lib.wallet.WalletAPIs;
import com.sellerix.sdk.ui.session.PaymentManager;
import com.sellerix.sdk.ui.session.TokenStore;
import com.sellerix.sdk.ui.util.views.MBKIconEditText;

public class LoginFragment2 extends Fragment implements View.OnClickListener {

	private WalletAPIs walletApis;
	private Transaction transaction;
	private TransactionConfiguration configuration;
	Activity activity;
	ProgressDialog progressDialog;
	PaymentManager session;
	/**
	 * Set in onCreate only when the host activity implements Listener.
	 */
	Listener listener;
	Intent intent = null;

	/**
	 * Callbacks the host activity implements; onCreate casts the activity to this type.
	 */
	public interface Listener {
		public void onCreateWallet();

		public void onBalanceLoaded(Double balance);

		public void onOtpSent(String otpMsg);

		public void onFailure(Bundle data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Utils.hideKeyBoard(v);
		// The create-wallet button skips validation and hands control to the host.
		if (v.getId() == R.id.btnGoToCreateWallet) {
			listener.onCreateWallet();
			return;
		}

		MBKIconEditText email = (MBKIconEditText) getView().findViewById(R.id.editEmailOrPhone);
		// Empty or missing input stops here with an inline error and no network call.
		if (email.getEditText().getText() == null || Utils.isNull(email.getEditText().getText().toString())) {
			email.setError("Please enter valid Email id or Mobile number",
					MBKIconEditText.TextStyle.NEGATIVE);
			return;
		}

		User user;
		if (Utils.isNumeric(email.getEditText().getText().toString())) {
			if (!Utils.isValidMobile(email.getEditText().getText().toString())) {
				email.setError("Please enter valid Email id or Mobile number",
						MBKIconEditText.TextStyle.NEGATIVE);
				return;
			}
			user = new User(null, email.getEditText().getText().toString());
		} else {
			if (!Utils.isValidEmail(email.getEditText().getText().toString())) {
				email.setError("Please enter valid Email id or Mobile number",
						MBKIconEditText.TextStyle.NEGATIVE);
				return;
			}
			user = new User(email.getEditText().getText().toString(), null);
		}

		// The transaction's user must be updated first, because resolveUser reads email, cell,
		// order id and amount back from the session transaction.
		session.getTransaction().updateUser(user);
		resolveUser();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// intent starts as null, so the first onCreate copies the host activity's intent; this
		// depends on onAttach having already set activity.
		if (intent == null)
			intent = activity.getIntent();
		if (activity != null && activity instanceof Listener) {
			listener = (Listener) activity;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		session = PaymentManager.getInstance(getActivity());
		configuration = PaymentManager.getInstance(getActivity()).getConfiguration();
		transaction = PaymentManager.getInstance(activity).getTransaction();
		// Passes true only when the configured mode equals "1". It passes "SINGLE" when the
		// transaction has no subscription details and "SUBSCRIBE" otherwise.
		walletApis = WalletAPIs.getInstance(
				"1".equals(configuration.getMode()),
				getActivity(),
				transaction.getSubscriptionDetails() == null ? "SINGLE"
						: "SUBSCRIBE");
		View v = inflater.inflate(R.layout.mk_layout_login, container, false);
		User user = (User) getArguments().getSerializable("user");
		v.findViewById(R.id.btnGetDetailsOk).setOnClickListener(this);
		v.findViewById(R.id.btnGoToCreateWallet).setOnClickListener(this);

		MBKIconEditText emailOrPhone = (MBKIconEditText) v.findViewById(R.id.editEmailOrPhone);
		// A passed user prefills the field, preferring a valid cell over a valid email; if neither
		// is valid, the field stays empty.
		if (user != null) {
			if (!Utils.isNull(user.getCell()) && Utils.isValidMobile(user.getCell())) {
				emailOrPhone.setText(user.getCell());
			} else if (!Utils.isNull(user.getEmail()) && Utils.isValidEmail(user.getEmail())) {
				emailOrPhone.setText(user.getEmail());
			}
		}
		Utils.setHeaderText(activity,"Login");

		return v;
	}


	/**
	 * Opens the progress dialog for the lookup. QueryWalletCallback closes it on failure, but on
	 * success leaves it open through requestOtp.
	 */
	private void resolveUser() {
		TransactionConfiguration config = session.getConfiguration();
		progressDialog = ProgressDialog.show(activity, "", "Processing...",
				false);
		walletApis.resolveUser(session.getTransaction().getUser()
				.getEmail(), session.getTransaction().getUser()
				.getCell(), session.getTransaction().getOrderId(),
				session.getTransaction().getAmount(), configuration.getMbkId(),
				PaymentManager.getInstance(activity).getMerchantKey(), false, false,
				config.getPgResponseUrl(),config.getMerchantName(),
				new QueryWalletCallback(LoginFragment2.this));
	}

	/**
	 * Package-private so QueryWalletCallback can continue here once the user is resolved.
	 */
	final void requestOtp() {
		TransactionConfiguration config = session.getConfiguration();

		String token = TokenStore.getToken(activity, session.getTransaction().getUser());
		// No stored token for this user means a fresh OTP is needed. A stored token skips the OTP
		// and goes straight to the balance request.
		if (Utils.isNull(token)) {
			walletApis.generateOtp(session.getTransaction().getUser()
					.getEmail(), session.getTransaction().getUser()
					.getCell(), session.getTransaction().getOrderId(),
					session.getTransaction().getAmount(), configuration.getMbkId(),
					PaymentManager.getInstance(activity).getMerchantKey(),
					config.getPgResponseUrl(), config.getMerchantName(),new GenerateOtpCallback(
							LoginFragment2.this));
		} else {
			fetchUserBalance(token);
		}
	}

	private void fetchUserBalance(String token) {
		PaymentManager session = PaymentManager.getInstance(activity);
		// Card saving is enabled only when the configuration is not a debit-wallet flow.
		boolean saveCardEnabled = !session.getConfiguration().isDebitWallet();
		walletApis.getUserBalance(session.getTransaction().getUser()
				.getEmail(), session.getTransaction().getUser()
				.getCell(), session.getTransaction().getOrderId(),
				session.getTransaction().getAmount(), session.getConfiguration().getMbkId(),
				session.getMerchantKey(), true, token, true, saveCardEnabled,
				session.getConfiguration().getPgResponseUrl(),session.getConfiguration().getMerchantName(), new LoginBalanceCallback(
						LoginFragment2.this));
	}
}
