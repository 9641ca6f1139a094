/*
 * Shows net banking as a payment choice: a grid of common banks, plus a row that opens a full bank
 * search, and reports the chosen bank to the payment flow. onCreateView inflates the layout once
 * and reuses it later. onResume decides from app settings and the order group whether net banking
 * is offered, and toggles the grid, the bank row and the error text. After the activity is
 * created, a posted task waits for the first layout with a positive height and then fills the grid
 * with three banks, or six when space allows. A bank chosen in the search screen arrives through
 * onPaymentSelected and becomes selectedPayment.
 */
package com.dorveza.dravevan.payment.netbanking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.payment.OnPaymentSelected;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;

import java.util.ArrayList;
import java.util.List;

public class NetBankingPaymentModeFragment extends BaseFragment implements OnPaymentSelected, PaymentInfo, SelectBanksGridAdapter.BankSelectedFromGrid {
    protected GridView bankGrid;

    protected TextView chooseBankText;

    protected ImageView chooseBankDropDown;

    protected ImageView chooseBankTick;

    protected TextView onlinePaymentErrorView;

    protected View chooseBanksLayout;

    private View rootView;

    private SelectBanksGridAdapter bankAdapter;

    private int viewHeight;

    private NetBankingPayment selectedPayment;

    private boolean netBankingAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is kept in rootView across view recreations, so injection runs
        // only on the first inflate and later calls return the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_netbanking_payment_fragment, container, false);

            ButterKnife.inject(this, rootView);

            return rootView;
        } else {
            // A reused rootView may still sit in its previous container, and the framework refuses
            // to add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }

            return rootView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posting defers setup to the UI queue; the actual sizing still waits in populateBankGrid
        // for a layout pass that reports a real height.
        bankGrid.post(new Runnable() {
            @Override
            public void run() {
                populateBankGrid();
            }
        });
    }

    @Override
    public void onResume() {
        AppDataManager appDataManager = AppDataManager.getInstance();
        // The settings check for net banking with the CITRUS SDK is combined below with the order
        // group's own allowance; netBankingAvailable ends true only when both pass, which is what
        // isEnabled later reports.
        netBankingAvailable = appDataManager.isValueInSetting(Order.PaymentMode.NET_BANKING.name(), AppDataManager.PaymentSdk.CITRUS.name());

        if (netBankingAvailable && appDataManager.getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.NET_BANKING)) {
            bankGrid.setVisibility(View.VISIBLE);
            chooseBanksLayout.setVisibility(View.VISIBLE);
            onlinePaymentErrorView.setVisibility(View.GONE);
        } else {
            netBankingAvailable = false;
            bankGrid.setVisibility(View.GONE);
            chooseBanksLayout.setVisibility(View.GONE);
            onlinePaymentErrorView.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    private void populateBankGrid() {
        // Global layout can fire many times; the listener removes itself only once the view
        // reports a positive height, so zero-height passes leave it registered for the next one.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // After the fragment's view is destroyed getView returns null, so a late layout
                // callback does nothing.
                if (getView() == null) {
                    return;
                }

                viewHeight = getView().getHeight();

                if (viewHeight > 0) {
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int remainingHeight = viewHeight;

                    int bankLabelHeight = getResources().getDimensionPixelSize(R.dimen.bank_label_textview_height);

                    int headerHeight = getResources().getDimensionPixelSize(R.dimen.layout_check_icon_view_height);

                    int headerPadding = 2 * (getResources().getDimensionPixelSize(R.dimen.layout_screen_default_padding));

                    // Space left for the grid after the header, twice the screen padding and the
                    // bank label; for example a 1000 px view with a 48 px header, 2×16 px padding
                    // and a 40 px label leaves 880 px.
                    int availableSpace = remainingHeight - headerHeight - headerPadding - bankLabelHeight;

                    OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
                    // The receipt-group top margin is also taken away only when the order has
                    // neither a positive rebate nor a positive cashback.
                    if (!(orderGroup.getTotalRebate() > 0 || orderGroup.getCashbackTotal() > 0)) {
                        availableSpace = availableSpace - getResources().getDimensionPixelSize(R.dimen.order_payment_receipt_group_margin_top);
                    }

                    // The first three banks are always listed; the next three are added when
                    // availableSpace is at least twice payment_options_minimum_height, e.g. 880 px
                    // passes a 2×200 = 400 px threshold.
                    List<BankInfo> banks = new ArrayList<BankInfo>();
                    banks.add(new BankInfo("HDFC", "DRAVEVAN_HDFC", R.drawable.bank_hdfc, R.drawable.bank_hdfc_selected, false));
                    banks.add(new BankInfo("ICICI", "DRAVEVAN_ICIC", R.drawable.bank_icici, R.drawable.bank_icici_selected, false));
                    banks.add(new BankInfo("Axis", "DRAVEVAN_UTIB", R.drawable.bank_axis, R.drawable.bank_axis_selected, false));

                    // A second row of banks is shown only when there is room for it
                    if (availableSpace >= 2 * getResources().getDimensionPixelSize(R.dimen.payment_options_minimum_height)) {
                        LogHelper.log("AvailableSpace", getResources().getDisplayMetrics().densityDpi + "");
                        banks.add(new BankInfo("CANARA", "DRAVEVAN_CNRB", R.drawable.bank_canara, R.drawable.bank_canara_selected, false));
                        banks.add(new BankInfo("SBI", "DRAVEVAN_SBIN", R.drawable.bank_sbi, R.drawable.bank_sbi_selected, false));
                        banks.add(new BankInfo("Kotak", "DRAVEVAN_KKBK", R.drawable.bank_kotak, R.drawable.bank_kotak_selected, false));
                    }

                    // The fragment is passed twice: as the payment listener each bank cell reports
                    // to, and as the grid-selection callback the adapter calls after a tap.
                    bankAdapter = new SelectBanksGridAdapter(activity, banks, NetBankingPaymentModeFragment.this, NetBankingPaymentModeFragment.this);

                    bankGrid.setAdapter(bankAdapter);
                }
            }
        });
    }

    /**
     * Holds the search screen most recently opened; each tap on the bank row replaces it with a
     * new instance.
     */
    private BankSearchFragment bankSearchFragment;

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Passes the current bank code as "selectedBankCode" so the search screen can mark it; with
     * nothing selected no arguments are set. Registering this fragment as the listener brings the
     * search result back through onPaymentSelected.
     */
    public void openBankSearchFragment() {
        bankSearchFragment = new BankSearchFragment();
        if (selectedPayment != null) {
            Bundle argument = new Bundle();
            argument.putString("selectedBankCode", selectedPayment.getBankInfo().getBankCode());
            bankSearchFragment.setArguments(argument);
        }

        bankSearchFragment.setPaymentListener(this);
        activity.addFragment(bankSearchFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
    }

    @Override
    public Payments getPayment() {
        return selectedPayment;
    }

    @Override
    public String getSelectPaymentMessage() {
        // When the order allows net banking, the prompt asks the user to pick a bank; otherwise it
        // says the mode is unavailable.
        if (AppDataManager.getInstance().getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.NET_BANKING)) {
            return getResources().getString(R.string.payment_mode_type_error_message);
        } else {
            return getResources().getString(R.string.toast_ordering_payment_not_available_message);
        }
    }

    @Override
    public boolean isEnabled() {
        // Every call made while net banking is unavailable also shows a toast, so callers see the
        // reason alongside the false result.
        if (!netBankingAvailable) {
            AppUtils.showToast(activity, getResources().getString(R.string.toast_ordering_payment_not_available_message), false);
        }

        return netBankingAvailable;
    }

    @Override
    public void onPaymentSelected(Payments payment) {
        // The cast expects only NetBankingPayment instances; any other Payments type would throw
        // ClassCastException here.
        selectedPayment = (NetBankingPayment) payment;
        chooseBankText.setText(((NetBankingPayment) payment).getBankInfo().getBankName());
        chooseBankTick.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the grid adapter after a grid tap: restores the bank row's prompt text, changes
     * its drop-down icon and hides the tick shown for a searched bank.
     */
    @Override
    public void resetBankSelection() {
        chooseBankText.setText(R.string.payment_mode_choose_bank_text);
        chooseBankDropDown.setImageResource(R.drawable.ic_close_grey);
        chooseBankTick.setVisibility(View.GONE);
    }
}
