/*
 * Binds GiftDeliveryDetailsFragment's view fields to the views in an inflated layout, looking each
 * one up by id in source through ButterKnife's Finder. It also routes editor actions, text changes
 * and clicks from those views to the fragment's handler methods. inject must run after the layout
 * exists and before the fragment uses any bound field; reset later nulls the same fields.
 */
package com.dorveza.dravevan.gift;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomProgressBar;

public class GiftDeliveryDetailsFragment$$ViewInjector {

    /**
     * findRequiredView throws instead of returning null when an id is absent, so every binding
     * here is mandatory; its third argument only describes the binding for that error message.
     * target is final because the anonymous listeners below capture it and call back into it
     * later.
     */
    public static void inject(ButterKnife.Finder finder, final GiftDeliveryDetailsFragment target, Object source) {
        target.localityInput = (CustomAutoCompleteTextView) finder.findRequiredView(source, R.id.edittext_locality, "field 'mLocationAutoCompleteTextView'");
        target.autocompleteProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress_locality, "field 'mAutocompleteProgressBar'");
        // One lookup serves the field and two listeners, so the same view is cast to
        // CustomEditText for the field and to TextView for the listeners.
        View view = finder.findRequiredView(source, R.id.edittext_name, "field 'mNameText', method 'onNameAction', and method 'onNameChanged'");
        target.nameText = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onNameAction(textView, actionId, event);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNameChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.edittext_phone, "field 'mPhoneText' and method 'onPhoneAction'");
        target.phoneText = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onPhoneAction(textView, actionId, event);
            }
        });
        view = finder.findRequiredView(source, R.id.edittext_address1, "field 'mAddressLine1' and method 'onAddressLine1Action'");
        target.addressLine1Text = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onAddressLine1Action(textView, actionId, event);
            }
        });
        view = finder.findRequiredView(source, R.id.edittext_landmark, "field 'mLandmark' and method 'onLandmarkAction'");
        target.landmarkText = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onLandmarkAction(textView, actionId, event);
            }
        });
        target.addressDetailsLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_address, "field 'mAddressDetailsLayout'");
        target.noLocationLayout = finder.findRequiredView(source, R.id.layout_no_location, "field 'mNoLocationLayout'");
        // The same view is stored as noInternetLayout and also receives the retry click listener.
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mNoInternetLayout' and method 'onNoInternetTapRetry'");
        target.noInternetLayout = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // fully handled on the main thread, so rapid repeated taps produce one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoInternetTapRetry();
            }
        });
        target.promotionProgressBar = (CustomProgressBar) finder.findRequiredView(source, R.id.progress_restaurant, "field 'mPromotionProgressBar'");
        target.invalidLocalityLayout = finder.findRequiredView(source, R.id.layout_invalid_locality, "field 'mInvalidLocalityLayout'");
        // These two buttons are not kept in fields; only their click listeners reach the fragment.
        finder.findRequiredView(source, R.id.button_no_location_retry, "method 'chooseAnotherLocality'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseAnotherLocality();
            }
        });
        finder.findRequiredView(source, R.id.button_phone_book, "method 'pickAContact'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickAContact();
            }
        });
    }

    /**
     * Nulls exactly the eleven fields that inject assigned. The listeners stay attached to the
     * views and still hold a reference to target.
     */
    public static void reset(GiftDeliveryDetailsFragment target) {
        target.localityInput = null;
        target.autocompleteProgressBar = null;
        target.nameText = null;
        target.phoneText = null;
        target.addressLine1Text = null;
        target.landmarkText = null;
        target.addressDetailsLayout = null;
        target.noLocationLayout = null;
        target.noInternetLayout = null;
        target.promotionProgressBar = null;
        target.invalidLocalityLayout = null;
    }
}
