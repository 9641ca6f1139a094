/*
 * Lists an offer's allocated cart items in a list view: first the items that met the offer's
 * conditions, then the items that receive its reward. The constructor flattens the allocation's
 * condition and reward entries once, keeping only order items, so the row count is fixed when the
 * adapter is built. A row position maps into the condition list or, past its end, into the reward
 * list. Reward rows look up their discount in the allocation's reward groups each time they are
 * drawn.
 */
package com.dorveza.dravevan.offers;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Offer;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Reward;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.Map;

public class CartOfferAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * The offer paired with the allocation that satisfied it; only the allocation is read here.
     */
    private Pair<Offer, Allocation> offerAllocation;
    private ArrayList<Pair<OfferEntity, Integer>> conditionItems;
    private ArrayList<Pair<OfferEntity, Integer>> rewardItems;
    private Context context;

    public CartOfferAdapter(Context context, Pair<Offer, Allocation> f_offerAllocation) {
        offerAllocation = f_offerAllocation;

        ArrayList<Pair<OfferEntity, Integer>> conditionEntities = offerAllocation.second.getConditionEntries();
        conditionItems = new ArrayList<>();
        // Condition items are listed once per unit of quantity
        for (Pair<OfferEntity, Integer> entityEntry :
                conditionEntities) {
            if (entityEntry.first instanceof OrderItem) {
                // A quantity of 3 adds the same entry three times, giving three identical rows; a
                // quantity of 0 adds none.
                if(entityEntry.second==1){
                    conditionItems.add(entityEntry);
                }
                else {
                    for (int i = 0; i < entityEntry.second; i++) {
                        conditionItems.add(entityEntry);
                    }
                }
            }
        }

        ArrayList<Pair<OfferEntity, Integer>> rewardEntities = offerAllocation.second.getRewardEntries();
        rewardItems = new ArrayList<>();
        for (Pair<OfferEntity, Integer> entityEntry :
                rewardEntities) {
            // Reward entries are added once each, regardless of their quantity.
            if (entityEntry.first instanceof OrderItem) {
                rewardItems.add(entityEntry);
            }
        }
        this.context = context;
        // Each adapter keeps its own inflater for this context.
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Condition rows come first, then reward rows.
        return conditionItems.size() + rewardItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, without a parent.
        View rowView = inflater.inflate(R.layout.fp_cart_simple_item, null);

        TextView textViewName = rowView.findViewById(R.id.text_name);
        TextView tvNewPrice = rowView.findViewById(R.id.tvPrice_new);
        TextView tvOldPrice = rowView.findViewById(R.id.tvPrice_old);
        ImageView indicator = rowView.findViewById(R.id.category_indicator);

        // With 4 condition rows, position 3 is the last condition row and position 5 is reward row
        // 1.
        if (position < conditionItems.size()) {
            Pair<OfferEntity, Integer> entry = conditionItems.get(position);
            if (entry.first instanceof OrderItem) {
                OrderItem orderItem = (OrderItem) entry.first;

                // An id of 0 means no icon, and the indicator keeps whatever the layout sets.
                int imageId = orderItem.getVegType() != null ? orderItem.getVegType().getIconResId() : 0;
                if (imageId != 0) {
                    indicator.setImageResource(imageId);
                }
                // Concatenating with an empty string turns a null size name into the text "null"
                // instead of throwing.
                textViewName.setText(orderItem.getSizeName() + "");
                tvNewPrice.setText(ModelUtils.formatRoundedPrice(orderItem.getTotalPrice()));
            }
            // Condition rows show only the current price.
            tvOldPrice.setVisibility(View.GONE);

        } else {
            // Reward rows show the discounted price next to the struck-through original
            Pair<OfferEntity, Integer> entry = rewardItems.get(position - conditionItems.size());
            if (entry.first instanceof OrderItem) {
                OrderItem orderItem = (OrderItem) entry.first;

                int imageId = orderItem.getVegType() != null ? orderItem.getVegType().getIconResId() : 0;
                if (imageId != 0) {
                    indicator.setImageResource(imageId);
                }

                textViewName.setText(orderItem.getSizeName() + "");
                // The amount subtracted is this item's own discount, from the reward whose group
                // holds it.
                Float discount = 0f;
                // If the item sits in several reward groups, the last one met in map iteration
                // sets the discount; with none it stays 0.
                for (Map.Entry<Reward, OfferEntityGroup> rewardGroup : offerAllocation.second.getRewardGroups().entrySet()) {
                    if (rewardGroup.getValue().getEntities().contains(orderItem)) {
                        discount = rewardGroup.getKey().getDiscount(orderItem);
                    }
                }
                // For a total price of 250 and a discount of 50, the row shows 200 and, struck
                // through, 250.
                tvNewPrice.setText(ModelUtils.formatRoundedPrice(orderItem.getTotalPrice() - discount));
                tvOldPrice.setText(ModelUtils.formatRoundedPrice(orderItem.getTotalPrice()));
                AppUtils.setStrikeThrough(tvOldPrice);
            }
        }

        return rowView;
    }
}
