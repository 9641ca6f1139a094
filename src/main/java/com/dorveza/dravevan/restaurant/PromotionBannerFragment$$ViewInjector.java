/*
 * Finds iv_banner in the fragment's view, stores it in bannerImage and sends its clicks to
 * onBannerClicked through a DebouncingOnClickListener, which ignores rapid repeat taps. reset
 * clears the field.
 */
package com.dorveza.dravevan.restaurant;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorveza.dravevan.R;

public class PromotionBannerFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final PromotionBannerFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_banner, "field 'mBannerIV' and method 'handleClicked'");
        target.bannerImage = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBannerClicked();
            }
        });
    }

    public static void reset(PromotionBannerFragment target) {
        target.bannerImage = null;
    }
}
