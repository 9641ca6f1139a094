package com.dorveza.dravevan.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.homemade.CartViewModel;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemReview;
import com.dorveza.dravevan.menu.reviews.ItemReviewViewModel;
import com.dorveza.dravevan.menu.reviews.ReviewViewModel;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bound layouts inflated through DataBindingUtil, so the layout id, the root tag, the mapper and
 * the binding class have to agree before any value reaches a view.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A tag row shows the tag's label, and selecting the tag later marks the label selected. */
    @Test
    public void fieldChangeOnTheViewModelReachesTheView() {
        ItemTagBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_tag, null, false);
        TagViewModel viewModel = new TagViewModel(new Tag("7", "Spicy"));

        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        assertEquals("Spicy", binding.labelText.getText().toString());
        assertFalse(binding.labelText.isSelected());

        viewModel.selected.set(true);
        binding.executePendingBindings();
        assertTrue(binding.labelText.isSelected());
    }

    /** The review rows are included layouts; the outer binding hands each its review. */
    @Test
    public void includedLayoutIsBoundWithTheOuterViewModel() {
        IncludeItemRatingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.include_item_rating, null, false);
        Item item = new Item();
        item.setItemId("item-1");
        item.setBasePrice(4.2f);
        item.setMaxOrderQuantity(3);
        ItemReviewViewModel viewModel = new ItemReviewViewModel(context, item, context.getResources());

        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        List<ItemReviewBinding> reviews = new ArrayList<>();
        collect(binding.getRoot(), reviews);
        assertEquals(2, reviews.size());

        viewModel.getReviewsSubject().onNext(Collections.singletonList(
                new ReviewViewModel(new ItemReview("item-1", "Asha", "Great biryani", 5f, 1500000000L), false)));
        binding.executePendingBindings();
        assertEquals("Great biryani", reviews.get(0).contentText.getText().toString());
    }

    /** The cart strip shows the count and amount of the cart it is given, and its button hands that cart on. */
    @Test
    public void cartStripShowsItsCart() {
        IncludeCartStripBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.include_cart_strip, null, false);
        DatabaseManager.init(context);
        Order order = new Order();
        order.setDaoSession(DatabaseManager.getSession());
        Cart cart = Cart.createForOrder(order);
        OrderItem thali = new OrderItem();
        thali.setTotalPrice(120f);
        thali.setQuantity(2);
        cart.insertOrderItem(thali, -1);
        final List<Cart> tapped = new ArrayList<>();

        binding.setViewModel(new CartViewModel(cart, (v, item) -> tapped.add(item)));
        binding.executePendingBindings();
        assertEquals("2", binding.countText.getText().toString());
        assertEquals("Rs.240", binding.titleText.getText().toString());
        binding.actionButton.performClick();
        assertEquals(Collections.singletonList(cart), tapped);
    }

    private static void collect(View view, List<ItemReviewBinding> out) {
        ViewDataBinding found = DataBindingUtil.getBinding(view);
        if (found instanceof ItemReviewBinding) {
            out.add((ItemReviewBinding) found);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
