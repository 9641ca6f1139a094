/*
 * Shows a password prompt for the signed-in user and reports the sign-in outcome through an
 * observable. The constructor wires everything up front. Each submit click looks up the session
 * user, asks CitrusHelper which identifier is bound, signs in with that identifier and the typed
 * password, and feeds the Boolean result into resultSubject. Callers read that stream from
 * getResult(), and a true result or the close button completes it. show() and hide() only control
 * the window; nothing in this class dismisses the dialog when a result arrives.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.payment.mywallet.CitrusHelper;

import rx.Observable;
import rx.android.view.OnClickEvent;
import rx.android.view.ViewObservable;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class UserPasswordDialog {

    private Activity activity;
    private Dialog dialog;

    private Button submitButton, cancelButton, closeButton;
    private ProgressBar progressBar;
    private CustomEditText passwordField;

    private boolean cancelable = true;
    private LinearLayout errorLayout;
    private TextView errorText;

    /**
     * Carries each sign-in outcome to getResult() subscribers. As a PublishSubject it replays
     * nothing, so a subscriber attached after a click misses that click's result, and once
     * completed it ends the stream for every subscriber.
     */
    private PublishSubject<Boolean> resultSubject = PublishSubject.create();

    public UserPasswordDialog(Activity activity) {
        this.activity = activity;
        dialog = new CustomDialogBox(activity);
        dialog.setContentView(R.layout.layout_password_dialog);

        submitButton = (Button) dialog.findViewById(R.id.password_submit);
        cancelButton = (Button) dialog.findViewById(R.id.password_cancel);
        passwordField = (CustomEditText) dialog.findViewById(R.id.user_password);
        closeButton = (Button) dialog.findViewById(R.id.password_close);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        errorText = (TextView) dialog.findViewById(R.id.error_text);
        errorLayout = (LinearLayout) dialog.findViewById(R.id.error_layout);

        passwordField.setTypeface(FontCache.getSourceSansRegular(activity));

        // A failed lookup or sign-in shows the generic error. The clicks are then followed again
        // (retry below), so the next submit tries once more.
        final Action1<Throwable> showSignInError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(activity.getResources().getString(R.string.payment_error));
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }
        };

        // Each click first shows the progress bar and cancel button, then runs the lookup and
        // sign-in. Because flatMap is used, a second click starts another attempt even while one
        // is still running.
        ViewObservable.clicks(submitButton).doOnNext(new Action1<OnClickEvent>() {
            @Override
            public void call(OnClickEvent event) {
                cancelButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }).flatMap(new Func1<OnClickEvent, Observable<String>>() {
            @Override
            public Observable<String> call(OnClickEvent onClickEvent) {
                final User user = SessionManager.getInstance().getUser();
                // The identifier sent to sign-in depends on how the account is bound. For
                // BindType.NUMBER the user's phone is used, and for any other bind type the email.
                return CitrusHelper.getBindTypeObservable(user.email, user.phone).map(new Func1<CitrusHelper.BindType, String>() {
                    @Override
                    public String call(CitrusHelper.BindType bindType) {
                        return bindType.equals(CitrusHelper.BindType.NUMBER) ? user.phone : user.email;
                    }
                });
            }
        }).flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String bindType) {
                // The value received here is the phone or email chosen above. The password is read
                // when the lookup emits, not at click time.
                return CitrusHelper.signIn(bindType, passwordField.getText().toString());
            }
        }).doOnError(showSignInError).retry().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean authorized) {
                // The value is emitted before completion, so subscribers see true followed by
                // completion. A false result keeps the stream open for another try and shows an
                // error, chosen by CitrusHelper.invalidCredentials.
                resultSubject.onNext(authorized);
                if (authorized) {
                    resultSubject.onCompleted();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    if (CitrusHelper.invalidCredentials) {
                        errorText.setText(activity.getString(R.string.payment_user_password_invalid));
                        passwordField.showErrorState();
                    } else {
                        errorText.setText(activity.getResources().getString(R.string.payment_error));
                    }
                }

                // Runs for both true and false results, so the progress state always clears once
                // an answer arrives.
                cancelButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }, showSignInError);

        // Completes the stream without emitting a value, which lets subscribers tell a close apart
        // from a sign-in result.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSubject.onCompleted();
            }
        });

        WidgetObservable.text(passwordField).subscribe(new Action1<OnTextChangeEvent>() {
            @Override
            public void call(OnTextChangeEvent onTextChangeEvent) {
                // INVISIBLE rather than GONE keeps the error row's space, so the layout does not
                // shift while typing.
                errorLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    public Observable<Boolean> getResult() {
        return resultSubject.asObservable();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            // The cancelable flag is applied on every show. With the default true, the back key
            // can cancel the dialog.
            dialog.setCancelable(this.cancelable);
            dialog.show();
        }
    }
}
