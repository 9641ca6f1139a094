/*
 * Binds a choice's options, sorted by price, to radio-style rows and makes a tap replace the
 * item's current option for that choice. A tap removes the option the item holds, adds the tapped
 * one and, when constraints were given, checks the whole item against each of them with the
 * allocation. On failure the new option is removed, the previous one restored and a toast shown.
 * Every tap then redraws all rows from the item and calls the OnItemClickListener.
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
import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.offers.Allocation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Presents a list of item choice options using a radio list.
 */
public class ItemChoiceOptionRadioListAdapter extends ArrayAdapter {

    Allocation allocation;
    private OrderItem orderItem;
    private Choice choice;
    private List<ChoiceOption> options;
    private LayoutInflater inflater;
    /**
     * Held so the row click listener, inside which this means the listener, can call
     * notifyDataSetChanged on the adapter.
     */
    private ItemChoiceOptionRadioListAdapter adapterSelf = this;
    /**
     * The last item choice seen during binding; the tap handler rebuilds it before using it.
     */
    private OrderItemChoice selectedChoice;
    private OnItemClickListener itemClickListener;
    private Context context;

    @Override public Object getItem(int position) {
        return getOptionAt(position);
    }

    public ItemChoiceOptionRadioListAdapter(Context context, OrderItem orderItem, Choice choice, List<ChoiceOption> options, OnItemClickListener itemClickListener) {
        super(context, R.layout.item_choice_option_radio_list_item, options);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItem = orderItem;
        this.choice = choice;
        this.options = options;
        // Sorts the passed list itself, in place and ascending by price, so the caller's list is
        // reordered too. For example, prices 2.00, 0.50 and 1.00 become 0.50, 1.00 and 2.00, and
        // equal prices keep their order.
        Collections.sort(this.options, new Comparator<ChoiceOption>() {
            @Override public int compare(ChoiceOption lhs, ChoiceOption rhs) {
                return lhs.getPrice().compareTo(rhs.getPrice());
            }
        });
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null means no constraint check on taps.
     */
    private List<Constraint> constraints;

    public ItemChoiceOptionRadioListAdapter(Context context,
                                            OrderItem orderItem,
                                            Choice choice,
                                            List<ChoiceOption> options,
                                            List<Constraint> mConstraints,
                                            OnItemClickListener itemClickListener){

        this(context, orderItem, choice, options, itemClickListener);
        this.constraints = mConstraints;
    }


    @Override public int getCount() {

        return options != null ? options.size() : 0;
    }

    public ChoiceOption getOptionAt(int position) {
        return position >= 0 && position < options.size() ? options.get(position) : null;
    }

    public static ItemChoiceOptionRadioListAdapter create(Context context, OrderItem orderItem, Choice choice,
                                                          List<Constraint> mConstraints,
                                                          final OnItemClickListener listener) {
        // The choice's option list is passed straight to the constructor, so that list is the one
        // that gets sorted.
        return new ItemChoiceOptionRadioListAdapter(context, orderItem, choice, choice.getOptions(), mConstraints, listener);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ItemChoiceOptionRadioListItem cell = new ItemChoiceOptionRadioListItem();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_option_radio_list_item, null);
            cell.checkBox = (CheckBox) convertView.findViewById(R.id.radioOption);
            cell.optionText = (TextView) convertView.findViewById(R.id.txtOption);
            cell.priceText = (TextView) convertView.findViewById(R.id.txtPrice);

            convertView.setTag(cell);
        } else {
            cell = (ItemChoiceOptionRadioListItem) convertView.getTag();
        }

        final ChoiceOption option = getOptionAt(position);
        cell.optionText.setText(option.getName());
        cell.priceText.setText(ModelUtils.formatRoundedPrice(option.getPrice()));

        // The radio state is read from the item on every bind, so recycled rows show the current
        // selection.
        OrderItemChoice orderItemChoice = orderItem.findChoice(choice, option);
        if (orderItemChoice != null) {
            cell.checkBox.setChecked(true);
            selectedChoice = orderItemChoice;
        } else {
            cell.checkBox.setChecked(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                OrderItemChoice orderItemChoice = null;

                // Re-read the current selection from the item, since it may have been cleared elsewhere
                selectedChoice = null;
                // If the item holds several options for this choice, the last one in list order
                // wins, and only that one is removed below.
                for (ChoiceOption current : options) {
                    OrderItemChoice found = orderItem.findChoice(choice, current);
                    if (found != null) {
                        selectedChoice = found;
                    }
                }

                if (selectedChoice != null) {
                    // The previous option is removed before the tapped one is added, so the tapped
                    // option replaces it. Tapping the option already selected removes it and then
                    // adds it back.
                    selectedChoice.forceRemove();
                }



                    orderItemChoice = OrderItemChoice.create(choice, option, 1, null, orderItem);


                    if(constraints != null){

                        // For example, with A selected and B tapped: A is removed and B added. If
                        // any constraint rejects the item, B is removed, A is added back and the
                        // toast appears.
                        if( !passesConstraints(orderItem) ){
                            OrderItemChoice mSelectedChoice = orderItemChoice;

                            // Undo the new selection and restore the previous one
                            if(mSelectedChoice != null){
                                mSelectedChoice.forceRemove();

                                if(selectedChoice != null) {
                                    orderItem.addChoice(selectedChoice);
                                }
                            }

                            AppUtils.showToast(context, R.string.msg_max_limit, false);
                        }

                    }




                // Redraws every row from the item, so the previously selected row shows as
                // unchecked.
                adapterSelf.notifyDataSetChanged();

                // Called after every tap, including one that the constraint check rolled back.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });

        return convertView;
    }


    /**
     * Every constraint is evaluated against the whole item, since &= does not short-circuit. An
     * empty list passes.
     */
    private boolean passesConstraints(OrderItem mOrderItem){
        boolean result = true;
        for(Constraint constraint: constraints){
            result &= constraint.matchesWithAllocation(mOrderItem, allocation);
        }
        return result;
    }

    /**
     * Notified once per row tap, after the list has been redrawn.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Set this before rows are tapped, because the constraint check reads it at tap time.
     */
    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }
}
