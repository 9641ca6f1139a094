/*
 * Shows a dialog in which the user either picks a size for an order item or edits the options
 * chosen for one Choice, depending on the Mode given at construction. onCreateDialog fills a
 * shared custom layout and gives the list a size adapter, or a radio or checkbox option adapter.
 * These adapters write straight into the OrderItem, so the dialog keeps no selection of its own.
 * The Allocation must be set through setAllocation before the dialog is created, because it
 * reaches the option adapters only then. Dismissing this dialog also dismisses the parent dialog,
 * after onDismiss has refilled the choice if too few options are chosen.
 */
package com.dorveza.dravevan.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Choice;
import com.dorveza.dravevan.dao.ChoiceOption;
import com.dorveza.dravevan.dao.Constraint;
import com.dorveza.dravevan.dao.ItemSize;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.OrderItemChoice;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.offers.Allocation;

import java.util.List;

/**
 * All state comes from the constructors and setAllocation, none from a Bundle.
 */
@SuppressLint("ValidFragment")
public class ItemCustomizationCustomDialog extends DialogFragment {

    /**
     * SIZE only changes the size. SIZE_ADD also adds the item to the cart on Done. CHOICE_RADIO
     * and CHOICE_CHECKBOX edit one Choice's options through single-select or multi-select rows.
     */
    public enum Mode {
        SIZE, SIZE_ADD, CHOICE_RADIO, CHOICE_CHECKBOX
    }

    private Choice choice;
    private Mode mode;
    private OrderItem orderItem;
    private List<ItemSize> sizes;
    private List<Constraint> constraints;
    /**
     * Lets the anonymous click listeners below reach this fragment to dismiss it.
     */
    private DialogFragment dialog = this;
    private final DialogInterface parentDialog;
    /**
     * Null unless setAllocation was called before onCreateDialog; it is passed to the option
     * adapters as it is.
     */
    Allocation allocation;

    /**
     * Delegates to the other constructor, which sets sizes from orderItem.getAvailableSizes(). It
     * then replaces that list with the one given here, even if null, and keeps the constraints for
     * the option adapters.
     */
    public ItemCustomizationCustomDialog(OrderItem orderItem, Choice choice, List<ItemSize> sizes, List<Constraint> constraints, Mode mode, DialogInterface parentDialog) {
        this(orderItem, choice, mode, parentDialog);
        this.sizes = sizes;
        this.constraints = constraints;
    }

    /**
     * Leaves constraints null, so the option adapters receive null constraints when this
     * constructor is used.
     */
    public ItemCustomizationCustomDialog(OrderItem orderItem, Choice choice, Mode mode, DialogInterface parentDialog) {
        this.choice = choice;
        this.orderItem = orderItem;
        this.mode = mode;
        this.parentDialog = parentDialog;
        sizes = orderItem.getAvailableSizes();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_view,
                null);
        TextView dialogTitle = (TextView) view.findViewById(R.id.title);
        TextView dialogSubtitle = (TextView) view.findViewById(R.id.subTitle);
        ListView listView = (ListView) view.findViewById(R.id.list);
        Button button = (Button) view.findViewById(R.id.doneButton);
        Button addToCartButton = (Button) view.findViewById(R.id.addToCartButton);
        // Each mode sets the title and which buttons show and what they do, while the adapters
        // change the OrderItem as rows are tapped.
        switch (mode) {

            // Size taps are applied by the adapter at once, so Done only closes the dialog and the
            // row listener does nothing.
            case SIZE:
                dialogTitle.setText("Size");
                button.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                listView.setAdapter(ItemSizeRadioListAdapter.createAdapter(getActivity(), orderItem, sizes, new ItemSizeRadioListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                    }
                }));

                break;
            case SIZE_ADD:
                dialogTitle.setText("Size");
                button.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.GONE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adds the item, with the size picked here, to the cart AppDataManager
                        // returns for the item's category, and tells the cart's listeners before
                        // closing.
                        AppDataManager.getInstance().getCartForRestaurant(orderItem.getItemCategory()).addItem(orderItem).notifyListeners();
                        dialog.dismiss();
                    }
                });
                listView.setAdapter(ItemSizeRadioListAdapter.createAdapter(getActivity(), orderItem, sizes, new ItemSizeRadioListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                    }
                }));

                break;
            case CHOICE_RADIO:
                dialogTitle.setText(choice.getName());
                dialogSubtitle.setText(choice.getDescription());
                // With a minimum of 0 the second button gets the resetButton text; otherwise it
                // gets the defaultButton text. The click handler below repeats the same test.
                if (choice.getMinimum() == 0) {
                    addToCartButton.setText(R.string.resetButton);
                } else {
                    addToCartButton.setText(R.string.defaultButton);
                }
                button.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing is allowed even below the minimum here; onDismiss then calls
                        // resetChoice to fill the choice again.
                        dialog.dismiss();
                    }
                });
                final ItemChoiceOptionRadioListAdapter adapter = ItemChoiceOptionRadioListAdapter.create(getActivity(), orderItem, choice,
                        constraints,
                        new ItemChoiceOptionRadioListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick() {
                            }
                        });
                adapter.setAllocation(allocation);
                listView.setAdapter(adapter);

                addToCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a minimum of 0, every chosen option of this choice is removed.
                        // Otherwise resetChoice removes them and calls addChoiceOptions.
                        // notifyDataSetChanged then redraws the rows from the OrderItem.
                        if (choice.getMinimum() == 0) {
                            addDefaultOptions();
                        } else {
                            resetChoice();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case CHOICE_CHECKBOX:
                dialogTitle.setText(choice.getName());
                dialogSubtitle.setText(choice.getDescription());
                if (choice.getMinimum() == 0) {
                    addToCartButton.setText(R.string.resetButton);
                } else {
                    addToCartButton.setText(R.string.defaultButton);
                }
                button.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                final ItemChoiceOptionCheckListAdapter adapter2 = ItemChoiceOptionCheckListAdapter.create(getActivity(), orderItem, choice,
                        constraints);
                adapter2.setAllocation(allocation);
                listView.setAdapter(adapter2);

                addToCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (choice.getMinimum() == 0) {
                            addDefaultOptions();
                            adapter2.notifyDataSetChanged();
                        } else {
                            resetChoice();
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike radio mode, Done keeps the dialog open while the choice is below
                        // its minimum. For example, a minimum of 2 with one option ticked shows
                        // "You cannot have less than 2 choices".
                        if(!orderItem.hasMinimumChoices(choice)){
                            AppUtils.showToast(getActivity(),"You cannot have less than "+choice.getMinimum()+" choices",false);
                        }else {
                            dialog.dismiss();
                        }
                    }
                });
                break;
        }

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Skipped when no choice was given. A shortfall is repaired by resetChoice before the
        // toast is shown.
        if (choice != null) {
            if (!orderItem.hasMinimumChoices(choice)) {
                resetChoice();
                AppUtils.showToast(getActivity(), "Default choices have been added", false);
            }
        }
        // Runs on every dismissal, including Done and SIZE_ADD, so the dialog that opened this one
        // closes with it.
        parentDialog.dismiss();
        super.onDismiss(dialog);
    }

    /**
     * Removes from the order item every chosen option of this choice, with one findChoice lookup
     * per option; options that are not chosen are skipped.
     */
    public void addDefaultOptions() {
        for (int i = 0; i < choice.getOptions().size(); i++) {
            ChoiceOption option = choice.getOptions().get(i);
            OrderItemChoice orderItemChoice = orderItem.findChoice(choice, option);
            if (orderItemChoice != null) {
                orderItem.removeChoice(orderItemChoice, true);
            }
        }
    }

    /**
     * Clears the choice first, so orderItem.addChoiceOptions fills it from nothing chosen.
     */
    public void resetChoice() {
        addDefaultOptions();
        orderItem.addChoiceOptions(choice);
    }

    /**
     * Takes effect only if called before the dialog is created; adapters that are already built
     * keep the earlier value.
     */
    public void setAllocation(Allocation allocation) {
        this.allocation = allocation;
    }
}
