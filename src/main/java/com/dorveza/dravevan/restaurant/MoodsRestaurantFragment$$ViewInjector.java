/*
 * Assigns MoodsRestaurantFragment's progress bar and progress layout from views found by id, and
 * nulls both again on reset.
 */
package com.dorveza.dravevan.restaurant;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorveza.dravevan.R;

import butterknife.ButterKnife;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MoodsRestaurantFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MoodsRestaurantFragment target, Object source) {
        View view;
        // findRequiredView uses the quoted field description in its error if the id is not in the
        // layout.
        view = finder.findRequiredView(source, R.id.restaurant_pb, "field 'mRestaurantPB'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.view_restaurant_progress, "field 'mViewRestaurantProgress'");
        target.progressLayout = (RelativeLayout) view;
    }

    /**
     * Clearing the fields releases the views when the fragment's view is torn down.
     */
    public static void reset(MoodsRestaurantFragment target) {
        target.progressBar = null;
        target.progressLayout = null;
    }
}
