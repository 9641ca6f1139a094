package com.dorveza.dravevan.cart;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.databinding.FragmentCartBinding;
import com.dorveza.dravevan.databinding.ItemTodayBinding;
import com.dorveza.dravevan.databinding.ItemTodayMenuBinding;
import com.dorveza.dravevan.databinding.RowCartOrderItemBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.magicalfridge.LandingTest;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.MenuTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 21: a dish of the landing page's daily menu goes into the cart, which the action bar opens;
 * the cart shows it with its total, takes a quantity change and hands a guest over to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void cartShowsItsItemTakesQuantityChangesAndSendsAGuestToLogin() throws Exception {
        LandingPageFragment landing = LandingTest.landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        ItemTodayMenuBinding today = DataBindingUtil.getBinding(LandingTest.row(LandingTest.list(landing), 1));
        ItemTodayBinding chicken = DataBindingUtil.getBinding(LandingTest.row(today.recyclerView, 0));
        chicken.addButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof LandingPageFragment || activity.getCurrentFragment() instanceof com.dorveza.dravevan.HomePageFragment);

        // The cart button takes taps once the cart counts its item.
        assertTrue(landing.getView().findViewById(R.id.cart_button).isEnabled());
        landing.getView().findViewById(R.id.cart_button).performClick();
        await(() -> activity.getCurrentFragment() instanceof CartFragment);
        final RecyclerView lines = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recyclerViewCart);
        await(() -> lines.getAdapter().getItemCount() > 1);
        final FragmentCartBinding cart = DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
        // The checkout button the cart shows (and enables) is the one its proceed listener is on.
        assertSame(cart.checkoutButton, activity.getCurrentFragment().getView().findViewById(R.id.button_proceed));
        RowCartOrderItemBinding line = DataBindingUtil.getBinding(LandingTest.row(lines, 1));
        assertTrue(MenuTest.text(line.getRoot()).contains("Butter Chicken"));
        assertEquals(ModelUtils.formatRoundedPrice(180f), cart.titleText.getText().toString());

        // The line's add button (the binding names it minusButton) takes the quantity to two.
        line.minusButton.performClick();
        await(() -> ModelUtils.formatRoundedPrice(360f).equals(cart.titleText.getText().toString()));
        assertEquals(2, AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getItemCount());

        assertTrue(cart.checkoutButton.isEnabled());
        cart.checkoutButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof LoginFragment);
    }
}
