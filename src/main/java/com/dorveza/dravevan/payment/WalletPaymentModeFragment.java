/*
 * Shows the wallet choices for an order and tracks which one the user picks. Views are bound once,
 * and each wallet view then reports a selection back through onPaymentSelected, while the click
 * handlers clear the other wallets' selected state. onResume decides whether to show the wallets
 * or an error text, using the app settings, the order group's rules and each wallet's isAvailable,
 * and stores the outcome for isEnabled. Through PaymentInfo, a caller reads the chosen payment, a
 * prompt message and whether this mode can be used.
 */
package com.dorveza.dravevan.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.wallet.FreechargeWallet;
import com.dorveza.dravevan.payment.wallet.OlaMoneyWallet;
import com.dorveza.dravevan.payment.wallet.OlaWebViewDialogFragment;

public class WalletPaymentModeFragment extends BaseFragment implements OnPaymentSelected, PaymentInfo {

    /**
     * Null until a wallet view calls onPaymentSelected; the click handlers below never change it.
     */
    private Payments selectedPayment;

    /**
     * Kept across view recreation so inflation, binding and listener wiring happen only on the
     * first onCreateView.
     */
    private View rootView;

    protected TextView walletErrorView;
    protected LinearLayout walletInfoLayout;

    protected Payments mobikwikPayment;
    protected OlaMoneyWallet olaWallet;
    protected Payments payTmPayment;
    protected FreechargeWallet freechargeWallet;

    /**
     * Written in onResume and read by isEnabled; stays false before the first onResume.
     */
    private boolean walletAvailable;

    private OlaMoneyWallet.OlaWebViewListener olaWebViewListener = new OlaMoneyWallet.OlaWebViewListener() {
        @Override
        public void loadUrl(String formActionUrl) {

            // Opens the given form URL in a dialog targeted back at this fragment with request
            // code 11, under the tag ola_payment_dialog.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            OlaWebViewDialogFragment editNameDialogFragment = new OlaWebViewDialogFragment();
            Bundle args = new Bundle();
            args.putString("url", formActionUrl);
            editNameDialogFragment.setArguments(args);
            editNameDialogFragment.setTargetFragment(WalletPaymentModeFragment.this, 11);
            editNameDialogFragment.show(fm, "ola_payment_dialog");
        }
    };

    private FreechargeWallet.FreechargeWebViewListener freechargeWebViewListener = new FreechargeWallet.FreechargeWebViewListener() {};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet_payment_mode, container, false);

            ButterKnife.inject(this, rootView);

            olaWallet.setPaymentSelectedListener(this);
            olaWallet.setOlaWebViewListener(olaWebViewListener);

            freechargeWallet.setPaymentSelectedListener(this);
            freechargeWallet.setFreechargeWebViewListener(freechargeWebViewListener);

            mobikwikPayment.setPaymentSelectedListener(this);

            payTmPayment.setPaymentSelectedListener(this);

            return rootView;
        } else {
            // A View may have only one parent; returning it still attached to the old container
            // would make the later add throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            return rootView;
        }
    }

    @Override
    public void onResume() {
        AppDataManager appDataManager = AppDataManager.getInstance();
        walletAvailable = appDataManager.isPaymentEnabled(Order.PaymentMode.WALLET);
        // Wallets show only if the mode is enabled globally and also allowed for the current order
        // group.
        walletAvailable = walletAvailable && appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.WALLET);

        if (walletAvailable) {
            walletInfoLayout.setVisibility(View.VISIBLE);
            walletErrorView.setVisibility(View.GONE);

            //CHECK AVAILABILITY OF PAYMENT
            boolean isPaytmAvailable = payTmPayment.isAvailable();
            boolean isMobikwikAvailable = mobikwikPayment.isAvailable();
            boolean isOlaMoneyAvailable = olaWallet.isAvailable();
            boolean isFreeChargeAvailable = freechargeWallet.isAvailable();

            // With no wallet available, the section is treated like a disabled mode, so isEnabled
            // refuses it too.
            if (!isMobikwikAvailable && !isOlaMoneyAvailable && !isPaytmAvailable && !isFreeChargeAvailable) {
                walletAvailable = false;

                walletInfoLayout.setVisibility(View.GONE);
                walletErrorView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps each entry's space, so the available wallets stay in their
                // layout positions.
                payTmPayment.setVisibility(isPaytmAvailable ? View.VISIBLE : View.INVISIBLE);
                mobikwikPayment.setVisibility(isMobikwikAvailable ? View.VISIBLE : View.INVISIBLE);
                olaWallet.setVisibility(isOlaMoneyAvailable ? View.VISIBLE : View.INVISIBLE);
                freechargeWallet.setVisibility(isFreeChargeAvailable ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            walletAvailable = false;

            walletInfoLayout.setVisibility(View.GONE);
            walletErrorView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Only clears the other wallets; the clicked view's own selection and selectedPayment are left
     * to the view's callback.
     */
    void onMobikwikSelected() {

        payTmPayment.setSelected(false);
        olaWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void onOlaMoneySelected() {
        payTmPayment.setSelected(false);
        mobikwikPayment.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void onPayTMSelected() {
        mobikwikPayment.setSelected(false);
        olaWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    void onFreechargeSelected() {
        payTmPayment.setSelected(false);
        mobikwikPayment.setSelected(false);
        olaWallet.setSelected(false);
    }

    /**
     * PayU Money has no field here, so all four bound wallets are cleared.
     */
    void onPayUMoneySelected() {
        payTmPayment.setSelected(false);
        mobikwikPayment.setSelected(false);
        olaWallet.setSelected(false);
        freechargeWallet.setSelected(false);
    }

    @Override
    public Payments getPayment() {
        return selectedPayment;
    }

    @Override
    public void onPaymentSelected(Payments payment) {
        this.selectedPayment = payment;
    }

    @Override
    public String getSelectPaymentMessage() {
        AppDataManager appDataManager = AppDataManager.getInstance();
        String message;
        // Checks only the order-group rule, so a globally disabled or unavailable wallet still
        // gets the select_wallet prompt.
        if (!appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.WALLET)) {
            message = getResources().getString(R.string.payment_wallet_conditions_unsatisfied);
        } else {
            message = getResources().getString(R.string.select_wallet);
        }
        return message;
    }

    @Override
    public boolean isEnabled() {
        // Shows a toast on every call that finds the mode unavailable, besides returning false.
        if (!walletAvailable)
            AppUtils.showToast(activity, getResources().getString(R.string.payment_wallet_conditions_unsatisfied), false);
        return walletAvailable;
    }
}
