/*
 * Shows a notification as a dialog with a title, text, an optional image and up to three buttons,
 * each of which can open a deep link. The constructors inflate layout_feature_image_dialog into a
 * CustomDialogBox and inject the views. show fills those views from the Notification and its
 * FeaturePopUpData, stores the buttons' deep links, marks the notification pinned or unpinned and
 * saves it before showing the dialog. Every button click dismisses first, then prefers the deep
 * link over the OnButtonsClicked listener.
 */
package com.dorveza.dravevan.popups;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomDialogBox;

public class FeaturePopUpDialog {

    private Dialog dialog;
    private Notification notification;
    /**
     * The three links are set only by show from the popup data. While a link is null, a click
     * falls back to the listener; the neutral button has no listener fallback.
     */
    private Uri positiveUri;
    private Uri negativeUri;
    private Uri neutralUri;
    private MainActivity activity;
    OnButtonsClicked listener;

    /**
     * The view fields are package-private so that FeaturePopUpDialog$$ViewInjector can assign them
     * during ButterKnife.inject.
     */
    ImageView imageView;
    TextView titleText;
    TextView bodyText;
    Button positiveButton;
    Button neutralButton;
    Button negativeButton;
    Button positiveHollowButton;
    Button negativeHollowButton;

    /**
     * The listener stays null here, so positive and negative clicks without a deep link only
     * dismiss the dialog.
     */
    public FeaturePopUpDialog(MainActivity inActivity, Notification inNotification) {
        this.notification = inNotification;
        this.activity = inActivity;
        dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.layout_feature_image_dialog);
        ButterKnife.inject(this, dialog);
    }

    public FeaturePopUpDialog(MainActivity inActivity, Notification inNotification, OnButtonsClicked inListener) {
        this.notification = inNotification;
        this.activity = inActivity;
        listener = inListener;
        dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.layout_feature_image_dialog);
        ButterKnife.inject(this, dialog);
    }

    /**
     * Dismisses before acting, so the dialog is already gone when the deep link or listener runs.
     */
    void onPositiveClicked() {
        dismissDialog();
        if(positiveUri != null)
            activity.handleDeepLink(positiveUri);
        else if(listener != null)
            listener.onPositiveClicked();
    }

    void onNegativeClicked() {
        dismissDialog();
        if (negativeUri != null)
            activity.handleDeepLink(negativeUri);
        else if (listener != null)
            listener.onNegativeClicked();
    }

    /**
     * The neutral button has no listener callback; without a deep link it only dismisses.
     */
    void onNeutralClicked() {
        dismissDialog();
        if (neutralUri != null)
            activity.handleDeepLink(neutralUri);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void show(){
        // Each text part is shown only when it is non-null and non-empty; otherwise its view is
        // set to GONE so it takes no space.
        String title = notification.getTitle();
        if (title != null && !title.isEmpty()) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else
            titleText.setVisibility(View.GONE);

        String body = notification.getBody();
        if (body != null && !body.isEmpty()) {
            bodyText.setText(body);
            bodyText.setVisibility(View.VISIBLE);
        } else
            bodyText.setVisibility(View.GONE);

        String payload = notification.getPayload();
        // Without a payload, the buttons and image keep the visibility the layout gives them and
        // no deep links are set.
        if (payload != null && !payload.isEmpty()) {
            FeaturePopUpData popUpData;
            // Reuses popUpData already parsed on the notification; otherwise the payload string is
            // parsed into a new FeaturePopUpData.
            if (notification.popUpData == null)
                popUpData = new FeaturePopUpData(payload);
            else
                popUpData = notification.popUpData;

            //POSITIVE BUTTON
            String positiveBtnText = popUpData.getPositiveButtonText();
            boolean positiveBtnHollow = popUpData.isPositiveButtonHollow();
            // Exactly one of the solid or hollow positive buttons is shown, chosen by
            // isPositiveButtonHollow. For example, text "OK" with hollow true shows
            // positiveHollowButton and hides positiveButton. Empty text hides both.
            if (positiveBtnText != null && !positiveBtnText.isEmpty()) {
                if(positiveBtnHollow){
                    positiveHollowButton.setText(positiveBtnText);
                    positiveHollowButton.setVisibility(View.VISIBLE);
                    positiveButton.setVisibility(View.GONE);
                }else{
                    positiveButton.setText(positiveBtnText);
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveHollowButton.setVisibility(View.GONE);
                }

            } else {
                positiveButton.setVisibility(View.GONE);
                positiveHollowButton.setVisibility(View.GONE);
            }
            Uri positiveDeepLink = popUpData.getPositiveUri();
            // A null link leaves any earlier value in place, so a second show call keeps a link
            // set by the first.
            if (positiveDeepLink != null)
                positiveUri = positiveDeepLink;

            //NEUTRAL BUTTON
            String neutralBtnText = popUpData.getNeutralButtonText();
            if (neutralBtnText != null && !neutralBtnText.isEmpty()) {
                neutralButton.setText(neutralBtnText);
                neutralButton.setVisibility(View.VISIBLE);
            } else
                neutralButton.setVisibility(View.GONE);

            Uri neutralDeepLink = popUpData.getNeutralUri();
            if (neutralDeepLink != null)
                neutralUri = neutralDeepLink;

            //NEGATIVE BUTTON
            String negativeBtnText = popUpData.getNegativeButtonText();
            boolean negativeBtnHollow = popUpData.isNegativeButtonHollow();
            // Follows the same solid-or-hollow choice as the positive button, driven by
            // isNegativeButtonHollow.
            if (negativeBtnText != null && !negativeBtnText.isEmpty()) {
                if(negativeBtnHollow){
                    negativeHollowButton.setText(negativeBtnText);
                    negativeHollowButton.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.GONE);
                }else {
                    negativeButton.setText(negativeBtnText);
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeHollowButton.setVisibility(View.GONE);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                negativeHollowButton.setVisibility(View.GONE);
            }
            Uri negativeDeepLink = popUpData.getNegativeUri();
            if (negativeDeepLink != null)
                negativeUri = negativeDeepLink;

            //IMAGE
            String imageUrl = popUpData.getImageUrl();
            int drawable = popUpData.getImageResource();
            // A bundled drawable wins over the URL, and 0 means no drawable. For example, any
            // nonzero resource id means imageUrl is never loaded.
            if (drawable != 0) {
                imageView.setImageResource(drawable);
                imageView.setVisibility(View.VISIBLE);
            } else if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageHelper.createBuilder(imageUrl)
                        .setPlaceholderResId(R.drawable.event_place_holder)
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else
                imageView.setVisibility(View.GONE);
        }

        // Every notification except the one with id "donate_popup" is pinned, and getId must not
        // return null. The flag is saved before the dialog appears.
        if(!notification.getId().equals("donate_popup")) {
            notification.setPinned(true);
        } else {
            notification.setPinned(false);
        }
        notification.save();

        dialog.show();
    }

    /**
     * Passes straight to the Dialog; false stops the back key from cancelling it.
     */
    public void setCancelable(boolean cancellable){
        dialog.setCancelable(cancellable);
    }

    /**
     * These callbacks run only when the matching button has no deep link.
     */
    public interface OnButtonsClicked{

        void onPositiveClicked();
        void onNegativeClicked();

    }
}
