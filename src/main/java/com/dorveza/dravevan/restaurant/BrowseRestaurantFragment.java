/*
 * Drives the restaurant feed screen inside a TabsFragment. onResume calls refreshData, which
 * either reuses the last response or restarts loader 13. When the load finishes, promoted
 * restaurants are split off into a horizontal "Top Picks" row, moods fill an "Explore" row, and
 * setupFragmentWithResponseData hands the rest to the list and starts the promotion banner
 * request. CurrentState and PaginationHandler carry state across view recreation and between the
 * loader callbacks, the scroll listeners and the endless adapter. The needsSetup flag tracks
 * whether the next response still has to rebuild the list or error view. showMessageState switches
 * among progress, list and error layouts.
 */
package com.dorveza.dravevan.restaurant;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.TabsFragment;
import com.dorveza.dravevan.adapters.FavouriteRecyclerViewAdapter;
import com.dorveza.dravevan.adapters.MoodsRecyclerViewAdapter;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.KaleidoscopeEvents;
import com.dorveza.dravevan.analytics.MixpanelHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.apiclients.RestaurantPaginationResponse;
import com.dorveza.dravevan.apiclients.StatusCode;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Mood;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.filters.Filter;
import com.dorveza.dravevan.filters.FilterFragment;
import com.dorveza.dravevan.globalsearch.GlobalSearchFragment;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.MessageModes;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.interfaces.MoodSelectedListener;
import com.dorveza.dravevan.interfaces.OnRestaurantSelectedListener;
import com.dorveza.dravevan.locality.LocalityManager;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.popups.GenericPopupManager;
import com.dorveza.dravevan.quickreturn.QuickReturnFunctionalityWithListView;
import com.dorveza.dravevan.quickreturn.QuickReturnListView;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchor;
import com.dorveza.dravevan.widgets.AutoScrollViewPager;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.google.gson.Gson;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

/**
 * Registers itself as the swipe refresh listener and supplies the action bar layout. It also
 * receives taps from the mood and favourite recycler adapters, which are given this fragment in
 * onCreateView.
 */
public class BrowseRestaurantFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ActionBarProvider,MoodSelectedListener,OnRestaurantSelectedListener {

   public static final String TAG = BrowseRestaurantFragment.class.getSimpleName();

   /**
    * These views are assigned by BrowseRestaurantFragment$$ViewInjector, which lives in the same
    * package; that is why they are protected rather than private.
    */
   protected ProgressBar mRestaurantPB;

   protected SwipeRefreshLayout mSwipeRefreshLayout;

   protected QuickReturnListView mListViewRestaurants;
   protected TextView mTextViewMessage;
   protected Button mButtonError;
   protected RelativeLayout mViewRestaurantProgress;
   protected ErrorRelativeLayout mErrorLayout;

   private LocalityManager mLocalityManager;
   /**
    * Copied from Filter.isApplied() in refreshData; setupRestaurantList reads it to decide whether
    * the banner may show.
    */
   private boolean mFilterChanged;

   /**
    * Created once, the first time a response has a next page; it wraps mRestaurantAdapter, so both
    * share the same restaurant data.
    */
   private RestaurantEndlessScrollAdapter mEndlessAdapter;
   private RestaurantListViewAdapter mRestaurantAdapter;
   /**
    * Taken from the parent TabsFragment's locality selector and moved by mQuickReturn as the list
    * scrolls.
    */
   private View mQuickReturnView;
   private QuickReturnFunctionalityWithListView mQuickReturn;
   private TabsFragment mTabsFragment;
   /**
    * The last response accepted by onLoadFinished; its restaurant list no longer contains the
    * promoted entries moved into mFavouriteRestaurants.
    */
   private RestaurantPaginationResponse mResponse;
   private ImageButton mSearchButton;
   private ImageButton mFilterButton;

   /**
    * Attached to the action bar filter button in setupGlobalSearch.
    */
   private View.OnClickListener mFilterClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         BrowseRestaurantFragment.this.openFilters();
      }
   };
   /**
    * These three are built in setupListView and swapped onto mButtonError by showMessageState, so
    * the single error button retries, opens localities or opens filters depending on the mode.
    */
   private View.OnClickListener mRetryClickListener;
   private View.OnClickListener mShowLocalitiesClickListener;
   private View.OnClickListener mModifyFiltersClickListener;

   // Promotion Banner

   private AutoScrollViewPager mBannerPager; // The banner pager
   private IconPageIndicator mBannerIndicator; // The circle indicator
   private View mBannerLoadingView; // Loading view
   private Button mBannerRetryButton;
   private TextView mBannerErrorText;
   private ProgressBar mBannerProgressBar;
   /**
    * Lets onLoadFinished apply a result even when the fragment is not resumed, and keeps the
    * banner container hidden in refreshData and setupRestaurantList.
    */
   private boolean mForceUpdate;
   private String mFilterSource;
   private LinearLayout mBannerHeader;
   private LinearLayout mCallbackHeader;
   private LinearLayout mTopPicksHeader;

   private LinearLayout mExploreHeader;

   private RelativeLayout mBannerContainer;

   private ApiClient mApiClient;
   /**
    * Handed to PromotionBannerAdapterNew in setupPromotionBanner and changed afterwards only in
    * place (clear, addAll), each change followed by notifyDataSetChanged on the adapter and the
    * indicator.
    */
   private List<PromotionModel> mPromotions = new ArrayList<>();

   private PromotionBannerAdapterNew mPromotionBannerAdapter;

   /**
    * A banner result that arrived while the fragment was not resumed; onResume shows it and then
    * clears it.
    */
   private ApiClient.ApiCallResult mPendingBannerResult;
   /**
    * Set by refreshData when the current time has passed the pagination token's expiry, passed to
    * RestaurantLoader, and cleared by the next non-null response.
    */
   private boolean mDataExpired;

   /**
    * Filled in onLoadFinished with the promoted restaurants taken out of the feed and shown by
    * mFavouriteAdapter. Its size is added to feed positions when computing the tracked rank.
    */
   private List<Restaurant> mFavouriteRestaurants = new ArrayList<>();
   private FavouriteRecyclerViewAdapter mFavouriteAdapter;


   /**
    * Kept as fragment fields, so the cached root view, expiry, filter snapshot and locality
    * outlive onDestroyView.
    */
   private CurrentState mCurrentState = new CurrentState();
   private PaginationHandler mPaginationHandler = new PaginationHandler();
   private ActionBarConfig mActionBarConfig = new ActionBarConfig();
   /**
    * Filled only while empty, so the Explore row keeps the moods of the first response that had
    * any.
    */
   private List<Mood> mMoods = new ArrayList<>();

   private MoodsRecyclerViewAdapter mMoodsAdapter;

   private int mScrollPosition = 0;

   private LoaderManager.LoaderCallbacks<RestaurantPaginationResponse> mRestaurantLoaderCallbacks = new LoaderManager.LoaderCallbacks<RestaurantPaginationResponse>() {
      @Override
      public void onLoadFinished(Loader<RestaurantPaginationResponse> loader, RestaurantPaginationResponse paramAnonymousRestaurantPaginationResponse) {

         // When neither condition holds, nothing in this block runs, including destroyLoader, so
         // the result is not applied and the loader stays registered.
         if ((BrowseRestaurantFragment.this.isResumed()) || (BrowseRestaurantFragment.this.mForceUpdate)) {

            // The cast exists to read the locality the request was made for.
            RestaurantLoader rl = (loader instanceof RestaurantLoader) ? (RestaurantLoader)loader : null;

            // A result for a locality other than the current one is dropped. The refresh spinner
            // is still stopped and the loader destroyed below.
            if (AppDataManager.getInstance().getLocalityManager(activity).getLocality().isSameLocality(rl.getLocality())) {
               if (paramAnonymousRestaurantPaginationResponse != null) {
                  // A successful response means the data is fresh again, so the next loader is not
                  // asked to treat it as expired.
                  if (mDataExpired) {
                     mDataExpired = false;
                  }

                  String callBackTitle = paramAnonymousRestaurantPaginationResponse.getCallbackTitle();

                  // A null or empty title removes the callback header. Only the fresh onCreateView
                  // path adds headers, so a removed header stays gone while the cached root view
                  // is reused.
                  if (TextUtils.isEmpty(callBackTitle)) {
                     mListViewRestaurants.removeHeaderView(mCallbackHeader);
                  } else {
                     ((TextView)mCallbackHeader.findViewById(R.id.callback_title)).setText(callBackTitle);
                     AppEvents.trackCallbackTitle(callBackTitle, paramAnonymousRestaurantPaginationResponse.getCallbackId(), paramAnonymousRestaurantPaginationResponse.getCallbackType(), mLocalityManager.getLocality().getLocalityId());
                  }

                  // Stored before the split below, so the promoted entries are removed from this
                  // same list held by mResponse.
                  mResponse = paramAnonymousRestaurantPaginationResponse;
                  if (mFavouriteRestaurants != null)
                     mFavouriteRestaurants.clear();

                  if ( (mResponse != null) && (mResponse.getRestaurants() != null)) {

                     if ( (mResponse.getMoods() != null) && (mResponse.getMoods().size() > 0)) {

                        // Moods are copied only into an empty list. For example, if the first
                        // response brings three moods and a later one brings five, the row keeps
                        // the first three.
                        if ( (mMoods != null) && (mMoods.size() == 0)) {
                           for (Mood mood : mResponse.getMoods()) {
                              mMoods.add(mood);
                           }

                           if ( (mMoodsAdapter != null) && (mMoods.size() > 0)) {
                              mMoodsAdapter.notifyDataSetChanged();
                           } else {
                              mListViewRestaurants.removeHeaderView(mExploreHeader);
                           }
                        }
                        Log.e(TAG, new Gson().toJson(mResponse.getMoods()));
                     }
                     else{
                        mListViewRestaurants.removeHeaderView(mExploreHeader);
                     }


                     // An explicit Iterator is used so remove() can drop entries during the walk
                     // without a ConcurrentModificationException. For example, a feed [A promoted,
                     // B, C promoted] leaves favourites [A, C] and feed [B].
                     Iterator<Restaurant> iterator = mResponse.getRestaurants().iterator();

                     // Favourite restaurants move from the feed into the top picks row
                     while (iterator.hasNext())
                     {
                        Restaurant restaurant = iterator.next();
                        if (restaurant.isPromoted()) {
                           mFavouriteRestaurants.add(restaurant);
                           iterator.remove();
                        }
                     }
                  }

                  // With no promoted restaurants the Top Picks header is removed instead of being
                  // shown empty.
                  if ( (mFavouriteAdapter != null) && (mFavouriteRestaurants.size() > 0)) {
                     mFavouriteAdapter.notifyDataSetChanged();
                  } else {
                     mListViewRestaurants.removeHeaderView(mTopPicksHeader);
                  }
                  setupFragmentWithResponseData();

               } else {
                  // A null message makes showMessageState fall back to the no-internet error
                  // layout.
                  showMessageState(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, null, false);
                  AnalyticsHelper.log("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onLoadFinished()");
               }
            }


            // Ends the pull-to-refresh animation started in onRefresh, whatever the outcome above.
            if (mSwipeRefreshLayout.isRefreshing()) {
               mSwipeRefreshLayout.setRefreshing(false);
            }

            // Loader 13 is dropped once its result has been handled, so the LoaderManager does not
            // keep it to redeliver the same data; refreshRestaurants starts it again under the
            // same id.
            getLoaderManager().destroyLoader(13);
         }
      }

      @Override
      public Loader<RestaurantPaginationResponse> onCreateLoader(int paramAnonymousInt, Bundle paramAnonymousBundle) {
         // Assumes more pages until setupFragmentWithResponseData checks the new token.
         mPaginationHandler.canLoadMore = true;
         // Records the locality this request is for; refreshData later compares it with the
         // current locality to detect a change.
         mCurrentState.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();

         // Snapshots the named filter only when its key matches the current locality;
         // hasFilterChanged compares against this snapshot.
         if ((isLocalityFilterActive()) && (Filter.getNamedFilter().second != null))
            mCurrentState.appliedFilter = Filter.getNamedFilter().second;
         else
            mCurrentState.appliedFilter = null;

         AnalyticsHelper.log("Setting NULL restaurantPaginationResponse in LoaderCallbacks.onCreateLoader()");
         // The expiry flag is passed to the loader along with the locality the request is for.
         return new RestaurantLoader(BrowseRestaurantFragment.this.getActivity(), false, mCurrentState.locality, mDataExpired);
      }

      @Override
      public void onLoaderReset(Loader<RestaurantPaginationResponse> paramAnonymousLoader) {}
   };


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      Log.e(TAG, "onCreateView called!");


      // The root view is cached in mCurrentState and reused across view recreation. It must be
      // detached from its old parent before it can be returned, and banner auto-scroll is
      // restarted because onDestroyView() stopped it, as is the quick return layout listener.
      // Headers, adapters and other listeners are not rebuilt on this path.
      if (this.mCurrentState.rootView != null)
      {
         ViewParent localViewParent = this.mCurrentState.rootView.getParent();
         if (localViewParent != null) {
            ((ViewGroup)localViewParent).removeView(this.mCurrentState.rootView);
         }

         if (mBannerPager != null) {
            mBannerPager.startAutoScroll(3000);
         }
         mQuickReturn.addListeners();
         return this.mCurrentState.rootView;
      }

      // Fresh path: everything below runs once per new root view, and the list headers are added
      // here before any adapter is set on the list.
      mCurrentState.rootView = inflater.inflate(R.layout.dashboard_fragment,container,false);

      ButterKnife.inject(this, mCurrentState.rootView);

      // The parent fragment must be a TabsFragment, or this cast throws.
      this.mTabsFragment = ((TabsFragment)getParentFragment());
      this.mQuickReturnView = this.mTabsFragment.getSelectLocalityView();
      View headerView = inflater.inflate(R.layout.restaurant_list_header, null);
      mBannerHeader = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.promo_banner_header, null);
      this.mBannerPager = ((AutoScrollViewPager)this.mBannerHeader.findViewById(R.id.banner));
      this.mBannerLoadingView = this.mBannerHeader.findViewById(R.id.loading_view);
      this.mBannerContainer = ((RelativeLayout)this.mBannerHeader.findViewById(R.id.banner_container));
      this.mBannerErrorText = ((TextView)this.mBannerHeader.findViewById(R.id.error_text));
      this.mBannerRetryButton = ((Button)this.mBannerHeader.findViewById(R.id.loading_retry));
      this.mBannerProgressBar = ((ProgressBar)this.mBannerHeader.findViewById(R.id.loading_progress_bar));
      this.mBannerIndicator = ((IconPageIndicator)this.mBannerHeader.findViewById(R.id.indicator));



      // The pager needs its adapter before IconPageIndicator.setViewPager, which rejects a pager
      // without one.
      setupPromotionBanner();
      this.mBannerIndicator.setViewPager(this.mBannerPager);
      this.mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrollStateChanged(int paramAnonymousInt) {
            // Pull-to-refresh is off while the banner is dragged and back on for any other state.
            if (paramAnonymousInt == ViewPager.SCROLL_STATE_DRAGGING) {
               setRefreshEnabled(false);
            } else {
               setRefreshEnabled(true);
            }
         }

         @Override
         public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}

         @Override
         public void onPageSelected(int paramAnonymousInt) {
            // Pages index mPromotions directly, and the tracked rank is 1-based, so page 0 is
            // reported as rank 1; views are tracked only while the pager is on screen.
            PromotionModel promotionModel = mPromotions.get(paramAnonymousInt);
            if ( (promotionModel != null) && (mBannerPager.isShown())) {
               trackPromotionViewed(promotionModel, paramAnonymousInt + 1);
            }
         }
      });
      // Keeps two pages on each side of the current one alive.
      mBannerPager.setOffscreenPageLimit(2);
      mBannerPager.setClipToPadding(false);
      mBannerPager.setAutoScrollDurationFactor(2.0D);
      mBannerPager.startAutoScroll(3000);
      mBannerPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.promo_banner_margin));

      // The same layout is inflated twice, so both rows share view ids; each lookup below is
      // scoped to its own header.
      mTopPicksHeader = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.moods_recycler_layout, null);
      mExploreHeader = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.moods_recycler_layout, null);
      CustomTextView topPicksTextView = (CustomTextView)mTopPicksHeader.findViewById(R.id.textViewTitle);
      topPicksTextView.setText("Top Picks");

      CustomTextView exploreTextView = (CustomTextView)mExploreHeader.findViewById(R.id.textViewTitle);
      exploreTextView.setText("Explore");



      RecyclerView recyclerViewTopPicks = (RecyclerView)mTopPicksHeader.findViewById(R.id.recycler_view_top_picks);
      // Each RecyclerView gets its own horizontal LayoutManager, because one instance cannot serve
      // two RecyclerViews.
      LinearLayoutManager layoutManagerTopPicks = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


      RecyclerView recyclerViewExplore = (RecyclerView)mExploreHeader.findViewById(R.id.recycler_view_top_picks);
      LinearLayoutManager layoutManagerExplore = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

      recyclerViewTopPicks.setLayoutManager(layoutManagerTopPicks);
      recyclerViewExplore.setLayoutManager(layoutManagerExplore);

      // Both adapters get the live lists that onLoadFinished fills, plus this fragment as the
      // selection listener.
      mFavouriteAdapter =  new FavouriteRecyclerViewAdapter(mFavouriteRestaurants,BrowseRestaurantFragment.this);
      mMoodsAdapter = new MoodsRecyclerViewAdapter(mMoods,BrowseRestaurantFragment.this);


      recyclerViewTopPicks.setAdapter(mFavouriteAdapter);
      recyclerViewTopPicks.setOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Pull-to-refresh is turned off while a horizontal row scrolls, so a sideways drag
            // does not start a refresh, and back on once the row is idle.
            if( newState == RecyclerView.SCROLL_STATE_IDLE)
               mSwipeRefreshLayout.setEnabled(true);
            else
               mSwipeRefreshLayout.setEnabled(false);
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

         }
      });
      recyclerViewExplore.setAdapter(mMoodsAdapter);
      recyclerViewExplore.setOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
               if( newState == RecyclerView.SCROLL_STATE_IDLE)
                  mSwipeRefreshLayout.setEnabled(true);
               else
                  mSwipeRefreshLayout.setEnabled(false);
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

         }
      });


      this.mCallbackHeader = ((LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.callback_title_layout, null));
      this.mCallbackHeader.findViewById(R.id.callback_close_button).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View paramAnonymousView) {
            mListViewRestaurants.removeHeaderView(BrowseRestaurantFragment.this.mCallbackHeader);
         }
      });

      // Header order sets list positions: the optional list header, then the banner, Explore, Top
      // Picks and callback title. The item click handler subtracts the current header count from
      // positions.
      if (!HomePageTabHelper.getInstance().getShowLatestInterface()) {
         this.mListViewRestaurants.addHeaderView(headerView, null, false);
      }
      mListViewRestaurants.addHeaderView(mBannerHeader, null, false);
      mListViewRestaurants.addHeaderView(mExploreHeader, null, false);


      mListViewRestaurants.addHeaderView(mTopPicksHeader, null, false);
      mListViewRestaurants.addHeaderView(mCallbackHeader, null, false);
      // Built after all headers are added, and reset so the locality view starts in its shown
      // position.
      mQuickReturn = new QuickReturnFunctionalityWithListView(mListViewRestaurants,mQuickReturnView);
      mQuickReturn.resetHeader();
      mCurrentState.locality = AppDataManager.getInstance().getLocalityManager(getActivity()).getLocality();
      setupListView();
      refreshTabs();
      setupGlobalSearch();
      GenericPopupManager.getInstance().showPopupsForScreen("restaurant_page");

      // refreshData, isLocalityFilterActive and onLoadFinished all read mLocalityManager, so it
      // must be set before onResume runs.
      mLocalityManager = AppDataManager.getInstance().getLocalityManager(getActivity());
      mSwipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshLayoutBlue, R.color.swipeRefreshLayoutRed, R.color.swipeRefreshLayoutGreen);
      return this.mCurrentState.rootView;
   }

   private void setRefreshEnabled(boolean paramBoolean) {
      this.mSwipeRefreshLayout.setEnabled(paramBoolean);
   }

   private void setupPromotionBanner() {
      // The adapter keeps the mPromotions list, so later in-place changes reach it through
      // notifyDataSetChanged.
      this.mPromotionBannerAdapter = new PromotionBannerAdapterNew(this.mPromotions, this.activity, "Browse Restaurant Page");
      this.mBannerPager.setAdapter(this.mPromotionBannerAdapter);
   }

   /**
    * The same property map is sent once to each of two analytics tools.
    */
   public void trackPromotionViewed(PromotionModel paramPromotionModel, int paramInt) {
      HashMap localHashMap = new HashMap();
      localHashMap.put("Promotion Id", paramPromotionModel.getId());
      localHashMap.put("rank", Integer.valueOf(paramInt));
      localHashMap.put("banner_type", paramPromotionModel.getBannerType());
      AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Promotion Banner Viewed", localHashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
      AnalyticsHelper.track(this.activity, analyticsData);

      analyticsData = new AnalyticsHelper.AnalyticsData("Promotion Banner Viewed", localHashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
      AnalyticsHelper.track(this.activity, analyticsData);
   }



   @Override
   public void onResume()
   {
      super.onResume();
      this.activity.onFragmentResumed();
      // A banner result held back while paused is shown before refreshData decides whether to
      // reload.
      if (this.mPendingBannerResult != null) {
         showPromotionResult(this.mPendingBannerResult);
         this.mPendingBannerResult = null;
      }

      // Restores the expiry time from the kept response before refreshData checks it.
      if ( (mResponse != null) && (mResponse.getPaginationToken() != null)) {
         mCurrentState.expiryTime = mResponse.getPaginationToken().getExpiryTime();
      }
      refreshData();
   }

   /**
    * Does nothing unless resumed. Otherwise it chooses between reusing mResponse and starting a
    * new load. Reuse happens when data is unexpired, no filter was applied and the locality
    * matches the one loaded, or when the current locality is empty. For example, on a first resume
    * expiryTime is still 0 and the locality empty, so the first branch only runs if the current
    * locality is empty too. Any other case sets needsSetup and reloads.
    */
   public void refreshData()
   {
      if (isResumed()) {
         // While expiryTime is still its default 0, any positive current time counts as expired.
         mDataExpired = (AppUtils.getCurrentTime() > mCurrentState.expiryTime);

         // An active locality filter that matches the snapshot is re-marked applied and saved,
         // which makes mFilterChanged true below and forces a reload. With no active filter the
         // named filter is cleared.
         if (isLocalityFilterActive()){
            if(!hasFilterChanged()){
               Filter.setApplied(true);
               Filter.saveFilter(Filter.getNamedFilter().second, this.activity);
            }
         }
         else
            Filter.setNamedFilter((String) null, (Filter) null);
         this.mFilterChanged = Filter.isApplied();

         if ((!this.mDataExpired && !this.mFilterChanged && this.mLocalityManager.getLocality().isSameLocality(mCurrentState.locality)) || this.mLocalityManager.getLocality().isEmptyLocality()) {
            // Reuse needs a response with a token. If the view still needs setup it is rebuilt
            // from mResponse; otherwise only the promotions are requested again.
            if ((this.mResponse != null) && (this.mResponse.getPaginationToken() != null) && !mLocalityManager.getLocality().isEmptyLocality()) {
               if (mCurrentState.needsSetup) {
                  AnalyticsHelper.log("Calling setupFragmentWithResponseData() from emulateOnResume()");
                  setupFragmentWithResponseData();
                  mCurrentState.needsSetup = false;
               } else {
                  AnalyticsHelper.log("Fetching promotions from emulateOnResume()");
                  fetchPromotions();
               }
            }
         }
         else {
            if (this.mFilterChanged) {
               // The banner shows only with no filter or
               // an empty one, and its container stays hidden while mForceUpdate is set.
               if ((Filter.getNamedFilterOnly() == null) || ( (Filter.getNamedFilterOnly() != null) && (Filter.getNamedFilterOnly().isDefault()) ) ) {
                  this.mBannerPager.setVisibility(View.VISIBLE);
                  if (this.mForceUpdate)
                     this.mBannerContainer.setVisibility(View.GONE);
                  else
                     this.mBannerContainer.setVisibility(View.VISIBLE);
                  this.mFilterButton.setSelected(false);
                  this.mTabsFragment.setSelected(false);
                  this.mBannerIndicator.setVisibility(View.VISIBLE);
               }
               else{

                  this.mFilterButton.setSelected(true);
                  this.mTabsFragment.setSelected(true);
                  this.mBannerIndicator.setVisibility(View.GONE);
                  this.mBannerPager.setVisibility(View.GONE);
                  this.mBannerContainer.setVisibility(View.GONE);
               }
            }

            // The applied flag is consumed here so the same filter change does not force another
            // reload on the next resume.
            mCurrentState.needsSetup = true;
            if (this.mFilterChanged)
            {
               mFilterSource = "main_filter";
               Filter.setApplied(false);
            }

            AnalyticsHelper.log("Calling restartRestaurantLoader() from emulateOnResume()");
            // Passing false shows the full progress view with its spinner and message.
            refreshRestaurants(false);
         }
      }

   }

   /**
    * The named filter's key is compared with the current locality id; a null key means no locality
    * filter is active.
    */
   public boolean isLocalityFilterActive()
   {
      String localityName = Filter.getNamedFilter().first;
      String curLocalityId = this.mLocalityManager.getLocality().getLocalityId();
      return ( (localityName != null) && (localityName.equals(curLocalityId)));
   }

   /**
    * True only when a named filter exists and differs from the snapshot taken in onCreateLoader. A
    * null named filter counts as unchanged.
    */
   public boolean hasFilterChanged()
   {
      Filter filterFromBottomBar = Filter.getNamedFilter().second;
      if(filterFromBottomBar != null && !filterFromBottomBar.equalsFilter(mCurrentState.appliedFilter))
         return true;
      return false;
   }

   public void refreshTabs() {
      mTabsFragment.setupTabsDropdown();
   }

   private void setupListView() {
      this.mRetryClickListener = new View.OnClickListener()
      {
         @Override
         public void onClick(View paramAnonymousView) {
            BrowseRestaurantFragment.this.retryFetch();
         }
      };
      this.mShowLocalitiesClickListener = new View.OnClickListener()
      {
         @Override
         public void onClick(View paramAnonymousView) {
            BrowseRestaurantFragment.this.onTabsAction();
         }
      };
      this.mModifyFiltersClickListener = new View.OnClickListener()
      {
         @Override
         public void onClick(View paramAnonymousView) {
            BrowseRestaurantFragment.this.openFilters();
         }
      };

      boolean isNewCardLayout = isNewCardLayout();

      // Dividers are spaced only for the new card layout and are zero otherwise.
      int i = isNewCardLayout ? getContext().getResources().getDimensionPixelSize(R.dimen.padding_16) : 0;
      // The list adapter is created once and kept if this runs again.
      if (this.mRestaurantAdapter == null) this.mRestaurantAdapter = new RestaurantListViewAdapter(getActivity(), isNewCardLayout);
      this.mListViewRestaurants.setDividerHeight(i);
      this.mListViewRestaurants.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
         @Override
         public void onItemClick(AdapterView<?> paramAnonymousAdapterView, final View paramAnonymousView, final int paramAnonymousInt, long paramAnonymousLong) {
            // The click is handled 200 ms later on API 21 and above, and at once on earlier
            // levels.
            int j = 0;
            if (AppUtils.isApiLevelAtLeast(21))
            {
               j = 200;
            }
            BrowseRestaurantFragment.this.mListViewRestaurants.postDelayed(new Runnable()
            {
               @Override
               public void run() {
                  // Header rows come first, so subtracting their count gives the adapter index.
                  // The rank then adds the number of favourites. For example, with 5 headers,
                  // tapping position 7 gives index 2; with 3 favourites the rank is 5, reported as
                  // 6.
                  int i = paramAnonymousInt - BrowseRestaurantFragment.this.mListViewRestaurants.getHeaderViewsCount();
                  Object localObject = BrowseRestaurantFragment.this.mRestaurantAdapter.getItem(i);
                  if ( (localObject != null) && (localObject instanceof Restaurant) ) {
                     i += BrowseRestaurantFragment.this.mFavouriteRestaurants.size();
                     Log.d(TAG," Restra rank = "+i);
                     BrowseRestaurantFragment.this.trackRestaurantSelected(Integer.valueOf(i), (Restaurant)localObject, "Feed");
                  }
               }
            }
                    , j);
         }
      });
      // Restaurants emitted by the adapter's stream are tracked with no rank and source
      // "Frequent". The subscription ends at the fragment's DESTROY event.
      LifecycleObservable.bindUntilLifecycleEvent(lifecycle(),
         this.mRestaurantAdapter.restaurantStream, LifecycleEvent.DESTROY).subscribe(new Action1() {
      @Override
      public void call(Object o) {
         openFrequentRestaurant((Restaurant) o);
      }

      public void openFrequentRestaurant(Restaurant restaurant) {
         BrowseRestaurantFragment.this.trackRestaurantSelected(null, restaurant, "Frequent");
      }
   });

      this.mSwipeRefreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.swipe_to_refresh_start), getResources().getDimensionPixelSize(R.dimen.swipe_to_refresh_to));
      this.mSwipeRefreshLayout.setOnRefreshListener(this);
      // Pull-to-refresh starts disabled; setupFragmentWithResponseData turns it on once
      // restaurants are shown.
      setRefreshEnabled(false);
   }

   private boolean isNewCardLayout() {
      return HomePageTabHelper.getInstance().getNewRestaurantCard();
   }

   /**
    * Sends the selection to Mixpanel and Kaleidoscope and then opens the restaurant. Delivery
    * Duration is priority divided by 60 in integer math, with null treated as 0, so 2700 gives 45
    * and 59 gives 0. Rank is the 0-based position plus 1, and stays null when no position is
    * given.
    */
   private void trackRestaurantSelected(Integer paramInteger, Restaurant paramRestaurant, String paramString)
   {
      HashMap<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("Restaurant Id", paramRestaurant.getId());
      localHashMap.put("Restaurant Name", paramRestaurant.getName());
      localHashMap.put("Min Order", paramRestaurant.getMinOrder());
      localHashMap.put("Delivery Duration", (paramRestaurant.getPriority() == null ? 0 : paramRestaurant.getPriority()) / 60);
      localHashMap.put("Status", paramRestaurant.isOpenNow() ? "Open" : "Close");
      localHashMap.put("Rank", paramInteger == null ? null : paramInteger.intValue() + 1);
      String str = AppDataManager.getInstance().getLocalityManager(this.activity).getLocalityName();
      localHashMap.put("Locality Id", str);
      localHashMap.put("Has Recommended", paramRestaurant.isRecommended());
      localHashMap.put("Source", paramString);
      boolean isNewCardLayout = isNewCardLayout();
      localHashMap.put("New Restaurant Card", isNewCardLayout);
      if (isNewCardLayout) {
         RestaurantTag tag = paramRestaurant.getRestaurantTag();
         if (tag != null) {
            localHashMap.put("Restaurant Tag", tag.getLabel());
         }
      }
      AnalyticsHelper.trackMixpanelEventWithProperties(this.activity, "Select Restaurant", localHashMap);
      KaleidoscopeEvents.trackRestaurantSelected(paramRestaurant, str, paramString, Boolean.valueOf(isNewCardLayout), paramInteger);
      openRestaurant(paramRestaurant, paramInteger);
   }

   /**
    * Setting needsSetup makes the coming response rebuild the list or the error view.
    */
   public void retryFetch() {
      mCurrentState.needsSetup = true;
      refreshRestaurants(false);
   }

   public void onTabsAction() {
      if (this.mTabsFragment != null)
         this.mTabsFragment.onSearchClicked();
   }

   public void openFilters() {
      HashMap localHashMap = new HashMap();
      localHashMap.put("Environment", "Restaurants");
      AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Opened Filters Page", localHashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
      AnalyticsHelper.track(this.activity, analyticsData1);
      AppEvents.trackPageLoaded("Filters");

      analyticsData1 = new AnalyticsHelper.AnalyticsData("Opened Filters Page", localHashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
      AnalyticsHelper.track(this.activity, analyticsData1);

      // The filter screen is shown only after both analytics events are tracked.
      activity.showFragment(new FilterFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
   }

   /**
    * Without more pages the plain adapter is used; otherwise an endless adapter wraps
    * mRestaurantAdapter. The ListView's adapter is only assigned while it has none. After that,
    * new data goes through onPageLoaded() on the existing endless adapter.
    */
   private void setupRestaurantList(List<Restaurant> paramList, List<RestaurantAnchor> paramList1) {

      // With a filter just applied, the banner is shown only for no filter or the default one, and
      // hidden otherwise. Unlike refreshData, this never makes the container visible.
      if (this.mFilterChanged) {
         Filter localFilter = Filter.getNamedFilterOnly();
         if (( (localFilter != null) && (localFilter.isDefault())) || (localFilter == null)) {
            this.mBannerPager.setVisibility(View.VISIBLE);
            if (this.mForceUpdate)
               this.mBannerContainer.setVisibility(View.GONE);
         }
         else {
            this.mBannerPager.setVisibility(View.GONE);
            this.mBannerContainer.setVisibility(View.GONE);
         }
      }
      // With no next page, the list only needs scroll tracking for the quick return view. This
      // branch acts only while needsSetup is still true.
      if (!mPaginationHandler.canLoadMore) {
         if (mCurrentState.needsSetup) {
            LogHelper.debug("RestaurantFlow", "setting normal adapter");

            // If an endless adapter from an earlier paged response is already on the list, it
            // stays, and the new data is passed to it as a page.
            if (mListViewRestaurants.getAdapter() == null)
               mListViewRestaurants.setAdapter(mRestaurantAdapter);
            else {
               if (mEndlessAdapter != null)
                  mEndlessAdapter.onPageLoaded(mPaginationHandler.token, paramList);
            }
            mQuickReturn.resetHeader();
            mCurrentState.needsSetup = false;
            mListViewRestaurants.setOnScrollListener(new AbsListView.OnScrollListener()
            {
               private int lastScrollY = 0;

               @Override
               public void onScroll(AbsListView paramAnonymousAbsListView, int paramAnonymousInt1,
                                    int paramAnonymousInt2, int paramAnonymousInt3) {
                  int i = computeScrollY(this.lastScrollY);

                  // Passes the new and previous computed scroll offsets to the list view, then
                  // remembers the new offset for the next call.
                  mListViewRestaurants.dispatchScrollChanged(i, this.lastScrollY);
                  this.lastScrollY = i;
               }

               @Override
               public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int paramAnonymousInt) {}

               private int computeScrollY(int paramAnonymousInt)
               {
                  return BrowseRestaurantFragment.this.mListViewRestaurants.getComputedScrollY();
               }
            });
         }
      }else {

         // Created with the first token and locality; later responses reach it through
         // onPageLoaded rather than a new instance.
         if (mEndlessAdapter == null) {
            mEndlessAdapter = new RestaurantEndlessScrollAdapter(mRestaurantAdapter, true, getActivity(), mPaginationHandler.token, mPaginationHandler.locality);
         }

         mListViewRestaurants.setOnScrollListener(new RestaurantEndlessScrollListener() {
            private int lastScrollY = 0;

            @Override
            public void onLoadMore(int paramAnonymousInt1, int paramAnonymousInt2) {

               // Loading stops once the adapter reports that nothing more can load, through
               // onLoadStateChanged below.
               if (BrowseRestaurantFragment.this.mPaginationHandler.canLoadMore) {
                  BrowseRestaurantFragment.this.mEndlessAdapter.loadMore();
               }
            }

            @Override
            public void onScroll(AbsListView paramAnonymousAbsListView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
               super.onScroll(paramAnonymousAbsListView, paramAnonymousInt1, paramAnonymousInt2, paramAnonymousInt3);

               int i = computeScrollY(this.lastScrollY);
               mListViewRestaurants.dispatchScrollChanged(i, this.lastScrollY);
               this.lastScrollY = i;
            }

            private int computeScrollY(int paramAnonymousInt) {

               return BrowseRestaurantFragment.this.mListViewRestaurants.getComputedScrollY();
            }
         });
         if (mListViewRestaurants.getAdapter() == null) {
            mListViewRestaurants.setAdapter(mEndlessAdapter);
         }
         else {
            if (mEndlessAdapter != null) {
               mEndlessAdapter.onPageLoaded(mPaginationHandler.token, paramList);
            }
         }
         mEndlessAdapter.setUpdateListener(new RestaurantEndlessScrollAdapter.OnEndlessAdapterUpdateListener() {

            @Override
            public void onError(StatusCode paramAnonymousStatusCode) {
               // After an error, loading more is allowed again so further scrolling retries the
               // page.
               mPaginationHandler.canLoadMore = true;
            }

            @Override
            public void onLoadStateChanged(boolean paramAnonymousBoolean) {
               mPaginationHandler.canLoadMore = paramAnonymousBoolean;
               mListViewRestaurants.requestLayout();
            }
         });
      }


      // Null lists become empty ones so the adapter never receives null.
      if (paramList == null) {
         paramList = new ArrayList();
      }

      if (paramList1 == null) {
         paramList1 = new ArrayList();
      }
      mRestaurantAdapter.setRestaurants(paramList);
      mRestaurantAdapter.setAnchors(paramList1);
      // Frequent-restaurant events fire only when the response carries at least one anchor.
      if (paramList1.size() > 0) {
         AppEvents.trackFrequentRestaurantsSeen();
         MixpanelHelper.trackEvent(this.activity, "Seen Frequent Restaurants");
      }
      mListViewRestaurants.requestLayout();

      mCurrentState.needsSetup = false;
      // The list becomes the only visible one of the five content views.
      showMessageState(MessageModes.MODE_HIDE_ERROR_MESSAGE_VIEW, null, false);
   }

   /**
    * Matches views by id, not identity. Each of the five fixed content views is shown when its id
    * is among the arguments and hidden otherwise. Null arguments are skipped, and views outside
    * the five are never changed here. For example, showViews(mErrorLayout) leaves only the error
    * layout visible.
    */
   public void showViews(View... paramVarArgs) {

      ArrayList<Integer> ids = new ArrayList();

      if (paramVarArgs != null) {

         for (View localView : paramVarArgs) {
            if (localView == null) {
               continue;
            }

            ids.add(Integer.valueOf(localView.getId()));
         }
      }

      ArrayList<View> allViews = new ArrayList();
      allViews.add(mListViewRestaurants);
      allViews.add(mRestaurantPB);
      allViews.add(mTextViewMessage);
      allViews.add(mViewRestaurantProgress);
      allViews.add(mErrorLayout);

      for (View allView : allViews) {
         if (ids.contains(Integer.valueOf(allView.getId()))) {
            allView.setVisibility(View.VISIBLE);
         }
         else {
            allView.setVisibility(View.GONE);
         }
      }
   }

   public void showMessageState(MessageModes modes, String paramString, boolean paramBoolean) {

      switch (modes) {
         case MODE_FETCHING_RESTAURANTS:
            mTextViewMessage.setText(R.string.restaurant_feed_message);
            // For a pull-to-refresh the spinner and message are left out, since the swipe layout
            // already shows progress; only the progress container stays visible.
            showViews(new View[]{paramBoolean ? null : mRestaurantPB, paramBoolean ? null : mTextViewMessage, mViewRestaurantProgress});
            return;
         // Locality not active: the error button opens the locality picker. With a non-default
         // filter, the quick return header is also shown.
         case MODE_CURRENTLY_NOT_ACTIVE:
            setRefreshEnabled(false);
            String str = AppDataManager.getInstance().getLocalityManager(getActivity()).getDisplayName();
            mButtonError.setOnClickListener(this.mShowLocalitiesClickListener);
            this.mErrorLayout.showErrorWithText(R.drawable.loc_not_active,
               R.string.address_not_active, R.string.val_show_all_localities, str, false,
               R.string.show_all_localities_button);
            Filter filter = Filter.getNamedFilterOnly();
            if ((filter != null) && (!filter.isDefault())) {
               showViews(mErrorLayout, this.mQuickReturnView);
               mQuickReturn.showHeader();
               return;
            }
            showViews(new View[]{mErrorLayout});
            return;
         case MODE_HIDE_ERROR_MESSAGE_VIEW:
            showViews(new View[]{mListViewRestaurants, this.mQuickReturnView, this.mSearchButton, this.mFilterButton});

            return;

         // With a message the error shows that text with a retry action; with a null message it
         // falls back to the no-internet layout.
         case MODE_UNABLE_TO_FETCH_RESTAURANTS:
            setRefreshEnabled(false);
            mButtonError.setOnClickListener(this.mRetryClickListener);
            if (paramString != null) {
               this.mErrorLayout.showErrorWithText(R.drawable.we_shall_fix,
                  R.string.whoops, R.string.retry, paramString, false, R.string.retry_action);
            }
            else {
               this.mErrorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
            }
            showViews(new View[]{mErrorLayout});
            return;
         case MODE_NO_FILTER_RESULTS:
            showNoFilterResults();
            return;
         // Hides views directly rather than through showViews, so the progress bar and message
         // view keep their state.
         case MODE_HIDE_ALL:
            mErrorLayout.setVisibility(View.GONE);
            mViewRestaurantProgress.setVisibility(View.GONE);
            mListViewRestaurants.setVisibility(View.GONE);
            mQuickReturnView.setVisibility(View.GONE);
            return;
         default:
            break;
      }
   }

   /**
    * The error button opens the filter screen, and the applied filter is sent to two analytics
    * tools as a map.
    */
   private void showNoFilterResults() {
      setRefreshEnabled(false);
      HashMap localHashMap = new HashMap();
      mButtonError.setOnClickListener(this.mModifyFiltersClickListener);
      mErrorLayout.showError(R.drawable.no_rest_available, R.string.no_rest_filters_desc, R.string.no_restaurants, false, R.string.modify_filters);
      showViews(new View[]{mErrorLayout, mSearchButton, mFilterButton});
      localHashMap.put("Source", "Filters");
      localHashMap.put("Applied Filters", Filter.toAnalyticsMap(Filter.getNamedFilterOnly()));
      AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Found Empty Filter Results", localHashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
      AnalyticsHelper.track(this.activity, analyticsData);

      analyticsData = new AnalyticsHelper.AnalyticsData("Found Empty Filter Results", localHashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
      AnalyticsHelper.track(this.activity, analyticsData);
   }

   /**
    * An inactive restaurant only shows a toast. An active one becomes the current restaurant and
    * is added to the order, using the source-aware call only when a source is given. The order is
    * then marked not dirty and the menu is opened.
    */
   private void openRestaurantWithSource(Restaurant restaurant, String source, Integer hashCode) {
      if ( (restaurant.getId() != null) && (restaurant.getName() != null) ) {
         AnalyticsHelper.log("Restaurant selected with id-> " + restaurant.getId() + " & " + "name-> " + restaurant.getName());
      } else {
         AnalyticsHelper.log("Restaurant selected with id-> null & name-> null");
      }

      if (restaurant.isActive()) {
         AppDataManager.getInstance().setRestaurant(restaurant);
         if(source != null)
            ModelUtils.addRestaurantToOrder(activity, restaurant, source, hashCode);
         else
            ModelUtils.addRestaurantToOrderDefault(activity, restaurant, hashCode);

         AppDataManager.getInstance().getOrder().setDirty(false);

         activity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
      } else {
         AppUtils.showToast(getActivity(), "Restaurant not active", false);
      }
   }

   private void openRestaurant(Restaurant paramRestaurant, Integer paramInteger)
   {
      openRestaurantWithSource(paramRestaurant, null, paramInteger);
   }

   /**
    * Clears the banner data first so the pager and indicator show no stale pages during the
    * reload. restartLoader replaces any loader 13 still running. The flag chooses the lighter
    * progress view used by pull-to-refresh.
    */
   public void refreshRestaurants(boolean paramBoolean) {

      mPromotions.clear();

      if (this.mPromotionBannerAdapter != null) {
         this.mPromotionBannerAdapter.notifyDataSetChanged();
         this.mBannerPager.destroyDrawingCache();
      }
      if (this.mBannerIndicator != null) {
         this.mBannerIndicator.notifyDataSetChanged();
      }

      mCurrentState.needsSetup = true;
      showMessageState(MessageModes.MODE_FETCHING_RESTAURANTS, null, paramBoolean);
      getLoaderManager().restartLoader(13, null, this.mRestaurantLoaderCallbacks);
   }

   @Override
   public String getScreenName() {
      return null;
   }

   /**
    * Creates a new ApiClient each time. Its result is shown at once if the fragment is resumed, or
    * kept for onResume. A banner request is made only when no promotions are loaded and no
    * non-default filter is set. The container height is the response height plus the banner
    * margin: a height of 300 and a margin of 16 give 316, and a null height gives just the margin.
    * mResponse must be non-null here.
    */
   private void fetchPromotions() {
      this.mApiClient = new ApiClient(this.activity, new ApiClient.OnApiCallCompleteListener() {
         @Override
         public void onComplete(ApiClient.ApiCallResult apiCallResult) {
            if (BrowseRestaurantFragment.this.isResumed()) {
               AnalyticsHelper.log("Calling performBannerApiResultActions from fetchPromotions.onApiCallComplete()");
               BrowseRestaurantFragment.this.showPromotionResult(apiCallResult);
            } else {
               mPendingBannerResult = apiCallResult;
            }
         }
      }

            , true);
      Filter localFilter = Filter.getNamedFilterOnly();
      if ((this.mPromotions.size() == 0) && ((localFilter == null) || (localFilter.isDefault()))) {
         ViewGroup.LayoutParams lp = this.mBannerContainer.getLayoutParams();
         lp.height = ( (this.mResponse.getHeight() != null ? this.mResponse.getHeight().intValue() : 0) + PromotionBannerAdapterNew.getBannerMargin(this.activity));
         this.mBannerContainer.setLayoutParams(lp);
         fetchBanner();
      }
   }

   private void showPromotionResult(ApiClient.ApiCallResult paramApiCallResult)
   {
      // On success the banner list is replaced in place. An empty list removes the banner header
      // from the list; a failure hides the pager and offers retry.
      if (paramApiCallResult.isSuccess()) {
         hidePromotions();
         this.mPromotions.clear();
         this.mPromotions.addAll( (List<PromotionModel>) paramApiCallResult.getData());

         if (this.mPromotionBannerAdapter != null) {
            this.mPromotionBannerAdapter.notifyDataSetChanged();
            Log.e(TAG, "mPromotionBannerAdapter count: " + this.mPromotionBannerAdapter.getCount());
            this.mBannerPager.destroyDrawingCache();
         }
         if (this.mBannerIndicator != null) {
            this.mBannerIndicator.notifyDataSetChanged();
         }

         if (mPromotions.size() > 0) {
            this.mBannerPager.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = this.mBannerPager.getLayoutParams();
            lp.height = ( (mResponse.getHeight() != null ? mResponse.getHeight().intValue() : 0) + PromotionBannerAdapterNew.getBannerMargin(this.activity));
            LogHelper.info("Test", String.valueOf(lp.height));
            this.mBannerPager.setLayoutParams(lp);
         } else {
            this.mBannerPager.setVisibility(View.GONE);
            this.mListViewRestaurants.removeHeaderView(mBannerHeader);
         }
      } else {
         this.mBannerPager.setVisibility(View.GONE);
         showPromotionRetry();
      }
   }

   /**
    * Tells the tabs to hide their white screen, then builds the feed when there are any feed or
    * favourite restaurants. For example, an empty feed with two promoted entries still takes this
    * path and shows the Top Picks row above an empty list. With neither, an error chosen by status
    * code is shown, but only while needsSetup is set, so a reused response does not re-show it.
    */
   private void setupFragmentWithResponseData() {

      this.mTabsFragment.hideWhiteScreen();
      if (this.mResponse != null) {
         mCurrentState.restaurants.clear();
         List<Restaurant> restaurants = this.mResponse.getRestaurants();
         if (( ( restaurants != null ) && (restaurants.size() > 0)) || ( ( mFavouriteRestaurants != null ) && (mFavouriteRestaurants.size() > 0))) {
            mPaginationHandler.canLoadMore = true;
            // No token or no next page turns endless loading off for this response.
            if ((this.mResponse.getPaginationToken() == null) || !this.mResponse.getPaginationToken().hasNextPage())
               mPaginationHandler.canLoadMore = false;
            mPaginationHandler.token = this.mResponse.getPaginationToken();
            // Pagination is tied to the locality current now, which the endless adapter receives
            // when it is created.
            mPaginationHandler.locality = AppDataManager.getInstance().getLocalityManager(this.activity).getLocality();
            if (this.mResponse.getPaginationToken() != null) {
               mCurrentState.expiryTime = mResponse.getPaginationToken().getExpiryTime();
            }

            mCurrentState.restaurants = restaurants;
            List<RestaurantAnchor> anchors = this.mResponse.getAnchors();
            setupRestaurantList(restaurants, anchors);
            AnalyticsHelper.log("Fetching promotions from setupFragmentWithResponseData()");
            fetchPromotions();
            setRefreshEnabled(true);
         } else {
            String message = this.mResponse.getMessage();
            if (message == null) {
               message = this.activity.getResources().getString(R.string.something_went_wrong);
            }
            if (mCurrentState.needsSetup) {
               mCurrentState.needsSetup = false;
               if (mResponse.getStatusCode() == StatusCode.NO_FILTER_RESULTS) {
                  showMessageState(MessageModes.MODE_NO_FILTER_RESULTS, null, false);
               } else if (mResponse.getStatusCode() == StatusCode.INACTIVE_LOCALITY) {
                  showMessageState(MessageModes.MODE_CURRENTLY_NOT_ACTIVE, null, false);
               } else {
                  showMessageState(MessageModes.MODE_UNABLE_TO_FETCH_RESTAURANTS, message, false);
               }
            }
         }
      }
   }

   public void setupGlobalSearch() {

      // The search layout becomes the action bar's middle view. Both buttons start hidden, and
      // showViews does not change their visibility.
      View searchView = LayoutInflater.from(activity).inflate(R.layout.layout_search, null);
      this.mSearchButton = ((ImageButton)searchView.findViewById(R.id.back));
      this.mSearchButton.setVisibility(View.GONE);
      this.mFilterButton = ((ImageButton)searchView.findViewById(R.id.right_search_button));
      this.mFilterButton.setOnClickListener(this.mFilterClickListener);
      this.mFilterButton.setVisibility(View.GONE);
      this.mSearchButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View paramAnonymousView) {
            AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Global Search OnClick", AnalyticsHelper.AnalyticsTool.MIXPANEL);

            AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper.AnalyticsData("Clicked on Global Search", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.track(activity, analyticsData1);
            AnalyticsHelper.track(activity, analyticsData2);

            analyticsData2 = new AnalyticsHelper.AnalyticsData("Clicked on Global Search", AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.track(activity, analyticsData2);

            GlobalSearchFragment gsf = new GlobalSearchFragment();
            Bundle args = new Bundle();
            // The global search screen receives the selected home tab as its "source" argument.
            args.putString("source", HomePageTabHelper.getInstance().getSelectedTab());
            gsf.setArguments(args);
            activity.showFragment(gsf, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
         }
      });
      mActionBarConfig.setMiddleLayout(searchView);
   }

   @Override
   public ActionBarConfig getActionBarConfig()
   {
      return this.mActionBarConfig;
   }

   /**
    * canLoadMore is written by the loader callbacks, setupFragmentWithResponseData and the endless
    * adapter's listener. token and locality seed the endless adapter.
    */
   private class PaginationHandler
   {
      public boolean canLoadMore;
      private PaginationToken token;
      private Locality locality;

      PaginationHandler() {}
   }

   /**
    * needsSetup starts true so the first response builds the list. expiryTime starts at 0, so the
    * first refreshData always treats data as expired, provided the current time is positive.
    */
   private class CurrentState
   {
      View rootView;
      private long expiryTime;
      private Filter appliedFilter;
      boolean needsSetup;
      Locality locality;
      List<Restaurant> restaurants;

      public CurrentState() {
         needsSetup = true;
         locality = new Locality();
         restaurants = new ArrayList();
      }
   }


   void hideLoading() {
      this.mBannerErrorText.setVisibility(View.GONE);
      this.mBannerProgressBar.setVisibility(View.GONE);
   }

   /**
    * The error text view is shown next to the spinner while loading, and any retry button is
    * hidden first.
    */
   private void showLoading() {
      hidePromotionRetry();
      this.mBannerErrorText.setVisibility(View.VISIBLE);
      this.mBannerProgressBar.setVisibility(View.VISIBLE);
   }

   /**
    * Uses the ApiClient made by the latest fetchPromotions call, so that call must come first. The
    * request carries the current locality and the banner width. The pager stays hidden and the
    * loading view shown until showPromotionResult runs.
    */
   private void fetchBanner() {

      Log.e(BrowseRestaurantFragment.class.getSimpleName(),"STARTING BANNER API CALL:");

      int bannerWidth = PromotionBannerAdapterNew.getBannerWidth(this.activity);
      this.mApiClient.execute(ApiClient.ApiType.GetMultiplePromotions, this.mLocalityManager.getLocality(), Integer.valueOf(bannerWidth));
      showLoading();
      this.mBannerPager.setVisibility(View.GONE);
      this.mBannerContainer.setVisibility(View.VISIBLE);
      this.mBannerLoadingView.setVisibility(View.VISIBLE);
   }

   private void hidePromotions() {
      this.mBannerContainer.setVisibility(View.GONE);
      hideLoading();
      hidePromotionRetry();
      this.mBannerLoadingView.setVisibility(View.GONE);
   }

   private void showPromotionRetry() {
      hideLoading();
      this.mBannerRetryButton.setVisibility(View.VISIBLE);
      // Retrying reuses the same ApiClient and callback, so its result follows the same resumed or
      // pending path.
      this.mBannerRetryButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            fetchBanner();
            hidePromotionRetry();
         }
      });
   }

   private void hidePromotionRetry() {
      this.mBannerRetryButton.setVisibility(View.GONE);
      // Clearing the listener means a hidden button keeps no retry action.
      this.mBannerRetryButton.setOnClickListener(null);
   }

   @Override
   public void onDestroyView() {
      // Auto-scroll and the quick return listeners are stopped here; onCreateView's cached-view
      // path restarts both.
      this.mBannerPager.stopAutoScroll();
      mQuickReturn.removeListeners();
      super.onDestroyView();
   }

   @Override
   public void onRestaurantSelected(Restaurant favouriteRestaurant,int pos) {
      Log.d(TAG," Fav restra position = "+pos);
      trackRestaurantSelected(Integer.valueOf(pos),favouriteRestaurant,"Favourite");
   }

   @Override
   public void onMoodSelected(Mood paramMood,int pos) {

      Log.d(TAG,"Mood selected "+paramMood.getName());



      // The mood screen opens first, and then the selection is tracked on three analytics tools.
      activity.showFragment(MoodsRestaurantFragment.newInstance(paramMood),BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM,false);
      HashMap localHashMap = new HashMap<>();
      localHashMap.put("locality_id",mLocalityManager.getLocalityName());
      localHashMap.put("mood_id",paramMood.getId());
      localHashMap.put("mood_name",paramMood.getName());
      localHashMap.put("mood_rank",paramMood.getRank());

      AnalyticsHelper.AnalyticsData localAnalyticsData1 = new AnalyticsHelper.AnalyticsData("Selected Mood", localHashMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
      AnalyticsHelper.AnalyticsData localAnalyticsData2 = new AnalyticsHelper.AnalyticsData("Selected Mood", localHashMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
      AnalyticsHelper.track(this.activity, localAnalyticsData1);
      AnalyticsHelper.track(this.activity, localAnalyticsData2);

      localAnalyticsData2 = new AnalyticsHelper.AnalyticsData("Selected Mood", localHashMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
      AnalyticsHelper.track(this.activity, localAnalyticsData2);

   }


   @Override
   public void onRefresh() {
      // Analytics fire only when no refresh is already showing, but the token is always cleared
      // and a reload started with the lighter progress view.
      if(!mSwipeRefreshLayout.isRefreshing()){
         mSwipeRefreshLayout.setRefreshing(true);

         HashMap localHashMap = new HashMap<>();

         localHashMap.put("app_version", AppUtils.getAppVersion(getContext()));
         localHashMap.put("model",com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceModel());
         localHashMap.put("os", "Android");
         localHashMap.put("os_version", com.dravevan.kaleidoscope.helpers.AppUtils.getOsVersion());
         localHashMap.put("device_id", AppUtils.getDeviceId(getContext()));
         localHashMap.put("time",AppUtils.getEventTime());
         localHashMap.put("device_brand",com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceBrand());
         localHashMap.put("device_manufacturer",com.dravevan.kaleidoscope.helpers.AppUtils.getDeviceManufacturer());
         localHashMap.put("device_carrier", com.dravevan.kaleidoscope.helpers.AppUtils.getCarrierName(getContext()));

         AnalyticsHelper.AnalyticsData dataKaleidoscope = new AnalyticsHelper.AnalyticsData("pull_to_refresh",localHashMap,AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
         AnalyticsHelper.track(getContext(),dataKaleidoscope);

         dataKaleidoscope = new AnalyticsHelper.AnalyticsData("pull_to_refresh",localHashMap,AnalyticsHelper.AnalyticsTool.MOENGAGE);
         AnalyticsHelper.track(getContext(),dataKaleidoscope);
      }
      mPaginationHandler.token = null;
      refreshRestaurants(true);
   }
}
