/*
 * Backs a data-bound item detail view. The constructor precomputes serving, ingredient and cuisine
 * text from the item's smallest size, and the getters turn item and restaurant fields into strings
 * and View visibility constants. Cart state is held in quantity. refreshCartState reloads it from
 * the restaurant's cart at construction and again on each order-group change. quantityLabel and
 * the add-on section's enabled flag are both derived from quantity. Add and remove clicks go to
 * the listener first, then the view model refreshes and re-notifies the bound properties.
 * Restaurant clicks and add-on restaurant picks both leave through restaurantSubject.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BR;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.magicalfridge.AddOnParentRemoval;
import com.dorveza.dravevan.magicalfridge.AddOnViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class ItemDetailsViewModel extends BaseObservable implements ViewModel {
    private MainActivity activity;
    private Item item;
    /**
     * Only servingVisibility and descriptionVisibility are returned as stored. The getters for the
     * other four overwrite their field from the item's current state on every call.
     */
    private int availableVisibility, quantityVisibility, addToCartVisibility, unavailableVisibility, servingVisibility = View.VISIBLE, descriptionVisibility = View.GONE; // viewType of Details screen hide stuffs differently
    /**
     * When true, the add-on section's enabled flag stays false whatever the quantity.
     */
    public final boolean readOnly;
    /**
     * BehaviorSubject, so a new subscriber first receives the most recent restaurant. It is fed by
     * onRestaurantClick and by restaurants picked in the add-ons.
     */
    public final BehaviorSubject<Restaurant> restaurantSubject;
    /**
     * Captured once in the constructor from the item; the rating, chef, tags and byline getters
     * read this copy.
     */
    private Restaurant restaurant;
    private View selectedView;
    private String ingredients;
    private String cuisine;
    private String servingsText;
    private String tagsText;
    private MoodItemDetailsBinding binding;
    public final RxObservableField<Integer> quantity;
    public final RxObservableField<String> quantityLabel;
    public final AddOnViewModel addOns;
    private ItemDetailVMEventListener listener;
    /**
     * Holds the add-on restaurant forwarding and the order-group subscription; dispose
     * unsubscribes each of them.
     */
    final List<Subscription> subscriptions;

    /**
     * Backs the item detail screen. It mirrors the item's cart quantity, exposes visibility flags
     * for data binding, and forwards restaurant picks from its add-ons. Call dispose when
     * done so the add-on and order-group subscriptions are released.
     */
    public ItemDetailsViewModel(MainActivity activity, Item item ,ItemDetailVMEventListener listener, ViewType viewType  , View view, MoodItemDetailsBinding binding, final boolean readOnly) {
        this.activity = activity;
        this.item = item;
        this.readOnly = readOnly;
        restaurantSubject = BehaviorSubject.create();
        // Starts from the item's own count; refreshCartState below sets it again after linking
        // cart order items to the item.
        quantity = new RxObservableField<>(item.getCartQuantity());
        // Maps every quantity value to a label, so for example setting quantity to 3 makes the
        // label "+ 3".
        quantityLabel = new RxObservableField<>(quantity
                .asObservable()
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return toQuantityLabel(integer);
                    }

                    public String toQuantityLabel(Integer quantity) {
                        return "+ " +quantity;
                    }
                }));
        // Links this item to the matching order items in its restaurant's cart and sets quantity
        // from the result.
        refreshCartState();

        // The add-ons receive a flag that is true only while quantity is above zero and readOnly
        // is false. distinctUntilChanged drops repeats, so going from 1 to 2 sends nothing new,
        // while going from 1 to 0 sends false.
        this.addOns = new AddOnViewModel(
                this.activity,
                quantity
                        .asObservable()
                        .map(new Func1<Integer, Boolean>() {
                            @Override
                            public Boolean call(Integer integer) {
                                return isPositiveQuantity(integer);
                            }

                            public Boolean isPositiveQuantity(Integer quantity) {
                                return quantity > 0 && !readOnly;
                            }
                        }).distinctUntilChanged(),
                this.item.getItemId(),
                false
        );

        subscriptions = new ArrayList<>();
        // Re-emits each restaurant chosen in the add-ons on this model's own restaurantSubject, so
        // observers only need one stream.
        subscriptions.add(this.addOns.restaurantSubject.subscribe(new Action1<Restaurant>() {
            @Override
            public void call(Restaurant restaurant) {
                onRestaurantSelected(restaurant);
            }

            public void onRestaurantSelected(Restaurant restaurant) {
                restaurantSubject.onNext(restaurant);
            }
        }));

        this.binding = binding;
        this.listener = listener;
        this.restaurant = this.item.getRestaurant();

        // Marks the passed view as selected; it must not be null.
        setSelectedView(view);

        // A null viewType matches neither branch and keeps the field defaults: serving shown and
        // description hidden.
        if(viewType == ViewType.DESCRIPTION)
        {
            setDescriptionVisibility(View.VISIBLE);
            setServingVisibility(View.GONE);
        }
        else if (viewType == ViewType.SERVING){
            setDescriptionVisibility(View.GONE);
            setServingVisibility(View.VISIBLE);
        }

        setUnavailableVisibility(View.GONE);
        // A serves count of 0 gives empty text. Any other count, for example 2, is inserted into
        // the R.string.servers format.
        if (this.item.getSmallestSize().getServes() == 0){
            servingsText = "";
        } else {
            servingsText = String.format(this.activity.getString(R.string.servers), this.item.getSmallestSize().getServes());
        }

        // components holds a JSON array string, and each element is appended with a trailing
        // newline. For example, two elements a and b become "a\nb\n". A null or unparsable string
        // leaves the text empty, which hides the ingredients section. An element that fails
        // getString is skipped.
        String ingredientsStr = "";
        try {
            String ingredients = this.item.getSmallestSize().getComponents();
            if(ingredients != null) {
                JSONArray ingredientsArray = new JSONArray( ingredients );
                for (int i = 0; i < ingredientsArray.length(); i++) {
                    try {
                        ingredientsStr = ingredientsStr + ingredientsArray.getString(i);
                        ingredientsStr = ingredientsStr +"\n";
                    }
                    catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ingredients = ingredientsStr;

        // Stored in lower case; getCuisine upper-cases the first letter when it is read.
        cuisine = this.item.getDescriptionOrEmpty().toLowerCase();

        // With no image URL, a bundled sample photo is put straight into the binding's image view.
        if(this.item.getImageUrl() == null){
            this.binding.photoImage.setImageResource(R.drawable.sample_trending_photo);
        }

        // Reloads cart state on every order-group change, so quantity and the values derived from
        // it follow cart edits made from other screens.
        subscriptions.add(AppDataManager.getInstance()
                .getOrderGroup()
                .observeChanges()
                .subscribe(new Action1<OrderGroup>() {
                    @Override
                    public void call(OrderGroup orderGroup) {
                        onOrderGroupChanged(orderGroup);
                    }

                    public void onOrderGroupChanged(OrderGroup orderGroup) {
                        refreshCartState();
                    }
                }));
    }

    /**
     * Reads the item's restaurant at click time rather than the copy cached in restaurant.
     */
    public void onRestaurantClick(View v) {
        restaurantSubject.onNext(item.getRestaurant());
    }

    /**
     * Any order item whose identifier equals this item's id is pointed at this item and registered
     * through addOrderItem, before quantity is read back from getCartQuantity. When the cart or
     * its item list is null, nothing is linked and quantity is simply set from the item.
     */
    private void refreshCartState() {
        CartManager cart = AppDataManager.getInstance().getCartForRestaurant(item.getRestaurantId());
        if (cart != null) {
            List<OrderItem> orderItems = cart.getItems();
            if (orderItems != null) {
                for (OrderItem orderItem : orderItems) {
                    if (orderItem.getItemIdentifier().equals(item.getItemId())) {
                        orderItem.item = item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }

        quantity.set(item.getCartQuantity());
    }


    public String getItemTitle(){
        return item.getDisplayName();
    }
    public String getAddButtonText(){
        return activity.getResources().getString(R.string.buttonAdd);
    }

    public enum ViewType {
        SERVING,
        DESCRIPTION
    }

    /**
     * Clears the previously selected view first, so at most one view tracked here is selected at a
     * time.
     */
    public void setSelectedView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
    }

    /**
     * Shown only when the restaurant has a positive tax value and the item has no chef; for
     * example, a tax of 4.2 shows it.
     */
    public int getRatingVisibility() {
        if (restaurant != null && restaurant.getTax() != null
                &&  restaurant.getTax() > 0 && item.getChef() == null) {
            return View.VISIBLE;
        }
        else {
            return View.GONE;
        }
    }

    /**
     * Complements getRatingVisibility: shown when the tax is null or not above zero, for example
     * 0. Both are hidden when the item has a chef or the restaurant is null.
     */
    public int getNoRatingVisibility() {
        if (restaurant != null && (restaurant.getTax() == null
                || restaurant.getTax() <= 0) && item.getChef() == null) {
            return View.VISIBLE;
        }
        else {
            return View.GONE;
        }
    }

    /**
     * Requires a non-null restaurant priority and an item without a chef.
     */
    public int getChefVisibility() {
        if (restaurant != null && restaurant.getPriority() != null
                && item.getChef() == null) {
            return View.VISIBLE;
        }
        else {
            return View.GONE;
        }
    }

    /**
     * Returns the same tax value that getRatingVisibility tests.
     */
    public float getRating() {
        return this.restaurant.getTax();
    }

    /**
     * While a priority is set, returns the restaurant's formatted cost for two; otherwise returns
     * an empty string.
     */
    public String getChefName() {
        if (restaurant.getPriority() != null) {
            return restaurant.getFormattedCostForTwo();
        }

        return "";
    }

    /**
     * Replaces only the last comma with " and ", so "A,B,C" becomes "A,B and C". A comma at index
     * 0 is left alone because ind must be above zero. The result is kept in tagsText for
     * getTagsVisibility.
     */
    public String getTagsText() {
        if(restaurant == null || restaurant.getCuisineSummary().isEmpty()){
            tagsText="";
        }
        else {
            StringBuilder builder = new StringBuilder(restaurant.getCuisineSummary());
            int ind = builder.lastIndexOf(",");
            if (ind > 0) {
                tagsText = builder.replace(ind, ind + 1, " and ").toString();
            } else {
                tagsText = builder.toString();
            }
        }
        return tagsText;
    }

    public int getIngredientsVisibility() {
        if(ingredients.isEmpty()){
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public int getCuisineVisibility() {
        if(cuisine.isEmpty()){
            return View.GONE;
        }
        return View.VISIBLE;
    }

    /**
     * tagsText is only assigned by getTagsText, so that getter must run before this one. Tags show
     * only when there are no ingredients and no cuisine text.
     */
    public int getTagsVisibility() {
        if(ingredients.isEmpty() && cuisine.isEmpty() && !tagsText.isEmpty()){
            return View.VISIBLE;
        }
        return View.GONE;
    }


    public String getServesText(){
        return servingsText;
    }

    public String getIngredients(){
        return ingredients;
    }

    /**
     * Capitalises the first letter and stores it back, so "south indian" becomes "South indian";
     * repeated calls return the same text.
     */
    public String getCuisine(){
        if(!cuisine.isEmpty()) {
            cuisine = cuisine.substring(0, 1).toUpperCase() + cuisine.substring(1);
        }
        return cuisine;
    }

    /**
     * A chef takes precedence over the restaurant. fromHtml(...).toString() drops the italic
     * markup and leaves plain text such as "by " plus the restaurant title.
     */
    public String getByline() {
        if (item.getChef() != null) {
            return Html.fromHtml("<i>Chef </i>" + item.getChef().getName()).toString();
        }
        else if (restaurant != null) {
            return Html.fromHtml("<i>by </i>" + restaurant.getTitle()).toString();
        }

        return "";
    }

    /**
     * Recomputed from availability on each call, so a value set through setUnavailableVisibility
     * is replaced the next time this is read.
     */
    public int getUnavailableVisibility(){
        if(!item.isAvailable()) {
            unavailableVisibility = View.VISIBLE;
        }
        else{
            unavailableVisibility = View.GONE;
        }
        return unavailableVisibility;
    }

    public void setUnavailableVisibility(int visibility){
        this.unavailableVisibility = visibility;
        notifyPropertyChanged(BR.unavailableVisibility);
    }

    public int getAvailableVisibility() {
        if(!item.isAvailable()) {
            availableVisibility = View.GONE;
        }
        else{
            availableVisibility = View.VISIBLE;
        }
        return availableVisibility;
    }

    /**
     * Hidden when the item is not in the cart or is unavailable. getAddToCartVisibility applies
     * the same test.
     */
    public int getQuantityVisibility(){
        if (item.getCartQuantity() == 0 || !item.isAvailable()) {
            quantityVisibility = View.GONE;
        }
        else{
            quantityVisibility = View.VISIBLE;
        }
        return quantityVisibility;
    }

    public int getAddToCartVisibility(){
        if (item.getCartQuantity() == 0 || !item.isAvailable()) {
            addToCartVisibility = View.GONE;
        }
        else{
            addToCartVisibility = View.VISIBLE;
        }
        return addToCartVisibility;
    }

    /**
     * A fixed GONE value for layouts that bind a view as always hidden.
     */
    public int getGoneVisibility(){
        return View.GONE;
    }

    public int getServingVisibility() {
        return servingVisibility;
    }

    public void setServingVisibility(int servingVisibility) {
        this.servingVisibility = servingVisibility;
        notifyPropertyChanged(BR.servingVisibility);
    }
    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
        notifyPropertyChanged(BR.descriptionVisibility);
    }


    /**
     * VEG, and any veg type not listed, map to the veg icon.
     */
    public Drawable getDietIcon(){
        Drawable drawable;
        switch (item.getVegType()) {
            case VEG:
                drawable = activity.getResources().getDrawable(R.drawable.ic_veg);
                break;

            case NON_VEG:
                drawable = activity.getResources().getDrawable(R.drawable.ic_nonveg);
                break;

            case EGG:
                drawable = activity.getResources().getDrawable(R.drawable.egg);
                break;

            default:
                drawable = activity.getResources().getDrawable(R.drawable.ic_veg);
                break;
        }
        return drawable;
    }

    /**
     * intValue truncates, so a price of 149.99 displays as the prefix followed by 149.
     * getDisplayPrice builds the same string.
     */
    public String getPrice(){
        return "\u20B9"+ item.getPrice().intValue();
    }

    public String getDisplayPrice(){
        return "\u20B9"+ item.getPrice().intValue();
    }


    public interface ItemDetailVMEventListener {
        void onServingClick(View view);
        void onAddClick(View view, Item item);
        void onRemoveClick(View view, Item item);
        void onDetailClick(View view);
    }

    /**
     * Does nothing when no listener is set. The listener runs first, then refreshCartState reloads
     * quantity from the cart, and the four bound properties are notified so the bindings read them
     * again.
     */
    public View.OnClickListener getAddClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                {
                    listener.onAddClick(view, item);
                    refreshCartState();
                    notifyPropertyChanged(BR.addToCartVisibility);
                    notifyPropertyChanged(BR.quantityVisibility);
                    notifyPropertyChanged(BR.quantityLabel);
                    notifyPropertyChanged(BR.availableVisibility);
                }
            }
        };
    }

    /**
     * Unlike add, this also calls promptRemoveAddOns for the item before reloading cart state.
     */
    public View.OnClickListener getRemoveClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                {
                    listener.onRemoveClick(view, item);
                    AddOnParentRemoval.promptRemoveAddOns(activity, item);

                    refreshCartState();
                    notifyPropertyChanged(BR.addToCartVisibility);
                    notifyPropertyChanged(BR.quantityVisibility);
                    notifyPropertyChanged(BR.quantityLabel);
                    notifyPropertyChanged(BR.availableVisibility);
                }
            }
        };
    }

    public View.OnClickListener getServingClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onServingClick(view);
            }
        };
    }

    public View.OnClickListener getDetailClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(view);
            }
        };
    }

    /**
     * Unsubscribes the two subscriptions added in the constructor.
     */
    @Override
    public void dispose() {
        for (Subscription subscription: subscriptions) {
            subscription.unsubscribe();
        }
    }
}
