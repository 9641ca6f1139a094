/*
 * Static helpers that push values into views and wire view events into RxJava subjects, in the
 * shape of data binding adapters. The value setters map null inputs to fixed fallbacks, and the
 * bind methods replace any earlier listener, clearing it when the subject is null, so a view can
 * be bound again without collecting listeners.
 */
package com.dorveza.dravevan.binding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.utils.KeyboardUtils;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class BindingUtils {

    public static void setFormattedInt(TextView view, int value) {
        view.setText(view.getContext().getString(R.string.common_int, value));
    }

    public static void setIntText(TextView view, String value) {
        // A null string shows 0; a non-numeric string throws NumberFormatException from
        // Integer.parseInt.
        setFormattedInt(view, Integer.parseInt(value == null ? "0" : value));
    }

    public static void setSelected(View view, Boolean value) {
        // A null value counts as not selected.
        view.setSelected((value == null) ? false : value);
    }

    public static void setEnabled(View view, boolean value) {
        view.setEnabled(value);
    }

    public static void setImageResource(ImageView view, Integer resId) {
        if (resId != null) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(null);
        }
    }

    public static void setDrawableTop(TextView view, Integer resId) {
        if (resId != null) {
            // Only the top drawable is set and the other three sides are cleared; a null id leaves
            // the view unchanged.
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * Set the image url to load into the given "view".
     *  - if url is null, use the defaultUrlImage
     *  - if url starts with drawable://, use the rest of the string as a resource id
     *  - assume the url is an actual url otherwise
     */
    public static void loadImage(final ImageView view, Drawable defaultUrlImage, String url) {
        if (url == null) {
            view.setImageDrawable(defaultUrlImage);
        } else if (url.startsWith("drawable://")) {
            int resId = 0;
            try {
                resId = Integer.parseInt(url.substring("drawable://".length()));
            } catch (NumberFormatException e) {}
            view.setImageResource(resId);
        } else {
            // Remote URLs go through ImageHelper, with the default drawable as the placeholder
            // while loading.
            ImageHelper.createBuilder(url)
                    .setPlaceholder(defaultUrlImage)
                    .into(view);
        }
    }

    /**
     * Set the image url to load into the given "view".
     *  - if url is null, use the defaultUrlImage
     *  - if url starts with drawable://, use the rest of the string as a resource id
     *  - assume the url is an actual url otherwise
     */
    public static void loadRoundedImage(final ImageView view, Drawable defaultUrlImage, String url, float radius) {
        if (url == null) {
            view.setImageDrawable(defaultUrlImage);
        } else if (url.startsWith("drawable://")) {
            int resId = 0;
            try {
                resId = Integer.parseInt(url.substring("drawable://".length()));
            } catch (NumberFormatException e) {}
            view.setImageResource(resId);
        } else {
            ImageHelper.createBuilder(url)
                    .setPlaceholder(defaultUrlImage)
                    .setCornerRadius((int)radius)
                    .into(view);
        }
    }

    /** A row with some quantity in the cart shows as selected. */
    public static void setQuantity(View view, Integer quantity) {
        view.setSelected(quantity != null && quantity > 0);
    }

    public static void setVisibilityValue(View view, Integer flags) {
        // A null value hides the view and frees its space; otherwise the value is used as a View
        // visibility constant.
        if (flags == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(flags);
        }
    }

    public static void setVisibilityIf(View view, final Boolean condition, final Boolean disappear) {
        // A true disappear keeps the hidden view's space (INVISIBLE), while null or false removes
        // it (GONE); a null condition leaves the visibility as it is.
        int disappearType = (disappear == null || !disappear) ? View.GONE : View.INVISIBLE;
        if (condition != null) {
            view.setVisibility(condition? View.VISIBLE : disappearType);
        }
    }

    public static void setTextColorRes(final TextView view, int color) {
        // A zero id leaves the current colour; any other value must be a colour resource id.
        if (color != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), color));
        }
    }

    public static void setBackgroundRes(View view, int backgroundResid) {
        view.setBackgroundResource(backgroundResid);
    }

    public static void bindText(final EditText view, final BehaviorSubject<String> modelBehavior) {
        if (modelBehavior != null) {
            // resource id used as the tag key for the attached TextWatcher
            final TextWatcher existingWatcher = (TextWatcher) view.getTag(R.string.wallet_title);
            // Removing the watcher stored by an earlier bind keeps one watcher per view, so
            // rebinding does not push each edit to several subjects.
            if (existingWatcher != null) {
                view.removeTextChangedListener(existingWatcher);
            }

            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // Nothing is pushed when the model already holds exactly this text, so writing
                    // the model's value back into the view doesn't emit it again; the value pushed
                    // is trimmed.
                    if (!sequence.toString().equals(modelBehavior.getValue())) {
                        modelBehavior.onNext(sequence.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            };
            view.addTextChangedListener(watcher);
            view.setTag(R.string.wallet_title, watcher);
        }
    }

    public static void setTextAndCursor(EditText view, String text) {
        view.setText(text);
        // The cursor goes to the end of the new text; text must not be null, since its length is
        // read.
        view.setSelection(text.length());
    }

    /** Bind a click subject to the view click event */
    public static void bindClick(View view, final Subject<Void, Void> clickSubject) {
        if (clickSubject != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Void subjects carry no payload, so each click emits null.
                    clickSubject.onNext(null);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /** Bind a click subject with a value to the view click event */
    public static void bindClickWithValue(View view, final Subject<String, String> clickSubject, final String value) {
        if (clickSubject != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSubject.onNext(value);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    public static void bindEditorAction(TextView view, final PublishSubject<Void> actionSubject) {
        if (actionSubject != null) {
            view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Every editor action, whatever its id, emits once and is reported as handled,
                    // so the default IME handling doesn't run.
                    actionSubject.onNext(null);
                    return true;
                }
            });
        } else {
            view.setOnEditorActionListener(null);
        }
    }

    /** Request focus and show the keyboard when requestFocus is set and the view isn't focused */
    public static void requestFocusIf(final View view, Object requestFocus) {
        // Any non-null value triggers the request; its type and content are not read.
        if (requestFocus != null && !view.isFocused()) {
            // Posting defers the focus and the keyboard until the view's message queue reaches
            // this task.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    KeyboardUtils.showKeyboard(view, view.getContext());
                }
            });
        }
    }

    public static void bindRating(RatingBar view, final Subject<Integer, Integer> ratingSubject) {
        if (ratingSubject != null) {
            view.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The float rating is truncated, so 3.5 stars emits 3, and changes made from
                    // code emit too, since fromUser is not checked.
                    ratingSubject.onNext(((Float) rating).intValue());
                }
            });
        } else {
            view.setOnRatingBarChangeListener(null);
        }
    }

}
