/*
 * Shows a configurable alert dialog built from a fluent builder. The builder writes the title,
 * message, button texts and cancellable flag into an arguments Bundle, and keeps the listener,
 * request code and callback Bundle in memory; show hands both to a new fragment. onCreateDialog
 * inflates the layout and binds the views. Then applyArguments reads each value back and hides any
 * view whose text is absent. Ok and cancel clicks report to the listener with the request code and
 * callback Bundle, then dismiss.
 */
package com.dorveza.dravevan.homemade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

public class UniversalDialog extends DialogFragment {
    protected TextView titleView;

    protected TextView messageView;

    protected TextView okButton;

    protected TextView cancelButton;

    protected ImageView titleDrawable;

    private HomeMadeDialogBuilder builder;

    /**
     * The fragment holds the builder object itself, so the listener and request code stored in
     * show reach the click handlers.
     */
    private static DialogFragment newInstance(HomeMadeDialogBuilder builder) {
        UniversalDialog instance = new UniversalDialog();
        instance.setArguments(builder.arguments);
        instance.setBuilder(builder);
        return instance;
    }

    /**
     * A fresh builder has no listener, request code or callback Bundle, since those never enter
     * the arguments; clicks then only dismiss. Missing keys read as null, 0 and false, so absent
     * texts are hidden, the icon is removed and the dialog is not cancelable.
     */
    private void applyArguments() {
        if (builder == null) {
            // Re-created by the system: the keys are fixed, so a fresh builder reads the saved arguments.
            builder = new HomeMadeDialogBuilder();
        }
        Bundle bundle = getArguments();
        setTitle(bundle.getString(builder.titleKey));
        setMessage(bundle.getString(builder.messageKey));
        setOkText(bundle.getString(builder.okKey));
        setCancelText(bundle.getString(builder.cancelKey));
        setLeftDrawable(bundle.getInt(builder.leftDrawableKey));
        setCancelable(bundle.getBoolean(builder.cancellableKey));
    }

    public void setBuilder(HomeMadeDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * A null text hides the view; otherwise the view keeps the visibility the layout gives it.
     */
    public void setMessage(String text) {
        if (text == null) {
            hide(messageView);
        } else {
            messageView.setText(text);
        }
    }

    public void setTitle(String text) {
        if (text == null) {
            hide(titleView);
        } else {
            titleView.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (text == null) {
            hide(cancelButton);
        } else {
            cancelButton.setText(text);
        }
    }

    public void setOkText(String text) {
        if (text == null) {
            hide(okButton);
        } else {
            okButton.setText(text);
        }
    }

    /**
     * The listener runs before dismiss and gets the request code and callback Bundle given to
     * show, so one listener can tell dialogs apart.
     */
    public void onOkClicked() {
        if (builder.listener != null) {
            builder.listener.onPositiveClicked(builder.requestCode, builder.callbackArgs);
        }
        dismiss();
    }

    public void onCancelClicked() {
        if (builder.listener != null) {
            builder.listener.onNegativeClicked(builder.requestCode, builder.callbackArgs);
        }
        dismiss();
    }

    /**
     * 0 means no icon: the icon view is removed and all four paddings of the title and message are
     * set to zero.
     */
    public void setLeftDrawable(int leftDrawable) {
        if (leftDrawable != 0) {
            titleDrawable.setBackgroundResource(leftDrawable);
        } else {
            titleDrawable.setVisibility(View.GONE);
            messageView.setPadding(0, 0, 0, 0);
            titleView.setPadding(0, 0, 0, 0);
        }
    }

    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * ButterKnife.inject must run before applyArguments, because every setter that applyArguments
     * calls dereferences the bound views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_universal, null);
        builder.setView(rootView);
        ButterKnife.inject(this, rootView);
        applyArguments();
        return builder.create();
    }

    /**
     * The keys are fixed strings set in the constructor, so any builder can read any dialog's
     * arguments.
     */
    public static class HomeMadeDialogBuilder {
        private Bundle callbackArgs;
        private HomeMadeDialogListener listener;
        private int requestCode;
        public final String titleKey;
        private final String messageKey;
        private final String okKey;
        private final String cancelKey;
        private final String leftDrawableKey;
        private final String cancellableKey;
        private Bundle arguments;

        public HomeMadeDialogBuilder() {
            titleKey = "title";
            messageKey = "message";
            okKey = "ok";
            cancelKey = "cancel";
            leftDrawableKey = "left_drawable";
            cancellableKey = "cancellable";
            arguments = new Bundle();
        }

        public HomeMadeDialogBuilder setListener(HomeMadeDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public HomeMadeDialogBuilder setTitle(String title) {
            arguments.putString(titleKey, title);
            return this;
        }

        public HomeMadeDialogBuilder setMessage(String message) {
            arguments.putString(messageKey, message);
            return this;
        }

        public HomeMadeDialogBuilder setOkText(String ok) {
            arguments.putString(okKey, ok);
            return this;
        }

        public HomeMadeDialogBuilder setCancelText(String cancel) {
            arguments.putString(cancelKey, cancel);
            return this;
        }

        public HomeMadeDialogBuilder setCancellable(boolean cancellable) {
            arguments.putBoolean(cancellableKey, cancellable);
            return this;
        }


        /**
         * requestCode and callbackArgs are stored on this builder before the fragment is made, and
         * the fragment keeps this same builder. The fragment is added under the tag "home made
         * dialogs" and also returned.
         */
        public DialogFragment show(FragmentManager manager, int requestCode, Bundle callbackArgs) {
            this.requestCode = requestCode;
            this.callbackArgs = callbackArgs;
            DialogFragment dialogFragment = newInstance(this);
            if (!dialogFragment.isRemoving()) {
                dialogFragment.show(manager, "home made dialogs");
            }
            return dialogFragment;
        }
    }


    /**
     * Callback for the two buttons; each call carries the request code and callback Bundle that
     * were passed to show.
     */
    public interface HomeMadeDialogListener {
        void onPositiveClicked(int requestCode, Bundle callbackArgs);

        void onNegativeClicked(int requestCode, Bundle callbackArgs);
    }
}
