/*
 * Binds DishSearchFragment's five view fields to their ids in the given source. It also hooks two
 * buttons: the no-internet retry button calls retrySearch and the right menu button calls goBack.
 * Both clicks go through ButterKnife's DebouncingOnClickListener, which ignores clicks that come
 * in quick succession. findRequiredView throws when an id is absent from the source, and the
 * quoted description appears in that error.
 */
package com.dorveza.dravevan.dish;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

public class DishSearchFragment$$ViewInjector
{
	public static void inject(final ButterKnife.Finder finder, final DishSearchFragment target,
							  final Object source)
	{
		target.errorLayout = (ErrorRelativeLayout) finder.findRequiredView(source, R.id.rl_error,
			"field 'mErrorRelativeLayout'");
		target.dishesListView = (ListView) finder.findRequiredView(source, R.id.dish_list,
			"field 'mDishesListView'");
		target.progressBar = (CustomProgressBar) finder.findRequiredView(source,
			R.id.location_progress, "field 'mLocationProgressBar'");
		target.queryText = (CustomEditText) finder.findRequiredView(source,
			R.id.dish_search_query_text, "field 'mUserItemQueryText'");
		target.searchLayout = (SearchRelativeLayout) finder.findRequiredView(source,
			R.id.search_container, "field 'mSearchRelativeLayout'");
		finder.findRequiredView(source, R.id.no_internet__retry,
			"method 'onNoInternetTapRetry'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.retrySearch();
			}
		});
		finder.findRequiredView(source, R.id.right_menu_button,
			"method 'onClickItemQueryCancel'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View p0)
			{
				target.goBack();
			}
		});
	}

	/**
	 * Only the view fields are cleared. The click listeners stay on their views, and those
	 * listeners still reference the fragment.
	 */
	public static void reset(final DishSearchFragment target)
	{
		target.errorLayout = null;
		target.dishesListView = null;
		target.progressBar = null;
		target.queryText = null;
		target.searchLayout = null;
	}
}
