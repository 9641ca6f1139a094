/*
 * Adapts a list of ShareOptionInfo objects to grid cells showing each option's icon and name. The
 * same list is handed to ArrayAdapter and kept in options, which getCount and getItem read
 * directly.
 */
package com.dorveza.dravevan.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.dorveza.dravevan.R;

import java.util.List;

public class ShareReferralAdapter extends ArrayAdapter {
    Context context;
    List<ShareOptionInfo> options;

    public ShareReferralAdapter(Context context, int resource, List options) {
        super(context, resource, options);
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return getOption(i);
    }

    public ShareOptionInfo getOption(int i) {
        return options.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareOptionInfo option = getOption(position);
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no recycled view; recycled views carry their
        // ViewHolder in the tag, so lookups are skipped on reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_share_grid_main, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.icon.setImageDrawable(option.getIcon());
        viewHolder.appName.setText(option.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView appName;

        /**
         * ButterKnife binds the icon and appName fields from the inflated cell layout.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
