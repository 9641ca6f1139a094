/*
 * Binds a choice's options to check-box rows whose checked state is read from the order item on
 * every bind, and turns a row tap into adding or removing that option on the item. A tap on an
 * unchecked row creates the item choice, and a null result is shown as a toast naming the choice's
 * maximum. When constraints were given, the whole item is checked against each of them with the
 * allocation from setAllocation, and a failing addition is removed again with a toast.
 */
package com.dorveza.dravevan.menu;

import android.app.Activity;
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

import java.util.List;

/**
 * Presents a list of item choice options using a check list
 */
public class ItemChoiceOptionCheckListAdapter extends ArrayAdapter {
    /**
     * Null until setAllocation; passed unchanged into every constraint check.
     */
    Allocation allocation;
    private OrderItem orderItem;
    private Choice choice;
    private List<ChoiceOption> options;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Null when the four-argument constructor is used alone, which turns off the constraint check
     * in getView.
     */
    private List<Constraint> constraints;

    /**
     * Returns the ChoiceOption at that position, or null when the position is outside the list.
     */
    @Override public Object getItem(int position) {
        return getOptionAt(position);
    }

    public ItemChoiceOptionCheckListAdapter(Activity activity, OrderItem orderItem, Choice choice, List<ChoiceOption> options) {
        super(activity, R.layout.item_choice_option_check_list_item, options);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderItem = orderItem;
        this.choice = choice;
        this.options = options;
    }

    public ItemChoiceOptionCheckListAdapter(Activity activity,
                                            OrderItem orderItem,
                                            Choice choice,
                                            List<ChoiceOption> mOptions,
                                            List<Constraint> constraints){

        this(activity, orderItem, choice, mOptions);

        this.constraints = constraints;
    }



    public static ItemChoiceOptionCheckListAdapter create(Activity activity, OrderItem orderItem, Choice choice, List<Constraint> mConstraints) {
        // The rows come from the choice's own option list.
        return new ItemChoiceOptionCheckListAdapter(activity, orderItem, choice, choice.getOptions(), mConstraints);
    }

    @Override public int getCount() {
        return options != null ? options.size() : 0;
    }

    public ChoiceOption getOptionAt(int position) {
        return position >= 0 && position < options.size() ? options.get(position) : null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder built for a new row is stored as its tag and read back
        // when the view is reused.
        ItemChoiceOptionCheckListItem cell = new ItemChoiceOptionCheckListItem();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_option_check_list_item, null);
            cell.checkBox = (CheckBox) convertView.findViewById(R.id.chkOption);
            cell.optionText = (TextView) convertView.findViewById(R.id.txtOption);
            cell.priceText = (TextView) convertView.findViewById(R.id.txtPrice);

            convertView.setTag(cell);
        } else {
            cell = (ItemChoiceOptionCheckListItem) convertView.getTag();
        }

        final ChoiceOption option = getOptionAt(position);
        cell.optionText.setText(option.getName());
        cell.priceText.setText(ModelUtils.formatRoundedPrice(option.getPrice()));

        // The state is set from the item on every bind, so a recycled row never keeps the check of
        // the option it showed before.
        if (orderItem.findChoice(choice, option) != null) {
            cell.checkBox.setChecked(true);
        } else {
            cell.checkBox.setChecked(false);
        }

        final CheckBox mCheckBox = cell.checkBox;
        // A new listener is attached on each bind, so it always acts on the option this row now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                OrderItemChoice orderItemChoice = null;


                if (mCheckBox.isChecked()) {


                    orderItemChoice = orderItem.findChoice(choice, option);
                    orderItem.removeChoice(orderItemChoice, true);

                    mCheckBox.setChecked(false);
                } else {
                    orderItemChoice = OrderItemChoice.create(choice, option, 1, null, orderItem);

                    if (orderItemChoice == null) {
                        AppUtils.showToast(activity, "You can add a maximum of " + choice.getMaximum() + " choices", true);
                    } else {

                        // The check runs after the choice is added, so it judges the item as it
                        // would be with the new option. On failure the choice is removed again and
                        // the box stays unchecked.
                        if(constraints != null){

                            if( passesConstraints(orderItem) ){
                                mCheckBox.setChecked(true);
                            } else {
                                OrderItemChoice mOrderItemChoice = orderItemChoice;
                                orderItem.removeChoice(mOrderItemChoice, true);
                                AppUtils.showToast(activity, R.string.msg_max_limit, false);



                            }

                        }else{
                            mCheckBox.setChecked(true);
                        }
                    }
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
     * Set this before rows are tapped, because the constraint check reads it at tap time.
     */
    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }
}
