package com.dorveza.dravevan.runnrnetwork.api;

import com.dorveza.dravevan.models.orders.Order;
import com.dorveza.dravevan.runnrnetwork.request.UserExistCheckRequest;
import com.dorveza.dravevan.runnrnetwork.request.deliveryoptions.DeliveryOptionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.DeliveryInstructionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SaveCurrentCartRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetAddressRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetPromotionRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.UpdateCurrentOrderRequest;
import com.dorveza.dravevan.runnrnetwork.response.UserSettingsResponse;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOptionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ongoingorder.OngoingOrderResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ClearPromotionResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.StatusResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.UpdateCartResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.CreateUserResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.UserExistCheckResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

/**
 * This is a Retrofit service. Paths without a leading slash resolve under the base URL's path.
 * Paths with a leading slash resolve against the host root.
 */
public interface RunnrRestApi {

    /**
     * Shared query and field names, so every endpoint sends the token under the same key.
     */
    String KEY_SESSION_TOKEN = "session_token";
    String KEY_PRE_TOKEN = "pre_token";

    /**
     * Results are paged: start_index gives the first item and page_size gives the count.
     */
    @GET("restaurant/api/v2/orders")
    Observable<List<Order>> getAllOrders(@Query(KEY_SESSION_TOKEN) String session_token, @Query("start_index") int start_index, @Query("page_size") int page_size, @Query("user_id") String user_id);

    /**
     * The Single endpoints emit one response or an error. The Observable ones are consumed as
     * streams by callers.
     */
    @POST("api/v1/cart/clear_delivery_instructions")
    Single<StatusResponse> clearDeliveryInstructions(
            @Query(KEY_SESSION_TOKEN) String sessionToken);

    @POST("api/v1/cart/delivery_instructions")
    Single<GeneralResponse> setDeliveryInstructions(
            @Body DeliveryInstructionsRequest deliveryInstructionsRequest);

    @POST("api/v1/cart/clear_promotion")
    Single<ClearPromotionResponse> clearPromotion(
            @Query(KEY_SESSION_TOKEN) String sessionToken,
            @Query("refetch_cart") Boolean refetchCart);

    @POST("api/v1/cart/set_promotion")
    Single<ApplyPromotionsResponse> setPromotion(
            @Body SetPromotionRequest addOrderRequest);

    @POST("api/v1/cart")
    Single<GeneralResponse> saveCurrentCart(
            @Body SaveCurrentCartRequest addOrderRequest);

    /**
     * The leading slash makes this resolve at the host root, ignoring any path in the base URL.
     */
    @POST("/user/api/v1/login_with_sms")
    Observable<CreateUserResponse> createUser(@Body UserExistCheckRequest userExistCheckRequest);

    @POST("api/v1/cart/set_address")
    Single<GeneralResponse> setAddressForOrder(
            @Body SetAddressRequest setAddressRequest);

    @POST("api/v1/orders/delivery_options")
    Single<DeliveryOptionsResponse> getDeliveryOptions(
            @Body DeliveryOptionsRequest deliveryOptionsRequest);

    @GET("api/v1/cart")
    Single<GetCartResponse> getCurrentCart(@Query(KEY_SESSION_TOKEN) String sessionToken);

    /**
     * The response body is left untyped as Object.
     */
    @POST("user/api/v1/save_firebase_token")
    Observable<Object> registerFirebaseToken(@Query(KEY_SESSION_TOKEN) String sessionToken, @Query(KEY_PRE_TOKEN) String pretoken,
                                             @Query("device_id") String deviceId,
                                             @Query("token") String fireBaseToken);

    @POST("/user/api/v1/login_with_sms/existing_user")
    Observable<UserExistCheckResponse> userExistCheck(@Body UserExistCheckRequest userExistCheckRequest);

    @POST("api/v1/cart/update_item")
    Observable<UpdateCartResponse> updateCurrentCart(@Body UpdateCurrentOrderRequest updateCurrentOrderRequest);

    /**
     * The literal "session_token" here is the same key as KEY_SESSION_TOKEN.
     */
    @GET("/restaurant/api/v2/orders/{order_id}/track")
    Single<OngoingOrderResponse> getOngoingOrderStatus(@Path("order_id") String orderId, @Query("session_token") String sessionToken);

    @GET("api/v1/user_settings")
    Observable<UserSettingsResponse> userSettingsFeedback(@Query(KEY_SESSION_TOKEN) String sessionToken);

}
