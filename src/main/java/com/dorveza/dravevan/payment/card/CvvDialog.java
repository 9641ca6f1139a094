/*
 * Shows a full-screen, undimmed dialog picturing a saved card, with a front face (number, type,
 * logo) and a back face where the CVV is typed; hint taps and the back key flip between the faces.
 * Callers build it with a Card, call `showDialog`, and subscribe to `getCvvObservable`. That
 * observable emits the typed CVV when the payment button is tapped with a CVV matching the card's
 * pattern, and emits null on each dismissal. Touching outside the front card dismisses the dialog.
 * The view fields are only set once the constructor's `ButterKnife.inject` call has run.
 */
package com.dorveza.dravevan.payment.card;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.SharedPreferencesManager;
import com.dorveza.dravevan.dao.Card;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.utils.AnimUtils;
import com.dorveza.dravevan.utils.StringUtils;
import com.dorveza.dravevan.utils.UIUtils;
import com.dorveza.dravevan.widgets.CustomDialogBox;
import com.dorveza.dravevan.widgets.CustomEditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.functions.Func1;

public class CvvDialog {

    /**
     * Left non-private so `CvvDialog$$ViewInjector` in this package can assign this field and the
     * other view fields directly.
     */
    protected CustomEditText cvvEditText;

    protected TextView cardNumberText;

    protected TextView cardTypeText;

    protected RelativeLayout frontLayout;

    protected RelativeLayout backLayout;

    protected ImageView cardLogoImage;

    protected TextView hintBackCardText;

    protected TextView hintFrontCardText;

    protected Button makePaymentButton;

    private Dialog dialog;
    private Context context;
    private Card card;

    public CvvDialog(Context context, Card card) {
        this.context = context;
        this.card = card;
        dialog = new CustomDialogBox(context);
        // The content view must be set before `ButterKnife.inject` below, which looks the views up
        // inside the dialog.
        dialog.setContentView(R.layout.dialog_view_card_cvv);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only when the back face is fully opaque does back flip to the front and consume
                // the key. Otherwise returning false lets the dialog handle back normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (backLayout.getAlpha() == 1f) {
                        flipCard();
                        return true;
                    }
                }
                return false;
            }
        });
        Window window = dialog.getWindow();
        // With no dimming, a transparent background and a match-parent size, the root layout
        // covers the whole screen. That lets the touch listener on it catch taps outside the card.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        ButterKnife.inject(this, dialog);
        cardLogoImage.setImageResource(card.getCardIconResource());

        // Hands the number, a space separator and a group size of 4 to
        // `StringUtils.insertSeparatorEvery` for display.
        cardNumberText.setText(StringUtils.insertSeparatorEvery(card.getCardNumber(), " ", 4));
        cardTypeText.setText(card.getCardType());

        int cvvLength = card.getCvvLength();

        String textHintFront = context.getString(R.string.label_enter_cvv_to_continue);
        Spannable text = new SpannableString(textHintFront);
        // Underline and accent colour run from index 10 to the end of the string. The string
        // resource must therefore be at least 10 characters long, or `setSpan` throws.
        text.setSpan(new UnderlineSpan(), 10, textHintFront.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.viewpagerindicator.R.color.app_key_color)), 10, textHintFront.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hintFrontCardText.setText(text);

        // Fills the card's CVV length into the back-face hint, for example 3 for a three-digit
        // code.
        hintBackCardText.setText(String.format(context.getString(R.string.label_enter_cvv_of), cvvLength));

        clearState();

        // Caps typed input at the CVV length. With a length of 3, a fourth character is rejected,
        // but `validateCvv` still checks the pattern.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(cvvLength)};
        cvvEditText.setFilters(inputFilters);

        dialog.findViewById(R.id.hintFrontCardTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both faces get a camera distance of ten times the front card's width (300 px
                // wide gives 3000), which keeps the 3D flip from looking overly stretched.
                backLayout.setCameraDistance(frontLayout.getWidth() * 10);
                frontLayout.setCameraDistance(frontLayout.getWidth() * 10);
                AnimUtils.flipOutToBack(frontLayout);
                AnimUtils.flipInView(backLayout);
            }
        });

        dialog.findViewById(R.id.flip_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard();
            }
        });

        // Touching outside the card dismisses the dialog
        final Rect bounds = new Rect();
        dialog.findViewById(R.id.rootDialogFL).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // `bounds` is reused for every touch. Touches inside the front card's hit rect
                // return false so they reach the card's own views.
                frontLayout.getHitRect(bounds);
                if(! bounds.contains((int) event.getX(), (int) event.getY())) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reverses the front-to-back flip. The back key and the `flip_back_view` tap both use it.
     */
    private void flipCard() {
        AnimUtils.flipInFromBack(frontLayout);
        AnimUtils.flipOutView(backLayout);
    }

    private void clearState() {
    }

    /**
     * Subscribers must accept null. A successful payment tap dismisses the dialog, so the dismiss
     * listener can follow the CVV with a null. Neither side ever completes.
     */
    public Observable<String> getCvvObservable() {
        return Observable.merge(createClickObservable(), createDismissObservable());
    }

    private Observable<String> createClickObservable() {
        // `throttleFirst` drops extra taps within a second. The filter runs validation (showing
        // the error on failure). The map dismisses the dialog, then reads the still-existing text
        // field.
        return ViewObservable.clicks(makePaymentButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(new Func1<OnClickEvent, Boolean>() {
                    @Override
                    public Boolean call(OnClickEvent onClickEvent) {
                        return validateCvv();
                    }
                })
                .map(new Func1<OnClickEvent, String>() {
                    @Override
                    public String call(OnClickEvent onClickEvent) {
                        dismissDialog();
                        return cvvEditText.getText().toString();
                    }
                });
    }

    private Observable<String> createDismissObservable() {
        // Each subscription replaces the dialog's single dismiss listener, so only the latest
        // subscriber is told of dismissals.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        subscriber.onNext(null);
                    }
                };
                dialog.setOnDismissListener(onDismissListener);
            }
        });
    }

    public void dismissDialog() {
        // The guard makes repeated calls, such as from the payment tap and an outside touch, do
        // nothing once the dialog is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // The constructor always creates `dialog`, so this branch is the one taken. Dismissing
        // first means showing it again starts fresh, though dismissing a visible dialog also emits
        // null to the dismiss subscriber.
        if (dialog != null) {
            SharedPreferencesManager.setIntroducingReferralsShown(true, context);
            dialog.dismiss();
            dialog.show();
        } else {
            dialog.show();
        }

        // The keyboard request is delayed by 100 ms, while focus is requested at once, so the
        // field already has focus when the keyboard opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtils.showKeyboard(context, cvvEditText);
            }
        }, 100);
        cvvEditText.requestFocus();
    }

    public boolean validateCvv() {
        String cvvNumberWithLength = cvvEditText.getText().toString();
        // `String.matches` needs the whole text to match the card's pattern, so partial codes
        // fail. On failure the field shows its error state and a toast states the expected length.
        if (!cvvNumberWithLength.matches(card.getCvvPattern())) {
            cvvEditText.showErrorState();
            AppUtils.showToast(context, String.format(context.getResources().getString(R.string.text_invalid_cvv_length), card.getCvvLength()), true);
            return false;
        }
        return true;
    }
}
