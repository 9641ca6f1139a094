/*
 * Binds UniversalDialog's views from an inflated layout. Each view is looked up by id and cast
 * into a dialog field, and the ok and cancel views get debouncing click listeners that call
 * onOkClicked and onCancelClicked. reset clears those fields again. UniversalDialog.onCreateDialog
 * runs this through ButterKnife.inject before applying its arguments, because its setters use
 * these fields.
 */
package com.dorveza.dravevan.homemade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class UniversalDialog$$ViewInjector {
    /**
     * findRequiredView throws, naming the description string, when an id is missing from the
     * layout, so the dialog cannot be built without all five views.
     */
    public static void inject(ButterKnife.Finder finder, final UniversalDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTextViewTitle'");
        target.titleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.dialog_message, "field 'mTextViewMessage'");
        target.messageView = (TextView) view;
        view = finder.findRequiredView(source, R.id.dialog_ok, "field 'mButtonYes' and method 'okay'");
        target.okButton = (TextView) view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, which keeps a double tap from calling onOkClicked twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onOkClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'mButtonCancel' and method 'cancel'");
        target.cancelButton = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onCancelClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.dialog_title_icon, "field 'mTitleDrawable'");
        target.titleDrawable = (ImageView) view;
    }

    /**
     * Drops all five view references.
     */
    public static void reset(UniversalDialog target) {
        target.titleView = null;
        target.messageView = null;
        target.okButton = null;
        target.cancelButton = null;
        target.titleDrawable = null;
    }
}
