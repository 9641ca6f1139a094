/*
 * Lists the items of an order, one row each with name, quantity and a price scaled by quantity.
 * Rows are inflated once and recycled through a ViewHolder kept in the view's tag. Because rows
 * are reused, every bind must set each view again, including the divider.
 */
package com.dorveza.dravevan.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.List;

public class OrderDetailsOrderItemsListViewAdapter extends BaseAdapter {
    private List<OrderItem> items;
    private LayoutInflater inflater;

    public OrderDetailsOrderItemsListViewAdapter(Context context, List<OrderItem> orderItems) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = orderItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list yield null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_order_item_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderItem orderItem = items.get(position);

        viewHolder.itemName.setText(orderItem.getName());
        // The quantity is shown as its own string, and the price below is totalPrice times
        // quantity: a total price of 120 with quantity 3 passes 360 to formatRoundedPrice.
        viewHolder.itemQuantity.setText(orderItem.getQuantity().toString());
        //Need to fetch calculated item price so as to show price as per item quantity.
        viewHolder.itemPrice.setText(ModelUtils.formatRoundedPrice(orderItem.getTotalPrice() * orderItem.getQuantity().intValue()));

        // The last row hides its divider. Every other row sets it visible explicitly, because a
        // recycled row may arrive with the divider hidden.
        if(position == getCount()-1){
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView itemQuantity;
        TextView itemName;
        TextView itemPrice;
        View divider;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
