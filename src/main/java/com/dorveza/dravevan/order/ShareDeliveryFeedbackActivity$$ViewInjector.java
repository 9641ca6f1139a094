/*
 * Looks up the activity's three required views by id in the given source and casts them into the
 * target's fields: the see-more layout, the progress bar and the share-option grid. reset sets the
 * same three fields back to null.
 */
package com.dorveza.dravevan.order;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.widgets.CustomProgressBar;

public class ShareDeliveryFeedbackActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShareDeliveryFeedbackActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is not in the layout.
        view = finder.findRequiredView(source, R.id.see_more_layout, "field 'mSeeMoreLayout'");
        target.seeMoreLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.share_progress, "field 'mProgress'");
        target.progressBar = (CustomProgressBar) view;
        view = finder.findRequiredView(source, R.id.share_referral_grid_view, "field 'mShareReferralGridView'");
        target.shareReferralGridView = (GridView) view;
    }

    public static void reset(ShareDeliveryFeedbackActivity target) {
        target.seeMoreLayout = null;
        target.progressBar = null;
        target.shareReferralGridView = null;
    }
}
