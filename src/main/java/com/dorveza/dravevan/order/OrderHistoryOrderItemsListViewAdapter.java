/*
 * Renders OrderItemFooter entries as rows with a name, a veg-type icon, an optional quantity and a
 * price. It extends ArrayAdapter but answers getCount and getItem from its own footers list. Rows
 * are recycled through a tagged ViewHolder, so each bind sets the icon and the quantity visibility
 * again.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.List;

public class OrderHistoryOrderItemsListViewAdapter extends ArrayAdapter {
    private List<OrderItemFooter> footers;
    private LayoutInflater inflater;
    private int layoutResId;

    @Override
    public Object getItem(int position) {
        return getFooter(position);
    }

    /**
     * The layout resource is kept because getView inflates it directly instead of relying on
     * ArrayAdapter's own view creation.
     */
    public OrderHistoryOrderItemsListViewAdapter(Context context, List<OrderItemFooter> items, int layoutResourceId) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footers = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return footers != null ? footers.size() : 0;
    }

    public OrderItemFooter getFooter(int position) {
        // Positions outside the list yield null, which getItem passes on.
        return position >= 0 && position < footers.size() ? footers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root parameters are not resolved against
            // the list.
            convertView = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderItemFooter item = getFooter(position);
        viewHolder.itemName.setText(item.getName());
        // With no veg type, the icon is cleared, since a recycled row may still show one.
        if (item.getVegType() != null) {
            // JAIN, VEG and NEUTRAL share the veg icon, while EGG and NON_VEG each get their own.
            switch (item.getVegType()) {
                case EGG:
                    viewHolder.itemVegType.setImageResource(R.drawable.icn_eggtarian);
                    break;
                case NON_VEG:
                    viewHolder.itemVegType.setImageResource(R.drawable.nonvegicon);
                    break;
                case JAIN:
                case VEG:
                case NEUTRAL:
                    viewHolder.itemVegType.setImageResource(R.drawable.ic_veg);
            }
        } else {
            viewHolder.itemVegType.setImageDrawable(null);
        }
        float itemPrice = item.getPrice();
        int qty = item.getQuantity();
        String quantity = String.valueOf(qty);
        // A zero quantity, as left by the two-argument footer constructor, hides the count and the
        // multiply sign and shows the unit price. Otherwise the price is multiplied: 45.5 with
        // quantity 2 passes 91.0 to formatRoundedPrice.
        if (qty != 0) {
            viewHolder.itemQuantity.setVisibility(View.VISIBLE);
            viewHolder.multiplyIcon.setVisibility(View.VISIBLE);
            viewHolder.itemQuantity.setText(quantity);
            itemPrice = itemPrice * qty;
        }else{
            viewHolder.itemQuantity.setVisibility(View.GONE);
            viewHolder.multiplyIcon.setVisibility(View.GONE);
        }
        viewHolder.itemPrice.setText(ModelUtils.formatRoundedPrice(itemPrice));
        return convertView;
    }

    class ViewHolder {
        TextView itemQuantity;
        TextView itemName;
        ImageView itemVegType;
        TextView itemPrice;
        TextView multiplyIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
