/*
 * Loads one page of dishes for a locality on a loader background thread. loadInBackground calls
 * loadDishes, which sends a GetDishes request built from the pagination token and quick filter and
 * returns whatever the completion callback stored in response. When updateHomeTab is set, it also
 * refreshes the home page tabs for the same locality after that request. The delivered result is
 * cast back and handed to onDishesLoaded, an empty hook that subclasses can override.
 */
package com.dorveza.dravevan.dish;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.DishPaginationRequest;
import com.dorveza.dravevan.apiclients.DishPaginationResponse;
import com.dorveza.dravevan.apiclients.PaginationToken;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.filters.QuickFilter;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.provider.SimpleAsyncTaskLoader;

public class DishLoader extends SimpleAsyncTaskLoader
{

	private Context context;
	private DishPaginationResponse response;
	private Locality locality;
	private PaginationToken paginationToken;
	private boolean updateHomeTab;
	private QuickFilter quickFilter;

	public DishLoader(final Context context, final Locality locality, final PaginationToken paginationToken, final boolean updateHomeTab, final QuickFilter quickFilter)
	{
		super(context, true);
		this.context = context;
		this.locality = locality;
		this.paginationToken = paginationToken;
		this.updateHomeTab = updateHomeTab;
		this.quickFilter = quickFilter;
	}

	protected void onDishesLoaded(final DishPaginationResponse data)
	{
		// nothing to do
	}

	@Override
	protected void onResultDelivered(final Object data)
	{
		// The cast holds because loadInBackground only ever returns a DishPaginationResponse or
		// null.
		onDishesLoaded((DishPaginationResponse) data);
	}

	@Override
	public Object loadInBackground()
	{
		return this.loadDishes();
	}

	public Locality getLocality()
	{
		return this.locality;
	}

	public DishPaginationResponse loadDishes()
	{
		final ApiClient apiClient = ApiClient.createSync(this.context, new ApiClient.OnApiCallCompleteListener()
		{
			@Override
			public void onComplete(final ApiClient.ApiCallResult result)
			{
				if(result.isSuccess())
				{
					// Only a successful call writes response. A failure leaves the field as it
					// was, so a first failed load returns null.
					DishLoader.this.response = (DishPaginationResponse) result.getData();
				}
			}
		});
		final DishPaginationRequest requestObject = new DishPaginationRequest(this.context, this.paginationToken, this.quickFilter);
		apiClient.execute(ApiClient.ApiType.GetDishes, this.locality, requestObject, this.context);

		// The tab refresh runs whether or not the dish request succeeded, and it is skipped when
		// there is no locality.
		if(this.updateHomeTab && null != this.locality)
		{
			HomePageTabHelper.getInstance().fetchHomePageTabs(this.context, this.locality);
		}

		// The returned value is only filled if the callback has already run by the time execute
		// returns.
		return this.response;
	}
}
