/*
 * Shows a list of Dish rows and runs a popup for ordering one dish. getView binds each row through
 * a NormalViewHolder; a row's checkout button stores its position and opens showDishPopup, whose
 * order button calls checkoutDish, which adds the dish to the cart at once or after fetching its
 * restaurant from the server. Popup state lives in adapter fields (quantity, unitPrice, stock,
 * dialog, position, restaurant, deliveryAreas) that each popup reuses. For preorder dishes the
 * popup counts against a local stock copy. addDishToCart writes the item, any dish reward as a
 * one-off offer and a preorder time slot into shared app data, then routes onward.
 */
package com.dorveza.dravevan.dish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Condition;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.ItemInventory;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.OfferTiming;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.helpers.RatingHelper;
import com.dorveza.dravevan.homemade.HomeMadeCartFragment;
import com.dorveza.dravevan.homemade.TimeSlot;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.offers.Allocation;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.offers.OfferEntityGroup;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public abstract class DishBaseAdapter extends ArrayAdapter<Dish> {
    protected List<Dish> dishes;
    protected MainActivity activity;
    private int layoutResId;
    protected LayoutInflater inflater;
    protected Resources resources;
    /**
     * Dimensions and colours are read once here and reused on every bind.
     */
    protected final int firstItemPadding;
    protected final int itemPadding;
    protected final int activeTextColor;
    protected final int accentColor;
    protected final int inactiveTextColor;
    /**
     * Holds the icon picked by the latest getView call; a veg type not matched by the switch keeps
     * the previous row's value.
     */
    protected int iconRes;
    /**
     * Set when a row's checkout button is tapped and later read by checkoutDish as the analytics
     * Rank and by addDishToCart.
     */
    protected int position;

    public DishBaseAdapter(MainActivity activity, int layoutResId, List<Dish> dishes) {
        super(activity, layoutResId, dishes);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dishes = dishes;
        this.resources = activity.getResources();
        this.firstItemPadding = resources.getDimensionPixelSize(R.dimen.first_item_padding);
        this.itemPadding = resources.getDimensionPixelSize(R.dimen.item_padding);
        this.activeTextColor = activity.getResources().getColor(R.color.colorDishLightItemText);
        this.accentColor = activity.getResources().getColor(R.color.colorDishAccent);
        this.inactiveTextColor = activity.getResources().getColor(R.color.colorDishLightDisabledText);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NormalViewHolder holder;

        // A row without a tag is inflated fresh and tagged with a new holder so later recycling
        // can find it.
        if ((convertView == null || convertView.getTag() == null)) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new NormalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // getClass() must equal NormalViewHolder exactly, so a tag of any other class,
            // subclasses included, triggers a fresh inflate instead of a cast.
            if (convertView != null && convertView.getTag().getClass() == NormalViewHolder.class) {
                holder = (NormalViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(layoutResId, parent, false);
                holder = new NormalViewHolder(convertView);
                convertView.setTag(holder);
            }
        }

        final Dish dish = dishes.get(position);
        // Top padding is set on every bind because rows are recycled: position 0 gets
        // firstItemPadding and every other row itemPadding.
        convertView.setPadding(convertView.getPaddingLeft(),
                position == 0 ? firstItemPadding : itemPadding,
                convertView.getPaddingRight(),
                convertView.getPaddingBottom());

        // Image height comes from the dish, so rows can have different heights.
        if (holder.mDishImage != null) {
            RelativeLayout.LayoutParams imageLP = (RelativeLayout.LayoutParams) holder.mDishImage.getLayoutParams();
            imageLP.height = dish.getImageHeight();
            holder.mDishImage.setLayoutParams(imageLP);
        }

        holder.mDishName.setText(dish.getName());
        holder.mDishRestaurantText.setText(dish.getFormattedRestaurantName());
        holder.mDishServesQuantityText.setText(String.format(getContext().getString(R.string.restaurant_detail_serves), dish.getServes()));


        // A non-zero allocated count is shown as a discount: price 250 with 50 allocated shows a
        // struck-through 250 and a cost of 200; 300 allocated would go negative and is clamped to
        // 0.
        if (dish.getAllocatedCount() != 0) {
            holder.mDishPreviousCost.setVisibility(View.VISIBLE);
            holder.mDishPreviousCost.setText(ModelUtils.formatRoundedPrice((float) (dish.getPrice())));
            AppUtils.setStrikeThrough(holder.mDishPreviousCost);
            int cost = dish.getPrice() - dish.getAllocatedCount();
            if (cost < 0) {
                cost = 0;
            }
            holder.mDishCost.setText(ModelUtils.formatRoundedPrice((float) cost));
        } else {
            // INVISIBLE rather than GONE keeps the old-price slot's space in the row layout.
            holder.mDishPreviousCost.setVisibility(View.INVISIBLE);
            holder.mDishPreviousCost.setText("");
            holder.mDishCost.setText(ModelUtils.formatRoundedPrice((float) dish.getPrice()));
        }
        final String image = dish.getImageUrl();

        // NEUTRAL and JAIN share the veg icon with VEG.
        switch (dish.getVegType()) {
            case VEG:
                iconRes = R.drawable.veg;
                break;
            case NON_VEG:
                iconRes = R.drawable.non_veg;
                break;
            case NEUTRAL:
                iconRes = R.drawable.veg;
                break;
            case EGG:
                iconRes = R.drawable.egg;
                break;
            case JAIN:
                iconRes = R.drawable.veg;
                break;
        }


        holder.mDishVegType.setImageDrawable(resources.getDrawable(iconRes));

        // The image tag stores the URL last loaded into this view, so a recycled row reloads only
        // when the dish's URL differs.
        if (holder.mDishImage.getTag() == null || !holder.mDishImage.getTag().equals(image)) {
            ImageHelper
                    .createBuilder(image)
                    .setPlaceholderResId(R.drawable.restaurant_placeholder)
                    .into(holder.mDishImage);

            holder.mDishImage.setTag(image);
        }

        // The listener captures this row's position and dish; tapping stores the position in the
        // adapter before opening the popup, which checkoutDish needs.
        holder.mDishCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DishBaseAdapter.this.position = position;
                DishBaseAdapter.this.showDishPopup(dish);
            }
        });

        float rating = dish.getRating();
        // A rating of exactly 0 is treated as unrated and hides the badge.
        if (rating != 0.0f) {
            holder.mRating.setVisibility(View.VISIBLE);
            holder.mRating.setText(RatingHelper.formatRating(rating));
            RatingHelper.applyRatingBackground(activity, holder.mRating, rating);
        } else {
            holder.mRating.setVisibility(View.GONE);
        }

        holder.mDishInventoryLeft.setVisibility(getStockVisibility(dish));
        holder.mDishInventoryLeft.setText(getInventoryText(dish));
        holder.mDishCheckoutButton.setText(activity.getString(getAddButtonTextRes(dish)));
        holder.mDishCheckoutButton.setEnabled(isAddEnabled(dish));
        holder.soldOutView.setVisibility(getSoldOutVisibility(dish));

        // Both branches set the same set of attributes because a recycled row may carry the other
        // state; the inactive branch also drops the click listener, which the next bind sets again
        // above.
        if(dish.getStatus() == Dish.ActiveStatus.INACTIVE){
            holder.mInactiveOverlay.setVisibility(View.VISIBLE);
            holder.mDishCheckoutButton.setVisibility(View.GONE);
            holder.mDishCheckoutButton.setOnClickListener(null);
            holder.mUnavailableText.setVisibility(View.VISIBLE);
            holder.mDishName.setTextColor(inactiveTextColor);
            holder.mDishCost.setTextColor(inactiveTextColor);
            holder.mDishRestaurantText.setTextColor(inactiveTextColor);
            holder.mDishServesQuantityText.setTextColor(inactiveTextColor);
            holder.mDishTags.setTextColor(inactiveTextColor);
            holder.mDishVegType.setAlpha(0.3f);
        } else {
            holder.mInactiveOverlay.setVisibility(View.GONE);
            holder.mDishCheckoutButton.setVisibility(View.VISIBLE);
            holder.mUnavailableText.setVisibility(View.GONE);
            holder.mDishName.setTextColor(activeTextColor);
            holder.mDishCost.setTextColor(activeTextColor);
            holder.mDishRestaurantText.setTextColor(activeTextColor);
            holder.mDishServesQuantityText.setTextColor(activeTextColor);
            holder.mDishTags.setTextColor(activeTextColor);
            holder.mDishVegType.setAlpha(1.0f);
        }

        // A null or empty offer tag hides the offer line.
        if (dish.getOfferTagName() != null && !dish.getOfferTagName().isEmpty()) {
            holder.mDishOfferDescription.setVisibility(View.VISIBLE);
            holder.mDishOfferDescription.setText(dish.getOfferTagName());
        } else {
            holder.mDishOfferDescription.setVisibility(View.GONE);
        }

        if (dish.getContainTags() != null && !dish.getContainTags().isEmpty()) {
            holder.mDishTags.setVisibility(View.VISIBLE);
            // Runs only with a non-empty tag collection, so setTagsText never sees null.
            setTagsText(dish, holder.mDishTags);
        } else {
            holder.mDishTags.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Joins tag names, each followed by three spaces, after turning spaces inside a name into
     * non-breaking ones; "Gluten Free" and "Spicy" become "Gluten Free   Spicy   ", where the
     * first name cannot wrap between its words.
     */
    private void setTagsText(Dish dish, TextView mDishTags) {
        Iterator<DishTags> tagsIterator = dish.getContainTags().iterator();
        String spannedName = "";
        while(tagsIterator.hasNext()) {
            DishTags tag = tagsIterator.next();
            spannedName += toNonBreakingSpaces(tag.getName()) + "   ";
        }
        mDishTags.setText(spannedName);
    }

    private String toNonBreakingSpaces(String name) {
        if (name.contains(" ")) {
            return name.replace(" ", "\u00A0");
        } else return name;
    }

    /**
     * Used from the checkoutDish server callback to hide the popup's loading layout when checkout
     * cannot go on.
     */
    void hideLayout(RelativeLayout layout){
        layout.setVisibility(View.GONE);
    }

    /**
     * TextView.getMaxLines exists from API 16, hence the version check; below that the views keep
     * their text as is.
     */
    @SuppressLint("NewApi")
    private void ellipsizeToMaxLines(TextView... views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && views != null) {
            for (final TextView view : views) {
                final int maxLines = view.getMaxLines();
                // Posted so the check runs after layout, when getLineCount and getLayout reflect
                // the text; with maxLines 2 and line two ending at character 40, the text becomes
                // the first 37 characters plus "...".
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getLineCount() > maxLines) {
                            int lastCharShown = view.getLayout().getLineEnd(maxLines - 1);
                            String newTextString = view.getText().subSequence(0, lastCharShown - 3) + "...";
                            view.setText(newTextString);
                        }
                    }
                });
            }
        }
    }

    /**
     * Row view cache stored as the row's tag; the constructor binds every field from the row view
     * by id.
     */
    protected class NormalViewHolder {
        protected TextView mDishName;
        protected TextView mDishRestaurantText;
        protected ImageView mDishImage;
        protected TextView soldOutView;
        protected ImageView mDishVegType;
        protected TextView mDishCost;
        protected TextView mDishPreviousCost;
        protected TextView mDishInventoryLeft;
        protected Button mDishCheckoutButton;
        protected TextView mDishServesQuantityText;
        protected TextView mDishOfferDescription;
        protected TextView mDishTags;
        protected RelativeLayout mInactiveOverlay;
        protected TextView mUnavailableText;
        protected TextView mRating;

        public NormalViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Popup state shared between showDishPopup, its button listeners and the stock helpers; a new
     * popup overwrites it.
     */
    protected int quantity;
    protected Dialog dialog;
    protected int unitPrice;

    /**
     * Bound from the dialog, so the dialog's content view must be set before construction, as
     * showDishPopup does.
     */
    class DishPopupVH {

        TextView dishNameTextView;
        TextView dishCostTextView;
        TextView dishCountTextView;
        TextView dishServerQuantity;
        ImageView dishAddButton;
        ImageView dishRemoveButton;
        RelativeLayout dishOrderLayout;
        Button orderNowButton;
        CustomTextView dishInventoryLeft;

        public DishPopupVH(Dialog dialog) {
            ButterKnife.inject(this, dialog);
        }
    }

    /**
     * Filled by checkoutDish from the local database and refilled by its server callback before
     * addDishToCart uses them.
     */
    protected Restaurant restaurant;
    protected List<DeliveryArea> deliveryAreas;

    /**
     * Steps run in order: the restaurant goes into the default order and shared app data, the item
     * enters the cart with metadata naming the dish and the dishes-tab source, then any reward and
     * preorder data are attached, and finally the user is routed onward.
     */
    protected void addDishToCart(final Restaurant restaurant, Dish dish, int quantity) {
        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, position);
        Order order = AppDataManager.getInstance().getOrder();
        AppDataManager.getInstance().setRestaurant(restaurant);
        OfferController offerController = AppDataManager.getInstance().getOfferController();

        order.setFullyPaid(false);
        OrderItem orderItem = OrderItem.createFromDish(dish);
        orderItem.setQuantity(quantity);
        HashMap<String, String> metaMap = new HashMap<>();
        metaMap.put("source_id", dish.getId());
        metaMap.put("source", QuantityModifyHandler.Source.DISHES_TAB.toString().toLowerCase());
        orderItem.setMetaData(metaMap);
        AppDataManager.getInstance().getCartManager().addItem(orderItem).notifyListeners();

        if (order != null) {
            Reward reward;
            // The reward is worked on through copy() rather than the dish's own object; its
            // discount, or cashback when the discount is 0, becomes a percentage of the property
            // value, for example discount 30 on value 150 gives 20, and is stored as the flat
            // value for quantity 1.
            if (dish.getReward() != null) {
                reward = dish.getReward().copy();
                float discount = reward.getDiscount(orderItem);
                float cashback = reward.getCashback(orderItem);
                float percentage = ((discount > 0) ? discount : cashback) / reward.getPropertyValue(orderItem) * 100f;
                reward.setFlatValue(percentage);
                reward.setQuantity(1);
                Allocation allocation = createAllocation(order, reward);
                List<Pair<Offer, Allocation>> offerAllocations = new ArrayList<>();
                Offer offer = createOffer(reward, dish.getOfferTagName());
                // The new offer is registered with the controller and becomes the order's only
                // offer allocation, replacing any earlier list.
                offerController.addOffer(offer);
                offerAllocations.add(new Pair<Offer, Allocation>(offer, allocation));

                order.recalculateCharges();
                order.setOfferAllocations(new ArrayList<>(offerAllocations));
                order.setOffer(offer);
            }
            // Preorder dishes store their item size and inventory locally, hide the order and set
            // a time slot spanning the inventory's start and end with no slot name or id.
            if (dish.isPreorderEnabled()) {
                DatabaseManager.getSession().getItemSizeDao().insertOrReplace(dish.getItemSize());
                ItemInventory inventory = dish.getInventory();
                DatabaseManager.getSession().getItemInventoryDao().insertOrReplace(inventory);
                order.setHidden(true);
                TimeSlot timeSlot = new TimeSlot();
                timeSlot.setSlotName(null);
                timeSlot.setSlotId(null);
                timeSlot.setStart(inventory.getStartTime());
                timeSlot.setEnd(inventory.getEndTime());
                AppDataManager.getInstance().setTimeSlot(timeSlot);
            }
            order.setDeliveryType(DeliveryArea.DeliveryType.EXPRESS);
            SessionManager sessionManager = SessionManager.getInstance();
            // Guests, and users who must log in again, get the login popup; otherwise preorder
            // dishes open the home-made cart and other dishes open the address list.
            if (sessionManager.isGuestUser()) {
                activity.showFragmentPopup(LoginFragment.newInstance(activity),
                        BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
            } else if (sessionManager.getCurrentUser() != null && sessionManager.isReLoginRequired()) {
                activity.showFragmentPopup(LoginFragment.newInstance(activity),
                        BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM, true);
            } else if (dish.isPreorderEnabled()) {
                activity.showFragmentPopup(new HomeMadeCartFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT, false);
            } else {
                activity.showAddresses(false);
            }
        }
    }

    /**
     * Both the root group and the reward group hold the order once; if addReward throws, the trace
     * is printed and the allocation is returned without that reward.
     */
    private Allocation createAllocation(Order order, Reward reward) {
        Allocation allocation = new Allocation();

        OfferEntityGroup rootGroup = new OfferEntityGroup();
        rootGroup.addEntity(order, 1);
        allocation.setRootGroup(rootGroup);

        OfferEntityGroup rewardGroup = new OfferEntityGroup();
        rewardGroup.addEntity(order, 1);
        try {
            allocation.addReward(reward, rewardGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allocation;
    }

    /**
     * Builds an offer with no conditions and a single reward whose constraints are cleared, a
     * random id, priority 1 and one timing row covering the whole day for "ALL".
     */
    private Offer createOffer(Reward reward, String tagName) {
        Offer offer = new Offer();
        reward.setConstraints(new ArrayList());
        List<Condition> conditions = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        rewards.add(reward);
        offer.setConditions(conditions);
        offer.setRewards(rewards);
        offer.setDescription(tagName);
        offer.setId(UUID.randomUUID().toString());
        offer.setPriority(1);

        // Valid for the whole day (0 to 86400 seconds)
        List<OfferTiming> offerTimings = new ArrayList<>();
        OfferTiming offerTiming = new OfferTiming(UUID.randomUUID().toString(), 0L, 86400L, "ALL", offer.getId());
        offerTimings.add(offerTiming);
        offer.setTimings(offerTimings);
        return offer;
    }

    /**
     * Only ACTIVE dishes proceed; others get an out-of-stock toast. Three analytics events are
     * sent from one shared map, then the restaurant is taken from the local database or fetched
     * first.
     */
    public void checkoutDish(final RelativeLayout layout, final Dish dish, final int quantity, final Dialog dialog) {

        if (dish.getStatus().equals(Dish.ActiveStatus.ACTIVE)) {
            HashMap<String, Object> objects = new HashMap<>();
            objects.put("Rank", position);
            objects.put("Locality Id", AppDataManager.getInstance().getLocalityManager(getContext()).getLocalityId());
            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Dish Checkout", objects, AnalyticsHelper.AnalyticsTool.MIXPANEL);

            objects.put("source", "dish");
            objects.put("item_id", dish.getId());

            AnalyticsHelper.AnalyticsData kaleidoData = new AnalyticsHelper.AnalyticsData("Added Item", objects, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(activity, analyticsData);
            AnalyticsHelper.dispatchEvent(activity, kaleidoData);

            AnalyticsHelper.AnalyticsData moeData = new AnalyticsHelper.AnalyticsData("Minimised App", objects, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(activity, moeData);

            // Local lookup first; a fresh restaurant with at least one express area resolves it
            // against the current locality using the first area.
            deliveryAreas = DatabaseManager.getSession().getDeliveryAreaDao().findByRestaurantAndType(dish.getRestaurantId(), DeliveryArea.DeliveryType.EXPRESS);
            restaurant = DatabaseManager.getSession().getRestaurantDao().load(dish.getRestaurantId());

            if (restaurant != null && !restaurant.isStale()) {
                if (deliveryAreas != null && deliveryAreas.size() > 0)
                    restaurant.resolveDeliveryArea(AppDataManager.getInstance().getLocalityManager(activity).getLocality().getLocalityId(), deliveryAreas.get(0));
            }
            // The client is always created, but its request is sent only in the fetch branch
            // below; on success the same tables are read again and the dish is added, otherwise a
            // toast is shown and the loading layout hidden.
            final ApiClient apiClient = ApiClient.createAsync(activity,new ApiClient.OnApiCallCompleteListener(){

                @Override
                public void onComplete(ApiClient.ApiCallResult result) {
                    if(result.isSuccessful()) {
                        deliveryAreas = DatabaseManager.getSession().getDeliveryAreaDao().findByRestaurantAndType(dish.getRestaurantId(), DeliveryArea.DeliveryType.EXPRESS);
                        restaurant = DatabaseManager.getSession().getRestaurantDao().load(dish.getRestaurantId());

                        if (restaurant != null && deliveryAreas != null
                                && deliveryAreas.size() > 0) {
                            restaurant.resolveDeliveryArea(AppDataManager.getInstance().getLocalityManager(activity).getLocality().getLocalityId(), deliveryAreas.get(0));
                            addDishToCart(restaurant, dish, quantity);
                            dialog.dismiss();
                        } else {
                            AppUtils.showToast(activity, "Does not deliver in this locality", true);
                            hideLayout(layout);
                        }
                    }
                    else {
                        AppUtils.showToast(activity, "Could not connect to server", true);
                        hideLayout(layout);
                    }
            }});

            // Fast path when local data is usable: add at once and close the popup. Otherwise the
            // restaurant is requested by id and the loading layout is shown until the callback
            // hides it or the dialog closes.
            if (deliveryAreas.size() > 0 && restaurant != null && !restaurant.isStale()) {
                addDishToCart(restaurant, dish, quantity);
                dialog.dismiss();
            } else {
                // Restaurant data is missing locally, fetch it before adding to cart
                List<String> ids = new ArrayList<>();
                ids.add(dish.getRestaurantId());
                apiClient.execute(ApiClient.ApiType.GetRestaurantsByIds,ids, DeliveryArea.DeliveryType.EXPRESS,false);
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            AppUtils.showToast(activity, "Dish is out of stock", true);
        }
    }

    /**
     * Resets quantity to 1 and builds a new dialog; the content view must be set before
     * DishPopupVH binds its views. The unit price is clamped at 0 as in getView.
     */
    public void showDishPopup(final Dish dish) {
        quantity = 1;
        dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.pop_up_order_dish);
        final DishPopupVH popup = new DishPopupVH(dialog);
        popup.dishNameTextView.setText(dish.getName());
        ellipsizeToMaxLines(popup.dishNameTextView);
        unitPrice = dish.getPrice() - dish.getAllocatedCount();
        if (unitPrice < 0) {
            unitPrice = 0;
        }
        popup.dishCostTextView.setText(ModelUtils.formatRoundedPrice((float) unitPrice));
        popup.dishCountTextView.setText(String.valueOf(quantity));
        popup.dishServerQuantity.setText(String.valueOf(String.format(getContext().getString(R.string.quantity), dish.getServes())));
        ItemInventory inventory = dish.getInventory();
        // Preorder dishes with inventory start from 0 and go through increaseQuantity, which
        // reserves the first unit: inventory 3 opens with quantity 1 and stock 2.
        if(dish.isPreorderEnabled() && inventory != null) {
            this.quantity = 0;
            this.stock = inventory.getInventoryCount();
            increaseQuantity(dish, quantity, popup);
        }
        // Preorder adds go through the stock and maximum checks; other dishes grow without limit,
        // with cost = unitPrice × quantity, so 120 × 3 shows 360.
        popup.dishAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dish.isPreorderEnabled()) {
                    increaseQuantity(dish, quantity, popup);
                } else {
                    quantity++;
                    popup.dishCountTextView.setText(String.valueOf(quantity));
                    popup.dishCostTextView.setText(ModelUtils.formatRoundedPrice((float) unitPrice * quantity));
                }
            }
        });
        // Quantity never drops below 1; for preorder dishes it is decremented first and
        // decreaseQuantity then returns one unit to stock.
        popup.dishRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    if (dish.isPreorderEnabled()) {
                        quantity--;
                        decreaseQuantity(dish, quantity, popup);
                    } else {
                        quantity--;
                        popup.dishCountTextView.setText(String.valueOf(quantity));
                        popup.dishCostTextView.setText(ModelUtils.formatRoundedPrice((float) unitPrice * quantity));
                    }
                }
            }
        });
        // Passes the popup's current quantity and dialog, so checkoutDish can close this dialog
        // once the item is added.
        popup.orderNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutDish(popup.dishOrderLayout, dish, quantity, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Remaining units for the open preorder popup: set from the inventory count when it opens,
     * reduced by each add and restored by each remove.
     */
    private long stock;

    private String getInventoryText(Dish dish) {
        ItemInventory inventory = dish.getInventory();
        if(inventory != null) {
            return getInventoryLabel(dish, inventory.getInventoryCount());
        }
        return "";
    }

    /**
     * Active dishes show the count left, or the out-of-stock text at 0 or below; inactive dishes
     * get an empty label.
     */
    private String getInventoryLabel(Dish dish, long left) {
        if(dish.getStatus() == Dish.ActiveStatus.ACTIVE) {
            return left > 0 ? String.format(activity.getString(R.string.inventory_count_text), left) : activity.getString(R.string.out_of_stock_text);
        }
        return "";
    }

    private int getStockVisibility(Dish dish) {

        ItemInventory inventory = dish.getInventory();
        if(inventory != null) {
            return getLowStockVisibility(dish, inventory.getInventoryCount());
        }
        return View.GONE;
    }

    /**
     * The low-stock label shows only for active preorder dishes with 5 or fewer left, 0 and
     * negative counts included.
     */
    private int getLowStockVisibility(Dish dish, long left) {
        if(dish.getStatus() == Dish.ActiveStatus.ACTIVE && dish.isPreorderEnabled() && left <= 5) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    private int getAddButtonTextRes(Dish dish) {
        return dish.isPreorderEnabled() ? R.string.order_now : R.string.add;
    }

    /**
     * Non-preorder dishes are always addable; preorder dishes need an inventory with a count above
     * 0.
     */
    private boolean isAddEnabled(Dish dish) {
        boolean isActive = true;
        if (dish.isPreorderEnabled()) {
            ItemInventory inventory = dish.getInventory();
            isActive = (inventory != null) && inventory.getInventoryCount() > 0;
        }
        return isActive;
    }

    /**
     * Mirrors isAddEnabled for preorder dishes: sold out shows when the inventory is missing or at
     * 0 or below.
     */
    private int getSoldOutVisibility(Dish dish) {
        boolean isVisible = false;
        if (dish.isPreorderEnabled()) {
            ItemInventory inventory = dish.getInventory();
            isVisible = !((inventory != null) && inventory.getInventoryCount() > 0);
        }
        return isVisible ? View.VISIBLE : View.GONE;
    }

    /**
     * The quantity argument is the count before the add and is checked against the integer
     * resource maximum; with stock left the adapter's quantity rises by one and one unit is
     * reserved, with none the stock label plays its highlight. Without inventory the order button
     * is disabled instead.
     */
    private void increaseQuantity(Dish dish, int quantity, DishPopupVH popup) {
        ItemInventory inventory = dish.getInventory();
        if(inventory != null) {
            if (stock > 0) {
                if (quantity < activity.getResources().getInteger(R.integer.maximum_cart_item_quantity)) {
                    this.quantity++;
                    reserveStock();
                    popup.dishCountTextView.setText(String.valueOf(this.quantity));
                    popup.dishCostTextView.setText(ModelUtils.formatRoundedPrice((float) unitPrice * this.quantity));
                } else {
                    AppUtils.showToast(activity, R.string.order_item_limit_reached, false);
                }
            } else if (stock <= 0) {
                popup.dishInventoryLeft.playHighlight();
            }
            // The label and its visibility are refreshed from the local stock whether or not the
            // add went through.
            popup.dishInventoryLeft.setText(getInventoryLabel(dish, stock));
            popup.dishInventoryLeft.setVisibility(getLowStockVisibility(dish, stock));
        } else {
            popup.orderNowButton.setEnabled(false);
        }
    }

    /**
     * The quantity argument is already decremented; a unit is returned only while stock lies
     * between 0 and the inventory count, and the order button is enabled again in either case.
     */
    private void decreaseQuantity(Dish dish, int quantity, DishPopupVH popup) {
        ItemInventory inventory = dish.getInventory();

        if (inventory != null) {
            if (stock >= 0 && stock <= inventory.getInventoryCount()) {
                releaseStock();
                popup.dishCountTextView.setText(String.valueOf(quantity));
                popup.dishCostTextView.setText(ModelUtils.formatRoundedPrice((float) unitPrice * quantity));
                popup.dishInventoryLeft.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            }
            popup.dishInventoryLeft.setText(getInventoryLabel(dish, stock));
            popup.dishInventoryLeft.setVisibility(getLowStockVisibility(dish, stock));
            popup.orderNowButton.setEnabled(true);
        }
    }

    private void reserveStock() {
        stock--;
    }

    private void releaseStock() {
        stock++;
    }
}
