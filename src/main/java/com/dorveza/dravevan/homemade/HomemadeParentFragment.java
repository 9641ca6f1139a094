/*
 * Shows a progress state while it asks the server for the homemade restaurant id of the current
 * locality, then stores that restaurant, adds it to the order and replaces itself with the menu
 * screen. onCreateView binds the views and onActivityCreated then starts the load, so the view
 * fields exist when loadRestaurant uses them. Any failure, whether a failed call or an unreadable
 * body, ends in the no-internet error layout. Its retry icon calls
 * retryFetchingHomemadeRestaurantId to run the same load again.
 */
package com.dorveza.dravevan.homemade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent fragment for homemade items.
 */
public class HomemadeParentFragment extends BaseFragment implements ActionBarProvider{

    protected CustomProgressBar mProgressBar;

    protected CustomTextView mProgressBarMessage;

    protected FrameLayout mMenuContainer;

    protected ErrorRelativeLayout mErrorLayout;

    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public String getScreenName() {
        return "HomemadeParentFragment";
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRestaurant();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.homemade_parent_fragment, container, false);
        // Fills the four view fields and the retry listener from rootView; the show and hide
        // helpers below depend on this.
        ButterKnife.inject(this, rootView);
        setupActionBar();
        return rootView;
    }

    private void setupActionBar(){
        actionBarConfig.setTitle(R.string.homemade_title);
    }

    /**
     * Also hides the error layout, so a new attempt clears the previous failure before the request
     * goes out.
     */
    private void showProgress(){
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBarMessage.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void hideProgress(){
        mProgressBar.setVisibility(View.GONE);
        mProgressBarMessage.setVisibility(View.GONE);
    }

    /**
     * Leaves the progress views alone; the callback hides them before it calls this.
     */
    private void showError(ErrorRelativeLayout.ErrorType errorType){
        mErrorLayout.setError(errorType);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void loadRestaurant(){
        showProgress();

        // The current locality id is the only argument passed with the API call.
        String localityId = AppDataManager.getInstance().getLocalityManager(activity).getLocalityId();
        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // Progress is hidden before branching, so both success and failure leave no
                // spinner behind.
                hideProgress();
                if (result.isSuccessful()) {
                    try {
                        // The response is turned into text and parsed again; getString throws
                        // JSONException when restaurant_id is missing, which lands in the catch
                        // below.
                        JSONObject mainObject = new JSONObject(result.getResponse().toString());
                        final String ResIdKey = "restaurant_id";
                        String restaurantId = mainObject.getString(ResIdKey);

                        Restaurant restaurant = new Restaurant(restaurantId);
                        AppDataManager.getInstance().setRestaurant(restaurant);
                        // The restaurant is stored in AppDataManager and added to the order with 1
                        // passed. The dirty flag is then cleared, so this step leaves the order
                        // marked clean.
                        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, 1);
                        AppDataManager.getInstance().getOrder().setDirty(false);
                        // Replaces this fragment with the menu screen under the tag "default",
                        // with no transition animation.
                        activity.replaceFragment(new MenuParentFragment(), false,
                                BaseActivity.FragmentTransactionAnimationType.NONE, "default");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body gets the same no-internet error as a failed call, so
                        // the user has the retry option either way.
                        showError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                    }
                }  else {
                    showError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                }
            }
        }).execute(ApiClient.ApiType.GetHomemadeRestaurantId, localityId);
    }

    // Called by the retry button of the error layout.
    public void retryFetchingHomemadeRestaurantId(){
        // Shows progress and hides the error layout, then repeats the whole load, including a
        // fresh locality lookup.
        showProgress();
        loadRestaurant();
    }

    @Override
    public ActionBarConfig getActionBarConfig(){
        return null;
    }

}
