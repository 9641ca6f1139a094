/*
 * Handles offers for one order shown on an Activity: fetching and filtering them, applying and
 * removing them, and checking them again when the cart changes. Fetched offers are registered in
 * the shared OfferManager, each with its own OfferAllocator. applyOffer checks store state, offer
 * status and login, then either asks before replacing an existing offer or applies the offer
 * directly. Item-item offers go to the menu navigator, while order-order offers become
 * appliedOffer and are applied by OfferManager's task once their status is APPLICABLE.
 * onCartUpdated rechecks the order's offer and then reapplies appliedOffer.
 */
package com.dorveza.dravevan.offers;

import android.app.Activity;
import android.view.View;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.dorveza.dravevan.widgets.PromoCodeDialog;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class OfferController implements CartManager.OnCartUpdatedListener {

    private OfferManager offerManager;
    private List<Offer> offers;
    private Order order;
    /**
     * Kept apart from order.getOffer(); hasAppliedOffer treats either one as an existing offer.
     */
    private Offer appliedOffer;
    private List <OfferStatusListener> statusListeners;
    private Activity activity;
    /**
     * Guards only the status recheck in onCartUpdated.
     */
    private Object lock = new Object();
    /**
     * Static, so every controller shares the count of consecutive failed rechecks; only the first
     * failure after a pass warns the user and removes the offer.
     */
    private static int failedAttempts = 0;
    /**
     * Server time in seconds after which offers are fetched again; it starts at 0, so the first
     * check is due.
     */
    private long nextFetchTime = 0;
    /**
     * Seconds added after a successful fetch: a fetch at server time 1000 schedules the next one
     * for after 1300.
     */
    private static long refreshInterval = 300;

    public OfferController( Order order , Activity activity ){
        this.order = order;
        this.activity = activity;
        this.offerManager = OfferManager.getInstance();
        statusListeners = new ArrayList<>();
    }

    public void addStatusListener ( OfferStatusListener l ){
        statusListeners.add( l );
    }

    public void removeStatusListener ( OfferStatusListener l ){
        if ( statusListeners.contains( l ) ){
            statusListeners.remove( l );
        }
    }

    public Offer getAppliedOffer() {
        return appliedOffer;
    }

    /**
     * Listeners are called before the field changes, so getAppliedOffer inside a callback still
     * returns the previous offer. A non-null offer goes to onOfferUpdated, and null goes to
     * onStatusChanged.
     */
    public void setAppliedOffer(Offer appliedOffer){
        if ( appliedOffer != null ) {
            for ( OfferStatusListener l : statusListeners ){
                l.onOfferUpdated( appliedOffer );
            }
        } else {
            for ( OfferStatusListener l : statusListeners ){
                l.onStatusChanged();
            }
        }
        this.appliedOffer = appliedOffer;
    }

    /**
     * Keeps every item-item offer but only the first order-order offer; offers of any other or
     * unknown type are dropped.
     */
    private void loadOffers(){
        offers = new ArrayList<>();

        AppDataManager.getInstance().getRestaurant().resetOffers();

        List<Offer> fetchedOffers = AppDataManager.getInstance().getRestaurant().getOffers();

        LogHelper.log( "OfferManager" , "OfferList Size: "+fetchedOffers.size() );
        boolean orderOrderAdded = false;
        for ( Offer offer : fetchedOffers ){
            OfferType offerType = OfferType.getOfferType( offer );

            if ( offerType != null  && offerType.equals( OfferType.ITEM_ITEM) ) {
                registerOffer( offer );
            } else if ( offerType != null && offerType.equals( OfferType.ORDER_ORDER) ){
                // only the first order-order offer is kept
                if ( !orderOrderAdded ){
                    orderOrderAdded = true;
                    registerOffer( offer );
                }
            }


        }
    }

    /**
     * Each registered offer gets a fresh allocator with no required properties.
     */
    private void registerOffer( Offer offer ){
        offers.add( offer );
        offerManager.getAllocators().put( offer , new OfferAllocator(null) );
    }

    /**
     * Unlike registerOffer, this works before any load and does not check for duplicates, so an
     * offer can appear in the list twice.
     */
    public void addOffer( Offer offer ){
        if ( offers == null ){
            offers = new ArrayList<>();
        }
        offers.add( offer );
        offerManager.getAllocators().put( offer , new OfferAllocator(null) );
    }

    /**
     * Fetches from the server when there is no list, the list is empty, or the refresh time has
     * passed. It returns null if that fetch fails; otherwise it returns only offers whose
     * restaurant id equals the order's. A failed fetch leaves nextFetchTime as it was, so the next
     * call tries again.
     */
    public List<Offer> fetchOffers(){
        if ( offers == null || offers.size() == 0 || isRefreshDue() ) {

            ApiClient.ApiCallResult callResult = new ApiClient.ApiCallResult(null);

            ApiClient.createSync(activity.getApplicationContext(), new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete( ApiClient.ApiCallResult result) {
                    callResult.setSuccess(result.isSuccess());
                    if (result.isSuccess()) {
                        nextFetchTime = AppUtils.getServerTimeSeconds() + refreshInterval;
                    }
                }
            }).execute(ApiClient.ApiType.GetOffers , AppDataManager.getInstance().getRestaurant().getId());

            // callResult is read straight after execute, so success is seen only if onComplete has
            // already run by then.
            if (!callResult.isSuccess()) {
                return null;
            } else {
                loadOffers();
            }
        }

        List<Offer> restaurantOffers = new ArrayList<Offer>();

        for ( Offer offer : offers ){
            String restaurantId = offer.getRestaurantId();
            if ( restaurantId != null && restaurantId.equals( order.getRestaurantId() ) ) {

                restaurantOffers.add(offer);
            }
        }
        return restaurantOffers;
    }

    /**
     * Applies the same restaurant filter as fetchOffers but never fetches; before any load it
     * returns an empty list.
     */
    public List<Offer> getOffersForOrder(){
        List<Offer> offersForOrder = new ArrayList<Offer>();
        if ( offers != null ) {
            for (Offer o : offers) {
                String restaurantId = o.getRestaurantId();
                if (restaurantId != null && restaurantId.equals(order.getRestaurantId())) {
                    offersForOrder.add( o );
                }
            }
        }

        return offersForOrder;
    }

    public List<Offer> getOrderOrderOffers(){
        List<Offer> orderOrderOffers = new ArrayList<Offer>();
        for ( Offer o : getOffersForOrder() ){
            OfferType offerType = OfferType.getOfferType( o );

            if ( offerType == OfferType.ORDER_ORDER ){
                orderOrderOffers.add( o );
            }
        }
        return orderOrderOffers;
    }

    /**
     * A closed store stops here with a message. For applicable and inapplicable offers the user
     * must be logged in. The offer is then refused if it is already the applied or order offer,
     * confirmed first if another offer exists, and applied directly otherwise. Any status type not
     * listed does nothing.
     */
    public void applyOffer(final Offer offer , final MenuNavigator menuNavigator ){
        if ( AppDataManager.getInstance().getRestaurant() != null
                && !AppDataManager.getInstance().getRestaurant().isAcceptingOrders() ) {
            showMessage(R.string.store_closed);
            return;
        }

        List<PropertyType> properties = new ArrayList<PropertyType>();
        properties.add( PropertyType.PAYMENT_METHOD );

        // Status is checked with the PAYMENT_METHOD property list, the same list used in
        // onCartUpdated and applyNonInteractiveOffer.
        OfferStatus status = offerManager.getOfferStatus( offer , order , properties );

        switch ( status.getType() ){
            case INVALID_TIME_ERROR:
            case INVALID_UNSUPPORTED:
                showMessageText( status.getMessage() );
                break;
            case APPLICABLE:
            case INAPPLICABLE:
                if ( !SessionManager.getInstance().isLoggedIn() ) {
                    if ( menuNavigator != null ){
                        menuNavigator.onLoginRequested();
                    }
                } else {
                    Offer orderOffer = order.getOffer();
                    if ( ( appliedOffer != null && appliedOffer.equals( offer ) )
                            || ( orderOffer != null && orderOffer.equals( offer ) ) ){
                        showMessage( R.string.offer_already_applied );
                    }
                    else if ( hasAppliedOffer() ){
                        confirmOfferApply( offer, status, menuNavigator );
                    } else {
                        applyOfferToCart(offer, status, menuNavigator);
                    }
                }
                break;
        }
    }

    private boolean hasAppliedOffer() {
        return order.getOffer() != null || appliedOffer != null;
    }

    /**
     * An offer already on the order is refused only when it may occur once; otherwise appliedOffer
     * is cleared and the navigator takes over the selection.
     */
    private void selectOffer( Offer offer , MenuNavigator menuNavigator ) {
        Offer orderOffer = order.getOffer();
        if ( orderOffer != null && orderOffer.equals( offer ) ){
            if ( offer.getMaxOccurrences() == 1 ){
                showMessage( R.string.offer_already_applied);
                return;
            }
        }
        setAppliedOffer(null);
        if ( menuNavigator != null ) {
            menuNavigator.onOfferSelected( offer );
        }
    }

    @Override
    public void onCartUpdated( Cart cart , CartManager.CartOperationType operationType , OrderItem item ) {
        // Charges are recalculated first, so the status check below runs against the updated
        // order.
        AppDataManager.getInstance().getOrder().recalculateCharges();
        synchronized (lock) {
            LogHelper.log( "OfferManager" , "lock opened" );
            Offer offer = order.getOffer();
            OfferType offerType = OfferType.getOfferType( offer );
            // Only non-item-item offers on the order are rechecked; an order without an offer goes
            // straight to reapplying appliedOffer.
            if ( offer != null && offerType != null && !offerType.equals( OfferType.ITEM_ITEM ) ){
                List<PropertyType> properties = new ArrayList<PropertyType>();
                properties.add( PropertyType.PAYMENT_METHOD );

                //get status
                OfferStatus status = offerManager.getOfferStatus( offer , order , properties );

                //if not valid, remove offer
                if ( status.getType() != OfferStatus.OfferStatusType.APPLICABLE ) {
                    // Returning here leaves failedAttempts above zero, so later failing updates
                    // only log until a passing update resets it to 0.
                    failedAttempts++;
                    if ( failedAttempts == 1 ) {
                        showMessage( R.string.order_update_offer_lost );
                        removeOffer();
                    }
                    LogHelper.log("OfferManager", "Offer Failed");
                    return;
                }
            }
            LogHelper.log("OfferManager", "lock closed");
        }
        // Reached only when no recheck failed; the result of the reapply is ignored.
        failedAttempts = 0;
        applyNonInteractiveOffer(new OfferApplyFeedback() {
            @Override
            public void onResult(boolean success) {}
        });
    }

    public OfferStatus checkOfferStatus( Offer offer , List<PropertyType> excludeProperties ){
        return offerManager.getOfferStatus( offer , order , excludeProperties );
    }

    private void showMessage(int messageCode) {
        AppUtils.showToast(
                activity,
                messageCode,
                false
        );
    }

    private void showMessageText( String message ){
        AppUtils.showToast(
                activity,
                message,
                false
        );
    }

    /**
     * Runs OfferManager's apply task only when the order has no offer yet and appliedOffer is set,
     * is not item-item and is currently APPLICABLE; otherwise nothing runs and feedback is never
     * called.
     */
    public void applyNonInteractiveOffer( final OfferApplyFeedback feedback ){
        //ignore if order already has offer
        if ( order.getOffer() == null ) {
            //else get applied offer
            Offer offer = getAppliedOffer();

            //ignore if no applied offer or if item-item offer is applied
            if (offer != null
                    && OfferType.getOfferType(offer) != OfferType.ITEM_ITEM
                    && offerManager.getOfferStatus( offer , order , Arrays.asList( PropertyType.PAYMENT_METHOD ) ).getType() == OfferStatus.OfferStatusType.APPLICABLE ) {
                //apply offer
                OfferManager.getInstance().new ApplyNonInteractiveOfferTask(offer, null, activity, Arrays.asList(PropertyType.PAYMENT_METHOD), feedback).execute();
            }
        }
    }

    /**
     * Always emits a single true.
     */
    public Observable<Boolean> observeAvailable(){
        return Observable.just( true );
    }

    /**
     * Back and outside touches cannot close the dialog, so the user must pick yes, which applies
     * the offer, or no, which changes nothing.
     */
    private void confirmOfferApply(
            final Offer offer ,
            final OfferStatus status ,
            final MenuNavigator menuNavigator
    ){
        final UserPermissionDialog permissionDialog = new UserPermissionDialog(activity);

        permissionDialog.setCancelable( false );
        permissionDialog.setCanceledOnTouchOutside( false );

        permissionDialog.setMessage(R.string.append_offer_message );

        permissionDialog.setPrimaryAction( R.string.yes , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                applyOfferToCart( offer , status , menuNavigator );
            }
        });

        permissionDialog.setSecondaryAction(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss() ;
            }
        });

        permissionDialog.show();

    }

    /**
     * An INVALID_UNSUPPORTED status only shows its message. An order-order offer becomes
     * appliedOffer even when INAPPLICABLE, but the apply task runs only when APPLICABLE. While the
     * order has no offer, a later cart update applies it through applyNonInteractiveOffer once its
     * status turns APPLICABLE.
     */
    private void applyOfferToCart( final Offer offer , final OfferStatus status , final MenuNavigator menuNavigator ){

        if ( status.getType() != OfferStatus.OfferStatusType.INVALID_UNSUPPORTED ) {
            switch (OfferType.getOfferType(offer)) {
                case ITEM_ITEM:
                    selectOffer(offer, menuNavigator);
                    break;
                case ORDER_ORDER:
                    setAppliedOffer( offer );
                    AnalyticsHelper.AnalyticsData offerAdded = new AnalyticsHelper.AnalyticsData("Offer Added To Cart", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, offerAdded);
                    AnalyticsHelper.AnalyticsData offerAddedMoengage = new AnalyticsHelper.AnalyticsData("Offer Added To Cart", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, offerAddedMoengage);
                    if (status.getType() == OfferStatus.OfferStatusType.APPLICABLE) {
                        offerManager.new ApplyNonInteractiveOfferTask(offer, null, activity, Arrays.asList(PropertyType.PAYMENT_METHOD), new OfferApplyFeedback() {
                            @Override
                            public void onResult(boolean success) {

                            }
                        }).execute();
                    }
                    if ( menuNavigator != null ) {
                        menuNavigator.onOfferAdded();
                    }
                    break;
            }
        } else {
            showMessageText(status.getMessage());
        }
    }

    /**
     * If the order already has an offer, the user must first agree to replacing it.
     */
    public void handlePromoCode( final PromoCodeDialog.PromoCodeAppliedListener listener ){
        if ( order.getOffer() != null ){
            confirmPromoCodeReplace( listener );
        } else {
            showPromoCodeDialog( listener );
        }
    }

    /**
     * Unlike the apply and remove dialogs, this one stays cancelable, and its cancel button
     * cancels the dialog rather than dismissing it.
     */
    public void confirmPromoCodeReplace( final PromoCodeDialog.PromoCodeAppliedListener listener ){

        final UserPermissionDialog permissionDialog = new UserPermissionDialog( activity );
        permissionDialog.setMessage( R.string.promo_code_replace_warning );

        permissionDialog.setPrimaryAction( R.string.i_agree , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                showPromoCodeDialog( listener );
            }
        });

        permissionDialog.setSecondaryAction( R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
            }
        });

        permissionDialog.show();
    }

    /**
     * activity must be a MainActivity, or the cast throws ClassCastException.
     */
    public void showPromoCodeDialog( final PromoCodeDialog.PromoCodeAppliedListener listener ){
        final PromoCodeDialog promoCodeDialog = new PromoCodeDialog ((MainActivity)activity);

        promoCodeDialog.setPromoCodeAppliedListener( listener );

        promoCodeDialog.setTitle( R.string.promo_code );
        promoCodeDialog.setApplyButtonText( R.string.apply );
        promoCodeDialog.setCancelButtonText( R.string.cancel );
        promoCodeDialog.show();
    }

    /**
     * appliedOffer is cleared directly, without notifying listeners. The offer is then registered
     * and applied unless its status is a time or unsupported error. On success it returns true and
     * the old offer stays cleared. On failure the old offer is restored with notification and
     * reapplied with null feedback. A null offer returns false and leaves appliedOffer cleared.
     */
    public boolean tryApplyOffer( Offer offer ){
        Offer currentOffer = appliedOffer;
        appliedOffer = null;
        if ( offer != null ){
            addOffer( offer );
            OfferStatus.OfferStatusType statusType = offerManager.getOfferStatus( offer , order , null ).getType();
            if ( statusType == OfferStatus.OfferStatusType.INVALID_TIME_ERROR || statusType == OfferStatus.OfferStatusType.INVALID_UNSUPPORTED ){
                //cannot apply code
            } else {
                boolean applied = offerManager.applyOffer( offer , (Allocation)null , null );
                if ( applied ){
                    return true;
                }
            }
            // restore the previously applied offer
            if ( currentOffer != null ){
                setAppliedOffer( currentOffer );
                applyNonInteractiveOffer( null );
            }
        }
        return false;
    }

    /**
     * Swaps the given payment mode in, checks the order's current offer, then puts the original
     * mode back. It returns the status message when the offer is not APPLICABLE, and null when it
     * is or when no status comes back.
     */
    public String getOfferErrorForPaymentMode(Order.PaymentMode paymentMode ){
        Order.PaymentMode currentMode = order.getPaymentMode();
        order.setPaymentMode( paymentMode );
        OfferStatus status = offerManager.getOfferStatus( order.getOffer() , order , null );
        String message = null;
        if ( status != null && status.getType() != OfferStatus.OfferStatusType.APPLICABLE ){
            message = status.getMessage();
        }
        order.setPaymentMode( currentMode );
        return message;
    }

    /**
     * Yes clears the offer and records the removal with source Cart; no only closes the dialog.
     */
    public void confirmRemoveOffer(){
        final UserPermissionDialog permissionDialog = new UserPermissionDialog( activity );

        permissionDialog.setCancelable( false );
        permissionDialog.setCanceledOnTouchOutside( false );

        permissionDialog.setMessage( R.string.remove_offer_message );

        permissionDialog.setPrimaryAction( R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppliedOffer( null );
                removeOfferFromCart( "Cart" );
                permissionDialog.dismiss();
            }
        });

        permissionDialog.setSecondaryAction( R.string.no , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });

        permissionDialog.show();
    }

    /**
     * Sends no analytics event, because a null source returns early in removeOfferFromCart.
     */
    public void removeOffer(){
        removeOfferFromCart( null );
    }

    /**
     * The applied offer and the order's promos are cleared whatever the source; the two analytics
     * events go out only for a non-empty source.
     */
    public void removeOfferFromCart( String source ){
        setAppliedOffer( null );
        order.resetPromos();
        if ( source == null || source.isEmpty() ) {
            return;
        }
        HashMap<String,String> properties = new HashMap<>();
        properties.put( "Source" , source );
        AnalyticsHelper.AnalyticsData offerRemoved = new AnalyticsHelper.AnalyticsData( "Offer Removed From Cart" , properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE );
        AnalyticsHelper.dispatchEvent( activity.getApplicationContext() , offerRemoved );
        AnalyticsHelper.AnalyticsData offerRemovedMoeEngage = new AnalyticsHelper.AnalyticsData( "Offer Removed From Cart" , properties, AnalyticsHelper.AnalyticsTool.MOENGAGE );
        AnalyticsHelper.dispatchEvent( activity , offerRemovedMoeEngage );
    }

    /**
     * Only a server time strictly later than nextFetchTime counts as due.
     */
    private boolean isRefreshDue() {
        return AppUtils.getServerTimeSeconds() > nextFetchTime;
    }

    /**
     * Callback for OfferManager's apply task; callers here pass empty handlers or null.
     */
    public interface OfferApplyFeedback{
        public void onResult( boolean success );
    }
}
