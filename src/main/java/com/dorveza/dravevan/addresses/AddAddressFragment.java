/*
 * Lets the user enter or edit a delivery address: an address line, an optional landmark and a
 * locality picked on the locality search screen. onCreate loads the address by id or inserts a
 * fresh local row, and onCreateView inflates and caches the view and fills it according to mode.
 * Both save paths, findViews and updateAddress, first run onLimitReached and then
 * applyInputsToAddress to copy the inputs into the shared address entity. In add mode the address
 * is checked against the current OrderGroup, a label is picked in a dialog driven by
 * AddressLabelViewModel, and createAddress posts it to the server; in edit mode updateAddress
 * sends it instead.
 */
package com.dorveza.dravevan.addresses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.Locality;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.databinding.DialogAddressLabelBinding;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.PermissionsHelper;
import com.dorveza.dravevan.locality.ILocality;
import com.dorveza.dravevan.locality.LocalitySearchFragment;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressDialog;

import de.greenrobot.dao.DaoException;

import java.util.HashMap;
import java.util.UUID;

import rx.android.lifecycle.LifecycleEvent;
import rx.android.lifecycle.LifecycleObservable;
import rx.functions.Action1;

/*
 * Custom Fragment class which provides basic properties and behavior for
 * showing and validating address fields
 */
public class AddAddressFragment extends ActionBarFragment implements ActionBarProvider {
    /**
     * Told about the new address in createAddress after a successful server add; when it is null,
     * that notification is skipped.
     */
    OnNewAddressAddedListener addressAddedListener;

    protected CustomEditText addressLandmarkEditText;

    protected CustomEditText addressLine1EditText;

    protected LinearLayout timeoutLayout;

    protected TextView timeoutTextView;

    protected TextView localityNameTextView;
    /**
     * Built on the first inflation in onCreateView and shared by createAddress and updateAddress,
     * which show it while a request runs and dismiss it in the callback.
     */
    protected CustomProgressDialog progressDialog;
    /**
     * Read from AppDataManager on the first inflation; it validates the address in isDeliverable
     * and findViews and receives the created address in createAddress.
     */
    OrderGroup orderGroup;
    //mode to understand if its a new address or edit
    private int mode;
    //holds the inflated view and the selected locality
    CurrentState currentState = new CurrentState();
    private ActionBarConfig actionBarConfig = new ActionBarConfig();
    /**
     * Set by updateAddress when the server answers while the fragment is not resumed, so onResume
     * can perform the back navigation it had to defer.
     */
    private boolean finishOnResume;
    /**
     * Either the row loaded by id or a new row inserted in onCreate; applyInputsToAddress writes
     * the inputs into it and replaces it with a blank Address when no locality is selected.
     */
    private Address address;
    private boolean addressPersisted = false;
    private CustomDialogBox labelDialog;
    /**
     * Wraps the same address instance; its done and message subjects drive the label dialog
     * through bindViewModel.
     */
    private AddressLabelViewModel addressLabelViewModel;
    private View labelView;
    private Button labelActionButton;
    /**
     * latitude and longitude come from the arguments and only feed getLocalityFromArguments.
     */
    private Double latitude;
    private Double longitude;
    /**
     * localityId and localityName are used only together: getLocalityFromArguments builds a
     * locality only when both are non-empty.
     */
    private String localityId;
    private String localityName;


    /**
     * Packs the inputs into the arguments Bundle. Coordinates are stored only when
     * AppUtils.areCoordinatesEmpty reports them non-empty. onCreateView treats mode 1 as adding
     * and mode 2 as editing, while addressId selects an existing row in onCreate.
     */
    public static AddAddressFragment newInstance(int mode, String addressId, String localityId, String localityName, Double latitude, Double longitude) {
        AddAddressFragment fragment = new AddAddressFragment();
        Bundle arguments = new Bundle();
        if (!AppUtils.areCoordinatesEmpty(latitude, longitude)) {
            arguments.putDouble("latitude", latitude);
            arguments.putDouble("longitude", longitude);
        }
        arguments.putString("locality_id", localityId);
        arguments.putString("locality_name", localityName);
        arguments.putString("address_id", addressId);
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String addressId = null;
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so coordinates that newInstance
            // skipped come back as 0.0 here, not null.
            latitude = getArguments().getDouble("latitude");
            longitude = getArguments().getDouble("longitude");
            localityId = getArguments().getString("locality_id");
            localityName = getArguments().getString("locality_name");
            addressId = getArguments().getString("address_id");
            mode = getArguments().getInt("mode");
        }
        // An addressId picks an existing row. Without one, a new Address is inserted at once, so
        // the entity is attached to the DAO from the start and later refresh and delete calls act
        // on a real row.
        if (addressId != null) {
            address = DatabaseManager.getSession().getAddressDao().load(addressId);
        } else {
            address = new Address();
            DatabaseManager.getSession().getAddressDao().insert(address);
        }

        // Built after address is settled so the view model and the fragment share one instance.
        addressLabelViewModel = new AddressLabelViewModel(address);
    }

    public void hideTimeoutView() {
        timeoutLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true only when Next is pressed with a blank address line; that consumes the action,
     * so focus does not move on and the error is shown. Any other action returns false and the
     * default handling proceeds.
     */
    protected boolean onAddressMainAction(TextView view, int id, KeyEvent event) {
        boolean handled = false;
        if (id == EditorInfo.IME_ACTION_NEXT && addressLine1EditText.getText().toString().trim().length() == 0) {
            showMessage(R.string.message_address_details_required, false);
            addressLine1EditText.showErrorState();
            handled = true;
        }
        return handled;
    }

    /**
     * Done on the landmark field starts the same save flow as the Save button in add mode. The
     * method returns false, so the default editor-action handling still runs as well.
     */
    protected boolean onAddressLandmarkAction(TextView view, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            findViews();
        }
        return false;
    }

    /**
     * The inflated view is cached in currentState, so coming back from the back stack reuses it
     * with its typed text and bindings rather than inflating and injecting again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        if (currentState.view != null) {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for reattachment.
            ViewParent parent = currentState.view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(currentState.view);
            }
            view = currentState.view;
        } else {
            orderGroup = AppDataManager.getInstance().getOrderGroup();
            currentState.view = view = inflater.inflate(R.layout.fragment_address_custom, container, false);
            // Injection has to run before the views are touched below, because it is what fills
            // the view fields.
            ButterKnife.inject(this, view);
            Bundle arg = getArguments();
            if (arg != null) {
                // The timeout banner is shown only when the arguments carry "timeout" set to true;
                // "timeout_min" is formatted into the otp_error text.
                if (arg.getBoolean("timeout", false)) {
                    timeoutLayout.setVisibility(View.VISIBLE);
                    timeoutTextView.setText(String.format(getString(R.string.otp_error), arg.getString("timeout_min")));
                }
            }
            // Only modes 1 and 2 set up the action bar and a locality; any other mode leaves
            // currentState.locality null.
            switch (mode) {
                case 1:
                    setupActionBar(inflater, 1);
                    addressLine1EditText.setText("");
                    addressLandmarkEditText.setText("");
                    currentState.locality = getInitialLocality();
                    break;
                case 2:
                    // setupActionBar runs before the stored details are put into the field, so its
                    // text watcher sees that text and enables Save when the details are non-blank.
                    setupActionBar(inflater, 2);
                    addressLine1EditText.setText(address.getAddressDetails());
                    addressLandmarkEditText.setText(address.getLandmark());
                    // In edit mode the selected locality is rebuilt from the stored address's
                    // coordinates and locality text rather than looked up again.
                    currentState.locality = new Locality();
                    currentState.locality.setLatitude(address.getLatitude());
                    currentState.locality.setLongitude(address.getLongitude());
                    currentState.locality.setLocalityId(address.getCityName());
                    currentState.locality.setName(address.getLocalityAddress().trim());
                    break;
                default:
                    break;
            }

            // The progress dialog is created only on this first inflation and is reused on every
            // later visit.
            progressDialog = new CustomProgressDialog(activity);
            progressDialog.setCancelable(false);
            addressLine1EditText.requestFocus();

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including reuse of the cached view. The subscriptions made
        // there end at DESTROY_VIEW, so each new view gets exactly one live pair of subscriptions
        // and a fresh label dialog.
        bindViewModel();
    }

    /**
     * Tries the arguments first, then the LocalityManager's locality. If the resulting id is
     * empty, the literal "null" or negative, it switches to the last explored locality. Example:
     * an id of "-1" parses to -1, which is below 0, so the last explored locality is returned.
     */
    private Locality getInitialLocality() {
        Locality initialLocality = getLocalityFromArguments();
        if (initialLocality == null) {
            initialLocality = AppDataManager.getInstance().getLocalityManager(activity).getLocality();
        }
        String initialLocalityId = initialLocality == null ? null : initialLocality.getLocalityId();
        if (TextUtils.isEmpty(initialLocalityId) || initialLocalityId.equalsIgnoreCase("null") || Integer.parseInt(initialLocalityId) < 0) {
            initialLocality = AppDataManager.getInstance().getLastExploredLocality(getActivity());
        }
        return initialLocality;
    }

    /**
     * Returns null unless both the id and the name arrived in the arguments. Coordinates are
     * copied only when they are not empty.
     */
    private Locality getLocalityFromArguments() {
        Locality locality = null;
        if (!TextUtils.isEmpty(localityId) && !TextUtils.isEmpty(localityName)) {
            locality = new Locality(localityId);
            locality.setName(localityName);
            if (!AppUtils.areCoordinatesEmpty(latitude, longitude)) {
                locality.setLatitude(latitude);
                locality.setLongitude(longitude);
            }
        }

        return locality;
    }


    /**
     * Builds the action bar: a cross icon that goes back, and a custom Save button that starts
     * disabled. The button calls findViews for mode 1 and updateAddress for mode 2; any other
     * value leaves it without a click listener.
     */
    void setupActionBar(final LayoutInflater inflater, final int i) {
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // Inflated without a parent because ActionBarConfig hosts it as the icon layout.
        labelView = inflater.inflate(R.layout.address_save_layout, null);
        labelActionButton = (Button) labelView.findViewById(R.id.labelActionButton);
        labelActionButton.setEnabled(false);
        addressLine1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is enabled only while the trimmed address line is non-empty. For example, "
                // " keeps it disabled and "12 A" enables it.
                if (addressLine1EditText.getText().toString().trim().length() > 0) {
                    labelActionButton.setEnabled(true);
                } else {
                    labelActionButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        actionBarConfig.setIconLayout(labelView);
        actionBarConfig.setLeftIcon(R.drawable.ic_action_cross_white);
        switch (i) {
            case 1:
                labelActionButton.setText(R.string.action_save);
                actionBarConfig.setTitle(R.string.add_delivery_address_title);
                labelActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViews();
                    }
                });
                break;
            case 2:
                labelActionButton.setText(R.string.action_save);
                actionBarConfig.setTitle(R.string.edit_delivery_address_title);
                labelActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateAddress();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes the back navigation that updateAddress deferred because the fragment was
        // paused when its response arrived; the flag is cleared so it happens once.
        if (finishOnResume) {
            activity.onBackPressed();
            finishOnResume = false;
        }
        // Relies on currentState.locality being set in onCreateView or by a locality selection,
        // and shows the latest choice after returning from the search screen.
        localityNameTextView.setText(currentState.locality.getName());
        activity.hideKeyboardAndToggle();
        addressLine1EditText.requestFocus();
    }

    //the method to validate the address fields
    protected boolean onLimitReached() {
        // Validates the inputs and returns true only when both pass. On failure it shows a
        // message, focuses the bad field and marks it with the error state.
        String addressLine1 = addressLine1EditText.getText().toString().trim();
        Boolean isOkay = true;
        // The address line must be non-empty and contain only letters, digits, whitespace and the
        // fixed punctuation in the class. For example, "Flat 4, Block B" passes and "Flat 4 @
        // Block B" fails because of the '@'.
        if (addressLine1.length() != 0 && addressLine1.matches("^[a-zA-Z0-9-._/()\\[\\]#,;:\"\"''\\&\\s]*$")) {
            String addressLm = addressLandmarkEditText.getText().toString();
            // The landmark is checked with the same pattern but may be empty, since the pattern
            // accepts zero characters.
            if (!addressLm.matches("^[a-zA-Z0-9-._/()\\[\\]#,;:\"\"''\\&\\s]*$")) {
                isOkay = false;
                showMessage(R.string.landmark_limit_reached, false);
                addressLandmarkEditText.requestFocus();
                addressLandmarkEditText.showErrorState();
                activity.hideKeyboardAndToggle();
            }
        } else {
            isOkay = false;
            // An empty line gets the "details required" message; a non-empty line that fails the
            // pattern gets the limit message.
            showMessage(addressLine1.length() == 0 ? R.string.message_address_details_required : R.string.address_limit_reached, false);
            addressLine1EditText.requestFocus();
            addressLine1EditText.showErrorState();
            activity.hideKeyboardAndToggle();
        }
        return isOkay;
    }

    /**
     * Returns false when orderGroup reports an error for the address. With showFailureDialog set,
     * it also toasts the error message and sends analytics events for the two known error types;
     * other error types are only toasted.
     */
    protected boolean isDeliverable(boolean showFailureDialog) {
        boolean deliverable = true;
        // Inputs are copied first so validation sees what the user typed and the current locality,
        // not stale entity values.
        applyInputsToAddress();
        Order.SetAddressError error = orderGroup.validateAddress(address);
        if (error != null) {
            deliverable = false;
            if (showFailureDialog) {
                AppUtils.showToast(activity, error.message, true);
                switch (error.type) {
                    case RESTAURANT_DOESNT_DELIVER_ERROR:
                        HashMap properties = new HashMap<>();
                        properties.put("Restaurant Id", error.restaurantId);
                        properties.put("Locality Id", error.addressId);
                        if (error.message != null) {
                            properties.put("Error Message", error.message);
                        }
                        AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        analyticsData1 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        break;
                    case MIN_DELIVERY_ERROR:
                        properties = new HashMap<>();
                        properties.put("Restaurant Id", error.restaurantId);
                        properties.put("Locality Id", error.addressId);
                        properties.put("Min Order", error.minimumAmount);
                        properties.put("Amount", error.amount);
                        if (error.message != null) {
                            properties.put("Error Message", error.message);
                        }
                        analyticsData = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                        analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                        AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        break;
                }
            }
        }
        return deliverable;
    }

    private void bindViewModel() {
        // Each done event from the label dialog ends in createAddress, but only if the view model
        // yields a non-empty display label; otherwise a toast asks for a label. Both subscriptions
        // stop at DESTROY_VIEW.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), addressLabelViewModel.getDoneSubject(), LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<Object>() {
            @Override
            public void call(Object aVoid) {
                onDoneClicked((Void) aVoid);
            }

            public void onDoneClicked(Void ignored) {
                final String displayLabel = addressLabelViewModel.getDisplayLabel();
                if (!TextUtils.isEmpty(displayLabel)) {
                    address.setLabel(displayLabel);
                    createAddress();
                } else {
                    AppUtils.showToast(activity, R.string.create_address_label_error_message, false);
                }

            }
        });

        // Messages from the view model are shown as short toasts.
        LifecycleObservable.bindUntilLifecycleEvent(lifecycle(), addressLabelViewModel.getMessageSubject(), LifecycleEvent.DESTROY_VIEW).subscribe(new Action1<Object>() {
            @Override
            public void call(Object s) {
                showToast((String) s);
            }

            public void showToast(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });

        // A new label dialog is built on each bind and shares the view model with the fragment;
        // onDestroyView dismisses the previous one.
        labelDialog = new CustomDialogBox(activity);
        final DialogAddressLabelBinding dialogAddressLabelBinding = DialogAddressLabelBinding.inflate(LayoutInflater.from(activity));
        labelDialog.setDialogView(dialogAddressLabelBinding.getRoot(), true);
        dialogAddressLabelBinding.setViewModel(addressLabelViewModel);
    }

    /**
     * The summary is refreshed just before showing, so the dialog reflects the inputs that
     * applyInputsToAddress has just copied.
     */
    private void showLabelDialog() {
        addressLabelViewModel.updateAddressSummary();
        labelDialog.show();
    }

    /**
     * Runs the add flow: validate the fields, copy them into the address, then open the label
     * dialog if the address is deliverable. Otherwise it shows the delivery error dialog.
     * isDeliverable(false) stays silent so that dialog is the only feedback.
     */
    public void findViews() {
        if (onLimitReached()) {
            applyInputsToAddress();
            if (isDeliverable(false)) {
                showLabelDialog();
            } else if (orderGroup != null) {
                final Order.SetAddressError error = orderGroup.validateAddress(address);
                if (error != null) {
                    showDeliveryError(error, address);
                }
            }
        }
    }

    /**
     * Posts the address to the server along with the selected locality's place id and locality id.
     * On success it adopts the server id, stores the row, sets it on orderGroup, notifies the
     * listener and, under an AddAddressParentFragment, broadcasts and pops back. On failure it
     * records the failure and shows a long toast.
     */
    private void createAddress() {
        ApiClient.createAsync(context, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (!result.isSuccess() || result.getData() == null) {
                    final AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed to Add Address", AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData);
                    showMessage(R.string.message_address_add_failed, true);
                    AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed to Add Address", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                } else {
                    // The server's result is taken as the new integer id and written both as the
                    // string key and as addressId, replacing the random UUID key
                    // applyInputsToAddress may have set.
                    Integer addressId = (Integer) result.getData();
                    address.setId(String.valueOf(addressId));
                    address.setAddressId(addressId);
                    persistAddress(address);

                    HashMap properties = new HashMap<>();
                    String addrLabel = address.getLabel();
                    if (!TextUtils.isEmpty(addrLabel)) {
                        // HOME and WORK labels, in any case, are reported unchanged; any other
                        // label is reported as the title-cased form of OTHER.
                        addrLabel = (addrLabel.equalsIgnoreCase(Address.AddressLabel.WORK.toString()) || addrLabel.equalsIgnoreCase(Address.AddressLabel.HOME.toString())) ? addrLabel :
                                AppUtils.toTitleCase(Address.AddressLabel.OTHER.toString());
                        properties.put("Label", addrLabel);
                    }
                    final AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Add Address", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    final AnalyticsHelper.AnalyticsData analyticsData2 = new AnalyticsHelper.AnalyticsData("Added Address", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData2);

                    AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Added Address", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData1);

                    // The new address becomes the order group's address before the listener and
                    // the broadcasts run, so their receivers see it already selected.
                    orderGroup.setAddress(address);

                    properties = new HashMap<>();
                    properties.put("Source", "Address Screen");
                    final AnalyticsHelper.AnalyticsData addressSelectedAnalytics = new AnalyticsHelper.AnalyticsData("Select Address", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    final AnalyticsHelper.AnalyticsData payOnlineAnalytics = new AnalyticsHelper.AnalyticsData("Select Address", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, addressSelectedAnalytics);
                    AnalyticsHelper.dispatchEvent(activity, payOnlineAnalytics);

                    if (addressAddedListener != null) {
                        addressAddedListener.onAddressAdded(address);
                    }

                    // The update broadcast carries the new addressId and is sent before the parent
                    // pops its back stack; the "address_added_receiver" broadcast follows the pop.
                    final Fragment parentFragment = AddAddressFragment.this.getParentFragment();
                    if (parentFragment != null && parentFragment instanceof AddAddressParentFragment) {
                        Intent intent = new Intent("address_update_receiver");
                        intent.putExtra("address_id", address.getAddressId());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        ((AddAddressParentFragment) parentFragment).popBackStack();
                        Intent intent1 = new Intent("address_added_receiver");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent1);
                    }

                }
            }
        }).execute(ApiClient.ApiType.PostAddress, context, currentState.locality.getPlaceId(), currentState.locality.getLocalityId(), address);
        // The dialog is shown after the request is started and only if it is not already showing;
        // the callback dismisses it only when it is showing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Saving Address");
            progressDialog.show();
        }

    }


    /**
     * The first call stores the address through the DAO and sets the flag. Any later call on this
     * fragment deletes the entity instead, since the flag is never reset here.
     */
    public void persistAddress(Address address) {
        if (!addressPersisted) {
            DatabaseManager.getSession().getAddressDao().insertOrReplace(address);
            addressPersisted = true;
        } else {
            address.delete();
        }
    }

    /**
     * Shows a dialog with the error message and sets the second text and the button label by error
     * type. Analytics are sent for a restaurant that does not deliver, and for a minimum-order
     * failure only when orderGroup is not in delivery mode.
     */
    public void showDeliveryError(final Order.SetAddressError error, final Address address) {
        final CustomDialogBox dialog = new CustomDialogBox(getActivity());
        dialog.setContentView(R.layout.dialog_address_delivery_error);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.message)).setText(error.message);
        final TextView addressView = ((TextView) dialog.findViewById(R.id.address));
        final Button actionButton = ((Button) dialog.findViewById(R.id.action_button_left));

        switch (error.type) {
            case RESTAURANT_DOESNT_DELIVER_ERROR:
                actionButton.setText(R.string.label_change_address);
                addressView.setText(address.getFormattedLocalityAddress());

                AnalyticsHelper.AnalyticsData analyticsData;
                AnalyticsHelper.AnalyticsData analyticsData1;
                HashMap properties = new HashMap<>();
                properties.put("Restaurant Id", error.restaurantId);
                properties.put("Locality Id", error.addressId);
                if (error.message != null) {
                    properties.put("Error Message", error.message);
                }
                analyticsData = new AnalyticsHelper.AnalyticsData("Restaurant Does Not Deliver", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                analyticsData1 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                analyticsData1 = new AnalyticsHelper.AnalyticsData("Restaurant Cannot Deliver", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                break;
            case MIN_DELIVERY_ERROR:
                actionButton.setText(R.string.back_to_menu);
                addressView.setText(R.string.remove_few_items_message);

                AnalyticsHelper.AnalyticsData analyticsData2;
                AnalyticsHelper.AnalyticsData analyticsData3;
                if (!orderGroup.isDeliveryMode()) {
                    properties = new HashMap<>();
                    properties.put("Restaurant Id", error.restaurantId);
                    properties.put("Locality Id", error.addressId);
                    properties.put("Min Order", error.minimumAmount);
                    properties.put("Amount", error.amount);
                    if (error.message != null) {
                        properties.put("Error Message", error.message);
                    }
                    analyticsData2 = new AnalyticsHelper.AnalyticsData("Min Order Not Satisfied", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    analyticsData3 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData2);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                    analyticsData3 = new AnalyticsHelper.AnalyticsData("Failed To Satisfy MDA", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(activity, analyticsData3);
                }
                break;
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If AddressesFragment is not on the stack, popBackStackByName returns false and a
                // plain back is used. Every other error type, including ones without a case above,
                // opens the locality search.
                if (error.type == Order.SetAddressErrorType.MIN_DELIVERY_ERROR) {
                    if (!activity.popBackStackByName(AddressesFragment.class.getSimpleName())) {
                        activity.onBackPressed();
                    }
                } else {
                    openLocalitySearchFragment();
                }
            }
        });
    }


    @Override
    public boolean handleBackPressed() {
        try {
            // Reloads the entity from the database so edits copied into it by applyInputsToAddress
            // are dropped when the user backs out. A DaoException, such as for a row that was
            // already deleted, is swallowed so back navigation still happens.
            address.refresh();
        } catch (DaoException e) {
            // ignored
        }
        return super.handleBackPressed();
    }

    //method to update adress values
    public void updateAddress() {
        // Runs the edit flow: validate, copy the inputs, show the progress dialog, then either
        // send the update or finish at once. Invalid input stops here with no dialog shown.
        if (onLimitReached()) {
            applyInputsToAddress();
            progressDialog.setMessage("Updating Address");
            progressDialog.show();
            // Only an address with a server id is sent; one without it is handled locally in the
            // else branch.
            if (address.getAddressId() != null) {
                ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {
                        progressDialog.dismiss();
                        if (result.isSuccess()) {
                            Integer status = (Integer) result.getData();
                            // A successful call with non-null data counts as an edit; null data is
                            // reported as a failed edit, the same as an unsuccessful call.
                            if (status != null) {
                                // The local row is removed once the server accepts the edit.
                                address.delete();
                                // Back navigation needs a resumed fragment; otherwise it is
                                // deferred through finishOnResume to the next onResume.
                                if (isResumed()) {
                                    activity.onBackPressed();
                                } else {
                                    finishOnResume = true;
                                }
                                showMessage(R.string.message_address_edited_successfully, true);

                                HashMap properties = new HashMap<>();
                                properties.put("Address Id", address.getAddressId());

                                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Edit Address", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Edited Address", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                                analyticsData1 = new AnalyticsHelper.AnalyticsData("Edited Address", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                            } else {
                                showMessage(R.string.action_edit_address_failed, true);
                                HashMap properties = new HashMap<>();
                                properties.put("Address Id", address.getAddressId());
                                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                                AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData1);

                                analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                                AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                            }
                        } else {
                            showMessage(R.string.action_edit_address_failed, true);
                            HashMap properties = new HashMap<>();
                            properties.put("Address Id", address.getAddressId());
                            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                            AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                            AnalyticsHelper.dispatchEvent(activity, analyticsData);
                            AnalyticsHelper.dispatchEvent(activity, analyticsData1);

                            analyticsData1 = new AnalyticsHelper.AnalyticsData("Failed to Edit Address", properties, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, analyticsData1);
                        }
                    }
                }).execute(ApiClient.ApiType.UpdateAddress, address);
            } else {
                // Without a server id the local row is deleted and the screen closes with the
                // success message, without any server call.
                progressDialog.dismiss();
                address.delete();
                showMessage(R.string.message_address_edited_successfully, true);
                activity.onBackPressed();
            }

        }
    }


    /**
     * Resolves the string resource and toasts it, using the long duration when longDuration is
     * true.
     */
    public void showMessage(int message, boolean longDuration) {
        if (longDuration) {
            AppUtils.showToast(getActivity(), getResources().getString(message), true);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(message), false);
        }
    }


    //copies the data entered by the user and the selected locality into the address
    public void applyInputsToAddress() {
        // With no locality selected the field is replaced by a blank Address and nothing is
        // copied. Otherwise the trimmed inputs and the locality's id and coordinates are written
        // into the current entity.
        if (currentState.locality == null) {
            address = new Address();
        } else {
            if (address.getId() == null) {
                // A random UUID is used as the key only when the entity has none yet;
                // createAddress later swaps it for the server id.
                address.setId(UUID.randomUUID().toString());
            }
            address.setAddressDetails(addressLine1EditText.getText().toString().trim());
            address.setLandmark(addressLandmarkEditText.getText().toString().trim());
            address.setLocalityId(currentState.locality.getLocalityId());
            address.setLatitude(currentState.locality.getLatitude());
            address.setLongitude(currentState.locality.getLongitude());
            // Example: a locality titled "A" with description "B" gives "A, B".
            address.setFormattedLocalityAddress(currentState.locality.getTitle() + ", " + currentState.locality.getDescription());
        }
    }

    /**
     * Stores the chosen locality and validates it right away, so a locality the order cannot be
     * delivered to is reported at once with a toast.
     */
    public void onLocalityFetched(Locality locality) {
        currentState.locality = locality;
        isDeliverable(true);
    }

    public void openLocalitySearchFragment() {
        // The search screen opens only if PermissionsHelper reports the permissions granted; 100
        // is the request code passed along with the request.
        if (PermissionsHelper.checkAndRequestPermissions(activity, 100)) {
            LocalitySearchFragment fragment = LocalitySearchFragment.newInstance(false, true, false);
            fragment.setOnLocationSelectedListener(new LocalitySearchFragment.OnLocationSelectedListener() {
                @Override
                public void onLocationSelected(ILocality iLocality) {
                    // onLocalityFetched runs isDeliverable, which copies the inputs first, so the
                    // address pushed to addressSubject already carries the new locality.
                    onLocalityFetched(Locality.fromLocality(iLocality));
                    orderGroup.addressSubject.onNext(address);
                }
            });
            activity.addFragment(fragment, BaseActivity.FragmentTransactionAnimationType.FROM_BOTTOM);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.ADD_ADDRESS;
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }

    @Override
    public void onDestroyView() {
        // The label dialog is dismissed before the view goes away; the next onViewCreated builds a
        // new one.
        labelDialog.dismiss();
        super.onDestroyView();
    }


    //Interface to inform listener about new address added
    public interface OnNewAddressAddedListener {
        void onAddressAdded(Address address);
    }

    /**
     * Lives as long as the fragment instance, so the cached view and the selected locality survive
     * view destruction and are reused by onCreateView and onResume.
     */
    private class CurrentState {
        View view;
        private Locality locality;
    }
}
