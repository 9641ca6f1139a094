/*
 * Lets the user search for a place with Google Places autocomplete and hands back the chosen
 * place. onCreate builds a GoogleApiClient with the geo data API that is connected and
 * disconnected along with the activity, attaches a PlaceAutocompleteAdapter to the search field
 * and, after a delay, runs an empty query and opens the keyboard. Tapping a prediction requests
 * the place details, and placeCallback copies them into a RunnrPlace, sends it as a local
 * broadcast and closes the screen. A failed lookup sets RESULT_CANCELED and closes; the close area
 * and the home button close without a result.
 */
package com.dorveza.dravevan.addresses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.ClearableAutoCompleteTextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

public class LocationSearchActivity extends AppCompatActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LocationSearchActivity.class.getSimpleName();
    private ClearableAutoCompleteTextView searchText;
    private RelativeLayout closeContainer;

    private static final CharacterStyle styleSpan = new StyleSpan(Typeface.NORMAL);
    private PlaceAutocompleteAdapter adapter;
    protected GoogleApiClient apiClient;

    private AutocompleteFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed.
        apiClient =
                new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, 0, this).addApi(Places.GEO_DATA_API).build();
        searchText = (ClearableAutoCompleteTextView) findViewById(R.id.searchET);
        closeContainer = (RelativeLayout) findViewById(R.id.closeContainerRL);
        closeContainer.setOnClickListener(this);
        searchText.setThreshold(0);
        searchText.addTextChangedListener(this);
        searchText.setOnItemClickListener(this);
        filter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();
        // TYPE_FILTER_NONE leaves the prediction types unrestricted; the bounds argument is null.
        adapter = new PlaceAutocompleteAdapter(this, apiClient, null, filter);
        searchText.setAdapter(adapter);

        Handler handler = new Handler();
        // After 500 ms the adapter is filtered with a null constraint and the keyboard is opened
        // on the search field.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.getFilter().filter(null);
                                    showKeyboard();
                                }
                            }
                , 500);
        // The field starts empty, so the clear button starts hidden; afterTextChanged switches it
        // from then on.
        searchText.removeClearButton();

        setSupportActionBar((Toolbar) findViewById(R.id.ab_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AutocompletePrediction item = adapter.getItem(position);
        final String placeId = item.getPlaceId();
        // Passing null asks for the primary text with no style spans applied.
        final CharSequence itemText = item.getPrimaryText(null);

        Log.i(TAG, "Autocomplete item selected: " + itemText);
        // Request the place details for the selected prediction
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                .getPlaceById(apiClient, placeId);
        // The details arrive later in placeCallback, which closes the screen.
        placeResult.setResultCallback(placeCallback);
        Log.i(TAG, "Called getPlaceById to get Place details for " + placeId);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchText, 0);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity closes so it does not stay on screen over the
        // previous one.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Typing "a" shows the clear button and deleting back to "" hides it again.
        if (text != null && text.length() > 0)  {
            searchText.showClearButton();
        } else {
            searchText.removeClearButton();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.closeContainerRL:
                // Finishing without setResult leaves the result code at RESULT_CANCELED.
                finish();
                break;

            default:
                break;

        }
    }

    private ResultCallback<PlaceBuffer> placeCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On a failed status the buffer is released and the caller gets RESULT_CANCELED.
            if (!places.getStatus().isSuccess()) {
                Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED,returnIntent);
                finish();
                return;
            } else {
                try {
                    // Only the first place in the buffer is used.
                    Place place = places.get(0);
                    RunnrPlace rPlace = new RunnrPlace();
                    if (place.getAddress() != null) {
                        Log.e(TAG, place.getName() + "," + place.getAddress().toString());
                        // A name N and address A are stored together as "N,A".
                        rPlace.setAddress(place.getName() + "," + place.getAddress().toString());
                    }
                    if (place.getWebsiteUri()!=null) {
                        rPlace.setWebsite(place.getWebsiteUri().toString());
                    }
                    rPlace.setId(place.getId());
                    rPlace.setLatLng(place.getLatLng());
                    rPlace.setName(place.getName().toString());
                    if (place.getViewport()!=null) {
                        rPlace.setViewport(place.getViewport());
                    }
                    rPlace.setAttributions(place.getAttributions());

                    // The place is sent before the buffer is released, since data taken from a
                    // released buffer is no longer valid; success goes out by broadcast, not by
                    // setResult.
                    broadcastPlace(rPlace);
                    places.release();
                    finish();
                } catch (Exception e) {
                    // The exception is only printed, and the activity stays open.
                    e.printStackTrace();
                }
            }
        }
    };

    private void broadcastPlace(RunnrPlace place) {
        // A receiver must register with LocalBroadcastManager for this action and read the place
        // from the "selected_place" extra.
        Intent intent = new Intent("receive_location_intent");
        intent.putExtra("selected_place", place);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every other item is passed to the superclass, whose answer is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
