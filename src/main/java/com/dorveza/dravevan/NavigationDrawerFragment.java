/*
 * Manages a navigation drawer whose rows come from the resources list, which gets eight default
 * entries the first time the view is created. onCreateView injects the views and installs a row
 * click handler that closes the drawer and then calls selectItem. selectItem checks the row,
 * stores selectedPosition and reports the chosen NavigationResource to the hosting activity
 * through NavigationDrawerCallbacks. The host must call setUp with its DrawerLayout once the view
 * exists; setUp creates the ActionBarDrawerToggle that onConfigurationChanged and
 * onOptionsItemSelected rely on. selectedPosition survives recreation through the saved instance
 * state.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.money.MyWalletFragment;
import com.dorveza.dravevan.money.ReferralsFragment;
import com.dorveza.dravevan.money.DravevanMoneyFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.order.MyOrdersFragmentNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
    /**
     * Bound by the generated view injector in onCreateView and null before that.
     */
    protected ListView drawerListView;
    FrameLayout contentFrame;
    NavigationDrawerAdapter adapter;
    /**
     * Backing list for the adapter; it is kept across view recreation because onCreateView only
     * fills it when it is empty.
     */
    List<NavigationResource> resources = new ArrayList<NavigationResource>();
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    /**
     * Row last selected. It is restored in onCreate, saved in onSaveInstanceState, and reused when
     * selectItem receives resources.size() as the position.
     */
    private int selectedPosition = 0;

    /**
     * One drawer row: titleResId and iconResId hold the resource ids passed in, fragmentClass
     * reaches the host inside the selected resource, and title is the plain string that
     * selectItemByTitle compares.
     */
    public class NavigationResource {
        public int titleResId;
        public int iconResId;
        public Class<? extends BaseFragment> fragmentClass;
        public String title;

        public NavigationResource(int titleResId, int iconResId, Class<? extends BaseFragment> fragmentClass, String title) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.fragmentClass = fragmentClass;
            this.title = title;
        }

        public String getTitle() {
            return this.title;
        }

        public Class<? extends BaseFragment> getFragmentClass() {
            return this.fragmentClass;
        }
    }

    /**
     * Called from the injected click listener on the terms text; the host activity must be a
     * MainActivity or the cast throws.
     */
    public void openTerms(TextView tv) {
        WebViewFragment webViewFragment = WebViewFragment.newInstance(WebViewFragment.WebPageUrl.TERMS_PAGE);
        ((MainActivity) getActivity()).showFragmentPopup(webViewFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back with the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected, so the drawer toggle can handle the
        // home icon.
        setHasOptionsMenu(true);
    }

    /**
     * Needs onCreateView to have run, because adapter is null before it, and resourceIndex must be
     * within resources. The title string is left unchanged, so selectItemByTitle still matches the
     * old title.
     */
    public void updateResource(int resourceIndex, int titleId, Class<? extends BaseFragment> fragmentClass) {
        resources.get(resourceIndex).titleResId = titleId;
        resources.get(resourceIndex).fragmentClass = fragmentClass;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        // Must come before the listener setup, because drawerListView is only assigned by the
        // injector.
        ButterKnife.inject(this, view);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // closing is delayed a little on API level 21 and above
                int closeDelay = AppUtils.isApiLevelAtLeast(21) ? 100 : 0;
                // Closing is scheduled at 0 or 100 ms and the selection at 200 ms, so the drawer
                // always starts closing before selectItem runs. position is final so the runnable
                // can read it later.
                drawerListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (drawerLayout != null) {
                            drawerLayout.closeDrawer(drawerView);
                        }
                    }
                }, closeDelay);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectItem(position);
                    }
                }, 200);
            }
        });
        // Filled only when empty, so a recreated view keeps the existing list, including
        // updateResource changes, without doubling the entries.
        if (resources.isEmpty()) {
            resources.add(new NavigationResource(R.string.title_section1, R.drawable.title_action_home_button_click, HomePageFragment.class, "Home"));
            resources.add(new NavigationResource(R.string.title_section2, R.drawable.title_action_my_orders_button_click, MyOrdersFragmentNew.class, "My Orders"));
            resources.add(new NavigationResource(R.string.title_section5, R.drawable.title_action_my_notifications_button_click, MyNotificationsFragment.class, "Notifications"));
            resources.add(new NavigationResource(R.string.title_section7, R.drawable.title_action_my_points_button_click, DravevanMoneyFragment.class, "DraveVan Rewards"));
            resources.add(new NavigationResource(R.string.title_section6, R.drawable.refer_and_earn_click, MyWalletFragment.class, "Wallet"));
            resources.add(new NavigationResource(R.string.title_section8, R.drawable.title_action_free_meal_click, ReferralsFragment.class,"Free Meal"));
            resources.add(new NavigationResource(R.string.title_section9, R.drawable.title_action_my_profile_button_click, MyProfileFragment.class,"Profile"));
            resources.add(new NavigationResource(R.string.title_section4, R.drawable.title_action_contact_us_button_click, ContactUsFragment.class, "Contact Us"));
        }
        adapter = new
                NavigationDrawerAdapter(getActivity(), R.layout.row_left_drawer_item, resources);
        drawerListView.setAdapter(adapter);
        // Shows the restored or default row as checked when the list appears.
        drawerListView.setItemChecked(selectedPosition, true);
        return view;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the drawer layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // drawerView is this fragment's own container in the activity layout, and closeDrawer and
        // isDrawerOpen act on it. Call this after the activity's content view exists, and before
        // onConfigurationChanged or onOptionsItemSelected run, since both use drawerToggle without
        // a null check.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        contentFrame = (FrameLayout) getActivity().findViewById(R.id.main_container);
        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // The drawer can finish moving after this fragment has been removed, when there is
                // no attached activity left to invalidate.
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // syncState is posted instead of called directly, so it runs on a later pass of the main
        // thread after the current setup work has finished.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Takes a row index, or resources.size() to keep the current row. With eight rows, position 3
     * sets selectedPosition to 3 and checks row 3, while position 8 re-checks the earlier row.
     * Either way the host is sent the adapter's item at selectedPosition, but only while
     * callbacks, the list and its adapter all exist.
     */
    public void selectItem(int position) {
        if (drawerListView != null) {
            if (position != resources.size()) {
                selectedPosition = position;
                drawerListView.setItemChecked(position, true);
            } else {
                drawerListView.setItemChecked(selectedPosition, true);
            }
        }
        if (callbacks != null && drawerListView != null && drawerListView.getAdapter() != null) {
            NavigationResource resource = (NavigationResource) drawerListView.getAdapter().getItem(selectedPosition);
            callbacks.onNavigationResourceSelected(resource);
        }
    }

    /**
     * Matches the plain title string, not titleResId, and selects the first match; an unknown
     * title does nothing.
     */
    public void selectItemByTitle(String title) {
        int index = -1;
        for (NavigationResource nr : resources) {
            if (nr.getTitle().equals(title)) {
                // indexOf finds this same object, because NavigationResource does not override
                // equals.
                index = resources.indexOf(nr);
                break;
            }
        }
        if (index >= 0) {
            selectItem(index);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Replaces the plain cast failure with a message that names the required interface.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops calling back into an activity that is gone.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home icon tap that opens or closes the drawer and returns true;
        // any other item falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Refreshes the rows on every resume. The adapter exists by then, because onCreateView
        // runs before onResume.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Returns the position of the item showing the given fragment class, or -1 if there is none.
     */
    public int getPositionOfFragment(Class fragmentClass) {
        // Compares classes exactly, so a subclass of a listed fragment class gives -1.
        int position = 0;
        for (NavigationResource resource : resources) {
            if (resource.fragmentClass.equals(fragmentClass)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Returns the position of the item with the given title resource, or 0 if there is none.
     */
    public int getPositionOfTitle(int titleResId) {
        int size = resources.size();
        for (int position = 0; position < size; position++) {
            if (resources.get(position).titleResId == titleResId) {
                return position;
            }
        }
        // The fallback of 0 points callers at the first row, which is Home in the default list.
        return 0;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationResourceSelected(NavigationResource resource);
    }
}
