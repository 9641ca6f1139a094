/*
 * Lists an order item's sizes, each row with a price and a check box that is ticked on the size
 * the order item has selected. Tapping a row applies that size to the order item and redraws the
 * whole list, so the tick moves to the tapped row; the optional listener is told after each tap.
 * Rows reuse their views through a holder kept in the view's tag.
 */
package com.dorveza.dravevan.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.List;

public class ItemSizeRadioListAdapter extends ArrayAdapter {

    private OrderItem orderItem;
    private List<ItemSize> sizes;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Lets the row click listeners refresh this adapter.
     */
    private ItemSizeRadioListAdapter selfAdapter = this;

    public interface OnItemClickListener {
        void onItemClick();
    }

    @Override
    public Object getItem(int position) {
        return getSizeAt(position);
    }

    public ItemSizeRadioListAdapter(Context context, OrderItem orderItem, List<ItemSize> sizes, OnItemClickListener listener) {
        super(context, R.layout.item_size_radio_list_item,sizes);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItem = orderItem;
        this.sizes = sizes;
        this.listener = listener;
    }

    public static ItemSizeRadioListAdapter createAdapter(Context context, OrderItem orderItem, List<ItemSize> sizes, OnItemClickListener listener) {
        return new ItemSizeRadioListAdapter(context, orderItem, sizes, listener);
    }

    @Override
    public int getCount() {
        // A null size list shows as empty.
        if (sizes != null) {
            return sizes.size();
        }
        return 0;
    }

    public ItemSize getSizeAt(int position) {
        // Returns null for a position outside the list; the list itself must not be null here.
        if (position >= 0 && position < sizes.size()) {
            return sizes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is filled only when a new row is inflated; a recycled row takes the
        // holder stored in its tag.
        ItemSizeRadioListItem item = new ItemSizeRadioListItem();
        if (convertView == null) {
            // inflate the layout
            convertView = inflater.inflate(R.layout.item_size_radio_list_item, null);
            item.checkBox = (CheckBox) convertView.findViewById(R.id.itemSizeCheckBox);
            item.sizeView = (TextView) convertView.findViewById(R.id.itemSizeValue);
            item.priceView = (TextView) convertView.findViewById(R.id.itemSizeAmount);
            // store the holder with the view.
            convertView.setTag(item);

        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            item = (ItemSizeRadioListItem) convertView.getTag();
        }
        // object item based on the position
        final ItemSize size = getSizeAt(position);
        item.sizeView.setText(size.getFormattedSize());
        item.priceView.setText(ModelUtils.formatRoundedPrice(size.getPrice()));
        // Calls equals on the order item's selected size, so a selected size must exist; the tick
        // follows equals, not list position.
        if (orderItem.getSelectedItemSize().equals(size)) {
            item.checkBox.setChecked(true);
        } else {
            item.checkBox.setChecked(false);
        }
        // The listener is replaced on each bind, so a recycled row applies its current size and
        // not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItem.applySize(size);
                // Redrawing every row clears the old tick, since each row's check state is
                // recomputed from the order item.
                selfAdapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onItemClick();
                }
            }
        });
        // return the entire list items
        return convertView;
    }


}
