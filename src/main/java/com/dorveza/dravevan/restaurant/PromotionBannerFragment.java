/*
 * Shows one promotion banner as a fragment. onAttach keeps the host as a MainActivity, and
 * onCreateView inflates item_banner, injects the image view with its click handler, and loads the
 * image when a promotion is set. A click reaches onBannerClicked, which sends three analytics
 * events and passes the promotion to PromotionHelper. With promotion null, the image is never
 * loaded and clicks do nothing.
 */
package com.dorveza.dravevan.restaurant;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.PromotionHelper;

import java.util.HashMap;

public class PromotionBannerFragment extends Fragment {

    protected ImageView bannerImage;
    private PromotionModel promotion;
    private MainActivity mainActivity;
    private int position;
    private String source;

    /**
     * The host must be a MainActivity, or this cast fails. onBannerClicked dispatches its events
     * through this reference.
     */
    @Override
    public void onAttach(Activity activity) {
        this.mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    /**
     * When the transaction supplies no animation (nextAnim is 0), ibo_fade_out_part is used for
     * both entering and leaving. Otherwise the default handling applies.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return nextAnim == 0 ? AnimationUtils.loadAnimation(getActivity(), R.anim.ibo_fade_out_part) : super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from item_banner are not
        // applied.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.item_banner, null, false);
        // This must come before bannerImage is used, because injection both assigns it and
        // attaches the click handler.
        ButterKnife.inject(this, rootView);
        // The banner image is only loaded when a promotion is set.
        if (promotion != null) {
            ImageHelper.createBuilder(promotion.getImageUrl())
                    .setPlaceholderResId(R.drawable.default_banner)
                    .into(bannerImage);
        }

        return rootView;
    }


    /**
     * "rank" is position plus one, so an unset position reports rank 1.
     */
    public void onBannerClicked() {

        if(promotion != null){
            final String promotionId = promotion.getId();
            HashMap params = new HashMap<String, Object>();
            params.put("Promotion Id", promotionId);
            params.put("rank", position + 1);
            params.put("banner_type", promotion.getBannerType());
            params.put("source", source);
            AnalyticsHelper.AnalyticsData mixpanelAnalyticsData = new AnalyticsHelper.AnalyticsData("Promotion OnClick", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
            AnalyticsHelper.AnalyticsData kaleidoscopeAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Banner", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
            AnalyticsHelper.dispatchEvent(mainActivity, mixpanelAnalyticsData);
            AnalyticsHelper.dispatchEvent(mainActivity, kaleidoscopeAnalyticsData);
            AnalyticsHelper.AnalyticsData moEngageAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Banner", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
            AnalyticsHelper.dispatchEvent(mainActivity, moEngageAnalyticsData);
            // PromotionHelper receives the attached MainActivity and a null second argument, after
            // the events are sent.
            new PromotionHelper(promotion).handlePromotionClick(mainActivity, null);
        }
    }
}
