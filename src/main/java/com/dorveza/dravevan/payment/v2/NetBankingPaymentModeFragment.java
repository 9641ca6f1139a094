/*
 * Shows the net-banking payment tab, a short bank list driven by NetBankingViewModel. The view
 * model and adapter are created once and reused when the view is rebuilt, while subscriptions to
 * show-more clicks and the selected bank last until the view is destroyed. The selected bank is
 * copied into a NetBankingPayment; show-more opens BankSearchFragment, whose choice returns
 * through onPaymentSelected into the view model.
 */
package com.dorveza.dravevan.payment.v2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.databinding.FragmentNewNetBankingPaymentModeBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.OnPaymentSelected;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;
import com.dorveza.dravevan.payment.netbanking.BankInfo;
import com.dorveza.dravevan.payment.netbanking.BankSearchFragment;
import com.dorveza.dravevan.payment.netbanking.NetBankingPayment;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

public class NetBankingPaymentModeFragment extends BaseFragment implements OnPaymentSelected, PaymentInfo {

    NetBankingViewModel viewModel;
    NetBankingPayment payment;
    NetBankingAdapter adapter;
    private BankSearchFragment bankSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentNewNetBankingPaymentModeBinding binding = inflateBinding(inflater);
        return binding.getRoot();
    }

    private FragmentNewNetBankingPaymentModeBinding inflateBinding(LayoutInflater inflater) {
        // Kept across view recreation, so the list and the selected bank carry over when the tab's
        // view is rebuilt.
        if (viewModel == null) {
            viewModel = new NetBankingViewModel();
        }
        FragmentNewNetBankingPaymentModeBinding binding = FragmentNewNetBankingPaymentModeBinding.inflate(inflater);
        bindViews(binding);
        return binding;
    }

    public void bindViews(FragmentNewNetBankingPaymentModeBinding binding) {
        binding.setViewModel(viewModel);
        // Reused so it stays tied to the same view model's items.
        if (adapter == null) {
            adapter = new NetBankingAdapter(viewModel.items);
        }
        if (binding.recyclerList.getLayoutManager() == null) {
            binding.recyclerList.setLayoutManager(new LinearLayoutManager(activity));
        }
        binding.recyclerList.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before the subscriptions below, because the selected-bank subject is a
        // BehaviorSubject and emits its current bank into the payment at once on subscribe.
        if (payment == null) {
            payment = new NetBankingPayment(getContext(), null);
        }
        super.onViewCreated(view, savedInstanceState);
        // Subscriptions end at DESTROY_VIEW, so a rebuilt view subscribes afresh without stacking
        // duplicates on the reused view model.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.showMoreClicks, LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                showBankSearch();

            }
        });

        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), viewModel.selectedBank, LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<BankInfo>() {
            @Override
            public void call(BankInfo bankInfo) {
                payment.setBankInfo(bankInfo);
            }
        });
    }

    public void showBankSearch() {
        bankSearch = new BankSearchFragment();
        if (payment != null) {
            BankInfo bankInfo = payment.getBankInfo();
            if (bankInfo != null) {
                Bundle args = new Bundle();
                // Passes the current bank code so the search screen knows it; with no payment or
                // no bank, the fragment gets no arguments.
                args.putString("selectedBankCode", payment.getBankInfo().getBankCode());
                bankSearch.setArguments(args);
            }
        }

        bankSearch.setPaymentListener(this);
        activity.replaceFragment(bankSearch, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onPaymentSelected(Payments payments) {
        // Expects the search screen to report a NetBankingPayment; the view model then shows and
        // selects its bank, and the selected-bank subscription copies it into payment.
        NetBankingPayment netBanking = (NetBankingPayment) payments;
        viewModel.selectBank(netBanking.getBankInfo());
    }


    @Override
    public Payments getPayment() {
        // Returns null while no bank is selected; otherwise returns the payment that mirrors the
        // selection.
        if (viewModel.selectedBank.getValue() == null) {
            return null;
        }
        return payment;
    }

    @Override
    public String getSelectPaymentMessage() {
        // Uses the unavailable message when the order group disallows net banking, and the general
        // net-banking message otherwise.
        if (!AppDataManager.getInstance().getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.NET_BANKING)) {
            return getResources().getString(R.string.net_banking_not_available);
        }
        return getResources().getString(R.string.error_msg_for_net_banking);
    }

    @Override
    public boolean isEnabled() {
        // Shows a toast as a side effect each time this is asked while net banking is off.
        if (!viewModel.paymentEnabled){
            AppUtils.showToast(activity, getResources().getString(R.string.net_banking_not_available), false);
        }
        return viewModel.paymentEnabled;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
