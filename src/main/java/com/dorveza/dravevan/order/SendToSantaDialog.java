/*
 * Shows a dialog where the user types a wish and posts it to the server for the order whose id the
 * caller put in the arguments under "order_id". onCreateDialog inflates the layout and binds the
 * views, and the bound send button calls shareWish. submitWish checks the text, disables the
 * button and posts the wish asynchronously. On success it logs analytics, opens a share dialog
 * carrying the wish, notifies the listener, stores a flag and dismisses itself. On failure it
 * restores the button and shows an error toast.
 */
package com.dorveza.dravevan.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsData;
import com.dorveza.dravevan.analytics.AnalyticsHelper.AnalyticsTool;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.helpers.AppUtils;

public class SendToSantaDialog extends DialogFragment {
    /**
     * Must be set before a submit succeeds, because the success branch calls it with no null
     * check.
     */
    private WishSubmittedListener wishSubmittedListener;
    protected Button sendButton;
    protected EditText wishInput;
    private Animation wishAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here and replayed on the wish field each time an empty or blank wish is
        // sent.
        wishAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation);
    }

    public void setWishSubmittedListener(WishSubmittedListener listener) {
        this.wishSubmittedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_send_to_santa, null);
        builder.setView(view);
        // Binding must follow inflation because it looks up the send button and wish field inside
        // this view. Until then both fields are null.
        ButterKnife.inject(this, view);

        return builder.create();
    }

    protected void shareWish() {
        submitWish();
    }

    private void submitWish() {
        // Trimming makes a wish of only spaces count as empty. For example "   " becomes "", so
        // the field shakes and nothing is sent.
        final String wish = wishInput.getText().toString().trim();
        if (TextUtils.isEmpty(wish)) {
            wishInput.startAnimation(wishAnimation);
            return;
        }

        ApiClient wishClient = ApiClient.createAsync(getActivity(), new ApiClient.OnApiCallCompleteListener() {
            @Override
            public void onComplete(ApiClient.ApiCallResult result) {
                // The dialog may have been dismissed while the request ran; a detached fragment
                // has no activity to show anything in.
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccessful()) {
                    // Two events with the same name are built, one for each analytics tool.
                    AnalyticsData mixpanelData = new AnalyticsData("Submitted Christmas wish", AnalyticsTool.MIXPANEL);
                    AnalyticsData kalData = new AnalyticsData("Submitted Christmas wish", AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(getActivity(), mixpanelData);
                    AnalyticsHelper.dispatchEvent(getActivity(), kalData);

                    DialogFragment shareDialog = new ChristmasShareDialog();
                    Bundle args = new Bundle();
                    // The trimmed wish is passed under "wish" for the share dialog to read.
                    args.putString("wish", wish);

                    shareDialog.setArguments(args);
                    shareDialog.setCancelable(true);
                    shareDialog.show(getActivity().getFragmentManager(), "santa_share");

                    // The listener and the stored flag are updated only on success, before the
                    // dialog dismisses itself.
                    wishSubmittedListener.onWishSubmitted();
                    SharedPreferencesManager.setWishSubmitted(getActivity(), true);
                    dismiss();
                } else {
                    // Re-enables the button that was disabled before the request so the user can
                    // retry.
                    sendButton.setClickable(true);
                    sendButton.setText(getString(R.string.send_to_santa));
                    AppUtils.showToast(getActivity(), getString(R.string.action_error), false);
                }
            }
        });

        // Blocking clicks while the request runs stops a second tap from posting again. The
        // callback later either restores the button or dismisses the dialog.
        sendButton.setText(getString(R.string.sending));
        sendButton.setClickable(false);

        // Requires arguments holding "order_id". With no arguments set, getArguments() returns
        // null and this line throws.
        wishClient.execute(ApiClient.ApiType.PostWish, getArguments().getString("order_id"), wish, "Christmas2015");
    }

    public interface WishSubmittedListener {
        void onWishSubmitted();
    }
}
