package com.dorveza.dravevan.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.DaoException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * The data layer as the app opens it: DatabaseManager.init opens "database" through the asset
 * open helper, DaoMaster creates the tables and DaoSession hands out the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {
    private Context context;
    private DaoSession session;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context);
        session = DatabaseManager.getSession();
    }

    /** A fresh session on the same database: nothing is handed out from memory. */
    private DaoSession reopen() {
        DatabaseManager.init(context);
        assertNotSame(session, DatabaseManager.getSession());
        return DatabaseManager.getSession();
    }

    private Order newOrder(String orderId) {
        Order order = new Order();
        order.setUuid(UUID.randomUUID().toString());
        order.setOrderId(orderId);
        session.getOrderDao().attachEntity(order);
        Cart.createForOrder(order);
        return order;
    }

    private OrderItem newItem(String name, float price, int quantity) {
        OrderItem item = new OrderItem(UUID.randomUUID().toString(), "size-" + name, "item-" + name, name,
                price, price, quantity, "Full", 0f, 0f, 0f, 0f, Item.VegType.VEG, null);
        session.getOrderItemDao().attachEntity(item);
        return item;
    }

    @Test
    public void cartWithItemsAndChoicesIsSavedAndReadBack() {
        Choice toppings = new Choice("choice-1", "Toppings", null, 0, 2, "r1");
        ChoiceOption cheese = new ChoiceOption("option-1", "Cheese", 20f, null, "ACTIVE", ChoiceOption.VegType.VEG, "choice-1");
        session.getChoiceDao().insert(toppings);
        session.getChoiceOptionDao().insert(cheese);

        Order order = newOrder("order-1");
        OrderItem roll = newItem("Paneer Roll", 100f, 2);
        order.getCart().insertOrderItem(roll, -1);
        OrderItemChoice.create(toppings, cheese, 1, "extras", roll);
        order.getCart().insertOrderItem(newItem("Lassi", 40f, 1), 0);
        session.getOrderDao().saveSafely(order);

        Order loaded = reopen().getOrderDao().findByOrderId("order-1");
        Cart cart = loaded.getCart();
        assertEquals(order.getCart().getUuid(), cart.getUuid());
        assertEquals(2, cart.getOrderItems().size());
        assertEquals(3, cart.getItemCount());
        // 2 rolls at 100 plus the 20 topping each, and one lassi at 40.
        assertEquals(280f, cart.getAmount(), 0.001f);
        OrderItem loadedRoll = findItem(cart, "Paneer Roll");
        assertEquals(1, loadedRoll.getChoices().size());
        OrderItemChoice topping = loadedRoll.getChoices().get(0);
        assertEquals("Cheese", topping.getOptionName());
        assertEquals(20f, topping.getPrice(), 0.001f);
        assertTrue(topping.getOption().isSameAs(cheese));
    }

    private static OrderItem findItem(Cart cart, String name) {
        for (OrderItem item : cart.getOrderItems()) {
            if (name.equals(item.getSizeName())) {
                return item;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void latestDeliveredOrderIsFoundByConditionAndOrdering() {
        saveOrder("early", Order.OrderStatus.DELIVERED, 100L, false, "Dosa");
        saveOrder("latest", Order.OrderStatus.DELIVERED, 200L, false, "Idli");
        saveOrder("answered", Order.OrderStatus.DELIVERED, 300L, true, "Vada");
        saveOrder("placed", Order.OrderStatus.PLACED, 400L, false, "Upma");

        Order found = reopen().getOrderDao().findLatestDeliveredOrder(0L, 500L);
        assertEquals("latest", found.getOrderId());
        assertEquals("Idli", found.getCart().getOrderItems().get(0).getSizeName());
    }

    private void saveOrder(String orderId, Order.OrderStatus status, long deliveredAt, boolean answered, String itemName) {
        Order order = newOrder(orderId);
        order.setStatus(status);
        order.setExpectedTimestamp(deliveredAt);
        order.setShowNote(answered);
        order.getCart().insertOrderItem(newItem(itemName, 50f, 1), -1);
        session.getOrderDao().saveSafely(order);
    }

    @Test
    public void addressJsonRoundTripKeepsOneRowPerServerAddress() throws Exception {
        Address address = new Address(null, 7, "12 Main St", "Near the park", 12.9, 77.6, null, null,
                "Indiranagar", "loc-1", 1500, "Home");
        session.getAddressDao().insert(address);
        JSONObject json = address.toJson();
        assertEquals(7, json.getInt(AddressDao.Properties.AddressId.jsonName));

        session.getAddressDao().deleteAll();
        DaoSession fresh = reopen();
        fresh.getAddressDao().storeJson(new JSONObject(json.toString()));
        json.put(AddressDao.Properties.Landmark.jsonName, "Opposite the school");
        fresh.getAddressDao().storeJson(json);

        List<Address> stored = reopen().getAddressDao().loadAll();
        assertEquals(1, stored.size());
        Address copy = stored.get(0);
        assertEquals(Integer.valueOf(7), copy.getAddressId());
        assertEquals("12 Main St", copy.getAddressDetails());
        assertEquals("Opposite the school", copy.getLandmark());
        assertEquals(77.6, copy.getLongitude(), 0.0001);
        assertEquals(1500, copy.getLastUsedTimestamp());
        assertEquals("Home", copy.getLabel());
    }

    @Test
    public void responseJsonIsStoredUnderTheDaoKeysWithNestedLists() throws Exception {
        JSONObject menu = new JSONObject().put("choices", new JSONArray().put(new JSONObject()
                .put("id", "choice-9").put("name", "Spice").put("minimum", 1).put("maximum", 1).put("restaurant_id", "r9")
                .put("choice_options", new JSONArray()
                        .put(new JSONObject().put("id", "mild").put("name", "Mild").put("price", 0).put("choice_id", "choice-9"))
                        .put(new JSONObject().put("id", "hot").put("name", "Hot").put("price", 5.5).put("choice_id", "choice-9")))
                .put("choice_defaults", new JSONArray()
                        .put(new JSONObject().put("id", "d1").put("choice_id", "choice-9").put("option_id", "mild")))));
        session.insertFromJson(menu);

        DaoSession fresh = reopen();
        Choice spice = fresh.getChoiceDao()._queryRestaurant_Choices("r9").get(0);
        assertEquals(Integer.valueOf(1), spice.getMaximum());
        assertEquals(2, spice.getOptions().size());
        ChoiceOption hot = fresh.getChoiceOptionDao().load("hot");
        assertEquals(5.5f, hot.getPrice(), 0.001f);
        assertTrue(spice.isSelectedByDefault(fresh.getChoiceOptionDao().load("mild")));
        assertFalse(spice.isSelectedByDefault(hot));
    }

    /** Read back, a status event keeps its title and its order id apart (constructor order). */
    @Test
    public void statusEventReadsBackTitleAndOrderIdInTheirOwnFields() {
        OrderStatusEvents event = new OrderStatusEvents();
        event.setOrderId("order-7");
        event.setType("Order placed");
        event.setEvent(OrderStatusEvents.OrderEvents.ADDED);
        event.setCreatedAt(100L);
        session.getOrderStatusEventsDao().insertOrReplace(event);

        OrderStatusEvents stored = reopen().getOrderStatusEventsDao().loadSortedByOrderId("order-7").get(0);
        assertEquals("order-7", stored.getOrderId());
        assertEquals("Order placed", stored.getType());
        assertEquals(OrderStatusEvents.OrderEvents.ADDED, stored.getEvent());
    }

    /** An answer option that comes without an image or a mood is saved, its text read back. */
    @Test
    public void questionOptionWithoutImageOrMoodIsSavedAndReadBack() {
        session.getOrderStatusQuestionOptionDao().insertOrReplace(
                new OrderStatusQuestionOption(null, "opt-plain", null, "Okay", null, 3));

        OrderStatusQuestionOption stored = reopen().getOrderStatusQuestionOptionDao().findByOptionId("opt-plain");
        assertEquals("Okay", stored.getFormattedOptionText());
        assertNull(stored.getOptionImageLower());
    }

    @Test
    public void missingRowsLoadAsNullAndDetachedEntitiesRefuseToSave() {
        assertNull(session.getOrderDao().findByOrderId("no-such-order"));
        assertNull(session.getRestaurantDao().load("no-such-restaurant"));
        Order order = newOrder("o-identity");
        session.getOrderDao().insert(order);
        assertSame(order, session.getOrderDao().load(order.getUuid()));

        try {
            new Address().save();
            fail("a detached address was saved");
        } catch (DaoException expected) {
            assertEquals("Entity is detached from DAO context", expected.getMessage());
        }
    }
}
