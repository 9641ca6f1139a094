/*
 * Shows a GenericPopup in a CustomDialogBox and hides any part whose text or image URL is empty.
 * After showing, it increments a per-key counter in the popup details JSON held by AppDataManager
 * and marks the popup displayed. Both buttons only dismiss the dialog.
 */
package com.dorveza.dravevan.popups;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.widgets.CustomDialogBox;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericPopupDialog {

    private Dialog dialog;
    private Context context;

    ImageView imageView;
    TextView titleText;
    TextView bodyText;
    Button positiveButton;
    Button negativeButton;

    public GenericPopupDialog(Context inContext) {
        this.context = inContext;
        dialog = new CustomDialogBox(context);
        dialog.setContentView(R.layout.layout_generic_dialog);
        ButterKnife.inject(this, dialog);
    }

    void onPositiveClicked() {
        dismissDialog();
    }

    void onNegativeClicked() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void show(GenericPopup popup) {
        // A null popup or an already visible dialog is ignored, so a second call neither replaces
        // the contents nor counts twice.
        if (popup == null || dialog.isShowing())
            return;

        String title = popup.getTitle();
        if (title != null && !title.isEmpty()) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else
            titleText.setVisibility(View.GONE);

        String body = popup.getText();
        if (body != null && !body.isEmpty()) {
            bodyText.setText(body);
            bodyText.setVisibility(View.VISIBLE);
        } else
            bodyText.setVisibility(View.GONE);

        String positiveBtnText = popup.getPositiveButtonText();
        // Each button is shown only with non-empty text, so a popup with no button texts can be
        // closed only by cancelling the dialog.
        if (positiveBtnText != null && !positiveBtnText.isEmpty()) {
            positiveButton.setText(positiveBtnText);
            positiveButton.setVisibility(View.VISIBLE);
        } else
            positiveButton.setVisibility(View.GONE);

        String negativeBtnText = popup.getNegativeButtonText();
        if (negativeBtnText != null && !negativeBtnText.isEmpty()) {
            negativeButton.setText(negativeBtnText);
            negativeButton.setVisibility(View.VISIBLE);
        } else
            negativeButton.setVisibility(View.GONE);

        String imageUrl = popup.getImageUrl();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageHelper.createBuilder(imageUrl)
                    .setPlaceholderResId(R.drawable.event_place_holder)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
            // The height is adjusted only when an image URL is present.
            adjustImageHeight();
        } else
            imageView.setVisibility(View.GONE);

        dialog.show();
        // Count how many times this popup has been shown.
        JSONObject popupDetails = AppDataManager.getInstance().getPopupDetails(context);
        try {
            // optInt returns 0 for a missing key, so the first display stores 1 and the next
            // stores 2. A JSONException is only printed, and the popup is still marked displayed.
            popupDetails.putOpt(popup.getKey(), popupDetails.optInt(popup.getKey()) + 1);
            AppDataManager.getInstance().savePopupDetails(context, popupDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        popup.setDisplayed(true);
    }

    private void adjustImageHeight(){

        // Posting runs the sizing after layout, when getWidth is known; read earlier it could be
        // 0. For example, a width of 600 px gives a height of 600 / (5/3) = 360. The cast requires
        // the image's parent to be a LinearLayout.
        imageView.post(new Runnable() {

            @Override
            public void run() {
                final int imageWidth = imageView.getWidth();
                final float imageAspectRatio = 5/3f;
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageParams.height = (int) (imageWidth/imageAspectRatio);
                imageView.setLayoutParams(imageParams);

            }

        });

    }

}
