/*
 * Fragment for the cash payment option: it inflates its layout once and reuses that view, creates
 * a CashPayment for the activity on attach, and on each resume works out again whether cash may be
 * offered. isEnabled() then returns that flag and shows a toast when cash is unavailable, while
 * getPayment() hands out the CashPayment.
 */
package com.dorveza.dravevan.payment.cash;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.payment.PaymentInfo;
import com.dorveza.dravevan.payment.Payments;

public class CashPaymentModeFragment extends BaseFragment implements PaymentInfo {

    /**
     * Set only in onResume; it is false before the first resume, so isEnabled() reports cash as
     * unavailable until then.
     */
    private boolean cashAvailable;

    /**
     * Cached inflated view, so later onCreateView calls return the same view and its injected
     * fields instead of inflating again.
     */
    private View rootView;

    private CashPayment cashPayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cash_payment_mode, container, false);
            ButterKnife.inject(this, rootView);
            this.rootView = rootView;
            return this.rootView;
        }
        else {
            // A cached view still attached to its old parent must be detached first, because a
            // View can have only one parent and adding it again would throw.
            ViewParent parent = this.rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
            return this.rootView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new CashPayment is made on every attach, so a change amount set on an earlier instance
        // is not carried over.
        cashPayment = new CashPayment(getActivity());
    }

    @Override
    public void onResume() {
        cashAvailable = AppDataManager.getInstance().
                isValueInSetting(Order.PaymentMode.COD.name(),
                        AppDataManager.PaymentSdk.DRAVEVAN_DEFAULT.name());
        // Cash needs both the COD/default-SDK setting and the order group allowing COD; a matching
        // setting with a group that disallows COD gives false.
        cashAvailable = cashAvailable
                && AppDataManager.getInstance().getOrderGroup().isPaymentModeAllowed(Order.PaymentMode.COD);
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public Payments getPayment() {
        return cashPayment;
    }

    @Override
    public String getSelectPaymentMessage() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        if (!cashAvailable) {
            AppUtils.showToast(activity, getResources().getString(R.string.not_available_cash_payment), false);
        }
        return cashAvailable;
    }
}
