/*
 * Pages through the per-item feedback view models, inflating one ItemFeedbackBinding per page and
 * using the page's root view as its key. Every page has the same indicator icon.
 */
package com.dorveza.dravevan.feedback;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.databinding.ItemFeedbackBinding;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class ItemFeedbackPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    public List<ItemFeedbackViewModel> items;
    public ItemFeedbackPagerAdapter(List<ItemFeedbackViewModel> items) {
        this.items = items;
    }

    @Override
    public int getIconResId(int i) {
        return R.drawable.selector_circle_size_eight;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0: items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the root view itself as the page key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and then added by hand, so destroyItem can remove the same
        // view.
        ItemFeedbackBinding itemView = ItemFeedbackBinding.inflate(
                (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        itemView.setViewModel(items.get(position));
        container.addView(itemView.getRoot());
        return itemView.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
