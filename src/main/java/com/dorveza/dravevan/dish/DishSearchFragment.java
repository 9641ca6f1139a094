/*
 * Hosts the dish search screen. onCreateView inflates the layout, binds the views, builds a
 * DishSearchAdapter over the fragment's dishes list and then configures everything in setupViews.
 * The search layout forwards text changes to the adapter. The adapter's OnLoadListener callbacks
 * then switch between the progress bar, the list and the error layout. Retry and back are reached
 * through the buttons bound by the injector.
 */
package com.dorveza.dravevan.dish;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DishSearchFragment extends BaseFragment
{
	protected ErrorRelativeLayout errorLayout;

	protected ListView dishesListView;

	protected CustomProgressBar progressBar;

	protected CustomEditText queryText;

	protected SearchRelativeLayout searchLayout;

	private DishSearchAdapter adapter;
	private List<Dish> dishes = new ArrayList<Dish>();

	/**
	 * This re-runs the filter on the current text directly rather than through onTextChanged. So
	 * onLoading is not called, and any error stays visible until the result arrives.
	 */
	public void retrySearch()
	{
		this.adapter.getFilter().filter(this.queryText.getText().toString());
	}

	public void goBack()
	{
		this.getActivity().onBackPressed();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.dish_search_fragment_layout,
			container, false);
		// Binding must happen before setupViews, which uses every bound field.
		ButterKnife.inject(this, rootView);

		this.adapter = new DishSearchAdapter(this.activity, R.layout.dish_search_item_row,
			this.dishes);
		this.setupViews();
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.queryText.requestFocus();
		this.activity.hideKeyboardAndToggle();
	}

	@Override
	public String getScreenName()
	{
		return ScreenNames.DISH_SEARCH;
	}

	public void setupViews()
	{
		final Resources res = this.getResources();

		this.dishesListView.setAdapter(this.adapter);

		this.queryText.setHint(R.string.search);
		this.queryText.setBackgroundDrawable(null);
		// Text typed in the search layout reaches the adapter's onTextChanged, which starts each
		// search.
		this.searchLayout.setTextWatcher(this.adapter);

		this.dishesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int pos,
									final long id)
			{
			}
		});

		this.dishesListView.setDivider(res.getDrawable(R.drawable.list_divider));
		this.dishesListView.setDividerHeight(res
			.getDimensionPixelSize(R.dimen.activity_horizontal_margin));

		this.adapter.setOnLoadListener(new DishSearchAdapter.OnLoadListener()
		{
			@Override
			public void onLoading()
			{
				DishSearchFragment.this.errorLayout.setVisibility(View.GONE);
				// Progress shows only for non-empty field text, so clearing the field never leaves
				// a spinner waiting for results.
				if(DishSearchFragment.this.queryText.getText().length() > 0)
				{
					DishSearchFragment.this.progressBar.setVisibility(View.VISIBLE);
					DishSearchFragment.this.dishesListView.setVisibility(View.GONE);
				}
			}

			// Each result maps to one visible state: the list, the no-internet error or the
			// no-results error. UNKNOWN has no branch and would leave the views unchanged.
			@Override
			public void onLoadFinished(final DishSearchAdapter.LoadResult result)
			{
				if(result == DishSearchAdapter.LoadResult.SUCCESS)
				{
					DishSearchFragment.this.progressBar.setVisibility(View.GONE);
					DishSearchFragment.this.dishesListView.setVisibility(View.VISIBLE);
					DishSearchFragment.this.errorLayout.setVisibility(View.GONE);
				}
				else if(result == DishSearchAdapter.LoadResult.NO_INTERNET)
				{
					DishSearchFragment.this.progressBar.setVisibility(View.GONE);
					DishSearchFragment.this.dishesListView.setVisibility(View.GONE);
					DishSearchFragment.this.errorLayout.setVisibility(View.VISIBLE);
					DishSearchFragment.this.errorLayout
						.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
				}
				else if(result == DishSearchAdapter.LoadResult.NO_ITEMS)
				{
					DishSearchFragment.this.dishesListView.setVisibility(View.GONE);
					DishSearchFragment.this.progressBar.setVisibility(View.GONE);
					DishSearchFragment.this.dishesListView.setVisibility(View.GONE);
					DishSearchFragment.this.errorLayout.setVisibility(View.VISIBLE);
					DishSearchFragment.this.errorLayout
						.setError(ErrorRelativeLayout.ErrorType.NO_RESULTS);
				}
			}
		});
	}
}
