/*
 * Binds the edit-profile layout's name, email and phone views into the fragment's fields, and
 * sends keyboard actions and text edits on the name and email fields to the fragment's handler
 * methods. inject hooks the views up and reset clears the three fields.
 */
package com.dorveza.dravevan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EditProfileFragment$$ViewInjector {
    /**
     * Called through ButterKnife.inject from the fragment's onCreateView, with the inflated layout
     * as source. The fragment's fields are null until this runs, so every handler below depends on
     * it having run first.
     */
    public static void inject(ButterKnife.Finder finder, final EditProfileFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.edit_profile_name, "field 'mEditTextUserName', method 'onNameAction', and method 'onNameChanged'");
        target.userNameEditText = (EditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Returns the fragment's result, which is true only when a Next action failed
                // validation. Returning true consumes the editor action, so the cursor stays on
                // the bad field.
                return target.onNameEditorAction(textView, actionId, event);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged is forwarded. The fragment also adds its own name watcher in
                // attachTextWatchers, so each name edit reaches both listeners.
                target.onNameTextChanged(s, start, before, count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        view = finder.findRequiredView(source, R.id.edit_profile_email, "field 'mEditTextUserEmail', method 'onEmailAction', and method 'onEmailChanged'");
        target.userEmailEditText = (EditText) view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onEmailEditorAction(textView, actionId, event);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEmailTextChanged(s, start, before, count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The phone view gets a field but no listeners; the fragment only writes text into it.
        target.userPhoneTextView = (TextView) finder.findRequiredView(source, R.id.edit_profile_phone, "field 'mEditTextUserPhone'");
    }

    /**
     * Nulls the bound fields. The fragment's onResume checks the two edit texts for null before
     * using them.
     */
    public static void reset(EditProfileFragment target) {
        target.userNameEditText = null;
        target.userEmailEditText = null;
        target.userPhoneTextView = null;
    }
}
