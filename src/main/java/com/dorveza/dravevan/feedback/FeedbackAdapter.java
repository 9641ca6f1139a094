/*
 * Drives the feedback screen's RecyclerView from a stream of view models, picking a row layout by
 * each view model's class. After the base class binds a row, it wires the extra views the bound
 * layout does not set up: a ViewPager with a page indicator for the per-item ratings, and a
 * two-column grid of "what's wrong" options for the experience question.
 */
package com.dorveza.dravevan.feedback;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.adapters.DataBindingRecyclerViewHolder;
import com.dorveza.dravevan.cart.ViewModel;
import com.dorveza.dravevan.databinding.ItemFeedbackOrderViewPagerBinding;
import com.dorveza.dravevan.databinding.ItemFeedbackOverallExpBinding;
import com.dorveza.dravevan.widgets.DataBindingRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class FeedbackAdapter extends DataBindingRecyclerViewAdapter {
    /**
     * Looked up by adapter position when an experience row is bound.
     */
    HashMap<Integer, WhatsWrongAdapter> whatsWrongAdapters = new HashMap<>();
    public FeedbackAdapter(Observable<List<ViewModel>> items) {
        super(items);
    }

    @Override
    public Map<Class, Integer> getViewTypeMap() {
        // A view model whose class is not a key here has no layout.
        HashMap<Class, Integer> map = new HashMap<>();
        map.put(ExperienceQuestionViewModel.class, R.layout.item_feedback_overall_exp);
        map.put(ItemsFeedbackViewModel.class, R.layout.item_feedback_order_view_pager);
        map.put(RestaurantViewModel.class, R.layout.item_feedback_restaurant);
        return map;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ViewDataBinding binding = ((DataBindingRecyclerViewHolder) holder).getBinding();
        // A new pager adapter is built on each bind, so a rebound row shows the view model's
        // current item list.
        if (binding instanceof ItemFeedbackOrderViewPagerBinding) {
            ItemsFeedbackViewModel viewModel = (ItemsFeedbackViewModel) items.get(position);
            List<ItemFeedbackViewModel> itemFeedbackViewModelList = viewModel.items;
            ItemFeedbackPagerAdapter pagerAdapter = new ItemFeedbackPagerAdapter(itemFeedbackViewModelList);
            ((ItemFeedbackOrderViewPagerBinding) binding).viewPager.setAdapter(pagerAdapter);
            ((ItemFeedbackOrderViewPagerBinding) binding).pageIndicator.setViewPager(((ItemFeedbackOrderViewPagerBinding) binding).viewPager);
        }

        if (binding instanceof ItemFeedbackOverallExpBinding) {
            ItemFeedbackOverallExpBinding overallExpBinding = (ItemFeedbackOverallExpBinding) binding;
            ExperienceQuestionViewModel questionViewModel = (ExperienceQuestionViewModel) items.get(position);
            // When no adapter is stored for this position, a new one is built from the question's
            // whats-wrong stream.
            WhatsWrongAdapter adapter = whatsWrongAdapters.get(position);
            if (adapter == null) {
                adapter = new WhatsWrongAdapter(questionViewModel.getWhatsWrongSubject());
            }
            // A span count of 2 lays the options out two per row.
            overallExpBinding.optionList.setLayoutManager(new GridLayoutManager(overallExpBinding.getRoot().getContext(),2, GridLayoutManager.VERTICAL, false));
            overallExpBinding.optionList.setAdapter(adapter);
        }
    }


}
