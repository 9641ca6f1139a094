/*
 * Shows the saved addresses for the current order group and lets the user add, delete or pick one,
 * fetching delivery options for the picked address before the proceed button can be used. An
 * AddressLoader started in onActivityCreated fills the list, and a local "address_added_receiver"
 * broadcast or the retry button restarts it. After each load a delayed runnable simulates a row
 * click to preselect an address. A row click validates the address against the order group, stores
 * it, and asynchronously requests delivery options unless they are cached on the address.
 * onDeliveryTypeSelected and the stored address together drive updateProceedButton; proceeding
 * broadcasts the address id and pops the back stack.
 */
package com.dorveza.dravevan.addresses;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AppEvents;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.databinding.DialogDeliveryInstructionsBinding;
import com.dorveza.dravevan.databinding.FragmentAddressesBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.homemade.UniversalDialog;
import com.dorveza.dravevan.menu.MenuNavigator;
import com.dorveza.dravevan.offers.OfferController;
import com.dorveza.dravevan.order.DeliveryInstructionsViewModel;
import com.dorveza.dravevan.widgets.CustomButton;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Receives callbacks from the address loader, the action bar, the add-address screen, delivery
 * option rows and the retry dialog.
 */
public class AddressesFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks<AddressLoader.AddressLoaderResult>, ActionBarProvider, AddAddressFragment.OnNewAddressAddedListener, DeliveryOption.OnDeliveryTypeSelectedListener, UniversalDialog.HomeMadeDialogListener {

    /**
     * This field and the view fields below it, through errorLayout, are set by the generated
     * injector's inject and nulled by its reset.
     */
    protected ListView addressesListView;

    protected TextView noResultsText;

    protected ProgressBar progressBar;

    protected CustomButton proceedButton;

    protected LinearLayout timeoutLayout;

    protected View noteText;

    protected TextView timeOutText;

    protected ErrorRelativeLayout errorLayout;

    /**
     * Read from AppDataManager in onCreateView; the chosen address and the allowed payment methods
     * are written back into it.
     */
    OrderGroup orderGroup;

    /**
     * When null, no delivery option request is sent, either on a row click or on retry.
     */
    Locality locality;

    /**
     * Created anew, non-cancelable, each time the user confirms a delete; deleteAddress shows and
     * dismisses it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Built once per fragment instance in inflateBinding; a re-created view reuses it and only
     * resubscribes to its loading subject.
     */
    AddressViewModel addressViewModel;

    private View rootView;

    ActionBarConfig actionBarConfig = new ActionBarConfig();

    private AddressAdapter addressAdapter;

    /**
     * Passed to the AddressAdapter constructor; onAddressesLoaded fills it only through the
     * adapter's addAll, yet the preselect search and empty checks read this list.
     */
    private List<Address> addresses;

    /**
     * Reset to null on every row click, so in checkout mode the proceed button stays disabled
     * until a delivery type is picked for the new address.
     */
    private DeliveryOption selectedDeliveryOption;

    /**
     * Recreated on each accepted row click; onPositiveClicked reuses the last instance to repeat
     * the request.
     */
    private ApiClient apiClient;

    /**
     * Boxed so null means the add-address screen has not yet been opened automatically for an
     * empty list.
     */
    private Boolean helperShown;

    private DialogFragment dialogFragment;

    /**
     * Row view of the last clicked row; retry shows its spinner and sends it with the repeated
     * request.
     */
    private View selectedItemView;

    /**
     * Adapter index of the last clicked row, i.e. its list position minus the one header row.
     */
    private int selectedPosition;

    /**
     * Options of the most recently fetched or clicked address; onDeliveryTypeSelected iterates it
     * to mark the chosen one.
     */
    private List<DeliveryOption> deliveryOptions;

    private String deliveryTypeName;

    private String deliveryCharges;

    /**
     * Address reported by the add-address screen; the next load preselects it and clears it only
     * once it is found in the list.
     */
    private Address pendingAddress = null;

    /**
     * True except while the delayed preselect runs for the order group's or the remembered
     * address, so row clicks by the user and preselection of a newly added address log "Changed
     * Preselected Address".
     */
    private boolean preselecting = true;

    /**
     * Exists only when delivery instructions are enabled in settings; the view model's loading
     * subject shows and dismisses it.
     */
    private CustomDialogBox deliveryDialog;

    private DeliveryInstructionsViewModel deliveryInstructionsViewModel;

    /**
     * Kept so a later inflateBinding unsubscribes the previous observer before subscribing again.
     */
    private Subscription loadingSubscription;


    /**
     * Each "address_added_receiver" broadcast restarts the loader; registered in onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver addressAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadAddresses();
        }
    };

    /**
     * The loading state is shown before the loader starts; initLoader with id 0 delivers an
     * existing loader's result instead of starting a new load if one is already present.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoadingState();
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateBinding runs first because it builds the delivery dialog and view model that the
        // binding and its subscription use.
        rootView = inflateBinding(inflater).getRoot();
        LocalBroadcastManager.getInstance(activity).registerReceiver(addressAddedReceiver, new IntentFilter("address_added_receiver"));
        // Runs the generated injector; every view field used below depends on it.
        ButterKnife.inject(this, rootView);

        orderGroup = AppDataManager.getInstance().getOrderGroup();
        locality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();

        // With no address in the group yet, both branches of updateProceedButton leave the button
        // disabled.
        updateProceedButton();

        addresses = new ArrayList<>();
        noteText.setVisibility(SettingsManager.getInstance().isDeliveryInstructionsEnabled() ? View.VISIBLE : View.GONE);

        // The adapter's edit-or-delete callback asks for confirmation; the fragment itself is also
        // handed to the adapter.
        addressAdapter = new AddressAdapter(activity, addresses, new AddressAdapter.OnEditOrDeleteButtonClick() {
            @Override
            public void onEditOrDelete(final Address address) {
                final UserPermissionDialog permissionDialog = new UserPermissionDialog(activity);
                permissionDialog.setMessage("Delete this address?");

                permissionDialog.setPrimaryAction("YES", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteAddress uses progressDialog right away, so it must be created
                        // before that call.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setCancelable(false);
                        deleteAddress(address);
                        permissionDialog.dismiss();
                    }
                });

                permissionDialog.setSecondaryAction("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionDialog.dismiss();
                    }
                });

                permissionDialog.show();
            }
        }, AddressesFragment.this);

        // Inflated without a parent and added as the list header, making it list position 0, which
        // is why row clicks subtract one.
        View addAddressRow = inflater.inflate(R.layout.row_add_address, null);

        Button addAddressBtn = (Button) addAddressRow.findViewById(R.id.add_address_btn);

        Bundle bundle = getArguments();

        // A "timeout" argument set to true shows the banner with "timeout_min" in the message;
        // with no arguments the banner is hidden and the list margin set, while arguments without
        // the flag leave the layout as inflated.
        if (bundle != null) {
            boolean timeout = bundle.getBoolean("timeout", false);

            if (timeout) {
                timeoutLayout.setVisibility(View.VISIBLE);
                timeOutText.setText(String.format(getString(R.string.wait_error_message_6), bundle.getString("timeout_min")));
            }

        } else {
            hideTimeoutView();
        }

        addAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressHelper.openAddAddress(activity, AddressesFragment.this);
            }
        });

        // The header is added before setAdapter, which older ListView versions require.
        addressesListView.addHeaderView(addAddressRow);

        addressesListView.setAdapter(addressAdapter);
        // Lets focusable views inside rows take focus while rows still receive item clicks.
        addressesListView.setItemsCanFocus(true);

        addressesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The first row is the "add address" header
                selectedPosition = position - 1;
                selectedItemView = view;

                // A header added with addHeaderView(View) has null data, so clicking the
                // add-address row (position 0, selectedPosition -1) returns at the null check
                // below.
                Address address = (Address) parent.getItemAtPosition(position);

                if (orderGroup == null || address == null) {
                    return;
                }

                // The previous choice and the group's address are cleared before validation, so a
                // rejected address leaves nothing selected; the subject still receives the clicked
                // address.
                selectedDeliveryOption = null;

                orderGroup.setAddress(null);
                orderGroup.addressSubject.onNext(address);

                // A null error means the group accepts the address.
                Order.SetAddressError error = orderGroup.validateAddress(address);

                if (error != null) {
                    showAddressError(error, address, orderGroup);
                    addressAdapter.notifyDataSetChanged();

                } else {
                    orderGroup.setAddress(address);

                    addressAdapter.notifyDataSetChanged();

                    HashMap<String, Object> fieldsMap = new HashMap<>();
                    fieldsMap.put("Source", "Address Screen");

                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Select Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Select Address", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                    // preselecting is false only when the delayed preselect clicks the group's
                    // current or the remembered address.
                    if (preselecting) {
                        HashMap<String, Object> audience = new HashMap<>();
                        AnalyticsHelper.trackMixpanelEventWithProperties(activity, "Changed Preselected Address", audience);
                        AppEvents.trackPreselectedAddressChanged();
                    }

                    // The listener is built on every accepted click but only used if a request is
                    // sent below; it finds the address and row from the position and view carried
                    // by the response, not from the current selection.
                    apiClient = ApiClient.createAsync(getContext(), new ApiClient.OnApiCallCompleteListener() {
                        @Override
                        public void onComplete(ApiClient.ApiCallResult result) {
                            DeliveryOptionResponse response = (DeliveryOptionResponse) result.getData();

                            // On a null response or a detached fragment only the retry dialog is
                            // attempted, and showRetryDialog itself does nothing when detached.
                            if (response == null || !isAdded()) {
                                addressAdapter.notifyDataSetChanged();

                                showRetryDialog();

                            } else {
                                Address address = addressAdapter.getAddress(response.getPosition());
                                View view = response.getView();

                                if (result.isSuccess()) {

                                    deliveryOptions = response.getOptions();

                                    // An empty result is stored as an empty list rather than null,
                                    // so later clicks treat it as cached; the response message is
                                    // kept as the address's delivery instructions.
                                    if (deliveryOptions.size() > 0) {
                                        address.setDeliveryOptions(deliveryOptions);

                                    } else {
                                        address.setDeliveryOptions(new ArrayList<DeliveryOption>());
                                        address.setDeliveryInstructions(response.getMessage());
                                    }

                                    addressAdapter.bindDeliveryOptions(address, view, AddressesFragment.this);
                                    addressAdapter.notifyDataSetChanged();

                                    // A successful fetch closes a retry dialog that is still open.
                                    if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                                        dialogFragment.dismiss();
                                    }

                                } else {
                                    showRetryDialog();
                                }
                            }

                            // This is the clicked row captured from onItemClick, because the
                            // response's view is declared only inside the else block above.
                            view.findViewById(R.id.spinner).setVisibility(View.GONE);

                            // Does nothing for a null response.
                            showDeliveryAnalytics(response);
                        }
                    });

                    // Null means never fetched; an empty list from an earlier fetch counts as
                    // fetched and is reused without a request.
                    boolean hasNoDeliveryOptions = address.getDeliveryOptions() == null;

                    // A request is sent only when the locality is known and the group can check
                    // out; it carries the first order, the row index and the row view, and the row
                    // spinner shows until the callback hides it.
                    if (hasNoDeliveryOptions && locality != null && orderGroup.canCheckout()) {
                        apiClient.execute(ApiClient.ApiType.PostDeliveryOption, orderGroup.getOrders().get(0), locality, selectedPosition, view);
                        view.findViewById(R.id.spinner).setVisibility(View.VISIBLE);

                    } else {
                        deliveryOptions = address.getDeliveryOptions();
                        addressAdapter.notifyDataSetChanged();
                    }

                    // selectedDeliveryOption was cleared above, so in checkout mode the button is
                    // disabled here until a delivery type is chosen.
                    updateProceedButton();
                }
            }
        });

        // Only configures the action bar; the views themselves came from the injector.
        findViews();

        // A default offer is applied only outside delivery mode.
        if (!orderGroup.isDeliveryMode()) {
            applyDefaultOffer();
        }

        return rootView;
    }

    /**
     * Logs the fetched options to two analytics tools; for options "A" costing 30 and "B" costing
     * 60 the map holds count 2, "A, B" as delivery types, and "A Charges" 30 and "B Charges" 60,
     * plus restaurant and sublocality ids when known.
     */
    private void showDeliveryAnalytics(DeliveryOptionResponse deliveryOptionResponse) {

        if (deliveryOptionResponse != null) {
            List<DeliveryOption> deliveryOptions = deliveryOptionResponse.getOptions();

            HashMap<String, Object> deliveryOptionsMap = new HashMap<>();
            deliveryOptionsMap.put("Number of options", deliveryOptions.size());

            String deliveryTypeString = "";

            for (DeliveryOption deliveryOption : deliveryOptions) {

                String separator = "";

                if (deliveryTypeString.length() > 0) {
                    separator = ", ";
                }

                deliveryTypeString += separator + deliveryOption.getText();

                deliveryOptionsMap.put(deliveryOption.getText() + " Charges", deliveryOption.getCharge());
            }

            Restaurant restaurant = AppDataManager.getInstance().getRestaurant();

            deliveryOptionsMap.put("Delivery types", deliveryTypeString);

            if (restaurant != null) {
                deliveryOptionsMap.put("Restaurant Id", restaurant.getId());
            }

            if (locality != null) {
                deliveryOptionsMap.put("Sublocality ID", locality.getPlaceId());
            }

            AnalyticsHelper.AnalyticsData deliveryOptionsData = new AnalyticsHelper.AnalyticsData("Delivery Options", deliveryOptionsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData deliveryOptionsDataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Delivery Options", deliveryOptionsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);

            AnalyticsHelper.dispatchEvent(activity, deliveryOptionsData);
            AnalyticsHelper.dispatchEvent(activity, deliveryOptionsDataForKeleidoscope);
        }
    }

    /**
     * Runs from the proceed button; without an address in the group only a toast appears,
     * otherwise the address id is sent on the local "address_update_receiver" action.
     */
    void onWishSubmitted() {
        if (orderGroup.getAddress() == null) {
            Toast.makeText(getActivity(), "Please select an address", Toast.LENGTH_SHORT).show();

        } else {
            Intent returnIntent = new Intent("address_update_receiver");
            returnIntent.putExtra("address_id", orderGroup.getAddress().getAddressId());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(returnIntent);
            // Back to the screen that opened the list. onBackPressed would go back to
            // the last "default" screen, past an order summary the sign-in had shown as a popup.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs from the retry button in the error layout: hides that layout and reloads through the
     * loader.
     */
    public void onLimitReached() {
        errorLayout.setVisibility(View.GONE);
        reloadAddresses();
    }

    /**
     * Sets the title, back arrow and back handler in actionBarConfig, which loadConfig returns.
     */
    void findViews() {
        actionBarConfig.setTitle(R.string.title_addresses);
        actionBarConfig.setLeftIcon(R.drawable.arrow_left);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Shows a dialog for a rejected address. A minimum-order error labels the button for editing
     * the order and goes back on dismiss, and logs analytics only outside delivery mode; a
     * restaurant-not-delivering error just dismisses and always logs. Any other error type keeps
     * the layout's default title and button text and logs nothing.
     */
    @SuppressWarnings("deprecation")
    public void showAddressError(final Order.SetAddressError error, Address address, OrderGroup orderGroup) {
        final CustomDialogBox dialog = new CustomDialogBox(getActivity());
        dialog.setContentView(R.layout.dialog_address_error);
        dialog.show();

        TextView info = (TextView) dialog.findViewById(R.id.info_tv);
        info.setText(error.message);
        TextView title = (TextView) dialog.findViewById(R.id.title_tv);
        TextView dialogBtn = (TextView) dialog.findViewById(R.id.dialog_btn);

        switch (error.type) {
            case MIN_DELIVERY_ERROR:
                dialogBtn.setText(R.string.btn_edit_order);
                title.setText(R.string.title_min_order);

                if (!orderGroup.isDeliveryMode()) {

                    HashMap<String, Object> fieldsMap = new HashMap<>();
                    fieldsMap.put("Min Order", error.minimumAmount);
                    // The order total reported is the first order's app price.
                    fieldsMap.put("Order Total", orderGroup.getOrders().get(0).getAppPrice());

                    if (error.message != null) {
                        fieldsMap.put("Error Message", error.message);
                    }

                    AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                    AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                    data = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", fieldsMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, data);
                }

                break;

            case RESTAURANT_DOESNT_DELIVER_ERROR:
                dialogBtn.setText(R.string.got_it);
                title.setText(R.string.title_restaurant_not_delivering);

                HashMap<String, Object> fieldsMap = new HashMap<>();
                fieldsMap.put("Restaurant Id", error.restaurantId);
                fieldsMap.put("Locality Id", error.addressId);

                if (error.message != null) {
                    fieldsMap.put("Error Message", error.message);
                }

                AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, data);
                AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                data = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", fieldsMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, data);

                break;
        }

        // Every error dismisses the dialog; only the minimum-order error also navigates back so
        // the order can be edited.
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                if (error.type == Order.SetAddressErrorType.MIN_DELIVERY_ERROR) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Called by initLoader or restartLoader when a new loader is needed; shows the progress bar
     * and hides the no-results text while AddressLoader loads.
     */
    @Override
    public Loader<AddressLoader.AddressLoaderResult> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        noResultsText.setVisibility(View.GONE);
        return new AddressLoader(activity);
    }

    @Override
    public void onLoadFinished(Loader<AddressLoader.AddressLoaderResult> loader, AddressLoader.AddressLoaderResult data) {
        onAddressesLoaded(loader, data);
    }

    /**
     * Drops an address the group no longer accepts before refilling the list, so the preselect
     * below does not pick it up from the order group; an unloaded result shows the error layout.
     */
    public void onAddressesLoaded(Loader<AddressLoader.AddressLoaderResult> loader, AddressLoader.AddressLoaderResult result) {

        clearInvalidAddress();

        addresses.clear();
        addressAdapter.clear();
        addressAdapter.addAll(result.getAddresses());
        addressAdapter.notifyDataSetChanged();

        updateContentVisibility(!result.isLoaded());

        // Preselect the newly added, current or last used address once the list is laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preselecting = false;
                String address_id = AppDataManager.getInstance().getCurrentSelectedAddressId(activity);

                if (pendingAddress != null) {
                    preselecting = true;
                    address_id = pendingAddress.getId();

                } else if (orderGroup.getAddress() != null) {
                    preselecting = false;
                    address_id = orderGroup.getAddress().getId();
                }

                // The listener check keeps performItemClick from running before the list has its
                // click handler.
                if (address_id != null && addressesListView.getOnItemClickListener() != null) {
                    Address address = null;

                    for (Address candidate : addresses) {
                        if (address_id.equals(candidate.getId())) {
                            address = candidate;
                            break;
                        }
                    }

                    // When no id matches, address stays null and indexOf returns -1, so nothing is
                    // clicked and pendingAddress is kept for a later load.
                    int position = addresses.indexOf(address);

                    if (position != -1) {
                        // Adapter index 2 with one header becomes list position 3;
                        // performItemClick runs onItemClick at once, so the preselecting value set
                        // above is the one seen there.
                        position = position + addressesListView.getHeaderViewsCount();
                        addressesListView.smoothScrollToPosition(position);
                        addressesListView.performItemClick(getViewAtPosition(position, addressesListView), position, addressesListView.getItemIdAtPosition(position));
                        pendingAddress = null;
                    }
                }
                preselecting = true;
            }
        }, 30);

        // When the list comes back empty, the add-address screen is opened once per fragment
        // instance, without animation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if ((helperShown == null || !helperShown) && addresses.size() <= 0) {
                    helperShown = true;
                    AddressHelper.openAddAddressWithoutAnimation(activity, AddressesFragment.this);
                }
            }
        });
    }

    /**
     * Empties the list and adapter when the loader's data goes away.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        addresses.clear();
        addressAdapter.clear();
    }

    /**
     * Requires progressDialog to be set, which the delete confirmation does. An address with a
     * server id is deleted through the API first; one without is removed locally with no request.
     * In both success paths address.save() is called, the row is removed, and a group address
     * equal to it is cleared.
     */
    public void deleteAddress(final Address address) {

        progressDialog.setMessage("Deleting Address");
        progressDialog.show();

        if (address.getAddressId() != null) {
            ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
                @Override
                public void onComplete(ApiClient.ApiCallResult result) {

                    if (result.isSuccess()) {

                        // Success of the call and the returned flag are checked separately; a
                        // false flag is handled like a failed request.
                        boolean success = (boolean) result.getData();

                        if (success) {
                            address.save();

                            progressDialog.dismiss();
                            addresses.remove(address);
                            addressAdapter.notifyDataSetChanged();
                            showToast(R.string.address_delete_success, true);
                            if (orderGroup.getAddress() != null && orderGroup.getAddress().equals(address)) {
                                orderGroup.setAddress(null);
                                updateProceedButton();
                            }

                            // The last address removed shows the no-results text.
                            if (addresses.size() == 0) {
                                noResultsText.setVisibility(View.VISIBLE);
                            }

                            HashMap<String, Object> fieldsMap = new HashMap<>();
                            fieldsMap.put("Address Id", address.getAddressId());

                            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Deleted Address", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, data);
                            AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                            data = new AnalyticsHelper.AnalyticsData("Deleted Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, data);

                        } else {
                            progressDialog.dismiss();
                            showToast(R.string.address_delete_fail, true);

                            HashMap<String, Object> fieldsMap = new HashMap<>();
                            fieldsMap.put("Address Id", address.getAddressId());

                            AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, data);
                            AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                            data = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, data);
                        }

                    } else {
                        progressDialog.dismiss();
                        showToast(R.string.address_delete_fail, true);

                        HashMap<String, Object> fieldsMap = new HashMap<>();
                        fieldsMap.put("Address Id", address.getAddressId());

                        AnalyticsHelper.AnalyticsData data = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData dataForKeleidoscope = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, data);
                        AnalyticsHelper.dispatchEvent(activity, dataForKeleidoscope);

                        data = new AnalyticsHelper.AnalyticsData("Failed to Delete Address", fieldsMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, data);
                    }
                }
            }).execute(ApiClient.ApiType.DeleteAddress, address.getAddressId());

        } else {
            progressDialog.dismiss();
            address.save();
            addresses.remove(address);
            addressAdapter.notifyDataSetChanged();
            showToast(R.string.address_delete_success, true);
            if (orderGroup.getAddress() != null && orderGroup.getAddress().equals(address)) {
                orderGroup.setAddress(null);
                updateProceedButton();
            }
            if (addresses.size() == 0) {
                noResultsText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves the string resource and passes the length flag through to AppUtils.
     */
    public void showToast(int message, boolean isLong) {
        if (isLong) {
            AppUtils.showToast(getActivity(), getResources().getString(message), true);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(message), false);
        }
    }

    /**
     * Without checkout an address alone enables the button; with checkout an address and a chosen
     * delivery option are both needed, e.g. an address with selectedDeliveryOption still null
     * after a row click leaves it disabled.
     */
    void updateProceedButton() {
        if (!orderGroup.canCheckout()) {
            if (orderGroup == null || orderGroup.getAddress() == null) {
                proceedButton.setEnabled(false);
            } else {
                proceedButton.setEnabled(true);
            }
        } else if (orderGroup == null || orderGroup.getAddress() == null || selectedDeliveryOption == null) {
            proceedButton.setEnabled(false);
        } else {
            proceedButton.setEnabled(true);
        }
    }

    /**
     * Clears the group's address when it no longer validates, then refreshes the button in either
     * case.
     */
    void clearInvalidAddress() {
        if (orderGroup != null) {
            Address heljAddress = orderGroup.getAddress();

            Order.SetAddressError error = orderGroup.validateAddress(heljAddress);

            if (error != null) {
                orderGroup.setAddress(null);
            }

            updateProceedButton();
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.ADDRESSES;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }

    /**
     * Hides the timeout banner and sets the list's top margin to time_out_padding with the other
     * margins zero; the cast requires the list to sit in a RelativeLayout.
     */
    public void hideTimeoutView() {
        timeoutLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addressesListView.getLayoutParams();
        int margin = 0;
        params.setMargins(margin, (int) getResources().getDimension(R.dimen.time_out_padding), margin, margin);
        addressesListView.setLayoutParams(params);
    }

    /**
     * deliveryOptions must already hold the options of the current row. Options are matched by
     * text, so every option with the chosen text becomes selectable and the rest do not; the
     * option's payment modes go to the order group and its charge is stored as a string.
     */
    @Override
    public void onDeliveryTypeSelected(DeliveryOption option) {
        selectedDeliveryOption = option;

        for (DeliveryOption deliveryOption : deliveryOptions) {
            if (deliveryOption.getText().equals(option.getText())) {
                deliveryOption.setSelectable(true);
            } else {
                deliveryOption.setSelectable(false);
            }
        }

        setDeliveryTypeName(option.getText());
        orderGroup.setAllowedPaymentMethods(option.getPaymentModes());
        setDeliveryCharges(String.valueOf(option.getCharge()));

        updateProceedButton();
    }

    /**
     * Cached options are cleared so a later visit fetches them again, and an offer from the order
     * offers is removed before the receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        clearDeliveryOptions();
        clearSelectedOffer();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(addressAddedReceiver);
        super.onDestroy();
    }

    /**
     * Setting options to null makes the next row click count them as never fetched and request
     * them.
     */
    private void clearDeliveryOptions() {
        if (addresses != null) {
            for (Address address : addresses) {
                address.setDeliveryOptions(null);
            }
        }
    }

    /**
     * At most one retry dialog is shown at a time, and none when the fragment is detached; its
     * buttons call onPositiveClicked and onNegativeClicked with request code 0.
     */
    private void showRetryDialog() {
        if (isAdded()) {
            if (dialogFragment == null || dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
                dialogFragment = new UniversalDialog.HomeMadeDialogBuilder()
                        .setListener(this)
                        .setMessage(getString(R.string.retry_delivery_msg))
                        .setCancelText(getString(R.string.choose_another_address))
                        .setOkText(getString(R.string.try_again))
                        .show(activity.getSupportFragmentManager(), 0, null);
            }
        }
    }

    /**
     * Repeats the last delivery option request with the reused apiClient for the last clicked row,
     * so a row must have been clicked first; it sends AppDataManager's order rather than the
     * group's first order.
     */
    @Override
    public void onPositiveClicked(int requestCode, Bundle bundle) {
        selectedItemView.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
        addressAdapter.notifyDataSetChanged();

        if (locality != null) {
            apiClient.execute(ApiClient.ApiType.PostDeliveryOption, AppDataManager.getInstance().getOrder(), locality, selectedPosition, selectedItemView);
        }
    }

    /**
     * "Choose another address" clears the group's address so the user can pick again.
     */
    @Override
    public void onNegativeClicked(int requestCode, Bundle bundle) {
        orderGroup.setAddress(null);
        addressAdapter.notifyDataSetChanged();
    }

    public void setDeliveryTypeName(String name) {
        deliveryTypeName = name;
    }

    public void setDeliveryCharges(String charges) {
        deliveryCharges = charges;
    }

    /**
     * Only remembers the address; the next onAddressesLoaded preselects it.
     */
    @Override
    public void onAddressAdded(Address address) {
        this.pendingAddress = address;
    }

    /**
     * Visible rows are taken from the list's children; others get a fresh view from the adapter.
     * With first visible 4 and 6 children, last is 9: position 7 returns child 3 and position 12
     * asks the adapter.
     */
    private View getViewAtPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        return pos < firstListItemPosition || pos > lastListItemPosition
                ? listView.getAdapter().getView(pos, null, listView)
                : listView.getChildAt(pos - firstListItemPosition);
    }

    /**
     * Applies the first order offer only when the controller has none applied and the first order
     * carries none.
     */
    private void applyDefaultOffer() {
        OfferController offerController = AppDataManager.getInstance().getOfferController();

        if (offerController != null) {
            List<Offer> orderOffers = offerController.getOrderOrderOffers();
            Order firstOrder = orderGroup.getFirstOrder();

            if (orderOffers != null && orderOffers.size() > 0 && firstOrder != null) {
                Offer offerToApply = firstOrder.getOffer();

                if (offerController.getAppliedOffer() == null && offerToApply == null) {
                    offerController.applyOffer(orderOffers.get(0), (MenuNavigator) null);
                }
            }
        }
    }

    /**
     * Calls removeOffer once for each order offer equal to the first order's offer.
     */
    private void clearSelectedOffer() {
        OfferController offerController = AppDataManager.getInstance().getOfferController();

        if (offerController != null) {
            List<Offer> orderOffers = offerController.getOrderOrderOffers();

            if (orderGroup != null) {
                Order firstOrder = orderGroup.getFirstOrder();

                if (orderOffers != null && firstOrder != null) {
                    Offer offerToClear = firstOrder.getOffer();

                    for (Offer offer : orderOffers) {
                        if (offer.equals(offerToClear)) {
                            offerController.removeOffer();
                        }
                    }
                }
            }
        }
    }

    /**
     * initDeliveryDialog runs first so its view model exists when AddressViewModel is built, and
     * observeLoading runs after because it subscribes to that view model.
     */
    private FragmentAddressesBinding inflateBinding(LayoutInflater inflater) {
        initDeliveryDialog();
        FragmentAddressesBinding binding = FragmentAddressesBinding.inflate(inflater);

        if (addressViewModel == null) {
            addressViewModel = new AddressViewModel(deliveryInstructionsViewModel);
        }

        binding.setAddressViewModel(addressViewModel);
        observeLoading();

        return binding;
    }

    /**
     * A true value shows the delivery instructions dialog and logs the click; false dismisses it.
     */
    private void observeLoading() {
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
        }
        loadingSubscription = addressViewModel.isLoadingSubject.subscribe(new Action1<Boolean>() {
            public void onLoadingChanged(Boolean isLoading) {
                if (isLoading) {
                    deliveryDialog.show();
                    AppEvents.trackDeliveryInstructionsClicked();
                } else {
                    deliveryDialog.dismiss();
                }
            }

            @Override
            public void call(Boolean isLoading) {
                onLoadingChanged(isLoading);
            }
        });
    }

    /**
     * Built at most once and only when delivery instructions are enabled; the three texts'
     * compound drawables are scaled to dialog_path_radius pixels in both dimensions.
     */
    private void initDeliveryDialog() {
        if (deliveryDialog == null && SettingsManager.getInstance().isDeliveryInstructionsEnabled()) {
            deliveryDialog = new CustomDialogBox(getContext());

            DialogDeliveryInstructionsBinding deliveryInstructionsBinding = DialogDeliveryInstructionsBinding.inflate(LayoutInflater.from(getContext()));

            int pathRadius = getResources().getDimensionPixelSize(R.dimen.dialog_path_radius);
            deliveryInstructionsBinding.firstText.scaleCompoundDrawables(pathRadius, pathRadius);
            deliveryInstructionsBinding.secondText.scaleCompoundDrawables(pathRadius, pathRadius);
            deliveryInstructionsBinding.thirdText.scaleCompoundDrawables(pathRadius, pathRadius);
            deliveryDialog.setDialogView(deliveryInstructionsBinding.getRoot(), true);

            deliveryInstructionsViewModel = new DeliveryInstructionsViewModel();
            deliveryInstructionsBinding.setViewModel(deliveryInstructionsViewModel);
        }
    }

    /**
     * restartLoader drops the current loader's data and loads again, unlike initLoader, which
     * would reuse it.
     */
    private void reloadAddresses() {
        showLoadingState();
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * An error shows the NO_INTERNET error layout in place of the list; the progress bar is hidden
     * either way, and the no-results text follows the list size even on error.
     */
    private void updateContentVisibility(boolean error) {
        if (error) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setError(ErrorRelativeLayout.ErrorType.NO_INTERNET);
            addressesListView.setVisibility(View.GONE);

        } else {
            addressesListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);

        if (addresses.size() != 0) {
            noResultsText.setVisibility(View.GONE);
        } else {
            noResultsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility as while loading: error and no-results hidden, progress bar shown.
     */
    private void showLoadingState() {
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        noResultsText.setVisibility(View.GONE);
    }

}
