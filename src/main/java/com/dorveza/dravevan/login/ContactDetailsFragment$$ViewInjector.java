/*
 * Binds the views of the contact-details layout to a ContactDetailsFragment and routes their
 * listeners to that fragment's handler methods. inject must run on the inflated root view before
 * the fragment reads any of these fields. reset clears the fields again when the views are
 * released.
 */
package com.dorveza.dravevan.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomEditText;
import com.dorveza.dravevan.widgets.CustomEditTextAutoCompleteTextView;
import com.dorveza.dravevan.widgets.CustomTextView;

public class ContactDetailsFragment$$ViewInjector
{
    /**
     * Each lookup goes through finder on source, which is the inflated root view. findRequiredView
     * fails with the given description when an id is absent, so every listed view must exist in
     * the layout.
     */
    public static void inject(ButterKnife.Finder finder, final ContactDetailsFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.nameText, "field 'mNameText' and method 'onNameAction'");
        target.mNameText = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The handler's boolean is returned unchanged. True consumes the keyboard action,
                // and false lets the view's default handling go on.
                return target.onNameAction(v, actionId, event);
            }
        });
        view = finder.findRequiredView(source, R.id.emailText, "field 'mEmailText' and method 'onEmailAction'");
        target.mEmailText = (CustomEditTextAutoCompleteTextView) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                return target.onEmailAction(v, actionId, event);
            }
        });
        view = finder.findRequiredView(source, R.id.phoneText, "field 'mPhoneText' and method 'onPhoneAction'");
        target.mPhoneText = (CustomEditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                return target.onPhoneAction(v, actionId, event);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_text_label, "field 'mPhoneTextLabel'");
        target.mPhoneTextLabel = (CustomTextView) view;
        view = finder.findRequiredView(source, R.id.tnc_checkbox, "field 'mTnCCheckbox'");
        target.mTnCCheckbox = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.login_terms_tv, "field 'mLoginTermsTV'");
        target.mLoginTermsTV = (TextView) view;
        // The wrapper around the checkbox gets no field, only a click listener. The debouncing
        // listener ignores a click that follows right after another, so one tap toggles the box
        // once.
        view = finder.findRequiredView(source, R.id.tnc_text_view_wrapper, "method 'toggleTnCCheckbox'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.toggleTnCCheckbox();
            }
        });
    }

    /**
     * Only the view fields are cleared. The listeners set in inject stay on the views and keep a
     * reference to target until the views themselves are gone.
     */
    public static void reset(ContactDetailsFragment target)
    {
        target.mNameText = null;
        target.mEmailText = null;
        target.mPhoneText = null;
        target.mPhoneTextLabel = null;
        target.mTnCCheckbox = null;
        target.mLoginTermsTV = null;
    }
}
