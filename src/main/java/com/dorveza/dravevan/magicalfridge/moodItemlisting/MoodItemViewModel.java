/*
 * Backs one row of a mood item list by turning an Item and its cart quantity into bindable fields.
 * Cart quantity is reloaded whenever the shared order group reports a change for this item, and
 * that quantity drives the quantity label and the add and remove visibilities. The first review
 * from the item's review stream feeds the four review fields. showControls and hideControls flip
 * the controls visibility, which also drives the badge. Add and remove clicks go to
 * QuantityModifyHandler, and item clicks are pushed to itemClicks for the listing to handle.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.AddOnParentRemoval;
import com.dorveza.dravevan.menu.QuantityModifyHandler;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Row view model for one item in a mood listing. The constructor subscribes to the shared order
 * group, so dispose must be called when the row is dropped.
 */
public class MoodItemViewModel extends BaseObservable implements ViewModel {
    public final Item item;
    public final RxObservableField<Integer> controlsVisibility, badgeVisibility, quantity, removeVisibility, addVisibility;
    public final ObservableField<String> quantityLabel;
    /**
     * BehaviorSubject replays the most recent click to each new subscriber.
     */
    public final BehaviorSubject<Item> itemClicks;
    public QuantityModifyHandler quantityModifyHandler;
    public final String quantityUnit;
    private final MainActivity activity;
    public Subscription orderSubscription;
    public final ObservableField<Integer> errorVisibility;
    public final RxObservableField<Boolean> reviewVisible;
    public final RxObservableField<String> reviewerName, reviewText;
    public final RxObservableField<Float> reviewRating;

    /**
     * sourceId is the anchor passed to the constructor; both values are sent with add requests.
     */
    private final String sourceId, decisionAnchor;

    public MoodItemViewModel(MainActivity activity, Item item, String anchor, String decisionAnchor) {
        this.activity = activity;
        this.item = item;
        this.sourceId = anchor;
        this.decisionAnchor = decisionAnchor;
        this.quantityModifyHandler = new QuantityModifyHandler(this.activity);
        this.itemClicks = BehaviorSubject.create();

        controlsVisibility = new RxObservableField<>(View.GONE);
        // The badge is shown only while the controls are hidden
        badgeVisibility = new RxObservableField<>(controlsVisibility.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer visibility) {
                // The badge also needs the item to be available with a non-blank description.
                // Controls VISIBLE gives GONE, and controls GONE gives VISIBLE only when both
                // checks pass.
                return item.isAvailable() && !item.getDescriptionOrEmpty().trim().isEmpty() ? (visibility != View.VISIBLE ? View.VISIBLE : View.GONE) : View.GONE;            }
        }));
        quantity = new RxObservableField<>(item.getCartQuantity());
        // Every cart change in the app arrives here. Only an update whose order item matches this
        // item's id refreshes the row. The subscription lives until dispose.
        orderSubscription = AppDataManager.getInstance().getOrderGroup().observeChanges().subscribe(new Action1<OrderGroup>() {
            @Override
            public void call(OrderGroup orderGroup) {
                // An update with no order item is skipped, so updates for other items never touch
                // this row.
                OrderItem orderItem = orderGroup.getUpdateInfo().getItem();
                if (orderItem != null && orderItem.getItemId().equals(MoodItemViewModel.this.item.getItemId())) {
                    refreshCartItems();
                }
            }
        });
        quantityLabel = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, String>() {
            @Override
            public String call(Integer quantity) {
                // A quantity of 2 gives "+2", and 0 gives "+0".
                return "+" + quantity;
            }
        }));
        removeVisibility = new RxObservableField<>(quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer quantity) {
                // Visible only while nothing of this item is in the cart and the item is
                // available; any positive quantity hides it.
                return (quantity == 0 && MoodItemViewModel.this.item.isAvailable()) ? View.VISIBLE : View.GONE;
            }
        }));
        // Starts GONE and then follows quantity: 1 or more gives VISIBLE, and 0 gives GONE.
        addVisibility = new RxObservableField<>(View.GONE, quantity.asObservable().map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer quantity) {
                return quantity > 0 ? View.VISIBLE : View.GONE;
            }
        }));
        // Empty when the smallest size serves 0. Otherwise the count is formatted into the quantity_unit
        // string.
        quantityUnit = item.getSmallestSize().getServes() == 0 ? "" : String.format(activity.getString(R.string.quantity_unit), item.getSmallestSize().getServes());

        this.errorVisibility = new RxObservableField<>(View.VISIBLE);

        // Each review field maps this stream on its own, and each sees the first review, or null
        // when the list is null or empty.
        Observable<ItemReview> firstReview = item.reviewsSubject.map(new Func1<List<ItemReview>, ItemReview>() {
            @Override
            public ItemReview call(List<ItemReview> list) {
                return list != null && list.size() > 0 ? list.get(0) : null;
            }
        });

        reviewVisible = new RxObservableField<>(firstReview.map(new Func1<ItemReview, Boolean>() {
            @Override
            public Boolean call(ItemReview itemReview) {
                // An unavailable item hides the review even when one exists.
                return MoodItemViewModel.this.item.isAvailable() && itemReview != null;
            }
        }));
        reviewerName = new RxObservableField<>(firstReview.map(new Func1<ItemReview, String>() {
            @Override
            public String call(ItemReview itemReview) {
                String displayName = "";
                if (itemReview != null) {
                    String reviewer = itemReview.getRatingPhrase();
                    // Uses only the first space-separated token of the author's name, followed
                    // directly by the rating phrase with no separator.
                    displayName = itemReview.getAuthorName().split(" ")[0] + reviewer;
                }
                return displayName;
            }
        }));
        reviewText = new RxObservableField<>(firstReview.map(new Func1<ItemReview, String>() {
            @Override
            public String call(ItemReview itemReview) {
                return itemReview != null ? "\"" + itemReview.getComment() + "\"" : "";
            }
        }));
        reviewRating = new RxObservableField<>(firstReview.map(new Func1<ItemReview, Float>() {
            @Override
            public Float call(ItemReview itemReview) {
                // 0f when there is no review, so the rating widget gets a value in every case.
                return itemReview != null ? itemReview.getRating() : 0f;
            }
        }));
    }

    /**
     * errorVisibility starts VISIBLE, and only this method sets it to GONE.
     */
    public void hideError() {
        errorVisibility.set(View.GONE);
    }

    /**
     * Relinks cart entries to this row's item, then reads the quantity back from the item. Setting
     * quantity recomputes quantityLabel, removeVisibility and addVisibility.
     */
    private void refreshCartItems() {
        CartManager cm = AppDataManager.getInstance().getOrderGroup().getCartManager(item.getRestaurantId());
        // With no cart manager or no items, the relinking is skipped but quantity is still
        // refreshed from the item.
        if(cm != null) {
            ArrayList<OrderItem> checkItems = cm.getItems();
            if(checkItems != null) {
                for(OrderItem orderItem : checkItems) {
                    if(orderItem.getItemIdentifier().equals(item.getItemId())) {
                        // The item is assigned first, so the order item passed to addOrderItem
                        // already points at this item.
                        orderItem.item = this.item;
                        orderItem.item.addOrderItem(orderItem);
                    }
                }
            }
        }
        this.quantity.set(item.getCartQuantity());
    }

    /**
     * source_id is always sent, while decision_anchor is added only when it is non-null.
     */
    public void onAddClick(View view){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("source_id", this.sourceId);
        if (this.decisionAnchor != null) {
            parameters.put("decision_anchor", this.decisionAnchor);
        }
        quantityModifyHandler.addItem(item, QuantityModifyHandler.Source.MOODS, parameters);
    }

    public void onRemoveClick(View view){
        // The item is decremented first, then the user is prompted about add-ons that may depend
        // on it.
        quantityModifyHandler.decrementItem(item);
        AddOnParentRemoval.promptRemoveAddOns(activity, item);
    }

    public void onRootClick(View view) {

    }

    public void onItemClick(View view) {
        itemClicks.onNext(item);
    }

    public void showControls(View view) {
        // The badge is derived from this field, so showing the controls also hides the badge.
        controlsVisibility.set(View.VISIBLE);
    }

    public void hideControls(View view) {
        controlsVisibility.set(View.GONE);
    }


    public Drawable getFoodTypeDrawable() {
        Drawable result;
        // EGG and NON_VEG get their own icons; VEG and every other value get the veg icon.
        switch (item.getVegType()) {
            case VEG:
                result = activity.getResources().getDrawable(R.drawable.food_icon_sm);
                break;
            case NON_VEG:
                result = activity.getResources().getDrawable(R.drawable.non_veg_icon_sm);
                break;
            case EGG:
                result = activity.getResources().getDrawable(R.drawable.egg_icon_sm);
                break;
            default:
                result = activity.getResources().getDrawable(R.drawable.food_icon_sm);
                break;
        }
        return result;
    }

    public int getDefaultVisibility() {
        return View.GONE;
    }

    public String getRupeePrice() {
        // intValue drops any fraction, so 149.9 is shown as "₹149".
        return "₹" + item.getPrice().intValue();
    }

    /**
     * Shown only for chef items, and a chef hides the rating, no-rating and delivery views.
     */
    public int getChefVisibility() {
        return item.getChef() == null ? View.GONE : View.VISIBLE;
    }

    /**
     * The chef name takes priority over the restaurant name; with neither present, the label is
     * empty.
     */
    public String getChefLabel() {
        if (item.getChef() != null) {
            return "Chef " + item.getChef().getName();
        } else if (item.getRestaurant() != null) {
            return "by " + item.getRestaurant().getName();
        }
        return "";
    }

    public int getRatingVisibility() {
        // Needs a restaurant with a positive rating and no chef. A null rating hides both this
        // view and the no-rating view.
        boolean showRating = item.getRestaurant() != null && item.getRestaurant().getRating() != null && item.getRestaurant().getRating() > 0 && item.getChef() == null;
        return showRating ? View.VISIBLE : View.GONE;
    }

    public int getNoRatingVisibility() {
        // Shown for a rating of zero or less, under the same restaurant and chef conditions as the
        // rating view.
        boolean showNoRating = item.getRestaurant() != null && item.getRestaurant().getRating() != null && item.getRestaurant().getRating() <= 0 && item.getChef() == null;
        return showNoRating ? View.VISIBLE : View.GONE;
    }

    public int getDeliveryVisibility() {
        boolean showDelivery = item.getRestaurant() != null && item.getRestaurant().getPriority() != null && item.getChef() == null;
        return showDelivery ? View.VISIBLE : View.GONE;
    }

    public boolean shouldShowFooter() {
        // Needs one of the two rating views plus the delivery view; for example, a chef item never
        // shows the footer.
        return (getNoRatingVisibility() == View.VISIBLE || getRatingVisibility() == View.VISIBLE) && getDeliveryVisibility() == View.VISIBLE;
    }

    public String getFormattedPrice() {
        return AppUtils.getCurrencySymbol() + item.getPrice().intValue();
    }

    public String getDeliveryText() {
        String text = "";
        if (item.getRestaurant() != null && item.getRestaurant().getPriority() != null) {
            // The restaurant priority is divided by 60 and labelled in minutes.
            text = item.getRestaurant().getPriority() / 60 + " mins";
        }
        return text;
    }

    public String getAvailabilityText() {
        return item.isAvailable() ? activity.getResources().getString(R.string.available) : activity.getResources().getString(R.string.not_available);
    }

    public int getAddOnsVisibility() {
        // Shown only for unavailable items, and hidden whenever the item is available.
        return item.isAvailable() ? View.GONE : View.VISIBLE;
    }

    @Override
    public void dispose() {
        controlsVisibility.unsubscribeSource();
        badgeVisibility.unsubscribeSource();
        addVisibility.unsubscribeSource();
        removeVisibility.unsubscribeSource();
        reviewVisible.unsubscribeSource();
        reviewerName.unsubscribeSource();
        reviewText.unsubscribeSource();
        reviewRating.unsubscribeSource();
        quantity.unsubscribeSource();
        orderSubscription.unsubscribe();
    }
}
