/*
 * Adapts the dish list shared with DishFragment and appends one footer row when any dishes exist.
 * The footer shows a loading message, a failure message with a retry link, or a no more dishes
 * note, driven by reserveStock before each page load, setLoadingMessage after a failed one, and
 * the fragment's hasMorePages. It also records the highest position drawn, which releaseStock
 * returns for analytics.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DishListViewAdapter extends DishBaseAdapter {

	protected class LoadingViewHolder {
		protected CustomProgressBar progressBar;

		protected TextView messageText;

		protected TextView retryText;

		public LoadingViewHolder(View topView) {
			ButterKnife.inject(this, topView);
		}
	}

	/**
	 * Static, so shared by every adapter; each constructor overwrites screenWidth.
	 */
	protected static int screenWidth;
	protected static int horizontalPadding, loaderWidth, sidePadding;
	private boolean showRetry;
	private String message;
	private boolean loading;
	private int maxPosition = 1;
	private DishFragment fragment;
	LoadingViewHolder loadingHolder;

	public DishListViewAdapter(MainActivity activity, int layoutResourceId,
			List<Dish> dishes, DishFragment fragment) {
		super(activity, layoutResourceId, dishes);
		this.fragment = fragment;
		screenWidth = AppUtils.getScreenWidth(activity);
	}

	/**
	 * Called by loadDishes before each load: switches the footer to loading, clears any old error
	 * and dismisses the base adapter's dialog if it is showing.
	 */
	public void reserveStock() {
		loading = true;
		showRetry = false;
		message = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Takes the footer out of loading and redraws; the message is shown with a retry link only
	 * when showRetry is true and message is not null.
	 */
	public void setLoadingMessage(boolean showRetry, String message) {
		this.showRetry = showRetry;
		this.message = message;
		this.loading = false;
		notifyDataSetChanged();
	};

	/**
	 * Adds the footer row only when there are dishes: 20 dishes give 21 rows with the footer at
	 * position 20, and 0 dishes give 0 rows.
	 */
	@Override
	public int getCount() {
		int count = super.getCount();
		return (count > 0 ? count+1 : count);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Counts the footer position too, so with 20 dishes scrolled to the end this becomes 20.
		maxPosition = Math.max(maxPosition, position);
		View row;

		// The last row is the loading footer
		if (position == getCount() - 1) {
			// The footer is inflated anew on every call, ignoring convertView, and loadingHolder
			// always points at the newest footer.
			row = inflater.inflate(R.layout.layout_loading, null);
			loadingHolder = new LoadingViewHolder(row);
			if (fragment.hasMorePages()) {
				int left = 0;
				int top = 0;
				int right = 0;
				left = row.getPaddingLeft();
				right = row.getPaddingRight();
				top = row.getPaddingTop();

				int bottom = row.getPaddingBottom();

				if (position == 0) {
					loaderWidth = screenWidth - horizontalPadding;
					left = sidePadding + horizontalPadding;
					right = sidePadding;
				} else {
					loaderWidth = screenWidth - horizontalPadding;
					left = sidePadding;
					right = sidePadding + horizontalPadding;
				}
				row.setPadding(left, top, right, bottom);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(loaderWidth,
						AbsListView.LayoutParams.WRAP_CONTENT);
				row.setLayoutParams(params);

				// Loading takes precedence over an error; with neither, the footer keeps the
				// visibility its layout gives it.
				if (loading) {
					loadingHolder.messageText
							.setText(resources.getString(R.string.loading_dishes));
					setViewsVisible(loadingHolder.progressBar, loadingHolder.messageText);
				} else if (showRetry && message != null) {
					loadingHolder.messageText.setText(message);
					setViewsVisible(loadingHolder.retryText, loadingHolder.messageText);
				}
				if (dishes.size() < 1) {
					setViewsVisible((View[]) null);
					row.setVisibility(View.GONE);
				}
				// Retry asks the fragment for the next page using the existing token.
				loadingHolder.retryText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fragment.loadDishes();
					}
				});
			} else {
				// No more pages, so only the end of list text stays visible.
				loadingHolder.messageText.setText(R.string.no_more_dishes);
				loadingHolder.progressBar.setVisibility(View.GONE);
				loadingHolder.retryText.setVisibility(View.GONE);
				loadingHolder.messageText.setVisibility(View.VISIBLE);
			}
		} else {
			row = super.getView(position, convertView, parent);
		}
		return row;
	}

	/**
	 * Uses the same id matching as DishFragment.setViewsVisible, over the footer's three views; it
	 * needs loadingHolder from the current footer.
	 */
	public void setViewsVisible(View... views) {
		List<Integer> keepVisible = new ArrayList<Integer>();
		if (views != null) {
			for (View v : views)
				keepVisible.add(v.getId());
		}
		List<View> viewsToModify = new ArrayList<View>();
		viewsToModify.add(loadingHolder.progressBar);
		viewsToModify.add(loadingHolder.messageText);
		viewsToModify.add(loadingHolder.retryText);

		for (View v : viewsToModify) {
			if (keepVisible.contains(v.getId())) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the highest row position drawn so far, starting at 1.
	 */
	public int releaseStock() {
		return maxPosition;
	}
}
