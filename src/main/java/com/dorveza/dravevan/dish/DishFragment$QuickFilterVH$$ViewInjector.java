/*
 * Binds the quick filter holder's pure veg toggle and routes clicks on it to the holder's click
 * method. The DebouncingOnClickListener ignores further clicks until the current one has been
 * handled, so a quick double tap does not toggle the filter twice; reset clears only the field.
 */
package com.dorveza.dravevan.dish;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class DishFragment$QuickFilterVH$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dorveza.dravevan.dish.DishFragment.QuickFilterVH target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_pure_veg, "field 'btnPureVeg' and method 'click'");
        target.pureVegToggle = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click();
            }
        });
    }

    public static void reset(com.dorveza.dravevan.dish.DishFragment.QuickFilterVH target) {
        target.pureVegToggle = null;
    }
}
