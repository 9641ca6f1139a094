/*
 * Supplies the four payment-mode pages of a tabbed pager, creating card, cash, net-banking or
 * wallet fragments by position and keeping each so the host can reach it later through
 * getFragment. Titles come from a static position-to-title table whose size also sets the page
 * count.
 */
package com.dorveza.dravevan.payment.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.payment.card.v2.CardPaymentModeFragment;
import com.dorveza.dravevan.payment.cash.CashPaymentModeFragment;
import com.dorveza.dravevan.payment.wallet.WalletPaymentModeFragment;

public class PaymentModeAdapter extends FragmentPagerAdapter {

    Context context;
    static SparseArray<String> pageTitles;
    SparseArray<Fragment> fragments;

    static {

        pageTitles = new SparseArray<>();
        pageTitles.put(0, "CARD");
        pageTitles.put(1, "CASH");
        // Entries are keyed by position, so insertion order does not matter; positions 0 to 3 must
        // match the cases in getItem.
        pageTitles.put(3, "WALLET");
        pageTitles.put(2, "NET BANKING");
    }

    public PaymentModeAdapter(FragmentManager fm, Context context, PagerSlidingTabStrip tabs) {
        super(fm);
        this.context = context;
        fragments = new SparseArray<>(pageTitles.size());
        tabs.setShouldExpand(false);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 leaves this null, and the setArguments call below then throws.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CardPaymentModeFragment();
                // Replaces any earlier fragment kept for this position when the pager builds the
                // page again.
                fragments.put(0, fragment);
                break;
            case 2:
                fragment = new NetBankingPaymentModeFragment();
                fragments.put(2, fragment);
                break;
            case 3:
                fragment = new WalletPaymentModeFragment();
                fragments.put(3, fragment);
                break;
            case 1:
                fragment = new CashPaymentModeFragment();
                fragments.put(1, fragment);
                break;
        }
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return pageTitles.get(position);
    }

    public Fragment getFragment(int position) {

        if (fragments != null) {
            return fragments.get(position);
        } else {
            return null;
        }
    }
}
