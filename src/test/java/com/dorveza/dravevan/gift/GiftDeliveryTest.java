package com.dorveza.dravevan.gift;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.databinding.GiftSingleItemBinding;
import com.dorveza.dravevan.menu.MenuItemViewHolder;
import com.dorveza.dravevan.menu.MenuPageFragment;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.menu.MenuTest;
import com.dorveza.dravevan.restaurant.BrowseRestaurantFragment;
import com.dorveza.dravevan.restaurant.BrowseRestaurantTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 52: the gift banner offers sending the restaurant's food as a gift; the gift screen finds
 * the restaurant for the chosen locality, takes the receiver's details and opens its menu, whose
 * picture list is the gift category.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDeliveryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void giftGoesFromTheBannerThroughTheReceiversDetailsToTheMenu() throws Exception {
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        BrowseRestaurantTest.banner(browse, 1).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Each option says what it is.
        assertEquals("Order for myself", MenuTest.text(choice.findViewById(R.id.restaurant_layout)).trim());
        assertEquals("Send it as a gift", MenuTest.text(choice.findViewById(R.id.gift_layout)).trim());
        choice.findViewById(R.id.gift_layout).performClick();
        await(() -> activity.getCurrentFragment() instanceof GiftDeliveryDetailsFragment);

        final View gift = activity.getCurrentFragment().getView();
        final AutoCompleteTextView locality = (AutoCompleteTextView) gift.findViewById(R.id.edittext_locality);
        // The receiver's details are asked once the locality is chosen.
        assertFalse(gift.findViewById(R.id.edittext_name).isShown());
        locality.setText("Koramangala");
        await(() -> locality.getAdapter() != null && locality.getAdapter().getCount() > 0);
        // A tap on the first suggestion of the drop-down list.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(locality.getAdapter());
        locality.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        await(() -> gift.findViewById(R.id.layout_address).getVisibility() == View.VISIBLE);
        ((EditText) gift.findViewById(R.id.edittext_name)).setText("Meera");
        ((EditText) gift.findViewById(R.id.edittext_phone)).setText("9876511223");
        ((EditText) gift.findViewById(R.id.edittext_address1)).setText("7 Lake Road");
        activity.findViewById(R.id.button_action).performClick();

        await(() -> activity.getCurrentFragment() instanceof MenuParentFragment
                && ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment() instanceof MenuPageFragment
                && !MenuTest.pages((MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment()).isEmpty());
        assertEquals("R3", AppDataManager.getInstance().getOrder().getRestaurantId());
        assertTrue(AppDataManager.getInstance().getOrder().isFullyPaid());
        MenuPageFragment menu = (MenuPageFragment) ((MenuParentFragment) activity.getCurrentFragment()).getCurrentFragment();
        assertTrue(MenuTest.page(menu, "Today's Thali") instanceof GiftCategoryFragment);
        // The thali row: two taps on its plus show "- 2 +", one on its minus "- 1 +".
        final GiftSingleItemBinding thali = addTwoThalis(menu);
        assertTrue(thali.textSubtitle.isShown() && thali.secondaryButton.isShown());
        thali.secondaryButton.performClick();
        await(() -> "1".equals(thali.textSubtitle.getText().toString()) && thali.textSubtitle.isShown());
    }

    /** Taps the plus of the thali page's first row twice; returns the row once it shows 2. */
    public static GiftSingleItemBinding addTwoThalis(MenuPageFragment menu) throws Exception {
        final ListView thalis = (ListView) MenuTest.page(menu, "Today's Thali").getView().findViewById(R.id.gift_menu_items_list);
        await(() -> thalis.getChildCount() > 0);
        final GiftSingleItemBinding thali = (GiftSingleItemBinding) ((MenuItemViewHolder) thalis.getChildAt(0).getTag()).binding;
        thali.primaryButton.performClick();
        thali.primaryButton.performClick();
        await(() -> "2".equals(thali.textSubtitle.getText().toString()));
        return thali;
    }
}
