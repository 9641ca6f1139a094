/*
 * Lets the user choose a locality from an autocomplete list, asks the server which restaurant
 * serves that locality for the promotion code, and then collects a recipient name, phone, address
 * line and landmark. The visibility of the status layouts (invalid locality, no internet, no
 * locality, address form) works as the screen's state: validateAddress reads it, and most
 * show/hide helpers also clear addressVerified. A successful Proceed saves an Address to the
 * database, stores it in AppDataManager and replaces this screen with the menu. Back presses are
 * intercepted while the current order holds items, and the user is asked to discard the cart
 * first.
 */
package com.dorveza.dravevan.gift;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.locality.LocalityListViewAdapter;
import com.dorveza.dravevan.menu.MenuParentFragment;
import com.dorveza.dravevan.widgets.CustomAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Acts as its own ActionBarProvider: loadConfig hands out actionBarConfig, which setupActionBar
 * fills while onCreateView runs.
 */
public class GiftDeliveryDetailsFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * These view fields are filled by ButterKnife.inject in onCreateView and nulled by the
     * injector's reset; the helpers below assume the views exist.
     */
    protected CustomAutoCompleteTextView localityInput;

    protected CustomProgressBar autocompleteProgressBar;

    protected CustomEditText nameText;

    protected CustomEditText phoneText;

    protected CustomEditText addressLine1Text;

    protected CustomEditText landmarkText;

    protected RelativeLayout addressDetailsLayout;

    protected View noLocationLayout;

    protected View noInternetLayout;

    protected CustomProgressBar promotionProgressBar;

    protected View invalidLocalityLayout;

    /**
     * restaurantCode takes the first element of the PromotionRestaurant result and becomes the
     * Restaurant id, while restaurantIdValue takes the second and becomes the Restaurant name;
     * both are reset to "" at the start of each result.
     */
    String restaurantIdValue;
    String restaurantCode;
    /**
     * selectedLocality changes on every dropdown pick, but lastLocality changes only once that
     * pick has produced a restaurant, and buildAndSaveAddress reads lastLocality.
     */
    Locality selectedLocality;
    LocalityListViewAdapter localityAdapter;
    TextWatcher localityWatcher;
    private Locality lastLocality;
    /**
     * Cleared by every method that hides the address form and set to true only in proceedToMenu,
     * so isAddressFormReady holds after a trip to the menu and onResume then shows the form again.
     */
    private boolean addressVerified;
    private View contentView;
    private Button confirmButton;
    private ActionBarConfig actionBarConfig;
    /**
     * Result of the last checkCartOnBack, returned by handleBackPressed.
     */
    boolean hasCartItems;
    /**
     * Passed to the restaurant lookup and to ModelUtils.addRestaurantToOrder; it stays null when
     * the no-argument constructor is used.
     */
    private String promotionCode;

    public GiftDeliveryDetailsFragment(String promotionCode) {
        this.actionBarConfig = new ActionBarConfig();
        this.hasCartItems = false;
        this.promotionCode = promotionCode;
    }

    public GiftDeliveryDetailsFragment() {
        this.actionBarConfig = new ActionBarConfig();
        this.hasCartItems = false;
    }


    protected void chooseAnotherLocality() {
        resetLayouts();
    }



    /**
     * Returns true only when the current order has items, which is also the case where the discard
     * dialog has just been shown.
     */
    @Override
    public boolean handleBackPressed() {

        checkCartOnBack();
        LogHelper.debug("OnBackPressed", "value is " + hasCartItems);
        return hasCartItems;
    }

    /**
     * The Proceed button acts on the result of validateAddress. VALID goes straight to the menu
     * and CONFIRM_WITH_USER asks first. INVALID needs no branch because validateAddress has
     * already shown a toast.
     */
    private void setupActionBar(LayoutInflater inflater) {
        actionBarConfig.setLeftIcon(R.drawable.icon_back);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        contentView = inflater.inflate(R.layout.item_action_button, null);
        confirmButton = (Button) contentView.findViewById(R.id.button_action);
        confirmButton.setText(R.string.button_proceed);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDeliveryDetailsFragment.AddressValidityState addressStatus = validateAddress();
                if (addressStatus == GiftDeliveryDetailsFragment.AddressValidityState.VALID) {
                    proceedToMenu();
                } else if(addressStatus==GiftDeliveryDetailsFragment.AddressValidityState.CONFIRM_WITH_USER){
                    showConfirmDialog();
                }
            }
        });

        actionBarConfig.setIconLayout(contentView);
        actionBarConfig.setTitle(R.string.title_address);
    }

    /**
     * Three outcomes: with no order nothing happens and the result is false; with items the dialog
     * opens and the result is true; with an empty order the session is cleared and the result is
     * false.
     */
    private void checkCartOnBack() {

        hasCartItems = false;
        if(AppDataManager.getInstance().getOrder() != null)
        {
            if(AppDataManager.getInstance().getOrder().getOrderItems().size() > 0)
            {
                showDiscardCartDialog();
                hasCartItems = true;
            }
            else
            {
                if(AppDataManager.getInstance().getOrder() != null)
                {

                    AppDataManager.getInstance().clearSession(activity);
                }

                hasCartItems = false;

            }
        }
    }

    /**
     * Retries the locality search by running the adapter's filter again on the current text and
     * reopening the dropdown, with the spinner shown in place of the no-internet view.
     */
    public void onNoInternetTapRetry() {

        noInternetLayout.setVisibility(View.GONE);
        autocompleteProgressBar.setVisibility(View.VISIBLE);

        localityAdapter.getFilter().filter(localityInput.getText().toString());
        localityInput.showDropDown();
    }

    /**
     * Runs on every edit of the name, setting the text back to black and enabling the field.
     */
    protected void onNameChanged(CharSequence text, int start, int before, int count) {
        nameText.setTextColor(Color.BLACK);
        nameText.setEnabled(true);
    }

    /**
     * Only IME_ACTION_NEXT is checked. For a blank or whitespace-only name it returns true, which
     * consumes the action and keeps focus in the field; any other case returns false and lets the
     * IME move on.
     */
    protected boolean onNameAction(TextView textView, int actionId, KeyEvent event) {
        boolean triggered = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String name = nameText.getEditableText().toString().trim();

            if (name.equals("")) {
                showToast("Please enter a name");
                nameText.showErrorState();
                triggered = true;

            } else {
                triggered = false;
            }
        }
        return triggered;
    }

    /**
     * The order matters: inject must come first because findViews and setupLocalityDropdown use
     * the bound views, and setupActionBar needs the inflater for the Proceed button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_address_redeem, container, false);
        ButterKnife.inject(this, view);
        findViews();
        setupActionBar(inflater);
        setupLocalityDropdown();
        return view;
    }


    /**
     * Adds the phone watcher, which sets the text to black once the field is non-empty.
     */
    public void findViews() {

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    phoneText.setTextColor(Color.BLACK);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * All four conditions must hold: an order exists, a locality is typed, the invalid-locality
     * view is not showing, and the address was already used to go to the menu.
     */
    private boolean isAddressFormReady() {
        return AppDataManager.getInstance().getOrder() != null && localityInput.getText().length()>0 && invalidLocalityLayout.getVisibility()!=View.VISIBLE && addressVerified;
    }

    /**
     * Removing the watcher here balances the one onResume adds, so watchers do not pile up over
     * several stop and resume cycles.
     */
    @Override
    public void onStop() {
        if (localityInput != null)
            localityInput.removeTextChangedListener(localityWatcher);

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any change to the locality text hides the address form and clears addressVerified. This
        // also runs when selectLocality writes the chosen name into the field.
        this.localityInput.addTextChangedListener(localityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideAddressDetails();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // After a return from the menu the filled form is shown again, and an empty locality field
        // resets every layout. With text present but not verified, the layouts are left as they
        // are.
        if (isAddressFormReady()) {
            showAddressDetails();
        } else if (localityInput.getText().length() == 0) {
            resetLayouts();
            addressVerified = false;
        }
    }


    public void showToast(String text) {
        AppUtils.showToast(activity, text, false);
    }

    protected void setupLocalityDropdown() {

        this.localityInput.setFilterWithNoText(true);
        localityAdapter = new LocalityListViewAdapter(activity, false, true, false);
        // While selectionEnabled is true (selectLocality sets it), the start callback leaves the
        // spinner hidden, and the finish callback clears the flag instead of hiding the spinner,
        // so only one finished call is handled this way.
        localityAdapter.setApiCallListener(new LocalityListViewAdapter.ApiCallListener() {
            @Override
            public void onApiCallStarted() {

                if (!localityAdapter.isSelectionEnabled()) {
                    LogHelper.debug("AutocompleteProgressbar", "showing progress bar:: ");

                    // The visibility change is posted to the UI thread because views may only be
                    // changed there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autocompleteProgressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }

            @Override
            public void onApiCallFinished() {
                if (localityAdapter.isSelectionEnabled()) {
                    localityAdapter.setSelectionEnabled(false);
                } else {
                    LogHelper.debug("AutocompleteProgressbar", "hiding progress bar");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autocompleteProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        localityInput.setAdapter(localityAdapter);

        // Tapping the field reopens the dropdown, but only while the fragment is still attached.
        localityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded())
                    openLocalityDropdown();
            }

        });

        localityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                LogHelper.debug("LocalityFlow", "locality selected from dropdown");
                // The chosen row is read from the adapter by position and shown at once; the
                // restaurant lookup below then runs with it and the promotion code.
                selectedLocality = ((Locality) parent.getItemAtPosition(position));
                selectLocality(selectedLocality);

                ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
                    @Override
                    public void onComplete(ApiClient.ApiCallResult result) {

                        // Both codes are cleared before the result is read so that values from an
                        // earlier locality cannot survive a failed or shorter reply.
                        restaurantCode = "";
                        restaurantIdValue = "";

                        // Focus is enabled again here because selectLocality cleared it when the
                        // pick was made.
                        localityInput.setFocusable(true);
                        localityInput.setFocusableInTouchMode(true);


                        if (result.isSuccess()) {
                            LogHelper.info("api", "is successful");

                            // A null payload counts as an empty list, which leads to the
                            // invalid-locality branch.
                            ArrayList<String> data = (ArrayList<String>) result.getData();
                            if (data == null)
                                data = new ArrayList<String>();
                            LogHelper.info("api is", String.valueOf(data.size()));

                            // Example: data ["a", "b"] gives restaurantCode "a" and
                            // restaurantIdValue "b", so the Restaurant has id "a" and name "b";
                            // data ["a"] leaves restaurantIdValue empty and shows the
                            // invalid-locality view.
                            if (data.size() > 0)
                                restaurantCode = data.get(0);

                            if (data.size() > 1)
                                restaurantIdValue = data.get(1);

                            // Both values must be non-empty before the form is cleared and shown,
                            // the restaurant is put on the order and lastLocality is updated.
                            if (restaurantCode != null && restaurantCode.length() > 0 && restaurantIdValue != null && restaurantIdValue.length() > 0) {

                                resetAddressForm();
                                Restaurant restaurant = new Restaurant();
                                restaurant.setId(restaurantCode);
                                restaurant.setName(restaurantIdValue);
                                applyRestaurant(restaurant);
                                lastLocality = selectedLocality;
                            }
                            else
                            {
                                showInvalidLocality();
                            }
                        } else {
                            // Any unsuccessful call is shown as the no-internet view, whatever the
                            // cause.
                            promotionProgressBar.setVisibility(View.GONE);
                            showNoInternet();
                        }

                    }
                }).execute(ApiClient.ApiType.PromotionRestaurant, selectedLocality, promotionCode);


            }
        });
        // Maps the adapter's load result to a layout; results other than the three listed, and
        // onLoadFinished, change nothing.
        localityAdapter.setLoadListener(new LocalityListViewAdapter.OnLoadListener() {
            @Override
            public void onLoadResult(LocalityListViewAdapter.LoadResult result) {
                if (result == LocalityListViewAdapter.LoadResult.SUCCESS) {
                    hideLoading();
                } else if (result == LocalityListViewAdapter.LoadResult.NO_INTERNET)
                    showNoInternet();
                else if (result == LocalityListViewAdapter.LoadResult.NO_LOCALITY)
                    showNoLocality();
            }

            @Override
            public void onLoadStarted() {
                showLocalityLoading();
            }

            @Override
            public void onLoadFinished() {

            }
        });

        this.localityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideAddressDetails();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
    /**
     * Stores the restaurant, attaches it to the order with the promotion code, and then flags the
     * order as fully paid with the restaurant's id. The last two lines read the order from
     * AppDataManager, so an order must be present after addRestaurantToOrder.
     */
    public void applyRestaurant(Restaurant restaurant) {

        AppDataManager.getInstance().setRestaurant(restaurant);
        ModelUtils.addRestaurantToOrder(activity, restaurant, promotionCode, null);
        AppDataManager.getInstance().getOrder().setFullyPaid(true);
        AppDataManager.getInstance().getOrder().setRestaurantId(restaurant.getId());
    }


    /**
     * The pattern accepts 10 to 14 characters, each a digit, comma or plus sign. For example
     * "+911234567890" (13 characters) passes, while "12345" fails with "Invalid phone number" and
     * an empty field fails with "Please enter a phone number".
     */
    protected boolean onPhoneAction(TextView textView, int actionId, KeyEvent event) {
        boolean triggered = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String phone = phoneText.getEditableText().toString().trim();
            if (phone.matches("^[0-9,+]{10,14}$")) {
                triggered = false;
            } else {
                if (phone.equals("")) {
                    showToast("Please enter a phone number");
                } else {

                    showToast("Invalid phone number");
                }

                phoneText.showErrorState();
                triggered = true;
            }
        }
        return triggered;
    }

    protected boolean onAddressLine1Action(TextView textView, int actionId, KeyEvent event) {
        boolean triggered = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            String addressLine1 = addressLine1Text.getEditableText().toString().trim();
            if (addressLine1 != null) {
                triggered = false;

            } else {
                showToast("Please enter a valid address");
                addressLine1Text.showErrorState();
                triggered = true;
            }
        }

        return triggered;
    }

    /**
     * Returning true consumes the Done action, so its default handling does not run; other actions
     * pass through.
     */
    protected boolean onLandmarkAction(TextView textView, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE;
    }





    /**
     * Reads the four trimmed fields and gives the address a random UUID id. The locality comes
     * from lastLocality, which is set in the same success branch that shows the form: a title "X"
     * with description "Y" becomes "X, Y". The address is then inserted through the session's
     * AddressDao.
     */
    private Address buildAndSaveAddress() {

        String addressLine = addressLine1Text.getEditableText().toString().trim();
        String phone = phoneText.getEditableText().toString().trim();
        String name = nameText.getEditableText().toString().trim();
        String landmarkText1 = landmarkText.getEditableText().toString().trim();

        Address address = new Address();
        address.setId(UUID.randomUUID().toString());
        address.setAddressDetails(addressLine);
        address.setLandmark(landmarkText1);
        address.setReferenceName(name);
        address.setReferencePhoneNumber(phone);
        address.setLocalityId(lastLocality.getLocalityId());
        address.setFormattedLocalityAddress(lastLocality.getTitle() + ", " + lastLocality.getDescription());

        DatabaseManager.getSession().getAddressDao().insert(address);
        return address;

    }

    /**
     * Sets addressVerified after the fragment swap so that onResume shows the filled form again
     * when the user comes back.
     */
    private void proceedToMenu() {
        Address address = buildAndSaveAddress();
        AppDataManager.getInstance().setAddress(address);
        activity.replaceFragment(new MenuParentFragment(), BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
        addressVerified = true;
    }

    /**
     * CONFIRM_WITH_USER means the name and phone are valid but the address line is blank.
     */
    public enum AddressValidityState {
        VALID, INVALID,CONFIRM_WITH_USER
    }
    /**
     * Checks run in order and stop at the first failure: locality state first, then name, then
     * phone, then the address line. With the invalid-locality view showing but the field empty,
     * neither locality branch matches and the field checks still run.
     */
    public GiftDeliveryDetailsFragment.AddressValidityState validateAddress() {

        if (invalidLocalityLayout.getVisibility() == View.VISIBLE && localityInput.getText().length() > 0) {
            showToast("Invalid Locality");
            addressVerified = false;
            return AddressValidityState.INVALID;
        } else if (invalidLocalityLayout.getVisibility() == View.GONE && addressDetailsLayout.getVisibility() == View.GONE) {
            showToast("Please enter locality");
            addressVerified = false;
            return AddressValidityState.INVALID;
        } else {
            String addressLine = addressLine1Text.getEditableText().toString().trim();
            String phone = phoneText.getEditableText().toString().trim();
            String name = nameText.getEditableText().toString().trim();
            if (name.equals("")) {
                showToast("Please enter a name");
                nameText.showErrorState();
                addressVerified = false;
                return AddressValidityState.INVALID;
            } else if (!phone.matches("^[0-9,+]{10,14}$")) {
                if (phone.equals("")) {
                    showToast("Please enter a phone number");
                } else {
                    showToast("Invalid phone number");
                }
                phoneText.showErrorState();
                addressVerified = false;
                return AddressValidityState.INVALID;
            } else {

                // A blank address line sets no error state and leaves addressVerified unchanged;
                // the caller shows a confirmation dialog instead.
                if(addressLine.equals(""))
                    return AddressValidityState.CONFIRM_WITH_USER;
                else
                    return AddressValidityState.VALID;
            }

        }

    }

    /**
     * The message includes the trimmed phone number the user will be called on. Confirm dismisses
     * the dialog and goes to the menu; Cancel puts focus back on the address line.
     */
    private void showConfirmDialog() {
        final UserPermissionDialog dialog = new UserPermissionDialog(this.activity);
        dialog.setMessage("<b>Proceed without address?</b><br/>We will call '" + phoneText.getEditableText().toString().trim() + "' for details.");
        dialog.setPrimaryAction("CONFIRM", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                proceedToMenu();
            }
        });

        dialog.setSecondaryAction("CANCEL", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addressLine1Text.requestFocus();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Reached only from checkCartOnBack while the order has items, so the order read inside the
     * Discard handler is present when the dialog opens.
     */
    private void showDiscardCartDialog() {
        final UserPermissionDialog dialog = new UserPermissionDialog(this.activity);
        dialog.setMessage("Hitting DISCARD would clear your cart. Are you sure ?");
        dialog.setPrimaryAction("DISCARD", new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The same amount and restaurant id go to three analytics events: "Discard Cart"
                // to one tool and "Discarded Cart" to two others.
                HashMap params = new HashMap();
                Order order = AppDataManager.getInstance().getOrder();
                params.put("Amount", order.getCart().getAmount());
                params.put("Restaurant Id", order.getRestaurantId());
                AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Discard Cart", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                AnalyticsHelper.AnalyticsData analyticsData1 = new AnalyticsHelper.AnalyticsData("Discarded Cart", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                AnalyticsHelper.dispatchEvent(GiftDeliveryDetailsFragment.this.activity, analyticsData);
                AnalyticsHelper.dispatchEvent(GiftDeliveryDetailsFragment.this.activity, analyticsData1);
                analyticsData = new AnalyticsHelper.AnalyticsData("Discarded Cart", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                AnalyticsHelper.dispatchEvent(GiftDeliveryDetailsFragment.this.activity, analyticsData);

                AppDataManager.getInstance().clearSession(GiftDeliveryDetailsFragment.this.activity);

                dialog.dismiss();

                // After the session is cleared, back is pressed again so that the navigation this
                // dialog interrupted is retried through handleBackPressed.
                activity.onBackPressed();
            }
        });

        dialog.setSecondaryAction("CANCEL", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Hides the form and all status views, returns focus to the locality field, and clears
     * addressVerified.
     */
    public void resetLayouts() {
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
        this.localityInput.requestFocus();
        activity.hideKeyboardAndToggle();
    }


    public void hideAddressDetails() {
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
    }

    public void showLocalityLoading() {
        autocompleteProgressBar.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        autocompleteProgressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * showNoInternet and showNoLocality differ only in which of the two status views is left
     * visible; both hide the spinner, the form and the invalid-locality view.
     */
    public void showNoInternet() {
        autocompleteProgressBar.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        noLocationLayout.setVisibility(View.GONE);
        this.localityInput.requestFocus();
    }

    public void showNoLocality() {
        autocompleteProgressBar.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
        invalidLocalityLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.VISIBLE);
        this.localityInput.requestFocus();
    }

    /**
     * Focuses the name field and selects all of its text so that typing replaces it.
     */
    public void showAddressDetails() {
        addressDetailsLayout.setVisibility(View.VISIBLE);
        nameText.requestFocus();
        nameText.selectAll();
        activity.hideKeyboardAndToggle();
    }

    /**
     * The dropdown is opened in a posted Runnable, after the current event has been handled.
     * Before showing it, the code checks that the activity's current fragment is still a
     * GiftDeliveryDetailsFragment, because the screen may have changed in the meantime.
     */
    public void openLocalityDropdown() {

        localityInput.requestFocus();
        localityInput.setVisibility(View.VISIBLE);
        localityInput.post(new Runnable() {
            @Override
            public void run() {
                localityInput.requestFocus();
                if (activity.getCurrentFragment() instanceof GiftDeliveryDetailsFragment) {
                    localityInput.showFilteredDropDown();

                    activity.hideKeyboardAndToggle();
                }
            }
        });


    }

    /**
     * Throws InvalidParameterException for a null locality. selectionEnabled is set before setText
     * so that the adapter callbacks treat the search started by writing the name differently from
     * a typed one. The promotion spinner stays visible until the lookup result hides it.
     */
    public void selectLocality(Locality locality) throws InvalidParameterException {

        if (locality == null) {
            throw new InvalidParameterException("locality parameter cannot be null");
        }

        localityInput.clearFocus();
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
        promotionProgressBar.setVisibility(View.VISIBLE);
        invalidLocalityLayout.setVisibility(View.GONE);
        localityAdapter.setSelectionEnabled(true);
        localityInput.setText(locality.getName());
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Clears all four input fields for the newly found restaurant and moves focus to the name.
     * Clearing the name also runs onNameChanged, which sets the text back to black and enables the
     * field.
     */
    public void resetAddressForm() {

        promotionProgressBar.setVisibility(View.GONE);
        invalidLocalityLayout.setVisibility(View.GONE);
        addressDetailsLayout.setVisibility(View.VISIBLE);
        nameText.setText("");
        phoneText.setText("");
        addressLine1Text.setText("");
        landmarkText.setText("");
        nameText.requestFocus();
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Uses hideKeyboard here, whereas the other helpers use hideKeyboardAndToggle.
     */
    public void showInvalidLocality() {
        promotionProgressBar.setVisibility(View.GONE);
        invalidLocalityLayout.setVisibility(View.VISIBLE);
        addressDetailsLayout.setVisibility(View.GONE);
        addressVerified = false;
        noInternetLayout.setVisibility(View.GONE);
        noLocationLayout.setVisibility(View.GONE);
        activity.hideKeyboard();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // request code 1 is the contact picker started in pickAContact()
        if (reqCode == 1 && resultCode == Activity.RESULT_OK) {

            Uri contactData = data.getData();
            // A null projection returns every column of the picked row, including the number and
            // display name read below.
            Cursor c =  getActivity().getContentResolver().query(contactData, null, null, null, null);
            if (c.moveToFirst()) {

                String phonenumber = "";
                String phoneno = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if(phoneno != null)
                {
                    // stripSeparators drops formatting characters such as spaces, dashes and
                    // brackets, so "+1 (555) 010-0000" becomes "+15550100000"; the result is
                    // checked against the phone pattern only on Proceed.
                    phonenumber = PhoneNumberUtils.stripSeparators(phoneno);
                    phoneText.setText(phonenumber);
                }

                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                if(name != null)
                    nameText.setText(name);
            }
            c.close();
        }
    }
    /**
     * Restricting the pick to phone-typed rows makes the result a phone data row that has a NUMBER
     * column. Request code 1 must match the check in onActivityResult.
     */
    public void pickAContact() {

        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 1);
    }

    @Override
    public String getScreenName() {

        return ScreenNames.GIFT_DELIVERY_DETAILS;
    }

    /**
     * Returns the same object setupActionBar fills, so before onCreateView it has no icons or
     * title.
     */
    @Override
    public ActionBarConfig loadConfig() {

        return actionBarConfig;
    }
}
