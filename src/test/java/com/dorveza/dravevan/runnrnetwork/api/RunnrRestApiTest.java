package com.dorveza.dravevan.runnrnetwork.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.apiclients.TestBackend;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.models.orders.MiniOrderItem;
import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.runnrnetwork.request.deliveryoptions.DeliveryOptionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetAddressRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetPromotionRequest;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOption;
import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checkout calls of RunnrRestApi against the backend replacement: a server cart priced with a
 * promo code, its delivery options, and a cash order whose state moves on as it is tracked and
 * which the past-orders sync then stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnrRestApiTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.get();
    }

    @Test
    public void cartIsPricedWithAPromoCodeAndCashOrderIsTrackedToDelivery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String session = TestBackend.signIn(context, "9876500003");
        RunnrRestApi api = RetrofitProvider.getInstance().provideApi();

        Address address = new Address();
        address.setAddressDetails("4 Lake View");
        address.setLatitude(12.978);
        address.setLongitude(77.641);
        address.attach(DatabaseManager.getSession());
        int addressId = (Integer) TestBackend.call(context, ApiClient.ApiType.PostAddress, context, null, null, address).getData();

        MiniOrderItem butterChicken = new MiniOrderItem();
        butterChicken.setItemId("I1");
        butterChicken.setItemSizeId("S2");
        butterChicken.setQuantity(1);
        SaveCurrentCartRequest cart = new SaveCurrentCartRequest();
        cart.setSessionToken(session);
        cart.setRestaurantId("R1");
        cart.setOrderItems(Collections.singletonList(butterChicken));
        assertTrue(api.saveCurrentCart(cart).toBlocking().value().isStatus());
        SetAddressRequest setAddress = new SetAddressRequest();
        setAddress.setSessionToken(session);
        setAddress.setAddressId(addressId);
        assertTrue(api.setAddressForOrder(setAddress).toBlocking().value().isStatus());

        SetPromotionRequest unknown = new SetPromotionRequest();
        unknown.setSessionToken(session);
        unknown.setPromoCodes(Collections.singletonList("NOSUCHCODE"));
        ApplyPromotionsResponse refused = api.setPromotion(unknown).toBlocking().value();
        assertFalse(refused.isStatus());
        assertEquals("This promo code is not valid", refused.getMessage());

        SetPromotionRequest grill = new SetPromotionRequest();
        grill.setSessionToken(session);
        grill.setPromoCodes(Collections.singletonList("GRILL20"));
        GetCartResponse priced = api.setPromotion(grill).toBlocking().value().getGetCartResponse();
        // 320 less 20% (64) and the restaurant's own 10% above Rs 300 (32) is 224; with 20 packaging,
        // 30 delivery, 5% service tax and 5% VAT.
        assertEquals("96.0", priced.getInvoice().getTotalOffers().getTotal());
        assertEquals(224f + 20f + 30f + 11.2f + 12.2f, priced.getInvoice().getPayableAmount(), 0.01f);
        assertEquals(Integer.valueOf(addressId), api.getCurrentCart(session).toBlocking().value().getAddressId());

        DeliveryOptionsRequest optionsRequest = new DeliveryOptionsRequest();
        optionsRequest.setSessionToken(session);
        optionsRequest.setRestaurantId("R1");
        optionsRequest.setCoordinates("12.978,77.641");
        DeliveryOption option = api.getDeliveryOptions(optionsRequest).toBlocking().value().getPayload().getDeliveryOptions().get(0);
        assertEquals(Integer.valueOf(30), option.getDeliveryCharges());
        assertTrue(option.getPaymentModes().contains("COD"));

        // The cash order goes through the app's place-order call, for the order group of the cart.
        TestBackend.call(context, ApiClient.ApiType.GetMenu, "R1", "device-1", 0L, 0L, -1);
        OrderGroup group = new OrderGroup();
        com.dorveza.dravevan.dao.Order draft = group.addOrder(DatabaseManager.getSession().getRestaurantDao().load("R1"), null);
        group.getCartManager("R1").addItem(OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey("I1")));
        draft.setInvoiceId(priced.getOrderDraftId());
        assertTrue(TestBackend.call(context, ApiClient.ApiType.PlaceOrder, group, com.dorveza.dravevan.dao.Order.PaymentMode.COD, null, null).isSuccess());
        String orderId = draft.getOrderId();
        String[] seen = new String[3];
        for (int i = 0; i < seen.length; i++) {
            OngoingOrderResponse state = api.getOngoingOrderStatus(orderId, session).toBlocking().value();
            seen[i] = state.getFulfillmentState().getTitle();
            assertEquals("COD", state.getPaymentMethod());
        }
        assertEquals("Confirmed", seen[0]);
        assertEquals("Delivered", seen[2]);
        List<Order> orders = api.getAllOrders(session, 0, 5, null).toBlocking().single();
        assertEquals(orderId, orders.get(0).getOrderId());

        // Once delivered, the past-orders sync stores it for the order history.
        assertTrue(TestBackend.call(context, ApiClient.ApiType.GetPastOrders, context).isSuccess());
        assertEquals(orderId, DatabaseManager.getSession().getOrderDao().findPastOrders().get(0).getOrderId());
    }
}
