/*
 * Runs a filter screen that edits a working Filter and compares it against the saved one.
 * onCreateView injects the views, picks the working filter (pending, then a copy of the saved one,
 * then a new one) and starts a loader for cuisines. When loading finishes, showCuisines groups the
 * cuisines by first letter and, after a short delay, builds the quick-filter, sort, price-range
 * and tag controls by replaying clicks that match the working filter. Every edit goes through the
 * filter's change listener, which keeps Filter.pendingFilter current and shows Apply and Reset as
 * needed. Applying saves and tracks the change, resetting starts a new filter, and back with
 * unapplied changes asks the user first.
 */
package com.dorveza.dravevan.filters;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.dao.Cuisine;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.restaurant.Range;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFragment extends ActionBarFragment implements
        LoaderManager.LoaderCallbacks,
        ActionBarProvider{

    protected ScrollView mFiltersScrollView;

    protected TextView mMinOrderText;

    protected TextView mDeliveryTimeText;

    protected Button mAllCuisineButton;

    protected TextView mRatingText;

    protected TextView mQuickFiltersRated;

    protected TextView mQuickFiltersPureVeg;

    protected TextView mQuickFiltersHasOffers;

    LinearLayout mPriceRangeLayout;

    ListView mPopularTagsLV;

    ListView mOtherTagsLV;

    LinearLayout mPopularTagsLayout;

    LinearLayout mOtherTagsLayout;

    ErrorRelativeLayout mErrorLayout;

    protected Button mApplyFilterButton;

    protected RelativeLayout mFilterProgressView;

    protected ProgressBar mFiltersProgressBar;

    protected TextView mLoadingFiltersMessage;

    private View resetHeaderView;

    protected TextView resetButton;
    /**
     * Static, so every instance shares the color last read in onCreate.
     */
    protected static int highlightColor;
    /**
     * Static flag that tells sortClickListener a click is being replayed to restore the saved
     * sort: the view is selected but the filter is not written, and the listener clears the flag
     * itself.
     */
    public static boolean restoringSort = false;

    /**
     * View ID of the last sort option clicked; clearSortSelection keeps the toggle tags when the
     * same option is clicked again.
     */
    int selectedSortId;

    /**
     * Last saved named filter; the Apply button and the back prompt compare currentFilter against
     * it.
     */
    private Filter savedFilter;

    /**
     * Working filter edited by the controls; kept the same object as Filter.pendingFilter through
     * saveFilter.
     */
    private Filter currentFilter;

    private List<Cuisine> cuisines = new ArrayList<>();
    private List<Range> priceRanges = new ArrayList<>();
    /**
     * Maps each price Range to its TextView so selectPriceRanges can find the view for a range;
     * filled in setupPriceRanges.
     */
    private HashMap<Range, View> rangeViews = new HashMap<>();


    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    /**
     * Set when the user declines to apply on the back prompt, so the next pass through
     * handleBackPressed goes straight to super instead of asking again.
     */
    private Boolean skipUnsavedPrompt = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so activity must already be set at this point.
        highlightColor = activity.getResources().getColor(R.color.orange);
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.screen_filter, container,false);
        ButterKnife.inject(this, view);

        String message = getString(R.string.see_all_cuisines);
        Spannable spannable = new SpannableString(message);
        // Replaces the last two characters of the see-all-cuisines text with the arrow icon, so
        // the string must be at least two characters long.
        spannable.setSpan(new ImageSpan(activity, R.drawable.icon_arrow),
                message.length() - 2,
                message.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mAllCuisineButton.setText(spannable);

        setupResetHeader();
        // Takes the working filter in this order: one left pending from an earlier visit, then a
        // copy of the saved filter marked unmodified, then a new filter. For example, reopening
        // with a saved filter and no pending one gives a copy that equals savedFilter, so Apply
        // stays hidden.
        currentFilter = Filter.pendingFilter;
        savedFilter = Filter.getNamedFilterOnly();
        if(currentFilter == null)
        {
            if(savedFilter == null)
            {
                savedFilter = new Filter();
                currentFilter = new Filter();
            }
            else
            {
                currentFilter = savedFilter.copy();
                currentFilter.setModified(false);
            }
            // Storing the choice as pending lets the next open resume the same working filter.
            Filter.pendingFilter = currentFilter;
        }
        if(currentFilter.isDefault())
        {
            resetButton.setVisibility(View.GONE);
        }

        // The listener has to be attached before any control is set up, because the replayed
        // clicks change the filter and the listener keeps Filter.pendingFilter and the buttons in
        // step.
        observeFilter(currentFilter);
        if(currentFilter.isModified()) {
            updateResetVisibility();
        }
        popularCuisines = new ArrayList<>();
        cuisineGroups = new ArrayList<>();
        // The loader's callbacks are onCreateLoader, then onLoadFinished, which is where the
        // controls are actually built.
        getLoaderManager().initLoader(cuisineLoaderId,  null, this);
        return view;
    }
    @Override
    public void onPause() {
        // The loader is torn down on pause; onLimitReached restarts it by the same ID.
        getLoaderManager().destroyLoader(cuisineLoaderId);
        super.onPause();
    }
    /**
     * Retry hides the content again and restarts the loader, which runs onCreateLoader and
     * onLoadFinished once more.
     */
    public void onClickTapToRetry(){
        showLoadingState();
        onLimitReached();
    }
    private void showLoadingState() {
        mFilterProgressView.setVisibility(View.VISIBLE);
        mFiltersProgressBar.setVisibility(View.VISIBLE);
        mLoadingFiltersMessage.setVisibility(View.VISIBLE);
        mFiltersScrollView.setVisibility(View.GONE);
    }

    public void onLimitReached() {
        getLoaderManager().restartLoader(cuisineLoaderId, null, this);
    }

    public void onClickApplyFilter()
    {
        applyFiltersAndClose();
    }

    public void closeScreen()
    {
        activity.onBackPressed();
    }
    @Override
    public boolean handleBackPressed() {
        if(!skipUnsavedPrompt && !currentFilter.equalsFilter(savedFilter))
        {
            final UserPermissionDialog permissionDialog = new UserPermissionDialog(activity);
            permissionDialog.setMessage(getString(R.string.unapplied_filters));
            permissionDialog.setCancelable(true);
            permissionDialog.setPrimaryAction("YES", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes applies the filter, which also closes the screen, then drops the pending
                    // filter.
                    applyFiltersAndClose();
                    permissionDialog.dismiss();
                    Filter.clearPendingFilter();
                }
            });
            permissionDialog.setSecondaryAction("NO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No drops the pending filter so the next visit starts from the saved one, and
                    // sets the skip flag so closeScreen's back press is not asked about again.
                    skipUnsavedPrompt = true;
                    permissionDialog.dismiss();
                    Filter.clearPendingFilter();
                    closeScreen();

                }
            });
            permissionDialog.show();

            return true;
        }
        else
        {
            return super.handleBackPressed();
        }
    }

    private void setupResetHeader() {
        // The reset header is inflated without a parent and handed to the action bar config, which
        // loadConfig returns to the host.
        resetHeaderView = LayoutInflater.from(activity).inflate(R.layout.action_bar_reset, null);
        resetButton = (TextView)resetHeaderView.findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetFilters();

            }
        });

        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeScreen();

            }
        };

        actionBarConfig.setLeftIcon(R.drawable.ic_back);
        actionBarConfig.setLeftIconListener(backListener);
        actionBarConfig.setTitle(R.string.filters);
        actionBarConfig.setIconLayout(resetHeaderView);
    }

    /**
     * Each change marks the filter modified, makes it the pending filter, shows Apply only while
     * it differs from the saved filter, and shows Reset only while it is not default. Call this
     * again whenever currentFilter is replaced, as resetFilters does, because the listener belongs
     * to the old object.
     */
    void observeFilter(final Filter filter)
    {
        filter.setOnFilterChangedListener(new Filter.OnFilterChangedListener() {
            @Override
            public void onFilterChanged() {
                filter.setModified(true);
                saveFilter(filter);
                updateResetVisibility();
                if(currentFilter.isDefault())
                {
                    resetButton.setVisibility(View.GONE);
                }
                else
                {
                    resetButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private CuisineTagListAdapter popularTagsAdapter;
    private CuisineTagListAdapter otherTagsAdapter;

    /**
     * An empty list hides the section; otherwise the list is given an adapter bound to
     * currentFilter and sized to its content, so it does not scroll on its own inside the scroll
     * view.
     */
    void showPopularTags(List<Cuisine> cuisines)
    {
        if(cuisines.size() == 0)
        {
            mPopularTagsLayout.setVisibility(View.GONE);
        }
        else
        {
            mPopularTagsLayout.setVisibility(View.VISIBLE);
            popularTagsAdapter = new CuisineTagListAdapter(activity, cuisines, currentFilter);
            mPopularTagsLV.setAdapter(popularTagsAdapter);
            UIUtils.fitListViewToContent(mPopularTagsLV);
        }
    }

    void showOtherTags(List<Cuisine> cuisines)
    {
        if(cuisines.size() == 0)
        {
            mOtherTagsLayout.setVisibility(View.GONE);

        }
        else
        {
            mOtherTagsLayout.setVisibility(View.VISIBLE);
            otherTagsAdapter = new CuisineTagListAdapter(activity, cuisines, currentFilter);
            mOtherTagsLV.setAdapter(otherTagsAdapter);
            UIUtils.fitListViewToContent(mOtherTagsLV);
        }

    }

    /**
     * The four ranges, 0–250, 250–350, 350–500 and 500–10000, are linked by index to the children
     * of mPriceRangeLayout. The layout must not have more than four children, or
     * priceRanges.get(i) throws.
     */
    void setupPriceRanges()
    {
        priceRanges.clear();
        priceRanges.add(new Range(0.0f, 250.0f));
        priceRanges.add(new Range(250.0f, 350.0f));
        priceRanges.add(new Range(350.0f, 500.0f));
        priceRanges.add(new Range(500.0f, 10000.0f));

        for(int i=0; i<mPriceRangeLayout.getChildCount(); i++)
        {
            TextView priceRangeTV = (TextView)mPriceRangeLayout.getChildAt(i);
            priceRangeTV.setTag(R.string.tag_price_range, priceRanges.get(i));
            rangeViews.put(priceRanges.get(i), priceRangeTV);
            priceRangeTV.setOnClickListener(priceRangeClickListener);
        }
        // Passes a copy of the filter's ranges, since the replayed clicks below add them to the
        // same filter while this loop runs.
        selectPriceRanges(new ArrayList<>(currentFilter.getRanges()));
    }

    /**
     * Every view is cleared and deselected first, then each range that matches one in the list
     * gets a replayed click. That click selects the view and adds the range to currentFilter, so a
     * range that was already there is added again.
     */
    public void selectPriceRanges(List<Range> ranges)
    {
        for(Range range : priceRanges)
        {
            TextView rangeTV = (TextView)rangeViews.get(range);
            rangeTV.setTag(null);
            markRangeDeselected(rangeTV);
            for(Range selectedRange: ranges)
            {
                if(selectedRange.matches(range))
                {
                    priceRangeClickListener.onClick(rangeTV);
                    break;
                }
            }
        }

    }

    private static int cuisineLoaderId = 5;

    /**
     * Sort direction values passed to the filter through setMinRating: price and delivery time use
     * ascending, rating uses descending, and clearing a sort uses none.
     */
    private static int sortAscending = 1;
    private static int sortDescending = -1;
    private static int sortNone = 0;

    void setupSortOptions()
    {
        // set up click listeners
        mMinOrderText.setOnClickListener(sortClickListener);
        mDeliveryTimeText.setOnClickListener(sortClickListener);
        mRatingText.setOnClickListener(sortClickListener);


        // selectedSortId is set before each replayed click so clearSortSelection keeps that view's
        // tag, and restoringSort stops the listener from writing the sort the filter already has.
        if(currentFilter != null && currentFilter.getSortBy() != null )
            switch (currentFilter.getSortBy()) {
                case SORT_BY_PRICE:
                    restoringSort = true;
                    selectedSortId = mMinOrderText.getId();
                    sortClickListener.onClick(mMinOrderText);
                    break;
                case SORTBY_MIN_DELIVERY_TIME:
                    restoringSort = true;
                    selectedSortId = mDeliveryTimeText.getId();
                    sortClickListener.onClick(mDeliveryTimeText);
                    break;
                case SORTBY_RATING:
                    restoringSort = true;
                    selectedSortId = mRatingText.getId();
                    sortClickListener.onClick(mRatingText);
                    break;
            }
    }

    private void setupQuickFilters()
    {
        mQuickFiltersRated.setOnClickListener(quickFilterClickListener);
        mQuickFiltersPureVeg.setOnClickListener(quickFilterClickListener);
        mQuickFiltersHasOffers.setOnClickListener(quickFilterClickListener);

        // Replays a click for each quick filter that is on, so its view shows as selected; the
        // listener sets the same flag true on the filter again.
        if(currentFilter != null)
        {
            if(currentFilter.quickFilter.isPureVeg())
            {
                quickFilterClickListener.onClick(mQuickFiltersPureVeg);
            }
            if(currentFilter.quickFilter.isRated())
            {
                quickFilterClickListener.onClick(mQuickFiltersRated);
            }
            if(currentFilter.quickFilter.hasOffers())
            {
                quickFilterClickListener.onClick(mQuickFiltersHasOffers);
            }
        }
    }

    View.OnClickListener quickFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId())
            {
                case R.id.quick_filters_rated:
                    // toggleTriState gives 0 when the view was just selected, which turns the flag
                    // on; 1 or any other value turns it off.
                    switch(toggleTriState(mQuickFiltersRated)) {
                        case 0:
                            currentFilter.setQuickRating(true);
                            break;
                        case 1:
                        default:
                            currentFilter.setQuickRating(false);
                            break;
                    }
                    break;
                case R.id.quick_filters_pure_veg:
                    switch(toggleTriState(mQuickFiltersPureVeg)) {
                        case 0:
                            currentFilter.setPureVeg(true);
                            break;
                        case 1:
                        default:
                            currentFilter.setPureVeg(false);
                            break;
                    }
                    break;
                case R.id.quick_filters_has_offers:
                    switch(toggleTriState(mQuickFiltersHasOffers)) {
                        case 0:
                            currentFilter.setHasOffers(true);
                            break;
                        case 1:
                        default:
                            currentFilter.setHasOffers(false);
                            break;
                    }
                    break;

            }
        }
    };
    View.OnClickListener sortClickListener = new View.OnClickListener(){

        @Override
        public void onClick(final View v) {
            // Deselects all three sort views first, so at most one sort shows as selected at a
            // time.
            clearSortSelection(v);
            switch(v.getId()) {
                case R.id.min_order:
                    selectedSortId = R.id.min_order;
                    // nextToggleState is called with 2, and only its results 0 (select and sort by
                    // this option) and 1 (deselect and clear the sort) do anything.
                    switch (AppUtils.nextToggleState(v, 2)) {
                        case 0:
                            mMinOrderText.setSelected(true);
                            if (!restoringSort) {
                                currentFilter.setSortBy(Restaurant.SortBy.SORT_BY_PRICE);
                                currentFilter.setMinRating(sortAscending);
                            }
                            // Whichever branch runs, a replayed restore click clears the flag, so
                            // only the one restore click skips writing to the filter.
                            if (restoringSort) {
                                restoringSort = false;
                            }
                            break;
                        case 1:
                            mMinOrderText.setSelected(false);
                            if (!restoringSort) {
                                currentFilter.setSortBy((Restaurant.SortBy)null);
                                currentFilter.setMinRating(sortNone);
                            }
                            if (restoringSort) {
                                restoringSort = false;
                            }
                            break;
                    }
                    break;
                case R.id.delivery_time:
                    selectedSortId = R.id.delivery_time;
                    switch(AppUtils.nextToggleState(v, 2))
                    {
                        case 0:
                            mDeliveryTimeText.setSelected(true);
                            if(!restoringSort)
                            {
                                currentFilter.setSortBy(Restaurant.SortBy.SORTBY_MIN_DELIVERY_TIME);
                                currentFilter.setMinRating(sortAscending);
                            }
                            else
                            {
                                restoringSort = false;
                            }
                            break;
                        case 1:
                            mDeliveryTimeText.setSelected(false);
                            if(!restoringSort)
                            {
                                currentFilter.setSortBy((Restaurant.SortBy)null);
                                currentFilter.setMinRating(sortNone);
                            }
                            else
                            {
                                restoringSort = false;
                            }
                            break;
                    }
                    break;
                case R.id.rating:
                    selectedSortId = R.id.rating;
                    switch(AppUtils.nextToggleState(v, 2))
                    {
                        case 0:
                            mRatingText.setSelected(true);
                            if(!restoringSort)
                            {
                                currentFilter.setSortBy(Restaurant.SortBy.SORTBY_RATING);
                                currentFilter.setMinRating(sortDescending);
                            }
                            else
                            {
                                restoringSort = false;
                            }
                            break;
                        case 1:
                            mRatingText.setSelected(false);
                            if(!restoringSort)
                            {
                                currentFilter.setSortBy((Restaurant.SortBy)null);
                                currentFilter.setMinRating(sortNone);
                            }
                            else
                            {
                                restoringSort = false;
                            }
                            break;
                    }
                    break;

            }


        }
    };

    View.OnClickListener priceRangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // State 0 selects the view and adds the range stored in its tag to the filter; state 1
            // deselects it and removes the range.
            switch(AppUtils.nextToggleState(v, 2))
            {
                case 0:
                    markRangeSelected(v);
                    currentFilter.addRange((Range)v.getTag(R.string.tag_price_range));
                    break;
                case 1:
                    markRangeDeselected(v);
                    currentFilter.removeRange((Range) v.getTag(R.string.tag_price_range));
                    break;
            }
        }
    };

    /**
     * Only two states are handled: 0 selects the view, 1 deselects it, and any other result
     * returns 1 and leaves the selection alone.
     */
    private int toggleTriState(View v)
    {
        int returnValue;
        switch(AppUtils.nextToggleState(v, 2)) {

            case 0:
                v.setSelected(true);
                returnValue = 0;
                break;
            case 1:
                v.setSelected(false);
                returnValue = 1;
                break;
            default:
                returnValue = 1;
                break;
        }
        return returnValue;
    }
    void clearSortSelection(View v)
    {
        // A null view, as passed from resetFilters, or a different sort view clears every sort
        // tag. Clicking the same view again keeps its tag, which lets its second click fall into
        // the deselect state.
        if(v == null || selectedSortId != v.getId())
        {
            mRatingText.setTag(null);
            mDeliveryTimeText.setTag(null);
            mMinOrderText.setTag(null);
        }
        mRatingText.setSelected(false);
        mDeliveryTimeText.setSelected(false);
        mMinOrderText.setSelected(false);
    }

    /**
     * Clears the tags and the selection of all three quick-filter views, but does not touch the
     * filter itself.
     */
    void clearQuickFilters()
    {
        mQuickFiltersHasOffers.setTag(null);
        mQuickFiltersPureVeg.setTag(null);
        mQuickFiltersRated.setTag(null);

        mQuickFiltersHasOffers.setSelected(false);
        mQuickFiltersPureVeg.setSelected(false);
        mQuickFiltersRated.setSelected(false);
    }

    void markRangeSelected(View v)
    {
        ((TextView) v).setSelected(true);

    }

    void markRangeDeselected(View v)
    {
        ((TextView) v).setSelected(false);
    }

    void onSearchClick()
    {
        FilterSearchFragment searchFragment = new FilterSearchFragment();
        // The search screen gets the loaded cuisines and the same currentFilter object, so its
        // choices go into the working filter.
        searchFragment.setCuisines(cuisines);
        searchFragment.setFilter(currentFilter);
        activity.addFragment(searchFragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
    }

    @Override
    public Loader<List<Cuisine>> onCreateLoader(int id, Bundle args) {
        mFilterProgressView.setVisibility(View.VISIBLE);
        mFiltersProgressBar.setVisibility(View.VISIBLE);
        mLoadingFiltersMessage.setVisibility(View.VISIBLE);
        mFiltersScrollView.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        mApplyFilterButton.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        return new LocalityTagLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
         showCuisines(loader, (List<Cuisine>)data);



    }

    List<Cuisine> popularCuisines;
    List<List<Cuisine>> cuisineGroups;
    /**
     * Null entries are dropped. Each remaining cuisine goes into a bucket keyed by the character
     * code of its lowercased first letter, and names that are empty or start outside a to z are
     * skipped. For example, "Biryani" goes into bucket 98, the code of 'b'. Non-empty buckets are
     * added to cuisineGroups in alphabetical order, and that list is cleared only in
     * onLoaderReset.
     */
    public void showCuisines(Loader<List<Cuisine>> loader, List<Cuisine> cuisines)
    {
        mFilterProgressView.setVisibility(View.GONE);

        this.cuisines = cuisines;
        // rangeViews is emptied here because setupPriceRanges fills it again in the delayed block
        // below.
        rangeViews.clear();
        popularCuisines.clear();

        if(cuisines != null && cuisines.size() > 0) {
            for (Cuisine cuisine : cuisines) {
                if (cuisine != null) {
                    popularCuisines.add(cuisine);
                }
            }
        }

        if(popularCuisines.size() > 0) {
            HashMap<Integer, List<Cuisine>> sections = new HashMap<>();

            // one section per letter 'a' to 'z'
            for (int i = 97; i < 123; i++) {
                sections.put(i, new ArrayList<Cuisine>());
            }

            for (Cuisine cuisine : popularCuisines) {
                String displayName = cuisine.getDisplayName().toLowerCase();
                if (displayName.isEmpty()) {
                    continue;
                }
                Integer targetInteger = (int) displayName.charAt(0);
                List<Cuisine> targetList = sections.get(targetInteger);
                if (targetList == null) {
                    continue;
                }
                targetList.add(cuisine);
                sections.put(targetInteger, targetList);
            }
            for (int i = 97; i < 123; i++) {
                if (sections.get(i).size() > 0) {
                    cuisineGroups.add(sections.get(i));
                }
            }
            // The controls are built 200 ms later on a Handler. They read currentFilter, and the
            // popular tags come from AppDataManager rather than the loaded list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupQuickFilters();
                    setupSortOptions();
                    setupPriceRanges();
                    showPopularTags(AppDataManager.getInstance().getCuisines());
                    showOtherTags(currentFilter.getOtherCuisines());
                    mFiltersProgressBar.setVisibility(View.GONE);
                    mLoadingFiltersMessage.setVisibility(View.GONE);
                    mFiltersScrollView.setVisibility(View.VISIBLE);
                    // Apply and Reset are set again here, because onCreateLoader hid Reset and the
                    // replayed clicks may have changed the filter.
                    if (currentFilter.isModified()) {
                        updateResetVisibility();
                    }
                    if (!currentFilter.isDefault()) {
                        resetButton.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        }
        else
        {
            // With no valid cuisines, the error layout is shown with a retry action, which leads
            // to onClickTapToRetry.
            mFiltersProgressBar.setVisibility(View.GONE);
            mLoadingFiltersMessage.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.showError(R.drawable.img_curator_2, R.string.bad_connection, R.string.retry, false, R.string.detail_error_loading);
            mFiltersScrollView.setVisibility(View.GONE);
            AppUtils.showToast(activity, "No Cuisines", true);
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
        cuisineGroups.clear();
    }

    // Saves the filter and tracks the Apply/Remove Filters event, only when the filter changed.
    public void trackFilterChange()
    {
        try {
            // After saving, savedFilter is read back and the pending filter cleared, so the screen
            // now counts as unchanged. Three tracking calls are sent: the remove events when the
            // new filter is default, otherwise the apply events.
            if (!currentFilter.equalsFilter(savedFilter)){
                Filter.saveFilter(currentFilter.copy(), activity);
                savedFilter = Filter.getNamedFilterOnly();
                Filter.clearPendingFilter();
                Filter.setApplied(true);
                if(currentFilter.isDefault())
                {
                    AnalyticsHelper.AnalyticsData analyticsData =
                            new AnalyticsHelper.AnalyticsData("Remove Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kAnalyticsData =
                            new AnalyticsHelper.AnalyticsData("Removed Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.track(activity, analyticsData);
                    AnalyticsHelper.track(activity, kAnalyticsData);

                    AnalyticsHelper.AnalyticsData MoenData = new AnalyticsHelper.AnalyticsData("Removed Filters",
                            Filter.toAnalyticsMap(currentFilter),
                            AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.track(activity, MoenData);
                }
                else
                {
                    AnalyticsHelper.AnalyticsData analyticsData =
                            new AnalyticsHelper.AnalyticsData("Apply Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kAnalyticsData =
                            new AnalyticsHelper.AnalyticsData("Applied Filters", Filter.toAnalyticsMap(currentFilter), AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

                    AnalyticsHelper.track(activity, analyticsData);
                    AnalyticsHelper.track(activity, kAnalyticsData);


                    AnalyticsHelper.AnalyticsData MoenData = new AnalyticsHelper.AnalyticsData("Applied Filters",
                            Filter.toAnalyticsMap(currentFilter),
                            AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.track(activity, MoenData);
                }
            }
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }
    public void applyFiltersAndClose()
    {
        try {
            // The comparison runs before trackFilterChange, because once that call saves the
            // filter the two compare equal. The screen closes whatever the outcome, even after a
            // caught exception.
            if (!currentFilter.equalsFilter(savedFilter)) {
                trackFilterChange();
                if(currentFilter.isDefault())
                {
                    AppUtils.showToast(activity, "No Filters Applied", true);
                }
                else
                {
                    AppUtils.showToast(activity, "Filters Applied", true);
                }
            }
            else
            {

                AppUtils.showToast(activity, "No change", true);
            }
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
        activity.onBackPressed();
    }
    /**
     * Keeps currentFilter and Filter.pendingFilter as the same object.
     */
    public void saveFilter(Filter filter)
    {

        Filter.pendingFilter = filter;
        currentFilter = Filter.pendingFilter;
    }
    public void resetFilters()
    {
        // A new default filter is saved and tracked straight away, so a reset takes effect without
        // Apply and Apply stays hidden.
        currentFilter = new Filter();
        saveFilter(currentFilter);
        trackFilterChange();


        mApplyFilterButton.setVisibility(View.GONE);

        // The new filter needs its own change listener, and the adapters are rebound to it, so
        // later edits go to the new object.
        observeFilter(currentFilter);

        if(popularTagsAdapter != null)
        {
            popularTagsAdapter.updateData(AppDataManager.getInstance().getCuisines(), currentFilter);
        }

        if(otherTagsAdapter != null) {
            otherTagsAdapter.updateData(currentFilter.getOtherCuisines(), currentFilter);
        }
        mOtherTagsLayout.setVisibility(View.GONE);
        // The new filter has no ranges, so this deselects every price view.
        selectPriceRanges(currentFilter.getRanges());

        // Passing null clears every sort tag, so each sort option starts again from its first
        // state.
        clearSortSelection(null);

        clearQuickFilters();

        resetButton.setVisibility(View.GONE);

        AnalyticsHelper.AnalyticsData analyticsData =
                new AnalyticsHelper.AnalyticsData("Clicked Reset Filters", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.track(activity, analyticsData);

        AnalyticsHelper.AnalyticsData MoenData = new AnalyticsHelper.AnalyticsData("Clicked Reset Filters",
                AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.track(activity, MoenData);


    }
    /**
     * Shows Apply only while the working filter differs from the saved one; Reset is handled by
     * the callers.
     */
    public void updateResetVisibility()
    {

        if(currentFilter.equalsFilter(savedFilter))
        {
            mApplyFilterButton.setVisibility(View.GONE);
        }
        else
        {
            mApplyFilterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.FILTERS;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;

    }
}
