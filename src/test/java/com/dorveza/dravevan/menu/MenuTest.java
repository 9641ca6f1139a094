package com.dorveza.dravevan.menu;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Item;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.FragmentReviewBinding;
import com.dorveza.dravevan.databinding.RowAddonItemBinding;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.databinding.RowReviewItemDetailBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.menu.reviews.ReviewDetailFragment;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.order.OrderSteps;
import com.dorveza.dravevan.ordersummary.CheckoutSteps;
import com.dorveza.dravevan.ordersummary.OrderSummaryFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.widgets.SearchRelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 18: a restaurant opened from the list shows its menu pages; job 19: an item customised (size,
 * choices, quantity) goes into the cart, then its add-on (cart totals with sizes, priced choices and
 * add-ons); job 20: in-menu search, with its no-match state, and an item's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** Ends the app browse() started, as a user leaving it ends it (BrowseRestaurantTest.endApp). */
    @After
    public void endApp() {
        BrowseRestaurantTest.endApp();
    }

    /** From the start: the Koramangala list, a tap on the restaurant's row; ends on its loaded menu. */
    public static MenuPageFragment openMenu(String restaurant) throws Exception {
        return openMenu(BrowseRestaurantTest.KORAMANGALA, restaurant);
    }

    /** The same from the list of the given locality. */
    public static MenuPageFragment openMenu(Locality locality, String restaurant) throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(locality);
        final MainActivity activity = (MainActivity) browse.getActivity();
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Restaurant && ((Restaurant) row).getName().equals(restaurant)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() != null
                && pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).size() > 0);
        return (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
    }

    public static List<String> pages(MenuPageFragment menu) {
        List<String> titles = new ArrayList<>();
        if (menu.getView() == null) {
            return titles;
        }
        ViewPager pager = (ViewPager) menu.getView().findViewById(R.id.viewPager);
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The menu page with the given title, made current as a swipe makes it. */
    public static Fragment page(MenuPageFragment menu, String title) throws Exception {
        final ViewPager pager = (ViewPager) menu.getView().findViewById(R.id.viewPager);
        int index = pages(menu).indexOf(title);
        pager.setCurrentItem(index);
        await(() -> true);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return page;
    }

    /** The row binding of the named item on a category page, its group opened and drawn as a tap on its header does. */
    public static RowMenuSearchItemBinding row(Fragment page, final String item) throws Exception {
        final ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.sub_category_items_list);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        await(() -> shownRow(list, item) != null);
        return shownRow(list, item);
    }

    /** The row binding of the named item among the rows the list draws, or null. */
    static RowMenuSearchItemBinding shownRow(ViewGroup list, String item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object holder = list.getChildAt(i).getTag();
            if (holder instanceof MenuItemViewHolder
                    && item.equals(((RowMenuSearchItemBinding) ((MenuItemViewHolder) holder).binding).nameView.getText().toString())) {
                return (RowMenuSearchItemBinding) ((MenuItemViewHolder) holder).binding;
            }
        }
        return null;
    }

    /**
     * Taps the row's rating, which opens its reviews, and waits for their "See all reviews". The row
     * takes a tap on its rating only a moment after it is drawn, as a user's comes.
     */
    static void openReviews(final RowMenuSearchItemBinding row) throws Exception {
        Thread.sleep(400);
        row.includeItemRating.ratingRow.performClick();
        await(() -> shownText(row.includeItemRating.getRoot(), "See all reviews") != null);
    }

    /** The shown text view under the view that reads the text, or null. */
    static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view's left edge in its window. */
    public static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** Taps the rows of the open dialog's list that show the texts, then Done. */
    static void pickInDialog(MainActivity activity, String... texts) throws Exception {
        await(() -> true);
        DialogFragment dialog = (DialogFragment) activity.getCurrentFragment().getFragmentManager().findFragmentByTag("item_customization");
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (String text : texts) {
                if (text(row).contains(text)) {
                    row.performClick();
                }
            }
        }
        dialog.getDialog().findViewById(R.id.doneButton).performClick();
        await(() -> true);
    }

    /** All the text a view shows, its children's joined. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return all.toString();
    }

    /** Where the view stands in its window, its top and bottom, once it shows with a height. */
    static int[] onScreen(final View view) throws Exception {
        await(() -> view.isShown() && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
        return new int[] {at[1], at[1] + view.getHeight()};
    }

    @Test
    public void menuShowsTheRestaurantsCategoriesAsPages() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        assertEquals(Arrays.asList("Offers", "Recommended", "Curries", "Breads"), pages(menu));
        row(page(menu, "Breads"), "Butter Naan");
        // On screen one under another: the title bar, the tab strip, the pages; no error view.
        View screen = menu.getView();
        assertTrue(onScreen(screen.findViewById(R.id.action_view_text))[1] <= onScreen(screen.findViewById(R.id.tpi_menu_indicator))[0]);
        assertTrue(onScreen(screen.findViewById(R.id.tpi_menu_indicator))[1] <= onScreen(screen.findViewById(R.id.viewPager))[0]);
        assertFalse(menu.getParentFragment().getView().findViewById(R.id.error_layout).isShown());
        // Two taps on a row's plus show "- 2 +"; two on its minus leave "+" alone.
        RowMenuSearchItemBinding naan = row(page(menu, "Breads"), "Butter Naan");
        naan.primaryButton.performClick();
        naan.primaryButton.performClick();
        await(() -> naan.secondaryButton.isShown() && naan.statusView.isShown() && naan.statusView.getText().toString().equals("2"));
        naan.secondaryButton.performClick();
        naan.secondaryButton.performClick();
        await(() -> !naan.secondaryButton.isShown() && !naan.statusView.isShown() && naan.primaryButton.isShown());

        // The Recommended page lists the restaurant's dishes; a "+" there shows "- 1 +".
        final ListView recommended = (ListView) page(menu, "Recommended").getView().findViewById(R.id.recommendations_list);
        await(() -> recommended.isShown() && recommended.getAdapter().getCount() == 3 && shownRow(recommended, "Butter Chicken") != null);
        // Its last dish, the list swiped up to it.
        recommended.setSelection(2);
        await(() -> shownRow(recommended, "Butter Naan") != null);
        RowMenuSearchItemBinding recommendedNaan = shownRow(recommended, "Butter Naan");
        onScreen(recommendedNaan.primaryButton);
        recommendedNaan.primaryButton.performClick();
        await(() -> recommendedNaan.secondaryButton.isShown() && recommendedNaan.statusView.getText().toString().equals("1"));
    }

    @Test
    public void customisedItemGoesIntoTheCartAndItsAddOnAfterIt() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        Fragment curries = page(menu, "Curries");
        row(curries, "Butter Chicken").primaryButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        View screen = activity.getCurrentFragment().getView();
        // The customise screen is titled with the dish's name.
        assertEquals("Butter Chicken", ((TextView) screen.findViewById(R.id.txtDishName)).getText().toString());
        LinearLayout options = (LinearLayout) screen.findViewById(R.id.llOptionsContainer);
        // The item's first option (its size) lies on screen.
        onScreen(options.getChildAt(0));

        TextView total = (TextView) screen.findViewById(R.id.txtTotal);
        options.getChildAt(0).performClick();
        pickInDialog(activity, "Full");
        options.getChildAt(1).performClick();
        pickInDialog(activity, "Hot");
        assertEquals(ModelUtils.formatPrice(320f), total.getText().toString());
        // Back to the half, whose extras are priced: 180 + 20 + 10, twice.
        options.getChildAt(0).performClick();
        pickInDialog(activity, "Half");
        options.getChildAt(2).performClick();
        pickInDialog(activity, "Extra butter", "Extra chutney");
        screen.findViewById(R.id.btnIncreaseQuantity).performClick();
        assertEquals(ModelUtils.formatPrice(420f), total.getText().toString());
        screen.findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);

        CartManager cart = AppDataManager.getInstance().getCartForRestaurant("R1");
        assertEquals(1, cart.getItems().size());
        assertEquals(420f, cart.getCart().getAmount(), 0.01);

        // The item's row now offers its add-on; a tap on its plus adds it, a tap on its minus takes it out.
        RowMenuSearchItemBinding chicken = row(page(menu, "Curries"), "Butter Chicken");
        assertEquals(View.VISIBLE, chicken.addonsBinding.getRoot().getVisibility());
        final RecyclerView addOns = chicken.addonsBinding.recyclerView;
        await(() -> addOns.findViewHolderForAdapterPosition(0) != null);
        RowAddonItemBinding naanRow = (RowAddonItemBinding) ((DataBindingRecyclerViewHolder) addOns.findViewHolderForAdapterPosition(0)).getBinding();
        onScreen(naanRow.mAddButton);
        // Not in the cart yet, the add-on shows no minus.
        assertFalse(naanRow.mRemoveButton.isShown());
        naanRow.mAddButton.performClick();
        naanRow.mAddButton.performClick();
        assertEquals(500f, cart.getCart().getAmount(), 0.01);
        // The strip is a row reading "- 2 +".
        await(() -> naanRow.mRemoveButton.isShown() && naanRow.mPriceView.isShown() && naanRow.mPriceView.getText().toString().equals("2") && naanRow.mAddButton.isShown());
        assertTrue(left(naanRow.mNameView) < left(naanRow.mRemoveButton) && left(naanRow.mRemoveButton) < left(naanRow.mPriceView)
                && left(naanRow.mPriceView) < left(naanRow.mAddButton));
        naanRow.mRemoveButton.performClick();
        assertEquals(460f, cart.getCart().getAmount(), 0.01);
    }

    @Test
    public void customiseScreenLeftForATappedPushShowsItsItemAgainOnBack() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        row(page(menu, "Curries"), "Butter Chicken").primaryButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        final Fragment customise = activity.getCurrentFragment();
        // A rewards push, tapped, opens its page over the screen; back returns to it.
        BrowseRestaurantTest.app.newIntent(new Intent().putExtra(MainActivity.FRAGMENT_MODE_EXTRA, "DRAVEVAN_MONEY_FRAGMENT"));
        await(() -> activity.getCurrentFragment() != customise);
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() == customise && customise.getView() != null && customise.getView().isShown());

        View screen = customise.getView();
        assertEquals("Butter Chicken", ((TextView) screen.findViewById(R.id.txtDishName)).getText().toString());
        screen.findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);
        assertEquals("Butter Chicken", AppDataManager.getInstance().getCartForRestaurant("R1").getItems().get(0).getName());
    }

    @Test
    public void cartLineEditedAgainFromTheMenuKeepsItsQuantity() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        row(page(menu, "Curries"), "Butter Chicken").primaryButton.performClick();
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);
        CartManager cart = AppDataManager.getInstance().getCartForRestaurant("R1");
        // The cart bar with its Proceed shows under the pages.
        View parent = activity.getCurrentFragment().getView();
        assertTrue(onScreen(menu.getView().findViewById(R.id.viewPager))[1] <= onScreen(parent.findViewById(R.id.sliding_panel))[0]);
        onScreen(parent.findViewById(R.id.proceed));

        // The menu cart's edit button on the line, then Add to cart with nothing changed.
        ((MenuParentFragment) activity.getCurrentFragment()).customizeItem(cart.getItems().get(0));
        await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);
        assertEquals(1, cart.getItems().size());
        assertEquals(1, cart.getItems().get(0).getQuantity().intValue());
        // Back from the menu with the cart filled asks whether to discard this cart.
        activity.onBackPressed();
        assertEquals("Leaving this menu discards the items in your cart. Discard them?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void menuShownAgainHearsTheCartOnce() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        int first = menuCartListeners();
        // The customise screen covers the menu, which comes back with its view made anew; three times.
        for (int i = 0; i < 3; i++) {
            row(page(menu, "Curries"), "Butter Chicken").primaryButton.performClick();
            await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
            activity.onBackPressed();
            await(() -> activity.getCurrentFragment() instanceof MenuParentFragment && activity.getCurrentFragment().getView() != null);
        }
        // The shared cart tells the menu's bar, cart list and offers of a change once, as on its first showing.
        assertEquals(first, menuCartListeners());
    }

    /** The listeners the menu's cart bar, its cart list and the offer controller have on the shared cart. */
    private static int menuCartListeners() throws Exception {
        CartManager cart = AppDataManager.getInstance().getCartManager();
        int count = 0;
        for (String name : new String[] {"updatedListeners", "emptyListeners"}) {
            Field field = CartManager.class.getDeclaredField(name);
            field.setAccessible(true);
            for (Object listener : (List<?>) field.get(cart)) {
                Class<?> owner = listener.getClass().getEnclosingClass();
                count += owner == MenuParentFragment.class || owner == CartAdapter.class || listener instanceof OfferController ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void menuSearchFindsItemsOrSaysNothingMatchesAndReviewsOpenFromTheRow() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        menu.getView().findViewById(R.id.lllayout_menu_search).performClick();
        await(() -> activity.getCurrentFragment() instanceof MenuSearchFragment);
        View search = activity.getCurrentFragment().getView();
        SearchRelativeLayout bar = (SearchRelativeLayout) search.findViewById(R.id.menu_search_bar);
        final ListView results = (ListView) search.findViewById(R.id.menu_search_list);
        final View nothing = search.findViewById(R.id.error_layout);
        // The field the user types in is the bar's own, the one the code watches; no error view yet.
        assertEquals(((MenuSearchFragment) activity.getCurrentFragment()).queryText, bar.findViewById(R.id.search_edit_text));
        assertFalse(nothing.isShown());
        bar.setText("butter");
        await(() -> results.getAdapter().getCount() == 2);
        assertTrue(onScreen(bar)[1] <= onScreen(results)[0]);
        // A result's rating opens its reviews there too.
        await(() -> shownRow(results, "Butter Chicken") != null);
        openReviews(shownRow(results, "Butter Chicken"));
        bar.setText("paneer");
        await(() -> results.getAdapter().getCount() == 1);
        assertEquals("Paneer Tikka Masala", ((Item) results.getAdapter().getItem(0)).getDisplayName());
        bar.setText("pizza");
        await(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        assertTrue(text(nothing).contains("No results"));
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);

        // The row's rating and review count, at its top, open two of the item's three reviews;
        // "See all reviews" under them opens all of them.
        final RowMenuSearchItemBinding chicken = row(page(menu, "Curries"), "Butter Chicken");
        final View rating = chicken.includeItemRating.ratingRow;
        assertEquals(onScreen(chicken.includeItemRating.getRoot())[0], onScreen(rating)[0]);
        assertTrue(text(rating).contains("4.5") && text(rating).contains("3 reviews"));
        openReviews(chicken);
        shownText(chicken.includeItemRating.getRoot(), "See all reviews").performClick();
        await(() -> activity.getCurrentFragment() instanceof ReviewDetailFragment);
        final RecyclerView reviews = ((FragmentReviewBinding) DataBindingUtil.getBinding(activity.getCurrentFragment().getView())).reviewList;
        await(() -> reviews.getAdapter().getItemCount() == 3);
        // The dish under them: its name and price on the left, its signed plus on the
        // right of them, which opens the dish's choices; no count while it is not in the cart.
        ViewGroup page = (ViewGroup) activity.getCurrentFragment().getView();
        final RowReviewItemDetailBinding dish = DataBindingUtil.getBinding(page.getChildAt(page.getChildCount() - 1));
        assertEquals("Butter Chicken", dish.quantityView.getText().toString());
        assertEquals("\u20b9180", dish.priceView.getText().toString());
        assertTrue(dish.editButton.isShown() && dish.editButton.getWidth() > 0 && dish.editButton.getHeight() > 0
                && dish.editButton.getDrawable() != null && "Add".equals(dish.editButton.getContentDescription()));
        assertTrue(left(dish.editButton) >= left(dish.priceView) + dish.priceView.getWidth()
                && left(dish.editButton) >= left(dish.quantityView) + dish.quantityView.getWidth());
        assertFalse(dish.subtitleView.isShown());
        // Full, Mild, Add to cart: back on the reviews, the dish shows its count beside its plus,
        // and the plus adds another.
        for (int count = 1; count <= 2; count++) {
            final RowReviewItemDetailBinding shown = DataBindingUtil.getBinding(page.getChildAt(page.getChildCount() - 1));
            shown.editButton.performClick();
            await(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
            LinearLayout options = (LinearLayout) activity.getCurrentFragment().getView().findViewById(R.id.llOptionsContainer);
            options.getChildAt(0).performClick();
            pickInDialog(activity, "Full");
            options.getChildAt(1).performClick();
            pickInDialog(activity, "Mild");
            activity.getCurrentFragment().getView().findViewById(R.id.btnAddToCart).performClick();
            await(() -> activity.getCurrentFragment() instanceof ReviewDetailFragment);
            page = (ViewGroup) activity.getCurrentFragment().getView();
            final RowReviewItemDetailBinding added = DataBindingUtil.getBinding(page.getChildAt(page.getChildCount() - 1));
            final String quantity = String.valueOf(count);
            await(() -> added.subtitleView.isShown() && added.subtitleView.getText().toString().equals(quantity)
                    && added.editButton.isShown() && left(added.subtitleView) + added.subtitleView.getWidth() <= left(added.editButton));
        }
        assertEquals(2, AppDataManager.getInstance().getCartForRestaurant("R1").getCart().getItemCount());

        // Back leaves the reviews for the menu, whose pages load again and stay.
        activity.onBackPressed();
        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment);
        row(page(menu, "Curries"), "Butter Chicken");
        await(() -> true);
        assertTrue(activity.getCurrentFragment() instanceof MenuParentFragment);
    }

    @Test
    public void restaurantOfHsrLayoutListsItsDishesAndOneIsOrderedInCash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // From HSR Layout's list (job 9), a restaurant's menu: its one category and its dishes.
        MenuPageFragment menu = openMenu(new Locality("4", "HSR Layout", "P-HSR", 12.9116, 77.6389, false, 0), "Momo Hut");
        final MainActivity activity = (MainActivity) menu.getActivity();
        assertEquals(Arrays.asList("Momos"), pages(menu));
        assertFalse(menu.getParentFragment().getView().findViewById(R.id.error_layout).isShown());
        row(page(menu, "Momos"), "Chicken Momos");
        final RowMenuSearchItemBinding momos = row(page(menu, "Momos"), "Veg Momos");
        onScreen(momos.primaryButton);
        momos.primaryButton.performClick();
        await(() -> momos.statusView.isShown() && momos.statusView.getText().toString().equals("1"));
        View proceed = activity.getCurrentFragment().getView().findViewById(R.id.proceed);
        onScreen(proceed);
        proceed.performClick();

        // A guest signs in on the way to the order summary, saves an address there and pays cash.
        CheckoutSteps.signIn(activity, "9876536201");
        await(() -> activity.getCurrentFragment() instanceof OrderSummaryFragment);
        CheckoutSteps.settingsSynced();
        CheckoutSteps.saveAddress(activity, "27th Main, Sector 2", 12.9116, 77.6389);
        String orderId = OrderSteps.placeCash(activity, CheckoutSteps.payFromSummary(activity));
        JSONObject placed = TestBackend.get().store.orders.get(orderId);
        assertEquals("Momo Hut", placed.getString("restaurant_name"));
        assertEquals("Veg Momos", placed.getJSONObject("cart").getJSONArray("order_items").getJSONObject(0).getString("name"));
        final RecyclerView orders = (RecyclerView) activity.getCurrentFragment().getView().findViewById(R.id.orders_recyclerview_new);
        await(() -> orders.getAdapter().getItemCount() == 2);
        assertTrue(text(OrderSteps.row(orders, 0)).contains("Momo Hut"));
    }
}
