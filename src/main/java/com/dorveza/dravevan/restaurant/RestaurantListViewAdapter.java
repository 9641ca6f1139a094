/*
 * Builds a flat row list for a ListView: anchor carousels first, then the restaurants, with the
 * trailing run of closed restaurants placed after a header row. The restaurants list and the
 * anchors subject hold the source data, and notifyDataSetChanged() rebuilds items from them, so
 * every change must end in that call before getCount(), getItem() or getView() show it. The three
 * row kinds map to three view types, and each kind is drawn by its own branch of getView().
 * restaurantStream merges the selection streams of whichever anchors were set last.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.RowRestaurantAnchorBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchor;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchorAdapter;
import com.dorveza.dravevan.restaurant.anchors.RestaurantAnchorViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Shows the restaurant anchors followed by the restaurants, with the closed
 * restaurants placed under a header.
 */
public class RestaurantListViewAdapter extends BaseAdapter {

	/**
	 * Source list for the restaurant rows. setRestaurants() replaces it and addNewRestaurants()
	 * appends to it; neither change shows until items is rebuilt.
	 */
	private final List<Restaurant> restaurants = new ArrayList<>();
	/**
	 * Rows actually shown (anchor view models, restaurants, and at most one header). Only
	 * notifyDataSetChanged() fills it, and getCount() and getItem() read only this list.
	 */
	private final List<Object> items;
	private final boolean showClosed;
	public final int spacing;

	/**
	 * Seeded with an empty list, so getValue() in notifyDataSetChanged() has a list to add even
	 * before setAnchors() is called.
	 */
	BehaviorSubject<ArrayList<RestaurantAnchorViewModel>> anchorsSubject = BehaviorSubject.create(new ArrayList<>());

	/**
	 * Stream of the restaurants of all anchors
	 */
	public final Observable<Restaurant> restaurantStream = anchorsSubject.switchMap(new Func1<ArrayList<RestaurantAnchorViewModel>, Observable<? extends Restaurant>>() {
		@Override
		public Observable<? extends Restaurant> call(ArrayList<RestaurantAnchorViewModel> restaurantAnchorViewModels) {
			// One entry per anchor, each from its getOnRestaurantSelected().
			ArrayList<Observable<Restaurant>> allRestaurants = new ArrayList<>();
			for (RestaurantAnchorViewModel r : restaurantAnchorViewModels) {
				allRestaurants.add(r.getOnRestaurantSelected());
			}

			// Because of switchMap, each new anchor list from setAnchors() drops the streams of
			// the previous list, so only the current anchors' selections reach subscribers.
			return Observable.merge(allRestaurants);
		}
	});


	private LayoutInflater inflater;

	/**
	 * getView() calls bind() with the row's restaurant, then returns getView2() as the row view.
	 */
	public static interface RestaurantViewHolder {
		public void bind(Restaurant restaurant);

		View getView2();
	}

	/**
	 * Marker row with no state; notifyDataSetChanged() inserts one before the closed restaurants.
	 */
	private static class ClosedHeaderItem {

	}

	public RestaurantListViewAdapter(Context context, boolean showClosed) {
		items = new ArrayList<Object>();
		this.showClosed = showClosed;
		spacing = context.getResources().getDimensionPixelSize(R.dimen.restaurant_endless_list_spacing);
		inflater = LayoutInflater.from(context);
		// restaurants is still empty here, so this returns -1, and the result is not used.
		getLastClosedIndex();
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// Any other item type falls back to 0. Each value must stay below getViewTypeCount().
		int type = 0;
		if (item instanceof Restaurant) {
			type = 0;
		} else if (item instanceof ClosedHeaderItem) {
			type = 1;
		} else if (item instanceof RestaurantAnchorViewModel) {
			type = 2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	public static String getRestaurantStatus(Restaurant restaurant) {
		// formatOpeningTime() returns "Closed" only when getMinAmountSetting() is null. Otherwise
		// its "Opens at" text is returned as is.
		String status = formatOpeningTime(restaurant.getMinAmountSetting());
		switch (status) {
			// For a closed restaurant whose image URL is set and is not "DEFAULT" (in any case),
			// the logo URL is returned in place of the text.
			case "Closed":
				if (restaurant.getImageUrl() != null && !restaurant.getImageUrl()
						.equalsIgnoreCase("DEFAULT"))
					status = restaurant.getLogoUrl();
				else
					status = "Closed";
				break;
		}
		return status;
	}

	public static String formatOpeningTime(Long time) {
		String date = "Closed";
		if (time != null)
			date = "Opens at " + AppUtils.formatTimeLowercase(time * 1000L);
		return date;
	}

	public void setRestaurants(List<Restaurant> restaurants) {
		this.restaurants.clear();
		this.restaurants.addAll(restaurants);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = items.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = items.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);

		View view = null;
		if (item instanceof Restaurant) {
			Restaurant restaurant = (Restaurant) item;
			RestaurantViewHolder restaurantViewHolder;
			// A recycled restaurant row carries its holder in the tag set by createViewHolder(). A
			// missing tag inflates a new row. The holder's getView2() is returned, not
			// convertView.
			if (convertView == null) {
				restaurantViewHolder = createViewHolder(parent);
			} else {
				restaurantViewHolder = (RestaurantViewHolder) convertView.getTag();
				if (restaurantViewHolder == null) {
					restaurantViewHolder = createViewHolder(parent);
				}
			}
			restaurantViewHolder.bind(restaurant);
			view = restaurantViewHolder.getView2();
		} else if (item instanceof ClosedHeaderItem) {
			// Header and anchor rows are inflated fresh on every call and ignore convertView.
			view = inflater.inflate(R.layout.row_closed, parent, false);

		} else if (item instanceof RestaurantAnchorViewModel) {
			RestaurantAnchorViewModel vm = (RestaurantAnchorViewModel) item;
			RowRestaurantAnchorBinding binding = RowRestaurantAnchorBinding.inflate(inflater, parent, false);
			Context context = inflater.getContext();

			LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
			binding.anchorList.setLayoutManager(layoutManager);
			binding.anchorList.setAdapter(new RestaurantAnchorAdapter(vm.getRestaurantViewModels()));
			binding.anchorList.addItemDecoration(new SpacingItemDecoration(
					context.getResources().getDimension(R.dimen.restaurant_anchor_item_spacing),
					-1,
					context.getResources().getDimension(R.dimen.restaurant_anchor_card_padding),
					-1
			));
			binding.setViewModel(vm);
			// Selected is the inverse of the helper's getNewRestaurantCard() flag.
			binding.setSelected(!HomePageTabHelper.getInstance().getNewRestaurantCard());
			binding.executePendingBindings();
			view = binding.getRoot();
		}
		return view;
	}
	public RestaurantViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_restaurant_new, parent, false);
		NewRestaurantViewHolder holder = new NewRestaurantViewHolder(view);
		// The tag lets getView() reuse this holder when Android recycles the row.
		view.setTag(holder);
		return holder;
	}

	@Override
	public void notifyDataSetChanged() {
		LogHelper.log("notifyDataSetChanged","notifyDataSetChanged");
		// Rows are rebuilt in a fixed order. For example, with 5 restaurants and a closed index of
		// 3, items holds the anchors, r0 to r2, the header, then r3 and r4.
		items.clear();
		// Add anchors
		items.addAll(anchorsSubject.getValue());

		int closedIndex = getLastClosedIndex();
		if (restaurants != null && restaurants.size() > 0) {
			// -1 means no trailing closed run, so every restaurant is listed and no header is
			// added.
			if (closedIndex < 0 || closedIndex >= restaurants.size()) {
				items.addAll(restaurants);
			} else {
				List<Restaurant> openRestaurants = restaurants.subList(0, closedIndex);
				items.addAll(openRestaurants);

				List<Restaurant> closedRestaurants = restaurants.subList(closedIndex, restaurants.size());
				items.add(new ClosedHeaderItem());
				items.addAll(closedRestaurants);
			}
		}
		super.notifyDataSetChanged();
	}

	protected int getLastClosedIndex() {
		int lastClosedRestaurantIndex = -1;
		if (restaurants != null && restaurants.size() > 0) {
			// True means the first restaurant accepts orders. Only then is the list scanned;
			// otherwise the method returns -1.
			boolean isCurrentlyClosed = restaurants.get(0).isAcceptingOrders();
			if (isCurrentlyClosed) {
				// Walks back from the end and stops at a restaurant that accepts orders or is
				// featured. The result is the start of the trailing run of restaurants that are
				// not accepting orders and not featured. For example, open, open, closed, closed
				// gives 2.
				for (int i = restaurants.size() - 1; i >= 0; i--) {
					boolean restaurantOpen = restaurants.get(i)
							.isAcceptingOrders();
					if (restaurantOpen) {
						break;
					}
					if (!restaurants.get(i)
							.isAcceptingOrders() && restaurants.get(i)
							.isFeatured()) {
						break;
					}
					lastClosedRestaurantIndex = i;
				}
			}

			LogHelper.log(getClass().getSimpleName() + restaurants.size(), "getLastClosedRestaurantIndex-->" + lastClosedRestaurantIndex);
		}
		return lastClosedRestaurantIndex;
	}

	public void addNewRestaurants(List<Restaurant> dataList) {
		if (restaurants != null) {
			// Ids already held are collected first, so incoming restaurants with a known id are
			// skipped.
			Set<Object> id = new HashSet<>();
			for (Restaurant rest : restaurants) {
				id.add(rest.getId());

			}

			// Ids added during this loop are not put into the set, so duplicates within dataList
			// are all kept. There is no rebuild here; appendCachedData() calls
			// notifyDataSetChanged() after this.
			for (Restaurant res : dataList)
				if (!id.contains(res.getId())) {
					restaurants.add(res);
				}
		}
	}

	public void setAnchors(List<RestaurantAnchor> anchors) {
		ArrayList<RestaurantAnchorViewModel> anchorViewModels = new ArrayList<>();
		for (RestaurantAnchor anchor : anchors) {
			anchorViewModels.add(new RestaurantAnchorViewModel(anchor));
		}
		// onNext switches restaurantStream to the new anchors before the rows are rebuilt.
		anchorsSubject.onNext(anchorViewModels);
		notifyDataSetChanged();
	}
}
