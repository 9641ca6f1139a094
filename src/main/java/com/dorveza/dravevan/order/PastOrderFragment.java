/*
 * Shows the user's past orders in an expandable list whose group headers float. onCreateView binds
 * the views, builds a PastOrderAdapter over the shared orders list, subscribes to the adapter's
 * feedback events and starts loader 5. onCreateLoader shows the progress bar. When results arrive
 * they are copied into orders, the loader is destroyed, and 200 ms later refreshView shows either
 * the empty-state error or the list, jumping to an order id passed in the arguments. Static
 * helpers turn rating names into drawable resource ids.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.HomePageFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderStatusQuestionOption;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.provider.PastOrdersLoader;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PastOrderFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<List<Order>> {

	/**
	 * The adapter holds the same orders list instance, so it sees refills after
	 * notifyDataSetChanged.
	 */
	private PastOrderAdapter adapter;
	/**
	 * Read from the "order_id" argument and cleared once the list has jumped to that order, so
	 * later refreshes do not select it again.
	 */
	private String orderId;
	private Bundle arguments;

	// Views are bound by PastOrderFragment$$ViewInjector
	protected FloatingGroupExpandableListView listView;

	protected ErrorRelativeLayout errorLayout;

	protected RelativeLayout loadingProgressBar;

	/**
	 * Cleared and refilled, never replaced, because the adapter keeps a reference to this exact
	 * list.
	 */
	List<Order> orders = new ArrayList<>();

	@Override
	public void onLoadFinished(Loader<List<Order>> loader, List<Order> orders) {
		onOrdersLoaded(loader, orders);
	}

	@Override
	public void onLoaderReset(Loader<List<Order>> loader) {
		// The adapter is not notified here; it picks up the empty list on its next notify or
		// redraw.
		orders.clear();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_orders, container, false);
        // Injection must come before the adapter is built, since the adapter receives listView,
        // which is null until injected.
        ButterKnife.inject(this, view);
		adapter = new PastOrderAdapter(activity, orders,
				R.layout.custom_list_last_order_header,
				R.layout.last_order_details_layout,
				R.layout.group_expandable_button_layout, listView);
		bindAdapterCallbacks();


		// Loader id 5: past orders
		getLoaderManager().initLoader(5,
				null, PastOrderFragment.this);

		// With no arguments, or no "order_id" key, orderId stays null and refreshView does not
		// jump to any order.
		arguments = getArguments();
		if (arguments != null)
			orderId = arguments.getString("order_id");

		return view;
	}

	private void bindAdapterCallbacks() {
		// Each emitted object is cast to String and passed as the feedback tag; a non-String
		// emission would throw ClassCastException.
		adapter.feedbackSubject.subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				selectRating((String) o);
			}

			private void selectRating(String tag) {
				activity.openFeedback(tag);
			}
		});
	}



	@Override
	public void onResume() {
		super.onResume();

		// Redraws the rows from the current orders list each time the fragment returns to the
		// foreground.
		adapter.notifyDataSetChanged();
		activity.onFragmentResumed();

	}

	@Override
	public void onPause() {
		activity.onFragmentPaused();
		super.onPause();
	}

	/**
	 * Called after loading. An empty orders list shows the NO_PAST_ORDERS error and hides the
	 * list; otherwise the list is shown and the error is hidden.
	 */
	public void refreshView() {
		loadingProgressBar.setVisibility(View.GONE);

		if (orders.size() == 0) {
			LogHelper.info("List size", "=0");
			errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_PAST_ORDERS);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

		} else {

			// A new wrapper around the same adapter is set on each refresh.
			final WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(
					adapter);
			listView.setAdapter(wrapperAdapter);
			// Returning true consumes group clicks, so tapping a header does not collapse or
			// expand it.
			listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView listView,
						View parent, int groupPosition, long id) {
					return true;
				}
			});

			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (orderId != null) {
				Order order = DatabaseManager.getSession().getOrderDao().findByOrderId(orderId);
				// contains and indexOf depend on Order.equals matching the database lookup's
				// instance to one in the loaded list.
				if (order != null && orders.contains(order)) {
					// The list index is doubled to get the group position; for example, an order
					// at index 3 selects group 6.
					int position = orders.indexOf(order)*2;
					listView.setSelectedGroup(position);

					// Cleared only when the order was found; otherwise the id stays and is tried
					// again on the next refresh.
					orderId = null;
				}

			}
		}
	}

	@Override
	public String getScreenName() {
		return ScreenNames.PAST_ORDERS;
	}

	@Override
	public Loader<List<Order>> onCreateLoader(int id, Bundle arg1) {
		// These views are used here, so the loader must be started after ButterKnife.inject.
		listView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.VISIBLE);

		return new PastOrdersLoader(activity);
	}

	/**
	 * resultOrders must be non-null, because addAll throws on null.
	 */
	public void onOrdersLoaded(Loader<List<Order>> loader,
			List<Order> resultOrders) {


		orders.clear();
		orders.addAll(resultOrders);
		// The Handler is bound to the calling thread's looper. The list is refreshed 200 ms after
		// the data has been swapped in.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.GONE);
				refreshView();
			}
		}, 200);
		adapter.notifyDataSetChanged();

		// Destroying the loader after delivery means the next initLoader(5) creates a new
		// PastOrdersLoader and runs onCreateLoader again.
		getLoaderManager().destroyLoader(5);
	}

	/**
	 * Reuses the activity's existing home fragment if one is set, otherwise creates a new one.
	 */
	void goToHomePage() {
		HomePageFragment homePageFragment = activity.homePageFragment;
		if (homePageFragment == null) {
			homePageFragment = new HomePageFragment();
		}
		activity.replaceFragment(homePageFragment,
				BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, true);
	}

	/**
	 * Tries the option's image name first, then its mood name, each mapped through
	 * normalizeRatingName with "_selected" appended when selected. For example, image "Yummy" with
	 * selected=true looks up "good_selected". A result of 0 means neither name found a drawable.
	 */
	public static int getOptionIconResId(Context context,
			OrderStatusQuestionOption option, boolean selected) {
		int iconResId = 0;
		// A null image name stays null and becomes the string "null_selected" or "null" in the
		// lookup.
		String ratingName = normalizeRatingName(option.getOptionImageLower());
		iconResId = AppUtils.getDrawableResId(context,
				selected ? ratingName + "_selected" : ratingName);
		if (iconResId == 0) {
			ratingName = normalizeRatingName(option.getOptionMoodLower());
			iconResId = AppUtils.getDrawableResId(context,
					selected ? ratingName + "_selected" : ratingName);
		}
		return iconResId;
	}

	/**
	 * Resolves a star drawable. For example, "divine" unselected gives "ic_star_lovedit_hollow".
	 * An unrecognized name yields a null icon name.
	 */
	public static int getIconResId(Context context, String ratingName,
			boolean selected) {
		return AppUtils.getDrawableResId(context, getStarIconName(ratingName, selected));
	}

	/**
	 * Matching ignores case; names outside the five listed are returned unchanged, and null stays
	 * null.
	 */
	private static String normalizeRatingName(String name) {
		if (name != null) {
			if (name.equalsIgnoreCase("yuck"))
				name = "awful";
			else if (name.equalsIgnoreCase("tasteless"))
				name = "bad";
			else if (name.equalsIgnoreCase("edible"))
				name = "average";
			else if (name.equalsIgnoreCase("yummy"))
				name = "good";
			else if (name.equalsIgnoreCase("divine"))
				name = "great";
		}

		return name;
	}

	/**
	 * Example: ("Edible", true) gives "ic_star_okay_fill"; any other name gives null.
	 */
	private static String getStarIconName(String ratingName, boolean selected) {
		String starIconName = null;
		String selectedStr = selected ? "fill" : "hollow";
		if (ratingName != null) {
			if (ratingName.equalsIgnoreCase("yuck"))
				starIconName = "ic_star_yuck_" + selectedStr;
			else if (ratingName.equalsIgnoreCase("tasteless"))
				starIconName = "ic_star_poor_" + selectedStr;
			else if (ratingName.equalsIgnoreCase("edible"))
				starIconName = "ic_star_okay_" + selectedStr;
			else if (ratingName.equalsIgnoreCase("yummy"))
				starIconName = "ic_star_yummy_" + selectedStr;
			else if (ratingName.equalsIgnoreCase("divine"))
				starIconName = "ic_star_lovedit_" + selectedStr;

		}

		return starIconName;
	}

}
