/*
 * Shows a details page for one item. onCreate reads the item id, title, flags, source and metadata
 * from the arguments and reports a page-load analytics event. onCreateView binds the layout,
 * builds the action bar and event listener, then fetches the item from the API, reads it from the
 * local database, or reuses one already held. showItemDetails builds an ItemDetailsViewModel,
 * fills the add-ons list, sizes the photo and loads images. fetchItemDetails shows progress and
 * shows the loaded item, or a no-internet error with a retry button. Add and remove clicks go to a
 * QuantityModifyHandler carrying the same source and metadata, and picking the restaurant opens
 * its menu.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.SpacingItemDecoration;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DailyMenuItemAdapter;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import rx.functions.Action1;

public class ItemDetailsFragment extends ActionBarFragment implements ActionBarProvider {
    private ActionBarConfig actionBarConfig;
    private final int layoutType = 1;

    private Item item;
    private ItemDetailsViewModel viewModel;
    private ItemDetailsViewModel.ItemDetailVMEventListener eventListener;
    private String itemId, title;
    private boolean callApi;
    private boolean isAddOn;
    private MoodItemDetailsBinding binding;
    private QuantityModifyHandler quantityHandler;
    private HashMap<String, String> metadata;
    private QuantityModifyHandler.Source source;
    protected ScrollView mDishDetailContainer;
    protected CustomProgressBar mProgressBar;
    protected CustomTextView mMessageTextView;
    protected ErrorRelativeLayout mErrorRelativeLayout;
    private boolean showDescription;

    public ItemDetailsFragment() {
        actionBarConfig = new ActionBarConfig();
    }

    /**
     * Everything travels in the arguments Bundle so it survives fragment re-creation. source is
     * stored by its enum name, and both source and metadata are only stored when non-null.
     */
    public static ItemDetailsFragment newInstance(String itemId, String title, boolean callApi, boolean isAddOn, QuantityModifyHandler.Source source, HashMap<String, String> metadata) {
        ItemDetailsFragment ddf = new ItemDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString("actionbar_title", title);
        bundle.putBoolean("call_api", callApi);
        bundle.putBoolean("is_add_on", isAddOn);
        if (source != null) bundle.putString("source", source.toString());
        if (metadata != null) bundle.putSerializable("metadata", metadata);
        ddf.setArguments(bundle);
        return ddf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.itemId = getArguments().getString("item_id");
        this.title = getArguments().getString("actionbar_title");
        // newInstance never puts this key, so instances built through it start with false until
        // showItemDetails switches to the description.
        this.showDescription = getArguments().getBoolean("showDescription", false);
        // Defaults apply only when a key is missing: callApi falls back to true, so the item is
        // fetched from the API, and isAddOn also falls back to true.
        callApi = getArguments().getBoolean("call_api", true);
        isAddOn = getArguments().getBoolean("is_add_on", true);

        // A name that is not a valid Source leaves source null instead of throwing, and addItem
        // later receives that null source.
        String sourceValue = getArguments().getString("source");
        if (sourceValue != null) {
            try {
                source = QuantityModifyHandler.Source.valueOf(sourceValue);
            } catch (IllegalArgumentException ex) {
                source = null;
            }
        }
        metadata = (HashMap) getArguments().getSerializable("metadata");

        // Copies the passed metadata into a wider map and adds item_id, so both analytics calls
        // get the same properties. An item_id key already in metadata is overwritten by itemId.
        HashMap<String, Object> allMetadata = new HashMap<>();

        if (metadata != null) allMetadata.putAll(metadata);
        allMetadata.put("item_id", itemId);

        KaleidoscopeHelper.trackEventWithProperties(activity, "Loaded Page Item Details", allMetadata);
        AnalyticsHelper.AnalyticsData lpImD = new AnalyticsHelper.AnalyticsData("Loaded Page Item Details", allMetadata, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, lpImD);
    }

    public void retryFetchingItemDetails() {
        // Hides the error before loading again; fetchItemDetails then shows the progress bar and
        // message and hides the details container.
        mErrorRelativeLayout.setVisibility(View.GONE);
        fetchItemDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mood_item_details, container, false);
        // Injection must come first because fetchItemDetails and showItemDetails use the injected
        // view fields straight away.
        ButterKnife.inject(this, rootView);
        binding = (MoodItemDetailsBinding) DataBindingUtil.bind(rootView);
        setupActionBar();
        setupEventListener();
        // item is already set when the view is re-created on a surviving fragment instance, so the
        // stored item is shown again without another load.
        if (item == null) {
            if (callApi) fetchItemDetails();
            else {
                // With callApi false, the item is expected to be stored locally under itemId
                // already.
                item = DatabaseManager.getSession().getItemDao().loadByKey(itemId);
                showItemDetails();
            }
        } else showItemDetails();
        // Created after the details may already be shown; the listener only reads quantityHandler
        // on a click, by which time it is set.
        quantityHandler = new QuantityModifyHandler(activity);
        return rootView;
    }

    private void setupEventListener() {
        // Serving and detail clicks toggle which section the bound view model shows, and record
        // the clicked view as the selected view.
        eventListener = new ItemDetailsViewModel.ItemDetailVMEventListener() {

            @Override
            public void onAddClick(View v, Item item) {
                quantityHandler.addItem(item, source, metadata);
            }

            @Override
            public void onRemoveClick(View v, Item item) {
                quantityHandler.decrementItem(item);
            }

            @Override
            public void onServingClick(View v) {
                binding.getViewModel().setServingVisibility(View.VISIBLE);
                binding.getViewModel().setDescriptionVisibility(View.GONE);
                binding.getViewModel().setSelectedView(v);
            }

            @Override
            public void onDetailClick(View v) {
                binding.getViewModel().setServingVisibility(View.GONE);
                binding.getViewModel().setDescriptionVisibility(View.VISIBLE);
                binding.getViewModel().setSelectedView(v);
            }
        };
    }

    private void showItemDetails() {
        String tags = item.getSmallestSize().getComponents();

        // Fall back to the description tab when there is no serving info
        if (tags != null) {
            try {
                // A null string, or "[]" with length 0, turns on the description view. Text that
                // fails to parse leaves showDescription as it was.
                JSONArray jsonArray = new JSONArray(tags);

                if (jsonArray.length() == 0) {
                    showDescription = true;
                }
            } catch (JSONException e) {
            }
        } else {
            showDescription = true;
        }

        mDishDetailContainer.setVisibility(View.VISIBLE);

        // Built once per fragment instance and reused when the view is re-created. The initial
        // view type and the layout passed in follow showDescription: DESCRIPTION with addLayout,
        // or SERVING with footerLayout.
        if (viewModel == null) {
            viewModel = new ItemDetailsViewModel(activity, item, eventListener, showDescription ? ItemDetailsViewModel.ViewType.DESCRIPTION : ItemDetailsViewModel.ViewType.SERVING, showDescription ? binding.addLayout : binding.footerLayout, binding, isAddOn);

            // Picking the restaurant makes it the current one, adds it to the order, clears the
            // order's dirty flag and opens the menu screen sliding in from the right.
            viewModel.restaurantSubject.subscribe(new Action1<Restaurant>() {
                @Override
                public void call(Restaurant restaurant) {
                    onRestaurantSelected(restaurant);
                }

                private void onRestaurantSelected(Restaurant restaurant) {
                    AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
                    AppDataManager.getInstance().setRestaurant(restaurant);
                    ModelUtils.addRestaurantToOrderDefault(activity, restaurant, null);
                    AppDataManager.getInstance().getOrder().setDirty(false);
                    activity.showFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });
        }

        binding.setViewModel(viewModel);

        binding.exploreAddons.addonsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        binding.exploreAddons.addonsList.addItemDecoration(new SpacingItemDecoration(activity.getResources().getDimension(R.dimen.margin_10),
                -1, activity.getResources().getDimension(R.dimen.margin_12), -1));

        // Uses the list-based DailyMenuItemAdapter constructor, so the horizontal add-ons list
        // shows the add-on dishes as they are at this moment.
        binding.exploreAddons.addonsList.setAdapter(new DailyMenuItemAdapter(binding.getViewModel().addOns.getDishes()));

        // Scale the photo to the screen width, keeping the configured aspect ratio
        RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) binding.photoImage.getLayoutParams();
        // Both stored values must parse as integers, or Integer.parseInt throws. For example, "4"
        // and "3" with a 1080 px screen give (3 / 4f) * 1080 = 810 px. The float cast stops 3 / 4
        // from truncating to 0.
        String[] photoResolution = SharedPreferencesManager.getItemImageAspectRatio(activity);
        String widthPixels = photoResolution[0];
        String heightPixels = photoResolution[1];

        int imageWidth = Integer.parseInt(widthPixels);
        int imageHeight = Integer.parseInt(heightPixels);
        int height = (int) ((imageHeight / (float) imageWidth) * AppUtils.getScreenWidth(activity));
        tempLayoutParams.height = height;
        binding.photoImage.setLayoutParams(tempLayoutParams);

        // Icon fallbacks: the chef image when the chef has a non-empty URL, ic_chef for a chef
        // without one, and otherwise the restaurant logo or ic_no_restaurant_image.
        ImageHelper.createBuilder(item.getImageUrl()).setPlaceholderResId(R.drawable.ic_default_dish).setCornerRadius(4).into(binding.photoImage);
        if (item.getChef() != null) {
            if (item.getChef().getImageUrl() != null && !item.getChef().getImageUrl().isEmpty())
                ImageHelper.createBuilder(item.getChef().getImageUrl()).setPlaceholderResId(R.drawable.ic_chef).into(binding.iconImage);
            else {
                binding.iconImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_chef));
            }
        } else {
            if (item.getRestaurant().getLogoUrl() != null && !item.getRestaurant().getLogoUrl().isEmpty())
                ImageHelper.createBuilder(item.getRestaurant().getLogoUrl()).setPlaceholderResId(R.drawable.ic_no_restaurant_image).into(binding.iconImage);
            else {
                binding.iconImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_no_restaurant_image));
            }
        }
    }

    private void fetchItemDetails() {
        // The details container stays hidden while loading. onComplete hides the progress bar and
        // message for both outcomes, and any unsuccessful result is shown as a no-internet error.
        mDishDetailContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageTextView.setVisibility(View.VISIBLE);
        ApiClient.createAsync(this.activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                mProgressBar.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.GONE);
                if (result.isSuccessful()) {
                    // On success the item is read back from the local database by itemId rather
                    // than from the result object.
                    item = DatabaseManager.getSession().getItemDao().loadByKey(itemId);
                    showItemDetails();
                } else {
                    mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                    mErrorRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }).execute(ApiClient.ApiType.GetItemDetails, itemId, false);
    }

    @Override
    public String getScreenName() {
        return "ItemDetailsFragment";
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        // The cart icon is added to the action bar only in delivery mode.
        if (AppDataManager.getInstance().getOrderGroup().isDeliveryMode()) {
            View cartLayout = new CartRelativeLayout(activity);
            actionBarConfig.setIconLayout(cartLayout);
            ActionBarConfig.bindActivityClick(activity, actionBarConfig);
        }
        actionBarConfig.setLeftIcon(R.drawable.ic_back_orange);

        LayoutInflater mInflater = activity.getLayoutInflater();
        ViewGroup middleLayout = (ViewGroup) actionBarConfig.getMiddleLayout();
        // Clears any views left in the middle layout first. When middleLayout exists, inflate
        // attaches the title to it and returns middleLayout itself, so findViewById searches
        // inside it; otherwise the new title view is returned and becomes the middle layout.
        if (middleLayout != null) middleLayout.removeAllViews();
        View titleLayout = mInflater.inflate(R.layout.order_toolbar_title, middleLayout);
        ((TextView) titleLayout.findViewById(R.id.title_text)).setText(title);
        actionBarConfig.setMiddleLayout(titleLayout);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }
}
