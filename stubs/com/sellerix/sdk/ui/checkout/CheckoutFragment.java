// The wallet SDK's older checkout screen (not in this build). Four helpers in this package name
// it (DelayedClickTask, DeleteCardCallback, SavedCardDeleteListener, ViewHeightCapturer); no screen
// of this build extends it, so it holds only what they read, and PaymentOptionsFragment does the
// same work under its own names.
package com.sellerix.sdk.ui.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellerix.sdk.lib.model.SavedCardResponse;

public abstract class CheckoutFragment extends Fragment {

    Activity activity;
    ProgressDialog dialog;
    View savedCardsOption;
    int viewHeight;
    SavedCardResponse.CardDetails pendingCard;

    abstract void removeSavedCard(SavedCardResponse.CardDetails card);

    abstract void handleCardDeleted(SavedCardResponse.CardDetails card, String message);

    abstract void initCardNumberSection(SavedCardResponse.CardDetails card, View view);
}
