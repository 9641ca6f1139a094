/*
 * Turns an incoming deep-link URI into a screen on the main activity. The route key is the last
 * path segment for https links and the host for any other scheme. The switch either builds a
 * fragment, which is then shown without transition animation, or acts directly, as the store link
 * and promotion cases do, leaving nothing to show. An unmatched key does nothing.
 */
package com.dorveza.dravevan.helpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.money.MyWalletFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.money.DravevanMoneyFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;

public class DeepLinkingHelper {


    /**
     * Host activity that receives the fragments and whose cached home fragment is reused.
     */
    MainActivity mainActivity;

    public DeepLinkingHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void handleDeepLink(Uri data) {

        String scheme = data.getScheme();
        Fragment fragment = null;

        String activityName = "";

        // An https link whose path ends in "wallet" and a custom-scheme link whose host is
        // "wallet" both map to "/wallet"; an https link with no path segment maps to "", which
        // matches no case.
        if (scheme.equals("https")) {
            activityName = data.getLastPathSegment() != null ? "/" + data.getLastPathSegment() : "";
        } else {
            activityName = "/" + data.getHost();
        }

        switch (activityName) {
            case "/notifications":
                fragment = new MyNotificationsFragment();
                break;

            case "/myorders":
                fragment = new MyOrdersFragmentNew();
                break;

            case "/wallet":
                fragment = new MyWalletFragment();
                break;
            case "/tomoney":
                fragment = new DravevanMoneyFragment();
                break;

            case "/profile":
                // Signed-in users get the profile; others get the login screen, whose sign-in
                // callback pops the back stack so the user leaves login once signed in.
                if(SessionManager.getInstance().getUser() != null) {
                    fragment = new MyProfileFragment();
                    break;
                } else {
                    fragment = new LoginFragment();
                    ((LoginFragment) fragment).setSignInListener(new LoginFragment.OnSignInListener() {
                        @Override
                        public void onSignIn() {
                            mainActivity.getSupportFragmentManager().popBackStack();
                        }
                    });
                    break;
                }

            case "/download":
                // Opens the app's store page in an outside activity; no fragment is set, so
                // nothing is shown here.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dorveza.dravevan"));
                mainActivity.startActivity(i);
                break;

            case "/dishes":
                // Reuses the activity's cached home fragment, creating and caching one if none
                // exists yet.
                if (mainActivity.homePageFragment != null) {
                    fragment = mainActivity.homePageFragment;
                } else {
                    fragment = new HomePageFragment();
                    mainActivity.homePageFragment = (HomePageFragment) fragment;
                }
                break;
            case "/restaurants":
                // With an id, the menu screen receives the whole link as its "uri" argument;
                // without one, the same home-fragment reuse as "/dishes" applies.
                String restaurantId = data.getQueryParameter("id");
                if (restaurantId != null) {
                    fragment = new MenuParentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", data.toString());
                    fragment.setArguments(bundle);
                } else {
                    if (mainActivity.homePageFragment != null) {
                        fragment = mainActivity.homePageFragment;
                    } else {
                        fragment = new HomePageFragment();
                        mainActivity.homePageFragment = (HomePageFragment) fragment;
                    }
                }
                break;
            case "/promotion":
                // The promotion and the optional locality id come from the link, and
                // PromotionHelper handles navigation itself, so no fragment is shown here.
                PromotionModel promotionModel = PromotionModel.fromUri(data);
                String localityId = data.getQueryParameter("localityId");

                PromotionHelper promotionHelper = new PromotionHelper(promotionModel);
                promotionHelper.handlePromotionClick(mainActivity, localityId);
                break;

            case "/referral":
                fragment = new ReferralsFragment();
                break;
        }

        if (fragment != null)
            mainActivity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.NONE);

    }

}
