/*
 * Hosts the home tab screen: it inflates a header layout once, picks the current tab, shows that
 * tab's fragment in a child container, and switches the header, tab list and scrim between visible
 * states. onCreateView runs restoreTabType, setupActionBar, then onLimitReached in that order,
 * because each later step uses fields the earlier one sets. CurrentState keeps the inflated view
 * and the chosen tab index, so a later onCreateView on the same instance reuses them instead of
 * rebuilding. Tab changes go through selectTab, which swaps the child fragment, retitles the
 * header and sends analytics events.
 */
package com.dorveza.dravevan;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dish.DishFragment;
import com.dorveza.dravevan.filters.FilterFragment;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.globalsearch.GlobalSearchFragment;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.MessageModes;
import com.dorveza.dravevan.utils.AnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabsFragment extends ActionBarFragment implements ActionBarProvider {

    private static final String TAG = TabsFragment.class.getSimpleName();

    //Injected views
    protected View selectLocalityView;
    /**
     * Scrim shown behind the tab dropdown; tapping it closes the dropdown (see setupHeaderClicks).
     */
    protected View blackoutView;
    protected View actionBar;
    protected LinearLayout quickFilterContainer;
    protected ImageView filterIconImage;
    protected TextView locationNameText;
    protected FrameLayout childFragmentContainer;
    /**
     * Dropdown list of tabs; handleBackPressed checks its visibility to decide whether back closes
     * it or leaves the screen.
     */
    protected ListView tabsListView;
    protected RelativeLayout whiteScreen;
    /**
     * Not bound by the injector: setupActionBar finds it inside titleLayout, so it is null until
     * setupActionBar has run.
     */
    protected TextView actionBarTitle;
    /**
     * Cache for getQuickFilter, loaded from saved preferences on first use and replaced by
     * setQuickFilter.
     */
    QuickFilter quickFilter;
    /**
     * Lives as long as this instance: onCreateView reuses state.view when it is set, and a
     * tabIndex other than -1 makes onLimitReached take the tab by index instead of resolving
     * tabType.
     */
    private CurrentState state = new CurrentState();
    /**
     * Read once, when the fragment is constructed; state.tabIndex and selectTab index into this
     * list.
     */
    private List<HomePageTabHelper.Tab> tabs = HomePageTabHelper.getInstance().getTabs();
    /**
     * Returned by loadConfig; showFragment points its parent config at the shown child's config.
     */
    private ActionBarParentConfig actionBarConfig = new ActionBarParentConfig(ActionBarConfig.ActionBarView.ICON_LAYOUT);
    private String tabType;
    /**
     * Set in onCreateView to the opposite of the latest-interface flag; when false, the tab strip
     * is collapsed to zero height and the dropdown arrow is never made visible.
     */
    private boolean showTabs;
    private ImageView dropdownArrow;
    private View.OnClickListener filterClickListener;
    private RelativeLayout titleLayout;
    /**
     * Checked when the action bar entry animation ends; when true, showTabsHintOnce may open the
     * dropdown on its own.
     */
    private boolean pendingShowTabsHint = false;
    private View.OnClickListener tabsClickListener;
    private RelativeLayout dishLayout;
    /**
     * Chooses between the phone and tablet top margin in setTabsTopMargin and the tablet action
     * bar colour in animateTabSwitch.
     */
    private boolean isTablet = false;
    /**
     * When set, setupTabsDropdown makes it the current tab and clears it.
     */
    private HomePageTabHelper.Tab pendingTab;
    private HomePageTabHelper.Tab currentTab;

    public TabsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (state.view != null) {
            // Reuse the previously inflated view; detach it from its old parent first
            ViewGroup parent = (ViewGroup) state.view.getParent();
            // A view that still has a parent cannot be returned from onCreateView; the framework
            // would throw IllegalStateException when adding it to the new container.
            if (parent != null) {
                parent.removeView(state.view);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            state.view = inflater.inflate(R.layout.layout_with_search_header, container, false);
            this.showTabs = !HomePageTabHelper.getInstance().getShowLatestInterface();
            //Inject all our views
            ButterKnife.inject(this, state.view);
            // Order matters: tabType must be set before onLimitReached validates it, and
            // setupActionBar must create titleLayout, actionBarTitle and dropdownArrow before
            // onLimitReached and setupTabsDropdown use them.
            restoreTabType(getArguments());
            setupActionBar();
            onLimitReached();

            // This locality is only read here for the title; it is not stored in state.locality,
            // which selectTab reports to analytics.
            Locality locality = AppDataManager.getInstance().getLocalityManager(context).getLocality();
            Log.e(TAG, "SELECTED LOCALITY: " + locality.getSubtitle() + " name: " + locality.getName());
            // Initializing Values
            actionBarTitle.setText(locality.getSubtitle());

            // Tapping the filter icon sends the filters analytics events and opens FilterFragment
            // through onWishSubmitted.
            filterClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWishSubmitted();
                }
            };
            filterIconImage.setOnClickListener(filterClickListener);
            locationNameText.setText("Search restaurants, cuisines, items");
        }

        return state.view;
    }

    /**
     * Sends an "Opened Filters Page" event with Environment set to Restaurants to two analytics
     * tools and records a Filters page load, then slides FilterFragment up from the bottom.
     */
    public void onWishSubmitted() {
        String environment = "Restaurants";
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("Environment", environment);
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Opened Filters Page", attributes, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.dispatchEvent(activity, data);

        AppEvents.trackPageLoaded("Filters");
        data = new AnalyticsHelper.AnalyticsData("Opened Filters Page", attributes, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data);

        activity.showFragment(new FilterFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    /**
     * Fills tabType only while it is still null: first from the TAB_TYPE entry that newInstance
     * puts in the arguments, then from the helper's selected tab. A type stored earlier by
     * selectTabByType while the fragment had no activity therefore wins over the argument.
     */
    private void restoreTabType(Bundle savedInstanceState) {
        if (savedInstanceState != null && tabType == null) {
            tabType = savedInstanceState.getString("TAB_TYPE");
        }
        if (tabType == null) {
            tabType = HomePageTabHelper.getInstance().getSelectedTab();
        }
    }

    /**
     * Chooses the current tab and builds the first screen. With tabIndex -1 it validates tabType
     * against the tab list and stores the found tab's index; with an index already stored it takes
     * the tab from the list directly. It then wires the header clicks, shows the tab's fragment,
     * titles the action bar with the tab name in title case and starts the entry animations.
     */
    public void onLimitReached() {
        if (state.tabIndex == -1) {
            tabType = validateTabType(tabType);
            currentTab = HomePageTabHelper.getInstance().findTab(tabType);
            // A tab missing from the list gives indexOf -1, leaving tabIndex at -1 so the next
            // call resolves the type again.
            state.tabIndex = tabs.indexOf(currentTab);
        } else {
            currentTab = tabs.get(state.tabIndex);
        }
        setupTabsDropdown();
        showFragment(HomePageTabHelper.createFragment(currentTab));
        actionBarTitle.setText(AppUtils.toTitleCase(currentTab.getName()));
        // Shows the child container, tab strip and action bar, and hides the scrim and tab list.
        setMode(MessageModes.MODE_SHOW_TABS, null);

        Animation animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.enter_from_top);
        // The tabs hint waits for the action bar to finish entering, so an auto-opened dropdown
        // does not start while the header is still sliding in.
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pendingShowTabsHint) {
                    showTabsHintOnce();
                }
            }
        });
        actionBar.startAnimation(animationFadeIn);
        if (showTabs) {
            Animation selectLocalityAnim = AnimationUtils.loadAnimation(activity, R.anim.enter_from_top);
            selectLocalityView.startAnimation(selectLocalityAnim);
        } else {
            // Collapses the strip to zero height instead of hiding it, so later setMode calls that
            // make it VISIBLE still show nothing.
            ViewGroup.LayoutParams layoutParams = selectLocalityView.getLayoutParams();
            layoutParams.height = 0;
            selectLocalityView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both branches wire the header clicks; only with more than one tab and tabs enabled does it
     * also apply a pending tab and show the dropdown arrow.
     */
    public void setupTabsDropdown() {
        if (tabs.size() > 1 && showTabs) {
            setupHeaderClicks();
            if (pendingTab != null) {
                currentTab = pendingTab;
                tabs.indexOf(currentTab);
                pendingTab = null;
            }
            dropdownArrow.setVisibility(View.VISIBLE);
        } else {
            setupHeaderClicks();
        }
    }

    /**
     * Builds the header title click handler and the scrim click handler. The header branch comes
     * from AppUtils.cycleViewTag on titleLayout with a count of 2: either value opens locality
     * search in the parent, and value 1 also returns to MODE_SHOW_TABS. The scrim handler and
     * handleBackPressed call the same helper on the same view with the same count.
     */
    private void setupHeaderClicks() {
        tabsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = AppUtils.cycleViewTag(titleLayout, 2);
                switch (tag) {
                    case 0: {
                        onSearchClicked();
                        break;
                    }
                    case 1: {
                        onSearchClicked();
                        setMode(MessageModes.MODE_SHOW_TABS, null);
                        break;
                    }
                }
            }
        };

        titleLayout.setClickable(true);
        titleLayout.setOnClickListener(tabsClickListener);
        // Tapping the scrim returns to MODE_SHOW_TABS and plays the closing animation with index 0
        // and no tab change.
        blackoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(MessageModes.MODE_SHOW_TABS, null);
                animateTabSwitch(0, false);
                AppUtils.cycleViewTag(titleLayout, 2);
            }
        });

    }

    public void findViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifies the host activity each time this fragment resumes.
        activity.onFragmentResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean handleBackPressed() {
        if (tabsListView != null) {
            if (tabsListView.getVisibility() == View.VISIBLE) {
                setMode(MessageModes.MODE_SHOW_TABS, null);
                animateTabSwitch(0, false);
                AppUtils.cycleViewTag(titleLayout, 2);
            } else {
                if (HomePageTabHelper.getInstance().getShowLatestInterface()) {
                    this.activity.getSupportFragmentManager().popBackStack();
                } else {
                    this.activity.finish();
                }

            }
        } else {
            this.activity.finish();
        }
        return true;
    }

    /**
     * Maps a mode to the views left visible, and setViewsVisible hides the rest of the five
     * managed views. MODE_HIDE_ALL passes none, so all five become GONE; any mode without a case
     * here changes nothing.
     */
    public void setMode(MessageModes mode, String message) {
        switch (mode) {
            case MODE_HIDE_ALL: {
                setViewsVisible();
                break;
            }
            case MODE_SHOW_TABS: {
                if (showTabs) {
                    // The strip gets its top margin only when tabs are enabled.
                    setTabsTopMargin(true);
                }
                setViewsVisible(childFragmentContainer, selectLocalityView, actionBar);
                break;
            }
            case MODE_SHOW_TABS_DROPDOWN: {
                if (showTabs) {
                    setTabsTopMargin(true);
                }
                // The dropdown mode adds the scrim and the tab list to what MODE_SHOW_TABS shows.
                setViewsVisible(childFragmentContainer, blackoutView, tabsListView, actionBar, selectLocalityView);
                break;
            }
        }
    }

    /**
     * Fades the drawable in and sets it as the view's background, using setBackground from API 16
     * and setBackgroundDrawable below it.
     */
    private void setBackground(View view, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        AnimUtils.fadeInDrawable(drawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Matches by view id, not by object: each of the five managed views becomes VISIBLE if its id
     * is among the ids of the passed views, else GONE. Passed views outside those five are
     * ignored. Calling with no arguments gives an empty array, so every managed view becomes GONE.
     */
    public void setViewsVisible(View... views) {
        List<Integer> visible = new ArrayList<>();
        if (views != null) {
            for (View view : views) {
                visible.add(view.getId());
            }
        }
        List<View> viewsCollection = new ArrayList<>();
        viewsCollection.add(blackoutView);
        viewsCollection.add(tabsListView);
        viewsCollection.add(childFragmentContainer);
        viewsCollection.add(selectLocalityView);
        viewsCollection.add(actionBar);

        for (View view : viewsCollection) {
            if (visible.contains(view.getId())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires the parent fragment to be a HomePageFragment; any other parent makes the cast throw
     * ClassCastException.
     */
    public void onSearchClicked() {
        ((HomePageFragment) getParentFragment()).openLocalitySearchFragment();
    }

    public void openGlobalSearch() {
        startGlobalSearch();
    }

    /**
     * Sends the global search click to three analytics tools, then opens GlobalSearchFragment from
     * the bottom with the helper's selected tab as its source argument.
     */
    private void startGlobalSearch() {
        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Global Search OnClick", AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Clicked on Global Search", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, data);
        AnalyticsHelper.dispatchEvent(activity, data1);
        data = new AnalyticsHelper.AnalyticsData("Clicked on Global Search", AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data);
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", HomePageTabHelper.getInstance().getSelectedTab());
        fragment.setArguments(bundle);
        activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    public HomePageTabHelper.Tab getCurrentTab() {
        return currentTab;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.TABS_SCREEN;
    }

    /**
     * Points this fragment's action bar config at the child's config before swapping the child in,
     * so loadConfig reflects the tab on screen. replace removes any earlier child in that
     * container, and commit runs the transaction later on the main thread rather than at once.
     */
    private void showFragment(BaseFragment fragment) {
        actionBarConfig.setParentConfig(getFragmentActionBarConfig(fragment));

        getChildFragmentManager().beginTransaction().replace(R.id.fragment_child_container, fragment).commit();
    }

    public View getSelectLocalityView() {
        return this.selectLocalityView;
    }

    /**
     * Chooses the back icon and its action from the latest-interface flag: a thin arrow that pops
     * the back stack, or a back button that calls navigateBack. It then inflates the tab title
     * layout, keeps references to its title text and arrow, and makes it the middle of the action
     * bar.
     */
    public void setupActionBar() {
        if (HomePageTabHelper.getInstance().getShowLatestInterface()) {
            actionBarConfig.setLeftIcon(R.drawable.arrow_left_thin);
            actionBarConfig.setLeftIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TabsFragment.this.activity.getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            actionBarConfig.setLeftIcon(R.drawable.back_button);
            actionBarConfig.setLeftIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.navigateBack();
                }
            });
        }


        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null root, so the layout params of its root element are not applied
        // here; the action bar that hosts it supplies them.
        titleLayout = (RelativeLayout) inflater.inflate(R.layout.action_bar_tabs, null);

        actionBarTitle = (TextView) titleLayout.findViewById(R.id.smvp_action_bar_title_text_view);
        dropdownArrow = (ImageView) titleLayout.findViewById(R.id.smvp_action_bar_title_text_view_icon);

        actionBarConfig.setMiddleLayout(titleLayout);
    }

    /**
     * Does nothing when the quick filter container has no children; otherwise hides the dish
     * layout and the container, removes the filter views and fades the gradient shadow back onto
     * the action bar.
     */
    public void clearFilterContainer() {
        if (this.quickFilterContainer.getChildCount() > 0) {
            this.dishLayout.setVisibility(View.GONE);
            quickFilterContainer.setVisibility(View.GONE);
            quickFilterContainer.removeAllViews();
            setBackground(actionBar, R.drawable.actionbar_gredient_shadow);
        }
    }

    /**
     * Casts the strip's params to RelativeLayout.LayoutParams, so the strip must sit in a
     * RelativeLayout. When enabled the margin is home_tab_margin_top on phones and the action bar
     * height on tablets; when disabled it is 0. setLayoutParams is called again so the changed
     * margin is laid out.
     */
    private void setTabsTopMargin(boolean enable) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectLocalityView.getLayoutParams();
        if (enable) {
            if (!isTablet) {
                layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.home_tab_margin_top);
            } else {
                layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            }
        } else {
            layoutParams.topMargin = 0;
        }
        selectLocalityView.setLayoutParams(layoutParams);
    }

    /**
     * Indexes at or past the tab count are ignored. For a valid index it shows the tab's fragment,
     * stores the index and current tab, selects the row in the list, retitles the header and sends
     * a tab-changed event and a loaded-feed event. Example: with three tabs, index 3 does nothing
     * and index 1 shows the second tab.
     */
    public void selectTab(final int index) {
        LogHelper.log(TAG, "home page tabs count more than fragment list size");
        if (index < tabs.size()) {
            HomePageTabHelper.Tab tab = tabs.get(index);
            BaseFragment fragment = HomePageTabHelper.createFragment(tab);

            // For a dish tab the quick filter views are removed and hidden, and a new DishFragment
            // is shown in place of the one the helper created.
            if (fragment instanceof DishFragment) {
                quickFilterContainer.removeAllViews();
                quickFilterContainer.setVisibility(View.GONE);
                fragment = new DishFragment();
            }
            showFragment(fragment);
            state.tabIndex = index;
            currentTab = tabs.get(index);
            tabsListView.setSelection(index);
            actionBarTitle.setText(AppUtils.toTitleCase(currentTab.getName()));
            HashMap<String, Object> mixPanelParams = new HashMap<>();
            String type = currentTab.getTabType();
            mixPanelParams.put("Selected Tab", type);
            // The new restaurant card flag is added only for the restaurants type, compared
            // ignoring case; a null type skips it.
            if (type != null && type.equalsIgnoreCase("RESTAURANTS")) {
                mixPanelParams.put("New Restaurant Card", HomePageTabHelper.getInstance().getNewRestaurantCard());
            }
            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Home Tab Changed", mixPanelParams, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            // state.locality is only set when CurrentState is created, to a new Locality, so this
            // check passes and the locality keys are added.
            Locality locality = state.locality;
            if (locality != null) {
                mixPanelParams.put("Locality Id", locality.getLocalityId());
                mixPanelParams.put("Locality Name", locality.getName());
                // A locality without a place id is reported as auto-detected, one with a place id
                // as entered manually.
                mixPanelParams.put("Locality Selection", (locality.getPlaceId() == null) ? "Auto Detect" : "Entered Manually");
            }
            mixPanelParams.put("feed_type", type);

            AnalyticsHelper.AnalyticsData data1 = new AnalyticsHelper.AnalyticsData("Loaded Feed", mixPanelParams, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(activity, data);
            AnalyticsHelper.dispatchEvent(activity, data1);
            data = new AnalyticsHelper.AnalyticsData("Loaded Feed", mixPanelParams, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity, data);
        }
    }

    /**
     * Also clears any vertical translation, so the strip shows at its laid-out position.
     */
    public void setTabsVisibility(int visibility) {
        selectLocalityView.setVisibility(visibility);
        selectLocalityView.setTranslationY(0);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Casts the child to ActionBarProvider, so a child that does not implement it throws
     * ClassCastException; a null child yields null.
     */
    private ActionBarConfig getFragmentActionBarConfig(BaseFragment fragment) {
        ActionBarProvider provider = (ActionBarProvider) fragment;
        return provider != null ? provider.loadConfig() : null;
    }

    /**
     * Index 0 closes the dropdown: the scrim plays dropdown_scrim_anim and the list exits to the
     * top, and on tablets the action bar gets the gradient end colour. Index 1 opens it: the
     * action bar gets the gradient shadow and the scrim and list play their show animations. Any
     * other index animates nothing. Visibility is not changed here; callers pair this with
     * setMode.
     */
    private void animateTabSwitch(int tabIndex, final boolean updateView) {
        Animation bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.dropdown_scrim_anim);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the index-0 animation carries this listener, because index 1 replaces
                // bottomAnim with a new animation, so updateView takes effect only when closing.
                if (updateView) {
                    selectTab(state.tabIndex);
                }
            }
        });
        Animation exitAnim;
        switch (tabIndex) {
            case 0: {
                if (isTablet) {
                    actionBar.setBackgroundColor(getResources().getColor(R.color.gradient_end_color));
                }
                blackoutView.startAnimation(bottomAnim);
                exitAnim = AnimationUtils.loadAnimation(activity, R.anim.exit_to_top);
                tabsListView.startAnimation(exitAnim);
                break;
            }
            case 1: {
                setBackground(actionBar, R.drawable.actionbar_gredient_shadow);
                bottomAnim = AnimationUtils.loadAnimation(activity, R.anim.show_dropdown_scrim);
                blackoutView.startAnimation(bottomAnim);
                exitAnim = AnimationUtils.loadAnimation(activity, R.anim.dropdown_anim);
                tabsListView.startAnimation(exitAnim);
                break;
            }
        }
    }

    /**
     * Opens the dropdown by calling the header click handler directly, only until the
     * AppDataManager flag is saved as true. tabsClickListener must already exist, which
     * setupHeaderClicks ensures.
     */
    private void showTabsHintOnce() {
        AppDataManager dataManager = AppDataManager.getInstance();
        if (!dataManager.isAutoExpandTabs(activity)) {
            tabsClickListener.onClick(titleLayout);
            dataManager.setAutoExpandTabs(activity, true);
        }
    }

    public void showWhiteScreen() {
        whiteScreen.setVisibility(View.VISIBLE);
    }

    public void hideWhiteScreen() {
        whiteScreen.setVisibility(View.GONE);
    }

    /**
     * With a null tab type no arguments are set, and restoreTabType falls back to the helper's
     * selected tab.
     */
    public static TabsFragment newInstance(String tabType) {

        if (tabType == null) {
            return new TabsFragment();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("TAB_TYPE", tabType);

            TabsFragment fragment = new TabsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Returns the given type when some tab's type matches it ignoring case, otherwise the helper's
     * selected tab. Example: with tab types X and Y, "x" comes back as "x" in its own casing,
     * while "z" becomes the selected tab.
     */
    private String validateTabType(String tabType) {
        for (HomePageTabHelper.Tab tab : tabs) {
            if (tab.getTabType().equalsIgnoreCase(tabType)) {
                return tabType;
            }
        }
        return HomePageTabHelper.getInstance().getSelectedTab();
    }

    /**
     * Before the fragment has an activity it only stores the type, which restoreTabType keeps
     * because it fills tabType only when null. Once attached, a type whose index is -1 selects the
     * first tab.
     */
    public void selectTabByType(String tabType) {
        if(getActivity() == null){
            this.tabType = tabType;
        } else {
            int tabIndex = HomePageTabHelper.getInstance().indexOfTabType(tabType);
            selectTab((tabIndex == -1) ? 0 : tabIndex);
        }
    }

    public void setSelected(boolean selected) {
        // Needs bound views; filterIconImage is null before onCreateView and after reset.
        this.filterIconImage.setSelected(selected);
    }

    /**
     * Parses the saved dish filter on the first call and caches the result; with nothing saved,
     * fromJson receives an empty string, the default that getDishFilter returns.
     */
    public QuickFilter getQuickFilter() {
        if (quickFilter == null) {
            String json = UserPreferenceManager.getInstance().getDishFilter(getContext());
            quickFilter = QuickFilter.fromJson(json);
        }
        return quickFilter;
    }

    public void setQuickFilter(QuickFilter quickFilter) {
        this.quickFilter = quickFilter;
    }

    /**
     * Per-instance state: tabIndex -1 means no tab has been chosen yet.
     */
    private class CurrentState {
        View view;
        int tabIndex = -1;
        Locality locality = new Locality();
    }
}
