/*
 * Shows the cart as an order summary: a list of cart items framed by an address header and a
 * price-breakdown footer, with a proceed button that leads on to payment. Plus and minus taps
 * change the shared cart manager at once and then send the change to the server through a
 * presenter; if the server refuses, the change is rolled back locally. Local broadcasts for a
 * changed address, an added address or a cart refresh lead to saving the address for the order,
 * reloading addresses through loader 0 and asking again for delivery options. Server cart and
 * update responses redraw the footer totals, and the first delivery option returned becomes the
 * selected one. Receivers are registered in onCreate and unregistered in onDestroy, where the
 * presenters are also detached.
 */
package com.dorveza.dravevan.ordersummary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.Bookends;
import com.dorveza.dravevan.addresses.AddressHelper;
import com.dorveza.dravevan.addresses.AddressLoader;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.controller.CartManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Cart;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.interfaces.OnDeliveryOptionSelected;
import com.dorveza.dravevan.menu.CustomizeItemFragment;
import com.dorveza.dravevan.models.orders.DeliveryOptionsMiniOrder;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.payment.v2.PaymentFragment;
import com.dorveza.dravevan.presenters.presenter.DeliveryInstructionsPresenter;
import com.dorveza.dravevan.presenters.presenter.DeliveryOptionsPresenter;
import com.dorveza.dravevan.presenters.presenter.GetCurrentCartPresenter;
import com.dorveza.dravevan.presenters.presenter.UpdateCurrentCartPresenter;
import com.dorveza.dravevan.presenters.viewcontracts.DeliveryInstructionsViewContract;
import com.dorveza.dravevan.presenters.viewcontracts.DeliveryOptionsViewContract;
import com.dorveza.dravevan.presenters.viewcontracts.GetCurrentCartViewContract;
import com.dorveza.dravevan.presenters.viewcontracts.UpdateCurrentCartViewContract;
import com.dorveza.dravevan.runnrnetwork.request.deliveryoptions.DeliveryOptionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.DeliveryInstructionsRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.SetAddressRequest;
import com.dorveza.dravevan.runnrnetwork.request.ordersummary.UpdateCurrentOrderRequest;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOption;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.DeliveryOptionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.deliveryoptions.MetaData;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GeneralResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.GetCartResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.UpdateCartResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;
import com.dorveza.dravevan.utils.VerticalTopSpaceItemDecoration;
import com.dorveza.dravevan.widgets.CartUndoBarController;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomImageView;
import com.dorveza.dravevan.widgets.CustomProgressDialog;
import com.dorveza.dravevan.widgets.CustomTextView;
import com.dorveza.dravevan.widgets.InstructionsDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for four presenters (current cart, cart update, delivery options and delivery
 * instructions) and as the callback for the address loader, which always runs under loader id 0.
 */
public class OrderSummaryFragment extends ActionBarFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, ActionBarProvider,
        OnDeliveryOptionSelected, DeliveryInstructionsViewContract, DeliveryOptionsViewContract,
        GetCurrentCartViewContract, UpdateCurrentCartViewContract {
    /**
     * The simple class name serves both as the log tag and as the screen name returned by
     * getScreenName.
     */
    private static final String TAG = OrderSummaryFragment.class.getSimpleName();
    /**
     * Created once per fragment instance and filled again by setupActionBar on each view creation;
     * loadConfig hands out this same object.
     */
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    private GetCurrentCartPresenter getCurrentCartPresenter;
    private UpdateCurrentCartPresenter updateCartPresenter;
    /**
     * Item of the latest plus or minus tap. adjustItemQuantity reverts on this item, so a second
     * tap before the first response arrives replaces it.
     */
    private OrderItem selectedItem;
    /**
     * Adapter position of the latest minus tap. It is used to show the undo bar and to put a
     * removed item back at the same place; only onRemoveItemClick sets it.
     */
    private volatile int selectedItemPosition;
    private List<Address> addresses;
    /**
     * Address chosen for the order, 0 until the server cart, the stored selection or a broadcast
     * supplies one. It is sent with delivery-option requests and matched against the loaded
     * addresses in selectAddress.
     */
    private int addressId;
    private DeliveryOptionsPresenter deliveryOptionsPresenter;
    private DeliveryInstructionsPresenter deliveryInstructionsPresenter;
    /**
     * Read once in onCreate. While it is null, requestDeliveryOptions sends nothing.
     */
    private Locality locality;
    /**
     * Together with the two strings below, this is set from the first option of each
     * delivery-options response and passed on by proceedToPayment. All three stay null until a
     * response with at least one option arrives.
     */
    private DeliveryOption selectedDeliveryOption;
    private String deliveryOptionLabel;
    private String deliveryCharge;

    /**
     * Handles a changed address. It stores the new id (0 if the extra is absent), redraws the
     * delivery subtext from the current option and saves the address on the server. It then asks
     * for delivery options for the new address and restarts loader 0, so the header shows the new
     * address once the list reloads.
     */
    private BroadcastReceiver addressUpdateReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int addressId = intent.getIntExtra("address_id", 0);
            OrderSummaryFragment.this.addressId = addressId;
            refreshDeliveryText();
            saveAddressForOrder(OrderSummaryFragment.this.addressId);
            requestDeliveryOptions();
            // restartLoader starts a fresh load whether or not loader 0 still exists.
            // onAddressesLoaded destroys the loader after each result.
            getLoaderManager().restartLoader(0, null, OrderSummaryFragment.this);
        }
    };

    /**
     * The cart is refetched only once initPresenters has created the presenter and while this
     * fragment is still attached to it; otherwise the broadcast is ignored.
     */
    private BroadcastReceiver getCurrentCartReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getCurrentCartPresenter != null && getCurrentCartPresenter.isViewAttached(OrderSummaryFragment.this)) {
                getCurrentCartPresenter.fetchCurrentCart(false);
            }
        }
    };

    /**
     * Works like the update receiver, but it neither redraws the delivery text nor asks for
     * delivery options itself. That request follows from onAddressesLoaded when loader 0 delivers.
     */
    private BroadcastReceiver addressAddedReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int addressId = intent.getIntExtra("address_id", 0);
            OrderSummaryFragment.this.addressId = addressId;
            saveAddressForOrder(OrderSummaryFragment.this.addressId);
            getLoaderManager().restartLoader(0, null, OrderSummaryFragment.this);
        }
    };

    @Override
    public void findViews() {

    }

    public static OrderSummaryFragment newInstance() {
        return new OrderSummaryFragment();
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Receivers are registered here and unregistered in onDestroy, so they keep working across a
     * destroy and re-creation of the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(activity).registerReceiver(addressUpdateReceiver,
                new IntentFilter("address_update_receiver"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(addressAddedReceiver,
                new IntentFilter("address_added_receiver"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(getCurrentCartReceiver,
                new IntentFilter("get_current_cart_receiver"));

        // requestDeliveryOptions uses this value read at creation, while showNoAddressView reads
        // the locality again each time it runs.
        locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Kept across view re-creation so that onCreateView can hand back the already inflated layout.
     */
    private View rootView;
    protected CustomProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private LinearLayout proceedButton;
    private OrderSummaryAdapter orderSummaryAdapter;
    private Bookends<OrderSummaryAdapter> bookends;
    private List<OrderItem> orderItems;
    private CartManager cartManager;
    private CartManager.OnCartUpdatedListener cartUpdatedListener;
    private CartManager.OnCartEmptyListener cartEmptyListener;
    private OfferController offerController;
    private OrderGroup orderGroup;
    private CartUndoBarController undoBarController;
    private View headerView;
    private View footerView;
    private LinearLayout addressContainer;
    private LinearLayout instructionsLayout;
    private LinearLayout discountLayout;
    private LinearLayout swachhCessLayout;
    private LinearLayout krishiCessLayout;
    private LinearLayout packagingLayout;
    private CustomTextView addInstructionsButton;
    private CustomTextView instructionsText;
    private CustomImageView instructionsRemoveIcon;
    private InstructionsDialog instructionsDialog;
    private CustomTextView cartAmountText;
    private CustomTextView taxText;
    private CustomTextView packagingText;
    private CustomTextView swachhCessText;
    private CustomTextView krishiCessText;
    private CustomTextView deliveryChargeText;
    private CustomTextView discountText;
    private CustomTextView totalText;
    private CustomTextView deliveryOptionText;
    private VerticalTopSpaceItemDecoration spacingDecoration;


    /**
     * Rebuilds the screen each time the view is created, and the order of calls matters.
     * bindMainViews must set recyclerView and proceedButton before the adapter and listeners use
     * them. setupCartListener must set cartManager before its items are read. Header and footer
     * views must be bound before initPresenters starts the cart fetch that fills them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The address list outlives the view, so it is created only the first time and later
        // refilled in place by onAddressesLoaded.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        orderGroup = AppDataManager.getInstance().getOrderGroup();
        setupActionBar();
        initInstructionsDialog(view.getContext());
        setupProgressDialog();
        bindMainViews(view);
        setupCartListener();
        // get all items in the cart
        orderItems = cartManager.getItems();
        // pass them to the adapter
        orderSummaryAdapter = new OrderSummaryAdapter(activity, orderItems, cartManager,
                new OrderSummaryAdapter.OnQuantityModifierClickListener() {
                    @Override
                    public void onAddItemClick(final OrderItem orderItem) {
                        selectedItem = orderItem;
                        if (cartManager != null) {
                            // The local cart changes first so the screen responds at once, and
                            // then the server is told. If the server refuses, adjustItemQuantity
                            // undoes the local change using selectedItem.
                            changeItemQuantity(orderItem, true);
                            sendItemUpdate(orderItem, true);
                        }
                    }

                    @Override
                    public void onRemoveItemClick(final OrderItem orderItem, int position) {
                        selectedItem = orderItem;
                        // The position is stored before changeItemQuantity runs, because removing
                        // the last unit of an item shows the undo bar at this position.
                        selectedItemPosition = position;
                        if (cartManager != null) {
                            changeItemQuantity(orderItem, false);
                            sendItemUpdate(orderItem, false);
                        }
                    }
                });
        orderSummaryAdapter.setEditOrDeleteListener(new OrderSummaryAdapter.OnEditOrDeleteButtonClick() {
            @Override
            public void onEditOrDeleteClick(OrderItem orderItem) {
                // Only items with choices open the customize screen; for other items the click
                // does nothing.
                if (orderItem.hasChoices()) {
                    openCustomizeItem(orderItem);
                }
            }
        });
        // setup layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // setup bookends
        bookends = new Bookends<>(orderSummaryAdapter);
        // Header and footer are inflated only once and kept across view re-creation, then added
        // again to each new Bookends wrapper.
        if (headerView == null) {
            // setup address header
            headerView = LayoutInflater.from(activity).inflate(R.layout.header_address_selection, recyclerView, false);
        }
        if (footerView == null) {
            // setup footer
            footerView = LayoutInflater.from(activity).inflate(R.layout.footer_order_summary, recyclerView, false);
        }
        bookends.addHeader(headerView);
        bookends.addFooter(footerView);

        // The address and summary fields are looked up inside the header and footer, so these
        // calls must follow their inflation.
        bindAddressViews(headerView);
        bindSummaryViews(footerView);
        int topSpacing = AppUtils.dpToPixels(8, activity);
        // Because rootView is reused, recyclerView can be the same instance as before. Removing
        // the old decoration keeps the 8dp top spacing from being added twice.
        if (spacingDecoration != null) {
            recyclerView.removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new VerticalTopSpaceItemDecoration(topSpacing);
        recyclerView.addItemDecoration(spacingDecoration);
        // set adapter
        recyclerView.setAdapter(bookends);
        setClickListeners();
        // Runs last, because the cart fetch it may start ends in onCartLoaded, which writes into
        // the footer views bound above.
        initPresenters();
    }

    private void bindMainViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        proceedButton = (LinearLayout) v.findViewById(R.id.btn_proceed_to_payment);
        // The button stays disabled until selectAddress finds a match or onDeliveryOptions
        // receives at least one option.
        proceedButton.setEnabled(false);
        // The undo bar is looked up in the activity's layout, not in this fragment's view.
        undoBarController = new CartUndoBarController(activity.findViewById(R.id.layout_undo_bar));
        totalText = (CustomTextView) v.findViewById(R.id.text_total);

    }

    /**
     * Only the container is kept here. showSelectedAddress and showNoAddressView swap its content.
     */
    private void bindAddressViews(View v) {
        addressContainer = (LinearLayout) v.findViewById(R.id.container_address);

    }

    /**
     * These footer fields are used by displayCartSummary, the instruction methods and
     * setClickListeners, so this must run before any of them.
     */
    private void bindSummaryViews(View v) {
        addInstructionsButton = (CustomTextView) v.findViewById(R.id.btn_add_instructions);
        instructionsLayout = (LinearLayout) v.findViewById(R.id.layout_instructions);
        swachhCessLayout = (LinearLayout) v.findViewById(R.id.layout_swachh_cess);
        krishiCessLayout = (LinearLayout) v.findViewById(R.id.layout_krishi_cess);
        packagingLayout = (LinearLayout) v.findViewById(R.id.layout_packaging);
        instructionsText = (CustomTextView) v.findViewById(R.id.text_instructions);
        instructionsRemoveIcon = (CustomImageView) v.findViewById(R.id.icon_remove_instructions);
        cartAmountText = (CustomTextView) v.findViewById(R.id.text_cart_amount);
        taxText = (CustomTextView) v.findViewById(R.id.text_taxes);
        packagingText = (CustomTextView) v.findViewById(R.id.text_packaging_fee);
        swachhCessText = (CustomTextView) v.findViewById(R.id.text_swachh_cess);
        krishiCessText = (CustomTextView) v.findViewById(R.id.text_krishi_cess);
        deliveryChargeText = (CustomTextView) v.findViewById(R.id.text_delivery_charge);
        discountLayout = (LinearLayout) v.findViewById(R.id.layout_discount);
        discountText = (CustomTextView) v.findViewById(R.id.text_discount);
        deliveryOptionText = (CustomTextView) v.findViewById(R.id.text_delivery_option);
    }

    /**
     * After the first call, this returns the same root view each time. The view is first detached
     * from any old parent, because a view can belong to only one parent at a time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_order_summary_wrapped, container, false);
        }
        return rootView;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Removes the three listeners that setupCartListener added, so the shared cart manager no
     * longer calls into this view's widgets once the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (cartManager != null) {
            cartManager.removeUpdatedListener(cartUpdatedListener);
            cartManager.removeUpdatedListener(offerController);
            cartManager.removeEmptyListener(cartEmptyListener);
        }
        super.onDestroyView();
    }

    /**
     * Unregisters the three receivers and broadcasts remove_offers_receiver. It also detaches all
     * presenters so their callbacks stop reaching this fragment, and dismisses the progress dialog
     * if it is showing.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(addressUpdateReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(addressAddedReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(getCurrentCartReceiver);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("remove_offers_receiver"));
        cancelPendingRequests();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Called by the presenters. The null check covers calls made before onViewCreated has created
     * the dialog.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (progressDialog != null) {
            if (isLoading) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Applies a plus or minus to the cart manager and redraws the list. A minus at quantity 1
     * removes the item rather than going to 0: it shows the undo bar at selectedItemPosition and,
     * if the cart is then empty, leaves the screen through onBackPressed. For example, quantity 3
     * with plus gives 4, quantity 2 with minus gives 1, and quantity 1 with minus removes the
     * item.
     */
    private void changeItemQuantity(OrderItem orderItem, boolean incrementQuantity) {
        if (cartManager != null) {
            if (incrementQuantity) {
                orderItem.setQuantity(orderItem.getQuantity() + 1);
            } else {
                if (orderItem.getQuantity() == 1) {
                    if (cartManager != null) {
                        cartManager.removeItem(orderItem);
                        cartManager.notifyListeners();
                        undoBarController.show(true, orderItem, selectedItemPosition);
                        // Removing the last item leaves nothing to summarize, so the screen is
                        // closed.
                        if (cartManager.getCart().getOrderItems().size() == 0) {
                            activity.onBackPressed();
                        }
                        bookends.notifyDataSetChanged();
                    }
                    return;
                }
                orderItem.setQuantity(orderItem.getQuantity() - 1);
            }
            // The updated item is stored and then the cart manager's listeners are notified; these
            // include the cart-updated listener and offer controller added in setupCartListener.
            cartManager.updateItem(orderItem);
            cartManager.notifyListeners();
            bookends.notifyDataSetChanged();
        }
    }

    /**
     * Sends the item together with the direction of the tap and asks for the cart to be refetched,
     * so onUpdateCartSuccess can redraw the totals from the cart carried in the response. The plus
     * flag comes back in every callback and tells adjustItemQuantity which way to revert.
     */
    private void sendItemUpdate(OrderItem orderItem, boolean isIncrement) {
        UpdateCurrentOrderRequest request = new UpdateCurrentOrderRequest();
        request.setPlusClicked(isIncrement);
        request.setMiniOrderItem(orderItem.toMiniOrderItem());
        request.setRefetchCart(true);
        updateCartPresenter.updateCart(request);
    }

    private void setupActionBar() {
        actionBarConfig.setLeftIcon(R.drawable.chevron_left);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        actionBarConfig.setTitle(R.string.cart);
    }

    /**
     * Not cancelable, so the user cannot close it while a presenter shows it; only
     * setLoading(false) or onDestroy hides it.
     */
    private void setupProgressDialog() {
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    /**
     * The cart manager is shared app-wide, so the listeners added here are kept in fields and
     * removed again in onDestroyView; each onViewCreated adds one set.
     */
    private void setupCartListener() {
        // If the manager is null, no listeners are added, and methods that check cartManager skip
        // their work.
        cartManager = AppDataManager.getInstance().getCartManager();
        if (cartManager != null) {

            // On each cart change, this shows the local cart amount and asks again for delivery
            // options, since the delivery-options request carries the cart amount.
            cartUpdatedListener = new CartManager.OnCartUpdatedListener() {
                @Override
                public void onCartUpdated(Cart cart, CartManager.CartOperationType operationType, OrderItem updatedItem) {
                    Order order = AppDataManager.getInstance().getOrder();
                    if (order != null) {
                        if ((order.getOrderDiscount() != null && order.getOrderDiscount() > 0) ||
                                (order.getOrderCashback() != null && order.getOrderCashback() > 0)) {
                            cartAmountText.setText(ModelUtils.formatPrice(cart.getAmount()));
                        } else {
                            cartAmountText.setText(ModelUtils.formatPrice(cart.getAmount()));
                        }
                    } else {
                        cartAmountText.setText(ModelUtils.formatPrice(cart.getAmount()));
                    }
                    requestDeliveryOptions();
                }
            };
            cartManager.addUpdatedListener(cartUpdatedListener);

            // register the offer controller for cart updates
            offerController = AppDataManager.getInstance().getOfferController();
            if (offerController != null) {
                // The offer controller also receives cart updates while this view exists;
                // onDestroyView removes it again.
                cartManager.addUpdatedListener(offerController);
            }

            cartEmptyListener = new CartManager.OnCartEmptyListener() {
                int itemCount;
                @Override
                public void onCartEmpty(Cart cart) {
                    itemCount = cart.getItemCount();
                    if (itemCount == 0) {

                    }
                }
            };
            cartManager.addEmptyListener(cartEmptyListener);
        }
    }

    private void setClickListeners() {
        addInstructionsButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        instructionsRemoveIcon.setOnClickListener(this);
    }

    /**
     * Each presenter is created and attached at most once per fragment, so a view re-creation
     * keeps the existing ones. Only the cart presenter starts work here: its fetch answers in
     * onCartLoaded or onCartError.
     */
    private void initPresenters() {
        if (getCurrentCartPresenter == null) {
            getCurrentCartPresenter = new GetCurrentCartPresenter();
            getCurrentCartPresenter.attachView(this);
            getCurrentCartPresenter.fetchCurrentCart(false);
        }
        if (updateCartPresenter == null) {
            updateCartPresenter = new UpdateCurrentCartPresenter();
            updateCartPresenter.attachView(this);
        }
        if (deliveryOptionsPresenter == null) {
            deliveryOptionsPresenter = new DeliveryOptionsPresenter();
            deliveryOptionsPresenter.attachView(this);
        }
        if (deliveryInstructionsPresenter == null) {
            deliveryInstructionsPresenter = new DeliveryInstructionsPresenter();
            deliveryInstructionsPresenter.attachView(this);
        }

    }

    /**
     * Each presenter is detached only if it exists and still has this fragment attached.
     */
    private void cancelPendingRequests() {
        if (getCurrentCartPresenter != null) {
            if (getCurrentCartPresenter.isViewAttached(this)) {
                getCurrentCartPresenter.detachView(this);
            }
        }
        if (updateCartPresenter != null) {
            if (updateCartPresenter.isViewAttached(this)) {
                updateCartPresenter.detachView(this);
            }
        }
        if (deliveryOptionsPresenter != null) {
            if (deliveryOptionsPresenter.isViewAttached(this)) {
                deliveryOptionsPresenter.detachView(this);
            }
        }
        if (deliveryInstructionsPresenter != null) {
            if (deliveryInstructionsPresenter.isViewAttached(this)) {
                deliveryInstructionsPresenter.detachView(this);
            }
        }
    }

    /**
     * One handler serves the proceed button, the footer's instruction controls and the buttons
     * inside the header layouts inflated by showSelectedAddress and showNoAddressView. Both change
     * and select address open the same address selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_proceed_to_payment:
                proceedToPayment();
                break;
            case R.id.btn_change_address:
                activity.showAddressSelection(true, null);
                break;
            case R.id.btn_add_currebt_location:
                AddressHelper.openAddAddressWithoutAnimation(activity, null);
                break;
            case R.id.btn_select_address:
                activity.showAddressSelection(true, null);
                break;
            case R.id.btn_add_instructions:
                if (!instructionsDialog.isShowing()) {
                    instructionsDialog.show();
                }
                break;
            case R.id.icon_remove_instructions:
                // The instructions line is hidden at once, before the presenter clears them on the
                // server.
                showAddInstructionsButton();
                deliveryInstructionsPresenter.clearInstructions();
                break;
            default:
                break;
        }
    }


    public void openCustomizeItem(OrderItem orderItem) {
        CustomizeItemFragment.showAndAddToCartInPlace(orderItem, false, activity);
    }

    /**
     * Logs the same click event with the same attributes to two analytics tools. It then navigates
     * through AddressHelper with the selected option's label, charge and meta-data text. All three
     * are null when no delivery option has been received, and the meta-data text is also null when
     * the option has no meta data.
     */
    private void proceedToPayment() {
        HashMap<String, String> eventAttributes = new HashMap<>();
        eventAttributes.put("Source", "Choose Address");
        AnalyticsHelper.AnalyticsData kaleidoscopeData = new AnalyticsHelper.AnalyticsData(
                "Clicked Proceed To Payment", eventAttributes, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.AnalyticsData mixpanelData = new AnalyticsHelper.AnalyticsData(
                "Clicked Proceed To Payment", eventAttributes, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.dispatchEvent(activity, kaleidoscopeData);
        AnalyticsHelper.dispatchEvent(activity, mixpanelData);
        Fragment paymentFragment = new PaymentFragment();
        String metaData = null;
        if (selectedDeliveryOption != null) {
            MetaData deliveryMeta = selectedDeliveryOption.getMetaData();
            Bundle bundle = new Bundle();
            if (deliveryMeta != null) {
                metaData = deliveryMeta.toString();
                bundle.putString("meta_data", deliveryMeta.toString());
            }
            bundle.putString("Delivery option", deliveryOptionLabel);
            bundle.putString("Delivery charge", deliveryCharge);
            paymentFragment.setArguments(bundle);
        }
        AddressHelper.navigateToAddress(activity, deliveryOptionLabel, deliveryCharge, metaData);

    }

    /**
     * Chooses the address in two steps. The address on the server cart comes first. If the
     * locality manager's addressChanged flag is set and a non-empty stored selection exists, the
     * stored id wins and is also saved to the server. Then loader 0 reads the address list, and
     * the totals are drawn. Any exception, such as a stored id that is not a number, is printed,
     * and the steps after it are skipped.
     */
    @Override
    public void onCartLoaded(GetCartResponse cart) {
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is done.
        if (getActivity() != null) {
            try {
                if (cart.getAddressId() != null) {
                    addressId = cart.getAddressId();
                    Log.e(TAG, "ADDRESS ID FROM SERVER WAS: " + addressId);
                }
                if (AppDataManager.getInstance().getLocalityManager(getActivity()).addressChanged) {
                    String prefsAddress = AppDataManager.getInstance().getCurrentSelectedAddressId(getActivity());
                    if (prefsAddress != null && prefsAddress.length() > 0) {
                        addressId = Integer.parseInt(prefsAddress);
                        saveAddressForOrder(addressId);
                        Log.e(TAG, "ADDRESS ID WAS CHANGED BY USER SO SETTING IT TO : " + addressId);
                    }
                }
                // onAddressesLoaded destroys loader 0 after each result, so this creates a new
                // load each time and its result goes to onAddressesLoaded.
                getLoaderManager().initLoader(0, null, this);
                displayCartSummary(cart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the footer from the invoice. Taxes are service tax plus VAT, so 5.0 and 12.5 show as
     * 17.5. The packaging row and the two cess rows appear only above zero, then the delivery
     * charge, the discount and the payable total follow. The offers total arrives as a string and
     * is parsed as a double.
     */
    private void displayCartSummary(GetCartResponse response) {
        cartAmountText.setText(ModelUtils.formatPrice(response.getInvoice().getCartAmount()));
        float totalTaxes = response.getInvoice().getServiceTax().getTotal() +
                    response.getInvoice().getVat().getTotal();

            taxText.setText(ModelUtils.formatPriceWithDecimals(totalTaxes, true));

        Float packagingCharge = response.getInvoice().getPackagingCharges();
        // A null or zero value hides the row. Visibility is set on both branches, so a row hidden
        // earlier comes back when a later response carries a value.
        if (packagingCharge != null && packagingCharge > 0.00f) {
            packagingText.setText(ModelUtils.formatPriceWithDecimals(packagingCharge, true));
            packagingLayout.setVisibility(View.VISIBLE);
        } else {
            packagingLayout.setVisibility(View.GONE);
        }

        Float swachhCess = response.getInvoice().getSwacchBharatCess().getTotal();
        if (swachhCess != null && swachhCess > 0.00f) {
            swachhCessText.setText(ModelUtils.formatPriceWithDecimals(swachhCess, true));
            swachhCessLayout.setVisibility(View.VISIBLE);
        } else {
            swachhCessLayout.setVisibility(View.GONE);
        }

        Float krishiCess = response.getInvoice().getKrishiKalyanCess().getTotal();
        if (krishiCess != null && krishiCess > 0.00f) {
            krishiCessText.setText(ModelUtils.formatPriceWithDecimals(krishiCess, true));
            krishiCessLayout.setVisibility(View.VISIBLE);
        } else {
            krishiCessLayout.setVisibility(View.GONE);
        }

        deliveryChargeText.setText(ModelUtils.formatPriceWithDecimals(response.getInvoice()
                .getDeliveryCharges(), true));
        double orderDiscount = Double.parseDouble(response.getInvoice().getTotalOffers().getTotal());
        // A total of zero or less hides the discount row. Otherwise the value is shown after a
        // minus sign, so 40.0 appears as "- 40.0".
        if (orderDiscount <= 0.00) {
            discountLayout.setVisibility(View.GONE);
        } else {
            if (discountLayout.getVisibility() == View.GONE) {
                discountLayout.setVisibility(View.VISIBLE);
            }
            discountText.setText(String.format("%s %s", "-", orderDiscount));
        }

        totalText.setText("Total: " + ModelUtils.formatPriceWithDecimals(response
                .getInvoice().getPayableAmount(), true));
    }

    /**
     * The error is only logged, and the footer keeps whatever values it showed before.
     */
    @Override
    public void onCartError(Throwable e) {
        Log.e(TAG, "GET CART ERROR: " + (e.getLocalizedMessage() != null ? e.getLocalizedMessage()
                : ""));
    }

    /**
     * Redraws the totals from the cart that comes back with the update, which sendItemUpdate
     * requested through setRefetchCart.
     */
    @Override
    public void onUpdateCartSuccess(boolean plusClicked, UpdateCartResponse cartUpdateResponse) {
        Log.e(TAG, new Gson().toJson(cartUpdateResponse));
        displayCartSummary(cartUpdateResponse.getGetCartResponse());
    }

    /**
     * Shows the server's message, or a default text when it is null, then reverts the local
     * quantity change for this request's direction.
     */
    @Override
    public void onUpdateCartError(boolean plusClicked, String errorMessage) {
        Toast.makeText(activity, errorMessage != null ? errorMessage :
                "Unable to modify your order, please try again", Toast.LENGTH_SHORT).show();
        adjustItemQuantity(plusClicked);
    }

    /**
     * A failed call has no server message, so the default text is shown before the local change is
     * reverted.
     */
    @Override
    public void onUpdateCartFailure(boolean plusClicked, Throwable throwable) {
        Toast.makeText(activity, "Unable to modify your order, please try again", Toast.LENGTH_SHORT)
                .show();
        adjustItemQuantity(plusClicked);
    }

    /**
     * The dialog is given this fragment; onDeliveryOptionSelected handles the instruction text it
     * returns.
     */
    private void initInstructionsDialog(Context context) {
        instructionsDialog = new InstructionsDialog(context, this);
    }

    /**
     * The id and bundle are ignored, so every call gives a new AddressLoader.
     */
    @Override
    public Loader<AddressLoader.AddressLoaderResult> onCreateLoader(int i, Bundle bundle) {
        return new AddressLoader(activity);
    }


    /**
     * The callbacks are raw-typed, so the result is cast before it is handed on.
     */
    @Override
    public void onLoadFinished(Loader loader, Object addrResult) {
        onAddressesLoaded(loader, (AddressLoader.AddressLoaderResult) addrResult);
    }

    // reverts the local quantity change after the server rejected the update
    private void adjustItemQuantity(boolean isIncrement) {
        // Assumes selectedItem is still the item of the failed request. A failed increment is
        // undone by a decrement, and a failed decrement by an increment, or, where it removed the
        // item, by putting it back at its place with its quantity of 1.
        if (isIncrement) {
            changeItemQuantity(selectedItem, false);

        } else if (!cartManager.containsItem(selectedItem)) {
            // The undo bar shown by the removal is hidden because the item is back in the cart.
            undoBarController.hide(true);
            cartManager.addItemAt(selectedItem, selectedItemPosition).notifyListeners();
            bookends.notifyDataSetChanged();
        } else {
            changeItemQuantity(selectedItem, true);
        }
    }

    /**
     * Replaces the list contents with the loaded addresses and matches the current addressId. It
     * destroys loader 0 so the next initLoader or restartLoader loads again, then asks for
     * delivery options.
     */
    public void onAddressesLoaded(Loader<AddressLoader
            .AddressLoaderResult> loader, AddressLoader.AddressLoaderResult data) {
        addresses.clear();
        addresses.addAll(data.getAddresses());
        selectAddress(addressId);
        getLoaderManager().destroyLoader(0);
        requestDeliveryOptions();
    }

    /**
     * Looks up the address by id. On a match, it shows that address, enables proceed and stores
     * the address on the order, if one exists, and on the order group. An empty list or no match
     * disables proceed and shows the no-address view; for example, an addressId of 0 with no
     * address of id 0 lands there.
     */
    private void selectAddress(int addressId) {
        Address selectedAddress = null;
        if (addresses != null && addresses.size() > 0) {
            for (Address address : addresses) {
                // getAddressId is unboxed with intValue, so the comparison is by value.
                if (addressId == address.getAddressId().intValue()) {
                    selectedAddress = address;
                    break;
                }
            }

            if (selectedAddress != null) {
                showSelectedAddress(selectedAddress);
                proceedButton.setEnabled(true);
                if (AppDataManager.getInstance().getOrder() != null) {
                    AppDataManager.getInstance().getOrder().setAddress(selectedAddress);
                }
                orderGroup.setAddress(selectedAddress);
            }
        }
        if (selectedAddress == null) {
            proceedButton.setEnabled(false);
            showNoAddressView();
        }
    }

    /**
     * Replaces whatever the header container held with one inflated address row. Its change button
     * is routed to onClick.
     */
    private void showSelectedAddress(Address selectedAddress) {
        if (addressContainer != null) {
            if (addressContainer.getChildCount() > 0) {
                addressContainer.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.layout_selected_address, null, false);
            CustomTextView addressTitle = (CustomTextView) layout.findViewById(R.id.text_title);
            CustomTextView addressSubtitle = (CustomTextView) layout.findViewById(R.id.text_subtitle);
            CustomButton changeAddressButton = (CustomButton) layout.findViewById(R.id.btn_change_address);
            CustomImageView addressIcon = (CustomImageView) layout.findViewById(R.id.icon_address_tag);
            // The icon is picked from the same details text that is shown as the title.
            setAddressIcon(selectedAddress.getAddressDetails(), addressIcon);
            addressTitle.setText(selectedAddress.getAddressDetails());
            addressSubtitle.setText(selectedAddress.getFormattedLocalityAddress());
            changeAddressButton.setOnClickListener(this);
            addressContainer.addView(layout);
        }
    }

    /**
     * Replaces the header content with the no-address layout. Its subtitle shows the current
     * locality name, read fresh from the locality manager, and is left as inflated when there is
     * no context or locality. Both of its buttons are routed to onClick.
     */
    private void showNoAddressView() {
        if (addressContainer != null) {
            if (addressContainer.getChildCount() > 0) {
                addressContainer.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.layout_no_address, addressContainer, false);
            CustomTextView subtitle = (CustomTextView) layout.findViewById(R.id.text_subtitle);
            ImageView logo = (ImageView) layout.findViewById(R.id
                    .icon_no_address);
            CustomButton useCurrentLoc = (CustomButton) layout.findViewById(R.id.btn_add_currebt_location);
            CustomButton selectAddress = (CustomButton) layout.findViewById(R.id.btn_select_address);
            String header = null;
            Locality locality = null;
            if (getContext() != null) {
                locality = AppDataManager.getInstance().getLocalityManager(getContext()).getLocality();
            }
            if (locality != null) {
                header = locality.getName();
                subtitle.setText(header);
            }
            useCurrentLoc.setOnClickListener(this);
            selectAddress.setOnClickListener(this);

            addressContainer.addView(layout);
        }
    }

    /**
     * The match ignores case, so "Home" gives the home icon and "OFFICE" the work icon; any other
     * text gives the other icon.
     */
    private void setAddressIcon(String addressType, CustomImageView addressIcon) {
        if (addressType.equalsIgnoreCase("home")) {
            addressIcon.setImageResource(R.drawable.icon_address_home);
        } else if (addressType.equalsIgnoreCase("office")) {
            addressIcon.setImageResource(R.drawable.icon_address_work);
        } else {
            addressIcon.setImageResource(R.drawable.icon_address_other);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Sends the address id on a new thread and observes the result on the main thread. The outcome
     * is only logged, and nothing on screen waits for it.
     */
    private void saveAddressForOrder(int address) {
        SetAddressRequest request = new SetAddressRequest();
        request.setAddressId(address);
        new RunnrApiObservables().setAddressForOrder(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse value) {
                        Log.d(TAG, "Address changed successfully!");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "Address change failed!");
                    }
                });
    }

    /**
     * Builds the delivery-options request from the order in AppDataManager, which must be set at
     * this point. It carries the address id, cart amount, discount and cashback as strings. It
     * also sends the locality's accuracy, its coordinates as "latitude,longitude" (for example
     * "12.9,77.6"), its city name as the locality id and its place id, or an empty string if that
     * is null.
     */
    private void requestDeliveryOptions() {
        if (locality != null) {
            Order order = AppDataManager.getInstance().getOrder();
            DeliveryOptionsRequest request = new DeliveryOptionsRequest();
            DeliveryOptionsMiniOrder miniOrder = new DeliveryOptionsMiniOrder();
            miniOrder.setAddressId(String.valueOf(addressId));
            miniOrder.setCartAmount(String.valueOf(order.getCart().getAmount()));
            miniOrder.setOffersByRestaurant(String.valueOf(order.getOrderDiscount()));
            miniOrder.setOffersByDravevan(String.valueOf(order.getOrderCashback()));
            request.setOrder(miniOrder);
            request.setAccuracy(String.valueOf(locality.getAccuracy()));
            request.setCoordinates(locality.getLatitude() + "," + locality.getLongitude());
            request.setLocalityId(locality.getCityName());
            request.setPlaceId(locality.getPlaceId() != null ? locality.getPlaceId() : "");
            request.setRestaurantId(order.getRestaurantId());
            deliveryOptionsPresenter.fetchDeliveryOptions(request);
        }
    }

    /**
     * Takes the first option of a non-empty list as the selected one, hands its payment modes to
     * the order group, keeps its label and charge, shows its subtext and enables proceed. An empty
     * or missing list changes nothing, and any exception is printed.
     */
    @Override
    public void onDeliveryOptions(DeliveryOptionsResponse deliveryOptions) {
        try {
            if (deliveryOptions != null && deliveryOptions.getPayload() != null) {
                if (deliveryOptions.getPayload().getDeliveryOptions() != null &&
                        deliveryOptions.getPayload().getDeliveryOptions().size() > 0) {
                    selectedDeliveryOption = deliveryOptions.getPayload().getDeliveryOptions().get(0);
                    deliveryOptionLabel = selectedDeliveryOption.getText();
                    // toArray gives an Object array, so Arrays.copyOf with String[].class produces
                    // the String array that the order group takes.
                    Object[] paymentModes = selectedDeliveryOption.getPaymentModes().toArray();
                    orderGroup.setAllowedPaymentMethods(Arrays.copyOf(paymentModes,
                            paymentModes.length, String[].class));
                    deliveryCharge = String.valueOf(selectedDeliveryOption.getDeliveryCharges());
                    showDeliveryText(selectedDeliveryOption);
                    if (!proceedButton.isEnabled()) {
                        proceedButton.setEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the line when there is no subtext and shows it again when subtext is present.
     */
    private void showDeliveryText(DeliveryOption deliveryOption) {
        // A null option also hides the line, which happens when refreshDeliveryText runs before
        // any response has arrived.
        if (deliveryOption != null && deliveryOption.getSubText() != null &&
                deliveryOption.getSubText().length() > 0) {
            deliveryOptionText.setText(deliveryOption.getSubText());
            deliveryOptionText.setVisibility(View.VISIBLE);
        } else {
            deliveryOptionText.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the subtext from the last selected option while a new options request is still
     * pending.
     */
    private void refreshDeliveryText() {
        showDeliveryText(selectedDeliveryOption);

    }

    /**
     * Proceed stays disabled until a later delivery-options response or a matching address enables
     * it again.
     */
    @Override
    public void onDeliveryOptionsError(Throwable error) {
        proceedButton.setEnabled(false);
    }

    @Override
    public void showInstructionsError() {

    }

    @Override
    public void onLimitReached() {

    }

    /**
     * Closes the instructions dialog if it is open, sends the text as delivery instructions and
     * shows it at once without waiting. onInstructionsError brings the add button back if saving
     * fails.
     */
    @Override
    public void onDeliveryOptionSelected(String text) {
        if (instructionsDialog.isShowing()) {
            instructionsDialog.dismiss();
        }
        DeliveryInstructionsRequest request = new DeliveryInstructionsRequest();
        request.setDeliveryInstructions(text);
        deliveryInstructionsPresenter.setInstructions(request);
        showInstructionsText(text);
    }

    /**
     * The text is already on screen from onDeliveryOptionSelected, so success changes nothing
     * here.
     */
    @Override
    public void onInstructionsSaved(String text) {

    }

    @Override
    public void onInstructionsError(Throwable error) {
        // The text shown at once was not saved, so the add button comes back with the reason.
        showAddInstructionsButton();
        // Shows the error's own message, or a default text when it has none.
        Toast.makeText(activity, error.getMessage() != null ? error.getMessage() :
                "Unable to save your instructions, please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * The add button and the instructions row are never shown together; this method and the next
     * one switch between them.
     */
    private void showInstructionsText(String instructions) {
        addInstructionsButton.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.VISIBLE);
        instructionsText.setText(instructions);
    }

    private void showAddInstructionsButton() {
        addInstructionsButton.setVisibility(View.VISIBLE);
        instructionsLayout.setVisibility(View.GONE);
    }
}
