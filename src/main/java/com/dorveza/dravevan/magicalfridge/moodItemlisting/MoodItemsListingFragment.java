/*
 * Shows the items of one mood and routes taps to item details, add-on details or a restaurant
 * menu. newInstance stores the mood id, name and optional decision anchor, and onCreate reads them
 * back. onCreateView binds the layout, wires the retry button, builds the action bar titled with
 * the mood name, and then either fetches items through ApiClient or reuses the items already held.
 * showItems builds MoodItemListingViewModel and the adapter once and subscribes its three streams
 * to navigation. onDestroy disposes that view model.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.HomemadeMenuItemBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.homemade.ChefDetailsFragment;
import com.dorveza.dravevan.homemade.MenuItemViewModel;
import com.dorveza.dravevan.homemade.UniversalDialog;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class MoodItemsListingFragment extends ActionBarFragment implements ActionBarProvider,
        UniversalDialog.HomeMadeDialogListener {
    protected CustomProgressBar progressBar;
    protected CustomTextView emptyText;
    private MoodItemsListFragmentBinding binding;
    private final int columnCount = 1;
    private String moodId, decisionAnchor, moodName;
    /**
     * Survives view recreation, so returning to this fragment redraws the held items instead of
     * fetching again.
     */
    private List<Item> items;
    protected CustomButton retryButton;
    protected ErrorRelativeLayout errorLayout;
    private MoodItemAdapter adapter;
    private QuantityModifyHandler quantityModifyHandler;
    /**
     * Built once by findViews and kept for the fragment's lifetime.
     */
    private MenuItemViewModel.MenuItemVMEventListener moodItemEventLister;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Captured in onCreate and sent with every fetch, so a later locality change does not affect
     * this screen.
     */
    private Locality locality;
    private MoodItemListingViewModel moodItemListingViewModel;

    public MoodItemsListingFragment() {
        // Starting with an empty list makes the first onCreateView trigger a fetch.
        this.items = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Without arguments, moodId and decisionAnchor stay null and locality is never read.
        if (getArguments() != null) {
            moodId = getArguments().getString("MOOD_ID");
            decisionAnchor = getArguments().getString("DECISION_ANCHOR");
            moodName = getArguments().getString("MOOD_NAME");
            locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
        }
        // A missing name becomes "" so the action bar title is never set to null.
        if (moodName == null) {
            moodName = "";
        }
        quantityModifyHandler = new QuantityModifyHandler(activity);
    }

    public static MoodItemsListingFragment newInstance(String moodId, String moodName, String decisionAnchor) {
        MoodItemsListingFragment fragment = new MoodItemsListingFragment();
        Bundle args = new Bundle();
        args.putString("MOOD_ID", moodId);
        args.putString("MOOD_NAME", moodName);
        // The key is left out when there is no anchor, so onCreate reads null and callers check
        // for that.
        if (decisionAnchor != null) {
            args.putString("DECISION_ANCHOR", decisionAnchor);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mood_items_list_fragment, container, false);
        binding = DataBindingUtil.bind(view);

        progressBar = binding.progressBar;
        emptyText = binding.emptyText;
        errorLayout = binding.errorLayout;

        // Retry goes through onWishSubmitted, which simply refetches.
        retryButton = (CustomButton) errorLayout.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWishSubmitted();
            }
        });

        findViews();
        setupActionBar();

        // An empty list means first display or an empty result, and both fetch; otherwise the held
        // items are shown directly.
        if (items.size() == 0) {
            loadItems();
        } else {
            showItems(items);
        }

        return view;
    }

    public void onWishSubmitted() {
        loadItems();
    }

    /**
     * Only the first call builds the view model and adapter from its list; later calls reattach
     * the existing adapter.
     */
    public void showItems(List<Item> items) {
        if (adapter == null) {
            moodItemListingViewModel = new MoodItemListingViewModel(activity, items, moodId, decisionAnchor);
            // A tapped item opens details with the mood id as source_id, the decision anchor when
            // present, and the MOODS source.
            moodItemListingViewModel.selectedItems.subscribe(new Action1<Item>() {
                @Override
                public void call(Item item) {
                    openItemDetails(item);
                }

                public void openItemDetails(Item item) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("source_id", moodId);
                    if (decisionAnchor != null) {
                        parameters.put("decision_anchor", decisionAnchor);
                    }

                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(item.getItemId(), item.getCategoryTitle(), true, false, QuantityModifyHandler.Source.MOODS, parameters);
                    activity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });

            // The pair's second value becomes source_id, and details open in add-on mode under
            // MOOD_ADDONS with no decision anchor.
            moodItemListingViewModel.itemSelections.subscribe(new Action1<Pair<Item, String>>() {
                @Override
                public void call(Pair<Item, String> itemStringPair) {
                    onItemCountSelected(itemStringPair);
                }

                public void onItemCountSelected(Pair<Item, String> selected) {
                    Item item = selected.first;
                    String anchor = selected.second;
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("source_id", anchor);
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(item.getItemId(), item.getCategoryTitle(), true, true, QuantityModifyHandler.Source.MOOD_ADDONS, parameters);
                    activity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });

            // Makes the tapped restaurant current, adds it to the order, clears the order's dirty
            // flag, and then opens its menu.
            moodItemListingViewModel.restaurants.subscribe(new Action1<Restaurant>() {
                @Override
                public void call(Restaurant restaurant) {
                    onRestaurantSelected(restaurant);
                }

                public void onRestaurantSelected(Restaurant restaurant) {
                    AnalyticsHelper.leaveBreadcrumb("Restaurant selected with id-> " + restaurant.getId());
                    AppDataManager.getInstance().setRestaurant(restaurant);
                    ModelUtils.addRestaurantToOrderDefault(activity, restaurant, null);
                    AppDataManager.getInstance().getOrder().setDirty(false);
                    MenuParentFragment fragment = new MenuParentFragment();
                    activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            });

            adapter = new MoodItemAdapter(moodItemListingViewModel.getRows());
        }
        // The layout manager is replaced on every call, but the adapter is attached only if none
        // is set.
        binding.listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        if (binding.listView.getAdapter() == null) {
            binding.listView.setAdapter(adapter);
        }
    }

    /**
     * Builds the row event listener only on the first call, so repeated onCreateView calls reuse
     * it.
     */
    private void findViews() {
        if (moodItemEventLister == null) {
            moodItemEventLister = new MenuItemViewModel.MenuItemVMEventListener() {
                @Override
                public void onDecrementClick(View v, HomemadeMenuItemBinding binding) {
                    MenuItemViewModel viewModel = binding.getModel();
                    // Adds the item unless the per-item order limit is reached
                    if (viewModel.getItem().getCartQuantity() < activity.getResources().getInteger(R.integer.item_limit_order)) {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("source_id", moodId);
                        quantityModifyHandler.addItem(viewModel.getItem(), QuantityModifyHandler.Source.MOODS, parameters);
                    } else {
                        onLimitReached();
                    }
                }

                @Override
                public void onIncrementClick(View v, HomemadeMenuItemBinding binding) {
                    MenuItemViewModel viewModel = binding.getModel();
                    // Decrements the item's cart quantity.
                    quantityModifyHandler.decrementItem(viewModel.getItem());
                }

                @Override
                public void onSecondaryClick(View v, HomemadeMenuItemBinding binding) {
                    // Shows the description and info, hiding serving. onTertiaryClick does the
                    // reverse.
                    MenuItemViewModel viewModel = binding.getModel();
                    viewModel.setDescriptionVisibility(View.VISIBLE);
                    viewModel.setServingVisibility(View.GONE);
                    viewModel.setInfoVisibility(View.VISIBLE);
                }

                @Override
                public void onTertiaryClick(View v, HomemadeMenuItemBinding binding) {
                    MenuItemViewModel viewModel = binding.getModel();
                    viewModel.setDescriptionVisibility(View.GONE);
                    viewModel.setInfoVisibility(View.GONE);
                    viewModel.setServingVisibility(View.VISIBLE);
                }

                @Override
                public void onItemCountClick(Item item, long restaurantId) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("source_id", moodId);
                    ItemDetailsFragment itemDetailsFragment = ItemDetailsFragment.newInstance(item.getItemId(), item.getCategoryTitle(), true, false, QuantityModifyHandler.Source.MOODS, parameters);
                    activity.showFragment(itemDetailsFragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }

                @Override
                public void onItemClick(Item item) {
                    // Only chef items navigate; the chef id is stored under a key taken from a
                    // string resource.
                    if (item.getChef() != null) {
                        Fragment fragment = new ChefDetailsFragment();
                        Bundle args = new Bundle();
                        args.putString(activity.getString(R.string.chef_id), item.getChefId());
                        fragment.setArguments(args);
                        activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                    }
                }
            };
        }
    }

    public void onLimitReached() {
        // Dialog id 1 reports to this fragment, whose positive and negative handlers do nothing,
        // so the dialog only informs.
        Resources resources = getResources();
        new UniversalDialog.HomeMadeDialogBuilder()
                .setTitle(resources.getString(R.string.limit_dialog_title))
                .setMessage(resources.getString(R.string.limit_dialog_msg))
                .setOkText(resources.getString(R.string.limit_dialog_ok))
                .setListener(this)
                .show(getActivity().getSupportFragmentManager(), 1, null);
    }

    private void showLoading() {
        // The empty text is shown alongside the spinner and hidden with it.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
    }

    private void loadItems() {
        // A previous error is cleared before fetching, so a retry starts from the loading state.
        showLoading();
        errorLayout.setVisibility(View.GONE);

        ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult r) {
                hideLoading();
                if (r.isSuccessful()) {
                    Object result = r.getResult();
                    // A non-list result keeps the previously held items, and showItems still runs.
                    if (result instanceof List) {
                        items = (List<Item>) result;
                    }
                    showItems(items);
                } else {
                    // Any failure is shown as the no-internet error, which offers retry.
                    showError();
                }
            }
        }).execute(ApiClient.ApiType.GetItemsInMood, moodId, locality);
    }

    @Override
    public String getScreenName() {
        // Reports the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onPositiveClicked(int dialogId, Bundle args) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Bundle args) {

    }

    private void setupActionBar() {

        // The left icon is a back arrow that acts like the system back button.
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setIconLayout(new CartRelativeLayout(activity));
        ActionBarConfig.bindActivityClick(activity, actionBarConfig);
        actionBarConfig.setLeftIcon(R.drawable.back_grey);

        ViewGroup middleLayout = (ViewGroup) actionBarConfig.getMiddleLayout();
        // setupActionBar runs on every onCreateView, so clearing first stops titles from stacking
        // in the shared middle layout.
        if (middleLayout != null) middleLayout.removeAllViews();
        // When middleLayout is non-null, inflate attaches to it and returns it, so the title is
        // looked up inside that layout.
        View view = activity.getLayoutInflater().inflate(R.layout.action_bar_two_item_layout, middleLayout);
        TextView textView = (TextView) view.findViewById(R.id.first_text);
        textView.setText(moodName);
        actionBarConfig.setMiddleLayout(view);
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    @Override
    public void onDestroy() {
        // The view model exists only once items have been shown, hence the null check.
        if (moodItemListingViewModel != null) {
            moodItemListingViewModel.dispose();
        }
        super.onDestroy();
    }


}
