/*
 * Supplies the payment-mode pages and tab titles for a ViewPager with a sliding tab strip, mapping
 * five fixed positions to the my-wallet, card, cash, net banking and wallet fragments. Titles come
 * from a static SparseArray keyed by position, so getCount is five and the order in which titles
 * were inserted does not matter. Each fragment that getItem creates is also stored under its
 * position, so getFragment can return it later; a position not yet created returns null.
 */
package com.dorveza.dravevan.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.astuetz.PagerSlidingTabStrip;
import com.dorveza.dravevan.payment.card.CardPaymentModeFragment;
import com.dorveza.dravevan.payment.cash.CashPaymentModeFragment;
import com.dorveza.dravevan.payment.mywallet.CitrusWalletPaymentModeFragment;
import com.dorveza.dravevan.payment.netbanking.NetBankingPaymentModeFragment;

public class PaymentModeAdapter extends FragmentPagerAdapter {
    /**
     * SparseArray keeps its keys sorted, so putting key 4 before key 3 still gives titles at
     * positions 0 to 4.
     */
    static SparseArray<String> titles = new SparseArray<>();

    static {

        titles.put(0, "MY WALLET");
        titles.put(1, "CARD");
        titles.put(2, "CASH");
        titles.put(4, "WALLET");
        titles.put(3, "NET BANKING");
    }

    Context context;

    SparseArray<Fragment> fragments;

    public PaymentModeAdapter(FragmentManager fm, Context context, PagerSlidingTabStrip tabStrip) {
        super(fm);
        this.context = context;
        fragments = new SparseArray<>(titles.size());
        // Tabs keep their natural width instead of stretching to fill the strip.
        tabStrip.setShouldExpand(false);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position; each new
     * fragment gets an empty argument bundle.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CitrusWalletPaymentModeFragment();
                fragments.put(0, fragment);
                break;
            case 1:
                fragment = new CardPaymentModeFragment();
                fragments.put(1, fragment);
                break;
            case 2:
                fragment = new CashPaymentModeFragment();
                fragments.put(2, fragment);
                break;
            case 3:
                fragment = new NetBankingPaymentModeFragment();
                fragments.put(3, fragment);
                break;
            case 4:
                fragment = new WalletPaymentModeFragment();
                fragments.put(4, fragment);
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Returns the fragment that getItem last created for index i, or null if there is none.
     */
    public Fragment getFragment(int i) {
        return fragments != null ? fragments.get(i) : null;
    }
}
