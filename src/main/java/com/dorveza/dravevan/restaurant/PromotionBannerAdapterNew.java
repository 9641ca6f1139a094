/*
 * Supplies ViewPager pages, one per PromotionModel in the list. instantiateItem inflates
 * item_banner, loads the image with Glide and wires a click that sends three analytics events and
 * passes the promotion to PromotionHelper. destroyItem removes the page again. getBannerWidth and
 * getBannerMargin compute banner sizes from the screen width and dimension resources.
 */
package com.dorveza.dravevan.restaurant;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.PromotionModel;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.PromotionHelper;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * IconPagerAdapter lets a page indicator ask for an icon for each page.
 */
public class PromotionBannerAdapterNew extends PagerAdapter implements IconPagerAdapter {

    private List<PromotionModel> promotions;
    private LayoutInflater inflater;
    private Context context;
    private MainActivity mainActivity;
    private String source;

    /**
     * The context must be a MainActivity, or the cast fails at construction. The list is stored as
     * given, not copied.
     */
    public PromotionBannerAdapterNew(List<PromotionModel> promotions, Context context, String source) {
        this.mainActivity = (MainActivity) context;
        this.promotions = promotions;
        this.context = context;
        this.source = source;
        this.inflater = LayoutInflater.from(this.context);

    }

    /**
     * Every page returns the same flag_in icon.
     */
    @Override
    public int getIconResId(int position) {
        return R.drawable.flag_in;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    /**
     * instantiateItem returns the inflated view itself as the page key, so a page matches by
     * identity. The cast assumes item_banner's root is a RelativeLayout.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_banner, container, false);

        ImageView myImageView = (ImageView) view.findViewById(R.id.iv_banner);
        myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(promotions.get(position) != null){
                    final String promotionId = promotions.get(position).getId();
                    // All three analytics events share this one parameter map. "rank" is 1-based,
                    // so the first page reports rank 1.
                    HashMap params = new HashMap<String, Object>();
                    params.put("Promotion Id", promotionId);
                    params.put("rank", position + 1);
                    params.put("banner_type", promotions.get(position).getBannerType());
                    params.put("source", source);
                    AnalyticsHelper.AnalyticsData mixpanelAnalyticsData = new AnalyticsHelper.AnalyticsData("Promotion OnClick", params, AnalyticsHelper.AnalyticsTool.MIXPANEL);
                    AnalyticsHelper.AnalyticsData kaleidoscopeAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Banner", params, AnalyticsHelper.AnalyticsTool.KALEIDOSCOPE);
                    AnalyticsHelper.dispatchEvent(context, mixpanelAnalyticsData);
                    AnalyticsHelper.dispatchEvent(context, kaleidoscopeAnalyticsData);
                    AnalyticsHelper.AnalyticsData moEngageAnalyticsData = new AnalyticsHelper.AnalyticsData("Clicked Banner", params, AnalyticsHelper.AnalyticsTool.MOENGAGE);
                    AnalyticsHelper.dispatchEvent(context, moEngageAnalyticsData);
                    // Once analytics are sent, the click is handed to PromotionHelper with the
                    // host MainActivity and a null second argument.
                    new PromotionHelper(promotions.get(position)).handlePromotionClick(mainActivity, null);
                }
            }
        });

        String imageUrl = promotions.get(position).getImageUrl();
        Glide.with(context).load(imageUrl).placeholder(R.drawable.default_banner).into(myImageView);

        // The page is added to the container before it is returned, so the pager shows it and can
        // later remove the same object in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Screen width minus twice the sum of horizontal_margin and promotions_banner_left_padding.
     * For example, 1080 px with 16 and 8 px gives 1080 - 48 = 1032.
     */
    public static int getBannerWidth(Context context) {
        return AppUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin) + context.getResources().getDimensionPixelSize(R.dimen.promotions_banner_left_padding)) * 2;
    }

    /**
     * Three times promotions_banner_left_padding, for example 8 px gives 24 px.
     */
    public static int getBannerMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.promotions_banner_left_padding) * 3;
    }
}
