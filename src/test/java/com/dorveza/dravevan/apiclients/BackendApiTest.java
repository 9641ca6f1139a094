package com.dorveza.dravevan.apiclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dorveza.dravevan.addresses.DeliveryOptionResponse;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.AddressDao;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;

import java.util.Collections;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ApiClient endpoint groups against the backend replacement: SMS login, restaurants of a
 * locality, a menu, addresses and the delivery options for one, and the 400 and 401 answers the
 * app handles.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    private static Backend backend;
    private Context context;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.get();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SessionManager.sessionToken = null;
    }

    @Test
    public void smsLoginAcceptsOnlyTheIssuedCode() throws Exception {
        Object[] login = (Object[]) TestBackend.call(context, ApiClient.ApiType.Login, "Asha", "9876500001", "Asha@Example.com", "device-1", context).getData();
        String preToken = (String) login[0];
        String code = backend.store.logins.get(preToken).getString("code");

        ApiClient.ApiCallResult wrong = TestBackend.call(context, ApiClient.ApiType.VerifySms, preToken, code.equals("0000") ? "1111" : "0000");
        assertFalse(wrong.isSuccess());
        assertEquals("The code you entered is incorrect", wrong.message);
        assertNull(SessionManager.sessionToken);

        assertTrue(TestBackend.call(context, ApiClient.ApiType.VerifySms, preToken, code).isSuccess());
        assertEquals("9876500001", backend.store.sessions.get(SessionManager.sessionToken));
        assertEquals("asha@example.com", backend.store.users.get("9876500001").getString("email"));
    }

    @Test
    public void restaurantsOfALocalityArePagedWithTheirToken() {
        // The browse screen hands its activity: the request sizes the banners from its window.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RestaurantPaginationRequest request = new RestaurantPaginationRequest(activity, new PaginationToken(0, "4", true, 0L), null, null, null);
        ApiClient.ApiCallResult result = TestBackend.call(activity, ApiClient.ApiType.GetRestaurantsFromApi, new Locality("2"), request, activity);

        RestaurantPaginationResponse page = (RestaurantPaginationResponse) result.getData();
        assertEquals(StatusCode.SUCCESS, page.getStatusCode());
        assertEquals(2, page.getRestaurants().size());
        assertEquals("Punjab Grill House", page.getRestaurants().get(0).getName());
        assertFalse(page.getPaginationToken().hasMore());
        assertEquals(2, page.getServiceableRestaurants().intValue());
    }

    @Test
    public void menuOfARestaurantIsStored() {
        ApiClient.ApiCallResult result = TestBackend.call(context, ApiClient.ApiType.GetMenu, "R2", "device-1", 0L, 0L, -1);

        assertTrue(result.isSuccess());
        assertEquals("Masala Dosa", DatabaseManager.getSession().getItemDao().loadByKey("I4").getDisplayName());
    }

    @Test
    public void addressSavedThenDeletedAndDeletingAgainShowsTheServerMessage() throws Exception {
        TestBackend.signIn(context, "9876500002");
        Address address = new Address();
        address.setAddressDetails("12 Main Road");
        address.setLatitude(12.935);
        address.setLongitude(77.624);
        address.attach(DatabaseManager.getSession());

        Integer id = (Integer) TestBackend.call(context, ApiClient.ApiType.PostAddress, context, null, null, address).getData();
        assertNotNull(id);
        assertEquals("1", backend.store.users.get("9876500002").getJSONArray("addresses").getJSONObject(0).getString("locality_id"));

        assertEquals(Boolean.TRUE, TestBackend.call(context, ApiClient.ApiType.DeleteAddress, id).getData());
        ApiClient.ApiCallResult again = TestBackend.call(context, ApiClient.ApiType.DeleteAddress, id);
        assertFalse(again.isSuccess());
        assertEquals("No such address", again.message);
    }

    @Test
    public void deliveryOptionsAreFetchedForTheAddressChosenForTheOrder() throws Exception {
        TestBackend.signIn(context, "9876500004");
        TestBackend.call(context, ApiClient.ApiType.GetMenu, "R1", "device-1", 0L, 0L, -1);
        TestBackend.call(context, ApiClient.ApiType.GetRestaurantsByIds, Collections.singletonList("R1"), DeliveryArea.DeliveryType.DEFAULT, false);
        Address address = new Address();
        address.setAddressDetails("4 Lake View");
        address.setLatitude(12.935);
        address.setLongitude(77.624);
        address.attach(DatabaseManager.getSession());
        Integer id = (Integer) TestBackend.call(context, ApiClient.ApiType.PostAddress, context, null, null, address).getData();
        // The address screen offers the stored addresses, as the address sync saved them.
        TestBackend.call(context, ApiClient.ApiType.GetAddresses, context);
        Address stored = DatabaseManager.getSession().getAddressDao().queryRaw(AddressDao.Properties.AddressId.columnName + "=?", String.valueOf(id)).get(0);
        OrderGroup group = new OrderGroup();
        Order order = group.addOrder(DatabaseManager.getSession().getRestaurantDao().load("R1"), null);
        group.getCartManager("R1").addItem(OrderItem.createFromItem(DatabaseManager.getSession().getItemDao().loadByKey("I1")));
        group.setAddress(stored);

        ApiClient.ApiCallResult result = TestBackend.call(context, ApiClient.ApiType.PostDeliveryOption, order, new Locality("1"), 0, null);
        assertTrue(result.isSuccess());
        assertEquals(30.0, ((DeliveryOptionResponse) result.getData()).getOptions().get(0).getCharge(), 0.001);
    }

    @Test
    public void unknownSessionIsAnsweredWith401AndLogsOut() {
        SessionManager.sessionToken = "session-that-the-server-never-issued";
        ApiClient.ApiCallResult result = TestBackend.call(context, ApiClient.ApiType.GetCredits);

        assertEquals(ApiError.AUTHORIZATION_FAILED, result.error);
        assertNull(SessionManager.sessionToken);
    }
}
