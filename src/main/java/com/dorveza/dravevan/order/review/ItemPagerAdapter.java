package com.dorveza.dravevan.order.review;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorveza.dravevan.databinding.ItemRatingBinding;

import java.util.List;

/**
 * Pages one rating view per sub-question of the order.
 */
public class ItemPagerAdapter extends PagerAdapter {
    public List<RatingFragmentViewModel> items;

    public ItemPagerAdapter(List<RatingFragmentViewModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemRatingBinding itemView = ItemRatingBinding.inflate(LayoutInflater.from(container.getContext()));
        itemView.setViewModel(items.get(position));
        container.addView(itemView.getRoot());
        return itemView.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
