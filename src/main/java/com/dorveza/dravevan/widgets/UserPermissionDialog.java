/*
 * Wraps a themed dialog that explains a permission request and offers up to two text actions.
 * Callers configure it through the setters, whose changes go straight to the views, then call
 * show(). Only the cancelable flag is held back and applied when show() runs. dismiss() and
 * cancel() close it, and cancel() also goes through the dialog's cancel path.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorveza.dravevan.R;

public class UserPermissionDialog {
    private Activity activity;
    private Dialog dialog;

    private TextView primaryActionText;
    private TextView secondaryActionText;
    private TextView messageText;

    /**
     * Only read in show(), so changing it after show() has no effect until the next show().
     */
    private boolean cancelable = true;

    public UserPermissionDialog(Activity activity) {
        this.activity = activity;
        dialog = new CustomDialogBox(this.activity);
        dialog.setContentView(R.layout.layout_permission_required_dialog);

        primaryActionText = (TextView) dialog.findViewById(R.id.primary_action);
        secondaryActionText = (TextView) dialog.findViewById(R.id.secondary_action);
        messageText = (TextView) dialog.findViewById(R.id.message);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Unlike setCancelable, this goes straight to the dialog and takes effect at once.
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The text is parsed as HTML, so tags such as bold render, and literal angle brackets must be
     * escaped to appear.
     */
    public void setMessage(String message) {
        messageText.setText(Html.fromHtml(message));
    }

    public void setMessage(int resourceId) {
        // The string is looked up through the message view's own context, then parsed as HTML like
        // the String overload.
        messageText.setText(Html.fromHtml(messageText.getContext().getString(resourceId)));
    }

    /**
     * A null action leaves the button untouched, listener included. An empty string hides the
     * button but still attaches the listener.
     */
    public void setPrimaryAction(String action, View.OnClickListener onClickListener) {
        if (action != null) {
            primaryActionText.setText(action);
            primaryActionText.setVisibility(action.isEmpty() ? View.GONE : View.VISIBLE);
            primaryActionText.setOnClickListener(onClickListener);
        }
    }


    public void setPrimaryAction(int resourceId, View.OnClickListener onClickListener) {
        primaryActionText.setText(resourceId);
        primaryActionText.setVisibility(resourceId == 0 ? View.GONE : View.VISIBLE);
        primaryActionText.setOnClickListener(onClickListener);
    }

    /**
     * Same rules as the primary action: null is ignored and an empty string hides the text.
     */
    public void setSecondaryAction(String action, View.OnClickListener onClickListener) {
        if (action != null) {
            secondaryActionText.setText(action);
            secondaryActionText.setVisibility(action.isEmpty() ? View.GONE : View.VISIBLE);
            secondaryActionText.setOnClickListener(onClickListener);
        }
    }

    public void setSecondaryAction(int resourceId, View.OnClickListener onClickListener) {
        secondaryActionText.setText(resourceId);
        secondaryActionText.setVisibility(resourceId == 0 ? View.GONE : View.VISIBLE);
        secondaryActionText.setOnClickListener(onClickListener);
    }

    /**
     * Only dismisses while showing, so a call before show() or a second call does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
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
     * Goes through the dialog's cancel path, which notifies any cancel listener before dismissing.
     * Unlike dismiss(), it does not check isShowing().
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
