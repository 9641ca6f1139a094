/*
 * Builds the landing screen. It is a vertical list driven by one LandingScreenAdapter that holds a
 * greeting section, a daily menu and mood "decision anchors". The adapter is created once and
 * reattached each time the view is rebuilt, so each section is fetched only when the adapter holds
 * no usable data. Each fetch is asynchronous and fills the adapter in its callback. When a daily
 * menu arrives, items that left the menu are pruned from the saved carts. Taps on menu items and
 * moods open detail fragments, and their subscriptions are collected so onDestroy can unsubscribe
 * them.
 */
package com.dorveza.dravevan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.magicalfridge.landing.GreetingSectionViewModel;
import com.dorveza.dravevan.magicalfridge.landing.GreetingViewModel;
import com.dorveza.dravevan.magicalfridge.landing.LandingScreenAdapter;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemsListingFragment;
import com.dorveza.dravevan.magicalfridge.search.SearchFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.order.MyOrdersFragment;
import com.dorveza.dravevan.order.review.RateViewModel;
import com.dorveza.dravevan.order.review.RatingDialog;
import com.dorveza.dravevan.widgets.CartRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class LandingPageFragment extends ActionBarFragment implements
		ActionBarProvider{
	/**
	 * Filled in by onWishSubmitted and handed to the host through loadConfig.
	 */
	private ActionBarConfig actionBarConfig = new ActionBarConfig();
	protected TextView locationNameText;
	protected RecyclerView curatedItemsList;

	/**
	 * Read in onCreateView. loadDecisionAnchors and the mood analytics both use its id.
	 */
	private Locality locality;
	/**
	 * Outlives the view, so a rebuilt view reuses the cached menu and anchors instead of fetching
	 * them again.
	 */
	private LandingScreenAdapter adapter;
	/**
	 * Collects the item-tap and mood-tap subscriptions added by the load callbacks.
	 */
	private List<Subscription> subscriptions = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_landing_page, container, false);
		// Must run before curatedItemsList is used on the next line, since injection is what
		// assigns it.
		ButterKnife.inject(this, view);
		curatedItemsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		onWishSubmitted();
		// Must come before findViews, because loadDecisionAnchors reads locality.getLocalityId().
		locality = AppDataManager.getInstance().getLocalityManager(context).getLocality();
		findViews();
		locationNameText.setText(locality.getSubtitle());
		trackScreenOpened();
		return view;
	}

	/**
	 * Falls back to the default greeting if the model, its salutation or its userName is null.
	 * Both strings go into the arguments under the keys that findViews reads back.
	 */
	public static LandingPageFragment newInstance(GreetingViewModel viewModel) {
		LandingPageFragment fragment = new LandingPageFragment();
		Bundle args = new Bundle();
		if(viewModel == null || viewModel.salutation == null || viewModel.userName == null) {
			viewModel = GreetingViewModel.createDefault();
		}
		args.putString("salutation", viewModel.salutation);
		args.putString("userName", viewModel.userName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getScreenName() {
		return null;
	}

	@Override
	public ActionBarConfig loadConfig() {
		return actionBarConfig;
	}

	public void onWishSubmitted() {
		actionBarConfig.setLeftIcon(R.drawable.tab_home_new);
		actionBarConfig.setLeftIconListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openDrawer();
			}
		});
		CartRelativeLayout cartRL = new CartRelativeLayout(activity);

		actionBarConfig.setIconLayout(cartRL);
		ActionBarConfig.bindActivityClick(activity, actionBarConfig);

	}

	@Override
	public boolean handleBackPressed() {
		activity.finish();
		return true;
	}

	/**
	 * Creates the adapter and the greeting subscriptions only on the first call. Later calls just
	 * reattach the adapter and decide, section by section, whether a reload is needed.
	 */
	private void findViews() {
		if(adapter == null) {
			// The constructor receives userName first, then salutation.
			GreetingViewModel greetingViewModel = new GreetingViewModel(getArguments().getString("userName"), getArguments().getString("salutation"));
			final GreetingSectionViewModel sectionViewModel = new GreetingSectionViewModel(
					activity, greetingViewModel);
			sectionViewModel.getContinueClicks().subscribe(
					new Action1<Boolean>() {
						@Override
						public void call(Boolean clicked) {
							SearchFragment fragment = new SearchFragment();
							activity.showFragment(fragment,
									BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
						}
					});

			// Each rating opens a RatingDialog overlay. When the dialog closes, the greeting
			// section refreshes and MyOrdersFragment.postRecordResponses runs.
			sectionViewModel.getRatings().subscribe(new Action1<RateViewModel.Rating>() {
				@Override
				public void call(RateViewModel.Rating rating) {
					// The sub question keeps its order id in the image column and its id in the text column.
					RatingDialog dialog = RatingDialog.trackBackPressed(rating.question.getImage(), rating.question.getText());
					activity.addFragmentOverlay(dialog, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM,
							true);
					dialog.closeSignal.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							sectionViewModel.refresh();
							MyOrdersFragment.postRecordResponses(activity);
						}
					});
				}
			});
			adapter = new LandingScreenAdapter(activity, sectionViewModel, null, null);
		}

		curatedItemsList.setAdapter(adapter);

		DailyMenuModel model = adapter.getDailyMenu();
		// Refetches when there is no menu, when it has no items, or when it has expired. Otherwise
		// the cached menu is only redrawn.
		if(model == null || model.items.size() == 0 || model.isExpired()) {
			loadDailyMenu();
		} else {
			adapter.refreshDailyMenu();
		}

		List<DecisionAnchorViewModel> anchorViewModels = adapter.getAnchorViewModels();
		// A failed load stores an empty anchor list, so the next findViews sees size 0 and fetches
		// again.
		if(anchorViewModels == null || anchorViewModels.size() == 0) {
			loadDecisionAnchors();
		}
	}

	/**
	 * On success with a DailyMenuModel, the new menu is compared with the cached one by item id
	 * before being stored. Example: old ids [A,B,C] and new ids [B,D] leave [A,C]. Every order
	 * item whose id is A or C is then removed through the cart manager of that order's restaurant.
	 */
	private void loadDailyMenu() {
		final ApiClient dailyMenuApi = ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
			@Override
			public void onComplete(ApiClient.ApiCallResult result) {
				if(result.isSuccessful()) {
					Object data = result.getData();
					if(data instanceof DailyMenuModel) {
						DailyMenuModel dailyMenu = (DailyMenuModel)data;
						DailyMenuModel oldDailyMenu = adapter.getDailyMenu();
						if (oldDailyMenu != null) {
							List<String> oldItems = new ArrayList<String>(oldDailyMenu.items.size());
							List<String> newItems = new ArrayList<String>(dailyMenu.items.size());
							for(Item item : oldDailyMenu.items) {
								oldItems.add(item.getItemId());
							}

							for (Item item : dailyMenu.items) {
								newItems.add(item.getItemId());
							}

							// Items dropped from the daily menu are removed from every cart
							oldItems.removeAll(newItems);
							if(oldItems.size() > 0) {
								// A set makes each membership test a hash lookup instead of a list
								// scan.
								Set<String> removableIds = new HashSet<>(oldItems);
								OrderGroup orderGroup = AppDataManager.getInstance().getOrderGroup();
								for(Order order : orderGroup.getOrders()) {
									CartManager cartManager = orderGroup.getOrCreateCartManager(
											order.getRestaurantId());
									for(OrderItem orderItem : order.getOrderItems()) {
										if(removableIds.contains(orderItem.getItemId())) {
											cartManager.removeItem(orderItem);
										}
									}
								}
								// Called once, after all the orders have been pruned.
								orderGroup.notifyChanged();
							}
						}
						// Each successful load adds one more subscription to dailyMenuItems.
						adapter.setDailyMenu(dailyMenu);
						subscriptions.add(adapter.dailyMenuItems.subscribe(new Action1<Item>() {
							@Override
							public void call(Item item) {
								openItemDetails(item);
							}
							private void openItemDetails(Item item) {

								// source_id carries the tapped item's id into ItemDetailsFragment.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("source_id", item.getItemId());
								ItemDetailsFragment fragment = ItemDetailsFragment.newInstance(item.getItemId(),
										activity.getString(R.string.label_daily_menu), false, false,
										QuantityModifyHandler.Source.DAILY_MENU, map);
								activity.showFragment(fragment,
										BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
							}
						}));
					} else {
						// Data of another type counts as empty. The adapter gets a menu with no
						// items and a zero timestamp, so the next findViews reloads it.
						adapter.setDailyMenu(new DailyMenuModel(new ArrayList<Item>(0), "", "", 0l));
					}
				} else {
					// A failed call also stores an empty menu, which triggers a reload on the next
					// findViews.
					adapter.setDailyMenu(new DailyMenuModel(new ArrayList<Item>(0), "", "", 0l));
				}
			}
		});

		dailyMenuApi.execute(ApiClient.ApiType.GetDailyMenu, AppDataManager
				.getInstance().getLocalityManager(activity).getLocality());
	}


	private void loadDecisionAnchors() {
		final ApiClient decisionAnchorsApi = ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
			@Override
			public void onComplete(ApiClient.ApiCallResult result) {
				// The data is cast to a list of anchors without any type check.
				if(result.getData() != null && result.isSuccessful()) {
					List<DecisionAnchor> anchors = (List<DecisionAnchor>) result.getData();
					adapter.setAnchors(anchors);
					subscriptions.add(adapter.moodSelections
							.subscribe(new Action1<Pair<Mood, DecisionAnchor>>() {
								@Override
								public void call(Pair<Mood, DecisionAnchor> moodAnchorPair) {
									onMoodSelected(moodAnchorPair);
								}
								private void onMoodSelected(
										Pair<Mood, DecisionAnchor> moodAnchorPair) {
									Mood mood = moodAnchorPair.first;
									DecisionAnchor anchor = moodAnchorPair.second;

									// The same properties go out as a "Selected Mood" event to two
									// analytics tools.
									HashMap props = new HashMap<>();
									props.put("locality_id", locality.getLocalityId());
									props.put("mood_id", mood.id);
									AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData(
											"Selected Mood", props, AnalyticsHelper.AnalyticsTool.MIXPANEL);
									AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData(
											"Selected Mood", props, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
									AnalyticsHelper.dispatchEvent(activity, mixpanelData);
									AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);

									// Concatenating with an empty string passes the mood id as a
									// String.
									MoodItemsListingFragment fragment = MoodItemsListingFragment.newInstance(mood.id+"",
											mood.name, anchor.id);
									activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType
											.FROM_RIGHT);

								}
							}));
				} else {
					adapter.setAnchors(new ArrayList<DecisionAnchor>(0));
				}
			}
		});

		decisionAnchorsApi.execute(ApiClient.ApiType.GetDecisionAnchors, locality.getLocalityId());
	}

	/**
	 * Runs from the locality button's click. The cast throws ClassCastException unless the parent
	 * fragment is a HomePageFragment.
	 */
	public void onLimitReached() {
		((HomePageFragment)getParentFragment()).openLocalitySearchFragment();
	}

	/**
	 * Unsubscribes the collected tap handlers before the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		for(Subscription subscription : subscriptions) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	/**
	 * Sends a screen-open event with no properties, then records a page-load event.
	 */
	private void trackScreenOpened() {
		AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData(
				"Opened Magical Fridge Home Page", new HashMap<>(),
				AnalyticsHelper.AnalyticsTool.MIXPANEL);
		AnalyticsHelper.dispatchEvent(activity, mixpanelData);
		AppEvents.trackPageLoaded("Magical Fridge Home Page");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
