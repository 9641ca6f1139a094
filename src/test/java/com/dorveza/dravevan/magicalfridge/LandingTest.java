package com.dorveza.dravevan.magicalfridge;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.LandingPageFragment;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.cart.CartFragment;
import com.dorveza.dravevan.databinding.FragmentSearchBinding;
import com.dorveza.dravevan.databinding.GiftSingleItemBinding;
import com.dorveza.dravevan.databinding.ItemGreetingBinding;
import com.dorveza.dravevan.databinding.ItemMoodMenuBinding;
import com.dorveza.dravevan.databinding.MoodItemDetailsBinding;
import com.dorveza.dravevan.databinding.MoodItemsListFragmentBinding;
import com.dorveza.dravevan.databinding.RowItemSearchBinding;
import com.dorveza.dravevan.databinding.RowMenuItemBinding;
import com.dorveza.dravevan.databinding.RowRestaurantSearchBinding;
import com.dorveza.dravevan.databinding.RowRestaurantSuggestionBinding;
import com.dorveza.dravevan.gift.GiftDeliveryTest;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.ItemDetailsFragment;
import com.dorveza.dravevan.magicalfridge.moodItemlisting.MoodItemsListingFragment;
import com.dorveza.dravevan.magicalfridge.search.SearchFragment;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.onboarding.OnboardingTest;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.tags.Tag;
import com.dorveza.dravevan.tags.TagUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15-17: the landing page of the latest interface, a mood's items and an item, type-ahead search. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** A later start in Jayanagar, the tags chosen as the onboarding leaves them; ends on the loaded landing page. */
    public static LandingPageFragment landing() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TagUtil.saveTags(Arrays.asList(new Tag("T1", "Spicy"), new Tag("T2", "Vegetarian")), app);
        TagUtil.setTagSelectionEnabled(app, true);
        AppDataManager.getInstance().saveLocality(OnboardingTest.JAYANAGAR, null, app);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView());
        return loaded(activity);
    }

    /** The home page's landing page, once its list has loaded past its first rows. */
    public static LandingPageFragment loaded(final MainActivity activity) throws Exception {
        await(() -> activity.homePageFragment.getChildFragment() instanceof LandingPageFragment
                && activity.homePageFragment.getChildFragment().getView() != null
                && list(activity.homePageFragment.getChildFragment()).getAdapter().getItemCount() > 2);
        return (LandingPageFragment) activity.homePageFragment.getChildFragment();
    }

    public static RecyclerView list(android.support.v4.app.Fragment landing) {
        return (RecyclerView) landing.getView().findViewById(R.id.landing_curated_items);
    }

    /** The row at the position, the list scrolled to it as a swipe does. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void landingShowsGreetingDailyMenuAndMoods() throws Exception {
        RecyclerView list = list(landing());
        assertTrue(MenuTest.text(row(list, 0)).contains("Hungry?"));
        // The greeting's search box, whose tap opens the type-ahead search, has a size to tap.
        assertTrue(((ItemGreetingBinding) DataBindingUtil.getBinding(row(list, 0))).itemRoot.getHeight() > 0);
        assertTrue(MenuTest.text(row(list, 1)).contains("Butter Chicken"));
        // Its restaurant's delivery time, served in seconds.
        assertTrue(MenuTest.text(row(list, 1)).contains("Ready in 40 mins"));
        ItemMoodMenuBinding anchor = DataBindingUtil.getBinding(row(list, 2));
        assertEquals("What are you in the mood for?", anchor.titleText.getText().toString());
        assertTrue(MenuTest.text(row(anchor.recyclerView, 1)).contains("Healthy"));
    }

    /** The first mood of the landing page's "What are you in the mood for?" row, opened: its item list. */
    public static MoodItemsListFragmentBinding openFirstMood(LandingPageFragment landing) throws Exception {
        final MainActivity activity = (MainActivity) landing.getActivity();
        ItemMoodMenuBinding anchor = DataBindingUtil.getBinding(row(list(landing), 2));
        row(anchor.recyclerView, 0).performClick();
        await(() -> activity.getCurrentFragment() instanceof MoodItemsListingFragment);
        return DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
    }

    @Test
    public void moodListsItsItemsAndAnItemShowsItsDetails() throws Exception {
        LandingPageFragment landing = landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        MoodItemsListFragmentBinding moodItems = openFirstMood(landing);
        await(() -> moodItems.listView.getAdapter() != null && moodItems.listView.getAdapter().getItemCount() > 0);
        RowMenuItemBinding chicken = DataBindingUtil.getBinding(row(moodItems.listView, 1));
        assertEquals("Butter Chicken", chicken.displayNameText.getText().toString());
        assertTrue(MenuTest.text(chicken.getRoot()).contains("Rich and tasty"));
        chicken.thumbnail.performClick();
        await(() -> activity.getCurrentFragment() instanceof ItemDetailsFragment);
        final MoodItemDetailsBinding details = DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
        await(() -> MenuTest.text(details.getRoot()).contains("Butter Chicken"));
        assertFalse(details.errorLayout.isShown());

        // Adding the item goes through its customisation (it has choices), then its add-on shows.
        details.thirdButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof ItemDetailsFragment);
        assertEquals(180f, AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getAmount(), 0.01);
        final RecyclerView addOns = details.exploreAddons.addonsList;
        await(() -> addOns.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder naan = addOns.getAdapter().onCreateViewHolder(addOns, addOns.getAdapter().getItemViewType(0));
        addOns.getAdapter().onBindViewHolder(naan, 0);
        ((DataBindingRecyclerViewHolder) naan).getBinding().executePendingBindings();
        assertTrue(MenuTest.text(naan.itemView).contains("Butter Naan"));

        // Its cart icon (delivery mode) opens the cart, which holds the dish.
        View cartIcon = activity.findViewById(R.id.cart_button);
        assertTrue(cartIcon.isShown());
        CheckoutSteps.tap(cartIcon);
        await(() -> activity.getCurrentFragment() instanceof CartFragment);
        assertTrue(MenuTest.text(activity.getCurrentFragment().getView()).contains("Butter Chicken"));
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof ItemDetailsFragment);
        // The restaurant's name under the dish opens its menu with the dish still in the cart; back
        // from the menu asks nothing and keeps it.
        final MoodItemDetailsBinding shown = DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
        assertEquals("by Punjab Grill House", shown.quantityText.getText().toString());
        shown.quantityText.requestRectangleOnScreen(new Rect(0, 0, shown.quantityText.getWidth(), shown.quantityText.getHeight()), true);
        CheckoutSteps.tap(shown.quantityText);
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() instanceof MenuPageFragment);
        assertEquals("Punjab Grill House", AppDataManager.getInstance().getOrder().getRestaurantName());
        assertEquals(180f, AppDataManager.getInstance().getOrder().getCart().getAmount(), 0.01);
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof ItemDetailsFragment);
        assertEquals(180f, AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getAmount(), 0.01);
    }

    @Test
    public void typeAheadSuggestsARestaurantThatOpensItsMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        LandingPageFragment landing = landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        FragmentSearchBinding search = openTypeAhead(landing);
        // A dish added on the search's results (the keyboard's search key) stays in the cart when
        // its restaurant's menu is opened from the search (delivery mode).
        searchKey(search, "akki");
        await(() -> search.recyclerView.getAdapter().getItemCount() == 6);
        ((RowItemSearchBinding) DataBindingUtil.getBinding(row(search.recyclerView, 1))).addButton.performClick();
        await(() -> AppDataManager.getInstance().getOrderGroup().getTotalQuantity() == 1);
        // Back leaves the results for a new search.
        activity.onBackPressed();
        search.searchLayout.setText("mys");
        await(() -> search.recyclerView.getAdapter().getItemCount() == 1);
        // The suggestions stand under the search bar.
        assertTrue(search.recyclerView.getTop() >= search.searchLayout.getHeight());
        // The row: the restaurant's name, its cuisine and its delivery time.
        assertTrue(MenuTest.text(row(search.recyclerView, 0)).matches("(?s).*Mysore Mess\\s+South Indian\\s+35 mins.*"));
        // It is a row: the name stands beside the picture.
        RowRestaurantSuggestionBinding mess = DataBindingUtil.getBinding(row(search.recyclerView, 0));
        ArrayList<View> name = new ArrayList<>();
        mess.getRoot().findViewsWithText(name, "Mysore Mess", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(mess.restaurantImage.isShown() && mess.restaurantImage.getHeight() > 0 && name.get(0).isShown() && name.get(0).getWidth() > 0
                && MenuTest.left(name.get(0)) >= MenuTest.left(mess.restaurantImage) + mess.restaurantImage.getWidth());
        row(search.recyclerView, 0).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() instanceof MenuPageFragment);
        assertEquals("Mysore Mess", AppDataManager.getInstance().getOrder().getRestaurantName());
        assertEquals(1, AppDataManager.getInstance().getOrder().getCart().getItemCount());
        // Its menu, with its items.
        MenuPageFragment menu = (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
        await(() -> MenuTest.pages(menu).contains("Meals"));
        android.support.v4.app.Fragment meals = MenuTest.page(menu, "Meals");

        // Its Proceed opens the landing page's cart, which holds both dishes;
        // a guest signs in on the way to the order summary, then pays cash.
        MenuTest.row(meals, "Bisi Bele Bath").primaryButton.performClick();
        await(() -> AppDataManager.getInstance().getOrder().getCart().getItemCount() == 2);
        activity.getCurrentFragment().getView().findViewById(R.id.proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof CartFragment);
        final RecyclerView lines = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recyclerViewCart);
        await(() -> lines.getAdapter().getItemCount() > 2);
        assertTrue(MenuTest.text(row(lines, 1)).contains("Akki Roti"));
        assertTrue(MenuTest.text(row(lines, 2)).contains("Bisi Bele Bath"));
        activity.getCurrentFragment().getView().findViewById(R.id.button_proceed).performClick();
        CheckoutSteps.signIn(activity, "9876527101");
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        assertEquals("R22", placedRestaurant(OrderSteps.payCashInJayanagar(activity)));
    }

    @Test
    public void typeAheadKitchensThalisReachTheCartAndACashOrder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        LandingPageFragment landing = landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        // The type-ahead opens Amma's Kitchen, whose menu stores its dishes' stock; six thalis, one
        // more than the kitchen has.
        FragmentSearchBinding search = openTypeAhead(landing);
        search.searchLayout.setText("amma");
        await(() -> search.recyclerView.getAdapter().getItemCount() == 1 && MenuTest.text(row(search.recyclerView, 0)).contains("Amma's Kitchen"));
        CheckoutSteps.tap(row(search.recyclerView, 0));
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() instanceof MenuPageFragment);
        MenuPageFragment menu = (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
        await(() -> MenuTest.pages(menu).contains("Today's Thali"));
        final GiftSingleItemBinding thali = GiftDeliveryTest.addTwoThalis(menu);
        for (int i = 0; i < 4; i++) thali.primaryButton.performClick();
        await(() -> "6".equals(thali.textSubtitle.getText().toString()));

        // Proceed: the landing page's cart lists them; a guest signs in and pays cash.
        activity.getCurrentFragment().getView().findViewById(R.id.proceed).performClick();
        await(() -> activity.getCurrentFragment() instanceof CartFragment);
        final RecyclerView lines = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.recyclerViewCart);
        await(() -> lines.getAdapter().getItemCount() > 1);
        assertTrue(MenuTest.text(row(lines, 1)).matches("(?s).*Veg Thali\\s+Rs\\.900.*"));
        activity.getCurrentFragment().getView().findViewById(R.id.button_proceed).performClick();
        CheckoutSteps.signIn(activity, "9876527104");
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        // No booking came first: the six are refused with what is left, and the
        // payment screen stays.
        OrderSteps.tapPlaceCash(OrderSteps.payInJayanagar(activity));
        await(() -> "Only 5 Veg Thali left".equals(CheckoutSteps.lastToast()));
        assertTrue(activity.getCurrentFragment() instanceof PaymentFragment);

        // Back on the summary, "−" on the thalis' line: the five go through and take the stock.
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        final View summary = activity.getCurrentFragment().getView();
        View thalis = row((RecyclerView) summary.findViewById(R.id.recycler_view), 1);
        assertTrue(MenuTest.text(thalis).contains("Veg Thali"));
        thalis.requestRectangleOnScreen(new Rect(0, 0, thalis.getWidth(), thalis.getHeight()), true);
        CheckoutSteps.tap(thalis.findViewById(R.id.remove_button));
        await(() -> ((TextView) summary.findViewById(R.id.text_total)).getText().toString().equals("Total: ₹750")
                && summary.findViewById(R.id.btn_proceed_to_payment).isEnabled());
        summary.findViewById(R.id.btn_proceed_to_payment).performClick();
        await(() -> activity.getCurrentFragment() instanceof PaymentFragment);
        JSONObject placed = TestBackend.get().store.orders.get(OrderSteps.placeCash(activity, (PaymentFragment) activity.getCurrentFragment())).getJSONObject("cart");
        assertEquals("R3", placed.getString("restaurant_id"));
        assertEquals("Veg Thali", placed.getJSONArray("order_items").getJSONObject(0).getString("name"));
        assertEquals(5, placed.getJSONArray("order_items").getJSONObject(0).getInt("quantity"));
        assertEquals(Integer.valueOf(5), TestBackend.get().store.taken.get("S6"));
    }

    @Test
    public void typeAheadDishOpensItsTopItemsWhosePlusAddsIt() throws Exception {
        LandingPageFragment landing = landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        FragmentSearchBinding search = openTypeAhead(landing);
        search.searchLayout.setText("roti");
        await(() -> search.recyclerView.getAdapter().getItemCount() == 1 && MenuTest.text(row(search.recyclerView, 0)).contains("Akki Roti"));
        row(search.recyclerView, 0).performClick();
        // "Top items for Akki Roti", then the dish's row: its name on the left, its signed plus at its right.
        await(() -> search.recyclerView.getAdapter().getItemCount() > 1
                && DataBindingUtil.getBinding(row(search.recyclerView, 1)) instanceof RowItemSearchBinding);
        assertTrue(MenuTest.text(row(search.recyclerView, 0)).matches("(?s).*Top items for\\s+Akki Roti.*"));
        RowItemSearchBinding roti = DataBindingUtil.getBinding(row(search.recyclerView, 1));
        assertTrue(MenuTest.text(roti.getRoot()).contains("Mysore Mess"));
        assertTrue(roti.addButton.isShown() && roti.addButton.getDrawable() != null
                && MenuTest.left(roti.addButton) >= MenuTest.left(roti.distanceText) + roti.distanceText.getWidth());
        roti.addButton.performClick();
        await(() -> roti.quantityText.isShown() && roti.quantityText.getText().toString().equals("1") && roti.removeButton.isShown());
        assertEquals(1, AppDataManager.getInstance().getCartForRestaurant("R22").getItems().size());
    }

    @Test
    public void typeAheadSearchKeyListsTheRestaurantOfMatchingDishesWithTheirCount() throws Exception {
        LandingPageFragment landing = landing();
        final MainActivity activity = (MainActivity) landing.getActivity();
        FragmentSearchBinding search = openTypeAhead(landing);
        searchKey(search, "butter");
        // Top Items lists Butter Chicken and Butter Naan; under Results in Restaurants, their restaurant's row counts them.
        await(() -> search.recyclerView.getAdapter().getItemCount() == 7
                && DataBindingUtil.getBinding(row(search.recyclerView, 5)) instanceof RowRestaurantSearchBinding);
        // Their header rows name the query.
        assertTrue(MenuTest.text(row(search.recyclerView, 0)).matches("(?s).*Top items for\\s+butter\\s.*")
                && MenuTest.text(row(search.recyclerView, 4)).matches("(?s).*Restaurant for\\s+butter\\s.*"));
        ArrayList<View> count = new ArrayList<>();
        row(search.recyclerView, 5).findViewsWithText(count, "2 items for \"butter\"", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(MenuTest.text(row(search.recyclerView, 5)).contains("Punjab Grill House") && count.get(0).isShown() && count.get(0).getWidth() > 0);
        // Its tap opens its menu on those two dishes.
        row(search.recyclerView, 5).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && MenuTest.text(activity.getCurrentFragment().getView()).contains("2 Results for 'butter'"));
        // Its dishes show with their reviews closed: no "See all reviews" nor "Retry" under them.
        View menu = activity.getCurrentFragment().getView();
        await(() -> MenuTest.text(menu).contains("Butter Chicken"));
        ArrayList<View> reviews = new ArrayList<>();
        menu.findViewsWithText(reviews, "See all reviews", View.FIND_VIEWS_WITH_TEXT);
        menu.findViewsWithText(reviews, "Retry", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(reviews.isEmpty());
    }

    @Test
    public void typeAheadSearchKeyListsARestaurantAsARow() throws Exception {
        FragmentSearchBinding search = openTypeAhead(landing());
        searchKey(search, "mys");
        await(() -> search.recyclerView.getAdapter().getItemCount() > 1
                && DataBindingUtil.getBinding(row(search.recyclerView, 1)) instanceof RowRestaurantSearchBinding);
        assertTrue(MenuTest.text(row(search.recyclerView, 0)).contains("Results in Restaurants"));
        // Under it the restaurant's row: its picture, its name beside it, its delivery time at the right.
        RowRestaurantSearchBinding mess = DataBindingUtil.getBinding(row(search.recyclerView, 1));
        ArrayList<View> name = new ArrayList<>();
        mess.getRoot().findViewsWithText(name, "Mysore Mess", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(mess.restaurantImage.isShown() && name.get(0).isShown()
                && MenuTest.left(name.get(0)) >= MenuTest.left(mess.restaurantImage) + mess.restaurantImage.getWidth());
        assertTrue(MenuTest.text(mess.distanceLayout).contains("35 mins")
                && MenuTest.left(mess.distanceLayout) >= MenuTest.left(name.get(0)) + name.get(0).getWidth());
        // Above the time, its rating: Mysore Mess's 4.2 in stars.
        assertTrue(mess.ratingBar.isShown() && mess.ratingBar.getWidth() > 0 && MenuTest.left(mess.ratingBar) >= MenuTest.left(name.get(0)) + name.get(0).getWidth());
        assertEquals(4.2f, mess.ratingBar.getRating(), 0.01f);
    }

    /** Taps the landing page's greeting, which opens the type-ahead search; returns its binding. */
    private static FragmentSearchBinding openTypeAhead(LandingPageFragment landing) throws Exception {
        final MainActivity activity = (MainActivity) landing.getActivity();
        ((ItemGreetingBinding) DataBindingUtil.getBinding(row(list(landing), 0))).itemRoot.performClick();
        await(() -> activity.getCurrentFragment() instanceof SearchFragment);
        return DataBindingUtil.getBinding(activity.getCurrentFragment().getView());
    }

    /**
     * Types the query and, once its suggestions show under the search bar as a user sees them before
     * pressing search, presses the keyboard's search key (a suggestions answer that came after the
     * results would replace them).
     */
    private static void searchKey(FragmentSearchBinding search, String query) throws Exception {
        search.searchLayout.setText(query);
        await(() -> search.recyclerView.isShown() && search.recyclerView.getAdapter().getItemCount() > 0
                && MenuTest.text(row(search.recyclerView, 0)).toLowerCase(Locale.ROOT).contains(query));
        ((EditText) search.searchLayout.findViewById(R.id.search_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The restaurant of the order the backend holds under the id. */
    public static String placedRestaurant(String orderId) throws Exception {
        return TestBackend.get().store.orders.get(orderId).getJSONObject("cart").getString("restaurant_id");
    }
}
