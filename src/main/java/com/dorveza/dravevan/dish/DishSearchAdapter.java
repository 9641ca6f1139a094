/*
 * Backs the dish search list. Typed text goes from onTextChanged into a Filter that is built on
 * first use. Its worker-side performFiltering calls the blocking search in toNonBreakingSpaces for
 * queries of three or more characters. Its UI-side publishResults swaps the adapter contents and
 * reports a LoadResult to the registered OnLoadListener. The search callback sets searchResult,
 * merges rewards into the returned dishes and dispatches analytics events. performFiltering writes
 * lastQuery and publishResults reads it, so only the newest query's results are shown.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DishSearchAdapter extends DishBaseAdapter implements TextWatcher, Filterable
{
	/**
	 * This is the outcome passed to onLoadFinished. This adapter only ever sends SUCCESS,
	 * NO_INTERNET or NO_ITEMS.
	 */
	public enum LoadResult
	{
		SUCCESS,
		NO_INTERNET,
		NO_ITEMS,
		UNKNOWN
	}

	public interface OnLoadListener
	{
		/**
		 * Called when a non-empty query starts loading.
		 */
		void onLoading();

		void onLoadFinished(LoadResult result);
	}

	private Object lock = new Object();
	private Filter filter;
	/**
	 * Only the search callback sets this: SUCCESS on any successful call, even one with no dishes,
	 * and NO_INTERNET on any failed call. Queries shorter than three characters run no search, so
	 * they leave the previous value, which publishResults still reads.
	 */
	private LoadResult searchResult;
	/**
	 * Holds the trimmed text of the latest filter request. It starts empty, so the empty-query
	 * path applies before any typing.
	 */
	private String lastQuery = "";
	/**
	 * Sent as feed_type in every analytics event.
	 */
	private String feedType = "Dishes";
	private OnLoadListener loadListener = null;

	public DishSearchAdapter(final MainActivity activity, final int textViewResourceId, final List<Dish> objects)
	{
		super(activity, textViewResourceId, objects);
	}

	/**
	 * Runs a synchronous dish search for the given text and returns the matching dishes.
	 */
	private List<Dish> toNonBreakingSpaces(final String text)
	{
		// Null text is searched as the empty string.
		final String stringToSearch = null != text ? text.trim() : "";
		// The callback fills these lists. The caller gets an empty list if the callback has not
		// run by the time execute returns.
		final List<Dish> dishList = new ArrayList<Dish>();
		final List<Reward> rewardList = new ArrayList<Reward>();

		final String q = stringToSearch;

		final ApiClient apiClient = ApiClient.createSync(this.activity, new ApiClient.OnApiCallCompleteListener()
		{

			@Override
			public void onComplete(final ApiClient.ApiCallResult result)
			{
				if(result.isSuccess())
				{
					// The payload is an array with dishes at index 0 and rewards at index 2. Index
					// 1 is not read here.
					Object[] dataObject = (Object[]) result.getData();
					final ArrayList<Dish> dataList;

					LogHelper.log("api", "is successful");
					DishSearchAdapter.this.searchResult = LoadResult.SUCCESS;

					// A null dish slot is treated as a search with no results.
					dataList = dataObject[0] != null ? (ArrayList<Dish>) dataObject[0] : new ArrayList<Dish>();
					LogHelper.log("api is", String.valueOf(dataList.size()));

					List<Dish> dishes = dataList;
					if(dishes == null)
					{
						dishes = new ArrayList<Dish>();
					}
					for(final Dish d : dishes)
					{
						dishList.add(d);
					}

					List<Reward> rewards = (ArrayList<Reward>) dataObject[2];
					LogHelper.log("api is", String.valueOf(dataList.size()));
					// A null rewards slot merges nothing.
					if(rewards == null)
					{
						rewards = new ArrayList<Reward>();
					}
					for(final Reward r : rewards)
					{
						rewardList.add(r);
					}
					// Rewards are attached in place on the same Dish objects that this method
					// returns.
					DishSearchAdapter.this.mergeRewards(dishList, rewardList);
					// Handle successful response
					final HashMap<String, Object> analyticsDataMap = new HashMap<String, Object>();
					analyticsDataMap.put("query", q);
					analyticsDataMap.put("feed_type", DishSearchAdapter.this.feedType);

					// A successful call with zero dishes is logged as a failed search to both
					// analytics tools. searchResult stays SUCCESS, so publishResults reports
					// NO_ITEMS rather than NO_INTERNET.
					if(dataList.isEmpty())
					{
						AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Failed To Search", analyticsDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
						AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.activity, data);

						data = new AnalyticsHelper.AnalyticsData("Failed To Search", analyticsDataMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
						AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.activity, data);
					}
					else
					{
						analyticsDataMap.put("Number of results", dataList.size());

						AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Searched Feed", analyticsDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
						AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.activity, data);

						data = new AnalyticsHelper.AnalyticsData("Searched Feed", analyticsDataMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
						AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.activity, data);
					}
				}
				else
				{
					// handle unsuccessful response
					final HashMap<String, Object> analyticsDataMap = new HashMap<String, Object>();
					analyticsDataMap.put("query", q);
					analyticsDataMap.put("feed_type", DishSearchAdapter.this.feedType);

					AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Failed To Search", analyticsDataMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
					AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.getContext(), data);

					data = new AnalyticsHelper.AnalyticsData("Failed To Search", analyticsDataMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
					AnalyticsHelper.dispatchEvent(DishSearchAdapter.this.getContext(), data);

					// Every failed call is recorded as NO_INTERNET, whatever its cause, and
					// publishResults shows the no-internet error for it.
					DishSearchAdapter.this.searchResult = LoadResult.NO_INTERNET;
				}
			}
		});
		final String screenWidth = Integer.toString(AppUtils.getScreenWidth(this.activity));
		// The screen width is sent as a decimal string, along with the query and the id of the
		// locality the locality manager currently holds.
		apiClient.execute(ApiClient.ApiType.GetDishesSearch, stringToSearch, AppDataManager.getInstance().getLocalityManager(this.activity).getLocality().getLocalityId(), screenWidth, this.activity);

		return dishList;
	}

	@Override
	public Filter getFilter()
	{
		// The filter is created once and reused for every query.
		if(this.filter == null)
		{
			this.filter = new Filter()
			{
				@Override
				protected FilterResults performFiltering(final CharSequence constraint)
				{
					// We implement here the filter logic
					final FilterResults results = new FilterResults();
					// A null constraint skips the search and returns results with count 0 and null
					// values.
					if(constraint != null)
					{
						// The query is recorded before searching, so publishResults can tell
						// whether a later request has superseded this one.
						final String q = DishSearchAdapter.this.lastQuery = constraint.toString().trim();
						final List<Dish> tmpList = new ArrayList<Dish>();
						// clear is posted to the UI thread because performFiltering runs on the
						// filter's worker thread.
						if(q.length() == 0)
						{
							DishSearchAdapter.this.activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									DishSearchAdapter.this.clear();
								}
							});
						}
						// don't search for less than 3 characters
						if(q.length() > 2)
						{

							final List<Dish> dishList = DishSearchAdapter.this.toNonBreakingSpaces(q);
							tmpList.addAll(dishList);
						}
						// Now assign the values and count to the FilterResults object
						results.values = new ArrayList<Dish>(tmpList);
						results.count = tmpList.size();
					}
					return results;
				}

				@Override
				protected void publishResults(final CharSequence constraint, final FilterResults results)
				{
					final String q = constraint.toString().trim();
					// ignore results of queries that are no longer current
					if(q.equals(DishSearchAdapter.this.lastQuery))
					{
						synchronized(DishSearchAdapter.this.lock)
						{
							// Non-empty results replace the adapter contents and report SUCCESS
							// once.
							if(results != null && results.count > 0)
							{
								DishSearchAdapter.this.clear();
								final List<Dish> dishes = new ArrayList<Dish>((ArrayList<Dish>) results.values);
								DishSearchAdapter.this.addAll(dishes);
								if(DishSearchAdapter.this.loadListener != null)
								{
									DishSearchAdapter.this.loadListener.onLoadFinished(LoadResult.SUCCESS);
								}
							}
							else
							{
								// With no results the view is invalidated but the old items are
								// not removed. NO_ITEMS goes out only for a non-empty query whose
								// last search did not fail. The null-results test covers a null
								// constraint.
								DishSearchAdapter.this.notifyDataSetInvalidated();

								if(!DishSearchAdapter.this.lastQuery.isEmpty() && DishSearchAdapter.this.searchResult != LoadResult.NO_INTERNET
										&& (results == null || (results != null && results.count == 0)))
								{
									if(DishSearchAdapter.this.loadListener != null)
									{
										DishSearchAdapter.this.loadListener.onLoadFinished(LoadResult.NO_ITEMS);
									}
								}
							}
						}

						// This report runs after the branch above. An empty query always ends with
						// SUCCESS, which lets the fragment hide the spinner and the error. A
						// non-empty query whose last search failed ends with NO_INTERNET. A
						// non-empty query with results gets no second report here, because its
						// search succeeded.
						if(DishSearchAdapter.this.loadListener != null)
						{
							if(DishSearchAdapter.this.loadListener != null)
							{
								if(DishSearchAdapter.this.lastQuery.isEmpty())
								{
									if(DishSearchAdapter.this.loadListener != null)
									{
										DishSearchAdapter.this.loadListener.onLoadFinished(LoadResult.SUCCESS);
									}
								}
								else
								{
									if(DishSearchAdapter.this.searchResult == LoadResult.NO_INTERNET)
									{
										if(DishSearchAdapter.this.loadListener != null)
										{
											DishSearchAdapter.this.loadListener.onLoadFinished(LoadResult.NO_INTERNET);
										}
									}
								}
							}
						}
					}
				}
			};
		}
		return this.filter;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{

	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// onLoading checks the untrimmed length, but the trimmed text is what gets filtered. So
		// whitespace-only input signals loading and then runs as the empty query, which ends in
		// SUCCESS.
		final String text = s.toString().trim();
		if(s.length() != 0 && this.loadListener != null)
		{
			this.loadListener.onLoading();
		}
		this.getFilter().filter(text);
	}

	@Override
	public void afterTextChanged(final Editable s)
	{

	}

	public void setOnLoadListener(final OnLoadListener listener)
	{
		this.loadListener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
	}

	/**
	 * For each dish, this attaches the first reward whose id equals the dish's reward id and whose
	 * type is set, then calls computeAllocation. Dishes with no match are left unchanged. At worst
	 * it makes dishes times rewards comparisons.
	 */
	private void mergeRewards(final List<Dish> dishList, final List<Reward> rewardList)
	{
		for(final Dish dish : dishList)
		{
			for(final Reward reward : rewardList)
			{
				if(reward.getId().equals(dish.getRewardId()) && reward.getRewardType() != null)
				{
					dish.setReward(reward);
					dish.computeAllocation();
					break;
				}
			}
		}
	}
}
