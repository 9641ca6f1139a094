/*
 * Fills the My Orders page for a signed-in user with no orders. onViewCreated sets the action bar
 * config (menu icon that closes the page, and the title) and wires the browse button. A browse
 * click reuses or creates the activity's HomePageFragment and replaces the current fragment with
 * it.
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
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomButton;

public class UserSignedInButNoOrderFragment extends ActionBarFragment
        implements View.OnClickListener, ActionBarProvider{


    private CustomButton browseButton;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Returns a new instance with no arguments set.
     */
    public static UserSignedInButNoOrderFragment onWishSubmitted() {
        UserSignedInButNoOrderFragment fragment = new UserSignedInButNoOrderFragment();
        return fragment;
    }

    public UserSignedInButNoOrderFragment() {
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
        View view = inflater.inflate(R.layout.fragment_signed_in_no_order, container, false);
        return view;
    }

    @Override
    public String getScreenName() {

        return UserSignedInButNoOrderFragment.class.getSimpleName();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Despite its name, this only configures the action bar; the button is bound next.
        findViews();
        bindBrowseButton(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bindBrowseButton(View view) {
        browseButton = (CustomButton) view.findViewById(R.id.browse_button);
        browseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_button:
                // The home page fragment is cached on the activity, so repeated browse clicks
                // reuse one instance instead of building a new one.
                if (activity.homePageFragment == null) {

                    activity.homePageFragment = new HomePageFragment();

                }

                // Replaces the current fragment, sliding in from the right, under the tag
                // "default".
                activity.replaceFragment(activity.homePageFragment, true,
                        BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, "default");
                break;

            default:
                break;
        }
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Same action bar setup as the not-signed-in page: the menu icon closes the page, and the
     * title is My Orders.
     */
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



}
