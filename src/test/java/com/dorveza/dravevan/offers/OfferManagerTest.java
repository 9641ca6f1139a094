package com.dorveza.dravevan.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The offer rules (OfferManager, OfferAllocator) on Punjab Grill House's menu offer, 10% off
 * orders of Rs 300 or more, at most Rs 100: a Rs 180 cart misses the condition and gets its
 * message; Rs 320 gets Rs 32 off; Rs 1280 gets the Rs 100 cap.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void offerAppliesOnlyAboveItsMinimumAndItsRewardIsCapped() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu, the restaurant and its offers as the menu screen loads them, and its order.
        TestBackend.call(activity, ApiClient.ApiType.GetMenu, "R1", "device-1", 0L, 0L, -1);
        TestBackend.call(activity, ApiClient.ApiType.GetRestaurantsByIds, Collections.singletonList("R1"), DeliveryArea.DeliveryType.DEFAULT, false);
        TestBackend.call(activity, ApiClient.ApiType.GetOffers, "R1");
        Offer offer = (Offer) DatabaseManager.getSession().getOfferDao().load("OF1");
        offer.resolveRelations();
        Restaurant restaurant = (Restaurant) DatabaseManager.getSession().getRestaurantDao().load("R1");
        AppDataManager.getInstance().setRestaurant(restaurant);
        ModelUtils.addRestaurantToOrderDefault(activity, restaurant, 0);
        OrderItem chicken = OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey("I1"));
        AppDataManager.getInstance().getCartForRestaurant("R1").addItem(chicken);
        Order order = AppDataManager.getInstance().getOrder();
        OfferManager offers = OfferManager.getInstance();

        OfferStatus missed = offers.getOfferStatus(offer, order, null);
        assertEquals(OfferStatus.OfferStatusType.INAPPLICABLE, missed.getType());
        assertEquals("Add items worth Rs 300", missed.getMessage());

        chicken.applySize((ItemSize) DatabaseManager.getSession().getItemSizeDao().load("S2"));
        assertEquals(OfferStatus.OfferStatusType.APPLICABLE, offers.getOfferStatus(offer, order, null).getType());
        assertTrue(offers.applyOffer(offer, null, null));
        assertEquals(32f, order.getTotalDiscountAmount(), 0.01);

        chicken.setQuantity(4);
        assertTrue(offers.applyOffer(offer, null, null));
        assertEquals(100f, order.getTotalDiscountAmount(), 0.01);
    }
}
