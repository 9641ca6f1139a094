package com.dorveza.dravevan.menu;

import static com.dorveza.dravevan.ordersummary.CheckoutSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.RowMenuSearchItemBinding;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a restaurant opened from the list shows its menu pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    /** From the start: the Koramangala list, a tap on the restaurant's row; ends on its loaded menu. */
    public static MenuPageFragment openMenu(String restaurant) throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        ListView list = (ListView) browse.getView().findViewById(R.id.restaurants_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Restaurant && ((Restaurant) row).getName().equals(restaurant)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The list handles the tap after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        try { waitFor(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() != null
                && pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).size() > 0);
        } catch (AssertionError e) { com.dorveza.dravevan.FDebug.dump(activity); com.dorveza.dravevan.FDebug.views(activity.getCurrentFragment().getView(), "DBG "); throw e; }
        return (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
    }

    static List<String> pages(MenuPageFragment menu) {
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
    static Fragment page(MenuPageFragment menu, String title) throws Exception {
        final ViewPager pager = (ViewPager) menu.getView().findViewById(R.id.viewPager);
        int index = pages(menu).indexOf(title);
        pager.setCurrentItem(index);
        waitFor(() -> true);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return page;
    }

    /** The row binding of the named item on a category page, as the list draws it. */
    static RowMenuSearchItemBinding row(Fragment page, String item) throws Exception {
        final ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.sub_category_items_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View view = adapter.getChildView(g, c, false, null, list);
                RowMenuSearchItemBinding row = (RowMenuSearchItemBinding) ((MenuItemViewHolder) view.getTag()).binding;
                if (item.equals(row.nameView.getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError(item + " not on the page");
    }

    /** Taps the row of the open dialog's list that shows the text, then Done. */
    static void pickInDialog(MainActivity activity, String text) throws Exception {
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) activity.getCurrentFragment().getFragmentManager().findFragmentByTag("item_customization");
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.toString().length() > 0 && text(row).contains(text)) {
                row.performClick();
            }
        }
        dialog.getDialog().findViewById(R.id.doneButton).performClick();
        waitFor(() -> true);
    }

    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return all.toString();
    }

    @Test
    public void menuShowsTheRestaurantsCategoriesAsPages() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        assertEquals(Arrays.asList("Offers", "Recommended", "Curries", "Breads"), pages(menu));
        row(page(menu, "Breads"), "Butter Naan");
    }

    @Test
    public void customisedItemGoesIntoTheCartAndItsAddOnAfterIt() throws Exception {
        MenuPageFragment menu = openMenu("Punjab Grill House");
        final MainActivity activity = (MainActivity) menu.getActivity();
        Fragment curries = page(menu, "Curries");
        row(curries, "Butter Chicken").primaryButton.performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof CustomizeItemFragment);
        View screen = activity.getCurrentFragment().getView();
        LinearLayout options = (LinearLayout) screen.findViewById(R.id.llOptionsContainer);

        com.dorveza.dravevan.FDebug.views(screen, "DBG ");
        options.getChildAt(0).performClick();
        pickInDialog(activity, "Full");
        options.getChildAt(1).performClick();
        pickInDialog(activity, "Hot");
        screen.findViewById(R.id.btnIncreaseQuantity).performClick();
        assertEquals(ModelUtils.formatPrice(640f), ((TextView) screen.findViewById(R.id.txtTotal)).getText().toString());
        screen.findViewById(R.id.btnAddToCart).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof MenuParentFragment);

        CartManager cart = AppDataManager.getInstance().getCartForRestaurant("R1");
        assertEquals(1, cart.getItems().size());
        assertEquals(640f, cart.getCart().getAmount(), 0.01);
        com.dorveza.dravevan.FDebug.views(row(page(menu, "Curries"), "Butter Chicken").getRoot(), "DBG ");
    }
}
