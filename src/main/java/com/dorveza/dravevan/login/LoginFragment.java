/*
 * Hosts the login screens as child fragments, starting with RunnrLoginFragment and moving on to
 * VerifySmsFragment, and finishes sign-in after SMS verification. ContactDetailsFragment calls
 * setStartTime before its Login call, and onSmsVerified uses that time to report how long
 * verification took. onSmsVerified also marks the stored user as verified and swaps the drawer
 * entry to the profile page. It then calls the sign-in listener installed by newInstance, which
 * picks the next screen from the current order state.
 */
package com.dorveza.dravevan.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.money.ReferralInfoManager;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;

import java.util.HashMap;

public class LoginFragment extends BaseFragment {

    public interface OnSignInListener {
        void onSignIn();
    }

    OnSignInListener signInListener;

    private long startTime;

    /**
     * After sign-in, a delivery-mode order group opens the order summary. Otherwise a hidden order
     * opens the home-made cart. In any other case the order group and the order's promos are reset
     * before the order summary opens.
     */
    public static LoginFragment newInstance(final MainActivity mainActivity) {
        LoginFragment fragment = new LoginFragment();
        fragment.setSignInListener(new OnSignInListener() {
            @Override
            public void onSignIn() {
                OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
                if (orderGroup != null && orderGroup.isDeliveryMode()) {
                    mainActivity.showFragmentPopup(OrderSummaryFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                } else {
                    Order order = AppDataManager.getInstance().getOrder();
                    if (order != null && order.isHidden()) {
                        mainActivity.showFragmentPopup(new HomeMadeCartFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    } else {
                        AppDataManager.getInstance().getOrderGroup().resetAll();
                        if (order != null) {
                            order.resetPromos();
                        }
                        mainActivity.showFragmentPopup(OrderSummaryFragment.newInstance(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
                    }
                }
            }
        });
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView adds any child screen, so that replaceFragment places children
        // in this container.
        containerId = R.id.fragment_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // The first screen is added only when there are no back-stack entries, so a rebuilt view
        // keeps the screens already pushed.
        if (!hasBackStackEntries()) {
            replaceFragment(new RunnrLoginFragment(), false);
        }

        if (hasVerificationPending()) {
            // Selects the login entry in the navigation drawer.
            activity.navigationDrawerFragment.selectItem(activity.navigationDrawerFragment.getPositionOfTitle(R.string.login_or_signup));
        }

        return rootView;
    }

    public void navigateToVerifySms(boolean replace) {
        // Opens VerifySmsFragment with a slide from the right.
        replaceFragment(new VerifySmsFragment(), true, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
    }

    public void onSmsVerified() {
        if (hasVerificationPending()) {
            // Replaces the drawer's login entry with a My Profile entry that opens
            // MyProfileFragment.
            activity.navigationDrawerFragment.updateResource(activity.navigationDrawerFragment.getPositionOfTitle(R.string.login_or_signup), R.string.title_my_profile, MyProfileFragment.class);
        }

        //Send analytics
        long endTime = AppUtils.getServerTimeMillis();
        long diff = endTime - startTime;

        // Example: a start of 1,000,000 ms and an end of 1,012,500 ms give a diff of 12,500 and
        // 12.5 seconds, which is sent to both analytics tools. startTime is 0 unless setStartTime
        // ran first.
        double durationSec = diff / 1000.0;

        LogHelper.debug("LoginFragment", "SMS verification time: " + diff);
        LogHelper.debug("LoginFragment", "SMS verification Duration: " + durationSec);

        HashMap<String, Object> data = new HashMap<>();
        data.put("Verification Time Taken", durationSec);

        AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData("Verified Profile", data,
                AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData kaleidoscopeData =
                new AnalyticsHelper.AnalyticsData("Verified Profile", data,
                        AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

        AnalyticsHelper.dispatchEvent(activity, mixpanelData);
        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

        SessionManager sessionManager = SessionManager.getInstance();
        User user = sessionManager.getUser();
        if (user != null) {
            // The stored user is saved again with the session's login token and a true flag.
            sessionManager.saveUser(user, sessionManager.getLoginToken(), true);
        }

        ReferralInfoManager.getInstance().fetchReferralInfo();

        //Let the activity handle the sign in
        if (signInListener != null) {
            signInListener.onSignIn();

            // The wallet refresh and the balance refresh run only when a sign-in listener is set.
            MyWalletManager.getInstance().triggerRefresh();
            DravevanMoneyManager.getInstance().refreshBalance();
        }
    }

    private boolean hasVerificationPending() {
        // A non-zero drawer position for the login title counts as verification pending.
        return activity.navigationDrawerFragment.getPositionOfTitle(R.string.login_or_signup) != 0;
    }

    public void setSignInListener(OnSignInListener listener) {
        signInListener = listener;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if( getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null ) {
                for ( Fragment fragment : getChildFragmentManager().getFragments() ) {
                    // Forwards the result to each child fragment. An exception ends the loop and
                    // is printed, and super is still called afterwards.
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
