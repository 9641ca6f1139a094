/*
 * Collects a bank account number, holder name and IFSC code for a cashout of an amount set
 * beforehand through setAmount, then asks CitrusHelper to transfer it. onCreateView binds the
 * views, builds the action bar config and prefills the three boxes from details saved earlier. The
 * withdraw click validates the boxes, rebuilds bankAccountDetails from their text and subscribes
 * to the cashout. A successful transfer saves those details and replaces this screen with
 * MyWalletFragment, while a failure shows a toast and hides the overlay again. If no amount was
 * set, onResume leaves the screen at once.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;
import com.dorveza.dravevan.widgets.CustomEditText;

import rx.functions.Action1;

public class WithdrawBankDetailsFragment extends ActionBarFragment implements ActionBarProvider {
    CustomEditText accountNumberBox;
    CustomEditText accountHolderNameBox;
    CustomEditText ifscCodeBox;
    Button withdrawButton;

    RelativeLayout withdrawButtonOverlay;

    BankAccountDetails bankAccountDetails;
    /**
     * Set by the caller before the fragment is shown; onResume treats null as an error.
     */
    Integer amount;
    ActionBarConfig actionBarConfig = new ActionBarConfig();

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_withdraw_bank_details, container, false);
        ButterKnife.inject(this, root);
        findViews();
        // Runs after injection because it writes into the injected boxes.
        onWishSubmitted();
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLimitReached returns false after flagging the first empty box, so nothing is
                // sent until all three boxes are filled.
                if (onLimitReached()) {
                    // The overlay stays visible for the whole transfer and is hidden again only on
                    // failure; on success the screen is replaced instead.
                    withdrawButtonOverlay.setVisibility(View.VISIBLE);
                    CitrusHelper.cashout(bankAccountDetails, amount).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            onTransferResult(success);
                        }

                        public void onTransferResult(Boolean success) {
                            if (success) {
                                AppUtils.showToast(activity, getResources().getString(R.string.tranfer_complete), true);
                                // Saves the details just sent, which onWishSubmitted reads back to
                                // prefill the form on a later visit.
                                CitrusHelper.saveBankAccountDetails(activity, bankAccountDetails);
                                activity.replaceFragment(new MyWalletFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                            } else {
                                AppUtils.showToast(activity, getResources().getString(R.string.transfer_failed), true);
                                withdrawButtonOverlay.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        return root;
    }

    private void onWishSubmitted() {
        // A null result leaves the boxes as the layout inflated them.
        bankAccountDetails = CitrusHelper.getBankAccountDetails(activity);
        if(null!=bankAccountDetails) {
            accountNumberBox.setText(bankAccountDetails.getAccountNumber());
            accountHolderNameBox.setText(bankAccountDetails.getAccountHolderName());
            ifscCodeBox.setText(bankAccountDetails.getIfscCode());
        }
    }

    public boolean navigateBack() {
        // Pops this fragment off the back stack and reports the back press as handled.
        activity.getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a fragment created without setAmount shows an error and pops
        // itself before the user can submit.
        if (amount == null) {
            AppUtils.showToast(activity, getString(R.string.error), true);
            navigateBack();
        }
    }

    /**
     * Checks the boxes in the order number, holder name, IFSC code and stops at the first empty
     * one, marking only that box. On success it replaces bankAccountDetails, including any
     * prefilled instance, with one built from the current text, so edits to prefilled values are
     * what gets sent. Text is not trimmed, so a box holding only spaces passes.
     */
    private boolean onLimitReached() {
        String accountNumber = accountNumberBox.getText().toString();
        if (TextUtils.isEmpty(accountNumber)) {
            accountNumberBox.showErrorState();
            AppUtils.showToast(activity, getString(R.string.error_blank_bank_number), true);
            return false;
        }
        String accountHolderName = accountHolderNameBox.getText().toString();
        if (TextUtils.isEmpty(accountHolderName)) {
            accountHolderNameBox.showErrorState();
            AppUtils.showToast(activity, getString(R.string.error_blank_bank_name), true);
            return false;
        }
        String ifscCode = ifscCodeBox.getText().toString();
        if (TextUtils.isEmpty(ifscCode)) {
            ifscCodeBox.showErrorState();
            AppUtils.showToast(activity, getString(R.string.error_blank_ifsc_code), true);
            return false;
        }
        bankAccountDetails = new BankAccountDetails(accountNumber, accountHolderName, ifscCode);
        return true;
    }

    /**
     * Sets a back icon that calls navigateBack, plus the cashout title; loadConfig hands this same
     * config object to the action bar.
     */
    private void findViews() {
        actionBarConfig.setLeftIcon(R.drawable.ic_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        actionBarConfig.setTitle(R.string.wallet_cashout);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }
}
