/*
 * Shows the wallet payment choices in a list and reports which one the user picks.
 * createPaymentList builds the wallet objects, sorts them by the stored wallet preferences and
 * inserts CitrusPayment at index 3. That list goes into WalletPaymentFragmentViewModel, whose
 * itemsSubject feeds WalletPaymentAdapter. A selection arrives either through the view model's
 * selectionObservable, which also tells a parent PaymentSelectedListener, or through
 * onPaymentSelected calls from wallets. Both paths set selectedModel, which getPayment reads. The
 * add-money, sign-up and close flows all end by popping the back stack until a PaymentFragment is
 * current.
 */
package com.dorveza.dravevan.payment.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.databinding.FragmentNewWalletPaymentModeBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.payment.OnPaymentSelected;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.PlacingOrderPopUpFragment;
import com.dorveza.dravevan.payment.mywallet.AddMoneyFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusPayment;
import com.dorveza.dravevan.payment.mywallet.SignUpFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

/**
 * Serves as the PaymentInfo source for the payment screen, as the OnPaymentSelected listener for
 * the wallets it creates, and as CitrusPayment's listener for its add-money, sign-up and
 * order-placing steps.
 */
public class WalletPaymentModeFragment extends BaseFragment implements
		OnPaymentSelected, PaymentInfo, CitrusPayment.CitrusPaymentListener{

	WalletPaymentFragmentViewModel viewModel;
	WalletPaymentAdapter adapter;
	/**
	 * The last chosen row, or null until a selection arrives through the selection stream or
	 * onPaymentSelected.
	 */
	PaymentModeViewModel selectedModel;
    public CitrusPayment citrusPayment;
	PlacingOrderPopUpFragment placingOrderPopUp;
	/**
	 * Set only when the parent fragment implements PaymentSelectedListener, and cleared in
	 * onDetach so callbacks stop reaching a detached parent.
	 */
	PaymentSelectedListener paymentSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if(getParentFragment() instanceof PaymentSelectedListener)
			paymentSelectedListener = (PaymentSelectedListener) getParentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Clearing both here makes inflateBinding build a fresh view model, and so run
		// createPaymentList again, and makes setupBinding build a fresh adapter each time the view
		// is recreated.
		if (viewModel != null) {
			viewModel.dispose();
			viewModel = null;
			adapter = null;
		}

		FragmentNewWalletPaymentModeBinding binding = inflateBinding(inflater);

		return binding.getRoot();
	}

	public FragmentNewWalletPaymentModeBinding inflateBinding(LayoutInflater inflater) {
		// The null check lets inflateBinding be called on its own while an existing view model is
		// kept.
		if (viewModel == null) {
			viewModel = new WalletPaymentFragmentViewModel(activity, createPaymentList());
		}

		FragmentNewWalletPaymentModeBinding binding = FragmentNewWalletPaymentModeBinding.inflate(inflater);
		setupBinding(binding);

		return binding;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Listen for selection changes.
		LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.
				selectionObservable, LifecycleEvent.DESTROY_VIEW).
				subscribe(new Action1() {
					@Override
					public void call(Object item) {
						onSelectionChanged((PaymentModeViewModel) item);
					}

					// Stores the row and forwards its wallet's payment mode to the parent. The
					// subscription is bound until DESTROY_VIEW, so a recreated view does not leave
					// an old subscriber behind.
					public void onSelectionChanged(PaymentModeViewModel item) {
						selectedModel = item;
						if(paymentSelectedListener != null)
							paymentSelectedListener.onPaymentModeSelected(selectedModel.wallet.getPaymentMode());
					}
				});
	};

	public void setupBinding(FragmentNewWalletPaymentModeBinding binding){
		binding.setViewModel(viewModel);

		// The adapter reads rows straight from viewModel.itemsSubject, so it must be created after
		// the view model it observes.
		if (adapter == null) {
			adapter = new WalletPaymentAdapter(viewModel.itemsSubject);
		}

		// A layout manager is set only when none is present, because RecyclerView lays out nothing
		// without one.
		if (binding.recyclerList.getLayoutManager() == null) {
			binding.recyclerList.setLayoutManager(new LinearLayoutManager(activity));
		}

		binding.recyclerList.setAdapter(adapter);
	}

	/**
	 * Adds four wallets in a fixed order, sorts them, then inserts CitrusPayment. For example,
	 * after the sort add(3, …) places it fourth, ahead of whichever wallet sorted last. Its
	 * position therefore does not depend on the preferences. Index 3 needs at least three wallets
	 * already in the list.
	 */
	public List<Payments> createPaymentList(){
		List<Payments> walletList = new ArrayList<>();
		WalletComparator comparator;

		PayTmWallet walletPayTm = new PayTmWallet(activity,null);
		walletList.add(walletPayTm);

		FreechargeWallet walletFreecharge = new FreechargeWallet(activity, null);
		// This wallet and the OlaMoneyWallet get this fragment as their OnPaymentSelected, so they
		// can set selectedModel through onPaymentSelected.
		walletFreecharge.setPaymentSelectedListener(this);
		walletFreecharge.setFreechargeWebViewListener(new FreechargeWallet.FreechargeWebViewListener() {
			public void loadUrl(String url) {
			}
		});
		walletList.add(walletFreecharge);

		MobikwikWallet mobikwikWallet = new MobikwikWallet(activity, null);
		walletList.add(mobikwikWallet);

		OlaMoneyWallet olaMoneyWallet = new OlaMoneyWallet(activity, null);
		olaMoneyWallet.setPaymentSelectedListener(this);
		olaMoneyWallet.setOlaWebViewListener(new OlaMoneyWallet.OlaWebViewListener() {
			@Override
			public void loadUrl(String url) {
				// The dialog is shown by this fragment's own manager, the one its target belongs to.
				FragmentManager fm = getFragmentManager();
				OlaWebViewDialogFragment olaDialog = new OlaWebViewDialogFragment();

				Bundle args = new Bundle();
				args.putString("url", url);
				olaDialog.setArguments(args);
				// With this fragment as target and request code 11, the dialog can reach this
				// fragment through getTargetFragment.
				olaDialog.setTargetFragment(WalletPaymentModeFragment.this, 11);
				olaDialog.show(fm, "ola_payment_dialog");
			}
		});
		walletList.add(olaMoneyWallet);

		// Sorting happens before CitrusPayment is inserted, so the comparator never sees that
		// entry.
		comparator = new WalletComparator(SettingsManager.getInstance().getWalletPreferences());
		Collections.sort(walletList, comparator);

        citrusPayment = new CitrusPayment(activity, this);
        walletList.add(3, citrusPayment);

        return walletList;
	}

	@Override
	public void onDestroy() {
		// Disposes the view model when the fragment itself is destroyed, not only its view.
		if (viewModel != null){
			viewModel.dispose();
		}

		super.onDestroy();
	}

	@Override
	public String getScreenName() {
		return null;
	}

	@Override
	public Payments getPayment() {
		// Needs a prior selection or onPaymentSelected call; until then selectedModel is null.
		return selectedModel.wallet;
	}

	@Override
	public String getSelectPaymentMessage() {
		// This calls isEnabled, so asking for the message while wallets are unavailable also shows
		// that method's toast.
		if(!isEnabled()) return getResources().getString(R.string.wallet_payment_not_available);
		else return getResources().getString(R.string.payment_select_and_place_order);
	}

	@Override
	public boolean isEnabled() {
		// Wallet payment is enabled only if the app enables WALLET mode, the current order group
		// allows it, and the view model has at least one row. For example, an empty itemsSubject
		// list disables it even when both settings allow wallets.
		boolean isEnabled = false;
		AppDataManager manager = AppDataManager.getInstance();
		if (manager.isPaymentEnabled(Order.PaymentMode.WALLET) &&
				manager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.WALLET) &&
				viewModel.itemsSubject.getValue().size() > 0) isEnabled = true;

		// Every false result also shows a toast, so each call can surface a message to the user.
		if (!isEnabled)
			AppUtils.showToast(activity, getResources().getString(R.string.wallet_payment_not_available), false);
		return isEnabled;
	}

	@Override
	public void onPaymentSelected(Payments payment) {
		// Compares by reference, not equals, against every PaymentModeViewModel row and skips
		// other row types. Inside the loop the name viewModel means each row, not the field. If no
		// row matches, selectedModel keeps its previous value. Unlike the selection stream, this
		// path does not notify paymentSelectedListener.
		List<ViewModel> modelList = viewModel.itemsSubject.getValue();
		for (ViewModel viewModel : modelList){
			if (viewModel instanceof PaymentModeViewModel) {
				PaymentModeViewModel paymentViewModel = (PaymentModeViewModel) viewModel;
				if (paymentViewModel.wallet == payment) selectedModel = paymentViewModel;
			}
		}
	}

	@Override
	public AddMoneyFragment addMoney(float amount) {
		// Shows AddMoneyFragment as a popup with the given minimum. When that fragment signals
		// that its flow is complete, the back stack is popped back to the payment screen.
		AddMoneyFragment fragment = new AddMoneyFragment();
		fragment.setMinimumAmount(amount);
		activity.showFragmentPopup(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
		fragment.observeFlowCompleted().subscribe(new Action1() {
			@Override
			public void call(Object o) {
				onResult((Void) o);
			}

			private void onResult(Void item){
				popToPaymentFragment();
			}
		});
		return fragment;
	}

	@Override
	public SignUpFragment showSignUp() {
		// Same completion handling as addMoney, but the sign-up screen is added as an overlay
		// instead of a popup.
		SignUpFragment signUpFragment = new SignUpFragment();
		activity.addFragmentOverlay(signUpFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
		signUpFragment.observeFlowCompleted().subscribe(new Action1() {
			@Override
			public void call(Object o) {onResult((Void) o);}
			private void onResult(Void aVoid){ popToPaymentFragment(); }
		});
		return signUpFragment;
	}

	@Override
	public MyWallet getWallet() {
		// Returns the wallet held by the view model's citrus row.
		return viewModel.citrusViewModel.wallet2;
	}

	@Override
	public Observable<Boolean> observeLoginState() {
		// Passes on the activity's resumed stream; no login state is read here.
		return activity.observeResumed();
	}

	@Override
	public PlacingOrderPopUpFragment showPlacingOrderPopUp() {
		// A new popup is shown only while this fragment is not resumed. Otherwise the stored popup
		// is cleared and null is returned, so callers must handle null.
		if (!isResumed()) {
			placingOrderPopUp = new PlacingOrderPopUpFragment();
			activity.showFragmentPopup(placingOrderPopUp, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
		}
		else {
			placingOrderPopUp = null;
		}
		return placingOrderPopUp;
	}

    @Override
    public void closeFlow() {
        popToPaymentFragment();
    }

	private void popToPaymentFragment(){
		// The pops run on each emission of the activity's resumed stream rather than at once; the
		// Boolean value is ignored.
		activity.observeResumed()
				.subscribe(new Action1() {
					@Override
					public void call(Object o) {
						popUntilPaymentFragment((Boolean) o);
					}

					private void popUntilPaymentFragment(Boolean aBoolean){
						// Pops one entry at a time until a PaymentFragment is current. It stops
						// when popBackStackImmediate returns false on an empty stack, so it cannot
						// loop forever when no PaymentFragment exists.
						while(!(activity.getCurrentFragment() instanceof PaymentFragment)){
							if(!activity.getSupportFragmentManager().popBackStackImmediate())
								break;
						}
					}
				});
	}

	@Override
	public void onDetach() {
		paymentSelectedListener = null;
		super.onDetach();
	}

	/**
	 * Implemented by a parent fragment that wants the payment mode of each selection made in the
	 * list.
	 */
	public interface PaymentSelectedListener{
		void onPaymentModeSelected(Order.PaymentMode paymentMode);
	}

	public void refreshWalletBalance(){
		// Refreshes only the citrus row's icon, and does nothing when there is no such row.
		if(viewModel.citrusViewModel != null) viewModel.citrusViewModel.updateIcon();
	}

}
