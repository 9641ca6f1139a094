/*
 * Runs the search screen as a state machine held in stateSubject. Pushing SUGGESTION_LOAD or
 * SEARCH_LOAD starts the matching API request, and every state is also mapped into the visibility
 * and error fields the layout binds to. Text, focus, submit, retry and button handlers push new
 * states. The API callbacks push the outcome state plus a new list of row view models into
 * viewModelsSubject. The public click streams (suggestions, dishes, moods, restaurantSearches) are
 * derived from that list, and dispose releases the internal subscriptions and field sources.
 */
package com.dorveza.dravevan.magicalfridge.search;

import android.view.View;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.SearchSuggestionsApi;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.commonviewmodel.SeparatorViewModel;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.helpers.HomePageTabHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchor;
import com.dorveza.dravevan.magicalfridge.landing.moods.DecisionAnchorViewModel;
import com.dorveza.dravevan.magicalfridge.landing.moods.Mood;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import static com.dorveza.dravevan.magicalfridge.search.SearchFragmentViewModel.State.*;

public class SearchFragmentViewModel implements ViewModel {

    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts at INIT, and as a BehaviorSubject it hands its current state to each new subscriber,
     * so every mapped field below starts from the live state.
     */
    public BehaviorSubject<State> stateSubject = BehaviorSubject.create(INIT);
    private MainActivity activity;
    /**
     * Counter sent with each suggestion request and compared with the value the response returns,
     * so only the answer to the newest request is applied.
     */
    private int requestId;
    /**
     * Passed into both request kinds and overwritten by each successful response, so the next
     * request continues from the last returned position.
     */
    private String pageCursor;
    public final Observable<Suggestion> suggestions;
    public final Observable<Item> dishes;
    public final Observable<Mood> moods;

    //view models
    private List<ViewModel> resultViewModels;

    /**
     * Emits true when the screen should be left: from the back button, and from the search button
     * when there is nothing to restore or clear.
     */
    public final BehaviorSubject<Boolean> openSearchSubject;

    // whether the previous search results can be shown again
    private boolean hasSearchResults;

    //observables
    public final RxObservableField<Boolean> loadingVisible;
    public final RxObservableField<Boolean> suggestionsVisible;
    public final RxObservableField<Boolean> noResultsVisible;
    public final RxObservableField<Boolean> resultsVisible;
    public final RxObservableField<Boolean> searchVisible;
    public final RxObservableField<String> searchText;
    public final RxObservableField<ErrorRelativeLayout.ErrorType> errorType;
    public final BehaviorSubject<Void> retrySubject;
    public final Observable<RestaurantSearch> restaurantSearches;

    /**
     * Starts with an empty list, so the derived click streams emit nothing until a response
     * supplies rows.
     */
    public final BehaviorSubject<List<ViewModel>> viewModelsSubject = BehaviorSubject.create(new ArrayList<ViewModel>(0));

    public SearchFragmentViewModel(MainActivity activity) {
        searchText = new RxObservableField<String>("");

        // switchMap keeps only the click streams of the latest list; clicks from a replaced list
        // stop arriving once a new list is pushed.
        suggestions = viewModelsSubject.switchMap(new Func1<List<ViewModel>, Observable<Suggestion>>() {
            @Override
            public Observable<Suggestion> call(List<ViewModel> viewModels) {
                List<Observable<Suggestion>> observables = new ArrayList<Observable<Suggestion>>();
                for (ViewModel viewModel : viewModels) {
                    if (viewModel instanceof RestaurantSuggestionViewModel)
                        observables.add(((RestaurantSuggestionViewModel) viewModel).observeClicks());
                    else if (viewModel instanceof ItemSuggestionViewModel)
                        observables.add(((ItemSuggestionViewModel) viewModel).observeClicks());
                    else if (viewModel instanceof WordSuggestionViewModel)
                        observables.add(((WordSuggestionViewModel) viewModel).observeClicks());
                }
                return Observable.merge(observables);
            }
        });
        // Only plain word suggestions are turned into a search here; restaurant and item
        // suggestion clicks are left to outside subscribers of suggestions. Pushing
        // SUGGESTION_SELECTED before setting the text means any onTextChanged call in between
        // cannot push SUGGESTION_LOAD, and SEARCH_LOAD then starts the search with the chosen
        // query.
        subscriptions.add(suggestions.filter(new Func1<Suggestion, Boolean>() {
            @Override
            public Boolean call(Suggestion word) {
                return !(word instanceof RestaurantSuggestion) && !(word instanceof ItemSuggestion);
            }
        }).subscribe(new Action1<Suggestion>() {
            @Override
            public void call(Suggestion suggestion) {
                stateSubject.onNext(SUGGESTION_SELECTED);
                selectedQuery = suggestion.query;
                searchText.set(selectedQuery);
                stateSubject.onNext(SEARCH_LOAD);
            }
        }));

        // Unlike suggestions, flatMap keeps the item streams of earlier lists subscribed alongside
        // the new ones; a list with no dish rows contributes an empty stream.
        dishes = viewModelsSubject.flatMap(new Func1<List<ViewModel>, Observable<Item>>() {
            @Override
            public Observable<Item> call(List<ViewModel> viewModels) {
                List<Observable<Item>> observables = new ArrayList<Observable<Item>>();
                for (ViewModel viewModel : viewModels)
                    if (viewModel instanceof DishViewModel)
                        observables.add(((DishViewModel) viewModel).itemSubject);
                return observables.size() == 0 ? Observable.empty() : Observable.merge(observables);
            }
        });


        // Same pattern as dishes, collecting moods from the mood-anchor rows of each list.
        moods = viewModelsSubject.flatMap(new Func1<List<ViewModel>, Observable<Mood>>() {
            @Override
            public Observable<Mood> call(List<ViewModel> viewModels) {
                List<Observable<Mood>> observables = new ArrayList<Observable<Mood>>();
                for (ViewModel viewModel : viewModels)
                    if (viewModel instanceof DecisionAnchorViewModel)
                        observables.add(((DecisionAnchorViewModel) viewModel).moods);
                return observables.size() == 0 ? Observable.empty() : Observable.merge(observables);
            }
        });

        // Same pattern again, merging clicks from each restaurant result row.
        restaurantSearches = viewModelsSubject.flatMap(new Func1<List<ViewModel>, Observable<RestaurantSearch>>() {
            @Override
            public Observable<RestaurantSearch> call(List<ViewModel> viewModels) {
                List<Observable<RestaurantSearch>> observables = new ArrayList<Observable<RestaurantSearch>>();
                for (ViewModel viewModel : viewModels)
                    if (viewModel instanceof RestaurantSearchViewModel)
                        observables.add(((RestaurantSearchViewModel) viewModel).observeClicks());
                return observables.size() == 0 ? Observable.empty() : Observable.merge(observables);
            }
        });

        // Only the two load states trigger work; all other states exist purely to drive the fields
        // below. The loaders run synchronously inside the push that set the state.
        subscriptions.add(stateSubject.subscribe(new Action1<State>() {
            @Override
            public void call(State state) {
                switch (state) {
                    case SUGGESTION_LOAD:
                        loadSuggestions();
                        break;
                    case SEARCH_LOAD:
                        loadSearchResults();
                        break;
                }
            }
        }));


        openSearchSubject = BehaviorSubject.create();
        this.activity = activity;
        // The spinner appears only while search results load; suggestion loads show none.
        loadingVisible = new RxObservableField<Boolean>(false, stateSubject.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == SEARCH_LOAD;
            }
        }));

        // Defaults to true, so suggestions are shown before any state arrives.
        suggestionsVisible = new RxObservableField<Boolean>(true, stateSubject.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == INIT || state == SUGGESTION_LOAD || state == SUGGESTION_RESULT
                        || state == NO_RESULT_SEARCH || state == ERROR_SUGGESTION;
            }
        }));

        // Shows the empty or error panel after a failed or empty search; ERROR_SUGGESTION is not
        // in this set.
        noResultsVisible = new RxObservableField<Boolean>(false, stateSubject.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == NO_RESULT_SEARCH || state == ERROR_SEARCH;
            }
        }));

        // The same results list shows both suggestion rows and search rows, since both reach it
        // through viewModelsSubject.
        resultsVisible = new RxObservableField<Boolean>(false, stateSubject.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == SUGGESTION_RESULT || state == SEARCH_RESULT;
            }
        }));

        searchVisible = new RxObservableField<Boolean>(false, stateSubject.map(new Func1<State, Boolean>() {
            @Override
            public Boolean call(State state) {
                return state == SEARCH_RESULT || state == SEARCH_LOAD;
            }
        }));

        // Paired with noResultsVisible: ERROR_SEARCH yields NO_INTERNET, while NO_RESULT_SEARCH
        // yields NO_RESULTS.
        errorType = new RxObservableField<ErrorRelativeLayout.ErrorType>(ErrorRelativeLayout.ErrorType.NO_INTERNET, stateSubject.map(new Func1<State, ErrorRelativeLayout.ErrorType>() {
            @Override
            public ErrorRelativeLayout.ErrorType call(State state) {
                if (state == ERROR_SEARCH || state == ERROR_SUGGESTION)
                    return ErrorRelativeLayout.ErrorType.NO_INTERNET;
                return ErrorRelativeLayout.ErrorType.NO_RESULTS;
            }
        }));

        retrySubject = BehaviorSubject.create();
    }

    private String selectedQuery;

    /**
     * Builds the result rows in a fixed order: moods, top items, restaurants. Each section adds a
     * header, its rows and a separator only when non-empty. For example, 0 moods, 3 items and 2
     * restaurants give header, 3 dishes, separator, restaurant header, 2 rows, separator: 8 rows,
     * hence SEARCH_RESULT; all three empty gives 0 rows and NO_RESULT_SEARCH.
     */
    private void loadSearchResults() {
        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    hasSearchResults = true;
                    // Remembered so tryShowSearchResults can put this query back into the text
                    // field.
                    selectedQuery = searchText.get();
                    SearchResult searchResult = (SearchResult) result.getData();
                    resultViewModels = new ArrayList<ViewModel>();

                    //Explore in mood
                    if (searchResult.moods != null && searchResult.moods.size() > 0) {
                        resultViewModels.add(new HeaderViewModel(R.drawable.ic_explore_mood_header, "Explore in Moods"));
                        resultViewModels.add(new DecisionAnchorViewModel(new DecisionAnchor("", searchResult.moods)));
                        resultViewModels.add(new SeparatorViewModel());
                    }

                    //Top items
                    if (searchResult.items != null && searchResult.items.size() > 0) {
                        // The header names the first returned item's display name alongside the
                        // query.
                        resultViewModels.add(new HeaderViewModel(R.drawable.ic_top_item_header, "Top Items", "Top items for", searchText.get(),
                                searchResult.items.get(0).getDisplayName()));
                        // The same map, tagging the query as source_id, is shared by every dish
                        // row of this result.
                        HashMap map = new HashMap<>();
                        map.put("source_id", searchText.get());
                        for (Item item : searchResult.items)
                            resultViewModels.add(new DishViewModel(activity, item, false,
                                    QuantityModifyHandler.Source.SEARCH_RESULT, map));
                        resultViewModels.add(new SeparatorViewModel());
                    }

                    //restaurant search
                    if (searchResult.restaurants != null && searchResult.restaurants.size() > 0) {
                        resultViewModels.add(new RestaurantHeaderViewModel(R.drawable.ic_restaurant_search_header, "Results in Restaurants", "Restaurant for", searchText.get()));
                        for (RestaurantSearch search : searchResult.restaurants)
                            resultViewModels.add(new RestaurantSearchViewModel(activity, search, searchText.get()));
                        resultViewModels.add(new SeparatorViewModel());
                    }

                    // The list is pushed before the state, so the derived streams already hold the
                    // new rows when the results become visible.
                    viewModelsSubject.onNext(resultViewModels);
                    if (resultViewModels.size() > 0)
                        stateSubject.onNext(SEARCH_RESULT);
                    else
                        stateSubject.onNext(NO_RESULT_SEARCH);
                    pageCursor = searchResult.cursor;
                } else {
                    LogHelper.log("search ", "api failed");
                    stateSubject.onNext(ERROR_SEARCH);
                }
            }
        }).execute(ApiClient.ApiType.GetSearchResults, searchText.get(), HomePageTabHelper.getInstance().getLocalityId(), pageCursor);
    }

    private void loadSuggestions() {
        // For example, fast typing sends ids 4 then 5; if the response for 4 arrives after 5 was
        // sent, 4 differs from 5 and that response is dropped. Failures are not checked against
        // the id, so any failure pushes ERROR_SUGGESTION.
        requestId += 1;
        LogHelper.log("suggestion ", "sent request id " + requestId);
        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (result.isSuccess()) {
                    SearchSuggestionsApi.SuggestionResponse response = (SearchSuggestionsApi.SuggestionResponse) result.getData();
                    int returnedRequestId = response.getLimit();
                    if (returnedRequestId == requestId) {
                        pageCursor = response.getMeta();
                        LogHelper.log("suggestion ", "received request id " + returnedRequestId);
                        // Here the state is pushed before the list, the reverse of the search
                        // path.
                        stateSubject.onNext(SUGGESTION_RESULT);
                        viewModelsSubject.onNext(buildSuggestionViewModels(response.getSuggestions()));
                    } else
                        LogHelper.log("suggestion ", "received request id IGNORED " + returnedRequestId);
                } else {
                    LogHelper.log("suggestion ", "api failed");
                    stateSubject.onNext(ERROR_SUGGESTION);
                }
            }
        }).execute(ApiClient.ApiType.GetSuggestions, requestId, searchText.get(), HomePageTabHelper.getInstance().getLocalityId(), pageCursor);
    }

    /**
     * Maps each suggestion to a row by its concrete type, treating any unrecognised type as a
     * word. A separator is inserted wherever the next suggestion's class differs. For example,
     * [restaurant, restaurant, item, word] gives restaurant, restaurant, separator, item,
     * separator, word.
     */
    private List<ViewModel> buildSuggestionViewModels(List<Suggestion> items) {
        List<ViewModel> viewModels = new ArrayList<ViewModel>();
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) instanceof RestaurantSuggestion)
                viewModels.add(new RestaurantSuggestionViewModel(activity, (RestaurantSuggestion) items.get(index)));
            else if (items.get(index) instanceof ItemSuggestion) {
                viewModels.add(new ItemSuggestionViewModel(activity, (ItemSuggestion) items.get(index)));
            } else
                viewModels.add(new WordSuggestionViewModel(items.get(index), false));
            if (needsSeparator(index, items))
                viewModels.add(new SeparatorViewModel());
        }
        return viewModels;
    }

    /**
     * Tries three actions in order: restore earlier results, then clear an active search, and only
     * if neither applies emit openSearchSubject.
     */
    public void onSearchClicked(View view) {
        if (tryShowSearchResults())
            return;// reopening old result
        if (clearSearch())
            return;// closing old results/ query
        else openSearchSubject.onNext(true);
    }

    /**
     * Applies only when earlier results exist and suggestions are being shown; it brings back the
     * saved rows, the SEARCH_RESULT state and the query that produced them.
     */
    public boolean tryShowSearchResults() {
        if (hasSearchResults && stateSubject.getValue() == SUGGESTION_RESULT) {
            viewModelsSubject.onNext(resultViewModels);
            stateSubject.onNext(SEARCH_RESULT);
            searchText.set(selectedQuery);
            return true;
        }
        return false;
    }

    /**
     * Three or more characters request suggestions unless a search is loading, showing or a
     * suggestion was just picked; fewer characters reset to INIT. For example, "ab" gives INIT,
     * while "abc" from SUGGESTION_RESULT gives SUGGESTION_LOAD.
     */
    public void onTextChanged(String s) {
        LogHelper.log("suggestion ", "new text " + s);
        searchText.set(s);
        if (s.length() > 2) {
            State state = stateSubject.getValue();
            if (!(state == SEARCH_LOAD || state == SEARCH_RESULT || state == SUGGESTION_SELECTED))
                stateSubject.onNext(SUGGESTION_LOAD);
        } else
            stateSubject.onNext(INIT);
    }

    /**
     * Calls the loader directly rather than pushing SUGGESTION_LOAD, so the state stays
     * SEARCH_RESULT until the response pushes SUGGESTION_RESULT. This happens whatever the value
     * of hasFocus.
     */
    public void onFocusChanged(boolean hasFocus) {
        if (stateSubject.getValue() == SEARCH_RESULT)
            //reopen suggestions
            loadSuggestions();
    }

    /**
     * Uses the same three-character minimum as onTextChanged; shorter text is ignored.
     */
    public void submitSearch() {
        if (searchText.get().length() > 2)
            stateSubject.onNext(SEARCH_LOAD);
    }

    /**
     * True only when a following suggestion exists and its runtime class differs; the last element
     * never gets a separator.
     */
    private Boolean needsSeparator(int currentIndex, List<Suggestion> items) {
        return currentIndex + 1 < items.size() && items.get(currentIndex).getClass() != items.get(currentIndex + 1).getClass() ?
                true : false;
    }

    /**
     * Acts only while a search is loading or shown. It discards the restorable results and returns
     * to INIT; the false return lets onSearchClicked fall through.
     */
    public boolean clearSearch() {
        if (stateSubject.getValue() == SEARCH_LOAD || stateSubject.getValue() == SEARCH_RESULT) {
            hasSearchResults = false;
            searchText.set("");
            stateSubject.onNext(INIT);
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // Releases the state, suggestion and field-source subscriptions created in the
        // constructor.
        subscriptions.unsubscribe();
        loadingVisible.unsubscribeSource();
        noResultsVisible.unsubscribeSource();
        resultsVisible.unsubscribeSource();
        searchVisible.unsubscribeSource();
        suggestionsVisible.unsubscribeSource();
        searchText.unsubscribeSource();
        errorType.unsubscribeSource();
    }

    /**
     * Leaves the search screen, as the search button does when there is nothing to restore or
     * clear.
     */
    public void onBackClicked(View view) {
        openSearchSubject.onNext(true);
    }

    public void onCartClicked(View view) {
        activity.openCart(false);
    }

    /**
     * Repeats the kind of request that failed: ERROR_SEARCH reloads the search, and any other
     * state requests suggestions.
     */
    public void onRetryClicked(View view) {
        if (stateSubject.getValue() == ERROR_SEARCH)
            stateSubject.onNext(SEARCH_LOAD);
        else
            stateSubject.onNext(SUGGESTION_LOAD);
    }

    /**
     * Only signals retrySubject; no state changes here.
     */
    public void onErrorActionClicked(View view) {
        retrySubject.onNext(null);
    }

    public enum State {
        INIT,
        SUGGESTION_LOAD,
        NO_RESULT_SEARCH,
        ERROR_SEARCH,
        ERROR_SUGGESTION,
        SUGGESTION_RESULT,
        SEARCH_LOAD,
        SEARCH_RESULT,
        SUGGESTION_SELECTED
    }
}
