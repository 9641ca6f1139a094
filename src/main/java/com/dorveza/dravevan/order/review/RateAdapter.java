/*
 * Feeds a list widget with at most one feedback preview row, drawn through a data-bound row
 * layout. The constructor's view model becomes the only item, and a null one leaves the adapter
 * empty. getView reuses recycled row views by keeping each row's binding in the view's tag.
 */
package com.dorveza.dravevan.order.review;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.databinding.RowFeedbackPreviewBinding;
import com.dorveza.dravevan.feedback.FeedbackPreviewViewModel;

import java.util.ArrayList;
import java.util.List;

public class RateAdapter extends BaseAdapter{
    List<FeedbackPreviewViewModel> items;
    public RateAdapter(FeedbackPreviewViewModel viewModel){
        items = new ArrayList<>();
        if(viewModel!=null){
            items.add(viewModel);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    public FeedbackPreviewViewModel itemAt(int position){
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RowFeedbackPreviewBinding binding;
        // A recycled row already carries its binding in its tag, set when it was first inflated,
        // so inflation happens only for new rows.
        if(convertView==null){
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_feedback_preview, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (RowFeedbackPreviewBinding) convertView.getTag();
        }

        binding.setViewModel(itemAt(position));
        // Applies the new view model at once, so a recycled row does not keep showing the previous
        // item's data.
        binding.executePendingBindings();

        return convertView;
    }
}
