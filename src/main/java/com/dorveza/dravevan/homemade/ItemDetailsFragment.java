/*
 * Shows the detail screen for one menu item. It reads the item id and options from its arguments,
 * then gets the item either by calling the item-details API and reading the local database, or
 * straight from the database. findViews works out the remaining stock for the item's smallest
 * size. bindItem picks the description or serving tab, sizes the image and loads the item and
 * owner pictures into a data-bound view model. The listener from initListener handles the quantity
 * buttons, the chef link and the tab switches, and a dialog opens when the quantity limit is
 * reached.
 */
package com.dorveza.dravevan.homemade;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.databinding.ItemDetailsBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.widgets.CartRelativeLayout;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the listener for the limit dialog, though both dialog callbacks below do nothing.
 */
public class ItemDetailsFragment extends ActionBarFragment implements ActionBarProvider
        , UniversalDialog.HomeMadeDialogListener {

    protected CustomProgressBar mProgressBar;

    protected CustomTextView mMessageTextView;

    protected ErrorRelativeLayout mErrorRelativeLayout;

    protected ScrollView mDishDetailContainer;

    private String itemId;
    /**
     * Remaining units the user may still add; it starts as the argument value and is recomputed by
     * findViews whenever the item is loaded on the database path or rebound.
     */
    private long inventory;
    private String actionBarTitle;
    private ItemDetailsBinding binding;
    private ItemDetailsViewModel.ItemDetailVMEventListener listener;
    private QuantityModifyHandler quantityHandler;
    /**
     * When false, onCreateView reads the item from the local database instead of calling the API.
     */
    private boolean callApi;
    /**
     * Survives view recreation, so a rebuilt view reuses the loaded item instead of fetching it
     * again.
     */
    private Item item;
    /**
     * True selects the description tab; bindItem also turns it on when the item has no components.
     */
    private boolean showDescription;
    private final int defaultQuantity = 1;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    @Override
    public String getScreenName() {
        return "ItemDetailsFragment";
    }

    @Override
    public void onPositiveClicked(final int id, final Bundle extras) {
    }

    @Override
    public void onNegativeClicked(final int id, final Bundle extras) {

    }

    public void retryFetchingItemDetails(){
        // Hides the error layout; fetchItemDetails then hides the detail container and shows
        // progress.
        mErrorRelativeLayout.setVisibility(View.GONE);
        fetchItemDetails();
    }

    /**
     * Puts the values into the argument bundle that onCreate reads back, so they are still there
     * when the system recreates the fragment.
     */
    public static ItemDetailsFragment newInstance(String itemId, long inventory,
                                                  String actionBarTitle, boolean callApi){
        ItemDetailsFragment fragment = new ItemDetailsFragment();
        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        args.putLong("inventory", inventory);
        args.putString("actionbar_title", actionBarTitle);
        args.putBoolean("call_api", callApi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here, which holds for instances made by newInstance.
        itemId = this.getArguments().getString("item_id");
        inventory = this.getArguments().getLong("inventory");
        actionBarTitle = this.getArguments().getString("actionbar_title");
        // newInstance never puts this key, so for those instances it starts false and only
        // bindItem can turn it on; call_api defaults to true when absent.
        showDescription = this.getArguments().getBoolean("showDescription", false);
        callApi = this.getArguments().getBoolean("call_api", true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.item_details, container, false);
        ButterKnife.inject(this, view);
        // ButterKnife and data binding share the same inflated view, so binding refers to the same
        // widgets injected above.
        binding = DataBindingUtil.bind(view);

        setupActionBar();

        // The listener must exist before bindItem, which passes it into the view model.
        initListener();
        // item is null on first creation; a non-null item means only the view was rebuilt, so
        // stock and binding are redone without a fetch.
        if(item == null) {
            if(callApi) {
                // On this path findViews is not called, so inventory keeps the value from the
                // arguments.
                fetchItemDetails();
            }
            else{
                item = DatabaseManager.getInstance().getItemDao().loadByKey(itemId);
                findViews();
                bindItem();
            }
        }
        else{
            findViews();
            bindItem();
        }
        //initialize the quantityhandler to listen to the cart events.
        quantityHandler = new QuantityModifyHandler(activity);
        return view;
    }

    private void findViews() {
        // Stock is looked up only for the smallest size. For example, a count of 10 with 3 in the
        // cart leaves 7. With no record, a limited size gets 0 and any other size gets
        // Long.MAX_VALUE minus the cart quantity.
        ItemInventory itemInventory =
                DatabaseManager.getInstance().getItemInventoryDao().findByItemSizeId(item.getSmallestSize().getId());
        if(itemInventory != null){
            inventory = itemInventory.getInventoryCount() - item.getCartQuantity();
        }
        else{
            if(item.getSmallestSize().getHasLimitedInventory()){
                inventory = 0;
            }
            else{
                inventory = Long.MAX_VALUE - item.getCartQuantity();
            }
        }
    }

    private void initListener(){
        listener = new ItemDetailsViewModel.ItemDetailVMEventListener() {
            @Override
            public void onDecrementClick(View view, Item item) {
                // Adds one unit through quantityHandler while the cart quantity is below the
                // item_quantity_limit integer resource, and shows the limit dialog otherwise. With
                // a limit of 5 and 5 already in the cart, nothing is added.
                if(item.getCartQuantity() < activity.getResources().getInteger(R.integer.item_quantity_limit)){
                    quantityHandler.addItem(item, null, null);
                }
                else{
                    onLimitReached();
                }

            }

            @Override
            public void onIncrementClick(View view, Item item) {
                // Removes one unit through quantityHandler with no limit check.
                quantityHandler.removeItem(item, null);
            }

            @Override
            public void onItemClick(View view) {
                // Reads the fragment's item field, not a parameter, and does nothing when there is
                // no chef; the chef id is stored under a key taken from the chef_id string
                // resource.
                if (item.getChef() != null){
                    Fragment fragment = new ChefDetailsFragment();
                    Bundle args = new Bundle();
                    args.putString(activity.getResources().getString(R.string.chef_id),
                            item.getChef().getId());
                    fragment.setArguments(args);
                    activity.showFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
                }
            }

            @Override
            public void onSecondaryClick(final View view) {
                // Shows the description, hides the serving details and marks the tapped view as
                // selected; onTertiaryClick does the reverse.
                binding.getViewModel().setDescriptionVisibility(View.VISIBLE);
                binding.getViewModel().setServingVisibility(View.GONE);
                binding.getViewModel().setSelectedView(view);
            }

            @Override
            public void onTertiaryClick(final View view) {
                binding.getViewModel().setDescriptionVisibility(View.GONE);
                binding.getViewModel().setServingVisibility(View.VISIBLE);
                binding.getViewModel().setSelectedView(view);
            }
        };
    }

    private void bindItem(){

        // A null components string or an empty JSON array forces the description tab, while a
        // non-empty array or unparsable text leaves showDescription as it was. For example, "[]"
        // gives the description tab, and a one-element array keeps the argument's value.
        String choices = item.getSmallestSize().getComponents();
        try {
            if(choices != null) {
                JSONArray array = new JSONArray(choices);
                if(array.length() == 0)
                    showDescription = true;
            }
            else
                showDescription = true;
        } catch (JSONException e){
            // not a JSON array: keep the current view type
        }
        mDishDetailContainer.setVisibility(View.VISIBLE);
        // The view model gets the chosen view type together with its matching tab view, plus the
        // current inventory.
        binding.setViewModel(
                new ItemDetailsViewModel(activity, item, listener,
                        showDescription ? ItemDetailsViewModel.ViewType.DESCRIPTION : ItemDetailsViewModel.ViewType.SERVING,
                        showDescription ? binding.descriptionTab : binding.servingTab, inventory, binding));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.itemImage.getLayoutParams();
        // The stored ratio holds width first and height second. For example, "4" and "3" on a
        // 1080-pixel-wide screen give 3 / 4.0 * 1080 = 810 pixels of height, since ratio is a
        // float. Non-numeric values make parseInt throw.
        String[] imageRatios = SharedPreferencesManager.getItemImageAspectRatio(activity);
        float ratio = Integer.parseInt(imageRatios[0]);
        layoutParams.height = (int) (Integer.parseInt(imageRatios[1]) / ratio * AppUtils.getScreenWidth(activity));
        binding.itemImage.setLayoutParams(layoutParams);

        ImageHelper.createBuilder(item.getImageUrl())
                .setPlaceholderResId(R.drawable.ic_list_placeholder_all_items)
                .setCornerRadius(4)
                .into(binding.itemImage);

        // The owner image shows the chef when there is one and the restaurant otherwise; a null or
        // empty URL falls back to the matching inline icon without loading anything.
        if(item.getChef() != null){
            if(item.getChef().getImageUrl() != null && !item.getChef().getImageUrl().isEmpty()) {
                ImageHelper.createBuilder(item.getChef().getImageUrl())
                        .setPlaceholderResId(R.drawable.ic_inline_chef)
                        .into(binding.ownerImage);
            }
            else {
                binding.ownerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_inline_chef));
            }
        }
        else{
            if(item.getRestaurant().getImageUrl() != null && !item.getRestaurant().getImageUrl().isEmpty()) {
                ImageHelper.createBuilder(item.getRestaurant().getImageUrl())
                        .setPlaceholderResId(R.drawable.ic_inline_restaurant)
                        .into(binding.ownerImage);
            }
            else {
                binding.ownerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_inline_restaurant));
            }
        }
    }

    private void fetchItemDetails() {

        // The detail container stays hidden until bindItem makes it visible on success.
        mDishDetailContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageTextView.setVisibility(View.VISIBLE);

        ApiClient.createAsync(this.activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                mProgressBar.setVisibility(View.GONE);
                mMessageTextView.setVisibility(View.GONE);

                if (result.isSuccessful()) {
                    // The item is read from the local database by itemId, not from the response;
                    // findViews is not run here, so inventory stays as passed in.
                    item = DatabaseManager.getInstance().getItemDao().loadByKey(itemId);
                    bindItem();
                }
                else{
                    // A failed call leaves the container hidden and shows the no-internet error,
                    // whose retry icon calls retryFetchingItemDetails.
                    mErrorRelativeLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
                    mErrorRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }).execute(ApiClient.ApiType.GetItemDetails, itemId);
    }

    /*
    * This methos is used to showing the message when user tries to add more no.
    * of quantities than allows.
    * */
    public void onLimitReached() {
        // Opens the dialog with id 1 and this fragment as its listener; since those callbacks are
        // empty, the dialog only informs the user.
        Resources resources = getResources();

        UniversalDialog.HomeMadeDialogBuilder dialogBuilder = new UniversalDialog.HomeMadeDialogBuilder();
        dialogBuilder.setTitle(resources.getString(R.string.home_made_prior_cook))
                .setMessage(resources.getString(R.string.home_made_prior_cook_desc))
                .setOkText(resources.getString(R.string.ok_thanks))
                .setListener(this)
                .show(getActivity().getSupportFragmentManager(), 1, null);
    }

    private void setupActionBar(){
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The cart icon layout is added only when the cart is not empty at the moment the view is
        // created.
        if(!AppDataManager.getInstance().getCartManager().isEmpty()){
            actionBarConfig.setIconLayout(new CartRelativeLayout(activity));
            ActionBarConfig.bindActivityClick(activity, actionBarConfig);
        }

        actionBarConfig.setLeftIcon(R.drawable.ic_action_back);

        LayoutInflater inflator = activity.getLayoutInflater();
        // With a non-null parent, inflate attaches the title layout to it and returns that parent,
        // so view is the middle layout itself; with a null parent it returns the new layout.
        View view = inflator.inflate(R.layout.layout_actionbar, (ViewGroup)actionBarConfig.getMiddleLayout());
        // To set up the actionbar title.
        TextView titleText = (TextView)view.findViewById(R.id.title_text_view);
        titleText.setText(actionBarTitle);
        actionBarConfig.setMiddleLayout(view);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }
}
