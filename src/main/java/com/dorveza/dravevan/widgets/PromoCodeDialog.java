/*
 * Shows a modal dialog where the user types a promo code, sends it with the first order's
 * restaurant id through an asynchronous ApiClient call, and applies the returned offer through the
 * OfferController. The apply button (wired only by setApplyButtonText) and the keyboard's Done key
 * both lead to applyPromoCode, then submitPromoCode, which shows the loading state and starts the
 * request. The callback either closes the dialog, notifies the listener and logs analytics, or
 * shows an error and logs a failure. The applying flag, shared by submit, callback and cancel,
 * blocks overlapping requests. A listener must be set before a code can succeed, because it is
 * called without a null check.
 */
package com.dorveza.dravevan.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.KaleidoscopeHelper;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.OfferController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoCodeDialog {

    private Dialog dialog;

    private MainActivity activity;

    /**
     * show() passes this value to setCancelable, replacing the false set in the constructor;
     * nothing in this class changes it from true.
     */
    private boolean cancelable = true;

    /**
     * Set just before a request is executed and cleared by the callback or the cancel button;
     * while it is true, submitPromoCode returns without sending.
     */
    boolean applying = false;

    private PromoCodeAppliedListener promoCodeAppliedListener;

    private TextView titleView;

    private View errorView;
    private TextView errorMessageView;

    private CustomEditText promoCodeInput;
    private ProgressBar progressBar;

    private TextView applyButton;
    private TextView cancelButton;

    /**
     * Holds the latest request so the cancel button can cancel it; it is null until the first
     * submit.
     */
    private ApiClient apiClient;

    public PromoCodeDialog(MainActivity activity) {
        this.activity = activity;

        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.widget_apply_promo_code_dialog);

        applyButton = (TextView) dialog.findViewById(R.id.applyButton);
        errorView = dialog.findViewById(R.id.errorContainer);
        cancelButton = (TextView) dialog.findViewById(R.id.cancelButton);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        titleView = (TextView) dialog.findViewById(R.id.title);
        promoCodeInput = (CustomEditText) dialog.findViewById(R.id.promoCodeInput);
        errorMessageView = (TextView) dialog.findViewById(R.id.errorMessage);

        promoCodeInput.requestFocus();
        // Clearing these flags lets the dialog window take keyboard input, and the soft input mode
        // asks for the keyboard to open with the field focused.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The dialog stays non-cancelable until show() applies the cancelable field.
        dialog.setCancelable(false);

        initListeners();
    }

    public void setPromoCodeAppliedListener(PromoCodeAppliedListener promoCodeAppliedListener) {
        this.promoCodeAppliedListener = promoCodeAppliedListener;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setTitle(int codeResource) {
        titleView.setText(Html.fromHtml(activity.getString(codeResource)));
    }

    /**
     * Setting the text also attaches the click handler, so without this call the button does
     * nothing and only the Done key applies a code.
     */
    public void setApplyButtonText(int resourceId) {
        applyButton.setText(resourceId);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPromoCode();
            }
        });
    }

    /**
     * Cancelling also clears applying and cancels any pending request, so a later open can submit
     * again.
     */
    public void setCancelButtonText(int resourceId) {
        cancelButton.setText(resourceId);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                applying = false;
                if (apiClient != null) {
                    apiClient.cancel();
                }
            }
        });
    }

    private void initListeners() {

        // AllCaps upper-cases input as it is typed, so the code that is sent and stored is always
        // upper case.
        promoCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        promoCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyPromoCode();
                    handled = true;
                }
                return handled;
            }
        });

        promoCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous error: the text colour is reset, the error is
                // hidden (INVISIBLE keeps its layout space), and the apply button is enabled again
                // at full opacity.
                promoCodeInput.setTextColor(activity.getResources().getColor(R.color.message_text_color));
                errorView.setVisibility(View.INVISIBLE);
                applyButton.setEnabled(true);
                errorMessageView.setText("");
                applyButton.setAlpha(1.0f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void applyPromoCode() {
        String promoCode = promoCodeInput.getEditableText().toString().trim();
        if (promoCode == null) {
            promoCode = "";
        }
        // An empty or whitespace-only entry shows a toast and never reaches the server.
        if (promoCode.length() == 0) {
            AppUtils.showToast(activity, "Please enter promo code", true);
        } else {
            submitPromoCode(promoCode);
        }
    }

    private void submitPromoCode(final String promoCode) {
        Order order = AppDataManager.getInstance().getOrderGroup().getOrder(0);

        // Returns silently if a request is already running or the order group has no first order.
        if (applying || order == null) {
            return;
        }
        showLoading();
        apiClient = ApiClient.createAsync(activity, new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {

                // Cleared first so that every outcome below allows a new attempt.
                applying = false;

                String errorMessage = null;

                if (result.isSuccessful()) {

                    // On success the payload is an offer id, which is looked up in the local offer
                    // table.
                    String offerId = (String) result.getData();

                    Offer offer = DatabaseManager.getInstance().getOfferDao().load(offerId);

                    String validationMessage = null;

                    // If the stored offer has rules, they are cleared and saved before
                    // tryApplyOffer evaluates it.
                    if (offer != null && offer.getRules() != null) {
                        /**
                         * Remove the offer's rules
                         */
                        offer.setRules(null);
                        offer.update();
                    }

                    OfferController controller = AppDataManager.getInstance().getOfferController();

                    if (offer != null && controller != null) {

                        if (controller.tryApplyOffer(offer)) {

                            // Offer tried and can be applied
                            Order order = AppDataManager.getInstance().getOrder();

                            // The code is read again from the field, which showLoading disabled,
                            // so it matches the submitted text.
                            String scannedCode = promoCodeInput.getEditableText().toString().trim();
                            if (order != null) {
                                order.setSinglePromoCode(scannedCode);
                            }
                            // setting applied offer
                            controller.setAppliedOffer(offer);

                            // The dialog is closed before the listener runs, so the listener sees
                            // it dismissed.
                            finishApplying();
                            promoCodeAppliedListener.onPromoCodeApplied(scannedCode, offerId);

                            Map<String, Object> infoMap = new HashMap<String, Object>();
                            infoMap.put("Promo Code", promoCode);
                            // The discount logged is the amount the order allocates to this offer.
                            infoMap.put("Discount", order.getAllocatedAmount(offer));
                            AnalyticsHelper.trackMixpanelEventWithProperties(activity, "Promo Code Applied", infoMap);
                            KaleidoscopeHelper.trackEventWithProperties(activity, "Added Promo Code", infoMap);
                            AnalyticsHelper.AnalyticsData analyticsData = new AnalyticsHelper.AnalyticsData("Added Promo Code", AnalyticsHelper.AnalyticsTool.MOENGAGE);
                            AnalyticsHelper.dispatchEvent(activity, analyticsData);

                            AppUtils.showToast(activity, R.string.promo_code_applied, false);
                        } else {
                            // When the offer cannot be applied, the status check's message becomes
                            // the error shown to the user.
                            validationMessage = controller.checkOfferStatus(offer, (List) null).getMessage();
                        }

                    } else {
                        // With no local offer or no controller, a fixed message is shown and the
                        // code is recorded as failed.
                        validationMessage = "Offer no longer valid";
                        setPromoCode(promoCode);
                    }

                    if (validationMessage != null) {
                        errorMessage = validationMessage;
                    }
                } else if (result.message != null) {
                    promoCodeInput.setTextColor(Color.RED);
                    promoCodeInput.showErrorState();
                    setPromoCode(promoCode);
                    errorMessage = result.message;
                } else {
                    errorMessage = "Offer could not be applied";
                }

                // errorMessage is null only on the successful path, so every other branch ends
                // here.
                if (errorMessage != null) {
                    showError(promoCode, errorMessage);
                }
            }
        });
        String restaurantId = order.getRestaurantId();
        applying = true;
        apiClient.execute(ApiClient.ApiType.GetRestaurantOffers, restaurantId,
                promoCode, activity);
    }

    /**
     * Despite its name, this adds the code to the first order's list of failed codes and does
     * nothing when there is no order.
     */
    public void setPromoCode(String promoCode) {
        Order order = AppDataManager.getInstance().getOrderGroup().getOrder(0);
        if (order != null) {
            order.addFailedPromoCode(promoCode);
        }
    }

    /**
     * The input is left disabled, since the dialog is closed.
     */
    private void finishApplying() {
        dismiss();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The input comes back on in showError, but the apply button stays disabled until the text
     * changes and onTextChanged enables it.
     */
    private void showLoading() {
        promoCodeInput.setEnabled(false);
        applyButton.setEnabled(false);
        applyButton.setAlpha(0.7f);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showError(String promoCode, String errorMessage) {
        promoCodeInput.setEnabled(true);
        errorView.setVisibility(View.VISIBLE);
        errorMessageView.setText(errorMessage);
        progressBar.setVisibility(View.GONE);

        Map<String, Object> infoMap = new HashMap<String, Object>();
        infoMap.put("Promo Code", promoCode);
        infoMap.put("Error Message", errorMessage);

        // One failure is sent to each of three tools: Mixpanel, Kaleidoscope and MoEngage.
        AnalyticsHelper.AnalyticsData dataMixPanel = new AnalyticsHelper.AnalyticsData("Promo Code Failed", infoMap, AnalyticsHelper.AnalyticsTool.MIXPANEL);
        AnalyticsHelper.AnalyticsData dataKaleido = new AnalyticsHelper.AnalyticsData("Added Invalid Promo Code", infoMap, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
        AnalyticsHelper.dispatchEvent(activity, dataMixPanel);
        AnalyticsHelper.dispatchEvent(activity, dataKaleido);

        AnalyticsHelper.AnalyticsData data= new AnalyticsHelper.AnalyticsData("Added Invalid Promo Code", infoMap, AnalyticsHelper.AnalyticsTool.MOENGAGE);
        AnalyticsHelper.dispatchEvent(activity, data);
    }


    /**
     * Calls dismiss only while the dialog is showing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.setCancelable(this.cancelable);
            dialog.show();
        }
    }

    /**
     * Receives the code as read from the field and the offer id returned by the server.
     */
    public interface PromoCodeAppliedListener {
        public void onPromoCodeApplied(String promoCode, String offerId);

    }

}
