/*
 * Binds the dialog's views by id from the given source: the send button, whose click calls
 * shareWish, and the wish text field. reset clears both references.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dorveza.dravevan.R;

public class SendToSantaDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SendToSantaDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.send_wish_button, "field 'mSend' and method 'shareWish'");
        target.sendButton = (Button) view;
        // ButterKnife's debouncing listener ignores clicks that come too close after one another,
        // so a quick double tap does not call shareWish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shareWish();
            }
        });
        view = finder.findRequiredView(source, R.id.santa_wish, "field 'mWish'");
        target.wishInput = (EditText) view;
    }

    /**
     * Drops the view references so the fragment stops holding them after its views are gone.
     */
    public static void reset(SendToSantaDialog target) {
        target.sendButton = null;
        target.wishInput = null;
    }
}
