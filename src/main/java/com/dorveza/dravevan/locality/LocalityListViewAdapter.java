/*
 * Backs a locality search list that mixes the user's saved addresses with localities, serving as
 * the list adapter, text watcher and filter at once. loadLocalities reads stored localities and
 * addresses on a background thread into the localities and addresses lists. Each text change runs
 * the Filter, which first posts a quick list of stored matches to the UI thread. For a non-empty
 * query it then combines matching addresses, remote autocomplete results and stored localities
 * into a final list. publishResults moves that list into displayedItems, which the row methods
 * read, and reports the outcome through OnLoadListener. The loader thread, the filter thread and
 * the UI thread all touch this data, so localities and addresses are locked on themselves and
 * displayedItems on lock.
 */
package com.dorveza.dravevan.locality;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LocationHelper;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.dorveza.dravevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalityListViewAdapter extends BaseAdapter implements TextWatcher, Filterable {

    /**
     * onTextChanged calls onLoadStarted or onLoadFinished depending on whether the typed text is
     * empty, and publishResults reports SUCCESS, NO_LOCALITY or NO_INTERNET through onLoadResult.
     */
    public interface OnLoadListener {
        void onLoadStarted();
        void onLoadResult(LoadResult result);
        void onLoadFinished();
    }

    /**
     * Brackets each remote autocomplete call: started just before execute, finished at the top of
     * the completion callback.
     */
    public interface ApiCallListener {
        void onApiCallStarted();
        void onApiCallFinished();
    }

    /**
     * The remote call stores SUCCESS or NO_INTERNET in loadResult; NO_LOCALITY is only passed to
     * the listener, from publishResults.
     */
    public enum LoadResult {
        SUCCESS,
        NO_INTERNET,
        NO_LOCALITY,
        UNKNOWN
    }

    /**
     * Cached in each row's tag so recycled rows skip the view lookups; ButterKnife.inject fills
     * the three fields from the row view.
     */
    public class LocalityHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView iconView;

        public LocalityHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private BaseActivity activity;
    private Context context;

    /**
     * Only stored and returned through its accessors in this class.
     */
    private boolean selectionEnabled;
    /**
     * Picks the remote API: custom locality autocomplete when true, Google location autocomplete
     * otherwise.
     */
    private boolean customLocalityMode;
    private Filter filter;
    /**
     * Monitor guarding displayedItems between the UI-thread refresh posted from performFiltering
     * and publishResults.
     */
    private Object lock = new Object();

    private ArrayList<Locality> localities = new ArrayList<>();
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Trimmed text of the newest query given to performFiltering; publishResults drops results
     * whose query no longer equals it, and the loader refilters only while it is empty.
     */
    private String currentQuery = "";
    private LayoutInflater inflater;
    /**
     * Outcome of the most recent remote call, kept across queries; null until a call completes.
     */
    private LoadResult loadResult;
    /**
     * Holds the loader Runnable, built on the first loadLocalities call and reused by later calls.
     */
    private Thread loadThread;
    private OnLoadListener loadListener = null;
    /**
     * When false, addresses are not loaded, not put in the quick list and not searched.
     */
    private boolean includeAddresses;
    /**
     * The rows on screen, Address and Locality objects with any addresses placed first.
     */
    private ArrayList<ILocality> displayedItems = new ArrayList<>();
    private ApiCallListener apiCallListener;

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setApiCallListener(ApiCallListener listener) {
        apiCallListener = listener;
    }

    /**
     * With loadImmediately, the stored data starts loading on a background thread before inflater
     * and context are assigned.
     */
    public LocalityListViewAdapter(BaseActivity activity, boolean loadImmediately, boolean customLocalityMode, boolean includeAddresses) {
        initialize(activity, loadImmediately, customLocalityMode, includeAddresses);
        this.inflater = activity.getLayoutInflater();
        this.context = activity;
    }

    private void initialize(BaseActivity activity, boolean loadImmediately, boolean customLocalityMode, boolean includeAddresses) {
        this.activity = activity;
        this.customLocalityMode = customLocalityMode;
        this.includeAddresses = includeAddresses;
        if (loadImmediately) {
            loadLocalities();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    /**
     * Asks the autocomplete API for localities matching the trimmed query, passing the last known
     * device location, and returns the list the completion callback appends to; a null query is
     * treated as empty. The callback records loadResult, so any failed call is later reported as
     * NO_INTERNET.
     */
    private List<Locality> fetchRemoteLocalities(String query) {
        query = query == null ? "" : query.trim();
        final List<Locality> localities = new ArrayList<>();
        ApiClient apiClient = ApiClient.createSync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult apiCallResult) {
                if (apiCallListener != null) {
                    apiCallListener.onApiCallFinished();
                }
                if (apiCallResult.isSuccess()) {
                    loadResult = LoadResult.SUCCESS;
                    ArrayList<Locality> remoteLocalities = (ArrayList<Locality>) apiCallResult.getData();
                    if (remoteLocalities != null) {
                        for (Locality locality : remoteLocalities) {
                            // Remote results equal to a stored locality are flagged previously
                            // searched, so the comparator used in performFiltering can tell them
                            // apart.
                            if (LocalityListViewAdapter.this.localities.contains(locality)) {
                                locality.previouslySearched = true;
                            }
                            localities.add(locality);
                        }
                    }
                } else {
                    loadResult = LoadResult.NO_INTERNET;
                }
            }
        });
        apiClient.setThrottle(200L);
        if (apiCallListener != null) {
            apiCallListener.onApiCallStarted();
        }
        ApiClient.ApiType apiType = customLocalityMode ? ApiClient.ApiType.CustomLocalityAutoComplete : ApiClient.ApiType.LocationGoogleAutoComplete;
        // The API type follows customLocalityMode; the device's last known location goes with the
        // query.
        apiClient.execute(apiType, query, LocationHelper.getLastKnownLocation(context));
        return localities;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(final CharSequence trimLeadingSpaces) {
                    FilterResults filterResults = new FilterResults();
                    List<ILocality> filteredLocalities = new ArrayList<>();
                    if (trimLeadingSpaces != null) {
                        final String query = currentQuery = trimLeadingSpaces.toString().trim();
                        // Shows stored matches at once while the remote call is pending: saved
                        // addresses unless an address sync is running, then stored localities
                        // containing the query as a word, or all of them for an empty query.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    displayedItems.clear();
                                    notifyDataSetChanged();
                                    SyncHelper syncHelper = new SyncHelper(context, SyncKeys.ADDRESS);
                                    if (!syncHelper.isSyncing() && includeAddresses) {
                                        synchronized (addresses) {
                                            displayedItems.addAll(addresses);
                                        }
                                    }
                                    synchronized (localities) {
                                        for (Locality locality : localities) {
                                            // Caps the quick list at five rows beyond the address
                                            // count: with 3 addresses it stops at 8 rows, so at
                                            // most 5 localities. The cap uses addresses.size()
                                            // whether or not the addresses were added.
                                            if (displayedItems.size() >= addresses.size() + 5) {
                                                break;
                                            }
                                            if (StringUtils.containsWord(query, locality.toString()) || query.isEmpty()) {
                                                displayedItems.add(locality);
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        List<ILocality> results = new ArrayList<>();
                        List<Locality> remoteResults = new ArrayList<>();
                        // An empty query skips every search, so results stay empty and
                        // publishResults keeps the quick list on screen.
                        if (query.length() > 0) {
                            boolean addresseSyncActive = new SyncHelper(context, SyncKeys.ADDRESS).isSyncing();
                            if (!addresseSyncActive && includeAddresses) {
                                List<ILocality> addresses = searchAddresses(query);
                                results.addAll(addresses);
                            }
                            remoteResults.addAll(fetchRemoteLocalities(query));
                            // Adds stored localities whose text starts with the query, ignoring
                            // case, unless a remote result is the same locality; the added ones
                            // are flagged previously searched.
                            synchronized (localities) {
                                for (Locality previouslySearchedLocality : localities) {
                                    boolean inSearchResults = false;
                                    for (Locality locality : remoteResults) {
                                        inSearchResults = locality.isSameLocality(previouslySearchedLocality);
                                        if (inSearchResults) {
                                            break;
                                        }
                                    }
                                    boolean isAutoCompleteMatch = previouslySearchedLocality.toString().toLowerCase().startsWith(query.toLowerCase());
                                    if (isAutoCompleteMatch && !inSearchResults) {
                                        previouslySearchedLocality.previouslySearched = true;
                                        remoteResults.add(previouslySearchedLocality);
                                    }
                                }
                            }
                        }
                        // Only the localities are sorted; matched addresses stay ahead of them in
                        // the final list.
                        Collections.sort(remoteResults, new Locality.PreviouslySearchedComparator());
                        results.addAll(remoteResults);
                        filteredLocalities = new ArrayList<>(results);
                        filterResults.values = new ArrayList<ILocality>(filteredLocalities);
                        filterResults.count = filteredLocalities.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence trimLeadingSpaces, FilterResults filterResults) {
                    // Drops results from an older query, since a newer performFiltering call has
                    // already replaced currentQuery.
                    if (trimLeadingSpaces.toString().trim().equals(currentQuery)) {
                        synchronized (lock) {
                            // Non-empty results replace the quick list and report SUCCESS. Empty
                            // results leave the quick list and invalidate the view; a non-empty
                            // query then reports NO_LOCALITY unless the last remote call failed.
                            if (filterResults != null && filterResults.count > 0) {
                                displayedItems.clear();
                                displayedItems.addAll(new ArrayList((ArrayList<ILocality>) filterResults.values));
                                if (loadListener != null) {
                                    loadListener.onLoadResult(LoadResult.SUCCESS);
                                }
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetInvalidated();
                                if (!currentQuery.isEmpty() && loadResult != LoadResult.NO_INTERNET && (filterResults == null || filterResults != null && filterResults.count == 0)) {
                                    if (loadListener != null) {
                                        loadListener.onLoadResult(LoadResult.NO_LOCALITY);
                                    }
                                }
                            }
                        }
                        // Runs after the block above, so a non-empty query whose last remote call
                        // failed hears NO_INTERNET even after a SUCCESS for matched addresses; an
                        // empty query always ends with SUCCESS.
                        if (loadListener != null)
                            if (currentQuery.isEmpty()) {
                                loadListener.onLoadResult(LoadResult.SUCCESS);
                            } else if (loadResult == LoadResult.NO_INTERNET) {
                                loadListener.onLoadResult(LoadResult.NO_INTERNET);
                            }
                    }
                }
            };
        }
        return filter;
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < displayedItems.size())
            return displayedItems.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever the list is refiltered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because displayedItems only receives ILocality rows.
        ILocality locality = (ILocality) getItem(position);
        LocalityHolder holder = null;

        // A recycled row reuses the holder in its tag; a new row is inflated and tagged once.
        if (convertView == null) {
            // locality list item layout
            convertView = inflater.inflate(R.layout.row_locality, parent, false);
            holder = new LocalityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocalityHolder) convertView.getTag();
        }

        holder.iconView.setImageResource(locality.getIconResId());
        // Rows that are not Locality are Address, the only other type put into displayedItems.
        if (locality instanceof Locality) {
            holder.descriptionView.setText(locality.getDescription());
            holder.titleView.setText(locality.getTitle());
        } else {
            Address address = (Address) locality;
            holder.titleView.setText(AppUtils.formatTitle(address.getLabelAndAddress()));
            String subtitle = address.getTitle();
            // The description is appended only when it is non-blank: title Home with description
            // Gate 2 shows Home, Gate 2, while a null or blank description leaves just Home.
            if (address.getDescription() != null && !TextUtils.isEmpty(address.getDescription().trim())) {
                subtitle += ", " + address.getDescription();
            }
            holder.descriptionView.setText(subtitle);
        }

        return convertView;
    }

    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {
        // setLoadListener must have run before any text change arrives. Start or finish is chosen
        // on the untrimmed length, so two spaces signal a start yet filter the empty query.
        String trimmedQuery = query.toString().trim();

        if (query.length() != 0) {
            loadListener.onLoadStarted();
        } else {
            loadListener.onLoadFinished();
        }
        getFilter().filter(trimmedQuery);
    }

    /**
     * The Runnable is built once and each call runs it on a newly started thread, so the reload
     * does not block the caller's thread.
     */
    public void loadLocalities() {
        if (loadThread == null) {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reads every stored locality and address; the locality list is reversed from
                    // its stored order, and each locality is flagged previously searched.
                    List<Locality> locations = DatabaseManager.getInstance().getLocalityDao().loadAll();
                    List<Address> addresses = DatabaseManager.getInstance().getAddressDao().loadAll();
                    // A null result becomes an empty list so the copy loop below still runs.
                    if (locations == null) {
                        locations = new ArrayList<>();
                    } else {
                        Collections.reverse(locations);
                        for (Locality locality : locations) {
                            locality.previouslySearched = true;
                        }
                    }

                    synchronized (localities) {
                        localities.clear();
                        for (Locality locality : locations) {
                            // Sublocalities are left out of the searchable list.
                            if (!locality.isSublocality()) {
                                localities.add(locality);
                            }
                        }
                        // Refilters with the empty query only while no query is typed, so an
                        // active search is not replaced; this is what fills the list after
                        // loading.
                        if (currentQuery.isEmpty()) {
                            getFilter().filter("");
                        }
                    }

                    if (includeAddresses) {
                        synchronized (LocalityListViewAdapter.this.addresses) {
                            LocalityListViewAdapter.this.addresses.clear();
                            for (Address address : addresses) {
                                LocalityListViewAdapter.this.addresses.add(address);
                            }
                            if (currentQuery.isEmpty()) {
                                getFilter().filter("");
                            }
                        }
                    }
                }
            });
        }
        // Builds the Filter on the calling thread: Android's Filter ties its result handler to the
        // thread that constructs it, which must have a looper.
        getFilter();
        try {
            new Thread(loadThread).start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Returns the stored addresses for which StringUtils.containsWord matches the address details,
     * title or description, in stored order, reading the list under its own lock.
     */
    public List<ILocality> searchAddresses(String searchString) {
        List<ILocality> matches = new ArrayList<>();
        synchronized (addresses) {
            for (Address address : addresses) {
                if (StringUtils.containsWord(searchString, address.getAddressDetails()) || StringUtils
                        .containsWord(searchString, address.getTitle()) || StringUtils.containsWord(searchString, address.getDescription())) {
                    matches.add(address);
                }
            }
        }
        return matches;
    }
}
