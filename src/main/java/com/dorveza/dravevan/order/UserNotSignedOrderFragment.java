/*
 * Fills the My Orders page when no user is signed in. onViewCreated sets the action bar config
 * (menu icon and title) and wires the sign-in button. A sign-in click dispatches three analytics
 * events and shows LoginFragment sliding from the bottom. After a successful sign-in, the listener
 * pops the top back-stack entry and shows MyProfileFragment from the right. The inherited activity
 * field is used on every lifecycle and click path, so it must be set before resume.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MyProfileFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.widgets.CustomButton;

import java.util.HashMap;

public class UserNotSignedOrderFragment extends ActionBarFragment
        implements View.OnClickListener, ActionBarProvider {

    private CustomButton signInButton;
    private LoginFragment loginFragment;
    /**
     * Returned by loadConfig. It is only filled in onViewCreated, so an earlier read sees an empty
     * config.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Returns a new instance with no arguments set.
     */
    public static UserNotSignedOrderFragment onWishSubmitted() {
        UserNotSignedOrderFragment fragment = new UserNotSignedOrderFragment();
        return fragment;
    }

    public UserNotSignedOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_signed_order, container, false);
        return view;
    }

    @Override
    public String getScreenName() {

        // The simple class name serves as the screen name.
        return UserNotSignedOrderFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Despite its name, this only configures the action bar; the button is bound next.
        findViews();
        bindSignInButton(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the hosting activity this fragment is in front, paired with onFragmentPaused in
        // onPause.
        activity.onFragmentResumed();
    }

    @Override
    public void onPause() {

        // Runs before super.onPause, so the activity is notified while the fragment is still
        // resumed.
        activity.onFragmentPaused();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.sign_in:
                openSignIn();
                break;

            default:
                break;
        }
    }

    private void findViews() {
        actionBarConfig.setLeftIcon(R.drawable.ic_nav_menu);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon closes the current page rather than opening a menu.
                onLimitReached();
            }
        });

        actionBarConfig.setTitle(R.string.title_my_orders);
    }

    /**
     * Call this to close the active page
     */
    public void onLimitReached () {
        // close page
        activity.closeCurrentPage();
    }

    private void bindSignInButton(View view) {
        signInButton = (CustomButton) view.findViewById(R.id.sign_in);
        signInButton.setOnClickListener(this);
    }

    private void openSignIn() {

        // All three events come from this one click; the two "Clicked Sign In" events carry the
        // same properties map.
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Sign In Clicked on My Wallet Page",
                AnalyticsHelper.AnalyticsTool.MIXPANEL);

        // A raw HashMap holding one property, "source" = "my wallet", shared by both events that
        // take properties.
        HashMap data1 = new HashMap<>();
        data1.put("source", "my wallet");
        AnalyticsHelper.AnalyticsData data2 = new AnalyticsHelper.AnalyticsData("Clicked Sign In", data1,
                AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(this.activity, data);
        AnalyticsHelper.dispatchEvent(this.activity, data2);
        AnalyticsHelper.AnalyticsData data3 = new AnalyticsHelper.AnalyticsData("Clicked Sign In", data1,
                AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(this.activity, data3);

        loginFragment = new LoginFragment();
        // The listener is attached before the fragment is shown, so a sign-in completed there
        // always reaches signInListener.
        loginFragment.setSignInListener(signInListener);

        activity.showFragment(loginFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, false);
    }

    /**
     * Initialised with the fragment, so it exists before any sign-in click.
     */
    private LoginFragment.OnSignInListener signInListener = new LoginFragment.OnSignInListener() {
        @Override
        public void onSignIn() {
            // Pops the top back-stack entry, then shows the profile page.
            activity.getSupportFragmentManager().popBackStack();
            activity.showFragment(new MyProfileFragment(),
                    BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
        }
    };

    @Override
    public ActionBarConfig loadConfig() {
        // Returns the same config object that findViews filled.
        return actionBarConfig;
    }
}
