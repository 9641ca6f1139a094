package com.dorveza.dravevan.gift;

import static com.dorveza.dravevan.restaurant.BrowseRestaurantTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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

    /** Ends the app browse() started, as a user leaving it ends it (BrowseRestaurantTest.endApp). */
    @After
    public void endApp() {
        BrowseRestaurantTest.endApp();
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

    @Test
    public void contactPickedFromThePhoneBookFillsTheReceiversNameAndPhone() throws Exception {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        BrowseRestaurantFragment browse = BrowseRestaurantTest.browse(BrowseRestaurantTest.KORAMANGALA);
        final MainActivity activity = (MainActivity) browse.getActivity();
        BrowseRestaurantTest.banner(browse, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_layout).performClick();
        await(() -> activity.getCurrentFragment() instanceof GiftDeliveryDetailsFragment);
        final View gift = activity.getCurrentFragment().getView();
        final AutoCompleteTextView locality = (AutoCompleteTextView) gift.findViewById(R.id.edittext_locality);
        locality.setText("Koramangala");
        await(() -> locality.getAdapter() != null && locality.getAdapter().getCount() > 0);
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(locality.getAdapter());
        locality.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        await(() -> gift.findViewById(R.id.button_phone_book).isShown());

        // A tap on "Contacts" opens the phone book; the user picks Meera there.
        gift.findViewById(R.id.button_phone_book).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        assertEquals("Meera Rao", ((EditText) gift.findViewById(R.id.edittext_name)).getText().toString());
        assertEquals("9876511223", ((EditText) gift.findViewById(R.id.edittext_phone)).getText().toString());
    }

    /** The phone book holding one contact, Meera Rao, 98765 11223. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor contacts = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            contacts.addRow(new Object[] {"Meera Rao", "98765 11223"});
            return contacts;
        }
        @Override public String getType(Uri uri) { return Phone.CONTENT_ITEM_TYPE; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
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
