/*
 * Builds the display state for one dish row from an Item: colours, alpha, texts, availability
 * flags, and button states derived from the inherited quantity stream. Availability is worked out
 * once in the constructor from the item and its restaurant, and it fixes every colour and flag.
 * The button fields follow later quantity changes through RxObservableField. For menu-like sources
 * it also builds add-on and review models and forwards review-title taps through
 * itemClickObservable.
 */
package com.dorveza.dravevan.menu;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.MenuCategory;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.magicalfridge.landing.dailymenu.DishViewModel;
import com.dorveza.dravevan.menu.addons.AddOnViewModel;
import com.dorveza.dravevan.menu.reviews.ItemReviewViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MenuItemViewModel extends DishViewModel {
    public final float alpha;
    public final int textColorRes;
    public final int textColorResCopy;
    public final Spanned categoryText;
    public final int iconRes;
    public final String quantityText;
    public final boolean orderable;
    public final boolean available;
    public final boolean hasDescription;
    public final boolean hasCategoryLabel;
    public final String imageKey;
    public final RxObservableField<Integer> buttonTextRes;
    public final RxObservableField<Boolean> buttonEnabled;
    public final RxObservableField<Boolean> addEnabled;
    /** True while the dish is in the cart (quantity above 0): the menu row's count and minus show then. */
    public final RxObservableField<Boolean> inCart;
    /** True while the dish can be ordered: the add-on strip's plus shows then, whatever the quantity. */
    public final RxObservableField<Boolean> enabled;
    public final String displayText;
    public final String ratingText;
    public AddOnViewModel addOns;
    public final ItemReviewViewModel itemReviews;
    /** Taps on the reviews title, each passed on once: a page that subscribes again gets no earlier tap. */
    public final PublishSubject<Item> itemClickObservable = PublishSubject.create();

    /**
     * addOns and itemReviews are built only for RECOMMENDED_ITEMS, MENU and MENU_SEARCH, and are
     * null for every other source, and for none (the review screen's item).
     */
    public MenuItemViewModel(MainActivity activity, Item item, boolean isFavorite, QuantityModifyHandler.Source source, HashMap metadata) {
        super(activity, item, isFavorite, source, metadata);
        addOns = null;
        // A null source is switched as MOODS, which lands in the default branch; switching on a
        // null enum would throw a NullPointerException.
        switch (source != null ? source : QuantityModifyHandler.Source.MOODS) {
            case RECOMMENDED_ITEMS:
            case MENU:
            case MENU_SEARCH:
                addOns = new AddOnViewModel(activity, Observable.just(true), item);
                itemReviews = new ItemReviewViewModel(activity, item, activity.getResources());
                // A tap on the reviews title opens the item's reviews.
                itemReviews.getItemClicks().subscribe(itemClickObservable::onNext);
                break;
            default:
                addOns = null;
                itemReviews = null;
        }
        displayText = AppUtils.toTitleCase(item.getDescriptionOrEmpty());
        final Restaurant restaurant = item.getRestaurant();
        // Available only when the item is available, the restaurant exists and accepts orders, and
        // isOpenNow is false. For example, an available item at an accepting restaurant whose
        // isOpenNow is true shows as unavailable.
        final boolean available = item.isAvailable() && restaurant != null && restaurant.isAcceptingOrders() && !restaurant.isOpenNow();
        this.alpha = available ? 1.0f : 0.3f;
        this.textColorRes = available ? R.color.colorPrimary : R.color.colorAccent;
        this.textColorResCopy = this.textColorRes;
        this.iconRes = available ? R.color.addIconActive : R.color.colorAccent;
        // orderable is false whenever available is true. For an unavailable row it is true only if
        // the restaurant is missing, or if the restaurant accepts orders while isOpenNow is false.
        if (available) {
            this.orderable = false;
        } else {
            if (restaurant != null) {
                if (restaurant.isOpenNow()) {
                    this.orderable = false;
                } else {
                    this.orderable = restaurant.isAcceptingOrders();
                }
            } else {
                this.orderable = true;
            }
        }
        // Holds colour resource ids: orderButtonBackground at quantity 0, and
        // addedButtonBackground above it.
        buttonTextRes = new RxObservableField<>(quantity.asObservable()
                .map(q -> q == 0 ? R.color.orderButtonBackground : R.color.addedButtonBackground)
        );
        // Enabled only while the dish is available and its quantity is 0; it updates on each
        // quantity emission.
        buttonEnabled = new RxObservableField<>(quantity.asObservable()
                .map(q -> available && q == 0)
        );
        // The same field object, not a copy, so both names always read the same value.
        addEnabled = buttonEnabled;
        // The null check makes a missing quantity read as not in the cart.
        inCart = new RxObservableField<>(quantity.asObservable().map(q -> q != null && q > 0));
        // Fixed at construction; later quantity updates never change it.
        enabled = new RxObservableField<>(available);
        this.available = available;
        // basePrice holds the item's rating (ItemDao fills it from "rating"). A null one gives "0.0";
        // otherwise the rating is shown to one decimal place in the default locale, e.g. 4.36 becomes "4.4".
        this.ratingText = item.getBasePrice() == null ? "0.0" : String.format("%.1f", item.getBasePrice());
        // Tested on the title-cased text, so an empty description gives false.
        this.hasDescription = !TextUtils.isEmpty(displayText);
        // The currency symbol followed by the price's intValue; for example, a price of 12.99
        // gives the symbol followed by 12.
        this.imageKey = AppUtils.getCurrencySymbol() + item.price.intValue();
        if (item.getMaxOrderQuantity() != null) {
            // The maximum is both the plural selector and the format argument, so 3 picks the
            // plural form for 3 and also prints 3.
            this.quantityText = activity.getResources().getQuantityString(R.plurals.max_order_quantity, item.getMaxOrderQuantity(), item.getMaxOrderQuantity());
        } else {
            this.quantityText = "";
        }
        final MenuCategory category = item.getMenuCategory();
        // A label is built only for RECOMMENDED_ITEMS or SEARCH_MENU_TAB sources with a named
        // category; otherwise the text is empty and hasCategoryLabel is false.
        if (category != null && category.getDisplayName() != null && (source == QuantityModifyHandler.Source.RECOMMENDED_ITEMS || source == QuantityModifyHandler.Source.SEARCH_MENU_TAB)) {
            this.hasCategoryLabel = true;
            final MenuCategory parentCategory = category.getParent();
            if (parentCategory != null && parentCategory.getDisplayName() != null) {
                // Five spaces separate the names, and the span from start + 2 to start + 3 puts
                // the chevron on the middle space. For example, parent "Drinks" (length 6) has
                // spaces at 6 to 10 and the icon at 8.
                SpannableString s = new SpannableString(parentCategory.getDisplayName() + "     " + category.getDisplayName());
                int start = parentCategory.getDisplayName().length();
                Drawable arrowIcon = ContextCompat.getDrawable(activity, R.drawable.ic_chevron_right_thin_24dp);
                // An ImageSpan draws the drawable at its bounds, so they are set to its intrinsic
                // size first.
                arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
                s.setSpan(new ImageSpan(arrowIcon, ImageSpan.ALIGN_BOTTOM), start + 2, start + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                categoryText = s;
            } else {
                categoryText = new SpannableString(category.getDisplayName());
            }
        } else {
            this.hasCategoryLabel = false;
            categoryText = new SpannableString("");
        }
    }
}
