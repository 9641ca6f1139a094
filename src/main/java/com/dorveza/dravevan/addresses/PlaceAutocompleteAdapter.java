/*
 * Feeds an autocomplete text field with place suggestions from the Places GeoDataApi. The Filter's
 * performFiltering runs on the Filter's worker thread and blocks on the prediction request.
 * publishResults then swaps in the new list and notifies the field. getView binds each
 * prediction's primary and secondary text through a cached view holder. Results come back only
 * while the GoogleApiClient is connected.
 */
package com.dorveza.dravevan.addresses;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * Passed as the style for matched parts of the prediction text; NORMAL leaves them
     * unemphasized.
     */
    private static final CharacterStyle STYLE_SPAN = new StyleSpan(Typeface.NORMAL);
    private GoogleApiClient googleApiClient;
    private AutocompleteFilter autocompleteFilter;
    private LatLngBounds bounds;
    /**
     * Replaced only by a non-empty filter result, so an empty result keeps the previous list.
     */
    private List<AutocompletePrediction> predictions;
    private LayoutInflater inflater;

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        // The ids given to the superclass are unused for rendering, because getView inflates and
        // binds its own rows.
        super(context, R.layout.address_autocomplete_list_item, R.id.primaryText);
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.autocompleteFilter = filter;

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns zero until predictions is assigned, which happens only when publishResults receives a
     * result with a count above zero.
     */
    public int getCount() {
        return this.predictions == null ? 0 : this.predictions.size();
    }

    public AutocompletePrediction getPrediction(int position) {
        // The position must be below getCount; predictions is non-null whenever getCount is above
        // zero.
        return this.predictions.get(position);
    }

    /**
     * Returning the prediction lets convertResultToString receive an AutocompletePrediction when a
     * row is chosen.
     */
    public AutocompletePrediction getItem(int position) {
        return this.getPrediction(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceAutocompleteAdapter.AutoCompleteViewHolder viewHolder;
        // A recycled row reuses the holder stored in its tag, which skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_autocomplete_list_item, null);

            viewHolder = new PlaceAutocompleteAdapter.AutoCompleteViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaceAutocompleteAdapter.AutoCompleteViewHolder) convertView.getTag();
        }

        AutocompletePrediction item = getPrediction(position);
        viewHolder.primaryText.setText(item.getPrimaryText(STYLE_SPAN));
        viewHolder.secondaryText.setText(item.getSecondaryText(STYLE_SPAN));

        return convertView;
    }

    public Filter getFilter() {
        return new Filter() {
            // Called off the main thread by Filter, which is why the blocking await in
            // queryPredictions is allowed here.
            protected FilterResults performFiltering(CharSequence constraint) {

                Log.e("PlaceAutocompleteAdapter", "performFiltering" + constraint);
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> filterData = null;

                // Skip the autocomplete query if no constraints are given.
                if ((constraint == null) || (constraint != null && constraint.length() < 2)) {
                    if (filterData != null && filterData.size() > 0) {
                        results.values = null;
                        results.count = filterData.size();
                    }
                } else {
                    // Query the autocomplete API for the (constraint)
                    if (filterData != null && filterData.size() > 0) {
                        filterData.clear();
                    }
                    // A null list, from a disconnected client or a failed status, also leaves
                    // count 0.
                    ArrayList<AutocompletePrediction> newResults = queryPredictions(constraint);
                    if (newResults != null) {
                        results.values = newResults;
                        results.count = newResults.size();
                    }

                }

                return results;
            }

            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0 keeps the old predictions and only invalidates the view.
                if (results != null && results.count > 0) {
                    predictions = (List<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();

                }
            }

            public CharSequence convertResultToString(Object resultValue) {
                // The full text is taken unstyled, so the field receives plain text when a
                // suggestion is picked.
                return resultValue instanceof AutocompletePrediction ? ((AutocompletePrediction) resultValue).getFullText(null) : super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * Returns null when the client is not connected or the request reports a failed status;
     * otherwise returns a detached copy of the predictions.
     */
    private ArrayList<AutocompletePrediction> queryPredictions(CharSequence constraint) {

        ArrayList<AutocompletePrediction> list = null;

        if (googleApiClient.isConnected()) {
            Log.i("PlaceAutocompleteAdapter", "Starting autocomplete query for: " + constraint);

            // Wait for predictions, set the timeout.
            AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi
                    .getAutocompletePredictions(googleApiClient, constraint.toString(), bounds, autocompleteFilter)
                    .await(60L, TimeUnit.SECONDS);
            Status status = autocompletePredictions.getStatus();

            if (!status.isSuccess()) {
                Log.e("PlaceAutocompleteAdapter", "Error getting autocomplete prediction API call: " + status.toString());
                // On a failed status the buffer is released here, because freezeAndClose is never
                // reached.
                autocompletePredictions.release();
            } else {


                Log.i("PlaceAutocompleteAdapter", "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");
                // Freezes each entry into an object independent of the buffer, then closes the
                // buffer.
                list = DataBufferUtils.freezeAndClose(autocompletePredictions);

                return list;
            }


        } else {
            Log.e("PlaceAutocompleteAdapter", "Google API client is not connected for autocomplete query.");
        }
        return list;
    }

    /**
     * Holds the row's two text views so that binding only sets text.
     */
    class AutoCompleteViewHolder {

        public CustomTextView primaryText;
        public CustomTextView secondaryText;

        public AutoCompleteViewHolder(View itemView) {
            primaryText = (CustomTextView) itemView.findViewById(R.id.primaryText);
            secondaryText = (CustomTextView) itemView.findViewById(R.id.secondaryText);
        }
    }
}
